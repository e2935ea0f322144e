/*
 * Searches a catalog's items for a lookup and keeps no work list. runSearch runs the expression
 * query straight against the whole catalog and stores the matching id source as a property.
 * Setting the container does not go to the superclass; it installs a reusable dummy search entry
 * instead. Saving a selection is not supported.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.ccd.serialized.parser.SearchQuery;

/**
 * Contains operations for searching Items.
 */
public class SearchLkpItemHolder extends SearchEntryHolder {
    public final static String  copyright                       = 
   		"Licensed Material - Property of Acme , 5724-I68. " +
				"(C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved. " + 
				"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    private static Logger m_logger = Logger.getLogger(SearchLkpItemHolder.class.getName());

    /**
     * Holds the ArraySearchResultIdSource from the last search that matched at least one entry.
     */
    public final static IPropertyName PROPERTY_RESULTS_IDSOURCE   = new PropertyName("searchIDSource");

    /**
     * Returns the match count, or 0 with no search at all when there is no container or no
     * criteria.
     */
    public int runSearch() {
        if (null==getContainer() || m_hsCriteria.size()==0)
            return 0;

        // The search always covers the entire catalog, with no workflow or work-list scoping.
        IEntrySelection selection = new EntireCatalogEntrySelection(m_ctx, (ICatalog)getContainer());

        String sExprQuery = buildExprQueryForAllConstraints();
        Debug.print("SearchLkpItemHolder::runSearch sExprQuery", sExprQuery);
    
        m_query = new SearchQuery(m_ctx, sExprQuery, selection);
        ArraySearchResultIdSource resultIdSource = m_query.runJavaSearch();
        int iMatches = resultIdSource.size();
        // With zero matches the result property is left as it was, so callers must go by the
        // returned count.
        if (iMatches>0) {
            setProperty(PROPERTY_RESULTS_IDSOURCE, resultIdSource);
            Debug.print("resultIdSource", resultIdSource);
        }

        return iMatches;
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) 
	throws Exception {
	// Container changes are handled only here and never reach the superclass; all other properties
	// go to it.
	if (pn.equals(PROPERTY_CONTAINER)) {
            updateSearchEntry();
	} else {
	    super._setProperty(pn,oValue,f);
	}
    }


    protected IEntry buildSearchEntry() throws AustinException {
        return ((ICatalog)getContainer()).newItem();
    }
    
    protected IWorkEntryList buildWorkList() {
        return null;
    }
    
    protected IWorkEntryList buildWorkList(IEntryIdSource idSource)
        throws AustinException {
        return null;
    }
    
    protected IEntrySelection buildSelectionToSave(IWorkEntryList workList, String name)
        throws AustinException {
        throw new RuntimeException("Not implemented.");
    }
    
    protected IEntrySelection buildBaseSelection() throws AustinException {
        return new EntireCatalogEntrySelection(m_ctx, (ICatalog)getContainer());
    }
 
    /**
     * The dummy entry is built once from the container current at that time, with every attribute
     * enabled, and reused on later container changes.
     */
    private void updateSearchEntry() throws AustinException {
        if (null==m_dummySearchEntry) {
            m_dummySearchEntry = buildSearchEntry();
            m_dummySearchEntry.setEnabledForAllAttributes(true);
        }
        getWorkEntry().setEntry(m_dummySearchEntry);
        // Forced so the entry property is set and propagated even if the same entry object was
        // already there.
        setProperty(WorkEntryHolder.PROPERTY_ENTRY, m_dummySearchEntry, IWidget.FORCE);
    }
}
