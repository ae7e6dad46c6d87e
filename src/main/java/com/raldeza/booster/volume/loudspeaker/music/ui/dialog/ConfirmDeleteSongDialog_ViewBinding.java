/*
 * Binds the message and delete views of ConfirmDeleteSongDialog and routes delete to confirm and
 * cancel to dismiss through debounced listeners. unbind may run once; it nulls both fields and
 * detaches both listeners.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class ConfirmDeleteSongDialog_ViewBinding implements Unbinder {
  private ConfirmDeleteSongDialog target;

  private View viewDelete;

  private View viewCancel;

  public ConfirmDeleteSongDialog_ViewBinding(final ConfirmDeleteSongDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    // tv_delete is both the confirm trigger and the mTvDelete field, whose text the dialog sets to
    // delete or remove, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'confirm'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.confirm();
      }
    });
    // The dialog's dismiss also disconnects its QueuePresenter and removes its listener, so cancel
    // releases that connection.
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
    ConfirmDeleteSongDialog target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMsg = null;
    target.mTvDelete = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
