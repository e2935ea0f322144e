/*
 * Adds a button to the work list actions that, once its action is applied, opens a popup window
 * with the user-defined logs of the active entry. The button is handed to WorkListActionWidget
 * through setWorkListActionWidget before the superclass init runs. applyAction only sets a flag
 * and invalidates the widget. The next render writes a script that calls openTrigoPopupWin with
 * the log page address, the container id and type, and the entry type and id, and then clears the
 * flag. buildConfirmMsg returns null, so this action supplies no confirmation text.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;

import java.io.Writer;

public class UserLogsWidget extends WorkListActionWidget
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //
    // logging
    //
    private static Logger logger = Logger.getLogger( UserLogsWidget.class.getName() );

    //
    // Properties
    //
    public static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE =
        new PropertyName( "activePane" );

    //
    // Sub-Widgets Map
    //
    public static final IWidget.IWidgetName WIDGET_WUSERLOGS =
        new WidgetName( "wUserLogs", "ULG", "rendering/ButtonWidget" );

    //
    // Private Members
    //
    private ButtonWidget wUserLogs;

    /**
     * Set by applyAction and cleared by the next render, so the popup script is written once per
     * applied action.
     */
    private boolean m_bBringPopup = false;

    protected void _init()
        throws Exception
    {
        // Create Action Button
        wUserLogs = (ButtonWidget) buildWidget( WIDGET_WUSERLOGS );
        wUserLogs.setProperty( ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage( ResourceList.WIDGETS_INFO_LOGS ).toString() );
        wUserLogs.setProperty( ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage( ResourceList.WIDGETS_INFO_USER_DEFINED_LOGS ).toString() );
        wUserLogs.setProperty( IActionWidget.PROPERTY_ACCESSKEY, "L" );
		wUserLogs.setProperty( ButtonWidget.PROPERTY_FONTSIZE, "8pt" );
        // Clicks are delivered asynchronously to this widget.
        wUserLogs.addAsyncListenerForProperty( this, IActionWidget.PROPERTY_CLICKED );

        // Set the Action Widget Name
        setWorkListActionWidget( wUserLogs );

        // The superclass init runs last, so the button is already registered through
        // setWorkListActionWidget when it runs.
        super._init();
    }

    protected void _render( Writer out )
        throws Exception
    {
        // The superclass output comes first, and the popup script is appended after it.
        super._render( out );

        if ( m_bBringPopup )
        {
            // Grab currently active holder
            WorkEntryHolder workEntryHolder = (WorkEntryHolder) getWorkListHolder().getProperty(
                WorkListHolder.PROPERTY_ACTIVE_HOLDER );

            // With no active holder, no script is written.
            if ( workEntryHolder != null )
            {
                IEntry entry = (IEntry) workEntryHolder.getProperty( WorkEntryHolder.PROPERTY_ENTRY );

                // bring up the popup now
                out.write( "<span refresh=true>" );
                out.write( "<script>" );

                // Build up calling script
                out.write(
                    new StringBuffer()
                        .append( "openTrigoPopupWin(" )
                        .append( "\"" )
                        .append( Tools.getURL( m_ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY ) )
                        .append( "?" )
						.append( "doit=edit" )
                        .append( "&udl_container_id=" )
                        .append( getWorkListHolder().getContainer().getId() )
                        .append( "&udl_container_type=" )
                        .append( getWorkListHolder().getContainer().getContainerType().db )
                        .append( "&entry_type=" )
                        .append( entry.getEntryType().db )
                        .append( "&entry_id=" )
                        .append( entry.getId() )
                        .append( "\");" )
                        .toString() );

                out.write( "</script>" );
                out.write( "</span>" );
            }

            // The flag is cleared even when no holder was active, so the request is dropped and a
            // later render does not open the popup.
            m_bBringPopup = false;
        }
    }

    /**
     * The popup cannot be opened from here because it needs a render pass, so the flag is set and
     * the widget is invalidated to force one.
     */
    protected void applyAction(  )
        throws Exception
    {
        // Save the Action Command
        m_bBringPopup = true;

        // Invalidate so the popup script gets rendered
        invalidate();
    }


    protected String buildConfirmMsg()
        throws Exception
    {
        return null;
    }
}
