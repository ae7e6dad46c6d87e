package com;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of songs. Playlists are equal by id; the favourites playlist has the fixed id
 * FAVORITE_ID and is always stored first by FavoriteManager.
 */
public class Playlist {
    public static final String FAVORITE_ID = "favorite";
    public static final Playlist EMPTY = new Playlist("");

    public String id;
    public String name;
    public List<Song> songs = new ArrayList<>();

    public Playlist(String id) {
        this.id = id;
    }

    /** The stored favourites playlist, with its songs. */
    public static Playlist getFavoritePlaylist(Context context) {
        return FavoriteManager.getPlaylists(context).get(0);
    }

    public static boolean isFavoritePlaylist(Context context, Playlist playlist) {
        return playlist != null && FAVORITE_ID.equals(playlist.id);
    }

    /** Plays the whole playlist from its first song. */
    public static void open(BaseActivity activity, Playlist playlist) {
        Song.playSongs(activity, playlist.songs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Playlist)) return false;
        return id != null && id.equals(((Playlist) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
