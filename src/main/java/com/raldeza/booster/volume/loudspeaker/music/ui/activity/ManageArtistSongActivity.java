/*
 * Supplies the base song-management screen with the songs of one artist. The artist id comes from
 * the launching intent on first creation and from saved state after recreation, and it is saved
 * again whenever state is saved.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.Song;
import com.ArtistLoader;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManageArtistSongActivity extends BaseManageSongActivity {
    private String artistId;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        artistId = savedInstanceState == null ? getIntent().getStringExtra("KEY_ARTIST_ID") :
                savedInstanceState.getString("KEY_ARTIST_ID");
        // A missing or empty id becomes "-1", so the artist lookup never gets null or an empty
        // string.
        if (TextUtils.isEmpty(artistId)) {
            artistId = "-1";
        }
    }

    @Override
    public final List<Song> getSongs() {
        return ArtistLoader.getArtist(this, artistId).getSongs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ARTIST_ID", artistId);
    }
}
