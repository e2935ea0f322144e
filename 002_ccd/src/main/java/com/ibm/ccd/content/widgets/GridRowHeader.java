/*
 * Draws a grid row's header as a checkbox, a state icon and the entry's name, and keeps the
 * checkbox and the work entry's mark flag in step both ways. The holder is set from outside, and
 * the work entry state is pulled from it. When either changes, the state goes to the icon and the
 * box is reset from the mark flag. A change of the box writes the flag back to the work entry.
 * After every request the box is read from the entry again, so marks changed by actions elsewhere
 * show up.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.rendering.interfaces.IRowWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.CheckBoxWidget;

import java.io.Writer;

/**
 * The header of a row of the multi-edit grid: the box marking the entry for the actions, the icon
 * of its state and its name.
 */
public class GridRowHeader extends AbstractWidget implements IRowWidget {

    private static Logger logger = Logger.getLogger(GridRowHeader.class.getName());

    public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
    /**
     * Private: it exists only to be pulled from the holder, so that a state change reaches
     * _setProperty.
     */
    private static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");

    public static final IWidgetName WIDGET_WMARKED = new WidgetName("wMarked", "MRK", "rendering/CheckBoxWidget");
    public static final IWidgetName WIDGET_WSTATUSICON = new WidgetName("wStatusIcon", "ESI", "content/EntryStatusIcon");

    private CheckBoxWidget wMarked;
    private EntryStatusIcon wStatusIcon;
    /**
     * Kept from PROPERTY_WORKENTRY_HOLDER for syncMarked, _onchange and _render.
     */
    private WorkEntryHolder m_wWorkEntryHolder = null;

    protected void _init() throws Exception {
        wMarked = (CheckBoxWidget) buildWidget(WIDGET_WMARKED);
        wMarked.setProperty(CheckBoxWidget.PROPERTY_TABLE, Boolean.FALSE);
        // Changes of the box's checked property reach _onchange below.
        wMarked.addAsyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);
        wStatusIcon = (EntryStatusIcon) buildWidget(WIDGET_WSTATUSICON);

        setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
        setProperty(PROPERTY_HEIGHT, "20");
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
    }

    protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_WORKENTRY_HOLDER)) {
            m_wWorkEntryHolder = (WorkEntryHolder) oValue;
            syncMarked();
        } else if (pn.equals(PROPERTY_WORKENTRY_STATE)) {
            wStatusIcon.setProperty(EntryStatusIcon.PROPERTY_STATE, oValue);
            syncMarked();
        }
        invalidate();
    }

    private void syncMarked() {
        IWorkEntry workEntry = m_wWorkEntryHolder == null ? null : m_wWorkEntryHolder.getWorkEntry();
        // No holder or no work entry leaves the box unchecked.
        wMarked.setProperty(CheckBoxWidget.PROPERTY_CHECKED, Boolean.valueOf(workEntry != null && workEntry.isMarked()), CANCEL);
    }

    /** The box is read again after each request: an action may have marked or unmarked the entry. */
    protected void _afterRequest() throws Exception {
        syncMarked();
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        // The changed path is taken relative to the box, and only a change of its checked property
        // is handled.
        if (wMarked.computeRelativePath(sModifiedPath).equals(CheckBoxWidget.PROPERTY_CHECKED)) {
            IWorkEntry workEntry = m_wWorkEntryHolder == null ? null : m_wWorkEntryHolder.getWorkEntry();
            // Without a work entry the tick is not stored, and the next syncMarked unchecks the
            // box again.
            if (workEntry != null)
                workEntry.setMarked(wMarked.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception {
        IEntry entry = m_wWorkEntryHolder == null ? null : m_wWorkEntryHolder.getEntry();
        if (entry == null)
            return;
        IWorkEntry workEntry = m_wWorkEntryHolder.getWorkEntry();
        out.write("<table border=0 cellpadding=0 cellspacing=0><tr><td>");
        wMarked.render(out, this);
        out.write("</td><td>");
        wStatusIcon.render(out, this);
        out.write("</td><td nowrap style='font-size:8pt'>&nbsp;");
        // An entry marked new shows no name. Otherwise the display value is shown, falling back to
        // the primary key and then to empty.
        String sName = workEntry != null && workEntry.isMarkedNew() ? "" : StringUtils.checkString(entry.getDisplayValueForLocale(), StringUtils.checkString(entry.getPrimaryKeyWithoutThrowingException(), ""));
        out.write(StringUtils.escapeForHTML(sName));
        out.write("</td></tr></table>");
    }
}
