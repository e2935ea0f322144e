/*
 * Runs bulk and single-item actions on catalog items from HTTP request parameters. doAction reads
 * "action_doit" and sends it to delete, copy, move, recategorize or move-to-next-step. The string
 * overloads turn pipe-delimited id lists into an item set and a category list, then call the
 * public overloads. moveCopyItems applies recategorizeItem to each item and saves all of them in
 * one transaction. submit_individual saves one edited item, with optional recategorization first.
 * submit_bulk saves a list of items, each in its own transaction.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCcmCategoryCategoryMapTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.element.common.DbEntryToEntryMap;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class ItemAction
{
  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static Logger logger = Logger.getLogger(ItemAction.class.getName());
  /**
   * These are the action codes that moveCopyItems, recategorizeItem and submit_individual compare
   * against as plain integer literals (0 move, 1 copy, 2 recategorize, 3 remap to orgs, 5 remove),
   * so the literals and these values must stay in step.
   */
  public static final int ACTION_NONE = -1;
  public static final int ACTION_MOVE = 0;
  public static final int ACTION_COPY = 1;
  public static final int ACTION_RECATEGORIZE = 2;
  public static final int ACTION_REMAPTOORGS = 3;
  public static final int ACTION_MOVE_TO_NEXT_STEP = 4;
  public static final int ACTION_REMOVE = 5;

  /**
   * Returns true only for the five "action_doit" values that doAction handles. A missing parameter
   * becomes "" and returns false.
   */
  public static boolean actionable(HttpServletRequest request)
  {
    String doit = StringUtils.checkString(request.getParameter("action_doit"), "");

    if (
      (!doit.equals("rm_items")) && 
      (!doit.equals("cp_items")) && 
      (!doit.equals("mv_items")) && 
      (!doit.equals("mv_to_nx_step_items")) && 
      (!doit.equals("recategorize_items"))) {
      return false;
    }

    return true;
  }

  /**
   * Returns "" without touching the session catalog when the request carries no recognized action.
   * Otherwise it returns the HTML result or error text built by the chosen action.
   */
  public static String doAction(HttpServletRequest request, AustinContext ctx)
    throws AustinException
  {
    String doit = StringUtils.checkString(request.getParameter("action_doit"), "");
    String sRes = "";
    String sItemIds;
    String sCategoryIds;
    if (!actionable(request))
    {
      return "";
    }
    CatalogBean ctgBean = SessionBeanBasket.getCtg(ctx);
    ICatalog ctg = ctgBean.getBean();

    // Item ids and category ids arrive as pipe-delimited strings, such as "101|102". A missing
    // parameter becomes null, which buildItemSet and buildACateg then deserialize.
    sItemIds = StringUtils.checkString(request.getParameter("pipe_delim_item_ids"), null);

    sCategoryIds = StringUtils.checkString(request.getParameter("category_id_list"), null);
    // The tree id is parsed for every action, but only copy, move and recategorize use it to look
    // up the target category tree.
    int sCategoryTreeId = Checks.checkCategoryTreeId(request.getParameter("category_tree_id"));

    if ("rm_items".equals(doit))
      sRes = deleteItems(ctx, ctg, sItemIds);
    else if ("cp_items".equals(doit))
      sRes = copyItems(ctx, ctg, sItemIds, sCategoryTreeId, sCategoryIds);
    else if ("mv_items".equals(doit))
      sRes = moveItems(ctx, ctg, sItemIds, sCategoryTreeId, sCategoryIds);
    else if ("mv_to_nx_step_items".equals(doit))
      sRes = moveToNxStepItems(ctx, ctg, sItemIds);
    else if ("recategorize_items".equals(doit)) {
      sRes = recategorizeItems(ctx, ctg, sItemIds, sCategoryTreeId, sCategoryIds);
    }

    return sRes;
  }

  private static String moveToNxStepItems(AustinContext ctx, ICatalog ctg, String sItemIds)
    throws AustinException
  {
    IItemSet itemSet = buildItemSet(ctx, ctg, sItemIds);
    return moveToNxStepItems(ctx, ctg, itemSet);
  }

  /**
   * Refuses to act when the catalog is not the latest version, or when there are no items. Any
   * exception while resolving the collaboration area rolls back the DB context and returns a
   * move-error message instead of throwing.
   */
  public static String moveToNxStepItems(AustinContext ctx, ICatalog ctg, IItemSet itemSet) {
    String sRes = "";

    if (!ctg.isLatest()) {
      return UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_NOT_THE_LATEST_VERSION, null));
    }
    if (itemSet.isEmpty()) {
      return UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NO_ITEMS_TO_MOVE, null));
    }

    try
    {
      IContainer container = itemSet.getContainer();
      ICollaborationArea colArea = ctx.getWorkflowMgr().getCollaborationAreaByContainer(container);
      colArea.getWorkflow();

      String sStepName = null;

      int nosOfMovedItems = 0;
      if (null != sStepName) {
        ctx.getDBContext().useTransaction();
        ctx.getDBContext().commit();
      }

      sRes = UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NUMBER_OF_ITEMS_MOVED, new Object[] { "" + nosOfMovedItems }));
    }
    catch (Exception ex)
    {
      ctx.getDBContext().rollback();
      sRes = UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_MOVING_ITEMS, null), ex);
    }
    return sRes;
  }

  /**
   * Parses the pipe-delimited ids into an item set and reuses the set-based overload.
   */
  public static String deleteItems(AustinContext ctx, ICatalog ctg, String sItemIds)
    throws AustinException
  {
    IItemSet itemSet = buildItemSet(ctx, ctg, sItemIds);
    return deleteItems(ctx, ctg, itemSet);
  }

  /**
   * The version check comes before the empty check, so an outdated catalog reports the version
   * error even when no items were selected.
   */
  public static String deleteItems(AustinContext ctx, ICatalog ctg, IItemSet itemSet) {
    String sRes = "";

    if (!ctg.isLatest()) {
      return UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_NOT_THE_LATEST_VERSION, null));
    }
    if (itemSet.isEmpty()) {
      return UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NO_ITEMS_TO_REMOVE, null));
    }

    // All deletions share this one transaction, and it is committed only once after the loop.
    ctx.getDBContext().useTransaction();

    int nosOfDeletedItems = 0;
    try
    {
      String sListPrimaryKey = "";
      boolean bFirst = true;

      Iterator i = itemSet.getIterator();
      while (i.hasNext()) {
        IItem item = (IItem)i.next();
        if (bFirst)
          bFirst = false;
        else {
          sListPrimaryKey = sListPrimaryKey + ", ";
        }
        sListPrimaryKey = sListPrimaryKey + item.getPrimaryKey();

        ArrayList importerVersions = new ArrayList();
        // Each item is deleted through its own toDB call, and the count is incremented only when
        // that call returns without throwing.
        item.toDB(DatabaseActionEnum.DELETE_ENUM, SaveEventTypeEnum.DELETE_ENUM);
        nosOfDeletedItems++;
      }

      ctx.getDBContext().commit();

      sRes = UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NUMBER_OF_ITEMS_REMOVED, new Object[] { "" + nosOfDeletedItems }));
    }
    catch (Exception ex) {
      // A failure on any item rolls back every deletion made so far in this batch, so either all
      // items are removed or none are.
      ctx.getDBContext().rollback();
      sRes = UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_REMOVING_ITEM, null), ex);
    }

    return sRes;
  }

  /**
   * Copy means adding the items to the given categories while they keep their existing ones
   * (action code 1 in recategorizeItem).
   */
  public static String copyItems(AustinContext ctx, ICatalog ctg, IItemSet itemSet, ICategoryTree ctr, ArrayList aCateg) throws AustinException
  {
    return moveCopyItems(ctx, ctg, itemSet, ctr, aCateg, 1);
  }

  /**
   * An unknown category tree id depends on what getCategoryTree returns. buildACateg drops ids it
   * cannot resolve, so the category list may be shorter than the request's list.
   */
  private static String copyItems(AustinContext ctx, ICatalog ctg, String sItemIds, int sCategoryTreeId, String sCategoryIds) throws AustinException
  {
    IItemSet itemSet = buildItemSet(ctx, ctg, sItemIds);
    ICategoryTree ctr = ctg.getCategoryTree(sCategoryTreeId);
    ArrayList aCategories = buildACateg(ctx, ctr, sCategoryIds);
    return copyItems(ctx, ctg, itemSet, ctr, aCategories);
  }

  /**
   * Move uses action code 0, so recategorizeItem calls moveToCategories with the whole list.
   */
  public static String moveItems(AustinContext ctx, ICatalog ctg, IItemSet itemSet, ICategoryTree ctr, ArrayList aCateg) throws AustinException
  {
    return moveCopyItems(ctx, ctg, itemSet, ctr, aCateg, 0);
  }

  private static String moveItems(AustinContext ctx, ICatalog ctg, String sItemIds, int sCategoryTreeId, String sCategoryIds) throws AustinException
  {
    IItemSet itemSet = buildItemSet(ctx, ctg, sItemIds);
    ICategoryTree ctr = ctg.getCategoryTree(sCategoryTreeId);
    ArrayList aCategories = buildACateg(ctx, ctr, sCategoryIds);
    return moveItems(ctx, ctg, itemSet, ctr, aCategories);
  }

  /**
   * Recategorize uses action code 2, which limits the category change to the given category tree.
   */
  public static String recategorizeItems(AustinContext ctx, ICatalog ctg, IItemSet itemSet, ICategoryTree ctr, ArrayList aCateg) throws AustinException
  {
    return moveCopyItems(ctx, ctg, itemSet, ctr, aCateg, 2);
  }

  private static String recategorizeItems(AustinContext ctx, ICatalog ctg, String sItemIds, int sCategoryTreeId, String sCategoryIds) throws AustinException
  {
    IItemSet itemSet = buildItemSet(ctx, ctg, sItemIds);
    ICategoryTree ctr = ctg.getCategoryTree(sCategoryTreeId);
    ArrayList aCategories = buildACateg(ctx, ctr, sCategoryIds);
    return recategorizeItems(ctx, ctg, itemSet, ctr, aCategories);
  }

  /**
   * Action codes other than 0, 1 and 2 throw an AustinException before any version, empty-set or
   * transaction work happens.
   */
  private static String moveCopyItems(AustinContext ctx, ICatalog ctg, IItemSet itemSet, ICategoryTree ctr, ArrayList aCategories, int bAction)
    throws AustinException
  {
    String sMove = null;
    String sMoving = null;
    String sMoved = null;
    if (bAction == 0) {
      sMove = "move";
      sMoving = "moving";
      sMoved = "moved";
    } else if (bAction == 1) {
      sMove = "copy";
      sMoving = "copying";
      sMoved = "copied";
    }
    else if (bAction == 2) {
      sMove = "recategorize";
      sMoving = "recategorizing";
      sMoved = "recategorized";
    } else {
      throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_INVALID_NODE_ID_FOR_ITEM, new Object[] { "", "" }));
    }

    String sRes = "";

    if (!ctg.isLatest()) {
      return UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_NOT_THE_LATEST_VERSION, null));
    }
    if (itemSet.isEmpty()) {
      return UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NO_ITEMS_TO_MOVE, null));
    }

    // A null category list is treated as empty, so recategorizeItem always receives a list.
    if (aCategories == null) {
      aCategories = new ArrayList();
    }

    // One transaction covers the whole batch. An item whose save returns -1 is only counted, while
    // an exception rolls back the whole batch.
    ctx.getDBContext().useTransaction();
    try
    {
      String sListPrimaryKey = "";
      boolean bFirst = true;

      int nosOfDeletedItems = 0;
      int nosOfErroredOutItems = 0;

      Iterator i = itemSet.getIterator();
      while (i.hasNext()) {
        IItem item = (IItem)i.next();
        if (bFirst)
          bFirst = false;
        else {
          sListPrimaryKey = sListPrimaryKey + ", ";
        }
        sListPrimaryKey = sListPrimaryKey + item.getPrimaryKey();

        // The category change is applied in memory first and then persisted by the UPDATE save
        // below. Items that cannot be recategorized are still saved, but their categories are
        // unchanged.
        recategorizeItem(item, bAction, ctr, aCategories);
        EntryValidationErrors errors = new EntryValidationErrors();
        int ret = item.toDB(DatabaseActionEnum.UPDATE_ENUM, errors, SaveEventTypeEnum.RECATEGORIZE_ENUM);
        // A return of -1 counts as a failed item. Any other return counts as a success. Example:
        // five items where two return -1 give a success count of 3 and a failure count of 2.
        if (ret == -1)
          nosOfErroredOutItems++;
        else {
          nosOfDeletedItems++;
        }

      }

      // The commit happens even when some items failed, so the successful updates persist next to
      // the failed ones.
      ctx.getDBContext().commit();

      if (nosOfDeletedItems > 0) {
        sRes = UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NUMBER_OF_ITEMS_COPIED, new Object[] { "" + nosOfDeletedItems }));
      }

      // The failure message is appended after the success message, so a partly failed batch
      // returns both in one string.
      if (nosOfErroredOutItems > 0) {
        sRes = sRes + UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_ITEMS_FAILED_TO_COPY, new Object[] { "" + nosOfErroredOutItems }).toString());
      }
    }
    catch (Exception ex)
    {
      ctx.getDBContext().rollback();
      sRes = UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_MOVING_ITEMS, null), ex);
    }
    return sRes;
  }

  /**
   * Deserializes the pipe-delimited ids and resolves each one in the given tree. An id whose
   * lookup throws an AustinException is skipped without being reported. Example: "12|40" where 40
   * is not found gives a list holding only category 12.
   */
  private static ArrayList buildACateg(AustinContext ctx, ICategoryTree ctr, String sCategIds)
    throws AustinException
  {
    ArrayList alCategIds = StringUtils.deserialize(sCategIds, "|");
    // A null from deserialize (such as for a null id string) yields an empty list rather than
    // null.
    if (alCategIds == null) {
      return new ArrayList();
    }
    String[] aCategIds = (String[])alCategIds.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

    ArrayList aCateg = new ArrayList();
    for (int i = 0; i < aCategIds.length; i++) {
      int sCategId = Checks.checkCategoryId(aCategIds[i]);
      try
      {
        aCateg.add(ctr.getCategory(sCategId));
      } catch (AustinException ex) {
      }
    }
    return aCateg;
  }

  /**
   * The ids are passed to the catalog manager as strings. Which items end up in the set, and what
   * happens for a null id list, is up to getItemSet.
   */
  public static IItemSet buildItemSet(AustinContext ctx, ICatalog ctg, String sItemIds)
    throws AustinException
  {
    ArrayList alItemIds = StringUtils.deserialize(sItemIds, "|");

    return ctx.getCatalogMgr().getItemSet(ctg, alItemIds, false);
  }

  /**
   * Saves one item from a form submit and returns the save result code. Messages are appended to
   * sRes, and rendered validation errors are appended to error_text. The perf-log begin is paired
   * with an end on both return paths.
   */
  public static int submit_individual(HttpServletRequest request, AustinContext ctx, ICatalog ctg, ICategoryTree orig_tree, int selected_category_id, IItem item, String doit, StringBuffer error_text, StringBuffer sRes, EntryValidationErrors invalidAttrs)
    throws AustinException
  {
    ctx.getPerfLog().begin("ItemAction::submit_individual");
    ICtgView ctgView = ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, 0));
    int update_result = -1;

    // A null invalidAttrs is replaced so that its size can be checked after the save.
    if (invalidAttrs == null) {
      invalidAttrs = new EntryValidationErrors();
    }

    // INSERT is the default. Clone resets the id and primary key so the item is inserted as a new
    // one, delete switches to DELETE, changes switches to UPDATE, and any other doit keeps INSERT.
    DatabaseActionEnum dbAction = DatabaseActionEnum.INSERT_ENUM;

    if (doit.equals("submit_clone_item")) {
      item.setId(Checks.ITEM_ID_DEFAULT_VALUE);
      item.setPrimaryKey("");
    }
    else if (doit.equals("submit_del_item")) {
      dbAction = DatabaseActionEnum.DELETE_ENUM;
    }
    else if (doit.equals("submit_item_changes")) {
      dbAction = DatabaseActionEnum.UPDATE_ENUM;
    }

    // The checks run in order and later matches win. "remove" overrides a remap-to-orgs request,
    // and "submit_add_item" forces copy (1) whatever the categorization parameter says.
    int categorization_action = -1;
    String cat_action = StringUtils.checkString(request.getParameter("categorization_action"), "");
    String remap_to_orgs_action = StringUtils.checkString(request.getParameter("remaptoorgs_action"), "");

    if ("move".equals(cat_action)) {
      categorization_action = 0;
    }
    if ("copy".equals(cat_action)) {
      categorization_action = 1;
    }
    if ("recategorize".equals(cat_action)) {
      categorization_action = 2;
    }

    if ("remaptoorgs".equals(remap_to_orgs_action))
    {
      categorization_action = 3;
    }
    if ("remove".equals(cat_action)) {
      categorization_action = 5;
    }

    if (doit.equals("submit_add_item")) {
      categorization_action = 1;
    }

    String category_id_list = StringUtils.checkString(request.getParameter("category_id_list"), "");
    String organization_id_list = StringUtils.checkString(request.getParameter("organization_id_list"), "");
    int category_tree_id = Checks.checkCategoryTreeId(request.getParameter("category_tree_id"));

    // Recategorization runs only when an action was chosen and either the selected category id is
    // valid or the request sets "recategorize" to YES (compared ignoring case, with a missing
    // value counting as NO).
    if ((categorization_action != -1) && (
      (Checks.isCategoryIdValid(selected_category_id)) || ("YES".equalsIgnoreCase(StringUtils.checkString(request.getParameter("recategorize"), "NO")))))
    {
      ICategoryTree ctrToReMap = ctg.getCategoryTree(category_tree_id);
      ArrayList aCategories = new ArrayList();

      // An explicit category id list takes precedence. Each id is looked up in the target tree,
      // and ids that throw or resolve to null are dropped.
      if (!"".equals(category_id_list)) {
        StringTokenizer tokens = new StringTokenizer(category_id_list, "|");
        if (tokens.hasMoreTokens()) {
          while (tokens.hasMoreTokens()) {
            String nextToken = tokens.nextToken();
            ICategory cat;
            try {
              cat = ctrToReMap.getCategory(Checks.checkCategoryId(nextToken));
              if (null != cat)
                aCategories.add(cat);
            }
            catch (AustinException ex)
            {
            }
          }
        }
      }
      else
      {
        // Without an explicit list, the selected category from the original tree is used, but only
        // when it is valid and not -3.
        if ((Checks.isCategoryIdValid(selected_category_id)) && (selected_category_id != -3))
        {
          ICategory cat = orig_tree.getCategory(selected_category_id);
          if (null != cat) {
            aCategories.add(cat);
          }
          // For remove or recategorize, the item's current categories are added to the list and
          // the action is changed to remove (5). recategorizeItem then removes the item from the
          // selected category and from every category it is currently in.
          if (("remove".equals(cat_action)) || ("recategorize".equals(cat_action)))
          {
            aCategories.addAll(item.getCategories());
            categorization_action = 5;
          }
        }
      }

      // With action code 3 (remap to orgs), recategorizeItem changes nothing, because it has no
      // branch for that code.
      recategorizeItem(item, categorization_action, ctrToReMap, aCategories);
    }

    // Row index -1 marks single-item editing, where submit_bulk passes the 1-based position of
    // each item instead.
    EntryNodeView.setAttributeValues(item, request, ctx, -1, error_text, sRes, false, ctgView);

    EntryValidationErrors errors = new EntryValidationErrors();
    // The save uses the RECATEGORIZE event type even when no categories changed.
    update_result = item.toDB(dbAction, errors, SaveEventTypeEnum.RECATEGORIZE_ENUM);

    if (update_result == -1) {
      // On failure, the caller's invalidAttrs and then the save's own errors are rendered. Nothing
      // is appended when both lists are empty.
      if (0 < invalidAttrs.size())
      {
        error_text.append(renderAllErrors(ctx, invalidAttrs));
      }
      if (errors.hasErrors()) {
        error_text.append(renderAllErrors(ctx, errors));
      }
    } else {
      // Code 3 returns with no message appended. Codes 2, 0, 1 and 5 append the saved, added,
      // deleted and locked messages respectively, and any other non-failure code appends nothing.
      if (update_result == 3) {
        ctx.getPerfLog().end("ItemAction::submit_individual");
        return update_result;
      }if (update_result == 2)
        sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_SUCCESSFULLY_SAVED).toString());
      else if (update_result == 0)
        sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_SUCCESSFULLY_ADDED).toString());
      else if (update_result == 1)
        sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_SUCCESSFULLY_DELETED).toString());
      else if (update_result == 5) {
        sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_LOCKED_COULD_NOT_MODIFY).toString());
      }
    }
    ctx.getPerfLog().end("ItemAction::submit_individual");
    return update_result;
  }

  /**
   * Saves each item in itemList and returns the ids, as strings, of the items whose save returned
   * 0, 2 or 3. Per-item messages use the item's 1-based position. Example: with three items where
   * the second returns 5, sRes gets a locked message naming "2" and the result holds the ids of
   * items 1 and 3 (if their saves returned 0, 2 or 3).
   */
  public static ArrayList submit_bulk(HttpServletRequest request, AustinContext ctx, ICatalog ctg, ICategoryTree ctr, ICategory cat, ArrayList itemList, String doit, StringBuffer error_text, StringBuffer sRes)
    throws AustinException
  {
    ArrayList categories = new ArrayList();
    HashSet catList = new HashSet();
    ArrayList item_ids = new ArrayList();

    int iItemsCount = 1;

    ICtgView ctgView = ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.BULK_EDIT_ENUM, 0));
    try {
      // An empty list returns an empty id list after appending the "no items selected" message.
      if (0 == itemList.size())
      {
        sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_NO_ITEMS_SELECTED).toString());
        return item_ids;
      }

      // All three add/clone submits insert new rows, and every other doit updates the existing
      // ones.
      boolean addType = ("bulk_add_submit".equals(doit)) || ("bulk_clone_submit".equals(doit)) || ("bulk_clone_icm_submit".equals(doit));

      // The keep-list holds the given category and, for a bulk clone, the destination categories
      // mapped from it at the current version. An empty keep-list becomes null, which turns off
      // the category pruning below.
      ArrayList alCatIdToKeep = new ArrayList();
      if (null != cat)
        alCatIdToKeep.add(new Integer(cat.getId()));
      int i;
      DbEntryToEntryMap[] res;
      if (("bulk_clone_submit".equals(doit)) && (null != cat))
      {
        res = GenCtgCcmCategoryCategoryMapTable.getBySrcCatId(ctx, ctx.getCompanyId(), cat.getId(), ctx.getCatalogMgr().getCurrentVersion(), Const.MAX_VERSION);

        for (i = 0; i < res.length; i++)
          alCatIdToKeep.add(new Integer(res[i].getDstEntryId()));
      }
      if (alCatIdToKeep.size() == 0) {
        alCatIdToKeep = null;
      }
      while (iItemsCount <= itemList.size())
      {
        // Each item runs in its own transaction, so one failing item does not undo the items
        // already committed.
        ctx.getDBContext().useTransaction();
        try {
          IItem item = (IItem)itemList.get(iItemsCount - 1);

          if (null != item)
          {
            // For a clone, the item is removed from each source category that is not in the
            // keep-list before it is saved.
            if ("bulk_clone_submit".equals(doit))
            {
              ArrayList source_categories = item.getCategories();

              for (int x = 0; x < source_categories.size(); x++) {
                ICategory source_cat = (ICategory)source_categories.get(x);
                if ((null != alCatIdToKeep) && (!alCatIdToKeep.contains(new Integer(source_cat.getId()))))
                {
                  item.removeFromCategoryMap(source_cat);
                }
              }
            }
            EntryNodeView.setAttributeValues(item, request, ctx, iItemsCount, error_text, sRes, true, ctgView);

            EntryValidationErrors errors = new EntryValidationErrors();

            int update_result;
            if (addType) {
              update_result = item.toDB(DatabaseActionEnum.INSERT_ENUM, errors, SaveEventTypeEnum.OTHER_ENUM);
            }
            else {
              update_result = item.toDB(DatabaseActionEnum.UPDATE_ENUM, errors, SaveEventTypeEnum.OTHER_ENUM);
            }

            // The commit happens whatever the result code is, including -1, because failure codes
            // do not throw.
            ctx.getDBContext().commit();

            // On -1, error_text gets the rendered errors only if validation recorded any, and sRes
            // gets nothing for that item.
            if (update_result == -1) {
              if (errors.hasErrors())
                error_text.append(renderAllErrors(ctx, errors));
            }
            else if (update_result == 5) {
              sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_CURRENTLY_LOCKED, new Object[] { "" + iItemsCount }).toString());
            }
            else if (update_result == 0) {
              item_ids.add(new String(Integer.toString(item.getId())));
              sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_SUCCESSFULLY_ADDED1, new Object[] { "" + iItemsCount }).toString());
            }
            else if (update_result == 2) {
              item_ids.add(Integer.toString(item.getId()));
              sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_SUCCESSFULLY_SAVED1, new Object[] { "" + iItemsCount }).toString());
            }
            else if (update_result == 3)
            {
              item_ids.add(Integer.toString(item.getId()));
              sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ITEM_NOT_CHANGED, new Object[] { "" + iItemsCount }).toString());
            }
            else {
              sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ERROR_PROCESSING_ITEM, new Object[] { "" + iItemsCount, "" + update_result }).toString());
            }
          }
        }
        catch (Exception ex) {
          // Every exception is logged and noted in sRes, but only AustinException details are
          // appended to error_text.
          if ((ex instanceof AustinException)) {
            error_text.append("Item " + iItemsCount + ": " + ex);
          }
          ctx.getDBContext().rollback();
          sRes.append("Error processing item " + iItemsCount);
          logger.error("error saving bulk", ex);
        } finally {
          // The cleanUp call runs after every item, whether it committed or rolled back.
          ctx.getDBContext().cleanUp();
        }

        iItemsCount++;
      }
    }
    catch (Exception ex)
    {
      // This outer catch handles failures outside the per-item handling, such as the category-map
      // lookup. It stops processing of the remaining items.
      Logger.getLogger("jsp.cat_bulk_edit").error("Error with bulk add.", ex);
      sRes.append(ctx.getMessage(ResourceList.ITEM_INFO_ERROR_PROCESSING_ITEMS).toString() + ex);
    } finally {
      ctx.getDBContext().cleanUp();
    }
    return item_ids;
  }

  /**
   * Items that cannot be recategorized are left unchanged with no error. Codes 2, 1, 0 and 5
   * choose recategorize within the tree, add, move and remove respectively, and any other code
   * does nothing.
   */
  public static void recategorizeItem(IItem item, int action, ICategoryTree ctr, ArrayList categoriesToAdd)
    throws AustinException
  {
    if (!item.canRecategorize()) {
      return;
    }
    ArrayList importerVersions = new ArrayList();
    if (action == 2)
    {
      item.recategorizeToCategoriesWithinCtr(ctr, categoriesToAdd);
    }
    else if (action == 1) {
      item.addToCategoryMapAndCCMCategories(categoriesToAdd);
    }
    else if (action == 0) {
      item.moveToCategories(categoriesToAdd);
    }
    else if (action == 5)
      item.removeFromCategoryMap(categoriesToAdd);
  }

  /**
   * Joins the toString of each validation error, each followed by "<br>". An empty error list
   * gives "".
   */
  public static String renderAllErrors(AustinContext ctx, EntryValidationErrors invalid)
    throws AustinException
  {
    StringBuffer result = new StringBuffer();
    Iterator it = invalid.iterator();
    while (it.hasNext())
    {
      ValidationError err = (ValidationError)it.next();
      result.append(err.toString() + "<br>");
    }
    return result.toString();
  }
}
