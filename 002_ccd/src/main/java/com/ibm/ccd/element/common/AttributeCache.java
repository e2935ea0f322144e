package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IAttrGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The <code>AttributeCache</code> class caches attributes groups and the
 * member attributes for a catalog, category, or list of categories.  
 * Data can be filtered by filtering out attributes not included in the 
 * filter list. The <code>AttributeCache</code> class is used to deal with the
 * cache and filtered cache, which is a subset of the cache used for a 
 * particular operation
 */
public class AttributeCache {

	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68." +
                                    " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved." +
                                    " US Government Users Restricted Rights - Use, duplication or disclosure" +
                                    " restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Keyed by the attribute group id in string form ("" + id), so every lookup must convert an
     * int id the same way; an Integer key would never match.
     */
    HashMap m_hmAttributeGroups = null;
    /**
     * Maps each attribute group id string to its set of SpecNodeId objects; the filter stores the
     * very same set instance, not a copy.
     */
    HashMap m_hmAttrGroupSpecNodeIdCache = null;
    
    /**
     * Lazily built comma list of the group ids. It is set back to null whenever a group is added,
     * so the next read rebuilds it.
     */
    String m_strAttributeGroupIds = null;
    /**
     * Spec id strings taken from every SpecNodeId seen by populateStructures; never null.
     */
    Set m_sSpecIds = null;
    
    /**
     * Keyed by the node id string of each SpecNodeId; each value is a HashSet of attribute group
     * id strings.
     */
    HashMap m_hmAttributeIdToAttrGroupIds = null;
    /**
     * Lazily built comma list of the keys of m_hmAttributeIdToAttrGroupIds, invalidated together
     * with m_strAttributeGroupIds.
     */
    String m_strAttributeIds = null;
    
    /**
     * Our filter. This object is created when the user wants a subset of
     * the cache.
     */
    AttributeCache m_filter = null;

    public AttributeCache()
    {
        m_hmAttributeGroups = new HashMap();
        m_sSpecIds = new HashSet();
        m_hmAttributeIdToAttrGroupIds = new HashMap();
        m_hmAttrGroupSpecNodeIdCache = new HashMap();
    }

    /**
     * This method goes through each node associated with this attribute group,
     * and populates m_hmAttributeIdToAttrGroupIds with attribute ids mapped
     * to the 
     * attribute groups that they are associated with, as well as m_sSpecIds
     * For example if spec id 100 is cached, we create the following map:
     * <pre>
     *     Spec id = 100
     *     +--m_hmAttributeIdToAttrGroupIds
     *        |+=> attr group id 200         --->m_sSpecIds
     *         |+=>attr id 1                       +--Spec id #100 
     *         |+=>attr id 2
     * </pre>
     * @param attrGroup        
     * @param specNodeIds
     * 
     */
    private void populateStructures(IAttrGroup attrGroup, Set specNodeIds)
    {
        // A group with no spec node ids is still stored but adds no attributes or spec ids.
        if (specNodeIds == null)
        {
            return;
        }
        String strAttrGroupId = "" + attrGroup.getId();
       
        Iterator specNodeIdsIterator = specNodeIds.iterator(); 
        while (specNodeIdsIterator.hasNext()) 
        {
            SpecNodeId specNodeId = (SpecNodeId) specNodeIdsIterator.next();
            // Null entries in the set are skipped.
            if (null != specNodeId)
            {
                String strSpecId = "" + specNodeId.getSpecId();
                String strNodeId = "" + specNodeId.getNodeId();
                
                // Example: group 200 with (spec 100, node 1) and (spec 100, node 2) gives
                // {"1"->{"200"}, "2"->{"200"}} and spec ids {"100"}; a later group 300 on node 1
                // makes "1"->{"200","300"}.
                Set sAttrGroupIds = (Set)m_hmAttributeIdToAttrGroupIds.
                    get(strNodeId);
                
                if (null == sAttrGroupIds)
                {
                    sAttrGroupIds = new HashSet();
                    m_hmAttributeIdToAttrGroupIds.put(strNodeId, 
                            sAttrGroupIds);
                }
                sAttrGroupIds.add(strAttrGroupId);
                m_sSpecIds.add(strSpecId);
            }
        }
    }
    
    /**
     * Add an attribute group to the cache
     * @param ctx
     * @param attrGroup    attribute group to be added to the cache
     * @param versionId  lower/upper bound version to fetch (version id)
     * @throws AustinException
     */
    public void addAttributeGroupToCache(
                    AustinContext ctx,
                    IAttrGroup attrGroup, int versionId) throws AustinException
    {
        if (null != attrGroup)
        {
            String strAttrGroupId = "" + attrGroup.getId();
            // An already cached group returns before the strings are cleared, so adding it again
            // runs no query and keeps the cached strings.
            if (null != m_hmAttributeGroups.get(strAttrGroupId))
            {
                return;
            }
                
            // The key sets are about to change, so both comma strings must be rebuilt on the next
            // read.
            m_strAttributeGroupIds = null;
            m_strAttributeIds = null;
            m_hmAttributeGroups.put(strAttrGroupId, attrGroup);            
             
            // Copied into a new HashSet so the stored set is independent of the collection the
            // gatherer returned.
            Set specNodeIds =  new HashSet( 
                    new AttrGroupDataGatherer(ctx).
                                        getSpecNodeIdSet(
                                        attrGroup.getId(), versionId));
             
            m_hmAttrGroupSpecNodeIdCache.put(strAttrGroupId, specNodeIds);
            populateStructures(attrGroup, specNodeIds);
        }
    }
    
    /**
     * Add a list of attribute group to the cache
     * @param cAttrGroups  Collection of IAttrGroup objects to be added to cache.
     * @param versionId lower/upper bound version to fetch (version id)
     * @throws AustinException
     */
    public void bulkAddAttributeGroupsToCache(AustinContext ctx, Collection cAttrGroups, int versionId) throws AustinException
    {
        if (cAttrGroups == null)
        {
            return;
        }
           
        // One query fetches spec node ids for all groups at once, with duplicate ids removed;
        // every element must be a non-null IAttrGroup.
        Set attrGroupIdSet = new HashSet(cAttrGroups.size());
        
        Iterator it = cAttrGroups.iterator();
        
        while (it.hasNext())
        {
            IAttrGroup attrGroup = (IAttrGroup)it.next();
            attrGroupIdSet.add(attrGroup.getId() + "");
        }
        
        String strAttrGroupIds = StringUtils.getCommaSeperatedEntryIds(
                attrGroupIdSet);
        
        // The query also covers groups that are already cached; the loop below skips them.
        Map hmAttrGroupIdToSet = 
            (new AttrGroupDataGatherer(ctx)).getSpecNodeIdHashMapForIds(
                                strAttrGroupIds, versionId);
        
        Iterator it1 = cAttrGroups.iterator();
        
        while (it1.hasNext())
        {
            IAttrGroup attrGroup = (IAttrGroup)it1.next();
            
            String strAttrGroupId = "" + 
                    attrGroup.getId();
            
            if (null != m_hmAttributeGroups.get(strAttrGroupId))
            {
                continue;
            }
            
            m_strAttributeGroupIds = null;
            m_strAttributeIds = null;
            
            m_hmAttributeGroups.put(strAttrGroupId, attrGroup);
            
            // A group missing from the returned map is stored with a null set and adds no
            // attributes or spec ids.
            Set specNodeIds = (Set)hmAttrGroupIdToSet.get(strAttrGroupId);
            m_hmAttrGroupSpecNodeIdCache.put(strAttrGroupId, specNodeIds);
            
            populateStructures(attrGroup, specNodeIds);
        }           
    }
    
    /**
     * Add an attribute group to the cache filter. Create one if it does 
     * not exist.
     * If the attribute group is not in the cache, this method becomes a no-op,
     * otherwise it will be added to the cache filter
     *
     * This assumes that we have a list of all spec ids for this data, 
     * and only a subset are actually being selected for an operation
     *     
     * @param attrGroup
     * 
     */
    public void addAttributeGroupToCacheFilter(IAttrGroup attrGroup)
    {
        // Groups not in the full cache are ignored, so the filter only ever holds groups of this
        // cache.
        if (null != attrGroup && isAttributeGroupInCache(attrGroup))
        {
            String strAttrGroupId = "" + attrGroup.getId();
                
            /**
             * The object should always be in its cache considering that we
             * create the object with a full cache, and the create an empty 
             * filter
             */
            
            if (!filterExists())
            {
                // The filter is a plain AttributeCache with no filter of its own; while it exists,
                // the getters below read from it.
                m_filter = new AttributeCache();
            }
                
            // Cleared on every call, even when the group is already in the filter.
            m_filter.m_strAttributeGroupIds = null;
            m_filter.m_strAttributeIds = null;                
            m_filter.m_hmAttributeGroups.put(strAttrGroupId, 
                                             attrGroup); 
           
            // Reuses the set cached for this group instead of querying again.
            Set specNodeIds = (Set)m_hmAttrGroupSpecNodeIdCache.
                                   get(strAttrGroupId);                
                          
            m_filter.m_hmAttrGroupSpecNodeIdCache.put(
                                strAttrGroupId, specNodeIds);
                             
               
            /**
             * AttributeCache.populateStructures is called to 
             * re-create the structures in the object
             */
            m_filter.populateStructures(attrGroup, specNodeIds);
        }
    }

    /**
     * Removes the attribute group filter...if it was used.
     */
    public void removeFilter()
    {
        // After this the getters read the full cache again.
        m_filter = null;
    }
    
    /**
     * Sets an attribute group filter.
     *
     * This assumes that we have a list of all spec ids for this data, 
     * and only a subset are actually being selected for an operation
     *     
     * @param   cAttrGroups  Collection of attr group objects 
     * 
     */
    public void setAttributeGroupFilter(Collection cAttrGroups)
    {
        // Adds to any existing filter without clearing it, so groups accumulate across calls; call
        // removeFilter first to start over. Does nothing while the cache is empty.
        if (null != cAttrGroups && isAttributeCachePopulated())
        {
            Iterator cAttrGroupsIterator = cAttrGroups.iterator();
            
            while (cAttrGroupsIterator.hasNext())
            {
                addAttributeGroupToCacheFilter((IAttrGroup)
                                               cAttrGroupsIterator.next());
            }

        }
        else
        {
            return;
        }
    }

    /**
     * @param   attrGroup  attribute group to be checked if it is in the 
     * 	cache
     * @return  boolean indicating if this attribute group is in the cache
     */
    public boolean isAttributeGroupInCache(IAttrGroup attrGroup)
    {
        boolean bRetVal = false;
        if (null != attrGroup)
        {
            bRetVal = isAttributeGroupIdInCache(attrGroup.getId());
        }
        
        return bRetVal;
    }
    
    /**
     * @param   attrGroup  attribute group to be checked if it is in 
     * 		the cache filter
     * @return  boolean indicating if this attribute group is in the cache filter
     */
    public boolean isAttributeGroupInCacheFilter(IAttrGroup attrGroup)
    {
        if (null != attrGroup && filterExists())
        {
           return m_filter.isAttributeGroupIdInCache(attrGroup.getId());
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Determines if the passed in int corresponds to an existing attribute 
     * group in the cache
     * @param   iAttrGroupId  attrGroupid to be checked for in the cache
     * @return  boolean indicating if this attribute group is in the cache
     */
    public boolean isAttributeGroupIdInCache(int iAttrGroupId)
    {
        // Checks the full cache even when a filter is set; isAttributeGroupInCacheFilter checks
        // the filter.
        if (isAttributeCachePopulated())
        {
            return (null != 
                    m_hmAttributeGroups.get("" + iAttrGroupId));
        }
        else
        {
            return false;
        }
    }

    /**
     * @return  Collection collection of all attr groups in the cache
     *          Returns null if the cache is empty
     */
    public Collection getAttributeGroups()
    {
        if (filterExists())
        {
           return m_filter.getAttributeGroups();
        }
        else if (isAttributeCachePopulated())
        {
           // Returns the map's live values view, not a copy; groups added later show up in it.
           return m_hmAttributeGroups.values();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * @return  Set set of all attr group IDs in the cache.
     *          Returns null if the cache is empty
     */
    public Set getAttributeGroupIds()
    {
        if (filterExists())
        {
           return m_filter.getAttributeGroupIds();
        }
        else if (isAttributeCachePopulated())
        {
           // Live key-set view of the map; removing from it removes groups from the cache.
           return m_hmAttributeGroups.keySet();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * 
     * @return String comma seperated String representing attr group ids
     * in the cache
     */
    public String getAttributeGroupIdsAsString()
    {
        if (filterExists())
        {
            // With a filter, the filter's own string is returned and this cache's string is left
            // as it is.
            return m_filter.getAttributeGroupIdsAsString();
        }
        else if (null == m_strAttributeGroupIds)
        {
            Set sAttributeGroupIds = getAttributeGroupIds();
            
            // For an empty cache the string stays null and null is returned.
            if (null != sAttributeGroupIds)
            {
	            m_strAttributeGroupIds = DelimitedStringTools.arrayListToDelim(
	                    sAttributeGroupIds, ",");
            }
        }
        return m_strAttributeGroupIds;    
    }
    
    /**
     * Returns a Set of spec ids.
     * This list restricts the spec search to specs associated with
     * the attribute groups in this cache
     * 
     * @return Set of spec ids
     */
    public Set getSpecIds()
    {
        if (filterExists())
        {
           return m_filter.getSpecIds();
        }
        else
        {
            // Never null; empty until a group with spec node ids is added.
            return m_sSpecIds;
        }
    }
    
    /**
     * Returns a Set of attr ids
     */
    public Set getAttributeIds()
    {
        if (filterExists())
        {
           return m_filter.getAttributeIds();
        }
        else if (areAttributesPopulated())
        {
           // Keys are node id strings, as filled in by populateStructures.
           return m_hmAttributeIdToAttrGroupIds.keySet();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns a comma seperated string of attr ids
     * @return attr id strings
     */
    public String getAttributeIdsAsString()
    {
        if (filterExists())
        {
            return m_filter.getAttributeIdsAsString();
        }
        else if (null == m_strAttributeIds && areAttributesPopulated())
        {
           // Built once and reused until an add clears it.
           m_strAttributeIds =  DelimitedStringTools.arrayListToDelim(
                getAttributeIds(), ",");
        }
            
        return m_strAttributeIds;
    }
    
    /**
     * Given an attr id, return all attribute group ids that the attr id
     * is associated with
     * @param iAttributeId
     * @return if an attr id is in the cache, return a Set of attr group ids
     * that it is associated with 
     */
    public Set getAttributeGroupIdSetForAttributeId(int iAttributeId)
    {    
        if (filterExists())
        {
            return m_filter.getAttributeGroupIdSetForAttributeId(iAttributeId);
        }
        else if (areAttributesPopulated())
        {
            // The cache's own set is returned; null for an id never seen.
            return (Set)m_hmAttributeIdToAttrGroupIds.
                        get("" + iAttributeId);
        }
        
        return null;
    }
    
    /**
     * @return  Set of all spec node ids of the attribute groups in the
     *          cache (or in the filter, if one exists)
     */
    public Set getSpecNodeIdSet()
    {
        if (filterExists())
        {
           return m_filter.getSpecNodeIdSet();         
        }

        if (m_hmAttrGroupSpecNodeIdCache == null)
        {
        	return new HashSet();
        }
        
        // A new set is built on each call, so callers may change it; ids shared by several groups
        // appear once.
        HashSet specNodeIdSet = new HashSet();
        
        for (Iterator i=m_hmAttrGroupSpecNodeIdCache.entrySet().iterator(); i.hasNext();)
        {
        	Map.Entry entry = (Map.Entry)i.next();
        	Set value = (Set)entry.getValue();
        	if (null != value)
        	{
        		specNodeIdSet.addAll(value);
        	}
        }
        
        return specNodeIdSet;
    }
    
    /**
     * @return  boolean indicating if a filter exists
     */
    private boolean filterExists()
    {
        return (null != m_filter);
    }
    
    /**
     * @return  boolean indicating if the cache has any attr groups
     */
    private boolean isAttributeCachePopulated()
    {
        return (null != m_hmAttributeGroups && m_hmAttributeGroups.size() > 0);
    }
    
    /**
     * @return  boolean indicating if attributes have been added to the cache
     */
    private boolean areAttributesPopulated()
    {
        return (null != m_hmAttributeIdToAttrGroupIds && 
                    m_hmAttributeGroups.size() > 0);
    }
}
