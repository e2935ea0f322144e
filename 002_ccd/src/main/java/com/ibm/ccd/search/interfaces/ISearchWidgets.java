/*
 * Collects shared type path strings for search widgets, each formed as "search/" plus a widget
 * name. CategoryRestrictionsBar passes SEARCH_CATEGORYRESTRICTIONSWIDGET as the third argument of
 * IWidget.WidgetName, in the slot where it passes the literal "rendering/PopupWidget" for a
 * rendering widget. Editing a value here changes the type name that every such declaration
 * carries.
 */
package com.ibm.ccd.search.interfaces;

public interface ISearchWidgets {

	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String SEARCH_SEARCHTOPBAR = "search/SearchTopBar";
	public static final String SEARCH_ITEMSEARCHTOPBAR = "search/ItemSearchTopBar";
	/**
	 * The constant says tabs widget but its value names SearchEntryNodeTabsWidget; a WidgetName
	 * carries the value, not the constant name.
	 */
	public static final String SEARCH_SEARCHTABSWIDGET = "search/SearchEntryNodeTabsWidget";
	public static final String SEARCH_SEARCHRESTRICTBUTTON = "search/SearchRestrictionPickerButton";
	public static final String SEARCH_SEARCHRESTRICTBUTTONPANEL = "search/SearchRestrictionPickerButtonPanel";
	public static final String SEARCH_SEARCHWIDGET = "search/SearchWidget";
	public static final String SEARCH_SEARCHLKPWIDGET = "search/SearchLkpWidget";
	/**
	 * The three category restriction entries cover the bar, its button and the widget that
	 * CategoryRestrictionsBar places in its popup.
	 */
	public static final String SEARCH_CATEGORYRESTRICTIONSBAR = "search/CategoryRestrictionsBar";
	public static final String SEARCH_CATEGORYRESTRICTIONSBUTTON = "search/CategoryRestrictionsButton";
	public static final String SEARCH_CATEGORYRESTRICTIONSWIDGET = "search/CategoryRestrictionsWidget";
	public static final String SEARCH_SEARCHCRITERIAWIDGET = "search/SearchCriteriaWidget";
	public static final String SEARCH_SEARCHENTRYNODEWIDGET = "search/SearchEntryNodeWidget";
	public static final String SEARCH_SEARCHLKPENTRYNODEWIDGET = "search/SearchLkpEntryNodeWidget";
	public static final String SEARCH_SELECTTEMPLATEBUTTONS = "search/SelectTemplateButtons";
	public static final String SEARCH_SELECTCATEGORYRESTRICTIONS = "search/SelectCategoryRestrictions";
	public static final String SEARCH_ITEMRICHSEARCH = "search/ItemRichSearch";
	public static final String SEARCH_WORKFLOWSTEP_RICHSEARCH = "search/WorkflowStepRichSearch";
	public static final String SEARCH_SEARCHCATEGORYPICKERWIDGET = "search/SearchCategoryPickerWidget";
	/**
	 * Holder entries name the widgets that keep state, such as CategoryRestrictionsHolder, which
	 * CategoryRestrictionsBar reads for its summary.
	 */
	public static final String SEARCH_CATEGORYRESTRICTIONSHOLDER = "search/CategoryRestrictionsHolder";
	public static final String SEARCH_SEARCHENTRYHOLDER = "search/SearchEntryHolder";
	public static final String SEARCH_SEARCHITEMHOLDER = "search/SearchItemHolder";
	public static final String SEARCH_SEARCHCATEGORYHOLDER = "search/SearchCategoryHolder";
	public static final String SEARCH_SEARCHLKPITEMHOLDER = "search/SearchLkpItemHolder";
	public static final String SEARCH_SEARCHWORKFLOWSTEPITEMHOLDER = "search/SearchWorkflowStepItemHolder";
}
