/*
 * Binds album rows with cover art, title and artist, and opens the album's detail screen on tap. A
 * playing tag appears only on rows whose album contains the current song of PlayQueue. The
 * adapter-wide playing flag chooses an animated or still tag image for each such row.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.Album;
import com.PlayQueue;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.AlbumDetailActivity;

public class RecyclerAlbumAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {
    public RecyclerAlbumAdapter(int layoutResId) {
        // Rows start with no data; it is supplied later through the base adapter.
        super(layoutResId, null);
    }

    private void openAlbumDetail(Album album, View v) {
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        // The detail screen reads the album id under this extra key.
        intent.putExtra("KEY_DATA_ID", album.getInfo().id);
        mContext.startActivity(intent);
    }

    private boolean playing;

    public final void setPlaying(boolean playing) {
        this.playing = playing;
        // Every row is refreshed, because each visible tag image depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, Album album) {
        ImageView imgThumb = holder.getView(R.id.iv_thumb);
        Glide.with(mContext)
                .load(album.getInfo())
                .placeholder(R.drawable.ic_albums_default)
                .into(imgThumb);
        holder.setText(R.id.tv_album, album.getInfo().title);
        holder.setText(R.id.tv_artist, album.getInfo().artist);
        // contains compares the queue's current song with the album's songs through equals.
        boolean isPlaying = album.songs.contains(PlayQueue.getCurrentSong());
        ImageView imgPlayingTag = holder.getView(R.id.iv_tag_playing);
        // A layout passed to the constructor may lack the tag view, and then the tag step is
        // skipped.
        if (imgPlayingTag != null) {
            imgPlayingTag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            Glide.with(mContext)
                    .load(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                    .into(imgPlayingTag);
        }
        holder.itemView.setOnClickListener(v -> openAlbumDetail(album, v));
    }
}
