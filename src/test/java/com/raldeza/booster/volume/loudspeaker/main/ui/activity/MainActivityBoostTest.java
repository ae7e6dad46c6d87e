/*
 * Exercises MainActivity's volume and boost knobs, the presets and their warnings, the volume
 * keys, the drawer rows, the theme title and the phone and tablet layouts. setUp acts as the host:
 * it hands out MusicService's media browser binder and a real BoostVolumeService's binder for
 * their components. The activity's bindings therefore reach a service the test can inspect. setUp
 * also clears the static MainActivity.boostService and resets the theme, since both are static and
 * survive between tests. Helpers send input such as drags, clicks and keys, then idle the main
 * looper so posted work and animations finish before the asserts.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import org.robolectric.RuntimeEnvironment;

import com.PrefStore;
import com.ThemeHelper;
import com.ThemeManager;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.service.BoostVolumeService;
import com.raldeza.booster.volume.loudspeaker.main.ui.dialog.WarningDialog;
import com.raldeza.booster.volume.loudspeaker.music.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Knobs, boost service, presets and warnings, volume keys, drawer, theme bits, layouts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBoostTest {
    private Application app;
    private AudioManager audio;
    /**
     * Created once per test; the test runs its start commands by hand and reads its enhancer field
     * and foreground notification.
     */
    private ServiceController<BoostVolumeService> service;
    /**
     * The music stream's maximum, the scale for every volume expectation below.
     */
    private int max;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Maps this process's uid to the app's package, so looking up the package by uid finds the
        // app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // The host's part: BaseActivity's media browser gets the real MusicService's binder, ...
        ComponentName music = new ComponentName(app, MusicService.class);
        Intent browse = new Intent("android.media.browse.MediaBrowserService").setComponent(music);
        shadowOf(app).setComponentNameAndServiceForBindService(music,
                Robolectric.buildService(MusicService.class, browse).create().get().onBind(browse));
        // ... and binding BoostVolumeService hands over the real boost service's binder.
        Intent intent = new Intent(app, BoostVolumeService.class);
        service = Robolectric.buildService(BoostVolumeService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BoostVolumeService.class), service.get().onBind(intent));
        // Without this, a service bound in an earlier test would still count as bound.
        MainActivity.boostService = null;
        // Theme 0 is the starting point; phoneLayoutShowsTitleBelowTheStatusBarAndChristmasTitle
        // switches to 3 later.
        ThemeManager.setTheme(0);
        audio = app.getSystemService(AudioManager.class);
        max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Runs the activity through create, start and resume, then runs the work those steps posted.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; 0 runs only the
     * tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Presses the knob, drags it to the given degree (clockwise from its start) and lets go. */
    private static void drag(View knob, float degree) {
        // The press lands one pixel below the centre. The move lands 40 pixels out at angle 135 +
        // degree, where 0 points right and angles grow clockwise because screen y points down.
        // Degree 0 is therefore down-left, and 180 gives 315 degrees, about 28 pixels right of the
        // centre and 28 above it.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
        double a = Math.toRadians(135 + degree);
        float x = cx + (float) Math.cos(a) * 40, y = cy + (float) Math.sin(a) * 40;
        long t = SystemClock.uptimeMillis();
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy + 1, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** The host draws frames for a while (the drawer slides while it is drawn). */
    private static void frames(MainActivity activity, int ms) {
        View decor = activity.getWindow().getDecorView();
        // One bitmap is reused for every frame, and the decor is drawn into it after each 50 ms
        // step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 50) {
            idle(50);
            decor.draw(canvas);
        }
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(700); // presets animate for 600 ms
    }

    /** The last start of BoostVolumeService (the built-in player's service is started too). */
    private Intent boostStart() {
        // Each start is recorded in order, so keeping the last match gives the newest start and
        // its current percent.
        Intent found = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (BoostVolumeService.class.getName().equals(intent.getComponent().getClassName())) found = intent;
        }
        return found;
    }

    /** The service's LoudnessEnhancer on the output mix (ShadowAudioEffect does not list session 0). */
    private LoudnessEnhancer enhancer() {
        // Read from the service's private field; it is null once boosting has stopped.
        return ReflectionHelpers.getField(service.get(), "enhancer");
    }

    private String notificationText() {
        // Only the first notification is read; presetsApplyHighlightAndWarnOnce expects it to
        // carry the boost text.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        return n.extras.getString(Notification.EXTRA_TEXT);
    }

    private static String warningText() {
        // Fails unless the latest dialog is a WarningDialog that is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WarningDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void volumeKnobSetsStreamVolumeAndResumeShowsTheRealVolume() {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        drag(activity.mInVolume, 180);
        // The volume follows degree/270 of the maximum, rounded: for a maximum of 15, 180 degrees
        // gives round(10.0) = 10.
        assertEquals(Math.round(max * 180 / 270f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(180, PrefStore.getFloat(activity, "volume_degree"), 0.5f);

        // The volume is changed from outside the app, and resume must read it back. The knob then
        // sits at 270 × (max/3)/max degrees after integer division, which is 90 for a maximum of
        // 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
        controller.pause().resume();
        assertEquals(270f * (max / 3) / max, activity.mInVolume.getDegree(), 0.01f);
    }

    @Test
    public void boostKnobStartsBindsAndDrivesTheLoudnessEnhancer() {
        MainActivity activity = start();
        // 135 of 270 degrees is half the boost range, so the start intent carries 50 percent.
        drag(activity.mInBoost, 135);
        // the boost-noise warning appears on the first touch, once ever
        assertEquals(activity.getString(R.string.warning_boost_noise_content), warningText());
        // The stored flag keeps this warning from showing again, even in a later run.
        assertTrue(PrefStore.getBoolean(activity, "warning_boost_noise_ever"));

        Intent started = boostStart();
        assertEquals(50, started.getIntExtra("notification_volume_percent", -1));
        assertNotNull(MainActivity.boostService);
        // the host runs the start command: it boosts at the stored level and shows the notification
        service.withIntent(started).startCommand(0, 1);
        // The target gain is the boost percent of 8000 millibels, LoudnessEnhancer's unit: 50
        // percent gives 4000, and the 270-degree drag below gives 8000.
        assertEquals(4000f, enhancer().getTargetGain(), 1f);
        assertTrue(enhancer().getEnabled());
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Boost: 50%", foreground.extras.getString(Notification.EXTRA_TEXT));

        // once bound, a drag sends the level through setVolumeLevel
        Dialog warning = ShadowDialog.getLatestDialog();
        drag(activity.mInBoost, 270);
        // The same dialog is still the latest, so the warning was not shown a second time.
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertEquals(8000f, enhancer().getTargetGain(), 1f);

        // a preset without boost stops boosting through toggleBoost
        click(activity, R.id.rl_preset_normal);
        // The field is null once the normal preset has stopped the boost.
        assertNull(enhancer());
    }

    @Test
    public void presetsApplyHighlightAndWarnOnce() {
        MainActivity activity = start();
        // The 130 preset sets full volume and a 30 percent boost, which is 0.3 × 270 = 81 degrees,
        // shown as "Boost: 30%".
        click(activity, R.id.rl_preset_130);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(270 * 0.3f, PrefStore.getFloat(activity, "boost_degree"), 0.01f);
        assertTrue(activity.mRlPreset130.isSelected());
        assertFalse(activity.mRlPreset100.isSelected());
        assertEquals("Boost: 30%", notificationText());
        assertEquals(30, boostStart().getIntExtra("notification_volume_percent", -1));
        assertNotNull(MainActivity.boostService);

        click(activity, R.id.rl_preset_mute);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0f, PrefStore.getFloat(activity, "boost_degree"), 0f);
        assertTrue(activity.mRlPresetMute.isSelected());

        // max without a headset: the speaker warning first, OK applies it, and it is not asked again
        click(activity, R.id.rl_preset_max);
        assertEquals(activity.getString(R.string.not_headset_mode_warning_content), warningText());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle(700);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(270f, PrefStore.getFloat(activity, "boost_degree"), 0f);
        assertTrue(activity.mRlPresetMax.isSelected());
        Dialog shown = ShadowDialog.getLatestDialog();
        click(activity, R.id.rl_preset_normal);
        // The normal preset sets the volume to 60 percent of the maximum, truncated; for 15 that
        // is 9.
        assertEquals((int) (max * 0.6f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.mRlPresetNormal.isSelected());
        click(activity, R.id.rl_preset_max);
        // The second max tap opens no new dialog, because the speaker warning is asked only once.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(activity.mRlPresetMax.isSelected());

        // with a wired headset, boosting presets warn about hearing once
        audio.setWiredHeadsetOn(true);
        // setWiredHeadsetOn makes the audio manager report a wired headset, which switches to the
        // hearing warning.
        click(activity, R.id.rl_preset_160);
        assertEquals(activity.getString(R.string.headset_mode_warning_content), warningText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle(700);
        // After OK, the 160 preset stores 0.6 × 270 = 162 degrees of boost.
        assertEquals(270 * 0.6f, PrefStore.getFloat(activity, "boost_degree"), 0.01f);
        assertTrue(activity.mRlPreset160.isSelected());
    }

    @Test
    public void volumeKeysStepWithinRangeAndMoveTheKnob() {
        // Starting one step below the maximum, one up key reaches the maximum, puts the knob at
        // 270 degrees and selects the 100 preset; a second up key stays at the maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        MainActivity activity = start();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(activity.dispatchKeyEvent(up));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(270f, activity.mInVolume.getDegree(), 0f);
        assertTrue(activity.mRlPreset100.isSelected());
        activity.dispatchKeyEvent(up);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // From 1, two down keys stop at 0 instead of going lower, and both the knob and the mute
        // preset follow.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(down);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0f, activity.mInVolume.getDegree(), 0f);
        assertTrue(activity.mRlPresetMute.isSelected());
    }

    @Test
    public void drawerOpensClosesOnBackAndItsRowsSendTheirIntents() {
        MainActivity activity = start();
        click(activity, R.id.iv_menu);
        // 600 ms of drawn frames lets the slide finish before isDrawerOpen is checked.
        frames(activity, 600);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes the drawer and does not finish the activity.
        activity.onBackPressed();
        frames(activity, 600);
        assertFalse(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        click(activity, R.id.ll_share);
        // Share starts a chooser, and the share intent itself is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.share_content)));

        click(activity, R.id.ll_feedback);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(activity, R.id.ll_more_app);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market", market.getData().getScheme());
        assertEquals("search", market.getData().getHost());

        click(activity, R.id.ll_policy);
        // The policy page opens in a dialog, and its WebView is found by searching the dialog's
        // view tree.
        WebView page = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("file:///android_asset/policy_vava.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Searches the tree depth-first and returns the first WebView found, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void phoneLayoutShowsTitleBelowTheStatusBarAndChristmasTitle() {
        MainActivity activity = start();
        // dp converts through the current density with rounding, so the check compares pixels.
        assertEquals(dp(activity, 150), activity.mRlKnob1.getLayoutParams().width);
        assertEquals(activity.getString(R.string.max_volume_booster), activity.mTvTitle.getText().toString());
        // The toolbar's top margin is exactly the status bar height, which places it below the
        // status bar.
        assertEquals(ThemeHelper.getStatusBarHeight(activity),
                ((ConstraintLayout.LayoutParams) activity.mLlToolbar.getLayoutParams()).topMargin);

        // Switching to theme 3 changes the background of the screen that is already open; an
        // activity started afterwards shows the christmas title.
        ThemeManager.setTheme(3);
        assertEquals("the open main screen takes the new theme", R.drawable.bg_theme_christmas,
                shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.merry_christmas), start().mTvTitle.getText().toString());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi")
    public void tabletGetsTheTabletLayout() {
        MainActivity activity = start();
        assertEquals(dp(activity, 260), activity.mRlKnob1.getLayoutParams().width);
        assertNotNull(activity.mInBoost);
    }

    /**
     * Layout params are in pixels, so dp is multiplied by the density and rounded; at mdpi the
     * density is 1, so 260 dp is 260 pixels.
     */
    private static int dp(MainActivity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
