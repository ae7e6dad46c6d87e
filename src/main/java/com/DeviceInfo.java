/*
 * Converts between pixels, dp and inches using the display metrics of the given context, and opens
 * the soft keyboard for a view.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen size and density helpers.
 */
public class DeviceInfo {
	/** Diagonal of the screen in inches. */
	public static double getScreenInches(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Inches per axis are pixels over dots per inch. For 1080 x 1920 px at 480 dpi that is
		// 2.25 and 4.0, and the diagonal is sqrt(2.25² + 4²) ≈ 4.59 inches.
		double x = dm.widthPixels / (double) dm.xdpi;
		double y = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(x * x + y * y);
	}

	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel; 16 dp at density 2.75 gives 44 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** A width in pixels, converted to dp. */
	public static int getUsableWidth(Context context, int widthPx) {
		// For 1080 px at density 2.75: 1080 / 2.75 ≈ 392.7, which rounds to 393 dp.
		return Math.round(widthPx / context.getResources().getDisplayMetrics().density);
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The service can be null, in which case no keyboard is shown.
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
