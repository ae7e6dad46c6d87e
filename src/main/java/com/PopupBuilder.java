package com;

import android.view.View;

/**
 * Settings of a PopupHelper: the content view, the window animation style (0 = none) and whether
 * the popup takes focus (so back and outside touches close it).
 */
public class PopupBuilder {
    public View contentView;
    public int animStyle;
    public boolean focusable;

    public PopupHelper build() {
        return new PopupHelper(this);
    }
}
