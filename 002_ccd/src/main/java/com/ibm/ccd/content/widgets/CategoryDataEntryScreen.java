/*
 * Picks one of three ways to fill the category data entry work list, based on the request's doit
 * value: edit a single category, search a category tree, or add new categories. Each way builds
 * the matching web action from the request and loads the category tree by the id it carries. If
 * the tree is not found, the way records a deleted-hierarchy message in m_sError and stops.
 * Otherwise it stores the tree as the container on the work list holder, may install a work list,
 * and sets the holder's active pane.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.web.webactions.gen.AddCategoryInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.EditCategoryInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.SearchCategoryTreeInDataEntryScreenWA;
import com.ibm.ccd.content.common.StaticCategorySelection;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.search.widgets.SearchEntryHolder;

import java.util.HashMap;

/**
 * Data entry screen for categories. Fills the work list from the request
 * (edit category, search category tree or add categories).
 */
public class CategoryDataEntryScreen extends ItemDataEntryScreen
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger.getLogger(CategoryDataEntryScreen.class
			.getName());

	public static final IWidget.IWidgetName WIDGET_WDATAENTRY = new IWidget.WidgetName(
			"wCategoryDataEntryWidget", "CDA",
			"content/CategoryDataEntryWidget");
	/**
	 * Name of widget for stand-alone category edit.
	 */
	public static final IWidget.IWidgetName WIDGET_WSTANDALONEENTRYEDIT = new IWidget.WidgetName(
			"wStandAloneCategoryEdit", "SCE",
			"content/StandAloneCategoryEdit");
	/**
	 * Name of widget for keeping entries of the search.
	 */
	public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDER = new IWidget.WidgetName(
			"wSearchCategoryHolder", "SCH",
			"search/SearchCategoryHolder");

	protected IWidget.IWidgetName getDataEntryWidgetWN()
	{
		return WIDGET_WDATAENTRY;
	}

	protected IWidget.IWidgetName getStandAloneEntryEditWN()
	{
		return WIDGET_WSTANDALONEENTRYEDIT;
	}

	protected IWidget.IWidgetName getSearchEntryHolderWN()
	{
		return WIDGET_WSEARCHENTRYHOLDER;
	}

	/**
	 * Fills the work entry list depending on the doit of the request
	 */
	protected void initFromRequest() throws AustinException
	{

		// The doit property may come as a HashMap, in which case only its "0" entry is read. A
		// doit that matches none of the three actions leaves the work list untouched.
		Object oDoit = getTopWidget().getProperty(ItemDataEntryScreen.PROPERTY_DOIT);
		String doit = oDoit instanceof HashMap ? AbstractWidget
				.extractString(((HashMap)oDoit).get("0"))
				: AbstractWidget.extractString(oDoit);

		if (EditCategoryInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForEditCategory();
		} else if (SearchCategoryTreeInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForRichSearch();
		} else if (AddCategoryInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForAddCategories();
		}

	}

	/**
	 * Add category picked from Edit Category page.
	 */
	private void initListForEditCategory() throws AustinException
	{
		EditCategoryInDataEntryScreenWA action = new EditCategoryInDataEntryScreenWA(m_ctx,
				m_rend.getRequest());
		// This is the only way that loads the tree for a specific version; the search and add ways
		// call getCategoryTree with the tree id alone.
		int ctrId = action.getCtrId();
		int lVersionId = action.getVersionId();

		ICategoryTree ctr = getCategoryTree(ctrId, lVersionId);

		if (ctr == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.HIERARCHY_ERROR_HIERARCHY_DELETED)
					.toString();
			return;
		}

		// check if the user has view permission on the tree, or else on the
		// selected category
		boolean bCanView = false;
		// Viewing is allowed if the user holds the view privilege on the tree's object group.
		// Failing that, the selected category must exist in the tree and pass the selection ACG
		// filter; a missing category means no access.
		if (m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__view_hierarchy_nodes,
				ctr.getObjectGroupId()))
		{
			bCanView = true;
		} else
		{
			int catId = action.getCategoryId();
			ICategory cat = ctr.getCategory(catId);

			// check ACGs
			if (null != cat && cat.isAccessibleAfterFilteredWithSelectionACGs())
				bCanView = true;
		}

		if (bCanView)
		{
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctr);
			wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, ctr);
			// The static selection starts empty and then receives exactly one category id, the one
			// picked on the edit page.
			StaticCategorySelection staticSelection = new StaticCategorySelection(m_ctx, ctr,
					"");

			staticSelection.addCategoryId(action.getCategoryId());

			// Pushing the selection yields the work list, which is installed on the holder before
			// it is checked. An empty list means the category id resolved to nothing, so the
			// node-deleted message is reported while the empty list stays in place.
			IWorkEntryList workList = wSearchEntryHolder.pushSelection(staticSelection,
					m_ctx.getMessage(ResourceList.CATEGORY_INFO_SELECTED_CATEGORY)
							.toString());
			wSearchEntryHolder.setWorkListOnWorkListHolder(workList);
			if (workList.size() == 0)
			{
				m_sError = m_ctx.getMessage(
						ResourceList.HIERARCHY_ERROR_HIERARCHY_NODE_DELETED).toString();
			}
		} else
		{
			m_sError = m_ctx.getMessage(ResourceList.HIERARCHY_ERROR_NO_VIEW_PRIVILEDGE)
					.toString();
		}
		// Pane 1 is set on both the view and the no-privilege outcomes. It is skipped only when
		// the tree is missing, because of the early return.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);

	}

	/**
	 * Add entries from search in rich
	 *  
	 */
	private void initListForRichSearch() throws AustinException
	{
		SearchCategoryTreeInDataEntryScreenWA action = new SearchCategoryTreeInDataEntryScreenWA(
				m_ctx, m_rend.getRequest());
		int ctrId = action.getCtrId();

		ICategoryTree ctr = getCategoryTree(ctrId);

		if (ctr == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.HIERARCHY_ERROR_HIERARCHY_DELETED)
					.toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctr);
		// The rich search way only sets the container and pane 0. It pushes no selection and sets
		// no work list here.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 0);
	}

	/**
	 * Add entries from add category in category edit
	 *  
	 */
	private void initListForAddCategories() throws AustinException
	{
		AddCategoryInDataEntryScreenWA action = new AddCategoryInDataEntryScreenWA(m_ctx,
				m_rend.getRequest());
		int ctrId = action.getCtrId();

		ICategoryTree ctr = getCategoryTree(ctrId);

		if (ctr == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.HIERARCHY_ERROR_HIERARCHY_DELETED)
					.toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctr);

		// The parent category is looked up by the add-parent id and stored on the holder for the
		// new entries.
		ICategory parentCategory = ctr.getCategory(action.getAddParentId());
		// set the parent for the new categories
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, parentCategory);

		// decide how many new categories we will add
		int cNewCategories = action.getQuantity() > 0 ? action.getQuantity() : 1;

		// For adding, the selection stays empty. Its label carries the number of new categories as
		// a string.
		StaticCategorySelection staticSelection = new StaticCategorySelection(m_ctx, ctr, "");

		IWorkEntryList workList = wSearchEntryHolder.pushSelection(staticSelection,
				m_ctx.getMessage(ResourceList.CATEGORY_INFO_NEW_CATEGORIES,
						new Object[]
						{ "" + cNewCategories }).toString());
		wSearchEntryHolder.setWorkListOnWorkListHolder(workList);

		// The new entries are added only after the empty work list has been installed on the
		// holder.
		wWorkListHolder.addNewEntries(cNewCategories, parentCategory);

		// The pane follows the count. A quantity of 0 or less falls back to 1, giving pane 1,
		// while a quantity of 3 adds three entries and selects pane 2.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE,
				cNewCategories > 1 ? 2 : 1);
	}
}
