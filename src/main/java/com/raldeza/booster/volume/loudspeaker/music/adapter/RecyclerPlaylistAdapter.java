/*
 * Lists playlists with a native ad row fixed at position 1, held in the data by a null
 * placeholder. The ad loads asynchronously from the constructor, and its arrival rebinds that row.
 * Playlist rows show a cover from the first song, the name and the song count, plus either a
 * play-all button or a more button. The more button opens a popup whose play, rename and delete
 * actions each dismiss it and log an event. Inserts are shifted past the ad slot.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AdConfig;
import com.raldeza.booster.volume.loudspeaker.music.glide.GlideApp;
import com.BaseActivity;
import com.DeviceInfo;
import com.EventTracker;
import com.NativeAdCallback;
import com.NativeAdLoader;
import com.Playlist;
import com.PopupBuilder;
import com.PopupHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.NativeAdTemplateView;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ConfirmDeletePlaylistDialog;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.UpdatePlaylistDialog;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class RecyclerPlaylistAdapter extends BaseQuickAdapter<Playlist, BaseViewHolder> {

    /**
     * View types for the ad row and for playlist rows; getDefItemViewType chooses between them by
     * position alone.
     */
    private final int adViewType = 1110;
    private final int playlistViewType = 1111;
    /**
     * Fixed slot of the ad row. setNewData puts a null placeholder here, and insertPlaylist never
     * inserts at or before it.
     */
    private final int adPosition = 1;
    /**
     * Null until the loader's callback runs; convert hides the ad view while it is null.
     */
    public UnifiedNativeAd nativeAd;

    public RecyclerPlaylistAdapter() {
        super(R.layout.recycler_item_playlist_main);

        // When the ad arrives, the ad row is rebound so that convert can attach it.
        NativeAdLoader.loadNativeAd(AdConfig.NATIVE_PLAYLIST, new NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(UnifiedNativeAd ad) {
                super.onNativeAdLoaded(ad);
                nativeAd = ad;
                refreshNotifyItemChanged(adPosition);
            }
        });

    }

    /**
     * Opens the playlist only when the context is a BaseActivity; otherwise the tap does nothing.
     */
    private void openPlaylist(Playlist playlist, View view) {
        if (mContext instanceof BaseActivity)
            Playlist.open(((BaseActivity) mContext), playlist);
    }

    /**
     * The popup closes right away, but rows are removed only when the dialog runs the callback
     * passed to it.
     */
    private void deletePlaylist(Playlist playlist, PopupHelper popup, View v) {
        List<Playlist> playlists = Collections.singletonList(playlist);
        ConfirmDeletePlaylistDialog.show(mContext, playlists, () -> {
            removePlaylists(playlists);
        });
        popup.dismiss();
        EventTracker.logEvent(mContext, "playlist_tab", "more_delete");
    }

    /**
     * Opens the playlist the same way as openPlaylist, then closes the popup and logs which menu
     * variant started playback.
     */
    private void playPlaylist(Playlist playlist, PopupHelper popup, boolean isFavorite, View v) {
        if (mContext instanceof BaseActivity)
            Playlist.open((BaseActivity) mContext, playlist);
        popup.dismiss();
        EventTracker.logEvent(
                mContext,
                "playlist_tab",
                isFavorite ? "favourite_more_play" : "more_play"
        );
    }

    private void showMoreMenu(Playlist playlist, boolean isFavorite, final View anchor) {

        // Inflated without a parent and measured unconstrained so that its height is known before
        // showing, for the fit check below.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_options_playlist, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        PopupBuilder builder = PopupHelper.builder();
        builder.contentView = contentView;
        builder.animStyle = 0;
        builder.focusable = true;
        PopupHelper popup = builder.build();

        int offsetX = DeviceInfo.dpToPx(mContext, 20);
        int offsetY = DeviceInfo.dpToPx(mContext, 11);

        int[] out = new int[2];
        anchor.getLocationInWindow(out);

        // if there is space to show below
        int gravity;
        // Example: an anchor at y 1500, offsetY 33 px and a 400 px popup on a 1920 px screen give
        // 1933 > 1920. The popup is then aligned with ALIGN_BOTTOM and the offset is negated to
        // -33.
        if (out[1] + offsetY + contentView.getMeasuredHeight() <= DeviceInfo.getScreenSize(mContext).y) {
            gravity = PopupHelper.ALIGN_TOP;
        } else {
            gravity = PopupHelper.ALIGN_BOTTOM;
            offsetY = -offsetY;
        }
        popup.show(anchor, gravity, offsetX, offsetY);

        contentView.findViewById(R.id.tv_play_all).setOnClickListener((v) -> playPlaylist(playlist, popup, isFavorite, v));
        TextView tvRename = contentView.findViewById(R.id.tv_rename);
        // Rename and delete are hidden for the favorite playlist, leaving only play-all.
        tvRename.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        tvRename.setOnClickListener((v) -> renamePlaylist(playlist, popup, v));
        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        tvDelete.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        tvDelete.setOnClickListener((v) -> deletePlaylist(playlist, popup, v));

        EventTracker.logEvent(mContext, "playlist_tab", "more");
    }

    /**
     * Each playlist is found by equals, and one no longer in the list is skipped. A lookup runs
     * after the previous removal, so shifted indices are always current.
     */
    private void removePlaylists(List<Playlist> playlists) {
        for (Playlist playlist : playlists) {
            int ind = mData.indexOf(playlist);
            if (ind != -1) {
                remove(ind);
            }
        }
    }

    private void renamePlaylist(Playlist playlist, PopupHelper popup, View v) {
        UpdatePlaylistDialog.showDialog(
                mContext,
                playlist,
                null
        );
        popup.dismiss();
        EventTracker.logEvent(mContext, "playlist_tab", "more_rename");
    }

    /**
     * Indices 0 and 1 become 2; for example, inserting at 0 places the playlist right after the
     * first playlist and the ad row, while 5 stays 5. This must call super.addData, because
     * addData is overridden to call this method and would recurse.
     */
    public final void insertPlaylist(int ind, Playlist playlist) {
        super.addData(ind <= 1 ? 2 : ind, playlist);
    }

    /**
     * Matches by equals and replaces the stored instance, so the rebound row shows the new name
     * and songs. A playlist not in the list is ignored.
     */
    public final void updatePlaylist(Playlist playlist) {
        int ind = mData.indexOf(playlist);
        if (ind != -1) {
            mData.set(ind, playlist);
            refreshNotifyItemChanged(ind);
        }
    }

    /**
     * Routes the library's positional add through the ad-slot shift in insertPlaylist.
     */
    @Override
    public void addData(int position, Playlist playlist) {
        insertPlaylist(position, playlist);
    }

    @Override
    public void convert(BaseViewHolder helper, Playlist item) {

        // Ad rows are bound with the null placeholder item, so this branch never reads item.
        if (helper.getItemViewType() == adViewType) {
            NativeAdTemplateView nativeAdView = helper.getView(R.id.native_ad_template_view);
            if (nativeAd != null) {
                nativeAdView.setNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
            } else {
                nativeAdView.setVisibility(View.GONE);
            }
        } else {

            if (Playlist.isFavoritePlaylist(mContext, item)) {
                helper.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_favorite);
                // A load the recycled row began for another playlist must not show its image here.
                GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.iv_thumb));
                helper.setVisible(R.id.iv_thumb, false);
                helper.setVisible(R.id.iv_thumb_cover, false);
            } else {
                // update background
                helper.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_default);
                // The cover comes from the playlist's first song, and iv_thumb and its cover
                // become visible only when that load succeeds.
                if (!item.songs.isEmpty()) {
                    GlideApp.with(mContext).load(item.songs.get(0))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    helper.setVisible(R.id.iv_thumb, false);
                                    helper.setVisible(R.id.iv_thumb_cover, false);
                                    // Returning false in both callbacks leaves Glide to update the
                                    // target as usual.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    helper.setVisible(R.id.iv_thumb, true);
                                    helper.setVisible(R.id.iv_thumb_cover, true);
                                    return false;
                                }
                            })
                            .into((ImageView) helper.getView(R.id.iv_thumb));
                } else {
                    // An empty playlist has no cover, so the thumb and its cover are hidden.
                    GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.iv_thumb));
                    helper.setVisible(R.id.iv_thumb, false);
                    helper.setVisible(R.id.iv_thumb_cover, false);
                }
            }
            helper.setText(R.id.tv_playlist, item.name);
            int size = item.songs.size();
            // The count is both the plural selector and the format argument; for example, 1 picks
            // the singular form and prints 1.
            helper.setText(R.id.tv_song_count, mContext.getResources().getQuantityString(R.plurals.song_count, size, size));
            // Here the flag means the row equals Playlist.getFavoritePlaylist. That row hides the more
            // button and shows play-all; other rows do the opposite.
            boolean isFavorite = Playlist.getFavoritePlaylist(mContext).equals(item);
            helper.setGone(R.id.iv_more, !isFavorite);
            // Listeners are reattached on every bind, so a recycled row acts on the playlist it
            // now shows.
            helper.getView(R.id.iv_more).setOnClickListener((v) -> showMoreMenu(item, isFavorite, v));
            helper.setGone(R.id.iv_play_all, isFavorite);
            helper.getView(R.id.iv_play_all).setOnClickListener((v) -> openPlaylist(item, v));
        }
    }

    @Override
    public int getDefItemViewType(int position) {
        // Position 1 always gets the ad type, whatever item sits there.
        return position == adPosition ? adViewType : playlistViewType;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate their own layout; every other row uses the layout given to the
        // constructor.
        return createBaseViewHolder(parent, viewType == adViewType ?
                R.layout.recycler_item_playlist_ad : mLayoutResId);
    }

    @Override
    public void setNewData(List<Playlist> data) {
        // null entry is the placeholder for the native ad row
        if (data != null && !data.isEmpty() && !data.contains(null)) {
            // This adds to the caller's list, which must allow add; for example, [A, B] becomes
            // [A, null, B]. A null or empty list gets no ad row, and a list that already holds
            // null gets no second one, so passing the same list again keeps a single placeholder.
            data.add(adPosition, null);
        }
        super.setNewData(data);
    }
}
