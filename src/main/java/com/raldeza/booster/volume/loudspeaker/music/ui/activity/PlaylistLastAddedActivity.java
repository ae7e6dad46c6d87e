/*
 * Shows the songs returned by LastAddedSongLoader under the "last added" title, leaving the list
 * display to BaseSongListActivity. Multi-pick opens the last-added management screen.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.LastAddedSongLoader;
import com.Song;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseSongListActivity;

import java.util.List;

public class PlaylistLastAddedActivity extends BaseSongListActivity {
    @Override
    public final List<Song> getSongs() {
        return LastAddedSongLoader.getLastAddedSongs(this);
    }

    @Override
    public void multiPick() {
        startActivity(new Intent(this, ManageLastAddedSongActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after the base onCreate has run.
        setTitleRes(R.string.last_added);
    }
}
