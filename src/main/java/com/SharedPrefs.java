/*
 * Reads and writes string values in a single private SharedPreferences file for PromoteSettings.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs
{
    private static String SP_NAME = "sdk_preference_";

    private static SharedPreferences.Editor getEditor(Context context) {
        // Every key shares this single preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit writes synchronously before returning, so a read in a later call sees the new
        // value.
        editor.commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Saving a null value removes the key, so it reads back as the default.
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, defaultValue);
        }
        return defaultValue;
    }
}
