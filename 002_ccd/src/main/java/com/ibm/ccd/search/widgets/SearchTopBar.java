/*
 * Renders a one-row toolbar holding the search widget and a view selector, separated by a two-tone
 * vertical rule. Setting `searchEntryHolder` stores the holder and, when it is not null, gives it
 * to the search widget and gives its work list holder to the view selector. The bar is then
 * invalidated. `_init` builds both children before setting the holder to null, so the bar starts
 * with no holder. Until a holder is set, render writes nothing.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.widgets.SelectView;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

/**
 * Top bar for search
 */
public class SearchTopBar extends AbstractWidget {
    public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. " + "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with Acme Corp.";

    private static Logger logger = Logger.getLogger(SearchTopBar.class.getName());

    /**
     * propName: searchEntryHolder<br>
     * description: set to SearchEntryHolder object
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new IWidget.PropertyName("searchEntryHolder");

    /**
     * wName: wSearch<br>
     * WidgetRef: SRC<br>
     * path: search/SearchWidget
     */
    public static final IWidget.IWidgetName WIDGET_WSEARCH = new IWidget.WidgetName("wSearch", "SRC", "search/SearchWidget");

    /**
     * wName: wSelectView<br>
     * WidgetRef: SVW<br>
     * path: content/SelectView
     */
    public static final IWidget.IWidgetName WIDGET_WSELECTVIEW = new IWidget.WidgetName("wSelectView", "SVW", "content/SelectView");

    /**
     * While this is null, `_render` returns at once and the bar writes no HTML.
     */
    private SearchEntryHolder m_wSearchEntryHolder;
    private SearchWidget wSearch;
    private SelectView wSelectView;

    /**
     * The children are built before the holder property is set, because `_setProperty` forwards a
     * non-null holder to them. Here the value is null, so it only stores null and invalidates.
     */
    protected void _init() throws Exception {
        wSearch = (SearchWidget) buildWidget(WIDGET_WSEARCH);
        wSelectView = (SelectView) buildWidget(WIDGET_WSELECTVIEW);
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
    }

    /**
     * Only the holder property is handled. Any other property name is neither stored nor passed to
     * the parent.
     */
    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            m_wSearchEntryHolder = (SearchEntryHolder) oValue;
            // A null holder leaves the children with whatever they were last given; only the
            // stored field and the invalidation change.
            if (null != m_wSearchEntryHolder) {
                wSearch.setProperty(SearchWidget.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
                wSelectView.setProperty(SelectView.PROPERTY_WORKLIST_HOLDER, m_wSearchEntryHolder.getWorkListHolder());
            }
            invalidate();
        }
    }

    protected void _render(Writer out) throws Exception {
        if (m_wSearchEntryHolder == null) {
            return;
        }
        out.write("<table height=20 cellspacing=0 border=0 cellpadding=2 bgcolor=\"" + "#b1bbcc\" width=\"100%\" " + "style=\"border:1 solid #646464\">");

        // The 99% width makes the search cell take almost all of the row, which pushes the
        // separator and view selector to the right edge.
        out.write("<td style=\"font-size:8pt\" width=\"99%\" align=\"left\" nowrap>");
        wSearch.render(out, this);
        out.write("</td>");
        out.write("<td nowrap align=\"right\"></td>");

        // render blue separator
        renderBlueSeparator(out);
        out.write("<td>");
        wSelectView.render(out, this);
        out.write("</td>");

        out.write("<td style=\"font-size:8pt\" align=\"right\" nowrap>&nbsp;</td>");
        out.write("</tr>");
        out.write("</table>");
    }

    /**
     * Writes a padded cell, a 1-pixel dark cell, a 1-pixel light cell and another padded cell,
     * giving a two-tone vertical line. Each 1-pixel cell holds a spacer image at width 1 and all
     * of its padding is set to zero, so its width stays at one pixel.
     */
    private void renderBlueSeparator(Writer out) throws Exception {
        out.write("<td align=\"right\" nowrap>");
        out.write("&nbsp;&nbsp;");
        out.write("</td>");
        out
                .write("<td width=1 bgcolor=#7C899F style=\"padding-left:0;padding-right:0;padding-top:0;padding-bottom:0\">");
        out.write("<img src=/locales/en_US/images/rendering/spacer.gif width=1>");
        out.write("</td>");
        out
                .write("<td width=1 bgcolor=#DBE2EE style=\"padding-left:0;padding-right:0;padding-top:0;padding-bottom:0\">");
        out.write("<img src=/locales/en_US/images/rendering/spacer.gif width=1>");
        out.write("</td>");
        out.write("<td align=\"right\" nowrap>");
        out.write("&nbsp;&nbsp;");
        out.write("</td>");
    }
}
