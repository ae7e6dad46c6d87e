package com.raldeza.booster.volume.loudspeaker.main.adapter;

import com.PrefStore;
import com.ThemeItem;
import com.ThemeManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldeza.booster.volume.loudspeaker.R;

import java.util.List;

/**
 * The theme grid: each theme's picture, marked when it is the one in use and when it is still
 * locked (theme 0 never is).
 */
public class SelectedSkinAdapter extends BaseQuickAdapter<ThemeItem, BaseViewHolder> {

    public SelectedSkinAdapter(List<ThemeItem> themes) {
        super(R.layout.item_skin, themes);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeItem item) {
        int index = getData().indexOf(item);
        boolean locked = index != 0 && !PrefStore.getBoolean(helper.itemView.getContext(), "is_theme_unlocked:" + index);
        helper.setImageResource(R.id.iv_skin, item.drawableRes);
        helper.setText(R.id.tv_skin_name, ThemeManager.getThemeName(index).replace('_', ' '));
        helper.setGone(R.id.tv_skin_in_use, ThemeManager.getThemeName(index).equals(ThemeManager.getInstance().getTheme()));
        helper.setGone(R.id.tv_skin_locked, locked);
    }
}
