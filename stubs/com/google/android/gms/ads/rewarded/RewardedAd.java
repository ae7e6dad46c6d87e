// Stand-in for the Google Mobile Ads SDK's RewardedAd (play-services-ads 19.x): no ad inventory, so a
// rewarded ad never loads, and no reward is ever earned (nothing unlocks what a reward would unlock).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NoInventory;

public final class RewardedAd {
    /** The error code the SDK reports when show() is called on an ad that has not loaded. */
    public static final int ERROR_CODE_AD_NOT_READY = 2;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        NoInventory.fail(() -> callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(ERROR_CODE_AD_NOT_READY);
    }
}
