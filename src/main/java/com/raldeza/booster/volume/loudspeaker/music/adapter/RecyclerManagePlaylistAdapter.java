/*
 * Binds selectable playlist rows. The base class toggles selection on tap and rebinds the row, and
 * this convert then redraws the selection mark, the first song's thumbnail, the name and the song
 * count.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.widget.ImageView;

import com.Playlist;
import com.raldeza.booster.volume.loudspeaker.music.glide.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldeza.booster.volume.loudspeaker.R;
import android.graphics.drawable.Drawable;

import java.util.List;

public class RecyclerManagePlaylistAdapter extends BaseMultiSelectedAdapter<Playlist> {
    public RecyclerManagePlaylistAdapter(List<Playlist> data) {
        super(R.layout.recycler_item_playlist_manage, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Playlist playlist) {
        // This call comes first so that tapping the row toggles its selection.
        super.convert(holder, playlist);
        ((ImageView) holder.getView(R.id.iv_select)).setSelected(isSelected(playlist));
        // An empty playlist has no song to take art from, so the thumbnail and its cover stay
        // hidden.
        if (playlist.songs.isEmpty()) {
            holder.setVisible(R.id.iv_thumb, false);
            holder.setVisible(R.id.iv_thumb_cover, false);
        } else {
            GlideApp.with(mContext)
                    .load(playlist.songs.get(0))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure both views are hidden; returning false leaves the failure
                            // handling to Glide.
                            holder.setVisible(R.id.iv_thumb, false);
                            holder.setVisible(R.id.iv_thumb_cover, false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Both views are shown once artwork is ready, since an earlier bind
                            // may have hidden them; returning false lets Glide set the drawable.
                            holder.setVisible(R.id.iv_thumb, true);
                            holder.setVisible(R.id.iv_thumb_cover, true);
                            return false;
                        }
                    })
                    .into((ImageView) holder.getView(R.id.iv_thumb));
        }
        holder.setText(R.id.tv_playlist, playlist.name);
        int count = playlist.songs.size();
        // The count both picks the plural form and fills the format argument; 1 gives the singular
        // text.
        holder.setText(R.id.tv_song_count, mContext.getResources().getQuantityString(R.plurals.song_count, count, count));
    }
}
