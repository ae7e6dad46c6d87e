/*
 * Binds ThemeChoiceActivity's views: the constructor looks up each required view in source by id,
 * casts it to its field's type and stores it on the target. The back icon and the loading overlay
 * also get debouncing click listeners that forward to onViewClicked, and both views are kept in
 * fields so unbind can detach those listeners. unbind clears every bound field and may run once; a
 * second call throws IllegalStateException.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class ThemeChoiceActivity_ViewBinding implements Unbinder {
  private ThemeChoiceActivity target;

  private View viewIvBack;

  private View viewLlShaper;

  public ThemeChoiceActivity_ViewBinding(final ThemeChoiceActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the error Utils raises when the view
    // is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click arriving right after another, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlToobar = Utils.findRequiredViewAsType(source, R.id.rl_toobar, "field 'mRlToobar'", LinearLayout.class);
    target.mRvSkin = Utils.findRequiredViewAsType(source, R.id.rv_skin, "field 'mRvSkin'", RecyclerView.class);
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_shaper, "field 'mLlShaper' and method 'onViewClicked'");
    target.mLlShaper = Utils.castView(view, R.id.ll_shaper, "field 'mLlShaper'", LinearLayout.class);
    viewLlShaper = view;
    // The overlay's clicks reach the same handler as the back icon; the handler tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeChoiceActivity target = this.target;
    // A null target means unbind already ran; the field is cleared before the views so a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRlToobar = null;
    target.mRvSkin = null;
    target.mProgressLoading = null;
    target.mLlShaper = null;

    // The listeners are removed from the kept views, not the target's fields, which are already
    // null by now.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlShaper.setOnClickListener(null);
    viewLlShaper = null;
  }
}
