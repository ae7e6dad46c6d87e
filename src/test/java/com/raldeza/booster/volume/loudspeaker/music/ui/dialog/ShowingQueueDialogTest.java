/*
 * Walks the queue sheet through one session on the music screen. With Bravo, Alpha and Charlie
 * queued, it opens the sheet from the mini player, then checks the mode label and a row's text,
 * switches the mode, plays a row, removes a row, reorders in manage mode and removes everything.
 * Queue state is read back from SongListUtils and PlayQueue. The activity's bound service
 * connections are counted before the sheet opens and after it closes, to show the sheet drops its
 * own binding.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.SongFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 9: the queue sheet, opened from the mini player. */
@RunWith(RobolectricTestRunner.class)
public class ShowingQueueDialogTest {
    /**
     * Labels indexed by PlayQueue's play mode, so mode 0 is Loop all; the shown label is the name,
     * two spaces and the queue size in brackets.
     */
    private static final String[] MODES = {"Loop all", "Shuffle", "Loop one"};

    @Test
    public void showsPlaysRemovesReordersAndSwitchesMode() {
        addLibrary();
        MusicActivity activity = openMusic();
        SongFragment tab = fragment(activity, SongFragment.class);
        RecyclerView songList = tab.getView().findViewById(R.id.rv_song);
        waitFor(() -> songList.getAdapter() != null && ((RecyclerSongAdapter) songList.getAdapter()).getData().size() == 3);
        List<Song> songs = new ArrayList<>(((RecyclerSongAdapter) songList.getAdapter()).getData()); // Bravo, Alpha, Charlie
        SongListUtils.setQueue(songs, songs.get(0));
        // The sheet is opened only after the activity has a media controller.
        waitFor(() -> MediaControllerCompat.getMediaController(activity) != null);

        // Baseline count taken before the sheet binds; it is compared again once the sheet is
        // gone.
        int connections = shadowOf(activity.getApplication()).getBoundServiceConnections().size();
        tap(activity.findViewById(R.id.iv_mini_queue));
        ShowingQueueDialog sheet = fragment(activity, ShowingQueueDialog.class);
        View view = sheet.getView();
        RecyclerView queue = view.findViewById(R.id.rv_queue);
        TextView mode = view.findViewById(R.id.tv_mode);
        int playMode = PlayQueue.getPlayMode();
        assertEquals(MODES[playMode] + "  (3)", mode.getText().toString());
        // Row text is the title, three spaces, a dash and the artist.
        assertEquals("Alpha   - Zoe", ((TextView) row(queue, 1).findViewById(R.id.tv_content)).getText().toString());

        // The play mode switches and the label follows.
        tap(mode);
        // Modes step by one and wrap, so mode 2 goes back to 0.
        assertEquals((playMode + 1) % 3, PlayQueue.getPlayMode());
        assertEquals(MODES[(playMode + 1) % 3] + "  (3)", mode.getText().toString());

        // A tap plays that row's song.
        tap(row(queue, 2));
        assertEquals("Charlie", PlayQueue.getCurrentSong().title);

        // Remove one row: Bravo.
        tap(row(queue, 0).findViewById(R.id.iv_remove));
        // Removing Bravo leaves Alpha and Charlie, and the count in the label drops to 2.
        assertEquals(2, SongListUtils.getSongs().size());
        assertFalse(SongListUtils.getSongs().contains(songs.get(0)));
        assertTrue(mode.getText().toString().endsWith("  (2)"));

        // Manage mode: drag Charlie above Alpha, back to the queue, which shows the new order.
        tap(view.findViewById(R.id.iv_multi_pick));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_manage).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.layout_queue).getVisibility());
        RecyclerView manage = view.findViewById(R.id.rv_manage_song);
        // After the removal the manage list is Alpha then Charlie. The drag callbacks are called
        // straight on the adapter, moving row 1 onto row 0, and the queue order changes as soon as
        // the drag ends.
        RecyclerView.ViewHolder first = manage.findContainingViewHolder(row(manage, 0));
        RecyclerView.ViewHolder second = manage.findContainingViewHolder(row(manage, 1));
        sheet.manageAdapter.onItemDragStart(second);
        sheet.manageAdapter.onItemDragMoving(second, first);
        sheet.manageAdapter.onItemDragEnd(second);
        assertEquals("Charlie", SongListUtils.getSongs().get(0).title);
        tap(view.findViewById(R.id.btn_done));
        // The main looper must be drained before the queue rows show the new order.
        idle();
        assertEquals("Charlie   - Ann", ((TextView) row(queue, 0).findViewById(R.id.tv_content)).getText().toString());

        // Select all and remove: the queue is empty and the sheet closes.
        tap(view.findViewById(R.id.iv_multi_pick));
        tap(view.findViewById(R.id.btn_select_all));
        TextView remove = view.findViewById(R.id.tv_remove);
        // With both remaining songs selected, the button shows the count.
        assertEquals("Remove (2)", remove.getText().toString());
        tap(remove);
        assertTrue(SongListUtils.getSongs().isEmpty());
        assertFalse(sheet.isAdded());
        // The sheet's connection to the player ends with it.
        idle();
        assertEquals(connections, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
    }
}
