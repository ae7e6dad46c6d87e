package com;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play order, the current song in it and the play mode: 0 loop all, 1 shuffle, 2 loop single.
 * In shuffle mode the play order is the queue (SongListUtils) shuffled, with the current song
 * first; otherwise it follows the queue.
 */
public final class PlayQueue {
    private static final List<Song> songs = new ArrayList<>();
    private static int currentIndex;
    private static int playMode;

    private PlayQueue() {
    }

    public static synchronized Song getCurrentSong() {
        return songs.isEmpty() ? null : songs.get(currentIndex);
    }

    public static synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** A copy the caller may change and hand back through setSongs. */
    public static synchronized List<Song> getSongs() {
        return new ArrayList<>(songs);
    }

    public static synchronized void setSongs(List<Song> list, int index) {
        songs.clear();
        songs.addAll(list);
        currentIndex = songs.isEmpty() ? 0 : Math.max(0, Math.min(index, songs.size() - 1));
    }

    public static synchronized boolean isEmpty() {
        return songs.isEmpty();
    }

    public static synchronized int getPlayMode() {
        return playMode;
    }

    /** Makes current the current song, in the order the play mode gives the queue. */
    static synchronized void setQueue(List<Song> queue, Song current) {
        List<Song> order = new ArrayList<>(queue);
        if (playMode == 1) {
            Collections.shuffle(order);
            if (order.remove(current)) {
                order.add(0, current);
            }
        }
        setSongs(order, Math.max(order.indexOf(current), 0));
    }

    /** Loop all, then shuffle, then loop single, then loop all again. Posts "CHANGE_PLAY_MODE". */
    public static void switchPlayMode() {
        synchronized (PlayQueue.class) {
            playMode = (playMode + 1) % 3;
            // Entering and leaving shuffle rebuilds the order around the song playing now.
            if (playMode != 2) {
                setQueue(SongListUtils.getSongs(), getCurrentSong());
            }
        }
        LiveEventBus.get("CHANGE_PLAY_MODE", Void.class).post(null);
    }

    /** Loop single stays on the current song; the other modes go on and wrap at the end. */
    public static synchronized void skipToNext() {
        if (!songs.isEmpty() && playMode != 2) {
            currentIndex = (currentIndex + 1) % songs.size();
        }
    }

    public static synchronized void skipToPrevious() {
        if (!songs.isEmpty() && playMode != 2) {
            currentIndex = (currentIndex - 1 + songs.size()) % songs.size();
        }
    }

    /** When the current song goes, the song that takes its place becomes current. */
    public static synchronized void removeSongs(List<Song> removed) {
        Song current = getCurrentSong();
        int before = 0;
        for (int i = 0; i < currentIndex; i++) {
            if (removed.contains(songs.get(i))) before++;
        }
        songs.removeAll(removed);
        if (current != null && songs.contains(current)) {
            currentIndex = songs.indexOf(current);
        } else {
            currentIndex = songs.isEmpty() ? 0 : (currentIndex - before) % songs.size();
        }
    }
}
