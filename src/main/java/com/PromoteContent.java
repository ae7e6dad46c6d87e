package com;

import android.graphics.Bitmap;

/**
 * A promote ready to show: its picture, title, description and the package it promotes.
 */
public final class PromoteContent {
    public final Bitmap bitmap;
    public final String title;
    public final String des;
    public final String pkg;

    public PromoteContent(Bitmap bitmap, String title, String des, String pkg) {
        this.bitmap = bitmap;
        this.title = title;
        this.des = des;
        this.pkg = pkg;
    }
}
