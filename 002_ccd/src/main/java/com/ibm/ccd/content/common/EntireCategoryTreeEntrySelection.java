/*
 * Represents every category in one version of a category tree as a selection, with the record and
 * container kept in the EntireContainerSelection superclass. The constructor passes the tree id
 * both as the container id and as the category tree id of the record. toSql lists CAT_ID values
 * for that version, optionally wrapped in a count, and getIdSource hands the selection to a
 * CategorySelectionIdSource. toSqlQuery returns null.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.SelectFromWhere;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.common.EntireContainerSelection;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>Corresponds to a complete category tree</p>
 * <p>All the (visible) items of the target container that correspond to a
 * given version of that container are in the selection.</p>
 */
public class EntireCategoryTreeEntrySelection extends EntireContainerSelection {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68."
            + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    
    public EntireCategoryTreeEntrySelection(AustinContext ctx,
            ICategoryTree ctr) throws AustinException {
        
        GenCtgSelSelection sel = new GenCtgSelSelection(ctx.getCompanyId(),
                ctr.getId(), ctr.getVersionId(),
                ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATEGORY_TREE, null),
                Checks.checkSelectionId(null), SelectionTypeEnum.ENTIRECATEGORYTREE_ENUM.db,
                ctr.getId(), SelectionTypeEnum.VISIBLESELECTION_ENUM.db,ctr.getObjectGroupId());
        setDBObj(sel);
        setContainer(ctr);
        m_ctx = ctx;
    }
    
    // gets the SQL to build the list for the selection 
    // there is no db support for selection
    public String toSql(boolean getCount) throws AustinException {
          
        // restrict to the categories the user may see unless the user may view all nodes
        boolean restrictWithSelectionACGs = false;
        
        // Here the restriction depends only on the Hierarchy__view_hierarchy_nodes permission for
        // the tree's object group; there is no lookup-table exemption.
        if( !m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                m_ctx.getSecurityContext().getUserId(), 
                m_ctx.getCompanyId(),
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes, 
                this.getContainer().getObjectGroupId()) ) {
            restrictWithSelectionACGs = true;
        }
        
		// With getCount true the category query is wrapped as SELECT COUNT(1) FROM ( ... ). A
		// category row belongs to version V when CAT_VERSION_ID <= V <= CAT_NEXT_VERSION_ID, so
		// for V = 2 a row spanning 1 to 2 is kept.
		return   "\n" 
		+ (getCount? "\n SELECT COUNT(1) FROM ( ":"") + "\n"		
		+ "SELECT CAT_ID " + "\n"
		+ "   FROM TCTG_CAT_CATEGORY " + "\n"
		+ "   WHERE CAT_COMPANY_ID = " + m_ctx.getCompanyId() + "\n"
		+ "   AND CAT_CONTAINER_ID = " + getContainer().getId() + "\n"
		+ "   AND CAT_VERSION_ID <= " + getContainer().getVersionId() + "\n"
		+ "   AND CAT_NEXT_VERSION_ID >= " + getContainer().getVersionId()
		+ (restrictWithSelectionACGs? ("               AND cat_id in ( " +
		        TrigoTreeView.getSecuritySubQueryForCategories(
               m_ctx, 
               Checks.CATALOG_ID_DEFAULT_VALUE, 
               this.getContainer().getId(), 
               this.getId(), 
               this.getContainer().getVersionId(),
               false)
                 + " ) "):"")
        + "\n" + (getCount? "\n ) ":"");	// count of the entries
    }
	
	/**
	 * No SelectFromWhere form is built; the SQL comes only from toSql.
	 */
	public SelectFromWhere toSqlQuery() throws AustinException {
		return null;      
	}
	
	public IIdSource getIdSource() {
		return new CategorySelectionIdSource(m_ctx, this);
	}
 }
