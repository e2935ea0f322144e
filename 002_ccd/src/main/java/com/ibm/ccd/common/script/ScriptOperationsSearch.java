package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroup;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroupTable;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.search.common.SearchAttrGroup;
import com.ibm.ccd.serialized.common.ScriptSearchResultSelection;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.ccd.serialized.parser.SearchQuery;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * This class provides helper methods for search operations in Austin scripts.
 * 
 *  
 */
public class ScriptOperationsSearch
{
	/**
	 * Returns the category trees in which a specific entry was found by the search
	 * @param item               IItem object or Entry object
	 * @param ctx                AustinContext
	 * @return map of the category trees of the entry's search result, or null if there are none
	 */
	public static Object getSearchResultCtrs(IItem item, AustinContext ctx)
	{
		EntrySearchResult esr = item.getEntrySearchResult();
		if (esr == null)
		{
			return null;
		}
		int[] ctrIds = esr.getCtrs();
		
		// A null and an empty tree list both give null, not an empty map.
		if (ctrIds==null || ctrIds.length==0)
		{
			return null;
		}
		
		ICategoryTree[] ctrs = new ICategoryTree[ctrIds.length];
		// Trees are looked up one id at a time, and the result keeps the order of ctrIds.
		for (int i=0; i<ctrIds.length; i++)
		{
			ctrs[i] = ctx.getCatalogMgr().getCategoryTreeById(ctrIds[i]);
		}
		
		return ScriptUtils.buildHashMapFromArray(ctrs);
	}
	
	
	/**
	 * Returns uncompressed  locationTree category paths
	 * @param  item               IItem object or Entry object
	 * @param  locationTree       ICategoryTree object to fetch the full paths
	 * @param  delimiter          delimeter for the location tree paths  
	 * @param  excludeRoot        boolean to exclude root in the full path
	 * @param  ctx                AustinContext
	 * @return map of the full category paths of the entry in the location tree, or null if there are none
	 */
    public static Object getSearchResultForCtr(IItem item, ICategoryTree locationTree, String delimiter,
            Boolean excludeRoot, AustinContext ctx)
    {
        EntrySearchResult esr = item.getEntrySearchResult();
        if(esr == null)
        {
            return null;
        }
        
        // A null excludeRoot is treated as false.
        boolean _excludeRoot = null==excludeRoot ? false : excludeRoot.booleanValue();
        
        //get array of loc ids for ctr
        int[] locIds = esr.getLocsForCtr(locationTree.getId());

        // No locations in this tree gives null rather than an empty map, so callers must test for
        // null.
        if(locIds == null || locIds.length == 0)
        {
            return null;
        }

        // Only ints are appended: the location ids, company id and tree id. The two version bounds
        // keep just the rows whose version range covers Const.MAX_VERSION.
        String sGetCatNameQuery = (new StringBuffer())
			.append("\n SELECT cfp_full_path ")
			.append("\n   FROM tctg_cfp_cat_full_paths ")
			.append("\n  WHERE ").append(
				DelimitedStringTools.fixInStatementMaxExpression("cfp_category_id in ", locIds, false))
			.append("\n    AND cfp_company_id = ").append(ctx.getCompanyId())
			.append("\n    AND cfp_cat_tree_id = ").append(locationTree.getId())
			.append("\n    AND cfp_version_id <= ").append(Const.MAX_VERSION)
			.append("\n    AND cfp_next_version_id >= ").append(Const.MAX_VERSION).toString();
        Query query = new Query(ctx, sGetCatNameQuery, null);
	    String[] catNames = (String[]) query.execute(String1DProcessor.inst());
	    
        // stored full paths are separated by \uf8ff; replace it with the requested delimiter
        String[] escapedCatNames = new String[catNames.length];
        for (int i=0; i<catNames.length; i++)
        {
        	String catName = catNames[i];
        	if (_excludeRoot)
        	{
        		int index = catName.indexOf("\uf8ff");
        		if (index != -1)
        		{
        			// The +1 skips exactly one character, which holds because the separator is a
        			// single char.
        			catName = catName.substring(index + 1);
        		}
        	}
        	escapedCatNames[i] = StringUtils.replaceString(catName, "\uf8ff", delimiter);
        }
        
        return ScriptUtils.buildHashMapFromArray(escapedCatNames);
    }

	/**
	 * Perform a search over a catalog.
	 * This method performs the search immediately and directly 
	 * (ie., it doesn't schedule it as a task).
	 * @param ctx AustinContext
	 * @param ctg ICatalog object to search on
	 * @param searchString the search string
	 * @return results of the query as an ItemSet
	 */
	public static IItemSet runSearch(AustinContext ctx, ICatalog ctg, String searchString)
	{
		// The search covers every entry of the catalog and runs before this method returns.
		IEntrySelection selection = new EntireCatalogEntrySelection(ctx, ctg);
		SearchQuery searchQuery = new SearchQuery(ctx, searchString, selection);
		ArraySearchResultIdSource resultIdSource = searchQuery.runJavaSearch();
			
 		return new ItemSet(ctx, ctg, resultIdSource, true);
	}
    
    /**
     * Perform a search over a catalog by scheduling a task.
     * 
     * @param ctx AustinContext
     * @param ctg ICatalog object to search on
     * @param searchString the search string
     * @param selectionName name to give to the selection created as a result of the task execution 
     * @return the task created for the search
     */
    public static Schedule runBackgroundSearch(AustinContext ctx, ICatalog ctg, String searchString, String selectionName)
    {
        IEntrySelection selection = new EntireCatalogEntrySelection(ctx, ctg);
        SearchQuery query = new SearchQuery(ctx, searchString, selection);
        // Nothing is searched here. The returned schedule fills the selection named selectionName
        // when it runs.
        return query.scheduleSearch(selectionName);
    }

	/**
	 * Creates a new search result selection on a catalog.
	 * @param ctx AustinContext
	 * @param ctg ICatalog object for the selection
	 * @param name of the new selection object
	 * @return ScriptSearchResultSelection the new selection
	 */
	public static Object newSearchSelection(AustinContext ctx, ICatalog ctg, String name)
	{
		return new ScriptSearchResultSelection(ctx, ctg, name);
	}

	/**
	 * Add data to a selection. This method allows data to be provided for the Item's
	 * location according to the specified location tree.
	 * @param ctx AustinContext
	 * @param selection   the selection object to add the location data to
	 * @param item          item object for wihc the location info is to be added
	 * @param locationTree the location tree according to which the location data is specified
	 * @param locFullPaths a map containing the location full path by location topic name (ie. Product, or Product/Tech etc)
	 * @param delimiter    delimeter to denote the location tree heirarchy in the map 
	 * @param rootIncluded true if root is included in map
	 * @param append    boolean to specify if new data is appended to existing data  
	 * @return empty
	 */
    public static Object setItemLocationData(AustinContext ctx, ScriptSearchResultSelection selection, IItem item,
            ICategoryTree locationTree, HashMap locFullPaths, String delimiter, Boolean rootIncluded, Boolean append)
    {
        // A null append means replace. rootIncluded has no such default and must be non-null.
        boolean _append = null==append ? false : append.booleanValue();
        
		selection.setItemLocationData(item, locationTree, ScriptUtils.buildArrayListFromHashMap(locFullPaths), delimiter, rootIncluded.booleanValue(), _append);
		return null;
    }

	/**
	 * Copy location data from a search to a selection. This method allows a
	 * specific category tree to be selected.
	 * @param ctx AustinContext
	 * @param selection   the selection object
	 * @param item          item object for wihc the location info is to be added
	 * @param locationTree the location tree according to which the location data is specified
	 * @param append    boolean to specify if new data is appended to existing data  
	 * @return empty
	 */
    public static Object copySearchItemLocationTreeData(AustinContext ctx, ScriptSearchResultSelection selection,
            IItem item, ICategoryTree locationTree, Boolean append)
    {
        // A null append means replace.
        boolean _append = null==append ? false : append.booleanValue();

		selection.setItemLocationData(item, locationTree, _append);
		return null;
    }

	/**
	 * Copy location data from a search to a selection. This method allows a
	 * a selection of all the Item's location information
	 * @param ctx AustinContext
	 * @param selection   the selection object
	 * @param item          item object for wihc the location info is to be added
	 * @param append    boolean to specify if new data is appended to existing data 
	 * @return empty
	 */
    public static Object copySearchItemData(AustinContext ctx, ScriptSearchResultSelection selection, IItem item, Boolean append)
    {
        // A null append means replace.
        boolean _append = null==append ? false : append.booleanValue();

		selection.setItemLocationData(item, _append);
		return null;
    }

    /**
     * Create a new search template with given name. 
	 * @param ctx AustinContext
     * @param name               String name to use for template
     * @param hmAttrGroups       HashMap containing attribute group names to use for the search 
     * @param container container object to use as search container
     * @param desc               String representing description of the template
     * @param colAreaName       the collaboration area name to use for step-path. Null if no collaboration Area name specified.
     * @param stepPath       the step path to use for the template. Null if a step path is note defined.
     * @return the SearchAttrGroup object
     */
	public static Object newSearchTemplate(AustinContext ctx, String name, HashMap hmAttrGroups, IContainer container, String desc, String colAreaName, String stepPath)
	{
        // The template group is saved first so that getId below returns its id. That id links the
        // specs, the inserted row and the SearchAttrGroup.
        AttrGroup templAttrGroup = new AttrGroup(ctx.getCompanyId(), name, 
                AttributeGroupTypeEnum.SEARCH_TEMPLATE_ENUM,
                (null != desc) ? desc : "Search template: " + name);
        templAttrGroup.save(ctx);

        // find which specs are in the attr groups provided by user
        AttrGroupDataGatherer attrGroupDataGatherer = new AttrGroupDataGatherer(ctx);
        ArrayList alAttrGroups = ScriptUtils.buildArrayListFromHashMap(hmAttrGroups);
        ArrayList alAttrGroupIds = new ArrayList(alAttrGroups.size());
        // Each name is turned into an id, in the same order as the list built from the map.
        for (int i=0; i<alAttrGroups.size(); i++)
        {
            String attrGroupName = (String)alAttrGroups.get(i);
            alAttrGroupIds.add(new Integer(attrGroupDataGatherer.getIdByName(attrGroupName)));
        }
        
        // The specs come back as a Set, so a spec shared by several chosen groups is added to the
        // template only once.
        Set specNodeIdSet = attrGroupDataGatherer.getSpecNodeIdSetForIds(alAttrGroupIds, Const.MAX_VERSION);
        ArrayList specNodeIdList = new ArrayList(specNodeIdSet);

        // add these specs to the default attr group for the template
        int groupId = templAttrGroup.getId();
        attrGroupDataGatherer.addAll(groupId, specNodeIdList);        
        
        // -1 stands for no container; iStepAtPathId below uses -1 the same way for no step path.
        int containerId = (null != container) ? container.getId() : -1;  
        int userId = ctx.getSecurityContext().getUserId(); 
        
        int iStepAtPathId = -1;
        // stepPath is only checked and used when colAreaName is given. A stepPath without an area
        // name is ignored.
        if (null != colAreaName)
        {
        	if (null == stepPath)
        	{
        		throw new AustinException("Step path is null. You need to supply a valid step path when supplying a collaboration area name: " + colAreaName);
        	}
        	// look up CA for name
        	ICollaborationArea colArea = ctx.getWorkflowMgr().getCollaborationAreaByName(colAreaName);
        	if (null == colArea)
        	{
        		throw new AustinException("Collaboration Area not found with this name: " + colAreaName);
        	}
        	// look up StepAtPath for the CA and path
	        IStepAtPath stepAtPath = new StepAtPath(ctx, stepPath, colArea.getWorkflow().getId());

	        iStepAtPathId = stepAtPath.getId();
        }
        
        // create new GenRssRsaSearchAttrGroup and insert into DB
        GenRssRsaSearchAttrGroup genRsa = new GenRssRsaSearchAttrGroup(groupId, ctx.getCompanyId(),  
                ctx.getSecurityContext().hasAccessToObjectActionForUser(userId, ctx.getCompanyId(), ObjectActionInfo.Admin__access) ? Checks.USER_ID_DEFAULT_VALUE : userId, 
        		containerId, iStepAtPathId, name);                                       
        // The row is inserted before the SearchAttrGroup is built and updated for the same
        // groupId.
        GenRssRsaSearchAttrGroupTable.insert(ctx, genRsa);

        // build the SearchAttrGroup with the description and update it
        SearchAttrGroup searchAttrGroup = new SearchAttrGroup(ctx, groupId, ctx.getCompanyId(),  
                ctx.getSecurityContext().hasAccessToObjectActionForUser(userId, ctx.getCompanyId(), ObjectActionInfo.Admin__access) ? Checks.USER_ID_DEFAULT_VALUE : userId, 
        		containerId, iStepAtPathId, name, (null != desc) ? desc : ("Search template: " + name));                
        searchAttrGroup.update(ctx);               
        
        return searchAttrGroup;
	}
    
	/**
	 * Get search template by name
	 * @param ctx AustinContext
	 * @param name the name of the search template
	 * @return SearchAttrGroup object corresponding to the name
	 */
	public static Object getSearchTemplateByName(AustinContext ctx, String name)
	{
		return SearchAttrGroup.getByName(ctx, name);
	}
    
	/**
	 * Get name of the search template
	 * @param attrGroup SearchAttrGroup object to get the name from
	 * @return String reperesenting name of the search template
	 */
	public static Object getSearchTemplateName(SearchAttrGroup attrGroup)
	{
		return attrGroup.getName();
	}
    
	/**
	 * Delete search template 
	 * @param ctx AustinContext
	 * @param attrGroup the SearchAttrGroup object to delete 
	 */
	public static Object deleteSearchTemplate(AustinContext ctx, SearchAttrGroup attrGroup)
	{
		// Deletion uses only the id of the given object.
		SearchAttrGroup.delete(ctx, attrGroup.getId());
		return null;
	}    
}
