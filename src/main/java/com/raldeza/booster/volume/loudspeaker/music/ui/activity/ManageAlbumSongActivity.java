/*
 * Supplies the base manage screen with one album's songs, keeping the album id across recreation
 * through the saved state.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;

import com.Album;
import com.AlbumLoader;
import com.Song;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the songs of one album, given by KEY_ALBUM_ID.
 */
public class ManageAlbumSongActivity extends BaseManageSongActivity {
    private String albumId;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        // On first start the id comes from the intent; after recreation it comes from the saved
        // bundle.
        albumId = savedInstanceState == null ? getIntent().getStringExtra("KEY_ALBUM_ID") :
                savedInstanceState.getString("KEY_ALBUM_ID");
    }

    @Override
    public final List<Song> getSongs() {
        Album album = AlbumLoader.getAlbum(this, albumId);
        // An unknown id or a missing album gives an empty list rather than null.
        return album != null ? album.songs : new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ALBUM_ID", albumId);
    }
}
