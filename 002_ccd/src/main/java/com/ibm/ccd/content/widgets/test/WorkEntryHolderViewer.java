/*
 * Renders a small HTML debugging view of the WorkEntryHolder set in the workEntryHolder property.
 * The view has a header with the holder's widget path, the work entry state and the entry's id and
 * primary key, then a table of each flattened entry node's exact path and value. _init pulls the
 * holder's entry and state into this widget. _setProperty invalidates the widget on every set, so
 * _render runs again with the current values. All shown text is HTML-escaped, and a missing holder
 * or entry ends the output early.
 */
package com.ibm.ccd.content.widgets.test;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;

/**
 * Test widget showing the state of a work entry holder: its entry, the state of the work entry and
 * the values of the entry's attributes.
 */
public class WorkEntryHolderViewer extends AbstractWidget {

    private static Logger logger = Logger.getLogger(WorkEntryHolderViewer.class.getName());

    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
    private static final IPropertyName PROPERTY_ENTRY = new PropertyName("entry");
    private static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");

    protected void _init() throws Exception {
        // Starts without a holder, so _render prints the placeholder until one is set.
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        // redrawn whenever the entry or its state changes
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        // Which property changed is ignored: any set, including the pulled entry and state, marks
        // the widget for redrawing.
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        WorkEntryHolder wWorkEntryHolder = (WorkEntryHolder) getProperty(PROPERTY_WORKENTRY_HOLDER);
        if (wWorkEntryHolder == null) {
            out.write("<i>no work entry holder</i>");
            return;
        }
        IEntry entry = wWorkEntryHolder.getEntry();
        // The primary key comes from the non-throwing getter, with "" as the checkString fallback,
        // so the header still renders for an entry without a key.
        out.write("<div style='font-size:8pt'><b>WorkEntryHolder</b> " + StringUtils.escapeForHTML(wWorkEntryHolder.getWidgetPath())
            + " : state " + StringUtils.escapeForHTML(getPropertyAsString(PROPERTY_WORKENTRY_STATE))
            + ", entry " + (entry == null ? "none" : entry.getId() + " " + StringUtils.escapeForHTML(StringUtils.checkString(entry.getPrimaryKeyWithoutThrowingException(), "")))
            + "</div>");
        if (entry == null)
            return;
        ArrayList alNodes = entry.getOrderedFlatEntryNodes(false);
        out.write("<table border=1 cellspacing=0 cellpadding=2 style='font-size:8pt'><tr><th>attribute</th><th>value</th></tr>");
        // A null node list gives a table with only its header row.
        for (int i = 0; alNodes != null && i < alNodes.size(); i++) {
            EntryNode entryNode = (EntryNode) alNodes.get(i);
            Object value = entryNode.getValue();
            // A null value becomes an empty cell; any other value is shown through String.valueOf
            // and then escaped.
            out.write("<tr><td>" + StringUtils.escapeForHTML(entryNode.getExactPath()) + "</td><td>" + StringUtils.escapeForHTML(value == null ? "" : String.valueOf(value)) + "</td></tr>");
        }
        out.write("</table>");
    }
}
