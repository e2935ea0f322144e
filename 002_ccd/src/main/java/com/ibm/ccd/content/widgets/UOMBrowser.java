/*
 * Renders an expandable info panel that embeds, in an iframe, a hierarchy browser page for the
 * entry that is active in a work list. The entry arrives through a chain of pulled properties. The
 * holder's active holder fills the work entry holder property, and that holder's entry fills the
 * entry property, which stores the entry and invalidates the panel. The iframe address is a
 * configured or built-in base, extended with the company code and the URL-encoded container name
 * and primary key of that entry. The panel is viewable only when the user's UOM browser setting
 * reads as true.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.ExpandableInfoWidget;

import java.io.Writer;
import java.net.URLEncoder;

public class UOMBrowser extends ExpandableInfoWidget
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * CVS Headers.
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/widgets/UOMBrowser.java#6 $";
    private static final String cvsTagName = "$Name$";

    public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER =
        new PropertyName( "workListHolder" );

    /**
     * Not handled by this class's setter; it falls through to the superclass and links the
     * holder's active entry to PROPERTY_ENTRY.
     */
    public static final IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER =
        new PropertyName( "workEntryHolder" );

    public static final IWidget.IPropertyName PROPERTY_ENTRY =
        new PropertyName( "entry" );

    // Entry
    private IEntry m_entry = null;

    // The WorkListHolder for notification
    protected WorkListHolder m_wWorkListHolder;

    protected void _init()
        throws Exception
    {
        super._init(); // super needs to be initialized!

        // Set null for now
        setProperty( PROPERTY_WORKLIST_HOLDER, null );
        setProperty( PROPERTY_WORKENTRY_HOLDER, null );
        setProperty( PROPERTY_ENTRY, null );

        // EXTERNAL RELATION - ITEM
        pullPropertyFromWidget(
            PROPERTY_WORKENTRY_HOLDER,
            PROPERTY_WORKLIST_HOLDER,
            WorkListHolder.PROPERTY_ACTIVE_HOLDER );

        // INTERNAL EXTERNAL RELATION - I want it
        pullPropertyFromWidget(
            PROPERTY_ENTRY,
            PROPERTY_WORKENTRY_HOLDER,
            WorkEntryHolder.PROPERTY_ENTRY );
    }

    protected void _setProperty( IPropertyName name, Object value, ISetPropertyFlag flag )
        throws Exception
    {
        // INTERNAL EXTERNAL RELATION
        if ( name.equals( PROPERTY_ENTRY ) )
        {
            // Set the entry
            m_entry = (IEntry) value;

            // Invalidate Thyself
            invalidate();
        }
        else if ( name.equals( PROPERTY_WORKLIST_HOLDER ) )
        {
            // Set the WorkListHolder
            m_wWorkListHolder = (WorkListHolder) value;
        }
        else
        {
            // Every other property, including the work entry holder, is handled by
            // ExpandableInfoWidget.
            super._setProperty( name, value, flag );
        }
    }

    protected String getTitle()
    {
        return m_ctx.getMessage( ResourceList.WIDGETS_INFO_UOM_BROWSER ).toString();
    }


    protected void _renderBody( Writer out )
        throws Exception
    {
        // The base address comes from the uom_browser_url setting, with the built-in script
        // address given as the fallback; both are expected to already carry a query string, since
        // every parameter below is appended with &.
        StringBuffer buf =
            new StringBuffer(
            	StringUtils.checkString( Configuration.getValue( "uom_browser_url" ),
                    "/utils/invoker.jsp?script=productHierarchyBrowser&action=displayHierarchy&bUserOutput=false" )
            );

        // Add company code, catalog name and primary key of the entry
        buf.append( "&" ).append( "company_code=" ).append( m_ctx.getSecurityContext().getEffCmpCode() );
        // The container name and primary key are URL-encoded, with the platform default encoding,
        // so that reserved characters survive in the query; the company code is appended
        // unencoded.
        buf.append( "&" ).append( "itemCtgName=" ).append( URLEncoder.encode( m_entry.getContainer().getName() ) );
        buf.append( "&" ).append( "itemPrimaryKey=" ).append( URLEncoder.encode( m_entry.getPrimaryKey() ) );

        // The iframe is written with a fixed height of 100 and full width; the browser loads the
        // page, so nothing of it is fetched on the server here.
        out.write( "<IFRAME id='uomframe' frameborder=0 height='100' width='100%' scrolling='no' src='" +
            buf.toString() + "' style='visibility: visible'></IFRAME>" );
    }


    /**
     * This two-argument overload has an empty body; the property handling above is in the
     * three-argument form.
     */
    protected void _setProperty( IPropertyName name, Object value )
    {
    }


    /**
     * Visible only when the user setting for the UOM browser is enabled.
     */
    public boolean isViewable()
    {
        boolean showUOMBrowser;
        try
        {
            // The setting is read for the default instance, with false passed as the default
            // value.
            showUOMBrowser = StringUtils.checkBoolean(
                m_ctx.getSecurityContext().getUserSettingValue(
                    UserSettingEnum.SHOW_UOM_BROWSER_ENUM.db, "DEFAULT_INSTANCE" ), false );
        }
        catch ( Exception e )
        {
            // Any failure while reading the setting, including an exception from the security
            // context, hides the panel.
            showUOMBrowser = false;
        }

        return showUOMBrowser;
    }
}
