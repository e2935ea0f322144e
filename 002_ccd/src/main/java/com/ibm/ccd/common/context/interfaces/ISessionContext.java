package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** Session sub-context of an AustinContext: objects kept for the session and a short-term cache. */
public interface ISessionContext {

    public abstract void initContext(AustinContext ctx);

    /**
     * Returns the object saved under the key for this session, or null.
     */
    public abstract Object getFromSession(String key);

    /**
     * Saves the object under the key for the rest of the session; null removes the key.
     */
    public abstract void saveIntoSession(String key, Object value);

    /**
     * Removes every session object whose key starts with the given type prefix.
     */
    public abstract void flushSessionCacheByType(String type);

    /**
     * Returns the object cached under the key, or null when it is missing or has expired.
     */
    public abstract Object getFromShortTermCache(String key);

    /**
     * Caches the object under the key for a short time; null removes the key.
     */
    public abstract void putInShortTermCache(String key, Object value);

    /**
     * Removes the one short-term entry with this exact key.
     */
    public abstract void flushShortTermCacheByKey(String key);

    /**
     * Removes every short-term entry whose key starts with the given type prefix.
     */
    public abstract void flushShortTermCacheByType(String type);

    /**
     * Empties the short-term cache.
     */
    public abstract void flushShortTermCache();

    /**
     * Empties both the session objects and the short-term cache.
     */
    public abstract void cleanUp();
}
