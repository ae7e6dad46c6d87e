/*
 * Binds SongFragment's count label, song list and native ad view from the root view, then wires
 * four clickable views to its methods. Both the count label and the play-all button call playAll.
 * The count label is looked up once and serves both as the mTvSongCount field and as a click
 * source. unbind clears the fragment fields and detaches every listener, and it throws if called
 * again on the same instance.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.NativeAdTemplateView;

public class SongFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SongFragment target;

  private View songCountView;

  private View playAllView;

  private View multiPickView;

  private View sortOrderView;

  public SongFragment_ViewBinding(final SongFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the description names both
    // for the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAll'");
    // castView checks that the found view really is a TextView before it is stored in the field.
    target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
    songCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.playAll();
      }
    });
    target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
    target.mNativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
    // A second view bound to the same playAll, so tapping either the label or this button starts
    // playback.
    view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAll'");
    playAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.playAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'multiPick'");
    multiPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.multiPick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sort_order, "method 'changeSortOrder'");
    sortOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.changeSortOrder();
      }
    });
  }

  @Override
  public void unbind() {
    SongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call fails at the check above and does not touch the
    // views twice.
    this.target = null;

    target.mTvSongCount = null;
    target.mRvSong = null;
    target.mNativeAdTemplateView = null;

    // Each listener is detached before its view field is dropped, since the anonymous listener
    // holds the fragment.
    songCountView.setOnClickListener(null);
    songCountView = null;
    playAllView.setOnClickListener(null);
    playAllView = null;
    multiPickView.setOnClickListener(null);
    multiPickView = null;
    sortOrderView.setOnClickListener(null);
    sortOrderView = null;
  }
}
