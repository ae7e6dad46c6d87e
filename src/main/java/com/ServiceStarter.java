package com;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts a service; on Android O and later as a foreground service, which must then call
 * startForeground.
 */
public class ServiceStarter {
	public static void start(Context context, Intent intent) {
		ContextCompat.startForegroundService(context, intent);
	}
}
