/*
 * Lets the user pick songs from one list and act on them together. onCreate binds the views, has
 * the subclass restore its source, and then builds the adapter from getSongs. Selection changes
 * return through onSelectChanged, which updates the title count, the select-all box and the three
 * action buttons. The actions read adapter.selectedItems to add song ids to a playlist, append
 * songs to both queue lists, or open a delete confirmation. Drag reorders are written back into
 * adapter.playlist, saved, and posted, and file-delete events remove rows.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.HapticFeedbackConstants;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FavoriteManager;
import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.ThemeHelper;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerManageSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.AddToPlaylistActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ConfirmDeleteSongDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select over the songs of one source (getSongs). The selection can be added to a playlist
 * or the queue, or deleted; with a playlist set, deleting only removes from it and the rows can be
 * dragged to reorder it.
 */
public abstract class BaseManageSongActivity extends BaseMiniPlayerActivity {
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.cb_select_all) CheckBox mCbSelectAll;
    @BindView(R.id.rv_song) RecyclerView mRvSong;
    @BindView(R.id.tv_add_to_playlist) TextView mTvAddToPlaylist;
    @BindView(R.id.tv_add_to_queue) TextView mTvAddToQueue;
    @BindView(R.id.tv_delete) TextView mTvDelete;

    protected RecyclerManageSongAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_manage_song;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate sets the content view from getLayoutId, so the views exist when
        // ButterKnife.bind runs.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);
        ButterKnife.bind(this);
        // The source (id, path, playlist) must be known before the songs are read.
        restoreState(savedInstanceState);
        setupAdapter();
        observeEvents();
    }

    /**
     * Receives null on a first start.
     */
    public abstract void restoreState(Bundle savedInstanceState);

    /**
     * Called once, from setupAdapter; after that the adapter owns the rows.
     */
    public abstract List<Song> getSongs();

    public void setupAdapter() {
        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerManageSongAdapter(getSongs());
        adapter.bindToRecyclerView(mRvSong);
        adapter.setSelectListener(this::onSelectChanged);
        // ItemDragAndSwipeCallback lets the ItemTouchHelper move rows within the adapter's data.
        ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(adapter));
        dragHelper.attachToRecyclerView(mRvSong);
        // The handle shows only when a playlist is set, so only playlists can be reordered.
        adapter.enableDragItem(dragHelper, R.id.iv_sort_order, false);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Buzzes on every step of the move. FLAG_IGNORE_GLOBAL_SETTING makes it fire even
                // when system haptics are off.
                source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                onSongOrderChanged();
            }
        });
    }

    public void observeEvents() {
        // Drops rows for songs whose files were deleted elsewhere, which keeps the selection and
        // list in step.
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, songs -> adapter.removeItems(songs));
    }

    private void onSongOrderChanged() {
        if (adapter.playlist == null) {
            return;
        }
        // Copies the adapter's new order into a fresh list, so the playlist does not share the
        // adapter's list object. It is then saved, and the event lets other screens reorder too.
        adapter.playlist.songs = new ArrayList<>(adapter.getData());
        FavoriteManager.savePlaylist(this, adapter.playlist);
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER").post(adapter.playlist);
    }

    /**
     * For example, with 3 of 10 songs picked the title shows the selected_count text for 3,
     * select-all is unchecked, and all three buttons are enabled. With 0 picked, the buttons are
     * disabled.
     */
    private void onSelectChanged(int count, boolean isAll) {
        mTvTitle.setText(getString(R.string.selected_count, count));
        mCbSelectAll.setChecked(isAll);
        mTvAddToPlaylist.setEnabled(count > 0);
        mTvAddToQueue.setEnabled(count > 0);
        mTvDelete.setEnabled(count > 0);
        // With a playlist set, the button reads "remove", matching deleteSongs, which then only
        // takes songs out of that playlist.
        mTvDelete.setText(adapter.playlist != null ? R.string.remove : R.string.delete);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (adapter != null) {
            adapter.notifyPlayingSongChanged();
        }
    }

    @OnClick(R.id.cb_select_all)
    void toggleSelectAll() {
        // The click has already flipped the box, so isChecked gives the state the user just chose.
        if (mCbSelectAll.isChecked()) {
            adapter.selectAll();
        } else {
            adapter.clearSelection();
        }
    }

    @OnClick(R.id.tv_add_to_playlist)
    void addToPlaylist() {
        List<String> songIds = new ArrayList<>();
        for (Song song : adapter.selectedItems) {
            songIds.add(song.id);
        }
        AddToPlaylistActivity.start(this, songIds);
    }

    @OnClick(R.id.tv_add_to_queue)
    void addToQueue() {
        // Both lists are read again for each song and only extended when contains fails, so songs
        // already queued are skipped. For example, a queue [A, B] with current index 1 and a
        // selection [B, C] becomes [A, B, C], with the index still 1. The toast shows in every
        // case.
        for (Song song : adapter.selectedItems) {
            List<Song> playQueue = PlayQueue.getSongs();
            if (!playQueue.contains(song)) {
                playQueue.add(song);
                PlayQueue.setSongs(playQueue, PlayQueue.getCurrentIndex());
            }
            List<Song> queue = SongListUtils.getSongs();
            if (!queue.contains(song)) {
                queue.add(song);
                SongListUtils.setSongs(queue);
            }
        }
        Toast.makeText(this, R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tv_delete)
    void deleteSongs() {
        // A copy, so selection changes after this point do not alter the list the dialog acts on.
        List<Song> songs = new ArrayList<>(adapter.selectedItems);
        if (adapter.playlist != null) {
            ConfirmDeleteSongDialog.showFromPlaylist(this, adapter.playlist, songs, null);
        } else {
            ConfirmDeleteSongDialog.show(this, songs, null);
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        super.onBackPressed();
    }
}
