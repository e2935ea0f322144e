/*
 * Shows a category picker for search restrictions, preceded by an options box with a subtree
 * checkbox, a level drop-down and, for trees that are not location trees, an unassigned checkbox.
 * The CategoryRestrictionsHolder given to the constructor supplies the starting values. At the end
 * of _init, each holder property is linked back to the widget property that holds its current
 * value. One isLocationTree test decides whether the unassigned checkbox is created, linked and
 * rendered.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.widgets.CategoryPickerWidget;
import com.ibm.ccd.rendering.widgets.CheckBoxWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class CategoryRestrictionsWidget extends CategoryPickerWidget {

    public static final String copyright =
        "Licensed Material - Property of Acme , 5724-I68. " 
        + "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " 
        + "US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with Acme Corp.";

    private static Logger logger = Logger.getLogger(CategoryRestrictionsWidget.class.getName());

    // Properties
    public static final IPropertyName PROPERTY_SEARCH_ENTRY_HOLDER =
        new PropertyName("searchEntryHolder");

    // Subwidgets
    public static final IWidgetName WIDGET_WCHECKSUBTREE =
        new WidgetName("wSubTreeCheck", "SUB", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_WDROPDOWNLEVEL =
        new WidgetName("wLevelDropDown", "DDL", "rendering/DropDownWidget");
    public static final IWidgetName WIDGET_WCHECKUNASSIGNED =
        new WidgetName("wUnassignedCheck", "UNA", "rendering/CheckBoxWidget");
    
    protected CheckBoxWidget wSubTreeCheck;
    protected DropDownWidget wLevelDropDown;
    protected CheckBoxWidget wUnassignedCheck;
    /**
     * Source of the initial selection, subtree flag, level and unassigned flag, and the holder
     * that _init links back to these widgets.
     */
    protected CategoryRestrictionsHolder m_wCategoryRestrictionsHolder;
    
    // Render settings
    private final static String SEARCH_OPTIONS_SPAN = "search_options_span";

    /**
     * The tree goes straight into the inherited m_ctr field. _setProperty drops any later
     * PROPERTY_CATEGORYTREE value, so the constructor is the only place the tree is set.
     */
    public CategoryRestrictionsWidget(
        ICategoryTree ctr,
        CategoryRestrictionsHolder wCategoryRestrictionsHolder) {
        
        m_ctr = ctr;
        m_wCategoryRestrictionsHolder = wCategoryRestrictionsHolder;
    }

    protected void _init() throws Exception {
        super._init();

        // Set CategoryPicker properties
        setProperty(PROPERTY_ALLOW_EMPTY_SELECTION, true);
        // Root selection is turned off while an empty selection is allowed, so a search with no
        // category restriction can still be built.
        setProperty(PROPERTY_ALLOW_ROOT_SELECTION, false);
        setProperty(
            PROPERTY_SELECTEDCATEGORIESIDS_STRING,
            m_wCategoryRestrictionsHolder.getProperty(
                CategoryRestrictionsHolder
                    .PROPERTY_SELECTEDCATEGORIESIDS_STRING));
        // The checkbox takes its initial checked state from its constructor, so the holder flag is
        // read before the subwidget is created.
        boolean bSubTreeCheck =
                                m_wCategoryRestrictionsHolder
                                    .getPropertyAsBoolean(
                                        CategoryRestrictionsHolder.PROPERTY_INCLUDE_SUB_TREE);
        wSubTreeCheck =
            (CheckBoxWidget) addSubWidget(
                WIDGET_WCHECKSUBTREE,
                new CheckBoxWidget(bSubTreeCheck));
        // Unlike the checkboxes, the drop-down is built by widget name, and its selected value and
        // options are set only afterward.
        wLevelDropDown =
            (DropDownWidget) buildWidget(WIDGET_WDROPDOWNLEVEL);
        wLevelDropDown.setProperty(
            DropDownWidget.PROPERTY_SELECTED_VALUE,
            m_wCategoryRestrictionsHolder.getProperty(
                CategoryRestrictionsHolder.PROPERTY_LEVEL));
        // Option keys are the values the drop-down reports as selected; the key "-1" stands for
        // any level.
        Map hmOptions = new HashMap();
        hmOptions.put(
            "-1", m_ctx.getMessage(ResourceList.WIDGETS_INFO_ANY).toString());
        // Seven numbered levels are added. For example, i = 3 gives the key "3" and a label made
        // of the level message, the space message and "3".
        for (int i = 1; i < 8; i++) {
            hmOptions.put(
                "" + i,
                m_ctx.getMessage(ResourceList.WIDGETS_INFO_LEVEL).toString()
                    + m_ctx.getMessage(ResourceList.WIDGETS_INFO_SPACE)
                        .toString()
                    + i);
        }
        wLevelDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmOptions);
        
        // For location trees wUnassignedCheck stays null, so each later use of it sits behind this
        // same test.
        if ( !m_wCategoryRestrictionsHolder.isLocationTree() ) {
            boolean bUnassignedCheck = m_wCategoryRestrictionsHolder.getPropertyAsBoolean(CategoryRestrictionsHolder.PROPERTY_INCLUDE_UNASSIGNED);
            wUnassignedCheck = (CheckBoxWidget) addSubWidget(
                            WIDGET_WCHECKUNASSIGNED,
                            new CheckBoxWidget(bUnassignedCheck));
        }

        // The links are made only after all subwidgets exist, so each holder property is paired
        // with a widget instance that is not null.
        m_wCategoryRestrictionsHolder.pullPropertyFromWidget(
            CategoryRestrictionsHolder.PROPERTY_SELECTEDCATEGORIESIDS_STRING,
            this,
            PROPERTY_SELECTEDCATEGORIESIDS_STRING);
        m_wCategoryRestrictionsHolder.pullPropertyFromWidget(
            CategoryRestrictionsHolder.PROPERTY_INCLUDE_SUB_TREE,
            wSubTreeCheck,
            CheckBoxWidget.PROPERTY_CHECKED);
        m_wCategoryRestrictionsHolder.pullPropertyFromWidget(
            CategoryRestrictionsHolder.PROPERTY_LEVEL,
            wLevelDropDown,
            DropDownWidget.PROPERTY_SELECTED_VALUE);
        // Same guard as at creation: without it a null checkbox would be linked for location
        // trees.
        if ( !m_wCategoryRestrictionsHolder.isLocationTree() ) {
            m_wCategoryRestrictionsHolder.pullPropertyFromWidget(
                CategoryRestrictionsHolder.PROPERTY_INCLUDE_UNASSIGNED,
                wUnassignedCheck,
                CheckBoxWidget.PROPERTY_CHECKED);
        }
    }

    /**
     * A PROPERTY_CATEGORYTREE value is ignored without error; every other property goes to the
     * picker unchanged.
     */
    protected void _setProperty(
        IPropertyName pn,
        Object oValue,
        ISetPropertyFlag f)
        throws Exception {

        // The category tree is fixed at construction and cannot be replaced
        if (!pn.equals(PROPERTY_CATEGORYTREE)) {
            super._setProperty(pn, oValue, f);
        }
    }

    // renders the search options box
    private void renderSearchOptionsBox(Writer out) throws Exception {
        // The span id is built with computeAbsolutePath, so it stays unique when several instances
        // are on one page.
        out.write(
            "<span id='"
                + computeAbsolutePath(SEARCH_OPTIONS_SPAN)
                + "'>");
        out.write(
            m_ctx.getGUIContext().getLook().startParagraph(
                m_rend.getSubMenu(),
                m_ctx.getMessage(ResourceList.SEARCH_INFO_OPTIONS).toString(),
                -1));
        out.write(
            "<table cellspacing=0 cellpadding=0 border=0>");
        out.write("<tr>");
        out.write("<td nowrap>");
        out.write(
            "&nbsp;"
                + m_ctx.getMessage(ResourceList.SEARCH_INFO_OPTIONS_SUB_TREE)
                    .toString()
                + ":&nbsp;");
        out.write("</td>");
        out.write("<td>");
        wSubTreeCheck.render(out, this);
        out.write("</td>");
        // Fixed-width empty cells separate the label and control pairs on the single row.
        out.write("<td width='100px'></td>");
        out.write("<td nowrap>");
        out.write(
            "&nbsp;"
                + m_ctx.getMessage(ResourceList.SEARCH_INFO_OPTIONS_LEVEL)
                    .toString()
                + ":&nbsp;");
        out.write("</td>");
        out.write("<td>");
        wLevelDropDown.render(out, this);
        out.write("</td>");
        // The label and cell for the unassigned flag are written only when wUnassignedCheck was
        // created in _init.
        if ( !this.m_wCategoryRestrictionsHolder.isLocationTree() ) {
            out.write("<td width='100px'></td>");
            out.write("<td nowrap>");
            out.write(
                "&nbsp;"
                    + m_ctx.getMessage(ResourceList.SEARCH_INFO_OPTIONS_UNASSIGNED)
                        .toString()
                    + ":&nbsp;");
            out.write("</td>");
            out.write("<td>");
            this.wUnassignedCheck.render(out, this);
            out.write("</td>");
        }
        out.write("<td width='10px'></td>");
        out.write("</tr>");
        out.write("</table>");
        out.write(
            m_ctx.getGUIContext().getLook().endParagraph());
        out.write("</span>");
    }

    /**
     * The options box is written before the picker's own output, so it appears above the category
     * tree.
     */
    protected void _render(Writer out) throws Exception {
        renderSearchOptionsBox(out);
        super._render(out);
    }

}
