package com;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldeza.booster.volume.loudspeaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist store: every playlist with its songs, as JSON in private preferences under the key
 * "playlist". The favourites playlist is always first in what getPlaylists returns.
 */
public final class FavoriteManager {
    private static final String PREFS = "playlists";
    private static final String KEY = "playlist";
    private static final Gson GSON = new Gson();

    /** A fresh mutable list on every call; callers change it and save it back. */
    public static synchronized List<Playlist> getPlaylists(Context context) {
        String json = prefs(context).getString(KEY, null);
        List<Playlist> playlists = json == null ? null
                : GSON.fromJson(json, new TypeToken<List<Playlist>>() {}.getType());
        if (playlists == null) {
            playlists = new ArrayList<>();
        }
        Playlist favorite = new Playlist(Playlist.FAVORITE_ID);
        int index = playlists.indexOf(favorite);
        if (index != -1) {
            favorite = playlists.remove(index);
        }
        favorite.name = context.getString(R.string.my_favorite);
        playlists.add(0, favorite);
        for (Playlist playlist : playlists) {
            if (playlist.songs == null) {
                playlist.songs = new ArrayList<>();
            }
        }
        return playlists;
    }

    public static Playlist getPlaylist(Context context, String id) {
        List<Playlist> playlists = getPlaylists(context);
        int index = playlists.indexOf(new Playlist(id));
        return index != -1 ? playlists.get(index) : null;
    }

    /** Stores the whole list under the given key. Null entries (list placeholders) are dropped. */
    public static synchronized void savePlaylists(Context context, String key, List<Playlist> playlists) {
        List<Playlist> toSave = new ArrayList<>();
        for (Playlist playlist : playlists) {
            if (playlist != null) {
                toSave.add(playlist);
            }
        }
        prefs(context).edit().putString(key, GSON.toJson(toSave)).apply();
    }

    /** Replaces the stored playlist that has the same id. */
    public static synchronized void savePlaylist(Context context, Playlist playlist) {
        List<Playlist> playlists = getPlaylists(context);
        int index = playlists.indexOf(playlist);
        if (index != -1) {
            playlists.set(index, playlist);
            savePlaylists(context, KEY, playlists);
        }
    }

    public static boolean isFavorite(Context context, Song song) {
        return song != null && getPlaylists(context).get(0).songs.contains(song);
    }

    /** Adds the song at the top of the favourites, or takes it out if it is there. */
    public static synchronized void toggleFavorite(Context context, Song song) {
        if (song == null) {
            return;
        }
        List<Playlist> playlists = getPlaylists(context);
        List<Song> favorites = playlists.get(0).songs;
        if (!favorites.remove(song)) {
            favorites.add(0, song);
        }
        savePlaylists(context, KEY, playlists);
    }

    public static synchronized void removeFromFavorites(Context context, Song song) {
        List<Playlist> playlists = getPlaylists(context);
        if (playlists.get(0).songs.remove(song)) {
            savePlaylists(context, KEY, playlists);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
