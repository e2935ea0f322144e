/*
 * Renders a relation-attributes editing screen for one catalog item, rebuilt from the HTTP request
 * each time the top widget's "doit" property changes. _init builds a work list holder and a search
 * entry holder that share the holder and its container, then registers for "doit". On that change,
 * _onchange discards the old edit child, initFromRequest loads the item named in the request into
 * the work list, and rebuildEditWidget builds a fresh edit widget bound to that holder. Failures
 * along the way are stored in m_sError, which _render shows once in place of the edit widget.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.AddItemInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyCategorySelectionInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.SearchCatalogInDataEntryScreenWA;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.ItemsInCategorySelection;
import com.ibm.ccd.content.common.StaticItemSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.search.widgets.SearchEntryHolder;

import java.io.Writer;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class RelationAttributesScreen extends AbstractWidget
   {
      private static Logger logger = Logger.getLogger(RelationAttributesScreen.class.getName());

   public static final IPropertyName PROPERTY_BSTANDALONE = new PropertyName("$fromRequest$bStandAlone");
   public static final IPropertyName PROPERTY_DOIT = new PropertyName("$fromRequest$doit");
   public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
   public static final IWidgetName WIDGET_WWORKLISTHOLDER = new WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");
   public static final IWidgetName WIDGET_WDATAENTRY = new WidgetName("wItemDataEntryWidget", "IDW", "content/ItemDataEntryWidget");
   public static final IWidgetName WIDGET_WSTANDALONEENTRYEDIT = new WidgetName("wStandAloneItemEdit", "SIE", "content/StandAloneItemEdit");
   public static final IWidgetName WIDGET_WSEARCHENTRYHOLDER = new WidgetName("wSearchItemHolder", "SIH", "search/SearchItemHolder");
   
   protected SearchEntryHolder wSearchEntryHolder = null;    
   protected WorkListHolder wWorkListHolder = null;    
   protected ItemDataEntryWidget wDataEntryWidget = null;
   protected StandAloneItemEdit wStandAloneEntryEdit = null;    
   protected IWidget wEditWidget = null;
   protected String m_sError;
   
   private ICategoryTree m_ctr;
   private ICategory m_cat;
   
   /**
    * Returns false only when the user's data-entry setting for "DEFAULT_INSTANCE", run through
    * StringUtils.checkString with "S" as its fallback, equals "A"; any other value gives true.
    */
   public static boolean useStandAloneDataEntry(AustinContext ctx) throws AustinException
      {
      return !"A".equals(StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.USE_DATA_ENTRY_ENUM.db, "DEFAULT_INSTANCE"), "S"));
      }
   
   protected IWidgetName getDataEntryWidgetWN()
      {
      return WIDGET_WDATAENTRY;
      }

   protected IWidgetName getStandAloneEntryEditWN()
      {
      return WIDGET_WSTANDALONEENTRYEDIT;
      }

   /**
    * Subclasses can override this to change which search holder widget _init builds.
    */
   protected IWidgetName getSearchEntryHolderWN()
      {
      return WIDGET_WSEARCHENTRYHOLDER;
      }
   protected void _init() throws Exception
	{
	
	// The work list holder must exist first, because the search holder below is handed both the
	// holder and its container.
	wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
	setProperty(PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
	
	wSearchEntryHolder = (SearchEntryHolder)buildWidget(getSearchEntryHolderWN());
	wSearchEntryHolder.setProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
	wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, wWorkListHolder.getContainer());
	
	// Links this widget's work-list property to the search holder's, so a later change there
	// arrives here through _setProperty.
	pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, wSearchEntryHolder, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);

	// Without this registration _onchange is never told about "doit", and the screen would keep
	// its first, empty state.
	getTopWidget().addSyncListenerForProperty(this, PROPERTY_DOIT);
	}

   protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception
	{
	// Keeps wWorkListHolder in step when the property is pushed in from outside, such as by the
	// pull set up in _init; other properties go to the base class.
	if(propertyName.equals(PROPERTY_WORKLIST_HOLDER))
		wWorkListHolder = (WorkListHolder)value;
	else
		super._setProperty(propertyName, value, flag);
	}
	
   protected void _onchange(String sModifiedPath) throws Exception
	{
	// Only a change to the "doit" property triggers a rebuild; other modified paths are ignored.
	if(getTopWidget().computeRelativePath(sModifiedPath).equals(PROPERTY_DOIT) )
		{
		// The previous edit widget is deleted before a new one is built, so repeated requests do
		// not stack child widgets.
		if((null != wEditWidget))
			wEditWidget.delete();
		
		initFromRequest();
		rebuildEditWidget();
		invalidate();
		}
	}
	
   public String getWidgetTypeForRendering()
	{
	return "content/RelationAttributesScreen";
	}
	
   protected void _renderForType(Writer out) throws Exception
   	{
	// Before _init has run the holder is null, and an empty status is written instead.
	String msg = wWorkListHolder != null?wWorkListHolder.statusMessage():"";
	out.write("<script src=\"/cynetra/data_entry_exit.js\"></script>");
	out.write("<script>");
	out.write("setObjectByName('workListStatus', '" + msg + "');");
	
		// The unsaved-changes prompt on leaving the page is installed only when the renderer is
		// not inside a frame.
		out.write("if (!g_rend.m_bInFrame) {window.onbeforeunload = check_unsaved;} ");
	out.write("</script>");
   	}

   protected void _render(Writer out) throws Exception
	{
	
	// An error from the last request replaces the edit widget for one render and is then cleared,
	// so the following render shows the editor again.
	if (m_sError == null)	{
	
		if((null != wEditWidget))
			wEditWidget.render(out,this);
	} else {
		out.write(UtilBean.showError(m_ctx,m_sError));
		m_sError = null;
	}
	}

   protected void rebuildEditWidget() throws AustinException
	{
			// A new widget name object is created on each rebuild; the holder is passed under the
			// StandAloneItemEdit property name, so the edit widget reads the same work list the
			// search holder filled.
			IWidgetName widgetName = new WidgetName("wRelationAttributesEdit", "RAE", "content/RelationAttributesEdit");
      	  	wEditWidget = buildWidget(widgetName);
			wEditWidget.setProperty(StandAloneItemEdit.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
	}

	protected void initFromRequest() throws AustinException
		{
		initListForModifyItem();
		// Resets the visible window to start at row 0, with a row count taken from the user's
		// multi-row setting.
		wWorkListHolder.setWindow(0, WorkListHolder.getSettingMultiRows(m_ctx));
		
		}
	
	protected ICategory getCategoryById(int iCtrId, int iCategoryId) throws AustinException
	{
		ICategory cat = null;
		// -3 stands for the unassigned entries
		if (iCategoryId != Checks.CATEGORY_ID_DEFAULT_VALUE && iCategoryId != -3) {
			ICategoryTree ctr = getCategoryTree(iCtrId);
			cat = ctr.getCategory(iCategoryId);
		}
		return cat;
	}
	
	protected ICatalog getCatalog(int ctgId) throws AustinException
	{
		return getCatalog(ctgId, Const.MAX_VERSION);
	}
	
	protected ICatalog getCatalog(int iCtgId, int iVerId) throws AustinException
	{
		// A lookup failure is turned into null; callers read null as "deleted or does not exist"
		// and set m_sError.
		try {
			return m_ctx.getCatalogMgr().getCatalogByIdVersion(iCtgId, iVerId);
		} catch (AustinException ex) {
			return null;
		}

	}
	
	protected ICategoryTree getCategoryTree(int iCtrId) throws AustinException
	{
		return getCategoryTree(iCtrId, Const.MAX_VERSION);
	}
	 
	/**
	 * As with getCatalog, an AustinException from the manager gives null instead of propagating.
	 */
	protected ICategoryTree getCategoryTree(int iCtrId, int iVerId) throws AustinException
	{
		try {
			return m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(iCtrId, iVerId);
		} catch (AustinException ex) {
			return null;
		}
	}
	
	private void initListForModifyItem() throws AustinException
	{
		HttpServletRequest request = m_rend.getRequest();
		// All five ids are required request parameters; a missing or non-numeric one makes
		// Integer.parseInt throw NumberFormatException before any state is changed.
		int itemId = Integer.parseInt(request.getParameter("itmId"));
		int catalogId = Integer.parseInt(request.getParameter("ctgId"));
		int categoryTreeId = Integer.parseInt(request.getParameter("ctrId"));
		
		int categoryId = Integer.parseInt(request.getParameter("catId"));
		int versionId = Integer.parseInt(request.getParameter("verId"));
	
		ICatalog ctg = getCatalog(catalogId, versionId);
		
		// Returning here skips setting the active pane as well, leaving only the error.
		if( ctg == null )
		{
			m_sError = "Could not perform operation: catalog, hierarchy or category has been deleted or does not exist.";
			return;
		}

		// Both holders get the same catalog as their container, matching the shared setup made in
		// _init.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);
		wSearchEntryHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, ctg);
		// check if user has access
		if (!m_ctx.getSecurityContext().hasAccess(
				ObjectActionInfo.Catalog__view_items, ctg
						.getObjectGroupId())
				&& !CtgView.doesEntryHaveAccess(m_ctx, itemId,
					ObjectActionInfo.SelectionMembers__view_items, versionId,
					true, catalogId)) {
				// The error is set only when both checks fail: catalog-level view rights, then
				// view rights on this single item in the given version.
				m_sError = "Can't display item: You don't have view priviledge for items in this catalog.";
		} else {
		
		if(categoryId == -1) { // no category given: take the item's first category in the tree
			// Example: with catId=-1, the query is limited to its first row; if that row holds 42
			// the item opens under category 42, while a result of -3 or no rows leaves categoryId
			// at -1 and no category selection is pushed.
			IQuery q = QueryExec.getCategoryIdsForItemInTreeQ(m_ctx, itemId, categoryTreeId, Const.MAX_VERSION, Const.MAX_VERSION);
			q = q.getRangeQuery(0,1);
			int[] catIds = (int[])q.execute(Int1DProcessor.inst());
			if (catIds.length > 0 && catIds[0] != -3)
				categoryId = catIds[0];
		}
		if (categoryId != -1 && categoryId != -3) {
			ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeById(categoryTreeId);
			if(ctr != null) {
				// A category selection and the add-target category are set only when both the tree
				// and the category resolve; otherwise the item is still loaded without them.
				ICategory cat = ctr.getCategory(categoryId, true, true);
				if( cat != null ) {
					wSearchEntryHolder.pushSelection(buildCategorySelection( ctg, categoryTreeId, categoryId ));
					wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, cat);
				}
			}
		}
		// The item is wrapped in a one-member static selection, which becomes the work list shown
		// by the holder.
		StaticItemSelection sis = new StaticItemSelection(m_ctx, ctg, "");
		sis.addItemId( itemId );
		IWorkEntryList wl = wSearchEntryHolder.pushSelection(sis,"Selected Item");
		wSearchEntryHolder.setWorkListOnWorkListHolder(wl);
		
		// An empty work list after pushing the selection means the item could not be loaded,
		// reported as deleted.
		if (wl.size() == 0) {
			m_sError = "Can't display Item: Item was deleted.";
		}
		}
		
		// Pane 1 is selected even when an access or deleted-item error was recorded above.
		wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 1);
	}

	private void initListForModifyItems() throws AustinException
	{
		ModifyItemsInDataEntryScreenWA modifyItems = new ModifyItemsInDataEntryScreenWA(m_ctx, m_rend.getRequest());

			ICatalog ctg = getCatalog(modifyItems.getCatalogId(), modifyItems.getVersionId());
			
			if( ctg == null )
			{
				m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
				return;
			}
			
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

			if (modifyItems.getCategoryId() != Checks.CATEGORY_ID_DEFAULT_VALUE) {
				wSearchEntryHolder.pushSelection(buildCategorySelection( ctg, modifyItems.getCategoryTreeId(), modifyItems.getCategoryId() ));
				wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, getCategoryById(modifyItems.getCategoryTreeId(), modifyItems.getCategoryId()));
			}
			StaticItemSelection sis = new StaticItemSelection(m_ctx, ctg, "");
			// Item ids arrive as one string split on "|"; for example "12|15" gives two ids, so
			// the active pane below is 2, while a single id gives pane 1.
			ArrayList alItemIds = StringUtils.deserialize(modifyItems.getItemIds(),"|");
			for( int i=0; i < alItemIds.size(); i++ )
				sis.addItemId( Checks.checkItemId((String)alItemIds.get(i)) );
		
			IWorkEntryList wl = wSearchEntryHolder.pushSelection(sis,"Selected Items");
			wSearchEntryHolder.setWorkListOnWorkListHolder(wl);
			
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, alItemIds.size() > 1 ? 2 : 1 );

	}
	private void initListForAddItems() throws AustinException
	{
			AddItemInDataEntryScreenWA addItems =
				 new AddItemInDataEntryScreenWA(m_ctx, m_rend.getRequest());
			
			ICatalog ctg = getCatalog(addItems.getCatalogId());
			if( ctg == null )
			{
				m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
				return;
			}

			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

			// The category selection and add target are set before the hierarchy is checked, so an
			// error at the next step leaves them in place.
			wSearchEntryHolder.pushSelection(buildCategorySelection(ctg, addItems.getCategoryTreeId(), addItems.getCategoryId()));
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, getCategoryById(addItems.getCategoryTreeId(), addItems.getCategoryId()));
		
			
			ICategoryTree ctr = getCategoryTree(addItems.getCategoryTreeId());
			if( ctr == null )
			{
				m_sError = "Could not perform operation: hierarchy has been deleted or does not exist.";
				return;
			}
			
			ICategory category = getCategoryById(addItems.getCategoryTreeId(), addItems.getCategoryId());
			// For trees that hold items only on leaves, a category with children is rejected; a
			// null category (default id or -3) passes this check.
			if(ctr.itemsOnlyOnLeaves() && (category != null && category.getChildrenIds().size() != 0)) {
				m_sError = "Could not perform operation: cannot add items to a non leaf category for this tree.";
				return;
			}
			// A quantity of 0 or less becomes 1; for example quantity 3 labels the list "New Items
			// [3]", adds three new entries and selects pane 2.
			int cNewItems = addItems.getQuantity() > 0? addItems.getQuantity() : 1;
			StaticItemSelection sis = new StaticItemSelection(m_ctx, ctg, "");
			IWorkEntryList wl = wSearchEntryHolder.pushSelection(sis,"New Items [" + cNewItems + "]");
			wSearchEntryHolder.setWorkListOnWorkListHolder(wl);
			
			wWorkListHolder.addNewEntries(cNewItems, category );
			
			
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, cNewItems > 1? 2: 1);
	}

	private void initListForModifyItemsInCategory() throws AustinException
	{	
		ModifyCategorySelectionInDataEntryScreenWA modifyCategorySelection =
			 new ModifyCategorySelectionInDataEntryScreenWA(m_ctx, m_rend.getRequest());
			
			ICatalog ctg = getCatalog(modifyCategorySelection.getCatalogId());
			if( ctg == null )
			{
				m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
				return;
			}

			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

			// The work list comes straight from the category selection, sorted descending only
			// when the request's sorting order equals the descending enum value, using the given
			// sorting node.
			IWorkEntryList wl = wSearchEntryHolder.pushSelection(buildCategorySelection(ctg, modifyCategorySelection.getCategoryTreeId(), modifyCategorySelection.getCategoryId()), modifyCategorySelection.getSortingOrder().equals(SortingOrderEnum.DESCENDING_ENUM.db), modifyCategorySelection.getSortingNodeId());
			wSearchEntryHolder.setWorkListOnWorkListHolder(wl);
			
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CATEGORY_FOR_ADD, getCategoryById(modifyCategorySelection.getCategoryTreeId(), modifyCategorySelection.getCategoryId()));
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 2);
	}
	
	private void initListForRichSearch() throws AustinException
	{
		SearchCatalogInDataEntryScreenWA searchCtg = new SearchCatalogInDataEntryScreenWA(m_ctx, m_rend.getRequest());
			ICatalog ctg = getCatalog(searchCtg.getCtgId());
			if( ctg == null )
			{
				m_sError = "Could not perform operation: catalog has been deleted or does not exist.";
				return;
			}

			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_CONTAINER, ctg);

			// Only the container and pane 0 are set here; no selection is pushed.
			wWorkListHolder.setProperty(WorkListHolder.PROPERTY_ACTIVE_PANE, 0);
	}
	
	
	/**
	 * Returns null for the default category value; -3 gives a selection labelled "Unassigned
	 * Entries", and any other id is looked up to use the category's name as the label.
	 */
	private IEntrySelection buildCategorySelection(ICatalog ctg, int iCtrId, int iCategoryId) throws AustinException
	{
		IEntrySelection s = null;
		if (iCategoryId != Checks.CATEGORY_ID_DEFAULT_VALUE && iCategoryId != -3) {
			ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeById(iCtrId);
			ICategory cat = ctr.getCategory(iCategoryId);
			s = new ItemsInCategorySelection(m_ctx, ctg, iCtrId, iCategoryId , cat.getName());
		} else if (iCategoryId == -3) {
			s = new ItemsInCategorySelection(m_ctx, ctg, iCtrId, iCategoryId , "Unassigned Entries");
		}
		return s;
	}

}
