/*
 * Binds rows of a multi-select queue-management list. Each row's select icon follows the base
 * adapter's selection state, and its text joins the title and artist, with the artist part drawn
 * smaller in the artist color.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.widget.ImageView;

import com.Song;
import com.SpannableBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;

import java.util.List;

public class RecyclerManageShowingQueueAdapter extends BaseMultiSelectedAdapter<Song> {
    public RecyclerManageShowingQueueAdapter(List<Song> data) {
        super(R.layout.recycler_item_showing_queue_manage, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Song item) {
        super.convert(helper, item);
        ((ImageView) helper.getView(R.id.iv_select)).setSelected(isSelected(item));

        String title = item.title;
        String artist = "   - " + item.artist;
        // match(artist) styles only the suffix. For example, "Song" and "Band" give "Song   -
        // Band", with "   - Band" at size 11.
        helper.setText(R.id.tv_content, SpannableBuilder.from(title + artist).match(artist).textSize(11).textColor(R.color.artist_color));
    }
}
