package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Playlist;
import com.FavoriteManager;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ThemeHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerManagePlaylistAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ConfirmDeletePlaylistDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManagePlaylistActivity extends BaseMiniPlayerActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.recycler_view)
    RecyclerView mRvPlaylist;

    @BindView(R.id.tv_remove)
    TextView mTvRemove;

    /**
     * Created in onCreate; the event observer checks it for null because it reads this field.
     */
    RecyclerManagePlaylistAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_multi_pick_playlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);

        // The bound view fields stay null until this runs, so it must come before any use of them.
        ButterKnife.bind(this);

        mTvTitle.setText(R.string.manage_playlist);
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerManagePlaylistAdapter(getPlaylists());
        adapter.bindToRecyclerView(mRvPlaylist);
        // Each change in selection relabels the delete button and enables or disables it.
        adapter.setSelectListener((itemCount, isAllItemsSelected) ->
                updateDeleteButton(itemCount, isAllItemsSelected));
        ItemTouchHelper itemDragHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(adapter));
        itemDragHelper.attachToRecyclerView(mRvPlaylist);
        // Dragging starts from the iv_sort_order handle in each row rather than from a long press
        // on the row.
        adapter.enableDragItem(itemDragHelper, R.id.iv_sort_order, false);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Vibrates on every step of a move, even when haptic feedback is turned off in
                // system settings.
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // A copy, so that inserting the favorites playlist below does not change the
                // adapter's own list.
                List<Playlist> playlists = new ArrayList<>(adapter.getData());
                // The favorites playlist is not shown here, so put it back at the top before saving
                Playlist realFavPlaylist = FavoriteManager.getPlaylist(ManagePlaylistActivity.this, Playlist.getFavoritePlaylist(ManagePlaylistActivity.this).id);
                // If no stored favorites playlist is found, the list is saved without it.
                if (realFavPlaylist != null) {
                    playlists.add(0, realFavPlaylist);
                }
                FavoriteManager.savePlaylists(ManagePlaylistActivity.this, "playlist", playlists);
                LiveEventBus.get("UPDATE_ALL_PLAYLIST").post(null);
            }
        });

        // Any toggle event reloads the full list; the pair's contents are not read.
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
                .observe(this, pair -> onSongsToggled(pair));
    }

    /**
     * Sets the delete button's label and enabled state from the count. With 3 selected, the label
     * becomes the delete string plus "  (3)" and the button is enabled. With 0 selected, it shows
     * the plain label and is disabled. Locale.US keeps the digits in ASCII.
     */
    private void updateDeleteButton(int count, boolean isAllSelected) {
        String title = getString(R.string.delete);
        if (count > 0) {
            title += String.format(Locale.US, "  (%d)", count);
        }
        mTvRemove.setText(title);
        mTvRemove.setEnabled(count > 0);
    }

    private void onSongsToggled(Pair pair) {
        if (adapter != null) {
            adapter.setNewData(getPlaylists());
        }
    }

    /**
     * Runs only after the dialog calls back; it removes the rows from the adapter and tells other
     * screens to refresh.
     */
    private void onPlaylistsDeleted(List<Playlist> deleted) {
        adapter.removeItems(deleted);
        LiveEventBus.get("UPDATE_ALL_PLAYLIST").post(null);
    }

    @OnClick(R.id.tv_remove)
    void deletePlaylists() {
        // A snapshot of the selection, so the dialog and the callback get the same list even if
        // the selection changes while the dialog is open.
        List<Playlist> playlists = new ArrayList<>(adapter.selectedItems);
        ConfirmDeletePlaylistDialog.show(this, playlists, () -> onPlaylistsDeleted(playlists));
    }

    private List<Playlist> getPlaylists() {
        List<Playlist> playlists = FavoriteManager.getPlaylists(this);
        // Removal relies on Playlist.equals to find the favorites playlist in the loaded list.
        playlists.remove(Playlist.getFavoritePlaylist(this));
        return playlists;
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        super.onBackPressed();
    }
}
