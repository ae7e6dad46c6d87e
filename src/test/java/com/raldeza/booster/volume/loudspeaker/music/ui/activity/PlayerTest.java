/*
 * Tests the mini player on the music home and the full playing card against MusicService. The
 * SessionRelay shadows carry transport controls and metadata between the service's session and the
 * screens' controllers. States are read from the controller's playback state, and icons are
 * compared by the resource id their drawable came from. Both tests wait for STATE_PLAYING and for
 * waitForPlayTasks before tapping play, so the tap pauses a started player.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static com.raldeza.booster.volume.loudspeaker.music.ui.activity.DetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.SongLoader;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.service.SessionRelay;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ShowingQueueDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** Jobs 7 and 8: the mini player and the playing card follow playback and open the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionRelay.Session.class, SessionRelay.Controller.class, SessionRelay.Controls.class})
public class PlayerTest {

    // Returns the drawable resource the ImageView's image was created from, so selector icons
    // compare by id, not by pixels.
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // The state is null until the session publishes one, so the null check comes first.
    private static void waitForState(Activity activity, int state) {
        waitFor(() -> MediaControllerCompat.getMediaController(activity).getPlaybackState() != null
                && MediaControllerCompat.getMediaController(activity).getPlaybackState().getState() == state);
    }

    @Test
    public void miniPlayerFollowsTheQueueAndPlaybackAndOpensCardAndQueue() {
        addLibrary();
        MusicActivity activity = openMusic();
        View bar = activity.findViewById(R.id.layout_bg);
        // With an empty queue the bar stays hidden.
        assertEquals(View.GONE, bar.getVisibility());

        // What a song row does: set the queue, then updateMiniPlayer.
        List<Song> songs = SongLoader.loadSongs(activity);
        // The controller is awaited before the queue is set, so updateMiniPlayer runs with a
        // connected controller.
        waitFor(() -> MediaControllerCompat.getMediaController(activity) != null);
        // songs.get(1) is Alpha in the loader's order; the queue holds all three songs, and the
        // queue list shows all three rows.
        SongListUtils.setQueue(songs, songs.get(1));
        activity.updateMiniPlayer();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_queue)).getAdapter().getItemCount());
        waitForState(activity, PlaybackStateCompat.STATE_PLAYING);
        waitForPlayTasks();
        // While the song plays, the button shows pause, and the seek bar's max is the song's
        // length in ms, 180000.
        assertEquals(R.drawable.selector_pause_btn, icon(activity, R.id.iv_mini_play));
        assertEquals(180000, ((SeekBar) activity.findViewById(R.id.sb_mini_progress)).getMax());

        // The tap pauses the player and flips the icon to play.
        tap(activity.findViewById(R.id.iv_mini_play));
        waitForState(activity, PlaybackStateCompat.STATE_PAUSED);
        assertEquals(R.drawable.selector_play_btn, icon(activity, R.id.iv_mini_play));

        // The bar opens the card; the queue icon shows the queue dialog, a fragment that
        // fragment() looks up.
        tap(activity.findViewById(R.id.layout_mini_player));
        assertEquals(PlayingCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.iv_mini_queue));
        fragment(activity, ShowingQueueDialog.class);
    }

    @Test
    public void cardShowsSongAndTimesSeeksFollowsPlayModeAndOpensMore() {
        addLibrary();
        bindMusicService();
        while (PlayQueue.getPlayMode() != 0) PlayQueue.switchPlayMode();
        // Play mode 0 is set first, so the card starts on the loop-all icon checked below.
        PlayingCardActivity card = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        waitFor(() -> MediaControllerCompat.getMediaController(card) != null);
        // Playing the library from the card starts with Bravo, by Ann, 3:00 long.
        Song.playSongs(card, SongLoader.loadSongs(card));
        waitFor(() -> "Bravo".equals(text(card, R.id.tv_song_name)));
        assertEquals("Ann", text(card, R.id.tv_artist));
        // 180000 ms shows as minutes and seconds, "03:00".
        assertEquals("03:00", text(card, R.id.tv_total_duration));

        waitForState(card, PlaybackStateCompat.STATE_PLAYING);
        waitForPlayTasks();
        tap(card.findViewById(R.id.iv_play));
        waitForState(card, PlaybackStateCompat.STATE_PAUSED);
        // Progress is in ms, so 61000 shows as "01:01" at once. The seek is sent only when
        // tracking stops, and the test then waits for the session's position to read 61000.
        card.mSbProgress.setProgress(61000);
        assertEquals("01:01", text(card, R.id.tv_current_pos));
        shadowOf(card.mSbProgress).getOnSeekBarChangeListener().onStopTrackingTouch(card.mSbProgress);
        waitFor(() -> MediaControllerCompat.getMediaController(card).getPlaybackState().getPosition() == 61000);

        // The modes cycle as shown: loop all, then shuffle after the tap, then loop single after
        // one more switch.
        assertEquals(R.drawable.selector_playing_card_loop_all, icon(card, R.id.iv_mode));
        tap(card.findViewById(R.id.iv_mode));
        assertEquals(R.drawable.selector_playing_card_shuffle, icon(card, R.id.iv_mode));
        // A switch made elsewhere reaches the card too.
        PlayQueue.switchPlayMode();
        // A switch made outside the card reaches it through the main looper, so idle() comes
        // before the check.
        idle();
        assertEquals(R.drawable.selector_playing_card_loop_single, icon(card, R.id.iv_mode));

        // Add to playlist passes only the current song's id, in KEY_SONG_IDS.
        tap(card.findViewById(R.id.iv_add_to_playlist));
        assertEquals(Collections.singletonList(PlayQueue.getCurrentSong().id),
                shadowOf(card).getNextStartedActivity().getStringArrayListExtra("KEY_SONG_IDS"));
        tap(card.findViewById(R.id.iv_queue));
        fragment(card, ShowingQueueDialog.class);
        // Back finishes the card.
        tap(card.findViewById(R.id.iv_back));
        assertTrue(card.isFinishing());
    }
}
