/*
 * Checks that FavoriteManager keeps playlists with their songs under Robolectric. The static
 * helpers build songs with predictable ids and paths, store a playlist just after the favourites,
 * and turn song lists into id lists for assertions. The test saves an unordered list containing a
 * null, reads it back with favourites first, and then edits one playlist through savePlaylist and
 * checks the stored result.
 */
package com;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 1: playlists are stored with their songs and come back with the favourites first. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {
    public static Song song(String id) {
        // Each song's file path comes from its id, for example "7" becomes "/music/7.mp3". The
        // other fields are fixed.
        return new Song(id, "Title " + id, "Artist", "Album", "1", "2", "/music/" + id + ".mp3", 1000, 0);
    }

    /** Stores a playlist of these song ids right after the favourites. */
    public static Playlist savePlaylist(String id, String name, String... songIds) {
        Context context = RuntimeEnvironment.getApplication();
        List<Playlist> all = FavoriteManager.getPlaylists(context);
        Playlist p = new Playlist(id);
        p.name = name;
        for (String songId : songIds) p.songs.add(song(songId));
        // Index 1 places the playlist right after the favourites, so getPlaylists must already
        // return at least one entry.
        all.add(1, p);
        FavoriteManager.savePlaylists(context, "playlist", all);
        return p;
    }

    public static List<String> ids(List<Song> songs) {
        List<String> ids = new ArrayList<>();
        for (Song s : songs) ids.add(s.id);
        return ids;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playlistsRoundTripWithFavouritesFirst() {
        Playlist favorites = FavoriteManager.getPlaylists(context).get(0);
        assertTrue(Playlist.isFavoritePlaylist(context, favorites));
        Playlist road = new Playlist("road");
        road.name = "Road";
        road.songs.addAll(Arrays.asList(song("1"), song("2")));
        // Saves road, a null and favourites in that order. The assertion below expects favourites
        // first and road next, without the null.
        FavoriteManager.savePlaylists(context, "playlist", new ArrayList<>(Arrays.asList(road, null, favorites)));

        assertEquals(Arrays.asList(favorites, road), FavoriteManager.getPlaylists(context));
        Playlist back = FavoriteManager.getPlaylist(context, "road");
        assertEquals("Road", back.name);
        // Index 1 is song "2", so the second song's path survives the round trip.
        assertEquals("/music/2.mp3", back.songs.get(1).filePath);
        back.songs.remove(0);
        // Saving the single edited playlist must replace the stored one, leaving only song "2".
        FavoriteManager.savePlaylist(context, back);
        assertEquals(Arrays.asList("2"), ids(FavoriteManager.getPlaylist(context, "road").songs));
    }
}
