// Stands in for the device's media database (the MediaStore provider, authority "media"), which
// Robolectric does not have. Only the audio table is served: content://media/<volume>/audio/media
// and .../media/<id>. Rows go in through ContentResolver.insert, as the device's media scanner
// puts them; like MediaStore it gives each new album and artist name an id. Queries, updates and
// deletes run for real on an in-memory SQLite database. Registered only by tests and the start
// runner (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")), never by the app.
package com;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String AUDIO = "audio";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                        + " artist_id INTEGER, duration INTEGER, date_added INTEGER, mime_type TEXT,"
                        + " is_music INTEGER NOT NULL DEFAULT 1, size INTEGER)");
                db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
                db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The row id in the uri, or null for the whole table; anything but audio media fails. */
    private static String rowId(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3 || !AUDIO.equals(path.get(1)) || !"media".equals(path.get(2)) || path.size() > 4) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path.size() == 4 ? path.get(3) : null;
    }

    private static String where(String id, String selection) {
        if (id == null) return selection;
        return selection == null || selection.isEmpty() ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(String id, String[] selectionArgs) {
        if (id == null) return selectionArgs;
        return DatabaseUtils.appendSelectionArgs(new String[]{id}, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = rowId(uri);
        Cursor cursor = helper.getReadableDatabase().query(AUDIO, projection, where(id, selection),
                args(id, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (rowId(uri) != null) throw new IllegalArgumentException("Insert into a row: " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.Audio.Media.DATE_ADDED)) {
            row.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        if (!row.containsKey(MediaStore.Audio.Media.ALBUM_ID)) {
            row.put(MediaStore.Audio.Media.ALBUM_ID, nameId(db, "albums", "album", row.getAsString("album")));
        }
        if (!row.containsKey(MediaStore.Audio.Media.ARTIST_ID)) {
            row.put(MediaStore.Audio.Media.ARTIST_ID, nameId(db, "artists", "artist", row.getAsString("artist")));
        }
        long id = db.insertOrThrow(AUDIO, null, row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    /** The id MediaStore would give this album or artist name, made on first sight. */
    private static long nameId(SQLiteDatabase db, String table, String column, String name) {
        String key = name == null ? "<unknown>" : name;
        try (Cursor c = db.query(table, new String[]{column + "_id"}, column + "=?", new String[]{key},
                null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put(column, key);
        return db.insertOrThrow(table, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String id = rowId(uri);
        int count = helper.getWritableDatabase().update(AUDIO, values, where(id, selection), args(id, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String id = rowId(uri);
        int count = helper.getWritableDatabase().delete(AUDIO, where(id, selection), args(id, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return rowId(uri) == null ? "vnd.android.cursor.dir/audio" : "vnd.android.cursor.item/audio";
    }
}
