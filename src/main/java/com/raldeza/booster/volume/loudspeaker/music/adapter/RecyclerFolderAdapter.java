/*
 * Binds music folder rows with the folder name and a plural song count. Tapping a row's more icon
 * opens an options dialog for that folder and logs a tracking event.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.EventTracker;
import com.MusicFolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.OptionsFolderDialog;

import java.util.List;

public class RecyclerFolderAdapter extends BaseQuickAdapter<MusicFolder, BaseViewHolder> {
    public RecyclerFolderAdapter(List<MusicFolder> folders) {
        super(R.layout.recycler_item_folder, folders);
    }

    private void showOptionsDialog(MusicFolder folder, View v) {
        OptionsFolderDialog optionsFolderDialog = new OptionsFolderDialog();
        // The dialog reads the folder from this field, so it has to be set before show.
        optionsFolderDialog.folder = folder;
        // mContext must be a FragmentActivity, or this cast throws ClassCastException.
        optionsFolderDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        // The event is logged after the dialog's show has been queued, once per tap on the more
        // icon.
        EventTracker.logEvent(mContext, "folder", "more");
    }

    @Override
    public void convert(BaseViewHolder holder, MusicFolder folder) {
        holder.setText(R.id.tv_name, folder.name);
        int count = folder.songs.size();
        // The count both picks the plural form and fills the format argument.
        holder.setText(R.id.tv_song_count,
                mContext.getResources().getQuantityString(R.plurals.song_count, count, count));
        holder.getView(R.id.iv_more).setOnClickListener(v -> showOptionsDialog(folder, v));
    }
}
