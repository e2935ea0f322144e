/*
 * Shows a reserve-status filter for a workflow step's work list and feeds it into a shared search.
 * _init builds a SearchCriteriaWidget with four choices and wires this widget to pull the active
 * pane, collaboration area and edit option from the work list holder, and the cleared flag from
 * the search entry holder. When one of these properties arrives in _setProperty, it is stored and,
 * while pane 0 is active, initCriteria runs. initCriteria builds a single
 * WorkflowReserveStatusSearchCriteria once the holder, collaboration area, step and edit option
 * enum are all known, registers it with the holder and pushes it to the criteria widget, which
 * _renderBody draws.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.ColAreaItemsEditOptionsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.WorkflowReserveStatusSearchCriteria;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;
import com.ibm.ccd.search.widgets.SearchCriteriaWidget;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.Writer;
import java.util.HashMap;

public class WorkflowReserveStatus extends ExpandableInfoWidget {
	public final static String copyright =
	"Licensed Material - Property of Example Vendor , 5724-I68. "
	+ "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or "
	+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static Logger logger =
		Logger.getLogger(WorkflowReserveStatus.class.getName());

	public static final IPropertyName PROPERTY_LABEL =
		new PropertyName("label");
	public static final IPropertyName PROPERTY_WORKLIST_HOLDER =
		new PropertyName("workListHolder");
	public static final IPropertyName PROPERTY_SEARCHENTRY_HOLDER =
		new PropertyName("searchEntryHolder");
    public static final IPropertyName PROPERTY_ACTIVE_PANE = 
        new PropertyName("activePane");
    public static final IPropertyName PROPERTY_CRITERIA_CLEARED =
        new PropertyName("criteriaCleared");
    public static final IPropertyName PROPERTY_COLLABORATION_AREA =
        new PropertyName("collaborationArea");
    public static final IPropertyName PROPERTY_WORKFLOW_STEP =
        new PropertyName("workflowStep");
	public static final IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION =
	        new PropertyName("editOption");
    public static final IWidgetName WIDGET_WWFLRESERVESTATUS_CRITERIA =
	        new WidgetName("wWflReserveStatus", "WRS", "search/SearchCriteriaWidget");

	
	/**
	 * Collaboration area and step are the inputs to the search criteria; a step is only accepted
	 * after the area has been set.
	 */
	protected ICollaborationArea m_collaborationArea = null;
	protected IStepAtPath m_workflowStep = null;
	/**
	 * Raw edit option string and the enum resolved from it; the enum is the form the criteria
	 * constructor needs.
	 */
	protected String m_editOption = "";
	protected ColAreaItemsEditOptionsEnum m_editOptionEnum =
		null;

	// Next: all data and widgets I need to communicate with the Search Column
	private SearchEntryHolder    m_wSearchEntryHolder;
    // The reserve status criteria widget
    private SearchCriteriaWidget m_wWflReserveStatusCriteria;
    /**
     * Built at most once by initCriteria and reused afterwards; while it is still null,
     * initCriteria pushes null to the criteria widget.
     */
    private WorkflowReserveStatusSearchCriteria m_wSearchCriteria;
    private String               m_sSearchResult = null;

    /**
     * Active pane index pulled from the work list holder; criteria are only initialised while it
     * is 0.
     */
    private int m_iActivePane = 0; 
    
	protected void _init() throws Exception {
		super._init();
        
        // Create the criteria widget and its possible values
        m_wWflReserveStatusCriteria = 
			(SearchCriteriaWidget)buildWidget(WIDGET_WWFLRESERVESTATUS_CRITERIA);
        m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_LABEL, 
                m_ctx.getMessage(ResourceList.WIDGETS_INFO_RESERVE_STATUS).toString());
        // Keys are option values as strings: "-1" for any status, then the post-incremented
        // counter yields "0" reserved by me, "1" available and "2" reserved by another user,
        // leaving i at 3.
        HashMap hmOptions = new HashMap();
        hmOptions.put("-1", // means any status
                        m_ctx.getMessage(ResourceList.WIDGETS_INFO_ANY).toString());
        int i = 0;
        hmOptions.put(""+(i++),
                        m_ctx.getMessage(ResourceList.WIDGETS_INFO_RESERVED_BY_ME).toString());
        hmOptions.put(""+(i++),
                        m_ctx.getMessage(ResourceList.WIDGETS_INFO_AVAILABLE).toString());
        hmOptions.put(""+(i++),
                        m_ctx.getMessage(ResourceList.WIDGETS_INFO_RESERVED_BY_OTHER).toString());
        
        m_wWflReserveStatusCriteria.setProperty(
        		SearchCriteriaWidget.PROPERTY_CRITERIA_POSSIBLE_VALUES, hmOptions);

        // Init my properties
        setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
        setProperty(PROPERTY_ACTIVE_PANE, Integer.valueOf(m_iActivePane));
        setProperty(PROPERTY_COLLABORATION_AREA, null);
        setProperty(PROPERTY_WORKFLOW_STEP, null);
        
        // Establish relations with other widgets
        pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
        // A change to the holder's cleared flag lands in _setProperty, which re-pushes the current
        // criteria; the collaboration area and edit option follow the work list holder.
        pullPropertyFromWidget(PROPERTY_CRITERIA_CLEARED, PROPERTY_SEARCHENTRY_HOLDER, 
                SearchEntryHolder.PROPERTY_CRITERIA_CLEARED);
       pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_COLLABORATION_AREA);
       pullPropertyFromWidget(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION);

        
	}

	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f)
		throws Exception {
		// A null collaboration area is ignored, so an earlier area stays in place.
		if (pn.equals(PROPERTY_COLLABORATION_AREA)) {
            if (null != oValue) {
                m_collaborationArea = (ICollaborationArea) oValue;
                if (m_iActivePane == 0)
                    initCriteria();
            }
        }
        else if (pn.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION)) {
            // The raw string is stored even when null, but the enum is only re-resolved for
            // non-null values, so a null keeps the previous enum.
            m_editOption = (String)oValue;
            // The enum is resolved as soon as the edit option arrives. initCriteria builds the
            // criteria object only once the collaboration area and step are also set.
            if (null != m_editOption) {
            	// The edit option arrives as its DB name
            	m_editOptionEnum = ColAreaItemsEditOptionsEnum.getEnumFromDbName(m_editOption);

            	if (m_iActivePane == 0)
                    initCriteria();
            }
        }
        else if (pn.equals(PROPERTY_WORKFLOW_STEP)) {
            // Only StepAtPath values are accepted; null or any other type raises an
            // AustinException.
            if(null == oValue || !(oValue instanceof StepAtPath)) {
                throw new AustinException("Internal error - unexpected non-StepAtPath-valued setting for PROPERTY_WORKFLOW_STEP");
            }
            // A step that arrives before the collaboration area is dropped, not kept for later, so
            // the area must be set first for the criteria ever to be built.
            if (null != m_collaborationArea) {
                m_workflowStep = (StepAtPath) oValue;
                if (m_iActivePane == 0)
                    initCriteria();
                invalidate();
            }
        }
        else if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
            // The holder may be set to null, in which case initCriteria returns at once.
            m_wSearchEntryHolder = (SearchEntryHolder)oValue;
            if (m_iActivePane == 0) 
                initCriteria();
        }
        else if (pn.equals(PROPERTY_ACTIVE_PANE)) {
            // Switching back to pane 0 re-runs initCriteria so the criteria widget receives the
            // current criteria again.
            m_iActivePane = AbstractWidget.extractInt(oValue);
            if (m_iActivePane == 0) {
                initCriteria();
            }
        }
        else if (pn.equals(PROPERTY_LABEL)) {
            invalidate();
        }
        // Push the criteria again once the search entries were cleared
        else if (pn.equals(PROPERTY_CRITERIA_CLEARED)) {
            // FORCE is passed because the criteria object being set is the same one already held
            // by the criteria widget.
            m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, 
            		m_wSearchCriteria, IWidget.FORCE);
        }
        else
            super._setProperty(pn, oValue, f);
	}

    protected void _onchange(String sModifiedPath) throws Exception {
    	if (m_wSearchEntryHolder != null) {
    	}
    }
    
    /**
     * Localized title for this info widget.
     */
    protected String getTitle() {
                return m_ctx.getMessage(ResourceList.WIDGETS_INFO_WORKFLOW_RESERVE_STATUS).toString();
    }

    protected void initCriteria() throws Exception {
        
        // Without a search entry holder nothing can be registered, so the call does nothing until
        // one arrives.
        if (m_wSearchEntryHolder == null) 
            return;
        m_wSearchEntryHolder.getContainer();
        
        // Create the criteria once all its inputs are known
        if (null == m_wSearchCriteria) {
            // Example: with area and step set but no edit option resolved yet, nothing is built
            // and null is pushed below; a later edit option call completes the build.
            if (null!=m_collaborationArea && null!=m_workflowStep
            		&& null != m_editOptionEnum) {
                m_wSearchCriteria = new WorkflowReserveStatusSearchCriteria(m_collaborationArea, 
                		m_workflowStep, m_editOptionEnum);
                
                // Registration happens only when the criteria are created, so the holder receives
                // this criteria object once.
                m_wSearchEntryHolder.addCriteria(m_wSearchCriteria);
             }
        }
        // Push the prevailing criteria down to the SearchCriteriaWidget
        m_wWflReserveStatusCriteria.setProperty(SearchCriteriaWidget.PROPERTY_CRITERIA, 
        		m_wSearchCriteria);
        
    }
    
    /**
     * Renders only the criteria widget, inside a single full-width gray table cell.
     */
    protected void _renderBody(Writer out) throws Exception {
        out.write("<table border=0 cellspacing=0 cellpadding=0 width=\"100%\">");
        out.write("<tr>");
        
        out.write("<td bgcolor=\"#e4e4e4\">");
        m_wWflReserveStatusCriteria.render(out, this);
        out.write("</td>");
        out.write("</tr>");
        out.write("</table>");
    }

}
