/*
 * Base for rich search widgets that take their state from a SearchEntryHolder widget. _init sets a
 * default height expression, then links the container, work list holder and search entry to
 * properties of the widget held under PROPERTY_SEARCHENTRY_HOLDER. Every property write reaches
 * _setProperty, which caches the value in a matching field and invalidates the widget so it
 * redraws. Subclasses read those fields, getPaneWhereShown and getDivHeightExpression when
 * rendering.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;

public abstract class AbstractRichSearch extends AbstractWidget {

	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(
		AbstractRichSearch.class.getName());

	public static final IWidget.IPropertyName PROPERTY_SEARCH_HEIGHT_EXPRESSION = new IWidget.PropertyName(
		"heightExpression");
	public static final IWidget.IPropertyName PROPERTY_SEARCHENTRY_HOLDER = new IWidget.PropertyName(
		"searchEntryHolder");
	protected static final IWidget.IPropertyName PROPERTY_SEARCHENTRY = new IWidget.PropertyName(
		"searchEntry");
	protected static final IWidget.IPropertyName PROPERTY_ACTIVE_PANE = new IWidget.PropertyName(
		"activePane");
	protected static final IWidget.IPropertyName PROPERTY_CONTAINER = new IWidget.PropertyName(
		"container");
	public static final IWidget.IPropertyName PROPERTY_WORKLIST_HOLDER = new IWidget.PropertyName(
		"workListHolder");

	protected WorkListHolder m_wWorkListHolder;
	protected SearchEntryHolder m_wSearchEntryHolder;
	protected IContainer m_container;
	protected IEntry m_searchEntry = null;
	protected int m_iActivePane = 0;

	protected void _init() throws Exception {

		// The container and holder start as null, so the cached fields stay empty until a holder
		// widget is supplied.
		setProperty(PROPERTY_CONTAINER, null);
		setProperty(PROPERTY_SEARCHENTRY_HOLDER, null);
		// The default height is the string "600", and subclasses get it back unchanged from
		// getDivHeightExpression.
		setProperty(PROPERTY_SEARCH_HEIGHT_EXPRESSION, "600");

		// All three pulls use the widget stored under PROPERTY_SEARCHENTRY_HOLDER as their source,
		// so they depend on that holder being set.
		pullPropertyFromWidget(PROPERTY_CONTAINER, PROPERTY_SEARCHENTRY_HOLDER,
			SearchEntryHolder.PROPERTY_CONTAINER);

		pullPropertyFromWidget(PROPERTY_WORKLIST_HOLDER,
			PROPERTY_SEARCHENTRY_HOLDER,
			WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);

		pullPropertyFromWidget(PROPERTY_SEARCHENTRY, PROPERTY_SEARCHENTRY_HOLDER,
			WorkEntryHolder.PROPERTY_ENTRY);

	}

	/**
	 * Casts oValue to the field's type, so a value of the wrong class throws ClassCastException
	 * out of this method. Unlisted properties are ignored. Height is only invalidated, not cached,
	 * because it is read back through getPropertyAsString.
	 */
	protected void _setProperty(IWidget.IPropertyName pn, Object oValue,
		IWidget.ISetPropertyFlag f) throws Exception {
		if (pn.equals(PROPERTY_SEARCH_HEIGHT_EXPRESSION)) {
			invalidate();
		} else if (pn.equals(PROPERTY_WORKLIST_HOLDER)) {
			m_wWorkListHolder = (WorkListHolder) oValue;
			invalidate();
		} else if (pn.equals(PROPERTY_CONTAINER)) {
			m_container = (IContainer) oValue;
			invalidate();
		} else if (pn.equals(PROPERTY_SEARCHENTRY_HOLDER)) {
			m_wSearchEntryHolder = (SearchEntryHolder) oValue;
			invalidate();
		} else if (pn.equals(PROPERTY_SEARCHENTRY)) {
			m_searchEntry = (IEntry) oValue;
			invalidate();
		}
	}

	/**
	 * Returns pane 0 here; subclasses can override this protected method.
	 */
	protected int getPaneWhereShown() {
		return 0;
	}

	protected String getDivHeightExpression() {
		return getPropertyAsString(PROPERTY_SEARCH_HEIGHT_EXPRESSION);
	}
}
