package com;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How often and how lately each song was played, kept in a small database. MusicPlayer records a
 * play each time a song starts.
 */
public final class PlayHistoryLoader extends SQLiteOpenHelper {
    private static final String TABLE = "play_history";
    private PlayHistoryLoader(Context context) {
        super(context.getApplicationContext(), "play_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (song_id TEXT PRIMARY KEY, play_count INTEGER NOT NULL, last_played INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void recordPlay(Context context, String songId) {
        PlayHistoryLoader helper = new PlayHistoryLoader(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (song_id, play_count, last_played) VALUES (?, 0, 0)",
                new Object[]{songId});
        // last_played counts plays, so the latest play always has the highest number.
        db.execSQL("UPDATE " + TABLE + " SET play_count = play_count + 1, last_played = (SELECT MAX(last_played) + 1 FROM "
                + TABLE + ") WHERE song_id = ?", new Object[]{songId});
        helper.close();
    }

    /** Played songs, the most played first. */
    public static List<Song> getMostPlayedSongs(Context context) {
        return load(context, "play_count DESC, last_played DESC");
    }

    /** Played songs, the last played first. */
    public static List<Song> getRecentlyPlayedSongs(Context context) {
        return load(context, "last_played DESC");
    }

    /** Songs no longer in the library are left out. */
    private static synchronized List<Song> load(Context context, String orderBy) {
        Map<String, Song> library = new HashMap<>();
        for (Song song : SongLoader.loadSongs(context)) {
            library.put(song.id, song);
        }
        List<Song> songs = new ArrayList<>();
        PlayHistoryLoader helper = new PlayHistoryLoader(context);
        Cursor cursor = helper.getReadableDatabase()
                .query(TABLE, new String[]{"song_id"}, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                Song song = library.get(cursor.getString(0));
                if (song != null) {
                    songs.add(song);
                }
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return songs;
    }
}
