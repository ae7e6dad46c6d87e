/*
 * Binds folder rows for picking folders, with the name, a counted song total and a selection mark.
 * Clicks on the mark go to the base adapter's child click listener. The caller owns selectedFiles,
 * which must be set before the first bind or contains throws NullPointerException.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.widget.ImageView;

import com.MediaFileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;

import java.io.File;
import java.util.List;

public class RecyclerFolderPickerAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public List<File> selectedFiles;

    public RecyclerFolderPickerAdapter() {
        super(R.layout.recycler_item_folder_picker, null);
    }

    @Override
    public void convert(BaseViewHolder holder, File file) {
        holder.setText(R.id.tv_name, file.getName());
        // The songs are counted on every bind, so the count repeats each time the row comes back
        // into view.
        int count = MediaFileUtils.countSongs(mContext, file);
        holder.setText(R.id.tv_song_count,
                mContext.getResources().getQuantityString(R.plurals.song_count, count, count));
        ((ImageView) holder.getView(R.id.iv_select)).setSelected(selectedFiles.contains(file));
        // Registering the view lets its clicks reach the item-child-click listener set on this
        // adapter.
        holder.addOnClickListener(R.id.iv_select);
    }
}
