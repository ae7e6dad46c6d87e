/*
 * Names the promote type codes and keeps two stored strings: the last full config JSON and the
 * comma-separated list of enter indices already shown.
 */
package com;

import android.content.Context;

public final class PromoteSettings {

    /**
     * These types are prefetched at maximum priority; 3 and 4 are left to the full pass over
     * allTypes.
     */
    public static final int[] quickTypes = {0, 1, 2, 5};
    public static final int[] allTypes = {0, 1, 2, 3, 4, 5};

    public static String getWholeOnline(Context context) {
        return SharedPrefs.getString(context, "WHOLE_ONLINE", null);
    }

    public static void setWholeOnline(Context context, String json) {
        SharedPrefs.saveString(context, "WHOLE_ONLINE", json);
    }

    public static String getEnterShowedInd(Context context) {
        return SharedPrefs.getString(context, "ENTER_SHOWED_IND", "");
    }

    public static void setEnterShowedInd(Context context, String showedInd) {
        SharedPrefs.saveString(context, "ENTER_SHOWED_IND", showedInd);
    }
}
