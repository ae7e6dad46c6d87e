/*
 * Shows the saved playlists under a header row and, while its view exists, keeps a binding to the
 * volume-boost service. onCreateView reads the stored boost degree and, when it is above zero,
 * binds the service and posts a boost notification; onDestroyView clears the shared static proxy
 * and unbinds. onActivityCreated builds the list and subscribes to playlist and song events, which
 * update single rows or restart loader 1, and it preloads an interstitial ad. Opening favorites or
 * one of the three smart playlists goes through showInterstitialThen. Its callbacks mute the boost
 * and lower the volume while the ad shows, then restore both and navigate when it closes.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.AdConfig;
import com.AdLoadListener;
import com.AsyncLoader;
import com.BaseListFragment;
import com.DegreeConverter;
import com.EventTracker;
import com.FavoriteManager;
import com.IBoostVolumeServiceAIDL;
import com.InterstitialAdLoader;
import com.NotificationHelper;
import com.Playlist;
import com.PrefStore;
import com.VolumeController;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.raldeza.booster.volume.loudspeaker.main.service.BoostVolumeService;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerPlaylistAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.ManagePlaylistActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistDetailActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistLastAddedActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistMostPlayedActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlaylistRecentlyPlayedActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.UpdatePlaylistDialog;

import java.util.List;

public class PlaylistFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<Playlist>> {

    private RecyclerPlaylistAdapter playlistAdapter;

    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;

    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeader;
    /**
     * Static, so every instance shares it. It is set in onServiceConnected and cleared in
     * binderDied and onDestroyView, and each use checks it for null.
     */
    public static IBoostVolumeServiceAIDL boostService;
    /**
     * Runs when the service's process dies. It drops the dead proxy and binds again with the
     * cached intent, building one from the activity if none exists.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (boostService == null) {
                return;
            }
            // Unlinked before the reference is dropped, so this recipient doesn't stay registered
            // on the dead binder.
            boostService.asBinder().unlinkToDeath(deathRecipient, 0);
            boostService = null;
            if (serviceIntent == null) {
                serviceIntent = new Intent(getActivity(), BoostVolumeService.class);
                float percent = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
                // Same clamp as in applyBoost: a percent between 0 and 1, such as 0.4, becomes 1,
                // so the int cast below doesn't yield 0.
                percent = percent > 0 && percent < 1 ? 1 : percent;
                serviceIntent.putExtra("notification_volume_percent", (int) percent);
            }
            // The old connection is let go before the new one is made.
            unbindBoostService();
            serviceConnection = new BoostServiceConnection();
            // Records whether binding succeeded; unbindBoostService only unbinds when this is
            // true.
            serviceBound = getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    };
    /**
     * Non-null once a bind has been attempted. applyBoost binds only while this is null, and
     * unbindBoostService resets it.
     */
    private    BoostServiceConnection serviceConnection;
    private   boolean serviceBound;
    /**
     * Built once and then reused, so its notification_volume_percent extra keeps the value from
     * when it was built. Declared volatile, so a write in binderDied or applyBoost is seen by the
     * other's read.
     */
    private volatile   Intent serviceIntent;
    public AudioManager audioManager;
    private VolumeController volumeController;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Created before applyBoost because onServiceConnected and the ad callbacks read and set
        // the volume through it.
        volumeController = new VolumeController(audioManager);
        applyBoost();
        return layout;
    }

    /**
     * Turns the stored degree into a percent. Above zero it binds the service if no connection
     * exists yet and shows a notification. At exactly zero it toggles the boost on an already
     * connected service and stops.
     */
    private synchronized void applyBoost() {
        float percent = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
        if (percent > 0) {
            // Example: 0.4 becomes 1, and 57.9 stays as it is and shows as 57 after the int cast
            // below.
            percent = percent < 1 ? 1 : percent;
            if (serviceIntent == null) {
                serviceIntent = new Intent(context, BoostVolumeService.class);
                serviceIntent.putExtra("notification_volume_percent", (int) percent);
            }
            if (serviceConnection == null) {
                serviceConnection = new BoostServiceConnection();
                try {
                    // An exception here is only printed. serviceConnection stays set, so later
                    // applyBoost calls won't bind again until unbindBoostService clears it.
                    serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (percent == 0) {
            try {
                if (boostService != null) {
                    // Runs only if a proxy is already connected; otherwise nothing is toggled and
                    // no notification is shown.
                    boostService.toggleBoost();
                }
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
        }
        int boost = (int) percent;
        // A negative percent reaches this point and is shown as 1.
        if (boost <= 0) {
            boost = 1;
        }
        NotificationHelper.show(context, getString(R.string.app_name), "Boost: " + boost + "%");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        playlistAdapter = new RecyclerPlaylistAdapter();
        playlistAdapter.bindToRecyclerView(mRvPlaylist);
        playlistAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // add header
        ((ViewGroup) mLayoutHeader.getParent()).removeView(mLayoutHeader);
        // Detached from its layout parent first, because an Android view can belong to only one
        // parent, and adding it elsewhere while attached throws.
        playlistAdapter.setHeaderView(mLayoutHeader);

        // observe playlist changes and load the playlists
        LiveEventBus.get("CREATE_PLAYLIST", Playlist.class).observe(this, this::onPlaylistCreated);
        LiveEventBus.get("RENAME_PLAYLIST", Playlist.class).observe(this, this::onPlaylistRenamed);
        LiveEventBus.get("UPDATE_ALL_PLAYLIST", Void.class).observe(this, this::onAllPlaylistsUpdated);
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class).observe(this, this::refreshPlaylistItem);
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class).observe(this, this::onSongsToggled);
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, this::onSongsDeleted);
        // Id 1 matches the restartLoader calls below. The adapter is created above, so
        // onLoadFinished can use it.
        LoaderManager.getInstance(this).initLoader(1, null, this);

        // Ad

        InterstitialAdLoader.load(getContext(),
                AdConfig.interstitialId, new AdLoadListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The callback's onAdClosed restores the volume, and then its
                        // onAdUnavailable carries out the deferred navigation, so the target
                        // screen opens only after the ad is dismissed.
                        if (pendingAdCallback != null) {
                            pendingAdCallback.onAdClosed();
                            pendingAdCallback.onAdUnavailable();
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Kept for showInterstitialThen. Until this runs, every even-count attempt
                        // falls through to onAdUnavailable.
                        PlaylistFragment.this.interstitialAd = interstitialAd;
                    }
                });
    }

    InterstitialAd interstitialAd;
    /**
     * Static, so the alternation carries on across fragment instances.
     */
    private static int adShowCount;
    VBApp.AdCallback pendingAdCallback;

    // Shows the interstitial on every other attempt; otherwise continues right away.
    private void showInterstitialThen(VBApp.AdCallback callback) {
        // Trace: at count 0 with a loaded ad, the ad is shown and the count becomes 1; the next
        // attempt, at 1, skips the ad and makes it 2. When the ad isn't loaded the count stays
        // even, so the next attempt tries again.
        if (adShowCount % 2 == 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // Kept so the ad listener's onAdClosed can finish this action later.
                pendingAdCallback = callback;
                callback.onAdShowing();
                interstitialAd.show();
                adShowCount++;
            } else {
                callback.onAdUnavailable();
            }
        } else {
            adShowCount++;
            callback.onAdUnavailable();
        }
    }

    private void onSongsToggled(Pair pair) {
        // Only the playlist in pair.first is used; the second element is ignored.
        Playlist playlist = (Playlist) pair.first;
        refreshPlaylistItem(playlist);
    }

    private void refreshPlaylistItem(Playlist playlist) {
        // Rereads the playlist by id instead of trusting the event payload; nothing changes if it
        // is no longer found.
        Playlist freshData = FavoriteManager.getPlaylist(getContext(), playlist.id);
        if (playlistAdapter != null && freshData != null) {
            playlistAdapter.updatePlaylist(freshData);
        }
    }

    @Override
    public final void onDestroyView() {
        if (playlistAdapter != null && playlistAdapter.nativeAd != null) {
            playlistAdapter.nativeAd.destroy();
            playlistAdapter.nativeAd = null;
        }
        super.onDestroyView();
        // Cleared before unbinding, so the ad callbacks and applyBoost see no connected service
        // while the view is gone.
        boostService = null;
        // Unbound with the view, so that the next onCreateView binds again and gets the service back.
        unbindBoostService();
    }

    @Override
    public final Loader<List<Playlist>> onCreateLoader(int id, Bundle args) {
        return new PlaylistListLoader(getActivity());
    }

    @Override
    public final void onLoadFinished(Loader<List<Playlist>> loader, List<Playlist> data) {
        // Replaces the whole list, including any rows inserted by onPlaylistCreated.
        playlistAdapter.setNewData(data);
    }

    @Override
    public final void onLoaderReset(Loader<List<Playlist>> loader) {
    }

    static final class PlaylistListLoader extends AsyncLoader<List<Playlist>> {

        public PlaylistListLoader(Context context) {
            super(context);
        }

        @Override
        public final List<Playlist> loadInBackground() {
            return FavoriteManager.getPlaylists(context);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Playlist item = playlistAdapter.getItem(position);
        if (item != null) {
            // Only the favorites playlist goes through the ad gate; other playlists open right
            // away. Both paths pass the playlist id as KEY_DATA_ID.
            if (Playlist.isFavoritePlaylist(getContext(), item)) {
                showInterstitialThen(new BaseAdCallback() {
                    @Override
                    public void onAdUnavailable() {
                        Intent intent = new Intent(getContext(), PlaylistDetailActivity.class);
                        intent.putExtra("KEY_DATA_ID", item.id);
                        startActivity(intent);
                    }
                });
                // Logged at once, even while the ad may still be on screen.
                EventTracker.logEvent(getContext(), "playlist_tab", "favourite");
            } else {
                Intent intent = new Intent(getContext(), PlaylistDetailActivity.class);
                intent.putExtra("KEY_DATA_ID", item.id);
                startActivity(intent);
            }
        }
    }

    @OnClick({R.id.iv_create_playlist})
    void createPlaylist() {

        UpdatePlaylistDialog.showCreateDialog(getActivity(), new UpdatePlaylistDialog.FinishCallback() {
            @Override
            public void onFinish(Playlist playlist) {
                // Only logs an event; the list itself is not touched here.
                onPlaylistAdded(playlist);
            }
        });
    }

    private void onAllPlaylistsUpdated(Void unused) {
        // Restarting loader 1 discards the current result and runs FavoriteManager.getPlaylists
        // again.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    private void onSongsDeleted(List songs) {
        LoaderManager.getInstance(this).restartLoader(1, null, this);

    }

    private void onPlaylistAdded(Playlist playlist) {
        EventTracker.logEvent(getContext(), "playlist_tab", "add_done");

    }

    private void onPlaylistRenamed(Playlist playlist) {
        if (playlistAdapter != null && playlist != null) {
            playlistAdapter.updatePlaylist(playlist);
        }
    }

    private void onPlaylistCreated(Playlist playlist) {
        if (playlistAdapter != null && playlist != null) {
            // contains relies on Playlist.equals, so a playlist already listed isn't added twice.
            // New ones go in at index 1.
            if (!playlistAdapter.getData().contains(playlist)) {
                playlistAdapter.insertPlaylist(1, playlist);
            }
        }
    }

    @OnClick({R.id.iv_multi_pick})
    void multiPick() {
        startActivity(new Intent(getActivity(), ManagePlaylistActivity.class));
        EventTracker.logEvent(getContext(), "playlist_tab", "multi_choose");
    }

    @OnClick({R.id.layout_last_added})
    void openLastAdded() {
        showInterstitialThen(new BaseAdCallback() {
            @Override
            public void onAdUnavailable() {
                startActivity(new Intent(getActivity(), PlaylistLastAddedActivity.class));
            }
        });
        EventTracker.logEvent(getContext(), "playlist_tab", "last_added");
    }


    @OnClick({R.id.layout_most_played})
    void openMostPlayed() {
        showInterstitialThen(new BaseAdCallback() {
            @Override
            public void onAdUnavailable() {
                startActivity(new Intent(getActivity(), PlaylistMostPlayedActivity.class));
            }
        });
        EventTracker.logEvent(getContext(), "playlist_tab", "most_played");
    }


    @OnClick({R.id.layout_recently_played})
    void openRecentlyPlayed() {
        showInterstitialThen(new BaseAdCallback() {
            @Override
            public void onAdUnavailable() {
                startActivity(new Intent(getActivity(), PlaylistRecentlyPlayedActivity.class));
            }
        });
        EventTracker.logEvent(getContext(), "playlist_tab", "recently_played");
    }

    /**
     * Subclasses implement only onAdUnavailable, the action to run after the ad closes or when no
     * ad is shown; the two volume hooks are final.
     */
    public abstract class BaseAdCallback implements VBApp.AdCallback {

        // Mutes the boost and lowers the volume while the ad is shown.
        @Override
        public final void onAdShowing() {
            if (boostService != null) {
                try {
                    boostService.setVolumeLevel(0);
                    // The volume becomes 30% of its current value, truncated: 10 becomes 3.
                    // Nothing changes if the service isn't connected.
                    volumeController.setVolume((int) (volumeController.getVolume() * 0.3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Restores the boost and the volume saved on connection.
        @Override
        public final void onAdClosed() {
            if (boostService != null) {
                try {
                    // Restores the values captured in onServiceConnected rather than those in
                    // effect when the ad began.
                    boostService.setVolumeLevel(boostVolume);
                    volumeController.setVolume(originalVolume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Zero until onServiceConnected captures them.
     */
    private int originalVolume, boostVolume;

     final class BoostServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName cname, IBinder service) {
            try {
                // The steps run in order inside one try: if one throws, the later ones are skipped
                // and the exception is only printed.
                boostService = IBoostVolumeServiceAIDL.BoostVolumeServiceStub.asInterface(service);
                originalVolume = volumeController.getVolume();
                float degree = PrefStore.getFloat(getActivity(), "boost_degree");
                // The boost level comes from the stored degree, with 8000 passed to
                // DegreeConverter.toLevel.
                boostVolume = DegreeConverter.toLevel(8000, degree);
                // Registers deathRecipient, so a dead service process leads to a rebind.
                service.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Left empty; recovery from a dead service is handled by deathRecipient.
         */
        @Override
        public void onServiceDisconnected(ComponentName cname) {
          
        }
    }

    
    @Override
    public final void unbindBoostService() {
        super.unbindBoostService();
            

        try{
            // unbindService is called only after a successful bind. An IllegalArgumentException,
            // which Android throws for a connection it doesn't know, is printed and ignored.
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // Always reset, so the next applyBoost binds again.
        serviceConnection = null;
    }
}
