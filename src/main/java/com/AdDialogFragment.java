/*
 * Shows a two-button dialog on the theme screen: one button closes it and starts the host's
 * rewarded ad, the other only closes it.
 */
package com;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.ui.activity.ThemeChoiceActivity;

/**
 * Asks whether to watch a rewarded ad to unlock the theme picked on the theme screen.
 */
public class AdDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad_unlock, container, false);
        view.findViewById(R.id.tv_watch_ad).setOnClickListener(v -> {
            // The cast throws a ClassCastException unless the dialog is shown from
            // ThemeChoiceActivity. The host is read before dismiss() so it is taken while the
            // fragment is still attached.
            ThemeChoiceActivity activity = (ThemeChoiceActivity) getActivity();
            dismiss();
            activity.showRewardedAd();
        });
        // Cancel only closes the dialog, so the theme stays locked.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
