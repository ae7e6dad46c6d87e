package com;

import android.content.Context;
import android.provider.MediaStore;

/**
 * The sort order of the song list, kept in the preferences: date added (newest first), title or
 * artist.
 */
public final class SongStore {
    private static final String PREFS = "music_prefs";
    private static final String KEY_SORT_ORDER = "song_sort_order";

    private SongStore() {
    }

    public static String getSortOrder(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SORT_ORDER, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    public static void setSortOrder(Context context, String sortOrder) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SORT_ORDER, sortOrder).apply();
    }
}
