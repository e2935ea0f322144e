package com.ibm.ccd.common.fastcollections;

/**
 * Map from int keys to int values without boxing. get and remove answer Integer.MIN_VALUE for a
 * key that is absent.
 */
public class FastIntIntHashMap extends AbstractFastIntHash {

    private static final int NO_VALUE = Integer.MIN_VALUE;

    private int[] m_values;

    public FastIntIntHashMap() {
        this(0);
    }

    public FastIntIntHashMap(int expectedSize) {
        super(expectedSize);
    }

    public FastIntIntHashMap(FastIntIntHashMap other) {
        super(other.size());
        other.forEachEntry(new FastIntIntProcedure() {
            public boolean execute(int key, int value) {
                put(key, value);
                return true;
            }
        });
    }

    void allocateValues(int capacity) {
        m_values = new int[capacity];
    }

    void moveValue(Object oldValues, int from, int to) {
        m_values[to] = ((int[]) oldValues)[from];
    }

    Object values() {
        return m_values;
    }

    /** Returns the value held before, or NO_VALUE. */
    public int put(int key, int value) {
        int slot = insertionIndex(key);
        if (slot >= 0) {
            int previous = m_values[slot];
            m_values[slot] = value;
            return previous;
        }
        slot = -slot - 1;
        m_values[slot] = value;
        occupy(slot, key);
        return NO_VALUE;
    }

    public int get(int key) {
        int slot = index(key);
        return slot < 0 ? NO_VALUE : m_values[slot];
    }

    public boolean containsKey(int key) {
        return index(key) >= 0;
    }

    /** Returns the value removed, or NO_VALUE. */
    public int remove(int key) {
        int slot = index(key);
        if (slot < 0) {
            return NO_VALUE;
        }
        removeAt(slot);
        return m_values[slot];
    }

    public FastIntIterator keySetIterator() {
        return keyIterator();
    }

    /** Applies proc to each entry until it returns false; returns false if it stopped early. */
    public boolean forEachEntry(FastIntIntProcedure proc) {
        int[] keys = m_keys;
        byte[] states = m_states;
        int[] values = m_values;
        for (int i = 0; i < keys.length; i++) {
            if (states[i] == FULL && !proc.execute(keys[i], values[i])) {
                return false;
            }
        }
        return true;
    }
}
