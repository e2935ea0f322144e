/*
 * Extends the generic search entry holder so it searches the items of a catalog, with one category
 * restriction sub-widget per category tree. Setting the container to a catalog builds these
 * sub-widgets. They then feed both the joined category expression and the criteria count. Setting
 * the search attribute group id forwards that id to the work list holder as its search template
 * id. The build methods produce item-specific search entries, work lists, saved selections and
 * base selections. The base selection is scoped to a workflow step when the work list holder is a
 * workflow one.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.content.common.EntireWorkflowStepItemSelection;
import com.ibm.ccd.content.common.ItemWorkEntryList;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.common.StaticItemSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.content.widgets.WorkflowWorkListHolder;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Contains operations for searching Items.
 */
public class SearchItemHolder extends SearchEntryHolder {
    public final static String  copyright                       = 
    "Licensed Material - Property of Acme , 5724-I68. " +
						     "(C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved. " + 
						     "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    private static Logger m_logger = Logger.getLogger(SearchItemHolder.class.getName());

    public final static IPropertyName PROPERTY_SEARCH_ATTR_GROUP_ID 
	= new PropertyName("searchAttrGroupId");

    public final static IWidgetName   WIDGET_WCATEGORYRESTRICTIONSHOLDER	
        = new WidgetName("wCategoryRestrictionsHolder", "CRH", 
        "search/CategoryRestrictionsHolder");

    /**
     * Filled only when the container property is set to a non-null catalog; the methods that loop
     * over it need that to have happened first.
     */
    protected ArrayList m_alCategoryRestrictionsHolders;



    public ArrayList getCategoryRestrictionsHolders() {
        return m_alCategoryRestrictionsHolders ;
    }

    /**
     * Joins the string form of every restriction holder with " && " and skips those that give an
     * empty string, so holders printing "A", "" and "B" yield "A && B".
     */
    protected String buildExprQueryForCategoryConstraints() {

        StringBuffer sbExprConstraints = new StringBuffer();
        for (int i=0; i<m_alCategoryRestrictionsHolders.size(); i++) {
            String sPred = ""+m_alCategoryRestrictionsHolders.get(i);
            if (!sPred.equals("")) {
                if (sbExprConstraints.length()>0)
                    sbExprConstraints.append(" && ");
                sbExprConstraints.append(sPred);
            }
        }
        return sbExprConstraints.toString();
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) 
	throws Exception {

	// The superclass runs first so the new value is already stored when getPropertyAsInt reads it
	// back below.
	super._setProperty(pn, oValue, f);

	if (pn.equals(PROPERTY_CONTAINER)) {
            ICatalog ctg = (ICatalog) oValue;
            if (ctg != null) {
                // A fresh list is made on every container change, so the list only holds holders
                // for the current catalog.
                m_alCategoryRestrictionsHolders = new ArrayList();
                RelationContainer[] aRelationContainers = ctg.getRelationContainers() ;
                // The sets hold the hierarchy objects themselves, so a tree shared by several
                // relation containers gets one holder, and removeAll relies on their equality.
                HashSet hsLocationTreeIds = new HashSet() ;
                for (int i=0; i<aRelationContainers.length; i++) {
                    hsLocationTreeIds.add(aRelationContainers[i].getHierarchy());
                }
        
                ArrayList alCategoryTrees = ctg.getCategoryTreeList() ;
                HashSet hsCategoryTreeIds = new HashSet() ;
                for (int i=0; i<alCategoryTrees.size(); i++) {
                    hsCategoryTreeIds.add(alCategoryTrees.get(i));
                }
                // trees used as location hierarchies get their own restriction holders below
                hsCategoryTreeIds.removeAll(hsLocationTreeIds);
                
                Iterator it ;

                it = hsCategoryTreeIds.iterator() ;
                while (it.hasNext()) {
                    ICategoryTree ctr = (ICategoryTree)it.next();
                    // The sub-widget name adds the tree id to the base holder name, giving each
                    // tree a distinct name.
                    IWidget wCategoryRestrictionsHolder = addSubWidget(new WidgetName(WIDGET_WCATEGORYRESTRICTIONSHOLDER, 
						              "" + ctr.getId()), new CategoryRestrictionsHolder(ctr)) ;
                    m_alCategoryRestrictionsHolders.add(wCategoryRestrictionsHolder);
                }

                it = hsLocationTreeIds.iterator() ;
                while (it.hasNext()) {
                    ICategoryTree ctr = (ICategoryTree)it.next();
                    // The extra true argument marks the holder as belonging to a relation
                    // hierarchy rather than a plain category tree.
                    IWidget wCategoryRestrictionsHolder = addSubWidget(new WidgetName(WIDGET_WCATEGORYRESTRICTIONSHOLDER, 
						              "" + ctr.getId()), new CategoryRestrictionsHolder(ctr, true)) ;
                    m_alCategoryRestrictionsHolders.add(wCategoryRestrictionsHolder);
                }
            }
	}
	
	if (pn.equals(PROPERTY_SEARCH_ATTR_GROUP_ID)) {
	    int iAttrGroupId = getPropertyAsInt(PROPERTY_SEARCH_ATTR_GROUP_ID);
	    // Sent with FORCE, and only for this property; other properties do not touch the work list
	    // holder here.
	    m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_SEARCHTEMPLATEID,iAttrGroupId, IWidget.FORCE);
	}
    }

    /**
     * Adds the included criteria to the category holders that restrict anything; for example two
     * included criteria and three holders, one of them not all-selected, give 3.
     */
    public int countCriteria() {
        int          cCriteria = 0;
        
        Iterator it = m_hsCriteria.iterator();
        while (it.hasNext()) {
            AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria)it.next();
            if (criteria.isIncluded())
            	cCriteria++;
        }
        
        for (int i=0; i<m_alCategoryRestrictionsHolders.size(); i++) {
            // The cast assumes addSubWidget returned the CategoryRestrictionsHolder passed to it,
            // which is what the list was filled with.
            CategoryRestrictionsHolder catRestrictionHolder = (CategoryRestrictionsHolder)m_alCategoryRestrictionsHolders.get(i);
            if (!catRestrictionHolder.areAllCategoriesSelected())
                cCriteria++ ;
        }
        return cCriteria;
    }


    protected IEntry buildSearchEntry() throws AustinException {
        return ((ICatalog)getContainer()).newItem();
    }
    
    protected IWorkEntryList buildWorkList() {
        return new ItemWorkEntryList(m_ctx, getContainer());
    }
    
    protected IWorkEntryList buildWorkList(IEntryIdSource idSource)
        throws AustinException
    {
        return new ItemWorkEntryList(m_ctx, getContainer(), idSource);
    }
    
    /**
     * Builds a named static selection for the catalog and copies into it the entry ids the given
     * work list currently holds.
     */
    protected IEntrySelection buildSelectionToSave(IWorkEntryList workList, String name)
        throws AustinException
    {
        IEntrySelection selectionToSave = 
        new StaticItemSelection(m_ctx, (ICatalog)getContainer(), name);
        ((StaticItemSelection)selectionToSave).addItemIds(workList.getEntryIds());
        return selectionToSave;
    }
    
    /**
     * A workflow work list holder narrows the base to its collaboration area step; any other
     * holder searches the whole catalog.
     */
    protected IEntrySelection buildBaseSelection() throws AustinException {
	WorkListHolder wWorkListHolder = getWorkListHolder();
        if (wWorkListHolder instanceof WorkflowWorkListHolder) {
            return new EntireWorkflowStepItemSelection(m_ctx, ((WorkflowWorkListHolder)wWorkListHolder).getCollaborationArea(),((WorkflowWorkListHolder)wWorkListHolder).getWorkflowStep()) ;
        }
        return new EntireCatalogEntrySelection(m_ctx, (ICatalog)getContainer());
    }
}
