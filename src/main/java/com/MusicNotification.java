/*
 * Creates the low-importance playback channel in the constructor on Android O and later, and
 * builds a media-style notification on demand from the session's metadata and playback state. The
 * play/pause button follows the state, the favourite icon follows FavoriteManager for the current
 * song, and previous, play/pause and next go through MediaButtonReceiver to the session named by
 * the token. Nothing is posted here; the caller posts the returned Notification.
 */
package com;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlayingCardActivity;

/**
 * The built-in player's notification: the song, previous / play-pause / next through the media
 * session, and a favourite button that broadcasts "ACTION_TOGGLE_FAVORITE" to MusicService.
 */
public class MusicNotification {
    /**
     * Must match the channel created in the constructor, or the notification is not shown on
     * Android O and later.
     */
    private static final String CHANNEL_ID = "music_playback";

    private final Context context;
    public final NotificationManager notificationManager;

    public MusicNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id is allowed, so
        // building a second MusicNotification does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_music), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** Metadata and state may be null, before anything was played. */
    public Notification buildNotification(MediaMetadataCompat metadata, PlaybackStateCompat state,
                                          MediaSessionCompat.Token token) {
        // A null state counts as not playing, so the button offers Play.
        boolean playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        // Without metadata there is no song to look up, and the favourite icon shows off.
        boolean favorite = metadata != null
                && FavoriteManager.isFavorite(context, Song.fromMetadata(metadata));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every rebuild.
        // setPackage limits delivery of the action to this app.
        PendingIntent favoriteIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("ACTION_TOGGLE_FAVORITE").setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the notification body opens PlayingCardActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, PlayingCardActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce keeps rebuilds on each state change silent. Action order matters:
        // indices 0, 1 and 2 (previous, play/pause, next) show in the compact view, and the
        // favourite button at index 3 shows only when expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(R.drawable.ic_notification_previous, context.getString(R.string.previous),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing ? R.drawable.ic_pause_normal : R.drawable.ic_play_normal,
                        context.getString(playing ? R.string.pause : R.string.play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                                playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY))
                .addAction(R.drawable.ic_notification_next, context.getString(R.string.next),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .addAction(favorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off,
                        context.getString(R.string.favorite), favoriteIntent)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0, 1, 2));
        // With no metadata the notification shows no title or text.
        if (metadata != null) {
            builder.setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        }
        return builder.build();
    }
}
