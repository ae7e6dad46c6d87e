// Stand-in for Firebase Remote Config's fetch handler. There is no server: a fetch completes at once
// and brings in the values a run has put in as the server's (FirebaseRemoteConfig.setServerValue).
// metadataClient.settings holds the stored fetch settings.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public final class ConfigFetchHandler {
    /** 12 hours. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    public final MetadataClient metadataClient = new MetadataClient();
    private final FirebaseRemoteConfig remoteConfig;

    public ConfigFetchHandler(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        remoteConfig.takeServerValues();
        return Tasks.forResult(null);
    }

    /** The config metadata client: its settings live in settings. */
    public static final class MetadataClient {
        public final Settings settings = new Settings();
    }

    /** The metadata client's stored settings (getLong with a default, as SharedPreferences). */
    public static final class Settings {
        private final Map<String, Long> longs = new HashMap<>();

        public synchronized long getLong(String key, long defaultValue) {
            Long value = longs.get(key);
            return value == null ? defaultValue : value;
        }
    }
}
