// Stands in for the two-button dialog builder library (MaterialDialog-like, not served by a
// registry) behind MainActivity's "permission denied for good" dialog, under the names the caller
// uses: pl is the dialog, pl.a its builder, pl.i a button callback. The caller's build folded the
// content text and the negative-button text into the no-argument b() and c().
package com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.raldeza.booster.volume.loudspeaker.R;

public class pl {
    private final AlertDialog dialog;

    pl(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A button callback. */
    public interface i {
        void a(pl dialog);
    }

    /** The builder. */
    public static class a {
        private final Context context;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private i onPositive;
        private i onNegative;

        public a(Context context) {
            this.context = context;
        }

        /** Content text. */
        public a b() {
            content = context.getText(R.string.permission_denied_content);
            return this;
        }

        /** Positive button text. */
        public a c(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        /** Positive button colour. */
        public a a(int color) {
            positiveColor = color;
            return this;
        }

        /** Negative button colour. */
        public a b(int color) {
            negativeColor = color;
            return this;
        }

        /** Negative button text. */
        public a c() {
            negativeText = context.getText(R.string.permission_denied_cancel);
            return this;
        }

        /** Negative button callback. */
        public a a(i callback) {
            onNegative = callback;
            return this;
        }

        /** Positive button callback. */
        public a b(i callback) {
            onPositive = callback;
            return this;
        }

        /** Builds the dialog. */
        public pl f() {
            AlertDialog alert = new AlertDialog.Builder(context).setMessage(content).create();
            pl result = new pl(alert);
            if (positiveText != null) {
                alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                    if (onPositive != null) onPositive.a(result);
                });
            }
            if (negativeText != null) {
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, which) -> {
                    if (onNegative != null) onNegative.a(result);
                });
            }
            alert.setOnShowListener(d -> {
                Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (positive != null && positiveColor != 0) positive.setTextColor(positiveColor);
                if (negative != null && negativeColor != 0) negative.setTextColor(negativeColor);
            });
            return result;
        }
    }
}
