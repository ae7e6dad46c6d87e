/*
 * Shows a list of songs supplied by a subclass, below the mini player inherited from
 * BaseMiniPlayerActivity. onCreate binds the views, sets up the adapter and starts a loader whose
 * background call runs the subclass's getSongs. In onLoadFinished the result fills the adapter and
 * the count label. Songs posted on the DELETE_SONG_FILE event are removed from the adapter, and
 * metadata and playback changes refresh its rows and playing indicator. The matching binding class
 * routes clicks on play all, the count label, back and multi pick to this class.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseSongListActivity extends BaseMiniPlayerActivity
    implements LoaderManager.LoaderCallbacks<List<Song>> {

  @BindView(R.id.tv_title) protected TextView mTvTitle;
  @BindView(R.id.layout_play_all) ViewGroup mLayoutPlayAll;
  @BindView(R.id.tv_song_count) TextView mTvSongCount;
  @BindView(R.id.rv_song) RecyclerView mRvSong;

  /**
   * Created in onCreate; the null checks below guard calls made before it exists.
   */
  private RecyclerSongAdapter songAdapter;

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_base_song_list;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    ThemeHelper.applyTheme(this);
    // Views must be bound before the setup below reads mRvSong.
    ButterKnife.bind(this);

    mRvSong.setLayoutManager(new LinearLayoutManager(this));
    songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_in_album);
    songAdapter.bindToRecyclerView(mRvSong);
    songAdapter.setEmptyView(R.layout.layout_empty_songs, mRvSong);
    // The adapter reports its size here, and a true noExist hides the play-all row.
    songAdapter.setSizeListener((size, noExist) -> updateSongCountView(size, noExist));

    // The observer is tied to this activity's lifecycle, so songs whose files were deleted
    // elsewhere leave this list while it is alive.
    LiveEventBus
        .get("DELETE_SONG_FILE", List.class)
        .observe(
            this,
            songs -> updateAdapterData(songs));

    // Loading starts with this activity as callbacks. onCreateLoader builds the loader and results
    // arrive in onLoadFinished.
    LoaderManager.getInstance(this).initLoader(5, null, this);
  }

  private void updateSongCountView(int size, boolean noExist) {
    // Locale.US keeps the digits ASCII; for example, 12 songs shows "(12)".
    mTvSongCount.setText(String.format(Locale.US, "(%d)", size));
    mLayoutPlayAll.setVisibility(noExist ? View.GONE : View.VISIBLE);
  }

  @Override
  public final void onMetadataChanged(MediaMetadataCompat metadata) {
    super.onMetadataChanged(metadata);
    if (metadata != null && songAdapter != null) {
      songAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onPlaybackStateChanged(PlaybackStateCompat state) {
    super.onPlaybackStateChanged(state);
    if (state != null && songAdapter != null) {
      // isPlaying is the inherited flag, and the adapter shows or hides its playing animation from
      // it.
      songAdapter.setShowPlayingGif(isPlaying);
    }
  }

  @Override
  public final Loader<List<Song>> onCreateLoader(int id, Bundle args) {
    return new SongListLoader(this);
  }

  @Override
  public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
    // The count is set directly here as well as through the size listener.
    mTvSongCount.setText(String.format(Locale.US, "(%d)", data.size()));
    songAdapter.setNewData(data);
  }

  @Override
  public void onLoaderReset(Loader<List<Song>> loader) {
  }

  /**
   * Called from the loader's loadInBackground, not from the UI callbacks.
   */
  protected abstract List<Song> getSongs();

  @Override
  @OnClick(R.id.iv_back)
  public void onBackPressed() {
    super.onBackPressed();
  }

  @OnClick({R.id.tv_play_all, R.id.tv_song_count})
  protected void playAll() {
    if (songAdapter != null) {
      Song.playSongs(this, songAdapter.getData());
    }
  }

  /**
   * The click is bound here, but each subclass's implementation handles it.
   */
  @OnClick(R.id.iv_multi_pick)
  protected abstract void multiPick();

  protected final void setTitleRes(int titleRes) {
    mTvTitle.setText(titleRes);
  }

  private void updateAdapterData(List<Song> data) {
    if (songAdapter != null) {
      songAdapter.removeSongs(data);
    }
  }

  static final class SongListLoader extends AsyncLoader<List<Song>> {

    /**
     * Held weakly so a loader that outlives the activity does not keep it in memory.
     */
    private final WeakReference<BaseSongListActivity> activityRef;

    public SongListLoader(BaseSongListActivity activity) {
      super(activity);
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public final List<Song> loadInBackground() {
      BaseSongListActivity activity = activityRef.get();
      // When the activity is gone, the loader yields an empty list instead of calling getSongs.
      return activity != null ? activity.getSongs() : new ArrayList<>();
    }
  }
}
