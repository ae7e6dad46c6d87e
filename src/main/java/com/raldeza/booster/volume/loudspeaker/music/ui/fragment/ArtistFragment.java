/*
 * Shows the device's artists as a single-column list and keeps it current with playback and with
 * song deletion. onActivityCreated sets up the linear layout, adapter and spacing before
 * subscribing to DELETE_SONG_FILE and starting loader 3. The loader runs ArtistLoader.loadArtists
 * off the main thread, and onLoadFinished passes the result to the adapter. Playback-state and
 * metadata callbacks update the adapter only after it exists.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Artist;
import com.ArtistLoader;
import com.AsyncLoader;
import com.BaseFragment;
import com.DeviceInfo;
import com.GridSpacingDecoration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerArtistAdapter;

import java.util.List;

public class ArtistFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Artist>> {

    /**
     * Null until onActivityCreated. The media callbacks guard against that, and the loader is
     * started only after this is set, so onLoadFinished can use it directly.
     */
    private RecyclerArtistAdapter adapter;

    @BindView(R.id.rv_artist)

    RecyclerView mRvArtist;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_artist;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        // A null state is ignored rather than treated as stopped.
        if (state == null) {
            return;
        }
        if (adapter != null) {
            // Any state other than STATE_PLAYING, such as paused or buffering, counts as not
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
            // The metadata content isn't used; every row is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRvArtist.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerArtistAdapter();
        adapter.bindToRecyclerView(mRvArtist);
        int spacingTop = DeviceInfo.dpToPx(getActivity(), 12);
        int spacingBottom = DeviceInfo.dpToPx(getActivity(), 1);
        // A span count of 1 with zero side spacing leaves only the top and bottom gaps, converted
        // from 12 and 1 dp.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(1, 0, spacingTop, 0, spacingBottom);
        mRvArtist.addItemDecoration(itemDecoration);

        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, this::onSongsDeleted);
        // Id 3 must match the id restarted in onSongsDeleted so that the same loader is rerun.
        LoaderManager.getInstance(this).initLoader(3, null, this);
    }

    @Override
    public final Loader<List<Artist>> onCreateLoader(int id, Bundle args) {
        return new ArtistListLoader(getActivity());
    }

    @Override
    public final void onLoadFinished(Loader<List<Artist>> loader, List<Artist> data) {
        adapter.setNewData(data);
    }

    @Override
    public final void onLoaderReset(Loader<List<Artist>> loader) {
    }

    static final class ArtistListLoader extends AsyncLoader<List<Artist>> {

        public ArtistListLoader(Context context) {
            super(context);
        }

        @Override
        public final List<Artist> loadInBackground() {
            return ArtistLoader.loadArtists(context);
        }
    }

    private void onSongsDeleted(List songs) {
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Restarting drops the old result and reruns loadInBackground, so deleted songs are
        // reflected.
        loaderManager.restartLoader(3, null, this);
    }
}
