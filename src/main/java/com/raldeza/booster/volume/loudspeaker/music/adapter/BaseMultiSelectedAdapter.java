/*
 * Adds multi-selection to a draggable list adapter. Tapping a row toggles its item in
 * selectedItems, rebinds that row and reports the new count to the listener. selectAll,
 * clearSelection, removeItems and setNewData keep selectedItems in step with the data and report
 * as well. Membership goes through the items' equals, by way of List.contains and remove, and
 * subclasses must call super.convert for rows to react to taps.
 */
package com.raldeza.booster.volume.loudspeaker.music.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseMultiSelectedAdapter<T> extends BaseItemDraggableAdapter<T, BaseViewHolder> {
    /**
     * This list is public and mutable; changing it directly skips the row refresh and the listener
     * report.
     */
    public List<T> selectedItems = new ArrayList<>();

    public BaseMultiSelectedAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    private void onItemClick(T object, View v) {
        if (isSelected(object)) {
            deselectItem(object);
        } else {
            if (!isSelected(object)) {
                selectedItems.add(object);
                // The rebind lets the subclass's convert redraw the row's selected look.
                refreshNotifyItemChanged(mData.indexOf(object));
                notifySelectionChanged();
            }
        }
    }

    private void deselectItem(T object) {
        selectedItems.remove(object);
        refreshNotifyItemChanged(mData.indexOf(object));
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (selectListener != null) {
            selectListener.onSelectChanged(
                    selectedItems.size(),
                    !selectedItems.isEmpty() && selectedItems.size() >= mData.size());
        }
    }

    public final void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(mData);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, T object) {
        holder.itemView.setOnClickListener(v -> onItemClick(object, v));
    }

    private SelectChangeListener selectListener;

    public interface SelectChangeListener {
        void onSelectChanged(int selectedCount, boolean isAll);
    }

    public final void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
        // A new listener gets the current state at once, not only later changes.
        notifySelectionChanged();
    }

    public final void removeItems(List<T> items) {
        for (T item : items) {
            // Deselecting before removal keeps the selection from holding an item that has left
            // the data.
            deselectItem(item);
            int idx = mData.indexOf(item);
            if (idx != -1) {
                remove(idx);
            }
        }
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        // Selections missing from the new data are dropped; with A and B selected, new data A and
        // C leaves only A selected.
        Iterator<T> it = selectedItems.iterator();
        while(it.hasNext()) {
            T item = it.next();
            if (!getData().contains(item)) {
                it.remove();
            }
        }
        notifySelectionChanged();
    }

    public final boolean isSelected(T object) {
        return selectedItems.contains(object);
    }

    public final void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }
}
