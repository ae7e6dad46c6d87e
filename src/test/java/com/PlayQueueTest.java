/*
 * Checks how PlayQueue moves through the queue that SongListUtils.setQueue installs, under each
 * play mode, and where the current song goes when songs are removed. PlayQueue's mode and queue
 * are read through static calls, so they can carry over from an earlier test. Each test therefore
 * first steps to mode 0 with the mode helper. Both tests use the same four songs, built once per
 * test instance.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Job 2: the queue, its current song and the play modes. */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueTest {
    /**
     * Puts the id into the title and the path, so each of the four songs has its own title and
     * path; the other fields are fixed filler.
     */
    private static Song song(String id) {
        return new Song(id, "T" + id, "A", "B", "1", "2", "/m/" + id + ".mp3", 1000, 0);
    }

    private final List<Song> songs = Arrays.asList(song("1"), song("2"), song("3"), song("4"));

    /**
     * Calls switchPlayMode until the wanted mode comes up; it never ends if mode is not one of the
     * values that switchPlayMode cycles through.
     */
    private static void mode(int mode) {
        while (PlayQueue.getPlayMode() != mode) PlayQueue.switchPlayMode();
    }

    @Test
    public void skipsByPlayModeAndPostsModeChanges() {
        mode(0);
        // Starting at index 2 lets the next skips show wrap-around: next gives index 3, next again
        // gives index 0, and previous from index 0 gives index 3.
        SongListUtils.setQueue(songs, songs.get(2));
        assertEquals(songs.get(2), PlayQueue.getCurrentSong());
        PlayQueue.skipToNext();
        assertEquals(songs.get(3), PlayQueue.getCurrentSong());
        PlayQueue.skipToNext();
        assertEquals(songs.get(0), PlayQueue.getCurrentSong());
        PlayQueue.skipToPrevious();
        assertEquals(songs.get(3), PlayQueue.getCurrentSong());

        List<Object> events = new ArrayList<>();
        // Counting starts here: the test expects one post per switchPlayMode call, so three by the
        // end.
        LiveEventBus.get("CHANGE_PLAY_MODE", Void.class).observeForever(events::add);
        PlayQueue.switchPlayMode();
        assertEquals(1, PlayQueue.getPlayMode());
        assertEquals(1, events.size());
        // Shuffle plays every song once, from the current one; the shown queue keeps its order.
        List<Song> order = PlayQueue.getSongs();
        // In mode 1 the play order starts at the current song, index 3, and holds the same four
        // songs, while SongListUtils still lists them in their original order.
        assertEquals(songs.get(3), order.get(0));
        assertEquals(new HashSet<>(songs), new HashSet<>(order));
        assertEquals(songs, SongListUtils.getSongs());

        PlayQueue.switchPlayMode();
        assertEquals(2, PlayQueue.getPlayMode());
        // In mode 2 a skip to next keeps index 3 as the current song.
        PlayQueue.skipToNext();
        assertEquals(songs.get(3), PlayQueue.getCurrentSong());

        PlayQueue.switchPlayMode();
        assertEquals(0, PlayQueue.getPlayMode());
        // Back in mode 0 the play order is the original list again.
        assertEquals(songs, PlayQueue.getSongs());
        assertEquals(3, events.size());
    }

    @Test
    public void removingTheCurrentSongMovesToTheOneAfterIt() {
        mode(0);
        SongListUtils.setQueue(songs, songs.get(1));
        List<Song> gone = Arrays.asList(songs.get(0), songs.get(1));
        // Both lists are trimmed, SongListUtils for what is shown and PlayQueue for playback; with
        // index 1 current and indices 0 and 1 removed, index 2 becomes current.
        SongListUtils.removeSongs(gone);
        PlayQueue.removeSongs(gone);
        assertEquals(songs.get(2), PlayQueue.getCurrentSong());
        assertEquals(Arrays.asList(songs.get(2), songs.get(3)), SongListUtils.getSongs());

        SongListUtils.setQueue(songs, songs.get(3));
        // Removing the last song while it is current makes index 0 current, so the move wraps to
        // the start.
        PlayQueue.removeSongs(Arrays.asList(songs.get(3)));
        assertEquals(songs.get(0), PlayQueue.getCurrentSong());
        PlayQueue.removeSongs(songs);
        // Once every song is removed, the queue is empty and getCurrentSong returns null.
        assertTrue(PlayQueue.isEmpty());
        assertNull(PlayQueue.getCurrentSong());
    }
}
