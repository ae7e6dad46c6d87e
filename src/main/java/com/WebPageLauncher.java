package com;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Opens a page (also file:///android_asset/ pages, which a browser cannot read) in a full-screen
 * WebView inside the app; Back closes it.
 */
public class WebPageLauncher {
	public static void open(Context context, String url) {
		WebView webView = new WebView(context);
		webView.loadUrl(url);
		Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar);
		dialog.setContentView(webView);
		dialog.show();
	}
}
