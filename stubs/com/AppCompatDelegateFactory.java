// Stand-in for the skin library's delegate factory (the skin-aware AppCompatDelegate), which no registry here
// serves. It hands out a plain AppCompat delegate: one per activity, made on the first call and returned on
// every later call (getDelegate() is called many times during an activity's life).
package com;

import android.app.Activity;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Map;
import java.util.WeakHashMap;

public final class AppCompatDelegateFactory {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private AppCompatDelegateFactory() {
    }

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        synchronized (DELEGATES) {
            AppCompatDelegate delegate = DELEGATES.get(activity);
            if (delegate == null) {
                delegate = AppCompatDelegate.create(activity, callback);
                DELEGATES.put(activity, delegate);
            }
            return delegate;
        }
    }
}
