/*
 * Renders, inside an expandable panel, a one-column table naming the specs that a subclass picks
 * for the entry active in a work list. Only the work list holder is set from outside. _init chains
 * two pulls so that holder's active work entry holder, and then that holder's entry, flow into
 * this widget. _setProperty caches the entry in m_entry for rendering. Nothing is listed when the
 * entry is not a category.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;

import java.io.Writer;
import java.util.ArrayList;

/**
 * Expandable panel listing specs of the category being edited, one a row; the subclass says which.
 */
abstract class CategorySpecsList extends ExpandableInfoWidget {
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
    private static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
    private static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");

    /**
     * Set by _setProperty whenever the pulled entry changes; stays null until a holder supplies an
     * entry.
     */
    protected IEntry m_entry = null;

    protected void _init() throws Exception {
        super._init();
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        // the entry is the active one of the work list
        pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_ENTRY))
            m_entry = (IEntry) oValue;
        super._setProperty(pn, oValue, f);
    }

    protected void _renderBody(Writer out) throws Exception {
        IEntry entry = m_entry;
        // A null entry also fails the instanceof test, so a widget without a holder draws an empty
        // body.
        if (!(entry instanceof ICategory))
            return;
        ArrayList alSpecs = getSpecs((ICategory) entry);
        out.write("<table border=0 cellspacing=0 cellpadding=2>");
        // A null list from the subclass gives an empty table rather than an error.
        for (int i = 0; alSpecs != null && i < alSpecs.size(); i++) {
            Object o = alSpecs.get(i);
            // Items that are not specs are listed by String.valueOf, so a null item shows as the
            // text null.
            String sName = o instanceof ISpec ? ((ISpec) o).getName() : String.valueOf(o);
            out.write("<tr><td style='font-size:8pt'>" + StringUtils.escapeForHTML(sName) + "</td></tr>");
        }
        out.write("</table>");
    }

    /** The specs (ISpec, or anything else by its text) to list for the category. */
    protected abstract ArrayList getSpecs(ICategory category);
}
