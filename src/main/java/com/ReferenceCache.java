/*
 * Holds a reference queue and two maps, the value map being a ten-entry LruMap; it defines no
 * methods of its own.
 */
package com;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public final class ReferenceCache<K, V>
{
    public ReferenceQueue<V> refQueue = new ReferenceQueue<>();
    public final HashMap<K, Object> keyToEntry = new HashMap<>();
    public final HashMap<K, V> valueMap = new LruMap<K, V>();
}
