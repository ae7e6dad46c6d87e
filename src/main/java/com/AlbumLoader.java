package com;

import android.content.Context;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.List;

/**
 * Albums of the media library, built from its songs.
 */
public final class AlbumLoader {
    private AlbumLoader() {
    }

    /** Every album by name, each with its songs by title. */
    public static List<Album> loadAlbums(Context context) {
        List<Album> albums = Album.group(SongLoader.query(context, MediaStore.Audio.Media.IS_MUSIC + "=?",
                new String[]{"1"}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"));
        Collections.sort(albums, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(
                String.valueOf(a.getInfo().title), String.valueOf(b.getInfo().title)));
        return albums;
    }

    /** The album with this id, or null. */
    public static Album getAlbum(Context context, String id) {
        List<Album> albums = Album.group(SongLoader.query(context,
                MediaStore.Audio.Media.IS_MUSIC + "=? AND " + MediaStore.Audio.Media.ALBUM_ID + "=?",
                new String[]{"1", id}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"));
        return albums.isEmpty() ? null : albums.get(0);
    }
}
