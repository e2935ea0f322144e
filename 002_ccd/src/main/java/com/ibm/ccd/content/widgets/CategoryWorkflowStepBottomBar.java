/*
 * Supplies the bottom bar for a category workflow step. It returns category-specific widget names
 * for the bulk add, clone and delete actions, and it adds a spec picker button to the superclass's
 * button list. It keeps that button's enabled state in line with shouldEnableModify whenever the
 * pane, work-entry state, work list size or container changes. Clone, delete, recategorize,
 * summary and modify all defer to shouldEnableButtons. Add has its own rule.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IContainer;

public  class CategoryWorkflowStepBottomBar extends WorkflowStepBottomBar
{
	public final static String copyright = "Licensed Material - " + "Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. " + "US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by " + "GSA ADP Schedule Contract with Example Vendor.";
	private static Logger logger = Logger.getLogger(CategoryWorkflowStepBottomBar.class.getName());

	final static public IWidgetName	WIDGET_WBULKADD =					new WidgetName("wBulkAdd", "BAD", "content/CategoryBulkAddWidget");
	final static public IWidgetName	WIDGET_WCLONE =					new WidgetName("wClone", "CLO", "content/CloneWidget");
	final static public IWidgetName	WIDGET_WDELETE =					new WidgetName("wDelete", "DEL", "content/CategoryDeleteWidget");
	final static public IWidgetName	WIDGET_WSPECPICKERBUTTON =			new WidgetName( "wSpecPickerButton", "SPB", "content/SpecPickerButton" );

	protected WorkListHolder m_wWorkListHolder;


	protected SpecPickerButton wSpecPickerButton;
	
	protected IWidgetName getBulkAddWN()
	{
		return WIDGET_WBULKADD;
	}
	
	protected IWidgetName getCloneWN()
	{
		return WIDGET_WCLONE;
	}

	protected IWidgetName getDeleteWN()
	{
		return WIDGET_WDELETE;
	}

	protected void _init() throws Exception
	{
		// The spec picker is built and added to m_alButtons before super._init() runs, so it is
		// already in the button list during the superclass's initialization.
		wSpecPickerButton = ( SpecPickerButton )buildWidget( WIDGET_WSPECPICKERBUTTON );
		m_alButtons.add( wSpecPickerButton );
		
		super._init();
	}
	protected void _setProperty( IPropertyName pn, Object oValue, ISetPropertyFlag f ) throws Exception
	{
		// The superclass applies the property first, so shouldEnableModify below reads the updated
		// value.
		super._setProperty( pn, oValue, f );
		if ( pn.equals( ItemDataEntryBottomBar.PROPERTY_ACTIVE_PANE ) ||
			 pn.equals( ItemDataEntryBottomBar.PROPERTY_WORKENTRY_STATE ) ||
			 pn.equals( ItemDataEntryBottomBar.PROPERTY_WORKLIST_SIZE ) ||
			 pn.equals( ItemDataEntryBottomBar.PROPERTY_CONTAINER ) )
			{
			// wSpecPickerButton is assigned only in _init, so these four properties must not be
			// set before _init has run.
			wSpecPickerButton.setProperty( SpecPickerButton.PROPERTY_ENABLED, shouldEnableModify() );
			}
	}

	protected boolean shouldEnableAdd() throws AustinException
	{
		// Add stays off in rich search. Otherwise it depends on the work list size check with a
		// threshold of -1.
		return !isInRichSearch() && isWorkListSizeLargerThan( -1 );
	}
	
	protected boolean shouldEnableClone() throws AustinException
	{
		return shouldEnableButtons();
	}
	
	protected boolean shouldEnableDelete() throws AustinException
	{
		return shouldEnableButtons();
	}

	protected boolean shouldEnableRecategorize() throws AustinException
	{
		return shouldEnableButtons();
	}

	protected boolean shouldEnableSummary() throws AustinException
	{
		return shouldEnableButtons();
	}

	protected boolean shouldEnableModify() throws AustinException
	{
		return shouldEnableButtons();
	}

	protected boolean hasCategoryTreePrivilege( int priv ) throws AustinException
	{
		IContainer container = ( IContainer )getProperty( ItemDataEntryBottomBar.PROPERTY_CONTAINER );
		// The && chain short-circuits. A null container or a container type number other than 1
		// gives false before the cast to ICategoryTree, so the cast only happens on containers
		// that passed the type check.
		boolean bRet =	( container != null ) &&
						( container.getContainerType().num == 1 ) &&
						m_ctx.getSecurityContext().hasAccess( priv, (( ICategoryTree )container).getObjectGroupId() ); 	
		return bRet;	
	}
}
