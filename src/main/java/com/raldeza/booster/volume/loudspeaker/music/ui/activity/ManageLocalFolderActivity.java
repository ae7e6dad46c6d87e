package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.MusicFolder;
import com.Song;
import com.FolderLoader;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseManageSongActivity;

import java.util.ArrayList;
import java.util.List;

public class ManageLocalFolderActivity extends BaseManageSongActivity {
    private String folderPath;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        folderPath = savedInstanceState == null ? getIntent().getStringExtra("KEY_FOLDER_PATH") :
                savedInstanceState.getString("KEY_FOLDER_PATH");
        // A missing path becomes an empty string, so the key below is never built from null.
        if (TextUtils.isEmpty(folderPath)) {
            folderPath = "";
        }
    }

    @Override
    public final List<Song> getSongs() {
        // Look up the loaded folder that equals a folder built from this path
        MusicFolder key = new MusicFolder(folderPath, folderPath);
        List<MusicFolder> folders = FolderLoader.loadFolders(this);
        // indexOf relies on MusicFolder.equals matching the key; when no loaded folder matches,
        // the result is a new empty list rather than null.
        int index = folders.indexOf(key);
        MusicFolder folder = index != -1 ? folders.get(index) : null;
        return folder != null ? folder.songs : new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_FOLDER_PATH", folderPath);
    }
}
