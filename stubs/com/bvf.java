// Stand-in for Google Play services' Task (com.google.android.gms.tasks), under the obfuscated name
// the code uses. The remote config stand-in has no server, so every task it makes is already
// complete: b() is isSuccessful(), a(continuation) is onSuccessTask, a(listener) is
// addOnCompleteListener (the listener runs at once).
package com;

import java.util.concurrent.Executor;

public final class bvf<T> {
    private final boolean successful;
    private final T result;

    private bvf(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Tasks.forResult */
    public static <T> bvf<T> forResult(T result) {
        return new bvf<>(true, result);
    }

    public boolean b() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public <R> bvf<R> a(SuccessContinuation<T, R> continuation) {
        return a(Runnable::run, continuation);
    }

    public <R> bvf<R> a(Executor executor, SuccessContinuation<T, R> continuation) {
        if (!successful) {
            return new bvf<>(false, null);
        }
        final Object[] next = new Object[1];
        executor.execute(() -> next[0] = continuation.then(result));
        @SuppressWarnings("unchecked")
        bvf<R> task = (bvf<R>) next[0];
        return task != null ? task : new bvf<>(false, null);
    }

    public bvf<T> a(bva<T> listener) {
        listener.a(this);
        return this;
    }

    /** SuccessContinuation: what runs after a successful task. */
    public interface SuccessContinuation<T, R> {
        bvf<R> then(T result);
    }
}
