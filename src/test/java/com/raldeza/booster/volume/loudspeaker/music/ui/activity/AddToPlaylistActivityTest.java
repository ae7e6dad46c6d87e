package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static com.raldeza.booster.volume.loudspeaker.music.ui.fragment.PlaylistFragmentTest.savePlaylist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.widget.EditText;

import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5: pick or create a playlist; the songs go on its top once. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistActivityTest {
    static List<String> ids(List<Song> songs) {
        List<String> ids = new ArrayList<>();
        for (Song s : songs) {
            ids.add(s.id);
        }
        return ids;
    }

    private AddToPlaylistActivity open(String... songIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToPlaylistActivity.class)
                .putStringArrayListExtra("KEY_SONG_IDS", new ArrayList<>(Arrays.asList(songIds)));
        AddToPlaylistActivity activity = Robolectric.buildActivity(AddToPlaylistActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void addsToAPickedOrNewPlaylist() {
        addLibrary();
        bindMusicService();
        savePlaylist("road", "Road", "2");
        List<Pair> toggled = new ArrayList<>();
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observeForever(toggled::add);

        AddToPlaylistActivity activity = open("1", "2", "", "99");
        // Header row "create", then favourites and Road.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) activity.mRvPlaylist.getAdapter()).getData().size());
        tap(row(activity.mRvPlaylist, 1));
        assertEquals(Arrays.asList("1", "2"), ids(FavoriteManager.getPlaylist(activity, "road").songs));
        assertEquals(Arrays.asList("1"), ids((List<Song>) toggled.get(0).second));
        assertEquals(activity.getString(R.string.toast_add_to_playlist_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        AddToPlaylistActivity second = open("3");
        tap(second.mTvCreatePlaylist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Mix");
        tap(dialog.findViewById(R.id.tv_done));
        Playlist mix = FavoriteManager.getPlaylists(second).get(1);
        assertEquals("Mix", mix.name);
        assertEquals(Arrays.asList("3"), ids(mix.songs));
        assertTrue(second.isFinishing());
        assertTrue(open("99").isFinishing());
    }
}
