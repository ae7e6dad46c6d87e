// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd (play-services-ads 19.x). With no ad
// inventory no instance is ever delivered; the type is what the app's callbacks and views name.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
