package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;

/**
 * Bottom bar of the category data entry screen. Adds the spec mapping, preview
 * and user logs buttons and checks the hierarchy privileges for the category
 * actions.
 */
public class CategoryDataEntryBottomBar extends ItemDataEntryBottomBar
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public CategoryDataEntryBottomBar()
	{
		super();
	}

	static private Logger logger = Logger.getLogger(CategoryDataEntryBottomBar.class
			.getName());
	public static final IWidget.IWidgetName WIDGET_WBULKADD = new IWidget.WidgetName("wBulkAdd",
			"BAD", "content/CategoryBulkAddWidget");
	public static final IWidget.IWidgetName WIDGET_WCLONE = new IWidget.WidgetName("wClone",
			"CLO", "content/CategoryCloneWidget");

	protected SpecPickerButton wSpecPickerButton;

	protected IWidget.IWidgetName getBulkAddWN()
	{
		return WIDGET_WBULKADD;
	}
	
	protected IWidget.IWidgetName getCloneWN()
	{
		return WIDGET_WCLONE;
	}

	/**
	 * WIDGET_WDELETE is declared further down. As a static final it is set when the class
	 * initializes, before any instance can call this method.
	 */
	protected IWidget.IWidgetName getDeleteWN()
	{
		return WIDGET_WDELETE;
	}

	public static final IWidget.IWidgetName WIDGET_WDELETE = new IWidget.WidgetName("wDelete",
			"DEL", "content/CategoryDeleteWidget");

	/**
	 * Builds the spec picker, user logs and preview buttons before the
	 * inherited buttons.
	 */
	protected void _init() throws Exception
	{
		// These three are built and added before super._init() so they come ahead of the inherited
		// buttons in m_alButtons. _setProperty and renderFirstRow use them with no null check.
		wSpecPickerButton = (SpecPickerButton) buildWidget(WIDGET_WSPECPICKERBUTTON);
		m_alButtons.add(wSpecPickerButton);
		
		// add the User Logs
		wUserLogs = (UserLogsWidget) buildWidget(ItemDataEntryBottomBar.WIDGET_WUSERLOGS);
		m_alButtons.add(wUserLogs);
		wPreview = (PreviewButton) buildWidget(ItemDataEntryBottomBar.WIDGET_WPREVIEW);
		m_alButtons.add(wPreview);

		super._init();
	}

	/**
	 * Category specialization of our property change handler
	 * 
	 * @param pn
	 *            The property name that has a property change
	 * @param oValue
	 *            The new value for the property
	 * @param flag
	 *            The set property flag
	 * @throws Exception
	 */

	protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag flag)
			throws Exception
	{
		// The inherited handling runs first. The category checks below then read the state through
		// inherited helpers.
		super._setProperty(pn, oValue, flag);

		// Only these four properties change the enablement of the spec, preview and user logs
		// buttons. Any other property leaves them as they are.
		if (pn.equals(ItemDataEntryBottomBar.PROPERTY_ACTIVE_PANE)
				|| pn.equals(ItemDataEntryBottomBar.PROPERTY_WORKENTRY_STATE)
				|| pn.equals(ItemDataEntryBottomBar.PROPERTY_WORKLIST_SIZE)
				|| pn.equals(ItemDataEntryBottomBar.PROPERTY_CONTAINER))
		{
			wSpecPickerButton.setProperty(SpecPickerButton.PROPERTY_ENABLED, shouldEnableSpec());
			
			// should we enable the preview macro button?
			wPreview.setProperty(MacroButton.PROPERTY_ENABLED, shouldEnablePreview());

			// find out if we need to enable the User Logs
			wUserLogs.setProperty(WorkListActionWidget.PROPERTY_ENABLED, shouldEnableLogs());

		}

	}

	/**
	 * Each button gets its own cell in a single table row. The trailing 100% wide cell takes the
	 * remaining width, so the buttons stay packed to the left in this order.
	 */
	protected void renderFirstRow(java.io.Writer out) throws Exception
	{
		out.write("<table height=26 border=0 width=\"100%\" cellspacing=0 cellpadding=0>");
		// add the grey row, upon which the buttons are drawn
		out.write("<tr bgcolor=\"#cccccc\" valign=\"center\">");
		
		// Exit button (always visible)
		out.write("<td nowrap>");
		wExit.render(out, this);
		out.write("</td>");

		// Checkout button (always visible)
		out.write("<td nowrap>");
		wCheckout.render(out, this);
		out.write("</td>");

		// Spec Mapping button (always visible)
		out.write("<td nowrap>");
		wSpecPickerButton.render(out, this);
		out.write("</td>");
		
		// Apply macro button (always visible)
		out.write("<td nowrap>");
		wMacro.render(out, this);
		out.write("</td>");

		renderGreySeparator(out);

		//preview
		out.write("<td>");
		wPreview.render(out, this);
		out.write("</td>");

		//	User Log  button (always visible)
		out.write("<td>");
		wUserLogs.render(out, this);
		out.write("</td>");

		out.write("<td width=\"100%\" nowrap>&nbsp;</td>");
		out.write("</tr>");
		out.write("</table>");
	}

	/**
	 * Unlike the other checks, this one does not go through shouldEnableButtons. It tests rich
	 * search, work list size and latest version itself. The privilege part has the same three
	 * alternatives as the others.
	 */
	protected boolean shouldEnableAdd() throws AustinException
	{

		// turn off the enablement of this button if it's not the latest
		// version or when we're in a rich search
		return !isInRichSearch()
				&& isWorkListSizeLargerThan(-1)
				&& isLatestVersion()
				&& (hasContainerPrivilege(ObjectActionInfo.Hierarchy__add_hierarchy_nodes)
				// or at least one selected category with add permission
						|| (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder
								.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes)) ||
						// always in multiedit
						!isInSingleEdit());
	}

	/**
	 * Clone is gated by the add privilege; there is no separate clone privilege here. Single edit
	 * with a null m_wWorkListHolder falls back to the container privilege alone. In multi edit no
	 * privilege is checked, so the button follows shouldEnableButtons.
	 */
	protected boolean shouldEnableClone() throws AustinException
	{
		final boolean enableButtons = shouldEnableButtons();

		return enableButtons
				&&
				// permission on the container (category tree) level, or in
				// single edit on at least one of the selected categories;
				// always in multiedit
				(
				hasContainerPrivilege(ObjectActionInfo.Hierarchy__add_hierarchy_nodes)
				|| (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder
						.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes))
						|| !isInSingleEdit() /* is multiedit */);
	}

	/**
	 * This is the same rule as clone, using the delete privileges. With no container privilege,
	 * single edit needs at least one actionable entry that allows delete.
	 */
	protected boolean shouldEnableDelete() throws AustinException
	{
		final boolean enableButtons = shouldEnableButtons();

		return enableButtons
				&&
				// permission on the container (category tree) level, or in
				// single edit on at least one of the selected categories;
				// always in multiedit
				(
				hasContainerPrivilege(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes)
				|| (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder
						.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes))
						|| !isInSingleEdit() /* is multiedit */);

	}

	protected boolean shouldEnableRecategorize() throws AustinException
	{
		final boolean enableButtons = shouldEnableButtons();

		return enableButtons
				&&
				// permission on the container (category tree) level, or in
				// single edit on at least one of the selected categories;
				// always in multiedit
				(
				hasContainerPrivilege(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes)
				|| (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder
						.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes))
						|| !isInSingleEdit() /* is multiedit */);
	}

	/**
	 * There is no per-selection or multi-edit alternative here. Without the container privilege
	 * the button stays off even in multi edit.
	 */
	protected boolean shouldEnableSummary() throws AustinException
	{
		final boolean enableButtons = shouldEnableButtons();

		return enableButtons
				&&
				// we only check the permission on the container (category tree)
				// level.
				hasContainerPrivilege(ObjectActionInfo.Hierarchy__summary_hierarchy_nodes);
	}

	protected boolean shouldEnableModify() throws AustinException
	{
		final boolean enableButtons = shouldEnableButtons();

		return enableButtons
				&&
				// permission on the container (category tree) level, or in
				// single edit on at least one of the selected categories;
				// always in multiedit
				(
				hasContainerPrivilege(ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes)
				|| (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder
						.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes))
						|| !isInSingleEdit() /* is multiedit */);
	}

	/**
	 * Should we enable the spec mapping button
	 * 
	 * @return true if we should enable the button, false otherwise
	 * @throws AustinException
	 */
	protected boolean shouldEnableSpec() throws AustinException
	{
		// Spec mapping follows the shared rule: container privilege, or in single edit an
		// actionable entry allowing specmap, or always in multi edit.
		final boolean enableButtons = shouldEnableButtons();

		return enableButtons
				&& (
				// permission on the container (category tree) level, or in
				// single edit on at least one of the selected categories;
				// always in multiedit
				  hasContainerPrivilege(ObjectActionInfo.Hierarchy__specmap_hierarchy_nodes)
				|| (isInSingleEdit() && m_wWorkListHolder != null && m_wWorkListHolder
						.isActionAllowedForActionableEntries(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes))
						|| !isInSingleEdit() /* is multiedit */);
	}

	///////////////////////////////////////////////////////////
	//
	// Constants
	//
	///////////////////////////////////////////////////////////

	public static final IWidget.IWidgetName WIDGET_WSPECPICKERBUTTON = new IWidget.WidgetName(
			"wSpecPickerButton", "SPB",
			"content/SpecPickerButton");
}
