package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;

import com.Song;
import com.LastAddedSongLoader;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.List;

/**
 * Lists recently added songs. It keeps no state, so restoreState has nothing to do.
 */
public class ManageLastAddedSongActivity extends BaseManageSongActivity {
    @Override
    public final void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public final List<Song> getSongs() {
        return LastAddedSongLoader.getLastAddedSongs(this);
    }
}
