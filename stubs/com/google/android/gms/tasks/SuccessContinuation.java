// Stand-in for Google Play services' SuccessContinuation (com.google.android.gms.tasks): what runs
// after a successful task.
package com.google.android.gms.tasks;

public interface SuccessContinuation<T, R> {
    Task<R> then(T result);
}
