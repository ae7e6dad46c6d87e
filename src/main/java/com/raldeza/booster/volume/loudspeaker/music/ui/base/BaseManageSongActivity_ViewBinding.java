/*
 * Wires BaseManageSongActivity's title, select-all box, song list and the three action buttons on
 * top of the mini player bindings. Each clickable view gets a debounced listener that calls the
 * matching activity method and is kept in a field. unbind uses these fields to detach the
 * listeners, then clears the activity's view fields and finally runs the parent's unbind. A
 * required view that the layout lacks makes the constructor throw with the field or method name.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

/**
 * Adds the manage-song views and actions on top of the mini player bindings.
 */
public class BaseManageSongActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  private BaseManageSongActivity target;

  private View viewSelectAll;

  private View viewAddToPlaylist;

  private View viewAddToQueue;

  private View viewDelete;

  private View viewBack;

  public BaseManageSongActivity_ViewBinding(final BaseManageSongActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // cb_select_all is both a field and a click target. One lookup serves both, and the cast
    // checks that it is a CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'mCbSelectAll' and method 'toggleSelectAll'");
    target.mCbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    viewSelectAll = view;
    // toggleSelectAll runs after the CheckBox has toggled itself, so it sees the new checked
    // state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.toggleSelectAll();
      }
    });
    target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_to_playlist, "field 'mTvAddToPlaylist' and method 'addToPlaylist'");
    target.mTvAddToPlaylist = Utils.castView(view, R.id.tv_add_to_playlist, "field 'mTvAddToPlaylist'", TextView.class);
    viewAddToPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.addToPlaylist();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_to_queue, "field 'mTvAddToQueue' and method 'addToQueue'");
    target.mTvAddToQueue = Utils.castView(view, R.id.tv_add_to_queue, "field 'mTvAddToQueue'", TextView.class);
    viewAddToQueue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.addToQueue();
      }
    });
    // The delete button serves both delete and remove. deleteSongs chooses between them from
    // adapter.playlist.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'deleteSongs'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.deleteSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    BaseManageSongActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mCbSelectAll = null;
    target.mRvSong = null;
    target.mTvAddToPlaylist = null;
    target.mTvAddToQueue = null;
    target.mTvDelete = null;

    // Detaching the listeners drops their references to the activity before the fields are
    // cleared.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewAddToPlaylist.setOnClickListener(null);
    viewAddToPlaylist = null;
    viewAddToQueue.setOnClickListener(null);
    viewAddToQueue = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The parent unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
