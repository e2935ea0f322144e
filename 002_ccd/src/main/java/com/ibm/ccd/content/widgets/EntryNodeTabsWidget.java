/*
 * Renders a row of client-side tabs for the current view of a work entry, plus popup buttons for
 * tab search and, while validation has failed, for validation errors. _init builds the child
 * buttons and popups and binds properties to the work entry holder and to the two content
 * children. _setProperty reacts to each property by rebuilding the tab label map, resetting or
 * choosing the selected index, or toggling the error popup. _render writes a delayed script that
 * fills the page-global arrays declared by _renderForType and calls renderTabs, then writes the
 * container markup and a hidden input carrying the selected index. setEntryNodeWidgetPath has to
 * be called before rendering.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ClickableImageWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This widget renders a row of tab navigation widgets based on the tabs of the view.
 * If there are no tabs in the data, then nothing gets rendered.
 * <p/>
 * It declares the following child widgets on the _init() method using the buildWidget() method
 * <p/>
 * PopupWidget (Information on showing validation errors)
 * <ul>
 * <li>ClickableImageWidget (button to show validation errors)
 * <li>ValidationErrorWidget (The list of validation errors)
 * </ul>
 * PopupWidget (Information on how to search tabs)
 * <ul>
 * <li>ClickableImageWidget (button to show tab search information)
 * <li>ViewSearchWidget (information on how to search tabs)
 * </ul>
 * The SELECTED_TAB_NAME property is pulled from the ValidationErrorWidget and the ViewSearchWidget;
 * setting it selects the tab with that name.
 */
public class EntryNodeTabsWidget extends AbstractWidget {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. "
            + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(
            EntryNodeTabsWidget.class.getName());

    /**
     * Access key and element id passed to registerShortcut in _renderForType; pressing the key
     * fires onclick on the element with this id.
     */
    private static final String TABS_SEARCH_ACCESS_KEY = "f";
    private static final String TABS_SEARCH_ELE_ID = "tabs_search_ele_id";
    private static final String TABS_SEARCH_ICON_ALT = "Attribute Search"; // hardcoded English!!
    private static final String TABS_VALIDATION_ELE_ID = "tabs_validation_ele_id";
    private static final String TABS_VALIDATION_ICON_ALT = "Validation Failed"; // hardcoded English!!


    ///////////////////////////////////////////////////////////////////////////
    // Property Names
    ///////////////////////////////////////////////////////////////////////////

    public static final IWidget.IPropertyName PROPERTY_SELECTED_TAB_INDEX = new IWidget.PropertyName("selectedTabIndex");     // output
    /**
     * Maps the string keys "0", "1", ... to tab names in the order of the view's tabs; _render
     * looks the labels up by these same keys.
     */
    public static final IWidget.IPropertyName PROPERTY_TABS_LABELS = new IWidget.PropertyName("hmTabsLabels");     // output
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder"); // input
    /**
     * Bound to the holder's state; its branch in _setProperty reads the state from the stored
     * holder rather than from the new value.
     */
    private static final IWidget.IPropertyName PROPERTY_WORKENTRY_STATE = new IWidget.PropertyName("workEntryState"); // input
    public static final IWidget.IPropertyName PROPERTY_VIEW = new IWidget.PropertyName("view"); // input
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_SIZE = new IWidget.PropertyName("worklistSize"); // input
    /**
     * Fed by both content children; a name that matches a tab moves the selected index to that
     * tab.
     */
    private static final IWidget.IPropertyName PROPERTY_SELECTED_TAB_NAME = new IWidget.PropertyName("selectedTabName"); // input


    ///////////////////////////////////////////////////////////////////////////
    // Widget Names
    ///////////////////////////////////////////////////////////////////////////

    public static final IWidget.IWidgetName WIDGET_WSEARCHBUTTON = new IWidget.WidgetName("wSearchButton", "RBT", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_WVALIDATIONBUTTON = new IWidget.WidgetName("wValidationButton", "VBT", "rendering/ClickableImageWidget");
    public static final IWidget.IWidgetName WIDGET_WSEARCHPOPUP = new IWidget.WidgetName("wSearchPopup", "SPP", "rendering/PopupWidget");
    public static final IWidget.IWidgetName WIDGET_WVALIDATIONPOPUP = new IWidget.WidgetName("wValidationPopup", "VPP", "rendering/PopupWidget");
    public static final IWidget.IWidgetName WIDGET_VALIDATION_ERROR = new IWidget.WidgetName("wValidationError", "VER", "content/ValidationErrorWidget");
    public static final IWidget.IWidgetName WIDGET_VIEW_SEARCH = new IWidget.WidgetName("wViewSearch", "VSR", "content/ViewSearchWidget");

    private ValidationErrorWidget wValidationError;
    private ViewSearchWidget wViewSearch;
    private PopupWidget wPopupValidation;
    private PopupWidget wPopupSearch;
    private ClickableImageWidget wButtonValidation;
    private ClickableImageWidget wButtonSearch;


    ///////////////////////////////////////////////////////////////////////////
    // Private fields
    ///////////////////////////////////////////////////////////////////////////

    private ICtgView m_ctgView;
    /**
     * Decides whether renderRightCorner adds the validation popup; it is true only while the work
     * entry state equals the validation-failed value.
     */
    private boolean m_showErrorWidget = false;

    /**
     * Binds the view property to the single-view property of the holder referenced by
     * PROPERTY_WORKENTRY_HOLDER, so each new view arrives through the view branch of _setProperty.
     */
    protected void pullView() {
        pullPropertyFromWidget(PROPERTY_VIEW, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_SINGLE_VIEW);
    }

    /**
     * Stores the full name of the EntryNode widget that will hold this widget. This is needed
     * to generate the code to initialize the renderTabs call.
     */
    public void setEntryNodeWidgetPath(String widgetPath) {
        m_wEntryNodeWidgetPath = widgetPath;
    }

    protected WorkEntryHolder m_wWorkEntryHolder = null;
    /**
     * Written into the renderTabs call as the second path; if it was never set, the text null is
     * written in its place.
     */
    protected String m_wEntryNodeWidgetPath = null;

    protected void _init() throws Exception {
        // Start with no selected tab (-1) and an empty label map, so _render writes nothing until
        // a view with tabs arrives.
        setProperty(PROPERTY_SELECTED_TAB_INDEX, "-1");
        setProperty(PROPERTY_TABS_LABELS, new HashMap());
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);

        pullView( );
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);

        // Each button is built before the popup that wraps it, because setContent takes both the
        // content widget and the button; validation and search get the same 16 by 16 icon and 800
        // by 500 popup.
        MessageBundle.Image icon = m_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_ERROR);
        wButtonValidation = (ClickableImageWidget) buildWidget(WIDGET_WVALIDATIONBUTTON);
        wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_SRC, icon.getSrc());
        wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "16");
        wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "16");
        wButtonValidation.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, TABS_VALIDATION_ICON_ALT);
        wValidationError = ((ValidationErrorWidget) buildWidget(WIDGET_VALIDATION_ERROR));
        // Both content children feed the same selected-tab-name property, so picking a tab in the
        // error list or in the search results selects it here.
        if (wValidationError != null)
            pullPropertyFromWidget(PROPERTY_SELECTED_TAB_NAME, wValidationError, AbstractHighlightEntryNodeWidget.PROPERTY_SELECTED_TAB_NAME);
        wPopupValidation = (PopupWidget) buildWidget(WIDGET_WVALIDATIONPOPUP);
        wPopupValidation.setContent((m_ctx.getMessage(ResourceList.WIDGETS_INFO_SHOW_VALIDATION_ERRORS_TITLE)).toString(), wValidationError, wButtonValidation);
        wPopupValidation.setProperty(PopupWidget.PROPERTY_HEIGHT, "500");
        wPopupValidation.setProperty(PopupWidget.PROPERTY_WIDTH, "800");

        icon = m_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH);
        wButtonSearch = (ClickableImageWidget) buildWidget(WIDGET_WSEARCHBUTTON);
        wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_SRC, icon.getSrc());
        wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "16");
        wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "16");
        wButtonSearch.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, TABS_SEARCH_ICON_ALT); // hardcoded English
        wViewSearch = (ViewSearchWidget) buildWidget(WIDGET_VIEW_SEARCH);
        if (wViewSearch != null) {
            pullPropertyFromWidget(PROPERTY_SELECTED_TAB_NAME, wViewSearch, AbstractHighlightEntryNodeWidget.PROPERTY_SELECTED_TAB_NAME);
            // The search widget gets the same view that this widget pulls from the holder.
            pushPropertyToWidget(PROPERTY_VIEW, wViewSearch, PROPERTY_VIEW);
        }
        wPopupSearch = (PopupWidget) buildWidget(WIDGET_WSEARCHPOPUP);
        wPopupSearch.setContent((m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEARCH_TABS)).toString(), wViewSearch, wButtonSearch);
        wPopupSearch.setProperty(PopupWidget.PROPERTY_HEIGHT, "500");
        wPopupSearch.setProperty(PopupWidget.PROPERTY_WIDTH, "800");

        // Bound last; any later change of the worklist size resets the selected tab in
        // _setProperty.
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_SIZE);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f)
            throws Exception {

        // The holder is forwarded to both content children; clearing it sets the worklist size to
        // 0, which resets the selected tab as the worklist-size branch does.
        if (pn.equals(PROPERTY_WORKENTRY_HOLDER)) {
            m_wWorkEntryHolder = (WorkEntryHolder) oValue;

            wValidationError.setProperty(AbstractHighlightEntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);

            wViewSearch.setProperty(AbstractHighlightEntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);

            if (m_wWorkEntryHolder == null)
                setProperty(PROPERTY_WORKLIST_SIZE, 0);

            invalidate();

        } else if (pn.equals(PROPERTY_VIEW)) {

            m_ctgView = (ICtgView) oValue;
            ArrayList alCtgTabs = m_ctgView.getTabs();
            // Keys are the tab positions as strings, e.g. tabs General and Pricing give
            // {"0"=General, "1"=Pricing}; _render reads them back with the same keys.
            HashMap hmTabsLabels = new HashMap(alCtgTabs.size());
            for (int i = 0; i < alCtgTabs.size(); i++) {
                CtgTab tab = (CtgTab) (alCtgTabs.get(i));
                hmTabsLabels.put("" + i, tab.getTabName());
            }

            setProperty(PROPERTY_TABS_LABELS, hmTabsLabels);

            // re-set the selectedTabIndex to the first tab
            setProperty(PROPERTY_SELECTED_TAB_INDEX, alCtgTabs.size() > 0 ? 0 : -1);
            invalidate();
            return;

        } else if (pn.equals(PROPERTY_WORKLIST_SIZE)) {
            // re-set the selectedTabIndex to the first tab of the current view, if any
            if (m_ctgView != null) {
                // The new size value itself is not used; every change only resets the selection,
                // to 0 when the current view has tabs and to -1 otherwise.
                ArrayList alCtgTabs = m_ctgView.getTabs();
                setProperty(PROPERTY_SELECTED_TAB_INDEX, alCtgTabs.size() > 0 ? 0 : -1);
            } else {
                // no view loaded: no tab is selected
                setProperty(PROPERTY_SELECTED_TAB_INDEX, -1);
            }
            invalidate();

        } else if (pn.equals(PROPERTY_WORKENTRY_STATE)) {

            // The state comes from the stored holder, not from oValue, so the holder must already
            // be set; only the validation-failed value turns the error popup on.
            String state = m_wWorkEntryHolder.getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
            if (state.equals(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db)) {
                m_showErrorWidget = true;
            } else
                m_showErrorWidget = false;

            invalidate();

        } else if (pn.equals(PROPERTY_SELECTED_TAB_NAME)) {

            String name = (String) oValue;
            // A null name, no view or an unmatched name leaves the index unchanged. The loop does
            // not stop at a match, so with duplicate tab names the last one wins, e.g. tabs A, B,
            // A and name A select index 2.
            if (name != null && m_ctgView != null) {
                ArrayList alCtgTabs = m_ctgView.getTabs();
                if (alCtgTabs != null && alCtgTabs.size() > 0) {
                    for (int i = 0; i < alCtgTabs.size(); i++) {
                        CtgTab displayPane = (CtgTab) alCtgTabs.get(i);
                        if (name.equals(displayPane.getTabName())) {
                            setProperty(PROPERTY_SELECTED_TAB_INDEX, i);
                        }
                    }
                }
            }
            invalidate();

        } else if (pn.equals(PROPERTY_SELECTED_TAB_INDEX)) {
            // Clear the corresponding tab name
            setProperty(PROPERTY_SELECTED_TAB_NAME, null);
            invalidate();

        } else
            super._setProperty(pn, oValue, f);
    }

    /**
     * Return the widget type string that should be used on the client.
     */
    public String getWidgetTypeForRendering() {
        return "content/EntryNodeTabsWidget";
    }

    /**
     * Writes page-level script: it loads tabs.js, declares the global arrays that the script from
     * _render fills and passes to renderTabs, and registers the search shortcut.
     */
    protected void _renderForType(Writer out) throws Exception {
        out.write("<script src=\"/cynetra/tabs.js\"></script>");
        out.write("<script>");
        // global arrays used by renderTabs()
        out.write("var sampleTabNames = new Array();");
        out.write("var sampleTabColors = new Array();");
        out.write("var sampleTabText = new Array();");

        // register the access key for the tab search element
        out.write("registerShortcut(\"" + TABS_SEARCH_ACCESS_KEY + "\", \"" + TABS_SEARCH_ELE_ID + "\", \"onclick\");");

        out.write("</script>");
    }

    protected void _render(Writer out) throws Exception {

        HashMap hmTabsLabels = (HashMap) getProperty(PROPERTY_TABS_LABELS);
        int cTabs = 0;
        if (hmTabsLabels != null)
            cTabs = hmTabsLabels.size();
        // No labels means no view or a view without tabs; then nothing at all is written, not even
        // the hidden index input.
        if (cTabs == 0)
            return;

        // Index of the tab shown as selected, or -1 when there is none.
        int iSelectedTab = getPropertyAsInt(PROPERTY_SELECTED_TAB_INDEX);

        StringBuffer sRenderTabs = new StringBuffer();

        // client script that fills the tab arrays and renders the tabs
        for (int iTab = 0; iTab < cTabs; iTab++) {
            // The title is HTML-escaped, then JS-escaped for its place inside a double-quoted
            // script string.
            String title = (String) hmTabsLabels.get("" + iTab);
            // Each tab name entry is a two-item array: the label padded with &nbsp; on both sides,
            // then an empty string.
            sRenderTabs.append("sampleTabNames[").append(iTab).append("]=[\"&nbsp;").append(StringUtils.escapeForJS(StringUtils.escapeForHTML(title))).append("&nbsp;\",\"\"];");
            // Every tab gets the same fixed five-entry color array.
            sRenderTabs.append("sampleTabColors[").append(iTab).append("] = [\"#466480\", \"#aaaaaa\",\"#A19EB2\",\"tab_sel\", \"tab_unsel\"];");
        }

        // renderTabs receives the tab count, this widget's path, the entry node widget path, the
        // selected index, and the two arrays together with their global names.
        sRenderTabs.append("renderTabs(").append(cTabs)
            .append(", '").append(m_sWidgetPath).append("', '").append(m_wEntryNodeWidgetPath)
            .append("', ").append(iSelectedTab).append(", sampleTabNames, sampleTabColors, \"sampleTabNames\", \"sampleTabColors\", true);");

        out.write("<script>");
        // The whole script is escaped once more because it is passed to delayedEval as a
        // single-quoted string, so each title ends up escaped for HTML and twice for JS.
        out.write("delayedEval('" + StringUtils.escapeForJS(sRenderTabs.toString()) + "');");
        out.write("</script>");

        out.write("<div style='width:100%;background-color=#ffffff;'>");
        out.write("<table style='height:25px;'  cellspacing='0' cellpadding='0'>");
        out.write("<tr>");
        out.write("<td>");
        // Its id joins container_ with the same widget path that is passed to renderTabs.
        out.write("<div id='container_" + m_sWidgetPath + "'  style='height:25px'></div>");
        out.write("</td>");

        out.write("<td height='16' bgcolor='#ffffff'>");
        renderRightCorner(out);
        out.write("</td>");

        out.write("</tr>");
        out.write("</table>");
        out.write("</div>");

        // Carries the selected index under this property's absolute path, so a submitted form
        // includes the current selection.
        out.write("<input type=\"hidden\" name=\"" + computeAbsolutePath(PROPERTY_SELECTED_TAB_INDEX) + "\" value=\"" + getPropertyAsString(PROPERTY_SELECTED_TAB_INDEX) + "\">");
    }

    /**
     * Fills the right-hand cell with popup buttons: the validation popup only while
     * m_showErrorWidget is true, the search popup every time, each inside a span marked
     * refresh=true.
     */
    protected void renderRightCorner(Writer out)
            throws Exception {

        out.write("<table height='16' width='100%' border='0' cellspacing='0' cellpadding='0'>");
        out.write("<tr>");

        if (m_showErrorWidget) {
            out.write("<td height='16' >");
            out.write("<span refresh=true>");
            wPopupValidation.render(out, this);
            out.write("</span>");
            out.write("</td>");
        }

        out.write("<td height='16' >");
        out.write("<span refresh=true>");
        wPopupSearch.render(out, this);
        out.write("</span>");
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>");
    }
}
