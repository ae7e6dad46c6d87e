package com;

/**
 * What the splash screen does when its timer ends: canProceed says whether the app is ready to go
 * on; onTimeout runs when it is, onFailed when the wait ran out first.
 */
public interface SplashCallback {
    boolean canProceed();

    void onTimeout();

    void onFailed();
}
