// Stand-in for Firebase Remote Config's ConfigFetchHandler (obfuscated name cea). There is no server:
// a fetch completes at once and brings in the values a run has put in as the server's
// (cdf.setServerValue). Field c is the metadata client, whose c holds its settings.
package com;

import java.util.HashMap;
import java.util.Map;

public final class cea {
    /** DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS: 12 hours. */
    public static long a = 43200L;

    public final Metadata c = new Metadata();
    private final cdf remoteConfig;

    cea(cdf remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** fetch(minimumFetchIntervalInSeconds) */
    public bvf<Void> a(long minimumFetchIntervalInSeconds) {
        remoteConfig.fetched();
        return bvf.forResult(null);
    }

    /** ConfigMetadataClient: its settings live in c. */
    public static final class Metadata {
        public final Settings c = new Settings();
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
