// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry here
// serves. The remote config stand-in has no server, so every task it makes is already complete; a
// listener added to one runs at once.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class Task<T> {
    private final boolean successful;
    private final T result;

    Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public <R> Task<R> onSuccessTask(SuccessContinuation<T, R> continuation) {
        return onSuccessTask(Runnable::run, continuation);
    }

    public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        if (!successful) {
            return new Task<>(false, null);
        }
        final Object[] next = new Object[1];
        executor.execute(() -> next[0] = continuation.then(result));
        @SuppressWarnings("unchecked")
        Task<R> task = (Task<R>) next[0];
        return task != null ? task : new Task<>(false, null);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
