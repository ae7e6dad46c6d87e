package com;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Hears that a rewarded ad has loaded and can be shown.
 */
public abstract class RewardedAdReadyCallback {
    public abstract void onLoaded(RewardedAd ad);
}
