package com.ibm.ccd.common.fastcollections;

/** Set of int values without boxing. */
public class FastIntHashSet extends AbstractFastIntHash {

    public FastIntHashSet() {
        this(0);
    }

    public FastIntHashSet(int expectedSize) {
        super(expectedSize);
    }

    void allocateValues(int capacity) {
    }

    void moveValue(Object oldValues, int from, int to) {
    }

    Object values() {
        return null;
    }

    /** Returns true if value was not in the set yet. */
    public boolean add(int value) {
        int slot = insertionIndex(value);
        if (slot >= 0) {
            return false;
        }
        occupy(-slot - 1, value);
        return true;
    }

    /** Adds every value of other; returns true if the set changed. */
    public boolean addAll(FastIntHashSet other) {
        boolean changed = false;
        for (int i = 0; i < other.m_keys.length; i++) {
            if (other.m_states[i] == FULL) {
                changed |= add(other.m_keys[i]);
            }
        }
        return changed;
    }

    public boolean contains(int value) {
        return index(value) >= 0;
    }

    /** Returns true if value was in the set. */
    public boolean remove(int value) {
        int slot = index(value);
        if (slot < 0) {
            return false;
        }
        removeAt(slot);
        return true;
    }

    public FastIntIterator iterator() {
        return keyIterator();
    }

    public int[] toNativeArray() {
        return keyArray();
    }
}
