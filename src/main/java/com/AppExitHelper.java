package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;

/**
 * Start and end of the app: whether the start-up ad is ready, the enter promote shown when the
 * main screen opens, and leaving the app.
 */
public final class AppExitHelper {

    /** True once the first interstitial has loaded; the splash waits for it a little while. */
    public static boolean isReady() {
        return VBApp.firstInterstitialAd != null && VBApp.firstInterstitialAd.isLoaded();
    }

    /** Shows the next enter promote, if there is one, with a button to its store page. */
    public static void check(Activity activity) {
        PromoteContent promote = PromoteDisplayer.getPromoteDisplay(activity, null, null);
        if (promote == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(promote.title)
                .setMessage(promote.des)
                .setIcon(new BitmapDrawable(activity.getResources(), promote.bitmap))
                .setPositiveButton(R.string.promote_install, (dialog, which) -> PromoteDisplayer.openMarket(activity, promote.pkg))
                .setNegativeButton(R.string.promote_later, null)
                .show();
    }

    /** Closes every screen of the app. */
    public static void finishApp(Activity activity) {
        activity.finishAffinity();
    }
}
