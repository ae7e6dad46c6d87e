/*
 * Asks SongLoader.query for music whose DATE_ADDED is later than now minus four weeks, newest
 * first.
 */
package com;

import android.content.Context;
import android.provider.MediaStore;

import java.util.List;

/**
 * The songs added to the device in the last four weeks, newest first.
 */
public final class LastAddedSongLoader {
    /**
     * 2,419,200 seconds; DATE_ADDED is stored in seconds.
     */
    private static final long FOUR_WEEKS_SECONDS = 4 * 7 * 24 * 60 * 60;

    private LastAddedSongLoader() {
    }

    public static List<Song> getLastAddedSongs(Context context) {
        // Dividing by 1000 puts the cutoff in seconds, like DATE_ADDED.
        long since = System.currentTimeMillis() / 1000 - FOUR_WEEKS_SECONDS;
        return SongLoader.query(context,
                MediaStore.Audio.Media.IS_MUSIC + "=? AND " + MediaStore.Audio.Media.DATE_ADDED + ">?",
                new String[]{"1", String.valueOf(since)}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }
}
