/*
 * Builds one ongoing notification on the "boost" channel and posts it under the fixed id 1, so
 * each call to show replaces the previous one. On Android O and later, build creates the channel
 * the first time it is needed and names it with the title passed at that moment. A tap intent is
 * added only when the package has a launch activity.
 */
package com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.raldeza.booster.volume.loudspeaker.R;

/**
 * The app's single status notification (the boost level). Tapping it opens the app.
 */
public class NotificationHelper {
	public static final String CHANNEL_ID = "boost";
	public static final int NOTIFICATION_ID = 1;

	public static Notification build(Context context, String title, String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The existence check stops later calls from renaming the channel to each new title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setOngoing(true);
		if (launch != null) {
			// Without a launch intent the notification has no tap action.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		return builder.build();
	}

	public static void show(Context context, String title, String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, build(context, title, text));
	}
}
