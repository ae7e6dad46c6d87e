package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PlayHistoryLoader;
import com.PlayQueue;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseSongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Job 7: last added, most played and recently played from their loaders. */
@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistActivityTest {
    @SuppressWarnings("unchecked")
    private static List<Song> shown(BaseSongListActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_song);
        waitFor(() -> ((BaseQuickAdapter<Song, ?>) list.getAdapter()).getData().size() == count);
        return ((BaseQuickAdapter<Song, ?>) list.getAdapter()).getData();
    }

    private static String text(BaseSongListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void smartListsShowTheirSongs() {
        Application app = RuntimeEnvironment.getApplication();
        addLibrary();
        bindMusicService();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Delta");
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/Delta.mp3");
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        PlaylistLastAddedActivity lastAdded = Robolectric.buildActivity(PlaylistLastAddedActivity.class).setup().get();
        assertEquals("Delta", shown(lastAdded, 1).get(0).title);
        assertEquals(app.getString(R.string.last_added), text(lastAdded, R.id.tv_title));
        assertEquals("(1)", text(lastAdded, R.id.tv_song_count));
        tap(lastAdded.findViewById(R.id.tv_play_all));
        assertEquals("Delta", PlayQueue.getCurrentSong().title);
        tap(lastAdded.findViewById(R.id.iv_multi_pick));
        assertEquals(ManageLastAddedSongActivity.class.getName(),
                shadowOf(lastAdded).getNextStartedActivity().getComponent().getClassName());

        PlayHistoryLoader.recordPlay(app, "1");
        PlayHistoryLoader.recordPlay(app, "2");
        PlayHistoryLoader.recordPlay(app, "2");
        PlaylistMostPlayedActivity most = Robolectric.buildActivity(PlaylistMostPlayedActivity.class).setup().get();
        List<Song> mostPlayed = shown(most, 2);
        assertEquals(Arrays.asList("Alpha", "Bravo"), Arrays.asList(mostPlayed.get(0).title, mostPlayed.get(1).title));
        assertEquals(app.getString(R.string.most_played), text(most, R.id.tv_title));

        PlaylistRecentlyPlayedActivity recent = Robolectric.buildActivity(PlaylistRecentlyPlayedActivity.class).setup().get();
        assertEquals(2, shown(recent, 2).size());
        assertEquals(app.getString(R.string.recently_played), text(recent, R.id.tv_title));
    }
}
