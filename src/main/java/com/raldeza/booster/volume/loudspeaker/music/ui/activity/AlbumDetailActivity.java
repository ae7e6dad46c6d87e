package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.view.View;

import com.Album;
import com.AlbumLoader;
import com.abj;
import com.lb;
import com.pz;
import com.sl;
import com.yg;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseDetailActivity;

import java.util.Locale;

public class AlbumDetailActivity extends BaseDetailActivity {

    @Override
    public final Object loadData(String id) {
        return AlbumLoader.getAlbum(this, id);
    }

    @Override
    public final void a(lb loader, Object data) {
        // A null album still reaches the base class, but leaves this screen's views and list
        // unchanged.
        Album album = (Album) data;

        super.a(loader, album);
        if (album != null) {
            abj albumArtRequest = (abj) pz.a(this);
            albumArtRequest.b(album.getCoverSong())
                    .b(new yg() {
                        @Override
                        public final boolean a(sl e) {
                            // Both thumbnail views are hidden when the art fails to load and shown
                            // when it succeeds.
                            mIvThumb.setVisibility(View.INVISIBLE);
                            mIvThumbCover.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public final boolean b(Object resource) {
                            mIvThumb.setVisibility(View.VISIBLE);
                            mIvThumbCover.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .a(mIvThumb);

            // The cover song supplies the title, subtitle and toolbar text.
            mTvToolbarTitle.setText(album.getCoverSong().album);
            mTvTitle.setText(album.getCoverSong().album);
            mTvSubTitle.setText(album.getCoverSong().artist);
            // Locale.US keeps the digits ASCII, for example "(12)".
            mTvSongCount.setText(String.format(Locale.US, "(%d)", album.songs.size()));

            adapter.setNewData(album.songs);
        }
    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManageAlbumSongActivity.class);
        intent.putExtra("KEY_ALBUM_ID", id);
        startActivity(intent);
    }
}
