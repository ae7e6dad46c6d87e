/*
 * Shows the device's albums in a grid and keeps the grid in step with playback and with song
 * deletion. In onActivityCreated the grid layout, adapter and spacing are built first. Only then
 * are the DELETE_SONG_FILE subscription and loader 4 started, so the adapter exists before any
 * load result arrives. The loader runs AlbumLoader.loadAlbums off the main thread, and
 * onLoadFinished hands the list to the adapter.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Album;
import com.AlbumLoader;
import com.AsyncLoader;
import com.BaseFragment;
import com.DeviceInfo;
import com.GridSpacingDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerAlbumAdapter;

import java.util.List;

public class AlbumFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Album>> {

    /**
     * Null until onActivityCreated. The media callbacks check for that, while onLoadFinished
     * relies on the loader being started after this is assigned.
     */
    private RecyclerAlbumAdapter adapter;

    @BindView(R.id.rv_album)

    RecyclerView mRvAlbum;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        // A null state is ignored rather than treated as stopped.
        if (state == null) {
            return;
        }
        if (adapter != null) {
            // Any state other than STATE_PLAYING, including paused or buffering, counts as not
            // playing.
            adapter.setPlaying(state.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (metadata == null) {
            return;
        }
        if (adapter != null) {
            // The metadata itself isn't read or passed on; the whole list is just redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Columns are the usable width divided by 150 with integer division, never fewer than 2: a
        // width of 1080 gives 7, and a width of 250 gives 1, which is raised to 2.
        int artPerRowCount = Math.max(DeviceInfo.getUsableWidth(getContext(), DeviceInfo.getScreenWidth(getContext())) / 150, 2);
        mRvAlbum.setLayoutManager(new GridLayoutManager(getContext(), artPerRowCount));
        adapter = new RecyclerAlbumAdapter(R.layout.recycler_item_album_main);
        adapter.bindToRecyclerView(mRvAlbum);
        int spacingH = DeviceInfo.dpToPx(getActivity(), 22);
        int spacingTop = DeviceInfo.dpToPx(getActivity(), 27);
        int spacingBottom = DeviceInfo.dpToPx(getActivity(), 18);
        // Gets the same column count as the layout manager, with equal left and right spacing
        // converted from 22 dp.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(artPerRowCount, spacingH, spacingTop, spacingH, spacingBottom);
        mRvAlbum.addItemDecoration(itemDecoration);

        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, this::onSongsDeleted);
        LoaderManager.getInstance(this).initLoader(4, null, this);
    }

    @Override
    public final Loader<List<Album>> onCreateLoader(int id, Bundle args) {
        return new AlbumListLoader(getActivity());
    }

    @Override
    public final void onLoadFinished(Loader<List<Album>> loader, List<Album> data) {
        adapter.setNewData(data);
    }

    @Override
    public final void onLoaderReset(Loader<List<Album>> loader) {
    }

    static final class AlbumListLoader extends AsyncLoader<List<Album>> {

        public AlbumListLoader(Context context) {
            super(context);
        }

        @Override
        public final List<Album> loadInBackground() {
            return AlbumLoader.loadAlbums(context);
        }
    }

    private void onSongsDeleted(List songs) {
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Restarting discards the current result and runs loadInBackground again under the same id
        // 4 used in initLoader, so deleted songs are reflected.
        loaderManager.restartLoader(4, null, this);
    }
}
