/*
 * Connects PlayingCardActivity to its inflated layout. The constructor looks up each view by id,
 * stores it in the activity's fields and wires click listeners that call the activity's handlers,
 * and unbind reverses all of it. The eight clickable views are also kept in fields of this binder
 * so that unbind can detach their listeners after the activity's fields are cleared. A binder can
 * be unbound only once; a second unbind throws.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.MediaSeekBar;

public class PlayingCardActivity_ViewBinding implements Unbinder {

  /**
   * The bound activity; unbind sets it to null, which marks the binding as cleared.
   */
  private PlayingCardActivity target;

  private View playButton;

  private View modeButton;

  private View favoriteButton;

  private View previousButton;

  private View nextButton;

  private View addToPlaylistButton;

  private View queueButton;

  private View backButton;

  public PlayingCardActivity_ViewBinding(PlayingCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, and
    // the quoted text names the field in that error.
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", MediaSeekBar.class);
    target.mTvCurrentPos = Utils.findRequiredViewAsType(source, R.id.tv_current_pos, "field 'mTvCurrentPos'", TextView.class);
    target.mTvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'mTvTotalDuration'", TextView.class);
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mTvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mTvArtist'", TextView.class);
    // A view that is both a field and a click target is found once, then cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'togglePlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playButton = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a quick
    // double tap does not toggle play twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.togglePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'changePlayMode'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    modeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changePlayMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mIvFavorite' and method 'toggleFavorite'");
    target.mIvFavorite = Utils.castView(view, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
    favoriteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toggleFavorite();
      }
    });
    // Previous, next, add-to-playlist, queue and back are click-only: each gets a listener but no
    // field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_previous, "method 'playPrevious'");
    previousButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'playNext'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.playNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_to_playlist, "method 'addToPlaylist'");
    addToPlaylistButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addToPlaylist();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_queue, "method 'showQueue'");
    queueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showQueue();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBackButton'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    PlayingCardActivity target = this.target;
    // Guards against a second unbind, because the references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so the views are no longer reachable through it after
    // unbinding.
    target.mIvThumb = null;
    target.mSbProgress = null;
    target.mTvCurrentPos = null;
    target.mTvTotalDuration = null;
    target.mTvSongName = null;
    target.mTvArtist = null;
    target.mIvPlay = null;
    target.mIvMode = null;
    target.mIvFavorite = null;

    // Detaches each listener before dropping the view, so a view that outlives the binding no
    // longer calls into the activity.
    playButton.setOnClickListener(null);
    playButton = null;
    modeButton.setOnClickListener(null);
    modeButton = null;
    favoriteButton.setOnClickListener(null);
    favoriteButton = null;
    previousButton.setOnClickListener(null);
    previousButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    addToPlaylistButton.setOnClickListener(null);
    addToPlaylistButton = null;
    queueButton.setOnClickListener(null);
    queueButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
