package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.FavoriteManager;
import com.PlayQueue;
import com.Playlist;
import com.Song;
import com.SongListUtils;
import com.SongLoader;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.PlaylistFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 9: deleting song files, or only removing songs from a playlist. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDeleteSongDialogTest {
    @Test
    public void deletesFilesRowsAndQueueEntriesOrOnlyRemovesFromPlaylist() throws Exception {
        addLibrary();
        bindMusicService();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File file = File.createTempFile("Echo", ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Echo");
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Song echo = SongLoader.getSong(activity, "4");
        Song alpha = SongLoader.getSong(activity, "2");
        SongListUtils.setQueue(Arrays.asList(alpha, echo), alpha);
        FavoriteManager.toggleFavorite(activity, echo);
        List<List> deleted = new ArrayList<>();
        List<Pair> toggled = new ArrayList<>();
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observeForever(deleted::add);
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observeForever(toggled::add);

        boolean[] confirmed = {false};
        ConfirmDeleteSongDialog.show(activity, Collections.singletonList(echo), () -> confirmed[0] = true);
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertFalse(file.exists());
        assertEquals(Song.EMPTY_SONG, SongLoader.getSong(activity, "4"));
        assertEquals(Collections.singletonList(alpha), PlayQueue.getSongs());
        assertEquals(Collections.singletonList(alpha), SongListUtils.getSongs());
        assertFalse(FavoriteManager.isFavorite(activity, echo));
        assertEquals(Collections.singletonList(Collections.singletonList(echo)), deleted);
        assertTrue(confirmed[0]);

        Playlist road = PlaylistFragmentTest.savePlaylist("road", "Road", "1", "2");
        ConfirmDeleteSongDialog.showFromPlaylist(activity, road, Collections.singletonList(alpha), null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(1, FavoriteManager.getPlaylist(activity, "road").songs.size());
        assertEquals("road", ((Playlist) toggled.get(0).first).id);
        assertTrue(SongLoader.getSong(activity, "2").title.equals("Alpha"));
        assertEquals(1, deleted.size());
    }
}
