package com;

import android.widget.Toast;

/** The one toast that is reused, so repeated messages replace each other. */
public final class ToastHolder {
	public static Toast toast;
}
