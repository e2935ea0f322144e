package com.ibm.ccd.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * A linked hashtable  implementation of <tt>Map</tt> with insertion order
 * or access order semantics. Note that this class does not offer the O(1)
 * guarantee of <tt>HashMap</tt>.
 *
 * @see LinkedList
 * @see HashMap
 */

public class LinkedHashMap extends HashMap {
    /**
     * Copyright Notice
     */
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. "
            + "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights "
            + "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
            + "with Example Corp."; //$NON-NLS-1$

    // Stores the keys in a list. If in the future this is limiting, we
    // could sort the list as entries are added and removed making accesses
    // a O(logn) binary search.
    private LinkedList m_orderedKeys = new LinkedList();
    /**
     * Fixed at construction. True keeps the most recently read or written key at the front of
     * m_orderedKeys; false keeps keys in put order, newest last.
     */
    private final boolean m_accessOrder;

    // Use HashMap contructors.

    /**
     * Creates an empty keyMap with the specified initial capacity,
     * load factor, and ordering mode.
     *
     * @param      initialCapacity the initial capacity.
     * @param      loadFactor      the load factor.
     * @param      accessOrder     the ordering mode - <tt>true</tt> for
     *		       access-order, <tt>false</tt> for insertion-order.
     * @throws  IllegalArgumentException if the initial capacity is negative
     *          or the load factor is non-positive.
     */
    public LinkedHashMap(int initialCapacity, float loadFactor,
			 boolean accessOrder) {
	super(initialCapacity, loadFactor);
	m_accessOrder = accessOrder;
    }

    /**
     * Creates an empty keyMap with the specified initial capacity and
     * load factor. The map's order of iteration is the order in which its
     * entries were inserted into the keyMap.
     *
     * @param      initialCapacity the initial capacity.
     * @param      loadFactor      the load factor.
     * @throws  IllegalArgumentException if the initial capacity is negative
     *          or the load factor is non-positive.
     */
    public LinkedHashMap(int initialCapacity, float loadFactor) {
	super(initialCapacity, loadFactor);
	m_accessOrder = false;
    }

    /**
     * Creates an empty keyMap with the specified initial capacity.
     *
     * @param      initialCapacity the initial capacity
     * @throws  IllegalArgumentException if the initial capacity is negative
     */
    public LinkedHashMap(int initialCapacity) {
	super(initialCapacity);
	m_accessOrder = false;
    }

    /**
     * Constructs an empty keyMap with default capacity (16) and load factor (0.75).
     */
    public LinkedHashMap() {
	m_accessOrder = false;
    }
    
    /**
     * Returns the value to which the specified key is mapped in this keyMap.
     *
     * @param   key   a key in the keyMap.
     * @return  the value to which the key is mapped in this keyMap;
     *          <code>null</code> if the key is not mapped to any value in
     *          this keyMap.
     * @see     #put(Object, Object)
     */

    public Object get(Object key) {

        Object result = super.get(key);

         //only if in access order.
        if ((result != null) && m_accessOrder) {
            // Only a hit with a non-null value moves the key to the front; a key mapped to null
            // stays in place. LinkedList.remove scans the list, so each such read is O(n).
            m_orderedKeys.remove(key);
            m_orderedKeys.addFirst(key);
        }

        return result;
    }
    
    
    /**
     * Associates the specified value with the specified key in this keyMap.
     * If the keyMap previously contained a mapping for this key, the old
     * value is replaced.
     *
     * @param key key with which the specified value is to be associated.
     * @param value value to be associated with the specified key.
     * @return previous value associated with specified key, or <tt>null</tt>
     *	       if there was no mapping for key.  A <tt>null</tt> return can
     *	       also indicate that the keyMap previously associated <tt>null</tt>
     *	       with the specified key.
     */

    public Object put(Object key, Object value) {
        Object existingValue = super.put(key, value);
        // A re-put of an existing key drops its old position, so in insertion order it moves to
        // the end instead of keeping its first slot.
        if (existingValue != null || m_orderedKeys.contains(key)) {
            m_orderedKeys.remove(key);
        }

        //if in access order keep it in the orderedKeys at the front.
        if (m_accessOrder) {
            m_orderedKeys.addFirst(key);
        } else {
            m_orderedKeys.addLast(key);
        }

        // subclasses decide whether this key is dropped
        Object eldestKey = m_orderedKeys.getLast();

        // remove is this class's override, so the key leaves both the map and m_orderedKeys. The
        // default removeEldestEntry never evicts.
        if (removeEldestEntry(eldestKey)) {
            // removed from our ordered keys
            remove(eldestKey);
        }

        return existingValue;
    }

    /**
     * Associates the specified value with the specified key in this keyMap.
     * If the keyMap previously contained a mapping for this key, the old
     * value is replaced. This version does NOT change the tracked order.
     *
     * @param key key with which the specified value is to be associated.
     * @param value value to be associated with the specified key.
     *
     * @return previous value associated with specified key, or <tt>null</tt>
     *	       if there was no mapping for key.  A <tt>null</tt> return can
     *	       also indicate that the keyMap previously associated <tt>null</tt>
     *	       with the specified key.
     */
    public Object putWithoutChangingOrder(Object key, Object value) {
        Object existingValue = super.put(key, value);

        // An existing key keeps its position. Only a new key is added to the order, and no
        // eviction check is made.
        if (existingValue == null && !m_orderedKeys.contains(key)) {
            if (m_accessOrder) {
                m_orderedKeys.addFirst(key);
            } else {
                m_orderedKeys.addLast(key);
            }
        }

        return existingValue;
    }

    /**
     * Special version which does not effect the Iterator.
     * Only called by the Iterator.
     */
    private Object keyIteratorRemove(Object key) {
        // Bypasses remove so m_orderedKeys is not touched. KeyIterator has already taken the key
        // out through its list iterator, and a second change to the list would make that iterator
        // fail with ConcurrentModificationException.
        return super.remove(key);
    }

    /**
     * Removes the mapping for this key from this map if present.
     *
     * @param key key whose mapping is to be removed from the keyMap.
     * @return previous value associated with specified key, or <tt>null</tt>
     *	       if there was no mapping for key.  A <tt>null</tt> return can
     *	       also indicate that the keyMap previously associated <tt>null</tt>
     *	       with the specified key.
     */
    public Object remove(Object key) {
        m_orderedKeys.remove(key);

        return super.remove(key);
    }

    /**
     * Removes all mappings and the tracked order from this map.
     *
     */
    public void clear() {
        super.clear();
        m_orderedKeys.clear();
    }

    /**
     * Iterator to move through the keys in the tracked order.
     */

    class KeyIterator implements Iterator {
        Iterator m_listIterator;
        Object m_lastReturned = null;

        public KeyIterator() {
            // The iterator walks m_orderedKeys directly. Any put, remove or access-order get on
            // the map during iteration changes the list and makes the next call fail with
            // ConcurrentModificationException.
            m_listIterator = m_orderedKeys.listIterator();
        }

        public boolean hasNext() {
            return m_listIterator.hasNext();
        }

        public void remove() {
            // Refused when nothing was returned since the last remove, and also when next returned
            // a null key.
            if (m_lastReturned == null)
                throw new IllegalStateException();

            // List first, then the map through keyIteratorRemove, so the list iterator stays
            // valid.
            m_listIterator.remove();
            keyIteratorRemove(m_lastReturned);  
            m_lastReturned = null;
        }

        public Object next() {
            Object next = m_listIterator.next();
            m_lastReturned = next;

            return next;
        }
    }

    /**
     * ValueIterator takes the KeyIterator, and just makes sure that if your
     * go to remove a key, it is done from the keyMap. next returns the value
     * of the key.
     */
    class ValueIterator extends KeyIterator {

        public Object next() {
            // Once exhausted this returns null instead of throwing, so a null result can mean
            // either the end or a key mapped to null.
            if (hasNext()) {
                Object o = super.next();
                return LinkedHashMap.super.get(o);
            } else {
                return null;
            }
        }
    }

    /**
     * Cloning is not supported.
     *
     * @return  never returns.
     * @throws RuntimeException always.
     */
    public Object clone() {
        // A shallow HashMap clone would share m_orderedKeys with this map, so changes to one would
        // reorder the other.
        throw new RuntimeException("clone method not supported");
    }
    
    /**
     * This return an key iterator.
     * Not allowed when the map is used for access order.
     * 
     * @return  Iterator object
     * @exception IllegalArgumentException
     */
    public Iterator getKeyIterator() {
        // In access order, get moves keys within m_orderedKeys, which would change the list under
        // the iterator.
        if (m_accessOrder) {
            throw new IllegalArgumentException("You may not get an iterator for a LinkedHashMap used for access order");
        }
        
        return new KeyIterator();
    }
    
    /**
     * Returns the iterator.
     * 
     * @return Iterator object.
     */
    public Iterator getValueIterator() {
        return new ValueIterator();
    }

    /**
     * Returns <tt>false</tt>. This method may be overridden to impose
     * a policy making this a good cache for usage patterns dominated by
     * <tt>get</tt> operations.
     *
     * @param eldestKey key at the end of the tracked order.
     * @return <tt>true</tt> if the oldest keyMap entry should be automatically
     *	       removed from the collection.
     */
    protected boolean removeEldestEntry(Object eldestKey) {
        return false;
    }
    
    /**
     * Not supported.
     *
     * @return never returns.
     * @throws RuntimeException always.
     */
    public Set entrySet() {
        // HashMap's views neither follow the tracked order nor update m_orderedKeys on removal, so
        // they are refused.
        throw new RuntimeException("LinkedHashMap entrySet is NOT supported");
    }
    
    /**
     * Not supported.
     * 
     * @return never returns.
     * @throws RuntimeException always.
     */
    public Collection values() {
        // Refused for the same reason as entrySet.
        throw new RuntimeException("LinkedHashMap values is NOT supported");
    }

}
