/*
 * A dialog for naming a playlist, used both to create one and to rename one. The constructor binds
 * the views, fills the field with the playlist's current name and selects it, and the show
 * listener posts focus and the soft keyboard. done rejects an empty or already used name. It then
 * either renames the stored copy or inserts the new playlist at index 1 of the stored list, and
 * saves the list under the "playlist" key. Finally it posts RENAME_PLAYLIST or CREATE_PLAYLIST
 * with the result, dismisses, and passes the playlist to the callback.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.Playlist;
import com.FavoriteManager;
import com.DeviceInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.BaseDialog;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.VerticalGradientTextView;

import java.util.List;
import java.util.UUID;

public class UpdatePlaylistDialog extends BaseDialog {
  @BindView(R.id.et_name) EditText mEtName;
  @BindView(R.id.tv_done) VerticalGradientTextView mTvDone;
  private Playlist playlist;
  private FinishCallback finishCallback;

  /**
   * Private, so callers go through showDialog or showCreateDialog, which build it with the
   * create-playlist layout and show it.
   */
  private UpdatePlaylistDialog(Builder b, Playlist playlist, FinishCallback callback) {
    super(b);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    ButterKnife.bind(this);
    // A null playlist becomes a new one built from a random UUID string. done picks create or
    // rename by whether the name is empty, not by which show method was used.
    this.playlist = playlist != null ? playlist : new Playlist(UUID.randomUUID().toString());
    this.finishCallback = callback;

    mEtName.setText(this.playlist.name);
    // The whole name is selected so typing replaces it.
    mEtName.selectAll();

    setOnShowListener(this::onShow);
  }

  public static void showDialog(Context context, Playlist playlist, FinishCallback finishCallback) {
    Builder builder = new Builder(context).setContentView(R.layout.dialog_create_playlist);
    new UpdatePlaylistDialog(builder, playlist, finishCallback).show();
  }

  public static void showCreateDialog(Context context, FinishCallback finishCallback) {
    UpdatePlaylistDialog.showDialog(context, null, finishCallback);
  }

  private void onShow(DialogInterface dialogInterface) {
    // Posted to the field's queue so focus and keyboard are requested after the show has
    // completed.
    mEtName.post(this::focusInput);
  }

  private void focusInput() {
    mEtName.requestFocus();
    DeviceInfo.showSoftInput(getContext(), mEtName);
  }

  @Override
  @OnClick(R.id.tv_cancel) public void dismiss() {
    super.dismiss();
  }

  @OnClick(R.id.tv_done) void done() {
    String name = mEtName.getText().toString();
    // An empty name shows a toast and leaves the dialog open.
    if (TextUtils.isEmpty(name)) {
      Toast.makeText(getContext(), R.string.toast_cannot_empty_playlist_name, Toast.LENGTH_SHORT).show();
      return;
    }
    Playlist sameNamePlaylist = null;
    // Names are compared exactly, case included. The playlist being renamed matches its own name,
    // so keeping the name unchanged is also rejected.
    for (Playlist playlist : FavoriteManager.getPlaylists(getContext())) {
      if (TextUtils.equals(playlist.name, name)) {
        sameNamePlaylist = playlist;
        break;
      }
    }
    if (sameNamePlaylist != null) {
      Toast.makeText(getContext(), R.string.toast_playlist_name_exist, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!TextUtils.isEmpty(playlist.name)) {
      Context context = getContext();
      Playlist renamed = playlist;
      List<Playlist> playlists = FavoriteManager.getPlaylists(context);
      // indexOf finds the stored copy, so Playlist equality decides the match. When index is -1
      // nothing is saved, and the toast, event and callback still follow with the passed playlist.
      int index = playlists.indexOf(renamed);
      if (index != -1) {
        renamed = playlists.get(index);
        renamed.name = name;
        FavoriteManager.savePlaylists(context, "playlist", playlists);
      }
      playlist = renamed;
      Toast.makeText(getContext(), R.string.toast_rename_successfully, Toast.LENGTH_SHORT).show();
      LiveEventBus.get("RENAME_PLAYLIST").post(playlist);
      dismiss();
      if (finishCallback != null) {
        finishCallback.onFinish(playlist);
      }
    } else {
      playlist.name = name;
      Context context = getContext();
      List<Playlist> playlists = FavoriteManager.getPlaylists(context);
      // Index 1 keeps the first stored entry in front. The stored list must hold at least one
      // playlist, because add(1, …) on an empty list throws IndexOutOfBoundsException.
      playlists.add(1, playlist);
      FavoriteManager.savePlaylists(context, "playlist", playlists);
      Toast.makeText(getContext(), R.string.toast_create_playlist_successfully, Toast.LENGTH_SHORT).show();
      LiveEventBus.get("CREATE_PLAYLIST").post(playlist);
      // The dialog is dismissed before the callback runs.
      dismiss();
      if (finishCallback != null) {
        finishCallback.onFinish(playlist);
      }
    }
  }

  @OnTextChanged(R.id.et_name) void onInputPlaylistName(CharSequence input) {
    // Done is enabled only for non-empty text, and its gradient follows the enabled state.
    mTvDone.setEnabled(!TextUtils.isEmpty(input));
    mTvDone.setGradientEnabled(mTvDone.isEnabled());
  }

  public interface FinishCallback {
    void onFinish(Playlist playlist);
  }
}
