package com;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the items of a list or grid: left and right edges, a top gap above every item and a
 * bottom gap below every item; inside a grid row the side gaps are shared out evenly between the
 * columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridSpacingDecoration(int spanCount, int left, int top, int right, int bottom) {
        this.spanCount = Math.max(spanCount, 1);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Column 0 gets the full left gap and the last column the full right gap; the gap between
        // two columns is (left + right) / 2 on each side of it.
        outRect.left = left - column * left / spanCount;
        outRect.right = (column + 1) * right / spanCount;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
