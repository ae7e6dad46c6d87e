/*
 * Hands the fragment manager a PermissionDialog built on the host activity, so the manager shows
 * the dialog and recreates it with the activity.
 */
package com;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.raldeza.booster.volume.loudspeaker.main.ui.dialog.PermissionDialog;

/** Hosts the startup PermissionDialog; its activity must be MainActivity. */
public class PermissionDialogFragment extends DialogFragment {
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// requireActivity throws if the fragment is not attached to an activity.
		return new PermissionDialog(requireActivity());
	}
}
