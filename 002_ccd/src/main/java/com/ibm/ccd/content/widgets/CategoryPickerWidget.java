/*
 * Renders a category tree as nested rows, with check boxes and open/close links, and keeps the
 * picker's state in two "|"-separated id strings. Setting the tree resets both strings. Setting an
 * entry picks its categories and opens their ancestors. Two hidden form fields carry both strings
 * back on each post. The browser changes the picked string itself, while opening or closing a
 * category posts the form so the tree is drawn again. Clicks on the Done button pass through
 * validateSelection, and only an accepted choice changes PROPERTY_DONE.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Lets the user pick categories of a category tree: the tree is shown as a list of categories that
 * open and close, each with a check box. The picked ids post in PROPERTY_SELECTEDCATEGORIESIDS_STRING
 * ("|" separated). The Done button checks the choice (an empty one, or the root, may be refused)
 * and sets PROPERTY_DONE.
 */
public class CategoryPickerWidget extends AbstractWidget implements IClosableWidget
{
    private static Logger logger = Logger.getLogger(CategoryPickerWidget.class.getName());

    /** ICategoryTree whose categories are picked. */
    public static final IPropertyName PROPERTY_CATEGORYTREE = new PropertyName("categoryTree");
    /** ICatalog; when set, only the categories holding items of it are offered. */
    public static final IPropertyName PROPERTY_CATALOG = new PropertyName("catalog");
    /** IEntry whose categories are picked at first. */
    public static final IPropertyName PROPERTY_SELECTED_ENTRY = new PropertyName("selectedEntry");
    /** Boolean, Done accepts no category. */
    public static final IPropertyName PROPERTY_ALLOW_EMPTY_SELECTION = new PropertyName("allowEmptySelection");
    /** Boolean, the root can be picked. */
    public static final IPropertyName PROPERTY_ALLOW_ROOT_SELECTION = new PropertyName("allowRootSelection");
    /** String, the ids of the picked categories, "|" separated. */
    public static final IPropertyName PROPERTY_SELECTEDCATEGORIESIDS_STRING = new PropertyName("selectedCategoriesIds");
    /** String, the ids of the opened categories, "|" separated. */
    public static final IPropertyName PROPERTY_EXPANDEDCATEGORIESIDS_STRING = new PropertyName("expandedCategoriesIds");

    /**
     * Built in _init as the Done button, which the widget listens to for clicks.
     */
    public static final IWidgetName WIDGET_WDONE = new WidgetName("wDone", "DON", "rendering/ButtonWidget");

    /** Most categories listed, so that a huge tree still renders. */
    private static final int MAX_CATEGORIES_SHOWN = 2000;

    /**
     * Stays null until PROPERTY_CATEGORYTREE is set; while it is null, the render shows only a
     * message and nothing can be picked.
     */
    protected ICategoryTree m_ctr = null;
    protected ICatalog m_ctg = null;
    protected ButtonWidget wDone;
    /**
     * Raised by one for each accepted Done click, so PROPERTY_DONE gets a new value (1, 2, 3, ...)
     * even when the same choice is confirmed twice.
     */
    private int m_nDone = 0;

    /**
     * Sets the defaults: empty choice allowed, root not allowed, no ids. A tree already held is
     * passed through PROPERTY_CATEGORYTREE again, which clears the picks and opens the root.
     */
    protected void _init() throws Exception
    {
        wDone = (ButtonWidget)buildWidget(WIDGET_WDONE);
        wDone.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_DONE).toString());
        wDone.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.WIDGETS_INFO_DONE).toString());
        wDone.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wDone.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        setProperty(PROPERTY_DONE, new Integer(m_nDone), CANCEL);
        setProperty(PROPERTY_JS_AFTER_POST, "");
        setProperty(PROPERTY_ALLOW_EMPTY_SELECTION, Boolean.TRUE);
        setProperty(PROPERTY_ALLOW_ROOT_SELECTION, Boolean.FALSE);
        setProperty(PROPERTY_SELECTEDCATEGORIESIDS_STRING, "");
        setProperty(PROPERTY_EXPANDEDCATEGORIESIDS_STRING, "");
        setProperty(PROPERTY_CATALOG, null);
        setProperty(PROPERTY_SELECTED_ENTRY, null);
        if (m_ctr != null)
            setProperty(PROPERTY_CATEGORYTREE, m_ctr);
    }

    /**
     * Any property change marks the widget for rendering again. Setting an entry uses m_ctr, so
     * the tree must be set first: with no tree, the entry is ignored.
     */
    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception
    {
        if (pn.equals(PROPERTY_CATEGORYTREE))
        {
            m_ctr = (ICategoryTree)oValue;
            clear();
        }
        else if (pn.equals(PROPERTY_CATALOG))
            m_ctg = (ICatalog)oValue;
        else if (pn.equals(PROPERTY_SELECTED_ENTRY))
            selectCategoriesOf((IEntry)oValue);
        invalidate();
    }

    /**
     * Unpicks every category and closes the tree (the root stays open).
     */
    public void clear()
    {
        // The expanded string becomes the root id alone, such as "17". If the root cannot be read,
        // it becomes empty; the root row is drawn open in either case.
        setProperty(PROPERTY_SELECTEDCATEGORIESIDS_STRING, "");
        String sRoot = "";
        try
        {
            if (m_ctr != null)
                sRoot = m_ctr.getRootCategoryId() + "";
        }
        catch (AustinException e)
        {
            logger.debug("No root category: " + e);
        }
        setProperty(PROPERTY_EXPANDEDCATEGORIESIDS_STRING, sRoot);
        invalidate();
    }

    /**
     * Picks the categories of an entry in the tree (the parents of a category, the categories of
     * an item), and opens the tree down to them.
     */
    protected void selectCategoriesOf(IEntry entry) throws AustinException
    {
        // Nothing changes on a null entry or a missing tree. Otherwise the picked string is
        // replaced even when no id is found, so a category of another tree clears the picks.
        if (entry == null || m_ctr == null)
            return;
        ArrayList alIds = new ArrayList();
        if (entry instanceof ICategory)
        {
            ICategory category = (ICategory)entry;
            // A category's parents in this tree are picked, not the category itself.
            if (category.getCategoryTreeId() == m_ctr.getId())
            {
                for (int i = 0; i < category.getParentIds().size(); i++)
                    alIds.add(category.getParentIds().getInt(i) + "");
            }
        }
        else if (entry instanceof IItem)
        {
            ArrayList ids = ((IItem)entry).getCategoryIdsForCategoryTreeId(m_ctr.getId());
            for (int i = 0; ids != null && i < ids.size(); i++)
                alIds.add(String.valueOf(ids.get(i)));
        }
        setProperty(PROPERTY_SELECTEDCATEGORIESIDS_STRING, join(alIds));
        // Keeps the ids already open, in their order and without repeats, and appends the new
        // ancestors after them.
        LinkedHashSet hsExpanded = new LinkedHashSet(StringUtils.split(getPropertyAsString(PROPERTY_EXPANDEDCATEGORIESIDS_STRING), "|"));
        for (int i = 0; i < alIds.size(); i++)
        {
            // Unparsable ids become -1, and ids with no category in the tree are skipped.
            ICategory category = m_ctr.getCategory(StringUtils.checkInt((String)alIds.get(i), -1));
            if (category == null)
                continue;
            // Opens the chain above each picked category, so that the category is visible. For 30
            // under 20 under root 10, "20" and then "10" are added, unless they are already
            // present.
            for (int j = 0; j < category.getParentIds().size(); j++)
                addAncestors(hsExpanded, category.getParentIds().getInt(j));
        }
        setProperty(PROPERTY_EXPANDEDCATEGORIESIDS_STRING, join(new ArrayList(hsExpanded)));
    }

    private void addAncestors(HashSet hs, int iCategoryId) throws AustinException
    {
        // Stops at an id already in the set, so a shared ancestor is walked once and a loop in the
        // parent links would end.
        if (!hs.add(iCategoryId + ""))
            return;
        ICategory category = m_ctr.getCategory(iCategoryId);
        if (category == null)
            return;
        for (int i = 0; i < category.getParentIds().size(); i++)
            addAncestors(hs, category.getParentIds().getInt(i));
    }

    /**
     * Empty entries are dropped: ["5", "", "7"] gives "5|7".
     */
    private static String join(List l)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < l.size(); i++)
        {
            String s = String.valueOf(l.get(i));
            if (s.length() == 0)
                continue;
            if (sb.length() > 0)
                sb.append("|");
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * @return the ids (Strings) of the picked categories.
     */
    public ArrayList getSelectedCategoriesIds()
    {
        // Trims each id and drops empty ones and repeats, keeping first-seen order: "5| 7|5" gives
        // ["5", "7"].
        ArrayList alIds = new ArrayList();
        ArrayList alAll = StringUtils.split(getPropertyAsString(PROPERTY_SELECTEDCATEGORIESIDS_STRING), "|");
        for (int i = 0; i < alAll.size(); i++)
        {
            String s = ((String)alAll.get(i)).trim();
            if (s.length() > 0 && !alIds.contains(s))
                alIds.add(s);
        }
        return alIds;
    }

    /**
     * @return why the choice is refused, or null.
     */
    protected String validateSelection() throws AustinException
    {
        // The empty check comes first, so an empty choice with empty choices refused reports "none
        // selected", not the root error. Ids are compared as strings.
        ArrayList alIds = getSelectedCategoriesIds();
        if (alIds.isEmpty() && !getPropertyAsBoolean(PROPERTY_ALLOW_EMPTY_SELECTION))
            return m_ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString();
        if (m_ctr != null && !getPropertyAsBoolean(PROPERTY_ALLOW_ROOT_SELECTION) && alIds.contains(m_ctr.getRootCategoryId() + ""))
            return m_ctx.getMessage(ResourceList.JAVAAPI_ERROR_CATEGORY_CANNOT_BE_ROOT).toString();
        return null;
    }

    /**
     * Only Done clicks are handled. A refused choice shows an alert on the button and leaves
     * PROPERTY_DONE as it was.
     */
    protected void _onchange(String sModifiedPath) throws Exception
    {
        if (wDone.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED))
        {
            String sError = validateSelection();
            if (sError != null)
                wDone.setProperty(IActionWidget.PROPERTY_ALERT, sError);
            else
                setProperty(PROPERTY_DONE, new Integer(++m_nDone), FORCE);
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception
    {
        String sSelectedField = computeAbsolutePath(PROPERTY_SELECTEDCATEGORIESIDS_STRING);
        String sExpandedField = computeAbsolutePath(PROPERTY_EXPANDEDCATEGORIESIDS_STRING);
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(sSelectedField) + "\" value=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_SELECTEDCATEGORIESIDS_STRING)) + "\">");
        out.write("<input type='hidden' name=\"" + StringUtils.escapeForHTML(sExpandedField) + "\" value=\"" + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_EXPANDEDCATEGORIESIDS_STRING)) + "\">");
        // catPickerToggle adds the id to the "|" list in the named field, or removes it; an id
        // already present is not added twice.
        out.write("<script>\n"
                + "function catPickerToggle(field, id, b) { var f = getElement(field); var a = f.value.length ? f.value.split('|') : []; var i = a.indexOf('' + id);"
                + " if (b && i < 0) { a.push('' + id); } if (!b && i >= 0) { a.splice(i, 1); } f.value = a.join('|'); }\n"
                + "</script>");
        // Returns before the Done button is drawn, so a picker with no tree cannot be confirmed.
        if (m_ctr == null)
        {
            out.write(m_ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE_SELECTED).toString());
            return;
        }
        HashSet hsSelected = new HashSet(getSelectedCategoriesIds());
        HashSet hsExpanded = new HashSet(StringUtils.split(getPropertyAsString(PROPERTY_EXPANDEDCATEGORIESIDS_STRING), "|"));
        out.write("<div class='categorypicker' style='overflow:auto; max-height:300px'><table border=0 cellspacing=0 cellpadding=1>");
        // A one-element array, so that every recursive call adds to the same count.
        int[] aCount = new int[] { 0 };
        renderCategory(out, m_ctr.getRootCategory(), 0, hsSelected, hsExpanded, sSelectedField, sExpandedField, aCount);
        out.write("</table></div>");
        out.write("<div style='padding-top:4px'>");
        wDone.render(out, this);
        out.write("</div>");
    }

    private void renderCategory(Writer out, ICategory category, int nDepth, HashSet hsSelected, HashSet hsExpanded, String sSelectedField, String sExpandedField, int[] aCount) throws Exception
    {
        // Categories are counted in depth-first order, and the count rises even on the call that
        // stops. The first 2000 rows are drawn; after that, each further call returns at once.
        if (category == null || aCount[0]++ >= MAX_CATEGORIES_SHOWN)
            return;
        String sId = category.getId() + "";
        // Only the first call has depth 0. The root is always open and has no toggle, and it gets
        // a check box only when root selection is allowed.
        boolean bRoot = nDepth == 0;
        boolean bExpanded = bRoot || hsExpanded.contains(sId);
        boolean bHasChildren = category.hasChildren();
        // Indents 16px per level: depth 3 is 48px.
        out.write("<tr><td nowrap style='padding-left:" + (nDepth * 16) + "px'>");
        if (bHasChildren && !bRoot)
        {
            // The link passes the opposite of the current state, so it closes an open category and
            // opens a closed one; it then posts the form. Ids and field names are escaped for
            // JavaScript, and the whole handler for HTML.
            out.write("<a href='#' onclick=\"" + StringUtils.escapeForHTML("catPickerToggle('" + StringUtils.escapeForJS(sExpandedField) + "', '" + sId + "', " + !bExpanded + "); submitForm(); return false;")
                    + "\" style='font-family:monospace'>" + (bExpanded ? "[-]" : "[+]") + "</a>&nbsp;");
        }
        else
            out.write("<span style='font-family:monospace'>&nbsp;&nbsp;&nbsp;</span>&nbsp;");
        if (!bRoot || getPropertyAsBoolean(PROPERTY_ALLOW_ROOT_SELECTION))
        {
            out.write("<input type='checkbox'" + (hsSelected.contains(sId) ? " checked" : "") + " onclick=\""
                    + StringUtils.escapeForHTML("catPickerToggle('" + StringUtils.escapeForJS(sSelectedField) + "', '" + sId + "', this.checked);") + "\">");
        }
        out.write(StringUtils.escapeForHTML(category.getName()));
        out.write("</td></tr>");
        // Children are fetched only under open categories, so closed subtrees are neither loaded
        // nor counted against the limit.
        if (bExpanded && bHasChildren)
        {
            ArrayList alChildren = category.getChildren(m_ctg != null, m_ctg, m_ctg != null);
            for (int i = 0; alChildren != null && i < alChildren.size(); i++)
                renderCategory(out, (ICategory)alChildren.get(i), nDepth + 1, hsSelected, hsExpanded, sSelectedField, sExpandedField, aCount);
        }
    }
}
