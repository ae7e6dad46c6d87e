// Part of the Google Mobile Ads SDK stand-in: there is no ad inventory, so every load ends, on the
// main thread, in the no-fill failure the real SDK reports when it has nothing to serve.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoInventory {
    private NoInventory() {
    }

    public static void fail(Runnable onFailed) {
        new Handler(Looper.getMainLooper()).post(onFailed);
    }
}
