package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;

/**
 *  Caches the latest node hierarchy version per spec id, read directly from
 *  the node hierarchy and node tables.
 */

public class SpecLatestVersionCache {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(SpecLatestVersionCache.class
	    .getName());
    /**
     * The setting is in minutes and each minute is 60000 ms, so a value of 5 gives an expiry of
     * 300000 ms. The default is 1 minute.
     */
    private static final long MAX_SPEC_TIMEOUT = 60000 * StringUtils.checkInt(Configuration.getValue("max_spec_timeout", "1"), 1);
    
    /**
     * This is the spec id to spec current version map.
     */
    private static FastIntObjectHashMap m_specCurrentVersionIdsMap = new FastIntObjectHashMap();
    
    /**
     * Method to get the cached latest version for a given spec id.
     * @param spcId the spec id to look for the latest version.
     * @return the latest version if in the cache, 999999999 if not there.
     */
    public int getLatestVersion(int spcId) {
	// Expiry is not checked here, so a stale or force-expired entry still returns its cached
	// version.
	SpecLatestVersionInfo sv = (SpecLatestVersionInfo) m_specCurrentVersionIdsMap.get(spcId);
	
	if(sv != null) {  
	    return sv.getVersionId();
	}
	
	// This is the same value the query matches in the next_version_id columns.
	return Const.MAX_VERSION;
    }
    
    /**
     * @param ctx -
     *            Austin Context
     * @param spec_ids -
     *            the specification ids for which the current version is requested.
     * @return The map of spec id to latest version info.
     * @throws AustinException
     */
    public FastIntObjectHashMap getSpecCurrentVersionIds(AustinContext ctx,
	    int[] spec_ids) throws AustinException {
	
	return getSpecCurrentVersionIds(ctx, spec_ids, true);
    }
    
    /**
     * This method loads the specification hierarchy versions for the
     * given specifications, querying the database for those not cached
     * or expired.
     * @param ctx
     * @param spec_ids
     * @param useCache false to query all given specs from the database
     * @return the map of spec id to latest version info
     * @throws AustinException
     */
    public FastIntObjectHashMap getSpecCurrentVersionIds(AustinContext ctx,
	    int[] spec_ids, boolean useCache) throws AustinException {

	String this_function = "SpecLatestVersionCache::getSpecCurrentVersionIds";
	ctx.getPerfLog().beginIteration(this_function);
	IQuery verQ;

	ArrayList specsToCheckForLatestVersionList = new ArrayList();
	
	// Ids are collected as strings because they are joined into the SQL IN list.
	for(int i = 0; i < spec_ids.length; i++) {
	    
	    // Bypass the cache when asked to.
	    if(!useCache) {
	        specsToCheckForLatestVersionList.add("" + spec_ids[i]);
	        continue;
	    }
	    
	    SpecLatestVersionInfo sv = (SpecLatestVersionInfo) m_specCurrentVersionIdsMap.get(spec_ids[i]);
	    
	    // If the spec is not in our map, we need to get the version from the database.
	    if(sv == null) {
	        specsToCheckForLatestVersionList.add("" + spec_ids[i]);
	        continue;
	    }
	    
	    // If the cached entry is older than the timeout,
	    // query the database again.
            long timeStamp = sv.getTimeStamp(); 
            long currentTime = System.currentTimeMillis();
            
            // An entry expires only when it is strictly older than the timeout. A timestamp of 0,
            // as set by forceRefreshForSpec, always expires.
            if(timeStamp + MAX_SPEC_TIMEOUT < currentTime) {
                specsToCheckForLatestVersionList.add("" + spec_ids[i]);
            }
	}
	
	// We have things to check in the DB that were not in our cache or are too old.
	if(specsToCheckForLatestVersionList.size() > 0) {
	    // get max version ids map
	    verQ = getMaxVersionQuery(ctx, specsToCheckForLatestVersionList);
	    // Each row is {spec id, max version}. A spec with no current rows returns no row, so it
	    // stays absent from the map or keeps its old entry, and it is queried again on the next
	    // call.
	    int[][] maxVersion = (int[][]) verQ
		.execute(Int2DProcessor.inst());
            
            // One timestamp is used for the whole batch, so these entries all expire together.
            long currentTime = System.currentTimeMillis();
            // Put the results into the map of versions by spec id
	    for (int xx = 0; xx < maxVersion.length; xx++) {
		int spc_id = maxVersion[xx][0];
		int ver_id = maxVersion[xx][1];
		m_specCurrentVersionIdsMap.put(spc_id, new SpecLatestVersionInfo(ver_id, currentTime));
	    }
	}
	
	// This returns the shared static map itself, not just the requested ids. Callers see every
	// cached spec and any later change.
	return m_specCurrentVersionIdsMap;
    }

    private static IQuery getMaxVersionQuery(AustinContext ctx,
	    ArrayList specIds) throws AustinException {
	StringBuffer maxVerStr = new StringBuffer();
	// Per spec, this takes the highest version among the node rows and hierarchy rows that are
	// both current.
	maxVerStr.append("SELECT noh_spec_id, MAX(GREATEST(" + "nod_version_id"
		+ ", " + "noh_version_id" + "))  ");

	maxVerStr.append(
		"FROM " + "tctg_noh_node_hierarchy" + ", "
			+ "tctg_nod_node" + " ");
	maxVerStr.append(
		"WHERE " + "noh_child_node_id" + " = " + "nod_id");
	maxVerStr.append("  AND ");
	maxVerStr.append(DelimitedStringTools.fixInStatementMaxExpression(
		"noh_spec_id in", specIds, false) + "\n");
	maxVerStr.append("  AND "
		+ "noh_next_version_id"
		+ " = 999999999     \n");
	maxVerStr.append("  AND " + "nod_next_version_id" + " = 999999999     \n");
	maxVerStr.append("GROUP BY noh_spec_id ");

	IQuery maxVerQ = (ctx.getDBContext()).newQuery(maxVerStr.toString());
	maxVerQ.setErrMsg("(BULK NOH MAX VERSION) "
		+ "Error getting node hierarchy max version");

	return maxVerQ;
    }
    
    /**
     * This function will flag the cache entry as expired, but won't remove it,
     * so the next lookup fetches the updated version from the database.
     * @param spec_id
     */
    public void forceRefreshForSpec(int spec_id) {
	SpecLatestVersionInfo info = (SpecLatestVersionInfo) m_specCurrentVersionIdsMap.get(spec_id);
	// An id that is not cached is already queried on the next lookup, so there is nothing to
	// expire.
	if(info == null) return;

	// By setting the timestamp to 0 we guarantee that it will expire
	// in the next database/cache query.
	SpecLatestVersionInfo expiredInfo = new SpecLatestVersionInfo(info.getVersionId(), 0);
	
	m_specCurrentVersionIdsMap.put(spec_id, expiredInfo);
    }
    
    /**
     * Clear the cache.
     */
    public void flush() {	
	m_specCurrentVersionIdsMap.clear();
	m_specCurrentVersionIdsMap.compact();
    }
    
    /**
     * This is a non-static inner class, so creating one needs an enclosing cache instance.
     */
    public class SpecLatestVersionInfo {
        long timestamp;
        int version;
       
        public SpecLatestVersionInfo(int version, long timestamp) {
          this.timestamp = timestamp;
          this.version = version;  
        }
            
        public long getTimeStamp() {
            return timestamp;
        }
        
        public int getVersionId() {
            return version;
        }
    }
}
