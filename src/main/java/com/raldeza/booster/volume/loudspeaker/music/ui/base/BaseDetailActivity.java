/*
 * Shows the detail screen of one item chosen by id. onCreate takes the id from the saved state, or
 * from the launching intent on a first start, builds the song list, then starts loader 6, whose
 * DetailLoader calls the subclass's loadData off the main thread. The result comes back in
 * onLoadFinished, where the base class only handles a null result. Media callbacks from the parent
 * refresh the list's playing marks, and a deleted-file event restarts the same loader.
 * onSaveInstanceState writes the id back, so a recreated screen loads the same item.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AsyncLoader;
import com.Song;
import com.ThemeHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The detail screen of one album or playlist ("KEY_DATA_ID"): a cover, titles, the song count and
 * the songs, with play all and multi-pick. Subclasses load the item in loadData (on the loader
 * thread, loader 6) and fill the views in onLoadFinished.
 */
public abstract class BaseDetailActivity extends BaseMiniPlayerActivity
        implements LoaderManager.LoaderCallbacks<Object> {

    @BindView(R.id.iv_thumb) protected ImageView mIvThumb;
    @BindView(R.id.iv_thumb_cover) protected ImageView mIvThumbCover;
    @BindView(R.id.iv_thumb_bg) protected ImageView mIvThumbBg;
    @BindView(R.id.tv_toolbar_title) protected TextView mTvToolbarTitle;
    @BindView(R.id.tv_title) protected TextView mTvTitle;
    @BindView(R.id.tv_sub_title) protected TextView mTvSubTitle;
    @BindView(R.id.tv_song_count) protected TextView mTvSongCount;
    @BindView(R.id.rv_song) RecyclerView mRvSong;

    protected RecyclerSongAdapter adapter;
    protected String itemId;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id must be set before initLoader at the end of onCreate, because onCreateLoader
        // reads itemId. Saved state wins over the intent, so after recreation the value stored in
        // onSaveInstanceState is used.
        itemId = savedInstanceState == null ? getIntent().getStringExtra("KEY_DATA_ID")
                : savedInstanceState.getString("KEY_DATA_ID");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ThemeHelper.applyTheme(this);
        // Fills the @BindView fields through BaseDetailActivity_ViewBinding, which also binds the
        // mini player views again through its parent class. It must run before mRvSong is used
        // below.
        ButterKnife.bind(this);

        mRvSong.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerSongAdapter(R.layout.recycler_item_song_in_album);
        adapter.bindToRecyclerView(mRvSong);
        // This layout shows whenever the adapter holds no songs, including after setNewData(null)
        // in onLoadFinished.
        adapter.setEmptyView(R.layout.layout_empty_songs, mRvSong);

        observeEvents();
        // initLoader reuses a loader that already exists with this id across configuration
        // changes, so the last result is delivered again without a reload. The id must match the
        // one restarted in observeEvents.
        LoaderManager.getInstance(this).initLoader(6, null, this);
    }

    /**
     * Deleted song files reload the item, so its songs and count drop them.
     */
    public void observeEvents() {
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this,
                songs -> LoaderManager.getInstance(this).restartLoader(6, null, this));
    }

    /** Runs on the loader thread; null when the item is gone. */
    public abstract Object loadData(String id);

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // itemId is captured when the loader is built. A restartLoader call builds a new
        // DetailLoader that uses the current id.
        return new DetailLoader(this, itemId);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // A missing item leaves the screen empty.
        if (data == null) {
            // Clears any songs from an earlier load, so the empty view set in onCreate appears.
            adapter.setNewData(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // adapter is created only after super.onCreate returns, so a callback that arrives before
        // then is skipped.
        if (metadata != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && adapter != null) {
            // Uses the inherited isPlaying flag rather than reading the state.
            adapter.setShowPlayingGif(isPlaying);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_DATA_ID", itemId);
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.tv_play_all, R.id.tv_song_count})
    void playAll() {
        // Plays the songs as the list holds them now, in list order, after any deletions that
        // reloaded it.
        Song.playSongs(this, adapter.getData());
    }

    @OnClick(R.id.iv_multi_pick)
    public abstract void multiPick();

    /** Holds the activity weakly, so a pending load does not keep a closed screen alive. */
    static final class DetailLoader extends AsyncLoader<Object> {
        private final WeakReference<BaseDetailActivity> activityRef;
        private final String id;

        DetailLoader(BaseDetailActivity activity, String id) {
            super(activity);
            activityRef = new WeakReference<>(activity);
            this.id = id;
        }

        @Override
        public Object loadInBackground() {
            BaseDetailActivity activity = activityRef.get();
            // A collected activity gives null, which onLoadFinished treats like a missing item.
            return activity == null ? null : activity.loadData(id);
        }
    }
}
