package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;

import com.Song;
import com.SongLoader;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.List;

/**
 * Lists every song from SongLoader. It holds no per-screen state, so restoreState has nothing to
 * restore.
 */
public class ManageNormalSongActivity extends BaseManageSongActivity {
    @Override
    public final void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public final List<Song> getSongs() {
        return SongLoader.loadSongs(this);
    }
}
