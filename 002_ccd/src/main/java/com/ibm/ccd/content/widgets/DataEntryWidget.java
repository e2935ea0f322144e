package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.TabbedPaneWidget;
import com.ibm.ccd.search.widgets.AbstractRichSearch;
import com.ibm.ccd.search.widgets.SearchEntryHolder;

import java.io.Writer;

/**

   This class is the DataEntryWidget.
   <br />
   It defines the different panes displayed in the dataEntryTab:
   the rich search pane, the single edit pane and the multi edit pane,
   together with a bottom bar.
 */
public class DataEntryWidget extends AbstractWidget {

     /** Copyright */
	public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. "
			+ "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * The logger for this class.
	 */
	private static Logger logger =
		Logger.getLogger(DataEntryWidget.class.getName());

    /**
     * The property containing the work list holder.
     */
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER =
        new PropertyName("workListHolder");

    /**
     * The property containing the search entry holder.
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER =
        new PropertyName("searchEntryHolder");

    /**
     * The property containing the active pane of the work list holder.
     */
    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE =
        new PropertyName("activePane");

    //behaviour
    /**
     * The label width.
     */
    public static final int LABEL_WIDTH = 300;

    /**
	 * The label width for searching.
	 */
    public static final int SEARCH_LABEL_WIDTH = 350;

    /**
     * The attribute width.
     */
    public static final int ATTRIB_WIDTH = 200;
    
    /**
     * Title of rich search tab
     */
    public String TITLE_RICH_SEARCH = "";
    
    /**
     * Title of single edit tab
     */
    public String TITLE_SINGLE_EDIT = "";
    
    /**
     * Title of multiple edit tab
     */
    public String TITLE_MULTI_EDIT = "";

    /**
     * The name of the widget for the tabbed pane.
     */
    public static final IWidget.IWidgetName WIDGET_WTABBEDPANE =
        new WidgetName("wTabbedPane", "TPN", "rendering/TabbedPaneWidget");

    /**
     * The name of the widget for the rich search.
     */
    public static final IWidget.IWidgetName WIDGET_WRICHSEARCH =
        new WidgetName("wRichSearch", "RSR", "search/ItemRichSearch");

    /**
     * The name of the widget for the single edit.
     */
    public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT =
        new WidgetName("wSingleEdit", "SED", "content/ItemSingleEdit");

    /**
     * The name of the widget for the multi edit.
     */
    public static final IWidget.IWidgetName WIDGET_WMULTIEDIT =
        new WidgetName("wMultiEdit", "MED", "content/ItemMultiEdit");

    /**
     * The name of the widget for the bottom bar.
     */
    public static final IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR =
        new WidgetName("wDataEntryBottomBar", "DBB", "content/ItemDataEntryBottomBar");

    //references widgets
    /**
     * Protects the work list holder of this widget.
     */
    protected WorkListHolder m_wWorkListHolder;

    /**
     * Protects the search entry holder of this widget.
     */
    protected SearchEntryHolder m_wSearchEntryHolder;

    /**
     * Protects the rich search to search for entries.
     */
    protected AbstractRichSearch wRichSearch;

    /**
     * Protects the single edit pane.
     */
    protected ItemSingleEdit wSingleEdit;

    /**
     * Protects the MultiEditPane.
     */
    protected ItemMultiEdit wMultiEdit;

    /**
     * Protects the bottom bar.
     */
    protected ItemDataEntryBottomBar wDataEntryBottomBar;

    /**
     * Protects the Tabbed Pane.
     */
    protected TabbedPaneWidget wTabbedPane;
    
    /**
     * True if the user has access to search or if the container is a 
     * collaboration area or a lookup table.
     */
    protected boolean m_bHasAccessToSearch = false;

    /**
    * Returns the name used to reference the widget used to display the single
    * edit pane.
    * Because this method is a getter, it can be overrided to change the default 
    * single edit pane.
    * @return the name used to reference the widget used to display the single edit pane
    */
    protected IWidget.IWidgetName getSingleEditWN(){ 
		return WIDGET_WSINGLEEDIT; 
	}
    /**
    * Returns the name used to reference the widget used to display the multi edit pane.
    * Because this method is a getter, it can be overrided to change the default multi edit pane.
    * @return the name used to reference the widget used to display the multi edit pane
    */
    protected IWidget.IWidgetName getMultiEditWN(){ 
		return WIDGET_WMULTIEDIT; 
	}
    /**
    * Returns the name used to reference the widget used to display the rich search pane.
    * Because this method is a getter, it can be overrided to change the default rich search pane.
    * @return the name used to reference the widget used to display the rich search pane
    */
    protected IWidget.IWidgetName getRichSearchWN(){ 
		return WIDGET_WRICHSEARCH; 
	}

    /**
    * Returns the name used to reference the widget used to display the data entry bottom bar.
    * Because this method is a getter, it can be overrided to change the default bottom bar.
    * @return the name used to reference the widget used to display the data entry bottom bar
    */
    protected IWidget.IWidgetName getDataEntryBottomBarWN(){ 
		return WIDGET_WDATAENTRYBOTTOMBAR; 
	}

    /**
     * Builds the widget used to perform the rich search.
     * @param sHeight the amount of height coded as a javascript expression for this
     */
    protected void initRichSearch(String sHeight){
        // The cast requires the widget named by getRichSearchWN() to be an AbstractRichSearch,
        // including in overrides.
        this.wRichSearch = (AbstractRichSearch) buildWidget(getRichSearchWN());
        this.wRichSearch.setProperty(AbstractRichSearch.PROPERTY_SEARCH_HEIGHT_EXPRESSION, sHeight);
    }

    /**
     * Builds the widget used to display a single entry at a time.
     * @param sHeight the amount of height coded as a javascript expression for this
     */
    protected void initSingleEdit(String sHeight){
        // The cast requires the widget named by getSingleEditWN() to be an ItemSingleEdit.
        this.wSingleEdit = (ItemSingleEdit) buildWidget(getSingleEditWN());
        this.wSingleEdit.setProperty(ItemSingleEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, sHeight);
    }

    /**
     * Builds the widget used to perform multiple edit of entries.
     * @param sHeight the amount of height coded as a javascript expression for this
     */
    protected void initMultiEdit(String sHeight){
        // The cast requires the widget named by getMultiEditWN() to be an ItemMultiEdit.
        this.wMultiEdit = (ItemMultiEdit) buildWidget(getMultiEditWN());
        this.wMultiEdit.setProperty(ItemMultiEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, sHeight);
    }

    /**
     * Builds the pane that includes the rich search, single edit, and multi edit panes.
     * The rich search pane is only offered when the user has access to search.
     */
    protected void initTabbedPane() {
        // The widget is built only once. The tabs are set again on each call, so the tab set
        // follows the current search access.
        if (this.wTabbedPane==null)
        {
          this.wTabbedPane = (TabbedPaneWidget) buildWidget(WIDGET_WTABBEDPANE);
          this.wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_WIDTH, "100%");
          // Selection changes are handled in _onchange, which may veto the switch.
          this.wTabbedPane.addAsyncListenerForProperty(
              this,
              TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX);
        }
        {
          String[] aPanesTitles = new String[0];
          String[] aPanesAccessKeys = new String[0];
          if(this.m_bHasAccessToSearch)
          {
            // Tab index equals pane value here (0 rich search, 1 single edit, 2 multi edit). The
            // access keys match the ctrl-alt-N hints in the titles.
            aPanesTitles = new String[] { TITLE_RICH_SEARCH, TITLE_SINGLE_EDIT, TITLE_MULTI_EDIT };
            aPanesAccessKeys = new String[] { "0", "1", "2"};	
          }
          else
          {
            // Without search every tab index is one below its pane value: tab 0 is single edit
            // (pane 1). The access keys keep the pane numbers.
            aPanesTitles = new String[] { TITLE_SINGLE_EDIT, TITLE_MULTI_EDIT };
            aPanesAccessKeys = new String[] { "1", "2"};
          }
          this.wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS,
              ScriptUtils.buildHashMapFromArray(aPanesAccessKeys));
          this.wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_TITLES,
              ScriptUtils.buildHashMapFromArray(aPanesTitles));
        }
    }

    /**
     * Inits the widget used to display the bottom bar under the panes.
     */
    protected void initBottomBar() {
        this.wDataEntryBottomBar =
            (ItemDataEntryBottomBar) buildWidget(getDataEntryBottomBarWN());
    }

    /**
     * Initializes the widget by initializing the subwidgets and the binding between the subwidgets.
     * @throws Exception if buildWidget fails.
     */
    protected void _init() throws Exception {
        // JavaScript expression evaluated in the browser and shared by all three panes.
        String sHeight = "document.body.clientHeight-136";
        // Titles are HTML anchors whose title hints match the tab access keys. They must be set
        // before initTabbedPane reads them, which happens when the work list holder is set.
        this.TITLE_RICH_SEARCH = new StringBuffer().append(
        	"<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-0\" style=\"font-size:10pt; color:#000000\">").append(
        	this.m_ctx.getMessage(ResourceList.WIDGETS_INFO_RICH_SEARCH).toString()).append("</a>").toString();
        this.TITLE_SINGLE_EDIT = new StringBuffer().append(
			"<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-1\" style=\"font-size:10pt; color:#000000\">").append(
			this.m_ctx.getMessage(ResourceList.WIDGETS_INFO_SINGLE_EDIT).toString()).append("</a>").toString();
        this.TITLE_MULTI_EDIT = new StringBuffer().append(
			"<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-2\" style=\"font-size:10pt; color:#000000\">").append(
			this.m_ctx.getMessage(ResourceList.WIDGETS_INFO_MULTIPLE_EDIT).toString()).append("</a>").toString();  
        // The subwidgets must exist before the push bindings below reference them.
        initRichSearch(sHeight);
        initSingleEdit(sHeight);
        initMultiEdit(sHeight);
        initBottomBar();
        // Initial values: no holders and active pane 0. _setProperty ignores the active pane while
        // no tabbed pane exists.
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_ACTIVE_PANE, 0);
        // Chain of bindings: the work list holder comes from the search entry holder, and the
        // active pane comes from the work list holder. Changing the search entry holder therefore
        // updates both.
        pullPropertyFromWidget(
            PROPERTY_WORKLIST_HOLDER,
            PROPERTY_SEARCHENTRY_HOLDER,
            WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
        pullPropertyFromWidget(
            PROPERTY_ACTIVE_PANE,
            PROPERTY_WORKLIST_HOLDER,
            WorkListHolder.PROPERTY_ACTIVE_PANE);
        // The holders are pushed down so each pane works on the same holder as this widget.
        pushPropertyToWidget(
            PROPERTY_SEARCHENTRY_HOLDER,
            wRichSearch,
            AbstractRichSearch.PROPERTY_SEARCHENTRY_HOLDER);
        pushPropertyToWidget(
            PROPERTY_WORKLIST_HOLDER,
            wSingleEdit,
            ItemSingleEdit.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(
            PROPERTY_WORKLIST_HOLDER,
            wMultiEdit,
            ItemMultiEdit.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(
            PROPERTY_WORKLIST_HOLDER,
            wDataEntryBottomBar,
            ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER);
    }

    /**
     * Basic overriden property setter.
     * If the property name is the search entry holder, it stores it and
     * invalidates the widget.
     * If the property name is the worklist holder, it stores it, computes
     * the search access and builds the tabbed pane.
     * If the property name is the activePane and null!=wTabbedPane, it
     * selects the matching tab and changes the pane.
     * @param pn The property name.
     * @param oValue The new value for the property.
     * @param f The set-property flag.
     * @throws Exception If the property cannot be set.
     */
    protected void _setProperty(
        IPropertyName pn,
        Object oValue,
        ISetPropertyFlag f)
        throws Exception {
        // Null is allowed; _render then outputs nothing.
        if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            this.m_wSearchEntryHolder = (SearchEntryHolder) oValue; //can be null
            invalidate();
        } else if (pn.equals(PROPERTY_WORKLIST_HOLDER)) {
            // Search access must be computed before initTabbedPane, because it decides whether the
            // rich search tab exists.
            this.m_wWorkListHolder = (WorkListHolder) oValue; //can be null
            computeSearchAccess();
            initTabbedPane();

        } else if (pn.equals(PROPERTY_ACTIVE_PANE) && null != wTabbedPane) {
            this.wTabbedPane.setProperty(
                TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX,
                getIndexFromPane(extractInt(oValue)),
                IWidget.CANCEL);
            changePane();

        }
    }

    /**
     * Determines if the user has access to search.
     */
    protected void computeSearchAccess(){
        // A null holder or a non-catalog container leaves m_bHasAccessToSearch unchanged rather
        // than resetting it.
        IContainer container = null;
        if(null != this.m_wWorkListHolder)
            container = this.m_wWorkListHolder.getContainer();
        if(container instanceof ICatalog) {
           // Collaboration areas and lookup tables always allow search. Other catalogs need
           // Catalog__search on their object group.
           if(container.isCollaborationArea() || container.isLookupTable())
               m_bHasAccessToSearch = true;
           else {
               int obgId = container.getObjectGroupId();
               this.m_bHasAccessToSearch = this.m_ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__search, obgId);
           }
        }
    }

    /**
     * Verifies if the tabbed pane has been clicked and after confirming pane
     * switching, brings forward the new pane.
     * Overrides the super class.
     * @param sModifiedPath the path that changed
     * @throws Exception if that path does not connect anywhere
     */
    protected void _onchange(String sModifiedPath) throws Exception {
        // Only changes of the tabbed pane's selected index are handled; other paths are ignored.
        if (wTabbedPane!=null && this.wTabbedPane.computeRelativePath(sModifiedPath).equals(
                TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX)) {

            // Without the must-save rule, tab switches apply immediately.
            if (!WorkListHolder.MUST_SAVE_BEFORE_SWITCHING)
                changePane();
            else if (
                isSwitchForbiddenOrNotYetOkayed( m_wWorkListHolder,this.wTabbedPane)) {
                // The requested index is kept as the index to apply on confirmation. Selection is
                // then put back to the tab of the current active pane, so the view does not move
                // until the user confirms.
                this.wTabbedPane.setProperty(
                    TabbedPaneWidget.PROPERTY_ONCONFIRM_PANE_INDEX,
                    this.wTabbedPane.getSelectedIndex());
                this.wTabbedPane.setProperty(
                    TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX,
                    getIndexFromPane(
                        getPropertyAsInt(PROPERTY_ACTIVE_PANE)),
                    IWidget.CANCEL);
            } else
                changePane();
        }
    }

    /**
     * Commands the active pane to change according to the index of the selected pane.
     * Calls the setProperty PROPERTY_ACTIVE_PANE to the m_WWorkListHolder, and invalidates
     */
    protected void changePane() {
        // Maps the tab index back to a pane value, e.g. index 0 without search access gives pane
        // 1.
        this.m_wWorkListHolder.setProperty(
            WorkListHolder.PROPERTY_ACTIVE_PANE, getPaneFromIndex(this.wTabbedPane.getSelectedIndex()));
        invalidate();
    }

    /**
     * Determines if the switch must be allowed.
     * Unless already confirmed, sets the alert message built by buildAlertMsgForInvalidWorkList
     * on the action widget, or else the confirmation message built by buildConfirmMsg.
     * Otherwise resets the confirmation and allows the switch.
     * @param workListHolder The work list holder containing the entries
     * @param wAction the action Widget
     * @return Whether the button's processing should be canceled
     * @throws Exception where the holder's structure is wrong
     */
    public static boolean isSwitchForbiddenOrNotYetOkayed(
        WorkListHolder workListHolder, IActionWidget wAction) throws Exception {

        // True means cancel. Only the final branch, reached when the switch is already confirmed
        // or needs no confirmation, returns false.
        boolean bRet = true;
        String sAlert = buildAlertMsgForInvalidWorkList(workListHolder);
        boolean bConfirmed =
            wAction.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED);

        // An alert is shown only while unconfirmed, and it wins over the confirmation message.
        if (!bConfirmed && null != sAlert)
            wAction.setProperty(IActionWidget.PROPERTY_ALERT, sAlert);

        else {
            String sConfirm = buildConfirmMsg(workListHolder);

            if (!bConfirmed && null != sConfirm)
                wAction.setProperty(IActionWidget.PROPERTY_CONFIRM, sConfirm);

            else {
                // Clearing the flag makes each confirmation apply to one switch only; the next
                // switch asks again.
                wAction.setProperty(IActionWidget.PROPERTY_CONFIRMED, false);
                bRet = false;
            }
        }

        return bRet;
    }

    /**
     * Builds the alert message.
     * If any entry of the work list is currently processing, it builds
     * the alert message.
     * @param workListHolder the work list holder to check
     * @return sRet The alert message or null
     * @throws Exception if alert message can not be built
     */
    protected static String buildAlertMsgForInvalidWorkList(WorkListHolder workListHolder) throws Exception {
        // A null work list or no processing entries means no alert.
        IWorkEntryList workList = workListHolder.getWorkList();
        if(null != workList && workList.countHavingState(WorkEntryStateEnum.PROCESSING_ENUM) > 0)
            return "You cannot change the pane while entries are processing.";
        else
            return null;
    }

    /**
     * Builds the confirmation message.
     * Creates the confirmation message to switch the active pane
     * @param workListHolder the work list holder to check
     * @return sConfirm The string indicating the confirmation message to change pane
     */
    protected static String buildConfirmMsg(WorkListHolder workListHolder) {
        // The window spans the whole work list, from 0 to its size, so every entry is counted.
        int[] aActionWindow =
            new int[] { 0, workListHolder.getWorkListSize()};
        String sConfirm =
            WorkListActionWidget.summarizeCounts(
                workListHolder,
                aActionWindow);
        // A null summary means nothing would be lost, so no confirmation is asked.
        return (null != sConfirm)
            ? sConfirm + "You will lose your changes if you change the pane.\nDo you still want to change the pane?"
            : null;
    }

    /**
     * Returns the index for the tabbedPane for a given pane value of worklist holder.
     * @param pane the value of the pane in the worklist holder.
     * @return the index of the given pane
     */
    protected int getIndexFromPane(int pane) {
        // Inverse of getPaneFromIndex. Without search access, pane 1 gives index 0 and pane 2
        // gives index 1; with access the value is unchanged.
        return pane - (m_bHasAccessToSearch ? 0 : 1);
    }

    /**
     * Returns the value of the pane based on the selected index.
     * @param index the index of the tabbed pane widget
     * @return the value of the pane
     */
    protected int getPaneFromIndex(int index) {
        // Without search access, index 0 gives pane 1 and index 1 gives pane 2.
        return (m_bHasAccessToSearch ? 0 : 1) + index;
    }
    
    /**
     *  Defers the rendering of the pane to the widget of the active pane
     *  (0 rich search, 1 single edit, 2 multi edit).
     *  @param out the writer to write to
     *  @throws Exception if renderActivePane fails
     */
    protected void renderActivePane(Writer out)
        throws Exception {
        if (m_wWorkListHolder != null) {
            int activePane =
                m_wWorkListHolder.getPropertyAsInt(
                    WorkListHolder.PROPERTY_ACTIVE_PANE);
            // Pane values other than 0 to 2 render nothing, and a subwidget that was not built is
            // skipped.
            switch (activePane) {
                case 0 :
                    if (wRichSearch!=null)
                        wRichSearch.render(out, this);    
                    break;
                case 1 :
                    if (wSingleEdit!=null)
                        wSingleEdit.render(out, this);  
                    break;
                case 2 :
                    if (wMultiEdit!=null)
                        wMultiEdit.render(out, this);
                    break;                 
            }
        }
    }
    /**
     * Renders the bottom bar when one of the known panes is active.
     * @param out the writer to write to
     * @throws Exception if the pane's render fails
      */
    protected void renderActiveBottomBar(Writer out)
        throws Exception {
        if (m_wWorkListHolder != null) {
            int activePane =
                m_wWorkListHolder.getPropertyAsInt(
                    WorkListHolder.PROPERTY_ACTIVE_PANE);
            // The bottom bar is rendered only for the three known pane values.
            switch (activePane) {
                case 0 :
                case 1 :
                case 2 :
                    wDataEntryBottomBar.render(out, this);
                    break;
            }
        }
    }

    /**
     * Renders the widget.
     * It defers the rendering to the tabbed pane, the active pane and the bottom bar.
     * @param out The output writer to write HTML to
     * @throws Exception throws an exception if one of the sub widgets
     * cannot be rendered
     */
    protected void _render(Writer out) throws Exception {
        // Nothing, not even the tabs, is rendered until a search entry holder is set. After that
        // the output order is tabs, active pane, bottom bar.
        if (null == this.m_wSearchEntryHolder)
            return;
        wTabbedPane.render(out,this); 
        renderActivePane(out);
        renderActiveBottomBar(out);
    }
}
