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
    private static PlayHistoryLoader instance;

    private PlayHistoryLoader(Context context) {
        super(context.getApplicationContext(), "play_history.db", null, 1);
    }

    private static synchronized PlayHistoryLoader get(Context context) {
        if (instance == null) {
            instance = new PlayHistoryLoader(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (song_id TEXT PRIMARY KEY, play_count INTEGER NOT NULL, last_played INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void recordPlay(Context context, String songId) {
        SQLiteDatabase db = get(context).getWritableDatabase();
        db.execSQL("INSERT OR IGNORE INTO " + TABLE + " (song_id, play_count, last_played) VALUES (?, 0, 0)",
                new Object[]{songId});
        db.execSQL("UPDATE " + TABLE + " SET play_count = play_count + 1, last_played = ? WHERE song_id = ?",
                new Object[]{System.currentTimeMillis(), songId});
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
    private static List<Song> load(Context context, String orderBy) {
        Map<String, Song> library = new HashMap<>();
        for (Song song : SongLoader.loadSongs(context)) {
            library.put(song.id, song);
        }
        List<Song> songs = new ArrayList<>();
        Cursor cursor = get(context).getReadableDatabase()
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
        }
        return songs;
    }
}
