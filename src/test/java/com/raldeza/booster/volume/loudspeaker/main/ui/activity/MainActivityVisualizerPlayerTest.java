/*
 * Robolectric tests that drive MainActivity through its LED visualizer, its recording-permission
 * flow, now-playing broadcasts, player buttons and boost presets. HostVisualizer replaces the
 * platform Visualizer with a fixed capture-size range and a waveform whose one raised sample
 * carries a peak the test sets, so bar counts can be computed in advance. Before each test, setUp
 * points the shadow application's bindService at real MusicService and BoostVolumeService binders,
 * and launch builds, resumes and idles the activity. waitFor mixes real sleeps with main-looper
 * time because visualizer updates and receiver registration come from background threads, and
 * tearDown pauses so the visualizer thread does not outlive its test.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.MetadataDispatcher;
import com.PrefStore;
import com.UpdateThread;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.LedVisualizerView;
import com.raldeza.booster.volume.loudspeaker.main.service.BoostVolumeService;
import com.raldeza.booster.volume.loudspeaker.main.ui.dialog.PermissionDialog;
import com.raldeza.booster.volume.loudspeaker.music.service.MusicService;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ChoosePlayerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** LED visualizer, permission flow, now playing, media keys, preset prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityVisualizerPlayerTest.HostVisualizer.class)
public class MainActivityVisualizerPlayerTest {

    /** The host's part: the device's capture size range, and an output mix whose peak the test sets. */
    @Implements(Visualizer.class)
    public static class HostVisualizer extends ShadowVisualizer {
        /**
         * Volatile because the test thread writes it while the visualizer thread reads it through
         * native_getWaveForm; values 0 to 127 keep 128 + peak within an unsigned byte.
         */
        static volatile int peak;

        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Reports 128 as the smallest and 1024 as the largest capture size, so any size taken
            // from this range gives a buffer of at least 128 bytes and index 7 stays in bounds.
            return new int[]{128, 1024};
        }

        @Implementation
        @Override
        protected int native_getWaveForm(byte[] waveform) {
            // 128 is the centre of the Visualizer's unsigned 8-bit waveform, so every sample reads
            // as silence except the one set next.
            Arrays.fill(waveform, (byte) 128);
            // With peak 35 this sample holds 163, that is 35 above the centre, which is the only
            // deviation the activity can see.
            waveform[7] = (byte) (128 + peak);
            return Visualizer.SUCCESS;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The field is static, so it is reset here to keep a previous test's peak from reaching
        // the next launch.
        HostVisualizer.peak = 0;
        // The host's part: BaseActivity's media browser gets the real MusicService's binder,
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        ComponentName component = new ComponentName(app, MusicService.class);
        // The MediaBrowserService action plus the explicit component makes this the intent key the
        // shadow matches when the media browser binds.
        Intent intent = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                Robolectric.buildService(MusicService.class, intent).create().get().onBind(intent));
        // and binding BoostVolumeService gets the real boost service's binder (presets start and bind it).
        Intent boost = new Intent(app, BoostVolumeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BoostVolumeService.class),
                Robolectric.buildService(BoostVolumeService.class, boost).create().get().onBind(boost));
        // The static service reference is cleared so a service bound in an earlier test is not
        // reused by this one.
        MainActivity.boostService = null;
    }

    @After
    public void tearDown() {
        // Stops the visualizer thread.
        if (controller != null && activity.visualizerThread != null) controller.pause();
    }

    private void launch() {
        // setup runs create, start and resume, which is where the visualizer starts when the
        // permission is held; the idle then runs what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the background threads, while the main thread's clock goes on with real time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s; the sleep lets background threads work and
        // idleFor moves the main clock so delayed posts run, and the assert after the loop fails
        // the test if time runs out.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int litBars() {
        // Reads the left column; the first test also checks that the right column matches it.
        return ((LedVisualizerView) activity.findViewById(R.id.led_visualizer_left)).barCount;
    }

    private String songText() {
        return ((TextView) activity.findViewById(R.id.tv_song_name)).getText().toString();
    }

    @Test
    public void visualizerLightsBarsByPeakWhileResumed() throws Exception {
        // The permission is granted before launch so resume starts the visualizer at once instead
        // of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HostVisualizer.peak = 35;
        launch();
        // 35 * 12 / 140 = 3 bars, on both columns.
        assertEquals(3, litBars());
        assertEquals(3, ((LedVisualizerView) activity.findViewById(R.id.led_visualizer_right)).barCount);
        UpdateThread thread = activity.visualizerThread;
        assertTrue(thread.isAlive());

        HostVisualizer.peak = 127;
        // 127 * 12 / 140 = 10.88, truncated to 10 bars, reached once the running thread reads the
        // new peak.
        waitFor(() -> litBars() == 10);

        // Pausing must both clear the field and end the thread, checked by joining for up to one
        // second.
        controller.pause();
        assertNull(activity.visualizerThread);
        thread.join(1000);
        assertFalse(thread.isAlive());
    }

    private PermissionDialog showPermissionDialog() {
        // The first-start flag makes the launch show PermissionDialog, and the launch consumes it,
        // as the assert below shows.
        PrefStore.putBoolean(app, "is_first_start_app", true);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertFalse(PrefStore.getBoolean(app, "is_first_start_app"));
        // No visualizer runs while the dialog waits for an answer.
        assertNull(activity.visualizerThread);
        return (PermissionDialog) dialog;
    }

    private void allowAndAnswer(PermissionDialog dialog, int result) {
        dialog.findViewById(R.id.iv_allow).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Tapping allow records a request in the shadow activity, but nothing answers it, so the
        // test delivers the result itself below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        // Granting in the shadow too keeps permission checks consistent with the result array
        // passed to the callback.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    @Test
    public void firstLaunchDialogAllowAndGrantStartsVisualizer() {
        allowAndAnswer(showPermissionDialog(), PackageManager.PERMISSION_GRANTED);
        assertNotNull(activity.visualizerThread);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionDialogCloseOrDenialFinishesApp() {
        // Closing the dialog without allowing finishes the activity.
        showPermissionDialog().findViewById(R.id.iv_close).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // With rationale allowed the denial is not permanent, so the app finishes; without it, as
        // in permanentDenialOffersAppSettings, the settings prompt appears instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        allowAndAnswer(showPermissionDialog(), PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        assertNull(activity.visualizerThread);
    }

    @Test
    public void permanentDenialOffersAppSettings() {
        allowAndAnswer(showPermissionDialog(), PackageManager.PERMISSION_DENIED);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen is opened for this app's own package through a package URI.
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherPlayersTrackShowsWhileMusicPlays() throws Exception {
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music is marked active before launch so the now-playing display treats the incoming
        // reports as live.
        shadowOf(audioManager).setIsMusicActive(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Counted before launch because the application may already hold receivers from other
        // components.
        int before = shadowOf(app).getRegisteredReceivers().size();
        launch();
        // All 18 receivers are in before anything is sent.
        waitFor(() -> shadowOf(app).getRegisteredReceivers().size() == before + 18);

        // The first report is skipped; MIUI's own action reaches its receiver.
        app.sendBroadcast(new Intent("com.miui.player.metachanged").putExtra("track", "first"));
        app.sendBroadcast(new Intent("com.miui.player.metachanged").putExtra("track", "Song A").putExtra("artist", "Artist B"));
        idle();
        // Moves the main clock 600 ms so any delayed display update posted after the broadcasts
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> songText().equals("Song A"));
        assertEquals("Artist B", ((TextView) activity.findViewById(R.id.tv_artist)).getText().toString());

        // A state change without a track keeps the title; a report without a title shows the generic text.
        app.sendBroadcast(new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true));
        idle();
        assertEquals("Song A", songText());
        // This report has an artist but no track, so the generic playing text is shown and the
        // artist line is hidden.
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Artist C"));
        waitFor(() -> songText().equals(app.getString(R.string.song_is_playing)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_artist).getVisibility());

        // Once music stops, the display falls back to the no-song text without any broadcast.
        shadowOf(audioManager).setIsMusicActive(false);
        waitFor(() -> songText().equals(app.getString(R.string.no_song_playing)));
    }

    @Test
    public void destroyLetsGoOfReceiversAndTheNowPlayingListener() throws Exception {
        int before = shadowOf(app).getRegisteredReceivers().size();
        launch();
        waitFor(() -> shadowOf(app).getRegisteredReceivers().size() == before + 18);
        // A full teardown must unregister all 18 receivers and drop the activity from the
        // dispatcher's listeners.
        controller.pause().stop().destroy();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
        assertFalse(MetadataDispatcher.getInstance().listeners.contains(activity));

        // Destroyed before the delayed registration ran (the pool's two threads are kept busy).
        controller = Robolectric.buildActivity(MainActivity.class);
        CountDownLatch busy = new CountDownLatch(1);
        // Two blocking tasks hold both scheduler threads so the registration that setup queues
        // cannot run before destroy.
        for (int i = 0; i < 2; i++) {
            controller.get().scheduler.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        activity = controller.setup().get();
        controller.pause().stop().destroy();
        // Released only after destroy, so the queued registration runs against an already
        // destroyed activity.
        busy.countDown();
        // Gives the released threads real time to run the queued registration before the counts
        // are checked.
        Thread.sleep(300);
        // An unchanged count shows that a registration running after destroy leaves no receiver or
        // listener behind.
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
        assertFalse(MetadataDispatcher.getInstance().listeners.contains(activity));
    }

    private ChoosePlayerDialog choosePlayerDialog() {
        // Returns the first ChoosePlayerDialog among the current fragments, or null once it has
        // been dismissed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChoosePlayerDialog) return (ChoosePlayerDialog) fragment;
        }
        return null;
    }

    @Test
    public void playerButtonsAskForPlayerThenSendMediaKeys() {
        launch();
        // With no player chosen yet, a player button opens ChoosePlayerDialog instead of sending a
        // key.
        click(R.id.iv_next);
        choosePlayerDialog().requireView().findViewById(R.id.tv_other_player).performClick();
        idle();
        // Choosing another player starts the generic music-player intent and stores that a choice
        // was made.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(PrefStore.getBoolean(app, "PREF_HAS_CHOOSE_PLAYER"));

        // Clearing the stored choice makes the play button ask again.
        PrefStore.putBoolean(app, "PREF_HAS_CHOOSE_PLAYER", false);
        click(R.id.iv_play_button);
        choosePlayerDialog().requireView().findViewById(R.id.tv_buildin_player).performClick();
        idle();
        assertEquals(MusicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefStore.getBoolean(app, "PREF_HAS_CHOOSE_PLAYER"));
        // Choosing the built-in player opens MusicActivity and dismisses the dialog.
        assertNull(choosePlayerDialog());

        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With a choice stored, the three buttons now send media keys instead of opening the
        // dialog.
        click(R.id.iv_pre);
        click(R.id.iv_play_button);
        click(R.id.iv_next);
        List<Integer> pressed = new ArrayList<>();
        for (KeyEvent event : shadowOf(audioManager).getDispatchedMediaKeyEvents()) {
            // Only ACTION_DOWN events are kept, so each press counts once even if up events are
            // also dispatched.
            if (event.getAction() == KeyEvent.ACTION_DOWN) pressed.add(event.getKeyCode());
        }
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT), pressed);

        // The play button shows pause while music is active.
        ImageView play = activity.findViewById(R.id.iv_play_button);
        // While music is inactive the play button shows the play selector.
        assertEquals(R.drawable.selector_play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(audioManager).setIsMusicActive(true);
        // Moves the main clock 150 ms so the activity can notice the active music and swap the
        // icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(R.drawable.selector_pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void boostPresetsAskForNotificationsFirst() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disabled notifications make every boost preset, except mute, ask first.
        shadowOf(notifications).setNotificationsEnabled(false);
        launch();

        click(R.id.rl_preset_130);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The preset is not applied while the prompt is open.
        assertFalse(activity.findViewById(R.id.rl_preset_130).isSelected());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting applies the preset and opens this app's notification settings.
        assertTrue(activity.findViewById(R.id.rl_preset_130).isSelected());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Rejecting goes on through the ad path, which has no ad here and applies the preset.
        click(R.id.rl_preset_160);
        // Declining still applies the preset, and selecting one preset clears the other.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.rl_preset_160).isSelected());
        assertFalse(activity.findViewById(R.id.rl_preset_130).isSelected());

        // Mute never asks.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.rl_preset_mute);
        assertTrue(activity.findViewById(R.id.rl_preset_mute).isSelected());
        // Reference equality shows that tapping mute opened no new dialog.
        assertTrue(last == ShadowAlertDialog.getLatestAlertDialog());
    }
}
