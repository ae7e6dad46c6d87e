/*
 * Full-screen player card that mirrors the media session and sends user actions back through the
 * inherited BaseActivity controls. Metadata callbacks fill in the title, artist, art, duration and
 * favorite state. Playback-state callbacks swap the play icon and drive the seek bar, animating it
 * toward the end while playing. Two event-bus subscriptions, made in onCreate after the views are
 * bound, keep the favorite and play-mode icons in step with changes made elsewhere. Each button
 * handler logs an analytics event alongside its action, and the card closes itself when the play
 * queue becomes empty.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseActivity;
import com.EventTracker;
import com.FavoriteManager;
import com.PlayQueue;
import com.Playlist;
import com.Song;
import com.SongLoader;
import com.ThemeHelper;
import com.TimeFormatter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.MediaSeekBar;
import com.raldeza.booster.volume.loudspeaker.music.glide.GlideApp;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ShowingQueueDialog;

import java.util.Collections;
import java.util.List;

public class PlayingCardActivity extends BaseActivity {

    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.sb_progress)
    MediaSeekBar mSbProgress;
    @BindView(R.id.tv_current_pos)
    TextView mTvCurrentPos;
    @BindView(R.id.tv_total_duration)
    TextView mTvTotalDuration;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_artist)
    TextView mTvArtist;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;

    /**
     * Refreshes the favorite icon only when the toggled songs include the current song; with no
     * current song there is nothing on screen to update.
     */
    private void onPlaylistToggled(Pair<Playlist, List<Song>> pair) {
        List<Song> songs = pair.second;
        Song song = PlayQueue.getCurrentSong();
        if (song == null) {
            return;
        }
        if (songs.contains(song)) {
            // update favorite state
            mIvFavorite.setSelected(FavoriteManager.isFavorite(this, song));
        }
    }

    private void onPlayModeChanged(Void aVoid) {
        refreshPlayModeIcon();
    }

    /**
     * Maps the queue's play mode to an icon: 0 shows loop-all, 1 shuffle and 2 loop-single; any
     * other value leaves the icon as it was.
     */
    private void refreshPlayModeIcon() {
        switch (PlayQueue.getPlayMode()) {
            case 0:
                mIvMode.setImageResource(R.drawable.selector_playing_card_loop_all);
                break;
            case 1:
                mIvMode.setImageResource(R.drawable.selector_playing_card_shuffle);
                break;
            case 2:
                mIvMode.setImageResource(R.drawable.selector_playing_card_loop_single);
                break;
        }
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // finish() does not return from this method, so when metadata is non-null the views below
        // are still filled in while the card closes.
        if (PlayQueue.isEmpty()) {
            finish();
        }

        if (metadata == null) {
            return;
        }

        // duration
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        mSbProgress.setMax(duration);

        // song name
        mTvSongName.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        // artist
        mTvArtist.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

        // album art
        GlideApp.with(this).load(Song.fromMetadata(metadata))
                .placeholder(R.drawable.ic_playing_card_default_thumb)
                .into(mIvThumb);

        // favorite
        Song song = SongLoader.getSong(this,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        mIvFavorite.setSelected(FavoriteManager.isFavorite(this, song));
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        // Same queue check as in onMetadataChanged; closing does not stop the icon and progress
        // updates below.
        if (PlayQueue.isEmpty()) {
            finish();
        }
        if (state == null) {
            return;
        }
        // play state
        mIvPlay.setImageResource(isPlaying ? R.drawable.selector_pause_btn : R.drawable.selector_play_btn);

        // progress
        int currentPosition = (int) state.getPosition();
        // The bar first jumps to the reported position, so both the animation and a paused bar
        // start from it.
        mSbProgress.setProgress(currentPosition);

        if (isPlaying) {
            // While playing, the remaining real time is the remaining media time divided by the
            // speed. With max 200000, position 50000 and speed 2.0, (200000 - 50000) / 2.0 gives
            // 75000 ms for the bar to reach the end.
            int remainingDurationMs =
                    (int) ((mSbProgress.getMax() - currentPosition) / state.getPlaybackSpeed());
            mSbProgress.animateProgress(currentPosition, mSbProgress.getMax(), remainingDurationMs);
        } else {
            // When not playing, any running animation is halted so the bar stays at the reported
            // position.
            mSbProgress.cancelAnimation();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish, this replaces the exit animation with a slide down to the bottom
        // and gives the activity beneath no enter animation.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_card);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);
        // Binding must follow setContentView so ButterKnife can find the views, and every step
        // below uses bound fields.
        ButterKnife.bind(this);

        refreshPlayModeIcon();

        // The bar starts empty until the first metadata sets the real duration.
        mSbProgress.setMax(0);
        mSbProgress.setProgress(0);
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, whether from a user drag, a programmatic set or
                // the animation, so both time labels always track the bar.
                mTvCurrentPos.setText(TimeFormatter.format(progress));
                mTvTotalDuration.setText(TimeFormatter.format(seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, to where the thumb was released, so a drag does
                // not issue a seek at every step.
                PlayingCardActivity.this.seekTo(seekBar.getProgress());
            }
        });

        // observe songs added to or removed from playlists
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this,
                pair -> PlayingCardActivity.this.onPlaylistToggled((Pair<Playlist, List<Song>>) pair));

        // Play-mode events carry no data, so the icon is re-read from PlayQueue. Both observers
        // follow this activity's lifecycle.
        LiveEventBus.get("CHANGE_PLAY_MODE", Void.class).observe(this,
                aVoid -> PlayingCardActivity.this.onPlayModeChanged(aVoid));
    }

    @OnClick(R.id.iv_back)
    void clickBackButton() {
        // Logs the event, then hands off to back handling to close the card.
        EventTracker.logEvent(this, "player_control_mini", "minimize");
        onBackPressed();
    }

    @OnClick(R.id.iv_add_to_playlist)
    void addToPlaylist() {
        Song currentSong = PlayQueue.getCurrentSong();
        if (currentSong == null) {
            return;
        }
        // Opens the playlist picker with just the current song's id.
        AddToPlaylistActivity.start(this, Collections.singletonList(currentSong.id));
        EventTracker.logEvent(this, "player_control_max", "add_to_playlist");
    }

    @OnClick(R.id.iv_favorite)
    @Override
    public void toggleFavorite() {
        super.toggleFavorite();
        EventTracker.logEvent(this, "player_control_max", "favourite");
    }

    @OnClick(R.id.iv_mode)
    void changePlayMode() {
        // The mode is switched before it is read, so the logged event names the new mode; an
        // unrecognized mode logs nothing.
        PlayQueue.switchPlayMode();
        String event;
        switch (PlayQueue.getPlayMode()) {
            case 0:
                event = "list_cycle";
                break;
            case 1:
                event = "shuffle";
                break;
            case 2:
                event = "single_cycle";
                break;
            default:
                return;
        }
        EventTracker.logEvent(this, "player_control_max", event);
    }

    @OnClick(R.id.iv_play)
    @Override
    public void togglePlay() {
        // Logged before toggling so the flag still holds the old state: a playing track logs
        // "pause" and a paused one logs "play".
        EventTracker.logEvent(this, "player_control_max", isPlaying ? "pause" : "play");
        super.togglePlay();
    }

    @OnClick(R.id.iv_previous)
    @Override
    public void playPrevious() {
        super.playPrevious();
        EventTracker.logEvent(this, "player_control_max", "last_song");
    }

    @OnClick(R.id.iv_next)
    @Override
    public void playNext() {
        super.playNext();
        EventTracker.logEvent(this, "player_control_max", "next_song");
    }

    @OnClick(R.id.iv_queue)
    void showQueue() {
        // Shows the queue dialog with no fragment tag.
        new ShowingQueueDialog().show(getSupportFragmentManager(), null);
        EventTracker.logEvent(this, "player_control_max", "playlist");
    }
}
