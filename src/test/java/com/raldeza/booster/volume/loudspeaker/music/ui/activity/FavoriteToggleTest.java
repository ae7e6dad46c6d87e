package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.SongListUtils;
import com.SongLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 6: favourites toggled from the playing card and the notification, shown as selected. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteToggleTest {
    @Test
    public void playingCardAndNotificationToggleTheCurrentSong() {
        Application app = RuntimeEnvironment.getApplication();
        addLibrary();
        bindMusicService();
        Song alpha = SongLoader.getSong(app, "2");
        SongListUtils.setQueue(SongLoader.loadSongs(app), alpha);
        PlayingCardActivity card = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        waitFor(() -> MediaControllerCompat.getMediaController(card) != null);
        assertFalse(card.mIvFavorite.isSelected());
        // The session takes commands once it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(alpha.filePath), new ShadowMediaPlayer.MediaInfo(180000, 0));
        tap(card.findViewById(com.raldeza.booster.volume.loudspeaker.R.id.iv_play));
        waitFor(() -> MediaControllerCompat.getMediaController(card).getPlaybackState() != null
                && MediaControllerCompat.getMediaController(card).getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        tap(card.findViewById(com.raldeza.booster.volume.loudspeaker.R.id.iv_favorite));
        waitFor(() -> card.mIvFavorite.isSelected());
        assertEquals(alpha, Playlist.getFavoritePlaylist(app).songs.get(0));

        // The notification's favourite button broadcasts to the service.
        app.sendBroadcast(new Intent("ACTION_TOGGLE_FAVORITE").setPackage(app.getPackageName()));
        waitFor(() -> !card.mIvFavorite.isSelected());
        assertFalse(FavoriteManager.isFavorite(app, alpha));
        assertTrue(Playlist.getFavoritePlaylist(app).songs.isEmpty());
    }
}
