/*
 * Keeps two String-keyed maps for one context, each method holding the object's lock: a session
 * map whose entries stay until removed, flushed or cleared, and a short-term cache that stamps
 * each value with an absolute expiry time when stored and drops it only when a read finds it
 * stale. In both maps, storing null deletes the key, so a null result from a read always means the
 * key is absent. Flushing by type in either map goes through one shared prefix-removal helper, and
 * cleanUp empties both maps.
 */
package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISessionContext;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Objects kept for the session of one AustinContext, and a short-term cache whose entries expire
 * after short_term_cache_timeout milliseconds (default 60000) so that values read from the
 * database are read again now and then. A type is a key prefix: flushing a type removes every key
 * that starts with it.
 */
public class SessionContext implements ISessionContext {


    /** Read once when the class loads. */
    public static final long SHORT_TERM_CACHE_TIMEOUT =
        StringUtils.checkInt(Configuration.getValue("short_term_cache_timeout"), 60000);

    protected AustinContext m_ctx;
    /**
     * Never holds null values, because saveIntoSession removes the key instead of storing null.
     */
    protected HashMap m_hmSession = new HashMap();
    /** key -> Entry */
    protected HashMap m_hmShortTerm = new HashMap();

    /**
     * Pairs a cached value with its expiry instant in epoch milliseconds, fixed when the value is
     * put.
     */
    private static class Entry {
        final Object value;
        final long expires;

        Entry(Object value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    public SessionContext() {
    }

    public void initContext(AustinContext ctx) {
        m_ctx = ctx;
    }

    public synchronized Object getFromSession(String key) {
        return m_hmSession.get(key);
    }

    public synchronized void saveIntoSession(String key, Object value) {
        if (null == value) {
            m_hmSession.remove(key);
        } else {
            m_hmSession.put(key, value);
        }
    }

    public synchronized void flushSessionCacheByType(String type) {
        removeByPrefix(m_hmSession, type);
    }

    /**
     * Staleness is checked only here: an expired entry that is never read stays in the map until a
     * flush or cleanUp. The test is strict, so a value put at t=1000 with the default timeout
     * (expires 61000) is still returned at 61000 and removed at 61001.
     */
    public synchronized Object getFromShortTermCache(String key) {
        Entry e = (Entry) m_hmShortTerm.get(key);
        if (null == e) return null;
        if (System.currentTimeMillis() > e.expires) {
            m_hmShortTerm.remove(key);
            return null;
        }
        return e.value;
    }

    public synchronized void putInShortTermCache(String key, Object value) {
        if (null == value) {
            m_hmShortTerm.remove(key);
        } else {
            // Putting an existing key again replaces its entry, so its expiry restarts from now.
            m_hmShortTerm.put(key, new Entry(value, System.currentTimeMillis() + SHORT_TERM_CACHE_TIMEOUT));
        }
    }

    public synchronized void flushShortTermCacheByKey(String key) {
        m_hmShortTerm.remove(key);
    }

    public synchronized void flushShortTermCacheByType(String type) {
        removeByPrefix(m_hmShortTerm, type);
    }

    public synchronized void flushShortTermCache() {
        m_hmShortTerm.clear();
    }

    public synchronized void cleanUp() {
        m_hmSession.clear();
        m_hmShortTerm.clear();
    }

    /**
     * Runs only inside the synchronized callers, so it is never entered concurrently for the same
     * map. A null prefix removes nothing, and keys that are not Strings are never removed. Removal
     * goes through the iterator, which lets keys be deleted while the key set is being walked.
     */
    private static void removeByPrefix(HashMap hm, String prefix) {
        if (null == prefix) return;
        for (Iterator it = hm.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            if (key instanceof String && ((String) key).startsWith(prefix)) {
                it.remove();
            }
        }
    }
}
