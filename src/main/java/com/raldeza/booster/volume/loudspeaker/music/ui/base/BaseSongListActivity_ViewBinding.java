/*
 * Extends the mini player binding with the song list views of BaseSongListActivity. The
 * constructor calls the parent first, so the mini player views are bound before the list views.
 * unbind clears this class's fields and listeners and then delegates to the parent's unbind. Two
 * views reach play all: the count label and the play-all text. The multi pick and back icons call
 * multiPick and onBackPressed.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class BaseSongListActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  /**
   * Kept apart from the parent's target and typed as the subclass, so its list fields can be
   * assigned and cleared.
   */
  private BaseSongListActivity target;

  private View viewSongCount;

  private View viewPlayAll;

  private View viewMultiPick;

  private View viewBack;

  public BaseSongListActivity_ViewBinding(final BaseSongListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutPlayAll = Utils.findRequiredViewAsType(source, R.id.layout_play_all, "field 'mLayoutPlayAll'", ViewGroup.class);
    // This view is both the mTvSongCount field and a play-all trigger, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
    target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
    viewSongCount = view;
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
    BaseSongListActivity target = this.target;
    // A repeated unbind stops here, before the parent's own check runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLayoutPlayAll = null;
    target.mTvSongCount = null;
    target.mRvSong = null;

    viewSongCount.setOnClickListener(null);
    viewSongCount = null;
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;
    viewMultiPick.setOnClickListener(null);
    viewMultiPick = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Called last, so the parent's mini player fields and listeners are cleared after this
    // class's.
    super.unbind();
  }
}
