/*
 * Shows one album: loadData fetches it by id through AlbumLoader, and onLoadFinished hands the
 * result to the base class before filling the header. The cover song is loaded through GlideApp
 * into the thumbnail, and both thumbnail views are shown or hidden by the outcome of that load.
 * The title, toolbar title and subtitle come from the cover song's album and artist fields, and
 * the song count and list come from the album's songs. multiPick opens ManageAlbumSongActivity for
 * the same album id.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.Album;
import com.AlbumLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldeza.booster.volume.loudspeaker.music.glide.GlideApp;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseDetailActivity;

import java.util.Locale;

public class AlbumDetailActivity extends BaseDetailActivity {

    @Override
    public final Object loadData(String id) {
        return AlbumLoader.getAlbum(this, id);
    }

    @Override
    public final void onLoadFinished(Loader<Object> loader, Object data) {
        Album album = (Album) data;

        // The base class gets the result even when it is null; the header and list here are filled
        // only for a non-null album.
        super.onLoadFinished(loader, album);
        if (album != null) {
            GlideApp.with(this).load(album.getCoverSong())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mIvThumb.setVisibility(View.INVISIBLE);
                            mIvThumbCover.setVisibility(View.INVISIBLE);
                            // Returning false leaves Glide's own handling of the target in place;
                            // the listener only adjusts visibility.
                            return false;
                        }

                        @Override
                        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mIvThumb.setVisibility(View.VISIBLE);
                            mIvThumbCover.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(mIvThumb);

            mTvToolbarTitle.setText(album.getCoverSong().album);
            mTvTitle.setText(album.getCoverSong().album);
            mTvSubTitle.setText(album.getCoverSong().artist);
            // Locale.US keeps the digits ASCII; for example, 12 songs shows "(12)".
            mTvSongCount.setText(String.format(Locale.US, "(%d)", album.songs.size()));

            adapter.setNewData(album.songs);
        }
    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManageAlbumSongActivity.class);
        intent.putExtra("KEY_ALBUM_ID", itemId);
        startActivity(intent);
    }
}
