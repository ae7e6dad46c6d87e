/*
 * Asks the user, in a bottom sheet, where to open music: the built-in MusicActivity, any app that
 * handles the system music player intent, or cancel. Each choice is logged with EventTracker under
 * "open_with", and the sheet is then dismissed. The views are bound with ButterKnife in
 * onCreateView and unbound in onDestroyView.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.BaseBottomSheetFragment;
import com.EventTracker;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.ui.activity.MainActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;

/**
 * Bottom sheet that asks whether to open music in the built-in player or another app. Every choice
 * that opens a player ends in MainActivity.markPlayerChosen().
 */
public class ChoosePlayerDialog extends BaseBottomSheetFragment {

  /**
   * Returned by ButterKnife.bind in onCreateView; onDestroyView uses it to clear the click
   * listeners.
   */
  private Unbinder unbinder;

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_choose_player, container, false);
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  public final void show(FragmentActivity activity) {
    // Adds the sheet with a null tag through the activity's support fragment manager.
    show(activity.getSupportFragmentManager(), null);
  }

  @OnClick({R.id.tv_other_player, R.id.tv_buildin_player})
  void choosePlayer(View v) {
    // One handler serves both player views, which are told apart by the clicked view's id.
    switch (v.getId()) {
      case R.id.tv_buildin_player:
        startActivity(new Intent(getContext(), MusicActivity.class));
        EventTracker.logEvent(getContext(), "open_with", "build_in_player");
        break;
      case R.id.tv_other_player:
        try {
          // INTENT_ACTION_MUSIC_PLAYER may have no handler. Then the sheet stays open and nothing
          // is tracked or marked, so the built-in player can still be picked.
          startActivity(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
        EventTracker.logEvent(getContext(), "open_with", "other_player");
        break;
    }
    MainActivity.markPlayerChosen();
    dismiss();
  }

  @OnClick(R.id.tv_cancel)
  void clickCancel() {
    EventTracker.logEvent(getContext(), "open_with", "cancel");
    dismiss();
  }

  @Override
  public final void onStart() {
    super.onStart();
    if (getDialog() != null) {
      // design_bottom_sheet is the Material bottom sheet container; clearing its background leaves
      // only the inflated layout's own background visible.
      View view = getDialog().findViewById(R.id.design_bottom_sheet);
      if (view != null) {
        view.setBackgroundResource(android.R.color.transparent);
      }
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Each onCreateView makes a new binding, so each onDestroyView releases that binding's
    // listeners.
    unbinder.unbind();
  }
}
