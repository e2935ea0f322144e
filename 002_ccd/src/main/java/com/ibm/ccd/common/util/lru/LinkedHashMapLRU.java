package com.ibm.ccd.common.util.lru;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap in access order, the base of the LRU caches. After each insertion the map asks
 * removeEldestEntry whether to drop its least recently used entry; by default it asks the
 * key-based removeEldestEntry(Object), which keeps everything. Subclasses set the limit.
 */
public class LinkedHashMapLRU extends LinkedHashMap {

    public LinkedHashMapLRU() {
        super(16, 0.75f, true);
    }

    public LinkedHashMapLRU(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    protected boolean removeEldestEntry(Map.Entry eldest) {
        return removeEldestEntry(eldest.getKey());
    }

    /** Returns true to drop the least recently used entry, whose key is eldestKey. */
    protected boolean removeEldestEntry(Object eldestKey) {
        return false;
    }
}
