package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static com.raldeza.booster.volume.loudspeaker.music.ui.activity.AddToPlaylistActivityTest.ids;
import static com.raldeza.booster.volume.loudspeaker.music.ui.activity.ManagePlaylistActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.FavoriteManager;
import com.PlayQueue;
import com.Playlist;
import com.Song;
import com.SongListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.PlaylistFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: multi-select songs and act on them; in a playlist also remove and reorder. */
@RunWith(RobolectricTestRunner.class)
public class ManageSongActivityTest {
    @Before
    public void setUp() {
        addLibrary();
        bindMusicService();
        SongListUtils.setSongs(new ArrayList<>());
        PlayQueue.setSongs(new ArrayList<>(), 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Song> data(android.app.Activity activity) {
        return ((BaseQuickAdapter<Song, ?>) ((RecyclerView) activity.findViewById(R.id.rv_song)).getAdapter()).getData();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void selectAllAddToQueueAndPlaylist() {
        ManageNormalSongActivity activity = Robolectric.buildActivity(ManageNormalSongActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        assertEquals(Arrays.asList("1", "2", "3"), ids(data(activity)));
        assertFalse(activity.findViewById(R.id.tv_delete).isEnabled());
        tap(activity.findViewById(R.id.cb_select_all));
        assertEquals(activity.getString(R.string.selected_count, 3), text(activity, R.id.tv_title));
        tap(activity.findViewById(R.id.cb_select_all));
        assertEquals(activity.getString(R.string.selected_count, 0), text(activity, R.id.tv_title));
        tap(row(list, 1));
        tap(row(list, 2));
        assertTrue(row(list, 1).findViewById(R.id.iv_select).isSelected());

        tap(activity.findViewById(R.id.tv_add_to_queue));
        assertEquals(Arrays.asList("2", "3"), ids(PlayQueue.getSongs()));
        assertEquals(Arrays.asList("2", "3"), ids(SongListUtils.getSongs()));
        tap(activity.findViewById(R.id.tv_add_to_playlist));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("2", "3"), intent.getStringArrayListExtra("KEY_SONG_IDS"));
        tap(activity.findViewById(R.id.tv_delete));
        assertEquals(activity.getString(R.string.delete), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete)).getText().toString());

        Intent album = new Intent(activity, ManageAlbumSongActivity.class).putExtra("KEY_ALBUM_ID", "10");
        assertEquals(Arrays.asList("1", "3"), ids(data(Robolectric.buildActivity(ManageAlbumSongActivity.class, album).setup().get())));
    }

    @Test
    public void playlistSongsRemoveAndReorder() {
        PlaylistFragmentTest.savePlaylist("road", "Road", "1", "2", "3");
        List<Playlist> reordered = new ArrayList<>();
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class).observeForever(reordered::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagePlaylistSongActivity.class)
                .putExtra("KEY_PLAYLIST_ID", "road");
        ManagePlaylistSongActivity activity = Robolectric.buildActivity(ManagePlaylistSongActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        assertEquals(android.view.View.VISIBLE, row(list, 0).findViewById(R.id.iv_sort_order).getVisibility());

        drag(list, 0, 1);
        assertEquals(Arrays.asList("2", "1", "3"), ids(FavoriteManager.getPlaylist(activity, "road").songs));
        assertEquals("road", reordered.get(0).id);

        tap(row(list, 1));
        assertEquals(activity.getString(R.string.remove), text(activity, R.id.tv_delete));
        tap(activity.findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(Arrays.asList("2", "3"), ids(FavoriteManager.getPlaylist(activity, "road").songs));
        assertEquals(Arrays.asList("2", "3"), ids(data(activity)));
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_select_all)).isChecked());
    }
}
