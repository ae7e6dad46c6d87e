/*
 * Lets the user pick a playlist to which a given set of songs is added. start passes the song ids
 * as an extra; onCreate resolves them to songs, finishes at once if none resolve, and lists the
 * stored playlists with a create-playlist entry as the header. Tapping a playlist, or creating one
 * in the dialog, leads to addSongsToPlaylist, which puts the songs the playlist lacks at its
 * front, saves all playlists, posts a TOGGLE_SONGS_IN_PLAYLIST event, shows a toast and closes the
 * screen. Opening slides in from the bottom, and finish slides back out.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FavoriteManager;
import com.Playlist;
import com.SongLoader;
import com.Song;
import com.ThemeHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerAddToPlaylistAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.UpdatePlaylistDialog;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistActivity extends BaseMiniPlayerActivity {
    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;
    @BindView(R.id.tv_create_playlist)
    TextView mTvCreatePlaylist;
    private RecyclerAddToPlaylistAdapter adapter;
    private List<Song> songs = new ArrayList<>();
    /**
     * The raw ids are kept apart from the resolved songs so they can be saved and restored with
     * the instance state.
     */
    private ArrayList<String> songIds;

    public static void start(Context context, List<String> songIds) {
        Intent intent = new Intent(context, AddToPlaylistActivity.class);
        // The ids are copied into an ArrayList, which is the type putStringArrayListExtra
        // requires; the slide-in transition applies only when the caller is an Activity.
        intent.putStringArrayListExtra("KEY_SONG_IDS", new ArrayList<>(songIds));
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);

        ButterKnife.bind(this);

        // Saved state is preferred over the intent, so a recreated screen uses the ids it saved.
        songIds = savedInstanceState == null ? getIntent().getStringArrayListExtra("KEY_SONG_IDS") :
                savedInstanceState.getStringArrayList("KEY_SONG_IDS");

        if (songIds != null) {
            for (String songId : songIds) {
                // Empty ids are skipped, and so are ids that resolve to Song.EMPTY_SONG.
                if (!TextUtils.isEmpty(songId)) {
                    Song song = SongLoader.getSong(this, songId);
                    if (!Song.EMPTY_SONG.equals(song)) {
                        songs.add(song);
                    }
                }
            }
        }

        // With nothing valid to add, the screen closes before any adapter or listener is set up.
        if (songs.isEmpty()) {
            finish();
            return;
        }

        mRvPlaylist.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAddToPlaylistAdapter(FavoriteManager.getPlaylists(this));
        adapter.bindToRecyclerView(mRvPlaylist);

        ((ViewGroup) mTvCreatePlaylist.getParent()).removeView(mTvCreatePlaylist);
        adapter.addHeaderView(mTvCreatePlaylist);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // this.adapter is named explicitly because the lambda parameter hides the field.
            Playlist playlist = this.adapter.getItem(position);
            addSongsToPlaylist(playlist, songs);
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("KEY_SONG_IDS", songIds);
    }

    @OnClick(R.id.tv_create_playlist)
    void createPlaylist() {
        UpdatePlaylistDialog.showCreateDialog(this, this::reloadPlaylists);
    }

    private void reloadPlaylists(Playlist playlistToSelect) {
        // Called by the create dialog with the new playlist; the list is reloaded from storage and
        // the songs go straight into that playlist, which also closes the screen.
        adapter.setNewData(FavoriteManager.getPlaylists(this));
        mRvPlaylist.scrollToPosition(0);

        addSongsToPlaylist(playlistToSelect, songs);
    }

    private void addSongsToPlaylist(Playlist playlist, List<Song> songs) {
        // Example: stored playlist [A, B] and songs [B, C]: removeAll leaves [C], and the stored
        // list becomes [C, A, B]. removeAll changes the list passed in, here the songs field, so
        // the event carries only songs newly added. The playlist is matched against storage with
        // indexOf, so it relies on Playlist equality. If no match is found, nothing is saved, but
        // the event is still posted. The toast and finish run in every case.
        if (playlist != null && songs != null) {
            List<Playlist> playlists = FavoriteManager.getPlaylists(this);

            int index = playlists.indexOf(playlist);
            if (index != -1) {
                Playlist storedPlaylist = playlists.get(index);
                songs.removeAll(storedPlaylist.songs);
                storedPlaylist.songs.addAll(0, songs);

                FavoriteManager.savePlaylists(this, "playlist", playlists);
            }

            LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST")
                    .post(new Pair<>(playlist, songs));
        }

        Toast.makeText(this, R.string.toast_add_to_playlist_successfully, Toast.LENGTH_SHORT)
                .show();

        finish();
    }

}
