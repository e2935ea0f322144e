/*
 * Hosts the item data-entry screen. It owns a worklist holder and a search-entry holder, and swaps
 * a child edit widget in and out. When the "doit" property changes, _onchange deletes the current
 * editor and initFromRequest dispatches on the doit value to one initListFor method. That method
 * loads a catalog, pushes a selection onto the search-entry holder, hands the resulting worklist
 * to the worklist holder and sets the active pane. rebuildEditWidget then builds the stand-alone
 * or data-entry editor, and invalidate schedules re-rendering. _init must run first, since every
 * later step uses the holders it builds; failures are stored in m_sError and rendered once.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.AddItemInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.EditSelectionItemsWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyCategorySelectionInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.SearchCatalogInDataEntryScreenWA;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.ItemsInCategorySelection;
import com.ibm.ccd.content.common.StaticItemSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.search.common.SearchAttrGroup;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.search.widgets.SearchItemHolder;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Subclasses can substitute their own child widgets by overriding the three get...WN methods,
 * because _init and rebuildEditWidget build children only through them.
 */
public class ItemDataEntryScreen extends AbstractWidget
{

	public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * the logger
	 */
	private static Logger logger = Logger.getLogger(ItemDataEntryScreen.class.getName());

	/**
	 * Looked up on the top widget, not on this one; when true it lets rebuildEditWidget choose the
	 * stand-alone editor even if the user setting does not.
	 */
	public static final IPropertyName PROPERTY_BSTANDALONE = new PropertyName("$fromRequest$bStandAlone");

	/**
	 * Looked up on the top widget; _init registers a sync listener for it, and _onchange rebuilds
	 * the screen only when the modified path resolves to this name. Its value may be a plain value
	 * or a HashMap holding the value under key "0".
	 */
	public static final IPropertyName PROPERTY_DOIT = new PropertyName("$fromRequest$doit");

	/**
	 * Name under which this widget exposes its worklist holder; _setProperty intercepts it to
	 * replace the wWorkListHolder field, and _init pulls it from the search-entry holder.
	 */
	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");

	/**
	 * Built once in _init and shared with the search-entry holder and with each stand-alone editor
	 * built later.
	 */
	public static final IWidgetName WIDGET_WWORKLISTHOLDER =
			new WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");

	/**
	 * Default names returned by the overridable get...WN methods; the next two constants play the
	 * same role for the stand-alone editor and the search-entry holder.
	 */
	public static final IWidgetName WIDGET_WDATAENTRY =
			new WidgetName("wItemDataEntryWidget", "IDW", "content/ItemDataEntryWidget");

	public static final IWidgetName WIDGET_WSTANDALONEENTRYEDIT =
			new WidgetName("wStandAloneItemEdit", "SIE", "content/StandAloneItemEdit");

	public static final IWidgetName WIDGET_WSEARCHENTRYHOLDER =
			new WidgetName("wSearchItemHolder", "SIH", "search/SearchItemHolder");

	/**
	 * widget for searching when in item entry
	 */
	protected SearchEntryHolder wSearchEntryHolder = null;

	/**
	 * worklist holder for all entry modes
	 */
	protected WorkListHolder wWorkListHolder = null;

	/**
	 * Assigned only in the data-entry branch of rebuildEditWidget; wEditWidget, not this field,
	 * tells which editor is currently active.
	 */
	protected DataEntryWidget wDataEntryWidget = null;

	protected StandAloneItemEdit wStandAloneEntryEdit = null;

	/**
	 * The child currently shown; _render delegates to it and _onchange deletes it before building
	 * the replacement. It stays null until the first doit change.
	 */
	protected IWidget wEditWidget = null;

	/**
	 * Error text set by the initListFor methods; _render shows it in place of the edit widget for
	 * one render and then clears it.
	 */
	protected String m_sError;

	/**
	 * is the user set for standalone mode?
	 */
	public static boolean useStandAloneDataEntry(AustinContext ctx) throws AustinException
	{
		// Returns false only when the checked user setting for DEFAULT_INSTANCE equals "A"; any
		// other value, such as "S", selects stand-alone entry.
		return !("A".equals(StringUtils.checkString(
				ctx.getSecurityContext().getUserSettingValue( UserSettingEnum.USE_DATA_ENTRY_ENUM.db, 
						"DEFAULT_INSTANCE"
				), "S")));
	}

	/**
	 * Overridable hook used by rebuildEditWidget; the two methods below serve the same purpose for
	 * the stand-alone editor and for the search-entry holder built in _init.
	 */
	protected IWidgetName getDataEntryWidgetWN()
	{
		return WIDGET_WDATAENTRY;
	}

	protected IWidgetName getStandAloneEntryEditWN()
	{
		return WIDGET_WSTANDALONEENTRYEDIT;
	}

	protected IWidgetName getSearchEntryHolderWN()
	{
		return WIDGET_WSEARCHENTRYHOLDER;
	}

	protected void _init() throws Exception
	{
		// The worklist holder has to exist before the search-entry holder, which receives both the
		// holder and its container right after.
		wWorkListHolder = (WorkListHolder) buildWidget(WIDGET_WWORKLISTHOLDER);
		setProperty(PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
		// build the search entry holder widget to manage selections
		wSearchEntryHolder = (SearchEntryHolder) buildWidget(getSearchEntryHolderWN());
		wSearchEntryHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
		// The search-entry holder starts with the worklist holder's current container;
		// initListForModifyItem later sets both containers to the chosen catalog.
		wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, wWorkListHolder.getContainer());

		// keep the worklist holder in sync with the one held by the search entry holder
		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, wSearchEntryHolder,
		                       WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);

		// add the "doit" property to cause synchronization between the
		// DOM and the middle tier.
		getTopWidget().addSyncListenerForProperty(this, PROPERTY_DOIT);
	}

	protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception
	{
		// Intercepting this name keeps the field in step when the worklist holder is replaced,
		// including through the pull from the search-entry holder set up in _init; all other
		// properties go to the base class.
		if (propertyName.equals(PROPERTY_WORKLIST_HOLDER))
			wWorkListHolder = (WorkListHolder) value;
		else
			super._setProperty(propertyName, value, flag);
	}

	protected void _onchange(String sModifiedPath) throws Exception
	{

		// we only care about DOIT right now
		if (getTopWidget().computeRelativePath(sModifiedPath).equals(PROPERTY_DOIT))
		{

			// The old editor is deleted before initFromRequest because rebuildEditWidget always
			// builds a new one and overwrites wEditWidget.
			if (null != wEditWidget)
				wEditWidget.delete();

			// initialize according to the doit
			initFromRequest();

			// instantiate the correct UI component (DataEntry vs. Stand Alone)
			rebuildEditWidget();

			// ensure we'll be re-rendered
			invalidate();
		}

	}

	public String getWidgetTypeForRendering()
	{
		return "content/ItemDataEntryScreen";
	}

	protected void _renderForType(java.io.Writer out) throws java.lang.Exception
	{
		String msg = "";

		// Without a worklist holder the status stays empty.
		if (wWorkListHolder != null)
			msg = wWorkListHolder.statusMessage();

		out.write("<script src=\"/cynetra/data_entry_exit.js\"></script>");
		out.write("<script>");
		out.write("setObjectByName('workListStatus', '" + msg + "');");
		// Outside a frame, check_unsaved is installed as the page's onbeforeunload handler.
		out.write("if (!g_rend.m_bInFrame) {window.onbeforeunload = check_unsaved;} ");
		out.write("</script>");
	}

	protected void _render(java.io.Writer out) throws java.lang.Exception
	{

		// An error takes precedence over the edit widget for exactly one render.
		if (m_sError == null)
		{
			// view is whatever the current edit widget is.
			if (null != wEditWidget)
			{
				wEditWidget.render(out, this);
			}
		}
		else
		{
			// render the error message
			out.write(UtilBean.showError(m_ctx, m_sError));
			m_sError = null; // set to null so all following calls will
			// display the real edit mode, rather than showing
			// error.
		}

	}

	/**
	 * rebuild the proper edit widget (DataEntry vs. Standalone)
	 */
	protected void rebuildEditWidget() throws AustinException
	{
		// Stand-alone mode needs a stand-alone request (user setting or the top widget's
		// bStandAlone flag) and the single-item pane 1 at once. For example, a setting other than
		// "A" with pane 2 set by initListForModifyItemsInCategory still builds a DataEntryWidget;
		// pane 0 (search) does too.
		if ((useStandAloneDataEntry(m_ctx)
				|| getTopWidget().getPropertyAsBoolean(PROPERTY_BSTANDALONE))
				&& wWorkListHolder.getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE) == 1)
		{
			wStandAloneEntryEdit = (StandAloneItemEdit) buildWidget(getStandAloneEntryEditWN());
			// The stand-alone editor works on the worklist holder directly.
			wStandAloneEntryEdit.setProperty(StandAloneItemEdit.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
			wEditWidget = wStandAloneEntryEdit;
		}
		else
		{
			wDataEntryWidget = (DataEntryWidget) buildWidget(getDataEntryWidgetWN());
			// The data-entry widget is wired to the search-entry holder instead, which itself
			// holds the worklist holder.
			wDataEntryWidget.setProperty(DataEntryWidget.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
			wEditWidget = wDataEntryWidget;
		}

	}

	/**
	 * examine the doit property and initialize state accordingly.
	 */
	protected void initFromRequest() throws AustinException
	{
		// get the doit, possibly wrapped in a map
		Object doitObject = getTopWidget().getProperty(PROPERTY_DOIT);
		// A HashMap value carries the string under key "0"; other values are converted directly.
		// An unknown or missing doit matches no branch, so the holders keep their state apart from
		// the window reset below.
		String doit = (doitObject instanceof HashMap) ? extractString(((HashMap) doitObject).get("0")) : extractString(doitObject);
		if (ModifyItemInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForModifyItem();
		}
		else if (ModifyItemsInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForModifyItems();
		}
		else if (ModifyCategorySelectionInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForModifyItemsInCategory();
		}
		else if (AddItemInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForAddItems();
		}
		else if (SearchCatalogInDataEntryScreenWA.DOIT.equals(doit))
		{
			initListForRichSearch();
		}
		else if (EditSelectionItemsWA.DOIT.equals(doit))
		{
			initListForEditSelectionItems();
		}

		// set the view window to the default value
		wWorkListHolder.setWindow(0, WorkListHolder.getSettingMultiRows(m_ctx));
	}

	/**
	 * Returns null for the default category id and for -3 (unassigned), since neither names a real
	 * category; any other id is looked up in the latest version of the tree.
	 */
	protected ICategory getCategoryById(int iCtrId, int iCategoryId) throws AustinException
	{
		ICategory category = null;

		// -3 denotes unassigned entries
		if ((iCategoryId != com.ibm.ccd.common.util.Checks.CATEGORY_ID_DEFAULT_VALUE) && (iCategoryId != -3))
		{
			ICategoryTree ctr = getCategoryTree(iCtrId);
			category = ctr.getCategory(iCategoryId);
		}

		return category;

	}

	protected ICatalog getCatalog(int ctgId) throws AustinException
	{
		return getCatalog(ctgId, Const.MAX_VERSION); // get latest version
		// unless otherwise
		// specified
	}

	protected ICatalog getCatalog(int ctgId, int verId) throws AustinException
	{
		// Lookup failures are turned into null, which each initListFor method checks to report a
		// deleted or missing catalog.
		try
		{
			return m_ctx.getCatalogMgr().getCatalogByIdVersion(ctgId, verId);
		}
		catch (AustinException e)
		{
			return null;
		}
	}

	protected ICategoryTree getCategoryTree(int ctrId) throws AustinException
	{
		return getCategoryTree(ctrId, Const.MAX_VERSION); // get the latest version
		// unless otherwise specified
	}

	protected ICategoryTree getCategoryTree(int ctrId, int verId) throws AustinException
	{
		// Same null-on-failure contract as getCatalog; initListForAddItems reports a deleted
		// hierarchy when it gets null.
		try
		{
			return m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
		}
		catch (AustinException e)
		{
			return null;
		}
	}

	// ############################################################################
	// state initialization for different worklist modes --
	// ############################################################################

	/**
	 * Worklist contains a single item.
	 */
	private void initListForModifyItem() throws AustinException
	{
		// The action supplies the ids; the raw itemPk and ctgName parameters are read from the
		// request separately.
		ModifyItemInDataEntryScreenWA action = new ModifyItemInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		HttpServletRequest request = m_rend.getRequest();
		String itmPk = request.getParameter("itemPk");
		int itemId = action.getItemId();
		int ctgId = action.getCatalogId();
		int verId = action.getVersionId();
		ICatalog ctg = null;

		if (ctgId == -1)
		{ // no catalog id, look the catalog up by ctgName
			String ctgName = request.getParameter("ctgName");
			ctg = m_ctx.getCatalogMgr().getCatalogByNameVersion(ctgName, verId);
			if (null != ctg)
			{
				ctgId = ctg.getId();
			}
		}

		// A primary key, when given, overrides the action's item id by looking up the latest
		// version of the item in the resolved catalog; if nothing is found, the action's id stays.
		if (itmPk != null)
		{
			// get itemId based on itmPk
			DbEntry genItm = GenCtgItmItemTable.getByPrimaryKeyVersion(m_ctx, m_ctx.getCompanyId(), ctgId, itmPk, Const.MAX_VERSION, Const.MAX_VERSION);
			if (genItm != null)
			{
				itemId = genItm.getId();
			}
		}

		int ctrId = action.getCtrId();
		int catId = action.getCatId();

		// A catalog already found by name is reused; otherwise the id and version from the action
		// are tried.
		if (ctg == null) // if we haven't found it above, get it now
		{
			ctg = getCatalog(ctgId, verId);
		}

		// test for existence
		if (ctg == null)
		{
			// Returning here skips setting the active pane, so rebuildEditWidget sees whatever
			// pane was active before.
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);
		wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, ctg);
		// View access comes from the catalog's object group or, failing that, from an entry-level
		// check on this item; if both fail, the no-privilege error is recorded and the method
		// still sets pane 1 below.
		boolean hasAccess = m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, ctg.getObjectGroupId());
		if (!hasAccess)
		{
			hasAccess = CtgView.doesEntryHaveAccess(m_ctx, itemId, ObjectActionInfo.SelectionMembers__view_items, verId, true, ctgId);
		}
		if (!hasAccess)
		{
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CANT_DISPLAY_ITEM_NO_VIEW_PRIVILEDGE).toString();
		}
		else
		{
			// there's a bit of logic here to allow us to accept an item id without
			// a category id.
			if (catId == -1)
			{
				// Without a category id, ask for the item's categories in the tree, limited to the
				// first row by getRangeQuery(0, 1); an unassigned result (-3) is ignored, so catId
				// stays -1.
				IQuery q =
						QueryExec.getCategoryIdsForItemInTreeQ(m_ctx, itemId, ctrId, Const.MAX_VERSION, Const.MAX_VERSION)
								.getRangeQuery(0, 1);
				// grab the first one;
				int[] catIds = (int[]) q.execute(Int1DProcessor.inst());

				if (catIds.length > 0 && catIds[0] != -3)
				{
					catId = catIds[0];
				}
			}

			// A real category is pushed as a category selection and used as the add target only
			// when both the tree and the category resolve.
			if (catId != -1 && catId != -3)
			{
				ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeById(ctrId);
				if (null != ctr)
				{
					ICategory category = ctr.getCategory(catId, true, true);
					if (null != category)
					{
						wSearchEntryHolder.pushSelection(buildCategorySelection(ctg, ctrId, catId));
						wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, category);
					}
				}
			}

			// The single item is pushed as a static selection on top of any category selection,
			// and its worklist replaces the holder's worklist.
			StaticItemSelection staticSelection = new StaticItemSelection(m_ctx, ctg, "");
			staticSelection.addItemId(itemId);

			IWorkEntryList workList =
					wSearchEntryHolder.pushSelection(staticSelection, m_ctx.getMessage(
							ResourceList.ITEM_INFO_SELECTED_ITEM).toString());
			wSearchEntryHolder.setWorkListOnWorkListHolder(workList);
			// make sure the item still exists
			if (workList.size() == 0)
				m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CANT_DISPLAY_ITEM_DELETED).toString();
		}

		// make the pane appropriate
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);

	}

	/**
	 * Worklist contains a selection of items.
	 */
	private void initListForModifyItems() throws AustinException
	{
		ModifyItemsInDataEntryScreenWA action = new ModifyItemsInDataEntryScreenWA(m_ctx, m_rend.getRequest());

		ICatalog ctg = getCatalog(action.getCatalogId(), action.getVersionId());
		// test for existence

		if (ctg == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

		// The category is optional here: only a non-default id pushes a category selection and
		// sets the add target.
		if (action.getCategoryId() != com.ibm.ccd.common.util.Checks.CATEGORY_ID_DEFAULT_VALUE)
		{
			wSearchEntryHolder.pushSelection(buildCategorySelection(ctg, action.getCategoryTreeId(), action.getCategoryId()));
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD,
			                            getCategoryById(action.getCategoryTreeId(), action.getCategoryId()));
		}

		// split the "|" delimited item ids and add each checked id
		// to a static selection
		StaticItemSelection staticSelection = new StaticItemSelection(m_ctx, ctg, "");

		// Example: "12|15|20" yields three ids, each converted by checkItemId and added; three ids
		// select pane 2, while a single id selects pane 1.
		ArrayList alItemIds = StringUtils.deserialize(action.getItemIds(), "|");

		for (int i = 0; i < alItemIds.size(); i++)
		{
			staticSelection.addItemId(com.ibm.ccd.common.util.Checks.checkItemId((String) alItemIds.get(i)));
		}

		IWorkEntryList workList =
				wSearchEntryHolder.pushSelection(staticSelection, m_ctx.getMessage(ResourceList.ITEM_INFO_SELECTED_ITEMS)
				                                                 .toString());
		wSearchEntryHolder.setWorkListOnWorkListHolder(workList);

		// make the pane appropriate
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, alItemIds.size() > 1
		                                                                ? 2
		                                                                : 1);
	}

	/**
	 * Worklist contains new items to be added.
	 */
	private void initListForAddItems() throws AustinException
	{
		ICategory category = null;

		AddItemInDataEntryScreenWA action = new AddItemInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		// Uses the latest catalog version, whereas the modify modes pass the request's version.
		ICatalog ctg = getCatalog(action.getCatalogId());
		// test for existence
		if (ctg == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

		// Lookup tables skip category handling, so category stays null and the new entries are
		// added without one.
		if (!ctg.isLookupTable())
		{
			ICategoryTree ctr = getCategoryTree(action.getCategoryTreeId());
			if (ctr == null)
			{
				m_sError = m_ctx.getMessage(ResourceList.HIERARCHY_ERROR_HIERARCHY_DELETED).toString();
				return;
			}
			wSearchEntryHolder.pushSelection(buildCategorySelection(ctg, action.getCategoryTreeId(), action.getCategoryId()));
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD,
			                            getCategoryById(action.getCategoryTreeId(), action.getCategoryId()));

			// If items may only be on leaves, you must add entries to the leaves
			category = getCategoryById(action.getCategoryTreeId(), action.getCategoryId());
			// Example: a category with two children in a tree that allows items only on leaves is
			// rejected, after its selection and add target were already set; a null category
			// (default or unassigned id) passes.
			if (ctr.itemsOnlyOnLeaves() && category != null && category.getChildrenIds().size() != 0)
			{
				m_sError = m_ctx.getMessage(ResourceList.CATEGORY_ERROR_CANNOT_ADD_ITEMS_TO_NON_LEAF_CATEGORY).toString();
				return;
			}
		}

		// A quantity of zero or less still adds one item; a quantity of 5 adds five and selects
		// pane 2.
		int cNewItems = (action.getQuantity() > 0) ? action.getQuantity() : 1;

		// starting the data entry component with an EMPTY selection
		StaticItemSelection staticSelection = new StaticItemSelection(m_ctx, ctg, "");

		// The new-items message receives the count as a string argument.
		IWorkEntryList workList =
				wSearchEntryHolder.pushSelection(staticSelection, m_ctx.getMessage(ResourceList.ITEM_INFO_NEW_ITEMS,
				                                                                   new Object[] { "" + cNewItems }).toString());
		wSearchEntryHolder.setWorkListOnWorkListHolder(workList);

		// notify the worklist holder that we're adding some new entries.
		wWorkListHolder.addNewEntries(cNewItems, category);

		// multi-item pane when adding more than one item, single item pane otherwise
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, (cNewItems > 1) ? 2
		                                                                                 : 1);
	}

	/**
	 * Worklist contains items which are displayed in sorted order from a category.
	 */
	private void initListForModifyItemsInCategory() throws AustinException
	{
		ModifyCategorySelectionInDataEntryScreenWA action = new ModifyCategorySelectionInDataEntryScreenWA(m_ctx, m_rend.getRequest());
		ICatalog ctg = getCatalog(action.getCatalogId());
		// test for existence
		if (ctg == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

		// Pushes the category selection with the sort direction, true when the request's order
		// equals the descending code, and the sorting node id; this mode always uses the
		// multi-item pane.
		IWorkEntryList workList =
				wSearchEntryHolder.pushSelection(buildCategorySelection(ctg, action.getCategoryTreeId(), action.getCategoryId()),
				                                 action.getSortingOrder().equals(SortingOrderEnum.DESCENDING_ENUM.db),
				                                 action.getSortingNodeId());
		wSearchEntryHolder.setWorkListOnWorkListHolder(workList);
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD,
		                            getCategoryById(action.getCategoryTreeId(), action.getCategoryId()));
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 2);
	}

	/**
	 * Worklist starts on the search pane for a catalog.
	 */
	private void initListForRichSearch() throws AustinException
	{
		SearchCatalogInDataEntryScreenWA action = new SearchCatalogInDataEntryScreenWA(m_ctx, m_rend.getRequest());

		// The search mode builds no worklist; it only fixes the catalog and the search template.
		ICatalog ctg = getCatalog(action.getCtgId());

		// test for existence
		if (ctg == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}

		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

		/*
		 * Search template id should be valid, unless the default value was given
		 */
		IAttrGroup searchAttrGroup = SearchAttrGroup.getById(m_ctx, action.getGroupId());
		// A missing template is an error only when a specific id was requested; the default id
		// passes even when getById finds nothing.
		if (searchAttrGroup == null && action.getGroupId() != Checks.SEARCH_ATTR_GROUP_ID_DEFAULT_VALUE)
		{
			m_sError = m_ctx.getMessage(ResourceList.SEARCH_ERROR_SEARCH_TEMPLATE_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}

		// Set the search attr group id.
		wSearchEntryHolder.setProperty(SearchItemHolder.PROPERTY_SEARCH_ATTR_GROUP_ID, action.getGroupId());

		// Pane 0 is the search pane, so rebuildEditWidget builds the data-entry widget here.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 0);
	}

	// ############################################################################
	// worklist - entry selection builders for different worklist modes
	// ############################################################################

	/**
	 * build a category selection for the data entry pane
	 */
	private IEntrySelection buildCategorySelection(ICatalog ctg, int iCtrId, int iCategoryId) throws AustinException
	{
		// Returns null for the default category id. For -3, the selection is labelled with the
		// localized unassigned-entries text; any other id is resolved in the tree to take its
		// name.
		IEntrySelection selection = null;

		if (iCategoryId != com.ibm.ccd.common.util.Checks.CATEGORY_ID_DEFAULT_VALUE && iCategoryId != -3)
		{
			// Takes the tree by id without a version argument, unlike getCategoryById.
			ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeById(iCtrId);
			ICategory category = ctr.getCategory(iCategoryId);
			selection = new ItemsInCategorySelection(m_ctx, ctg, iCtrId, iCategoryId, category.getName());
		}
		else if (iCategoryId == -3)
		{
			selection =
					new ItemsInCategorySelection(m_ctx, ctg, iCtrId, iCategoryId, m_ctx.getMessage(
							ResourceList.ITEM_INFO_UNASSIGNED_ENTRIES).toString());
		}

		return selection;
	}

	/**
	 * Opens a stored selection of the catalog in the multi-item pane, pane 2.
	 */
	private void initListForEditSelectionItems()
	{
		EditSelectionItemsWA action = new EditSelectionItemsWA(m_ctx, m_rend.getRequest());
		ICatalog ctg = getCatalog(action.getCatalogId());
		// test for existence
		if (ctg == null)
		{
			m_sError = m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_DELETED_OR_DOES_NOT_EXIST).toString();
			return;
		}
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

		ISelection selection = m_ctx.getCatalogMgr().getSelectionById(ctg, action.getSelectionId());
		if (null == selection)
		{
			// Unlike the other errors, this text is fixed rather than taken from the message
			// resources.
			m_sError = "Invalid selection";
			return;
		}

		IWorkEntryList workList = wSearchEntryHolder.pushSelection(selection);
		wSearchEntryHolder.setWorkListOnWorkListHolder(workList);
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 2);
	}

}
