package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

// LookupTablePopup is a top-level widget which hosts the entry
// picker for a look-up table.  It is rendered as a popup page
// which lets the user select an entry.  After the user has
// selected an entry, the key is passed back to the opener's form
// element and the window is closed.

public class LookupTablePopup extends AbstractWidget 
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(LookupTablePopup.class.getName());

	// properties
	public final static IPropertyName PROPERTY_SELECTED_KEY = new PropertyName("$fromRequest$key");
	public final static IPropertyName PROPERTY_FORM_ELEMENT_HANDLE = new PropertyName("$fromRequest$form_element_handle");
	public final static IPropertyName PROPERTY_LKP_TABLE_ID = new PropertyName("$fromRequest$lkp_table_id");
	public final static IPropertyName PROPERTY_JS_AFTER_POST = new PropertyName("js_after_post");

	
	// widgets
	public final static IWidgetName WIDGET_WLKPENTRYPICKER = new WidgetName("wLkpEntryPicker", "EPK","content/LookupTableEntryPickerWidget");

	// members
	protected boolean m_bClosing;       // when true, running the done method, and exiting
	protected LookupTableEntryPickerWidget m_wLkpEntryPicker;   // a lookup picker


	protected String m_sError;
	private ILookupTable m_lkp;

	// initialize the widget
	@Override
	protected void _init() throws Exception 
	{
		m_bClosing = false;
		setProperty(PROPERTY_JS_AFTER_POST, "");

		// listen for changes to selected key
		getTopWidget().addAsyncListenerForProperty(this, PROPERTY_SELECTED_KEY);
	}

	// set a property
	@Override
	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
		super._setProperty(pn, oValue, f);
	}

	// invoked when toolkit content is modified
	@Override
	protected void _onchange(String sModifiedPath) throws Exception 
	{
		// if modified property is selected key, then close window and pass back key
		if (computeRelativePath(sModifiedPath).equals(PROPERTY_SELECTED_KEY) )
		{
			if(null != m_wLkpEntryPicker)
			{
				// build string to return result
				String key = StringUtils.escapeForJS(this.getPropertyAsString(PROPERTY_SELECTED_KEY));
				String handle = this.getPropertyAsString(PROPERTY_FORM_ELEMENT_HANDLE);
				String js = !handle.matches("getElement\\('[^'\\\\<]*'\\)|(\\w|\\.|\\[(\\d+|'[^'\\\\<]*')\\])*") ? "" :
				"var opener = top.document.expression_popupWin.opener;" +
				"ctrl = opener." + handle + "; " +
				"ctrl.value = '" + key + "'; " +
				"if (ctrl.onchange) { ctrl.onchange(); }; ";
				setProperty(PROPERTY_JS_AFTER_POST, js);
				// clean up
				m_wLkpEntryPicker.delete();

				// close the window on next render
				m_bClosing = true;
			}
			else //else build the Lkp Table widget
			{
				buildLkpPickerWidget();
			}
			
			invalidate();
		}
		else if( (null != m_wLkpEntryPicker) &&m_wLkpEntryPicker.computeRelativePath(sModifiedPath).equals(IClosableWidget.PROPERTY_DONE) )
		{
			// close this widget
			m_bClosing = true;

			// invalidate
			invalidate();
		}
	}

	// return the widget type
	@Override
	public String getWidgetTypeForRendering() { return "content/LookupTablePopup"; }

	// render for type
	@Override
	protected void _renderForType(Writer out) throws Exception 
	{
		out.write("<script src=\"/cynetra/data_entry_exit.js\"></script>");
	}

	// render widget
	@Override
	protected void _render(Writer out) throws Exception 
	{
		if (m_bClosing)
		{
			String js = this.getPropertyAsString(PROPERTY_JS_AFTER_POST);

			// begin rendering
			out.write("<script>\n");

			// finish rendering
			out.write(js + "window.close();\n");

			out.write("</script>\n");
		}
		else if (m_sError == null) 
		{
			if(null != m_wLkpEntryPicker)
			{
				// render entry picker
				m_wLkpEntryPicker.render(out, this);
			}
		}
		else
		{
			// show error
			out.write(UtilBean.showError(m_ctx, m_sError));
			m_sError = null;
		}
	}
 // build the entry picker for the requested lookup table
	protected void buildLkpPickerWidget() throws AustinException
	{
		// build entry picker widget
		int iLkpId = this.getPropertyAsInt(PROPERTY_LKP_TABLE_ID);
		//get the lookup table for this id
		try 
		{
			 m_lkp = m_ctx.getLkpMgr().getById(iLkpId);
		}
		catch(AustinException e)
		{
			logger.error("Invalid lookup id: " + iLkpId, e);
			m_sError = "This Lookup Table doesn't exists!";
			return;
		}

		// build lkp picker
		m_wLkpEntryPicker = (LookupTableEntryPickerWidget)this.addSubWidget(WIDGET_WLKPENTRYPICKER,
				new LookupTableEntryPickerWidget(m_lkp, this.getPropertyAsString(PROPERTY_SELECTED_KEY)));

		this.pullPropertyFromWidget(PROPERTY_SELECTED_KEY, m_wLkpEntryPicker,LookupTableEntryPickerWidget.PROPERTY_SELECTED_KEY);

		m_wLkpEntryPicker.addAsyncListenerForProperty(this, IClosableWidget.PROPERTY_DONE);
	}
    
   
    static Class lookupTablePopupClass; /* synthetic field */
    
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
