/*
 * Renders a folder path as a breadcrumb, with each File as one segment. The external storage root
 * is labeled "sdcard", and only the last segment is white with no trailing arrow; earlier segments
 * are grey and show an arrow.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.graphics.Color;
import android.os.Environment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;

import java.io.File;

public class RecyclerFolderPathAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    public RecyclerFolderPathAdapter() {
        super(R.layout.recycler_item_folder_path, null);
    }

    @Override
    public void convert(BaseViewHolder holder, File file) {
        // The end segment is found by position through indexOf, which uses equals; for [storage
        // root, Music, Rock], only Rock is the end.
        boolean isEnd = mData.indexOf(file) == mData.size() - 1;
        holder.setText(R.id.tv_name, Environment.getExternalStorageDirectory().equals(file)
                ? "sdcard" : file.getName());
        holder.setTextColor(R.id.tv_name, isEnd
                ? Color.WHITE : Color.parseColor("#9E9E9F"));
        holder.setVisible(R.id.iv_arrow, !isEnd);
    }
}
