package com;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Hears an interstitial's load and its close.
 */
public abstract class AdLoadListener {
    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public void onAdClosed() {
    }
}
