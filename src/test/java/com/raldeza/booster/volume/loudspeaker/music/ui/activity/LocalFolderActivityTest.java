/*
 * Adds rows to the shadow MediaStore audio table beside the shared library, then drives the folder
 * screen and the folder scanner. The first test checks that a first visit scans and groups songs
 * by parent folder. It also opens a folder inside the same screen, acts on it and returns with
 * back. The second test builds real directories on the shadow external storage and walks the
 * picker into a subfolder and back. It then selects a folder and checks that only songs under it
 * are saved.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import static com.raldeza.booster.volume.loudspeaker.music.MusicHost.*;
import static com.raldeza.booster.volume.loudspeaker.music.ui.activity.DetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.FolderLoader;
import com.MusicFolder;
import com.PlayQueue;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerFolderPickerAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.OptionsFolderDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Job 5: the folder screen and its folder scanner. */
@RunWith(RobolectricTestRunner.class)
public class LocalFolderActivityTest {

    /**
     * Inserts a music row with only a title and a path, so the scanner has just these two columns
     * to group by.
     */
    private static void insert(String title, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void firstVisitGroupsSongsByFolderAndOpensAFolderInPlace() {
        addLibrary();
        // A song without a parent folder is left out instead of failing the scan.
        insert("Loose", "loose.mp3");
        bindMusicService();
        LocalFolderActivity activity = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        // One folder results: the library songs share /sdcard/Music, and the loose row, which has
        // no parent directory, is left out.
        waitFor(() -> activity.folderAdapter.getData().size() == 1);
        // The first visit marks the scan as done.
        assertTrue(LocalFolderScannerActivity.isScanned());
        assertEquals("/sdcard/Music", FolderLoader.loadFolders(activity).get(0).path);

        // Opening a row swaps the screen in place: the title becomes the folder's name and the
        // count shows its three songs.
        tap(row(activity.mRvFolder, 0));
        assertEquals("Music", text(activity, R.id.tv_title));
        assertEquals("(3)", activity.mTvSongCount.getText().toString());
        tap(activity.findViewById(R.id.tv_play_all));
        // Play all queues all three of the folder's songs.
        assertEquals(3, PlayQueue.getSongs().size());
        tap(activity.findViewById(R.id.iv_multi_pick));
        assertEquals("/sdcard/Music", shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_FOLDER_PATH"));

        // Back from an open folder returns to the folder list instead of finishing.
        activity.onBackPressed();
        assertEquals("Folder", text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, activity.mRvFolder.getVisibility());

        // Play next puts the folder's songs after the playing one, in the folder's order.
        tap(row(activity.mRvFolder, 0).findViewById(R.id.iv_more));
        // The options dialog is a fragment. Play all has already set the folder's songs, and play
        // next leaves the service list holding them once each, in the folder's order.
        tap(fragment(activity, OptionsFolderDialog.class).getView().findViewById(R.id.tv_play_next));
        assertEquals(titles(FolderLoader.loadFolders(activity).get(0).songs), titles(SongListUtils.getSongs()));

        tap(activity.findViewById(R.id.iv_scan));
        // The scan icon starts the scanner for a result, with request code 100.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void scannerSavesThePickedFoldersAndAnswersOk() {
        // The directories go under the shadow external storage, so the picker can list them.
        File root = Environment.getExternalStorageDirectory();
        // mkdirs returns true only when it creates the directories, so a leftover directory fails
        // here.
        assertTrue(new File(root, "Music/Rock").mkdirs());
        assertTrue(new File(root, "Podcasts").mkdirs());
        addLibrary();
        insert("Stone", new File(root, "Music/Rock/stone.mp3").getPath());
        insert("Talk", new File(root, "Podcasts/talk.mp3").getPath());
        bindMusicService();
        LocalFolderScannerActivity activity = Robolectric.buildActivity(LocalFolderScannerActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.rv_folder);
        RecyclerFolderPickerAdapter picker = (RecyclerFolderPickerAdapter) folders.getAdapter();
        // Picker rows are directories under root: Music at 0 and Podcasts at 1.
        assertEquals("Podcasts", picker.getData().get(1).getName());

        // Entering Music adds a second breadcrumb and lists its child Rock; back removes the
        // breadcrumb again.
        tap(row(folders, 0));
        RecyclerView path = activity.findViewById(R.id.rv_path);
        assertEquals(2, path.getAdapter().getItemCount());
        assertEquals("Rock", picker.getData().get(0).getName());
        activity.onBackPressed();
        assertEquals(1, path.getAdapter().getItemCount());

        // Tapping the row's check selects the Music folder itself without opening it.
        tap(row(folders, 0).findViewById(R.id.iv_select));
        assertTrue(picker.selectedFiles.contains(new File(root, "Music")));
        // Only the picked Music tree is scanned: one folder is saved, holding Stone, and Talk
        // under Podcasts is left out.
        tap(activity.findViewById(R.id.tv_scan));

        // The scanner answers RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        List<MusicFolder> saved = FolderLoader.loadFolders(activity);
        assertEquals(1, saved.size());
        assertEquals("Stone", saved.get(0).songs.get(0).title);
    }
}
