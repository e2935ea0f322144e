/*
 * Writes one line naming the entry of the work entry holder it is given. The line holds the
 * container's name in bold, then either the localized new-entry text or the primary key with a
 * differing display value in brackets. The pulled entry property serves only to trigger a redraw,
 * because every property change invalidates. Rendering reads the holder directly.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

/**
 * Shows which entry is edited: its container, its primary key and its display value (or that it
 * is new).
 */
public class EntryDetailsWidget extends AbstractWidget {

    private static Logger logger = Logger.getLogger(EntryDetailsWidget.class.getName());

    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
    private static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");

    protected void _init() throws Exception {
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
        // the entry follows the holder's, so that a new entry redraws the details
        pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        WorkEntryHolder wWorkEntryHolder = (WorkEntryHolder)getProperty(PROPERTY_WORKENTRY_HOLDER);
        // A missing holder and a holder without an entry both render nothing.
        IEntry entry = wWorkEntryHolder == null ? null : wWorkEntryHolder.getEntry();
        if (entry == null)
            return;
        IWorkEntry workEntry = wWorkEntryHolder.getWorkEntry();
        out.write("<span class='entrydetails' style='font-size:8pt'>");
        if (entry.getContainer() != null)
            out.write("<b>" + StringUtils.escapeForHTML(entry.getContainer().getName()) + "</b>&nbsp;:&nbsp;");
        // An entry marked new shows only the localized message, not its key or display value.
        if (workEntry != null && workEntry.isMarkedNew()) {
            out.write(m_ctx.getMessage(ResourceList.WORKFLOW_INFO_NEW).toString());
        } else {
            // checkString turns a missing key or display value into an empty string, so the checks
            // below need no null tests.
            String sPk = StringUtils.checkString(entry.getPrimaryKeyWithoutThrowingException(), "");
            String sDisplay = StringUtils.checkString(entry.getDisplayValueForLocale(), "");
            out.write(m_ctx.getMessage(ResourceList.SPEC_INFO_PRIMARY_KEY).toString() + "&nbsp;" + StringUtils.escapeForHTML(sPk));
            // The display value is added only when it is non-empty and differs from the key. Key
            // P1 with display Shirt gives P1 (Shirt), while display P1 gives just P1.
            if (sDisplay.length() > 0 && !sDisplay.equals(sPk))
                out.write("&nbsp;(" + StringUtils.escapeForHTML(sDisplay) + ")");
        }
        out.write("</span>");
    }
}
