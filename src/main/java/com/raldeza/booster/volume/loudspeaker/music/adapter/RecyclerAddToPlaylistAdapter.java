/*
 * Binds playlist rows in an add-to-playlist list with the name, a plural song count and a
 * thumbnail. The favorites playlist shows a fixed favorite background and no thumbnail. Any other
 * playlist shows a default background and, when it has songs, its first song's artwork loaded
 * through GlideApp. The thumbnail and its cover overlay are always shown or hidden together, by
 * the Glide listener once a load ends.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.widget.ImageView;

import com.Playlist;
import com.raldeza.booster.volume.loudspeaker.music.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldeza.booster.volume.loudspeaker.R;
import android.graphics.drawable.Drawable;

import java.util.List;

public class RecyclerAddToPlaylistAdapter extends BaseQuickAdapter<Playlist, BaseViewHolder> {
    public RecyclerAddToPlaylistAdapter(List<Playlist> data) {
        super(R.layout.recycler_item_playlist_add_to, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Playlist playlist) {
        if (Playlist.isFavoritePlaylist(mContext, playlist)) {
            holder.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_add_to_favorite);
            // A load the recycled row began for another playlist must not show its image here.
            GlideApp.with(mContext).clear((ImageView) holder.getView(R.id.iv_thumb));
            holder.setVisible(R.id.iv_thumb, false);
            holder.setVisible(R.id.iv_thumb_cover, false);
        } else {
            holder.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_add_to_default);
            if (playlist.songs.isEmpty()) {
                // An empty playlist has no song to take art from, so any pending load on this
                // recycled row is cancelled and both image views are hidden.
                GlideApp.with(mContext).clear((ImageView) holder.getView(R.id.iv_thumb));
                holder.setVisible(R.id.iv_thumb, false);
                holder.setVisible(R.id.iv_thumb_cover, false);
            } else {
                GlideApp.with(mContext)
                        .load(playlist.songs.get(0))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure both views are hidden so the row shows no stale
                                // artwork; returning false lets Glide go on with its own failure
                                // handling.
                                holder.setVisible(R.id.iv_thumb, false);
                                holder.setVisible(R.id.iv_thumb_cover, false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The views are made visible only once a resource is ready, since
                                // an earlier bind may have hidden them; returning false lets Glide
                                // put the drawable into the view.
                                holder.setVisible(R.id.iv_thumb, true);
                                holder.setVisible(R.id.iv_thumb_cover, true);
                                return false;
                            }
                        })
                        .into((ImageView) holder.getView(R.id.iv_thumb));
            }
        }
        holder.setText(R.id.tv_playlist, playlist.name);
        int count = playlist.songs.size();
        // The count both picks the plural form and fills the format argument; 1 gives the singular
        // text, and 5 gives the plural text with 5.
        holder.setText(R.id.tv_song_count, mContext.getResources().getQuantityString(R.plurals.song_count, count, count));
    }
}
