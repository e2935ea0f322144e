package com.ibm.ccd.common.fastcollections;

/**
 * Map from int keys to object values without boxing the keys. get and remove answer null for a
 * key that is absent.
 */
public class FastIntObjectHashMap extends AbstractFastIntHash {

    private Object[] m_values;

    public FastIntObjectHashMap() {
        this(0);
    }

    public FastIntObjectHashMap(int expectedSize) {
        super(expectedSize);
    }

    /** A copy of other; the values themselves are shared. */
    public FastIntObjectHashMap(FastIntObjectHashMap other) {
        super(other.size());
        other.forEachEntry(new FastIntObjectProcedure() {
            public boolean execute(int key, Object value) {
                put(key, value);
                return true;
            }
        });
    }

    void allocateValues(int capacity) {
        m_values = new Object[capacity];
    }

    void moveValue(Object oldValues, int from, int to) {
        m_values[to] = ((Object[]) oldValues)[from];
    }

    Object values() {
        return m_values;
    }

    /** Returns the value held before, or null. */
    public Object put(int key, Object value) {
        int slot = insertionIndex(key);
        if (slot >= 0) {
            Object previous = m_values[slot];
            m_values[slot] = value;
            return previous;
        }
        slot = -slot - 1;
        m_values[slot] = value;
        occupy(slot, key);
        return null;
    }

    public Object get(int key) {
        int slot = index(key);
        return slot < 0 ? null : m_values[slot];
    }

    public boolean containsKey(int key) {
        return index(key) >= 0;
    }

    /** Returns the value removed, or null. */
    public Object remove(int key) {
        int slot = index(key);
        if (slot < 0) {
            return null;
        }
        removeAt(slot);
        Object previous = m_values[slot];
        m_values[slot] = null;
        return previous;
    }

    public int[] keys() {
        return keyArray();
    }

    /** The values, in the same order as keys(). */
    public Object[] getValues() {
        Object[] res = new Object[m_size];
        int j = 0;
        for (int i = 0; i < m_keys.length; i++) {
            if (m_states[i] == FULL) {
                res[j++] = m_values[i];
            }
        }
        return res;
    }

    /** Applies proc to each entry until it returns false; returns false if it stopped early. */
    public boolean forEachEntry(FastIntObjectProcedure proc) {
        int[] keys = m_keys;
        byte[] states = m_states;
        Object[] values = m_values;
        for (int i = 0; i < keys.length; i++) {
            if (states[i] == FULL && !proc.execute(keys[i], values[i])) {
                return false;
            }
        }
        return true;
    }
}
