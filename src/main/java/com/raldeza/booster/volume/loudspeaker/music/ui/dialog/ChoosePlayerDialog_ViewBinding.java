/*
 * Connects the three views of ChoosePlayerDialog to its click handlers and assigns no view fields
 * on the dialog. Both player views call choosePlayer with the clicked view, which switches on its
 * id. The cancel view calls clickCancel, and unbind detaches all three listeners once.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class ChoosePlayerDialog_ViewBinding implements Unbinder {
  private ChoosePlayerDialog target;

  private View viewOtherPlayer;

  private View viewBuildinPlayer;

  private View viewCancel;

  public ChoosePlayerDialog_ViewBinding(final ChoosePlayerDialog target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is missing, so a layout that lacks a button fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.tv_other_player, "method 'choosePlayer'");
    viewOtherPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.choosePlayer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buildin_player, "method 'choosePlayer'");
    viewBuildinPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.choosePlayer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOtherPlayer.setOnClickListener(null);
    viewOtherPlayer = null;
    viewBuildinPlayer.setOnClickListener(null);
    viewBuildinPlayer = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
