/*
 * Opens the album and artist detail screens with an id extra, after registering the library and
 * binding the service. Each test waits until the song list holds two rows, then checks the header
 * texts, play-all and the multi-pick intent.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.PlayQueue;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 4: an album's and an artist's screen show their songs, play them all and multi-pick. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Reads a TextView's text by id; LocalFolderActivityTest and PlayerTest import it too.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void albumScreenShowsTheAlbumAndPlaysIt() {
        addLibrary();
        bindMusicService();
        // Album "10" holds Bravo and Charlie, listed in that order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra("KEY_DATA_ID", "10");
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // The list fills after setup, so the test waits on the row count before reading the data.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(((RecyclerSongAdapter) list.getAdapter()).getData()));
        assertEquals("Red", text(activity, R.id.tv_title));
        assertEquals("Ann", text(activity, R.id.tv_sub_title));
        assertEquals("(2)", text(activity, R.id.tv_song_count));

        // Play all puts exactly the album's songs in the service list and makes the first one,
        // Bravo, current.
        tap(activity.findViewById(R.id.tv_play_all));
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(SongListUtils.getSongs()));
        assertEquals("Bravo", PlayQueue.getCurrentSong().title);

        // Multi-pick passes the same album id on under a different key, KEY_ALBUM_ID.
        tap(activity.findViewById(R.id.iv_multi_pick));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageAlbumSongActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("10", pick.getStringExtra("KEY_ALBUM_ID"));
    }

    @Test
    public void artistScreenShowsTheArtistsSongs() {
        addLibrary();
        bindMusicService();
        // Artist "20" is Ann, with two songs, which the header counts as "(2)".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetailActivity.class)
                .putExtra("KEY_ARTIST_ID", "20");
        ArtistDetailActivity activity = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("Ann", text(activity, R.id.tv_title));
        assertEquals("(2)", text(activity, R.id.tv_song_count));

        tap(activity.findViewById(R.id.iv_multi_pick));
        // Here the id passes on under the same key it came in with.
        assertEquals("20", shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_ARTIST_ID"));
    }
}
