/*
 * Base for selections that hold explicit item ids and category ids within a category tree. The add
 * methods keep each id list free of duplicates by checking containment before adding. The remove
 * methods delete one occurrence by its index. Subclasses supply the entry set, and delete removes
 * this selection's rows from four tables and returns the summed count.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgScaSelectedCategoryTable;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenCtgSitSelectedItemTable;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IEntrySet;

public abstract class StaticEntrySelection extends AbstractEntrySelection {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Free of duplicates only while it is filled through addItemId or addItemIds; because the
     * field is public, direct changes skip that check.
     */
    public MultiTypeList m_item_ids = new MultiTypeList();

    public MultiTypeList m_category_ids = new MultiTypeList();
    
    public ICategoryTree m_ctr;

    public void unselectEntries(){
	// Removal works on clones because removeItemIds walks its argument by index while removeItemId
	// shrinks the live list. Walking the live list would skip every other id, since each removal
	// shifts the next id into the slot just read.
	removeItemIds((MultiTypeList)m_item_ids.clone());
	removeCategoryIds((MultiTypeList)m_category_ids.clone());
    }
    
    public void addItemId(int item_id){
	// This is a linear containment check, so adding 4 twice leaves a single 4.
	if (!m_item_ids.containsInt(item_id))
	    m_item_ids.addInt(item_id);
    }
    
    public void addItemIds(MultiTypeList item_ids){
	for(int i = 0 ; i < item_ids.size() ; i++)
	    addItemId(item_ids.getInt(i));
    }
    
    public void addCategoryId(int category_id){
	if (!m_category_ids.containsInt(category_id))
	    m_category_ids.addInt(category_id);
    }
    
    public void addCategoryIds(MultiTypeList category_ids){
	for(int i = 0 ; i < category_ids.size() ; i++)
	    addCategoryId(category_ids.getInt(i));
    }
    
    public void removeCategoryId(int category_id){
	int location = -1;
	// indexOfInt gives a negative value when the id is absent, so removing a missing id changes
	// nothing.
	if((location = m_category_ids.indexOfInt(category_id)) >= 0)
	    m_category_ids.removeInt(location);	    
    }
    
    public void removeCategoryIds(MultiTypeList category_ids){
	for(int i = 0 ; i < category_ids.size() ; i++)
	    removeCategoryId(category_ids.getInt(i));
    }
    
    public void removeItemId(int item_id){
	int location = -1;
	if((location = m_item_ids.indexOfInt(item_id)) >= 0)
	    m_item_ids.removeInt(location);	    
    }
    
    public void removeItemIds(MultiTypeList item_ids){
	for(int i = 0 ; i < item_ids.size() ; i++)
	    removeItemId(item_ids.getInt(i));
    }

    public MultiTypeList getCategoryIds() {
        return m_category_ids;
    }
    
    public MultiTypeList getItemIds() {
        return m_item_ids;
    }
    
    /**
     * setCategoryTree must have been called first, since m_ctr starts as null.
     */
    public int getCatTreeId() throws AustinException{
	return m_ctr.getId();
    }
    
    abstract public IEntrySet getEntrytSet(boolean onlyVisible) throws AustinException;

    public ICategoryTree getCategoryTree() throws AustinException{
	return m_ctr;
    }
    
    public void setCategoryTree(ICategoryTree ctr){
	m_ctr = ctr;
    }
    
    protected int delete() throws AustinException {
	int resUpd = 0;
	
	// Deletes, by company and this selection's id, the selection row, its selected items, its
	// selected categories and the syndications tied to it. The result is the total number of rows
	// affected across all four tables.
	resUpd += GenCtgSelSelectionTable.delById(m_ctx, m_ctx.getCompanyId(), getId());
	resUpd += GenCtgSitSelectedItemTable.delBySelection(m_ctx, m_ctx.getCompanyId(), getId());
	resUpd += GenCtgScaSelectedCategoryTable.delBySelection(m_ctx, m_ctx.getCompanyId(), getId());
	resUpd += GenCtgSynSyndicationTable.delBySelectionId(m_ctx, m_ctx.getCompanyId(), getId());
	
	return resUpd;
    }
}
