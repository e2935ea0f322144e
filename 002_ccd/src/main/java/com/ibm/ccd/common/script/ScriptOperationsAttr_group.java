/*
 * Static script operations that create, look up, change and delete attribute groups; each takes
 * the script's context map, which none of them reads, and most also take an AustinContext.
 * Attribute paths are resolved in three steps: take the root name of the path as the spec name,
 * fetch that spec for the context's company, then fetch the node at the full path. The resulting
 * spec and node ids are what AttrGroupDataGatherer stores, through a fresh gatherer on each call.
 * Name, description and locale changes go through the group object and are persisted by its save.
 * Operations with no result return null.
 */
package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ScriptOperationsAttr_group
{
    private static Logger logger = Logger.getLogger(ScriptOperationsAttr_group.class.getName());
    
    /**
     * The type argument is not read, so every new group gets the general type. A null description
     * becomes an empty string, and the group is saved before it is returned.
     */
    public static Object newAttrGroup(HashMap hmContext, String name, String type, String desc, AustinContext ctx)
    {
    	// type is ignored for now
    	AttributeGroupTypeEnum agTypeEnum = AttributeGroupTypeEnum.GENERAL_ENUM;
    	
    	if (desc ==null)
    		desc = "";
    	
    	AttrGroup attrGroup = new AttrGroup(ctx.getCompanyId(), name, agTypeEnum, desc);
    	attrGroup.save(ctx);

    	return attrGroup;
    }
    
    
    
    public static Object getAttrGroupByName(HashMap hmContext, String name, AustinContext ctx)
    {
    	return new AttrGroupDataGatherer(ctx).getByName(name);
    }
    
    
    public static Object getAttrGroupName(HashMap hmContext, IAttrGroup attrGroup)
    {
        return attrGroup.getName();
    }
    
    public static Object getAttrGroupType(HashMap hmContext, IAttrGroup attrGroup)
    {
        // Returns the db field of the type enum, not the enum value itself.
        return attrGroup.getType().db;
    }
    
    /**
     * Grouping nodes are registered as dynamic grouping nodes by spec and node id; any other node
     * is added as a SpecNodeId. A path that does not resolve to a spec and node is silently
     * ignored unless throwError is TRUE.
     */
    public static Object addAttributeToAttrGroup(HashMap hmContext, IAttrGroup attrGroup, String attributePath, Boolean throwError, AustinContext ctx)
    {
    	// use attrPath to extract the specName
        String specName = StringUtils.getRootNameFromPath(attributePath, "/");
        // When no root name can be taken from the path, the whole path is tried as the spec name.
        if (StringUtils.isEmpty(specName))
        	specName = attributePath;

        ISpec spc = ctx.getCatalogMgr().getSpecByName(specName, ctx.getCompanyId());
        boolean bValidPath = false;
        if (spc != null)
        {
        	INode nod = spc.getINode(attributePath);
        	if (null != nod)
        	{
                bValidPath = true;
        		
        		int specId = spc.getId();
        		int nodeId = nod.getId();
        		
        		SpecNodeId specNodeId = new SpecNodeId(specId, nodeId);
        		
        	
        		if ( nod.isGrouping() )
        		{
        			new AttrGroupDataGatherer(ctx).addDynamicGroupingNode(attrGroup.getId(), specId, nodeId, true);
        		}
        		else
        		{
        			new AttrGroupDataGatherer(ctx).add(attrGroup.getId(), specNodeId, true);
        		}
        	}
        }
        
        // The null check comes first because unboxing a null Boolean would throw; a null
        // throwError therefore counts as false.
        if (null != throwError && throwError && !bValidPath)
           throw new AustinException("Invalid path: " + attributePath);
        
        // TODO: how do we invalidate cache here?
        
        return null;
    }
    
    /**
     * Unlike the add operation, removal always throws on an unresolved path and has no separate
     * branch for grouping nodes.
     */
    public static Object removeAttributeFromAttrGroup(HashMap hmContext, IAttrGroup attrGroup, String attributePath, AustinContext ctx)
    {
    	// use attrPath to extract the specName
        String specName = StringUtils.getRootNameFromPath(attributePath, "/");
        if (StringUtils.isEmpty(specName))
        	specName = attributePath;
        
        ISpec spc = ctx.getCatalogMgr().getSpecByName(specName, ctx.getCompanyId());
        boolean bValidPath = false;
        if (spc != null)
        {
        	INode nod = spc.getINode(attributePath);
        	if (null != nod)
        	{
        		int specId = spc.getId();
        		int nodeId = nod.getId();
        		
        		SpecNodeId specNodeId = new SpecNodeId(specId, nodeId);
        		new AttrGroupDataGatherer(ctx).remove(attrGroup.getId(), specNodeId, true);
                bValidPath = true;
        	}
        }

        if (!bValidPath)
            throw new AustinException("Invalid path: " + attributePath);

        // TODO: how do we invalidate cache here?
		
        return null;
    }    
    
    
    
    /**
     * Reads the group's spec-node ids at Const.MAX_VERSION and returns their node paths in a map
     * keyed "0", "1", and so on, in the set's iteration order.
     */
    public static Object getAllAttributePathsFromAttrGroup(HashMap hmContext, IAttrGroup attrGroup, AustinContext ctx)
    {
    	Set attrPathSet = new AttrGroupDataGatherer(ctx).getSpecNodeIdSet(attrGroup.getId(), Const.MAX_VERSION);
    	HashMap hmAttrPaths = new HashMap(attrPathSet.size());
    	
    	int count = 0;
    	Iterator it = attrPathSet.iterator();
    	while (it.hasNext())
    	{
    		SpecNodeId specNodeId = (SpecNodeId) it.next();
    		ISpec spc = ctx.getCatalogMgr().getSpecById(specNodeId.getSpecId());
    		if (spc != null)
    		{
    			INode nod = spc.getINode(specNodeId.getNodeId());
    			if (null != nod)
    			{
    				// The counter advances only for resolved nodes, so the keys stay contiguous:
    				// three ids whose middle spec no longer exists give keys "0" and "1".
    				hmAttrPaths.put(count + "", nod.getPath());
    				count++;
    			}
    		}
    	}
    	
//		 DO NOT PERFORM a sort here, because the caller wants it to be sorted one way in some usages, and another way in other usages 
    	
        return hmAttrPaths;        
    }
    
    /**
     * The condition unboxes bDynamic, so a null argument throws NullPointerException.
     */
    public static Object addSpecToAttrGroup(HashMap hmContext, IAttrGroup attrGroup, ISpec spec, Boolean bDynamic, AustinContext ctx)
    {
    	if ( !bDynamic )
    	{
    		boolean cleanCache = false;    		
    		// get all the nodes for this spec
    		ArrayList alNodes = spec.getNodeList();
    		
    		for ( int i=0; i < alNodes.size(); i++ )
    		{
    			INode nod = (INode) alNodes.get(i);
    			
    			// Each node of the spec is added one at a time with the cache bypassed, so the
    			// group's cache is cleaned once after the loop.
    			new AttrGroupDataGatherer(ctx).add(attrGroup.getId(), new SpecNodeId(spec.getId(), nod.getId()), false/*useCache*/);
    			// The flag only becomes true if the spec has at least one node; with an empty node
    			// list the cache is left alone.
    			cleanCache = true;
    		}
    		
    		// time to invalidate the cache
    		if (cleanCache)
    			ctx.getCtgViewMgr().cleanCacheForAttrGroup(attrGroup.getId());
    	}
    	else
    	{
    		// is Dynamic
    		new AttrGroupDataGatherer(ctx).addDynamicSpec(attrGroup.getId(), spec.getId(), true/*useCache*/);    		
    	}
    	
    	return null;
    }
    
    /**
     * Calls only removeDynamicSpec, the counterpart of the dynamic branch of addSpecToAttrGroup.
     */
    public static Object removeSpecFromAttrGroup(HashMap hmContext, IAttrGroup attrGroup, ISpec spec, AustinContext ctx)
    {
    	new AttrGroupDataGatherer(ctx).removeDynamicSpec(attrGroup.getId(), spec.getId());
    	
    	return null;
    }
    
    /**
     * Takes the spec id from the node itself, so no path is resolved here.
     */
    public static Object addLocalizedNodeToAttrGroup(HashMap hmContext, IAttrGroup attrGroup, INode node, AustinContext ctx)
    {
    	new AttrGroupDataGatherer(ctx).addDynamicGroupingNode(attrGroup.getId(), node.getSpec().getId(), node.getId(), true);
    	
    	return null;
    }

    
    public static Object deleteAttrGroup(HashMap hmContext, IAttrGroup attrGroup, AustinContext ctx)
    {
    	new AttrGroupDataGatherer(ctx).delete(attrGroup.getId());    	
    	return null;
    }
    

    /**
     * Resolves the path as the add operation does, looks up the ids of every group holding that
     * spec node, bulk-loads those groups and returns them as a map built from the set. An
     * unresolved path throws.
     */
    public static Object getAllAttrGroupsForAttribute(HashMap hmContext, String attrPath, AustinContext ctx)
    {
    	// use attrPath to extract the specName
        String specName = StringUtils.getRootNameFromPath(attrPath, "/");
        if (StringUtils.isEmpty(specName))
        	specName = attrPath;
        
        ISpec spc = ctx.getCatalogMgr().getSpecByName(specName, ctx.getCompanyId());
        boolean bValidPath = false;
        if (spc != null)
        {
        	INode nod = spc.getINode(attrPath);
        	if (null != nod)
        	{
        		int specId = spc.getId();
        		int nodeId = nod.getId();
        		
        		int[] attrGroupIds = new AttrGroupDataGatherer(ctx).getAttributeGroupIdsForSpecNode(specId, nodeId);
        		
        		// get all the attribute groups from the db based on the attribute group IDs
        		Set attrGroupObjects = new AttrGroupDataGatherer(ctx).bulkGetByIds(attrGroupIds);
        		
        		return ScriptUtils.buildHashMapFromSet(attrGroupObjects);
        	}
        }
        
        if (!bValidPath)
            throw new AustinException("Invalid path: " + attrPath);
        
        return null;
    }
    
    
    
    /**
     * The comma-separated string is parsed into a set of locales, which are added to the group
     * before it is saved; removeLocalesFromAttrGroup mirrors this.
     */
    public static Object addLocalesToAttrGroup(HashMap hmContext, IAttrGroup attrGroup, String localesCSVString, AustinContext ctx)
    {
    	Set locales = LocaleUtils.getLocalesFromCSVLocaleString(localesCSVString);
    	
    	attrGroup.addLocales(ctx, locales);
    	attrGroup.save(ctx);
    	
    	return null;
    }
    
    
    
    public static Object removeLocalesFromAttrGroup(HashMap hmContext, IAttrGroup attrGroup, String localesCSVString, AustinContext ctx)
    {
    	Set locales = LocaleUtils.getLocalesFromCSVLocaleString(localesCSVString);
    	
    	attrGroup.removeLocales(ctx, locales);
    	attrGroup.save(ctx);
    	
    	return null;
    }
    
}
