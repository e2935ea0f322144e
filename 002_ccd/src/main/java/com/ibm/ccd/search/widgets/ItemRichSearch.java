package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.widgets.EntryNodeWidget;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/**
  * This widget handles the filling of the information used in searches for Items
  * by the end users: the search top bar, the template and category restrictions,
  * and the global and location attributes.
  * This class extends AbstractRichSearch.
  *
  */
public class ItemRichSearch extends AbstractRichSearch {
    public static final String copyright =
        "Licensed Material - Property of Acme , 5724-I68. "
            + "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
            + "Contract with Acme Corp.";

    /**
     * The logger for this class
     */
    protected static Logger logger =
        Logger.getLogger(ItemRichSearch.class.getName());

    // Subwidgets
    /**
     * The top side of this widget, with all the things in the same line
     */
    public static final IWidgetName WIDGET_WSEARCHTOPBAR =
        new WidgetName("wSearchTopBar", "STB", "search/ItemSearchTopBar");
    /**
     * A widget that shows the user a set of templates, and allows the selection
     * of one of them
     */
    public static final IWidgetName WIDGET_WSELECTTEMPLATE =
        new WidgetName("wSelectTemplate", "SST", "search/SelectTemplateButtons");
    /**
     * A widget that shows the user how to select category hierarchies, and
     * which to select.
     */
    public static final IWidgetName WIDGET_WSELECTCATEGORYRESTRICTIONS =
        new WidgetName(
            "wSelectCategoryRestrictions",
            "SCR",
            "search/SelectCategoryRestrictions");
    /**
     * A widget that allows filling search values
     */
    public static final IWidgetName WIDGET_WSEARCHENTRYNODEWIDGET =
        new WidgetName("wRootNodeWidget", "RNW", "search/SearchEntryNodeWidget");

    // Attributes
    protected ItemSearchTopBar m_wSearchTopBar;
    protected SelectTemplateButtons m_wSelectTemplate;
    protected SelectCategoryRestrictions m_wSelectCategoryRestrictions;
    protected SearchEntryNodeWidget m_wRootNodeWidget;
    /**
     * One entry node widget per relation container, in the order the container returns them. It is
     * freed and rebuilt by initEntryNodeWidgets.
     */
    protected ArrayList m_alLocationRootEntryNodeWidgets;

    /**
     * Initializes this instance of ItemRichSearch by calling
     * super method, creating the ItemSearchTopBar, and just creating a variable
     * to hold all location entry node widgets.
     * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_init()
     */
    protected void _init() throws Exception {
        super._init();

        m_wSearchTopBar = (ItemSearchTopBar) buildWidget(WIDGET_WSEARCHTOPBAR);
        // The template and category selectors exist only after a non-null search entry holder has
        // been set.
        m_wSelectTemplate = null;
        m_wSelectCategoryRestrictions = null;
        m_alLocationRootEntryNodeWidgets = new ArrayList();
    }

    /**
     * Frees the root node widget and all the location entry node widgets.
     *
     */
    protected void freeEntryNodeWidgets() {
        // The root widget is deleted before the reference is dropped. Location widgets are freed
        // through WidgetsManager, and the list is cleared so no freed widget stays reachable.
        if (m_wRootNodeWidget != null) {
            m_wRootNodeWidget.delete();
        }
        m_wRootNodeWidget = null;

        WidgetsManager.freeWidgetsInCollection(m_alLocationRootEntryNodeWidgets);
        m_alLocationRootEntryNodeWidgets.clear();
    }

    /**
     * Initializes entry node widgets for holding global properties and all local
     * properties for the search item.
     *
     */
    protected void initEntryNodeWidgets() {
        // Release all resources used by current entry node widgets
        freeEntryNodeWidgets();

        // Create current entry node widgets
        m_wRootNodeWidget =
            (SearchEntryNodeWidget) buildWidget(WIDGET_WSEARCHENTRYNODEWIDGET);
        // Requires m_searchEntry to be set, and m_container too. The search entry holder must
        // therefore be set before the search entry.
        EntryNode rootEntryNode = m_searchEntry.getMasterNode();
        m_wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, rootEntryNode);
        m_wRootNodeWidget.setProperty(
            EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
            m_wSearchEntryHolder);

        // Create all location entry node widgets
        RelationContainer[] aRelationContainers =
            m_container.getRelationContainers();
        for (int i = 0; i < aRelationContainers.length; i++) {
            ICategoryTree ctr =
                aRelationContainers[i].getHierarchy();

            // The base widget name is extended with the tree id so each location widget gets its
            // own name, e.g. tree id 42 adds "42".
            IWidget wLocationEntryNodeWidget =
                buildWidget(
                    new IWidget.WidgetName(
                        WIDGET_WSEARCHENTRYNODEWIDGET,
                        "" + ctr.getId()));
            // Attribute specs of this location are prefixed with the tree name and a slash, e.g.
            // "Colors/".
            wLocationEntryNodeWidget.setProperty(
                EntryNodeWidget.PROPERTY_SPECPREFIX,
                ctr.getName() + "/");
            m_alLocationRootEntryNodeWidgets.add(wLocationEntryNodeWidget);

            // The search entry is made available under the tree's root category before that
            // category's location root node is requested. The cast means the search entry must be
            // an IItem.
            ICategory cat = ctr.getRootCategory();
            ((IItem) m_searchEntry).makeAvailableInLocation(
                ctr.getId(),
                cat.getId(),
                false);
            rootEntryNode = m_searchEntry.getLocationRootEntryNode(cat, true);
            wLocationEntryNodeWidget.setProperty(
                EntryNodeWidget.PROPERTY_ENTRY_NODE,
                rootEntryNode);
            wLocationEntryNodeWidget.setProperty(
                EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
                m_wSearchEntryHolder);
        }
    }

    /**
     * Implements the required PROPERTY_SEARCHENTRY_HOLDER, PROPERTY_CONTAINER,
     *  PROPERTY_SEARCHENTRY and the PROPERTY_ACTIVE_PANE.
     * @see com.ibm.ccd.rendering.widgets.AbstractWidget#_setProperty(com.ibm.ccd.rendering.interfaces.IWidget.IPropertyName, Object, com.ibm.ccd.rendering.interfaces.IWidget.ISetPropertyFlag)
     */
    protected void _setProperty(
        IPropertyName pn,
        Object oValue,
        ISetPropertyFlag f)
        throws Exception {

        // Setting the holder also configures the top bar, takes the container from the holder and
        // creates both selectors. A null holder only clears the reference.
        if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            // Keep the entry holder
            m_wSearchEntryHolder = (SearchEntryHolder) oValue;
            if (null != m_wSearchEntryHolder) {
                m_wSearchTopBar.setProperty(
                    ItemSearchTopBar.PROPERTY_SEARCHENTRY_HOLDER,
                    m_wSearchEntryHolder);
                // The container always comes from the holder; a direct PROPERTY_CONTAINER value is
                // ignored by the branch below.
                m_container =
                    (IContainer) m_wSearchEntryHolder.getProperty(
                        SearchEntryHolder.PROPERTY_CONTAINER);
                
                // Create the template and category restriction selectors
                m_wSelectTemplate =
                    (SelectTemplateButtons) addSubWidget(
                        WIDGET_WSELECTTEMPLATE,
                        new SelectTemplateButtons((SearchItemHolder) m_wSearchEntryHolder));
                // Both selectors cast the holder, so it must be a SearchItemHolder.
                m_wSelectCategoryRestrictions =
                    (SelectCategoryRestrictions) addSubWidget(
                        WIDGET_WSELECTCATEGORYRESTRICTIONS,
                        new SelectCategoryRestrictions( m_container, (SearchItemHolder) m_wSearchEntryHolder));
            }
            // Invalidated even for a null holder, so the widget redraws in either case.
            invalidate();
        } else if (pn.equals(PROPERTY_CONTAINER)) {
            // The container is taken from the search entry holder
        } else if (pn.equals(PROPERTY_SEARCHENTRY)) {
            // Keep the search Item
            m_searchEntry = (IEntry) oValue;
            // Every new search entry discards and rebuilds all entry node widgets from the current
            // container.
            initEntryNodeWidgets();
            invalidate();
        } else if (pn.equals(PROPERTY_ACTIVE_PANE)) {
            // Only stored here; the value is used elsewhere.
            m_iActivePane = AbstractWidget.extractInt(oValue);

            invalidate();
        } else {
            super._setProperty(pn, oValue, f);
        }
    }

    /**
     * This method return the DIV style for the outer div of the widget.
     * @return a String containing the outer div style.
     */
    protected String getOuterDivStyle() {
        // Height and width are CSS expression() values, which only Internet Explorer evaluates.
        // Width follows the body, e.g. a 1009px client width gives 1000px.
        return "height:expression( "
            + getDivHeightExpression()
            + ");"
            + "width:expression(document.body.clientWidth-9); border:0px solid #444444;";
    }

    /**
     * This method return the DIV style for the inner div of the widget.
     * @return a String containing the inner div style.
     */
    protected String getInnerDivStyle() {
        return "height:expression( "
            + getDivHeightExpression()
            + ");"
            + "width:expression(document.body.clientWidth-9);";
    }

    /**
     * Renders the Search Restrictions pane with the templates to choose from,
     * as well as the hierarchies.
     * @param out is the Writer to write into
     * @throws Exception
     */
    protected void renderSearchRestric(Writer out) throws Exception {
    	// The template selector sits in a fixed 30px strip above the category restrictions.
    	out.write("<div class='search_bluediv' style='height:30px; border-bottom:0px;'>");
        m_wSelectTemplate.render(out, this);
        out.write("</div>");
        // The category selector is skipped when no holder has been set.
        if (m_wSelectCategoryRestrictions != null) {
            m_wSelectCategoryRestrictions.render(out, this);
        }
    }

    /**
     * Renders the Global Attributes for the Item being searched, by rendering
     * an icon and the m_wRootNodeWidget
     * @param out is the Writer to write into
     * @param bShowHeader is a boolean that describes if the icon and bold title
     * must be shown.
     * @throws Exception
     */
    protected void renderGlobalAttributes(Writer out, boolean bShowHeader)
        throws Exception {

        // Only the header is optional; the root node widget is always rendered and must already
        // exist.
        if (bShowHeader) {
            // Show header for Global Attributes
            MessageBundle.Image globalAttrIcon =
                m_ctx.getImage(ResourceList.SEARCH_IMAGE_GLOBAL_ATTRIBUTES_ICON);
            out.write("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
            out.write("<tr height=\"40\">");
            out.write("<td nowrap valign='bottom' style='padding:3px; font-family:verdana; font-size:8pt; font-weight:bold;'>");
            out.write(
                globalAttrIcon.toString(
                    "",// alt
                    -1,// border
                    -1,// gif / jpeg
                    "absmiddle"));// align
            out.write("&nbsp;Global Attributes&nbsp;");
            out.write("</td>");
            out.write("</tr>");
            out.write("</table>");
        }

        // Render Global Search Entry Node Widget
        m_wRootNodeWidget.render(out, this);
    }

    /**
     * Renders the Location Attributes for the Item being searched, by rendering
     * an icon and all the location entry node widgets
     * @param out is the Writer to write into
     * @throws Exception
     */
    protected void renderLocalAttributes(Writer out) throws Exception {

        // Show header for Location Attributes
        MessageBundle.Image locationAttrIcon =
            m_ctx.getImage(ResourceList.SEARCH_IMAGE_LOCATION_ATTRIBUTES_ICON);
        out.write("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
        out.write("<tr height=\"40\">");
        out.write("<td nowrap valign='bottom' style='padding:3px; font-family:verdana; font-size:8pt; font-weight:bold;'>");
        
        out.write(
            locationAttrIcon.toString(
                "",// alt
                -1,// border
                -1,// gif / jpeg
                "absmiddle"));// align
        out.write("&nbsp;Location Attributes&nbsp;");
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>");
        
        // Render Local Search Entry Node Widgets
        Iterator it = m_alLocationRootEntryNodeWidgets.iterator();
        // Locations render in relation-container order, as built in initEntryNodeWidgets.
        while (it.hasNext()) {
            SearchEntryNodeWidget wLocationEntryNodeWidget =
                (SearchEntryNodeWidget) it.next();
            wLocationEntryNodeWidget.render(out, this);
        }
    }

    /**
     * Writes into the Writer the main div of the widget, and creates the 
     * top bar, the search restrics, the global attributes and the local
     * attributes.
     * @param out is the Writer to write html into
     * @throws Exception
     */
    protected void _render(Writer out) throws Exception {

        m_wSearchTopBar.render(out, this);
        // onafterupdate calls document.recalc so the expression() sizes are re-evaluated after
        // content changes.
        out.write("<div id=\"richSearchOuterDiv\" class=\"single_edit_div\" style=\"" + getOuterDivStyle() + "\" onafterupdate='document.recalc(true);'>");
        out.write("<div id=\"richSearchInnerDiv\" class=\"search_inner_div\" style=\"" + getInnerDivStyle() + "\" onafterupdate='document.recalc(true);'>");

        // Select template section
        boolean isLkp =
            (m_container != null)
                && (m_container instanceof ICatalog)
                && ((ICatalog) m_container).isLookupTable();
        if (!isLkp) {
        	out.write("<span id=\"richSearchRestric\">");
            renderSearchRestric(out);
            out.write("</span>");
        }

        // Global attributes section

        renderGlobalAttributes(out, !isLkp);

        // Local attributes section
        if (!isLkp) {
            renderLocalAttributes(out);
        }

        out.write("</div>");
        out.write("</div>");
    }
}
