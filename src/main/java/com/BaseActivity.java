/*
 * Links an activity to the player session through a QueuePresenter. The presenter is made once in
 * onCreate, connected in onStart and disconnected in onStop, so callbacks arrive only while the
 * activity is started. Playback-state callbacks keep isPlaying, which togglePlay reads to choose
 * pause or play. Every control call goes through the presenter's transport controls and is
 * silently dropped while they are null.
 */
package com;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * An activity that follows the built-in player: it connects to MusicService while started, hands
 * its subclasses the metadata and playback state, and sends them the transport controls.
 */
public abstract class BaseActivity extends ThemedActivity implements QueuePresenter.Listener {
    /** True while the built-in player plays. */
    protected boolean isPlaying;
    /** True while the built-in player's session metadata is what plays. */
    protected boolean metadataEnabled;
    private QueuePresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter = new QueuePresenter(this);
        presenter.addListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before connect() so the first metadata and state callbacks reach this
        // activity.
        presenter.addListener(this);
        presenter.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the session link, so no callbacks arrive while the activity is not visible.
        presenter.disconnect();
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Binding the presenter's controller to the activity lets the platform route media buttons
        // and volume keys to that session while this activity is in front. Nothing happens before
        // a controller exists or when it is already bound.
        if (presenter.controller != null
                && MediaControllerCompat.getMediaController(this) != presenter.controller) {
            MediaControllerCompat.setMediaController(this, presenter.controller);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // A null state counts as not playing, and so does every state other than STATE_PLAYING,
        // buffering included.
        isPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        metadataEnabled = isPlaying;
    }

    public void togglePlay() {
        MediaControllerCompat.TransportControls controls = presenter.getTransportControls();
        if (controls != null) {
            // Pause or play is chosen from the last state seen, not from a fresh query.
            if (isPlaying) {
                controls.pause();
            } else {
                controls.play();
            }
        }
    }

    public void playNext() {
        MediaControllerCompat.TransportControls controls = presenter.getTransportControls();
        if (controls != null) {
            controls.skipToNext();
        }
    }

    public void playPrevious() {
        MediaControllerCompat.TransportControls controls = presenter.getTransportControls();
        if (controls != null) {
            controls.skipToPrevious();
        }
    }

    public void seekTo(int position) {
        MediaControllerCompat.TransportControls controls = presenter.getTransportControls();
        if (controls != null) {
            controls.seekTo(position);
        }
    }

    /** Toggles the current song in the favourites. */
    public void toggleFavorite() {
        MediaControllerCompat.TransportControls controls = presenter.getTransportControls();
        // Sends nothing without a current song. The action name and the "KEY_SONG_ID" extra must
        // match what the session's custom-action handler reads.
        Song song = PlayQueue.getCurrentSong();
        if (controls != null && song != null) {
            Bundle extras = new Bundle();
            extras.putString("KEY_SONG_ID", song.id);
            controls.sendCustomAction("ACTION_TOGGLE_FAVORITE", extras);
        }
    }
}
