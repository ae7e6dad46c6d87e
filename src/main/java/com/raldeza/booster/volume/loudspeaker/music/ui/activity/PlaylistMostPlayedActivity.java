/*
 * Supplies BaseSongListActivity with the songs PlayHistoryLoader reports as most played and sets
 * the title once the base onCreate has run. The base class decides when to request the songs and
 * how to display them.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.PlayHistoryLoader;
import com.Song;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseSongListActivity;

import java.util.List;

/**
 * Lists the most played songs from PlayHistoryLoader under its title. Multi-pick opens the matching
 * manage screen.
 */
public class PlaylistMostPlayedActivity extends BaseSongListActivity {
    @Override
    public final List<Song> getSongs() {
        return PlayHistoryLoader.getMostPlayedSongs(this);
    }

    @Override
    public void multiPick() {
        startActivity(new Intent(this, ManageMostPlayedSongActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.most_played);
    }
}
