package com;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed. Returns false so the view's own click still runs.
 */
public class PressEffectListener implements View.OnTouchListener {
    private static final float PRESSED_ALPHA = 0.6f;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
