// Stand-in for Firebase Remote Config, which no registry here serves. There is no server: a run puts
// values in with setServerValue; a fetch (fetchHandler.fetch) completes at once and takes them in,
// activate() makes them active, and getString(key) reads the active value ("" when there is none, as
// the real service does). executor is what activation continues on.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(this);
    public final Executor executor = Runnable::run;

    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized String getString(String key) {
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

    /** Called by the fetch handler: the server's values are now the fetched ones. */
    public synchronized void takeServerValues() {
        fetched.clear();
        fetched.putAll(server);
    }

    /** The fetched values become the active ones; the task's result tells whether they changed. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }
}
