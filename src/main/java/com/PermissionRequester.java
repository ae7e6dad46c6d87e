package com;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.StoragePermissionDialog;

/**
 * Asks for the storage group. Without it, the music permission dialog explains why first; its
 * allow button starts the system request. A permanent refusal opens the app's settings screen
 * (request code 1000, answered in the activity's onActivityResult); any other refusal reports
 * onDenied.
 */
public final class PermissionRequester {
    public static final int REQUEST_SETTINGS = 1000;
    private static final String TAG = "PermissionRequester";

    private PermissionRequester() {
    }

    public static void request(FragmentActivity activity, PermissionCallback callback) {
        if (FileUris.hasPermissions(activity, Permissions.Group.STORAGE)) {
            callback.onGranted();
            return;
        }
        StoragePermissionDialog.show(activity, new com.PermissionCallback() {
            @Override
            public void onAllowed() {
                RequestFragment fragment = new RequestFragment();
                fragment.callback = callback;
                activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        });
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * A view-less fragment that makes the system request and receives its answer.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated without its caller: nobody waits for the answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(Permissions.Group.STORAGE, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            FragmentActivity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            boolean granted = grantResults.length > 0;
            // An empty answer means the request was cancelled: that counts as a plain refusal.
            boolean askAgain = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    askAgain |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (granted) {
                callback.onGranted();
            } else if (askAgain) {
                callback.onDenied();
            } else {
                // "Don't ask again": only the settings screen can grant it now.
                activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_SETTINGS);
            }
        }
    }
}
