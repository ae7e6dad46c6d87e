package com.raldeza.booster.volume.loudspeaker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The slot for a native ad: shows the ad's headline and body once one is set. With no ad
 * inventory none ever is, and the slot stays as the layout left it (GONE).
 */
public class NativeAdTemplateView extends FrameLayout {
	private UnifiedNativeAd nativeAd;
	private final TextView textView;

	public NativeAdTemplateView(Context context) {
		this(context, null);
	}

	public NativeAdTemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		addView(textView);
	}

	public void setNativeAd(UnifiedNativeAd nativeAd) {
		this.nativeAd = nativeAd;
		textView.setText(nativeAd.getHeadline() + "\n" + nativeAd.getBody());
	}

	public void destroyAd() {
		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
	}
}
