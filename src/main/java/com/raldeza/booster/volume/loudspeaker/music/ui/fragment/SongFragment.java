/*
 * Shows the device's songs in a RecyclerView with a count label, a sort dialog, a play-all action
 * and a native ad placed as the list header. onActivityCreated builds the adapter and header,
 * requests the ad, subscribes to deleted-song events and starts loader id 2. SongListLoader's
 * loadInBackground fetches the songs, and onLoadFinished fills in the count and the adapter. A
 * choice in the sort dialog saves the new order in SongStore and restarts the same loader, so the
 * list loads again. Media session callbacks refresh the rows or switch the playing animation, and
 * user actions are logged to EventTracker.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.AdConfig;
import com.AsyncLoader;
import com.BaseActivity;
import com.BaseDialog;
import com.BaseFragment;
import com.DeviceInfo;
import com.EventTracker;
import com.GridSpacingDecoration;
import com.NativeAdCallback;
import com.NativeAdLoader;
import com.Song;
import com.SongLoader;
import com.SongStore;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.NativeAdTemplateView;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerSongAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.ManageNormalSongActivity;

import java.util.List;
import java.util.Locale;

public class SongFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Song>> {
    @BindView(R.id.tv_song_count)
    TextView mTvSongCount;
    @BindView(R.id.rv_song)
    RecyclerView mRvSong;
    @BindView(R.id.native_ad_template_view)
    NativeAdTemplateView mNativeAdTemplateView;

    /**
     * Built on the first tap of the sort button and reused after that. Its rows are set from
     * SongStore only when it is built, and from then on only the sortBy handlers change their
     * selection.
     */
    private Dialog sortDialog;
    /**
     * Null until onActivityCreated runs, which is why the media callbacks and playAll check it
     * first.
     */
    private RecyclerSongAdapter songAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_song;
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Any non-null metadata redraws every row rather than looking for the rows that changed,
        // and null metadata is ignored.
        if (metadata != null && songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null && songAdapter != null) {
            // Only STATE_PLAYING turns the playing animation on; paused, stopped, buffering and
            // every other state turn it off.
            boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
            songAdapter.setShowPlayingGif(playing);
        }
    }

    @Override
    public final void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {
        // Locale.US keeps the digits ASCII whatever the device locale, so 12 songs shows "(12)".
        // The loader is started after onActivityCreated creates songAdapter.
        mTvSongCount.setText(String.format(Locale.US, "(%d)", data.size()));
        songAdapter.setNewData(data);
    }

    @Override
    public final void onLoaderReset(Loader<List<Song>> loader) {
    }

    @OnClick(R.id.iv_sort_order)
    void changeSortOrder() {
        // On the first call each of the three rows is marked selected only if the saved order
        // matches its string exactly. For example, a saved "title COLLATE NOCASE ASC" selects only
        // the song-name row, and an order that matches none of the three leaves all rows
        // unselected.
        if (sortDialog == null) {
            sortDialog = new BaseDialog.Builder(getActivity())
                    .setContentView(R.layout.dialog_song_change_sort_order)
                    .create();
            // A transparent window background lets the dialog layout draw its own background
            // instead of the default dialog frame.
            sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            String sortOrder = SongStore.getSortOrder(getActivity());

            ViewGroup layoutAddedTime = sortDialog.findViewById(R.id.layout_added_time);
            layoutAddedTime.setSelected(TextUtils.equals(sortOrder, MediaStore.Audio.Media.DATE_ADDED + " DESC"));

            ViewGroup layoutSongName = sortDialog.findViewById(R.id.layout_song_name);
            layoutSongName.setSelected(TextUtils.equals(sortOrder, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"));

            ViewGroup layoutArtistName = sortDialog.findViewById(R.id.layout_artist_name);
            layoutArtistName.setSelected(TextUtils.equals(sortOrder, MediaStore.Audio.Media.ARTIST + " COLLATE NOCASE ASC"));

            // Each handler receives all three rows so that it can move the selection among them.
            layoutAddedTime.setOnClickListener(view -> sortByAddedTime(layoutAddedTime, layoutSongName, layoutArtistName, view));
            layoutSongName.setOnClickListener(view -> sortByTitle(layoutAddedTime, layoutSongName, layoutArtistName, view));
            layoutArtistName.setOnClickListener(view -> sortByArtist(layoutAddedTime, layoutSongName, layoutArtistName, view));
        }

        // The isShowing check stops a repeated tap from showing the dialog again or logging a
        // second sort event while it is already open.
        if (sortDialog != null && !sortDialog.isShowing()) {
            sortDialog.show();
            EventTracker.logEvent(getContext(), "songs_tab", "sort");
        }
    }

    @Override
    public final void onDestroyView() {
        // Destroys the ad in the header before the view is torn down, and is skipped if the field
        // is already null.
        if (mNativeAdTemplateView != null) {
            mNativeAdTemplateView.destroyAd();
        }
        super.onDestroyView();
    }

    /**
     * The order of steps is: update the selection, close the dialog, save the new order, reload
     * under id 2 (the id started in onActivityCreated), then log.
     */
    private void sortByArtist(ViewGroup layoutAddedTime, ViewGroup layoutSongName, ViewGroup layoutArtistName, View view) {
        layoutAddedTime.setSelected(false);
        layoutSongName.setSelected(false);
        layoutArtistName.setSelected(true);
        sortDialog.dismiss();
        SongStore.setSortOrder(getActivity(), MediaStore.Audio.Media.ARTIST + " COLLATE NOCASE ASC");
        // reload the song list (loader id 2) with the new sort order
        LoaderManager.getInstance(this).restartLoader(2, null, this);
        EventTracker.logEvent(getContext(), "songs_tab", "sort_artist_name");
    }

    /**
     * Receives the list posted on the DELETE_SONG_FILE bus and removes those songs from the
     * adapter. It then recounts from the adapter's data instead of the loader result, so 12 songs
     * minus 2 deleted shows "(10)". Does nothing if the adapter has not been created yet.
     */
    private void removeDeletedSongs(List data) {
        if (songAdapter != null) {
            songAdapter.removeSongs(data);
            mTvSongCount.setText(String.format(Locale.US, "(%d)", songAdapter.getData().size()));
        }
    }

    /**
     * Same steps as sortByArtist, but it saves title order, ascending and ignoring case, and
     * selects the song-name row.
     */
    private void sortByTitle(ViewGroup layoutAddedTime, ViewGroup layoutSongName, ViewGroup layoutArtistName, View view) {
        layoutAddedTime.setSelected(false);
        layoutSongName.setSelected(true);
        layoutArtistName.setSelected(false);
        sortDialog.dismiss();
        SongStore.setSortOrder(getActivity(), MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC");
        LoaderManager.getInstance(this).restartLoader(2, null, this);
        EventTracker.logEvent(getContext(), "songs_tab", "sort_song_name");
    }

    /**
     * Same steps again, with newest-added first and the added-time row selected.
     */
    private void sortByAddedTime(ViewGroup layoutAddedTime, ViewGroup layoutSongName, ViewGroup layoutArtistName, View view) {
        layoutAddedTime.setSelected(true);
        layoutSongName.setSelected(false);
        layoutArtistName.setSelected(false);
        sortDialog.dismiss();
        SongStore.setSortOrder(getActivity(), MediaStore.Audio.Media.DATE_ADDED + " DESC");
        LoaderManager.getInstance(this).restartLoader(2, null, this);
        EventTracker.logEvent(getContext(), "songs_tab", "sort_added_time");
    }

    @Override
    public final Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        return new SongListLoader(getActivity());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRvSong.setLayoutManager(new LinearLayoutManager(getContext()));

        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
        songAdapter.bindToRecyclerView(mRvSong);

        // the ad view is moved from the layout into the list header
        ((ViewGroup) mNativeAdTemplateView.getParent()).removeView(mNativeAdTemplateView);

        songAdapter.setHeaderView(mNativeAdTemplateView);

        // 8 dp is converted to pixels for the screen density (16 px at density 2.0, for example)
        // and is passed as the decoration's only non-zero spacing value.
        int space = DeviceInfo.dpToPx(getActivity(), 8.0F);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(1, 0, space, 0, 0);
        mRvSong.addItemDecoration(gridSpacingDecoration);

        // The ad view stays in the list header whatever the result, and it is made visible only
        // when an ad arrives. The null check covers a callback that arrives after the bound field
        // has been cleared.
        NativeAdLoader.loadNativeAd(AdConfig.songNativeAd, new NativeAdCallback() {
            @Override
            public final void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                super.onNativeAdLoaded(nativeAd);
                if (mNativeAdTemplateView != null) {
                    mNativeAdTemplateView.setNativeAd(nativeAd);
                    mNativeAdTemplateView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle.
        LiveEventBus.get("DELETE_SONG_FILE", List.class)
                .observe(this, songs -> removeDeletedSongs(songs));

        // initLoader reuses loader 2 if it already exists, whereas the sort handlers call
        // restartLoader, which throws away the old result and loads again.
        LoaderManager.getInstance(this).initLoader(2, null, this);
    }

    @OnClick(R.id.iv_multi_pick)
    void multiPick() {
        // Opens the multi-selection screen with no extras and then logs the action.
        startActivity(new Intent(getActivity(), ManageNormalSongActivity.class));
        EventTracker.logEvent(getContext(), "songs_tab", "multi_choose");
    }

    @OnClick({R.id.tv_song_count, R.id.tv_play_all})
    void playAll() {
        FragmentActivity activity = getActivity();
        // Plays the adapter's list in the order shown. Nothing plays if the host is not a
        // BaseActivity or the adapter is missing, but the event is logged either way.
        if (activity instanceof BaseActivity && songAdapter != null) {
            Song.playSongs((BaseActivity) activity, songAdapter.getData());
        }
        EventTracker.logEvent(getContext(), "songs_tab", "play_all");
    }

    /**
     * Builds the list handed to onLoadFinished.
     */
    static final class SongListLoader extends AsyncLoader<List<Song>> {
        public SongListLoader(Context context) {
            super(context);
        }

        @Override
        public final List<Song> loadInBackground() {
            // context is the field inherited from AsyncLoader; this method is called by the
            // loader, not by the fragment.
            return SongLoader.loadSongs(context);
        }
    }
}
