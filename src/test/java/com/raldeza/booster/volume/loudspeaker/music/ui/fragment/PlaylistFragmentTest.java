package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.FavoriteManager;
import com.FavoriteManagerTest;
import com.PlayQueue;
import com.Playlist;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.ManagePlaylistActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistDetailActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistLastAddedActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistMostPlayedActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistRecentlyPlayedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 2: the playlist tab. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {
    private MusicActivity activity;
    private PlaylistFragment tab;
    private BaseQuickAdapter<Playlist, ?> adapter;

    public static Playlist savePlaylist(String id, String name, String... songIds) {
        List<Playlist> all = FavoriteManager.getPlaylists(RuntimeEnvironment.getApplication());
        Playlist p = new Playlist(id);
        p.name = name;
        for (String songId : songIds) {
            p.songs.add(FavoriteManagerTest.song(songId));
        }
        all.add(1, p);
        FavoriteManager.savePlaylists(RuntimeEnvironment.getApplication(), "playlist", all);
        return p;
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        addLibrary();
        bindMusicService();
        savePlaylist("road", "Road", "7");
        FavoriteManager.toggleFavorite(RuntimeEnvironment.getApplication(), FavoriteManagerTest.song("8"));
        activity = openMusic();
        tab = fragment(activity, PlaylistFragment.class);
        waitFor(() -> tab.mRvPlaylist != null && tab.mRvPlaylist.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) tab.mRvPlaylist.getAdapter()).getData().size() == 3);
        adapter = (BaseQuickAdapter<Playlist, ?>) tab.mRvPlaylist.getAdapter();
    }

    private String startedName(View tapped) {
        tap(tapped);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + ":" + intent.getStringExtra("KEY_DATA_ID");
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void headerListAdRowOpenAndMoreMenu() {
        assertNull(adapter.getData().get(1));
        assertEquals(View.GONE, row(tab.mRvPlaylist, 1).findViewById(R.id.native_ad_template_view).getVisibility());
        assertEquals("Road", text(row(tab.mRvPlaylist, 2), R.id.tv_playlist));

        assertEquals(PlaylistLastAddedActivity.class.getName() + ":null", startedName(tab.mLayoutHeader.findViewById(R.id.layout_last_added)));
        assertEquals(PlaylistMostPlayedActivity.class.getName() + ":null", startedName(tab.mLayoutHeader.findViewById(R.id.layout_most_played)));
        assertEquals(PlaylistRecentlyPlayedActivity.class.getName() + ":null", startedName(tab.mLayoutHeader.findViewById(R.id.layout_recently_played)));
        assertEquals(ManagePlaylistActivity.class.getName() + ":null", startedName(tab.mLayoutHeader.findViewById(R.id.iv_multi_pick)));
        assertEquals(PlaylistDetailActivity.class.getName() + ":road", startedName(row(tab.mRvPlaylist, 2)));
        assertEquals(PlaylistDetailActivity.class.getName() + ":" + Playlist.FAVORITE_ID, startedName(row(tab.mRvPlaylist, 0)));

        // The favourites row plays at once; the others have a more menu.
        View favRow = row(tab.mRvPlaylist, 0);
        assertEquals(View.GONE, favRow.findViewById(R.id.iv_more).getVisibility());
        tap(favRow.findViewById(R.id.iv_play_all));
        assertEquals("8", PlayQueue.getCurrentSong().id);

        tap(row(tab.mRvPlaylist, 2).findViewById(R.id.iv_more));
        tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename));
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("Trip");
        tap(rename.findViewById(R.id.tv_done));
        assertEquals("Trip", text(row(tab.mRvPlaylist, 2), R.id.tv_playlist));

        tap(row(tab.mRvPlaylist, 2).findViewById(R.id.iv_more));
        tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(2, adapter.getData().size());
        assertNull(FavoriteManager.getPlaylist(activity, "road"));
    }

    @Test
    public void reloadsOnPlaylistEvents() {
        Playlist created = savePlaylist("new", "New");
        LiveEventBus.get("CREATE_PLAYLIST").post(created);
        idle();
        assertEquals("New", adapter.getData().get(2).name);

        Playlist road = FavoriteManager.getPlaylist(activity, "road");
        road.songs.add(FavoriteManagerTest.song("9"));
        FavoriteManager.savePlaylist(activity, road);
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST").post(new Pair<>(road, Collections.singletonList(road.songs.get(1))));
        idle();
        assertEquals(2, adapter.getData().get(3).songs.size());

        Collections.reverse(road.songs);
        FavoriteManager.savePlaylist(activity, road);
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER").post(road);
        idle();
        assertEquals("9", adapter.getData().get(3).songs.get(0).id);

        FavoriteManager.savePlaylists(activity, "playlist", FavoriteManager.getPlaylists(activity).subList(0, 2));
        LiveEventBus.get("UPDATE_ALL_PLAYLIST").post(null);
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals(Arrays.asList(Playlist.getFavoritePlaylist(activity), null, created), adapter.getData());
        assertTrue(tab.isAdded());
    }
}
