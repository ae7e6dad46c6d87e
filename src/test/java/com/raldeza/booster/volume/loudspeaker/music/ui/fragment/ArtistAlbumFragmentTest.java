/*
 * Opens the music screen on the test library and handles the artists tab and then the albums tab
 * the same way. For each it polls until the tab's list holds two rows, checks the first row's
 * label, taps the second row and reads the id extra from the activity that the tap starts.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.AlbumDetailActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.ArtistDetailActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The artists and albums tabs list the library and open an artist's or an album's screen. */
@RunWith(RobolectricTestRunner.class)
public class ArtistAlbumFragmentTest {

    @Test
    public void artistAndAlbumRowsOpenTheirDetailScreens() {
        addLibrary();
        MusicActivity activity = openMusic();

        ArtistFragment artists = fragment(activity, ArtistFragment.class);
        // The list is filled after the tab's view exists, so its adapter may be missing or short
        // until polled.
        waitFor(() -> artists.mRvArtist.getAdapter() != null && artists.mRvArtist.getAdapter().getItemCount() == 2);
        assertEquals("Ann", ((TextView) row(artists.mRvArtist, 0).findViewById(R.id.tv_artist)).getText().toString());
        tap(row(artists.mRvArtist, 1));
        Intent artist = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), artist.getComponent().getClassName());
        // The artist screen receives its id as a string under KEY_ARTIST_ID.
        assertEquals("21", artist.getStringExtra("KEY_ARTIST_ID"));

        AlbumFragment albums = fragment(activity, AlbumFragment.class);
        waitFor(() -> albums.mRvAlbum.getAdapter() != null && albums.mRvAlbum.getAdapter().getItemCount() == 2);
        TextView title = row(albums.mRvAlbum, 0).findViewById(R.id.tv_album);
        assertEquals("Blue", title.getText().toString());
        tap(row(albums.mRvAlbum, 1));
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        // The album screen receives its id under KEY_DATA_ID rather than under an album-specific
        // key.
        assertEquals("10", album.getStringExtra("KEY_DATA_ID"));
    }
}
