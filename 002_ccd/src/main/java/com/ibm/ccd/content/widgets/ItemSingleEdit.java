/*
 * Renders the single item editor: a top bar, then a measured span with fixed attributes, script
 * frames and tabs, then an inner div with the root entry node tree and the linked items. Data
 * reaches it through chained pulled properties. The work list holder yields the active work entry
 * holder, and that holder yields the entry and its state; the work list holder also yields the
 * active pane and the container. The tabs and root node widgets are fed only while the active pane
 * equals getPaneWhereShown, and switching to that pane forces them to catch up. A container change
 * rebuilds one frame widget per data entry script and drops the category and linked item lists for
 * lookup tables.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.DataEntryScriptUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ItemSingleEdit extends AbstractWidget {

	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger=Logger.getLogger(ItemSingleEdit.class.getName());

	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
	public static final IPropertyName PROPERTY_EDIT_HEIGHT_EXPRESSION = new IWidget.PropertyName("heightExpression");

	protected static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new IWidget.PropertyName("workEntryHolder");
	protected static final IPropertyName PROPERTY_WORKENTRY_STATE = new IWidget.PropertyName("workEntryState");
	protected static final IPropertyName PROPERTY_ENTRY = new IWidget.PropertyName("entry");
	protected static final IPropertyName PROPERTY_ACTIVE_PANE = new IWidget.PropertyName("activePane");
	protected static final IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName("container");

	// Widgets names
	public static final IWidgetName WIDGET_WENTRYCOMMONATTRIBUTES = new IWidget.WidgetName("wEntryCommonAttributes", "ECA", "content/EntryCommonAttributes");
	public static final IWidgetName WIDGET_WEDITTOPBAR = new IWidget.WidgetName("wEditTopBar", "ETB",  "content/EditTopBar");
	public static final IWidgetName WIDGET_TABS = new IWidget.WidgetName("wTabs",  "TBS", "content/EntryNodeTabsWidget");
	public static final IWidgetName WIDGET_WENTRYNODEWIDGET = new IWidget.WidgetName("wRootNodeWidget",   "RNW",  "content/EntryNodeWidget");
	public static final IWidgetName WIDGET_WCATEGORYMAPPINGSLIST = new IWidget.WidgetName("wCategoryMappingsList",  "CML", "content/CategoryMappingsList");
	public static final IWidgetName WIDGET_WLINKEDITEMSLIST = new IWidget.WidgetName("wLinkedItemsList",  "LIL", "content/LinkedItemsList");

	protected WorkEntryHolder m_wWorkEntryHolder;
	protected WorkListHolder m_wWorkListHolder;

	protected EditTopBar wEditTopBar;
	protected EntryNodeTabsWidget wTabs;
	protected EntryNodeWidget wRootNodeWidget;
	protected CategoryMappingsList wCategoryMappingsList;
	protected LinkedItemsList wLinkedItemsList;

	// additional script defined frames
	protected ArrayList m_alAdditionalFrameWidget;
	/**
	 * Null until a work entry supplies one; while it is null, initEntryNodeWidgets is never
	 * called.
	 */
	protected IEntry m_entry = null;
	/**
	 * Starts at 0, which differs from the 1 returned by getPaneWhereShown, so no holder or entry
	 * reaches the tabs or root node widget until pane 1 becomes active.
	 */
	protected int m_iActivePane = 0;

	protected EntryCommonAttributes wEntryCommonAttributes;

	/**
	 * Built before _init_super because the work entry state branch of _setProperty uses this
	 * widget without a null check, and state values can arrive through the bindings set up there.
	 */
	protected void _init() throws Exception {
		wEntryCommonAttributes = (EntryCommonAttributes)buildWidget(WIDGET_WENTRYCOMMONATTRIBUTES);
		_init_super();
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wEntryCommonAttributes, EntryCommonAttributes.PROPERTY_WORKLIST_HOLDER);
	}

	protected void _init_super() {
		wEditTopBar = (EditTopBar)buildWidget(WIDGET_WEDITTOPBAR);
		wEditTopBar.setProperty(EditTopBar.PROPERTY_MULTI_MODE,false);
		wTabs = (EntryNodeTabsWidget)buildWidget(WIDGET_TABS);
		wRootNodeWidget = (EntryNodeWidget)buildWidget(WIDGET_WENTRYNODEWIDGET);
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_TABS_WIDGET,wTabs);
		wTabs.setEntryNodeWidgetPath(computeAbsolutePath(WIDGET_WENTRYNODEWIDGET));
		wCategoryMappingsList = (CategoryMappingsList)buildWidget(WIDGET_WCATEGORYMAPPINGSLIST);
		wLinkedItemsList = (LinkedItemsList)buildWidget(WIDGET_WLINKEDITEMSLIST);

		// Defaults are set only after every child exists, since the _setProperty branches they
		// reach use wTabs and wRootNodeWidget; pane 0 keeps those children untouched for now.
		setProperty(PROPERTY_WORKLIST_HOLDER,null);
		setProperty(PROPERTY_EDIT_HEIGHT_EXPRESSION,"600");
		setProperty(PROPERTY_WORKENTRY_HOLDER,null);
		setProperty(PROPERTY_ENTRY,null);
		setProperty(PROPERTY_ACTIVE_PANE, m_iActivePane);

		// The work list holder's active holder becomes the work entry holder, and the entry state
		// and entry come from that; pane and container come straight from the work list holder.
		pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER,PROPERTY_WORKLIST_HOLDER,WorkListHolder.PROPERTY_ACTIVE_HOLDER);
		pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
		pullPropertyFromWidget(PROPERTY_ENTRY,PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
		pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);

		pushPropertyToWidget(PROPERTY_WORKENTRY_HOLDER,wEditTopBar, EditTopBar.PROPERTY_WORKENTRY_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER,wEditTopBar,EditTopBar.PROPERTY_WORKLIST_HOLDER);

		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wCategoryMappingsList, CategoryMappingsList.PROPERTY_WORKLIST_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wLinkedItemsList, LinkedItemsList.PROPERTY_WORKLIST_HOLDER);
	}

	protected void _setProperty(IPropertyName pn, Object oValue,ISetPropertyFlag f) throws Exception {
		if (pn.equals(PROPERTY_CONTAINER)) {
			// Frames are rebuilt for every new container, before the lookup table check runs.
			initAdditionalFrameWidget((IContainer)oValue);

			// if this is a lookup table, deactivate the appropriate widgets
			if ((oValue instanceof ICatalog) && ((ICatalog)oValue).isLookupTable()) {
				// Setting these to null hides them, because renderFixedAttributes and
				// renderWidgetsAfterRootNodeWidget skip a null list.
				wCategoryMappingsList = null;
				wLinkedItemsList = null;
			}

			invalidate();
		}
		else if (pn.equals(PROPERTY_WORKLIST_HOLDER)) {
			m_wWorkListHolder = (WorkListHolder)oValue;
			invalidate();
		}else if (pn.equals(PROPERTY_WORKENTRY_HOLDER)) {
			// Moving to or from having no work entry switches _render between the editor and the
			// empty message.
			if( (null == m_wWorkEntryHolder) || (null == oValue) )
				invalidate();
			m_wWorkEntryHolder = (WorkEntryHolder)oValue;
			// The tabs and root node widget follow the holder only while their pane is active; the
			// active pane branch catches them up later.
			if(m_iActivePane == getPaneWhereShown()){
				wTabs.setProperty(EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER,m_wWorkEntryHolder, f);
				wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,m_wWorkEntryHolder, f);
			}
			invalidate();
		} else if( pn.equals(PROPERTY_ENTRY) ) {
			m_entry =(IEntry)oValue;
			// Entry nodes are set up only for a non-null entry on the shown pane, because
			// initEntryNodeWidgets uses m_entry without a null check.
			if(m_iActivePane == getPaneWhereShown() && m_entry != null)  {
				initEntryNodeWidgets(f);
			}
		} else if( pn.equals(PROPERTY_WORKENTRY_STATE) ) {
			String sState = extractString(oValue);
			// Editing is disabled only while the state equals the PROCESSING value; any other
			// state enables both the root node and common attribute widgets.
			boolean bEnabled = !sState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);

			// now deactivate widgets
			wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED,bEnabled);
			wEntryCommonAttributes.setProperty(EntryCommonAttributes.PROPERTY_ENABLED, !(sState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db)));

		} else if (pn.equals(PROPERTY_ACTIVE_PANE)) {
			m_iActivePane = extractInt(oValue);
			// Becoming the shown pane replays what was skipped while another pane was active, with
			// FORCE for the root node widget and the entry nodes.
			if (m_iActivePane == getPaneWhereShown()) {
				wTabs.setProperty(EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER,m_wWorkEntryHolder);
				wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,m_wWorkEntryHolder, IWidget.FORCE); 
				if (m_entry != null)
					initEntryNodeWidgets(IWidget.FORCE);
			}
		} else if (pn.equals(PROPERTY_EDIT_HEIGHT_EXPRESSION)) {
			invalidate();
		}
	}

	protected void _render(java.io.Writer out) throws Exception {
		// Without a work list holder nothing is written, not even the top bar.
		if (m_wWorkListHolder == null)
			return;

		// The fixed area span gets an id derived from this widget's span id, and both height
		// expressions look the span up by that id.
		String sFixedAttributesSpanId = new StringBuffer().append(getSpanId()).append("/fixedAttributesSpan").toString();

		renderTopBar(out);


		// A holder with no active work entry falls through to the empty message.
		if( null != m_wWorkEntryHolder ) {

			out.write( new StringBuffer().append("<div id=\"singleEditOuterDiv\" class=\"single_edit_div\" style=\"")
				.append(getOuterDivStyle(sFixedAttributesSpanId))
				.append("\" ")
				.append("onafterupdate='document.recalc(true);'>" ).toString());

			out.write( new StringBuffer().append("<span id='").append(sFixedAttributesSpanId).append("'>").toString());

			// Inside the span come the category mappings if present, the common attributes, the
			// script frames and then the tabs; all of them count toward the measured height.
			renderFixedAttributes( out );
			renderAdditionalFrames( out );
			wTabs.render(out,this);

			out.write( "</span>" );

			// This div gets the height left over by the fixed span, as computed in
			// getInnerDivStyle.
			out.write( new StringBuffer().append("<div id=\"singleEditInnerDiv\" class=\"single_edit_div\" style=\"")
				.append(getInnerDivStyle(sFixedAttributesSpanId))
				.append("\" ")
				.append( "onafterupdate='document.recalc(true);'>" ).toString());

			wRootNodeWidget.render(out,this);
			renderWidgetsAfterRootNodeWidget(out);
			out.write( "</div>" );
			out.write("</div>");
		}
		else
		{
			out.write( new StringBuffer().append("<div id=\"singleEditEmptyDiv\" style=\"height:expression(")
											  .append(getDivHeightExpression())
											  .append("); width:100%; overflow:auto;\">").toString());
			out.write(m_ctx.getMessage(ResourceList.WIDGETS_INFO_EMPTY_WORKSET).toString());
			out.write("</div>");
		}
	}

	protected void renderWidgetsAfterRootNodeWidget(Writer out) throws Exception {
		if( wLinkedItemsList != null ) {
			wLinkedItemsList.render(out,this);
		}
	}

	protected void renderFixedAttributes( Writer out ) throws Exception {
		if( wCategoryMappingsList != null ) {
			wCategoryMappingsList.render(out,this);
		}

		wEntryCommonAttributes.render(out, this);
	}

	/**
	 * Does nothing when the container has no script frames; otherwise frames render in script
	 * order.
	 */
	protected void renderAdditionalFrames( Writer out ) throws Exception {
		if(null == m_alAdditionalFrameWidget || m_alAdditionalFrameWidget.size() <=0 )
			return;

		for(int nIndex=0; nIndex < m_alAdditionalFrameWidget.size(); nIndex++) {
			AdditionalFrameWidget widget = (AdditionalFrameWidget)m_alAdditionalFrameWidget.get(nIndex);
			widget.render(out,this);
		}
	}

	protected void renderTopBar(Writer out) {
		wEditTopBar.render(out,this);
	}

	/**
	 * With height H, the outer div sizes itself while the fixed span is under 70% of H and is
	 * fixed at H otherwise; for H = 600 the limit is 420, so a span 300 high leaves the outer
	 * height empty.
	 */
	protected String getOuterDivStyle(String sFixedAttributesSpanId) {
		return new StringBuffer().append("height:expression( ((document.getElementById('").append(sFixedAttributesSpanId).append("').offsetHeight < ( ").append(getDivHeightExpression()).append(" ) * .7) ")
				.append("                   ? '' ")
				.append("                   : ").append(getDivHeightExpression()).append(") ); ")
			.append("width:expression(document.body.clientWidth-9); ")
			.append("border:0px solid #444444;").toString();
	}

	/**
	 * Complements the outer style: with H = 600 and a span 300 high, the inner div gets 600 - 300
	 * = 300, and at a span height of 420 or more it gets '' instead; a null span id gives plain H.
	 */
	protected String getInnerDivStyle(String sFixedAttributesSpanId) {
		return new StringBuffer().append("height:expression(")
					.append( (sFixedAttributesSpanId != null
								? new StringBuffer().append("((document.getElementById('").append(sFixedAttributesSpanId).append("').offsetHeight < ( ")
												 .append(getDivHeightExpression()).append(" ) * .7) ")
												 .append(" ? ")
												 .append(getDivHeightExpression())
												 .append(" - document.getElementById('").append(sFixedAttributesSpanId).append("').offsetHeight ")
												 .append(" : '' ) ").toString()
								: getDivHeightExpression() ) )
					.append("); ")
					.append("width:expression(document.body.clientWidth-9); ")
					.append("border:0px solid #444444;").toString();
	}

	protected String getDivHeightExpression() {
		return getPropertyAsString(PROPERTY_EDIT_HEIGHT_EXPRESSION);
	}

	/**
	 * Pane index that counts as showing this editor; every pane check in _setProperty compares
	 * m_iActivePane with it.
	 */
	protected int getPaneWhereShown() {
		return 1;
	}

	/**
	 * Sends the master node to the root node widget, then the nodes it should skip: the primary
	 * key node always, and the display attribute node only when its path resolves to a node.
	 */
	protected void initEntryNodeWidgets( ISetPropertyFlag f ) throws AustinException {
		EntryNode rootEntryNode = m_entry.getMasterNode();
			wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE,rootEntryNode,f);

		// compute the path for the primary key attribute
		String sPkAttrPath = m_entry.getContainer().getSpec().getPrimaryKeyAttributePath();
		EntryNode pkEntryNode = rootEntryNode.getEntryNode( sPkAttrPath );

		// compute the path for the display attribute
		String displayPath = m_entry.getContainer().getDisplayAttribute().getPath();
		EntryNode displayEntryNode = rootEntryNode.getEntryNode( displayPath );

		List entryNodesToSkip = new ArrayList();
		entryNodesToSkip.add( pkEntryNode );
		if ( displayEntryNode != null ) {
			entryNodesToSkip.add( displayEntryNode );
		}

		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODES_TO_SKIP, entryNodesToSkip,f);
	}

	/**
	 * Builds one AdditionalFrameWidget per script info holder of the container;
	 * m_alAdditionalFrameWidget ends up null when the container has no scripts.
	 */
	protected void initAdditionalFrameWidget(IContainer container) throws AustinException {
		// first get rid of old references to AdditionalFrameWidget
		if(null != m_alAdditionalFrameWidget ) {
			for(int i=0; i < m_alAdditionalFrameWidget.size(); i++) {
				IWidget widget = (IWidget)m_alAdditionalFrameWidget.get(i);
				widget.delete();
				widget = null;
			}
		}

		// check to see if there is any additional script,
		ArrayList alScriptInfoHolder = DataEntryScriptUtils.getScriptInfoHolderForContainer(container);
		if( (null == alScriptInfoHolder ) || (alScriptInfoHolder.size() == 0) ) {
			m_alAdditionalFrameWidget = null;
			return;
		}

		m_alAdditionalFrameWidget = new ArrayList(alScriptInfoHolder.size());

		for(int i=0; i<alScriptInfoHolder.size(); i++ ) {
			DataEntryScriptUtils.ScriptInfoHolder scriptInfoHolder = (DataEntryScriptUtils.ScriptInfoHolder)alScriptInfoHolder.get(i);


			// build one frame widget per script
			IWidgetName widgetName = new WidgetName(new StringBuffer().append("wAdditionalFrameWidget").append(i).toString(),  "AFW",  "content/AdditionalFrameWidget");

			AdditionalFrameWidget widget = (AdditionalFrameWidget)buildWidget(widgetName);
			widget.setProperty(AdditionalFrameWidget.PROPERTY_SCRIPT_INFO_HOLDER,scriptInfoHolder );

			// The binding carries later entry changes to the frame, while the direct set gives it
			// the current m_entry, which may be null, right away.
			pushPropertyToWidget(PROPERTY_ENTRY, widget, AdditionalFrameWidget.PROPERTY_ENTRY);
			widget.setProperty(AdditionalFrameWidget.PROPERTY_ENTRY, m_entry );

			m_alAdditionalFrameWidget.add( widget );
		}
	}
}
