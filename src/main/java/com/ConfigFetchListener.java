/*
 * Handles the end of the Remote Config fetch that PromoteApplication starts at launch. If that
 * fetch succeeded, it starts a second fetch that uses the stored minimum fetch interval and chains
 * activate() on the Remote Config executor. It does not wait for that chain. It then calls
 * PromoteApplication.requestConfig whatever the outcome.
 */
package com;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class ConfigFetchListener implements OnCompleteListener<Void> {
    public final PromoteApplication app;

    public ConfigFetchListener(PromoteApplication app) {
        this.app = app;
    }

    // On a successful fetch, starts a follow-up fetch; the promote config is loaded in any case.
    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            fetchHandler.fetch(fetchHandler.metadataClient.settings.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)).onSuccessTask(unused -> Tasks.forResult(null)).onSuccessTask(remoteConfig.executor, unused -> remoteConfig.activate());
        }
        // This runs before the chained activate() completes, so the load reads whatever values are
        // active at this moment.
        PromoteApplication.requestConfig(this.app);
    }
}
