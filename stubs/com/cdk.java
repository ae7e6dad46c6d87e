// Stand-in for a Firebase Remote Config internal lambda (obfuscated name cdk): after a fetch it
// completes with no value (Tasks.forResult(null)).
package com;

public final class cdk implements bvf.SuccessContinuation<Void, Void> {
    private static final cdk INSTANCE = new cdk();

    public static cdk a() {
        return INSTANCE;
    }

    @Override
    public bvf<Void> then(Void result) {
        return bvf.forResult(null);
    }
}
