/*
 * Offers a button that opens a popup holding a spec picker, then applies the specs picked there to
 * the marked entries of a work list, either as a cut or as a copy. In _init the button, picker and
 * popup are built and wired so that both a click on the button and the picker's done signal arrive
 * in _onchange. On a click, _onchange resets the picker and checks how many entries are marked. On
 * the done signal, it reads the picked spec ids, the cut or copy option chosen on the button and
 * the picker's spec type, and hands them to the work list holder. The holder must be set through
 * its property before either event arrives, because _onchange calls it directly.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class SpecPickerButton extends AbstractWidget
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //
    // logging
    //
    private static Logger logger = Logger.getLogger( SpecPickerButton.class.getName() );

    //
    // Properties
    //
	public static final IWidget.IPropertyName PROPERTY_ENABLED =
        new PropertyName( "enabled" );
	/**
	 * Holds the WorkListHolder that supplies the marked entries and receives the cut or copy;
	 * _setProperty stores it without any further action.
	 */
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER =
        new PropertyName( "workListHolder" );

    //
    // Sub-Widgets Map
    //
    public static final IWidget.IWidgetName WIDGET_WSPECPICKER =
        new WidgetName( "wSpecPicker", "SPK", "content/SpecPickerWidget" );
    public static final IWidget.IWidgetName WIDGET_WPOPUP =
        new WidgetName( "wPopup", "POP", "rendering/PopupWidget" );
    public static final IWidget.IWidgetName WIDGET_WBUTTON =
        new WidgetName( "wButton", "BUT", "rendering/ButtonWidget" );

    //
    // Private Members
    //
    private WorkListHolder m_wWorkListHolder = null;

    //
    // Sub Widgets
    //
	private SpecPickerWidget wSpecPicker;
    private ButtonWidget wButton;
    private PopupWidget wPopup;

    protected void _init()
        throws Exception
    {
        // Create Button
        wButton = (ButtonWidget) buildWidget( WIDGET_WBUTTON );
        wButton.setProperty( ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage( ResourceList.WIDGETS_INFO_SPECS ).toString() );
        wButton.setProperty( ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage( ResourceList.WIDGETS_INFO_ADD_REPLACE_SPECS ).toString() );
        wButton.setProperty( IActionWidget.PROPERTY_ACCESSKEY, "P" );
		wButton.setProperty( ButtonWidget.PROPERTY_FONTSIZE, "8pt" );
        // Clicks are delivered asynchronously to this widget's _onchange, which either prepares
        // the picker or cancels the popup.
        wButton.addAsyncListenerForProperty( this, IActionWidget.PROPERTY_CLICKED );

        // The option keys are the strings "true" and "false", mapped to the cut and copy labels,
        // so the selected value read later with getPropertyAsBoolean is true for cut and false for
        // copy.
        HashMap hmOptions = new HashMap();
        hmOptions.put( Boolean.TRUE.toString(), m_ctx.getMessage( ResourceList.WIDGETS_INFO_CUT_SPECS ).toString() );
        hmOptions.put( Boolean.FALSE.toString(), m_ctx.getMessage( ResourceList.WIDGETS_INFO_COPY_SPECS ).toString() );
        wButton.setProperty( IActionWidget.PROPERTY_OPTIONS, hmOptions );

        // Create SpecPicker
        wSpecPicker = (SpecPickerWidget) buildWidget( WIDGET_WSPECPICKER );
        // A finished selection reaches _onchange through the picker's done property.
        wSpecPicker.addAsyncListenerForProperty( this, IClosableWidget.PROPERTY_DONE );

        // Create Popup
        wPopup = (PopupWidget) buildWidget( WIDGET_WPOPUP );
        // _render draws only the popup, so the picker and the button reach the page only through
        // the content given here.
        wPopup.setContent( "Specs", wSpecPicker, wButton );
        wPopup.setProperty( PopupWidget.PROPERTY_HEIGHT, "500" );
        wPopup.setProperty( PopupWidget.PROPERTY_WIDTH, "600" );
        wPopup.setProperty( PopupWidget.PROPERTY_FEATURES, "help:No; scroll: Yes; resizable: Yes; status: No;" );
        // This goes through _setProperty, which forwards the value to wPopup; it must come after
        // the popup is built.
        setProperty( PROPERTY_ENABLED, true );
    }


    protected void _setProperty( IPropertyName name, Object value, ISetPropertyFlag flag )
        throws Exception
    {
        // The enabled flag is not kept on this widget; it is passed straight to the popup, so
        // setting it before _init has built wPopup would fail.
        if ( name.equals( PROPERTY_ENABLED ) )
        {
            wPopup.setProperty( PopupWidget.PROPERTY_ENABLED, value );
        }
        else if ( name.equals( PROPERTY_WORKLIST_HOLDER ) )
        {
            m_wWorkListHolder = (WorkListHolder) value;
        }
    }


    protected void _onchange( String sModifiedPath )
        throws AustinException
    {
        IPropertyName sRelPath;

        // Should we do the replace operations?
        sRelPath = wSpecPicker.computeRelativePath( sModifiedPath );

        if ( sRelPath.equals( IClosableWidget.PROPERTY_DONE ) )
        {
            ArrayList alSelectedSpecsIds = wSpecPicker.getSelectedSpecsIds();
            // The value is true for cut and false for copy, because of the option keys set in
            // _init.
            boolean bCut = wButton.getPropertyAsBoolean( IActionWidget.PROPERTY_SELECTED_VALUE );

            // Is it a standalone spec?
            boolean bStandAlone =
                wSpecPicker.getPropertyAsString( SpecPickerWidget.PROPERTY_SPECTYPE ).equals( "1" );

            // Spec type "1" marks standalone specs, which are applied without any propagation
            // options; any other value takes the sub-entry path.
            if ( bStandAlone )
            {
                m_wWorkListHolder.cutCopyStandAloneSpecsForMarked( alSelectedSpecsIds, bCut );
            }
            else
            {
                // Grab Propagation Options
                boolean bAddToChildren = wSpecPicker.getPropertyAsBoolean( SpecPickerWidget.PROPERTY_ADDTOCHILDREN );
                boolean bAddToCousins  = wSpecPicker.getPropertyAsBoolean( SpecPickerWidget.PROPERTY_ADDTOCOUSINS );
                ArrayList alContainerIds = new ArrayList();
                // The picker gives a single container restriction, so it is wrapped in a
                // one-element list to match the holder's list parameter.
                alContainerIds.add( wSpecPicker.getPropertyAsString( SpecPickerWidget.PROPERTY_RESTICTTOCONTAINER ) );

                m_wWorkListHolder.cutCopySubEntrySpecsForMarked( alSelectedSpecsIds, bCut, bAddToChildren, bAddToCousins, alContainerIds );
            }
        }
        else if ( wButton.computeRelativePath( sModifiedPath ).equals( IActionWidget.PROPERTY_CLICKED ) )
        {
            // The picker is cleared on each click, so a selection from an earlier opening does not
            // carry over.
            boolean bCut = wButton.getPropertyAsBoolean( IActionWidget.PROPERTY_SELECTED_VALUE );

            // Clear the spec picker
            wSpecPicker.clear();

            int cMarked = m_wWorkListHolder.countMarked();

            // With nothing marked, the user gets an alert and the popup is cancelled, so the
            // picker never opens without a target.
            if ( cMarked == 0 )
            {
                wButton.setProperty( IActionWidget.PROPERTY_ALERT, m_ctx.getMessage( ResourceList.WIDGETS_INFO_SELECT_ITEM ).toString() );
                wPopup.setProperty( PopupWidget.PROPERTY_CANCEL_POPUP, true );
            }
            else if ( bCut && cMarked == 1 )
            {
                // Only a cut with exactly one marked entry preselects an entry, taken from the
                // holder's active index; a copy, or a cut with two or more marked entries, leaves
                // the cleared picker without a preselection.
                WorkEntryHolder workEntryHolder = m_wWorkListHolder.getWorkEntryHolder( m_wWorkListHolder.getActiveIndex() );
                if ( workEntryHolder != null )
                    wSpecPicker.setProperty( SpecPickerWidget.PROPERTY_SELECTED_ENTRY, workEntryHolder.getEntry() );
            }
        }
    }


    protected void _render( Writer out )
        throws Exception
    {
        // Render Popup
        wPopup.render( out, this );
    }
}
