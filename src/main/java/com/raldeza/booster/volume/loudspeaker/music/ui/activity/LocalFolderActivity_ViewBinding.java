/*
 * Connects LocalFolderActivity's annotated view fields and click handlers to views found under a
 * given root, and undoes that on unbind. The constructor looks up each required id, casts it to
 * the field's type and assigns it into the activity. Clickable ids get debouncing listeners that
 * call the matching activity method. Views carrying listeners are also kept here so unbind can
 * detach them, and unbind may run only once.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity_ViewBinding;

public class LocalFolderActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, and its null value marks the bindings as cleared.
   */
  private LocalFolderActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners.
   */
  private View viewSongCount;

  private View viewScan;

  private View viewPlayAll;

  private View viewMultiPick;

  private View viewBack;

  public LocalFolderActivity_ViewBinding(final LocalFolderActivity target, View source) {
    // The base class binds its own views first.
    super(target, source);

    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'mRvFolder'", RecyclerView.class);
    target.mLayoutSong = Utils.findRequiredViewAsType(source, R.id.layout_song, "field 'mLayoutSong'", ViewGroup.class);
    target.mLayoutPlayAll = Utils.findRequiredViewAsType(source, R.id.layout_play_all, "field 'mLayoutPlayAll'", ViewGroup.class);
    // tv_song_count is both a field and a click target, so it is looked up once, cast for the
    // field and given a listener on the same view.
    view = Utils.findRequiredView(source, R.id.tv_song_count, "field 'mTvSongCount' and method 'playAllSongs'");
    target.mTvSongCount = Utils.castView(view, R.id.tv_song_count, "field 'mTvSongCount'", TextView.class);
    viewSongCount = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both this view and tv_play_all call the same play-all method.
        target.playAllSongs();
      }
    });
    target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'openScanner'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAllSongs'");
    viewPlayAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playAllSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'multiPickSongs'");
    viewMultiPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.multiPickSongs();
      }
    });
    // The on-screen back view calls onBackPressed directly, so it behaves like system back.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    LocalFolderActivity target = this.target;
    // A second unbind throws instead of failing on the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvFolder = null;
    target.mLayoutSong = null;
    target.mLayoutPlayAll = null;
    target.mTvSongCount = null;
    target.mRvSong = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // anonymous listeners.
    viewSongCount.setOnClickListener(null);
    viewSongCount = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;
    viewMultiPick.setOnClickListener(null);
    viewMultiPick = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
