package com.ibm.ccd.common.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A set kept in an array list: it iterates in the order the values were first added and holds
 * each value (by equals) once. Meant for small sets.
 */
public class ArraySet extends AbstractSet implements Serializable {

    private final ArrayList m_list;

    public ArraySet(Collection c) {
        m_list = new ArrayList(c.size());
        addAll(c);
    }

    public boolean add(Object o) {
        if (m_list.contains(o)) {
            return false;
        }
        return m_list.add(o);
    }

    public boolean contains(Object o) {
        return m_list.contains(o);
    }

    public boolean remove(Object o) {
        return m_list.remove(o);
    }

    public Iterator iterator() {
        return m_list.iterator();
    }

    public int size() {
        return m_list.size();
    }
}
