/*
 * Checks the loaders that read songs from the MediaStore content provider and group them into
 * albums, artists and folders. Before each test, library registers MediaStoreProvider for the
 * MediaStore authority and inserts four rows: three music files in two folders and one row with
 * IS_MUSIC 0, which none of the expected lists contains. The rows were added 60 days, 1 hour, 10
 * days and zero seconds before now, and the last-added check depends on those ages. The sort order
 * is stored through SongStore, and each loadSongs call reads it again.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 1: the media library read from the device's MediaStore, as albums, artists and folders. */
@RunWith(RobolectricTestRunner.class)
public class SongLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * MediaStore's DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
     */
    private final long now = System.currentTimeMillis() / 1000;

    /**
     * Inserts one audio row as a media scan would, always with a duration of 1000.
     */
    private void scan(String path, String title, String artist, String album, long added, int isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, 1000);
        values.put(MediaStore.Audio.Media.DATE_ADDED, added);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Before
    public void library() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        scan("/sdcard/Rock/b.mp3", "bravo", "Zed", "Stones", now - 60 * 24 * 3600, 1);
        scan("/sdcard/Pop/a.mp3", "Alpha", "ann", "Hits", now - 3600, 1);
        scan("/sdcard/Rock/c.mp3", "Charlie", "Zed", "Stones", now - 10 * 24 * 3600, 1);
        // This row is the newest, but its IS_MUSIC is 0, and it appears in no expected list.
        scan("/sdcard/Ring/beep.ogg", "Beep", "Phone", "Tones", now, 0);
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        return titles;
    }

    @Test
    public void songsComeInTheStoredSortOrder() {
        // The default order puts lowercase bravo last; the NOCASE title order set next moves it
        // between Alpha and Charlie.
        assertEquals(Arrays.asList("Alpha", "Charlie", "bravo"), titles(SongLoader.loadSongs(context)));
        SongStore.setSortOrder(context, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
        assertEquals(Arrays.asList("Alpha", "bravo", "Charlie"), titles(SongLoader.loadSongs(context)));
        SongStore.setSortOrder(context, MediaStore.Audio.Media.ARTIST + " COLLATE NOCASE ASC");
        // Ordered by artist ignoring case, ann comes before Zed, so Alpha is first.
        assertEquals("Alpha", SongLoader.loadSongs(context).get(0).title);

        Song alpha = SongLoader.loadSongs(context).get(0);
        assertEquals("/sdcard/Pop/a.mp3", SongLoader.getSong(context, alpha.id).filePath);
        // An id that matches no row gives the shared EMPTY_SONG instance, not null.
        assertSame(Song.EMPTY_SONG, SongLoader.getSong(context, "-1"));
        // A song is rebuilt equal to itself from its own MediaMetadata.
        assertEquals(alpha, Song.fromMetadata(alpha.toMediaMetadata()));
        // Only Alpha (1 hour old) and Charlie (10 days old) count as last added; bravo at 60 days
        // falls past the cutoff, which lies between 10 and 60 days.
        assertEquals(Arrays.asList("Alpha", "Charlie"), titles(LastAddedSongLoader.getLastAddedSongs(context)));
    }

    @Test
    public void albumsArtistsAndFolders() {
        List<Album> albums = AlbumLoader.loadAlbums(context);
        // Two albums come from the music rows, Hits and Stones; Tones does not appear, and Stones
        // is second in the list.
        assertEquals(2, albums.size());
        Album stones = albums.get(1);
        assertEquals("Stones", stones.getInfo().title);
        assertEquals(Arrays.asList("bravo", "Charlie"), titles(stones.songs));
        assertEquals(stones.songs, AlbumLoader.getAlbum(context, stones.getInfo().id).songs);
        // An unknown album id gives null, while an unknown artist id further down gives an artist
        // with no songs.
        assertNull(AlbumLoader.getAlbum(context, "999"));

        List<Artist> artists = ArtistLoader.loadArtists(context);
        assertEquals("ann", artists.get(0).getName());
        // The second artist is Zed; its id comes from its first entry's info and is fed back into
        // getArtist, which finds both Rock songs.
        Artist zed = ArtistLoader.getArtist(context, artists.get(1).getEntry().getInfo().artistId);
        assertEquals(2, zed.getSongs().size());
        assertTrue(ArtistLoader.getArtist(context, "-1").getSongs().isEmpty());

        MusicFolder rock = new MusicFolder("Rock", "/sdcard/Rock");
        rock.songs.addAll(stones.songs);
        // Saves one folder holding both Stones songs under the given table name, then reads it
        // back.
        FolderLoader.saveFolders(context, "TABLE_LOCAL_FOLDER", Arrays.asList(rock));
        assertEquals(2, FolderLoader.loadFolders(context).get(0).songs.size());
        // Removing songs one at a time shrinks the folder, and once its last song is gone the
        // folder is no longer loaded at all.
        FolderLoader.removeFromFolder(context, stones.songs.get(0));
        assertEquals(Arrays.asList("Charlie"), titles(FolderLoader.loadFolders(context).get(0).songs));
        FolderLoader.removeFromFolder(context, stones.songs.get(1));
        assertTrue(FolderLoader.loadFolders(context).isEmpty());
    }
}
