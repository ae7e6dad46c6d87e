// Stand-in for a Firebase Remote Config internal lambda (obfuscated name cdh): after a fetch it
// activates the fetched values (the tail of fetchAndActivate()).
package com;

public final class cdh implements bvf.SuccessContinuation<Void, Boolean> {
    private final cdf remoteConfig;

    public cdh(cdf remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public bvf<Boolean> then(Void result) {
        return remoteConfig.activate();
    }
}
