/*
 * Binds the message view of ConfirmDeletePlaylistDialog and routes the delete view to confirm and
 * the cancel view to dismiss, each through a debounced listener. unbind runs once: it nulls the
 * message field and detaches both listeners, and it throws if called again.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class ConfirmDeletePlaylistDialog_ViewBinding implements Unbinder {
  private ConfirmDeletePlaylistDialog target;

  private View viewDelete;

  private View viewCancel;

  public ConfirmDeletePlaylistDialog_ViewBinding(final ConfirmDeletePlaylistDialog target,
      View source) {
    this.target = target;

    View view;
    // The dialog writes its plural message into this field right after binding, so the layout must
    // contain it.
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'confirm'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.confirm();
      }
    });
    // Cancel calls dismiss directly, so nothing is saved.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'dismiss'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmDeletePlaylistDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMsg = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
