/*
 * Reads and writes the scanned folder list as JSON in the "music_prefs" preferences.
 * removeFromFolder loads the list, changes it and saves it back under TABLE_LOCAL_FOLDER.
 */
package com;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The song folders found by the last scan, kept in the preferences under "TABLE_LOCAL_FOLDER".
 */
public final class FolderLoader {
    private static final String PREFS = "music_prefs";
    private static final String TABLE = "TABLE_LOCAL_FOLDER";

    private FolderLoader() {
    }

    public static List<MusicFolder> loadFolders(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TABLE, null);
        // A missing key, or JSON that parses to null, gives an empty mutable list, so callers can
        // always add to the result.
        List<MusicFolder> folders = json == null ? null
                : new Gson().<List<MusicFolder>>fromJson(json, new TypeToken<List<MusicFolder>>() {}.getType());
        return folders == null ? new ArrayList<>() : folders;
    }

    /**
     * The key is a parameter, so a list can be stored under a table other than the one loadFolders
     * reads. Being synchronized, it cannot interleave with removeFromFolder.
     */
    public static synchronized void saveFolders(Context context, String table, List<MusicFolder> folders) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(table, new Gson().toJson(folders)).apply();
    }

    /** Takes the song out of its folder; a folder left empty goes too. */
    public static synchronized void removeFromFolder(Context context, Song song) {
        List<MusicFolder> folders = loadFolders(context);
        List<MusicFolder> emptied = new ArrayList<>();
        for (MusicFolder folder : folders) {
            // Song.equals decides the match. Because of the &&, only folders that held the song
            // and became empty are dropped; a folder that was already empty stays.
            if (folder.songs.remove(song) && folder.songs.isEmpty()) {
                emptied.add(folder);
            }
        }
        // Removed after the loop, since removing during the for-each would throw a
        // ConcurrentModificationException.
        folders.removeAll(emptied);
        saveFolders(context, TABLE, folders);
    }
}
