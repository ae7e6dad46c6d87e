package com;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import java.util.List;

/**
 * One song of the device's media library (a MediaStore audio row). Two songs are equal when they
 * have the same id. It is also the Glide model for album art (MyGlideModule).
 */
public class Song {
    /** The "not found" placeholder. */
    public static final Song EMPTY_SONG = new Song("-1", "", "", "", "-1", "-1", "", 0, 0);

    public String id;
    public String title;
    public String artist;
    public String album;
    public String albumId;
    public String artistId;
    public String filePath;
    /** In milliseconds. */
    public long duration;
    /** In seconds since the epoch, as MediaStore keeps it. */
    public long dateAdded;

    public Song(String id, String title, String artist, String album, String albumId,
                String artistId, String filePath, long duration, long dateAdded) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.artistId = artistId;
        this.filePath = filePath;
        this.duration = duration;
        this.dateAdded = dateAdded;
    }

    public MediaMetadataCompat toMediaMetadata() {
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, filePath)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build();
    }

    /** The song a session's metadata describes (what toMediaMetadata put in). */
    public static Song fromMetadata(MediaMetadataCompat metadata) {
        return new Song(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
                metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM), "-1", "-1",
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI),
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION), 0);
    }

    /**
     * The list becomes the queue and plays from its first song, through the activity's connection
     * to MusicService. An empty list does nothing.
     */
    public static void playSongs(BaseActivity activity, List<Song> songs) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        SongListUtils.setQueue(songs, songs.get(0));
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().play();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id != null && id.equals(((Song) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
