// Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks), under the
// obfuscated name the code uses: a(task) is onComplete(task).
package com;

public interface bva<T> {
    void a(bvf<T> task);
}
