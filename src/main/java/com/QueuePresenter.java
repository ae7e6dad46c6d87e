/*
 * Keeps a browser connection to MusicService and passes the session controller's metadata and
 * playback-state updates on to registered listeners. connect builds the browser once. On
 * connection, the controller is made from the session token, its callback is registered, and
 * resume pushes the current state. Suspension drops only the controller. A destroyed session, or
 * removal of the last listener, tears down both the controller and the browser, after which
 * connect starts a fresh one.
 */
package com;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.raldeza.booster.volume.loudspeaker.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to MusicService: a MediaBrowserCompat that, once connected, gives a
 * MediaControllerCompat whose metadata and playback state go to the listeners.
 */
public class QueuePresenter {

    public interface Listener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onPlaybackStateChanged(PlaybackStateCompat state);
    }

    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    private MediaBrowserCompat browser;
    /**
     * Null before connection, after a suspension and after disconnect. It is package-private, so
     * code in the same package reads it directly.
     */
    MediaControllerCompat controller;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Iterates over a copy, so a listener may add or remove listeners, even the last one,
            // without a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onMetadataChanged(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }

        @Override
        public void onSessionDestroyed() {
            disconnect();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                controller = new MediaControllerCompat(context, browser.getSessionToken());
            } catch (RemoteException e) {
                // On failure the browser stays connected with no controller, so
                // getTransportControls keeps returning null and no listener hears anything.
                return;
            }
            controller.registerCallback(controllerCallback);
            // Pushes the current state at once, so listeners see the playing song without waiting
            // for the next change.
            resume();
        }

        @Override
        public void onConnectionSuspended() {
            releaseController();
        }
    };

    public QueuePresenter(Context context) {
        this.context = context;
    }

    /**
     * A repeated add is ignored, so one removeListener is enough to drop a listener.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The connection ends with its last listener. */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // This also disconnects when the listener was never added and the list is empty.
            disconnect();
        }
    }

    public void connect() {
        // While a browser exists, connected or not, a second connect does nothing. disconnect
        // clears the field, so a later call builds a new browser.
        if (browser == null) {
            browser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class),
                    connectionCallback, null);
            browser.connect();
        }
    }

    public void disconnect() {
        // The controller is released first, so its callback is unregistered before the browser
        // goes.
        releaseController();
        if (browser != null) {
            browser.disconnect();
            browser = null;
        }
    }

    /** Hands the listeners the current metadata and playback state again. */
    public void resume() {
        if (controller != null) {
            // Either value may be null before the session has set it; listeners receive it as is.
            controllerCallback.onMetadataChanged(controller.getMetadata());
            controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());
        }
    }

    /** The transport controls of the connected session; null until connected. */
    public MediaControllerCompat.TransportControls getTransportControls() {
        return controller == null ? null : controller.getTransportControls();
    }

    private void releaseController() {
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
            controller = null;
        }
    }
}
