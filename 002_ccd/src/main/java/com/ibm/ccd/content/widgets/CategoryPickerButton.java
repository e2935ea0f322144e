/*
 * Renders a drop-down of category trees next to a popup button that lets the user copy or move the
 * work list's marked entries into categories. The container is pulled from the work list holder,
 * and setting it rebuilds the drop-down, whose selection changes resolve m_ctrSelected. A button
 * click builds a fresh category picker inside the popup and configures it from the holder's
 * container and marked entries, or cancels the popup with an alert or an error. When the picker
 * reports done, the holder cuts or copies the marked entries and the picker is deleted. Any
 * rejected categories become an error message that the next render shows once and then clears.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;
import com.ibm.ccd.rendering.widgets.PopupWidget;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CategoryPickerButton extends AbstractWidget {
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Tracing...
	private static Logger logger = Logger.getLogger(CategoryPickerButton.class.getName());

	// Property Names...
	public static final IPropertyName PROPERTY_ENABLED = new PropertyName("enabled");
	public static final IPropertyName PROPERTY_CONTAINER = new PropertyName("container");
	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");

	// Widget Names...
	public static final IWidgetName WIDGET_WCTRDROPDOWN = new WidgetName("wCtrDropDown", "CDD", "rendering/DropDownWidget");
	public static final IWidgetName WIDGET_WCATEGORYPICKER = new WidgetName("wCategoryPicker", "CPK", "content/CategoryPickerWidget");
	public static final IWidgetName WIDGET_WPOPUP = new WidgetName("wPopup", "POP", "rendering/PopupWidget");
	public static final IWidgetName WIDGET_WBUTTON = new WidgetName("wButton", "BUT", "rendering/ButtonWidget");

	// Instance data...
	protected WorkListHolder m_wWorkListHolder = null;
	/**
	 * Source of the drop-down options; it is set through PROPERTY_CONTAINER, which rebuilds the
	 * drop-down each time.
	 */
	protected IContainer m_container;
	/**
	 * Category tree chosen in the drop-down; the click handler reads it when configuring the
	 * picker, and the done handler passes it to the holder.
	 */
	protected ICategoryTree m_ctrSelected;
	protected DropDownWidget wCtrDropDown;
	protected CategoryPickerWidget wCategoryPicker;
	protected ButtonWidget wButton;
	protected PopupWidget wPopup;
	/**
	 * Pending error text set by _onchange and written once by _render, which then resets it to
	 * null.
	 */
	protected String m_sError = null;
	//--------------------------------------------------------------------------------------
	// builds an error message when the user selects an entry in multiple categories and
	// try to add the entry to a category.
	public static String buildErrorMsgForInvalidCategories(AustinContext ctx, String sIntro, HashSet hsInvalidCategories) throws AustinException {
		// Stays null when the set is empty, so callers get null rather than the bare intro.
		String sError = null;
		if(hsInvalidCategories.size() > 0) {
			int index = 0;
			sError = sIntro;
			for(Iterator iterator = hsInvalidCategories.iterator();iterator.hasNext();) {
				ICategory cat = (ICategory) iterator.next();
				// Each category may have several full paths; after sorting, only the lowest one is
				// shown. For example, a category with paths "b/x" and "a/x" appears as "[a/x]".
				ArrayList alPaths = cat.getFullPaths("/", true);
				Collections.sort(alPaths);
				// The first category gets no separator, so with intro "Copy cancelled: " and two
				// categories the result reads "Copy cancelled: [a/x], [c]".
				sError += ((index > 0) ? ", " : "") + "[" + alPaths.get(0) + "]";
				index++;
			}// end for
		}// end if
		return sError;
	}// end buildErrorMsgForInvalidCategories
	
	//--------------------------------------------------------------------------------------
	protected void _init() throws Exception {
		wCtrDropDown = (DropDownWidget)buildWidget(WIDGET_WCTRDROPDOWN);
		// The listener lets a drop-down selection reach _onchange, which turns the selected id
		// into m_ctrSelected.
		wCtrDropDown.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);

		// init these widgets later...
		wCategoryPicker = null;

		wButton = (ButtonWidget)buildWidget(WIDGET_WBUTTON);
		wButton.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_LABEL).toString());
		wButton.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.HIERARCHY_INFO_HIERARCHY_ADD_REPLACE_TOOLTIP).toString());
		wButton.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "Y");
		wButton.setProperty(ButtonWidget.PROPERTY_FONTSIZE, "8pt");
		// Clicks are delivered to _onchange, where they build and show the category picker.
		wButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		HashMap hmOptions = new HashMap();
		hmOptions.put("true", m_ctx.getMessage(ResourceList.HIERARCHY_INFO_REPLACE_HIERARCHY_MAPPINGS).toString());
		hmOptions.put("false", m_ctx.getMessage(ResourceList.HIERARCHY_INFO_ADD_HIERARCHY_MAPPINGS).toString());
		// The option keys are read back as a boolean in _onchange, so choosing the replace option
		// means a cut (move) and choosing the add option means a copy.
		wButton.setProperty(IActionWidget.PROPERTY_OPTIONS, hmOptions);

		wPopup = (PopupWidget)buildWidget(WIDGET_WPOPUP);
		// The picker is still null here; the click handler calls setContent again once it has
		// built one.
		wPopup.setContent(" " + m_ctx.getMessage(ResourceList.GENERAL_INFO_CATEGORIES).toString(), wCategoryPicker, wButton);
		wPopup.setProperty(PopupWidget.PROPERTY_HEIGHT, "400");
		wPopup.setProperty(PopupWidget.PROPERTY_WIDTH, "600");
		wPopup.setProperty(PopupWidget.PROPERTY_MODELESS, false);

		// init enabled prop after pushing inner widgets...
		setProperty(PROPERTY_ENABLED, true);

		// pull container from worklist...
		pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
	}

	//--------------------------------------------------------------------------------------
	protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
		// Enabling or disabling is forwarded to the popup, which is why the enabled property is
		// set only after wPopup is built.
		if(propertyName.equals(PROPERTY_ENABLED)) {
			wPopup.setProperty(PopupWidget.PROPERTY_ENABLED, value);
		} else if(propertyName.equals(PROPERTY_CONTAINER)) {
			m_container = (IContainer) value;
			// Each new container replaces the drop-down options and, when it has any trees,
			// selects the first one.
			buildDropDown();
		} else if(propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
			m_wWorkListHolder = (WorkListHolder)value;
		}
	}

	//--------------------------------------------------------------------------------------
	protected void _onchange(String sModifiedPath) throws AustinException {
		// The done check is guarded against null because the picker exists only between a click
		// and its own done event.
		if(wCategoryPicker != null && wCategoryPicker.computeRelativePath(sModifiedPath).equals(IClosableWidget.PROPERTY_DONE)) {
			// add marked entries to selected categories...
			boolean bCut = wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
			// The holder returns the categories it refused for the marked entries. Only these are
			// reported; accepted ones need no message.
			ArrayList alSelectedCategoriesIds = wCategoryPicker.getSelectedCategoriesIds();
			HashSet hsInvalidCategories = m_wWorkListHolder.cutCopyCategoriesForMarked(m_ctrSelected, alSelectedCategoriesIds, bCut);

			//remove the category picker if it is not used
			wCategoryPicker.delete();
			// Dropping the reference makes later done paths fall through to the other branches
			// until the next click builds a new picker.
			wCategoryPicker = null;


			//check is error and invalid categories
			if(hsInvalidCategories.size() > 0) {
				// there was an error in rearranging entries, add them to category that is not allowed
				// display them.
				String sIntro = ((bCut) ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_CUT).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_COPY).toString())
					+ m_ctx.getMessage(ResourceList.WIDGETS_INFO_CANCELLED_TO_THE_FOLLOWING).toString()
					+ ((hsInvalidCategories.size() > 1) ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_CATEGORIES).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_CATEGORY).toString()) 
					+ ": ";

				// The message is stored rather than written, and invalidate forces a re-render
				// that shows it.
				m_sError = buildErrorMsgForInvalidCategories(m_ctx, sIntro, hsInvalidCategories);
				invalidate();
			}
		} else if(wCtrDropDown.computeRelativePath(sModifiedPath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE)) {
			// set the current ctr to the selected value...
			String sCtrId = wCtrDropDown.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE);
			// The drop-down value is the tree id as a string, as written in buildDropDown; it is
			// checked before the lookup.
			m_ctrSelected = m_ctx.getCatalogMgr().getCategoryTreeById(Checks.checkCategoryTreeId(sCtrId));
		} else if(wButton.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED)) {


			// show the category picker
			boolean bCut = wButton.getPropertyAsBoolean(IActionWidget.PROPERTY_SELECTED_VALUE);
			// A new picker is built on every click, so no selection carries over from an earlier
			// popup.
			wCategoryPicker = (CategoryPickerWidget)buildWidget(WIDGET_WCATEGORYPICKER);
			wCategoryPicker.addAsyncListenerForProperty(this, IClosableWidget.PROPERTY_DONE);

			wPopup.setContent(" " + m_ctx.getMessage(ResourceList.GENERAL_INFO_CATEGORIES).toString(),
				wCategoryPicker, wButton);

			// container type 1 is a category tree, 0 a catalog
			wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_ALLOW_EMPTY_SELECTION, m_ctrSelected.getId() != m_wWorkListHolder.getContainer().getId());
			// Root selection is allowed only when the work list's container is a category tree
			// (type 1).
			wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_ALLOW_ROOT_SELECTION, m_wWorkListHolder.getContainer().getContainerType().num == 1);
			wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_CATEGORYTREE, m_ctrSelected);

			// For a catalog (type 0), the picker gets the catalog itself. For a workflow work list
			// it gets the collaboration area's source container instead.
			if(m_wWorkListHolder.getContainer().getContainerType().num == 0) {
				ICatalog ctg = (ICatalog)m_wWorkListHolder.getContainer();
				if(m_wWorkListHolder instanceof WorkflowWorkListHolder) {//set the proper container for the worklistholder type
					ctg = (ICatalog)((WorkflowWorkListHolder)m_wWorkListHolder).getCollaborationArea().getSrcContainer();
				}
				wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_CATALOG, ctg);
			}


			wCategoryPicker.clear();

			//check if is an error
			int cMarked = m_wWorkListHolder.countMarked();
			// With nothing marked, there is nothing to cut or copy, so the user is alerted and the
			// popup is cancelled.
			if(cMarked == 0) {
				// user must select an entry...
				wButton.setProperty(IActionWidget.PROPERTY_ALERT, m_ctx.getMessage(ResourceList.WIDGETS_INFO_SELECT_ONE_ENTRY).toString()
					);

				wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, true);
			} else if(bCut && cMarked == 1) {
				// allow the one entry to be moved to another category...
				WorkEntryHolder workEntryHolder = m_wWorkListHolder.getWorkEntryHolder(m_wWorkListHolder.getActiveIndex());
				// If no holder exists at the active index, the picker opens without a preselected
				// entry.
				if(workEntryHolder != null) {
					wCategoryPicker.setProperty(CategoryPickerWidget.PROPERTY_SELECTED_ENTRY, workEntryHolder.getEntry());
				}
			}

			if(m_wWorkListHolder instanceof WorkflowWorkListHolder){//Reserve Property on Work Step
				IWorkflowStep wflStep = ((WorkflowWorkListHolder)m_wWorkListHolder).getWorkflowStep().getStep();
				// The reservation check runs only when the step reserves entries, requires
				// reservation and allows recategorizing.
				if(wflStep != null && wflStep.getReserveEntriesFlag() && wflStep.getReserveEntriesRequired() && wflStep.getRecategorizeFlag()){
					IEntrySet hsNotYetReservedEntries = ((WorkflowWorkListHolder)m_wWorkListHolder).validateEntriesForRecategorizationByReserveProperty();
					// Any entry that is not yet reserved blocks the operation.
					if(null != hsNotYetReservedEntries && hsNotYetReservedEntries.getSize() > 0) {
						String sIntro = ((bCut) ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_CUT).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_COPY).toString())
							+ m_ctx.getMessage(ResourceList.WIDGETS_INFO_CANCELLED_TO_THE_FOLLOWING).toString()
							+ ((hsNotYetReservedEntries.getSize() > 1) ? m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRIES).toString() : m_ctx.getMessage(ResourceList.WIDGETS_INFO_ENTRY).toString()) 
							+ ": ";

						// The wording depends on how many entries are marked: the plural form for
						// more than one, the singular for exactly one.
						m_sError = ((((WorkflowWorkListHolder)m_wWorkListHolder).getMarkedEntrySet().getSize() > 1)?
							m_ctx.getMessage(ResourceList.WIDGETS_INFO_ONE_OR_MORE_ENTRIES).toString()
							:
							m_ctx.getMessage(ResourceList.WIDGETS_INFO_THE_ENTRY_IS).toString())
							+m_ctx.getMessage(ResourceList.WIDGETS_ERROR_ENTRIES_NOT_YET_RESERVED).toString();
						invalidate();
						// The popup is cancelled, so the picker built above is not shown.
						wPopup.setProperty(PopupWidget.PROPERTY_CANCEL_POPUP, true);
					}
				}
			}

		}

	}

	//--------------------------------------------------------------------------------------
	protected void _render(Writer out) throws Exception {
		// Lays out a one-row table: drop-down, spacer cell, popup button.
		out.write("<table cellspacing=0 cellpadding=0 border=0>");
		out.write("<tr>");
		out.write("<td>");
		wCtrDropDown.render(out, this);
		out.write("</td>");
		out.write("<td>");
		out.write("&nbsp;");
		out.write("</td>");
		out.write("<td>");
		wPopup.render(out, this);
		out.write("</td>");
		out.write("</tr>");
		out.write("</table>");

		// show error...
		if(m_sError != null) {
			// The error sits in a refresh span; clearing m_sError afterwards keeps it from
			// appearing on later renders.
			out.write("<span refresh=true>");
			out.write(UtilBean.showError(m_ctx, m_sError));
			out.write("</span>");
			m_sError = null;
		}
	}

	//--------------------------------------------------------------------------------------
	protected void buildDropDown() throws AustinException {
		// With no container, or a lookup table, the existing options are left untouched.
		if((m_container == null) || m_container.isLookupTable()) {
			return;
		}

		HashMap hmOptions = new HashMap();
		ArrayList alCtrs = new ArrayList();

		if(m_container instanceof ICatalog) {
			ICatalog catalog = (ICatalog)m_container;
			// A catalog offers all its category trees.
			alCtrs = catalog.getCategoryTreeList();
		} else if(m_container instanceof ICategoryTree) {
			ICategoryTree ctr = (ICategoryTree)m_container;
			// A category tree offers itself first, followed by the trees mapped to it.
			alCtrs.add(ctr);
			alCtrs.addAll(ctr.getMappedCategoryTreeList());
		}

		for(int i=0; i<alCtrs.size(); i++) {
			ICategoryTree ctr = (ICategoryTree)alCtrs.get(i);
			// Keys are id strings, matching the parse in _onchange; values are the tree names
			// shown to the user.
			hmOptions.put(ctr.getId() + "", ctr.getName());
		}

		wCtrDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmOptions);

		// With no trees there is no initial selection, and m_ctrSelected keeps its previous value.
		if(alCtrs.size() > 0) {
			// initially select the first...
			wCtrDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, ((ICategoryTree)alCtrs.get(0)).getId() + "");
		}
	}
}// end CategoryPickerButton
