/*
 * Three overloads of load, chosen by the callback type passed, each start one Google Mobile Ads
 * request with a default AdRequest. Native ads reach the NativeAdCallback as each one loads. An
 * interstitial reaches the listener when it loads and requests itself again after every close. A
 * rewarded ad reaches its callback once loaded. Nothing is kept between calls; each call builds
 * its own loader or ad object.
 */
package com;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads the app's ads (native, interstitial and rewarded) and hands each one over once it has
 * loaded. A failed load hands over nothing.
 */
public final class InterstitialAdLoader {

    /**
     * The method reference binds to the callback object, so a subclass's override of
     * onNativeAdLoaded receives each loaded ad.
     */
    public static void load(Context context, String adUnitId, NativeAdOptions options, NativeAdCallback callback) {
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(callback::onNativeAdLoaded)
                .withNativeAdOptions(options)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * The same InterstitialAd instance is passed to onAdLoaded after every reload, so a listener
     * can keep one reference.
     */
    public static void load(Context context, String adUnitId, AdLoadListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
                // The next show needs a fresh ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void load(Context context, String adUnitId, RewardedAdReadyCallback callback) {
        RewardedAd rewardedAd = new RewardedAd(context, adUnitId);
        // Only the success method is overridden, so a failed load calls nothing and is not
        // retried.
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                callback.onLoaded(rewardedAd);
            }
        });
    }
}
