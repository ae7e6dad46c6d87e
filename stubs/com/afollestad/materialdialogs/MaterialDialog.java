// Stands in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core 0.9), the
// two-button dialog builder behind MainActivity's "permission denied for good" dialog. Maven Central
// serves that library, but not the pre-AndroidX support libraries it is built on, so it cannot be
// used here. Only the members the app calls, over a plain AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Unlike material-dialogs, where MaterialDialog extends Dialog, this class only wraps an
 * AlertDialog and exposes just show and dismiss of it.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A button's callback. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(int textRes) {
            content = context.getText(textRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog build() {
            AlertDialog alert = new AlertDialog.Builder(context).setMessage(content).create();
            MaterialDialog result = new MaterialDialog(alert);
            if (positiveText != null) {
                alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                    if (onPositive != null) onPositive.onClick(result, DialogAction.POSITIVE);
                });
            }
            if (negativeText != null) {
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, which) -> {
                    if (onNegative != null) onNegative.onClick(result, DialogAction.NEGATIVE);
                });
            }
            alert.setOnShowListener(d -> {
                Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Here a color of 0 counts as unset and leaves the button's default color. In
                // material-dialogs, positiveColor and negativeColor apply any color int, so 0
                // would give transparent text.
                if (positive != null && positiveColor != 0) positive.setTextColor(positiveColor);
                if (negative != null && negativeColor != 0) negative.setTextColor(negativeColor);
            });
            return result;
        }
    }
}
