/*
 * Base activity that applies a theme in onCreate, reports pause and resume to EventTracker, and
 * keeps a resumed flag that gates dialog display. The flag goes true on create, start, restore and
 * resume, and false on save-state and stop; showDialog replaces any fragment with the same tag and
 * shows the dialog only while the flag is true.
 */
package com;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class ThemedActivity extends AppCompatActivity {
    protected boolean resumed;
    public Context context;

    public final void showDialog(String tag, DialogFragment dialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment foundFragment = getSupportFragmentManager().findFragmentByTag(tag);

        // The removal sits in the same transaction that show commits, so when resumed is false
        // neither the removal nor the new dialog takes effect.
        if(null != foundFragment) {
            transaction.remove(foundFragment);
        }

        dialog.setArguments(new Bundle());

        // Only commit while the activity state has not been saved
        if(resumed) {
            dialog.show(transaction, tag);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeHelper.applyTheme(this);
        resumed = true;
        context = this;
    }

    public void onPause() {
        super.onPause();
        EventTracker.trackPause(this);
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        resumed = true;
        super.onRestoreInstanceState(bundle);
    }

    public void onResume() {
        super.onResume();
        resumed = true;
        EventTracker.trackResume(this);
    }

    public void onSaveInstanceState(Bundle bundle) {
        resumed = false;
        super.onSaveInstanceState(bundle);
    }

    public void onStart() {
        resumed = true;
        super.onStart();
    }

    public void onStop() {
        resumed = false;
        super.onStop();
    }
}
