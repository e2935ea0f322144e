package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.SelectFromWhere;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.common.EntireContainerSelection;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>Corresponds to a complete catalog</p>
 * <p>All the (visible) items of the target container that correspond to a
 * given version of that container are in the selection.</p>
 */
public class EntireCatalogEntrySelection extends EntireContainerSelection {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68."
            + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Builds an entire-catalog, visible-type record on the catalog's primary category tree. It is
     * kept in memory only.
     */
    public EntireCatalogEntrySelection(AustinContext ctx, ICatalog ctg) throws AustinException {     
        
        GenCtgSelSelection sel = new GenCtgSelSelection(ctx.getCompanyId(),
                ctg.getId(), ctg.getVersionId(),
                ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATALOG, null),
                Checks.checkSelectionId(null), SelectionTypeEnum.ENTIRECATALOG_ENUM.db,
                ctg.getPrimaryCategoryTreeId(), SelectionTypeEnum.VISIBLESELECTION_ENUM.db, ctg.getObjectGroupId());
        setDBObj(sel);
        setContainer(ctg);
        m_ctx = ctx;
    }
        
	
	// gets the SQL to build the list for the selection 
	// there is no db support for selection
	public String toSql(boolean getCount) throws AustinException {
		
		// restrict to the items the user may see unless the container is a lookup table
		// or the user may view all items
        boolean restrictWithSelectionACGs = false;
        // Lookup tables are never restricted. Other catalogs are restricted only when the user
        // lacks Catalog__view_items on the catalog's object group.
        if (!getContainer().isLookupTable() && 
        		!m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(), 
        				m_ctx.getCompanyId(),
        				ObjectActionInfo.Catalog__view_items, 
        				this.getContainer().getObjectGroupId()) ) {
            restrictWithSelectionACGs = true;
        }

		// Picks item rows whose version range holds the catalog version. For example, version 5
		// takes a row spanning 3..7 but not one spanning 6..9. With getCount set, the query is
		// wrapped in SELECT COUNT(1) FROM ( ... ).
		return   "" 
		+ (getCount? "\n SELECT COUNT(1) FROM ( ":"") + "\n"
		+ "SELECT ITM_ID " + "itm_id" + "\n"
		+ "   FROM TCTG_ITM_ITEM " + "\n"
		+ "   WHERE ITM_COMPANY_ID = " + m_ctx.getCompanyId() + "\n"
		+ "   AND ITM_CONTAINER_ID = " + getContainer().getId() + "\n"
		+ "   AND ITM_VERSION_ID <= " + getContainer().getVersionId() + "\n"
		+ "   AND ITM_NEXT_VERSION_ID >= " + getContainer().getVersionId()
        + (restrictWithSelectionACGs?("               AND itm_id in ( " + 
                TrigoTreeView.getSecuritySubQueryForItems(m_ctx, 
                        getContainer().getId(), 
                        Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, 
                        getContainer().getVersionId())
                        + " ) "):"")		
		+  (getCount? "\n ) ":""); // count of the entries   
	}
	
	/**
	 * No SelectFromWhere form is built here. Only toSql gives this selection's query.
	 */
	public SelectFromWhere toSqlQuery() throws AustinException {		
		return null;
	}	
		
	/**
	 * A new id source over this selection is built on every call.
	 */
	public IIdSource getIdSource() {
		return new ItemSelectionIdSource(m_ctx,this);
	}
}
