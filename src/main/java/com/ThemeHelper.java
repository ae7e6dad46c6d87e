package com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Puts the current theme's background on screens.
 */
public final class ThemeHelper {

    /** The whole window of the activity gets the theme's background. */
    public static void applyTheme(Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(ThemeManager.getInstance().getBackground());
    }

    /** One view (the screen's root) gets the theme's background. */
    public static void applyThemeTo(Activity activity, View view) {
        if (view != null) {
            view.setBackgroundResource(ThemeManager.getInstance().getBackground());
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
