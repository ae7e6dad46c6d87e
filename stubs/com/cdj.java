// Stand-in for a Firebase Remote Config internal lambda (obfuscated name cdj): after a fetch it
// completes with no value (Tasks.forResult(null)).
package com;

public final class cdj implements bvf.SuccessContinuation<Void, Void> {
    private static final cdj INSTANCE = new cdj();

    public static cdj a() {
        return INSTANCE;
    }

    @Override
    public bvf<Void> then(Void result) {
        return bvf.forResult(null);
    }
}
