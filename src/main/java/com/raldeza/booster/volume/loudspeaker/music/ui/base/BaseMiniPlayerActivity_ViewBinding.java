/*
 * Wires the mini player views of a BaseMiniPlayerActivity. The constructor looks up each id under
 * the source view and stores the view in the activity's field. For the card, the play button and
 * the queue button, it also attaches a debounced click listener that calls the matching activity
 * method. The binding keeps its own references to those clickable views so unbind can detach their
 * listeners. unbind may run only once, and afterwards every bound field of the activity is null.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.MediaSeekBar;

public class BaseMiniPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private BaseMiniPlayerActivity target;

  private View viewMiniPlayer;

  private View viewPlay;

  private View viewQueue;

  public BaseMiniPlayerActivity_ViewBinding(final BaseMiniPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ViewGroup.class);
    // Utils.findRequiredView throws if the id is missing from the layout, so a layout without this
    // view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.layout_mini_player, "field 'mLayoutMiniPlayer' and method 'showPlayingCard'");
    target.mLayoutMiniPlayer = Utils.castView(view, R.id.layout_mini_player, "field 'mLayoutMiniPlayer'", ViewGroup.class);
    viewMiniPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showPlayingCard();
      }
    });
    target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_mini_play, "field 'mIvPlay' and method 'togglePlay'");
    target.mIvPlay = Utils.castView(view, R.id.iv_mini_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.togglePlay();
      }
    });
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_mini_progress, "field 'mSbProgress'", MediaSeekBar.class);
    // The queue button has no field on the activity; it is looked up only to receive the showQueue
    // click.
    view = Utils.findRequiredView(source, R.id.iv_mini_queue, "method 'showQueue'");
    viewQueue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showQueue();
      }
    });
  }

  @Override
  public void unbind() {
    BaseMiniPlayerActivity target = this.target;
    // Nulling target before clearing anything makes a second unbind fail with this message rather
    // than on the view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
    target.mLayoutMiniPlayer = null;
    target.mRvQueue = null;
    target.mIvPlay = null;
    target.mSbProgress = null;

    viewMiniPlayer.setOnClickListener(null);
    viewMiniPlayer = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewQueue.setOnClickListener(null);
    viewQueue = null;
  }
}
