package com.raldeza.booster.volume.loudspeaker;

import android.content.Context;

import com.AdConfig;
import com.PromoteApplication;
import com.PromoteUtils;
import com.ThemeManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The application: loads the promote config (PromoteApplication), the stored theme, and the two
 * interstitial ads the screens show between actions.
 */
public class VBApp extends PromoteApplication {
    /** Remote config key of the promote config, also the key of the bundled config file. */
    static final String PROMOTE_CONFIG_KEY = "promote_config";
    static final String PROMOTE_CONFIG_FILE = "promote_config.dat";

    private static VBApp app;
    public static InterstitialAd firstInterstitialAd;
    private static InterstitialAd secondInterstitialAd;
    /** The callback of the interstitial on screen, told when it closes. */
    private static AdCallback showingCallback;

    /**
     * What a screen does around an interstitial: onAdShowing as it shows, onAdClosed when it
     * closes, and onAdUnavailable to go on (after the ad closes, or at once when there is none).
     */
    public interface AdCallback {
        void onAdShowing();

        void onAdUnavailable();

        void onAdClosed();
    }

    /** The application Context. */
    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        app = this;
        configKey = PROMOTE_CONFIG_KEY;
        PromoteUtils.setLocalConfigFile(PROMOTE_CONFIG_FILE);
        super.onCreate();
        ThemeManager.load(this);
        firstInterstitialAd = newInterstitialAd(AdConfig.interstitialId);
        secondInterstitialAd = newInterstitialAd(AdConfig.secondInterstitialId);
    }

    private static InterstitialAd newInterstitialAd(String adUnitId) {
        InterstitialAd ad = new InterstitialAd(app);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdCallback callback = showingCallback;
                showingCallback = null;
                if (callback != null) {
                    callback.onAdClosed();
                    callback.onAdUnavailable();
                }
                ad.loadAd(new AdRequest.Builder().build());
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public static InterstitialAd getSecondInterstitialAd() {
        return secondInterstitialAd;
    }

    public static void showInterstitial(AdCallback callback) {
        showLoadedInterstitial(callback, firstInterstitialAd);
    }

    /** Shows ad if it has loaded; otherwise the caller goes on at once. */
    public static void showLoadedInterstitial(AdCallback callback, InterstitialAd ad) {
        if (ad != null && ad.isLoaded()) {
            showingCallback = callback;
            callback.onAdShowing();
            ad.show();
        } else {
            callback.onAdUnavailable();
        }
    }
}
