/*
 * Robolectric tests of MusicActivity's songs tab, run against the three-song library that
 * addLibrary sets up. setUp opens the activity, takes its SongFragment, and reads the list adapter
 * only once the count label shows (3), so each test starts from the loaded list. The first test
 * checks row contents, the sort dialog, the stored sort order, and removal through a
 * DELETE_SONG_FILE event. The second checks play-all, playing from a tapped row and opening
 * multi-pick.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.PlayQueue;
import com.SongListUtils;
import com.SongStore;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.ManageNormalSongActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 2: the songs tab. */
@RunWith(RobolectricTestRunner.class)
public class SongFragmentTest {
    private MusicActivity activity;
    private SongFragment tab;
    private RecyclerSongAdapter adapter;

    @Before
    public void setUp() {
        addLibrary();
        activity = openMusic();
        tab = fragment(activity, SongFragment.class);
        // The field is checked for null before its text, since the condition can be tried before
        // the label is bound.
        waitFor(() -> tab.mTvSongCount != null && "(3)".contentEquals(tab.mTvSongCount.getText()));
        adapter = (RecyclerSongAdapter) tab.mRvSong.getAdapter();
    }

    @Test
    public void listsCountsAndSortsByTheStoredOrder() {
        // Newest first by default.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(adapter.getData()));
        // Row 1 is the second row, so in the default order Bravo, Alpha, Charlie it holds Alpha.
        View row = row(tab.mRvSong, 1);
        assertEquals("Alpha", ((android.widget.TextView) row.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Zoe", ((android.widget.TextView) row.findViewById(R.id.tv_artist)).getText().toString());

        tap(tab.getView().findViewById(R.id.iv_sort_order));
        Dialog sort = ShadowDialog.getLatestDialog();
        // Before another order is picked, the dialog marks the current one, added time, as
        // selected.
        assertEquals(true, sort.findViewById(R.id.layout_added_time).isSelected());
        tap(sort.findViewById(R.id.layout_song_name));

        assertFalse(sort.isShowing());
        // Picking song name closes the dialog and sorts by title ignoring case. SongStore then
        // keeps that as the clause title COLLATE NOCASE ASC.
        waitFor(() -> titles(adapter.getData()).equals(Arrays.asList("Alpha", "Bravo", "Charlie")));
        assertEquals("title COLLATE NOCASE ASC", SongStore.getSortOrder(activity));
        assertEquals("(3)", tab.mTvSongCount.getText().toString());

        // A deleted file leaves the list and the count.
        LiveEventBus.get("DELETE_SONG_FILE", List.class).post(Collections.singletonList(adapter.getData().get(0)));
        // idle() runs the work the posted event left pending before the list is checked. In name
        // order item 0 is Alpha, so Bravo and Charlie remain.
        idle();
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(adapter.getData()));
        assertEquals("(2)", tab.mTvSongCount.getText().toString());
    }

    @Test
    public void playsAllOrFromTheTappedRowAndOpensMultiPick() {
        tap(tab.getView().findViewById(R.id.tv_play_all));
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(SongListUtils.getSongs()));
        assertEquals("Bravo", PlayQueue.getCurrentSong().title);

        // Row 2 is Charlie: the queue keeps the list order and only the current song changes.
        tap(row(tab.mRvSong, 2));
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(SongListUtils.getSongs()));
        assertEquals("Charlie", PlayQueue.getCurrentSong().title);

        tap(tab.getView().findViewById(R.id.iv_multi_pick));
        assertEquals(ManageNormalSongActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
