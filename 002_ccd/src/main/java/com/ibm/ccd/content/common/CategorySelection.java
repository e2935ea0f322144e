/*
 * Represents the items mapped to one category of a category tree within a catalog, expressed as a
 * SQL query on the item-category map table. getSql builds that query, and size and getIdSource go
 * through an ItemIdSource built over this selection. If the current user lacks the item-view
 * action on the catalog's object group, the query is narrowed further by an item security
 * subquery. The selection is never stored: toDB and delete throw, setObjectGroupId ignores its
 * argument and getObjectGroupId returns -1.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.SelectFromWhere;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * This class is a category selection
 */


public class CategorySelection implements ISelection {

    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. " +
            "(C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with Acme Software.";

    private AustinContext m_ctx;
    private ICatalog      m_ctg;
    private String        m_name;
    /**
     * Both ids are concatenated into the WHERE clause of getSql as plain integers.
     */
    private int           m_catId;
    private int           m_ctrId;

/**
 * Constructor, to create a category selection under catalog and category
 *
 * @param  ctx AustinContext
 * @param  ctg ICatalog
 * @param  cat ICategory
 */
    public CategorySelection(AustinContext ctx, ICatalog ctg, ICategory cat) {
        // Takes the tree id from the category itself, so cat must not be null or a
        // NullPointerException is thrown before any field is set.
        this(ctx, ctg, cat.getCategoryTree().getId(), cat.getId());
    }

/**
 * Constructor.
 *
 * @param  ctx AustinContext
 * @param  ctg ICatalog
 * @param  categoryTreeId category tree Id
 * @param  categoryId category Id
 */
    public CategorySelection(AustinContext ctx, ICatalog ctg, int categoryTreeId, int categoryId) {
        // m_name is left null here; getName returns null until setName is called.
        m_ctx = ctx;
        m_ctg = ctg;
        m_ctrId = categoryTreeId;
        m_catId = categoryId;
    }

    // ISelection methods
    public IItemSet getItemSet(boolean readOnly) throws AustinException {
        throw new RuntimeException("not yet implemented");
    }

    public int size() {
        // Each call builds a new ItemIdSource over this selection, so the count comes from a fresh
        // source every time.
        return getIdSource().size();
    }

    public IIdSource getIdSource() {
        return new ItemIdSource(m_ctx, this);
    }

    public ISelection getSelection() {
        return this;
    }

    public String toSql() throws AustinException {
        return getSql().getQuery();
    }

    public SelectFromWhere getSql() {
        boolean restrictWithSelectionACGs = false;
        // The check runs against the catalog's object group for the current user and company; only
        // a denial switches on the extra item-level restriction.
        if (!m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(),
                m_ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items,
                this.getContainer().getObjectGroupId())) {
            restrictWithSelectionACGs = true;
        }

        // A map row counts only when the catalog version lies inside its version range; with
        // catalog version 5, a row with version 3 and next version 7 matches, but one with next
        // version 4 does not.
        return new SelectFromWhere("icm_item_id AS itm_id",
                                   "tctg_icm_item_category_map",
                                   "icm_company_id = " + m_ctx.getCompanyId() + "\n" +
                                   "   AND icm_catalog_id = " + m_ctg.getId() + "\n" +
                                   "   AND icm_cat_tree_id = " + m_ctrId      + "\n" +
                                   "   AND icm_category_id = " + m_catId      + "\n" +
                                   "   AND icm_version_id <= " + m_ctg.getVersionId() + "\n" +
                                   "   AND icm_next_version_id >= " + m_ctg.getVersionId()+
                                   // The second level of security uses item ObjectGroup IDs
                                   (restrictWithSelectionACGs ? "               AND icm_item_id in ( " +
                                   TrigoTreeView.getSecuritySubQueryForItems(m_ctx, m_ctg.getId(), m_ctrId, m_ctg.getVersionId()) + " ) " : ""));


    }

    public String getType() {
        throw new RuntimeException("not yet implemented");
    }

    public String getName() {
        return m_name;
    }

    public String getHiddenFlag() {
        throw new RuntimeException("not yet implemented");
    }

    public IContainer getContainer() {
        return m_ctg;
    }

    public void setName(String name) {
        m_name = name;
    }

    public int getId() {
        throw new RuntimeException("not yet implemented");
    }

    public void setId(int newId) {
        throw new RuntimeException("not yet implemented");
    }

    /**
     *  Set the Object group for this container
     */
    public void setObjectGroupId(int obgId) {
                // do nothing - do not store selection in DB
    }

    /**
     * Get the Object group for this container
     */
    public int getObjectGroupId() throws AustinException {
                // -1 stands for no object group, since a selection has no stored row.
                return -1;
    }

    public int delete(boolean checkReference) throws AustinException {
        // Both persistence calls throw an unchecked RuntimeException, so callers that catch only
        // AustinException will not handle it.
        throw new RuntimeException("Selection not stored in DB");
    }

    public void toDB() throws AustinException {
        throw new RuntimeException("Selection not stored in DB");
    }

}
