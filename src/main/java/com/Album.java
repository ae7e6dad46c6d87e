package com;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the media library and its songs.
 */
public class Album {
    /**
     * The album as one item: id is the album id, title the album name, artist and artistId its
     * artist, filePath the file of its first song, so Glide loads its art like a song's.
     */
    public static final class Info extends Song {
        Info(String albumId, String name, String artist, String artistId, String filePath) {
            super(albumId, name, artist, name, albumId, artistId, filePath, 0, 0);
        }
    }

    private final Info info;
    public final List<Song> songs;

    Album(Info info, List<Song> songs) {
        this.info = info;
        this.songs = songs;
    }

    public Info getInfo() {
        return info;
    }

    /** The song that stands for the album: its first one. */
    public Song getCoverSong() {
        return songs.isEmpty() ? Song.EMPTY_SONG : songs.get(0);
    }

    /** Groups the songs by albumId, keeping their order. */
    static List<Album> group(List<Song> songs) {
        List<Album> albums = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Song song : songs) {
            int index = ids.indexOf(song.albumId);
            if (index == -1) {
                ids.add(song.albumId);
                albums.add(new Album(new Info(song.albumId, song.album, song.artist, song.artistId,
                        song.filePath), new ArrayList<>()));
                index = albums.size() - 1;
            }
            albums.get(index).songs.add(song);
        }
        return albums;
    }
}
