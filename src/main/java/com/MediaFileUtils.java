package com;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Counts of the media library's songs on disk.
 */
public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    /** The number of songs in the folder and the folders below it. */
    public static int countSongs(Context context, File dir) {
        String prefix = dir.getAbsolutePath() + File.separator;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.IS_MUSIC + "=? AND substr(" + MediaStore.Audio.Media.DATA + ",1,?)=?",
                new String[]{"1", String.valueOf(prefix.length()), prefix}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
