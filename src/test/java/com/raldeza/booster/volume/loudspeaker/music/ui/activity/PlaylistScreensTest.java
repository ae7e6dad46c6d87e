/*
 * Runs the playlist and song-management screens on the shared library, with the service bound and
 * the song list and queue emptied before each test. Playlists are created and changed through
 * FavoriteManager and the dialogs, and LiveEventBus observers record which events the screens
 * send. Helpers read activity or dialog text, type a name into the latest dialog and replay a drag
 * the way ItemTouchHelper would, so reordering is tested without touch events. The favourites
 * playlist sits at index 0 in these checks, so new playlists appear from index 1.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.FavoriteManagerTest.*;
import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.*;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.service.SessionRelay;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ConfirmDeleteSongDialog;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.UpdatePlaylistDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 3-9: create/rename/delete, manage playlists, add to, favourite, smart lists, manage and delete songs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {
    /**
     * The application; playlist storage and string resources are read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        addLibrary();
        bindMusicService();
        // Both start empty, so the queue assertions see only what each test adds.
        SongListUtils.setSongs(new ArrayList<>());
        PlayQueue.setSongs(new ArrayList<>(), 0);
    }

    /**
     * Playlist names in list order, for comparing lists.
     */
    static List<String> names(List<Playlist> playlists) {
        List<String> names = new ArrayList<>();
        for (Playlist p : playlists) names.add(p.name);
        return names;
    }

    /**
     * An Activity root is searched directly; any other root falls back to the latest dialog,
     * whatever was passed.
     */
    static String text(Object root, int id) {
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id)
                : ShadowDialog.getLatestDialog().findViewById(id))).getText().toString();
    }

    /**
     * Types into the latest dialog's name field and taps done; that tap triggers any validation
     * toast.
     */
    static void enterName(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText(name);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done));
    }

    /** Drags row from onto row to, as ItemTouchHelper does, and drops it. */
    public static void drag(RecyclerView list, int from, int to) {
        // Both rows must be laid out, because findViewHolderForAdapterPosition returns null for
        // rows that are off screen.
        RecyclerView.ViewHolder source = list.findViewHolderForAdapterPosition(from);
        BaseItemDraggableAdapter adapter = (BaseItemDraggableAdapter) list.getAdapter();
        // onMoved moves the row in the adapter and onItemDragEnd completes the drop; idle then
        // runs whatever the drop posted.
        new ItemDragAndSwipeCallback(adapter).onMoved(list, source, from, list.findViewHolderForAdapterPosition(to), to, 0, 0);
        adapter.onItemDragEnd(source);
        idle();
    }

    @Test
    public void createRenameAndDeleteWithTheirChecks() {
        // Create and rename events go into one list, in the order they fire.
        List<Playlist> events = new ArrayList<>();
        LiveEventBus.get("CREATE_PLAYLIST", Playlist.class).observeForever(events::add);
        LiveEventBus.get("RENAME_PLAYLIST", Playlist.class).observeForever(events::add);
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        UpdatePlaylistDialog.showCreateDialog(activity, null);
        // An empty name is refused with a toast, and the favourites playlist's name counts as
        // already taken.
        enterName("");
        assertEquals(app.getString(R.string.toast_cannot_empty_playlist_name), ShadowToast.getTextOfLatestToast());
        enterName(app.getString(R.string.my_favorite));
        assertEquals(app.getString(R.string.toast_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        // Gym lands at index 1, after favourites.
        enterName("Gym");
        Playlist gym = FavoriteManager.getPlaylists(app).get(1);
        assertEquals("Gym", gym.name);

        UpdatePlaylistDialog.showDialog(activity, gym, null);
        // Renaming keeps the id, so the playlist fetched by gym.id now reads Run.
        enterName("Run");
        assertEquals(Arrays.asList("Gym", "Run"), names(events));
        assertEquals("Run", FavoriteManager.getPlaylist(app, gym.id).name);

        // events.subList(1, 2) holds only the renamed playlist, and for one playlist the dialog
        // asks "Delete this playlist?".
        com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ConfirmDeletePlaylistDialog.show(activity, events.subList(1, 2), null);
        assertEquals("Delete this playlist?", text(ShadowDialog.getLatestDialog(), R.id.tv_msg));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // Only the favourites playlist remains.
        assertEquals(1, FavoriteManager.getPlaylists(app).size());
    }

    @Test
    public void managePlaylistsSelectDeleteAndDrag() {
        // Saved in the order c, b, a; the screen lists them as A, B, C and leaves out favourites.
        savePlaylist("c", "C");
        savePlaylist("b", "B");
        savePlaylist("a", "A");
        ManagePlaylistActivity activity = Robolectric.buildActivity(ManagePlaylistActivity.class).setup().get();
        assertEquals(Arrays.asList("A", "B", "C"), names(activity.adapter.getData()));
        // A row tap toggles that row's selection; selectAll then selects all three, and the delete
        // label shows "(3)".
        tap(row(activity.mRvPlaylist, 1));
        assertTrue(row(activity.mRvPlaylist, 1).findViewById(R.id.iv_select).isSelected());
        activity.adapter.selectAll();
        assertEquals(app.getString(R.string.delete) + "  (3)", activity.mTvRemove.getText().toString());
        // Unselecting rows 0 and 2 leaves only B selected, and the dialog deletes it.
        tap(row(activity.mRvPlaylist, 0));
        tap(row(activity.mRvPlaylist, 2));
        tap(activity.mTvRemove);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(Arrays.asList("A", "C"), names(activity.adapter.getData()));
        // Nothing stays selected after the delete, so the button is disabled.
        assertFalse(activity.mTvRemove.isEnabled());

        int[] reloads = {0};
        LiveEventBus.get("UPDATE_ALL_PLAYLIST").observeForever(o -> reloads[0]++);
        // Dragging A below C saves the new order after favourites and posts UPDATE_ALL_PLAYLIST
        // exactly once.
        drag(activity.mRvPlaylist, 0, 1);
        assertEquals(Arrays.asList(app.getString(R.string.my_favorite), "C", "A"), names(FavoriteManager.getPlaylists(app)));
        assertEquals(1, reloads[0]);
    }

    /**
     * Opens AddToPlaylistActivity with the given ids under KEY_SONG_IDS.
     */
    private AddToPlaylistActivity addTo(String... songIds) {
        Intent intent = new Intent(app, AddToPlaylistActivity.class)
                .putStringArrayListExtra("KEY_SONG_IDS", new ArrayList<>(Arrays.asList(songIds)));
        return Robolectric.buildActivity(AddToPlaylistActivity.class, intent).setup().get();
    }

    @Test
    public void addToAPickedOrNewPlaylistOnItsTopOnce() {
        // Road already holds song 2.
        savePlaylist("road", "Road", "2");
        // "" and "99" match no song. Picking Road (row 1, after favourites) puts song 1 on top and
        // keeps song 2 only once, giving [1, 2]; then the screen finishes.
        AddToPlaylistActivity activity = addTo("1", "2", "", "99");
        tap(row(activity.mRvPlaylist, 1));
        assertEquals(Arrays.asList("1", "2"), ids(FavoriteManager.getPlaylist(app, "road").songs));
        assertTrue(activity.isFinishing());

        AddToPlaylistActivity second = addTo("3");
        // Creating Mix from this screen puts song 3 in the new playlist at index 1 and finishes.
        tap(second.mTvCreatePlaylist);
        enterName("Mix");
        assertEquals(Arrays.asList("3"), ids(FavoriteManager.getPlaylists(app).get(1).songs));
        assertTrue(second.isFinishing());
        // Given no id that matches a song, the screen finishes straight after setup.
        assertTrue(addTo("99").isFinishing());
    }

    @Test
    @Config(shadows = {SessionRelay.Session.class, SessionRelay.Controller.class, SessionRelay.Controls.class})
    public void cardAndNotificationToggleTheCurrentSong() {
        // Song "2" is Alpha; it becomes current in a queue of the whole library.
        Song alpha = SongLoader.getSong(app, "2");
        SongListUtils.setQueue(SongLoader.loadSongs(app), alpha);
        PlayingCardActivity card = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        waitFor(() -> android.support.v4.media.session.MediaControllerCompat.getMediaController(card) != null);
        // Favouriting puts Alpha at the top of the favourites playlist.
        tap(card.findViewById(R.id.iv_favorite));
        waitFor(() -> card.mIvFavorite.isSelected());
        assertEquals(alpha, Playlist.getFavoritePlaylist(app).songs.get(0));
        // The ACTION_TOGGLE_FAVORITE broadcast, limited to this package, unfavourites Alpha, and
        // the card's icon follows.
        app.sendBroadcast(new Intent("ACTION_TOGGLE_FAVORITE").setPackage(app.getPackageName()));
        waitFor(() -> !card.mIvFavorite.isSelected());
        assertFalse(FavoriteManager.isFavorite(app, alpha));
    }

    @SuppressWarnings("unchecked")
    private static List<Song> shown(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_song);
        waitFor(() -> ((BaseQuickAdapter<Song, ?>) list.getAdapter()).getData().size() == count);
        return ((BaseQuickAdapter<Song, ?>) list.getAdapter()).getData();
    }

    @Test
    public void smartListsShowWhatTheirLoadersFind() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Delta");
        // DATE_ADDED is in seconds since the epoch, so this row counts as just added; it is the
        // only song the last-added list shows.
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        PlaylistLastAddedActivity lastAdded = Robolectric.buildActivity(PlaylistLastAddedActivity.class).setup().get();
        assertEquals("Delta", shown(lastAdded, 1).get(0).title);
        assertEquals(app.getString(R.string.last_added), text(lastAdded, R.id.tv_title));
        // Play all makes Delta current.
        tap(lastAdded.findViewById(R.id.tv_play_all));
        assertEquals("Delta", PlayQueue.getCurrentSong().title);

        // Song 2 is played twice and song 1 once, so most played lists "2" before "1".
        PlayHistoryLoader.recordPlay(app, "1");
        PlayHistoryLoader.recordPlay(app, "2");
        PlayHistoryLoader.recordPlay(app, "2");
        Activity most = Robolectric.buildActivity(PlaylistMostPlayedActivity.class).setup().get();
        assertEquals(Arrays.asList("2", "1"), ids(shown(most, 2)));
    }

    @SuppressWarnings("unchecked")
    private static List<Song> data(Activity activity) {
        return ((BaseQuickAdapter<Song, ?>) ((RecyclerView) activity.findViewById(R.id.rv_song)).getAdapter()).getData();
    }

    @Test
    public void selectAllAddToQueueOrPlaylistAndDelete() {
        // The manage screen lists all three library songs.
        Activity activity = Robolectric.buildActivity(ManageNormalSongActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // Select all shows the count in the title; a second tap clears the selection and disables
        // delete.
        tap(activity.findViewById(R.id.cb_select_all));
        assertEquals(activity.getString(R.string.selected_count, 3), text(activity, R.id.tv_title));
        tap(activity.findViewById(R.id.cb_select_all));
        assertFalse(activity.findViewById(R.id.tv_delete).isEnabled());
        // Rows 1 and 2 hold songs "2" and "3".
        tap(row(list, 1));
        tap(row(list, 2));

        // Add to queue appends the picks to the queue, which setUp left empty.
        tap(activity.findViewById(R.id.tv_add_to_queue));
        assertEquals(Arrays.asList("2", "3"), ids(PlayQueue.getSongs()));
        tap(activity.findViewById(R.id.tv_add_to_playlist));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList("2", "3"), intent.getStringArrayListExtra("KEY_SONG_IDS"));
        // Delete opens the confirmation, whose button reads Delete here and Remove in the playlist
        // screen.
        tap(activity.findViewById(R.id.tv_delete));
        assertEquals(activity.getString(R.string.delete), text(ShadowDialog.getLatestDialog(), R.id.tv_delete));

        // Album "10" is Bravo and Charlie, whose ids are "1" and "3".
        Intent album = new Intent(activity, ManageAlbumSongActivity.class).putExtra("KEY_ALBUM_ID", "10");
        assertEquals(Arrays.asList("1", "3"), ids(data(Robolectric.buildActivity(ManageAlbumSongActivity.class, album).setup().get())));
    }

    @Test
    public void playlistSongsReorderAndRemove() {
        // Road holds songs 1, 2 and 3 in that order.
        savePlaylist("road", "Road", "1", "2", "3");
        List<Playlist> reordered = new ArrayList<>();
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class).observeForever(reordered::add);
        Intent intent = new Intent(app, ManagePlaylistSongActivity.class)
                .putExtra("KEY_PLAYLIST_ID", "road");
        Activity activity = Robolectric.buildActivity(ManagePlaylistSongActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_song);
        // Dragging row 0 onto row 1 swaps the first two, saves [2, 1, 3] and posts
        // UPDATE_PLAYLIST_SONG_ORDER with the playlist.
        drag(list, 0, 1);
        assertEquals(Arrays.asList("2", "1", "3"), ids(FavoriteManager.getPlaylist(activity, "road").songs));
        assertEquals("road", reordered.get(0).id);

        // Row 1 is song 1 after the drag. Selecting it turns the label to Remove, and confirming
        // takes it out of both the playlist and the list.
        tap(row(list, 1));
        assertEquals(activity.getString(R.string.remove), text(activity, R.id.tv_delete));
        tap(activity.findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals(Arrays.asList("2", "3"), ids(FavoriteManager.getPlaylist(activity, "road").songs));
        assertEquals(Arrays.asList("2", "3"), ids(data(activity)));
    }

    @Test
    public void deletingFilesDropsRowsQueueAndFavourite() throws Exception {
        Activity activity = Robolectric.buildActivity(ManageNormalSongActivity.class).setup().get();
        // A real temporary file, so that its deletion can be observed.
        File file = File.createTempFile("Echo", ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Echo");
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // A path that cannot be deleted: a folder that is not empty.
        File stuck = java.nio.file.Files.createTempDirectory("Stuck").toFile();
        assertTrue(new File(stuck, "inside").createNewFile());
        // Reusing the same values with the directory's path inserts a second row.
        values.put(MediaStore.Audio.Media.DATA, stuck.getAbsolutePath());
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Ids 4 and 5 are the two inserted rows, after the library's 1 to 3.
        Song echo = SongLoader.getSong(activity, "4");
        Song kept = SongLoader.getSong(activity, "5");
        Song alpha = SongLoader.getSong(activity, "2");
        // Alpha is current, both new songs are queued after it, and both become favourites.
        SongListUtils.setQueue(Arrays.asList(alpha, echo, kept), alpha);
        FavoriteManager.toggleFavorite(activity, echo);
        FavoriteManager.toggleFavorite(activity, kept);
        // Uses a raw List because LiveEventBus.get takes a Class, and List.class carries no type
        // argument.
        List<List> deleted = new ArrayList<>();
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observeForever(deleted::add);

        ConfirmDeleteSongDialog.show(activity, Arrays.asList(echo, kept), null);
        // idle lets the dialog appear before its button is tapped.
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // Echo's file and row are gone; getSong now returns Song.EMPTY_SONG for id "4". Echo also
        // leaves the queue and favourites, and DELETE_SONG_FILE carries a list holding only Echo.
        assertFalse(file.exists());
        assertEquals(Song.EMPTY_SONG, SongLoader.getSong(activity, "4"));
        assertEquals(Arrays.asList(alpha, kept), PlayQueue.getSongs());
        assertFalse(FavoriteManager.isFavorite(activity, echo));
        assertEquals(Collections.singletonList(Collections.singletonList(echo)), deleted);
        // The song whose file stays keeps its row and favourite, and no success is shown.
        assertEquals(kept, SongLoader.getSong(activity, "5"));
        assertTrue(FavoriteManager.isFavorite(activity, kept));
        assertEquals(activity.getString(R.string.toast_delete_failed), ShadowToast.getTextOfLatestToast());
    }
}
