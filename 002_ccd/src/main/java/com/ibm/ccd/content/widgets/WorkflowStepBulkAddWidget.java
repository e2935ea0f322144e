/*
 * Lets the user add a chosen number of new entries to a workflow step's work list, with a text box
 * for the count and an add button. _init pulls the collaboration area from the work list holder.
 * Once the area is set, a step value arriving through _setProperty is stored and the enabled state
 * is recomputed. Both controls are enabled only when the incoming flag is true and the step allows
 * adding entries. applyAction reads the count and asks the work list holder to add that many
 * entries.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.Writer;

/**
 * WorkflowStepBulkAddWidget 
 * Adds a given number of new entries to the work list of a workflow step.
 */
public class WorkflowStepBulkAddWidget extends BulkAddWidget {
	public final static String copyright =
	"Licensed Material - Property of Example Vendor , 5724-I68. "
	+ "(C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or "
	+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static Logger logger =
		Logger.getLogger(WorkflowStepBulkAddWidget.class.getName());

	public static final IWidgetName WIDGET_WNBTOADD =
		new WidgetName("wNbToAdd", "NTA", "rendering/TextBoxWidget");
	public static final IWidgetName WIDGET_WADD =
		new WidgetName("wAdd", "ADD", "rendering/ButtonWidget");
    
    public static final IPropertyName PROPERTY_COLLABORATION_AREA = 
    	    new PropertyName("collaborationArea");
        public static final IPropertyName PROPERTY_WORKFLOW_STEP = 
    	    new PropertyName("workflowStep");

    protected ICollaborationArea m_collaborationArea = null;
    protected IStepAtPath m_workflowStep = null;
        
	protected void _init() throws Exception {
		super._init();
		
        // Pull the collaboration area from the work list holder
        pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA,
                               WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, 
                               WorkListHolder.PROPERTY_COLLABORATION_AREA);
	}

	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) 
		throws Exception {
    	// Example: val true with a step whose add-entries flag is false gives false, so both the
    	// count box and the button are disabled; a missing step or step definition also counts as
    	// false.
    	if (pn.equals(WorkListActionWidget.PROPERTY_ENABLED)) {
    		boolean val = AbstractWidget.extractBoolean(oValue);
            boolean shouldEnable = m_workflowStep != null && m_workflowStep.getStep() != null? 
            						m_workflowStep.getStep().getAddEntriesFlag(): 
            						false;
            wAdd.setProperty(
                    WorkListActionWidget.PROPERTY_ENABLED, val && shouldEnable);
            wNbToAdd.setProperty(
                    WorkListActionWidget.PROPERTY_ENABLED, val && shouldEnable);
            invalidate();
        }
    	else if (pn.equals(PROPERTY_COLLABORATION_AREA)) {
            // A null collaboration area is ignored, keeping the earlier one.
            if (null != oValue) {
                m_collaborationArea = (ICollaborationArea) oValue;
            }
        }
        else if (pn.equals(PROPERTY_WORKFLOW_STEP)) {
        	// A step is ignored until the collaboration area is known, so the area must arrive
        	// first.
        	if (null != oValue && null != m_collaborationArea) {
        			// A value that is not an IStepAtPath leaves the previously stored step in
        			// place, but the enabled state is still recomputed from that stored step.
        			if (!(oValue instanceof String) 
            			&& oValue instanceof IStepAtPath ) {
        				m_workflowStep = (IStepAtPath)oValue;
        			}
        			// Re-evaluate the enabled state for the step
                    setProperty(WorkListActionWidget.PROPERTY_ENABLED, 
                                m_workflowStep != null && m_workflowStep.getStep() != null
                                    && m_workflowStep.getStep().getAddEntriesFlag(), 
                                IWidget.FORCE);
        		
        		invalidate();
        	}
        }

		else
			super._setProperty(pn, oValue, f);
	}

	
	/**
	 * Lays out the count box and the add button side by side in one table row, separated by a
	 * blank cell.
	 */
	protected void _render(Writer out) throws Exception {
		out.write("<table border=0 cellspacing=0 cellpadding=0><tr>");
		out.write("<td>");
		wNbToAdd.render(out, this);
		out.write("</td><td>&nbsp;</td><td>");
		wAdd.render(out, this);
		out.write("</td></tr></table>");
	}

    /**
     * Nothing to be done 
     */
    protected String buildAlertMsgForInvalidWorkList() throws Exception {
        return null;
    }
    
    /**
     * No need to confirm.
     */
    protected String buildConfirmMsg() throws Exception {
        return null;
    }
    
    /**
     * Just fetch the info from the widget, find the worklistHolder
     * and send on a request.
     */
    protected void applyAction() throws Exception {
        WorkListHolder wWorkListHolder = getWorkListHolder();
        
        // Without a work list holder the action does nothing.
        if (wWorkListHolder != null) {
                                // 0 is the fallback passed to getPropertyAsInt when reading the
                                // count from the text box.
                                wWorkListHolder.addNewEntries(wNbToAdd.getPropertyAsInt(TextBoxWidget.PROPERTY_VALUE, 0));
        }
    }
}
