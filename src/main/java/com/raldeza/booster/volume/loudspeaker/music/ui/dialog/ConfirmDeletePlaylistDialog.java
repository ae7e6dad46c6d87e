/*
 * Asks the user to confirm deleting the given playlists and, on confirmation, removes them from
 * the saved playlist list through FavoriteManager. The constructor binds views and sets a plural
 * message by playlist count. The delete view runs confirm, and the cancel view dismisses without
 * saving.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseDialog;
import com.ConfirmCallback;
import com.FavoriteManager;
import com.Playlist;
import com.raldeza.booster.volume.loudspeaker.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDeletePlaylistDialog extends BaseDialog {
  @BindView(R.id.tv_msg) TextView mTvMsg;

  /**
   * Never null after construction, because a null argument becomes an empty list.
   */
  private List<Playlist> songs;
  private ConfirmCallback callback;

  private ConfirmDeletePlaylistDialog(
      Builder builder,
      List<Playlist> songs,
      ConfirmCallback callback) {
    super(builder);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    ButterKnife.bind(this);
    this.songs = songs == null ? new ArrayList<>() : songs;
    this.callback = callback;
    // The plural form is picked by count, for example one playlist versus three.
    mTvMsg.setText(
        getContext()
            .getResources()
            .getQuantityString(R.plurals.dialog_ask_delete_playlist_msg, this.songs.size()));
  }

  public static void show(
      Context context, List<Playlist> songs, ConfirmCallback callback) {
    Builder builder = new Builder(context)
        .setContentView(R.layout.dialog_confirm_delete_playlist);
    new ConfirmDeletePlaylistDialog(builder, songs, callback)
        .show();
  }

  @OnClick(R.id.tv_delete)
  void confirm() {
    Context context = getContext();
    List<Playlist> playlists = FavoriteManager.getPlaylists(context);
    // removeAll matches entries by Playlist.equals, so every saved playlist equal to a chosen one
    // is removed.
    playlists.removeAll(songs);
    // The filtered list is stored under the "playlist" key before the callback runs.
    FavoriteManager.savePlaylists(context, "playlist", playlists);
    if (callback != null) callback.confirm();
    dismiss();
  }

  @OnClick(R.id.tv_cancel)
  @Override
  public void dismiss() {
    super.dismiss();
  }
}
