package com;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Event log of the app. No analytics service is linked, so every event is written to the log.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void trackResume(Activity activity) {
        Log.i(TAG, "resume: " + activity.getClass().getSimpleName());
    }

    public static void trackPause(Activity activity) {
        Log.i(TAG, "pause: " + activity.getClass().getSimpleName());
    }
}
