/*
 * Holds one process-wide cache of lookup tables keyed by catalog id and version, sized from the
 * "max_lookups_in_cache" setting. The default of 50 is also used when the setting is negative or
 * not a number. get builds a LookupTable from the catalog on a miss. For the latest version it
 * compares a cached table's timestamp with the database at most once per session, using a flag in
 * the session's short-term cache, and reloads on a difference. The map is a synchronized wrapper,
 * while the request and hit counters are guarded by the instance lock; flushCache clears both.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISessionContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.common.CacheLinkedHashMap;
import com.ibm.ccd.element.interfaces.ICache;
import com.ibm.ccd.element.interfaces.ICacheable;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class LookupTableCache implements ICache
{

    private LookupTableCache(int size) {
        // The synchronized wrapper guards single get and put calls, but iteration must hold the
        // m_cache lock, as getCachedObjects does.
        m_cache = Collections.synchronizedMap(new CacheLinkedHashMap(size));
        m_size = size;
    }

    public ILookupTable get(AustinContext ctx, int lkpId, int verId)
        throws AustinException {
        synchronized (this) {
            // Every call counts as a request, while only calls that load nothing count as hits
            // below.
            m_requests++;
        }

        boolean isCacheHit = true;
        Key k = new Key(lkpId, verId);
        ILookupTable lkp = (ILookupTable) m_cache.get(k);
        ISessionContext sessionCtx = ctx.getSessionContext();
        String key = getClass().getName() + "@cached.lkp.id=" + lkpId;
        if (lkp == null) {
            // Not in cache, load from DB
            lkp = loadTable(ctx, lkpId, verId);
            m_cache.put(k, lkp);
            isCacheHit = false;
            // store that we cached this value
            sessionCtx.putInShortTermCache(key, Boolean.TRUE);
        } else {
            /*
             * Found in memory. For the latest version (999999999) we need
             * to check the timestamp in the db to force an update.
             */
            if (verId == Const.MAX_VERSION) {
                long lastUpdate = lkp.getLastUpdate();
                // check first to see if we've fetched the val from the
                // session yet, as this is cheaper than getting it from
                // the db.
                if (sessionCtx.getFromShortTermCache(key) == null) {
                    long updateTimestamp = MutableLookupTable.getLkpTimestamp(ctx,
                        lkpId);
                    // The cached table kept the timestamp read when it was built, so a difference
                    // means the table changed: cached 100 against a database value of 105 forces a
                    // reload. Older versions are never revalidated.
                    if (updateTimestamp != lastUpdate) {
                        lkp = loadTable(ctx, lkpId, verId);
                        m_cache.put(k, lkp);
                        isCacheHit = false;
                    }
                    // Set even when nothing changed, so the timestamp query runs once per session
                    // flag.
                    sessionCtx.putInShortTermCache(key, Boolean.TRUE);
                }
            }
        }

        if (isCacheHit) {
            synchronized (this) {
                m_hits++;
            }
        }
        return lkp;
    }

    private static ILookupTable loadTable(AustinContext ctx, int lkpId,
        int verId) throws AustinException {
        ICatalog ctg = ctx.getCatalogMgr().getCatalogByIdVersion(lkpId, verId);
        // Always builds a fresh LookupTable, which reads every item of that catalog version.
        return new LookupTable(ctx, ctg);
    }

    /* (non-Javadoc)
     * @see com.ibm.ccd.element.interfaces.ICache#getCachedObjectCount()
     */
    public int getCachedObjectCount() {
        return m_cache.size();
    }

    public int getCacheSize() {
        return m_size;
    }

    public ICacheable[] getCachedObjects() throws AustinException {
        // Locks the synchronized map itself so the count and the iteration see the same contents.
        synchronized (m_cache) {
            int count = m_cache.size();
            ICacheable[] objs = new ICacheable[count];
            int i = 0;
            Iterator it = m_cache.values().iterator();
            while (it.hasNext()) {
                // Every cached value must implement ICacheable, or this cast fails.
                objs[i] = (ICacheable) it.next();
                i++;
            }
            return objs;
        }
    }

    /**
     * Resets the counters along with the entries, so hit ratios start over.
     */
    public synchronized void flushCache() {
        m_cache.clear();
        m_hits = 0;
        m_requests = 0;
    }

    public synchronized long getCacheHits() {
        return m_hits;
    }

    public synchronized long getCacheRequests() {
        return m_requests;
    }

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static LookupTableCache getInstance()
    {
        return inst;
    }

    private Map m_cache;

    private long m_requests;

    private long m_hits;

    private int m_size;

    private static Logger m_logger = Logger.getLogger(LookupTableCache.class.getName());

    // Properties for Lookup Table cache
    private static final int DEFAULT_CACHE_SIZE = 50;

    private static final String CACHE_SIZE_PROPERTY = "max_lookups_in_cache";

    private static LookupTableCache inst;

    static
    {
        int cacheSize;
        String sMaxInCache = Configuration.getValue(
            CACHE_SIZE_PROPERTY, String.valueOf(DEFAULT_CACHE_SIZE));
        try
        {
            cacheSize = Integer.parseInt(sMaxInCache);
            // Zero is accepted; only negative values fall back to the default.
            if (cacheSize < 0)
            {
                m_logger.error("Illegal value for "+CACHE_SIZE_PROPERTY+": "+sMaxInCache +
                    ". Setting "+CACHE_SIZE_PROPERTY+" to default value of " +
                    DEFAULT_CACHE_SIZE);
                cacheSize = DEFAULT_CACHE_SIZE;
            }
        } catch (NumberFormatException nfe)
        {
            m_logger.error("Illegal value for "+CACHE_SIZE_PROPERTY+": "+sMaxInCache +
                ". Setting "+CACHE_SIZE_PROPERTY+" to default value of " +
                DEFAULT_CACHE_SIZE, nfe);
            cacheSize = DEFAULT_CACHE_SIZE;
        }
        inst = new LookupTableCache(cacheSize);
    }
    
    private static class Key {
        public final int objId;
        public final int verId;
        
        public Key(int objId, int verId) {
            this.objId = objId;
            this.verId = verId;
        }
        
        public int hashCode() {
            // Combines the id shifted left by 16 with the low 16 bits of the version, for example
            // objId 3 and verId 2 give 196610. Versions that differ only above those bits share a
            // hash, and equals still tells them apart.
            return (objId << 16) | (verId & 0xFFFF);
        }
        
        public boolean equals(Object obj) {
            Key k = (Key)obj;
            return (k.objId == objId && k.verId == verId);
        }
    }

}
