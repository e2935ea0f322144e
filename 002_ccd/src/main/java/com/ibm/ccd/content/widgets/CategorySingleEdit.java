/*
 * Single-entry editor for a category, extending the item editor with a common-attributes widget
 * and two specs lists. Initialization builds these, hands each the work list holder, and then runs
 * the parent's initialization. The holder and the entry state are handled here, while every other
 * property goes to the parent. The common attributes render in the fixed-attribute area, and the
 * mappings and specs lists render after the root node. The category tree's path attribute node is
 * added to the root node widget's skip list.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.List;

public class CategorySingleEdit extends ItemSingleEdit {
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Tracing...
	private static Logger logger = Logger.getLogger(CategorySingleEdit.class.getName());

	// Widget Names...
	public static final IWidgetName WIDGET_WCATEGORYCOMMONATTRIBUTES = new WidgetName("wCategoryCommonAttributes", "CCA", "content/CategoryCommonAttributes");
   	public static final IWidgetName WIDGET_WITEMCATEGORYSPECSLIST = new WidgetName("wItemCategorySpecsList", "ICS", "content/ItemCategorySpecsList");
   	public static final IWidgetName WIDGET_WSTANDALONESPECSLIST = new WidgetName("wStandAloneSpecsList", "SSL", "content/StandAloneSpecsList");

	// Instance data...
	protected EntryCommonAttributes wCategoryCommonAttributes;
	/**
	 * Rendered after the root node; it gets its work list holder pushed from this widget.
	 */
	protected ItemCategorySpecsList wItemCategorySpecsList;
	protected StandAloneSpecsList wStandAloneSpecsList;
	//--------------------------------------------------------------------------------------
	protected void _init() throws Exception {

		// The child widgets are built before the push calls below, which need them to exist.
		wCategoryCommonAttributes = (EntryCommonAttributes)buildWidget(WIDGET_WCATEGORYCOMMONATTRIBUTES);
		wItemCategorySpecsList = (ItemCategorySpecsList)buildWidget(WIDGET_WITEMCATEGORYSPECSLIST);
		wStandAloneSpecsList = (StandAloneSpecsList)buildWidget(WIDGET_WSTANDALONESPECSLIST);

		// push property we pulled from worklistholder into widgets
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wCategoryCommonAttributes, EntryCommonAttributes.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wItemCategorySpecsList, ItemCategorySpecsList.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wStandAloneSpecsList, ItemCategorySpecsList.PROPERTY_WORKLIST_HOLDER);

		// The parent's initialization runs only after the category widgets are built and wired.
		_init_super();
	}

	//--------------------------------------------------------------------------------------
	protected void _setProperty(IPropertyName propertyName, Object value, ISetPropertyFlag flag) throws Exception {
		if(propertyName.equals(PROPERTY_WORKLIST_HOLDER)) {
			// we pulled property from worklistHolder...
			// so if any widgets pulled this property from us, 
			// they'll want to know that it changed, so we need
			// to flush prop...	
			m_wWorkListHolder = (WorkListHolder)value;
			// Invalidating tells widgets that pulled the holder from this widget that it changed.
			invalidate();
		} else if(propertyName.equals(PROPERTY_WORKENTRY_STATE)) {
			// if state is enabled, then we enable remaining edit widgets...
			String sState = AbstractWidget.extractString(value);
			// Editing stays enabled in every state except processing. In the processing state,
			// both the root node widget and the common attributes are disabled.
			boolean bEnabled = !sState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);
			wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, bEnabled);
			// Recomputes the same condition as bEnabled, so both widgets always agree.
			wCategoryCommonAttributes.setProperty(EntryCommonAttributes.PROPERTY_ENABLED, !sState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db));
		} else {
			// not a property we know about? pass to who knows here...
			super._setProperty(propertyName, value, flag);
		}
	}
	
	//--------------------------------------------------------------------------------------
	protected void renderWidgetsAfterRootNodeWidget(Writer out) throws Exception {
		// The mappings list is inherited from the parent; the specs lists follow it in this order.
		wCategoryMappingsList.render(out, this);
		wItemCategorySpecsList.render(out, this);
		wStandAloneSpecsList.render(out, this);
	}

	//--------------------------------------------------------------------------------------
	protected void renderFixedAttributes(Writer out) throws Exception {
		wCategoryCommonAttributes.render(out, this);
	}

	//--------------------------------------------------------------------------------------
	protected void initEntryNodeWidgets(ISetPropertyFlag flag) throws AustinException {
		// The parent runs first so that the root node widget and its skip list are set up before
		// they are read below.
		super.initEntryNodeWidgets(flag);
		
		EntryNode rootEntryNode = m_entry.getMasterNode(); 
		// The path attribute's location comes from the entry's category tree, so the entry's
		// container must be a category tree.
		String pathNodePath	= ((ICategoryTree)m_entry.getContainer()).getPathAttribute().getPath();
		EntryNode pathEntryNode = rootEntryNode.getEntryNode(pathNodePath);
		// add the node to skip to the list
		List entryNodesToSkip = (List)wRootNodeWidget.getProperty(EntryNodeWidget.PROPERTY_ENTRY_NODES_TO_SKIP);
		// The skip list is changed in place; no setProperty call follows, so the root node widget
		// sees the node through the same list object.
		entryNodesToSkip.add(pathEntryNode);
	}
}// end CategorySingleEdit
