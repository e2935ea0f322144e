/*
 * Renders an editor for a whole work list: a top bar in multi mode, then either an item grid or an
 * empty work set message. Both children receive the work list holder once one is set. The list
 * size, pulled from that holder, decides which of the two is drawn. The height property feeds both
 * the grid height, reduced by 80, and the empty message height. _init must run before
 * _setProperty, because its branches write to the two children.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

import java.io.Writer;

public class ItemMultiEdit extends AbstractWidget {

	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger=Logger.getLogger(ItemMultiEdit.class.getName());

	public static final IWidget.IPropertyName PROPERTY_EDIT_HEIGHT_EXPRESSION = new IWidget.PropertyName("heightExpression");
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName("workListHolder");
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_SIZE = new IWidget.PropertyName("workListSize");

	public static final IWidget.IWidgetName WIDGET_WEDITTOPBAR = new IWidget.WidgetName("wEditTopBar","ETB","content/EditTopBar");
	public static final IWidget.IWidgetName WIDGET_WMULTIEDITGRID = new IWidget.WidgetName("wMultiEditGrid","MEG","content/ItemMultiEditGrid");

	/**
	 * Starts at -1, so _render shows the empty message until a positive size arrives; only a size
	 * above 0 shows the grid.
	 */
	private int m_nWorkListSize = -1;
	private WorkListHolder m_wWorkListHolder;

	private EditTopBar wEditTopBar;
	private ItemMultiEditGrid wMultiEditGrid;

	/**
	 * Protected hook naming the grid widget that _init builds; whatever it names must build an
	 * ItemMultiEditGrid, or the cast in _init fails.
	 */
	protected IWidgetName getMultiEditGridWN() {
		return WIDGET_WMULTIEDITGRID;
	}

	protected void _init() throws Exception {
		wEditTopBar = (EditTopBar)buildWidget(WIDGET_WEDITTOPBAR);
		wEditTopBar.setProperty(EditTopBar.PROPERTY_MULTI_MODE,true);
		wMultiEditGrid = (ItemMultiEditGrid)buildWidget(getMultiEditGridWN());
		wMultiEditGrid.setProperty(ItemMultiEditGrid.PROPERTY_GRID_WIDTH,"expression(document.body.clientWidth-142)");
		// Set only after both children exist, because the height branch of _setProperty writes to
		// the grid; with "600" the grid height becomes expression(600-80).
		setProperty(PROPERTY_EDIT_HEIGHT_EXPRESSION,"600");
		setProperty(PROPERTY_WORKLIST_HOLDER,null);
		// Ties this widget's size to WorkListHolder.PROPERTY_WORKLIST_SIZE of whichever widget is
		// set as the holder; the size branch of _setProperty handles each value it delivers.
		pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE,PROPERTY_WORKLIST_HOLDER,WorkListHolder.PROPERTY_WORKLIST_SIZE);
	}

	protected void _setProperty(IPropertyName pn, Object oValue,ISetPropertyFlag f) throws Exception {
		if (pn.equals(PROPERTY_WORKLIST_HOLDER)) {
			m_wWorkListHolder = (WorkListHolder)oValue;
			// A null holder is not passed on to the children, but the view still repaints.
			if( null != m_wWorkListHolder ) {
				wMultiEditGrid.setProperty(ItemMultiEditGrid.PROPERTY_WORKLIST_HOLDER,m_wWorkListHolder);
				wEditTopBar.setProperty(EditTopBar.PROPERTY_WORKLIST_HOLDER,m_wWorkListHolder);
			}
			invalidate();
		} else if (pn.equals(PROPERTY_EDIT_HEIGHT_EXPRESSION)) {
			wMultiEditGrid.setProperty(ItemMultiEditGrid.PROPERTY_GRID_HEIGHT,new StringBuffer().append( "expression(" ).append( oValue ).append( "-80)" ).toString());
			invalidate();
		} else if (pn.equals(PROPERTY_WORKLIST_SIZE)) {
			int newSize = extractInt(oValue);
			// Only a size crossing between positive and not positive switches _render between the grid
			// and the empty message. So 3 to 5 does not repaint, but 5 to 0 does.
			if ((m_nWorkListSize > 0) != (newSize > 0))
				invalidate();
			m_nWorkListSize = newSize;
		}
	}

	public void _render(Writer out) throws Exception {
		wEditTopBar.render(out,this);
		if (m_nWorkListSize > 0)
			wMultiEditGrid.render(out,this);
		else{
			// Uses the height property unchanged, so "600" gives height:expression(600), unlike
			// the grid's height, which is shortened by 80.
			out.write( new StringBuffer().append("<div id=\"emptyMultiEditDiv\" style=\"height:expression(")
											  .append(getPropertyAsString(PROPERTY_EDIT_HEIGHT_EXPRESSION))
											  .append("); width:100%; overflow:auto;\">").toString());
			out.write(m_ctx.getMessage(ResourceList.WIDGETS_INFO_EMPTY_WORKSET).toString());
			out.write("</div>");
		}
	}
}
