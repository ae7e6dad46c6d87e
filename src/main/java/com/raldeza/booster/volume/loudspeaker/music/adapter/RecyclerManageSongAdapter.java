/*
 * Binds multi-select rows for managing songs and marks the song that equals PlayQueue's current
 * song with gradient title and artist text. When the playing song changes,
 * notifyPlayingSongChanged sends payload 1 to every row, so convertPayloads toggles only the
 * gradients instead of rebinding the whole row. Setting a playlist rebinds all rows and shows the
 * sort handle.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.widget.ImageView;

import com.PlayQueue;
import com.Playlist;
import com.Song;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.VerticalGradientTextView;

import java.util.List;

public class RecyclerManageSongAdapter extends BaseMultiSelectedAdapter<Song> {

    /**
     * When this is non-null, convert shows iv_sort_order. Assigning the field directly does not
     * refresh rows, unlike setPlaylist.
     */
    public Playlist playlist;

    public RecyclerManageSongAdapter(List<Song> data) {
        super(R.layout.recycler_item_song_manage, data);
    }

    public final void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    public final void notifyPlayingSongChanged() {
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    @Override
    public void convert(BaseViewHolder helper, Song item) {
        super.convert(helper, item);
        ((ImageView) helper.getView(R.id.iv_select)).setSelected(isSelected(item));

        boolean isPlaying = item.equals(PlayQueue.getCurrentSong());

        VerticalGradientTextView tvTitle = helper.getView(R.id.tv_song_name);
        tvTitle.setText(item.title);
        tvTitle.setGradientEnabled(isPlaying);

        VerticalGradientTextView tvArtist = helper.getView(R.id.tv_artist);
        tvArtist.setText(item.artist);
        tvArtist.setGradientEnabled(isPlaying);

        helper.setGone(R.id.iv_sort_order,   playlist != null);
    }

    @Override
    public void convertPayloads(BaseViewHolder helper, Song item, List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        for (Object p : payloads) {
            // The boxed payload 1 equals Integer 1; any other payload is ignored here.
            if (p.equals(1)) {
                boolean isPlaying = item.equals(PlayQueue.getCurrentSong());
                ((VerticalGradientTextView) helper.getView(R.id.tv_song_name)).setGradientEnabled(isPlaying);
                ((VerticalGradientTextView) helper.getView(R.id.tv_artist)).setGradientEnabled(isPlaying);
            }
        }
    }
}
