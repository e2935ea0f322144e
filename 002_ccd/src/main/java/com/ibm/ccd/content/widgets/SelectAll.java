/*
 * Renders four clickable image buttons that set or clear the selection flags of a worklist holder.
 * Two buttons act on the current page and are always built; the two that act on the whole list are
 * built and rendered only when WorkListHolder.MUST_SAVE_BEFORE_PAGING is false. The holder arrives
 * through PROPERTY_WORKLIST_HOLDER, which the containing code must set before any click arrives,
 * because _onchange calls markAll on it directly. Each click reaches _onchange, which finds the
 * clicked button by its path and calls markAll with the flag value and a whole-list switch.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ClickableImageWidget;

/**
 * Widget mis-named. Allows the user to move 'selected' flags from all to none on a given worklist (both visible and invisible entries)
 */
public class SelectAll extends AbstractWidget
{
	// /////////////////////////////////////////////////////////////////////////////
	// local constants
	// /////////////////////////////////////////////////////////////////////////////

	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger(SelectAll.class.getName()); // $NON-NLS-1$
    

	// /////////////////////////////////////////////////////////////////////////////
	// public constants needed by users of the widget
	// /////////////////////////////////////////////////////////////////////////////

	/** required */
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");

	// /////////////////////////////////////////////////////////////////////////////
	// local constants used to control rendering
	// /////////////////////////////////////////////////////////////////////////////

	// widgets
	public static final IWidget.IWidgetName WIDGET_WSELECTALLINPAGE = new IWidget.WidgetName("wSelectAllInPage", "SAP", "rendering/ClickableImageWidget");
	/**
	 * The third part of each name must stay a clickable image widget type, because _init casts
	 * every built widget to ClickableImageWidget.
	 */
	public static final IWidget.IWidgetName WIDGET_WUNSELECTALLINPAGE = new IWidget.WidgetName("wUnselectAllInPage", "UAP", "rendering/ClickableImageWidget");
	public static final IWidget.IWidgetName WIDGET_WSELECTALL = new IWidget.WidgetName("wSelectAll", "SAL", "rendering/ClickableImageWidget");
	public static final IWidget.IWidgetName WIDGET_WUNSELECTALL = new IWidget.WidgetName("wUnSelectAll", "USA", "rendering/ClickableImageWidget");

	// /////////////////////////////////////////////////////////////////////////////
	// member variables
	// /////////////////////////////////////////////////////////////////////////////

	private WorkListHolder m_wWorkListHolder = null;

	// widgets
	private ClickableImageWidget wSelectAll;
	/**
	 * wSelectAll and this field stay null when MUST_SAVE_BEFORE_PAGING is true, so every use of
	 * them is guarded by a null check or by that same flag.
	 */
	private ClickableImageWidget wUnselectAll;
	private ClickableImageWidget wSelectAllInPage;
	private ClickableImageWidget wUnselectAllInPage;


	/** use this method to do any one-time initialization */
	protected void _init()
	throws Exception
	{
		// This image is fetched even when the whole-list buttons are skipped; it is used only
		// inside the following block.
		MessageBundle.Image imgSelectAll = m_ctx.getImage(com.ibm.ccd.common.locale.ResourceList.DATA_ENTRY_IMAGE_SELECT_ALL);
		// The whole-list buttons are left out when the holder must be saved before paging.
		if(!WorkListHolder.MUST_SAVE_BEFORE_PAGING)
		{
			wSelectAll = (ClickableImageWidget)buildWidget(WIDGET_WSELECTALL);
			wSelectAll.setProperty(ClickableImageWidget.PROPERTY_SRC, imgSelectAll.getSrc());
			wSelectAll.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, imgSelectAll.getAlt());
			wSelectAll.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0"); // $NON-NLS-1$
			wSelectAll.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "46"); // $NON-NLS-1$
			wSelectAll.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "21"); // $NON-NLS-1$
			// The async listener on the clicked property is what routes a click on this button to
			// _onchange.
			wSelectAll.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

			MessageBundle.Image imgUnSelectAll = m_ctx.getImage(com.ibm.ccd.common.locale.ResourceList.DATA_ENTRY_IMAGE_UNSELECT_ALL);
			wUnselectAll = (ClickableImageWidget)buildWidget(WIDGET_WUNSELECTALL);
			wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_SRC, imgUnSelectAll.getSrc());
			wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, imgUnSelectAll.getAlt());
			wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0"); // $NON-NLS-1$
			wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "46"); // $NON-NLS-1$
			wUnselectAll.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "21"); // $NON-NLS-1$
			wUnselectAll.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		}

		// The in-page buttons are built unconditionally, so _onchange and _render use them without
		// null checks.
		MessageBundle.Image imgSelectAllInPage = m_ctx.getImage(com.ibm.ccd.common.locale.ResourceList.DATA_ENTRY_IMAGE_SELECT_ALL_IN_PAGE);
		wSelectAllInPage = (ClickableImageWidget)buildWidget(WIDGET_WSELECTALLINPAGE);
		wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_SRC, imgSelectAllInPage.getSrc());
		wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, imgSelectAllInPage.getAlt());
		wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0"); // $NON-NLS-1$
		wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "46"); // $NON-NLS-1$
		wSelectAllInPage.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "21"); // $NON-NLS-1$
		wSelectAllInPage.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		MessageBundle.Image imgUnselectAllInPage = m_ctx.getImage(com.ibm.ccd.common.locale.ResourceList.DATA_ENTRY_IMAGE_UNSELECT_ALL_IN_PAGE);
		wUnselectAllInPage = (ClickableImageWidget)buildWidget(WIDGET_WUNSELECTALLINPAGE);
		wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_SRC, imgUnselectAllInPage.getSrc());
		wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, imgUnselectAllInPage.getAlt());
		wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_BORDER, "0"); // $NON-NLS-1$
		wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_WIDTH, "46"); // $NON-NLS-1$
		wUnselectAllInPage.setProperty(ClickableImageWidget.PROPERTY_HEIGHT, "21"); // $NON-NLS-1$
		wUnselectAllInPage.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		// Going through setProperty rather than assigning the field runs _setProperty, which
		// leaves the holder null until the containing code supplies one.
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
    }

	/** set a property's value */
	protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f)
	throws Exception
	{
		// Only the holder property is stored; any other property name is ignored. A value that is
		// not a WorkListHolder fails the cast.
		if (pn.equals(PROPERTY_WORKLIST_HOLDER))
			m_wWorkListHolder = (WorkListHolder)oValue;
	}

	/** called when something changes on the client */
	protected void _onchange(String sModifiedPath)
	throws AustinException
	{
		// The whole-list buttons may not exist, so each one is checked before its path is
		// compared.
		if (wSelectAll != null)
		{
			// A relative path equal to the clicked property means this button, and not a sibling,
			// was clicked.
			if (wSelectAll.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED))
			{
				// The first argument is the new selected flag; the second is true for the
				// whole-list buttons and false for the in-page buttons.
				m_wWorkListHolder.markAll(true, true);
				// Returning here means at most one markAll call runs for each change.
				return;
			}
		}
		if (wUnselectAll != null)
		{
			if (wUnselectAll.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED))
			{
				m_wWorkListHolder.markAll(false, true);
				return;
			}
		}

		if (wSelectAllInPage.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED))
		{
			m_wWorkListHolder.markAll(true, false);
			return;
		}
		// If the path matches none of the four buttons, the change is ignored.
		if (wUnselectAllInPage.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED))
		{
			m_wWorkListHolder.markAll(false, false);
			return;
		}
	}

	/** render the widget */
	protected void _render(java.io.Writer out)
	throws Exception
	{
		// The table size fits two 46 by 21 images per row: 92 wide and 42 high for the two rows.
		out.write("<table border=0 cellspacing=0 cellpadding=0 width=92 height=42>"); // $NON-NLS-1$
		out.write("<tr>"); // $NON-NLS-1$
		out.write("<td>"); // $NON-NLS-1$
		wSelectAllInPage.render(out, this);
		out.write("</td>"); // $NON-NLS-1$
		out.write("<td>"); // $NON-NLS-1$
		wUnselectAllInPage.render(out, this);
    	out.write("</td>"); // $NON-NLS-1$
		out.write("</tr>"); // $NON-NLS-1$
		// This test must match the one in _init; otherwise the whole-list buttons would be
		// rendered while still null.
		if(!WorkListHolder.MUST_SAVE_BEFORE_PAGING)
		{
			out.write("<tr>"); // $NON-NLS-1$
			out.write("<td>"); // $NON-NLS-1$
				wSelectAll.render(out, this);
	    	out.write("</td>"); // $NON-NLS-1$
			out.write("<td>"); // $NON-NLS-1$
				wUnselectAll.render(out, this);
	    	out.write("</td>"); // $NON-NLS-1$
    		out.write("</tr>"); // $NON-NLS-1$
		}
		out.write("</table>"); // $NON-NLS-1$
	}
}
