/*
 * Wires BaseDetailActivity's detail views and clicks. The parent constructor binds the mini player
 * first. Each required view is then found by id and stored in the activity's fields, and debounced
 * listeners call playAll, multiPick or onBackPressed. The clickable views are kept so that unbind
 * can detach their listeners, null the fields, and then pass on to the parent's unbind. A
 * findRequired call throws when the layout lacks the id, and its message names the field or
 * method.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

/**
 * Binds the detail views and clicks of BaseDetailActivity on top of the mini player bindings.
 */
public class BaseDetailActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  private BaseDetailActivity target;

  private View viewSongCount;

  private View viewPlayAll;

  private View viewMultiPick;

  private View viewBack;

  public BaseDetailActivity_ViewBinding(final BaseDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mIvThumbCover = Utils.findRequiredViewAsType(source, R.id.iv_thumb_cover, "field 'mIvThumbCover'", ImageView.class);
    target.mIvThumbBg = Utils.findRequiredViewAsType(source, R.id.iv_thumb_bg, "field 'mIvThumbBg'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    // tv_song_count is both a field and a click target. It is looked up once and then cast, so the
    // same view gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
    target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
    viewSongCount = view;
    // Tapping the song count also plays all, just as tv_play_all does below. The debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.playAll();
      }
    });
    target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAll'");
    viewPlayAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.playAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'multiPick'");
    viewMultiPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.multiPick();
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
    BaseDetailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvThumb = null;
    target.mIvThumbCover = null;
    target.mIvThumbBg = null;
    target.mTvToolbarTitle = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvSongCount = null;
    target.mRvSong = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners, which refer to target.
    viewSongCount.setOnClickListener(null);
    viewSongCount = null;
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;
    viewMultiPick.setOnClickListener(null);
    viewMultiPick = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The parent unbind runs last and clears the mini player bindings.
    super.unbind();
  }
}
