/*
 * Draws a one-row bar of three cells. The left cell holds the sort-by-state control in multi mode
 * or the single entry's state display otherwise, the centre cell holds the pager, and the right
 * cell holds the view selector. The two holder properties set on the bar are pushed to the
 * children that need them. The multi-mode flag is kept in m_bMulti and forwarded to the pager. Any
 * property change invalidates the bar, and nothing is drawn until a work list holder is set.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

/**
 * The bar above an edit pane: in single edit, the state of the entry and the pager moving from
 * entry to entry; in multi edit, the pager of the pages of entries and the button bringing the
 * entries of a state to the top; in both, the choice of the view.
 */
public class EditTopBar extends AbstractWidget {

    private static Logger logger = Logger.getLogger(EditTopBar.class.getName());

    /** Boolean, the bar of multi edit (true) or single edit (false). */
    public static final IWidget.IPropertyName PROPERTY_MULTI_MODE = new IWidget.PropertyName("bMultiMode");
    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");

    public static final IWidget.IWidgetName WIDGET_WSTATEDISPLAY = new IWidget.WidgetName("wStateDisplay", "SED", "content/SingleEntryStateDisplay");
    public static final IWidget.IWidgetName WIDGET_WPAGER = new IWidget.WidgetName("wPager", "WLP", "content/WorkListPager");
    public static final IWidget.IWidgetName WIDGET_WSORTBYSTATE = new IWidget.WidgetName("wSortByState", "SBS", "content/SortByState");
    public static final IWidget.IWidgetName WIDGET_WSELECTVIEW = new IWidget.WidgetName("wSelectView", "SVW", "content/SelectView");

    private SingleEntryStateDisplay wStateDisplay;
    private WorkListPager wPager;
    private SortByState wSortByState;
    private SelectView wSelectView;
    /**
     * Mirrors PROPERTY_MULTI_MODE, so _render need not read and convert the property.
     */
    private boolean m_bMulti = false;

    protected void _init() throws Exception {
        wStateDisplay = (SingleEntryStateDisplay) buildWidget(WIDGET_WSTATEDISPLAY);
        wPager = (WorkListPager) buildWidget(WIDGET_WPAGER);
        wSortByState = (SortByState) buildWidget(WIDGET_WSORTBYSTATE);
        wSelectView = (SelectView) buildWidget(WIDGET_WSELECTVIEW);

        // the holders go to the children as they arrive
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wPager, WorkListPager.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wSortByState, SortByState.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wSelectView, SelectView.PROPERTY_WORKLIST_HOLDER);
        pushPropertyToWidget(PROPERTY_WORKENTRY_HOLDER, wStateDisplay, SingleEntryStateDisplay.PROPERTY_WORKENTRY_HOLDER);

        // Defaults are set only after the children are built and linked, since the multi flag is
        // forwarded to wPager and the holders are pushed on to the children.
        setProperty(PROPERTY_MULTI_MODE, Boolean.FALSE);
        setProperty(PROPERTY_WORKLIST_HOLDER, null);
        setProperty(PROPERTY_WORKENTRY_HOLDER, null);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if (pn.equals(PROPERTY_MULTI_MODE)) {
            // The pager is told the mode too, so it pages entry by entry in single edit and by
            // pages of entries in multi edit.
            m_bMulti = extractBoolean(oValue);
            wPager.setProperty(WorkListPager.PROPERTY_MULTI_MODE, Boolean.valueOf(m_bMulti));
        }
        invalidate();
    }

    protected void _render(Writer out) throws Exception {
        // Without a work list there is nothing to page or sort, so the whole bar is left out.
        if (getProperty(PROPERTY_WORKLIST_HOLDER) == null)
            return;
        out.write("<table height=20 cellspacing=0 border=0 cellpadding=2 bgcolor=\"#b1bbcc\" width=\"100%\" style=\"border:1 solid #646464\"><tr>");
        out.write("<td style=\"font-size:8pt\" align=\"left\" nowrap>");
        // In multi mode the state display is never drawn, even when a work entry holder is set. In
        // single mode the left cell stays empty until a holder arrives.
        if (m_bMulti)
            wSortByState.render(out, this);
        else if (getProperty(PROPERTY_WORKENTRY_HOLDER) != null)
            wStateDisplay.render(out, this);
        out.write("</td>");
        // The centre cell takes 99% of the width, so the side cells shrink to their nowrap
        // content.
        out.write("<td style=\"font-size:8pt\" width=\"99%\" align=\"center\" nowrap>");
        wPager.render(out, this);
        out.write("</td>");
        out.write("<td style=\"font-size:8pt\" align=\"right\" nowrap>");
        wSelectView.render(out, this);
        out.write("</td>");
        out.write("</tr></table>");
    }
}
