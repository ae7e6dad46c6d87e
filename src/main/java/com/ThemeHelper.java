package com;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Puts the current theme's background on screens.
 */
public final class ThemeHelper {
    /** Open screens and views that took the theme; they get the new background when it changes. */
    private static final Set<Object> themed = Collections.newSetFromMap(new WeakHashMap<>());

    /** The whole window of the activity gets the theme's background. */
    public static void applyTheme(Activity activity) {
        themed.add(activity);
        activity.getWindow().setBackgroundDrawableResource(ThemeManager.getInstance().getBackground());
    }

    /** One view (the screen's root) gets the theme's background. */
    public static void applyThemeTo(Activity activity, View view) {
        if (view != null) {
            themed.add(view);
            view.setBackgroundResource(ThemeManager.getInstance().getBackground());
        }
    }

    /** Called by ThemeManager when the theme changes. */
    static void reapplyTheme() {
        for (Object target : new ArrayList<>(themed)) {
            if (target instanceof Activity) {
                applyTheme((Activity) target);
            } else {
                applyThemeTo(null, (View) target);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
