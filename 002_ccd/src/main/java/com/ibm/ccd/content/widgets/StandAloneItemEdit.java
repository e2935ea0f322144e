/*
 * Shows either a single-entry or a multi-entry editor for a work list, followed by a data entry
 * bottom bar, and swaps the editor when the active pane changes. The active pane is pulled from
 * the work list holder, so a pane change there reaches _setProperty. That method deletes the
 * current editor, builds the other one and writes the pane number back to the holder. At most one
 * of the two editors exists at a time, and wEdit points at whichever is live. Nothing is rendered
 * until both a holder and an editor are present.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

public class StandAloneItemEdit extends AbstractWidget
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    //
    // logging
    //
    private static Logger logger = Logger.getLogger( StandAloneItemEdit.class.getName() );

    //
    // Properties
    //
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER =
        new PropertyName( "workListHolder" );
    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE =
        new PropertyName( "activePane" );

    public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT =
        new WidgetName( "wSingleEdit", "SED", "content/ItemSingleEdit" );
    public static final IWidget.IWidgetName WIDGET_WMULTIEDIT =
        new WidgetName( "wMultiEdit", "MED", "content/ItemMultiEdit" );
	public static final IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR =
		new WidgetName( "wDataEntryBottomBar", "DBB", "content/ItemDataEntryBottomBar" );


	//
	// Private Members
	//
	private WorkListHolder m_wWorkListHolder;

    //
    // Sub Widgets
    //

	// Set explicitly w/o using PROPERTY
	private ItemSingleEdit wSingleEdit;
    private ItemMultiEdit wMultiEdit;
    /**
     * Points at whichever of wSingleEdit or wMultiEdit is currently built; _render draws only this
     * one.
     */
    private IWidget wEdit;
    private ItemDataEntryBottomBar wDataEntryBottomBar;


    /**
     * The three protected name getters feed buildWidget, so a subclass that overrides them changes
     * which editor and bottom bar widgets are created.
     */
    protected IWidget.IWidgetName getSingleEditWN()
    {
    	return WIDGET_WSINGLEEDIT;
    }

    protected IWidget.IWidgetName getMultiEditWN()
    {
    	return WIDGET_WMULTIEDIT;
    }

    protected IWidget.IWidgetName getDataEntryBottomBarWN()
    {
    	return WIDGET_WDATAENTRYBOTTOMBAR;
    }

    protected void _init()
        throws Exception
    {
        // The bottom bar is built first because _setProperty forwards any non-null holder to it.
        wDataEntryBottomBar = (ItemDataEntryBottomBar) buildWidget( getDataEntryBottomBarWN() );

	    // The holder starts null and the pane starts at 1, so a single editor is built during init
	    // with a null holder (1 is not 2, so the else branch runs).
	    setProperty( PROPERTY_WORKLIST_HOLDER, null );
	    setProperty( PROPERTY_ACTIVE_PANE, 1 );

	    // EXTERNAL RELATION - follow the active pane of the WorkListHolder
	    // so the matching edit widget gets rebuilt when it changes.
	    pullPropertyFromWidget(
	        PROPERTY_ACTIVE_PANE,
	        PROPERTY_WORKLIST_HOLDER,
	        WorkListHolder.PROPERTY_ACTIVE_PANE );
    }

    protected void _setProperty( IPropertyName name, Object value, ISetPropertyFlag flag )
        throws Exception
    {
        if ( name.equals( PROPERTY_WORKLIST_HOLDER ) )
        {
            // Set the WorkListHolder
            m_wWorkListHolder = (WorkListHolder) value;

            // A new holder goes to the bottom bar and to the live editor; single edit is checked
            // first, and only one of the two is non-null at a time.
            if ( null != m_wWorkListHolder )
            {
                // Data Entry Bottom Bar
				wDataEntryBottomBar.setProperty( ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder );

				// Set WSINGLEEDIT
				if ( null != wSingleEdit )
					wSingleEdit.setProperty( ItemSingleEdit.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder );
				else if ( null != wMultiEdit )
					wMultiEdit.setProperty( ItemMultiEdit.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder );
            }

            // Need To Refresh this widget
            invalidate();
        }
        else if ( name.equals( PROPERTY_ACTIVE_PANE ) )
        {
        	// Is it multi-edit?
        	if ( extractInt( value ) == 2 )
        	{
				// Destroy WSINGLEEDIT
				if ( null != wSingleEdit )
				{
					// Destroy it
					wSingleEdit.delete();
					// Nulled after delete so that later holder updates skip the removed editor.
					wSingleEdit = null;
				}

				// Set Multi Edit Mode
				if ( m_wWorkListHolder != null )
					m_wWorkListHolder.setProperty( WorkListHolder.PROPERTY_ACTIVE_PANE, 2 );

				// A new editor is built on every call, even when the pane value has not changed.
				wMultiEdit = (ItemMultiEdit) buildWidget( getMultiEditWN() );
				wMultiEdit.setProperty( ItemMultiEdit.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder );
                // The height is a client-side expression evaluated against the page body's height,
                // so the editor is sized from the browser window.
                wMultiEdit.setProperty( ItemMultiEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, "(document.body.clientHeight-112)" );

                wEdit = wMultiEdit;
        	}
        	else
			{
				// Destroy WMULTIEDIT
				if ( null != wMultiEdit )
				{
					// Destroy it
					wMultiEdit.delete();
					wMultiEdit = null;
				}

				// Set Single Edit Mode
				if ( m_wWorkListHolder != null )
					m_wWorkListHolder.setProperty( WorkListHolder.PROPERTY_ACTIVE_PANE, 1 );

				wSingleEdit = (ItemSingleEdit) buildWidget( getSingleEditWN() );
				wSingleEdit.setProperty( ItemSingleEdit.PROPERTY_WORKLIST_HOLDER, m_wWorkListHolder );
                wSingleEdit.setProperty( ItemSingleEdit.PROPERTY_EDIT_HEIGHT_EXPRESSION, "(document.body.clientHeight-112)" );

                wEdit = wSingleEdit;
			}

			// Regenerate
			invalidate();
        }
    }


    protected void _render( Writer out )
        throws Exception
    {
        // Show the Widget Indeed
        if ( null != m_wWorkListHolder && wEdit != null )
        {
			// Rendering needs both the holder and an editor; the bottom bar is drawn after the
			// editor, and only when the editor is.
			wEdit.render( out, this );

            // Render the Bottom Bar
			wDataEntryBottomBar.render( out, this );
        }
    }
}
