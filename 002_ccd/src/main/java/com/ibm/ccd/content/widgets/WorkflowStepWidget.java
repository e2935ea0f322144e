package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.search.widgets.AbstractRichSearch;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * Data entry widget for the entries of one workflow step. It shares one work list holder between
 * the rich search, single edit, multi edit and the step bottom bar.
 */
public class WorkflowStepWidget extends DataEntryWidget
{
	/** Copyright statement. */
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger.getLogger(WorkflowStepWidget.class.getName());

	// property names
	public static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName("collaborationArea");
	public static final IPropertyName PROPERTY_WORKFLOW_STEP = new PropertyName("workflowStep");

	// editOption
	public static final IPropertyName PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION = new PropertyName("editOption");

	public static final int SEARCH_LABEL_WIDTH=350;

	// subwidget names
	public static final IWidgetName WIDGET_WWORKFLOWSTEP_RICHSEARCH = new WidgetName("wWflStepRichSearch", "WRS", "content/WorkflowStepRichSearch");
	public static final IWidgetName WIDGET_WWORKFLOWSTEPBOTTOMBAR = new WidgetName("wWorkflowStepBottomBar", "WSB", "content/WorkflowStepBottomBar");
	
	//	the ICollaborationArea for this Workflow step
	protected ICollaborationArea m_collaborationArea = null;
	protected String m_editOption = "";
	//	the StepAtPath for this step
	protected IStepAtPath m_workflowStep = null;   		
	
	protected void _init() throws Exception
	{
		// A JavaScript expression evaluated in the browser: page height less 170 pixels, shared by
		// the three panes.
		String sHeight = "document.body.clientHeight-170";
		TITLE_RICH_SEARCH = "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-0\" style=\"font-size:10pt; color:#000000\">" + m_ctx.getMessage(ResourceList.WIDGETS_INFO_RICH_SEARCH).toString() + "</a>";
		TITLE_SINGLE_EDIT = "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-1\" style=\"font-size:10pt; color:#000000\">" + m_ctx.getMessage(ResourceList.WIDGETS_INFO_SINGLE_EDIT).toString() + "</a>";
		TITLE_MULTI_EDIT = "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-2\" style=\"font-size:10pt; color:#000000\">" + m_ctx.getMessage(ResourceList.WIDGETS_INFO_MULTIPLE_EDIT).toString() + "</a>";

		// Subwidgets are built before any property is set, since _setProperty writes to the bottom
		// bar and the rich search.
		initRichSearch(sHeight);
		initSingleEdit(sHeight);
		initMultiEdit(sHeight);
		initBottomBar();

		// initialise the properties
		setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
		setProperty(PROPERTY_WORKLIST_HOLDER, null); 
		setProperty(PROPERTY_COLLABORATION_AREA, null); 
		setProperty(PROPERTY_WORKFLOW_STEP, null); 		
		
		// pull properties from the sub widgets
		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, PROPERTY_SEARCHENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);

		/**
		 * All three components need the WorkListHolder: the richSearch needs
		 * the worklist holder to be able to send the search results via the holder.
		 * the single and multi-edit need the holder to be able to update the list after a save incase
		 * the contents change(so they have be notified by the holder).
		 * 
		 * This allows each component to be decoupled and 
		 * standalone.  The richSearch doesn't have to know about the singleEdit or the 
		 * multiEdit, but they still have to be able to work together.
		 * */
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
		//will need to get this in order to pass to Richsearch...
		pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_COLLABORATION_AREA);		
		pullPropertyFromWidget(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION);		
		
		// push properties to the sub widgets
		pushPropertyToWidget(PROPERTY_SEARCHENTRY_HOLDER, wRichSearch, AbstractRichSearch.PROPERTY_SEARCHENTRY_HOLDER);	
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wSingleEdit, ItemSingleEdit.PROPERTY_WORKLIST_HOLDER);	
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wMultiEdit, ItemMultiEdit.PROPERTY_WORKLIST_HOLDER);	
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wDataEntryBottomBar, ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER);	
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wRichSearch, AbstractRichSearch.PROPERTY_WORKLIST_HOLDER);
		
		// collabArea and wfStep are not pushed directly to the searchWidget, because the WF richSearch
		//	needs to have access to the WorkListHolder to pass updates to multiEdit and singleEdit when contents
		//	of worklist are changed.
	}

	protected IWidgetName getRichSearchWN()
	{
		return WIDGET_WWORKFLOWSTEP_RICHSEARCH;
	}
	
	protected IWidgetName getDataEntryBottomBarWN()
	{
		return WIDGET_WWORKFLOWSTEPBOTTOMBAR;
	}

	//override
	protected void initBottomBar() {
		// getWorkflowStepBottomBarWN must name a WorkflowStepBottomBar widget, or this cast fails.
		wDataEntryBottomBar = (WorkflowStepBottomBar)buildWidget(getWorkflowStepBottomBarWN());
		
	}
	
	
	protected IWidgetName getWorkflowStepBottomBarWN() {
		return WIDGET_WWORKFLOWSTEPBOTTOMBAR;
	}
	
	protected void _setProperty(IPropertyName propertyName, Object propertyValue, ISetPropertyFlag flag) throws Exception
	{
		if (propertyName.equals(PROPERTY_SEARCHENTRY_HOLDER))
		{
			m_wSearchEntryHolder = (SearchEntryHolder)propertyValue;
			invalidate();
		}
		
		else if (propertyName.equals(PROPERTY_COLLABORATION_AREA))
		{	
			// A null area is ignored and the previous one is kept. Any non-null area grants search
			// access.
			if (null != propertyValue)
			{
				m_collaborationArea = (ICollaborationArea)propertyValue;
				wDataEntryBottomBar.setProperty(WorkflowStepBottomBar.PROPERTY_COLLABORATION_AREA, m_collaborationArea);
				//does hasAccessToSearch here
				m_bHasAccessToSearch = true;	
				if (wRichSearch!=null){				
					wRichSearch.setProperty(WorkflowStepRichSearch.PROPERTY_COLLABORATION_AREA, m_collaborationArea, FORCE);			
				}
			}
		}
		
		else if (propertyName.equals(PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION))
		{
			// m_wWorkListHolder must be set before an edit option arrives. Entries already loaded
			// for the step are not reloaded here; the option reaches getEntriesInStep on the next
			// step set.
			m_editOption = (String)propertyValue;			   
			// need to push to WorkListHolder
			m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION,m_editOption);
			if (wRichSearch!=null){					
				wRichSearch.setProperty(WorkflowStepRichSearch.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, m_editOption);			
			}
			
			if(null!=m_collaborationArea){
				//need to call  invalidate to render a new search screen!  or the old search screen,
				//if the user has not done a search yet (results not displayed).
				invalidate();
			}
		}
		
		else if (propertyName.equals(PROPERTY_WORKFLOW_STEP))
		{
			// A null or non-StepAtPath value is an internal error here, whereas the rich search
			// silently ignores it.
			if ((null == propertyValue) || (!(propertyValue instanceof StepAtPath)))
				throw new AustinException("Internal error - unexpected non-StepAtPath-valued setting for PROPERTY_WORKFLOW_STEP");
			// Order matters: a step set before the collaboration area is dropped, not stored, and
			// is not replayed when the area arrives.
			if (null!=m_collaborationArea) {
				m_workflowStep = (StepAtPath)propertyValue;			   
				
				// set the step on the WorkflowWorkListHolder and load the entries in the step
				m_wWorkListHolder.setProperty(WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP, m_workflowStep);
				((WorkflowWorkListHolder)m_wWorkListHolder).getEntriesInStep(m_collaborationArea, m_workflowStep, m_editOption);
				
				// set the value of the worklist holder
				this.setProperty(DataEntryWidget.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder,FORCE);
				// must get the singleEdit/multiEdit out of modify mode after invalidation 
				// (in case it is in modify mode, and the entries are no-longer available)
				invalidate();
				
				// need to pass workflow step to bottom bar so it knows which action to call...
				wDataEntryBottomBar.setProperty(WorkflowStepBottomBar.PROPERTY_WORKFLOW_STEP, m_workflowStep);
				// The rich search builds its own subwidgets once it has both this step and its
				// search entry holder.
				if (wRichSearch!=null){
					wRichSearch.setProperty(WorkflowStepRichSearch.PROPERTY_WORKFLOW_STEP, m_workflowStep);			
				}
			}
		}
		else
			super._setProperty(propertyName, propertyValue, flag);
	}
}
