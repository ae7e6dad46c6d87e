package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseDialog;
import com.ConfirmCallback;
import com.FavoriteManager;
import com.FolderLoader;
import com.PlayQueue;
import com.Playlist;
import com.QueuePresenter;
import com.Song;
import com.SongListUtils;
import com.SpannableBuilder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Confirms either deleting song files from storage (playlist null) or removing songs from a
 * playlist. It connects a QueuePresenter so the player can be told to re-prepare after files are
 * deleted.
 */
public class ConfirmDeleteSongDialog extends BaseDialog implements QueuePresenter.Listener {
  @BindView(R.id.tv_msg) TextView mTvMsg;
  @BindView(R.id.tv_delete) TextView mTvDelete;

  private Playlist playlist;
  private List<Song> songs;
  private ConfirmCallback callback;

  private QueuePresenter presenter;

  private ConfirmDeleteSongDialog(
      Builder builder,
      Playlist playlist,
      List<Song> songs,
      ConfirmCallback callback) {
    super(builder);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    ButterKnife.bind(this);
    this.playlist = playlist;
    // A null list becomes empty. With no songs, confirm still shows the toast and posts the event
    // but skips the queue updates.
    this.songs = songs == null ? new ArrayList<>() : songs;
    this.callback = callback;
    if (this.playlist == null) {
      // Normal delete
      if (this.songs.size() == 1) {
        // Delete single song
        Song song = this.songs.get(0);
        // For example, the title Intro becomes "\"Intro\"", and match styles that quoted span
        // at size 16 in song_color.
        String quotedTitle = String.format(Locale.US, "\"%s\"", song.title);
        CharSequence songMsg = getContext().getString(R.string.dialog_ask_delete_single_song_file_msg, quotedTitle);
        SpannableBuilder msg = SpannableBuilder.from(songMsg)
            .match(quotedTitle)
            .textSize(16)
            .textColor(R.color.song_color);
        mTvMsg.setText(msg);
      } else {
        mTvMsg.setText(R.string.dialog_ask_delete_multi_song_files_msg);
      }
      mTvDelete.setText(R.string.delete);
    } else {
      // Remove from playlist
      mTvMsg.setText(
          getContext()
              .getResources()
              .getQuantityString(
                  R.plurals.dialog_ask_remove_song_from_playlist_msg, this.songs.size()));
      mTvDelete.setText(R.string.remove);
    }

    // The connection is made in the constructor and closed in dismiss().
    presenter = new QueuePresenter(getContext());
    presenter.addListener(this);
    if (presenter != null) {
      presenter.connect();
    }
  }


  public static void showFromPlaylist(
      Context context,
      Playlist playlist,
      List<Song> songs,
      ConfirmCallback callback) {
    Builder builder = createBuilder(context);
    new ConfirmDeleteSongDialog(builder, playlist, songs, callback)
        .show();
  }

  public static void show(
      Context context, List<Song> songs, ConfirmCallback callback) {
    Builder builder = createBuilder(context);
    new ConfirmDeleteSongDialog(builder, null, songs, callback)
        .show();
  }

  @OnClick(R.id.tv_delete)
  void confirm() {
    if (playlist == null) {
      // A song whose file stays (it could not be deleted) is left out of every step below.
      List<Song> songs = new ArrayList<>(this.songs);
      // Delete file
      for (Song song : this.songs) {
        File file = new File(song.filePath);
        if (!file.delete() && file.exists()) {
          songs.remove(song);
          continue;
        }

        // Remove file in db
        String deleteFilePath = file.getAbsolutePath();
        // The MediaStore row is matched by absolute path in the DATA column.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(deleteFilePath);
        getContext()
            .getContentResolver()
            .delete(uri, MediaStore.Audio.Media.DATA + "=?", new String[] {deleteFilePath});

        // Remove from favorites
        FavoriteManager.removeFromFavorites(getContext(), song);

        // Remove from Folder
        FolderLoader.removeFromFolder(getContext(), song);
      }
      // Queue updates and the re-prepare action run only when there were songs. The custom action
      // goes through the connected controller.
      if (!songs.isEmpty()) {
        SongListUtils.removeSongs(songs);
        PlayQueue.removeSongs(songs);
        presenter.getTransportControls().sendCustomAction("ACTION_REPREPARE_MEDIA", null);
      }
      Toast.makeText(getContext(), songs.size() == this.songs.size()
          ? R.string.toast_delete_successfully : R.string.toast_delete_failed, Toast.LENGTH_SHORT).show();

      // BaseSongListActivity observes this event to drop the songs from its list.
      LiveEventBus.get("DELETE_SONG_FILE").post(songs);
    } else {
      // Remove from playlist
      this.playlist.songs.removeAll(songs);
      FavoriteManager.savePlaylist(getContext(), this.playlist);

      // Posts the playlist paired with the removed songs.
      LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST").post(new Pair<>(playlist, songs));
    }
    // The callback runs after the storage changes and before dismiss.
    if (callback != null) callback.confirm();
    dismiss();
  }

  @OnClick(R.id.tv_cancel)
  @Override
  public void dismiss() {
    super.dismiss();
    // Disconnects first, then unregisters this listener.
    if (presenter != null) {
      presenter.disconnect();
    }
    if (presenter != null) {
      presenter.removeListener(this);
    }
  }

  /**
   * Required by QueuePresenter.Listener. The dialog needs the connection only to send the custom
   * action.
   */
  @Override
  public final void onMetadataChanged(MediaMetadataCompat metadata) {}

  @Override
  public final void onPlaybackStateChanged(PlaybackStateCompat state) {}

  private static Builder createBuilder(Context context) {
    return new Builder(context).setContentView(R.layout.dialog_confirm_delete_song);
  }
}
