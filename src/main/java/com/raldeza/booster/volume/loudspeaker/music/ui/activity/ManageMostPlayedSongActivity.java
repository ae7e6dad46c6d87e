package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;

import com.Song;
import com.PlayHistoryLoader;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.List;

/**
 * Lists most played songs from play history. Nothing is kept across recreation, so restoreState is
 * empty.
 */
public class ManageMostPlayedSongActivity extends BaseManageSongActivity {
    @Override
    public final void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public final List<Song> getSongs() {
        return PlayHistoryLoader.getMostPlayedSongs(this);
    }
}
