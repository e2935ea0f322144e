/*
 * Drives a workflow step screen for categories. It plugs in the category single-edit, multi-edit
 * and bottom-bar widgets, and it turns off rich search and advanced search. _init builds the tab
 * titles and child widgets, then declares the holder, area and step properties. It wires the
 * active pane, collaboration area and edit option to follow the work list holder, which itself
 * comes from the search entry holder. _setProperty needs the collaboration area before the
 * workflow step: only then does a step load its entries into the holder, re-publish the holder and
 * notify the bottom bar.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.widgets.TabbedPaneWidget;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

public class CategoryWorkflowStepWidget extends WorkflowStepWidget
{
	public final static String copyright = "Licensed Material - " + "Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. " + "US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by " + "GSA ADP Schedule Contract with Example Vendor.";
	private static Logger logger = Logger.getLogger(CategoryWorkflowStepWidget.class.getName());

	final static public IWidgetName	WIDGET_WWORKFLOWSTEP_RICHSEARCH =	new WidgetName( "wCategoryWflStepRichSearch", "CWR", "content/CategoryWorkflowStepRichSearch" );
	final static public IWidgetName	WIDGET_WSINGLEEDIT =				new WidgetName( "wSingleEdit", "SED", "content/CategorySingleEdit" );
	final static public IWidgetName	WIDGET_WMULTIEDIT =					new WidgetName( "wMultiEdit", "MED", "content/CategoryMultiEdit" );
	final static public IWidgetName	WIDGET_WWORKFLOWSTEPBOTTOMBAR =		new WidgetName( "wWorkflowStepBottomBar", "WSB", "content/CategoryWorkflowStepBottomBar" );

	protected IWidgetName getSingleEditWN()
	{
		return WIDGET_WSINGLEEDIT;	
	}
	
	protected IWidgetName getMultiEditWN()
	{
		return WIDGET_WMULTIEDIT;	
	}
	
	/**
	 * Returning null gives this screen no rich search widget name.
	 */
	protected IWidgetName getWflStepRichSearchWN()
	{
		return null;
	}
	
	protected IWidgetName getWorkflowStepBottomBarWN()
	{
		return WIDGET_WWORKFLOWSTEPBOTTOMBAR;
	}

	/**
	 * calculate if the user has access to advanced search
	 */
	protected void computeSearchAccess() 
	{		
		// Advanced search is always off here, whatever the user's rights.
		m_bHasAccessToSearch = false;
	}
	
	protected void initTabbedPane()
	{
		// The pane is built only once, so repeated calls leave the existing tabs and listener
		// alone.
		if ( wTabbedPane == null )
		{
			wTabbedPane = ( TabbedPaneWidget )buildWidget( DataEntryWidget.WIDGET_WTABBEDPANE );
			wTabbedPane.setProperty( TabbedPaneWidget.PROPERTY_WIDTH, "100%" );
			String[] aPanesTitles = new String[0];
			String[] aPanesAccessKeys = new String[0];
			// Index 0 is single edit and index 1 is multi edit. Access keys "1" and "2" match the
			// ctrl-alt-1 and ctrl-alt-2 tooltips that _init puts in the titles. The titles are
			// read from the fields that _init assigns.
			aPanesTitles = new String[] { TITLE_SINGLE_EDIT, TITLE_MULTI_EDIT };
			aPanesAccessKeys = new String[] { "1", "2" };
			
			wTabbedPane.setProperty( TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS, ScriptUtils.buildHashMapFromArray( aPanesAccessKeys ) );
			wTabbedPane.setProperty( TabbedPaneWidget.PROPERTY_PANES_TITLES, ScriptUtils.buildHashMapFromArray( aPanesTitles ) );
			
			// the wWorkflowStepWidget must listen to the workings of the wTabbedPane
			wTabbedPane.addAsyncListenerForProperty( this, TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX );
		}
	}
	
	protected void _init() throws Exception
	{
		// The height is passed as a JavaScript expression string, not a number. Both edit widgets
		// receive the same expression.
		String sHeight = "document.body.clientHeight-170";  
	    // Each title is HTML markup. The link wraps the localized label and carries the keyboard
	    // shortcut hint.
	    TITLE_SINGLE_EDIT = new StringBuffer().append( "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-1\" style=\"font-size:10pt; color:#000000\">" ).append( m_ctx.getMessage( ResourceList.WIDGETS_INFO_SINGLE_EDIT ).toString() ).append( "</a>" ).toString();

	    TITLE_MULTI_EDIT  = new StringBuffer().append( "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-2\" style=\"font-size:10pt; color:#000000\">" ).append( m_ctx.getMessage( ResourceList.WIDGETS_INFO_MULTIPLE_EDIT ).toString() ).append( "</a>" ).toString();
	    		
		// The edit widgets and the bottom bar are built before the push wiring below, because that
		// wiring refers to wSingleEdit, wMultiEdit and wDataEntryBottomBar.
		initSingleEdit( sHeight );
		initMultiEdit( sHeight );
				
		initBottomBar();
		
		// The properties are declared with null values before any pull or push wiring refers to
		// them.
		setProperty( PROPERTY_SEARCHENTRY_HOLDER, null );
		setProperty( PROPERTY_WORKLIST_HOLDER, null );
		setProperty( PROPERTY_COLLABORATION_AREA, null );
		setProperty( PROPERTY_WORKFLOW_STEP, null );

		// The pulls form a chain. The holder comes from the search entry holder, and the next
		// three values come from whichever work list holder is current.
		pullPropertyFromWidget( PROPERTY_WORKLIST_HOLDER, PROPERTY_SEARCHENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_HOLDER ); 
		pullPropertyFromWidget( PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE );
		pullPropertyFromWidget( PROPERTY_COLLABORATION_AREA, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_COLLABORATION_AREA );
		pullPropertyFromWidget( PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_WORKFLOW_STEP_ENTRIES_EDIT_OPTION );
		
		// pass the work list holder on to the data entry widgets and the bottom bar
		pushPropertyToWidget( PROPERTY_WORKLIST_HOLDER, wSingleEdit, ItemSingleEdit.PROPERTY_WORKLIST_HOLDER );
		pushPropertyToWidget( PROPERTY_WORKLIST_HOLDER, wMultiEdit, ItemMultiEdit.PROPERTY_WORKLIST_HOLDER );
		pushPropertyToWidget( PROPERTY_WORKLIST_HOLDER, wDataEntryBottomBar, ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER );
	}
	
	protected void _setProperty( IPropertyName pn, Object oValue, ISetPropertyFlag f ) throws Exception
	{	
		// now I know which collaboration area is the user going to work with 
		if ( pn.equals( PROPERTY_COLLABORATION_AREA ) )
		{ 
			// A null area is ignored, so the previously stored area and the bottom bar's value
			// stay as they were.
			if ( null != oValue )
			{ 
				m_collaborationArea = ( ICollaborationArea )oValue;
				
				// let the bottom bar know about it 
				wDataEntryBottomBar.setProperty( WorkflowStepBottomBar.PROPERTY_COLLABORATION_AREA, m_collaborationArea );
			}
		}
		// now I know which step within the collaboration area is the user going to work with
		else if ( pn.equals( PROPERTY_WORKFLOW_STEP ) )	
		{
			// A step that arrives before a collaboration area is dropped, not kept for later.
			// m_wWorkListHolder must be a WorkflowWorkListHolder, or the cast below throws
			// ClassCastException.
			if ( null != oValue && oValue instanceof StepAtPath && null != m_collaborationArea ) 
			{		
				m_workflowStep = ( StepAtPath )oValue; 
				m_wWorkListHolder.setProperty( WorkflowWorkListHolder.PROPERTY_WORKFLOW_STEP, m_workflowStep );
			
				( ( WorkflowWorkListHolder )m_wWorkListHolder ).getEntriesInStep( m_collaborationArea, m_workflowStep, m_editOption );
				
				// FORCE re-publishes the same holder reference after its entries were reloaded.
				// invalidate then marks the widget for redrawing.
				setProperty( PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder, FORCE );
				invalidate();				
								
				wDataEntryBottomBar.setProperty( WorkflowStepBottomBar.PROPERTY_WORKFLOW_STEP, m_workflowStep );
			}
		}
		else
		{
			// Only properties other than the area and the step reach the superclass. Those two are
			// handled entirely above.
			super._setProperty( pn, oValue, f );
		}
	}
}
