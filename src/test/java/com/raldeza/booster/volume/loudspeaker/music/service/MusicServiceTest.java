/*
 * Drives MusicService end to end under Robolectric. connectedCard registers the library and fake
 * media files, binds the service, resets the play mode, seeds a one-song queue, opens
 * PlayingCardActivity and waits for its media controller. Each test then plays the library through
 * Song.playSongs and watches three outputs: the card's title, the title of the notification posted
 * under id 123, and the controller's playback state. Playback runs on the paused main looper, so
 * await moves that looper's clock in 10 ms steps between polls, within a 30-second wall-clock
 * limit. The shadows in @Config supply the embedded art and the session-to-controller relay.
 */
package com.raldeza.booster.volume.loudspeaker.music.service;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.FavoriteManager;
import com.PlayHistoryLoader;
import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.SongLoader;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlayingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 2-6: a screen connected to MusicService plays a list, follows it, skips, toggles the
 * favourite; the notification, the album art and the play history follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MusicServiceTest.PictureRetriever.class, SessionRelay.Session.class,
        SessionRelay.Controller.class, SessionRelay.Controls.class})
public class MusicServiceTest {
    /** The host's part: the picture embedded in every song file is a small magenta square. */
    @Implements(MediaMetadataRetriever.class)
    public static class PictureRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Replaces the real retriever so every data source yields a freshly encoded PNG; the
         * centre-pixel check at the end of screenPlaysAListAndFollowsPlayback compares against
         * this magenta.
         */
        @Implementation
        protected byte[] getEmbeddedPicture() {
            // ARGB_8888 stores full 32-bit colour, so eraseColor sets each pixel to exactly
            // Color.MAGENTA.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.MAGENTA);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so the decoded art keeps the exact
            // colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }

    // The Robolectric application that all the helpers read through, including the
    // NotificationManager and the song loaders.
    private final Context context = RuntimeEnvironment.getApplication();

    private String title(PlayingCardActivity card) {
        return ((TextView) card.findViewById(R.id.tv_song_name)).getText().toString();
    }

    private CharSequence notificationTitle() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(123);
        // No notification yields a null title, which callers wrap in String.valueOf as "null", so
        // comparisons fail until the service posts one.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    /** Runs the main thread, its clock moving slowly, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // The limit is wall-clock time, not the looper's clock. At 10 ms of idling plus 10 ms of
        // sleep per round, 30 s allows at most about 1500 rounds before assertTrue fails.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            // Moving the paused main looper by 10 ms runs the messages and delayed callbacks that
            // fall due in that window, such as relayed transport controls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The real sleep lets any work running off the main thread progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The library's three songs (Charlie's file unreadable unless playable), and the card connected to MusicService. */
    private PlayingCardActivity connectedCard(boolean charliePlayable) {
        // Frames run only as the clock moves: the seek bar's animation must not play the songs out.
        ShadowChoreographer.setPaused(true);
        addLibrary();
        // Only the listed paths get MediaInfo: each lasts 180000 ms (3:00) and has a preparation
        // delay of 0.
        for (String name : charliePlayable ? new String[]{"Alpha", "Bravo", "Charlie"} : new String[]{"Alpha", "Bravo"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/" + name + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        if (!charliePlayable) {
            // With charliePlayable false, preparing Charlie.mp3 throws IOException; the second
            // test relies on this to reach STATE_ERROR and the toast.
            ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/Charlie.mp3"), new IOException("unreadable"));
        }
        bindMusicService();
        while (PlayQueue.getPlayMode() != 0) PlayQueue.switchPlayMode();
        List<Song> songs = SongLoader.loadSongs(context); // Bravo, Alpha, Charlie
        // Index 2 is Charlie in the order noted above, so the card opens with a current song
        // before playSongs replaces the queue.
        SongListUtils.setQueue(new ArrayList<>(songs.subList(2, 3)), songs.get(2));
        // setup() runs the activity through create, start and resume. The card connects to the
        // service later, so the controller is awaited.
        PlayingCardActivity card = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        await(() -> MediaControllerCompat.getMediaController(card) != null);
        return card;
    }

    // -1 stands for "no state yet". It matches none of the PlaybackStateCompat STATE_ constants,
    // which start at STATE_NONE = 0.
    private static int state(PlayingCardActivity card) {
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(card).getPlaybackState();
        return state == null ? -1 : state.getState();
    }

    @Test
    public void screenPlaysAListAndFollowsPlayback() {
        PlayingCardActivity card = connectedCard(true);
        List<Song> songs = SongLoader.loadSongs(context);
        Song.playSongs(card, songs);
        // Both the card and the notification must show Bravo before any tap, so later taps act on
        // a prepared player.
        await(() -> "Bravo".equals(title(card)) && "Bravo".equals(String.valueOf(notificationTitle())));
        // The service's song list is the whole library in the loader's order.
        assertEquals(songs, SongListUtils.getSongs());

        // Previous from the first song wraps to the last, Charlie, under play mode 0, which
        // connectedCard set.
        tap(card.findViewById(R.id.iv_previous));
        await(() -> "Charlie".equals(title(card)));
        // Next from Charlie, the last song, wraps back to Bravo.
        tap(card.findViewById(R.id.iv_next));
        await(() -> "Bravo".equals(title(card)));
        // The song ends: the next one in the queue plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(181000));
        // Idling 181000 ms passes Bravo's 180000 ms length, so the song completes and Alpha
        // follows.
        await(() -> "Alpha".equals(title(card)) && "Alpha".equals(String.valueOf(notificationTitle())));

        // Bravo was started twice, on the first play and after the wrap, while Alpha and Charlie
        // were started once each, so Bravo leads.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(PlayHistoryLoader.getMostPlayedSongs(context)));
        // Newest first: Alpha, then Bravo's second play, then Charlie.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(PlayHistoryLoader.getRecentlyPlayedSongs(context)));

        // Bravo was followed by Alpha, which is playing, so this tap pauses it.
        tap(card.findViewById(R.id.iv_play));
        await(() -> state(card) == PlaybackStateCompat.STATE_PAUSED);
        // songs.get(1) is Alpha, the current song.
        tap(card.findViewById(R.id.iv_favorite));
        await(() -> card.findViewById(R.id.iv_favorite).isSelected());
        assertTrue(FavoriteManager.isFavorite(context, songs.get(1)));

        // The art arrives asynchronously as a decoded copy of PictureRetriever's PNG, so the test
        // checks the centre pixel, not the object.
        await(() -> {
            Drawable art = ((ImageView) card.findViewById(R.id.iv_thumb)).getDrawable();
            if (!(art instanceof BitmapDrawable)) return false;
            Bitmap bitmap = ((BitmapDrawable) art).getBitmap();
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.MAGENTA;
        });
    }

    @Test
    public void unplayableSongIsReportedAndRepreparingKeepsAPausedPlayerPaused() {
        PlayingCardActivity card = connectedCard(false);
        List<Song> songs = SongLoader.loadSongs(context);
        Song.playSongs(card, songs);
        await(() -> "Bravo".equals(String.valueOf(notificationTitle())));
        // This pause bypasses the UI and goes through the SessionRelay handler.
        MediaControllerCompat.getMediaController(card).getTransportControls().pause();
        await(() -> state(card) == PlaybackStateCompat.STATE_PAUSED);

        // The paused song leaves the queue: the next one is loaded, and the player stays paused.
        SongListUtils.removeSongs(songs.subList(0, 1));
        // Bravo leaves both the service's list and the play queue before the re-prepare, so
        // re-preparing loads Alpha.
        PlayQueue.removeSongs(songs.subList(0, 1));
        // SessionRelay.Controls turns the null args into an empty Bundle.
        MediaControllerCompat.getMediaController(card).getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
        await(() -> "Alpha".equals(String.valueOf(notificationTitle())) && state(card) == PlaybackStateCompat.STATE_PAUSED);
        // A further 300 ms of polling gives any delayed start a chance to happen before the paused
        // state is asserted again.
        long settled = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(card));

        // Next from Alpha reaches Charlie, whose preparation throws, so the state becomes
        // STATE_ERROR while the card shows Charlie's title.
        tap(card.findViewById(R.id.iv_next));
        await(() -> state(card) == PlaybackStateCompat.STATE_ERROR && "Charlie".equals(title(card)));
        await(() -> "This song cannot be played".equals(ShadowToast.getTextOfLatestToast()));
    }
}
