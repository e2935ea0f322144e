/*
 * Builds SQL that selects the ids of items mapped to one category of one category tree in a
 * catalog, keeping only mapping rows whose version range covers the catalog's current version. The
 * constructor stores the context, uses the catalog as the container and attaches a static, visible
 * selection record, and toSql then reads the stored tree and category ids. getIdSource wraps the
 * selection in an ItemSelectionIdSource, and getEntrytSet builds an ItemSet over that id source,
 * so both rely on the ids set at construction.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.SelectFromWhere;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.common.StaticEntrySelection;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

public class ItemsInCategorySelection extends StaticEntrySelection {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private int _catId;
	private int _ctrId;

	private static Logger logger = Logger.getLogger(SQLConstJava.class.getName());
	/**
	 * Public and mutable; getTopWithClause returns whatever it holds, which is a newline and a
	 * space by default.
	 */
	public String _topWithClause = "\n ";

	public ItemsInCategorySelection(AustinContext ctx, ICatalog m_catalog, ICategory category) throws AustinException {
		// Tree and category ids come from the given category, and the selection name is empty.
		this(ctx, m_catalog, category.getCategoryTree().getId(), category.getId(), "");
	}
	
	public ItemsInCategorySelection(AustinContext ctx, ICatalog catalog, int categoryTreeId, int categoryId, String name) throws AustinException {
		super();
		m_ctx = ctx;
		m_container = catalog;
		// The record gets the default selection id, and the catalog's id is passed both as its
		// container id and again as a later argument.
		setDBObj(new GenCtgSelSelection(m_ctx.getCompanyId(), this.getContainer().getId(), this
            		.getContainer().getVersionId(), name, com.ibm.ccd.common.util.Checks.SELECTION_ID_DEFAULT_VALUE, SelectionTypeEnum.STATICSELECTION_ENUM.db, this.getContainer().getId(),
            		SelectionTypeEnum.VISIBLESELECTION_ENUM.db, catalog.getObjectGroupId()));
		_ctrId = categoryTreeId;
		_catId = categoryId;
	}
	
	public ICatalog getCatalog() {
		return (ICatalog) getContainer();
	}
	
	public int[] getItemList() throws AustinException {
		// this method will not return a list of item ids
		throw new RuntimeException("not yet implemented");
	}

	public ITrigoObjectSet getTrigoObjectSet() throws AustinException {
		throw new RuntimeException("Not Imeplemented.");
	}

	public IIdSource getIdSource() {
		return new ItemSelectionIdSource(m_ctx, this);
	}
	
	public String getTopWithClause() throws AustinException {
		return _topWithClause;
	}

	public String toSql(boolean getCount) throws AustinException {
		SelectFromWhere sfw;
		boolean restrictWithSelectionACGs=false;
		// The security subquery is appended only when the current user lacks the view-items action
		// on the catalog's object group.
		if (!m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(), 
                m_ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items, this.getCatalog().getObjectGroupId()))
            restrictWithSelectionACGs = true;

		
		
		// A mapping row matches when its version range contains the catalog version v: with v = 5,
		// a row with version 3 and next version 7 qualifies, while one starting at version 6 does
		// not.
		sfw = new SelectFromWhere("icm_item_id AS itm_id",
				"tctg_icm_item_category_map",
				"icm_company_id = " + m_ctx.getCompanyId() + "\n" 
				+ "   AND icm_catalog_id = " + this.getContainer().getId() + "\n" 
				+ "   AND icm_cat_tree_id = "
				+ _ctrId + "\n" 
				+ "   AND icm_category_id = " + _catId
				+ "\n" 
				+ "   AND icm_version_id <= "
				+ this.getContainer().getVersionId() + "\n"
				+ "   AND icm_next_version_id >= "
				+ this.getContainer().getVersionId() 
				+ ( restrictWithSelectionACGs ? "               AND icm_item_id in ( " +
						TrigoTreeView.getSecuritySubQueryForItems(m_ctx, this.getContainer().getId(), _ctrId, this.getContainer().getVersionId()) +
						" ) ":""));
		// getCount picks the count form of the same select instead of the id rows.
		if (getCount)
			return sfw.getCountQuery();
		else
			return sfw.getQuery();
	}

	public IEntrySet getEntrytSet(boolean readOnly) throws AustinException {
		return new ItemSet(m_ctx, this.getCatalog(), this.getIdSource(), readOnly);
	}

}
