/*
 * Shows the storage version of the music permission prompt, with the storage icon and message
 * passed to MusicPermissionDialog.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.content.Context;

import com.PermissionCallback;
import com.raldeza.booster.volume.loudspeaker.R;

/**
 * The music permission prompt for the storage group, shown before the system request.
 */
public class StoragePermissionDialog extends MusicPermissionDialog {

    /**
     * Private, so dialogs are only made and shown through show.
     */
    private StoragePermissionDialog(Builder builder, PermissionCallback callback) {
        super(builder, R.drawable.ic_permission_storage, R.string.permission_storage_message, callback);
    }

    public static StoragePermissionDialog show(Context context, PermissionCallback callback) {
        // createDialog builds the Builder from the context and callback. The same callback also
        // goes to the parent constructor.
        StoragePermissionDialog dialog = new StoragePermissionDialog(createDialog(context, callback), callback);
        dialog.show();
        return dialog;
    }
}
