/*
 * Exposes every song to media browser clients as a playable item and owns the MediaSessionCompat
 * through which transport controls reach the player. MediaSessionCallback turns session commands
 * into MusicPlayer calls, using PlayQueue to decide which song is current. MusicPlayer reports
 * each state back through MediaPlayerListener, which mirrors it onto the session and has
 * ServiceNotifier refresh the notification, move the service into the foreground, or stop it.
 * Notifications are built on the io scheduler, posted on the main thread, and all use id 123, so
 * each new one replaces the last. A favorite toggle can arrive as a broadcast or as a session
 * custom action; both end in toggleFavorite. onCreate must run first, because it creates the
 * session, player and notification helper that every other path uses.
 */
package com.raldeza.booster.volume.loudspeaker.music.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.FavoriteManager;
import com.MusicNotification;
import com.MusicPlayer;
import com.PlayQueue;
import com.Playlist;
import com.Song;
import com.SongListUtils;
import com.SongLoader;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MusicService extends MediaBrowserServiceCompat {

    /**
     * Assigned in onCreate; favoriteReceiver also calls through it, so the receiver must not fire
     * before onCreate has set it.
     */
    private MediaSessionCallback callback;
    private MediaSessionCompat session;
    /**
     * Holds the last state that reached the playing path (see buildForegroundNotification), so
     * onStartCommand can build a matching notification; it stays null until playback first starts.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Toggles the favorite flag of the song PlayQueue reports as current; the broadcast is ignored
     * when there is no current song. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("ACTION_TOGGLE_FAVORITE".equals(intent.getAction())) {
                Song song = PlayQueue.getCurrentSong();
                if (song != null) {
                    callback.toggleFavorite(song.id);
                }
            }
        }
    };

    /**
     * Set when the service promotes itself to the foreground and cleared by stopForegroundService;
     * it also decides how the ACTION_REPREPARE_MEDIA custom action behaves.
     */
    private boolean isForeground;

    private MusicNotification notifications;
    private MusicPlayer player;

    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same fixed root id and no extras.
        return new BrowserRoot("com.raldeza.booster.volume.loudspeaker.main.music.service.root", null);
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // parentId is not consulted, so each call returns the full list from SongListUtils, with
        // every song turned into a playable item through its media metadata description.
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        for (Song song : SongListUtils.getSongs()) {
            MediaMetadataCompat metadata = song.toMediaMetadata();
            mediaItems.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(mediaItems);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Start a new MediaSession
        // The random UUID gives each service instance a distinct session tag.
        session = new MediaSessionCompat(this, "MediaSession" + UUID.randomUUID());
        session.setCallback(callback = new MediaSessionCallback());
        session.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                        | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

        // Publish the session token to the browser service; it may only be set once
        MediaSessionCompat.Token sessionToken = session.getSessionToken();
        if (sessionToken == null) {
            throw new IllegalArgumentException("Session token may not be null.");
        }
        if (getSessionToken() != null) {
            throw new IllegalStateException("The session token has already been set.");
        }
        setSessionToken(sessionToken);

        notifications = new MusicNotification(this);
        // The listener is the path by which player state changes come back into this service.
        player = new MusicPlayer(this, new MediaPlayerListener());

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TOGGLE_FAVORITE");
        // Registered only after callback exists, because onReceive calls into it.
        registerReceiver(favoriteReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(favoriteReceiver);

        // The player is stopped before the session is released, so it never reports a state to a
        // released session.
        player.stop();
        session.release();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (notifications == null) {
            notifications = new MusicNotification(this);
        }
        // Uses the cached playbackState, which is null if nothing has played yet; id 123 matches
        // the id ServiceNotifier uses, so later updates replace this notification.
        Notification notification = notifications.buildNotification(player.currentMedia, playbackState, getSessionToken());
        startForeground(123, notification);
        // If the system kills the service, it is recreated and the last intent is delivered again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task also ends the service.
        stopSelf();
    }

    /**
     * Every method that builds a notification first checks that the player has current media and
     * does nothing otherwise; building runs off the main thread and the result is applied on the
     * main thread.
     */
    final class ServiceNotifier {

        @SuppressLint("CheckResult")
        private void updateNotification(PlaybackStateCompat state) {
            if (player.currentMedia != null) {
                Observable.create((ObservableOnSubscribe<Notification>) emitter ->
                        buildNotification(state, emitter)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showNotification);
            }
        }

        @SuppressLint("CheckResult")
        private void moveToStartedState(PlaybackStateCompat state) {
            if (player.currentMedia != null) {
                Observable.create((ObservableOnSubscribe<Notification>) emitter ->
                        buildForegroundNotification(state, emitter)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::startForegroundNotification);
            }


        }

        void stopForegroundService() {
            // Passing true also removes the notification; clearing isForeground lets the next
            // playing state start and promote the service again.
            stopForeground(true);
            stopSelf();
            isForeground = false;
        }

        private void buildNotification(PlaybackStateCompat state, ObservableEmitter<Notification> emitter) throws Exception {
            emitter.onNext(notifications.buildNotification(player.currentMedia, state, getSessionToken()));
        }

        private void showNotification(Notification notification) throws Exception {
            notifications.notificationManager.notify(123, notification);
        }

        private void buildForegroundNotification(PlaybackStateCompat state, ObservableEmitter<Notification> emitter) throws Exception {
            // The cache is written on the io thread before the notification is built, so
            // onStartCommand can rebuild the same state later.
            playbackState = state;

            emitter.onNext(notifications.buildNotification(player.currentMedia, state, getSessionToken()));
        }

        private void startForegroundNotification(Notification notification) throws Exception {
            // Only the first time after a stop does this start the service itself; its
            // onStartCommand calls startForeground too, and the call below then swaps in the
            // notification for the current state.
            if (!isForeground) {
                ContextCompat.startForegroundService(MusicService.this, new Intent(MusicService.this, MusicService.class));
                isForeground = true;
            }
            startForeground(123, notification);
        }

    }

    public final class MediaPlayerListener {
        private final ServiceNotifier notifier;

        MediaPlayerListener() {
            notifier = new ServiceNotifier();
        }

        public final void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Each state reaches the session first. Only stopped, paused, error and playing also
            // touch the notification; any other state, such as buffering, stops at the session
            // update.
            session.setPlaybackState(state);

            switch (state.getState()) {
                case PlaybackStateCompat.STATE_STOPPED:
                    notifier.stopForegroundService();
                    return;

                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_ERROR:
                    notifier.updateNotification(state);
                    return;

                case PlaybackStateCompat.STATE_PLAYING:
                    notifier.moveToStartedState(state);
            }
        }

        public final void showPlayError() {
            Toast.makeText(MusicService.this, R.string.toast_cannot_play_song, Toast.LENGTH_SHORT).show();
        }
    }

    public final class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Metadata of PlayQueue's current song as of the last onPrepare; null means the queue had
         * no current song.
         */
        private MediaMetadataCompat currentMetadata;

        @Override
        public final void onAddQueueItem(MediaDescriptionCompat description) {

        }

        @Override
        public final void onCustomAction(String action, Bundle extras) {
            super.onCustomAction(action, extras);

            if (TextUtils.equals(action, "ACTION_TOGGLE_FAVORITE")) {
                // If the extras carry no KEY_SONG_ID, the lookup is made with "-1".
                toggleFavorite(extras.getString("KEY_SONG_ID", "-1"));
            } else if (TextUtils.equals(action, "ACTION_REPREPARE_MEDIA")) {
                if (isForeground) {
                    // Read before onPlay, since onPlay changes the player's state on another
                    // thread.
                    boolean wasPlaying = player.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
                    onPlay();
                    if (!wasPlaying) {
                        // Queued behind the play task, so the pause comes after the play.
                        AsyncTask.SERIAL_EXECUTOR.execute(this::onPause);
                    }
                } else {
                    // Outside the foreground, only metadata is refreshed and the state becomes none.
                    onPrepare();
                    player.setNewState(PlaybackStateCompat.STATE_NONE);
                }
            }
        }


        @Override
        public final void onPause() {
            player.pause();
        }

        @Override
        public final void onPlay() {
            // The work runs on a background thread: it refreshes the metadata from PlayQueue, then
            // plays it, or stops when there is no current song.
            new AsyncTask() {

                @Override
                protected final Object doInBackground(Object[] params) {
                    onPrepare();
                    if (currentMetadata != null) {
                        player.playFromMedia(currentMetadata);
                    } else {
                        onStop();
                    }

                    return null;
                }
            }.execute();
        }

        @Override
        public final void onPrepare() {
            Song playing = PlayQueue.getCurrentSong();
            currentMetadata = playing == null ? null : playing.toMediaMetadata();
            session.setMetadata(currentMetadata);

            if (!session.isActive()) {
                session.setActive(true);
            }
        }

        @Override
        public final void onRemoveQueueItem(MediaDescriptionCompat description) {

        }

        @Override
        public final void onSeekTo(long position) {
            MusicPlayer musicPlayer = player;
            // Does nothing until the player has a MediaPlayer.
            if (musicPlayer.mediaPlayer != null) {
                // Remember the position so a paused player resumes from it
                if (!musicPlayer.mediaPlayer.isPlaying()) {
                    musicPlayer.seekWhilePaused = (int) position;
                }
                musicPlayer.mediaPlayer.seekTo((int) position);
                // Re-applies the player's current state after the seek, so a new state is reported
                // with the session.
                musicPlayer.setNewState(musicPlayer.state);
            }
        }

        @Override
        public final void onSkipToNext() {
            PlayQueue.skipToNext();

            // Cleared before onPlay, whose onPrepare reloads it from the queue position skipToNext
            // has just moved to.
            currentMetadata = null;
            onPlay();
        }

        /**
         * Looks the song up by id, toggles it in FavoriteManager, posts the favorite playlist with
         * that single song on TOGGLE_SONGS_IN_PLAYLIST, then rebuilds the notification when there
         * is current media.
         */
        private void toggleFavorite(String songId) {
            Song song = SongLoader.getSong(MusicService.this, songId);
            FavoriteManager.toggleFavorite(MusicService.this, song);

            LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST")
                    .post(new Pair<>(Playlist.getFavoritePlaylist(MusicService.this), Collections.singletonList(song)));

            if (player.currentMedia != null) {
                Observable.create((ObservableOnSubscribe<Notification>) emitter ->
                        buildNotification(emitter)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showNotification);
            }
        }

        private void buildNotification(ObservableEmitter<Notification> emitter) throws Exception {
            // Takes the state straight from the player, not from the cached playbackState, so it
            // also holds while paused.
            emitter.onNext(notifications.buildNotification(player.currentMedia, player.getPlaybackState(), getSessionToken()));
        }

        private void showNotification(Notification notification) throws Exception {
            notifications.notificationManager.notify(123, notification);
        }

        @Override
        public final void onSkipToPrevious() {
            PlayQueue.skipToPrevious();

            currentMetadata = null;
            onPlay();
        }

        @Override
        public final void onStop() {
            player.stop();
            // Deactivated here; the next onPrepare sets it active again.
            session.setActive(false);
        }
    }

}
