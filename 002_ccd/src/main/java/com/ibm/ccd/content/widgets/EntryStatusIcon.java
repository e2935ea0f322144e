/*
 * Shows one image whose picture follows a work entry's state. Setting the state looks its database
 * value up in a static table of image resource ids and copies that image's source and alt text
 * onto a child image widget. A separate alt property overwrites only the alt text. _init builds
 * the child first, because both property branches write into it, then sets an empty alt and the
 * DB_SYNC state, so the state's own alt replaces the empty one.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.PureImageWidget;

import java.io.Writer;
import java.util.HashMap;

/**
 * The class renders the icon that shows the status of the entry.
 *
 * The icon image reflects the state of the WorkEntry instance. Basically it uses this value
 * to index into a table of images
 *
 */
public class EntryStatusIcon extends AbstractWidget
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. "
		+ "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger = Logger.getLogger(
		EntryStatusIcon.class.getName() );


	///////////////////////////////////////////////////////////////////////////
	// Property Names
	///////////////////////////////////////////////////////////////////////////

	// WorkEntry state; selects the image of the icon
	public static final IWidget.IPropertyName PROPERTY_STATE = new IWidget.PropertyName( "state" );

	// Alt text of the icon
	public static final IWidget.IPropertyName PROPERTY_ERROR_ALT = new IWidget.PropertyName( "errorAlt" );


	///////////////////////////////////////////////////////////////////////////
	// Widget Names
	///////////////////////////////////////////////////////////////////////////

	public static final IWidget.IWidgetName WIDGET_WICON = new IWidget.WidgetName( "wIcon", "ICN", "rendering/PureImageWidget");


	///////////////////////////////////////////////////////////////////////////
	// Private fields
	///////////////////////////////////////////////////////////////////////////

	private PureImageWidget wIcon;

	/**
	 * Filled once when the class loads and shared by all instances; its ten keys are state
	 * database values, and its values are image resource ids stored as strings.
	 */
	private static HashMap m_hmStateImgMap = new HashMap();

	static
	{
		m_hmStateImgMap.put( WorkEntryStateEnum.NEW_ENUM.db,               "" + ResourceList.DATA_ENTRY_IMAGE_NEW);
		m_hmStateImgMap.put( WorkEntryStateEnum.DB_SYNC_ENUM.db,           "" + ResourceList.DATA_ENTRY_IMAGE_DB_SYNC);
		m_hmStateImgMap.put( WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db, "" + ResourceList.DATA_ENTRY_IMAGE_VALIDATION_FAILED);
		m_hmStateImgMap.put( WorkEntryStateEnum.CHECKOUT_FAILED_ENUM.db,   "" + ResourceList.DATA_ENTRY_IMAGE_ENTRY_LOCKED);
		m_hmStateImgMap.put( WorkEntryStateEnum.SAVE_FAILED_ENUM.db,       "" + ResourceList.DATA_ENTRY_IMAGE_SAVE_FAILED);
		m_hmStateImgMap.put( WorkEntryStateEnum.DIRTY_ENUM.db,             "" + ResourceList.DATA_ENTRY_IMAGE_DIRTY);
		m_hmStateImgMap.put( WorkEntryStateEnum.PROCESSING_ENUM.db,        "" + ResourceList.DATA_ENTRY_IMAGE_PROCESSING);
		m_hmStateImgMap.put( WorkEntryStateEnum.RESERVE_FAILED_ENUM.db,    "" + ResourceList.DATA_ENTRY_IMAGE_RESERVE_FAILED);
		m_hmStateImgMap.put( WorkEntryStateEnum.RELEASE_FAILED_ENUM.db,    "" + ResourceList.DATA_ENTRY_IMAGE_RELEASE_FAILED);
		m_hmStateImgMap.put( WorkEntryStateEnum.MOVEOUT_FAILED_ENUM.db,    "" + ResourceList.DATA_ENTRY_IMAGE_MOVEOUT_FAILED);
	}


	/**
	 * Id of the child's img element; usable only after _init has built the child.
	 */
	public String getIconImgEltId( )
	{
		return wIcon.getImgEltId();
	}

	protected void _init() throws Exception {
		wIcon = (PureImageWidget) buildWidget( WIDGET_WICON );

		setProperty( PROPERTY_ERROR_ALT, "" );
		setProperty( PROPERTY_STATE, WorkEntryStateEnum.DB_SYNC_ENUM.db );
	}

	protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception
	{
		// Map values are strings, so checkInt parses them back to an int resource id before the
		// image is fetched.
		if ( pn.equals( PROPERTY_STATE ) )
		{
			// unknown states fall back to the DB_SYNC image
			MessageBundle.Image img = m_ctx.getImage( StringUtils.checkInt( (String) m_hmStateImgMap.get( oValue ), ResourceList.DATA_ENTRY_IMAGE_DB_SYNC ) );
			wIcon.setProperty( PureImageWidget.PROPERTY_SRC, img.getSrc());
			// Setting the state also resets the alt text, so an error alt set earlier is replaced;
			// set the error alt after the state for it to stay.
			wIcon.setProperty( PureImageWidget.PROPERTY_ALT, img.getAlt());

		}
		else if ( pn.equals( PROPERTY_ERROR_ALT ) ) {
			wIcon.setProperty( PureImageWidget.PROPERTY_ALT, oValue );
		}
	}

	protected void _render(Writer out) throws Exception {
		wIcon.render( out, this );
	}
}
