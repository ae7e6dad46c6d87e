/*
 * The library is loaded once in onCreate and each edit filters that list into the adapter, so
 * songs added to the library later appear only after the screen is reopened. The metadata and
 * playback callbacks from the mini-player base redraw the rows.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Song;
import com.SongLoader;
import com.ThemeHelper;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds songs of the library whose title or artist contains the typed text (case aside). A tap on
 * a result plays it, with the results as the queue.
 */
public class SearchActivity extends BaseMiniPlayerActivity {
    private List<Song> allSongs;
    private RecyclerSongAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);

        // Loaded once here and reused for every keystroke, instead of querying the library on each
        // edit.
        allSongs = SongLoader.loadSongs(this);

        RecyclerView rvSong = findViewById(R.id.rv_song);
        rvSong.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerSongAdapter(R.layout.recycler_item_song_in_album);
        adapter.bindToRecyclerView(rvSong);

        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field empties the results.
                search(s.toString());
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    private void search(String text) {
        // Trimmed and lowercased with Locale.ROOT, so the match ignores case and surrounding
        // spaces in a way that does not depend on the device language.
        String query = text.trim().toLowerCase(Locale.ROOT);
        List<Song> found = new ArrayList<>();
        // An empty or blank query shows no songs rather than the whole library.
        if (!query.isEmpty()) {
            for (Song song : allSongs) {
                if (contains(song.title, query) || contains(song.artist, query)) {
                    found.add(song);
                }
            }
        }
        adapter.setNewData(found);
    }

    private static boolean contains(String field, String query) {
        // A null title or artist never matches.
        return field != null && field.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Redraws the visible rows when the track changes; the adapter is null until onCreate has
        // built it.
        if (metadata != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && adapter != null) {
            // isPlaying is the state kept by the base activity, which is updated before this line
            // runs because super is called first.
            adapter.setShowPlayingGif(isPlaying);
        }
    }
}
