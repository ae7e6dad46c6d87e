/*
 * A map capped at ten entries that keeps access order and drops the least recently used entry once
 * an insert goes past the cap.
 */
package com;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap<K, V> extends LinkedHashMap<K, V>
{
    public final int maxSize;

    public LruMap()
    {
        super(10, 0.75F, true);
        this.maxSize = 10;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        return size() > this.maxSize;
    }
}
