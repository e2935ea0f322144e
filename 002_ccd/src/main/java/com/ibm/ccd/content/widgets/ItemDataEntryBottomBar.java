package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;
import java.util.ArrayList;

/**
 * Bottom bar of the item data entry screen, rendered as two rows of buttons. Each button's enabled
 * state is recomputed from this widget's pane, size, container, entry state and index properties,
 * most of which are pulled from the work list holder.
 */
public class ItemDataEntryBottomBar extends AbstractWidget {

    public static final String copyright = "Licensed Material - Property of Example Corp, 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger=Logger.getLogger(ItemDataEntryBottomBar.class.getName());

    // Public properties
    // =================

    /** The worklist holder. */
    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");

    /** The worklist size. */
    public static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");
    
    /** The Container */
    public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
    
    /** The active edit/search pane. 0 means search. 1 means edit. */
    public static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName("activePane");

    /** The enabled state, passed on to all buttons. */
    public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
    
	/** The state of the active work holder entry. */
	public static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");
	
	/** The current active holder. */
	public static final IPropertyName PROPERTY_ACTIVE_HOLDER = new PropertyName("activeHolder");

	/** The current active Entry index. */
	public static final IPropertyName PROPERTY_ACTIVE_INDEX = new PropertyName("activeIndex");

	/** The multi mode flag. */
	public static final IPropertyName PROPERTY_MULTI_MODE = new PropertyName("bMultiMode");
    
    // Widget names
    // ============

    /** The different widget names. */
    public static final IWidgetName WIDGET_WEXIT = new WidgetName("wExit", "EXT", "content/ExitWidget");
    public static final IWidgetName WIDGET_WVERSIONSUMMARY = new WidgetName("wVersionSummary", "VSM", "content/VersionSummaryWidget");
    public static final IWidgetName WIDGET_WSAVE = new WidgetName("wSave", "SAV", "content/SaveWidget");
    public static final IWidgetName WIDGET_WREVERT = new WidgetName("wRevert", "RVT", "content/RevertWidget");
    public static final IWidgetName WIDGET_WDROP = new WidgetName("wDrop", "DRP", "content/DropWidget");
    public static final IWidgetName WIDGET_WDELETE = new WidgetName("wDelete", "DEL", "content/DeleteWidget");
    public static final IWidgetName WIDGET_WCLONE = new WidgetName("wClone", "CLO", "content/CloneWidget");
    public static final IWidgetName WIDGET_WREFRESH = new WidgetName("wRefresh", "RFR", "content/RefreshWidget");
    public static final IWidgetName WIDGET_WBULKADD = new WidgetName("wBulkAdd", "BAD", "content/BulkAddWidget");
    
    public static final IWidgetName WIDGET_WMACRO = new WidgetName("wMacro", "MAC", "content/MacroButton");
    public static final IWidgetName WIDGET_WCHECKOUT = new WidgetName("wCheckout", "CKO", "content/CheckoutWidget");
    public static final IWidgetName WIDGET_WCATEGORYPICKERBUTTON = new WidgetName("wCategoryPickerButton","CPB","content/CategoryPickerButton");

    public static final IWidgetName WIDGET_WSYNCHRONIZEBUTTON = new WidgetName("wSynchronizeButton", "SYB", "content/SynchronizeWidget");
    public static final IWidgetName WIDGET_WPREVIEW = new WidgetName("wPreview", "PRV", "content/PreviewButton");
    public static final IWidgetName WIDGET_WUSERLOGS = new WidgetName("wUserLogs", "ULG", "content/UserLogsWidget");
    public static final IWidgetName WIDGET_WRELATIONSBUTTON = new WidgetName("wRelationsButton", "REB", "content/RelationsButtonWidget");

    // Widgets management
    // ==================
    
    /** The array of buttons. */
	protected ArrayList m_alButtons = new ArrayList();

	/** The work list holder. */
    protected WorkListHolder m_wWorkListHolder;

    /** The different widgets. */
    protected BulkAddWidget wBulkAdd;
    protected CloneWidget wClone;
    protected DropWidget wDrop;
    protected DeleteWidget wDelete;
    protected SaveWidget wSave;
    protected RefreshWidget wRefresh;
    protected RevertWidget wRevert;
    protected ExitWidget wExit;
    protected MacroButton wMacro;
    protected CheckoutWidget wCheckout;
    protected CategoryPickerButton wCategoryPickerButton;
    protected VersionSummaryWidget wVersionSummary;
    protected PreviewButton wPreview;
    protected UserLogsWidget wUserLogs;
    protected RelationsButtonWidget wRelationsButton;

    private boolean m_bNonEmptyWorkList = false;

    /**
     * To be overloaded if necessary. Default value is a plain Bulk Add. This method
     * specifies which widget is supposed to be instantiated the Bulk Add.
     */
    protected IWidgetName getBulkAddWN(){
        return WIDGET_WBULKADD;
    }

    /**
     * To be overloaded if necessary. Default value is a plain Clone. This method
     * specifies which widget is supposed to be instantiated for the Clone.
     */
    protected IWidgetName getCloneWN(){
        return WIDGET_WCLONE;
    }

    /**
     * To be overloaded if necessary. Default value is a plain Delete. This method
     * specifies which widget is supposed to be instantiated the Delete.
     */
    protected IWidgetName getDeleteWN(){
        return WIDGET_WDELETE;
    }

    /**
     * Inits this widget: builds the buttons and sets the initial property values.
     * @throws Exception if a problem occurs during the init operation
     */
    protected void _init() throws Exception {

        // Instanciate the different buttons.
        wBulkAdd = (BulkAddWidget) buildWidget(this.getBulkAddWN());
        m_alButtons.add(wBulkAdd);
        wClone = (CloneWidget) buildWidget(this.getCloneWN());
        m_alButtons.add(wClone);
        wDelete = (DeleteWidget) buildWidget(this.getDeleteWN());
        m_alButtons.add(wDelete);
        wDrop = (DropWidget) buildWidget(WIDGET_WDROP);
        m_alButtons.add(wDrop);
        wSave = (SaveWidget) buildWidget(WIDGET_WSAVE);
        m_alButtons.add(wSave);
        wRefresh = (RefreshWidget) buildWidget(WIDGET_WREFRESH);
        m_alButtons.add(wRefresh);
        wRevert = (RevertWidget) buildWidget(WIDGET_WREVERT);
        m_alButtons.add(wRevert);
        wExit = (ExitWidget) buildWidget(WIDGET_WEXIT);
        m_alButtons.add(wExit);
        wVersionSummary = (VersionSummaryWidget) buildWidget(WIDGET_WVERSIONSUMMARY);
        m_alButtons.add(wVersionSummary);
        wMacro = (MacroButton) buildWidget(WIDGET_WMACRO);
        m_alButtons.add(wMacro);
        wCheckout = (CheckoutWidget) buildWidget(WIDGET_WCHECKOUT);
        m_alButtons.add(wCheckout);
        wCategoryPickerButton = (CategoryPickerButton) buildWidget(WIDGET_WCATEGORYPICKERBUTTON);
        m_alButtons.add(wCategoryPickerButton);
        wUserLogs = (UserLogsWidget) buildWidget(WIDGET_WUSERLOGS);
        m_alButtons.add(wUserLogs);
        wRelationsButton = (RelationsButtonWidget) buildWidget(WIDGET_WRELATIONSBUTTON);
        m_alButtons.add(wRelationsButton);
        wPreview = (PreviewButton) buildWidget(WIDGET_WPREVIEW);
        m_alButtons.add(wPreview);
        
        // Set the initial values.
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_ENABLED, true);
        // -1 is neither search (0) nor edit (1), so isInRichSearch and isInSingleEdit are both
        // false until the holder supplies a pane.
        setProperty(PROPERTY_ACTIVE_PANE, -1);
        // -1 marks the size as unknown. Checks using isWorkListSizeLargerThan(0) and the Bulk Add
        // check using isWorkListSizeLargerThan(-1) are all false until a real size arrives.
        setProperty(PROPERTY_WORKLIST_SIZE, -1);
        setProperty(PROPERTY_MULTI_MODE, true);
        
        pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
        pullPropertyFromWidget(PROPERTY_ACTIVE_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        // The entry state is read from the active holder, not the work list holder. It therefore
        // depends on PROPERTY_ACTIVE_HOLDER, pulled on the line above.
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_ACTIVE_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
        pullPropertyFromWidget(PROPERTY_ACTIVE_INDEX, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_INDEX);
    }

    /**
     * Sets a value associated to a property
     * @param pn the name of the property
     * @param oValue the value of the property to be set
     * @param f the flag associated with the operation
     * @throws Exception if a problem occurs during the setProperty operation
     */
    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        
        if (pn.equals(PROPERTY_WORKLIST_HOLDER)) {
            
            // Populates the work list.
            m_wWorkListHolder = (WorkListHolder) oValue;
            
            // A null holder is stored here but not pushed to the buttons, so they keep whatever
            // holder they were last given.
            if (null != m_wWorkListHolder) {
                WidgetsManager.setPropertyOfWidgetsInCollection(m_alButtons, PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder);
            }
            
        } else if (pn.equals(PROPERTY_ENABLED)) {
            
            WidgetsManager.setPropertyOfWidgetsInCollection(m_alButtons, PROPERTY_ENABLED, oValue);
            
        } else if ((pn.equals(PROPERTY_ACTIVE_PANE)) ||
                   (pn.equals(PROPERTY_WORKENTRY_STATE)) ||
                   (pn.equals(PROPERTY_WORKLIST_SIZE))||
                   (pn.equals(PROPERTY_CONTAINER)) ||
				   (pn.equals(PROPERTY_ACTIVE_INDEX))) {

            // Change the activation state of the buttons when the pane, entry state, size, container or index changes.
            wExit.setProperty(WorkListActionWidget.PROPERTY_ENABLED, true);
            wRevert.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableModify());
			wRefresh.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableRefresh());
            wBulkAdd.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableAdd());
            wClone.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableClone());
            wDrop.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableDrop());
            wDelete.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableDelete());
            wCategoryPickerButton.setProperty(CategoryPickerButton.PROPERTY_ENABLED, shouldEnableRecategorize());
            wVersionSummary.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableSummary());
            wMacro.setProperty(MacroButton.PROPERTY_ENABLED, shouldEnableMacro());
            wSave.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableSave());
            wCheckout.setProperty(CheckoutWidget.PROPERTY_ENABLED, shouldEnableCheckout());
            wPreview.setProperty(MacroButton.PROPERTY_ENABLED, shouldEnablePreview());
            wUserLogs.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableLogs());
            wRelationsButton.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableRelations());
        }
    }

    /**
     * Renders this widget in HTML.
     * @param out the Writer object used to render this widget
     * @throws Exception if a problem occurs during this render operation
     */
    protected void _render(Writer out) throws Exception {
        // Outer table with two rows, each holding its own inner button table.
        out.write("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0>");
        out.write("<tr>");
        out.write("  <td bgcolor=\"#646464\" style=\"padding-left:1; padding-right:1; padding-top:1; padding-bottom:1\">");
        renderFirstRow(out);
        out.write("  </td>");
        out.write("</tr>");
        out.write("<tr>");
        out.write("  <td bgcolor=\"#646464\" style=\"padding-left:1; padding-right:1; padding-top:0; padding-bottom:1\">");
        renderSecondRow(out);
        out.write("  </td>");
        out.write("</tr>");
        out.write("</table>");
        
    }
    
    /**
     * Renders the first row of buttons in HTML.
     * @param out the Writer object used to render this widget
     * @throws Exception if a problem occurs during this render operation
     */
    protected void renderFirstRow(Writer out) throws Exception {
        
        out.write("<table height=\'26\' border=\'0\' width=\'100%\' cellspacing=\'0\' cellpadding=\'1\'>");
        out.write("<tr bgcolor=\"#cccccc\" valign=\"center\">");
        
        out.write("<td nowrap>");
        wExit.render(out, this);        
        out.write("</td>");
        
        out.write("<td nowrap>");
        wCheckout.render(out, this);
        out.write("</td>");

        // Macro button
        out.write("<td nowrap>");
        wMacro.render(out, this);        
        out.write("</td>");
        
        renderGreySeparator(out);

        // Preview button
        out.write("<td>");
        wPreview.render(out, this);
        out.write("</td>");

        // User Logs button
        out.write("<td>");
        wUserLogs.render(out, this);
        out.write("</td>");

        // Relations button
        out.write("<td>");
        wRelationsButton.render(out, this);
        out.write("</td>");
        
        // This full-width filler cell pushes the buttons to the left edge.
        out.write("<td width=\"100%\" nowrap>&nbsp;</td>"); // no link
        out.write("</tr>");
        out.write("</table>"); 
    }
    
    /**
     * Renders the second row of buttons in HTML.
     * @param out the Writer object used to render this widget
     * @throws Exception if a problem occurs during this render operation
     */
    protected void renderSecondRow(Writer out) throws Exception {

        out.write("<table height=\'26\' border=\'0\' width=\'100%\' cellspacing=\'0\' cellpadding=\'1\'>");
        out.write("<tr bgcolor=\"#b1bbcc\" valign=\"center\">");
        
        out.write("<td nowrap>");
        wRevert.render(out, this);
        out.write("</td>");
        
        out.write("<td nowrap>");
        wRefresh.render(out, this);
        out.write("</td>");

        renderBlueSeparator(out);

        out.write("<td nowrap>");
        wBulkAdd.render(out, this);        
        out.write("</td>");
        
        renderBlueSeparator(out);

        out.write("<td nowrap>");
        wClone.render(out, this);        
        out.write("</td>");
        
        out.write("<td nowrap>");
        wDrop.render(out, this);        
        out.write("</td>");
        
        out.write("<td nowrap>");
        wSave.render(out, this);
        out.write("</td>");

        renderBlueSeparator(out);

        out.write("<td nowrap>");
        wCategoryPickerButton.render(out, this);
        out.write("</td>");

        renderBlueSeparator(out);

        out.write("<td nowrap>");
        wDelete.render(out, this);        
        out.write("</td>");
        
        out.write("<td width=\"100%\" nowrap>&nbsp;</td>"); // no link
        out.write("</tr>");
        out.write("</table>");
    }

    /**
     * Renders the blue separator between the different sets of buttons.
     */
    protected void renderBlueSeparator(Writer out) throws Exception {

        out.write("<td align=\"right\" width=\'1\' nowrap>");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");
        out.write("<td width=1 bgcolor=#7C899F style=\"padding-left:0;padding-right:0;padding-top:0;padding-bottom:0\">"); 
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");
        out.write("<td width=1 bgcolor=#DBE2EE style=\"padding-left:0;padding-right:0;padding-top:0;padding-bottom:0\">");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");
        out.write("<td align=\"right\" width=\'1\' nowrap>");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");    
    }

    /**
     * Renders the grey separator between the different sets of buttons.
     */
    protected void renderGreySeparator(Writer out) throws Exception {

        out.write("<td align=\"right\" width=\'1\' nowrap>");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");
        out.write("<td width=1 bgcolor=#949494 style=\"padding-left:0;padding-right:0;padding-top:0;padding-bottom:0\">");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");
        out.write("<td width=1 bgcolor=#ffffff style=\"padding-left:0;padding-right:0;padding-top:0;padding-bottom:0\">");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>");
        out.write("<td align=\"right\" width=\'1\' nowrap>");
        out.write(m_ctx.getImageString(ResourceList.DATA_ENTRY_IMAGE_SPACER, 1, -1, -1));
        out.write("</td>"); 
    }

    // Button activation methods
    // =================================

    /**
     * Returns true if any button should be enabled. False otherwise.
     */
    protected boolean shouldEnableButtons() {

        // Default is enabled if not in search mode and the worklist has at least one entry.
        boolean bShouldEnable = ! isInRichSearch() && isWorkListSizeLargerThan(0) && isLatestVersion() && (!isInSingleEdit() || !isActiveEntryProcessing());

        if (bShouldEnable) {
	        // If in single edit mode, you can't use any of the work list actions unless the active
            // entry is unlocked and has not been reserved by another user.
            if (isInSingleEdit() && (null != m_wWorkListHolder)) {
                // The entry is looked up by the holder's own active index, not by
                // PROPERTY_ACTIVE_INDEX.
                WorkEntryHolder weh = m_wWorkListHolder.getWorkEntryHolder(m_wWorkListHolder.getActiveIndex());
                if (m_wWorkListHolder instanceof WorkflowWorkListHolder) {
                	// A workflow holder adds its own gate on top of the other conditions.
                	bShouldEnable = bShouldEnable && ((WorkflowWorkListHolder)m_wWorkListHolder).shouldEnableStepButtons();
                }
                // With no entry at the active index, the lock and reservation checks are skipped
                // and the earlier result stands.
                if (null != weh) {
                	bShouldEnable = bShouldEnable && !weh.isEntryLocked() && !weh.isEntryReservedByAnotherUser();
                }
            }
        }

        return bShouldEnable;
    }
    
    protected boolean shouldEnableCheckout() {
        return !isLookupTable() && shouldEnableButtons();
    }

    protected boolean shouldEnablePreview() {
        // The preview-script privilege is required only in single edit. In any other pane,
        // including -1, privileges are not checked.
        return ! isInRichSearch() && isLatestVersion() && isWorkListSizeLargerThan(0) && !isLookupTable()
				&& ((isInSingleEdit() && hasContainerPrivilege(ObjectActionInfo.Catalog__run_preview_script)) || !isInSingleEdit());
    }

    protected boolean shouldEnableRelations() {
        // A null container fails the instanceof check, so Relations is disabled.
        IContainer container = (IContainer)this.getProperty(PROPERTY_CONTAINER);
        if (!(container instanceof ICatalog) || isLookupTable()) {
            return false;
        }
        // Starting at true means Relations stays disabled whenever the active holder or its entry
        // is missing.
        boolean bNew = true;
        boolean bSingleEditAndSomeItems = (isWorkListSizeLargerThan(0) && isInSingleEdit());
        if (bSingleEditAndSomeItems) {
            WorkEntryHolder weh = (WorkEntryHolder)getProperty(PROPERTY_ACTIVE_HOLDER);
            if (null != weh){
                IEntry entry = (IEntry)weh.getProperty(WorkEntryHolder.PROPERTY_ENTRY);
                if (null != entry){
                    // An id of -1 marks an entry that has not been saved yet.
                    bNew = (entry.getId() == -1);
                }            
            }
        }
        // Relations needs single edit, at least one entry, a saved active entry, and at least one
        // relation container.
        return bSingleEditAndSomeItems && !bNew && container.getRelationContainers()!=null && container.getRelationContainers().length>0;
    }

    protected boolean shouldEnableLogs() {
        return isInSingleEdit() && !isLookupTable() && isWorkListSizeLargerThan(0);
    }

    /**
     * Refresh is enabled if not in search mode and the worklist has at least one entry.
     * @return true if the refresh button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableRefresh() throws AustinException {
        return (!isInRichSearch() && isLatestVersion() && isWorkListSizeLargerThan(0));
    }

    /**
     * Bulk Add is enabled if not in search mode, the worklist size is known and
     * the logged in user has sufficient privileges.
     * @return true if the Bulk Add button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableAdd() throws AustinException {
		// Bulk Add does not go through shouldEnableButtons, so locks, reservations and the
		// processing state do not affect it.
		boolean isActionAllowedForActionableEntries = (null != m_wWorkListHolder) && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_items);
		// Size must be larger than -1, so Add is allowed on an empty but known work list. In
		// single edit, a lookup table, the catalog add privilege, or the holder's add permission
		// each suffices. Outside single edit, no privilege is checked.
		return (! isInRichSearch() && isLatestVersion() && isWorkListSizeLargerThan(-1) &&
                (isInSingleEdit() && (isLookupTable() || hasContainerPrivilege(ObjectActionInfo.Catalog__add_items) || (null != m_wWorkListHolder && isActionAllowedForActionableEntries)) || ! isInSingleEdit()));
    }

    /**
     * Clone is enabled whenever the work list buttons are enabled.
     * @return true if the Clone button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableClone() throws AustinException {
		return shouldEnableButtons();
    }

    /**
     * Delete is enabled if not in search mode, the worklist has at least one entry and
     * the logged in user has sufficient privileges.
     * @return true if the Delete button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableDelete() throws AustinException {
        // Same privilege pattern as Bulk Add, with delete privileges, on top of
        // shouldEnableButtons.
        return shouldEnableButtons() && (isInSingleEdit() && (isLookupTable() || hasContainerPrivilege(ObjectActionInfo.Catalog__delete_items) || (null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__delete_items))) || ! isInSingleEdit());
    }
    
    /**
     * Drop is enabled if not in search mode and the worklist has at least one entry.
     * @return true if the Drop button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableDrop() throws AustinException {
	    // Same base conditions as shouldEnableButtons, minus the workflow, lock and reservation
	    // checks. An entry locked or reserved by another user can still be dropped.
	    return (!isInRichSearch() && isWorkListSizeLargerThan(0) && isLatestVersion() && (!isInSingleEdit() || !isActiveEntryProcessing()));
    }
    
    /**
     * Recategorize is enabled if not in search mode, the worklist has at least one entry and
     * the logged in user has sufficient privileges.
     * @return true if the Recategorize button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableRecategorize() throws AustinException {
        // Unlike Modify and Delete, a lookup table never enables Recategorize, in any pane.
        return shouldEnableButtons() && !isLookupTable() &&
                (isInSingleEdit() && (hasContainerPrivilege(ObjectActionInfo.Catalog__recategorize_items)
                || (null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__recategorize_items)))
                || ! isInSingleEdit());
    }

    /**
     * Summary is enabled if not in search mode, the worklist has at least one entry and
     * the logged in user has sufficient privileges.
     * @return true if the Summary button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableSummary() throws AustinException {
        // The summary privilege is checked in every pane, not only in single edit.
        return shouldEnableButtons() && !isLookupTable() && hasContainerPrivilege(ObjectActionInfo.Catalog__summary_items);
    }

    /**
     * Synchronize is enabled if not in search mode and the worklist has at least one entry.
     * @return true if the Synchronize button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableSynchronize() throws AustinException {
        return shouldEnableButtons();
    }
    
    /**
     * Save is enabled if Revert is enabled or if the active entry has been marked as New
     * @return true if the Save button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableSave() throws AustinException {
    	// An entry marked new enables Save even when Modify is disabled. This bypasses search
    	// mode, work list size, latest version and all privilege checks.
    	boolean bNew = false;
		if(null != m_wWorkListHolder) {
			WorkEntryHolder workEntryHolder = m_wWorkListHolder.getWorkEntryHolder(m_wWorkListHolder.getActiveIndex());
			// Both the holder at the active index and its work entry may be null; either leaves
			// bNew false.
			if ((null != workEntryHolder) && (null != workEntryHolder.getWorkEntry())) {
                bNew = workEntryHolder.getWorkEntry().isMarkedNew();
			}
		}
        return shouldEnableModify() || bNew;
    }
    
    /**
     * Macro Button is enabled if Revert is enabled and the container is not a lookup table.
     * @return true if the Macro button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableMacro() throws AustinException {
        return !isLookupTable() && shouldEnableModify();
    }
    
    /**
     * Modify is enabled if not in search mode, the worklist has at least one entry and
     * the logged in user has sufficient privileges.
     * @return true if the Modify button is enabled, false otherwise.
     * @throws AustinException
     */
    protected boolean shouldEnableModify() throws AustinException {
        // In single edit, a lookup table skips the privilege checks. Otherwise, the catalog modify
        // privilege or the holder's modify permission is needed. Outside single edit, only
        // shouldEnableButtons applies.
        return shouldEnableButtons() && (isInSingleEdit() && (isLookupTable()||hasContainerPrivilege(ObjectActionInfo.Catalog__modify_items)
                || (null != m_wWorkListHolder && m_wWorkListHolder.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__modify_items))) || ! isInSingleEdit());
    }

    // Property accessors
    // ===================
    
    /**
     * Return true if in search mode.
     */
    protected boolean isInRichSearch() {
        // Only pane 0 counts as search; the initial -1 does not.
        return (getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 0);
    }

    /**
     * Return true if in edit mode.
     */
    protected boolean isInSingleEdit() {
        // Only pane 1 counts as single edit; every other value, including -1, is treated as not
        // single edit by the enabling checks.
        return (getPropertyAsInt(PROPERTY_ACTIVE_PANE) == 1);
    }

    /**
     * Returns true if the active entry is currently processing
     */
    protected boolean isActiveEntryProcessing() {
        return WorkEntryStateEnum.PROCESSING_ENUM.db.equals(getPropertyAsString(PROPERTY_WORKENTRY_STATE));
    }
    
    /**
     * Return true if the work list has more entries than the specified size.
     */
    protected boolean isWorkListSizeLargerThan(int size) {
        // Strictly greater. For example, a size of 0 fails isWorkListSizeLargerThan(0) but passes
        // isWorkListSizeLargerThan(-1).
        return (getPropertyAsInt(PROPERTY_WORKLIST_SIZE) > size);
    }

    /**
     * Return true if this container is the latest version
     */
    protected boolean isLatestVersion() {
        IContainer container = (IContainer) getProperty(PROPERTY_CONTAINER);
        // Without a container this is false, which disables every button that checks the latest
        // version.
        return (container != null && container.isLatest());
    }

    /**
     * Return true if the logged user has sufficient privileges.
     */
    protected boolean hasContainerPrivilege(int priv) throws AustinException {
    	IContainer container = (IContainer) getProperty(PROPERTY_CONTAINER);
        // Being in a collaboration area grants every container privilege without a security check,
        // but a container must still be set.
		return container != null && (m_ctx.getSecurityContext().hasAccess(priv, container.getObjectGroupId()) || this.isCollaborationArea());
    }
    
    /**
     * Return true if the container is a Lookup table
     */
    protected boolean isLookupTable() {
    	IContainer container = (IContainer) getProperty(PROPERTY_CONTAINER);
		return container != null && container instanceof ICatalog && ((ICatalog)container).isLookupTable();
    }
    
    /**
     * Return true if a collaboration area is set on this widget
     */
    protected boolean isCollaborationArea() {
    	// Any non-null value of this property counts as a collaboration area.
    	Object colArea = this.getProperty(WorkflowStepBottomBar.PROPERTY_COLLABORATION_AREA);
		return colArea != null;
    }
}
