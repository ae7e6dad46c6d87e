package com;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist of the media library. Its entry is the artist shown as one album-like item: the info
 * carries artistId and the artist name, and the songs are all of the artist's songs.
 */
public class Artist {
    private final Album entry;

    Artist(Album entry) {
        this.entry = entry;
    }

    /** An artist with no songs, for an id that is not in the library. */
    static Artist empty(String artistId) {
        return new Artist(new Album(new Album.Info("-1", "", "", artistId, ""), new ArrayList<>()));
    }

    public Album getEntry() {
        return entry;
    }

    public String getName() {
        return entry.getInfo().artist;
    }

    public List<Song> getSongs() {
        return entry.songs;
    }
}
