package com;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.raldeza.booster.volume.loudspeaker.VBApp;

public final class NativeAdLoader {
	
	public static void loadNativeAd(String adUnitId, NativeAdCallback nativeAdCallback) {
		
		// Native video ads start muted. These options are passed to InterstitialAdLoader together
		// with the app context.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();
		
		NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
				.build();
		
		InterstitialAdLoader.load(VBApp.getContext(), adUnitId, nativeAdOptions, nativeAdCallback);
	}
}
