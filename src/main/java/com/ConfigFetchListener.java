package com;

/**
 * Completion callback for the fetch started in PromoteApplication.onCreate.
 */
public final class ConfigFetchListener implements bva<Void> {
    public final PromoteApplication app;

    public ConfigFetchListener(PromoteApplication app) {
        this.app = app;
    }

    // On a successful fetch, starts a follow-up fetch; the promote config is loaded in any case.
    @Override
    public final void a(bvf<Void> task) {
        if (task.b()) {
            cdf remoteConfig = cdf.a();
            cea fetchHandler = remoteConfig.f;
            fetchHandler.a(fetchHandler.c.c.getLong("minimum_fetch_interval_in_seconds", cea.a)).a(cdj.a()).a(remoteConfig.b, new cdh(remoteConfig));
        }
        // This runs even when the task failed, so the stored or asset config is still used.
        PromoteApplication.requestConfig(this.app);
    }
}
