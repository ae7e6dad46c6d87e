package com;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Hears that a native ad has loaded; the places that show one override onNativeAdLoaded.
 */
public class NativeAdCallback {
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
    }
}
