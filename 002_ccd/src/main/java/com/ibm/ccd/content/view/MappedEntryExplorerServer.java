/*
 * Handles catalog explorer requests for items that are mapped to category locations. It copies an
 * item into a category, removes an item's data for a category, and adds per-category location
 * flags when a category tree is drawn. The copy and remove handlers follow the same steps: read
 * and check the request parameters, load the required objects, change the item, save it in one
 * transaction, and return a JavaScript callback that reports the outcome. The search handler can
 * limit results to the categories that one item is mapped to in a given version.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.modules.common.LocationExplorerServer;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Extends the catalog explorer server with item-location behaviour, reading its parameters from
 * the request it was built with.
 */
public class MappedEntryExplorerServer extends CatalogExplorerServer {
	protected static Logger logger = Logger.getLogger(MappedEntryExplorerServer.class.getName());

	
	public MappedEntryExplorerServer(AustinContext ctx, HttpServletRequest req) {
		super(ctx, req);
	}
	
	/***************************************************************************************************
	 * Copy
	 */
	
	/**
	 * @return Return JS stating whether item copy was successful
	 */
	protected String copyItem() {
		// The ids pass through Checks before use, while the explorer ids are kept as raw strings
		// and escaped only when the JavaScript callback is built.
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int itemId = Checks.checkItemId(request.getParameter("itemId"));
		int dstCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
		int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
		String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");
		String errStr = null;
		
		try {
			StringBuffer requiredErrBuf = new StringBuffer();
			RequiredObjects objs = new RequiredObjects();
			// This fills objs with the tree, the destination category and the item, or returns
			// false with the reason in requiredErrBuf; a copy has no source category, so that slot
			// is passed as RequiredObjects.IGNORE_FIELD.
			if (!getRequiredObjectsForItemSave(ctx, requiredErrBuf, itemId, ctgId, ctrId, RequiredObjects.IGNORE_FIELD,
					dstCatId, objs)) {
				errStr = requiredErrBuf.toString();
			} else {
				ICategoryTree ctr = objs.ctr;
				ICategory dstCat = objs.dstCat;
				// In a tree that allows items only on leaves, a destination with any child is
				// refused; for example, a destination with two children gives size 2 and the copy
				// stops before any save.
				if (ctr.itemsOnlyOnLeaves() && dstCat.getChildrenIds().size() != 0) {
					errStr = "Failed to copy " + m_itemNameLowerCase + " This tree can only have "
							+ m_itemNameLowerCase + "s on it's leaves. Please refresh the tree" + " to see the "
							+ "latest changes made to it.";
				} else {
					IItem item = objs.item;
					// the item copied to the location is made available there, with its data for it
					item.makeAvailableInLocation(ctr.getId(), dstCat.getId(), false);
					Thread.dumpStack();
					System.out.println("MappedEntryExplorerServer.copyItem: // Ask Dana: Why do we need to create entry tupple data");
					EntryValidationErrors errors = new EntryValidationErrors();
					// success is set only after toDB returns, so an exception from toDB rolls back
					// in the finally block and then reaches the outer catch.
					ctx.getDBContext().useTransaction();
					boolean success = false;
					try {
						item.toDB(DatabaseActionEnum.UPDATE_ENUM, errors, SaveEventTypeEnum.LEFT_PANE_COPY_ENUM);
						success = true;
					} finally {
						if (success) {
							ctx.getDBContext().commit();
						} else {
							ctx.getDBContext().rollback();
						}
					}
					// The result comes from global validation errors only, and it is read after
					// the commit, so a saved item can still report messages.
					errStr = StringUtils.formatErrors(errors.getGlobals());
				}
			}
		} catch (Throwable e) {
			logger.debug("Unexpected Error Copying " + m_itemNameCapitalized, e);
			errStr = "Error Occurred.  " + m_itemNameCapitalized + " was not been copied";
		}
		
		StringBuffer sb = new StringBuffer();
		// Builds a call to onItemCopy on the parent window's explorer; both numeric ids are
		// appended as plain ints and each string is escaped for JavaScript.
		sb.append("window.parent.CatalogExplorer['").append(StringUtils.escapeForJS(ctgExplorerId)).append("'].onItemCopy(")
				.append(itemId).append(", ").append(dstCatId).append(", '").append(StringUtils.escapeForJS(srcCtgExplorerId)).append("', '")
				.append(StringUtils.escapeForJS(errStr)).append("');");
		return sb.toString();
	}
	
	
	/**
	 * @return Return JS stating whether element remove was successful
	 */
	protected String removeItem() {
		String ctgExplorerId = request.getParameter("ctgExplorerId");
		int itemId = Checks.checkItemId(request.getParameter("itemId"));
		int catId = Checks.checkCategoryId(request.getParameter("srcCatId"));
		int ctrId = Checks.checkCategoryTreeId(request.getParameter("srcCtrId"));
		int ctgId = Checks.checkCatalogId(request.getParameter("srcCtgId"));
		String errStr = null;
		boolean isUnassigned = false;
		
		try {
			StringBuffer requiredErrBuf = new StringBuffer();
			RequiredObjects objs = new RequiredObjects();
			// Unlike copy, this passes the source category and -3 in the destination slot, so
			// objs.srcCat is the object that gets filled.
			if (!getRequiredObjectsForItemSave(ctx, requiredErrBuf, itemId, ctgId, ctrId, catId, -3,
					objs)) {
				errStr = requiredErrBuf.toString();
			} else {
				ICategory cat = objs.srcCat;
				IItem item = objs.item;
				
				// Remove data from mapped entry in reference to the given category
				item.deleteDataForLocation(cat.getId());
				
				// Save the item so the removal is written to the DB
				EntryValidationErrors errors = new EntryValidationErrors();
				ctx.getDBContext().useTransaction();
				boolean success = false;
				try {
					// The save uses the DELETE_ENUM event type with an UPDATE action, so the item
					// row is updated rather than deleted.
					item.toDB(DatabaseActionEnum.UPDATE_ENUM, errors, SaveEventTypeEnum.DELETE_ENUM);
					success = true;
				} finally {
					if (success) {
						ctx.getDBContext().commit();
					} else {
						ctx.getDBContext().rollback();
					}
				}
				errStr = StringUtils.formatErrors(errors.getGlobals());
			}
		} catch (Throwable e) {
			errStr = "Failed to remove " + m_itemNameLowerCase + ": Unexpected error occurred.";
			logger.debug(errStr, e);
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("window.parent.CatalogExplorer['").append(StringUtils.escapeForJS(ctgExplorerId)).append("'].onItemRemove(").append(itemId)
				.append(", ").append(catId).append(", ").append(isUnassigned).append(", '")
				.append(StringUtils.escapeForJS(errStr)).append("');");
		return sb.toString();
	}
	
  /***************************************************************************************************
   * View Helper Functions
   */
  
  
  protected void renderCatNodes(
  	AustinContext ctx, Writer out, 
  	ICategoryTree tree, int categoryId, 
  	ICatalog ctg, int verId, 
  	boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection) throws 
  	AustinException, IOException
  {
  	// The item taken from the request can be null, and CategoryProcessor then writes only the base
  	// category data.
  	IItem item = LocationExplorerServer.getItem(ctx, request);
  	// The tree renderer calls the processor's process method for each category it emits, so the
  	// location flags come out next to each node.
  	TrigoTreeView.renderCatNodes(ctx, tree, categoryId, ctg, verId, onlyDisplayCategoryIfHasItemsUnderDescendants, 
  			selection, false,
  			new CategoryProcessor(out, item, tree.getId(), categoryId));
  }
  
  
  /**
   * Adds, for one item, whether each rendered category is a location where that item is available
   * and whether it holds data for that location.
   */
  public static class CategoryProcessor extends CatalogExplorerServer.CategoryProcessor
  {
  	private final int m_ctrId;
  	private final IItem m_item;
  	
  	
  	public CategoryProcessor(Writer out, IItem item, int ctrId, int parentCatId)
  	{
  		super(out, parentCatId);
  		m_ctrId = ctrId;
  		m_item = item;
  	}
  	
	  // Specify additional data to render on the client
	  public void process (int catId, String catPkValue, String catPathValue, 
	  		String catDisplayValue, boolean hasChildren, int itmCnt, 
			  Map privs) throws IOException
	  {
	  	// The parent writes the base category script first, so the lines below extend the same
	  	// category object.
	  	super.process(catId, catPkValue, catPathValue, 
	  			catDisplayValue, hasChildren, itmCnt, privs);
	  	
	  	if (m_item == null) {
	  		return;  // No item, so no location data to add
	  	}
	  	
	  	// Both flags are looked up by category id for each node, so rendering a tree with N
	  	// categories makes 2N calls on the item.
	  	boolean isAvailable = m_item.isAvailableInLocation(catId);
	  	boolean isLocationDataPopulated = m_item.hasDataForLocation(catId);
	  	
			m_out.write("category.isAvailable = "+isAvailable+"\n;");
	  	m_out.write("category.isLocationDataPopulated = "+isLocationDataPopulated+";\n");
	  }
  }
  
	
	protected void entrySearch(Writer out, ContainerTypeEnum containerType)
			throws IOException
		{
			// Builds the standard search input, then may add a join before the data is gathered.
			EntryDataGatherer.InputData searchData = getSearchInputData(out, containerType);
			boolean fruitful = StringUtils.checkBoolean(request.getParameter("fruitful"), false);
			int verId = StringUtils.checkInt(request.getParameter("verId"), Const.MAX_VERSION);
			// ctgId has no default, so a missing or non-numeric value throws
			// NumberFormatException, which this method does not catch.
			int ctgId = Integer.parseInt(request.getParameter("ctgId"));
			
			// When fruitful is set, the search joins the item-category map so that results are
			// limited to the categories holding the given item.
			if (fruitful) {
				String restrictToItemIds = request.getParameter("restrict_to_item_ids");
				
				searchData.searchExtraFrom = "tctg_icm_item_category_map";
				// Only a numeric id goes into the SQL text
				searchData.searchExtraWhere = new StringBuffer()
						.append(" icm_item_id = ").append(StringUtils.checkInt(restrictToItemIds, -1))
						.append(" AND icm_category_id = cat_id")
						.append(" AND icm_catalog_id = ").append(ctgId)
						.append(" AND icm_version_id <= ").append(verId)
						.append(" AND icm_next_version_id >= ").append(verId).toString();
			}
			// The gathered output and the input that produced it go together to the shared
			// renderer.
			EntryDataGatherer.OutputData outputData = EntryDataGatherer.gatherData(searchData);
			
			renderSearchResults(out, containerType, searchData, outputData);
		}
	
}
