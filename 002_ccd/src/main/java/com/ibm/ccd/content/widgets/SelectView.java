package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.util.HashMap;
import java.util.Map;

public class SelectView extends com.ibm.ccd.rendering.widgets.AbstractWidget
{
	// /////////////////////////////////////////////////////////////////////////////
	// local constants
	// /////////////////////////////////////////////////////////////////////////////

	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger(SelectView.class.getName()); // $NON-NLS-1$
    

	// /////////////////////////////////////////////////////////////////////////////
	// public constants needed by users of the widget
	// /////////////////////////////////////////////////////////////////////////////

	/** Controls whether the widget is enabled (applies to the contained widget also) */
	public static final IWidget.IPropertyName PROPERTY_ENABLED = new IWidget.PropertyName("enabled");

	/** Pass along a reference to the worklist holder whose view is changed */
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
	
	/** Container whose views are listed in the dropdown */
	public static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");
	
	/** Name of the selected view */
	public static final IWidget.IPropertyName PROPERTY_VIEWNAME = new IWidget.PropertyName("viewName");


	// /////////////////////////////////////////////////////////////////////////////
	// local constants used to control rendering
	// /////////////////////////////////////////////////////////////////////////////

	// widgets
	public static final IWidget.IWidgetName WIDGET_WVIEWDROPDOWN = new IWidget.WidgetName("wViewDropDown", "VDD", "rendering/DropDownWidget");
	public static final IWidget.IWidgetName WIDGET_WGOBUTTON = new IWidget.WidgetName("wGoButton", "GOB", "rendering/ButtonWidget");


	// /////////////////////////////////////////////////////////////////////////////
	// member variables
	// /////////////////////////////////////////////////////////////////////////////

	private WorkListHolder m_wWorkListHolder;

	// widgets
	private com.ibm.ccd.rendering.widgets.DropDownWidget wViewDropDown;
	private com.ibm.ccd.rendering.widgets.ButtonWidget wGoButton;


	/** use this method to do any one-time initialization */
	protected void _init()
	throws Exception
	{
		wViewDropDown = (com.ibm.ccd.rendering.widgets.DropDownWidget) buildWidget(WIDGET_WVIEWDROPDOWN);
		wViewDropDown.setProperty(com.ibm.ccd.rendering.widgets.DropDownWidget.PROPERTY_ACCESSKEY, "V"); // $NON-NLS-1$
		wViewDropDown.setProperty(com.ibm.ccd.rendering.widgets.DropDownWidget.PROPERTY_EXTRA, "dirtyIgnore='true'"); // $NON-NLS-1$
		// A dropdown change only records the selection, since _onchange acts only on the Go
		// button. The view changes only when Go is clicked.
		wViewDropDown.addSyncListenerForProperty(this, com.ibm.ccd.rendering.widgets.DropDownWidget.PROPERTY_SELECTED_VALUE);

    	wGoButton = (com.ibm.ccd.rendering.widgets.ButtonWidget) buildWidget(WIDGET_WGOBUTTON);
    	wGoButton.setProperty(com.ibm.ccd.rendering.widgets.ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_GO).toString());
    	wGoButton.setProperty(com.ibm.ccd.rendering.widgets.ButtonWidget.PROPERTY_TOOLTIP,
    						m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_CHANGE_VIEW).toString());
    	wGoButton.setProperty(com.ibm.ccd.rendering.widgets.ButtonWidget.PROPERTY_FONTSIZE, "7pt"); // $NON-NLS-1$
    	wGoButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "I"); // $NON-NLS-1$
		wGoButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		setProperty(PROPERTY_ENABLED, true);
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
		setProperty(PROPERTY_CONTAINER, null);
		setProperty(PROPERTY_VIEWNAME, -2); // -2: no view id

		// Pull up properties from the containing widget
		pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
		pullPropertyFromWidget(PROPERTY_VIEWNAME, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_VIEWNAME);
    }

	/** set a property's value */
	protected void _setProperty(IWidget.IPropertyName pn,Object oValue,IWidget.ISetPropertyFlag f)
	throws Exception
	{
		// Setting the holder only stores it. A new container rebuilds the option list, and a new
		// view name only moves the dropdown selection.
		if (pn.equals(PROPERTY_WORKLIST_HOLDER))
		{
			m_wWorkListHolder = (WorkListHolder) oValue; 
			return;
		}
		else if (pn.equals(PROPERTY_CONTAINER))
		{
			buildListViews();
		}
		else if (pn.equals(PROPERTY_VIEWNAME))
		{
			wViewDropDown.setProperty(com.ibm.ccd.rendering.widgets.DropDownWidget.PROPERTY_SELECTED_VALUE, oValue);
			return;
		}
		else if (pn.equals(PROPERTY_ENABLED))
		{
			// The enabled flag is forwarded to the dropdown only, not to the Go button.
			wViewDropDown.setProperty(PROPERTY_ENABLED, oValue);
			return;
		}
	}

	/** called when something changes on the client */
	protected void _onchange(String sModifiedPath)
	throws Exception
	{
		// Clicks are ignored until a worklist holder is set.
		if (wGoButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED) && m_wWorkListHolder != null)
		{
			String sAlert = buildAlertMsgForInvalidWorkList();
	   	    boolean bConfirmed = wGoButton.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED);

			// Two-step handshake. An unconfirmed click first shows the processing alert if there
			// is one, or else the confirmation summary if there is one. A confirmed click skips
			// both checks, changes the view, then resets CONFIRMED so the next click asks again.
			if (!bConfirmed && null != sAlert)
				wGoButton.setProperty(IActionWidget.PROPERTY_ALERT, sAlert);
			else
			{
				String sConfirm = buildConfirmMsg();
				if (!bConfirmed && null != sConfirm)
					wGoButton.setProperty(IActionWidget.PROPERTY_CONFIRM, sConfirm);
				else
				{
					changeView();
					wGoButton.setProperty(IActionWidget.PROPERTY_CONFIRMED, false);
				}
			}
		}
	}

	/** render the widget */
	protected void _render(java.io.Writer out)
	throws Exception
	{
		out.write("<table border=0>"); // $NON-NLS-1$
		out.write("<tr>"); // $NON-NLS-1$
		out.write("<td style=\"font-size:8pt\" align=\"right\" nowrap>"); // $NON-NLS-1$
		out.write("<b>"+m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_VIEW_LABEL).toString()+"</b>"); // $NON-NLS-1$ // $NON-NLS-2$
    	out.write("</td>"); // $NON-NLS-1$
		out.write("<td nowrap align=\"right\">"); // $NON-NLS-1$
		out.write("<table border=0 cellspacing=0 cellpadding=0>"); // $NON-NLS-1$
		out.write("<tr>"); // $NON-NLS-1$
		out.write("<td nowrap>"); // $NON-NLS-1$
    	wViewDropDown.render(out, this);
		out.write("</td>"); // $NON-NLS-1$
		out.write("<td>"); // $NON-NLS-1$
    	wGoButton.render(out, this);
		out.write("</td>"); // $NON-NLS-1$
		out.write("</tr>"); // $NON-NLS-1$
		out.write("</table>"); // $NON-NLS-1$
    	out.write("</td>\n"); // $NON-NLS-1$
		out.write("</tr>"); // $NON-NLS-1$
		out.write("</table>"); // $NON-NLS-1$
	}

	/**
	 * Check whether any entries are being processed.
	 * @return alert message if the task cannot be done at this moment; otherwise null
	 */
	private String buildAlertMsgForInvalidWorkList()
	throws Exception
	{
		/** can't change the view while processing */
		IWorkEntryList workList = m_wWorkListHolder.getWorkList();
		// Any entry still in the processing state blocks the change; a null worklist gives no
		// alert.
		if (workList != null && workList.countHavingState(WorkEntryStateEnum.PROCESSING_ENUM) > 0)
			return m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_ENTRIES_ARE_PROCESSING).toString();
		/** No entries are processing - the view can be changed */
		else
			return null;
	}

	private String buildConfirmMsg()
	{
		// The action window spans the whole worklist, from 0 to its size; for 120 entries it is
		// [0, 120]. No summary means no confirmation is asked.
		int[] aActionWindow = new int[2];
		aActionWindow[0] = 0;
		aActionWindow[1] = m_wWorkListHolder.getWorkListSize();
		String sConfirm = WorkListActionWidget.summarizeCounts(m_wWorkListHolder, aActionWindow);
		// The summary is followed by the first question line, a newline, then the second.
		return (null != sConfirm) ? sConfirm + m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_WANT_TO_CHANGE_VIEW1).toString()
		                              + "\n" + m_ctx.getMessage(com.ibm.ccd.common.locale.ResourceList.WIDGETS_INFO_WANT_TO_CHANGE_VIEW2).toString() : null;
	}

	/**
	 * Store the selected view as the user's default view and pass its name to the worklist holder
	 * @throws AustinException
	 */
	private void changeView()
	throws AustinException
	{
		IContainer container = m_wWorkListHolder.getContainer();
		// Type number 0 maps to the catalog session bean type. Every other type maps to the
		// category tree type, with no error for an unexpected type, unlike the save check.
		String sViewName = wViewDropDown.getPropertyAsString(com.ibm.ccd.rendering.widgets.DropDownWidget.PROPERTY_SELECTED_VALUE);
        // container type 0 is a catalog
        GenSecCviCtgView view = GenSecCviCtgViewTable.getByName(m_ctx, m_ctx.getCompanyId(), container.getId(),
        				container.getContainerType().num==0 ? SessionBeanEnum.CTG_ENUM.db : SessionBeanEnum.CATTREE_ENUM.db, sViewName);
        // -2 when no view of that name exists
        CtgView.setDefaultViewForUser(m_ctx, m_ctx.getCompanyId(),
                    container.getId(), container.getTypeEnum(),
                    m_ctx.getSecurityContext().getUserId(), view == null ? -2 : view.getViewId());
		// The user's default view is stored before the holder gets the new name. A name with no
		// matching view, such as "[System Default]" unless a view bears that name, is stored as
		// -2.
		m_wWorkListHolder.setProperty(WorkListHolder.PROPERTY_VIEWNAME, sViewName);
	}

	/**
	 * Build a list of views to show in the dropdown
	 */
	private void buildListViews()
	throws AustinException
	{
		IContainer container = (IContainer)getProperty(PROPERTY_CONTAINER);
		// Without a container the dropdown keeps its current options.
		if(null == container)
		    return;
		
        GenSecCviCtgView[] aViews = GenSecCviCtgViewTable.getByCmpObject(m_ctx, m_ctx.getCompanyId(), container.getId(),
        				container.getContainerType().num==0 ? SessionBeanEnum.CTG_ENUM.db : SessionBeanEnum.CATTREE_ENUM.db);
        
        // Build the options, including the [System Default] option
        int cnt = 0;
        // Capacity is one more than the view count, leaving room for the "[System Default]" entry.
        // Keys are view names, so views sharing a name collapse into one option. HashMap keeps no
        // order, so the options are handed over unordered.
        Map hmOptions = new HashMap(aViews.length+1);
        hmOptions.put("[System Default]", "[System Default]"); // $NON-NLS-1$ // $NON-NLS-2$
        for (int i=0; i<aViews.length; ++i)
        {
            GenSecCviCtgView view = aViews[i];
            hmOptions.put(view.getViewName(), view.getViewName());
        }

        // Set the options
        wViewDropDown.setProperty(com.ibm.ccd.rendering.widgets.DropDownWidget.PROPERTY_OPTIONS, hmOptions);
	}
}
