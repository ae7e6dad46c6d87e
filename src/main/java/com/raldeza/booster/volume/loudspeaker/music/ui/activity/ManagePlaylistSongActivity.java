package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.Playlist;
import com.Song;
import com.FavoriteManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.List;

public class ManagePlaylistSongActivity extends BaseManageSongActivity {
    private Playlist playlist;
    private String playlistId;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        playlistId = savedInstanceState == null ? getIntent().getStringExtra("KEY_PLAYLIST_ID") :
                savedInstanceState.getString("KEY_PLAYLIST_ID");
        if (TextUtils.isEmpty(playlistId)) {
            playlistId = "";
        }
        // getSongs and setupAdapter read the playlist field, so it is loaded here during restore.
        loadPlaylist();
    }

    private void loadPlaylist() {
        playlist = FavoriteManager.getPlaylist(this, playlistId);
        if (playlist == null) {
            // The fallback keeps getSongs and the equals check below from failing on an unknown
            // id.
            playlist = Playlist.EMPTY;
        }
    }

    @Override
    public final List<Song> getSongs() {
        return playlist.songs;
    }

    @Override
    public final void setupAdapter() {
        super.setupAdapter();
        // Called after the base setup, so the adapter already exists here.
        adapter.setPlaylist(playlist);
    }

    @Override
    public final void observeEvents() {
        super.observeEvents();
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
                .observe(this, pair -> ManagePlaylistSongActivity.this.onSongsToggled(pair));
    }

    private void onSongsToggled(Pair pair) {
        // Events that arrive before the adapter exists, or that carry a different playlist in
        // pair.first, are ignored.
        if (adapter == null || !playlist.equals(pair.first)) {
            return;
        }
        // Reloads from storage to pick up the changed song list, then refreshes both the rows and
        // the adapter's playlist.
        loadPlaylist();
        adapter.setNewData(playlist.songs);
        adapter.setPlaylist(playlist);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_PLAYLIST_ID", playlistId);
    }
}
