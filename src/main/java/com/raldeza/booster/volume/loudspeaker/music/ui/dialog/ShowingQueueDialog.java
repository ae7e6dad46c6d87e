/*
 * Shows the play queue in a bottom sheet with two panels that swap in place. In the first, a tap
 * plays a song and a remove icon drops it; in the second, songs are multi-selected and removed
 * together, or reordered by dragging. The manage adapter is built from the queue adapter's data
 * list. Every edit is written to SongListUtils and PlayQueue, the queue adapter then reloads from
 * SongListUtils.getSongs(), and its size listener hands the new data to the manage adapter. A
 * QueuePresenter, connected in onStart, reports playback state and metadata through the Listener
 * methods. The mode label is rebuilt from PlayQueue.getPlayMode() plus the queue size when the
 * mode event arrives or songs are removed.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Song;
import com.PlayQueue;
import com.SongListUtils;
import com.BaseBottomSheetFragment;
import com.DeviceInfo;
import com.QueuePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerManageShowingQueueAdapter;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerShowingQueueAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ShowingQueueDialog extends BaseBottomSheetFragment implements QueuePresenter.Listener {
  @BindView(R.id.layout_queue) LinearLayout mLayoutQueue;
  @BindView(R.id.iv_mode) ImageView mIvMode;
  @BindView(R.id.tv_mode) TextView mTvMode;
  @BindView(R.id.rv_queue) RecyclerView mRvQueue;
  @BindView(R.id.layout_manage) LinearLayout mLayoutManage;
  @BindView(R.id.btn_select_all) ToggleButton mBtnSelectAll;
  @BindView(R.id.rv_manage_song) RecyclerView mRvManageSong;
  @BindView(R.id.tv_remove) TextView mTvRemove;
  private Unbinder unbinder;
  private QueuePresenter presenter;
  private RecyclerShowingQueueAdapter queueAdapter;
  RecyclerManageShowingQueueAdapter manageAdapter;
  private LinearLayoutManager queueLayoutManager;
  private LinearLayoutManager manageLayoutManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Views must be bound before any field below is touched; the Unbinder kept here is released in
    // onDestroyView.
    View view = inflater.inflate(R.layout.dialog_showing_queue, container, false);
    unbinder = ButterKnife.bind(this, view);

    // queue
    queueLayoutManager = new LinearLayoutManager(getContext());
    mRvQueue.setLayoutManager(queueLayoutManager);
    queueAdapter = new RecyclerShowingQueueAdapter(SongListUtils.getSongs());
    queueAdapter.bindToRecyclerView(mRvQueue);
    queueAdapter.setOnItemClickListener(this::playSongAt);
    queueAdapter.setOnItemChildClickListener(this::onRemoveItemClick);
    queueAdapter.setSizeListener(this::onQueueSizeChanged);
    // auto scroll to current play song
    Song currentSong = PlayQueue.getCurrentSong();
    if (currentSong != null) {
      // Scrolls so the playing song sits three rows below the top when possible: index 10 gives
      // position 7, index 2 gives 0, and a song not in the list (indexOf -1) also gives 0.
      int targetPosition = Math.max(queueAdapter.getData().indexOf(currentSong) - 3, 0);
      queueLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
    }
    // The queue list is fixed at 80% of the screen height, e.g. 1600 px on a 2000 px screen,
    // inside a window sized to 90% in onStart.
    mRvQueue.getLayoutParams().height = (int) (DeviceInfo.getScreenHeight(getContext()) * 0.8f);

    // manage
    manageLayoutManager = new LinearLayoutManager(getContext());
    mRvManageSong.setLayoutManager(manageLayoutManager);
    manageAdapter = new RecyclerManageShowingQueueAdapter(queueAdapter.getData());
    manageAdapter.bindToRecyclerView(mRvManageSong);
    manageAdapter.setSelectListener(this::updateRemoveButton);
    // The callback is given the manage adapter so drags reorder that adapter's data; attaching the
    // helper to the manage list limits dragging to that panel.
    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(manageAdapter);
    final ItemTouchHelper dragHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
    dragHelper.attachToRecyclerView(mRvManageSong);
    // Drags start from each row's iv_sort_order view; the false argument keeps a long press from
    // starting a drag.
    manageAdapter.enableDragItem(dragHelper, R.id.iv_sort_order, false);
    manageAdapter.setOnItemDragListener(new OnItemDragListener() {

      @Override public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // Writes the new order only when the drag is released, not on each move, together with the
        // song that is currently playing.
        SongListUtils.setQueue(manageAdapter.getData(), PlayQueue.getCurrentSong());
        // The queue list shares the reordered data, so it is redrawn in the new order.
        queueAdapter.notifyDataSetChanged();
      }

      @Override public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        // Vibrates on each step the dragged row moves; FLAG_IGNORE_GLOBAL_SETTING makes it fire
        // even when the system haptic setting is off.
        source.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
      }

      @Override public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

      }
    });

    // Must come after the adapter setup, since the label includes queueAdapter's item count.
    refreshPlayMode();

    // The presenter is only created here; it connects in onStart and resumes in onResume, and
    // onDestroyView removes this listener from it.
    presenter = new QueuePresenter(getActivity());
    presenter.addListener(this);

    // Passing this as the lifecycle owner stops delivery of CHANGE_PLAY_MODE events once the
    // fragment's lifecycle is destroyed.
    LiveEventBus.get("CHANGE_PLAY_MODE", Void.class).observe(this, this::onPlayModeChanged);
    return view;
  }

  @Override public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Clears the sheet container's own background so it draws no color behind the dialog layout.
      View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
      if (bottomSheet != null) {
        bottomSheet.setBackgroundResource(android.R.color.transparent);
      }
      Window window = dialog.getWindow();
      if (window != null) {
        // Window height is 90% of the screen, e.g. 1800 px on a 2000 px screen; setting the peek
        // height to the same value makes the collapsed sheet already show that full height.
        int targetHeight = (int) (DeviceInfo.getScreenHeight(getContext()) * 0.9f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight);
        window.setGravity(Gravity.BOTTOM);
        View view = window.findViewById(R.id.design_bottom_sheet);
        if (view != null) {
          BottomSheetBehavior.from(view).setPeekHeight(targetHeight);
        }
      }
    }
    // Runs on every start, so returning after a stop connects the presenter again.
    if (presenter != null) {
      presenter.connect();
    }
  }

  @Override
  @OnClick(R.id.iv_close) public void dismiss() {
    super.dismiss();
  }

  /**
   * The label is not touched here; onPlayModeChanged redraws it when a CHANGE_PLAY_MODE event
   * arrives.
   */
  @OnClick({R.id.iv_mode, R.id.tv_mode}) void changePlayMode() {
    PlayQueue.switchPlayMode();
  }

  @OnClick({R.id.btn_done, R.id.iv_multi_pick}) void toggleLayout() {
    // Flips visibility by arithmetic on VISIBLE (0) and INVISIBLE (4): 4 - 0 gives 4 and 4 - 4
    // gives 0. Each layout must therefore only ever be VISIBLE or INVISIBLE, since GONE (8) would
    // yield -4.
    mLayoutQueue.setVisibility(View.INVISIBLE - mLayoutQueue.getVisibility());
    mLayoutManage.setVisibility(View.INVISIBLE - mLayoutManage.getVisibility());
    // The selection is dropped on every switch, so the manage panel always opens with nothing
    // selected.
    manageAdapter.clearSelection();
    manageLayoutManager.scrollToPositionWithOffset(queueLayoutManager.findFirstVisibleItemPosition(), 0); // keep manage list at same position
  }

  @OnClick(R.id.btn_select_all) void toggleSelectAllManageSongList() {
    // The ToggleButton has already flipped its checked state when the click reaches this method,
    // so isChecked is the new state.
    if (mBtnSelectAll.isChecked()) {
      manageAdapter.selectAll();
    } else {
      manageAdapter.clearSelection();
    }
  }

  @OnClick(R.id.tv_remove) void removeSongsFromQueue() {
    // Copies the selection before the lists change; an empty selection does nothing.
    List<Song> songs = new ArrayList<>(manageAdapter.selectedItems);
    if (!songs.isEmpty()) {
      // Removes from the stored song list, then from PlayQueue, then reloads the adapter from the
      // stored list. It then sends the custom action ACTION_REPREPARE_MEDIA through the transport
      // controls and refreshes the label so its count matches.
      SongListUtils.removeSongs(songs);
      PlayQueue.removeSongs(songs);
      queueAdapter.setNewData(SongListUtils.getSongs());
      presenter.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
      refreshPlayMode();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.resume();
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Views are released here, and the presenter drops this listener so later playback callbacks
    // stop reaching the fragment.
    unbinder.unbind();
    if (presenter != null) {
      presenter.removeListener(this);
    }
  }

  @Override public void onPlaybackStateChanged(PlaybackStateCompat state) {
    // A null state is ignored; otherwise the playing flag is set and the whole list is redrawn so
    // every row can reflect it.
    if (state == null) {
      return;
    }
    if (queueAdapter != null) {
      queueAdapter.playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
      queueAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onMetadataChanged(MediaMetadataCompat metadata) {
    // A metadata change reloads the queue from SongListUtils.
    if (metadata == null) {
      return;
    }
    if (queueAdapter != null) {
      queueAdapter.setNewData(SongListUtils.getSongs());
    }
  }

  private void playSongAt(BaseQuickAdapter adapter, View view, int position) {
    // Sets the shown list as the queue with the tapped song passed along, then starts playback
    // through the presenter's transport controls.
    SongListUtils.setQueue(queueAdapter.getData(), queueAdapter.getItem(position));
    presenter.getTransportControls().play();
  }

  private void onRemoveItemClick(BaseQuickAdapter adapter, View view, int position) {
    // This listener receives clicks from any registered child view; only iv_remove acts, running
    // the same steps as removeSongsFromQueue for one song.
    if (view.getId() == R.id.iv_remove) {
      List<Song> toBeRemoved = Collections.singletonList(queueAdapter.getItem(position));
      SongListUtils.removeSongs(toBeRemoved);
      PlayQueue.removeSongs(toBeRemoved);
      queueAdapter.setNewData(SongListUtils.getSongs());
      presenter.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
      refreshPlayMode();
    }
  }

  private void onPlayModeChanged(Void ignored) {
    refreshPlayMode();
  }

  private void refreshPlayMode() {
    // Mode 0 is loop all, 1 shuffle and 2 loop single; any other value leaves the icon and text as
    // they were.
    switch (PlayQueue.getPlayMode()) {
      case 0:
        mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_all);
        mTvMode.setText(R.string.play_mode_loop_all);
        break;
      case 1:
        mIvMode.setImageResource(R.drawable.ic_queue_play_mode_shulffe);
        mTvMode.setText(R.string.play_mode_shuffle);
        break;
      case 2:
        mIvMode.setImageResource(R.drawable.ic_queue_play_mode_loop_single);
        mTvMode.setText(R.string.play_mode_loop_single);
        break;
    }
    // Appends the queue size after two spaces, e.g. the loop-all string followed by "  (12)" for
    // 12 songs.
    mTvMode.setText(String.format(Locale.US, "%s  (%d)", mTvMode.getText(), queueAdapter.getData().size()));
  }

  /**
   * When the queue is empty the sheet closes. Either way, the manage list is reset to the queue
   * adapter's current data.
   */
  private void onQueueSizeChanged(int size, boolean isEmpty) {
    if (isEmpty) {
      dismiss();
    }
    if (manageAdapter != null) {
      manageAdapter.setNewData(queueAdapter.getData());
    }
  }

  /**
   * Three selected songs give the remove string followed by " (3)" and an enabled button; zero
   * gives the bare string and a disabled button.
   */
  private void updateRemoveButton(int itemCount, boolean allSelected) {
    boolean enabled;
    if (itemCount > 0) {
      mTvRemove.setText(String.format(Locale.US, "%s (%d)", getString(R.string.remove), itemCount));
      enabled = true;
    } else {
      mTvRemove.setText(R.string.remove);
      enabled = false;
    }
    mTvRemove.setEnabled(enabled);
    // setChecked fires no click listener, so syncing the toggle here does not call
    // toggleSelectAllManageSongList again.
    mBtnSelectAll.setChecked(allSelected);
  }
}
