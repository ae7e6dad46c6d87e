package com;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue as the screens show it, in the order the user gave it. PlayQueue keeps the order it
 * is played in.
 */
public final class SongListUtils {
    private static final List<Song> songs = new ArrayList<>();

    private SongListUtils() {
    }

    /** A copy the caller may change and hand back through setSongs. */
    public static synchronized List<Song> getSongs() {
        return new ArrayList<>(songs);
    }

    public static synchronized void setSongs(List<Song> list) {
        songs.clear();
        songs.addAll(list);
    }

    /** The list becomes the queue, and current its current song. */
    public static void setQueue(List<Song> list, Song current) {
        setSongs(list);
        PlayQueue.setQueue(list, current);
    }

    public static synchronized void removeSongs(List<Song> removed) {
        songs.removeAll(removed);
    }
}
