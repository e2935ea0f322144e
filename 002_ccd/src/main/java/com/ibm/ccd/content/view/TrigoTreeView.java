package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ccd.content.common.ItemSecurity;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemProcessor;
import com.ibm.ccd.content.interfaces.ISelection;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class defines the methods used by the tree view to read data from the
 * persistence mechanism.
 * </p>
 */
public class TrigoTreeView {

    public static final String copyright =
        "Licensed Material - Property of Acme " +
        ", 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Acme " +
        "Corp.";
    private static Logger logger = Logger.getLogger(TrigoTreeView.class.getName());


    /**
     * This interface represents a class that consumes the outputs from
     * TrigoTreeView.  The processor writes specialized output.
     */
    public static interface ICategoryProcessor {

    /**
     * Method preProcess
     *
     * @param numRows Signals the beginning of the output stream
     * @throws java.io.IOException 
     */
        public void preProcess(int numRows) throws java.io.IOException;
        /**
         * itemCount is -1 when no catalog was given. privs is the category's own access privilege
         * map.
         */
        public void process(int catId, String catPk, String catPath, String catName, boolean hasChildren, int itemCount, Map privs) throws IOException;
        public void postProcess() throws java.io.IOException;
    }


    
    /**
     * Render category tree nodes. This method passes the nodes found under
     * the given category to the processor.
     *  
     * @param ctx  Austin context
     * @param ctr  category tree object 
     * @param catId
     * @param verId
     * @param processor
     * @throws AustinException  
     * @throws IOException
     */
    public static void renderCatNodes(AustinContext ctx,
                                      ICategoryTree ctr,
                                      int catId,int verId,
                                      ICategoryProcessor processor) throws AustinException, java.io.IOException {
        // Uses no catalog, no descendant-item filter, no selection, and the non-organization
        // explorer, so children are treated as items.
        renderCatNodes(ctx, ctr, catId,null,verId, false, null, processor);
    }

    /**
     * Render category tree nodes. This method passes the nodes found under
     * the given category to the processor.
     *  
     * @param ctx  Austin context
     * @param ctr  category tree object
     * @param catId  parent id
     * @param ctg catalog object
     * @param verId 
     * @param processor
     * @throws AustinException  
     * @throws IOException
     */    
    public static void renderCatNodes(AustinContext ctx,
                                      ICategoryTree ctr,
                                      int catId,
                                      ICatalog ctg,
                                      int verId,
                                      ICategoryProcessor processor) throws AustinException, java.io.IOException {
        renderCatNodes(ctx, ctr, catId, ctg, verId, false, null, processor);
    }                                  

    /**
     * Render category tree nodes. This method passes the nodes found under
     * the given category to the processor.
     *  
     * @param ctx  Austin context
     * @param ctr  category tree object
     * @param catId  parent id
     * @param ctg catalog object
     * @param verId 
     * @param onlyDisplayCategoryIfHasItemsUnderDescendants
     * @param selection
     * @param processor
     * @throws AustinException  
     * @throws IOException
     */
   public static void renderCatNodes(AustinContext ctx,
                                     ICategoryTree ctr,
                                     int catId,
                                     ICatalog ctg,
                                     int verId,
                                     boolean onlyDisplayCategoryIfHasItemsUnderDescendants,
                                     ISelection selection,
                                     ICategoryProcessor processor) throws AustinException, java.io.IOException {
      // Defaults to the non-organization explorer.
      renderCatNodes(ctx, ctr, catId, ctg, verId, onlyDisplayCategoryIfHasItemsUnderDescendants, selection, false, processor);
   }


    /**
     * Render category tree nodes. This method passes the nodes found under
     * the given category to the processor.
     *  
     * @param ctx  Austin context
     * @param ctr  category tree object
     * @param catId  parent id
     * @param ctg catalog object
     * @param verId 
     * @param onlyDisplayCategoryIfHasItemsUnderDescendants
     * @param selection
     * @param orgExplorer boolean is the explorer org explorer?
     * @param processor
     * @throws AustinException  
     * @throws IOException
     */   
    public static void renderCatNodes(AustinContext ctx,
                                      ICategoryTree ctr,
                                      int catId,
                                      ICatalog ctg,
                                      int verId,
                                      boolean onlyDisplayCategoryIfHasItemsUnderDescendants,
                                      ISelection selection,
                                      boolean orgExplorer,
                                      ICategoryProcessor processor) throws AustinException, java.io.IOException {
        // Children are treated as items unless this is the organization explorer.
        renderNodesForCategoryTree(ctx, ctr, catId, ctg, verId,
            onlyDisplayCategoryIfHasItemsUnderDescendants, selection, !orgExplorer, processor);
    }

    /**
     * Counts the items mapped to catId in the given catalog and tree at verId. The count is
     * optionally limited to the selection and to selection-visible items.
     */
    public static int getItemsCountForCategory(
        AustinContext ctx,
        ICategoryTree ctr,
        ICatalog ctg,
        int catId,
        int verId,
        ISelection selection)
        throws AustinException, java.io.IOException {

        // ACG restriction is needed when the user lacks view-items on the catalog's object group,
        // or on the tree's group when no catalog is given.
        boolean restrictWithSelectionACGsForItemsCount = false;

        //Determine whether ACG restrictions will need to be applied to the collection of 
        // items that will be returned.  This will depend on whether the user has the 
        // privilege to view the contents of all catalogs if the containment acg has been specified.
        if(!ctx.getSecurityContext()
            .hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(),
                ObjectActionInfo.Catalog__view_items,
                (ctg != null ? ctg.getObjectGroupId() : ctr.getObjectGroupId()))
            ){
            restrictWithSelectionACGsForItemsCount = true;
        }
        
        // A null catalog or tree is replaced by its default id in the query.
        int ctgId = (null==ctg ? Checks.CATALOG_ID_DEFAULT_VALUE : ctg.getId());
        int ctrId = (null==ctr ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getId());

        StringBuffer theQuery = new StringBuffer(300);
        theQuery.append(
            "SELECT count(*) \n" +
            " FROM icm \n" +
            " WHERE icm_category_id = " + catId);
        // A mapping row is valid for verId when icm_version_id <= verId <= icm_next_version_id,
        // inclusive at both ends. For example, a row with version 3 and next version 7 counts for
        // verId 3 through 7.
        theQuery.append("\nAND icm_catalog_id = " + ctgId + "\n");
        theQuery.append("\n AND icm_cat_tree_id = " + ctrId + "\n");
        theQuery.append("\n AND icm_version_id <= " + verId + "\n");
        theQuery.append("AND icm_next_version_id >= " + verId + "\n");
                
        if (selection != null) {
            // Limits items to the members returned by the selection's SQL.
            theQuery.append(" AND icm_item_id in ( " + selection.toSql() + " ) \n");
        }

        // Used only when the user lacks catalog-wide view-items access. Items are then limited to
        // those visible through selections that grant view items.
        if(restrictWithSelectionACGsForItemsCount){
            theQuery.append( "AND icm_item_id in ( "+
                getSecuritySubQueryForItems(ctx, ctgId, ctrId, verId)+")");
        }

        IQuery query =
            ctx.getDBContext().newQuery(theQuery.toString());
        String[][] queryResults =
            (String[][]) query.execute(String2DProcessor.inst());
        
        // The count is 0 when there is no result or more than one row. A non-numeric value makes
        // parseInt throw.
        int countItems =
            ((null != queryResults) && (queryResults.length==1) ?
            Integer.parseInt(queryResults[0][0]) : 0);
        return countItems;
    }

     /**
     * Returns a String[][] of node/child information
     *  
     * @param ctx  Austin context
     * @param ctr  category tree object
     * @param catId  parent id
     * @param ctg catalog object
     * @param verId 
     * @param selection
     * @param childrenAreItems
     * @throws AustinException  
     * @throws IOException
     */    
    public static String[][] getNodesForCategoryTree(AustinContext ctx,
                                              ICategoryTree ctr,
                                              int catId,
                                              ICatalog ctg,
                                              int verId,
                                              boolean onlyDisplayCategoryIfHasItemsUnderDescendants,
                                              ISelection selection,
                                              boolean childrenAreItems) throws AustinException, java.io.IOException {
        
        boolean restrictWithSelectionACGs = false;
        boolean restrictWithSelectionACGsForItemsCount = false;

        //Determine whether ACG restrictions will need to be applied to the collection of 
        // categories that will be returned.  This will depend on whether the user has the 
        // privilege to view the contents of all hierarchy nodes if the containment acg has been specified.
        if(!ctx.getSecurityContext()
            .hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(),
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes,
                (ctr != null ? ctr.getObjectGroupId() : ctg.getObjectGroupId()))
            ){
            // Restricts categories when the user lacks view-hierarchy-nodes on the tree's group,
            // or on the catalog's group when the tree is null.
            restrictWithSelectionACGs = true;
        }

        //Determine whether ACG restrictions will need to be applied to the collection of 
        // items that will be returned.  This will depend on whether the user has the 
        // privilege to view the contents of all catalogs if the containment acg has been specified.
        if(!ctx.getSecurityContext().
            hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(),
                ObjectActionInfo.Catalog__view_items,
                (ctg != null ? ctg.getObjectGroupId() : ctr.getObjectGroupId()))
            ){
            restrictWithSelectionACGsForItemsCount = true;
        }

        int ctgId = (null==ctg ? Checks.CATALOG_ID_DEFAULT_VALUE : ctg.getId());
        boolean treeOnly = ctgId == Checks.CATALOG_ID_DEFAULT_VALUE;
        EntryDataGatherer.InputData searchData = new EntryDataGatherer.InputData();
        searchData.isItemQuery = false;
        searchData.entryParentContainer = ctr;
        searchData.verId = verId;
        searchData.parentCategoryId = catId;
        searchData.selection = selection;
        searchData.restrictWithSelectionACGs = restrictWithSelectionACGs;
        searchData.restrictWithSelectionACGsForItemsCount = restrictWithSelectionACGsForItemsCount;
        searchData.ctx = ctx;
        searchData.onlyDisplayCategoryIfHasItemsUnderDescendants = onlyDisplayCategoryIfHasItemsUnderDescendants;
        // With no catalog this passes -1.
        searchData.catalogIdForItemsUnderParentCategory = (ctg != null ? ctg.getId() : -1);
        searchData.childrenAreItems = childrenAreItems;
        // ctr must not be null here.
        searchData.categoryTreeIdForChildrenUnderParentCategory = ctr.getId();
        // This is the organization explorer only when a catalog is given and it is an organization
        // catalog.
        searchData.forOrganizationExplorer =
            ((ctg != null) && (ctg.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM));
        searchData.parentCatalog = ctg;
        
        EntryDataGatherer.OutputData outputData = EntryDataGatherer.gatherData(searchData);
        return outputData.queryResults;
    }

   /**
    * This method will call the processor so it can output information about a collection of catalog hierarchy.
    *  
    * @param ctx
    * @param ctr
    * @param catId
    * @param ctg
    * @param verId
    * @param onlyDisplayCategoryIfHasItemsUnderDescendants
    * @param selection
    * @param childrenAreItems
    * @param processor
    * @throws AustinException
    * @throws IOException
    */
    private static void renderNodesForCategoryTree(AustinContext ctx,
                                            ICategoryTree ctr,
                                            int catId,
                                            ICatalog ctg,
                                            int verId,
                                            boolean onlyDisplayCategoryIfHasItemsUnderDescendants,
                                            ISelection selection,
                                            boolean childrenAreItems,
                                            ICategoryProcessor processor) throws AustinException, java.io.IOException {
        
        // These defaults fetch the first page of up to the gatherer's default category limit,
        // without a total count.
        int startIdx = 0;
        int rowLimit = EntryDataGatherer.DEFAULT_MAX_CATEGORY_ROW_LIMIT;
        boolean getCount = false;
        renderNodesForCategoryTree(ctx, ctr, catId, ctg, verId,
                                   onlyDisplayCategoryIfHasItemsUnderDescendants,
                                   selection, childrenAreItems, processor,
                                   startIdx, rowLimit, getCount);
    }

    /**
     * Calls processor.preProcess once, process once per row with a non-null id, then postProcess
     * once.
     */
    public static void renderNodesForCategoryTree(AustinContext ctx,
                                            ICategoryTree ctr,
                                            int catId,
                                            ICatalog ctg,
                                            int verId,
                                            boolean onlyDisplayCategoryIfHasItemsUnderDescendants,
                                            ISelection selection,
                                            boolean childrenAreItems,
                                            ICategoryProcessor processor,
                                            int startIdx,
                                            int rowLimit,
                                            boolean getCount) throws AustinException, java.io.IOException {
        boolean isOrgTree = ctr.getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM;
        int ctgId = (null==ctg ? Checks.CATALOG_ID_DEFAULT_VALUE : ctg.getId());
        boolean treeOnly = ctgId == Checks.CATALOG_ID_DEFAULT_VALUE;
        
        EntryDataGatherer.OutputData outputData = browseCategory(ctx, ctr, catId, ctg,
            verId, onlyDisplayCategoryIfHasItemsUnderDescendants, selection, childrenAreItems,
            startIdx, rowLimit, getCount);
        
        String[][] entryMatches = outputData.queryResults;
        String prev_id = null;
        // Row layout from the gatherer: 0 id, 1 pk, 2 display, 3 path, 4 non-null when the
        // category has children, 5 item count.
        final int itemCountIndex = 5;
        final int hasChildrenIndex = 4;
        
        int num_rows = outputData.resultCount;
        // The gatherer's resultCount is passed here, which is a separate field from the number of
        // rows iterated below.
        processor.preProcess(num_rows);

        for (int i = 0; i < entryMatches.length; i++) {
            String categoryIdString = entryMatches[i][0];
            if(null != categoryIdString){
                if(!categoryIdString.equals(prev_id)){
                    // columns: id, pk value, display value, path value
                    String catPkValue = entryMatches[i][1];
                    String catDisplayValue = entryMatches[i][2];
                    String catPathValue = entryMatches[i][3];
                    // The primary key is used as the display text when the display node is the key
                    // node or no display value came back.
                    if(outputData.displayNodeIsPrimaryKeyNode || (catDisplayValue==null)){
                        catDisplayValue = catPkValue;
                    }
                    // Path rules are applied after the display fallback. A path copied from the
                    // display value therefore already has the key substituted, and the key rule
                    // wins over the display rule.
                    if(outputData.pathNodeIsPkNode){
                        catPathValue = catPkValue;
                    }else if(outputData.pathNodeIsDisplayNode){
                        catPathValue = catDisplayValue;
                    }
                    
                    int categoryId = Integer.parseInt(categoryIdString);
                    HashMap privs = CtgView.entryAccessPrivileges(ctx, ctgId,ctr.getId(),
                        false, //isItem() 
                        categoryId, verId);
                    HashMap tmp_privs = CtgView.entryAccessPrivilegesForCategoryRecursive(ctx, ctgId,ctr.getId(),
                        categoryId, verId);
                    
                        int itmCnt =
                            (ctg != null ? StringUtils.checkInt(entryMatches[i][itemCountIndex], -1) : -1);
                        int obgId = ctr.getObjectGroupId();
                        
                    boolean bHier_ViewHieararchyNodes =
                        ctx.getSecurityContext().hasAccessToObjectActionForUser(
                                ctx.getSecurityContext().getUserId(),
                                ctx.getCompanyId(),
                                ObjectActionInfo.Hierarchy__view_hierarchy_nodes,
                                obgId);
                    boolean hasChildren = false;
                    
                    // The tree-level privilege is written into the sub-tree map so both sources
                    // sit side by side. The selection-member entry may be absent, and absent
                    // counts as false.
                    tmp_privs.put(
                        new Integer(ObjectActionInfo.Hierarchy__view_hierarchy_nodes),
                        new Boolean(bHier_ViewHieararchyNodes)
                    );
                    Object oSelMem_ViewHierarchyNodes =
                        tmp_privs.get(new Integer(ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
                    boolean bSelMem_ViewHieararchyNodes =
                        (null != oSelMem_ViewHierarchyNodes && ((Boolean) oSelMem_ViewHierarchyNodes).booleanValue());
                    // Children are reported only if the user can view hierarchy nodes on the
                    // tree's object group, or the sub-tree privileges grant the selection-member
                    // variant. Otherwise hasChildren stays false even when column 4 is set.
                    if(bHier_ViewHieararchyNodes || bSelMem_ViewHieararchyNodes){
                        hasChildren = (entryMatches[i][hasChildrenIndex]!= null);
                    }
                    //tmp_privs will consist of privledges the user has based upon his "sub-tree" privs
                    processor.process(categoryId,catPkValue,catPathValue,catDisplayValue,hasChildren,itmCnt,privs);
                }
            }
        } //End categories loop

        // This runs after all rows, including when there are none. An exception from a row skips
        // it.
        processor.postProcess();
    }
    
    
    /**
     * Column 0 of every row must be a numeric category id, or parseInt throws. The returned set
     * holds id strings from the query, not Integers. Empty input returns an empty set without a
     * query.
     */
    public static Set getLeafCatIds(AustinContext ctx, String[][] entryMatches, int version) {
        int len = entryMatches.length;
        int[] catIds = new int[len];
       
        // get array of category IDs
        for (int i = 0; i < len; i++) {
            catIds[i] = Integer.parseInt(entryMatches[i][0]);
        }
        Set set = new HashSet();
        
        // find which of the categories are leaf nodes and put them in the set
        if (len > 0) {
            String inClause = DelimitedStringTools.fixInStatementMaxExpression(" chi_child_id in ", catIds, false);
            // A leaf is a category whose hierarchy row is valid at the version and which has no
            // valid row naming it as parent at that same version.
            String isLeafQuery = new StringBuffer()
                .append ("SELECT chi_child_id\n")
                .append ("  FROM tctg_chi_category_hierarchy a\n")
                .append (" WHERE ").append (inClause).append ("\n")
                .append ("   AND chi_next_version_id >= ").append (version).append ("\n")
                .append ("   AND chi_version_id <= ").append (version).append ("\n")
                .append ("   AND NOT EXISTS (SELECT 1\n")
                .append ("                     FROM tctg_chi_category_hierarchy b\n")
                .append ("                    WHERE b.chi_parent_id = a.chi_child_id\n")
                .append ("                      AND b.chi_next_version_id >= ").append (version).append ("\n")
                .append ("                      AND b.chi_version_id <= ").append (version).append (")").toString();
            String[] res = (String[]) ctx.getDBContext().newQuery(isLeafQuery).execute(String1DProcessor.inst());
            for (int i = 0; i < res.length; i++) {
                set.add(res[i]);
            }
            return set;
        } else {
            return set;
        }
    }

    /**
     * Column 0 of every row must be a numeric item id. Ids come back as strings, and empty input
     * returns an empty set without a query.
     */
    public static Set getCheckedOutItemIds(AustinContext ctx, String[][] entryMatches) {
        int len = entryMatches.length;
        int[] itemIds = new int[len];
       
        // get array of item IDs
        for (int i = 0; i < len; i++) {
            itemIds[i] = Integer.parseInt(entryMatches[i][0]);
        }
        Set set = new HashSet();
        
        // find which of the items are checked out and put them in the set
        if (len > 0) {
            String inClause = DelimitedStringTools.fixInStatementMaxExpression(" itm_id in ", itemIds, false);
            String collabInfoQuery = SQLConstJava.getCollabInfo(inClause);
            String[] res = (String[]) ctx.getDBContext().newQuery(collabInfoQuery).execute(String1DProcessor.inst());
            for (int i = 0; i < res.length; i++) {
                set.add(res[i]);
            }
            return set;
        } else {
            return set;
        }
    }

   /**
    * This method will call the processor so it can output information about a collection of catalog items.
    *  
    * @param ctx
    * @param ctg
    * @param sel
    * @param ctrId
    * @param catId
    * @param verId
    * @param processor
    * @param startIdx
    * @param count
    * @param getCount
    * @throws IOException
    */
    public static void queryAndProcessItemData(AustinContext ctx,
                                    ICatalog ctg,
                                    ISelection sel,
                                    int ctrId,
                                    int catId,
                                    int verId,
                                    IItemProcessor processor,
                                    int startIdx,
                                    int count,
                                    boolean getCount) throws java.io.IOException {

        // ctg must not be null; its object group is read here before any null check.
        boolean restrictWithSelectionACGs = false;
        //Determine whether ACG restrictions will need to be applied to the collection of 
        // items that will be returned.  This will depend on whether the user has the 
        // privilege to view the contents of all catalogs if the containment acg has been specified.
        if(!ctx.getSecurityContext()
            .hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(),
                ObjectActionInfo.Catalog__view_items,
                ctg.getObjectGroupId())
            ){
            restrictWithSelectionACGs = true;
        }

        EntryDataGatherer.InputData searchData = new EntryDataGatherer.InputData();
        searchData.startIdx = startIdx;
        searchData.rowLimit = count;
        searchData.getCount = getCount;
        searchData.isItemQuery = true;
        searchData.entryParentContainer = ctg;
        searchData.selection = sel;
        searchData.verId = verId;
        searchData.parentCategoryId = catId;
        searchData.restrictWithSelectionACGs = restrictWithSelectionACGs;
        searchData.ctx = ctx;
        searchData.categoryTreeIdForChildrenUnderParentCategory = ctrId;
        searchData.catalogIdForItemsUnderParentCategory =
            (null != ctg ? ctg.getId() : Checks.CATALOG_ID_DEFAULT_VALUE);
        searchData.forOrganizationExplorer = (ctg.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM);
        searchData.parentCatalog = ctg;
        
        EntryDataGatherer.OutputData outputData = EntryDataGatherer.gatherData(searchData);
        String[][] entryMatches = outputData.queryResults;
        processor.preProcess(outputData.resultCount);
        // columns: id, pk value, display value
        ItemSecurity itmSec = null;

        // Checked-out state is looked up only when verId is exactly this value. For any other
        // version the set stays empty, so every item is passed to the processor as not checked
        // out.
        boolean checkForCheckouts = (verId == Const.MAX_VERSION);

        Set checkedOutItems;

        if (checkForCheckouts) {
            checkedOutItems = getCheckedOutItemIds(ctx, entryMatches);
        } else {
            checkedOutItems = new HashSet();
        }

        for (int i = 0; i < entryMatches.length; i++) {
            String[] itemData = entryMatches[i];
            String itemIdString = itemData[0];
            String pkValue = itemData[1];
            // A null display value becomes an empty string.
            String displayValue = StringUtils.checkString(itemData[2], "");
            int itemId = Integer.parseInt(itemIdString);
            
            HashMap privs =
                CtgView.entryAccessPrivileges(ctx,
                                              ctg.getId(),
                                              ctrId,
                                              true, //isItem
                                              itemId,
                                              verId);

            // The primary key replaces the display value when the display node is the key node.
            if(outputData.displayNodeIsPrimaryKeyNode || (displayValue==null)){
                displayValue = pkValue;
            }

            // A missing privilege entry is treated as denied.
            Boolean modify =
                (Boolean)privs.get(new Integer(ObjectActionInfo.Catalog__modify_items));
            Boolean delete =
                (Boolean)privs.get(new Integer(ObjectActionInfo.Catalog__delete_items));
            Boolean recategorize=
                (Boolean)privs.get(new Integer(ObjectActionInfo.Catalog__recategorize_items));
            itmSec=
                new ItemSecurity(
                (modify != null ? modify.booleanValue() : false),
                (delete != null ? delete.booleanValue() : false),
                (recategorize != null ? recategorize.booleanValue() : false));

            // The set holds id strings as returned by the collaboration query, so the lookup uses
            // the raw id text from the result row rather than the parsed int.
            boolean isCheckedOut = checkedOutItems.contains(itemIdString);
            processor.processItem(itemId, pkValue, displayValue, itmSec, isCheckedOut);
        } //End categories loop
        processor.postProcess();
    }

    /**
     * Builds the category search for one parent and returns the gatherer's output unchanged. ctr
     * must not be null.
     */
    public static EntryDataGatherer.OutputData browseCategory(AustinContext ctx,
        ICategoryTree ctr, int catId, ICatalog ctg, int verId,
        boolean onlyDisplayCategoryIfHasItemsUnderDescendants,
        ISelection selection, boolean childrenAreItems,
        int startIdx, int rowLimit, boolean getCount) throws AustinException, IOException {
    
        boolean isOrgTree = ctr.getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM;
        boolean restrictWithSelectionACGs = false;
        boolean restrictWithSelectionACGsForItemsCount = false;

        //Determine whether ACG restrictions will need to be applied to the collection of 
        // categories that will be returned.  This will depend on whether the user has the 
        // privilege to view the contents of all hierarchy nodes if the containment acg has been specified.
        if(!ctx.getSecurityContext()
            .hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(),
                ctx.getCompanyId(),
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes,
                (ctr != null ? ctr.getObjectGroupId() : ctg.getObjectGroupId()))
            ){
            restrictWithSelectionACGs = true;
        }

        //Determine whether ACG restrictions will need to be applied to the collection of 
        // items that will be returned.  This will depend on whether the user has the 
        // privilege to view the contents of all catalogs if the containment acg has been specified.
        if(!ctx.getSecurityContext().hasAccessToObjectActionForUser(
                ctx.getSecurityContext().getUserId(), ctx.getCompanyId(),
                ObjectActionInfo.Catalog__view_items,
                (ctg != null ? ctg.getObjectGroupId() : ctr.getObjectGroupId()))
            ) {
            restrictWithSelectionACGsForItemsCount = true;
        }

        int ctgId = (null == ctg ? Checks.CATALOG_ID_DEFAULT_VALUE : ctg.getId());
        boolean treeOnly = ctgId == Checks.CATALOG_ID_DEFAULT_VALUE;

        EntryDataGatherer.InputData searchData = new EntryDataGatherer.InputData();
        searchData.rowLimit = rowLimit;
        searchData.startIdx = startIdx;
        searchData.isItemQuery = false;
        searchData.entryParentContainer = ctr;
        searchData.verId = verId;
        searchData.parentCategoryId = catId;
        searchData.selection = selection;
        searchData.restrictWithSelectionACGs = restrictWithSelectionACGs;
        searchData.restrictWithSelectionACGsForItemsCount = restrictWithSelectionACGsForItemsCount;
        searchData.ctx = ctx;
        searchData.onlyDisplayCategoryIfHasItemsUnderDescendants = onlyDisplayCategoryIfHasItemsUnderDescendants;
        searchData.catalogIdForItemsUnderParentCategory = (ctg != null ? ctg.getId() : -1);
        searchData.childrenAreItems = childrenAreItems;
        searchData.categoryTreeIdForChildrenUnderParentCategory = ctr.getId();
        searchData.forOrganizationExplorer = ((ctg != null) && ctg.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM);
        searchData.parentCatalog = ctg;
        searchData.getCount = getCount;
        
        // This must follow the assignments above. For the organization explorer it overrides both
        // computed restrictions, so no selection ACG filtering reaches the gatherer for categories
        // or item counts.
        if(searchData.forOrganizationExplorer){
            searchData.restrictWithSelectionACGs = false;
            searchData.restrictWithSelectionACGsForItemsCount = false;
        }
        EntryDataGatherer.OutputData outputData = 
            EntryDataGatherer.gatherData(searchData);
        return outputData;
    }    

    // Builds a sub query selecting the ids of the items that are visible
    // through selections granting the view items privilege.
    public static String getSecuritySubQueryForItems(
        AustinContext ctx,
        int ctgId,
        int ctrId,
        int verId)
        throws AustinException{

        // Passing -1 for the tree looks for selections granting view items regardless of tree.
        Set selection_ids = CtgView.getSelectionsWithPrivelege(ctx,ctgId,-1,ObjectActionInfo.SelectionMembers__view_items);

        String selection_id_str = StringUtils.serialize(selection_ids, ",");
        // An empty selection set is replaced by "0" so the IN list is never empty, since "in ()"
        // is not valid SQL.
        if(StringUtils.isEmpty(selection_id_str)){
            selection_id_str = "0";
        }
        // an item is visible if it is selected directly or through its category
        // in one of those selections
        return
            new String(
                new StringBuffer(
                    "   SELECT sit_item_id as itm_id" +
                    "      FROM tctg_sit_selected_item" +
                    "     WHERE sit_selection_id in (" + selection_id_str + ")" +
                    "    UNION " +
                    "   SELECT icm_item_id as itm_id " +
                    "     FROM tctg_sca_selected_category, " +
                    "          tctg_icm_item_category_map " +
                    "    WHERE sca_category_id = icm_category_id " +
                    "      AND sca_selection_id in (" + selection_id_str + ")" +
                    "      AND icm_version_id <= " + verId +
                    "      AND icm_next_version_id >= " + verId +
                    ""));
    }

    public static String getSecuritySubQueryForCategories(
        AustinContext ctx,
        int ctgId,
        int ctrId,
        int selId,
        int verId,
        boolean forOrganizationExplorer)
        throws AustinException{
        //Need to determine which selections have the view hierarchy nodes priv for the current object
        Set selection_ids_1 = null;
        // With the default catalog id no selections are looked up, so the IN lists fall back to
        // "0".
        if ((Checks.CATALOG_ID_DEFAULT_VALUE != ctgId)) {
            selection_ids_1 =
                CtgView.getSelectionsWithPrivelege(ctx, ctgId, ctrId,
                                                   ObjectActionInfo.SelectionMembers__view_hierarchy_nodes);
        }

        // A null set, when the catalog is the default, is serialized the same as an empty one
        // before the "0" fallback.
        String selection_id_str_1 = StringUtils.serialize(selection_ids_1, ",");
        if (StringUtils.isEmpty(selection_id_str_1)) {
            selection_id_str_1 = "0";
        }

        //Need to determine which selections have the viewItems priv for any object
        Set selection_ids_2 = null;
        if ((Checks.CATALOG_ID_DEFAULT_VALUE != ctgId)) {
            selection_ids_2 =
                CtgView.getSelectionsWithPrivelege(ctx, ctgId, -1,
                                                   ObjectActionInfo.SelectionMembers__view_items);
        }

        String selection_id_str_2 =
            StringUtils.serialize(selection_ids_2, ",");
        if (StringUtils.isEmpty(selection_id_str_2)) {
            selection_id_str_2 = "0";
        }
        // By default each branch is limited to all selections holding its privilege.
        String extraForScaQuery = new StringBuffer()
            .append("    WHERE sca_selection_id in (")
            .append(selection_id_str_1).append(")").toString();
        String extraForSitQuery = new StringBuffer()
            .append("      AND sit_selection_id in (")
            .append(selection_id_str_2).append(")").toString();

        // When a specific selection is requested, each branch is narrowed to it only if that
        // selection is in the matching privileged set. If it is missing from the view-items set,
        // the item branch gets no selection condition at all.
        if(selId != Checks.SELECTION_ID_DEFAULT_VALUE){
            Integer selIdInt = new Integer(selId);
            if(selection_ids_1 != null && selection_ids_1.contains(selIdInt)){
                extraForScaQuery = new StringBuffer()
                    .append("    WHERE sca_selection_id = ")
                    .append(selId).toString();
            }else{
                //make this query return nil
                extraForScaQuery = new StringBuffer()
                    .append("    WHERE sca_selection_id = ")
                    .append(Checks.SELECTION_ID_DEFAULT_VALUE).toString();
            }
            if(selection_ids_2 != null && selection_ids_2.contains(selIdInt)){
                extraForSitQuery = new StringBuffer()
                    .append("      AND sit_selection_id = ")
                    .append(selId).toString();
            }else{
                // An empty string leaves the item branch joined only on item id and version.
                extraForSitQuery = "";
            }
        }

        return
            new StringBuffer()
                .append(  "  SELECT sca_category_id as cat_id") //@todo: Could be distinct
                .append(  "      FROM tctg_sca_selected_category ")
                .append(extraForScaQuery)
                .append(forOrganizationExplorer ?
                    "" :
                    new StringBuffer()
                        .append(  "    UNION ")
                        .append(  "    SELECT icm_category_id as cat_id")
                        .append(  "      FROM tctg_sit_selected_item,           tctg_icm_item_category_map")
                        .append(  "     WHERE sit_item_id = icm_item_id ")
                        .append(extraForSitQuery)
                        .append(  "      AND icm_version_id <= " + verId)
                        .append(  "      AND icm_next_version_id >= " + verId)
                        .toString()
                )
                .toString();
    }

    public static String getSecuritySubQueryForCategoriesWithNecessaryParents(
        AustinContext ctx,
        int ctgId,
        int ctrId,
        int selId,
        int verId,
        boolean forOrganizationExplorer)
        throws AustinException{
        String subQry =
            getSecuritySubQueryForCategories(ctx, ctgId, ctrId,
                                             selId,verId,forOrganizationExplorer);
        // The parents query is built from the same sub query, so the result adds the ancestors
        // needed to reach each visible category.
        return
            new StringBuffer().
                append(subQry).
                append(" UNION ").
                append(SQLConstJava.trigoTreeViewGetSecuritySubQueryForCategoriesWithNecessaryParents(verId, subQry)).
                toString();
    }
}
