/*
 * Binds artist rows with round artwork and the artist name, and opens the artist's detail screen
 * on tap. A playing tag appears only on rows whose artist's songs contain the current song of
 * PlayQueue. The adapter-wide playing flag chooses an animated or still tag image for each such
 * row.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.Artist;
import com.PlayQueue;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.ArtistDetailActivity;

public class RecyclerArtistAdapter extends BaseQuickAdapter<Artist, BaseViewHolder> {
    public RecyclerArtistAdapter() {
        super(R.layout.recycler_item_artist_main, null);
    }

    private void openArtistDetail(Artist artist, View v) {
        Intent intent = new Intent(mContext, ArtistDetailActivity.class);
        // The detail screen reads the artist id, taken from the entry's info, under this extra
        // key.
        intent.putExtra("KEY_ARTIST_ID", artist.getEntry().getInfo().artistId);
        mContext.startActivity(intent);
    }

    private boolean playing;

    public final void setPlaying(boolean playing) {
        this.playing = playing;
        // Every row is refreshed, because each visible tag image depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, Artist artist) {
        ImageView imgThumb = holder.getView(R.id.iv_thumb);
        Glide.with(mContext)
                .load(artist.getEntry().getInfo())
                .placeholder(R.drawable.ic_artist_default)
                .circleCrop()
                .into(imgThumb);
        holder.setText(R.id.tv_artist, artist.getEntry().getInfo().artist);
        // contains compares the queue's current song with the artist's songs through equals.
        boolean isPlaying = artist.getSongs().contains(PlayQueue.getCurrentSong());
        ImageView imgPlayingTag = holder.getView(R.id.iv_tag_playing);
        // The tag step is skipped when the row layout has no tag view.
        if (imgPlayingTag != null) {
            imgPlayingTag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            Glide.with(mContext)
                    .load(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                    .into(imgPlayingTag);
        }
        holder.itemView.setOnClickListener(v -> openArtistDetail(artist, v));
    }
}
