/*
 * Drives the search screen against the test library with the music service bound, typing into the
 * query box and reading the titles held by the result adapter after each change, then tapping a
 * result row and checking both the current song and the queue that the tap sets up.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.PlayQueue;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 6: search finds songs by title or artist, and a tap plays the found song. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void findsByTitleOrArtistAndPlaysTheTappedResult() {
        addLibrary();
        bindMusicService();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText query = activity.findViewById(R.id.et_search);
        RecyclerView list = activity.findViewById(R.id.rv_song);
        RecyclerSongAdapter adapter = (RecyclerSongAdapter) list.getAdapter();

        // Mixed-case "aNN" still returns Bravo and Charlie, so the match ignores case.
        query.setText("aNN");
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(adapter.getData()));
        query.setText("alph");
        assertEquals(Collections.singletonList("Alpha"), titles(adapter.getData()));
        // Alpha drops out because neither its title nor its artist Zoe contains an r.
        query.setText("r");
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(adapter.getData()));
        // Row 1 is Charlie, and the queue becomes the whole result list rather than just the
        // tapped song.
        tap(row(list, 1));
        assertEquals("Charlie", PlayQueue.getCurrentSong().title);
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(SongListUtils.getSongs()));
    }
}
