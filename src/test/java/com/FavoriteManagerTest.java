package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 1: playlists are stored with their songs and come back with the favourites first. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {
    public static Song song(String id) {
        return new Song(id, "Title " + id, "Artist", "Album", "1", "2", "/music/" + id + ".mp3", 1000, 0);
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playlistsRoundTripWithFavouritesFirst() {
        List<Playlist> empty = FavoriteManager.getPlaylists(context);
        assertEquals(1, empty.size());
        assertTrue(Playlist.isFavoritePlaylist(context, empty.get(0)));

        Playlist road = new Playlist("road");
        road.name = "Road";
        road.songs.addAll(Arrays.asList(song("1"), song("2")));
        List<Playlist> list = new ArrayList<>(Arrays.asList(road, null, empty.get(0)));
        FavoriteManager.savePlaylists(context, "playlist", list);

        List<Playlist> loaded = FavoriteManager.getPlaylists(context);
        assertEquals(Arrays.asList(Playlist.getFavoritePlaylist(context), road), loaded);
        Playlist back = FavoriteManager.getPlaylist(context, "road");
        assertEquals("Road", back.name);
        assertEquals(Arrays.asList(song("1"), song("2")), back.songs);
        assertEquals("/music/2.mp3", back.songs.get(1).filePath);
        assertNull(FavoriteManager.getPlaylist(context, "gone"));

        back.songs.remove(0);
        FavoriteManager.savePlaylist(context, back);
        assertEquals(Arrays.asList(song("2")), FavoriteManager.getPlaylist(context, "road").songs);
    }

    @Test
    public void toggleFavoriteAddsOnTopThenRemoves() {
        FavoriteManager.toggleFavorite(context, song("1"));
        FavoriteManager.toggleFavorite(context, song("2"));
        assertEquals(Arrays.asList(song("2"), song("1")), Playlist.getFavoritePlaylist(context).songs);
        assertTrue(FavoriteManager.isFavorite(context, song("1")));

        FavoriteManager.toggleFavorite(context, song("1"));
        assertFalse(FavoriteManager.isFavorite(context, song("1")));
        assertFalse(FavoriteManager.isFavorite(context, null));
        FavoriteManager.removeFromFavorites(context, song("2"));
        assertTrue(Playlist.getFavoritePlaylist(context).songs.isEmpty());
    }
}
