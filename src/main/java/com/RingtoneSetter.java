package com;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.raldeza.booster.volume.loudspeaker.R;

/**
 * Makes a song the phone's ringtone. Writing system settings needs the user's grant
 * (WRITE_SETTINGS): without it the settings screen for granting it is opened instead.
 */
public class RingtoneSetter {

    public static void setRingtone(Activity activity, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            Toast.makeText(activity, R.string.toast_allow_write_settings, Toast.LENGTH_SHORT).show();
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(activity, R.string.toast_set_ringtone_successfully, Toast.LENGTH_SHORT).show();
    }
}
