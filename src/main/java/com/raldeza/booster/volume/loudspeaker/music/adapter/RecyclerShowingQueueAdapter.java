/*
 * Binds the play-queue rows, where the current song gets a playing tag that is animated while
 * playing is true and each row's text joins the title and artist. A registered size listener
 * receives the list size when it is set and after each setNewData.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.widget.ImageView;

import com.PlayQueue;
import com.Song;
import com.SpannableBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;

import java.util.List;

public class RecyclerShowingQueueAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    /**
     * Notified only from setSizeListener and setNewData.
     */
    private ShowingQueueSizeListener sizeListener;

    public boolean playing;

    public RecyclerShowingQueueAdapter(List<Song> data) {
        super(R.layout.recycler_item_showing_queue, data);
    }

    private void notifySizeChanged() {
        if (sizeListener != null) {
            sizeListener.onDataSizeChanged(mData.size(), mData.isEmpty());
        }
    }

    public final void setSizeListener(ShowingQueueSizeListener sizeListener) {
        this.sizeListener = sizeListener;
        // Reports at once, so the listener starts with the current size, for example 0 and true
        // for an empty list.
        notifySizeChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Song item) {
        boolean isPlaying = item.equals(PlayQueue.getCurrentSong());
        helper.setVisible(R.id.iv_tag_playing, isPlaying);
        Glide.with(mContext).load(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag).into((ImageView) helper.getView(R.id.iv_tag_playing));
        String title = item.title;
        String artist = "   - " + item.artist;
        helper.setText(R.id.tv_content, SpannableBuilder.from(title + artist).match(artist).textSize(11).textColor(R.color.artist_color));
        // Registers iv_remove as a child click, so taps reach the adapter's child-click listener
        // with this row's position.
        helper.addOnClickListener(R.id.iv_remove);
    }

    @Override
    public void setNewData(List<Song> data) {
        super.setNewData(data);
        notifySizeChanged();
    }

    public interface ShowingQueueSizeListener {

        void onDataSizeChanged(int size, boolean isEmpty);
    }

}
