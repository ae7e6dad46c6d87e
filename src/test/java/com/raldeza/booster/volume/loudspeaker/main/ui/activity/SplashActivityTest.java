/*
 * Robolectric tests of the routing from SplashActivity: a first install waits out the splash,
 * opens GuideActivity and from there MainActivity, while later starts go straight to MainActivity.
 * Flags stored in PrefStore decide the route, and the main looper's clock is advanced by hand to
 * pass the splash timer.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.PrefStore;
import com.raldeza.booster.volume.loudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstInstallWaitsOnTheSplashThenOpensTheGuideWhichLeadsToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is swallowed on the splash, so the activity keeps running.
        splash.onBackPressed();
        assertFalse("Back is ignored on the splash", splash.isFinishing());

        // 999 ms is just short of one second, and nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull("nothing opens before the timer", shadowOf(app).getNextStartedActivity());

        // No ad ever loads, so the splash gives up waiting and goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash sets both flags; the first-start flag is the one that later makes
        // MainActivity show its permission dialog.
        assertTrue(PrefStore.getBoolean(app, "is_first_install_app"));
        assertTrue(PrefStore.getBoolean(app, "is_first_start_app"));

        // The guide is built from the very intent the splash started.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.tv_guide_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartsOpenMain() {
        // Setting the install flag marks this run as a later start.
        PrefStore.putBoolean(app, "is_first_install_app", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds covers both the splash timer and the wait for an ad that never loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
