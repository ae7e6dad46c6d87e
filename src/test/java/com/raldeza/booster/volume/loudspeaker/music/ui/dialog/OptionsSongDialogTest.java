/*
 * Checks each action of the song options sheet that a row's more button opens on the songs tab of
 * the music screen. Setup waits until the tab's adapter holds the three library songs and copies
 * them in on-screen order, so row indexes map to songs. open taps a row's more button, finds the
 * sheet in the activity and checks that it carries that row's song. Each action is then judged by
 * its effect on the shared queue, the latest toast, the next started activity or the system
 * ringtone setting.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.Playlist;
import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.AddToPlaylistActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.fragment.SongFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 3: the song options sheet, opened from a row's more button on the songs tab. */
@RunWith(RobolectricTestRunner.class)
public class OptionsSongDialogTest {
    private MusicActivity activity;
    private SongFragment tab;
    private androidx.recyclerview.widget.RecyclerView list;
    private List<Song> songs;

    @Before
    public void setUp() {
        addLibrary();
        activity = openMusic();
        tab = fragment(activity, SongFragment.class);
        list = tab.getView().findViewById(R.id.rv_song);
        // The adapter fills after the view is made, so setup polls until all three songs are in it
        // before copying them.
        waitFor(() -> list.getAdapter() != null && ((RecyclerSongAdapter) list.getAdapter()).getData().size() == 3);
        songs = new ArrayList<>(((RecyclerSongAdapter) list.getAdapter()).getData()); // Bravo, Alpha, Charlie
    }

    private OptionsSongDialog open(int row) {
        tap(row(list, row).findViewById(R.id.iv_more));
        OptionsSongDialog sheet = fragment(activity, OptionsSongDialog.class);
        assertEquals(songs.get(row), sheet.song);
        return sheet;
    }

    @Test
    public void playNextAddToQueueAndAddToPlaylist() {
        // With Bravo playing from Bravo, Alpha, Charlie, play next on Charlie moves it to just
        // after the current song rather than adding a second copy; both queue views agree and
        // Bravo keeps playing.
        SongListUtils.setQueue(songs, songs.get(0));
        tap(open(2).getView().findViewById(R.id.tv_play_next));
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(SongListUtils.getSongs()));
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(PlayQueue.getSongs()));
        assertEquals("Bravo", PlayQueue.getCurrentSong().title);
        assertEquals("Play next", ShadowToast.getTextOfLatestToast());

        // A one-song queue shows add to queue appending at the end, giving Bravo then Charlie.
        SongListUtils.setQueue(Collections.singletonList(songs.get(0)), songs.get(0));
        tap(open(2).getView().findViewById(R.id.tv_add_to_queue));
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(SongListUtils.getSongs()));
        assertEquals(Arrays.asList("Bravo", "Charlie"), titles(PlayQueue.getSongs()));
        assertEquals("Added to the queue", ShadowToast.getTextOfLatestToast());

        tap(open(1).getView().findViewById(R.id.tv_add_to_playlist));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), add.getComponent().getClassName());
        // The extra is a list of ids, here holding only Alpha's.
        assertEquals(Collections.singletonList(songs.get(1).id), add.getStringArrayListExtra("KEY_SONG_IDS"));
    }

    @Test
    public void sharesSetsRingtoneAndDeletesOrRemoves() {
        // Alpha's media-store content URI, built from its numeric id; both the shared stream and
        // the ringtone must equal it.
        Uri alpha = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(songs.get(1).id));
        OptionsSongDialog sheet = open(1);
        TextView share = sheet.getView().findViewById(R.id.tv_share);
        // The share and ringtone items start out disabled and are polled until enabled before a
        // tap.
        waitFor(share::isEnabled);
        tap(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(alpha, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing alone leaves the ringtone setting unset.
        assertEquals(null, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        // Each action gets a freshly opened sheet.
        sheet = open(1);
        TextView ringtone = sheet.getView().findViewById(R.id.tv_ringtone);
        waitFor(ringtone::isEnabled);
        tap(ringtone);
        assertEquals(alpha.toString(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        tap(open(1).getView().findViewById(R.id.tv_delete));
        // Delete first shows a confirmation dialog, which is dismissed unanswered here.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDeleteSongDialog);
        ShadowDialog.getLatestDialog().dismiss();

        ((RecyclerSongAdapter) list.getAdapter()).playlist = new Playlist("p1");
        assertEquals("Remove", ((TextView) open(1).getView().findViewById(R.id.tv_delete)).getText().toString());
    }
}
