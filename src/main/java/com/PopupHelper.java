package com;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window placed next to an anchor view, its right edge offsetX inside the anchor's right
 * edge. Vertical gravity ALIGN_TOP puts the popup's top at the anchor's top + offsetY (opening
 * downward), ALIGN_BOTTOM puts its bottom at the anchor's bottom + offsetY (opening upward).
 */
public class PopupHelper {
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;

    private final PopupWindow window;

    PopupHelper(PopupBuilder builder) {
        window = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        window.setAnimationStyle(builder.animStyle);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public static PopupBuilder builder() {
        return new PopupBuilder();
    }

    public void show(View anchor, int vGravity, int offsetX, int offsetY) {
        View content = window.getContentView();
        if (content.getMeasuredWidth() == 0) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + anchor.getWidth() - content.getMeasuredWidth() - offsetX;
        int y = vGravity == ALIGN_BOTTOM
                ? location[1] + anchor.getHeight() - content.getMeasuredHeight() + offsetY
                : location[1] + offsetY;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }

    public void dismiss() {
        window.dismiss();
    }
}
