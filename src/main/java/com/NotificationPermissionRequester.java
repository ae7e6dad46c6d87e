package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.raldeza.booster.volume.loudspeaker.R;

/**
 * The boost presets report their level in a notification. This asks the user to allow the app's
 * notifications when they are off: accepting opens the app's notification settings.
 */
public final class NotificationPermissionRequester {
	private NotificationPermissionRequester() {
	}

	public static boolean isGranted(Activity activity) {
		return NotificationManagerCompat.from(activity).areNotificationsEnabled();
	}

	/** Shows the prompt; colorHex colours its accept button. Back counts as a rejection. */
	public static void request(Activity activity, String colorHex, Callback callback) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(R.string.notification_permission_content)
				.setPositiveButton(R.string.notification_permission_allow, (d, which) -> {
					openSettings(activity);
					callback.onAccepted();
				})
				.setNegativeButton(R.string.notification_permission_later, (d, which) -> callback.onRejected())
				.setOnCancelListener(d -> callback.onRejected())
				.create();
		dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorHex)));
		dialog.show();
	}

	private static void openSettings(Activity activity) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
					.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", activity.getPackageName(), null));
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	public interface Callback {
		void onAccepted();

		void onRejected();
	}
}
