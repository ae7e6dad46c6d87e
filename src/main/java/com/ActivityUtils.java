package com;

import android.app.Activity;

/**
 * Activity state checks.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * True while the activity may still touch its views: not finishing and not destroyed.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
