/*
 * Loads music rows from the external MediaStore audio table into Song objects. loadSongs and
 * getSong both go through query with the IS_MUSIC selection bound to "1". loadSongs sorts by the
 * order SongStore has stored, and getSong also filters on _ID.
 */
package com;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads songs from the device's media database (MediaStore audio rows marked as music).
 */
public final class SongLoader {
    /**
     * query reads these columns by position: getString for 0 to 6 and getLong for 7 and 8.
     * Reordering or inserting a column shifts every Song field.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED
    };
    private static final String IS_MUSIC = MediaStore.Audio.Media.IS_MUSIC + "=?";

    private SongLoader() {
    }

    /** Every song, in the order SongStore keeps. */
    public static List<Song> loadSongs(Context context) {
        return query(context, IS_MUSIC, new String[]{"1"}, SongStore.getSortOrder(context));
    }

    /** The song with this id, or Song.EMPTY_SONG. */
    public static Song getSong(Context context, String id) {
        // Arguments bind in order, with "1" for IS_MUSIC and id for _ID. No sort order is given,
        // and the first row returned is the one used.
        List<Song> songs = query(context, IS_MUSIC + " AND " + MediaStore.Audio.Media._ID + "=?",
                new String[]{"1", id}, null);
        return songs.isEmpty() ? Song.EMPTY_SONG : songs.get(0);
    }

    static List<Song> query(Context context, String selection, String[] args, String sortOrder) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, sortOrder);
        // A null cursor yields an empty list, and getSong then returns Song.EMPTY_SONG.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getLong(7), cursor.getLong(8)));
            }
        } finally {
            // Closing in finally releases the cursor even when building a Song throws.
            cursor.close();
        }
        return songs;
    }
}
