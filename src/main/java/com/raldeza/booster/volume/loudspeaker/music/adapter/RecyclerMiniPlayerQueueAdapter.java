/*
 * Binds mini-player queue rows from media metadata. Each item is turned into a Song, both to load
 * its circular thumbnail and to compare it with PlayQueue's current song. The thumbnail spins only
 * for the current song, and only while playing is true.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.support.v4.media.MediaMetadataCompat;

import com.PlayQueue;
import com.Song;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.RotateImageView;

public class RecyclerMiniPlayerQueueAdapter extends BaseQuickAdapter<MediaMetadataCompat, BaseViewHolder> {

    /**
     * Read only in convert, so a change takes effect on each row as it is next bound.
     */
    public boolean playing;

    public RecyclerMiniPlayerQueueAdapter() {
        super(R.layout.recycler_item_mini_player_queue);
    }

    @Override
    public void convert(BaseViewHolder helper, MediaMetadataCompat item) {
        Song song = Song.fromMetadata(item);
        boolean isCurrSong = song.equals(PlayQueue.getCurrentSong());
        RotateImageView ivThumb = helper.getView(R.id.iv_thumb);
        Glide.with(mContext).load(song).placeholder(R.drawable.ic_song_default).circleCrop().into(ivThumb);
        if (playing && isCurrSong) {
            ivThumb.rotator.resume();
        } else {
            ivThumb.rotator.pause();
        }
        // Non-current rows rewind the rotator to its start, so a recycled view does not keep the
        // rotation from the song it showed before.
        if (!isCurrSong) {
            ivThumb.rotator.setCurrentPlayTime(0);
        }
        helper.setText(R.id.tv_song_name, item.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        helper.setText(R.id.tv_artist, item.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }
}
