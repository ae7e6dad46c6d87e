package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Song;
import com.SongListUtils;
import com.SongLoader;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.service.SessionRelay;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ShowingQueueDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 7: the mini player shows the queue, plays and pauses, and opens the card and the queue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionRelay.Session.class, SessionRelay.Controller.class, SessionRelay.Controls.class})
public class MiniPlayerTest {

    private static int icon(MusicActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_mini_play)).getDrawable()).getCreatedFromResId();
    }

    private static int state(MusicActivity activity) {
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(activity).getPlaybackState();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    @Test
    public void followsTheQueueAndPlaybackAndOpensCardAndQueue() {
        addLibrary();
        MusicActivity activity = openMusic();
        System.out.println("DBG t0 " + android.os.SystemClock.uptimeMillis());
        View bar = activity.findViewById(R.id.layout_bg);
        assertEquals(View.GONE, bar.getVisibility());

        // A song row sets the queue and calls updateMiniPlayer.
        List<Song> songs = SongLoader.loadSongs(activity);
        waitFor(() -> MediaControllerCompat.getMediaController(activity) != null);
        SongListUtils.setQueue(songs, songs.get(1));
        System.out.println("DBG t1 " + android.os.SystemClock.uptimeMillis());
        activity.updateMiniPlayer();
        for (int i = 0; i < 12; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); System.out.println("DBG i" + i + " " + android.os.SystemClock.uptimeMillis() + " " + state(activity)); try { Thread.sleep(30); } catch (Exception e) {} }
        assertEquals(View.VISIBLE, bar.getVisibility());
        RecyclerView strip = activity.findViewById(R.id.rv_queue);
        assertEquals(3, strip.getAdapter().getItemCount());
        waitFor(() -> state(activity) == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(R.drawable.selector_pause_btn, icon(activity));
        assertEquals(180000, ((SeekBar) activity.findViewById(R.id.sb_mini_progress)).getMax());

        System.out.println("DBG before " + MediaControllerCompat.getMediaController(activity).getPlaybackState() + " icon=" + icon(activity));
        tap(activity.findViewById(R.id.iv_mini_play));
        try { waitFor(() -> state(activity) == PlaybackStateCompat.STATE_PAUSED); } catch (AssertionError e) { System.out.println("DBG after " + MediaControllerCompat.getMediaController(activity).getPlaybackState() + " icon=" + icon(activity) + " " + com.PlayQueue.getCurrentSong().title); throw e; }
        assertEquals(R.drawable.selector_play_btn, icon(activity));

        tap(activity.findViewById(R.id.layout_mini_player));
        assertEquals(PlayingCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.iv_mini_queue));
        fragment(activity, ShowingQueueDialog.class);
    }
}
