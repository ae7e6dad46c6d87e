/*
 * Stands in for the system media session service inside one Robolectric process. Session records
 * the callback and handler that a session sets and forwards each new metadata to every controller
 * built so far. Controller adds each new MediaController to the shared list, and Controls posts
 * each transport command to the recorded callback on its handler. The three are installed
 * together, because Controls depends on the callback that Session stores. Session's resetter
 * clears the callback and the controller list between tests.
 */
package com.raldeza.booster.volume.loudspeaker.music.service;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that Robolectric lacks: the system's media session service, which carries a
 * controller's transport controls to the session's callback and the session's metadata to its
 * controllers. Add these shadows with @Config(shadows = {...}).
 */
public final class SessionRelay {
    /**
     * Holds a single callback, from the session that called setCallback most recently; every
     * command goes only there.
     */
    private static MediaSession.Callback callback;
    private static Handler handler;
    /**
     * Every controller constructed since the last reset, in creation order.
     */
    private static final List<ShadowMediaController> controllers = new ArrayList<>();

    private SessionRelay() {
    }

    /**
     * Commands that arrive before any session sets a callback are dropped, not queued.
     */
    private static void post(Runnable command) {
        if (callback != null) handler.post(command);
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void setMetadata(MediaMetadata metadata);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession real;

        @Implementation
        protected void setCallback(MediaSession.Callback cb, Handler h) {
            reflector(SessionReflector.class, real).setCallback(cb, h);
            callback = cb;
            // A null handler means the main looper, so relayed commands run when the test idles
            // that looper.
            handler = h != null ? h : new Handler(Looper.getMainLooper());
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, real).setMetadata(metadata);
            // Delivery is posted to the main looper, so controllers see the metadata only once the
            // test advances it. Iterating over a copy keeps controllers created during delivery
            // from disturbing the loop.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ShadowMediaController controller : new ArrayList<>(controllers)) {
                    // Storing the metadata in the shadow first makes it readable from inside
                    // onMetadataChanged listeners.
                    controller.setMetadata(metadata);
                    controller.executeOnMetadataChanged(metadata);
                }
            });
        }

        @Resetter
        public static void reset() {
            // Runs between tests, so a session or controller from one test cannot receive commands
            // or metadata in the next.
            ShadowMediaSession.reset();
            callback = null;
            controllers.clear();
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @Implementation
        protected void __constructor__(android.content.Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Registers after the base constructor, so the controller is fully built before any
            // metadata is delivered to it.
            controllers.add(this);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            // Every command is posted rather than run at once, so the callback sees it only when
            // the handler's looper runs.
            post(() -> callback.onPlay());
        }

        @Implementation
        protected void pause() {
            post(() -> callback.onPause());
        }

        @Implementation
        protected void skipToNext() {
            post(() -> callback.onSkipToNext());
        }

        @Implementation
        protected void skipToPrevious() {
            post(() -> callback.onSkipToPrevious());
        }

        @Implementation
        protected void seekTo(long position) {
            post(() -> callback.onSeekTo(position));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            // As the system does, a null args arrives as an empty Bundle.
            post(() -> callback.onCustomAction(action, args == null ? new Bundle() : args));
        }
    }
}
