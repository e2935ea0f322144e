/*
 * Renders a one-cell table that wraps a SearchWidget. A search entry holder set through
 * PROPERTY_SEARCHENTRY_HOLDER is kept and, when it is not null, passed on to the SearchWidget.
 * _init builds that subwidget and starts with a null holder, so nothing is rendered until a real
 * holder is supplied.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

public class ItemSearchTopBar extends AbstractWidget {
    public static final String copyright =
        "Licensed Material - Property of Acme , 5724-I68. "
            + "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
            + "Contract with Acme Corp.";

    private static Logger logger =
        Logger.getLogger(ItemSearchTopBar.class.getName());

    // Properties
    public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER =
        new PropertyName("searchEntryHolder");

    // Subwidgets
    public static final IWidgetName WIDGET_WSEARCH =
        new WidgetName("wSearch", "SRC", "search/SearchWidget");

    // Attributes
    private SearchEntryHolder wSearchEntryHolder; // The search entry holder

    // Widget
    private SearchWidget wSearch; // The search widget to draw

    protected void _init() throws Exception {
        wSearch = (SearchWidget) buildWidget(WIDGET_WSEARCH);
        // Starts with no holder, which makes _render write nothing until a holder is provided.
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
    }

    protected void _setProperty(
        IPropertyName pn,
        Object oValue,
        ISetPropertyFlag f)
        throws Exception {

        // Any other property name is ignored here; it is not passed to a superclass.
        if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            wSearchEntryHolder = (SearchEntryHolder) oValue;

            // A null value clears this widget's holder but leaves the SearchWidget with whatever
            // holder it was last given.
            if (null != wSearchEntryHolder) {
                wSearch.setProperty(
                    SearchWidget.PROPERTY_SEARCHENTRY_HOLDER,
                    wSearchEntryHolder);
            }
            // Invalidated in both the null and non-null cases, so the next render reflects the
            // change.
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception {

        // Check if the widget is configured properly
        if (wSearchEntryHolder == null) {
            // A widget without a holder writes nothing at all, not even the surrounding table.
            return;
        }

        // Search
        out.write(
            "<table height=20 cellspacing=0 border=0 cellpadding=2 bgcolor=\"#b1bbcc\" width=\"100%\" style=\"border:1 solid #646464\">");
        out.write(
            "<td style=\"font-size:8pt\" width=\"99%\" align=\"left\" nowrap>");
        // Render the search widget
        wSearch.render(out, this);
        out.write("</td>");
        out.write("</table>");

    }
}
