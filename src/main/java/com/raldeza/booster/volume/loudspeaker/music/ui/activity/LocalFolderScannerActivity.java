/*
 * Browsing keeps two pieces of state, root and currentDir, and open rebuilds both lists from them
 * each time the user moves. The picker adapter's selectedFiles list lives for the whole activity
 * and open never clears it, so folders picked in different directories accumulate until scan. scan
 * reads every song from SongLoader, keeps those whose parent folder lies inside a chosen
 * directory, groups them into MusicFolder entries and hands the sorted list to FolderLoader. The
 * static isScanned and markScanned share a preference flag that other screens can check without
 * opening this one.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.FolderLoader;
import com.MusicFolder;
import com.Song;
import com.SongLoader;
import com.ThemedActivity;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerFolderPathAdapter;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerFolderPickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Picks the folders the folder screen shows. It browses the storage from its root (the path row
 * on top, the subfolders below; a tap opens a folder, its select mark picks it). Scan groups the
 * library's songs under the picked folders (or the open one, when none is picked) by their own
 * folder, saves that as the folder table, marks the scan done and answers RESULT_OK.
 */
public class LocalFolderScannerActivity extends ThemedActivity {
    /**
     * Preference file and key for the scanned flag; the flag is only ever set to true, never
     * reset.
     */
    private static final String PREFS = "music_prefs";
    private static final String KEY_SCANNED = "KEY_LOCAL_FOLDER_SCANNED";

    /**
     * Breadcrumb adapter holding the chain of folders from root to the open folder.
     */
    private final RecyclerFolderPathAdapter pathAdapter = new RecyclerFolderPathAdapter();
    private final RecyclerFolderPickerAdapter pickerAdapter = new RecyclerFolderPickerAdapter();
    /**
     * Top of browsing: open stops the breadcrumb here and back closes the screen here.
     */
    private File root;
    /**
     * Folder currently shown; scan falls back to it when nothing is picked, and back moves up from
     * it.
     */
    private File currentDir;

    /** True once a scan (here or the folder screen's first one) has saved the folder table. */
    public static boolean isScanned() {
        // Reads false until markScanned has run at least once.
        return VBApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_SCANNED, false);
    }

    /**
     * apply writes in the background but updates the in-memory preferences at once, so isScanned
     * sees the flag right after this call.
     */
    public static void markScanned() {
        VBApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SCANNED, true).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_folder_scanner);

        RecyclerView rvPath = findViewById(R.id.rv_path);
        // Horizontal so the breadcrumb reads left to right from the root.
        rvPath.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pathAdapter.bindToRecyclerView(rvPath);
        // Tapping a breadcrumb entry jumps straight to that ancestor.
        pathAdapter.setOnItemClickListener((adapter, view, position) -> open(pathAdapter.getItem(position)));

        RecyclerView rvFolder = findViewById(R.id.rv_folder);
        rvFolder.setLayoutManager(new LinearLayoutManager(this));
        // Must be set before any click can reach toggleSelected or scan, both of which use it.
        pickerAdapter.selectedFiles = new ArrayList<>();
        pickerAdapter.bindToRecyclerView(rvFolder);
        pickerAdapter.setOnItemClickListener((adapter, view, position) -> open(pickerAdapter.getItem(position)));
        // The child view (the select mark) toggles the pick instead of opening the folder.
        pickerAdapter.setOnItemChildClickListener((adapter, view, position) -> toggleSelected(position));

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_scan).setOnClickListener(v -> scan());

        root = Environment.getExternalStorageDirectory();
        open(root);
    }

    /**
     * Rebuilds both lists for dir; it does not touch the picks, so they survive navigation.
     */
    private void open(File dir) {
        currentDir = dir;
        List<File> path = new ArrayList<>();
        // Walks up through parents, prepending each one, and stops after root; for root/Music/Rock
        // the path becomes [root, Music, Rock]. A folder outside root would walk up to the
        // filesystem top.
        for (File f = dir; f != null; f = f.getParentFile()) {
            path.add(0, f);
            if (f.equals(root)) {
                break;
            }
        }
        pathAdapter.setNewData(path);

        // listFiles returns null when dir cannot be read, which becomes an empty list.
        File[] children = dir.listFiles(f -> f.isDirectory() && !f.isHidden());
        List<File> folders = children == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(children));
        // Sorted by name ignoring case, so "abc" and "Abc" sort side by side.
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        pickerAdapter.setNewData(folders);
    }

    private void toggleSelected(int position) {
        File file = pickerAdapter.getItem(position);
        // File equality compares paths, so a second tap on the same folder removes it; remove
        // returns false only when it was not picked.
        if (!pickerAdapter.selectedFiles.remove(file)) {
            pickerAdapter.selectedFiles.add(file);
        }
        // Adapter positions count header rows, so the item index is shifted by the header count.
        pickerAdapter.notifyItemChanged(position + pickerAdapter.getHeaderLayoutCount());
    }

    private void scan() {
        // With no picks, the open folder is scanned, including all its subfolders through
        // isInside.
        List<File> dirs = pickerAdapter.selectedFiles.isEmpty()
                ? Collections.singletonList(currentDir) : pickerAdapter.selectedFiles;
        List<MusicFolder> folders = new ArrayList<>();
        for (Song song : SongLoader.loadSongs(this)) {
            // A path without a parent yields null and the song is skipped.
            File parent = new File(song.filePath).getParentFile();
            if (parent == null || !isInside(parent, dirs)) {
                continue;
            }
            MusicFolder folder = new MusicFolder(parent.getName(), parent.getAbsolutePath());
            // indexOf relies on MusicFolder's equals; when an earlier entry matches, this song
            // joins it instead of creating a second entry.
            int index = folders.indexOf(folder);
            if (index != -1) {
                folder = folders.get(index);
            } else {
                folders.add(folder);
            }
            folder.songs.add(song);
        }
        // Uses MusicFolder's natural order.
        Collections.sort(folders);
        FolderLoader.saveFolders(this, "TABLE_LOCAL_FOLDER", folders);
        // Marked only after the table is saved.
        markScanned();
        setResult(RESULT_OK);
        finish();
    }

    private static boolean isInside(File folder, List<File> dirs) {
        // The trailing separator on both sides makes /s/Music2 not count as inside /s/Music, while
        // /s/Music itself and /s/Music/Rock do.
        String path = folder.getAbsolutePath() + File.separator;
        for (File dir : dirs) {
            if (path.startsWith(dir.getAbsolutePath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /** Goes up one folder; at the storage root it closes. */
    @Override
    public void onBackPressed() {
        // Moves up unless at root or at the filesystem top; in those cases it falls back to the
        // default back behaviour and closes.
        if (currentDir != null && !currentDir.equals(root) && currentDir.getParentFile() != null) {
            open(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
