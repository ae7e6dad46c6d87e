// Stand-in for Google Play services' Tasks (com.google.android.gms.tasks): a task already complete.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(true, result);
    }
}
