/*
 * Renders a one-row bar that sums up the restrictions held by a CategoryRestrictionsHolder, with a
 * button that opens a popup for editing them. The constructor takes the holder and its tree. _init
 * builds the button and a popup whose content widget is still null. A button click arrives in
 * _onchange, which creates a CategoryRestrictionsWidget on the same tree and holder and puts it in
 * the popup. When that widget reports done, it is deleted and the bar is invalidated, so the
 * summary redraws from the holder's current values.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;
import com.ibm.ccd.search.interfaces.ISearchWidgets;

import java.io.Writer;

public class CategoryRestrictionsBar extends AbstractWidget {

	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(
		CategoryRestrictionsWidget.class.getName());

	/**
	 * Each widget name pairs a field name, a short code and a type path; the restrictions widget
	 * takes its path from ISearchWidgets.
	 */
	public static final IWidget.IWidgetName WIDGET_WCATEGORYRESTRICTIONSWIDGET = new IWidget.WidgetName(
		"m_wCategoryRestrictionsWidget", "CRW", ISearchWidgets.SEARCH_CATEGORYRESTRICTIONSWIDGET);
	public static final IWidget.IWidgetName WIDGET_WPOPUP = new IWidget.WidgetName("wPopup",
		"POP", "rendering/PopupWidget");
	public static final IWidget.IWidgetName WIDGET_WBUTTON = new IWidget.WidgetName("wButton",
		"BUT", "rendering/ButtonWidget");

	protected CategoryRestrictionsWidget m_wCategoryRestrictionsWidget;
	protected ButtonWidget m_wButton;
	protected PopupWidget m_wPopup;

	protected CategoryRestrictionsHolder m_wCategoryRestrictionsHolder;
	protected ICategoryTree m_ctr;

	public CategoryRestrictionsBar(
		CategoryRestrictionsHolder wCategoryRestrictionsHolder) {
		// The holder must not be null. Its tree is read once here and reused both for rendering
		// and for each restrictions widget created on a click.
		m_wCategoryRestrictionsHolder = wCategoryRestrictionsHolder;
		m_ctr = wCategoryRestrictionsHolder.getCategoryTree();
	}

	protected void _init() throws Exception {
		// No restrictions widget exists from this point until a click, and none exists again after
		// it reports done.
		m_wCategoryRestrictionsWidget = null;

		m_wButton = (ButtonWidget) buildWidget(WIDGET_WBUTTON);
		
		m_wButton.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(
			ResourceList.SEARCH_INFO_CATEGORY_RESTRICTIONS_LABEL).toString());
		m_wButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(
		ResourceList.SEARCH_INFO_CATEGORY_RESTRICTIONS_TOOLTIP).toString());
		m_wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "Y");
		m_wButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		
		// The async listener routes button clicks to _onchange.
		m_wButton.addAsyncListenerForProperty(this,
			IActionWidget.PROPERTY_CLICKED);

		// the restrictions widget is only created once the button is clicked
		m_wPopup = (PopupWidget) buildWidget(WIDGET_WPOPUP);
		// The popup's content widget is null at first. After a click, the same title and button
		// are passed again so that only the content changes.
		m_wPopup.setContent(" " + m_ctx.getMessage(ResourceList.GENERAL_INFO_CATEGORIES).toString(), m_wCategoryRestrictionsWidget,
			m_wButton);
		m_wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "450");
		m_wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
		// With MODELESS set to false the popup is modal; it is 600 wide and 450 high.
		m_wPopup.setProperty(PopupWidget.PROPERTY_MODELESS, false);
	}

	/**
	 * The done test comes first and needs a live restrictions widget. Only a change on exactly
	 * that child property matches, as computed by computeRelativePath. Clearing the field lets the
	 * next click build a new widget that reads the holder afresh.
	 */
	protected void _onchange(String sModifiedPath) throws AustinException {
		if (m_wCategoryRestrictionsWidget != null
			&& m_wCategoryRestrictionsWidget.computeRelativePath(sModifiedPath)
				.equals(IClosableWidget.PROPERTY_DONE)) {
			m_wCategoryRestrictionsWidget.delete();
			m_wCategoryRestrictionsWidget = null;
			// Invalidating makes the summary text read the holder again after the edits.
			invalidate();
		} else if (m_wButton.computeRelativePath(sModifiedPath).equals(
			IActionWidget.PROPERTY_CLICKED)) {
			// The new widget shares this bar's tree and holder, so its edits land in the same
			// holder this bar sums up.
			m_wCategoryRestrictionsWidget = (CategoryRestrictionsWidget) addSubWidget(
				WIDGET_WCATEGORYRESTRICTIONSWIDGET,
				new CategoryRestrictionsWidget(m_ctr, m_wCategoryRestrictionsHolder));
			m_wCategoryRestrictionsWidget.addAsyncListenerForProperty(this,
				IClosableWidget.PROPERTY_DONE);
			m_wPopup.setContent(" " + m_ctx.getMessage(ResourceList.GENERAL_INFO_CATEGORIES).toString(),
				m_wCategoryRestrictionsWidget, m_wButton);
		}
	}

	/**
	 * Writes a fixed-height grey strip holding, in order: icon and tree name, the popup, a spacer,
	 * the settings summary, and a status cell.
	 */
	protected void _render(Writer out) throws Exception {
		out
			.write("<div class='search_greydiv' style='height:30px; border-bottom:0px'>");
		
		out.write("<table border='0' cellspacing='0' width='100%'><tr>");
		MessageBundle.Image icon;
		// Location trees get their own icon, and the Unassigned setting is hidden for them further
		// down.
		if(m_wCategoryRestrictionsHolder.isLocationTree()){
			icon = m_ctx.getImage(ResourceList.SEARCH_IMAGE_LOCATION_RESTRICTIONS_ICON);
		}
		else{
			icon = m_ctx.getImage(ResourceList.SEARCH_IMAGE_CATEGORY_RESTRICTIONS_ICON);
		}
		out.write("<td nowrap>" + "&nbsp;"
			+ icon.toString("", -1, -1, "absmiddle") + "&nbsp;");
		out.write(m_ctr.getName()+"</td>");
		
		out.write("<td>");
		m_wPopup.render(out, this);
		out.write("</td>");
	
		out.write("<td width=\"100%\">&nbsp;</td>");
		out.write("<td nowrap>");
		out.write("Sub-Tree:&nbsp;<b>"
			+ (m_wCategoryRestrictionsHolder.includeSubTree() ? "YES" : "NO") + "</b>");
		int iLevel = m_wCategoryRestrictionsHolder.getLevel();
		// Level -1 means no level restriction and prints "Any"; a level of 2 prints "2".
		out.write("&nbsp;&nbsp;&nbsp;&nbsp;Level:&nbsp;<b>"
			+ (iLevel == -1 ? "Any" : "" + iLevel) + "</b>");
		if(!m_wCategoryRestrictionsHolder.isLocationTree())
			out.write("&nbsp;&nbsp;&nbsp;&nbsp;Unassigned:&nbsp;<b>"
				+ (m_wCategoryRestrictionsHolder.includeUnassigned() ? "YES" : "NO") + "</b>");

		out.write("&nbsp;&nbsp;&nbsp;&nbsp;");
		out.write("</td>");
		
		// Green "SELECTIONS ACTIVE" appears as soon as any one of the four holder settings leaves
		// its default.
		boolean bAllSelected = m_wCategoryRestrictionsHolder.areAllCategoriesSelected();
		out.write("<td style='font-weight:bold;" + (bAllSelected ? "" : "color:#009966;") + "' nowrap>");
		out.write("&nbsp;&nbsp;&nbsp;&nbsp;" + (bAllSelected ? "ALL CATEGORIES" : "SELECTIONS ACTIVE"));
		out.write("</td>");
		
		out.write("</tr></table>");
		out.write("</div>");
	}

}
