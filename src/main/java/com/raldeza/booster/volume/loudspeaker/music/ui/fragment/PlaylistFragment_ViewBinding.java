/*
 * Looks up the header layout and playlist RecyclerView in the root view and stores them in the
 * target PlaylistFragment's fields, then wires five clickable views to the fragment's open and
 * action methods. The constructor needs the fragment's view to exist already, and it keeps a
 * reference to each clicked view so that unbind can detach the listeners later. unbind clears the
 * fragment's fields and the listeners, and it works once per instance: a second call finds target
 * already null and throws.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private PlaylistFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the other four view fields follow the
   * same pattern.
   */
  private View lastAddedView;

  private View recentlyPlayedView;

  private View mostPlayedView;

  private View multiPickView;

  private View createPlaylistView;

  /**
   * Each required lookup throws if its id is missing from source, and the description string names
   * the field or method that needed it, so the layout must contain all seven ids.
   */
  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", LinearLayout.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_last_added, "method 'openLastAdded'");
    // The local view variable is reused for every clickable, so each result is copied into its
    // field before the next lookup overwrites it.
    lastAddedView = view;
    // The click reaches doClick, which calls the fragment method and ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.openLastAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recently_played, "method 'openRecentlyPlayed'");
    recentlyPlayedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.openRecentlyPlayed();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_most_played, "method 'openMostPlayed'");
    mostPlayedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.openMostPlayed();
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
    view = Utils.findRequiredView(source, R.id.iv_create_playlist, "method 'createPlaylist'");
    createPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.createPlaylist();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above, so each listener
    // is detached only once.
    this.target = null;

    target.mLayoutHeader = null;
    target.mRvPlaylist = null;

    // Removing each listener releases the anonymous class, which holds the fragment, before the
    // view field itself is dropped.
    lastAddedView.setOnClickListener(null);
    lastAddedView = null;
    recentlyPlayedView.setOnClickListener(null);
    recentlyPlayedView = null;
    mostPlayedView.setOnClickListener(null);
    mostPlayedView = null;
    multiPickView.setOnClickListener(null);
    multiPickView = null;
    createPlaylistView.setOnClickListener(null);
    createPlaylistView = null;
  }
}
