/*
 * Renders one table row with a drop-down of a container's saved search templates and Load, Edit,
 * Delete and New buttons, and turns their clicks into changes to the shared search item holder.
 * _init reads the container and current template id from the holder, builds the sub-widgets and
 * registers this widget as their listener. _onchange then matches the changed property path to one
 * sub-widget and updates the selected id and the popup and new-template flags. The next _render
 * writes the HTML and, if a popup was requested, a script that opens the template editor, then
 * clears that request.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;
import com.ibm.ccd.search.common.SearchAttrGroup;

import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SelectTemplateButtons extends AbstractWidget {
	public static final String copyright = "Licensed Material - Property of Example Vendor. " + "(C) Copyright Example Vendor 2000," + " 2004 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Example Vendor.";

	// Logger
	private static Logger logger = Logger.getLogger(SelectTemplateButtons.class.getName());

	// Properties
	public static final IWidget.IPropertyName PROPERTY_SELECTED_GROUP_ID = new IWidget.PropertyName("selectedGroupId");
	
	// Widget Names
	public static final IWidget.IWidgetName WIDGET_WCTRDROPDOWN = new IWidget.WidgetName("wCtrDropDown", "CDD", "rendering/DropDownWidget");

	public static final IWidget.IWidgetName WIDGET_WLOADBUTTON = new IWidget.WidgetName("wLoad", "LBT", "rendering/ButtonWidget");

	public static final IWidget.IWidgetName WIDGET_WEDITBUTTON = new IWidget.WidgetName("wEdit", "EBT", "rendering/ButtonWidget");
	
	public static final IWidget.IWidgetName WIDGET_WDELETEBUTTON = new IWidget.WidgetName("wDelete", "DBT", "rendering/ButtonWidget");
	
	public static final IWidget.IWidgetName WIDGET_WNEWBUTTON = new IWidget.WidgetName("wNew", "NBT", "rendering/ButtonWidget");
		
	/**
	 * Can be null; buildDropDown then leaves the options unset and _render drops any popup
	 * request.
	 */
	protected IContainer m_container;
	/**
	 * The chosen template id, where Checks.ATTR_GROUP_ID_DEFAULT_VALUE means none. It is set by
	 * the drop-down, by a New click (a fresh sequence value) and by a successful delete (back to
	 * the default).
	 */
	protected int m_selectedSearchAttrGroupId;
	
	// Sub-widgets
	protected DropDownWidget wCtrDropDown;
	protected ButtonWidget wLoad;
	protected ButtonWidget wEdit;
	protected ButtonWidget wDelete;
	protected ButtonWidget wNew;
	
	private SearchItemHolder m_wSearchItemHolder;

	/**
	 * Shown once by _render inside a refreshable span, then reset to null.
	 */
	protected String m_sError = null;
	/**
	 * Set by a valid Edit click or any New click, and always cleared by the next _render, so the
	 * popup script is written only once.
	 */
	protected boolean m_bBringPopup = false;
	/**
	 * Chooses "new" over "edit" in the popup URL. It stays set after the popup is shown until the
	 * selected-group property changes, which then reloads the options.
	 */
	protected boolean m_bNewTemplate = false;
	
	/**
	 * Passed to the template-name lookup and to the popup URL; the one-argument constructor keeps
	 * this default.
	 */
	protected int m_iWorkflowStepId = Checks.STEP_ID_DEFAULT_VALUE;
	
	public SelectTemplateButtons(SearchItemHolder wSearchItemHolder) {
		m_wSearchItemHolder = wSearchItemHolder;
	}

	public SelectTemplateButtons(SearchItemHolder wSearchItemHolder, int iWorkflowStepId) {
		m_wSearchItemHolder = wSearchItemHolder;
		m_iWorkflowStepId = iWorkflowStepId;
	}

	protected void _init() throws Exception {
			
		// Must run before buildDropDown, which returns early with no options while the container
		// is null.
		m_container = (IContainer) m_wSearchItemHolder.getProperty(SearchEntryHolder.PROPERTY_CONTAINER);
		m_selectedSearchAttrGroupId = m_wSearchItemHolder.getPropertyAsInt(SearchItemHolder.PROPERTY_SEARCH_ATTR_GROUP_ID); 
		
		// create combo box, button, etc.
		wCtrDropDown = (DropDownWidget) buildWidget(WIDGET_WCTRDROPDOWN);
		buildDropDown();
		// The drop-down starts on the same template id the holder held at init time.
		wCtrDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, m_wSearchItemHolder.getProperty(SearchItemHolder.PROPERTY_SEARCH_ATTR_GROUP_ID));
		wCtrDropDown.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
		
		wLoad = (ButtonWidget) buildWidget(WIDGET_WLOADBUTTON);
		wLoad.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.SEARCH_INFO_LOAD_SEARCH_TEMPLATE).toString());
		wLoad.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.SEARCH_INFO_LOAD_SEARCH_TEMPLATE).toString());
		wLoad.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wLoad.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		wEdit = (ButtonWidget) buildWidget(WIDGET_WEDITBUTTON);
		wEdit.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.SEARCH_INFO_EDIT_SEARCH_TEMPLATE).toString());
		wEdit.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.SEARCH_INFO_EDIT_SEARCH_TEMPLATE).toString());
		wEdit.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wEdit.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		wDelete = (ButtonWidget) buildWidget(WIDGET_WDELETEBUTTON);
		wDelete.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.SEARCH_INFO_DELETE_SEARCH_TEMPLATE).toString());
		wDelete.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.SEARCH_INFO_DELETE_SEARCH_TEMPLATE).toString());
		wDelete.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wDelete.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		wNew = (ButtonWidget) buildWidget(WIDGET_WNEWBUTTON);
		wNew.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.SEARCH_INFO_NEW_SEARCH_TEMPLATE).toString());
		wNew.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.SEARCH_INFO_NEW_SEARCH_TEMPLATE).toString());
		wNew.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		wNew.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
		
		// property changes
		addAsyncListenerForProperty(this, PROPERTY_SELECTED_GROUP_ID);
	}

	protected void _onchange(String sModifiedPath) throws AustinException {
		// Branches are tried in order and the first path that matches wins. Each sub-widget
		// resolves the path relative to itself.
		if (wCtrDropDown.computeRelativePath(sModifiedPath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)) {
			m_selectedSearchAttrGroupId = wCtrDropDown.getPropertyAsInt(DropDownWidget.PROPERTY_SELECTED_VALUE);
		} else if (computeRelativePath(sModifiedPath).equals(PROPERTY_SELECTED_GROUP_ID)) {
			// Acts only after a New click whose popup was already written, since _render cleared
			// m_bBringPopup. The options are then rebuilt so the new template is listed and
			// selected.
			if (m_bNewTemplate && !m_bBringPopup)
			{
				m_selectedSearchAttrGroupId = getPropertyAsInt(PROPERTY_SELECTED_GROUP_ID);
				buildDropDown();
				wCtrDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, m_selectedSearchAttrGroupId);
				m_bNewTemplate = false;
			}
		} else if (wLoad.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
			// Load copies the current selection back into the holder's template id, the same
			// property _init read it from.
			m_wSearchItemHolder.setProperty(SearchItemHolder.PROPERTY_SEARCH_ATTR_GROUP_ID, m_selectedSearchAttrGroupId, IWidget.FORCE);
		} else if (wEdit.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
			// Edit opens the popup only for a real selection; otherwise the button shows an
			// invalid-template alert and no popup is requested.
			if (m_selectedSearchAttrGroupId != Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
				m_bBringPopup = true;
			else
			{
				wEdit.setProperty(IActionWidget.PROPERTY_ALERT,m_ctx.getMessage(ResourceList.SEARCH_INFO_INVALID_TEMPLATE).toString());
			}
			invalidate();
		} else if (wDelete.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
			if (m_selectedSearchAttrGroupId != Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
			{
				// Delete takes two clicks. The first sets a confirm message on the button. Once
				// the confirmed flag comes back true, the template is deleted and its option is
				// removed by its id as text (id 42 becomes key "42"). The selection then resets to
				// none and the flag is cleared, so the next delete asks again.
				if (wDelete.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED) == true)
				{
					System.out.println( wDelete.getPropertyAsBoolean(IActionWidget.PROPERTY_CONFIRMED));				
					SearchAttrGroup.delete(m_ctx, m_selectedSearchAttrGroupId);
					((HashMap)wCtrDropDown.getProperty(DropDownWidget.PROPERTY_OPTIONS)).remove((new StringBuffer().append(m_selectedSearchAttrGroupId).append("")).toString());				
					m_selectedSearchAttrGroupId = Checks.ATTR_GROUP_ID_DEFAULT_VALUE;
					wDelete.setProperty(IActionWidget.PROPERTY_CONFIRMED, false);
				}
				else
				{
					wDelete.setProperty(IActionWidget.PROPERTY_CONFIRM,m_ctx.getMessage(ResourceList.WIDGETS_INFO_DELETE_SEARCH_TEMPLATE).toString());									
				}						
			}
			else
			{
				wDelete.setProperty(IActionWidget.PROPERTY_ALERT,m_ctx.getMessage(ResourceList.SEARCH_INFO_INVALID_TEMPLATE).toString());
			}
			invalidate();
		}	else if (wNew.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {
			// New reserves the next sequence value as the id for the template about to be created,
			// so the popup receives grp_id before that template exists.
			m_selectedSearchAttrGroupId = GenCtgAtgAttrGroupTable.getSequence(m_ctx);
			m_bBringPopup = true;
			m_bNewTemplate = true;
			invalidate();
		}
	}	

	protected void _render(Writer out) throws Exception
	{
		out.write("<table height=30 cellspacing=0 cellpadding=0 border=0>");
		out.write("<tr>");	
		out.write("<td nowrap>");	
		out.write("<b>&nbsp;1. Saved Search Template:&nbsp;&nbsp;</b>");
		out.write("</td>");								
		out.write("<td>");
		wCtrDropDown.render(out, this);
		out.write((new StringBuffer().append("<input type=hidden name='").append(computeAbsolutePath(PROPERTY_SELECTED_GROUP_ID)).append("' value='").append(getProperty(PROPERTY_SELECTED_GROUP_ID)).append("' >")).toString());	
		out.write("</td>");
		out.write("<td>");
		wLoad.render(out, this);
		out.write("</td>");									
		out.write("<td>");
		wEdit.render(out, this);
		out.write("</td>");
		out.write("<td>");
		wDelete.render(out, this);
		out.write("</td>");
		out.write("<td>");
		wNew.render(out, this);
		out.write("</td>");
		out.write("</tr>");
		out.write("</table>");
		// With no container the popup URL cannot be built, so the request is just discarded.
		if (m_bBringPopup && m_container == null) {
			m_bBringPopup = false;
		} else if (m_bBringPopup) {
			m_rend.getTopWidgetType();
			m_rend.getTopWidgetName();
			out.write("<span refresh=true>");
			out.write("<script>");
			// The URL carries the mode, container id, step id, this widget's URL-encoded property
			// path and the group id. The whole openTrigoPopupWin call, with 820 and 650 as its
			// first numeric arguments, is escaped for JavaScript and wrapped in delayedEval.
			out.write((new StringBuffer()).append("delayedEval('").append(StringUtils.escapeForJS((new StringBuffer().append("openTrigoPopupWin(\"/velsatec/search_template.jsp?doit=").append(m_bNewTemplate?"new":"edit").append("&container_id=").append(m_container.getId()).append("&step_id=").append(m_iWorkflowStepId).append("&ele=").append(URLEncoder.encode(computeAbsolutePath(PROPERTY_SELECTED_GROUP_ID))).append("&grp_id=").append(m_selectedSearchAttrGroupId).append("\", 820, 650, null, null, null, null, null, null, true);")).toString())).append("');").toString());			
			out.write("</script>");			
			out.write("</span>");
			m_bBringPopup = false;	
		}
		if (m_sError != null) {
			out.write("<span refresh=true>");						
			out.write(UtilBean.showError(m_ctx, m_sError));
			out.write("</span>");
			m_sError = null;
		}		
	}

	private void buildDropDown() throws AustinException
	{	
		// With no container the drop-down keeps whatever options it already had.
		if (m_container == null)
			return;
		
		// The returned map goes directly into the drop-down as its options, so its keys must be
		// the ids as text for the delete branch to remove entries by id.
		Map hmOptions = SearchAttrGroup.getSearchAttrGroupNames(m_ctx, m_container.getId(), m_iWorkflowStepId);		
		// Adds a placeholder entry keyed by Checks.USER_ID_DEFAULT_VALUE as text.
		hmOptions.put((new StringBuffer().append(Checks.USER_ID_DEFAULT_VALUE).append("")).toString(), "[Select Saved Search]   ");		
		wCtrDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmOptions);	
	}	

}
