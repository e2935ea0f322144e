/*
 * Search panel with Search and Clear buttons and a run-in-background checkbox, acting on a
 * `SearchEntryHolder` given through `searchEntryHolder`. Clear empties the holder's search. Search
 * goes through the parent's work-list action hooks: criteria validation builds the alert text,
 * `buildConfirmMsg` advances a confirmation stage kept in `m_confirmStage`, and `isConfirmed`
 * requires the final stage. `applyAction` then runs the search in the foreground or background and
 * resets the stage. Messages set by an action are written on the next render and then cleared.
 * `_init` also links the work list holder property to the search entry holder.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.content.widgets.WorkListActionWidget;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.CheckBoxWidget;

import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Widget handling Search Panel
 *
 * @see SearchEntryHolder
 */
public class SearchWidget extends WorkListActionWidget {
    public static final String copyright = "Licensed Material - Property of Acme , " + "5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with Acme Corp.";

    private static Logger logger = Logger.getLogger(SearchWidget.class.getName());

    /**
     * propName: searchEntryHolder<br>
     * description: set to SearchEntryHolder object
     */
    public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new IWidget.PropertyName("searchEntryHolder");

    /**
     * propName: dummySearchEntry
     */
    public static final IWidget.IPropertyName PROPERTY_DUMMY_SEARCH_ENTRY = new IWidget.PropertyName("dummySearchEntry");

    /**
     * wName: wSearchButton<br>
     * WidgetRef: RBT<br>
     * path: rendering/ButtonWidget<br>
     * listenersEtc: {@link IActionWidget#PROPERTY_CLICKED}
     */
    public static final IWidget.IWidgetName WIDGET_WSEARCHBUTTON = new IWidget.WidgetName("wSearchButton", "RBT", "rendering/ButtonWidget");

    /**
     * wName: wClearButton<br>
     * WidgetRef: CLB<br>
     * path: rendering/ButtonWidget<br>
     * listenersEtc: {@link IActionWidget#PROPERTY_CLICKED}
     */
    public static final IWidget.IWidgetName WIDGET_WCLEARBUTTON = new IWidget.WidgetName("wClearButton", "CLB", "rendering/ButtonWidget");

    /**
     * Checkbox whose checked state decides, during confirmation, whether the holder is forced to
     * run the search in the background.
     */
    public static final IWidget.IWidgetName WIDGET_WBACKGROUNDSEARCH = new IWidget.WidgetName("wBackgroundSearch", "BGS", "rendering/CheckBoxWidget");

    private SearchEntryHolder m_wSearchEntryHolder;
    private ButtonWidget wSearchButton;
    private ButtonWidget wClearButton;
    private CheckBoxWidget wBackgroundSearch;

    /**
     * One-shot messages: `_render` writes each one once and sets it back to null.
     */
    private String m_sSuccess = null;
    private String m_sError = null;

    /**
     * Stage 0 means nothing has been asked yet. Stage 1 means the unsaved-entries question was
     * asked or had nothing to ask. Stage 2 means the estimate was made and the background choice
     * recorded. `isConfirmed` needs stage 2, and `applyAction` returns to 0.
     */
    private static final int STAGE_START = 0;
    private static final int STAGE_ASKING_WHETHER_TO_LOSE_UNSAVED_ENTRIES = 1;
    private static final int STAGE_ASKING_WHETHER_TO_RUN_SEARCH_IN_BACKGROUND = 2;
    private int m_confirmStage = STAGE_START;

    protected void _init() throws Exception {
        wSearchButton = (ButtonWidget) buildWidget(WIDGET_WSEARCHBUTTON);
        wSearchButton.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEARCH).toString());
        wSearchButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "H");
        wSearchButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(
                ResourceList.WIDGETS_INFO_SEARCHIT).toString());
        wSearchButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wSearchButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        // Registers the Search button as the widget that triggers the inherited work-list action.
        setWorkListActionWidget(wSearchButton);

        wClearButton = (ButtonWidget) buildWidget(WIDGET_WCLEARBUTTON);
        wClearButton.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_CLEAR).toString());
        wClearButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "R");
        wClearButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(
                ResourceList.WIDGETS_INFO_CLEARIT).toString());
        wClearButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
        wClearButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        wBackgroundSearch = (CheckBoxWidget) buildWidget(WIDGET_WBACKGROUNDSEARCH);
        wBackgroundSearch.setProperty(CheckBoxWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(
                ResourceList.WIDGETS_INFO_SEARCH_IN_BACKGROUND).toString());
        wBackgroundSearch.addAsyncListenerForProperty(this, CheckBoxWidget.PROPERTY_ONCLICK);

        // The parent init runs only after all three children are built and listened to. The holder
        // starts as null and the widget starts enabled.
        super._init();
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
        setProperty(WorkListActionWidget.PROPERTY_ENABLED, true);
        pullPropertyFromWidget(WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, PROPERTY_SEARCHENTRY_HOLDER,
                WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
    }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        // The parent sees every property first. The holder is also cached here for the search and
        // clear logic.
        super._setProperty(pn, oValue, f);
        if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            m_wSearchEntryHolder = (SearchEntryHolder) oValue;
        }
    }

    protected void _onchange(String sModifiedPath) throws Exception {
        // With no holder, a Clear click does nothing. Every other path, including a Search click,
        // goes to the parent.
        if (wClearButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
            if (m_wSearchEntryHolder != null) {
                m_wSearchEntryHolder.clearSearch();
            }
        } else {
            super._onchange(sModifiedPath);
        }
    }

    protected void _render(Writer out) throws Exception {
        out.write("<table border=0 cellspacing=0 cellpadding=0>");
        out.write("<tr>");
        out.write("<td nowrap>");
        wSearchButton.render(out, this);
        out.write("</td>");
        out.write("<td nowrap>");
        wClearButton.render(out, this);
        out.write("</td>");
        out.write("<td nowrap>");
        wBackgroundSearch.render(out, this);
        out.write("</td>");
        out.write("<td nowrap>");
        out.write("<b>" + m_ctx.getMessage(ResourceList.WIDGETS_INFO_BACKGROUND).toString() + "</b>");
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>");

        if (m_sSuccess != null) {
            out.write("<span refresh=true>");
            out.write("<script>alert(\"" + m_sSuccess + "\");</script>");
            out.write("</span>");
            m_sSuccess = null;
        }
        if (m_sError != null) {
            out.write("<span refresh=true>");
            out.write(UtilBean.showError(m_ctx, m_sError));
            out.write("</span>");
            m_sError = null;
        }
        // Unlike the messages above, this background notice is not cleared. It is written on every
        // render while the holder reports a background run.
        if (m_wSearchEntryHolder.shouldRunSearchInBackground()) {
            out.write("<span refresh=true>");
            out.write(UtilBean.showAlert(m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEND_SEARCH_IN_BACKGROUND).toString()));
            out.write("</span>");
        }
    }

    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        return validateCriteria();
    }

    protected String buildConfirmMsg() throws Exception {
        // Example: the first call moves 0 to 1. If `summarizeCounts` returns text, the
        // unsaved-entries question is returned. Otherwise control falls straight into the next
        // block in the same call, which moves to 2, estimates the search, records the checkbox
        // choice and returns null. After a question has been asked, the next call runs that block.
        if (m_confirmStage == STAGE_START) {
            m_confirmStage = STAGE_ASKING_WHETHER_TO_LOSE_UNSAVED_ENTRIES;
            String sSummary = summarizeCounts();
            if (sSummary != null) {
                return sSummary + m_ctx.getMessage(ResourceList.WIDGETS_INFO_WANT_TO_RUN_SEARCH).toString();
            }
        }
        if (m_confirmStage == STAGE_ASKING_WHETHER_TO_LOSE_UNSAVED_ENTRIES) {
            m_confirmStage = STAGE_ASKING_WHETHER_TO_RUN_SEARCH_IN_BACKGROUND;
            m_wSearchEntryHolder.estimateSearch();
            m_wSearchEntryHolder.forceRunInBackground(wBackgroundSearch.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
        }
        return null;
    }

    /**
     * Resetting to stage 0 makes the next search ask for confirmation again. A background run
     * invalidates so the notice appears. A foreground run that returns 0 matches sets the no-match
     * error and invalidates so the error is shown.
     */
    protected void applyAction() throws Exception {
        if (null != (m_wSearchEntryHolder)) {
            m_confirmStage = STAGE_START;
            if (m_wSearchEntryHolder.shouldRunSearchInBackground()) {
                m_wSearchEntryHolder.runJavaSearchInBackground();
                invalidate();
            } else {
                int cMatches = m_wSearchEntryHolder.runJavaSearch();
                if (cMatches == 0) {
                    m_sError = m_ctx.getMessage(ResourceList.WIDGETS_INFO_NO_ENTRIES_MATCHED).toString();
                    invalidate();
                }
            }
        }
    }

    /**
     * The parent's confirmation alone is not enough; the stage must also have reached the
     * background-decision step.
     */
    protected boolean isConfirmed() {
        return super.isConfirmed() && m_confirmStage == STAGE_ASKING_WHETHER_TO_RUN_SEARCH_IN_BACKGROUND;
    }

    /**
     * Returns null when the criteria are usable, otherwise one message per problem, each ending in
     * ".\n". Zero criteria returns only the must-specify message, without checking anything else.
     */
    protected String validateCriteria() throws AustinException {
        // No criteria was selected
        if (m_wSearchEntryHolder.countCriteria() == 0) {
            return m_ctx.getMessage(ResourceList.WIDGETS_INFO_MUST_SPECIFY_CRITERIA).toString();
        }

        // criteria without a value was selected
        String sError = "";
        HashSet hsCriteria = m_wSearchEntryHolder.getCriteriaSet();
        Iterator it = hsCriteria.iterator();
        while (it.hasNext()) {
            AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria) it.next();

            // The empty-value check applies only to included criteria that have a predicate other
            // than the empty check.
            if (criteria.isIncluded() && (criteria.getPredicate() != null) && (criteria.getPredicate().num != SearchPredicateEnum.EMPTY)) {
                if (StringUtils.checkString(criteria.getSearchData(), "").equals("")) {
                    sError += m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEARCH_DATA_NOT_SPECIFIED,
                            new Object[]{criteria.getDisplayName()}).toString()
                            + ".\n";
                }
            }

            // This check is independent of the one above. An included criterion with blank data
            // can therefore add both a not-specified line and a not-valid line.
            if (criteria.isIncluded() && !criteria.isSearchDataValid(m_ctx)) {
                sError += m_ctx.getMessage(ResourceList.WIDGETS_INFO_VALID_SEARCH_DATA_NOT_SPECIFIED, new Object[]{criteria.getDisplayName()})
                        .toString()
                        + ".\n";
            }
        }

        // An empty accumulated string means no problems, and it is reported as null.
        return sError.equals("") ? null : sError;
    }
}
