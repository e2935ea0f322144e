/*
 * Keeps a map from object keys, compared with equals, to int values in one open-addressing table
 * with linear probing. A null slot is free, and the REMOVED marker is a tombstone, so probe chains
 * stay intact after a removal. put first looks the key up with index. If the key is absent, put
 * writes it into the first free or tombstone slot along the probe, and the table is rebuilt once
 * slots in use reach three quarters of the capacity.
 */
package com.ibm.ccd.common.fastcollections;

/**
 * Map from object keys (compared with equals) to int values without boxing. get and remove answer
 * Integer.MIN_VALUE for a key that is absent. Null keys are not allowed.
 */
public class FastObjectIntHashMap {

    /**
     * Integer.MIN_VALUE cannot be told apart from a stored value that happens to equal it.
     */
    private static final int NO_VALUE = Integer.MIN_VALUE;

    /**
     * A single marker instance, compared by identity, so it never matches a caller's key through
     * equals.
     */
    private static final Object REMOVED = new Object();

    private Object[] m_keys;
    private int[] m_values;
    private int m_size;
    /**
     * Counts non-null slots, tombstones included, since only a free slot ends a probe; m_size
     * counts live keys only.
     */
    private int m_used;

    public FastObjectIntHashMap() {
        allocate(16);
    }

    public FastObjectIntHashMap(FastObjectIntHashMap other) {
        // Takes the other table's capacity, which is a power of two, so the mask arithmetic still
        // holds; the entries are reinserted, so their slots may differ.
        allocate(other.m_keys.length);
        other.forEachEntry(new FastObjectIntProcedure() {
            public boolean execute(Object key, int value) {
                put(key, value);
                return true;
            }
        });
    }

    private void allocate(int capacity) {
        m_keys = new Object[capacity];
        m_values = new int[capacity];
        m_size = 0;
        m_used = 0;
    }

    private static int hash(Object key) {
        int h = key.hashCode() * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    private int index(Object key) {
        // The capacity is always a power of two (16, doubled or kept), so length - 1 works as a
        // modulo mask.
        int mask = m_keys.length - 1;
        int i = hash(key) & mask;
        while (m_keys[i] != null) {
            if (m_keys[i] != REMOVED && m_keys[i].equals(key)) {
                return i;
            }
            i = (i + 1) & mask;
        }
        return -1;
    }

    /** Returns the value held before, or NO_VALUE. */
    public int put(Object key, int value) {
        if (key == null) {
            throw new NullPointerException("null key");
        }
        int slot = index(key);
        if (slot >= 0) {
            int previous = m_values[slot];
            m_values[slot] = value;
            return previous;
        }
        // Reaching this point means the key is absent, so the first tombstone or free slot on its
        // probe is reused.
        int mask = m_keys.length - 1;
        int i = hash(key) & mask;
        while (m_keys[i] != null && m_keys[i] != REMOVED) {
            i = (i + 1) & mask;
        }
        if (m_keys[i] == null) {
            m_used++;
        }
        m_keys[i] = key;
        m_values[i] = value;
        m_size++;
        // Worked case at capacity 16: the 12th used slot gives 48 >= 48. With 8 live keys the
        // table doubles to 32; with 5 live keys after removals it stays at 16 and the tombstones
        // are dropped.
        if (m_used * 4 >= m_keys.length * 3) {
            rehash(m_size * 2 >= m_keys.length ? m_keys.length << 1 : m_keys.length);
        }
        return NO_VALUE;
    }

    private void rehash(int capacity) {
        Object[] oldKeys = m_keys;
        int[] oldValues = m_values;
        allocate(capacity);
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldKeys[i] != null && oldKeys[i] != REMOVED) {
                put(oldKeys[i], oldValues[i]);
            }
        }
    }

    public int get(Object key) {
        int slot = index(key);
        return slot < 0 ? NO_VALUE : m_values[slot];
    }

    /** Returns the value removed, or NO_VALUE. */
    public int remove(Object key) {
        int slot = index(key);
        if (slot < 0) {
            return NO_VALUE;
        }
        // The old value stays in m_values; only the marker makes the slot unreadable.
        m_keys[slot] = REMOVED;
        m_size--;
        return m_values[slot];
    }

    public int size() {
        return m_size;
    }

    public void clear() {
        allocate(m_keys.length);
    }

    /** The values, in table order. */
    public int[] getValues() {
        int[] res = new int[m_size];
        int j = 0;
        for (int i = 0; i < m_keys.length; i++) {
            if (m_keys[i] != null && m_keys[i] != REMOVED) {
                res[j++] = m_values[i];
            }
        }
        return res;
    }

    /** Applies proc to each entry until it returns false; returns false if it stopped early. */
    public boolean forEachEntry(FastObjectIntProcedure proc) {
        // The walk holds the arrays it started with, so a put inside proc that rehashes does not
        // change what this walk visits.
        Object[] keys = m_keys;
        int[] values = m_values;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null && keys[i] != REMOVED && !proc.execute(keys[i], values[i])) {
                return false;
            }
        }
        return true;
    }
}
