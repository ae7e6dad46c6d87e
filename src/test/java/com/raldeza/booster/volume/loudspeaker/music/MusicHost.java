/*
 * Shared setup for music tests: a media database filled with three songs, a MusicService binder
 * registered for bindService, and MusicActivity opened with empty song lists. The remaining
 * helpers find fragments and list rows, tap views, and wait for conditions by advancing the main
 * looper, because loaders and MusicService's play tasks finish on other threads and post their
 * results back. boundFor records which application already has the binder, so repeated calls
 * within one test register it only once.
 */
package com.raldeza.booster.volume.loudspeaker.music;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.MediaStoreProvider;
import com.Permissions;
import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldeza.booster.volume.loudspeaker.music.service.MusicService;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' device: three songs in the media database, and the music screen over them. */
public final class MusicHost {
    /**
     * Robolectric supplies a fresh Application for each test, so comparing against it repeats the
     * registration once per test and skips it on later calls.
     */
    private static Application boundFor;

    private MusicHost() {
    }

    /** Bravo (Ann, album Red, newest), Alpha (Zoe, album Blue), Charlie (Ann, album Red, oldest). */
    public static void addLibrary() {
        // Registers MediaStoreProvider under the MediaStore authority so the inserts below and the
        // app's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        insert("Bravo", "Ann", "Red", 10, 20, 300);
        insert("Alpha", "Zoe", "Blue", 11, 21, 200);
        insert("Charlie", "Ann", "Red", 10, 20, 100);
    }

    /**
     * Each song needs both a database row and shadow media info for the same path; without the
     * latter the shadow MediaPlayer cannot prepare that file.
     */
    private static void insert(String title, String artist, String album, int albumId, int artistId, long added) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.DATE_ADDED, added);
        // IS_MUSIC is 1 so that a query filtering on music rows keeps every song.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // 180000 ms matches the stored DURATION, and 0 makes preparation immediate.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/" + title + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** The music screen, with MusicService bound, storage access granted and an empty queue. */
    public static MusicActivity openMusic() {
        bindMusicService();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Permissions.Group.STORAGE);
        // Clearing both static lists keeps songs or a queue left by an earlier test from showing
        // up.
        SongListUtils.setSongs(new ArrayList<>());
        PlayQueue.setSongs(new ArrayList<>(), 0);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The host's part: MusicService bound for whoever asks for it. */
    public static void bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        if (boundFor == app) {
            return;
        }
        boundFor = app;
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        ComponentName component = new ComponentName(app, MusicService.class);
        Intent intent = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
        // A real MusicService is created and its onBind binder is what any later bind to this
        // component receives.
        IBinder binder = Robolectric.buildService(MusicService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
    }

    public static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Waits up to 10 s for the fragment, then looks it up again, since waitFor only reports
        // that it exists.
        waitFor(() -> find(activity, type) != null);
        return find(activity, type);
    }

    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row view of the adapter's item at dataPosition, once laid out. */
    public static View row(RecyclerView list, int dataPosition) {
        // Header rows come before the data in adapter positions, so a data position is shifted by
        // the header count.
        int position = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() + dataPosition;
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view as a user would, then lets the main thread run what the tap posted. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        // 50 ms of main-looper time lets short delayed posts from a tap run as well as immediate
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits until the play tasks already queued (MusicService prepares and plays in AsyncTasks) have run. */
    public static void waitForPlayTasks() {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // SERIAL_EXECUTOR runs one task at a time in order, so this marker runs only after every
        // play task queued before it.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /** Runs the main thread (background loaders post to it) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is real time, 10 s, because the awaited work runs on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check so results posted by background work are applied
            // first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("condition not reached");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
