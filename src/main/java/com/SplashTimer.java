package com;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Runs on the splash screen's handler: goes on (onTimeout) as soon as the callback can proceed, and
 * gives up waiting (onFailed) MAX_WAIT_MILLIS after the start; in between it checks again every
 * CHECK_MILLIS.
 */
public final class SplashTimer implements Runnable {
    static final long MAX_WAIT_MILLIS = 3000;
    static final long CHECK_MILLIS = 250;

    private final SplashCallback callback;
    private final Handler handler;
    /** The start (a System.currentTimeMillis() value) on the handler's clock. */
    private final long startUptime;

    public SplashTimer(SplashCallback callback, long startMillis, Handler handler) {
        this.callback = callback;
        this.handler = handler;
        this.startUptime = SystemClock.uptimeMillis() - (System.currentTimeMillis() - startMillis);
    }

    @Override
    public void run() {
        if (callback.canProceed()) {
            callback.onTimeout();
        } else if (SystemClock.uptimeMillis() - startUptime >= MAX_WAIT_MILLIS) {
            callback.onFailed();
        } else {
            handler.postDelayed(this, CHECK_MILLIS);
        }
    }
}
