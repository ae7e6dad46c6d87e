/*
 * Static typed getters and setters over string keys in one private preferences file. Each call
 * looks the file up again, and writes are applied in the background.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. A missing key reads as false / 0.
 */
public class PrefStore {
	private static final String FILE = "vb_prefs";

	/**
	 * Going through the application context lets any Context be passed, and all callers share the
	 * same file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply returns at once and writes later, but a read right after already sees the new
		// value in memory.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static float getFloat(Context context, String key) {
		return prefs(context).getFloat(key, 0f);
	}

	public static void putFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
