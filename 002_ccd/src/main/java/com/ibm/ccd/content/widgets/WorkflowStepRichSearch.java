/*
 * Search panel for the entries of one workflow step. It extends the item search with a
 * reserve-status subwidget that is built in _init and rendered ahead of the inherited search
 * restrictions. Collaboration area, edit option and step values set through _setProperty are
 * copied to that subwidget as they arrive. The template and category-restriction subwidgets need
 * both the search entry holder and the step, which may be set in either order, so both setters
 * call initSubWidgets and the wiring happens when the second one arrives. _init must run before
 * _setProperty, because the setters call the reserve-status widget it creates.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.search.widgets.AbstractRichSearch;
import com.ibm.ccd.search.widgets.ItemRichSearch;
import com.ibm.ccd.search.widgets.ItemSearchTopBar;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.search.widgets.SearchItemHolder;
import com.ibm.ccd.search.widgets.SelectCategoryRestrictions;
import com.ibm.ccd.search.widgets.SelectTemplateButtons;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.Writer;

public class WorkflowStepRichSearch extends ItemRichSearch
{
	/** Copyright statement. */
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected static Logger logger = Logger.getLogger(ItemRichSearch.class.getName());

	// collaborationArea
	public static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName("collaborationArea");	

	// workflowStep
	public static final IPropertyName PROPERTY_WORKFLOW_STEP = new PropertyName("workflowStep");	

	// editOption
	public static final IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION = new PropertyName("editOption");

	public static final IWidgetName WIDGET_WWFLSTEPENTRYRESERVE_STATUS =
		new WidgetName("wWorkflowReserveStatusWidget", "RSW", "content/WorkflowReserveStatus");
			
	/**
	 * Built once in _init and then fed the area, edit option, step and search entry holder by this
	 * class.
	 */
	protected WorkflowReserveStatus	wWflStepEntryReserveStatus;

	protected ICollaborationArea m_collaborationArea;
	protected StepAtPath m_workflowStep;
	protected String m_editOption = "";
	
	/**
	 * Set to true only when the step's reserve-entries flag is on during subwidget wiring; nothing
	 * in this class sets it back to false.
	 */
	protected boolean m_bIsReserveRequired = false;
	
	protected void _init() throws Exception
	{
		super._init();
	
		// create the subWidget
		wWflStepEntryReserveStatus = (WorkflowReserveStatus)buildWidget(WIDGET_WWFLSTEPENTRYRESERVE_STATUS);
	}
	
	//called whenever the attributes that affect what subwidgets should be are reset
	protected void initSubWidgets(){
		//unless done already... init the subwidgets
		if (m_wSelectTemplate==null)
		{	
			// Both values are needed, because the template buttons take the step id and the
			// restrictions take the holder, so wiring waits until the second of them is set. Once
			// m_wSelectTemplate is assigned, later calls skip this whole block, including the
			// invalidate.
			if ( (null!=m_wSearchEntryHolder) && (null!=m_workflowStep) )
			{
				//use 2 pass method so searchTopBar has access to m_wSearchEntryHolder via the holder 
				m_wSearchTopBar.setProperty(ItemSearchTopBar.PROPERTY_SEARCHENTRY_HOLDER, m_wSearchEntryHolder);
				// The holder's container replaces any container taken earlier from the
				// collaboration area.
				m_container=(IContainer)m_wSearchEntryHolder.getProperty(SearchEntryHolder.PROPERTY_CONTAINER);	
				m_wSelectTemplate = (SelectTemplateButtons)addSubWidget(WIDGET_WSELECTTEMPLATE,
						new SelectTemplateButtons((SearchItemHolder)m_wSearchEntryHolder,m_workflowStep.getId()));
				m_wSelectCategoryRestrictions = (SelectCategoryRestrictions)addSubWidget(WIDGET_WSELECTCATEGORYRESTRICTIONS, 
						new SelectCategoryRestrictions(m_container,(SearchItemHolder)m_wSearchEntryHolder));
	
				wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_WORKFLOW_STEP,m_workflowStep, FORCE);
				wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_SEARCHENTRY_HOLDER,m_wSearchEntryHolder);
				
				IWorkflowStep wflStep = m_workflowStep.getStep();
				if (wflStep.getReserveEntriesFlag()) 
				{
					m_bIsReserveRequired = true;
				}
	
			}	
			// Runs whenever the template widget is still missing, even when the wiring above was
			// skipped.
			invalidate();			
		}
	}
	
	protected void _setProperty(IPropertyName propertyName, Object propertyValue, ISetPropertyFlag flag) throws Exception
	{
		if (propertyName.equals(PROPERTY_COLLABORATION_AREA))
		{			
			// A null or wrongly typed value keeps the previous area, but the container fallback
			// below still runs with that previous area.
			if ((null != propertyValue) && (propertyValue instanceof ICollaborationArea))
			{
				m_collaborationArea = (ICollaborationArea)propertyValue;
				wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_COLLABORATION_AREA, m_collaborationArea, FORCE);
			}
			//always pull the container from the collabArea if none specified
			if (null!=m_collaborationArea && null==m_container){   	
				// This is only a fallback: if the holder later supplies a container during wiring,
				// the holder's container wins.
				m_container = m_collaborationArea.getContainer();
			}
		}
	
		else if (propertyName.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION))
		{
			m_editOption = (String)propertyValue;			   
			wWflStepEntryReserveStatus.setProperty(WorkflowReserveStatus.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, m_editOption, FORCE);		
		}
		
		else if (propertyName.equals(PROPERTY_WORKFLOW_STEP) && (null != propertyValue) && (propertyValue instanceof StepAtPath))
		{			
			m_workflowStep = (StepAtPath)propertyValue;			   
			//the init code is in initSubWidgets() so we can push any values received out-of-sequence
			// (prior to container being set).
			initSubWidgets();
		}
				
		// This test is separate from the chain above, so collaboration area, edit option and step
		// settings also reach super._setProperty; only the search entry holder stops here.
		if (propertyName.equals(AbstractRichSearch.PROPERTY_SEARCHENTRY_HOLDER))
		{
			m_wSearchEntryHolder = (SearchEntryHolder)propertyValue;
			//the init code is in initSubWidgets() so we can push any values received out-of-sequence
			// (prior to container being set).
			initSubWidgets();
		}
		else
			super._setProperty(propertyName, propertyValue, flag);
	}
	
	protected void renderSearchRestric(Writer out) throws Exception{
		// render the workflow step entry status
		wWflStepEntryReserveStatus.render(out, this);
		// The reserve status is written to the output before the inherited restrictions.
		super.renderSearchRestric(out);
	}
}
