/*
 * Serves a browser-side explorer of users grouped into organization trees. Each handler reads
 * parameters from the HTTP request and answers with JavaScript that either calls back into the
 * parent window's CatalogExplorer or fills in the client treeModel. Membership is stored as
 * entry-to-entry map rows of the UOM map type, from a user id to an organization category id, and
 * each row carries version bounds: copying inserts a row open to Const.MAX_VERSION, and removing
 * updates the row's version. Handlers that change data commit on success and roll back on any
 * Throwable, sending an error text in the callback instead of throwing. Category id -3 stands for
 * the tree root throughout.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISecurityContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.enum_.gen.CatalogExplorerServerEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCntEemEntryEntryMapTable;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.common.User;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.common.DbEntryToEntryMap;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class OrganizationExplorerServer extends CatalogExplorerServer {

  public static final String copyright = "Licensed Material - Property of Example Corp., 0000-X00. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  public OrganizationExplorerServer(AustinContext ctx,
      HttpServletRequest request) {
    super(ctx, request);
    m_itemNameLowerCase = "user";
    m_itemNameCapitalized = "User";
  }

  /**
   * Only action number 19 is handled here, by writing the active-status callback; every other
   * action returns false, telling the caller nothing was written.
   */
  protected boolean myGenJavaScript(JspWriter out, CatalogExplorerServerEnum action) throws IOException {
    switch (action.num)
    {
      case 19:
        out.write(setUserActive());
        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * Switches a user's active flag and returns the onSetUserActive callback. On failure the flag
   * sent back is inverted, so the client keeps showing the old state. For example, a request with
   * active "Y" that fails reports "N" with the error text, while a success reports the requested
   * value with an empty error string.
   */
  private String setUserActive() {
    String ctgExplorerId = request.getParameter("ctgExplorerId");
    int catId = Checks.checkCategoryId(request.getParameter("catId"));
    String active = request.getParameter("active");
    int userId = Checks.checkItemId(request.getParameter("itemId"));
    String errStr = "";
    try {
      ctx.getSecurityContext().setActiveForUser(userId, active);
      ctx.getDBContext().commit();
    } catch (Throwable e) {
      errStr = "Failed to change active status to " + active + ". Unexpected error occurred.";
      active = active.equals("Y") ? "N" : "Y";
      logger.debug(errStr, e);
      ctx.getDBContext().rollback();
    }
    return ("window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onSetUserActive(" + userId + ", " + catId + ",'" + StringUtils.escapeForJS(active) + "', '" + StringUtils.escapeForJS(errStr) + "');");
  }

  /**
   * Reads the item id as a user id and ignores the catalog argument, listing the organizations the
   * user maps to in tree ctrId at version verId.
   */
  protected List getCategoriesForItem(ICatalog ctg, int itemId, int ctrId, int verId) {
    int userId = itemId;
    return User.getCategoriesForCategoryTreeId(ctx, userId, ctrId, verId);
  }

  /**
   * Delete a user and all associated mappings.
   * @return the JavaScript callback that reports the result
   */
  protected String deleteItem() {
    String ctgExplorerId = request.getParameter("ctgExplorerId");
    int itemId = Checks.checkItemId(request.getParameter("itemId"));
    String errStr = "";
    try {
      // Both deletes are followed by a single commit, and a Throwable from either one leads to the
      // rollback; the client then gets a non-empty error along with the same item id.
      ctx.getSecurityContext().deleteUser(itemId);
      QueryExec.delEemBySrcEntry(ctx, itemId, MapTypeEnum.UOM_ENUM.db);
      ctx.getDBContext().commit();
    } catch (Throwable e) {
      errStr = "Failed to delete user: Unexpected error occurred";
      logger.debug(errStr, e);
      ctx.getDBContext().rollback();
    }
    return ("window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemDelete(" + itemId + ", '" + StringUtils.escapeForJS(errStr) + "');");
  }

  /**
   * A move is a copy followed by a remove in one transaction. Because doCopy is true, the
   * only-organization check is skipped: the copy has just given the user a new membership.
   */
  protected String moveItem() {
    return copyOrMoveOrRemoveUser(true, true);
  }

  /**
   * A copy only adds a membership in the destination, and the source membership stays as it was.
   */
  protected String copyItem() {
    return copyOrMoveOrRemoveUser(true, false);
  }

  /**
   * Shared body for copy, move and remove, chosen by the flags: (true,true) moves, (true,false)
   * copies and (false,true) removes. Each step records a refusal in errStr, and later steps run
   * only while errStr is empty. The transaction commits only if errStr is still empty at the end,
   * so a refused step also undoes any insert made before it. The callback matching the flags is
   * returned whatever the outcome.
   */
  private String copyOrMoveOrRemoveUser(boolean doCopy, boolean doRemove) {
    String ctgExplorerId = request.getParameter("ctgExplorerId");
    int userId = Checks.checkItemId(request.getParameter("itemId"));
    int dstCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
    int dstCtrId = Checks.checkCategoryTreeId(request.getParameter("dstCtrId"));
    int srcCtrId = Checks.checkCategoryTreeId(request.getParameter("srcCtrId"));
    int srcCatId = Checks.checkCategoryId(request.getParameter("srcCatId"));
    String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");
    String errStr = "";
    try {
      int cmpId = ctx.getCompanyId();
      int currentVersion = ctx.getCatalogMgr().getCurrentVersion();
      // Starts a transaction so the insert and the version update below are committed or rolled
      // back together.
      ctx.getDBContext().useTransaction();
      if (doCopy) {
        // Membership is tested at Const.MAX_VERSION, the same upper bound the inserted row is
        // given.
        if (!doesUserHaveParentOrganization(userId, dstCatId, dstCtrId, Const.MAX_VERSION)) {
          // The new row maps userId to dstCatId in tree dstCtrId, valid from the current catalog
          // version up to Const.MAX_VERSION. The -1 in the third position matches the argument
          // passed to eemExists in doesUserHaveParentOrganization.
          DbEntryToEntryMap eem = new DbEntryToEntryMap(cmpId, userId, -1, dstCatId, dstCtrId, currentVersion, Const.MAX_VERSION, MapTypeEnum.UOM_ENUM.db);
          GenCntEemEntryEntryMapTable.insert(ctx, eem);
        } else {
          errStr = "User already belongs to organization. Cannot add again.";
        }
      }
      if (doRemove && errStr.length() == 0) {
        boolean okToRemove = true;
        // A plain remove must leave the user in at least one organization, so it first looks for
        // another open membership.
        if (!doCopy) {
          okToRemove = userInAnotherOrg(userId, srcCatId, srcCtrId);
        }
        if (okToRemove) {
          // Instead of deleting the row, the source membership is updated with version
          // currentVersion - 1, for example 41 when the current version is 42.
          QueryExec.updEemVersionIdBySrcEntryTypeAndDstEntryId(ctx, currentVersion - 1,
              userId, srcCatId, srcCtrId, MapTypeEnum.UOM_ENUM.db);
        } else {
          errStr = "Cannot remove user from only organization";
        }
      }
      if (errStr.length() == 0) {
        ctx.getDBContext().commit();
      } else {
        ctx.getDBContext().rollback();
      }
    } catch (Throwable e) {
      ctx.getDBContext().rollback();
      errStr = "Failed to copy, move, or remove user: Unexpected error occurred.";
      logger.debug(errStr, e);
    }
    // Each operation has its own callback name. The remove callback always passes isUnassigned as
    // false.
    if (doCopy && doRemove) {
      return ("window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemMove(" + userId + "," + srcCatId + ", " + dstCatId + ", '" + StringUtils.escapeForJS(srcCtgExplorerId) + "', '" + StringUtils.escapeForJS(errStr) + "');");
    } else if (doCopy && !doRemove) {
      return ("window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemCopy(" + userId + ", " + dstCatId + ", '" + StringUtils.escapeForJS(srcCtgExplorerId) + "', '" + StringUtils.escapeForJS(errStr) + "');");
    } else {
      boolean isUnassigned = false;
      return ("window.parent.CatalogExplorer['" + StringUtils.escapeForJS(ctgExplorerId) + "'].onItemRemove(" + userId + ", " + srcCatId + ", " + isUnassigned + ", '" + StringUtils.escapeForJS(errStr) + "');");
    }
  }

  protected boolean hasUnassignedCategory() {
    return false;
  }

  /**
   * True when eemExists returns at least one row for this user, organization and tree, with
   * versionId passed as both version bounds. An empty array means no matching mapping.
   */
  private boolean doesUserHaveParentOrganization(int userId, int organizationId, int orgTreeId, int versionId) {
    String[][] res = QueryExec.eemExists(ctx, ctx.getCompanyId(), userId, -1,
        organizationId, orgTreeId, versionId, versionId);
    return (res.length > 0);
  }

  /**
   * Asks whether the user has any map row open at Const.MAX_VERSION whose destination is not
   * srcCatId. Only the source entry, the destination and the next version are tested. A null or
   * empty result counts as no other membership.
   */
  private boolean userInAnotherOrg(int userId, int srcCatId, int srcCatContainerId) {
    String sql = "select 1 from dual where exists (select * from eem where eem_src_entry_id = " +
        userId + " and eem_dst_entry_id != " + srcCatId +
        " and eem_next_version_id = " + Const.MAX_VERSION + ")";
    IQuery query = ctx.getDBContext().newQuery(sql);
    String[][] results = (String[][]) query.execute(String2DProcessor.inst());
    return (results != null && results.length > 0);
  }

  /**
   * A remove is refused when userInAnotherOrg finds no other open membership, so a user keeps
   * their only organization.
   */
  protected String removeItem() {
    return copyOrMoveOrRemoveUser(false, true);
  }

  /**
   * Category-tree searches use the inherited search. Other container types search for users mapped
   * into organization tree ctrId whose upper-cased user name matches the pattern. The search
   * string is upper-cased, LIKE-escaped, trimmed, and has '*' turned into '%', so "jo*" becomes
   * "JO%". Any failure is logged and answered with onItemSearch(null, false).
   */
  protected void entrySearch(Writer out, ContainerTypeEnum containerType) throws IOException {
    if (containerType == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
      super.entrySearch(out, containerType);
    } else {
      try {
        String searchStr = request.getParameter("searchStr");
        int ctrId = Integer.parseInt(request.getParameter("ctrId"));
        searchStr = StringUtils.escapeSqlLike(StringUtils.toSqlUpperCase(searchStr)).trim().replace('*', '%');
        String query_str = "select id, user_name, full_name from \n" +
            "(SELECT DISTINCT SCU_USER_ID id, SCU_USERNAME user_name, SCU_FIRST_NAME || ' ' || SCU_LAST_NAME full_name\n" +
            "  FROM TSEC_SCU_USER,\n" +
            "       TCNT_EEM_ENTRY_ENTRY_MAP\n" +
            " WHERE EEM_DST_CONTAINER_ID = " + ctrId + "\n" +
            "   AND EEM_MAP_TYPE = '" + MapTypeEnum.UOM_ENUM.db + "'" + "\n" +
            "   AND SCU_USER_ID = EEM_SRC_ENTRY_ID " + "\n" +
            "   AND UPPER(SCU_USERNAME) LIKE '" + searchStr + "') AS ALIAS_XXX";
        IQuery q = ctx.getDBContext().newQuery(query_str);
        // Rows are ordered by user name ignoring case, then limited to a range starting at 0 with
        // bound 101 before execution.
        q = q.getOrderByQuery("upper(user_name)", true);
        q = q.getRangeQuery(0, 101);
        logger.debug("query_str is [" + q.getSQL() + "]");
        String[][] userMatches = (String[][]) q.execute(String2DProcessor.inst());
        String arrayName = "itemMatches";
        out.write("var " + arrayName + " = new Array(");

        for (int i = 0; i < userMatches.length; i++) {
          if (i > 0) {
            out.write(",\n");
          }
          String userName = userMatches[i][1];
          String fullName = userMatches[i][2];
          // Each entry shows the user name followed by the full name in parentheses, for example
          // "jdoe (John Doe) " with a trailing space. The first column, the user id, is written
          // unquoted as a number.
          String finalDisplay = userName + " (" + fullName + ") ";
          out.write("new window.parent.Item(" + userMatches[i][0] + ", '" + StringUtils.escapeForJS(finalDisplay) + "')");
        }
        out.write(");\n");
        out.write("ctgExplorer.onItemSearch(itemMatches, true);\n");
      } catch (Throwable e) {
        logger.error("Error when searching for users.", e);
        out.write("ctgExplorer.onItemSearch(null, false);");
      }
    }

  }

  /**
   * Renders the JavaScript statements that perform the tree view initialization.
   * @param out the writer to which the statements are written
   * @param ctr the CategoryTree that is being rendered
   */
  protected void displayTreeSpecific(Writer out,
      ICategoryTree ctr,
      ICatalog ctg,
      int verId) throws IOException, AustinException {
    ctr.getName();
    // Marks the client's top category as an organization before the root node is built.
    out.write("topCategory.isOrg = true;\n");

    // root category
    int rootCatId = ctr.getRootCategoryId();

    // get number of items for the tree root and the root category
    String[][] counts = getItemCountsForCategories(ctx, "-3, " + rootCatId);
    for (int i = 0; i < counts.length; i++) {
      out.write("treeModel.getCategory(" + counts[i][0] + ").nbItems = " + counts[i][1] + ";\n");
    }
    IQuery q =
        QueryExec.isLeafCategoryQ(ctx, rootCatId, ctr.getId(), ctx.getCompanyId(), verId, verId);

    String[][] res = (String[][]) q.execute();
    // The isLeafCategoryQ result is read as a child indicator: exactly one row means the root has
    // children, and any other count means it has none.
    boolean hasChildren = (res.length == 1);
    out.write("treeModel.rootNode = treeModel.newCategory(0, 'Root', 'Root', 'Root', " + hasChildren + ");\n");
    out.write("treeModel.rootNode.isOrg = true;\n");
    out.write("treeModel.rootNode.addCategory(topCategory);\n");

    // get the user's access rights to the category tree
    ISecurityContext secCtx = ctx.getSecurityContext();
    ctg.getObjectGroupId();
    int ctrObjGrpId = ctr.getObjectGroupId();
    // All five user flags come from the same global Security__modify_users check, so they are
    // either all true or all false. The hierarchy flags below are checked against the tree's
    // object group.
    out.write("ctgExplorer.security.modifyUsers = "
        + secCtx.hasAccess(ObjectActionInfo.Security__modify_users)
        + ";\n");
    out.write("ctgExplorer.security.addUsers = "
        + secCtx.hasAccess(ObjectActionInfo.Security__modify_users)
        + ";\n");
    out.write("ctgExplorer.security.searchUsers = "
        + secCtx.hasAccess(ObjectActionInfo.Security__modify_users)
        + ";\n");
    out.write("ctgExplorer.security.deleteUsers = "
        + secCtx.hasAccess(ObjectActionInfo.Security__modify_users)
        + ";\n");
    out.write("ctgExplorer.security.recategorizeUsers = "
        + secCtx.hasAccess(ObjectActionInfo.Security__modify_users)
        + ";\n");

    out.write("ctgExplorer.security.editCategoryTreeAttributes = "
        + secCtx.hasAccess(ObjectActionInfo.Hierarchy__attributes, ctrObjGrpId)
        + ";\n");

    out.write("ctgExplorer.security.addCategories = "
        + secCtx.hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, ctrObjGrpId)
        + ";\n");
    out.write("ctgExplorer.security.deleteCategories = "
        + secCtx.hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, ctrObjGrpId)
        + ";\n");
    out.write("ctgExplorer.security.recategorizeCategories = "
        + secCtx.hasAccess(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes, ctrObjGrpId)
        + ";\n");

    // Item search is turned off on the client when searchUsers is false, and then the tree view is
    // built and attached to the explorer.
    out.write("if(!ctgExplorer.security.searchUsers){ ctgExplorer.search.disableItemSearch();}\n" +
        "tree.rootNode = treeModel.buildView(treeModel.rootNode);\n" +
        "ctgExplorer.setTree(tree);\n");
  }

  /**
   * Counts user map rows for each destination category in the comma-separated catIds; for example,
   * "-3, 17" gives at most two rows of id and count. The IN list is built by
   * fixInStatementMaxExpression, and no version filter is applied.
   */
  protected String[][] getItemCountsForCategories(AustinContext ctx, String catIds) throws AustinException {
    //By Default the entries are users
    String query =
        "\nSELECT EEM_DST_ENTRY_ID, count(EEM_SRC_ENTRY_ID)\n" +
        "  FROM TCNT_EEM_ENTRY_ENTRY_MAP\n" +
        " WHERE EEM_MAP_TYPE = '" + MapTypeEnum.UOM_ENUM.db + "'" + "\n" +
        "   AND " + DelimitedStringTools.fixInStatementMaxExpression("EEM_DST_ENTRY_ID in", catIds, false) + "\n" +
        " GROUP BY EEM_DST_ENTRY_ID ";
    return ctx.getDBContext().executeQuery(query.toString());
  }

  /**
   * Renders the JavaScript statements that perform the browsing to a category,
   * from the root category, by following the path of category names.
   * @param out the writer to which the statements are written
   */
  protected void browseToCategoryPath(Writer out) {
    try {
      // A missing or non-numeric ctgId, ctrId or verId throws here and ends in the catch below,
      // which only logs, so nothing is written for the request.
      int ctgId = Integer.parseInt(request.getParameter("ctgId"));
      int ctrId = Integer.parseInt(request.getParameter("ctrId"));
      int verId = Integer.parseInt(request.getParameter("verId"));
      String path = request.getParameter("path");
      // default to false
      boolean showChildren = StringUtils.checkBoolean(request.getParameter("showChildren"), false);
      int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
      boolean fruitful = StringUtils.checkString(request.getParameter("fruitful"), "false").equalsIgnoreCase("true");

      ISelection selection = (Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelectionById(selId) : null);
      ICatalog ctg = getCatalog(ctx, ctgId, verId);
      if (ctg == null) {
        reportDeletedCatalog(out);
        return;
      }
      ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
      // The path is split on the private-use character U+F8FF, which separates category names; the
      // same character joins them again below.
      ArrayList catNames = StringUtils.deserialize(path,"\uf8ff");

      int numCats = catNames.size();
      // create tree
      displayTree(out);
      out.write(
          "var tree = ctgExplorer.tree;" +
          "var treeModel = ctgExplorer.treeModel;" +
          "var nid = ctgExplorer.treeModel.rootNode.categories[0].nodes[0].eltId\n");
      //build the part of the treeModel
      ICategory cat = null;
      String currentPath = "";
      int browseToCatId = -3; // default to the tree root
      // Loop till we exhaust all the path
      for (int i = 0; i < numCats; i++) {
        currentPath = currentPath + (i > 0 ? "\uf8ff" : "") + catNames.get(i);

        // need to go get the category to append... may not be in it yet
        cat = tree.getCategoryByPath(currentPath, "\uf8ff");
        browseToCatId = cat.getId();

        // Figure out whether to send children or not
        if (showChildren || i < (numCats - 1)) {
          TrigoTreeView.renderCatNodes(ctx, tree, cat.getId(), ctg, verId,
              fruitful, selection, true, new CategoryProcessor(out, cat.getId()));
          renderUsersForOrg(ctx, out, cat, ctg, tree, verId, selection);
          out.write("\n var nodes = treeModel.getCategory(" + cat.getId() + ").nodes; " + "\n" +
              " var node = nodes[nodes.length-1]; " + "\n" +
              " node.obj.isPopulated = true; " + "\n" +
              " node.isExpanded=true; " + "\n");
        }
      }
      // An empty path means browsing to the tree root, so the users mapped to -3 are rendered and
      // the root node is marked populated and expanded.
      if (path.length() == 0) {
        renderUsersForOrg(ctx, out, null, ctg, tree, verId, null);
        out.write("\n var nodes = treeModel.getCategory(-3).nodes; \n" +
            " var node = nodes[nodes.length-1]; \n" +
            " node.obj.isPopulated = true; \n" +
            " node.isExpanded=true; \n");
      }
      out.write("ctgExplorer.setTree(tree);");
      // Highlights the deepest category resolved, or the tree root id -3 when the loop resolved
      // none.
      highLightTarget(out, browseToCatId, false);
    } catch (Throwable e) {
      logger.error("Error when browsing to category path.", e);
    }
  }

  /**
   * Expands one node. The client node id nid is echoed into the script, the child categories of
   * catId are rendered, then the users mapped to that category, and the node's children are
   * repainted last so everything added is shown.
   */
  protected void browseCategory(Writer out) throws AustinException, IOException {
    //double-check that category tree id is in the current context
    int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
    int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
    int catId = Checks.checkCategoryId(request.getParameter("catId"));
    int verId = Integer.parseInt(request.getParameter("verId"));
    int nId = Integer.parseInt(request.getParameter("nid"));

    int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
    boolean fruitful = StringUtils.checkString(request.getParameter("fruitful"), "false").equalsIgnoreCase("true");
    ISelection selection = (Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelectionById(selId) : null);

    out.write("var nId = '" + nId + "';\n");
    // create tree
    out.write(
        "var tree = ctgExplorer.tree;\n");
    out.write("var treeModel = ctgExplorer.treeModel;\n");

    // build the part of the treeModel
    ICatalog ctg = getCatalog(ctx, ctgId, verId);
    if (ctg == null) {
      reportDeletedCatalog(out);
      return;
    }
    ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);

    TrigoTreeView.renderCatNodes(ctx, tree, catId, ctg, verId,
        fruitful, selection, true, new CategoryProcessor(out, catId));

    ICategory cat = null;
    // Id -3 is the tree root, which has no ICategory; passing null makes renderUsersForOrg use -3
    // again.
    if (-3 != catId) {
      cat = tree.getCategory(catId);
    }
    renderUsersForOrg(ctx, out, cat, ctg, tree, verId, selection);

    out.write("tree.repaintChildren(nId);\n");
  }

  /**
   * Writes a null trees variable instead of listing any category trees.
   */
  protected void renderTrees(Writer out, ICatalog ctg) throws IOException, AustinException {
    out.write("var trees = null;\n");
  }

  /**
   * Writes a null selections variable instead of listing any selections.
   */
  protected void renderSelections(Writer out, ICatalog ctg) throws IOException {
    out.write("var selections = null;\n");
  }

  /**
   * Writes one client item for each user mapped to the category at next version verId, sorted by
   * user name ignoring case. Any active value other than "Y", including null, marks the item
   * disabled.
   */
  protected void renderUsersForOrg(AustinContext ctx, Writer out, ICategory cat, ICatalog ctg, ICategoryTree ctr, int verId, ISelection selection) throws AustinException, IOException {
    // resolve the id here so the query needs no null check
    int catId = (null == cat ? -3 : cat.getId());
    String query_str =
        "\nSELECT SCU_USER_ID, SCU_USERNAME, SCU_ACTIVE\n" +
        "  FROM TSEC_SCU_USER,\n" +
        "       TCNT_EEM_ENTRY_ENTRY_MAP\n" +
        " WHERE EEM_DST_ENTRY_ID = " + catId + "\n" +
        "   AND EEM_MAP_TYPE = '" + MapTypeEnum.UOM_ENUM.db + "'" + "\n" +
        "   AND SCU_USER_ID = EEM_SRC_ENTRY_ID" + "\n" +
        "   AND EEM_NEXT_VERSION_ID = " + verId + "\n" +
        "   ORDER BY UPPER(SCU_USERNAME)";
    IQuery query = ctx.getDBContext().newQuery(query_str);

    String[][] userIdName = (String[][]) query.execute();
    out.write("var parentCat = treeModel.getCategory(" + catId + ");\n");
    for (int i = 0; i < userIdName.length; i++) {
      String[] user = userIdName[i];
      out.write("newItem = treeModel.newItem(" + user[0] + ", \"" + StringUtils.escapeForJS(user[1]) + "\", " + "\"\", " + "null);\n");
      out.write("newItem.isUser = true;\n");
      if (!("Y".equals(user[2])))
        out.write("newItem.isDisabled = true;\n");
      out.write("parentCat.addItem(newItem);\n");
      // Set once, when the hundredth row (index 99) is written.
      if (i == 99) {
        out.write("parentCat.overflow = true;\n");
      }
    }
  }

  /**
   * Category node processor for organization trees. It differs from the inherited processor only
   * in answering true from isOrg.
   */
  public static class CategoryProcessor extends com.ibm.ccd.content.view.CatalogExplorerServer.CategoryProcessor {
    public CategoryProcessor(Writer writer, int parentCatId) {
      super(writer, parentCatId);
    }

    public boolean isOrg() {
      return true;
    }
  }
}
