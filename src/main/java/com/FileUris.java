package com;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Permission checks and content URIs for files the app hands to other apps.
 */
public final class FileUris {
    private FileUris() {
    }

    /**
     * True when every permission of every given group is granted.
     */
    public static boolean hasPermissions(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A content URI for the file, served by the app's FileProvider ("<package>.file.path.share").
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
    }
}
