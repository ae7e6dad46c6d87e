package com;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Gives a view a touch ripple of the given colour over its current background.
 */
public class TintHelper {
	public static void tint(View view, ColorStateList color, Context context, Drawable background) {
		view.setBackground(new RippleDrawable(color, background, null));
	}
}
