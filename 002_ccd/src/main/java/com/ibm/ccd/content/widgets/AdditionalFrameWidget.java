/*
 * Expandable panel whose body is iframe markup that the script info holder builds for the current
 * entry. Both the holder and the entry are pulled from parent widgets in _init, and each change to
 * either invalidates the panel. The title comes from the holder, or is "Undefined" when there is
 * none.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.content.common.DataEntryScriptUtils;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;

import java.io.Writer;

public class AdditionalFrameWidget extends ExpandableInfoWidget {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/main/src/java/com.ibm.ccd.content/widgets/UOMBrowser.java#1 $";
    private static final String cvsTagName = "$Name$";

    // Property
    public static final IWidget.IPropertyName PROPERTY_SCRIPT_INFO_HOLDER = new IWidget.PropertyName( "scriptInfoHolder" ); // ScriptInfoHolder
    public static final IWidget.IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName( "entry" ); // IEntry
    // Instance Property
    protected IEntry m_entry = null; // IEntry
    protected DataEntryScriptUtils.ScriptInfoHolder m_scriptInfoHolder = null;

    protected void _init() throws Exception {
        super._init();
        // The superclass init runs first so its own setup happens before these two values are
        // pulled.
        setProperty( PROPERTY_SCRIPT_INFO_HOLDER, null ); // force initialization from parents
        setProperty( PROPERTY_ENTRY, null ); // force initialization from parents
    }

    protected void _setProperty( IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f )
        throws Exception {
        // Only the entry and holder properties are handled here; every other property goes to the
        // superclass.
        if ( pn.equals( PROPERTY_ENTRY ) ) {
            m_entry = (IEntry)oValue;
            Debug.print( "AdditionalFrameWidget :: entry changed" );
            invalidate();
        } else if ( pn.equals( PROPERTY_SCRIPT_INFO_HOLDER ) ) {
            m_scriptInfoHolder = (DataEntryScriptUtils.ScriptInfoHolder)oValue;
            invalidate();
        } // if
        else
            super._setProperty( pn, oValue, f );
    } // _setProperty

    protected String getTitle() {
        return null == m_scriptInfoHolder ? "Undefined" : m_scriptInfoHolder.getTitle();
    }

    protected void _renderBody( Writer out ) throws Exception {
        // The body stays empty until both the holder and the entry are set.
        if ( null == m_scriptInfoHolder || null == m_entry )
            return;

        String sRes = m_scriptInfoHolder.getIFrameForEntry( m_entry );
        // A null iframe string writes nothing rather than the text "null".
        if ( null != sRes )
            out.write( sRes );
    } // _renderBody
} // class
