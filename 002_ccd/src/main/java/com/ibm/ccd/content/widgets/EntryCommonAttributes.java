/*
 * Renders a collapsible panel that shows an entry's primary key value and its display attribute
 * value, each through a child node widget under a localized heading. Initialization builds the
 * primary key child and an expand/collapse button, then wires this widget's properties to values
 * pulled from the work list holder and from that holder's active work entry holder. _setProperty
 * stores the incoming container, holder, entry, state and active pane, and forwards the holder and
 * enabled state to the children. When the entry or active pane arrives while the active pane
 * equals getPaneWhereShown, initEntryNodeWidgets fills an insertion-ordered map of path to label
 * and widget, which renderRows later walks to write headings and rows.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ExpandCollapseButton;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 * Displays common information about an entry such as the primary key value and
 * the entry display value.
 */

public class EntryCommonAttributes extends AbstractWidget {

	/**
	 * Our copyright signature
	 */
	public static final String copyright = "Licensed Material - Property of Northwind , 5724-I68. (C) Copyright Northwind Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Inc.";//$NON-NLS-1$

	private static Logger logger = Logger.getLogger(EntryCommonAttributes.class
			.getName());

	/* widget attribute names */

	/**
	 * [{@link WorkListHolder} in] the current work list holder
	 */
	public static final IPropertyName PROPERTY_WORKLIST_HOLDER = new PropertyName(
			"workListHolder"); //$NON-NLS-1$

	/**
	 * [{@link WorkEntryHolder} in] the current work entry holder
	 */
	public static final IPropertyName PROPERTY_WORKENTRY_HOLDER = new PropertyName(
			"workEntryHolder"); //$NON-NLS-1$

	/**
	 * [boolean in] true if the primary key is enabled (editable)
	 */
	public static final IPropertyName PROPERTY_ENABLED = new PropertyName(
			"enabled"); //$NON-NLS-1$

	/**
	 * [boolean in] true if user has expanded display
	 */
	public static final IPropertyName PROPERTY_EXPANDED = new PropertyName(
			"expanded"); //$NON-NLS-1$

	/**
	 * [{@link EntryNodeWidget} CHILD] displays/edits the entry primary key value
	 */
	public static final IWidgetName WIDGET_WPKNODEWIDGET = new WidgetName(
			"wPkNodeWidget", "PKNW", "content/EntryNodeWidget"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * [{@link EntryNodeWidget} CHILD] displays/edits the entry display
	 * attribute value
	 */
	public static final IWidgetName WIDGET_WDISPLAYNODEWIDGET = new WidgetName(
			"wDisplayNodeWidget", "DNW", "content/EntryNodeWidget"); //$NON-NLS-1$
	
	
	/**
	 * [{@link ExpandCollapseButton} CHILD] onClick changes listOfAttributes to block or none 
	 */
	public static final IWidgetName WIDGET_EXPANDBUTTON = new WidgetName(
			"wExpandButton", "EBT", "rendering/ExpandCollapseButton"); //$NON-NLS-1$
			
			
	/**
	 * Holder received through PROPERTY_WORKENTRY_HOLDER; it is handed to both child node widgets.
	 */
	protected WorkEntryHolder m_wWorkEntryHolder;
	protected com.ibm.ccd.element.interfaces.IEntry m_entry = null;
	/**
	 * Compared with getPaneWhereShown (1); as an int it starts at 0, so entry and holder changes
	 * leave the children untouched until activePane 1 arrives.
	 */
	protected int m_iActivePane;
	protected EntryNodeWidget m_wPkNodeWidget;
	/**
	 * Set only by initializeDisplayWidgets, which nulls it when the entry has no node at the
	 * display attribute path.
	 */
	protected EntryNodeWidget m_wDisplayEntryNodeWidget;
	
	private ExpandCollapseButton wExpandButton;
	/**
	 * Used both as the button's related span id and as the id of the body div, so the button
	 * toggles that same element.
	 */
	private String m_sExpandableSpanId;

	protected static final IPropertyName PROPERTY_CONTAINER = new PropertyName(
			"container"); //$NON-NLS-1$
	protected static final IPropertyName PROPERTY_ENTRY = new PropertyName(
			"entry"); //$NON-NLS-1$
	protected static final IPropertyName PROPERTY_WORKENTRY = new PropertyName(
			"workEntry"); //$NON-NLS-1$
	protected static final IPropertyName PROPERTY_WORKENTRY_STATE = new PropertyName(
			"workEntryState"); //$NON-NLS-1$
	protected static final IPropertyName PROPERTY_ACTIVE_PANE = new PropertyName(
			"activePane"); //$NON-NLS-1$
	protected static final IPropertyName PROPERTY_COLLABORATION_AREA = new PropertyName(
			"collaborationArea"); //$NON-NLS-1$
	protected static final IPropertyName PROPERTY_HTML_ELT_SINGLE_EDIT_STATE = new PropertyName(
			"htmlEltSinglEditState"); //$NON-NLS-1$

	/**
	 * Maps attribute path to Object[] {label, widget, list of widgets or null}; stays null until
	 * initEntryNodeWidgets runs, and renderRows then writes no rows.
	 */
	protected Map m_pathToTitle=null;
	/**
	 * Last workEntryState value, reused as the enabled value of a newly built display widget.
	 */
	private Object m_workEntryState;
	protected com.ibm.ccd.element.interfaces.IContainer m_container;

	/**
	 * The button is built before expanded is set because the expanded branch of _setProperty
	 * dereferences wExpandButton; pulling expanded from the button lets a click on it feed back
	 * into this widget's property.
	 */
	protected void _init_super() throws Exception {

		m_sExpandableSpanId = getSpanId()+"/expandableSpan"; //$NON-NLS-1$
		wExpandButton = (ExpandCollapseButton) buildWidget(WIDGET_EXPANDBUTTON);
		setProperty(PROPERTY_EXPANDED, true);
		wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_RELATED_SPAN_ID, m_sExpandableSpanId);
		pullPropertyFromWidget(PROPERTY_EXPANDED, wExpandButton, ExpandCollapseButton.PROPERTY_EXPANDED);
		super._init();
	}

	/**
	 * The primary key child is built before _init_super runs; the display child is built later and
	 * only when an entry has a display node.
	 */
	protected void _init() throws Exception {
		m_wPkNodeWidget = (EntryNodeWidget) buildWidget(WIDGET_WPKNODEWIDGET);
		_init_super();

		// Holder and entry start as null, so nothing is rendered until the pulled values arrive.
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
		setProperty(PROPERTY_WORKENTRY_HOLDER, null);
		setProperty(PROPERTY_ENTRY, null);

		// The pulls form a chain: the active work entry holder comes from the work list holder,
		// and the entry, work entry and state then come from that work entry holder.
		pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_CONTAINER);
		pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER,
				PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
		pullPropertyFromWidget(PROPERTY_WORKENTRY, PROPERTY_WORKENTRY_HOLDER,
				WorkEntryHolder.PROPERTY_WORKENTRY);
		pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER,
				WorkEntryHolder.PROPERTY_ENTRY);
		pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE,
				PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
		pullPropertyFromWidget(PROPERTY_HTML_ELT_SINGLE_EDIT_STATE,
				PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_HTML_ELT_SINGLE_EDIT_STATE);
		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_ACTIVE_PANE);
		pullPropertyFromWidget(PROPERTY_COLLABORATION_AREA,
				PROPERTY_WORKLIST_HOLDER,
				WorkListHolder.PROPERTY_COLLABORATION_AREA);

	}

	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f)
			throws Exception {

		if (pn.equals(PROPERTY_CONTAINER))
			m_container = (com.ibm.ccd.element.interfaces.IContainer) oValue;

		else if (pn.equals(PROPERTY_WORKENTRY_HOLDER)) {
			if (m_wWorkEntryHolder == null || oValue == null)
				invalidate();

			m_wWorkEntryHolder = (WorkEntryHolder) oValue;
			// Children get the new holder only while this widget's pane is the active one.
			if (m_iActivePane == getPaneWhereShown()) {
				if (m_wPkNodeWidget != null) {
					m_wPkNodeWidget.setProperty(
							EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
							m_wWorkEntryHolder, f);
				}
				if (m_wDisplayEntryNodeWidget!=null)
					m_wDisplayEntryNodeWidget
							.setProperty(
									EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
									m_wWorkEntryHolder, f);
			}
			invalidate();
		} else if (pn.equals(PROPERTY_ENTRY)) {
			m_entry = (com.ibm.ccd.element.interfaces.IEntry) oValue;
			// A null entry leaves the children and m_pathToTitle as they were.
			if (m_iActivePane == getPaneWhereShown() && m_entry != null)
				initEntryNodeWidgets(f);
		} else if (pn.equals(PROPERTY_WORKENTRY_STATE)) {
			// The state is forwarded as the enabled flag to both children whatever the active
			// pane.
			invalidate();
			m_workEntryState = oValue;
			if (m_wPkNodeWidget != null)
				m_wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED,
						oValue);
			if (m_wDisplayEntryNodeWidget!=null)
				m_wDisplayEntryNodeWidget.setProperty(
						EntryNodeWidget.PROPERTY_ENABLED, oValue);
		} else if (pn.equals(PROPERTY_ACTIVE_PANE)) {
			// For example activePane 1 with a known entry rebuilds the rows with FORCE; activePane
			// 2 only stores the value.
			m_iActivePane = extractInt(oValue);
			if (m_iActivePane == getPaneWhereShown() && m_entry != null)
				initEntryNodeWidgets(FORCE);
		}
		else if (pn.equals(PROPERTY_EXPANDED)) {
			wExpandButton.setProperty(
					ExpandCollapseButton.PROPERTY_EXPANDED,
					oValue);
			invalidate();
		}
		 else
			super._setProperty(pn, oValue, f);
	}

	/**
	 * The header with the button and title is always written; while collapsed the body div is
	 * written hidden and _renderBody is skipped, so no child widgets render.
	 */
	protected void _render(Writer out) throws Exception {
		out.write("<div class='ecaheader'>"); //$NON-NLS-1$
		wExpandButton.render(out, this);
		out.write("&nbsp;"); //$NON-NLS-1$
		out.write("<b>"+getTitle()+"</b>"); //$NON-NLS-1$ //$NON-NLS-2$
		out.write("</div>"); //$NON-NLS-1$
		
		out.write("<div id="+m_sExpandableSpanId+" class='superdiv'"+(getPropertyAsBoolean(PROPERTY_EXPANDED) ? "" : "style='display:none'")+">"); //$NON-NLS-1$ //$NON-NLS-2$
		
		if ( getPropertyAsBoolean(PROPERTY_EXPANDED) ){	
			_renderBody(out);
		}
		
		out.write("</div>"); //$NON-NLS-1$
	}
	

	/**
	 * The height is the named element's offsetHeight plus 12 and the width is the body clientWidth
	 * minus 37; a null id leaves the height expression empty.
	 */
	protected String getExpandableInfoDivStyle(String sExpandableSpanId){
		return "height:expression(" //$NON-NLS-1$
			+(sExpandableSpanId!=null ?
				"getElementById('"+sExpandableSpanId+"').offsetHeight+12" //$NON-NLS-1$ //$NON-NLS-2$
				: "" ) //$NON-NLS-1$
			+"); width:expression(document.body.clientWidth-37); border:0px solid #444444;"; //$NON-NLS-1$		
	}
	
	protected String getTitle(){
		return m_ctx.getMessage(ResourceList.WIDGETS_INFO_COMMON_ATTRIBUTES).toString();
	}


	protected void _renderBody(Writer out) throws Exception {

		renderRows(out);
	}
	
	/**
	 * Rows come out in the map's insertion order, one entry per attribute path.
	 */
	protected void renderRows(Writer out) throws Exception {
		if (m_pathToTitle==null)
			return;
		Iterator nodeTupleIterator = m_pathToTitle.values().iterator();
		while (nodeTupleIterator.hasNext()) {
			Object[] tuple = (Object[])nodeTupleIterator.next();
			String label = (String)tuple[0];
			Object oWidget = tuple[1];
			if (oWidget!=null) {
				if (oWidget instanceof IWidget) {
					 IWidget widget = (IWidget)oWidget;
					 renderRowWithHeading(out,  label, widget);
				}
				else {
					// Any non-widget value is cast to a List; its first widget gets the heading
					// and the rest render without one, so a list of three widgets gives one
					// heading and three rows.
					List widgetList = (List)oWidget;
					for (int i =0;i<widgetList.size();i++) {
						IWidget iWidget = (IWidget)widgetList.get(i);
						if (i==0) 
							renderRowWithHeading(out, label, iWidget);
						else 
							renderRow(out, iWidget);
					}					
				}
			}
			else
				  renderHeading(out, label);  
		
		}
	}
	
	protected void renderRowWithHeading(
			Writer out, String label, IWidget widget) throws IOException {
		 renderHeading(out, label);
		 renderRow(out,  widget);
	}

	private void renderHeading(Writer out, String label) throws IOException {
		out.write("<div class='ecaheading'>"); //$NON-NLS-1$
		out.write("<b>&nbsp;&nbsp;"+label+"</b>"); //$NON-NLS-1$ //$NON-NLS-2$
		out.write("</div>"); //$NON-NLS-1$
	}
	
	protected void renderRow(Writer out, IWidget widget) throws IOException {
		widget.render(out, this);
	}

 
	/**
	 * The single pane in which this widget refreshes its children; compared with m_iActivePane.
	 */
	protected int getPaneWhereShown() {
		return 1;
	}

	/**
	 * Requires a non-null m_entry, which both callers check, and a built primary key child, which
	 * is dereferenced at once. Example: when the display attribute path equals the primary key
	 * path, one row is produced with the combined label; otherwise the primary key row comes first
	 * and the display row second.
	 */
	protected void initEntryNodeWidgets(ISetPropertyFlag f)
			throws AustinException {

		m_wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
				m_wWorkEntryHolder, f);

		EntryNode rootEntryNode = m_entry.getMasterNode();

		//
		// Set the primary key path
		//
		String pkAttrPath = m_entry.getContainer().getSpec()
				.getPrimaryKeyAttributePath();

		EntryNode pkEntryNode = rootEntryNode.getEntryNode(pkAttrPath);

		m_wPkNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE,
				pkEntryNode, f);
		
		// A fresh map on each call drops the rows of any earlier entry; put order fixes render
		// order.
		m_pathToTitle = new LinkedMap();

		INode displayNode =m_entry.getContainer().getDisplayAttribute();
		String displayPath = displayNode.getPath();
		boolean bPrimaryKeyIsDisplayPath = displayPath.equals(pkAttrPath);
		if (bPrimaryKeyIsDisplayPath) {
			m_pathToTitle.put(pkAttrPath, new Object[] {m_ctx.getMessage(
					ResourceList.WIDGETS_INFO_PK_AND_DISPLAY).toString(), m_wPkNodeWidget
							});
			
		} else {
			// Runs before the puts so m_wDisplayEntryNodeWidget reflects the current entry when it
			// is tested below.
			initializeDisplayWidgets(displayNode,  rootEntryNode,  f);
			m_pathToTitle.put(pkAttrPath, new Object[] {m_ctx.getMessage(
					ResourceList.SPEC_INFO_PRIMARY_KEY).toString(), m_wPkNodeWidget});
			
			if (m_wDisplayEntryNodeWidget!=null)
				m_pathToTitle.put(displayPath, new Object[] {m_ctx.getMessage(
						ResourceList.WIDGETS_INFO_DISPLAY).toString(), m_wDisplayEntryNodeWidget });
			else {
				// Falls back to the node name when no display name is set.
				String displayName=displayNode.getDisplayName()!=null? displayNode.getDisplayName() : displayNode.getName();		
				// The message gets the display name as its argument; the null widget makes
				// renderRows write just this heading.
				m_pathToTitle.put(displayPath, new Object[] {m_ctx.getMessage(
						ResourceList.WIDGETS_INFO_DISPLAY_ATTRIBUTE_NOT_IN_VIEW, new Object[] {displayName}).toString(), null });
			}
		}

		// After the node is set, the holder is sent again with FORCE to each child that exists.
		if (m_wPkNodeWidget != null)
			m_wPkNodeWidget.setProperty(
					EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
					m_wWorkEntryHolder, FORCE);
		if (m_wDisplayEntryNodeWidget != null)
			m_wDisplayEntryNodeWidget.setProperty(
					EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
					m_wWorkEntryHolder, FORCE);
	} 
	
	/**
	 * Builds a new display child on each call when the entry holds a node at the display path,
	 * giving it that node, the holder and the last work entry state as its enabled flag.
	 */
	private void initializeDisplayWidgets(
			INode displayNode, EntryNode rootEntryNode, ISetPropertyFlag f) {
		
		String displayPath = displayNode.getPath();
		EntryNode displayEntryNode = rootEntryNode.getEntryNode(displayPath);
		if (displayEntryNode!=null) {
			m_wDisplayEntryNodeWidget = (EntryNodeWidget) buildWidget(WIDGET_WDISPLAYNODEWIDGET);
			m_wDisplayEntryNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, displayEntryNode, f);
			m_wDisplayEntryNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,m_wWorkEntryHolder, f);
			m_wDisplayEntryNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, m_workEntryState);
			m_wDisplayEntryNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, f);
		}
		else
			m_wDisplayEntryNodeWidget = null;
	}

} // end of com.ibm.ccd.content.widgets.EntryCommonAttributes class
