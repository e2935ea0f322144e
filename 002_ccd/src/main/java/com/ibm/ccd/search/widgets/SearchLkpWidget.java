/*
 * A bar holding Search and Clear buttons for a SearchLkpItemHolder. The Search button is
 * registered as the work list action widget, so the base class drives its click into the alert,
 * confirm and applyAction hooks. A Clear click is caught in _onchange and clears the holder's
 * search. applyAction validates the criteria and runs the search, storing any error for the next
 * render. That render shows the error once and then resets it.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.widgets.WorkListActionWidget;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The widget that contains the search and clear buttons.
 */
public class SearchLkpWidget extends WorkListActionWidget {
    public final static String  copyright                       = 
        "Licensed Material - Property of Acme , 5724-I68. " +
				 "(C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved. " +
				 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    private static Logger m_logger = Logger.getLogger(SearchLkpWidget.class.getName());

    public final static IWidgetName   WIDGET_WSEARCHBUTTON  = new WidgetName("wSearchButton", "RBT", "rendering/ButtonWidget");
    public final static IWidgetName   WIDGET_WCLEARBUTTON  = new WidgetName("wClearButton", "CLB", "rendering/ButtonWidget");

    private SearchLkpItemHolder     m_wSearchLkpItemHolder;
    private ButtonWidget            wSearchButton;
    private ButtonWidget            wClearButton;
    private String                  m_sSuccess              = null;
    /**
     * Set by applyAction and cleared by _render, so each message is displayed only once.
     */
    private String                  m_sError;

    public SearchLkpWidget(SearchLkpItemHolder wSearchLkpItemHolder) {
        m_sError = null;
        m_wSearchLkpItemHolder = wSearchLkpItemHolder;
    }

    protected void _init()
        throws Exception
    {
        // Both buttons listen for clicks asynchronously, but only the Search button is handed to
        // the base class as its action widget.
        wSearchButton = (ButtonWidget)buildWidget(WIDGET_WSEARCHBUTTON);
        wSearchButton.setProperty(ButtonWidget.PROPERTY_LABEL,         m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEARCH).toString());
        wSearchButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "H");
        wSearchButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP,       m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEARCHIT).toString());
        wSearchButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE,      "8pt");
        wSearchButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        setWorkListActionWidget(wSearchButton);
      
        wClearButton = (ButtonWidget)buildWidget(WIDGET_WCLEARBUTTON);
        wClearButton.setProperty(ButtonWidget.PROPERTY_LABEL,          m_ctx.getMessage(ResourceList.WIDGETS_INFO_CLEAR).toString());
        wClearButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "R");
        wClearButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP,        m_ctx.getMessage(ResourceList.WIDGETS_INFO_CLEARIT).toString());
        wClearButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE,       "8pt");
        wClearButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

        // The buttons are built before the base initialisation, and the widget is enabled after
        // it.
        super._init();
        setProperty(WorkListActionWidget.PROPERTY_ENABLED, true);
    }

    protected void _onchange(String sModifiedPath)
        throws Exception
    {
        IPropertyName    sPropertyPath;

        // The path is resolved against the Clear button, so only its click clears; everything
        // else, Search clicks included, goes to the superclass.
        sPropertyPath   = wClearButton.computeRelativePath(sModifiedPath);
        if (sPropertyPath.equals(IActionWidget.PROPERTY_CLICKED)) {
            // A null holder turns a Clear click into a no-op.
            if (m_wSearchLkpItemHolder!=null)
                m_wSearchLkpItemHolder.clearSearch();
        } else {
            super._onchange(sModifiedPath);
        }
    }

    protected void _render(Writer out)
        throws Exception
    {
        out.write("<table border=0 cellspacing=0 cellpadding=0>");
        out.write("<tr>");
        out.write("<td nowrap>");
        wSearchButton.render(out, this);
        out.write("</td>");
        out.write("<td nowrap>");
        wClearButton.render(out, this);
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>");
        // Both messages are reset after being written so a later redraw does not repeat the alert
        // or error.
        if (m_sSuccess!=null) {
            out.write("<span refresh=true>");
            out.write("<script>alert(\""+m_sSuccess+"\");</script>");
            out.write("</span>");
            m_sSuccess = null;
        }
        if (m_sError!=null) {
            out.write("<span refresh=true>");
            out.write(UtilBean.showError(m_ctx, m_sError));
            out.write("</span>");
            m_sError=null;
        }
    }

    /**
     * Gives the must-specify-criteria message when the holder counts no criteria, and null when at
     * least one is counted.
     */
    protected String buildAlertMsgForInvalidWorkList()
        throws Exception
    {
        boolean bNoCriteria = m_wSearchLkpItemHolder.countCriteria()==0;
            
        return ( bNoCriteria) 
            ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_MUST_SPECIFY_CRITERIA).toString()
            : null;
    }
    
    protected String buildConfirmMsg()
        throws Exception
    {
        return null;
    }
    
    /**
     * A validation error stops the search. A search with no matches is reported as an error too.
     * Both call invalidate so the next render shows the message.
     */
    protected void applyAction()
        throws Exception
    {
        if (null!=m_wSearchLkpItemHolder) {
            m_sError = validateCriteria() ;
            if (m_sError != null) {
                invalidate();
            }
            else {
                int cMatches =m_wSearchLkpItemHolder.runSearch();
                if (cMatches==0) {
                    m_sError  = m_ctx.getMessage(ResourceList.WIDGETS_INFO_NO_ENTRIES_MATCHED).toString();
                    invalidate();
                }
            }
        }
    }

    /**
     * Gathers every problem into one string, one line per message, and returns null when there is
     * none. Message order follows the set's iteration order and is not fixed.
     */
    protected String validateCriteria() throws AustinException {
        String sError = "";
        HashSet hsCriteria = m_wSearchLkpItemHolder.getCriteriaSet();
        Iterator it = hsCriteria.iterator();
        
        while (it.hasNext()) {
            AbstractEntrySearchCriteria criteria = (AbstractEntrySearchCriteria)it.next();
            if (criteria.isIncluded()) {
                // A criterion whose predicate is the empty check does not require search data. A null
                // predicate also skips this check.
                if (criteria.getPredicate() != null && criteria.getPredicate().num != SearchPredicateEnum.EMPTY)
                    if (StringUtils.checkString(criteria.getSearchData(),"").equals(""))
                        sError += m_ctx.getMessage(ResourceList.WIDGETS_INFO_SEARCH_DATA_NOT_SPECIFIED, new Object[]{criteria.getDisplayName()}).toString() + ".\n" ;
            }
            
            // Checked apart from the missing-data test, so one criterion can add both messages.
            if (criteria.isIncluded() && (!criteria.isSearchDataValid(m_ctx)))
                sError += m_ctx.getMessage(ResourceList.WIDGETS_INFO_VALID_SEARCH_DATA_NOT_SPECIFIED, new Object[]{criteria.getDisplayName()}).toString() + ".\n" ;
        }
        return sError.equals("") ? null : sError ;
    }
}
