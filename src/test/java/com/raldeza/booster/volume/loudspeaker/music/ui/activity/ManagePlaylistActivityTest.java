package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static com.raldeza.booster.volume.loudspeaker.music.ui.fragment.PlaylistFragmentTest.savePlaylist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.Playlist;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 4: select, select all, delete and reorder playlists. */
@RunWith(RobolectricTestRunner.class)
public class ManagePlaylistActivityTest {
    static List<String> names(List<Playlist> playlists) {
        List<String> names = new ArrayList<>();
        for (Playlist p : playlists) {
            names.add(p == null ? null : p.name);
        }
        return names;
    }

    /** Drags the row at from onto the row at to, as ItemTouchHelper does, and drops it. */
    static void drag(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder source = list.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder target = list.findViewHolderForAdapterPosition(to);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback((com.chad.library.adapter.base.BaseItemDraggableAdapter) list.getAdapter());
        assertTrue(callback.onMove(list, source, target));
        callback.onMoved(list, source, from, target, to, 0, 0);
        ((com.chad.library.adapter.base.BaseItemDraggableAdapter) list.getAdapter()).onItemDragEnd(source);
        idle();
    }

    @Test
    public void selectDeleteAndDrag() {
        bindMusicService();
        savePlaylist("c", "C");
        savePlaylist("b", "B");
        savePlaylist("a", "A");
        ManagePlaylistActivity activity = Robolectric.buildActivity(ManagePlaylistActivity.class).setup().get();
        int[] reloads = {0};
        LiveEventBus.get("UPDATE_ALL_PLAYLIST").observeForever(o -> reloads[0]++);
        assertEquals(List.of("A", "B", "C"), names(activity.adapter.getData()));
        assertFalse(activity.mTvRemove.isEnabled());

        tap(row(activity.mRvPlaylist, 1));
        assertTrue(row(activity.mRvPlaylist, 1).findViewById(R.id.iv_select).isSelected());
        assertEquals(activity.getString(R.string.delete) + "  (1)", activity.mTvRemove.getText().toString());
        activity.adapter.selectAll();
        assertEquals(activity.getString(R.string.delete) + "  (3)", activity.mTvRemove.getText().toString());
        tap(row(activity.mRvPlaylist, 0));
        tap(row(activity.mRvPlaylist, 2));
        assertEquals(List.of("B"), names(activity.adapter.selectedItems));

        tap(activity.mTvRemove);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(List.of("A", "C"), names(activity.adapter.getData()));
        assertEquals(List.of(activity.getString(R.string.my_favorite), "A", "C"), names(FavoriteManager.getPlaylists(activity)));
        assertFalse(activity.mTvRemove.isEnabled());

        drag(activity.mRvPlaylist, 0, 1);
        assertEquals(List.of("C", "A"), names(activity.adapter.getData()));
        assertEquals(List.of(activity.getString(R.string.my_favorite), "C", "A"), names(FavoriteManager.getPlaylists(activity)));
        assertEquals(2, reloads[0]);
    }
}
