/*
 * Wires ShowingQueueDialog's view fields and click handlers to the views under a layout root, and
 * undoes all of it in unbind. ButterKnife.bind(this, view) in the dialog builds this object and
 * returns it as the Unbinder that onDestroyView calls. Each view that gets a listener is also kept
 * in a field here so unbind can detach that listener. The target is held only so its fields can be
 * cleared.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class ShowingQueueDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ShowingQueueDialog target;

  private View ivModeView;
  private View tvModeView;
  private View btnSelectAllView;
  private View tvRemoveView;
  private View btnDoneView;
  private View ivMultiPickView;
  private View ivCloseView;

  public ShowingQueueDialog_ViewBinding(final ShowingQueueDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted description if the id is
    // missing or of the wrong type, so a layout lacking any of these views fails at bind time.
    target.mLayoutQueue = Utils.findRequiredViewAsType(source, R.id.layout_queue, "field 'mLayoutQueue'", LinearLayout.class);
    // A view that is both a field and a click target is found once, then cast to its field type,
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'changePlayMode'");
    target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    this.ivModeView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run a posted reset,
    // so a rapid double tap calls the handler once. The flag is shared by all such listeners, so
    // two different buttons cannot both fire in that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.changePlayMode();
      }
    });
    // The mode text calls the same changePlayMode as the icon, so tapping either one switches the
    // mode.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changePlayMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    this.tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.changePlayMode();
      }
    });
    target.mRvQueue = Utils.findRequiredViewAsType(source, R.id.rv_queue, "field 'mRvQueue'", RecyclerView.class);
    target.mLayoutManage = Utils.findRequiredViewAsType(source, R.id.layout_manage, "field 'mLayoutManage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'toggleSelectAllManageSongList'");
    target.mBtnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mBtnSelectAll'", ToggleButton.class);
    this.btnSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.toggleSelectAllManageSongList();
      }
    });
    target.mRvManageSong = Utils.findRequiredViewAsType(source, R.id.rv_manage_song, "field 'mRvManageSong'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'removeSongsFromQueue'");
    target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
    this.tvRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.removeSongsFromQueue();
      }
    });
    // btn_done and iv_multi_pick have no field; both call toggleLayout, so either one swaps the
    // panels.
    this.btnDoneView = Utils.findRequiredView(source, R.id.btn_done, "method 'toggleLayout'");
    this.btnDoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.toggleLayout();
      }
    });
    this.ivMultiPickView = Utils.findRequiredView(source, R.id.iv_multi_pick, "method 'toggleLayout'");
    this.ivMultiPickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.toggleLayout();
      }
    });

    // The close view calls dismiss, which the dialog overrides only to carry this click binding.
    this.ivCloseView = Utils.findRequiredView(source, R.id.iv_close, "method 'dismiss'");
    this.ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.dismiss();
      }
    });
  }


  @Override
  public void unbind() {
    // Calling unbind twice throws instead of failing on null references.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // The dialog's view references are dropped first. Then each listener is cleared before its
    // held view is released, so a late click cannot reach the dialog.
    target.mLayoutQueue = null;
    target.mIvMode = null;
    target.mTvMode = null;
    target.mRvQueue = null;
    target.mLayoutManage = null;
    target.mBtnSelectAll = null;
    target.mRvManageSong = null;
    target.mTvRemove = null;

    this.ivModeView.setOnClickListener(null);
    this.ivModeView = null;
    this.tvModeView.setOnClickListener(null);
    this.tvModeView = null;
    this.btnSelectAllView.setOnClickListener(null);
    this.btnSelectAllView = null;
    this.tvRemoveView.setOnClickListener(null);
    this.tvRemoveView = null;
    this.btnDoneView.setOnClickListener(null);
    this.btnDoneView = null;
    this.ivMultiPickView.setOnClickListener(null);
    this.ivMultiPickView = null;
    this.ivCloseView.setOnClickListener(null);
    this.ivCloseView = null;

    this.target = null;
  }
}
