/*
 * Holds at most one MediaPlayer at a time, along with the loaded song's metadata and a
 * PlaybackStateCompat state code. playFromMedia, pause and stop are synchronized; each changes the
 * player and then calls setNewState, which sends a fresh PlaybackStateCompat to the service's
 * listener. When a song ends, onCompletion asks the service's own session to skip to the next
 * song, so the Context passed in must be the MediaBrowserServiceCompat itself, or the cast there
 * fails.
 */
package com;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.raldeza.booster.volume.loudspeaker.music.service.MusicService;

/**
 * Plays the songs MusicService hands it on a MediaPlayer, and reports each state to the service.
 * When a song ends, the session skips to the next one by the play mode.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    private final Context context;
    private final MusicService.MediaPlayerListener listener;
    /**
     * Used to post error callbacks so they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first completion and reused after that.
     */
    private MediaControllerCompat controller;

    public MediaPlayer mediaPlayer;
    public MediaMetadataCompat currentMedia;
    /** Where a paused song stands; it plays on from there. */
    public int seekWhilePaused;
    /**
     * Stays STATE_NONE until the first play, pause or stop.
     */
    public int state = PlaybackStateCompat.STATE_NONE;

    public MusicPlayer(Context context, MusicService.MediaPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Plays the song the metadata describes from its file. The song that is already loaded plays
     * on where it stands, or from its start if it is playing.
     */
    public synchronized void playFromMedia(MediaMetadataCompat metadata) {
        String mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        boolean loaded = mediaPlayer != null && currentMedia != null
                && mediaId.equals(currentMedia.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        currentMedia = metadata;
        if (loaded) {
            // A paused player resumes at its own position through start() below; a playing one
            // restarts from 0.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }
        } else {
            // The old player is freed first, so only one MediaPlayer holds resources at a time.
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            try {
                mediaPlayer.setDataSource(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
                // prepare is synchronous, so start() below runs on a ready player.
                mediaPlayer.prepare();
            } catch (Exception e) {
                // On failure the half-built player is freed and mediaPlayer stays null. The method
                // returns before start, so a later call loads the song again.
                release();
                setNewState(PlaybackStateCompat.STATE_ERROR);
                mainHandler.post(listener::showPlayError);
                return;
            }
            seekWhilePaused = 0;
            // Play history is recorded only when a song is newly loaded, not on resume or restart.
            PlayHistoryLoader.recordPlay(context, mediaId);
        }
        mediaPlayer.start();
        setNewState(PlaybackStateCompat.STATE_PLAYING);
    }

    public synchronized void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The position is read after pausing, so getPlaybackState can report it once the live
            // player is no longer used.
            seekWhilePaused = mediaPlayer.getCurrentPosition();
            setNewState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public synchronized void stop() {
        // With mediaPlayer null, the next playFromMedia always loads the file afresh.
        release();
        seekWhilePaused = 0;
        setNewState(PlaybackStateCompat.STATE_STOPPED);
    }

    public void setNewState(int newState) {
        state = newState;
        listener.onPlaybackStateChanged(getPlaybackState());
    }

    /**
     * Paused at 42,000 ms, this reports 42000 from seekWhilePaused; while playing it reads the
     * live position. Speed 1.0 and the elapsedRealtime stamp let clients extrapolate progress.
     */
    public PlaybackStateCompat getPlaybackState() {
        long position = seekWhilePaused;
        if (state == PlaybackStateCompat.STATE_PLAYING && mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_STOP
                | (state == PlaybackStateCompat.STATE_PLAYING
                ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY);
        return new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, position, 1.0f, SystemClock.elapsedRealtime())
                .build();
    }

    /** The session goes on to the next song by the play mode (loop single plays it again). */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // A RemoteException while skipping ends playback as STOPPED.
        try {
            if (controller == null) {
                controller = new MediaControllerCompat(context,
                        ((MediaBrowserServiceCompat) context).getSessionToken());
            }
            controller.getTransportControls().skipToNext();
        } catch (RemoteException e) {
            setNewState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
