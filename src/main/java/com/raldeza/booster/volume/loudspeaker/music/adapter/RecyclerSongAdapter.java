/*
 * Binds song rows for whichever layout is given, skipping the thumb, serial and playing-tag views
 * that the layout lacks; the title, artist and more views must be present. The song equal to
 * PlayQueue's current song gets gradient text and a tag in place of its serial number. Tapping a
 * row queues the whole list from that song, and the more button opens an options dialog for the
 * song and the playlist field. A size listener hears the count when it is registered, after
 * setNewData and after removeSongs.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.EventTracker;
import com.Playlist;
import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.VerticalGradientTextView;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.OptionsSongDialog;

import java.util.List;
import java.util.Locale;

public class RecyclerSongAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    /**
     * Handed to each options dialog along with the song. Assigning it does not rebind rows.
     */
    public Playlist playlist;
    private SongSizeListener sizeListener;
    /**
     * Chooses the animated tag over the still one; setShowPlayingGif rebinds every row to apply
     * it.
     */
    private boolean showPlayingGif;

    public RecyclerSongAdapter(int layoutResId) {
        // A null list makes the library adapter start with an empty one, so mData is never null
        // here.
        super(layoutResId, null);
    }

    private void notifySizeChanged() {
        if (sizeListener != null) {
            sizeListener.onDataSizeChanged(mData.size(), mData.isEmpty());
        }
    }

    private void playFromSong(Song song, View v) {
        if (mContext instanceof BaseMiniPlayerActivity) {
            // Plays this list from the tapped song, only when hosted by BaseMiniPlayerActivity,
            // which then starts the queue and refreshes its mini player.
            SongListUtils.setQueue(mData, song);
            ((BaseMiniPlayerActivity) mContext).updateMiniPlayer();
        }
    }

    private void showOptions(Song song, View v) {
        OptionsSongDialog dialog = new OptionsSongDialog();
        dialog.playlist = playlist;
        dialog.song = song;
        dialog.updateDeleteLabel();
        // The cast throws if the context is not a FragmentActivity.
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        if (mContext instanceof MusicActivity) {
            EventTracker.logEvent(mContext, "songs_tab", "more");
        }
    }

    public final void setSizeListener(SongSizeListener sizeListener) {
        this.sizeListener = sizeListener;
        notifySizeChanged();
    }

    /**
     * Songs not in the list are skipped, and the listener is told once after all removals; for
     * example, removing 2 of 5 songs reports 3 and false.
     */
    public final void   removeSongs(List<Song> songs) {
        for (Song song : songs) {
            int ind = mData.indexOf(song);
            if (ind != -1) {
                remove(ind);
            }
        }
        notifySizeChanged();
    }

    public final void setShowPlayingGif(boolean showPlayingGif) {
        this.showPlayingGif = showPlayingGif;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Song item) {

        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        // Optional views are null-checked because the layout varies with the constructor argument.
        if (ivThumb != null)
            Glide.with(mContext).load(item).placeholder(R.drawable.ic_song_default).circleCrop().into(ivThumb);

        boolean isPlaying = item.equals(PlayQueue.getCurrentSong());
        TextView tvSerial = helper.getView(R.id.tv_serial);
        if (tvSerial != null) {
            // The number is one-based and zero-padded to two digits: index 0 shows 01, index 11
            // shows 12 and index 99 shows 100. indexOf scans the list for the first equal song on
            // each bind.
            tvSerial.setText(String.format(Locale.US, "%02d", mData.indexOf(item) + 1));
            // The current row keeps the number's space as INVISIBLE while the playing tag is
            // shown.
            tvSerial.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
        }

        ImageView ivTag = helper.getView(R.id.iv_tag_playing);
        if (ivTag != null) {
            ivTag.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            // The drawable is loaded whether or not the tag is visible.
            Glide.with(mContext).load(showPlayingGif ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag).into(ivTag);
        }

        VerticalGradientTextView tvTitle = helper.getView(R.id.tv_song_name);
        tvTitle.setText(item.title);
        tvTitle.setGradientEnabled(isPlaying);

        VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
        tvArtist.setText(item.artist);
        tvArtist.setGradientEnabled(isPlaying);

        // The listener captures this bind's item, so a recycled row acts on the song it now shows.
        helper.getView(R.id.iv_more).setOnClickListener((v) -> showOptions(item, v));

        // The whole row triggers playFromSong, which plays from this song in a mini-player host.
        helper.itemView.setOnClickListener((v) -> playFromSong(item, v));
    }

    @Override
    public void setNewData(List<Song> data) {
        super.setNewData(data);
        notifySizeChanged();
    }

    public interface SongSizeListener {
        void onDataSizeChanged(int songCount, boolean isEmpty);
    }
}
