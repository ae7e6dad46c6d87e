/*
 * Shows the device's music grouped by folder, with a folder list and a song list sharing one
 * screen, and only one of the two visible at a time. Tapping a folder hides the folder list and
 * loads that folder's songs into the song list. Back, or any RESULT_OK return, switches to the
 * folder list again, and the RESULT_OK path also reloads the folders. On create, if the scanner
 * has not marked a scan done, a background task groups every loaded song by its parent directory,
 * then sorts, saves and shows the folders. Playback callbacks refresh the song list, and a bus
 * event for deleted files reloads the folders and drops those songs.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityUtils;
import com.FolderLoader;
import com.MusicFolder;
import com.Song;
import com.SongLoader;
import com.ThemeHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerFolderAdapter;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class LocalFolderActivity extends BaseMiniPlayerActivity {

    @BindView(R.id.tv_title)            TextView     mTvTitle;
    @BindView(R.id.rv_folder)           RecyclerView mRvFolder;

    @BindView(R.id.layout_song)         ViewGroup    mLayoutSong;
    @BindView(R.id.layout_play_all)     ViewGroup    mLayoutPlayAll;
    @BindView(R.id.tv_song_count)       TextView     mTvSongCount;
    @BindView(R.id.rv_song)             RecyclerView mRvSong;

    RecyclerFolderAdapter folderAdapter;
    private RecyclerSongAdapter songAdapter;

    /**
     * Set only by a folder tap and not cleared on back, so it stays null until the first tap and
     * multiPickSongs does nothing before then.
     */
    private          MusicFolder selectedFolder;

    /**
     * Kept so cancelScan can stop the folder scan when the screen finishes or is destroyed.
     */
    private AsyncTask scanTask;

    /**
     * Locale.US keeps the digits ASCII, e.g. 12 becomes "(12)". Play-all is hidden when the
     * adapter reports no songs.
     */
    private void updateSongCount(int songCount, boolean empty) {
        mTvSongCount.setText(String.format(Locale.US, "(%d)", songCount));
        mLayoutPlayAll.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * getItem can return null for a position outside the data, and such a tap is ignored.
     */
    private void onFolderItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicFolder folder = folderAdapter.getItem(position);
        if (folder != null) {
            this.selectedFolder = folder;
            mTvTitle.setText(folder.name);
            mRvFolder.setVisibility(View.GONE);
            mLayoutSong.setVisibility(View.VISIBLE);

            //Update songs
            songAdapter.setNewData(folder.songs);
        }
    }

    /**
     * The folder list is reloaded from FolderLoader rather than edited, while the deleted songs
     * are removed in place from the open song list; the null guards cover events arriving before
     * onCreate has built the adapters.
     */
    private void onSongFilesDeleted(List songs) {
        if (folderAdapter != null) {
            folderAdapter.setNewData(FolderLoader.loadFolders(this));
        }
        if (songAdapter != null) {
            songAdapter.removeSongs(songs);
        }
    }

    /**
     * cancel(true) also interrupts a running doInBackground, and the reference is cleared so
     * repeated calls from onStop and onDestroy are harmless.
     */
    private void cancelScan() {
        if (scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
        scanTask = null;
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Each non-null metadata change rebinds every song row, and null metadata is ignored.
        if (metadata != null && songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && songAdapter != null) {
            // isPlaying comes from the base class and is read only after the super call has run.
            songAdapter.setShowPlayingGif(isPlaying);
        }
    }

    @Override public final int getLayoutId() { return R.layout.activity_local_folder; }

    @OnClick(R.id.iv_multi_pick) void multiPickSongs() {
        if (selectedFolder != null) {
            // Started without a result, so returning from this screen does not reach
            // onActivityResult.
            Intent        intent   = new Intent(this, ManageLocalFolderActivity.class);
            intent.putExtra("KEY_FOLDER_PATH", selectedFolder.path);
            startActivity(intent);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any activity returning RESULT_OK resets the screen to a
        // freshly loaded folder list.
        if (resultCode == RESULT_OK) {
            mRvFolder.setVisibility(View.VISIBLE);
            mLayoutSong.setVisibility(View.GONE);
            mTvTitle.setText(R.string.folder);

            folderAdapter.setNewData(FolderLoader.loadFolders(this));
        }
    }

    /**
     * Also bound to the iv_back view, so on-screen back and system back share this logic: the
     * first press leaves the song list and the second leaves the screen.
     */
    @Override @OnClick(R.id.iv_back) public void onBackPressed() {
        if (mLayoutSong.getVisibility() == View.VISIBLE) {
            mRvFolder.setVisibility(View.VISIBLE);
            mLayoutSong.setVisibility(View.GONE);
            mTvTitle.setText(R.string.folder);

        } else {
            super.onBackPressed();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ThemeHelper.applyTheme(this);

        // Binding has to happen before the view fields below are used, or they are still null.
        ButterKnife.bind(this);

        //Theo thư mục
        mRvFolder.setLayoutManager(new LinearLayoutManager(this));
        // The stored folders are shown at once and replaced by the scan result if a scan runs.
        folderAdapter = new RecyclerFolderAdapter(FolderLoader.loadFolders(this));
        folderAdapter.bindToRecyclerView(mRvFolder);
        folderAdapter.setOnItemClickListener(this::onFolderItemClick);

        //Song list
        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_in_album);
        songAdapter.bindToRecyclerView(mRvSong);
        songAdapter.setEmptyView(R.layout.layout_empty_songs, mRvSong);
        // The adapter reports its size here, which keeps the count label and play-all row in step
        // with the song list.
        songAdapter.setSizeListener(this::updateSongCount);

        // The observer is tied to this activity's lifecycle.
        LiveEventBus.get("DELETE_SONG_FILE", List.class)
                .observe(this, this::onSongFilesDeleted);

        if (!LocalFolderScannerActivity.isScanned()) {
            // Any earlier task is cancelled before a new one is assigned, so scanTask refers to a
            // single scan.
            cancelScan();
            // Each scan runs on a new cached thread pool instead of AsyncTask's default serial
            // executor.
            scanTask = new AsyncTask<Void, Void, List<MusicFolder>>() {
                @Override protected final List<MusicFolder> doInBackground(Void[] params) {
                    List<MusicFolder> folders = new ArrayList<>();

                    for (Song song : SongLoader.loadSongs(LocalFolderActivity.this)) {
                        // The empty sentinel song has no real file and is skipped.
                        if (song.equals(Song.EMPTY_SONG)) {
                            continue;
                        }

                        // A file with no parent directory gives a null path, and such songs are
                        // left out of every folder.
                        File folder = new File(song.filePath).getParentFile();
                        String path = folder == null ? null : folder.getAbsolutePath();
                        if (!TextUtils.isEmpty(path)) {
                            MusicFolder musicFolder = new MusicFolder(folder.getName(), path);

                            // Matching relies on MusicFolder.equals, e.g. /music/a.mp3 creates
                            // folder "/music" at index 0, and /music/b.mp3 finds index 0 and joins
                            // that folder's song list.
                            int index = folders.indexOf(musicFolder);
                            if (index != -1) {
                                musicFolder = folders.get(index);
                            } else {
                                folders.add(musicFolder);
                            }

                            musicFolder.songs.add(song);
                        }
                    }

                    // The folders are ordered by MusicFolder's own comparison.
                    Collections.sort(folders);
                    return folders;
                }

                @Override protected final void onPostExecute(List<MusicFolder> folders) {
                    super.onPostExecute(folders);

                    // A dropped result is neither saved nor marked scanned, so the next onCreate
                    // scans again.
                    if (isCancelled() || !ActivityUtils.isAlive(LocalFolderActivity.this)) {
                        return;
                    }

                    // The application context is used so the save does not hold this activity.
                    FolderLoader.saveFolders(VBApp.getContext(), "TABLE_LOCAL_FOLDER", folders);
                    // The scan is marked done only after a successful save, and later onCreate
                    // calls then skip scanning.
                    LocalFolderScannerActivity.markScanned();

                    // The folder list is shown again even if the user opened a folder while the
                    // scan ran.
                    mRvFolder.setVisibility(View.VISIBLE);
                    mLayoutSong.setVisibility(View.GONE);

                    folderAdapter.setNewData(folders);
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        cancelScan();
    }

    /**
     * Cancels as soon as the screen is finishing, and onDestroy cancels again for any case this
     * misses.
     */
    @Override public void onStop() {
        super.onStop();
        if (isFinishing()) {
            cancelScan();
        }
    }

    @OnClick(R.id.iv_scan) void openScanner() {
        // Request code 100 is not checked on return.
        startActivityForResult(new Intent(this, LocalFolderScannerActivity.class), 100);
    }

    /**
     * Plays whatever songs the song adapter currently holds, which is the last folder opened.
     */
    @OnClick({R.id.tv_play_all, R.id.tv_song_count}) void playAllSongs() {
        if (songAdapter != null) {
            Song.playSongs(this, songAdapter.getData());
        }
    }
}
