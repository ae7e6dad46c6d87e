package com;

import android.content.Context;

/**
 * Whether a network is up; the same check the promote code makes.
 */
public final class NetworkChecker {
    public static boolean isConnected(Context context) {
        return PromoteUtils.isNetworkAvailable(context);
    }
}
