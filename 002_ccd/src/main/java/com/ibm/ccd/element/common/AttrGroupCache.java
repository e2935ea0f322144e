/*
 * Keeps one shared instance mapping a company-and-collection key to the SpecNodeIds of that
 * collection, so getSpecNodeIdSet reads the database only for keys it does not yet hold. Each
 * lookup returns a new merged set the caller may change, while the cached sets themselves are
 * unmodifiable. removeAttrGroup bumps a counter that a concurrent fill checks before storing, so a
 * set read before a removal is not put back after it.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IAttrGroupCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide cache of the spec nodes (SpecNodeId) of the latest version of attribute
 * collections, filled on demand from the database. Changes of a collection remove it from the
 * cache (see AttrGroupDataGatherer and CtgViewMgr).
 */
public class AttrGroupCache implements IAttrGroupCache {

    private static final AttrGroupCache m_instance = new AttrGroupCache();

    /** "companyId:attrGroupId" to the unmodifiable Set of its SpecNodeIds */
    private final Map m_specNodeIdSets = Collections.synchronizedMap(new HashMap());

    /** Counts removals; guarded by the lock of m_specNodeIdSets */
    private long m_removeCount = 0;

    private AttrGroupCache() {
    }

    public static AttrGroupCache getInstance() {
        return m_instance;
    }

    /**
     * Example: "3, ,5" for company 10 looks up keys "10:3" and "10:5"; the blank piece is skipped.
     * A piece that is not a number makes Integer.parseInt throw NumberFormatException, and null
     * gives an empty set.
     */
    public Set getSpecNodeIdSet(AustinContext ctx, String attrGroupIds) throws AustinException {
        Set result = new HashSet();
        if (attrGroupIds == null) {
            return result;
        }
        ArrayList ids = StringUtils.split(attrGroupIds, ",");
        for (int i = 0; i < ids.size(); i++) {
            String id = ((String) ids.get(i)).trim();
            if (id.length() == 0) {
                continue;
            }
            String key = ctx.getCompanyId() + ":" + id;
            Set set = (Set) m_specNodeIdSets.get(key);
            if (set == null) {
                // The counter is read before the database read and checked again after it; if a
                // removal ran in between, the set is still returned but not cached. The read
                // itself runs outside the lock, so other threads are not held up by it.
                long removeCount;
                synchronized (m_specNodeIdSets) {
                    removeCount = m_removeCount;
                }
                set = Collections.unmodifiableSet(new AttrGroupDataGatherer(ctx).getSpecNodeIdSet(Integer.parseInt(id), Const.MAX_VERSION));
                synchronized (m_specNodeIdSets) {
                    if (removeCount == m_removeCount) {
                        m_specNodeIdSets.put(key, set);
                    }
                }
            }
            result.addAll(set);
        }
        return result;
    }

    /**
     * The suffix includes the colon, so removing 5 drops "10:5" and "11:5" for every company but
     * keeps "10:15".
     */
    public void removeAttrGroup(int attrGroupId) {
        String suffix = ":" + attrGroupId;
        synchronized (m_specNodeIdSets) {
            m_removeCount++;
            // Keys are copied to an array first so entries can be removed without iterating the
            // live key set.
            Object[] keys = m_specNodeIdSets.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                if (((String) keys[i]).endsWith(suffix)) {
                    m_specNodeIdSets.remove(keys[i]);
                }
            }
        }
    }

    public void flush() {
        m_specNodeIdSets.clear();
    }
}
