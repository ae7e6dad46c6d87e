/*
 * Checks the playlist tab of the music screen on the test library, with a saved playlist Road
 * holding song 7 and with song 8 marked favourite. Setup waits until the tab's adapter holds three
 * entries (favourites, an ad slot and Road) and keeps that adapter for the tests. opens taps a
 * view and reduces the activity it starts to its simple class name and data id. menu opens Road's
 * more popup and taps one item in it. The tests cover taps and menu actions, rebinding the boost
 * service when the view is remade, and reloading on bus events.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import static com.FavoriteManagerTest.*;
import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.FavoriteManager;
import com.PlayQueue;
import com.PrefStore;
import com.Playlist;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.service.BoostVolumeService;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Job 2: the playlist tab. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest {
    private MusicActivity activity;
    private PlaylistFragment tab;
    private BaseQuickAdapter<Playlist, ?> adapter;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        addLibrary();
        bindMusicService();
        // Road starts with song 7 as its only song.
        savePlaylist("road", "Road", "7");
        FavoriteManager.toggleFavorite(org.robolectric.RuntimeEnvironment.getApplication(), song("8"));
        activity = openMusic();
        tab = fragment(activity, PlaylistFragment.class);
        waitFor(() -> tab.mRvPlaylist != null && tab.mRvPlaylist.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) tab.mRvPlaylist.getAdapter()).getData().size() == 3);
        adapter = (BaseQuickAdapter<Playlist, ?>) tab.mRvPlaylist.getAdapter();
    }

    private String opens(View view) {
        tap(view);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The short class name may carry a package prefix, so everything up to the last dot is
        // dropped; a missing extra prints as null, as for the header screens.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + intent.getStringExtra("KEY_DATA_ID");
    }

    private void menu(int item) {
        // Row 2 is Road; the item is looked up in the latest popup the application shows.
        tap(row(tab.mRvPlaylist, 2).findViewById(R.id.iv_more));
        tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    @Test
    public void headerListAdRowOpenAndMoreMenu() {
        // Entry 1 is a null placeholder for the ad row, whose ad view stays hidden here.
        assertNull(adapter.getData().get(1));
        assertEquals(View.GONE, row(tab.mRvPlaylist, 1).findViewById(R.id.native_ad_template_view).getVisibility());
        assertEquals("Road", ((TextView) row(tab.mRvPlaylist, 2).findViewById(R.id.tv_playlist)).getText().toString());
        assertEquals("PlaylistLastAddedActivity:null", opens(tab.mLayoutHeader.findViewById(R.id.layout_last_added)));
        assertEquals("PlaylistRecentlyPlayedActivity:null", opens(tab.mLayoutHeader.findViewById(R.id.layout_recently_played)));
        assertEquals("ManagePlaylistActivity:null", opens(tab.mLayoutHeader.findViewById(R.id.iv_multi_pick)));
        assertEquals("PlaylistDetailActivity:road", opens(row(tab.mRvPlaylist, 2)));
        assertEquals("PlaylistDetailActivity:" + Playlist.FAVORITE_ID, opens(row(tab.mRvPlaylist, 0)));
        // The favourites row plays at once; the others have a more menu.
        View favorites = row(tab.mRvPlaylist, 0);
        assertEquals(View.GONE, favorites.findViewById(R.id.iv_more).getVisibility());
        // Song 8 was made favourite in setup, and playing this row makes it current.
        tap(favorites.findViewById(R.id.iv_play_all));
        assertEquals("8", PlayQueue.getCurrentSong().id);

        menu(R.id.tv_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Trip");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done));
        assertEquals("Trip", ((TextView) row(tab.mRvPlaylist, 2).findViewById(R.id.tv_playlist)).getText().toString());
        menu(R.id.tv_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(2, adapter.getData().size());
        // Rename and delete act on the stored playlist, so Road is gone from storage as well as
        // from the adapter.
        assertNull(FavoriteManager.getPlaylist(activity, "road"));
    }

    private void recreateView() {
        // Detach and then attach with commitNow tear down and rebuild the fragment's view
        // synchronously; idle then drains queued main-thread work.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        idle();
    }

    @Test
    public void boostServiceIsBoundAgainWithANewView() {
        Intent boost = new Intent(activity, BoostVolumeService.class);
        // Binding BoostVolumeService hands back the binder of a real service instance, so the
        // fragment's bind can connect.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, BoostVolumeService.class),
                Robolectric.buildService(BoostVolumeService.class, boost).create().get().onBind(boost));
        PrefStore.putFloat(activity, "boost_degree", 135f);
        recreateView();
        assertNotNull(PlaylistFragment.boostService);
        // The pager drops the view of a page it leaves, and makes it again on the way back.
        recreateView();
        assertNotNull(PlaylistFragment.boostService);
        // Only connections whose class is declared inside PlaylistFragment are counted; a count of
        // one after two remakes means a new view leaves no extra binding behind.
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().stream()
                .filter(c -> c.getClass().getEnclosingClass() == PlaylistFragment.class).count());
    }

    @Test
    public void reloadsOnPlaylistEvents() {
        Playlist created = savePlaylist("new", "New");
        // Posting the create event reloads the tab, and New lands at entry 2, ahead of Road.
        LiveEventBus.get("CREATE_PLAYLIST").post(created);
        idle();
        assertEquals("New", adapter.getData().get(2).name);

        Playlist road = FavoriteManager.getPlaylist(activity, "road");
        road.songs.add(song("9"));
        FavoriteManager.savePlaylist(activity, road);
        // The toggle event carries the playlist and the changed songs; after it, Road's entry
        // shows songs 7 and 9.
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST").post(new Pair<>(road, Collections.singletonList(song("9"))));
        idle();
        assertEquals(Arrays.asList("7", "9"), ids(adapter.getData().get(3).songs));

        // The stored list under the playlist key is cut to its first two entries before the delete
        // event, whose own payload is empty.
        FavoriteManager.savePlaylists(activity, "playlist", FavoriteManager.getPlaylists(activity).subList(0, 2));
        LiveEventBus.get("DELETE_SONG_FILE").post(Collections.emptyList());
        // This reload is polled for rather than idled, and it ends at three entries: favourites,
        // the ad slot and New.
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals(Arrays.asList(Playlist.getFavoritePlaylist(activity), null, created), adapter.getData());
    }
}
