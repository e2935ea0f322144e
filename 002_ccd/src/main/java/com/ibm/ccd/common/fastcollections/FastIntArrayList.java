package com.ibm.ccd.common.fastcollections;

import java.util.Arrays;

/** Growable list of int values without boxing. */
public class FastIntArrayList {

    private int[] m_data;
    private int m_size;

    public FastIntArrayList() {
        this(10);
    }

    public FastIntArrayList(int capacity) {
        m_data = new int[Math.max(capacity, 1)];
    }

    /** A list holding a copy of values. */
    public FastIntArrayList(int[] values) {
        m_data = new int[Math.max(values.length, 1)];
        System.arraycopy(values, 0, m_data, 0, values.length);
        m_size = values.length;
    }

    public void add(int value) {
        if (m_size == m_data.length) {
            m_data = Arrays.copyOf(m_data, m_data.length * 2);
        }
        m_data[m_size++] = value;
    }

    public int get(int index) {
        checkIndex(index);
        return m_data[index];
    }

    /** Removes the value at index and returns it; the values after it move down one place. */
    public int remove(int index) {
        checkIndex(index);
        int old = m_data[index];
        System.arraycopy(m_data, index + 1, m_data, index, m_size - index - 1);
        m_size--;
        return old;
    }

    /** Position of the first occurrence of value, or -1. */
    public int indexOf(int value) {
        for (int i = 0; i < m_size; i++) {
            if (m_data[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return m_size;
    }

    /** Sorts the values in ascending order. */
    public void sort() {
        Arrays.sort(m_data, 0, m_size);
    }

    public int[] toNativeArray() {
        return Arrays.copyOf(m_data, m_size);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (int i = 0; i < m_size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(m_data[i]);
        }
        return sb.append('}').toString();
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= m_size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + m_size);
        }
    }
}
