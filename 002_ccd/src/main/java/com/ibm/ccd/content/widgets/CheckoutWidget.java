/*
 * Renders a Checkout button whose dropdown lists the collaboration areas for the current
 * container, plus a "... New ..." entry. The container and refresh flag are pulled from the work
 * list holder, and a change to either rebuilds the options. On action, "... New ..." opens the
 * area setup popup. Any other name is resolved through the workflow manager, pushed to the work
 * list holder, and then the holder's checkout runs. Before that, validation demands marked entries
 * unless a new area is requested, and it adds the unsaved-entries warning to summarizeCounts'
 * text.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.ButtonWithPopupWidget;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CheckoutWidget extends WorkListActionWidget
{
	public final static String copyright = "Licensed Material - " + "Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. " + "US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by " + "GSA ADP Schedule Contract with Example Vendor.";
	private static Logger logger = Logger.getLogger( CheckoutWidget.class.getName() );
	
	public final static IPropertyName PROPERTY_CONTAINER =	 new PropertyName( "container" );
	public final static IPropertyName PROPERTY_ENABLED =	 new PropertyName( "enabled" );
	/**
	 * The value set under this property is an area name string. _setProperty resolves it to an
	 * ICollaborationArea.
	 */
	public final static IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName( "sourceCatalog" );
	public final static IPropertyName PROPERTY_REFRESH_CALLED =				new PropertyName( "refreshCalled" );
	
	public final static IWidgetName   WIDGET_WBUTTON =										new WidgetName( "wButton", "BUT", "rendering/ButtonWithPopupWidget" );

	private ICollaborationArea m_collaborationArea;
	private ButtonWithPopupWidget wButton;
	/**
	 * applyAction skips both the popup and checkout when the selected value equals this marker.
	 */
	private static final String NO_SELECTION = "NO SELECTION";
	public static final String NEW_SELECTION = "... New ...";

	protected void _init() throws Exception 
	{
		wButton = ( ButtonWithPopupWidget )buildWidget( WIDGET_WBUTTON );
		wButton.setProperty( ButtonWidget.PROPERTY_LABEL,   m_ctx.getMessage( ResourceList.WIDGETS_INFO_CHECKOUT_LABEL ).toString() );
		wButton.setProperty( ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage( ResourceList.WIDGETS_INFO_CHECKOUT_TOOLTIP ).toString() );
		wButton.setProperty( IActionWidget.PROPERTY_ACCESSKEY, "C" );
		wButton.setProperty( ButtonWidget.PROPERTY_FONTSIZE,   "8pt" );
		// Clicks come back to this widget asynchronously, and the base class then runs the
		// validation and action hooks below.
		wButton.addAsyncListenerForProperty( this, IActionWidget.PROPERTY_CLICKED );

		// set the popup
		wButton.setProperty( ButtonWithPopupWidget.PROPERTY_POPUP, 
							 new StringBuffer().append( "openTrigoPopupWin(\"" )
											   .append( Tools.getURL( m_ctx, ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP ) )
											   .append( "?doit=new_col_area" )
											   .append( "\", 423, 574);" ) 
											   .toString() ); 
		
		setWorkListActionWidget( wButton );
		
		// The button starts enabled, and the area starts empty until a selection is applied.
		setProperty( PROPERTY_ENABLED, true );
		setProperty( PROPERTY_COLLABORATION_AREA, null );
		// the container and the refresh flag come from the work list holder
		pullPropertyFromWidget( PROPERTY_CONTAINER, WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER );
		pullPropertyFromWidget( PROPERTY_REFRESH_CALLED, WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_REFRESH_CALLED );

		// super._init runs last, after setWorkListActionWidget has registered the button.
		super._init();
	}

	protected void _setProperty( IPropertyName pn, Object oValue, ISetPropertyFlag f ) throws Exception
	{
		if ( pn.equals( PROPERTY_ENABLED ) ) 
		{
			// The value is forwarded to the button unchanged.
			wButton.setProperty( IActionWidget.PROPERTY_ENABLED, oValue );
		}
		else if ( pn.equals( PROPERTY_COLLABORATION_AREA ) )
		{
			if ( null != oValue )
			{ 
				// The stored area is whatever the lookup returns for that name.
				m_collaborationArea = m_ctx.getWorkflowMgr().getCollaborationAreaByName( ( String )oValue );

				// Without a work list holder, the area is stored here but not passed on.
				if ( null != getWorkListHolder() )
					getWorkListHolder().setProperty( WorkListHolder.PROPERTY_COLLABORATION_AREA, m_collaborationArea );
				
			}
		}
		else if ( pn.equals( PROPERTY_CONTAINER ) || pn.equals( PROPERTY_REFRESH_CALLED ) )
		{
			// Each rebuild also resets the selection to "... New ...", so a refresh discards the
			// user's earlier choice.
			buildDropDown();
		}
		else
		{
			super._setProperty( pn, oValue, f );
		}
	}

	protected void _render( Writer out ) throws Exception
	{
		wButton.render( out, this );
	}

    /**
     * Returning null means checkout runs without a confirmation prompt.
     */
    protected String buildConfirmMsg() throws Exception
    {
    	// the CheckoutWidget does not need a confirmation when executing the action
    	return null;
    } 

	protected String buildAlertMsgForInvalidWorkList() throws Exception
	{
		String selection = wButton.getPropertyAsString(IActionWidget.PROPERTY_SELECTED_VALUE);
        
        // There should be some entries marked unless a new collaboration area is requested.
        WorkListHolder wWorkListHolder = getWorkListHolder();
        // Suppose zero entries are marked. If an existing area name is selected, this returns the
        // select-one-entry message. If "... New ..." is selected, it continues to the
        // unsaved-entries check instead.
        if ( wWorkListHolder != null && wWorkListHolder.countMarked() == 0 && !NEW_SELECTION.equals( selection ) )
        {
            return m_ctx.getMessage( ResourceList.WIDGETS_INFO_SELECT_ONE_ENTRY ).toString();
        }
        
        // A null summary means there is no alert. Otherwise the summary is followed by the
        // cannot-check-out-unsaved message.
        String sConfirm = summarizeCounts();
        
        return ( null != sConfirm ) 
            ? new StringBuffer().append( sConfirm )
                                .append( m_ctx.getMessage( ResourceList.WIDGETS_INFO_CANNOT_CHECKOUT_UNSAVED_ENTRIES ).toString() )
                                .toString() 
            : null;
	}

	protected void applyAction() throws Exception
	{
		String selection = wButton.getPropertyAsString( IActionWidget.PROPERTY_SELECTED_VALUE );
		
		if ( NEW_SELECTION.equals( selection ) )
		{
			// user wants to have another collaboration area for this container.
			wButton.setProperty( ButtonWithPopupWidget.PROPERTY_SHOWPOPUP, "true" );
		}
		else if ( !NO_SELECTION.equals( selection ) )
		{
			// Setting the area through setProperty updates m_collaborationArea and the holder's
			// area before checkout runs.
			setProperty( PROPERTY_COLLABORATION_AREA, selection );

			// this will checkout the selected entries	
			WorkListHolder wWorkListHolder = getWorkListHolder();
			if ( wWorkListHolder != null )
			{
				wWorkListHolder.checkout();
			}
		}
	}


	public void buildDropDown() throws AustinException
	{
		// With no container, the method returns early and the current options and selection stay
		// unchanged.
		if ( getProperty( PROPERTY_CONTAINER ) == null ) return;
		IContainer container = (IContainer)getProperty( PROPERTY_CONTAINER );
		// load the collaboration area names
		Set cas = CollaborationArea.getNamesBySrcContainerForUser( m_ctx, container );
		// Each option's label equals its value. HashMap keeps no order, and an area named "... New
		// ..." would share one entry with the default.
		Map hmOptions = new HashMap();
		for ( Iterator it = cas.iterator(); it.hasNext(); )
		{
			String caName = ( String )it.next();

			// the label is the same as the value
			hmOptions.put( caName, caName );
		}       
		String defaultSelectionName = NEW_SELECTION;
		hmOptions.put( defaultSelectionName, defaultSelectionName );

		wButton.setProperty( IActionWidget.PROPERTY_OPTIONS, hmOptions );
		// Every rebuild selects "... New ..." by default.
		wButton.setProperty( IActionWidget.PROPERTY_SELECTED_VALUE, defaultSelectionName );
	}
}
