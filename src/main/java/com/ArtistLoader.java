/*
 * Builds the library's artists from one music query. The songs come back ordered by title, group()
 * folds them into one Artist per artistId, and loadArtists then orders the artists by name.
 * getArtist runs the same query narrowed to one artist id.
 */
package com;

import android.content.Context;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Artists of the media library, built from its songs.
 */
public final class ArtistLoader {
    private ArtistLoader() {
    }

    /** Every artist by name. */
    public static List<Artist> loadArtists(Context context) {
        List<Artist> artists = group(SongLoader.query(context, MediaStore.Audio.Media.IS_MUSIC + "=?",
                new String[]{"1"}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"));
        // String.valueOf turns a null name into "null", so a missing artist name sorts as text
        // instead of throwing.
        Collections.sort(artists, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(
                String.valueOf(a.getName()), String.valueOf(b.getName())));
        return artists;
    }

    /** The artist with this id; one with no songs when there is none. */
    public static Artist getArtist(Context context, String id) {
        List<Artist> artists = group(SongLoader.query(context,
                MediaStore.Audio.Media.IS_MUSIC + "=? AND " + MediaStore.Audio.Media.ARTIST_ID + "=?",
                new String[]{"1", id}, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"));
        // An unknown id gives an artist with no songs rather than null, so callers can read
        // getSongs() without a null check.
        return artists.isEmpty() ? Artist.empty(id) : artists.get(0);
    }

    /**
     * Artists keep the order of their first song. The first song of each artist also supplies the
     * album id, album name and file path of the entry, so the entry's art is that song's. For
     * songs A(artist 1), B(artist 2), C(artist 1) the result is [artist 1: A, C] and [artist 2:
     * B].
     */
    private static List<Artist> group(List<Song> songs) {
        List<Artist> artists = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Song song : songs) {
            // ids runs parallel to artists, so an index into one is an index into the other.
            int index = ids.indexOf(song.artistId);
            if (index == -1) {
                ids.add(song.artistId);
                artists.add(new Artist(new Album(new Album.Info(song.albumId, song.album, song.artist,
                        song.artistId, song.filePath), new ArrayList<>())));
                index = artists.size() - 1;
            }
            artists.get(index).getSongs().add(song);
        }
        return artists;
    }
}
