package com;

/**
 * One entry of the theme grid: the theme's background picture.
 */
public final class ThemeItem {
    public final int drawableRes;

    public ThemeItem(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
