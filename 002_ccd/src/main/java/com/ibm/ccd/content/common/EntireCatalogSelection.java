/*
 * Represents all items of one catalog version as a selection that is never stored in the database.
 * The constructor builds a GenCtgSelSelection record, and the type, id, name, hidden flag and
 * object group getters read from that record. toSql produces the SQL that lists the item ids.
 * getItemSet and size both go through getIdSource, which wraps this selection in a new
 * ItemIdSource on each call. toDB and delete throw unchecked RuntimeExceptions, and setId and
 * setName ignore their input.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>Corresponds to a complete catalog</p>
 * <p>All the (visible) items of the target container that correspond to a
 * given version of that container are in the selection.</p>
 */
public class EntireCatalogSelection implements ISelection {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68."
            + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
            
    /**
     * Context, catalog and selection record are set once in the constructor and read by every
     * other method.
     */
    AustinContext m_ctx;
    ICatalog m_ctg;
    GenCtgSelSelection m_db_sel;
    
    
    public EntireCatalogSelection(AustinContext ctx, ICatalog ctg) throws AustinException {
        // The record carries the catalog's id, current version, primary category tree and object
        // group, a localized "entire catalog" name, and the ENTIRECATALOG and VISIBLESELECTION
        // type codes.
        GenCtgSelSelection sel = new GenCtgSelSelection(ctx.getCompanyId(),
                ctg.getId(), ctg.getVersionId(),
                ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATALOG, null),
                Checks.checkSelectionId(null), SelectionTypeEnum.ENTIRECATALOG_ENUM.db,
                ctg.getPrimaryCategoryTreeId(), SelectionTypeEnum.VISIBLESELECTION_ENUM.db, ctg.getObjectGroupId());        
        m_db_sel = sel;
        m_ctg = ctg;
        m_ctx = ctx;
    }

    // gets the SQL to build the list for the selection 
    // there is no db support for selection
    public String toSql() throws AustinException {

        // Lookup tables are never restricted; any other catalog is restricted when the current
        // user lacks Catalog__view_items on the catalog's object group.
        boolean restrictWithSelectionACGs;
        
        // restrict to the items the user may see unless the container is a lookup table
        // or the user may view all items
        
        if (((ICatalog)this.getContainer()).isLookupTable()) {
            restrictWithSelectionACGs = false;
        } else {
            restrictWithSelectionACGs = !m_ctx.getSecurityContext().
                                        hasAccessToObjectActionForUser(
                                                m_ctx.getSecurityContext().getUserId(), 
                                                m_ctx.getCompanyId(),
                                                ObjectActionInfo.Catalog__view_items, 
                                                this.getContainer().getObjectGroupId());                         
        }
        
        // An item row belongs to version V when ITM_VERSION_ID <= V <= ITM_NEXT_VERSION_ID; for V
        // = 5, a row spanning 3 to 7 is kept and a row spanning 3 to 4 is dropped. When
        // restricted, a security subquery for the catalog and the default category tree id is
        // ANDed on through itm_id.
        String inSql = 
        "\n SELECT ITM_ID " +
        "\n   FROM TCTG_ITM_ITEM " +
        "\n   WHERE ITM_COMPANY_ID = " + m_ctx.getCompanyId() +"\n" +
        "   AND ITM_CONTAINER_ID = " + m_ctg.getId() + "\n" +
        "   AND ITM_VERSION_ID <= " + m_ctg.getVersionId() + "\n" +
        "   AND ITM_NEXT_VERSION_ID >= " + m_ctg.getVersionId() + 
        (restrictWithSelectionACGs?"               AND itm_id in ( " + 
        TrigoTreeView.getSecuritySubQueryForItems(m_ctx, 
                m_ctg.getId(), 
                Checks.CATEGORY_TREE_ID_DEFAULT_VALUE, 
                m_ctg.getVersionId())
                + " ) ":"");
        
        return inSql;
         
    }
        
    /**
     * Each item set gets its own freshly built id source.
     */
    public IItemSet getItemSet(boolean readOnly) throws AustinException {
        return new ItemSet(m_ctx, m_ctg, getIdSource(), readOnly);
    }

    public String getType() {
        return m_db_sel.getSelectionType();
    }

    public int getId() {
        return m_db_sel.getSelectionId();
    }

    public String getName() {
        return m_db_sel.getSelectionName();
    }

    public String getHiddenFlag() {
        return m_db_sel.getHiddenFlag();
    }

    public IContainer getContainer() {
        return m_ctg;
    }

    public ISelection getSelection() {
        return this;
    }

    public void setId(int newId) {
        // default implementation is to do nothing
    }
    
    public void setName(String name)
    {
        // default implementation is do nothing
    }
    
    /**
     * Passing -1 leaves the record's object group unchanged.
     */
    public void setObjectGroupId(int obgId) {
    if (-1 != obgId) m_db_sel.setObjectGroupId(obgId);
    }
    
    public int getObjectGroupId() throws AustinException {
        return m_db_sel.getObjectGroupId();
    }
    
    /**
     * Throws an unchecked exception, so callers that only handle AustinException will not catch
     * it.
     */
    public void toDB() throws AustinException {
        throw new RuntimeException("Selection not stored in DB");
    }

    public int delete(boolean checkReference) throws AustinException {
        throw new RuntimeException("Selection not stored in DB");
    }

    /**
     * Builds a new ItemIdSource and returns its size; nothing is cached between calls.
     */
    public int size() {
        return getIdSource().size();
    }

    public IIdSource getIdSource() {
        return new ItemIdSource(m_ctx, this);
    }
}
