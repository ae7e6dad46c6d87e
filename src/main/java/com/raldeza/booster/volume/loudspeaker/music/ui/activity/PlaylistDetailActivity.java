/*
 * Detail screen for one stored playlist, built on BaseDetailActivity's loader flow. loadData
 * fetches the playlist by id, and onLoadFinished fills the header, the song count and the song
 * adapter from it. Event-bus subscriptions restart the loader with id 6 whenever songs are toggled
 * in, or reordered within, the playlist whose id matches this screen. The screen therefore reloads
 * in full rather than patching its list in place.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.raldeza.booster.volume.loudspeaker.music.glide.GlideApp;
import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.jeremyliao.liveeventbus.LiveEventBus;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseDetailActivity;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Locale;

public class PlaylistDetailActivity extends BaseDetailActivity {
    @Override
    public final Object loadData(String id) {
        // May return null, which onLoadFinished treats as nothing to show beyond the base class's
        // handling.
        return FavoriteManager.getPlaylist(this, id);
    }

    @Override
    public final void onLoadFinished(Loader<Object> loader, Object data) {
        Playlist playlist = (Playlist) data;
        // The base class runs first, even for a null playlist, before this screen's header work.
        super.onLoadFinished(loader, playlist);
        if (playlist != null) {
            // thumb bg
            if (Playlist.isFavoritePlaylist(this, playlist)) {
                mIvThumbBg.setImageResource(R.drawable.ic_large_playlist_favorite);
                mIvThumb.setVisibility(View.INVISIBLE);
                mIvThumbCover.setVisibility(View.INVISIBLE);
            } else {
                mIvThumbBg.setImageResource(R.drawable.ic_large_album_default);
                // thumb
                if (!playlist.songs.isEmpty()) {
                    // Uses the first song's art. The listener reveals the thumb and cover only
                    // once an image arrives and hides them on failure; returning false leaves
                    // Glide to update the target itself.
                    GlideApp.with(this)
                            .load(playlist.songs.get(0))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    PlaylistDetailActivity.this.mIvThumb.setVisibility(View.INVISIBLE);
                                    PlaylistDetailActivity.this.mIvThumbCover.setVisibility(View.INVISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    PlaylistDetailActivity.this.mIvThumb.setVisibility(View.VISIBLE);
                                    PlaylistDetailActivity.this.mIvThumbCover.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .into(mIvThumb);
                } else {
                    mIvThumb.setVisibility(View.INVISIBLE);
                    mIvThumbCover.setVisibility(View.INVISIBLE);
                }
            }
            mTvToolbarTitle.setText(playlist.name);
            mTvTitle.setText(playlist.name);
            // Cleared on every load so no subtitle text is left over.
            mTvSubTitle.setText("");
            // Locale.US fixes the digit format: 12 songs show "(12)".
            mTvSongCount.setText(String.format(Locale.US, "(%d)", playlist.songs.size()));
            this.adapter.setNewData(playlist.songs);
            // The adapter receives the playlist object as well as its songs.
            this.adapter.playlist = playlist;
        }
    }

    @Override
    public final void observeEvents() {
        super.observeEvents();
        // observe songs added to or removed from playlists
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this,
                pair -> PlaylistDetailActivity.this.onPlaylistSongsToggled((Pair<Playlist, List<Song>>) pair));

        // observe song order update
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class).observe(this,
                playlist -> PlaylistDetailActivity.this.onPlaylistUpdated(playlist));
    }

    private void onPlaylistSongsToggled(Pair<Playlist, List<Song>> pair) {
        Playlist playlist = pair.first;
        // Only changes to this screen's playlist matter, and TextUtils.equals also copes with a
        // null id. Restarting the loader with this activity as callbacks delivers fresh data to
        // onLoadFinished.
        if (TextUtils.equals(this.itemId, playlist.id)) {
            // reload this playlist
            LoaderManager.getInstance(this).restartLoader(6, null, this);
        }
    }

    private void onPlaylistUpdated(Playlist playlist) {
        if (TextUtils.equals(this.itemId, playlist.id)) {
            // reload this playlist
            LoaderManager.getInstance(this).restartLoader(6, null, this);
        }
    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManagePlaylistSongActivity.class);
        // The manage screen is given the playlist id rather than the songs.
        intent.putExtra("KEY_PLAYLIST_ID", this.itemId);
        startActivity(intent);
    }
}
