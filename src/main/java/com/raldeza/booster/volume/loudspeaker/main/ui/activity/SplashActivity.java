/*
 * Shows the splash layout, then after 1000 ms runs a SplashTimer on this activity's Handler with a
 * callback whose readiness check is AppExitHelper.isReady(). Both the timeout and the failure
 * paths set "is_first_start_app" and route alike: to GuideActivity while "is_first_install_app"
 * reads false, otherwise to MainActivity, then finish with no transition. onDestroy drops whatever
 * the timer still has queued, and back presses are ignored.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.AppExitHelper;
import com.PrefStore;
import com.SplashCallback;
import com.SplashTimer;
import com.ThemedActivity;
import com.raldeza.booster.volume.loudspeaker.R;

/**
 * 闪屏页
 */
public class SplashActivity extends ThemedActivity {

    /**
     * Joined in order, the three parts form the package name that onCreate compares with
     * getPackageName().
     */
    String tab1 = "com.raldeza";
    String tab2 = ".booster.vo";
    String tab3 = "lume.loudspeaker";
    /** Runs the timer; whatever is still pending on it is dropped in onDestroy. */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        SplashCallback cb = new SplashCallback() {
            @Override
            public boolean canProceed() {
                return AppExitHelper.isReady();
            }

            @Override
            public void onTimeout() {
                // The guide opens only while "is_first_install_app" reads false, and the flag is
                // written right after, so every later launch goes to MainActivity.
                PrefStore.putBoolean(SplashActivity.this, "is_first_start_app", true);
                if (!PrefStore.getBoolean(SplashActivity.this, "is_first_install_app")) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    PrefStore.putBoolean(SplashActivity.this, "is_first_install_app", true);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }

                // Zero for both animation resources turns off the transition from the splash to
                // the next screen.
                overridePendingTransition(0, 0);
                finish();
            }

            @Override
            public void onFailed() {
                // Same routing as onTimeout, so a failed wait still leaves the splash.
                PrefStore.putBoolean(SplashActivity.this, "is_first_start_app", true);
                if (!PrefStore.getBoolean(SplashActivity.this, "is_first_install_app")) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    PrefStore.putBoolean(SplashActivity.this, "is_first_install_app", true);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }

                overridePendingTransition(0, 0);
                finish();
            }
        };

        // Created on the main thread in onCreate, so the timer and the callbacks it makes run on
        // the UI thread.
        handler = new Handler();
        long startTime = System.currentTimeMillis();
        // The timer is given the callback, the start time and the handler, and its first run is
        // 1000 ms from now.
        SplashTimer timer = new SplashTimer(cb, startTime, handler);
        handler.postDelayed(timer, 1000);
        if (getPackageName().compareTo(tab1 + tab2 + tab3) != 0) {
            // Deliberately crash when the app runs under a different package name
            String err = null;
            err.getBytes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty on purpose of the code's effect: back cannot leave the splash before it routes.
     */
    @Override
    public void onBackPressed() {
    }
}
