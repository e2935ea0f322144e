/*
 * Renders a small HTML debugging view of the WorkListHolder set in the workListHolder property. A
 * header shows the holder's widget path, active pane, active index, window bounds, list size and
 * container name. A table follows with one row per work entry: index, id, primary key, state code
 * and both mark flags. _init pulls the holder's list and list size into this widget, and
 * _setProperty invalidates on every set, so a change of either redraws the view.
 */
package com.ibm.ccd.content.widgets.test;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

/**
 * Test widget showing the state of a work list holder: its pane, active entry and window, and
 * each work entry of its list (id, primary key, state, marks).
 */
public class WorkListHolderViewer extends AbstractWidget {

    private static Logger logger = Logger.getLogger(WorkListHolderViewer.class.getName());

    public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
    private static final IPropertyName PROPERTY_WORKLIST = new PropertyName("workList");
    private static final IPropertyName PROPERTY_WORKLIST_SIZE = new PropertyName("workListSize");

    /** Most entries listed. */
    private static final int MAX_ROWS = 200;

    protected void _init() throws Exception {
        // No holder at first, so _render prints the placeholder until one is set.
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        // redrawn whenever the list or its size changes
        pullPropertyFromWidget(PROPERTY_WORKLIST, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST);
        pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKLIST_SIZE);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        // Any property set, whatever its name, invalidates the widget.
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        WorkListHolder wWorkListHolder = (WorkListHolder) getProperty(PROPERTY_WORKLIST_HOLDER);
        if (wWorkListHolder == null) {
            out.write("<i>no work list holder</i>");
            return;
        }
        IWorkEntryList workList = wWorkListHolder.getWorkList();
        out.write("<div style='font-size:8pt'><b>WorkListHolder</b> " + StringUtils.escapeForHTML(wWorkListHolder.getWidgetPath())
            + " : pane " + wWorkListHolder.getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE)
            + ", active index " + wWorkListHolder.getActiveIndex()
            + ", window [" + wWorkListHolder.getWindowStart() + ", " + wWorkListHolder.getWindowEnd() + ")"
            + ", size " + wWorkListHolder.getWorkListSize()
            + ", container " + (wWorkListHolder.getContainer() == null ? "none" : StringUtils.escapeForHTML(wWorkListHolder.getContainer().getName()))
            + "</div>");
        // Without a list only the header is written.
        if (workList == null)
            return;
        out.write("<table border=1 cellspacing=0 cellpadding=2 style='font-size:8pt'><tr><th>#</th><th>id</th><th>primary key</th><th>state</th><th>marked</th><th>new</th></tr>");
        // Rows stop at MAX_ROWS even for longer lists: a list of 350 entries shows rows 0 to 199,
        // while the header still reports the size from getWorkListSize.
        for (int i = 0; i < workList.size() && i < MAX_ROWS; i++) {
            IWorkEntry workEntry = workList.shallowGet(i);
            // The row whose index equals getActiveIndex() gets a light background; an active index
            // outside 0..199 highlights nothing. A null state gives an empty cell, otherwise its
            // db code is shown.
            out.write("<tr" + (i == wWorkListHolder.getActiveIndex() ? " style='background:#e0e8f0'" : "") + "><td>" + i + "</td><td>" + workEntry.getId() + "</td><td>"
                + StringUtils.escapeForHTML(StringUtils.checkString(workEntry.getPrimaryKey(), "")) + "</td><td>"
                + (workEntry.getState() == null ? "" : workEntry.getState().db) + "</td><td>" + workEntry.isMarked() + "</td><td>" + workEntry.isMarkedNew() + "</td></tr>");
        }
        out.write("</table>");
    }
}
