// Stand-in for FirebaseRemoteConfig (obfuscated name cdf). There is no server: a run puts values in
// with setServerValue; a fetch (f.a(...)) completes at once and takes them in, activate() makes
// them active, and a(key), i.e. getString(key), reads the active value ("" when there is none, as
// the real service does). f is the fetch handler and b the executor it continues on.
package com;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class cdf {
    private static cdf instance;

    public final cea f = new cea(this);
    public final Executor b = Runnable::run;

    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private cdf() {
    }

    /** getInstance() */
    public static synchronized cdf a() {
        if (instance == null) {
            instance = new cdf();
        }
        return instance;
    }

    /** getString(key) */
    public synchronized String a(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** What the (absent) server would answer for key; null removes it. */
    public synchronized void setServerValue(String key, String value) {
        if (value == null) {
            server.remove(key);
        } else {
            server.put(key, value);
        }
    }

    synchronized void fetched() {
        fetched.clear();
        fetched.putAll(server);
    }

    /** activate(): the fetched values become the active ones; true if they changed. */
    public synchronized bvf<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return bvf.forResult(changed);
    }
}
