/*
 * Holds the ad unit id strings that the app's ad loads read. The three native places share one
 * value and both interstitial places share another, so changing one constant moves only that place
 * to a new unit.
 */
package com;

/**
 * Ad unit ids of the app's ad places.
 */
public final class AdConfig {
    public static final String MAIN_NATIVE = "ca-app-pub-3940256099942544/2247696110";
    public static final String songNativeAd = "ca-app-pub-3940256099942544/2247696110";
    public static final String NATIVE_PLAYLIST = "ca-app-pub-3940256099942544/2247696110";
    public static final String interstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String secondInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String rewardedAdId = "ca-app-pub-3940256099942544/5224354917";
}
