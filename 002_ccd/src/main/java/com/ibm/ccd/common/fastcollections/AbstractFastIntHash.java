package com.ibm.ccd.common.fastcollections;

import java.util.NoSuchElementException;

/**
 * Open-addressing table of int keys with linear probing. Each slot is free, full or removed;
 * removed slots keep probe chains intact until the next rehash drops them.
 */
abstract class AbstractFastIntHash {

    static final byte FREE = 0;
    static final byte FULL = 1;
    static final byte REMOVED = 2;

    private static final int DEFAULT_CAPACITY = 16;

    int[] m_keys;
    byte[] m_states;
    int m_size;
    private int m_used;

    AbstractFastIntHash(int expectedSize) {
        allocate(capacityFor(expectedSize));
    }

    private static int capacityFor(int expectedSize) {
        int capacity = DEFAULT_CAPACITY;
        while (capacity * 3 / 4 <= expectedSize) {
            capacity <<= 1;
        }
        return capacity;
    }

    void allocate(int capacity) {
        m_keys = new int[capacity];
        m_states = new byte[capacity];
        m_size = 0;
        m_used = 0;
        allocateValues(capacity);
    }

    /** Makes room for the values of a table of the given capacity. */
    abstract void allocateValues(int capacity);

    /** Copies the value at slot from of the old tables to slot to of the current ones. */
    abstract void moveValue(Object oldValues, int from, int to);

    /** The value array, handed to moveValue while rehashing. */
    abstract Object values();

    private static int hash(int key) {
        int h = key * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    /** Slot holding key, or -1. */
    final int index(int key) {
        int mask = m_keys.length - 1;
        int i = hash(key) & mask;
        while (m_states[i] != FREE) {
            if (m_states[i] == FULL && m_keys[i] == key) {
                return i;
            }
            i = (i + 1) & mask;
        }
        return -1;
    }

    /**
     * Slot for key: the slot holding it (returned as is), or a slot to put it in (returned as
     * -slot - 1).
     */
    final int insertionIndex(int key) {
        int mask = m_keys.length - 1;
        int i = hash(key) & mask;
        int firstRemoved = -1;
        while (m_states[i] != FREE) {
            if (m_states[i] == FULL && m_keys[i] == key) {
                return i;
            }
            if (m_states[i] == REMOVED && firstRemoved < 0) {
                firstRemoved = i;
            }
            i = (i + 1) & mask;
        }
        return -(firstRemoved >= 0 ? firstRemoved : i) - 1;
    }

    /** Marks slot full with key and grows the table when it gets crowded; returns the key's slot. */
    final int occupy(int slot, int key) {
        if (m_states[slot] == FREE) {
            m_used++;
        }
        m_keys[slot] = key;
        m_states[slot] = FULL;
        m_size++;
        if (m_used * 4 >= m_keys.length * 3) {
            rehash(m_size * 2 >= m_keys.length ? m_keys.length << 1 : m_keys.length);
            return index(key);
        }
        return slot;
    }

    final void removeAt(int slot) {
        m_states[slot] = REMOVED;
        m_size--;
    }

    final void rehash(int capacity) {
        int[] oldKeys = m_keys;
        byte[] oldStates = m_states;
        Object oldValues = values();
        allocate(capacity);
        for (int i = 0; i < oldKeys.length; i++) {
            if (oldStates[i] == FULL) {
                int slot = -insertionIndex(oldKeys[i]) - 1;
                m_keys[slot] = oldKeys[i];
                m_states[slot] = FULL;
                moveValue(oldValues, i, slot);
                m_size++;
                m_used++;
            }
        }
    }

    public int size() {
        return m_size;
    }

    public void clear() {
        java.util.Arrays.fill(m_states, FREE);
        m_size = 0;
        m_used = 0;
        allocateValues(m_keys.length);
    }

    /** Shrinks the table to the smallest size that holds the current keys. */
    public void compact() {
        rehash(capacityFor(m_size));
    }

    /** The keys, in table order. */
    final int[] keyArray() {
        int[] res = new int[m_size];
        int j = 0;
        for (int i = 0; i < m_keys.length; i++) {
            if (m_states[i] == FULL) {
                res[j++] = m_keys[i];
            }
        }
        return res;
    }

    /** Walks the keys in table order; remove() drops the key last returned. */
    final FastIntIterator keyIterator() {
        return new FastIntIterator() {
            private final int[] m_iterKeys = m_keys;
            private int m_next = advance(0);
            private int m_last = -1;

            private int advance(int from) {
                while (from < m_iterKeys.length && m_states[from] != FULL) {
                    from++;
                }
                return from;
            }

            public boolean hasNext() {
                checkUnchanged();
                return m_next < m_iterKeys.length;
            }

            public int next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                m_last = m_next;
                m_next = advance(m_next + 1);
                return m_iterKeys[m_last];
            }

            public void remove() {
                checkUnchanged();
                if (m_last < 0 || m_states[m_last] != FULL) {
                    throw new IllegalStateException();
                }
                removeAt(m_last);
                m_last = -1;
            }

            private void checkUnchanged() {
                if (m_keys != m_iterKeys) {
                    throw new java.util.ConcurrentModificationException();
                }
            }
        };
    }
}
