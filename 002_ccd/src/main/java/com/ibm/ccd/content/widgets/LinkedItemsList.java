/*
 * Lists, inside a panel that starts collapsed, the items linked to the entry active in the work
 * list. The entry reaches this widget through a chain of pulled properties: the work-list holder
 * gives its active entry holder, and that holder gives its entry, which _setProperty stores.
 * _renderBody then queries the links and writes one row per linked item, with its catalog name and
 * a link that opens it in a stand-alone data-entry popup.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;

import java.io.Writer;
import java.util.ArrayList;

/**
 * Expandable panel listing the items that link to the item being edited (through a relationship
 * attribute of their catalog); each opens in its own data-entry window.
 */
public class LinkedItemsList extends ExpandableInfoWidget {

    private static Logger logger = Logger.getLogger(LinkedItemsList.class.getName());

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
    private static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
    private static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");

    protected IEntry m_entry = null;

    protected void _init() throws Exception {
        super._init();
        // closed at first: listing the linking items reads the database
        setProperty(PROPERTY_EXPANDED, Boolean.FALSE);
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        // The two pulls chain together, so a change of the holder's active entry holder, or of
        // that holder's entry, ends up in m_entry.
        pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_ENTRY))
            m_entry = (IEntry) oValue;
        // Every property is still passed on to the base class, including the entry.
        super._setProperty(pn, oValue, f);
    }

    protected String getTitle() {
        return "Linked items";
    }

    protected void _renderBody(Writer out) throws Exception {
        // Nothing renders when the entry is not an item, such as a category or null, or when its
        // id is -1.
        if (!(m_entry instanceof IItem) || m_entry.getId() == -1)
            return;
        ArrayList alItems = ((IItem) m_entry).getItemsLinkedToThisItem();
        out.write("<table border=0 cellspacing=0 cellpadding=2>");
        for (int i = 0; alItems != null && i < alItems.size(); i++) {
            IItem item = (IItem) alItems.get(i);
            // The popup name joins the top widget's path without its first character and the item
            // id, e.g. path "/abc" with item 42 gives popup_abc_42.
            String sUrl = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY) + "?name=popup_" + getTopWidget().getWidgetPath().substring(1) + "_" + item.getId()
                + "&bStandAlone=true&doit=modify_item_in_data_entry&item_id=" + item.getId() + "&version_id=999999999&catalog_id=" + item.getCatalog().getId() + "&bCloseOnExit=true";
            out.write("<tr><td style='font-size:8pt'>" + StringUtils.escapeForHTML(item.getCatalog().getName()) + "</td><td style='font-size:8pt'>");
            // The URL is escaped for JavaScript inside the handler, and the whole handler is
            // escaped for HTML because it sits in a double-quoted attribute.
            out.write("<a href='#' onclick=\"" + StringUtils.escapeForHTML("openTrigoWin(\"" + StringUtils.escapeForJS(sUrl) + "\", 768, 1024, 0, 0); return false;") + "\">");
            // The label falls back to the primary key, then to an empty string, when the display
            // value is missing.
            out.write(StringUtils.escapeForHTML(StringUtils.checkString(item.getDisplayValueForLocale(), StringUtils.checkString(item.getPrimaryKeyWithoutThrowingException(), ""))));
            out.write("</a></td></tr>");
        }
        out.write("</table>");
    }
}
