/*
 * Lists an artist's songs: onCreate settles the artist id, getSongs loads the artist and returns
 * its songs, and onLoadFinished sets the title from the artist loaded there. The id is saved with
 * the instance state, and multiPick hands it to ManageArtistSongActivity.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.Artist;
import com.ArtistLoader;
import com.Song;
import androidx.loader.content.Loader;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseSongListActivity;

import java.util.List;

public class ArtistDetailActivity extends BaseSongListActivity {

    private String artistId;
    private Artist artist;

    @Override
    public final void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
        super.onLoadFinished(loader, data);

        // artist is assigned only in getSongs, so that must have run before this callback.
        mTvTitle.setText(artist.getName());
    }

    @Override
    public final List<Song> getSongs() {
        // The artist is fetched again on each call, which refreshes the field used for the title.
        artist = ArtistLoader.getArtist(this, artistId);
        return artist.getSongs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        artistId = savedInstanceState == null ? getIntent().getStringExtra("KEY_ARTIST_ID") :
                savedInstanceState.getString("KEY_ARTIST_ID");

        if (TextUtils.isEmpty(artistId)) {
            // A missing or empty id becomes "-1".
            artistId = "-1";
        }

        // The id is settled before super.onCreate, so anything the base setup triggers already
        // sees it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ARTIST_ID", artistId);
    }

    @Override
    public void multiPick() {
        Intent intent = new Intent(this, ManageArtistSongActivity.class);
        intent.putExtra("KEY_ARTIST_ID", artistId);
        startActivity(intent);
    }

}
