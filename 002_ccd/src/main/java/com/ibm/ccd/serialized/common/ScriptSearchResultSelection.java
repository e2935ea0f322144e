package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.ccd.serialized.parser.EntrySearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used by the search script to represent search result if it needs to be
 * stored as a Selection.
 * 
 * The class is similar to the regular SearchResultSelection,
 * but it implements a different way to set item locations
 * by setting them all at once in the end and not with every search hit.
 */
public class ScriptSearchResultSelection extends SearchResultSelection {

    /**
     *  Cache for EntrySearchResult objects
     *  that would be needed when saving the selection
     */
    Map searchResults= new HashMap();        

    public ScriptSearchResultSelection(AustinContext ctx,
    		                           ICatalog      ctg,
    		                           String        name) {
        super(ctx, ctg, null, name);
    }

    public void setItemLocationData( IItem        item,
                                     ICategoryTree ctr,
                                     Collection    locFullPaths,
                                     String        delimiter,
                                     boolean       rootIncluded,
                                     boolean       append ) {
        int[] locationsIds= convertLocationPathsToIds( ctr, locFullPaths, delimiter, rootIncluded );
        
        setItemLocationData(item, ctr.getId(), locationsIds, append);
    }
    
    public void setItemLocationData( IItem        item,
            ICategoryTree ctr, boolean append ) {

        // try to get ctr/loc info from the item
        // if no luck then return without storing anything
        EntrySearchResult itemEsr = item.getEntrySearchResult();
        if(null == itemEsr) return;
        
        int[] locIds= itemEsr.getLocsForCtr(ctr.getId());
        if(null != locIds && locIds.length > 0) {
            setItemLocationData(item, ctr.getId(), locIds, append);
        }
    }
    
    public void setItemLocationData( IItem        item,
            boolean append ) {

        // try to get ctr/loc info from the item
        // if no luck then return without storing anything
        EntrySearchResult itemEsr = item.getEntrySearchResult();
        if(null == itemEsr) return;
        
        EntrySearchResult esr= (EntrySearchResult) searchResults.get(item.getId()+"");
        if(null == esr) { 
            esr= new EntrySearchResult(itemEsr);
            searchResults.put(esr.getId()+"", esr);
        } else { // item already exists in search results
                 // meaning it had more then one location
        		 // TODO what if the item came from a different ctr?
            int[] itemCtrs= itemEsr.getCtrs();
            if(null != itemCtrs && itemCtrs.length > 0) {
                for(int i= 0; i < itemCtrs.length; i++) {
                    int[] locIds= itemEsr.getLocsForCtr(itemCtrs[i]);
                    if(null != locIds && locIds.length > 0) {
                        setItemLocationData(item, itemCtrs[i], locIds, append);
                    }
                }
            }
        }
    }
    
    /**
     * 
     * @param item
     * @param ctrId category tree id of the category the locations belong to
     * @param locationsIds ids of the item's locations in the category tree
     * @param append
     */
    private void setItemLocationData( IItem        item,
                                      int          ctrId,
                                      int[]        locationsIds,
                                      boolean      append ) {

        EntrySearchResult esr= (EntrySearchResult) searchResults.get(item.getId()+"");
        if(null == esr) { 
            esr= new EntrySearchResult(item.getId(), new int[] {ctrId}, new int[][] {locationsIds});
            searchResults.put(esr.getId()+"", esr);
        } else { // item already exists in search results
                 // meaning it had more then one location
            esr.setLocsForCtr(ctrId, locationsIds, append);
        }
    }    
    
    /**
     * Convert full paths to locationsIds.
     * 
     * The big problem is that full paths culd be with different depth.
     * 
     * @param ctr
     * @param locFullPaths
     * @param delimiter
     * @param rootIncluded flag which indicates if the full path of Custom Properties may be without root ctr name
     * @return
     */
    private int[] convertLocationPathsToIds( ICategoryTree ctr,
                                             Collection    locFullPaths,
                                             String        delimiter,
                                             boolean       rootIncluded ) {
        // TODO check if there are no duplicates for containers with different depths
        List pathList= new ArrayList(locFullPaths.size());
        String prefix= rootIncluded ? "" : ctr.getName() + "\uf8ff";
        for(Iterator iterator = locFullPaths.iterator(); iterator.hasNext();) {
            String fullPath= (String) iterator.next();
            fullPath= prefix + StringUtils.replaceString(fullPath, delimiter, "\uf8ff");
            pathList.add(fullPath);
        }
        
        String sGetCatIdQuery= new StringBuffer()
                .append("\n SELECT cfp_category_id \n   FROM tctg_cfp_cat_full_paths \n  WHERE ")
                .append(DelimitedStringTools
                        .fixInStatementMaxExpression("cfp_full_path in ", pathList, false, true))
                .append("\n    AND cfp_company_id = ")
                .append(m_ctx.getCompanyId())
                .append("\n    AND cfp_cat_tree_id = ")
                .append(ctr.getId())
                .append("\n    AND cfp_version_id <= ")
                .append(Const.MAX_VERSION)
                .append("\n    AND cfp_next_version_id >= ")
                .append(Const.MAX_VERSION).toString();
        Query query= new Query(m_ctx, sGetCatIdQuery, null);
        return (int[])query.execute(Int1DProcessor.inst());
    }

    
    /**
     * Changed toDB method as described in the class comment.
     * 
     * @see com.ibm.ccd.serialized.common.SearchResultSelection#toDB()
     */
    public void toDB() throws AustinException {
        EntrySearchResult[] searchData= (EntrySearchResult[]) searchResults.values().toArray(new EntrySearchResult[0]);
        m_resultIdSource= new ArraySearchResultIdSource(null, searchData);
        super.toDB();
    }
        
    /**
     * For the given search implementation just return the size of
     * the searchResults container.
     * 
     * @see com.ibm.ccd.content.interfaces.ISelection#size()
     */
    public int size() {
        return searchResults.size();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ccd.content.interfaces.ISelection#getIdSource()
     */
    public IIdSource getIdSource() {
        if(null == this.m_resultIdSource
                || this.m_resultIdSource.size() != this.searchResults.size()) {
            EntrySearchResult[] searchData= (EntrySearchResult[]) 
                	searchResults.values().toArray(new EntrySearchResult[0]);
            m_resultIdSource= new ArraySearchResultIdSource(null, searchData);
        }
        return m_resultIdSource;
    }
}
