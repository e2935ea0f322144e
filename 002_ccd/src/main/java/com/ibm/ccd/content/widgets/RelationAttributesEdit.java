/*
 * A single-entry edit widget that builds a top bar, a tabs widget and a root entry-node widget,
 * then chains properties so the work-list holder supplies the active work-entry holder, active
 * pane and container, and that holder supplies the entry and its state. _setProperty reacts to
 * each of these values. The holder and entry reach the tabs and root node widgets only while the
 * active pane equals getPaneWhereShown(). A container change rebuilds one additional frame widget
 * per script info holder. _render writes nothing without a work-list holder, an "Empty workset."
 * div without a work-entry holder, and otherwise the top bar, fixed attributes, frames, tabs and
 * root node widget.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.DataEntryScriptUtils;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RelationAttributesEdit extends AbstractWidget {

	private static Logger 		logger = Logger.getLogger(RelationAttributesEdit.class.getName());
	public final static IPropertyName	PROPERTY_WORKLIST_HOLDER = new PropertyName("workListHolder");
	/**
	 * Text placed inside the CSS height:expression(...) that sizes the edit div; _init gives it
	 * the default "600".
	 */
	public final static IPropertyName	PROPERTY_EDIT_HEIGHT_EXPRESSION = new PropertyName("heightExpression");
	
	protected final static IPropertyName	PROPERTY_WORKENTRY_HOLDER = new PropertyName("workEntryHolder");
	protected final static IPropertyName	PROPERTY_WORKENTRY_STATE = new PropertyName("workEntryState");
	protected final static IPropertyName	PROPERTY_ENTRY = new PropertyName("entry");
	protected final static IPropertyName	PROPERTY_ACTIVE_PANE = new PropertyName("activePane");
	protected final static IPropertyName	PROPERTY_CONTAINER = new PropertyName("container");
	
	/**
	 * Names handed to buildWidget in _init; the root node widget's name is also turned into an
	 * absolute path for the tabs widget.
	 */
	public static final IWidgetName WIDGET_WEDITTOPBAR = new WidgetName("wEditTopBar", "ETB", "content/EditTopBar");
	public static final IWidgetName WIDGET_TABS = new WidgetName("wTabs", "TBS", "content/EntryNodeTabsWidget");
	public static final IWidgetName WIDGET_WENTRYNODEWIDGET = new WidgetName("wRootNodeWidget", "RNW", "content/EntryNodeWidget");
	
	protected WorkEntryHolder 	m_wWorkEntryHolder;
	protected WorkListHolder 	m_wWorkListHolder;
	
	protected EditTopBar 				wEditTopBar;
	protected EntryNodeTabsWidget 		wTabs;
	protected EntryNodeWidget 			wRootNodeWidget;
	
	protected IEntry m_entry = null;
	/**
	 * Starts at 0 while getPaneWhereShown() returns 1, so the holder and entry are forwarded to
	 * child widgets only after an active pane of 1 arrives.
	 */
	protected int m_iActivePane = 0;
	
	/**
	 * One AdditionalFrameWidget per script info holder of the current container, or null when the
	 * container has none.
	 */
	protected ArrayList m_alAdditionalFrameWidget;
			
	protected void _init() throws Exception {
		// Child widgets are built before any property is set, because _setProperty writes to wTabs
		// and wRootNodeWidget.
		wEditTopBar = (EditTopBar)buildWidget(WIDGET_WEDITTOPBAR);
		wEditTopBar.setProperty(EditTopBar.PROPERTY_MULTI_MODE, Boolean.FALSE);
		
		wTabs = (EntryNodeTabsWidget)buildWidget(WIDGET_TABS);
		wRootNodeWidget = (EntryNodeWidget) buildWidget(WIDGET_WENTRYNODEWIDGET);
		// The root node widget and the tabs widget are linked both ways: the root holds the tabs
		// widget, and the tabs hold the root's absolute path.
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_TABS_WIDGET, wTabs);
		wTabs.setEntryNodeWidgetPath(computeAbsolutePath(WIDGET_WENTRYNODEWIDGET));
		
		setProperty(PROPERTY_WORKLIST_HOLDER, null);
		setProperty(PROPERTY_EDIT_HEIGHT_EXPRESSION, "600");

		setProperty(PROPERTY_WORKENTRY_HOLDER, null);
		setProperty(PROPERTY_ENTRY, null);
		setProperty(PROPERTY_ACTIVE_PANE, m_iActivePane);
		
		// Chained pulls: the work list's active holder becomes this widget's work-entry holder,
		// whose state and entry in turn feed PROPERTY_WORKENTRY_STATE and PROPERTY_ENTRY.
		pullPropertyFromWidget(PROPERTY_WORKENTRY_HOLDER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_HOLDER);
		pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
		pullPropertyFromWidget(PROPERTY_ENTRY, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_ENTRY);

		pullPropertyFromWidget(PROPERTY_ACTIVE_PANE, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_ACTIVE_PANE);
		pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_WORKLIST_HOLDER, WorkListHolder.PROPERTY_CONTAINER);
		
		// The top bar receives both holders directly and does not depend on the active-pane check
		// below.
		pushPropertyToWidget(PROPERTY_WORKENTRY_HOLDER, wEditTopBar, EditTopBar.PROPERTY_WORKENTRY_HOLDER);
		pushPropertyToWidget(PROPERTY_WORKLIST_HOLDER, wEditTopBar, EditTopBar.PROPERTY_WORKLIST_HOLDER);
		
	}
	
	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception {
		if( pn.equals(PROPERTY_CONTAINER) ) {
			// A new container discards the old frame widgets and builds new ones from that
			// container's script info holders.
			initAdditionalFrameWidget(((IContainer)oValue));
			invalidate();
		}
		else if( pn.equals(PROPERTY_WORKLIST_HOLDER) ) {
			m_wWorkListHolder = (WorkListHolder)oValue;
			invalidate();
		}
		else if( pn.equals(PROPERTY_WORKENTRY_HOLDER) ) {
			// invalidate when we didn't have a holder
			// or the holder is being cleared
			if( m_wWorkEntryHolder == null || oValue == null )
				invalidate();

			m_wWorkEntryHolder = (WorkEntryHolder)oValue;
			if( m_iActivePane == getPaneWhereShown() ) {		// only push value to the widget if we're the active pane
				// The caller's flag is passed on here, unlike the active-pane branch, which uses
				// FORCE for the root node widget.
				wTabs.setProperty(EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, f);
				wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, f);
			}
			invalidate();
		}
		else if (pn.equals(PROPERTY_ENTRY)) {
			m_entry = (IEntry)oValue;
			// initEntryNodeWidgets reads m_entry without a null check, so a null entry skips it
			// and leaves the child widgets as they were.
			if( m_iActivePane == getPaneWhereShown() && m_entry != null )
				initEntryNodeWidgets(f);
		}
		else if (pn.equals(PROPERTY_WORKENTRY_STATE)) {
			String sState = extractString(oValue);
			// Editing is disabled only while the state equals the processing value; every other
			// state string enables the root node widget.
			boolean bEnabled = !sState.equals(WorkEntryStateEnum.PROCESSING_ENUM.db);
			wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENABLED, bEnabled);
		}
		else if( pn.equals(PROPERTY_ACTIVE_PANE) ) {
			m_iActivePane = extractInt(oValue);
			if( m_iActivePane == getPaneWhereShown() ) {
				wTabs.setProperty(EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);
				// When this pane becomes active, the stored holder and entry are pushed again,
				// with FORCE for the root node widget and the entry nodes.
				wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, FORCE);

				if( m_entry != null )
					initEntryNodeWidgets(FORCE);
			}
		}
		else if( pn.equals(PROPERTY_EDIT_HEIGHT_EXPRESSION) ) {
			invalidate();
		}
	}
	
	protected void _render(Writer out) throws Exception {
		if( m_wWorkListHolder == null )
			return;

		// With span id "W" this gives "W/fixedAttributesSpan"; getDivStyle subtracts that span's
		// height from the div height.
		String sFixedAttributesSpanId = getSpanId() + "/fixedAttributesSpan";
		renderTopBar(out);
		if( m_wWorkEntryHolder != null ) {
			out.write("<span id='" + sFixedAttributesSpanId + "'>");
			renderFixedAttributes(out);
			renderAdditionalFrames(out);
			wTabs.render(out, this);
			out.write("</span>");
			
			// The root node widget sits in its own div, whose height is the height expression
			// minus whatever the fixed-attributes span above it takes.
			out.write("<div id=\"singleEditDiv\" class=\"single_edit_div\" style=\"" + getDivStyle(sFixedAttributesSpanId) + "\" onafterupdate='document.recalc(true);'>");
			wRootNodeWidget.render(out, this);
			renderWidgetsAfterRootNodeWidget(out);
			out.write("</div>");
		}
		else {
			// The empty case uses the raw height expression, as there is no fixed-attributes span
			// to subtract.
			out.write("<div id=\"emptySingleEditDiv\" style=\"height:expression(" + getDivHeightExpression() + "); width:100%; overflow:auto;\">");
			out.write("Empty workset.");
			out.write("</div>");
		}
	}
	
	/**
	 * This method allows subclasses to render further widgets after the root entry node widget is rendered
	 * @param	out	stream into which to write the HTML
	 * @throws Exception 
	 */
	protected void renderWidgetsAfterRootNodeWidget(Writer out) throws Exception {
		//NOP
	}
	
	/**
	 * This method allows subclasses to render fixed attributes (non-EntryNodeWidget entry node widgets)
	 * at the top of the entry tree div of the page.
	 * Any fixed attributes rendered will be placed before the list tabs.
	 * @param	out	stream into which to write the HTML
	 * @throws Exception 
	 */
	protected void renderFixedAttributes(Writer out) throws Exception {
		//NOP
	}

	/**
	 * Frames render in list order, after the fixed attributes and before the tabs; a null or empty
	 * list writes nothing.
	 */
	protected void renderAdditionalFrames(Writer out) throws Exception {
		if(null == m_alAdditionalFrameWidget || m_alAdditionalFrameWidget.size() <= 0)
			return;
		for(int i = 0; i < m_alAdditionalFrameWidget.size(); i++){
			AdditionalFrameWidget widget = (AdditionalFrameWidget)m_alAdditionalFrameWidget.get(i);
			widget.render(out, this);
		}
	}
	
	protected void renderTopBar(Writer out) {
		wEditTopBar.render(out, this);
	}
	
	protected String getDivStyle(String sFixedAttributesSpanId) {
		// With the default "600" and span id "W/fixedAttributesSpan" this yields
		// "height:expression(600 - document.getElementById('W/fixedAttributesSpan').offsetHeight);
		// width:expression(document.body.clientWidth-9); ..."; a null id drops the subtraction.
		return "height:expression(" + getDivHeightExpression() + (sFixedAttributesSpanId != null ? " - document.getElementById('" + sFixedAttributesSpanId + "').offsetHeight" : "") + "); width:expression(document.body.clientWidth-9); border:0px solid #444444;"; 
	}
	
	protected String getDivHeightExpression() { return getPropertyAsString(PROPERTY_EDIT_HEIGHT_EXPRESSION); }
	/**
	 * Pane number in which this widget is shown, compared with m_iActivePane before forwarding
	 * values to child widgets.
	 */
	protected int getPaneWhereShown() { return 1; }
	
	/**
	 * Requires m_entry to be non-null; sets the entry's master node as the root, then tells the
	 * root widget which nodes to leave out.
	 */
	protected void initEntryNodeWidgets(ISetPropertyFlag f) throws AustinException {
		EntryNode rootEntryNode = m_entry.getMasterNode();
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, rootEntryNode, f);
		
		// extract pk and display entry nodes so we don't render them twice
		String sPkAttrPath = m_entry.getContainer().getSpec().getPrimaryKeyAttributePath();
		// The primary-key node is always put on the skip list, with no null check.
		EntryNode pkEntryNode = rootEntryNode.getEntryNode(sPkAttrPath);
		
		String displayPath = m_entry.getContainer().getDisplayAttribute().getPath();
		EntryNode displayEntryNode = rootEntryNode.getEntryNode(displayPath);
		
		List entryNodesToSkip = new ArrayList();
		entryNodesToSkip.add(pkEntryNode);
		if (displayEntryNode != null){
			if (displayEntryNode.getNode().isLocalized()) {
				// if display is localized, we only want to skip the child entry
				// nodes within displayEntryNode, and we want to skip them including
				// values dropped down with Multi-Occurrence lists
				List children = displayEntryNode.getChildrenIncludingMultiOccurrenceListedOut();
				Iterator childIterator = children.iterator();
				while ( childIterator.hasNext()){
					EntryNode child = (EntryNode)childIterator.next();
					entryNodesToSkip.add(child);
				}
			} else {
				// A non-localized display node is skipped as a whole.
				entryNodesToSkip.add(displayEntryNode);
			}
		}
		// The skip list is sent with the same flag as the root node, so both reach the root widget
		// the same way.
		wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODES_TO_SKIP, entryNodesToSkip, f);
	}
	
	protected void initAdditionalFrameWidget(IContainer container) throws AustinException{
		// The old frame widgets are deleted before the list is replaced, so rebuilding on each
		// container change does not keep the previous children.
		if(null != m_alAdditionalFrameWidget){
			for(int i = 0; i < m_alAdditionalFrameWidget.size(); i++){
				IWidget widget = (IWidget)m_alAdditionalFrameWidget.get(i);
				widget.delete();
				widget = null;
			}
		}
		ArrayList alScriptInfoHolder = DataEntryScriptUtils.getScriptInfoHolderForContainer(container);
		// A null or empty result sets the field to null, which renderAdditionalFrames treats as
		// nothing to render.
		if(null == alScriptInfoHolder || alScriptInfoHolder.size() == 0){
			m_alAdditionalFrameWidget = null;
			return;
		}
		m_alAdditionalFrameWidget = new ArrayList(alScriptInfoHolder.size());
		for(int i = 0; i < alScriptInfoHolder.size(); i++){
			DataEntryScriptUtils.ScriptInfoHolder scriptInfoHolder = (DataEntryScriptUtils.ScriptInfoHolder)alScriptInfoHolder.get(i);
			// The index in the name gives each child a distinct name, e.g.
			// "wAdditionalFrameWidget0", "wAdditionalFrameWidget1".
			IWidgetName widgetName = new WidgetName("wAdditionalFrameWidget" + i, "AFW", "content/AdditionalFrameWidget");
			AdditionalFrameWidget widget = (AdditionalFrameWidget)buildWidget(widgetName);
			widget.setProperty(AdditionalFrameWidget.PROPERTY_SCRIPT_INFO_HOLDER, scriptInfoHolder);
			pushPropertyToWidget(PROPERTY_ENTRY, widget, AdditionalFrameWidget.PROPERTY_ENTRY);
			// The push links later entry changes to the widget, and this call hands it the entry
			// already held, which may be null.
			widget.setProperty(AdditionalFrameWidget.PROPERTY_ENTRY, m_entry);
			m_alAdditionalFrameWidget.add(widget);
		}	
	}

}
