/*
 * Renders a catalog's items as a paged HTML table, together with its hidden forms, generated
 * JavaScript and action buttons, and writes the output into the caller's StringBuffers for body
 * HTML, extra forms, come-back fields and script. Each public display* wrapper fetches a default
 * catalog view for its sub-view, fixes a set of permission and bulk-mode flags, and calls the
 * private displayItemAttributes. That method chooses the attribute columns, applies sorting and
 * pagination from request parameters, hands row rendering to ItemRowView and adds buttons
 * according to permissions. getPageSize and the two attribute-list helpers supply it with a page
 * size and with columns, and createJs builds up per-row copy code for the generated
 * set_value_for_all function. displayBulkAdd must store its row count as a request attribute
 * before the shared call, because bulk add reads that count back from the request.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.enum_.gen.TableRowsPerPageEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.WebAction;
import com.ibm.ccd.common.web.webactions.gen.ModifyCategorySelectionInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemWA;
import com.ibm.ccd.common.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import com.ibm.ccd.common.web.webactions.gen.ViewItemDiffsWA;
import com.ibm.ccd.common.web.webactions.gen.ViewItemWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.CtrlGroup;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.IInputValidator;
import com.ibm.ccd.content.common.CtgItemPrivilege;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgViewUtils;
import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.controls.AttrCtrl;
import com.ibm.ccd.content.controls.RelationshipCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * General Item display methods
 */
public class ItemSetView
{

    public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static Logger logger = Logger.getLogger( ItemSetView.class.getName() );
    
    /**
     * The popup wrapper passes this as bShowType, and the list and selection wrappers pass
     * m_bSHOW_DETAIL; the bulk wrappers forward their own argument. displayItemAttributes uses the
     * flag only to write the show_type hidden field of the bulk form.
     */
    public static final boolean m_bSHOW_BASIC = true;
    public static final boolean m_bSHOW_DETAIL = false;
    /**
     * Default number of blank rows in bulk add mode. displayBulkAdd passes its own row count
     * to displayItemAttributes through a request attribute.
     */
    private static int _bulkAddSize = 20;
    /**
     * Request attribute key built from the class name. displayBulkAdd stores an Integer under it,
     * and displayItemAttributes casts it back only when bulk add is on, so the value lives only
     * for the current request.
     */
    private static final String BULK_ADD_SIZE_ATTR = ItemSetView.class.getName() + ".bulkAddSize";

    /**
     * Helper function to fetch the page size for the given user
     */
    public static int getPageSize(AustinContext ctx, ICatalog ctg)
        throws AustinException
    {
        // Get the # of items to display on 1 page from the user/config
        int i_page_size;
        // Lookup tables and ordinary item sets have separate user settings and separate
        // configuration keys for rows per page, so this flag picks the pair used below.
        boolean isLkp = ctg.isLookupTable(); 
        try {
        	// The user's own setting comes first. A null result means the user has no value for
        	// this key, and then the configuration value is used, which itself defaults to the
        	// string "20".
        	String s_page_size = isLkp ? ctx.getSecurityContext().getUserSettingValue(
        					UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db,
        					TableRowsPerPageEnum.LOOKUP_TABLE_ENUM.db)
        					: ctx.getSecurityContext().getUserSettingValue(
        					UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db,
        					TableRowsPerPageEnum.ITEM_SET_ENUM.db);
            if (null == s_page_size) {
                s_page_size = 
                	isLkp ? Configuration.getValue(TableRowsPerPageEnum.LOOKUP_TABLE_ENUM.db, "20") 
                		  :Configuration.getValue(TableRowsPerPageEnum.ITEM_SET_ENUM.db, "20");
            }
            // Any exception in this block, whether from the settings lookup or from a non-numeric
            // string, is caught and turned into -1, so a bad setting never makes this method
            // throw.
            i_page_size = Integer.parseInt(s_page_size);
        }
        catch(Exception e) {
            i_page_size = -1;
        }
        // Zero, negative and failed values all fall back to 20. For example, "abc" gives -1 and
        // then 20, "0" gives 20, and "50" stays 50. The result is therefore always at least 1,
        // which the pagination arithmetic in displayItemAttributes relies on.
        if (i_page_size <= 0) {
            i_page_size = Integer.parseInt("20");
        }
        return i_page_size;
    }

    /**
     * The public display wrappers below gather their settings and call
     * displayItemAttributes() to do the display. It logically consists of 3 sections:
     *
     * 1) Setup - determine which spec attributes to display, plus some other
     *     setup assignments
     * 2) Data load and display - the table headers are populated, data is loaded,
     *     display is formatted
     * 3) Buttons - buttons containing links and/or submit forms are presented to the
     *     user
     */
    public static void displayItemPopupAttributes(
        HttpServletRequest request,
        ICatalog ctg,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        int subMenu,
        String sTitle,
        boolean bShowCheckBox,
        ButtonList buttonlist,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS
    ) throws AustinException
    {
        // Popup display from the ITEM_POPUP sub-view. Every view, edit, delete, bulk and
        // save-selection flag is false, and no category tree or selection is passed, so the
        // checkbox column, when requested, is the only interactive part. No action buttons are
        // added except the trailing separator.
        displayItemAttributes(request,
                              ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.ITEM_POPUP_ENUM, 0)),  // ctgView
                              ctg,
                              null,                       // ctr
                              ctx,
                              itemDataSource,
                              null,                        // selection
                              subMenu,
                              sTitle,
                              false,                       // bCanViewItems
                              false,                       // bCanEditItems
                              false,                       // bCanDelItems
                              false,                       // bCanBulkEdit
                              false,                       // bCanBulkAdd
                              false,                       // bBulkEdit
                              false,                       // bBulkEditIcm
                              false,                       // bBulkAdd
                              false,                       // bBulkClone
                              false,                       // bBulkCloneIcm
                              false,                       // bCanSaveSelection
                              m_bSHOW_BASIC,               // bShowType
                              bShowCheckBox,               // bShowCheckBox
                              false,                       // bShowViewDiffsButton
                              Checks.checkVersionId(null), // versionId2
                              null,                        // catSpecAttributesToShow
                              buttonlist,
                              sbHtml,
                              sbExtraForms,
                              sbExtraFormComeBack,
                              sbJS
                              );
    }

    /**
     * Item list display for a catalog or a category tree. Bulk edit is allowed exactly when
     * editing is, and bulk add follows the catalog's add privilege. No bulk mode is entered here;
     * only the buttons that lead to the bulk screens can appear.
     */
    public static void displayItemListAttributes(
        HttpServletRequest request,
        ICatalog ctg,
        ICategoryTree ctr,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        ISelection selection,
        int subMenu,
        String sTitle,
        boolean bCanViewItems,
        boolean bCanEditItems,
        boolean bCanDelItems,
        boolean bCanSaveSelection,
        boolean bShowCheckBox,
        boolean bShowViewDiffsButton,
        int versionId2,
        ICategory catSpecAttributesToShow,
        ButtonList buttonList,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS
    ) throws AustinException
    {
        // Catalog-level item privileges for the current user. Only the add flag is used, and it
        // decides whether the bulk add button can appear at the end of displayItemAttributes.
        CtgItemPrivilege ctgItemPriv = CtgItemPrivilege.getCtgItemPrivileges(ctx, ctg);

        displayItemAttributes(request,
                              ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.ITEM_LIST_ENUM, 0)), // ctgView
                              ctg,
                              ctr,
                              ctx,
                              itemDataSource,
                              selection,
                              subMenu,
                              sTitle,
                              bCanViewItems,
                              bCanEditItems,
                              bCanDelItems,                // bCanDelItems
                              bCanEditItems,               // bCanBulkEdit
                              ctgItemPriv.bAdd,            // bCanBulkAdd
                              false,                       // bBulkEdit
                              false,                       // bBulkEditIcm
                              false,                       // bBulkAdd
                              false,                       // bBulkClone
                              false,                       // bBulkCloneIcm
                              bCanSaveSelection,           // bCanSaveSelection
                              m_bSHOW_DETAIL,              // bShowType
                              bShowCheckBox,               // bShowCheckBox
                              bShowViewDiffsButton,        // bShowViewDiffsButton
                              versionId2,
                              catSpecAttributesToShow,     // catSpecAttributesToShow
                              buttonList,
                              sbHtml,
                              sbExtraForms,
                              sbExtraFormComeBack,
                              sbJS
                              );
    }

    /**
     * Uses the same list sub-view as displayItemListAttributes, but for a selection: no category
     * tree, no bulk add or save-selection button, no explicit checkboxes and no diff button.
     * Checkboxes still appear when edit or delete rights are passed, because displayItemAttributes
     * turns them on for any action on selected items.
     */
    public static void displaySelectionListAttributes(
        HttpServletRequest request,
        ICatalog ctg,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        ISelection selection,
        int subMenu,
        String sTitle,
        boolean bCanViewItems,
        boolean bCanEditItems,
        boolean bCanDelItems,
        ButtonList buttonList,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS
    ) throws AustinException
    {
        displayItemAttributes(request,
                              ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.ITEM_LIST_ENUM, 0)), // ctgView
                              ctg,
                              null,                       // ctr
                              ctx,
                              itemDataSource,
                              selection,
                              subMenu,
                              sTitle,
                              bCanViewItems,
                              bCanEditItems,
                              bCanDelItems,               // bCanDelItems
                              bCanEditItems,              // bCanBulkEdit
                              false,                      // bCanBulkAdd
                              false,                      // bBulkEdit
                              false,                      // bBulkEditIcm
                              false,                      // bBulkAdd
                              false,                      // bBulkClone
                              false,                      // bBulkCloneIcm
                              false,                      // bCanSaveSelection
                              m_bSHOW_DETAIL,             // bShowType
                              false,                      // bShowCheckBox
                              false,                      // bShowViewDiffsButton
                              Checks.checkVersionId(null),// versionId2
                              null,                       // catSpecAttributesToShow
                              buttonList,
                              sbHtml,
                              sbExtraForms,
                              sbExtraFormComeBack,
                              sbJS
                              );
    }

    /**
     * Bulk edit screen in the bulk-edit sub-view. retainIcm picks exactly one mode: true sets
     * bBulkEditIcm, which edits only the initial condition metadata, and false sets bBulkEdit,
     * which edits all attributes. Every ordinary permission flag is false, so no per-row edit,
     * delete or save-selection buttons appear.
     */
    public static void displayBulkEdit(
        HttpServletRequest request,
        ICatalog ctg,
        ICategoryTree ctr,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        int subMenu,
        String sTitle,
        boolean bShowType,
        ICategory catSpecAttributesToShow,
        ButtonList buttonList,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS,
        boolean retainIcm   // is the initial condition metadata to be retained when updating
    ) throws AustinException
    {
        displayItemAttributes(request,
                              ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.BULK_EDIT_ENUM, 0)), // ctgView
                              ctg,
                              ctr,
                              ctx,
                              itemDataSource,
                              null,              // selection
                              subMenu,
                              sTitle,
                              false,
                              false,
                              false,
                              false,             // bCanBulkEdit
                              false,             // bCanBulkAdd
                              !retainIcm,        // show all attrs bBulkEdit
                              retainIcm,         // show icm only   bBulkEditIcm
                              false,             // bBulkAdd
                              false,             // bBulkClone
                              false,             // bBulkCloneIcm
                              false,             // bCanSaveSelection
                              bShowType,         // bShowType
                              false,             // bShowCheckBox
                              false,             // bShowViewDiffsButton
                              Checks.checkVersionId(null),  // versionId2
                              catSpecAttributesToShow,
                              buttonList,
                              sbHtml,
                              sbExtraForms,
                              sbExtraFormComeBack,
                              sbJS
                              );
    }

    /**
     * Bulk clone counterpart of displayBulkEdit. bCloneIcm selects bBulkCloneIcm, otherwise
     * bBulkClone is set. The final button then becomes an add-items button that calls
     * check_bulk_clone_form with the submit name for that mode.
     */
    public static void displayBulkClone(
        HttpServletRequest request,
        ICatalog ctg,
        ICategoryTree ctr,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        int subMenu,
        String sTitle,
        boolean bShowType,
        ICategory catSpecAttributesToShow,
        ButtonList buttonList,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS,
        boolean bCloneIcm // is the initial condition metadata to be cloned
    ) throws AustinException
    {
        displayItemAttributes(request,
                              ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.BULK_EDIT_ENUM, 0)), // ctgView
                              ctg,
                              ctr,
                              ctx,
                              itemDataSource,
                              null,              // selection
                              subMenu,
                              sTitle,
                              false,
                              false,
                              false,
                              false,             // bCanBulkEdit
                              false,             // bCanBulkAdd
                              false,             // bBulkEdit
                              false,             // bBulkEditIcm
                              false,             // bBulkAdd
                              !bCloneIcm,        // show all attrs bBulkClone
                              bCloneIcm,         // show icm only   bBulkCloneIcm
                              false,             // bCanSaveSelection
                              bShowType,         // bShowType
                              false,             // bShowCheckBox
                              false,             // bShowViewDiffsButton
                              Checks.checkVersionId(null),        // version2Id
                              catSpecAttributesToShow,
                              buttonList,
                              sbHtml,
                              sbExtraForms,
                              sbExtraFormComeBack,
                              sbJS
                              );
    }

    /**
     * Bulk add screen. The data source may be empty, because displayItemAttributes skips the
     * no-items message in this mode and renders itemsToAdd blank rows instead. Checkboxes are
     * always requested, and that slot is relabelled as the add-item column.
     */
    public static void displayBulkAdd(
        HttpServletRequest request,
        ICatalog ctg,
        ICategoryTree ctr,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        int subMenu,
        String sTitle,
        boolean bShowType,
        ICategory catSpecAttributesToShow,
        ButtonList buttonList,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS,
        int itemsToAdd
    ) throws AustinException
    {
        // This must come before the call. displayItemAttributes reads and casts this attribute
        // when bBulkAdd is true, and without it the cast would meet null and throw a
        // NullPointerException.
        request.setAttribute(BULK_ADD_SIZE_ATTR, new Integer(itemsToAdd));
        displayItemAttributes(request,
                              ctx.getCtgViewMgr().getDefault(ctg, new CtgSubView(CatalogViewEnum.BULK_EDIT_ENUM, 0)), // ctgView
                              ctg,
                              ctr,
                              ctx,
                              itemDataSource,
                              null,        // selection
                              subMenu,
                              sTitle,
                              false,
                              false,
                              false,
                              false,       // bCanBulkEdit
                              false,       // bCanBulkAdd
                              false,       // bBulkEdit
                              false,       // bBulkEditIcm
                              true,        // bBulkAdd
                              false,       // bBulkClone
                              false,       // bBulkCloneIcm
                              false,       // bCanSaveSelection
                              bShowType,   // bShowType
                              true,        // bShowCheckBox
                              false,       // bShowViewDiffsButton
                              Checks.checkVersionId(null),    // versionId2
                              catSpecAttributesToShow,
                              buttonList,
                              sbHtml,
                              sbExtraForms,
                              sbExtraFormComeBack,
                              sbJS
                              );
    }

    /**
     * Returns the node's display name and HTML attribute values
     */
    private static String getDisplayName(AustinContext ctx, INode node) throws AustinException
    {
    	// A null node yields null, and that null becomes the column's header text. Otherwise the
    	// result is the display name followed directly by the node's HTML attribute text.
    	if( null == node ) return null;
        StringBuffer nodeBuf = new StringBuffer();
        nodeBuf.append(node.getEntryNodeDisplayName(ctx)); // Attribute name displayed at top of column
        nodeBuf.append(node.getHTMLForAttributes(ctx));
        return nodeBuf.toString();
    }

    /**
     * Escapes a request value so that it can be written into an HTML attribute
     */
    private static String escapeAttr(String value)
    {
        // A null value returns null. Besides the usual HTML entities, '=', '`' and whitespace
        // become numeric references. For example, "a b=c" becomes "a&#32;b&#61;c".
        if (null == value) return null;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each input character is examined once and the appended entities are never rescanned.
            // An input of "&lt;" therefore becomes "&amp;lt;", not "<".
            if (c == '&') sb.append("&amp;");
            else if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '"') sb.append("&quot;");
            else if (c == '\'') sb.append("&#39;");
            else if (c == '=' || c == '`' || Character.isWhitespace(c)) sb.append("&#").append((int) c).append(";");
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Displays the selected item attributes based on the parameters passed in.  Main
     * workhorse of this class
     */
    private static void displayItemAttributes(
        HttpServletRequest request,
        ICtgView ctgView,
        ICatalog ctg,
        ICategoryTree ctr,
        AustinContext ctx,
        ItemDataSource itemDataSource,
        ISelection selection,
        int subMenu,
        String sTitle,
        boolean bCanViewItems,
        boolean bCanEditItems,
        boolean bCanDelItems,
        boolean bCanBulkEdit,
        boolean bCanBulkAdd,
        boolean bBulkEdit,
        boolean bBulkEditIcm,
        boolean bBulkAdd,
        boolean bBulkClone,
        boolean bBulkCloneIcm,
        boolean bCanSaveSelection,
        boolean bShowType,
        boolean bShowCheckBox,
        boolean bShowViewDiffsButton,
        int     versionId2,
        ICategory catSpecAttributesToShow,
        ButtonList buttonList,
        StringBuffer sbHtml,
        StringBuffer sbExtraForms,
        StringBuffer sbExtraFormComeBack,
        StringBuffer sbJS
    ) throws AustinException
    {
        logger.debug("ItemSetView::displayItemAttributes, ctr=" + ctr + ", catSpecAttributesToShow=" + catSpecAttributesToShow);

        // Paired with endIteration at the very end of the method. Both the empty and the non-empty
        // branch reach it, because there is no early return in between.
        ctx.getPerfLog().beginIteration("ItemSetView::displayItemAttributes");
        // Form object passed to ItemRowView. Later it supplies the JavaScript check function for
        // the bulk form's onsubmit, the form-wide validation code, and, in bulk add, the controls
        // whose validators are turned into check_item_by_row.
        Form itmListForm = new Form(ctx, "itm_list_form");
        boolean isLkp = ctg.isLookupTable();

        // Get the # of items to display (1 page) from the config or from the user
        int iPageSize = getPageSize(ctx, ctg);

        // set the pagination size appropriately for this AustinUser. We need to do this
        // before any processing is done below. We fetch them in pages
        itemDataSource.setPrefetchSize(iPageSize);
    	
    	// An empty data source produces only the no-items message. Bulk add is the exception,
    	// because it builds blank rows and needs no data. This test uses bBulkAdd before it is
    	// combined with ctg.isModifiable() below.
    	if(0 == itemDataSource.size() && !bBulkAdd) {
    		sbHtml.append( "<table border=0><tr><td>" );
    		sbHtml.append(ctx.getMessage( ResourceList.CATALOG_INFO_NO_ITEMS_WERE_RETURNED ).toString());
    		sbHtml.append( "</td></tr></table>\n" );
    	}
        else {
            boolean bIsModifiable = ctg.isModifiable();

            // A read-only catalog switches off every edit, delete and bulk mode, so the rest of
            // the method treats it as a plain listing. View rights, the bulk add permission and
            // save-selection are not gated here; bulk add buttons are stopped later through
            // bCanAddItems.
            bCanEditItems  = bCanEditItems  && bIsModifiable;
            bCanDelItems   = bCanDelItems   && bIsModifiable;
            bCanBulkEdit   = bCanBulkEdit   && bIsModifiable;
            bBulkEdit      = bBulkEdit      && bIsModifiable;
            bBulkEditIcm   = bBulkEditIcm   && bIsModifiable;
            bBulkClone     = bBulkClone     && bIsModifiable;
            bBulkCloneIcm  = bBulkCloneIcm  && bIsModifiable;
            bBulkAdd       = bBulkAdd       && bIsModifiable;

            // check boxes are shown whenever an action on selected items is available
            bShowCheckBox = bShowCheckBox || bCanDelItems || bCanEditItems 
                            || bCanBulkEdit || bCanSaveSelection;

            boolean bCategorize = false;
            int obgId = ctg.getObjectGroupId();

            // The recategorize and copy buttons need both the recategorize permission on the
            // catalog's object group and a modifiable catalog.
            if(ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__recategorize_items, obgId ) && ctg.isModifiable()){
                bCategorize = true;
            }


            // True for any of the five bulk modes. It adds the leading item column, turns off
            // column sorting, expands the rows to the whole data source and selects the bulk form
            // and its JavaScript below.
            boolean bBulkType = bBulkEdit || bBulkEditIcm || bBulkAdd || bBulkClone || bBulkCloneIcm;



            obgId = -1;
            if( null != ctg) obgId = ctg.getObjectGroupId();

        
            // Lookup tables allow adding without checking the add-items permission, while other
            // catalogs need Catalog__add_items on their object group. In either case a read-only
            // catalog cannot add.
            boolean bCanAddItems  = ctg.isLookupTable() ? true : ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, obgId );
            
            bCanAddItems = bCanAddItems && bIsModifiable;                                      



            /////////////////////////////////
            // Preserve checked state from backlink
            // 
            String pipe_delim_ids = "";
            // When the request is not itself an item action, the checked item ids are restored
            // from the pipe-delimited request parameter. This keeps the checkboxes' state across
            // paging and sorting round trips.
            if( ! ItemAction.actionable(request) ) {
                pipe_delim_ids = StringUtils.checkString(request.getParameter("pipe_delim_item_ids"), "");
                
                String doit = StringUtils.checkString(request.getParameter("doit"), "");

                // After a bulk add or clone submit, the id of each non-null item in the data
                // source is appended. A parameter of "3" with new items 5 and 7 gives "3|5|7", and
                // an empty parameter gives "5|7", because the separator goes only between ids.
                if(doit.equals("bulk_add_submit") || doit.equals("bulk_clone_submit") || doit.equals("bulk_clone_icm_submit"  ) ) {
                    //
                    // After a bulk add or clone the data source holds the new items,
                    // so their ids are collected from it.
                    //
                    for (int x = 0; x < itemDataSource.size(); x++) {
                        IItem data_source_item = (IItem) itemDataSource.get(x);
                        if( null != data_source_item ) {
                            if( ! "".equals(pipe_delim_ids)) {
                                pipe_delim_ids += "|";
                            }
                            pipe_delim_ids += data_source_item.getId();
                        }
                    }
                }
            }
            // These come-back hidden fields are what the back link built below carries, so
            // returning to this page restores the checks, the start row and the sort. Values
            // copied from the request pass through escapeAttr before being placed in an attribute.
            sbExtraFormComeBack.append("<input type=hidden name=pipe_delim_item_ids value="+ escapeAttr(pipe_delim_ids) +">"); 

            /////////////////////////////////
            // Preserve current repagination state from backlink
            // 
            sbExtraFormComeBack.append(   "<input type=hidden name=repaginate_start_at_row value="+ Integer.parseInt(StringUtils.checkString(request.getParameter("repaginate_start_at_row"), "0")) +">"           );

            /////////////////////////////////
            // pull the sorting param in for a quick check
            String sortCol = request.getParameter("table_sort_column"); 
            String sortProps = null;
            String sortOrder = request.getParameter("table_sort_order" ); 
            int sortNodeId = Checks.NODE_ID_DEFAULT_VALUE; 
            int iSortColIndex = -1;

            // The column index from the request selects which per-column hidden field to read. For
            // example, column 3 reads sort_prop_for_col3, a field the header loop wrote into
            // action_items_form on the previous render.
            if( sortCol != null ) {
                sortProps = StringUtils.checkString(request.getParameter("sort_prop_for_col"+sortCol));
            }

            SortingOrderEnum order = SortingOrderEnum.UNDEFINED_ENUM;
            
            // The order parameter uses "0" for ascending and "1" for descending. Any other value,
            // an empty value or no parameter leaves the order undefined.
            if( sortOrder != null && ! "".equals(sortOrder)) {
            	if (sortOrder.equals("0") ) {
            		order = SortingOrderEnum.ASCENDING_ENUM;
            	}
            	else if (sortOrder.equals("1")){
            		order = SortingOrderEnum.DESCENDING_ENUM;
            	}

            }

            /////////////////////////////////
            // Check if the user has set a preference to sort this item view.
            if( (sortProps == null || sortProps.equals("")) 
                && "Yes".equalsIgnoreCase(StringUtils.checkString(
                                 ctx.getSecurityContext().getUserSettingValue(
                                    UserSettingEnum.SORT_ITEM_LIST_BY_DEFAULT_ENUM.db, 
                                    "DEFAULT_INSTANCE"
                                  )))
               ) {
                // do a default sort by Primary key
                INode pk = ctg.getSpec().getPrimaryKeyNode();
                // This default applies only when there is no explicit sort property and the user's
                // SORT_ITEM_LIST_BY_DEFAULT setting equals "Yes" in any letter case. The list is
                // then sorted ascending on the catalog spec's primary key node.
                order = SortingOrderEnum.ASCENDING_ENUM;
                sortProps = ItemDataSource.buildSortProperty(ctx, pk.getId(), pk.getBasicType());
            }
            
            // Bulk add never sorts the data source. In other modes the sort property reaches the
            // data source before any item is fetched, and its node id is kept so the header loop
            // can find the matching column.
            if (!bBulkAdd && sortProps != null && !"".equals(sortProps) ) {
                logger.debug("sortProps is " + "[" + sortProps +"]");
                logger.debug("order is " + "[" + order.toString(ctx) +"]");
                itemDataSource.setSortParameters(sortProps, order);
                sortNodeId = ItemDataSource.getNodeIdFromSortProperty( sortProps );
            }

            // Both "-1" and an empty value mean no sorted column, so the hidden field is written
            // without a value. submit_reload_table_form assigns it on every reload anyway.
            if( sortCol != null && ! sortCol.equals("-1") && ! sortCol.equals("")) {
                sbExtraFormComeBack.append(   "<input type=hidden name=table_sort_column value="+ escapeAttr(sortCol) +">"           );
            }
            else {
                sbExtraFormComeBack.append(   "<input type=hidden name=table_sort_column>"           );
            }

            // Unlike the column field, the order value is quoted. Both are escaped because they
            // are copied straight from the request.
            if( sortOrder != null && ! sortOrder.equals("")) {
                sbExtraFormComeBack.append(   "<input type=hidden name=table_sort_order value='"+ escapeAttr(sortOrder) +"'>"           );
            }
            else {
                sbExtraFormComeBack.append(   "<input type=hidden name=table_sort_order>"           );
            }

            // The back link captures the come-back fields as they stand at this point, so every
            // hidden field needed to restore this page must already be in sbExtraFormComeBack.
            // Anything appended afterwards would not travel with the link. Lookup tables get a
            // lookup-table title instead of the page title.
            BackLink blBackToPage = (new BackLink(request))
                .addNewLink(ctx.getPageURL(subMenu)+"#results",
                        ctx.getMessage( ResourceList.ITEM_INFO_BACK_TO ).toString() +  
                        ( isLkp ? ctx.getMessage( ResourceList.LOOKUP_INFO_LOOKUP_TABLE_DETAIL ).toString() 
                                : ctx.getPageTitle(subMenu)
                        ), 
                        sbExtraFormComeBack.toString()
                );

                
                // Each web action contributes its own form and JavaScript carrying the back link,
                // so the screens these actions open can return to this page and its state.
                sbExtraForms.append(ModifyItemsInDataEntryScreenWA.getFormAndJS(ctx, blBackToPage));
                sbExtraForms.append(ModifyCategorySelectionInDataEntryScreenWA.getFormAndJS(ctx, blBackToPage));

                sbExtraForms.append(ModifyItemWA.getFormAndJS(ctx, blBackToPage));
                sbExtraForms.append(ViewItemWA.getFormAndJS(ctx, blBackToPage));
                sbExtraForms.append(ViewItemDiffsWA.getFormAndJS(ctx, blBackToPage));
                
                ////////////////////////////////////////////////////////////////////////////
                // select either an empty item, or the first item of the data source, used to
                // generate the list of attributes to show.
                IItem itm = null;
                // Columns are chosen from a template item: a fresh empty item of the catalog, or
                // the first item of the data source when an initial-condition-metadata mode has
                // items. The same template item is later used for the bulk-modify row and for
                // every bulk add row.
                if ((!bBulkCloneIcm && !bBulkEditIcm) || itemDataSource.size() <= 0) {
                    // get the empty item instance 
                	itm =  ctg.newItem();
                } else {
                    // when editing/cloning the initial condition metadata of item(s),
                    // use the first item of the data source
                    itm = (IItem)itemDataSource.get(0);
                }

                // if we are asked to make this a multi-item update, then we wind
                // up making the table first row the place where the updates take place.
                List lDisplayAttrs = new ArrayList();

                // Outside the ICM modes, a requested category adds its category-specific
                // attributes to the template item, so getOrderedListOfAttribsToDisplay and the
                // getNode lookups below can see them. Bulk clone, edit and add use
                // addToCategoryMapAndCCMCategories; other modes use addToCategoryMap.
                if (!bBulkCloneIcm && !bBulkEditIcm) {
                    if (null != catSpecAttributesToShow)
                    {
                        if (bBulkClone || bBulkEdit || bBulkAdd)
                        {
                            itm.addToCategoryMapAndCCMCategories(catSpecAttributesToShow);
                        }
                        else
                        {
                            itm.addToCategoryMap(catSpecAttributesToShow);
                        }
                    }
                    lDisplayAttrs = getOrderedListOfAttribsToDisplay(itm);
                } else { 
                    // ICM modes take the union of attributes over every item's categories instead.
                    // The helper also adds those categories to the template item, so their nodes
                    // resolve in the header loop.
                    lDisplayAttrs = getUnionOfOrderedListOfAttribsToDisplay(itm, itemDataSource, ctgView);
                }
                
                // If this catalog is a collaboration area, collapse trees 
                // to only display the top-level rather than the child 
                // labels to make the table smaller. 
                if( ctg.isCollaborationArea() ) {
                    // Collaboration areas pass an extra false argument to collapseToTopLevel, and
                    // other catalogs use the shorter overload.
                    lDisplayAttrs = CtgViewUtils.collapseToTopLevel( 
                            ctx, itm, lDisplayAttrs, false );
                } else {
                    lDisplayAttrs = CtgViewUtils.collapseToTopLevel( 
                            ctx, itm, lDisplayAttrs );	
                }
                
                // Reorder attributes for the view.
                lDisplayAttrs = ctgView.orderAttribsAsString(itm, lDisplayAttrs, 7);

                // The column count is the attribute count plus one each for the bulk item column,
                // the checkbox column and the view/edit column. For example, 5 attributes in bulk
                // mode with checkboxes give 7 header slots.
                int iColSize = lDisplayAttrs.size();

                if (bBulkType)      iColSize++;
                if (bShowCheckBox)  iColSize++;
                if (bCanEditItems || bCanViewItems) iColSize++;

                // Headers and sortability are indexed by table column, so both arrays share
                // iHeaderPos. The leading non-attribute columns keep the default false in
                // sortOrders.
                String[] asHeaders = new String[iColSize];
                boolean[] sortOrders = new boolean[iColSize];
                int iHeaderPos = 0;

                /////////////////////////////////
                // Add a header for the item column in bulk mode
                if (bBulkType)
                {
                    // In bulk modes the first column holds the item, ahead of the checkbox and the
                    // attributes.
                    asHeaders[iHeaderPos++] = ctx.getMessage( ResourceList.ITEM_INFO_ITEM ).toString();
                }

                /////////////////////////////////
                // Add a header for the check box, if the user should see them
                if (bShowCheckBox) {
                    // The checkbox header is an all-select box for the itm_chkbox boxes. In bulk
                    // add the same slot is relabelled as the add-item column.
                    asHeaders[iHeaderPos++] = UtilBean.getAllCheckBox(ctx.getMessage( ResourceList.ITEM_INFO_ALL ).toString(), "itm_chkbox");
                    if (bBulkAdd)
                    {
                        asHeaders[iHeaderPos-1] = ctx.getMessage( ResourceList.ITEM_INFO_ADD_ITEM ).toString();
                    }
                }

                // build the property parameter to use for list sorting.
                StringBuffer sortProperties = new StringBuffer();
                // Nodes are kept in header order, and ItemRowView receives this list to render
                // each row's attribute cells, so it must stay aligned with the attribute headers.
                ArrayList alDisplayAttrNodes = new ArrayList();

                /////////////////////////////////
                // Attribute Headers and populate alDisplayAttrNodes with nodes (which know how to display themselves)
                Iterator ia = lDisplayAttrs.iterator();
                while (ia.hasNext())
                {
                    String sKey = (String) ia.next();
                    // Keys are node id strings. The lookup runs on the template item, so category
                    // attributes added above resolve as well; a key with no node is skipped and
                    // gets no header.
                    INode attr_node = itm.getNode( Checks.checkNodeId(sKey) );
                    
                    // the node may not exist on the item; such keys are skipped
                    if( null != attr_node ) {
                        // Hidden nodes are removed from the list itself and get no header, no sort
                        // field and no entry in alDisplayAttrNodes.
                        if( attr_node.isHidden() ) {
                            ia.remove();
                            continue;
                        }

                        alDisplayAttrNodes.add(attr_node);

                        BasicTypeEnum type = attr_node.getBasicType();

                        // Grouping nodes and attributes that can occur more than once are not
                        // offered for sorting. Only nodes with a maximum occurrence of exactly 1
                        // are sortable.
                        if ( type == BasicTypeEnum.GROUPING_ENUM || 
                             attr_node.getMaxOccurrence() != 1 
                        ) {
                            sortOrders[ iHeaderPos ] = false;
                        }
                        else {
                            sortOrders[ iHeaderPos ] = true;
                        }
                            
                        // A missing basic type is treated as string only for building the sort
                        // property; sortability was already decided above.
                        if( null == type ) type = BasicTypeEnum.STRING_ENUM;

                        // Find the property associated with this node, for this particular instance.
                        sortProperties.append(  "<input type='hidden' name='sort_prop_for_col" + 
                                                iHeaderPos + "' value='" +
                                                ItemDataSource.buildSortProperty(ctx, Integer.parseInt(sKey), type) +
                                                "'>\n"
                                              );

                        // Store the column index that corresponds to the current property
                        // that we are sorting by, for later use.
                        if( sortNodeId == attr_node.getId() ) {
                            // Matching the sort node id to this column lets the table mark the
                            // current sort column. With no sort in effect, the index stays -1.
                            iSortColIndex = iHeaderPos;
                        }

                        // The header index advances only here, after the sort field for the same
                        // index has been written, so sort_prop_for_colN always names the column
                        // shown at position N, counting the leading columns too.
                        asHeaders[iHeaderPos++] = getDisplayName(ctx, attr_node );

                    } // if node not null
                } // Attribute Headers                                


                /////////////////////////////////
                // Start a backlinked form which has no special parameters set in it.
                sbExtraForms.append(    "<form method='post' name=action_items_form action=" 
                                        + Tools.getURL(ctx, subMenu) + ">\n"
                                   );

                // The come-back fields are repeated inside action_items_form, the form that
                // submit_reload_table_form posts for paging and sorting. This is why its
                // pipe_delim_item_ids, repaginate_start_at_row, table_sort_column and
                // table_sort_order fields exist. The same snapshot is reused for the version_id
                // check below.
                String extraFormInfo = sbExtraFormComeBack.toString();
                sbExtraForms.append(extraFormInfo);
                sbExtraForms.append((new BackLink(request)).getIntoForm());                        

                // The per-column sort property fields go into the same form, so the next request
                // can read sort_prop_for_col plus the clicked column index.
                sbExtraForms.append(sortProperties.toString());
                sbExtraForms.append("<input type='hidden' name='action_doit'>\n");
                sbExtraForms.append("<input type='hidden' name='category_id_list'>\n");
                // An empty value is written when no category tree was given.
                sbExtraForms.append(    "<input type='hidden' name='category_tree_id' value='" +
                                        (null==ctr?"" : ctr.getId()+"") +
                                        "'>\n"
                                   );
                sbExtraForms.append(    "<input type='hidden' name='catalog_id' value='" +
                                        ctg.getId() +
                                        "'>\n"
                                   );
                // add the version id only if the come-back info doesn't carry one already
                if (
                        StringUtils.countOccurences(extraFormInfo, "name=version_id") == 0
                    && StringUtils.countOccurences(extraFormInfo, "name='version_id'") == 0
                    ) {
                    // version_id is added only when the come-back text lacks it in both the
                    // unquoted and the single-quoted spelling, so this method never adds a second
                    // version_id field to the form.
                    sbExtraForms.append(    "<input type='hidden' name='version_id' value='" +
                                            ctg.getVersionId() +
                                        "'>\n"
                                   );
                }
                sbExtraForms.append("</form>\n");
                /////////////////////////////////
                // Initialize the TableBean with table headers
                TableBean table = new TableBean(request, ctx, subMenu, sTitle,
                                                asHeaders.length, asHeaders, null, "");

                
                // column sorting is only offered outside of the bulk modes
                if (! bBulkType ) {
                    // Column sort links are set up only outside the bulk modes.
                    table.setSortColumns(sortOrders);
                }

                /////////////////////////////////////////////
                // Set current column for table sorting.
                //
                table.setSortColumn(iSortColIndex);

                table.dontSort();

                // Ordinary views page by the user's page size. Bulk edit and clone put every item
                // on one page plus one slot for the bulk-modify row, so 12 items give a page size
                // of 13.
                table.setPageSize(!bBulkEdit && !bBulkEditIcm && !bBulkClone && !bBulkCloneIcm
                	? iPageSize : itemDataSource.size() + 1 );
                	
                // The request attribute is read only in bulk add, where displayBulkAdd has stored
                // the Integer. Bulk add then pages by that count plus the bulk-modify row, for
                // example 20 blank rows give a page size of 21.
                int bulkAddSize = bBulkAdd ? ((Integer) request.getAttribute(BULK_ADD_SIZE_ATTR)).intValue() : _bulkAddSize;
                if (bBulkAdd)
                {
                    table.setPageSize(bulkAddSize+1);
                }

                /////////////////////////////////
                // Display table rows
                // We use another object to handle the rendering tasks.
                //
                boolean z = bBulkClone || bBulkCloneIcm;
                // Row rendering is handed to ItemRowView. z is true for either clone mode, and it
                // is passed in that argument position.
                ItemRowView itmRowView = new ItemRowView(request, ctgView, ctx, alDisplayAttrNodes,
                                                         table, bCanEditItems, bCanViewItems,
                                                         bShowCheckBox, bBulkType,
                                                         z,
                                                         bBulkAdd, bShowViewDiffsButton, versionId2, itmListForm, catSpecAttributesToShow, 
                                                         ctr);
                // Counts the rendered rows. It also serves as the row number in createJs field
                // prefixes, so row 1 is the first rendered item and row 0 is left for the
                // bulk-modify row.
                int items_displayed_count = 0;

                // Construct strings for the set_value_for_all() JavaScript function that is called when an
                // "All" checkbox of a field is clicked. Initialise these string buffers.
                StringBuffer sbBulkModifyAll = new StringBuffer( 5000 );
                StringBuffer sbBulkModifyAllDate = new StringBuffer( 5000 );
                StringBuffer sbBulkModifyAllFlag = new StringBuffer( 5000 );
                StringBuffer sbBulkModifyAllRel = new StringBuffer( 5000 );

				int totalItems = itemDataSource.size(); // cache
				int repaginate_start_at_row = StringUtils.checkInt( request.getParameter("repaginate_start_at_row"), 0 );
                // Worked example with 45 items and a page size of 20: a start of 40 requests rows
                // up to 60, and the end is clipped to 45.
                int itemsStart = totalItems == 0 ? 0 : repaginate_start_at_row;
                int requestedItemsEnd = itemsStart + iPageSize;
                int itemsEnd = requestedItemsEnd > totalItems ? totalItems : requestedItemsEnd;


                // A start past the end, such as 60 with 45 items, leaves an empty range, so
                // display restarts at the first page with rows 0 to 20. Zero items give the range
                // 0 to 0.
                if( itemsEnd <= itemsStart) {
		            itemsStart = 0;
		            itemsEnd = Math.min(iPageSize, totalItems);
                }

           		// Bulk modes first render the bulk-modify row from the template item. They then
           		// widen the end to the whole data source, so every item from the start row onward
           		// gets an editable row.
           		if (bBulkType) {
					itmRowView.displayBulkModifyRow(itm);
                    itemsEnd = itemDataSource.size();
           		}

           		if (bBulkAdd) {
	           		// Bulk add ignores the data source and pagination entirely and always renders
	           		// exactly bulkAddSize blank rows.
	           		for(int x = 0; x < bulkAddSize; x++) {
    				    items_displayed_count++;
                		// Each blank row gets its own copy code, so the All checkboxes of the
                		// bulk-modify row also fill this row.
                		createJs(sbBulkModifyAll, sbBulkModifyAllFlag, sbBulkModifyAllDate, sbBulkModifyAllRel, items_displayed_count);

	           			// The same empty item is reused for every blank row. Its id is set to the
	           			// row number, 1 to bulkAddSize, so each row's controls get distinct
	           			// names. Row 0 is the bulk-modify row written by displayBulkModifyRow.
	           			itm.setId(items_displayed_count);
		            	itmRowView.addRow(itm, items_displayed_count);
	           		}
          		}
           		else {
					// Only the computed slice is fetched from the data source. Null entries are
					// skipped and do not count as rows, so row numbers stay consecutive.
					Iterator items = itemDataSource.getItemIterator(itemsStart, itemsEnd );
					while( items.hasNext() ) {
        				IItem item = (IItem)items.next();
                        if( null != item ) {
        					items_displayed_count++;
        					// Copy code is needed only where a bulk-modify row exists; ordinary
        					// listings render rows without it.
        					if (bBulkEdit || bBulkEditIcm || bBulkClone || bBulkCloneIcm)
		            		{
		                		createJs(sbBulkModifyAll, sbBulkModifyAllFlag, sbBulkModifyAllDate, sbBulkModifyAllRel, items_displayed_count);
		            		}
        	            	itmRowView.addRow(item, items_displayed_count);
                        }
					}
	        	}

                /////////////////////////////////
                // JavaScript function to submit the reload form (which is 
                // backlinked and has what ever data arrives with it.)
                String jsFunctionCode = " //submit repagination form                                                 \n" +
                                        "  function submit_reload_table_form(repaginate_start_at_row, dummy, indexOfColumnToSort) { \n" +
                                        "      var f = document.action_items_form;                                    \n" +
                                        " ";
                // place hidden fields with lists of the selected items in the action_items_form
                if(bShowCheckBox) {
                    // With checkboxes, the currently checked ids are stored in pipe_delim_item_ids
                    // before reloading. Selections therefore persist across pages through the
                    // come-back field restored at the top of the method.
                    jsFunctionCode += "     var ids = getListOfItems();                                        \n" +
                                      "      f.pipe_delim_item_ids.value = ids;                                 \n" +
                                      " ";
                }

                // The reload copies the parameter named dummy straight into table_sort_order and
                // the column index into table_sort_column.
                jsFunctionCode +=     "     f.repaginate_start_at_row.value = repaginate_start_at_row;             \n" +
                                      "      f.table_sort_column.value = indexOfColumnToSort;             \n" +
                                      "      f.table_sort_order.value = dummy;             \n" +
                                      "      f.submit();                                                            \n" +
                                      "  }                                                                          \n" +
                                      " ";
                
                // Generated handler that sets catalog_id, item_ids, version_id, category_tree_id
                // and category_id on the form it receives and then submits it. Any null argument
                // stops it. An item id of -1, which the Edit Selected buttons pass, is replaced by
                // the checked item ids, and an empty selection shows an error instead of
                // submitting.
                String javascriptHack = " function modifyitemsindataentryscreen_webaction(f, arg0, arg1, arg2, arg3, arg4) \n" +
                                        " {    \n" +
                                        "      \n" +
                                        "     if(arg0 == null) return false;        f.catalog_id.value=arg0; \n" +
                                        "      \n" +
                                        "     // overwrite the item ids with the ones selected in checboxes \n" +
                                        "     // if this is set up with -1 as item id, only when the edit button is clicked  \n" +
                                        "     if(arg1 == -1) \n" +
                                        "     { \n" +
                                        "         arg1 = getListOfItems(); \n" +
                                        "          \n" +
                                        "         if(arg1 == '') \n" +
                                        "         { \n" +
                                        "             showError('"+ctx.getMessage( ResourceList.ITEM_INFO_SELECT_ATLEAST_ONE_ITEM ).toString() + "'); \n" +
                                        "             return false; \n" +
                                        "         } \n" +
                                        "     } \n" +
                                        "      \n" +
                                        "     if(arg1 == null) return false;        f.item_ids.value=arg1; \n" +
                                        "     if(arg2 == null) return false;        f.version_id.value=arg2; \n" +
                                        "     if(arg3 == null) return false;        f.category_tree_id.value=arg3; \n" +
                                        "     if(arg4 == null) return false;        f.category_id.value=arg4; \n" +
                                        "     f.submit();return false; \n" +
                                        " } \n";

                /////////////////////////////////
                // Append JavaScript code
                sbJS.append(javascriptHack);
                // The bulk form, its validation script and set_value_for_all exist only in bulk
                // modes. Other modes get a bare itm_list_form that holds the row checkboxes.
                if(bBulkType)
                {
                    // Bulk add gets a per-row check function instead of the form-wide validation
                    // code, so each blank row can be validated separately by its row number.
                    if (bBulkAdd) {
                        StringBuffer jsCode = new StringBuffer();
                        jsCode.append("function check_item_by_row(itemId){\n");
                        jsCode.append("  var val_res = \"\";\n" );
                        jsCode.append("  var res = \"\";\n" );
                        Iterator it = itmListForm.getCtrls().iterator();
                        boolean first_item = true;
                        int last_item = Checks.checkItemId(null);
                        while (it.hasNext())
                        {
                            InputCtrl ctrl  = (InputCtrl) it.next();
                            String ctrlname = ctrl.getName();
                            // The row id is read from the control name, between the fourth
                            // character and the first underscore. This matches the "ita" + row +
                            // "_" prefix that createJs targets, so ita3_ gives 3. The parse runs
                            // before the AttrCtrl and CtrlGroup skip, so every control in the form
                            // has to be named this way.
                            String itemvalidated = ctrlname.substring(3,ctrlname.indexOf("_"));
                            int current_id = Integer.parseInt(itemvalidated);
                            if (ctrl instanceof AttrCtrl || ctrl instanceof CtrlGroup )
                            {
                                continue;
                            }
                            // Each change of row id closes the previous if block and opens a new
                            // one. Controls of one row are therefore expected to arrive next to
                            // each other in the form's control list.
                            if (last_item != current_id)
                            {
                                if (!first_item) jsCode.append("  }\n");
                                jsCode.append("  if(itemId==" + current_id + ") {\n");
                                last_item = current_id;
                                first_item = false;
                            }
                            // Each validator renders a JavaScript expression. A non-empty
                            // expression is evaluated into val_res, and any non-empty result is
                            // added to res, one message per line.
                            IInputValidator validator = ctrl.getCtrlValidator();
                            if (validator != null)
                            {
                                StringBuffer v = new StringBuffer();
                                validator.render(v);
                                if (v.toString().trim().length() > 0)
                                {
                                    jsCode.append("    val_res =").append(v).append(";\n");
                                    jsCode.append("  if(val_res != \"\") res += val_res + \"\\n\";\n"); 
                                }
                            }
                        }
                        // Closes the last row block and returns the collected messages, where an
                        // empty string means the row passed. The final brace closes
                        // check_item_by_row itself.
                        jsCode.append("  }\n");
                        jsCode.append("  return res;\n");
                        jsCode.append("  }\n");
                        sbJS.append(jsCode.toString());
                    }
                    else
                    {
                        // The other bulk modes use the whole form's validation code.
                        sbJS.append(itmListForm.getJSValidationCode());
                    }
                
                // Generate the set_value_for_all() JavaScript function with the code strings constructed
                sbJS.append("function set_value_for_all(sAttribId, bDate, bFlag, bRel)\n" +
                            "{\n" +
                            "    var f = document.itm_list_form;\n" +
                            "    if (bDate)\n" +
                            "    {\n" +
                                       sbBulkModifyAllDate + 
                            "    }\n" +
                            "    else if (bFlag)\n" +
                            "    {\n" +
                                       sbBulkModifyAllFlag +
                            "    }\n" +
                            "    else if(bRel)\n" +
                            "    {\n" +
                                       sbBulkModifyAllRel +
                            "    }\n" +
                            "    else\n" +
                            "    {\n" +
                                       sbBulkModifyAll + 
                            "    }\n" +
                            "}\n"
                );
                
                // onsubmit returns the result of the form's check function, so a failing check
                // stops the post.
                sbHtml.append(  "<form method='post' name='itm_list_form' action='" 
                                + Tools.getURL(ctx, subMenu) + "' onsubmit='return " 
                                + itmListForm.getJSCheckFunction()
                                + "'>\n"
                             );

                // doit defaults to bulk_edit_submit. pipe_delim_item_ids here is the same restored
                // id list that the come-back fields carry.
                sbHtml.append("<input type='hidden' name='doit' value='bulk_edit_submit'>\n");
                sbHtml.append("<input type='hidden' name='pipe_delim_item_ids' value='"+ escapeAttr(pipe_delim_ids) +"'>\n"); 
                sbHtml.append("<input type='hidden' name='catalog_id' value='"+ ctg.getId() + "'>\n");
                sbHtml.append("<input type='hidden' name='selected_category' value='" +
                                    escapeAttr(StringUtils.checkString(request.getParameter("selected_category"),"")) + "'>\n"
                                    );
                // show_type echoes bShowType as the text true or false.
                sbHtml.append("<input type='hidden' name='show_type' value='" + bShowType + "'>\n");

                sbHtml.append((new BackLink(request)).getIntoForm());                        
                }
                else {
                    sbHtml.append("<form name='itm_list_form'>\n");
                }

                // Display the page table
                sbHtml.append(table.displayPartialTable(
                                        itemDataSource.size(),
                                        itemsStart,
                                        "submit_reload_table_form",
                                        jsFunctionCode
                                        )
                             );

                // Runs check_all_checkboxes_state on the all box and the row boxes, which both
                // exist once the table has been written into the form.
                if(bShowCheckBox) {
                    sbHtml.append( "<script language=\"JavaScript\">\n" +
                                   "check_all_checkboxes_state(" +
                                   "document.itm_list_form.all_itm_chkbox," +
                                   "document.itm_list_form.itm_chkbox);\n" +
                                   "</script>\n"
                                 );
                }

		        // Closes whichever itm_list_form was opened above, the bulk one or the bare one.
		        sbHtml.append( "</form>" );
        
                /////////////////////////////////
                // Add the buttons to edit the selected items and all items
                if (!ctg.isLookupTable() && bCanEditItems)
                {
                    IEntryIdSource itemIdSource = (IEntryIdSource)itemDataSource.getIdSource();
                    // The tree id falls back to the session's current category tree unless a tree
                    // was passed. The category id stays -3 unless a category was passed.
                    int iCtrId = SessionBeanBasket.getCatTree(ctx).getBean().getId();
                    int iCatId = -3;

                    logger.debug("ItemSetView.displayItemAttributes, ctr.getId=" + (ctr!=null ? ctr.getId()+"" : "null"));
                    if (null != ctr) iCtrId = ctr.getId();
                    if (null != catSpecAttributesToShow)
                    {
                        iCatId = catSpecAttributesToShow.getId();
                    }

        	            buttonList.addButton(        (new ModifyItemsInDataEntryScreenWA( ctx, ctg.getId(), "-1", ctg.getVersionId(), iCtrId, iCatId, "false" ))
                                        .getSubmit( ctx.getMap( ResourceList.CATALOG_MAP_EDIT_SELECTED ), true ));
                    WebAction action = null;

                    if (null == selection)
                    {

                        // With no selection, every id in the data source is joined with a trailing
                        // separator, so ids 4 and 9 give "4|9|".
                        int[] ids = itemDataSource.getIdSource().getIds();

                        String pipe_delim = "";
                        for (int x = 0; x < ids.length; x++) {
                            pipe_delim +=  ids[x] + "|";
                        }

                        action = new ModifyItemsInDataEntryScreenWA( ctx, ctg.getId(), pipe_delim, ctg.getVersionId(), iCtrId, iCatId, "false" );

                    }
                    else if (selection.getType().equals(SelectionTypeEnum.ENTIRECATALOG_ENUM.db))
                    {
                        // A whole-catalog selection uses the category-selection action instead of
                        // an id list. It carries the id source's sorting node and order, so
                        // editing follows the displayed sort.
                        action = new ModifyCategorySelectionInDataEntryScreenWA(ctx, ctg.getId(), iCtrId, iCatId, itemIdSource.getSortingNodeId(), itemIdSource.getSortingOrder().db);
                    }
                    else if (SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(selection.getType()) ||
                             SelectionTypeEnum.SEARCHRESULTSELECTION_ENUM.db.equals(selection.getType()))
                    {

                        // Static and search-result selections pass their own id lists, built with
                        // the same trailing separator as the data source case.
                        int[] ids = selection.getIdSource().getIds();
                        String pipe_delim = "";
                        for (int x = 0; x < ids.length; x++) {
                            pipe_delim +=  ids[x] + "|";
                        }
                        action = new ModifyItemsInDataEntryScreenWA(ctx, ctg.getId(), pipe_delim, ctg.getVersionId(), iCtrId, iCatId, "false");

                    }
        	            buttonList.addButton(action.getSubmit(ctx.getMap(ResourceList.CATALOG_MAP_EDIT_ALL), true));
                }

	            // At most one of these buttons appears, in this order of precedence: bulk add,
	            // clone, clone ICM, edit, edit ICM. Add and both clones also need add rights. Each
	            // button calls a check function with the submit name for its mode.
	            if (bBulkAdd && bCanAddItems)
	            {
	                buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
	                							ctx.getMap(ResourceList.CATALOG_MAP_ADD_ITEMS), 
	                							"onClick='check_bulk_add_form(); return false'", true));
	            }
	            else if (bBulkClone && bCanAddItems)
	            {
	                buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
	                							ctx.getMap(ResourceList.CATALOG_MAP_ADD_ITEMS), 
	                							"onClick='check_bulk_clone_form(\"bulk_clone_submit\"); return false'", true));
	            }
	            else if (bBulkCloneIcm && bCanAddItems)
	            {
	                buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
	                							ctx.getMap(ResourceList.CATALOG_MAP_ADD_ITEMS), 
	                							"onClick='check_bulk_clone_form(\"bulk_clone_icm_submit\"); return false'", true));
	            }
	            else if (bBulkEdit)
	            {
	                buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
	                							ctx.getMap(ResourceList.CATALOG_MAP_MODIFY_ITEMS), 
	                							"onClick='check_bulk_edit_form(\"bulk_edit_submit\"); return false'", true));
	            }
	            else if (bBulkEditIcm)
	            {
	                buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
	                							ctx.getMap(ResourceList.CATALOG_MAP_MODIFY_ITEMS), 
	                							"onClick='check_bulk_edit_form(\"bulk_edit_icm_submit\"); return false'", true));
	            }

                // The tree dropdown appears when editing or saving selections is possible on a
                // non-lookup catalog. It lists every category tree of the catalog.
                if ((bCanEditItems || bCanSaveSelection) && !isLkp)
                {
                    ArrayList ctrs = ctg.getCategoryTreeList();
                    String selectValues[] = new String[ctrs.size()];
                    String selectTxts[] = new String[ctrs.size()];
                    for (int i = 0; i < ctrs.size(); i++)
                    {
                        ICategoryTree ctr2 = (ICategoryTree) ctrs.get(i);
                        selectValues[i] = Integer.toString(ctr2.getId());
                        selectTxts[i] = ctr2.getName();
                    }
                    
                    int iSelectedCtrId = SessionBeanBasket.getCatTree(ctx).getBean().getId();
                    // The session's tree is preselected, or the catalog's primary tree when the
                    // session id fails Checks.isCategoryTreeIdValid.
                    if (!Checks.isCategoryTreeIdValid(iSelectedCtrId))
                    {
                        iSelectedCtrId = ctg.getPrimaryCategoryTreeId();
                    }

		            buttonList.addSpace();
		            buttonList.addSeparator(ctx);
		            buttonList.addSpace();
	                buttonList.addButton(new StringBuffer("<table border=0 cellspacing=0 cellpadding=0><tr><form name='category_tree_id_form'><td>").append(UtilBean.dropDown(ctx, "category_tree_id", selectValues, selectTxts, Integer.toString(iSelectedCtrId), "")).append("</td></form></tr></table>").toString());
                }

                if (bCanEditItems && !isLkp)
                {
                    // Hidden form for editing hierarchy attributes. doit is edit and ctr_id starts
                    // empty, and the back link lets the detail page return here.
                    sbExtraForms.append(  "<form method='post' name=edit_category_tree_form action=" 
                                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL) + " >\n"
                                       ); 
                    sbExtraForms.append("<input type=hidden name=doit value='edit'>");
                    sbExtraForms.append("<input type=hidden name=ctr_id value=''>");
                    sbExtraForms.append(blBackToPage.getIntoForm());
                    sbExtraForms.append("</form>");
                    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                                                    ctx.getMessage( ResourceList.ITEM_INFO_EDIT_SELECTED_HIERARCHY_ATTRIBUTES ).toString(),
                                                                    "onClick='submit_category_tree_edit_form(); return false'", true));
                    
                    // The move and copy buttons share submit_mv_cp_items_form and are told apart
                    // by its argument, recategorize or copy.
                    if(bCategorize) {                   

	                    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORIZE),
										    ctx.getMessage( ResourceList.ITEM_INFO_MOVE_ITEMS_INTO_CATEGORY ).toString()+"\n"+ 
										    ctx.getMessage( ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS ).toString(),
		                                    "onClick='submit_mv_cp_items_form(\"recategorize\"); return false'", true));
		                    
		                    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.CATALOG_IMAGE_COPY),
										    ctx.getMessage( ResourceList.ITEM_INFO_COPY_ITEMS_INTO_CATEGORY ).toString(),
		                                    "onClick='submit_mv_cp_items_form(\"copy\"); return false'", true));		
      
                    	}
                }

		        // This separator follows whatever buttons came before it, in every mode.
		        buttonList.addSpace();
		        buttonList.addSeparator(ctx);
		        buttonList.addSpace();

                if (bCanSaveSelection)
                {
                    // Save-as-selection hidden form with empty fields and the back link. The save
                    // button passes showAppendOption into submit_save_selections_form.
                    sbExtraForms.append(   "<form method='post' name=save_as_static_selection_form action=" 
                                         + Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT) + ">\n"
                                       ); 
                    sbExtraForms.append("<input type='hidden' name='doit' value='new'>\n");
                    sbExtraForms.append("<input type='hidden' name='selection_id'>\n");
                    sbExtraForms.append("<input type='hidden' name='catalog_id'>\n");
                    sbExtraForms.append("<input type='hidden' name='version_id'>\n");
                    sbExtraForms.append("<input type='hidden' name='category_tree_id'>\n");
                    sbExtraForms.append("<input type='hidden' name='selected_item_ids'>\n");
                    sbExtraForms.append(blBackToPage.getIntoForm());
                    sbExtraForms.append("</form>");
        
                    // Static selections of this catalog at Const.MAX_VERSION. Only those whose
                    // object group grants Selection__edit_rule are offered for appending.
                    GenCtgSelSelection[] sels = GenCtgSelSelectionTable.getByCtgIdType(ctx, ctx.getCompanyId(),
                                                       ctg.getId(), Const.MAX_VERSION, SelectionTypeEnum.STATICSELECTION_ENUM.db);

                    boolean showAppendOption = false;
                    ArrayList al_values = new ArrayList();
                    ArrayList al_texts = new ArrayList();
                    for (int x=0; x<sels.length; x++) {
        	            int selectionObgId = sels[x].getObjectGroupId();
        	            if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__edit_rule, selectionObgId)) {
                            al_values.add(Integer.toString(sels[x].getSelectionId()));
                            al_texts.add(sels[x].getSelectionName());
                            showAppendOption = true;
                        }
                    }
                    InputCtrl selectionDropDown = UtilBean.dropDownCtrl(ctx, "selectionDropDown", (String[])al_values.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY), (String[])al_texts.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY), "", "", true);
                    CheckboxInputCtrl checkForAppend = new CheckboxInputCtrl(ctx, "checkForAppend", "true", false);
                    // With no editable selection, the append checkbox is disabled and the append
                    // form is not added.
                    checkForAppend.setDisabled(!showAppendOption);

                    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
                    							    ctx.getImage(ResourceList.CATALOG_IMAGE_SAVE_AS_SELECTION), 
                                                    ctx.getMessage( ResourceList.ITEM_INFO_SAVE_ITEMS_IN_HIERARCHY ).toString(),
                                                    "onClick='submit_save_selections_form(" + showAppendOption + "); return false'",
                                                    true
                                          ));
                    
                    if (showAppendOption) {
                        // The append form is opened in one button and closed in the third, so the
                        // checkbox and the dropdown between them belong to append_selection_form.
                        buttonList.addButton("<form name=append_selection_form>&nbsp;" +
			                                ctx.getMessage( ResourceList.ITEM_INFO_APPEND_TO_SELECTION ).toString() + 
			                                checkForAppend.toString());
                        buttonList.addButton(selectionDropDown.toString());
                        buttonList.addButton("</form>");
                    }
		            buttonList.addSpace();
		            buttonList.addSeparator(ctx);
                }
                // Non-lookup views with save-selection start a new button line before the delete
                // button.
                if (!isLkp && bCanSaveSelection) buttonList.newLine();

                /////////////////////////////////
                // Add the delete button to the button list, if the user can delete
                if (bCanDelItems)
                {
	        	        // Delete acts on the checked items through submit_rm_items_form.
	        	        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,  ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON) , 
                                            ctx.getMessage( ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS ).toString(), 
	                                        "onClick='submit_rm_items_form(); return false'", true));
                }

                // Lookup tables skip the non-lookup edit buttons above, so they get their own Edit
                // Selected button here, which also passes -1 for the checked items.
                if (ctg.isLookupTable())
                {
                    buttonList.addSeparator(ctx);
                    if (bCanBulkEdit && bCanEditItems)
                    {
                        int iCtrId = SessionBeanBasket.getCatTree(ctx).getBean().getId();
                        int iCatId = -3;
                        if (null != ctr) iCtrId = ctr.getId();
    
	          	              buttonList.addButton(        (new ModifyItemsInDataEntryScreenWA( ctx, ctg.getId(), "-1", ctg.getVersionId(), iCtrId, iCatId, "false" ))
                                        .getSubmit( ctx.getMap( ResourceList.CATALOG_MAP_EDIT_SELECTED ), true ));
                    }
                }

                // Add the bulk add button to the button list
                if (bCanBulkAdd && bCanAddItems)
                {
                    int iCtrId; int iCatId;
                    // With no category, the passed tree (or the default tree id) and the default
                    // category id are used. A category that has children, in a tree whose
                    // itemsOnlyOnLeaves is true, passes only its tree; any other category passes
                    // both its tree and its own id.
                    if (null == catSpecAttributesToShow)
                    {
                        iCtrId = null == ctr ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getId();
                        iCatId = Checks.CATEGORY_ID_DEFAULT_VALUE;
                    }
                    else if (catSpecAttributesToShow.hasChildren() &&
                             catSpecAttributesToShow.getCategoryTree().itemsOnlyOnLeaves())
                    {
                        iCtrId = catSpecAttributesToShow.getCategoryTreeId();
                        iCatId = Checks.CATEGORY_ID_DEFAULT_VALUE;
                    }
                    else
                    {
                        iCtrId = catSpecAttributesToShow.getCategoryTreeId();
                        iCatId = catSpecAttributesToShow.getId();
                    }

                    // The bulk add button carries the back link, so the add screen can return to
                    // this page.
                    ItemNodeView.displayAddBulkAddButton(ctx, buttonList, blBackToPage, ctg, 
                    								iCtrId, iCatId, false, true);
                }
            } // if there are items
        ctx.getPerfLog().endIteration("ItemSetView::displayItemAttributes");
    }

    /**
     * Helper function to displayItemAttributes() method; collects the attributes
     * of the catalog spec and of the item specs of all categories of the items
     */
    public static List getUnionOfOrderedListOfAttribsToDisplay(IItem itm,
            ItemDataSource itemDataSource, ICtgView ctgView)
        throws AustinException
    {
        // the purpose of doing this instead of just blasting all of the attributes on screen is that you want to display
        // a selection by the attributes as if they belong to a catalog

        HashSet spec_id_union = new HashSet();
        // Ids are stored as strings so that each category and each item spec is processed once
        // across all items, even when items share categories.
        HashSet category_id_union = new HashSet();

        // grab all of the spec attributes first......
        List t_lDisplayAttrId = new ArrayList();
        List lDisplayAttrId = new ArrayList();

        // The catalog spec's attributes come first and are ordered for the view against the
        // template item.
        ISpec spc = itm.getCatalog().getSpec();
        t_lDisplayAttrId.addAll(spc.getOrderedAttributeList());
        // Perform initial ordering for the view
        lDisplayAttrId.addAll(ctgView.orderAttribsAsString(itm, t_lDisplayAttrId, 7));

        // for each of the other items in the set.
        for (int x = 0; x < itemDataSource.size(); x++) {
            t_lDisplayAttrId = new ArrayList();

            // Every item of the data source is fetched, not only the displayed page, so the work
            // grows with the size of the whole set.
            IItem temp_itm = (IItem) itemDataSource.get(x);
            ArrayList categories = temp_itm.getCategories();
            Iterator j = categories.iterator();
            while (j.hasNext()) {
                ICategory category = (ICategory) j.next();

                // since the categories can overlap we have to do a check, so we do not
                // get the same one twice.
                if (!category_id_union.contains(Integer.toString(category.getId()))) {
                    // Adding the category to the template item is what lets later getNode calls on
                    // that item resolve the category's attributes.
                    itm.addToCategoryMap(category);
                    category_id_union.add(Integer.toString(category.getId()));

                    // now for each of the specs in each of those categories
                    ArrayList specs = category.getItemSpecs(temp_itm.getCatalog(), false);

                    Iterator i = specs.iterator();
                    while (i.hasNext()) {
                        ISpec temp_spec = (ISpec) i.next();

                        // add each spec only once
                        if (spec_id_union.contains(Integer.toString(temp_spec.getId())))
                            continue;

                        // A spec already seen through another category is skipped, so its
                        // attributes are collected only the first time.
                        t_lDisplayAttrId.addAll(temp_spec.getOrderedAttributeList());
                        spec_id_union.add(Integer.toString(temp_spec.getId()));
                    } // for each spec in the category
                } // if category is not the same
            } // categories_for_all_items.next()
            // Perform initial ordering for the view
            lDisplayAttrId.addAll(ctgView.orderAttribsAsString(temp_itm, t_lDisplayAttrId, 7));
        }

        // order list again at end
        lDisplayAttrId = ctgView.orderAttribsAsString(itm, lDisplayAttrId, 7);


        // The final order comes from one more view ordering of the whole combined list against the
        // template item.
        return lDisplayAttrId;
    }

    /**
     * Helper function to displayItemAttributes() method
     */
    public static ArrayList getOrderedListOfAttribsToDisplay(IItem itm)
        throws AustinException
    {
        ISpec spec = itm.getCatalog().getSpec();

        // Get the names of all attribute nodes of the spec
        ArrayList alDisplayAttrIdUnsorted = null;
        if (alDisplayAttrIdUnsorted == null) {
            // The name map decides which ids are attribute nodes, and getOrderedAttributeList
            // decides their order.
            HashMap hmAllAttribs = spec.getAttributeNodeNames();
            alDisplayAttrIdUnsorted = new ArrayList(hmAllAttribs.size());
            Iterator ia = hmAllAttribs.keySet().iterator();
            while (ia.hasNext()) {
                String sKey = (String) ia.next();
                alDisplayAttrIdUnsorted.add(sKey);
            }
        }

        // Sort the attribute list for the display
        ArrayList alAllAttribs = spec.getOrderedAttributeList();
        // The ordered list is filtered against the name map's keys. For example, ordered ids [1,
        // 2, 3] with names only for 1 and 3 give [1, 3].
        ArrayList alDisplayAttrId = new ArrayList(alDisplayAttrIdUnsorted.size());
        Iterator ia = alAllAttribs.iterator();
        while (ia.hasNext()) {
            String sKey = (String) ia.next();
            // contains is a list scan, so this filter costs the product of the two list sizes.
            if (alDisplayAttrIdUnsorted.contains(sKey))
        	alDisplayAttrId.add(sKey);
        }

        // Category-specific attributes follow the spec attributes. They depend on the categories
        // already added to the item, as displayItemAttributes does with catSpecAttributesToShow
        // before calling here.
        ArrayList catSpecAttribs =
            itm.getOrderedCategorySpecificAttributeList();
        alDisplayAttrId.ensureCapacity(alDisplayAttrId.size() + catSpecAttribs.size());
        alDisplayAttrId.addAll(catSpecAttribs);

        return alDisplayAttrId;
    }

    /**
     * Appends one copy block for the given row to each of the four buffers. Row n fields are named
     * "ita" + n + "_" + attribute id + "_0_0", and the bulk-modify row is row 0. For row 3, the
     * plain block copies f["ita0_" + id + "_0_0"].value into f["ita3_" + id + "_0_0"].
     */
    private static void createJs(StringBuffer sbBulkModifyAll, StringBuffer sbBulkModifyAllFlag, StringBuffer sbBulkModifyAllDate, StringBuffer sbBulkModifyAllRel, int items_displayed_count)
    {
        String sJSFieldNamePrefix = "ita" + items_displayed_count + "_";
        String sJSFieldNamePrefixForAll = "ita0_";

        // Each block first checks that the row's field exists, so attributes missing from a row
        // are skipped.
        sbBulkModifyAll.append( "       if(f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" ] != f.undefined){\n" +
                                "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" ].value = " +
                                "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" ].value;\n" +
                                "       }\n"
                        );

        // Flags copy the checked state instead of the value.
        sbBulkModifyAllFlag.append(  "       if(f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" ] != f.undefined){\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" ].checked = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" ].checked;\n" +
                                            "       }\n"
                                    );

        // Dates test for the row's _rel select, then copy the minute, hour, day, month and year
        // selects and enable all six. They call syncDateTime on the row's _date field, and only
        // after that copy the _rel value.
        sbBulkModifyAllDate.append(   "       if(f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_rel/selectedValue\"] != null){\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_min/selectedValue\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"_min/selectedValue\"].value;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_hour/selectedValue\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"_hour/selectedValue\"].value;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_day/selectedValue\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"_day/selectedValue\"].value;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_month/selectedValue\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"_month/selectedValue\"].value;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_year/selectedValue\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"_year/selectedValue\"].value;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_rel/selectedValue\"].disabled  = false;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_min/selectedValue\"].disabled  = false;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_hour/selectedValue\"].disabled = false;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_day/selectedValue\"].disabled  = false;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_month/selectedValue\"].disabled= false;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_year/selectedValue\"].disabled = false;\n" +
                                            "          syncDateTime(f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_date\"], " +
                                            "                         \"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\");\n " +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"_rel/selectedValue\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"_rel/selectedValue\"].value;\n" +
                                            "      }\n"
                                     );

        // Relationships copy both the catalog and the primary-key controls, named with
        // RelationshipCtrl's suffixes, from row 0.
        sbBulkModifyAllRel.append(   "       if(f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"" + RelationshipCtrl.CTG_CTRL_NAME_SUFFIX + "\"] != f.undefined){\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"" + RelationshipCtrl.CTG_CTRL_NAME_SUFFIX + "\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"" + RelationshipCtrl.CTG_CTRL_NAME_SUFFIX + "\"].value;\n" +
                                            "          f[\"" + sJSFieldNamePrefix + "\" + sAttribId + \"_0_0\" + \"" + RelationshipCtrl.PRIM_KEY_CTRL_NAME_SUFFIX + "\"].value = " +
                                            "          f[\"" + sJSFieldNamePrefixForAll + "\" + sAttribId + \"_0_0\" + \"" + RelationshipCtrl.PRIM_KEY_CTRL_NAME_SUFFIX + "\"].value;\n" +
                                            "       }\n"
                                    );
    }
}
