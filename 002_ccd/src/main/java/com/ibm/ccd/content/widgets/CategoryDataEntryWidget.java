package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.TabbedPaneWidget;

import java.io.Writer;

/**
 * Data entry widget for categories, with single edit and multi edit panes and
 * the category bottom bar.
 */

public class CategoryDataEntryWidget extends DataEntryWidget
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/widgets/CategoryDataEntryWidget.java#6 $";

	private static final String cvsTagName = "$Name:  $";
	/**
	 * The widget name for the single data edit area
	 */
	public static final IWidget.IWidgetName WIDGET_WSINGLEEDIT = new IWidget.WidgetName(
			"wSingleEdit", "SED",
			"content/CategorySingleEdit");
	/**
	 * The widget name for the multi data edit area
	 */
	public static final IWidget.IWidgetName WIDGET_WMULTIEDIT = new IWidget.WidgetName(
			"wMultiEdit", "MED",
			"content/CategoryMultiEdit");

	public static final IWidget.IWidgetName WIDGET_WDATAENTRYBOTTOMBAR = new IWidget.WidgetName(
			"wDataEntryBottomBar", "DBB",
			"content/CategoryDataEntryBottomBar");
	/**
	 * Definition of Logger to use for logging by this class
	 *  
	 */
	private static Logger logger = Logger.getLogger(CategoryDataEntryWidget.class.getName());

	protected IWidget.IWidgetName getSingleEditWN()
	{
		return WIDGET_WSINGLEEDIT;
	}

	protected IWidget.IWidgetName getMultiEditWN()
	{
		return WIDGET_WMULTIEDIT;
	}
	
	/**
	 * Returns null because categories have no rich search panel.
	 */
	protected IWidget.IWidgetName getRichSearchWN()
	{
		// there is no rich search panel for categories
		return null;
	}

	protected IWidget.IWidgetName getDataEntryBottomBarWN()
	{
		return WIDGET_WDATAENTRYBOTTOMBAR;
	}

	protected void computeSearchAccess()
	{
		// no rich search for categories. We set it at false here.
		m_bHasAccessToSearch = false;
	}

	/**
	 * render the category data entry bottom bar
	 */
	protected void renderActiveBottomBar(Writer out) throws Exception
	{
		wDataEntryBottomBar.render(out, this);
	}

	/**
	 * Creates the tabbed pane widget
	 */
	protected void initTabbedPane()
	{
		// create the tabbed pane for single edit and multi edit
		if (wTabbedPane == null)
		{
			wTabbedPane = (TabbedPaneWidget) buildWidget(WIDGET_WTABBEDPANE);

			// set the width
			wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_WIDTH, "100%");

			// Build the list of names for the tabbed panes
			String[] aPanesTitles = new String[]
			{};
			String[] aPanesAccessKeys = new String[]
			{};

			// Index 0 is single edit and index 1 is multi edit. Access keys "1" and "2" match the
			// ctrl-alt-1 and ctrl-alt-2 hints set in _init.
			aPanesTitles = new String[]
			{ TITLE_SINGLE_EDIT, TITLE_MULTI_EDIT };
			aPanesAccessKeys = new String[]
			{ "1", "2" };

			// send the list to the tabbed pane
			wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_ACCESSKEYS,
					ScriptUtils.buildHashMapFromArray(aPanesAccessKeys));
			wTabbedPane.setProperty(TabbedPaneWidget.PROPERTY_PANES_TITLES, ScriptUtils
					.buildHashMapFromArray(aPanesTitles));

			// listen for events from the tabs
			wTabbedPane.addAsyncListenerForProperty(this,
					TabbedPaneWidget.PROPERTY_SELECTED_PANE_INDEX);
		}
	}

	/**
	 * Inits of the CategoryDataEntryWidget
	 * 
	 * @throws Exception
	 */
	protected void _init() throws Exception
	{
		// This is script text evaluated in the browser, not a number. The edit panes get the body
		// height less 136 pixels.
		String sHeight = "document.body.clientHeight-136";

		// Get the tab titles
		TITLE_SINGLE_EDIT = "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-1\" "
				+ "style=\"font-size:10pt; color:#000000\">"
				+ m_ctx.getMessage(ResourceList.WIDGETS_INFO_SINGLE_EDIT).toString() + "</a>";
		TITLE_MULTI_EDIT = "<a tabindex=0 onkeydown='keyboardClick(this)' title=\"ctrl-alt-2\" "
				+ "style=\"font-size:10pt; color:#000000\">"
				+ m_ctx.getMessage(ResourceList.WIDGETS_INFO_MULTIPLE_EDIT).toString()
				+ "</a>";
		// The panes and bottom bar have to exist before the pushPropertyToWidget calls below,
		// which target them.
		initSingleEdit(sHeight);
		initMultiEdit(sHeight);
		initBottomBar();
		// Both holder properties start as null. Their values arrive through the wiring below: the
		// work list holder is pulled from the search entry holder, and the active pane is then
		// pulled from the work list holder.
		setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
		// set the default active pane
		setProperty(PROPERTY_ACTIVE_PANE, 0);

		// pull the work list figured out by the holder
		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER, PROPERTY_SEARCHENTRY_HOLDER,
				WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);

		// pull the currently active pane selected by the work list holder
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_ACTIVE_PANE);

		// push the worklist onto the edit panes and the bottom bar
		
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wSingleEdit,
				ItemSingleEdit.PROPERTY_WORKLIST_HOLDER);
		// Every push target gets the same work list holder, so the edit panes and the bottom bar
		// see one shared list.
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wMultiEdit,
				ItemMultiEdit.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wDataEntryBottomBar,
				ItemDataEntryBottomBar.PROPERTY_WORKLIST_HOLDER);
	}


}
