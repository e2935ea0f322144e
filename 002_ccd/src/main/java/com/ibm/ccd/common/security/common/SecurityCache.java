package com.ibm.ccd.common.security.common;

import com.ibm.ccd.element.interfaces.ICacheable;
import com.ibm.ccd.element.interfaces.ICache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A process-wide cache of the security module (roles, rights of users) with size and hit
 * statistics. Entries expire after the given time, so that changes made by another JVM are read
 * again; changes made in this JVM flush the entries they touch at once.
 */
public class SecurityCache implements ICache {


    /** A cached value with the time it expires at. */
    public static class Entry implements ICacheable {
        private final Object m_key;
        private final Object m_value;
        private final long m_expires;

        Entry(Object key, Object value, long expires) {
            m_key = key;
            m_value = value;
            m_expires = expires;
        }

        public Object getKey() {
            return m_key;
        }

        public Object getValue() {
            return m_value;
        }

        public String toString() {
            return m_key + "=" + m_value;
        }
    }

    private final String m_sName;
    private final int m_iMaxSize;
    private final long m_lTimeout;
    private final Map m_hm = new HashMap();
    private long m_lHits = 0;
    private long m_lRequests = 0;

    public SecurityCache(String sName, int iMaxSize, long lTimeout) {
        m_sName = sName;
        m_iMaxSize = iMaxSize;
        m_lTimeout = lTimeout;
    }

    public synchronized Object get(Object key) {
        m_lRequests++;
        Entry e = (Entry) m_hm.get(key);
        if (null == e) return null;
        if (System.currentTimeMillis() > e.m_expires) {
            m_hm.remove(key);
            return null;
        }
        m_lHits++;
        return e.m_value;
    }

    public synchronized void put(Object key, Object value) {
        if (m_hm.size() >= m_iMaxSize && !m_hm.containsKey(key)) {
            // full: drop what has expired, and if that is not enough, everything
            long now = System.currentTimeMillis();
            for (Iterator it = m_hm.values().iterator(); it.hasNext(); ) {
                if (now > ((Entry) it.next()).m_expires) it.remove();
            }
            if (m_hm.size() >= m_iMaxSize) m_hm.clear();
        }
        m_hm.put(key, new Entry(key, value, System.currentTimeMillis() + m_lTimeout));
    }

    public synchronized void remove(Object key) {
        m_hm.remove(key);
    }

    public synchronized int getCachedObjectCount() {
        return m_hm.size();
    }

    public int getCacheSize() {
        return m_iMaxSize;
    }

    public synchronized ICacheable[] getCachedObjects() {
        return (ICacheable[]) new ArrayList(m_hm.values()).toArray(new ICacheable[0]);
    }

    public synchronized void flushCache() {
        m_hm.clear();
    }

    public synchronized long getCacheHits() {
        return m_lHits;
    }

    public synchronized long getCacheRequests() {
        return m_lRequests;
    }

    public String toString() {
        return m_sName + ": " + getCachedObjectCount() + "/" + m_iMaxSize + " objects, "
            + getCacheHits() + " hits of " + getCacheRequests() + " requests";
    }
}
