/*
 * Assembles a test page that wires a search widget, a search top bar and a search entry holder to
 * one shared work list holder, adds a viewer or introspector for several of them, and renders them
 * as HTML. `_init` builds every widget and passes shared holders to the others as properties, so
 * it must run before `_render`, which only uses the built fields. Subclasses decide which entry
 * holder is used through `buildSearchEntryHolder` and which script suggestions the work list
 * introspector shows through `setSuggestions`. Separators between sections are written as `<hr>`
 * tags into the same writer.
 */
package com.ibm.ccd.search.widgets.test;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.widgets.WorkListActionWidget;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.content.widgets.WorkListPager;
import com.ibm.ccd.content.widgets.test.WorkEntryHolderViewer;
import com.ibm.ccd.content.widgets.test.WorkListHolderViewer;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.BackButtonWidget;
import com.ibm.ccd.rendering.widgets.WidgetIntrospector;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.search.widgets.SearchTopBar;
import com.ibm.ccd.search.widgets.SearchWidget;

import java.io.Writer;

/**
 * SearchEntryTest
 */
public abstract class SearchEntryTest extends AbstractWidget {

public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(SearchEntryTest.class.getName());

    public static final IWidget.IWidgetName WIDGET_WBACKBUTTON = new IWidget.WidgetName("wBackButton", "BKB", "rendering/BackButtonWidget");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDER = new IWidget.WidgetName("wWorkListHolder", "WLH", "content/WorkListHolder");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERINTROSPECTOR = new IWidget.WidgetName("wWorkListHolderIntrospector", "WHI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WWORKLISTHOLDERVIEWER = new IWidget.WidgetName("wWorkListHolderViewer", "WHV", "content/test/WorkListHolderViewer");

    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDER = new IWidget.WidgetName("wSearchEntryHolder", "SHE", "search/SearchItemHolder");
    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDERINTROSPECTOR = new IWidget.WidgetName("wSearchEntryHolderIntrospector", "SEI", "rendering/WidgetIntrospector");
    public static final IWidget.IWidgetName WIDGET_WSEARCHENTRYHOLDERVIEWER = new IWidget.WidgetName("wSearchEntryHolderViewer", "SEV", "content/test/WorkEntryHolderViewer");

    public static final IWidget.IWidgetName WIDGET_WSEARCH = new IWidget.WidgetName("wSearch", "SRC", "search/SearchWidget");
    public static final IWidget.IWidgetName WIDGET_WSEARCHINTROSPECTOR = new IWidget.WidgetName("wSearchIntrospector", "SRI", "rendering/WidgetIntrospector");

    public static final IWidget.IWidgetName WIDGET_WSEARCHTOPBAR = new IWidget.WidgetName("wSearchTopBar", "STB", "search/SearchTopBar");
    public static final IWidget.IWidgetName WIDGET_WSEARCHTOPBARINTROSPECTOR = new IWidget.WidgetName("wSearchTopBarIntrospector", "STI", "rendering/WidgetIntrospector");

    private BackButtonWidget wBackButton;
    
    private WorkListHolder wWorkListHolder;
    private WidgetIntrospector wWorkListHolderIntrospector;
    private WorkListHolderViewer wWorkListHolderViewer;

    private SearchEntryHolder wSearchEntryHolder;
    private WidgetIntrospector wSearchEntryHolderIntrospector;
    private WorkEntryHolderViewer wSearchEntryHolderViewer;

    private WorkListPager wWorkListPager;
    private WidgetIntrospector wWorkListPagerIntrospector;

    private SearchWidget wSearch;
    private WidgetIntrospector wSearchIntrospector;

    private SearchTopBar wSearchTopBar;
    private WidgetIntrospector wSearchTopBarIntrospector;

    protected void _init() throws Exception {

        // Each widget is created from its widget name and cast to its concrete type, so a name
        // that maps to another class fails here with a `ClassCastException`.
        wBackButton = (BackButtonWidget)buildWidget(WIDGET_WBACKBUTTON);
       
        // The work list holder is built first because the viewer, the entry holder and the search
        // widget all receive it as a property.
        wWorkListHolder = (WorkListHolder)buildWidget(WIDGET_WWORKLISTHOLDER);
        
        // An introspector only shows another widget once that widget is set as its introspected
        // property, as on the next line.
        wWorkListHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WWORKLISTHOLDERINTROSPECTOR);
        wWorkListHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wWorkListHolder);

        wWorkListHolderViewer = (WorkListHolderViewer)buildWidget(WIDGET_WWORKLISTHOLDERVIEWER);
        wWorkListHolderViewer.setProperty(WorkListHolderViewer.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        
        // Comes from the subclass hook rather than `buildWidget`, so the concrete holder type is
        // chosen by the subclass.
        wSearchEntryHolder = buildSearchEntryHolder();
        // The entry holder is linked to the same work list holder as the search widget, so both
        // act on one list.
        wSearchEntryHolder.setProperty(WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        
        wSearchEntryHolderIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSEARCHENTRYHOLDERINTROSPECTOR);
        wSearchEntryHolderIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wSearchEntryHolder);

        // A work entry viewer is reused to show the search entry holder, relying on it accepting
        // any holder given through its work entry property.
        wSearchEntryHolderViewer = (WorkEntryHolderViewer)buildWidget(WIDGET_WSEARCHENTRYHOLDERVIEWER);
        wSearchEntryHolderViewer.setProperty(WorkEntryHolderViewer.PROPERTY_WORKENTRY_HOLDER, wSearchEntryHolder);
        
        // The search widget is the only one given both holders: the work list to act on and the
        // entry holder that carries the search entry.
        wSearch = (SearchWidget)buildWidget(WIDGET_WSEARCH);
        wSearch.setProperty(WorkListActionWidget.PROPERTY_WORKLIST_HOLDER, wWorkListHolder);
        wSearch.setProperty(SearchWidget.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
        
        wSearchIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSEARCHINTROSPECTOR);
        wSearchIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wSearch);

        // The top bar only sees the entry holder, not the work list.
        wSearchTopBar = (SearchTopBar)buildWidget(WIDGET_WSEARCHTOPBAR);
        wSearchTopBar.setProperty(SearchTopBar.PROPERTY_SEARCHENTRY_HOLDER, wSearchEntryHolder);
        
        wSearchTopBarIntrospector = (WidgetIntrospector)buildWidget(WIDGET_WSEARCHTOPBARINTROSPECTOR);
        wSearchTopBarIntrospector.setProperty(WidgetIntrospector.PROPERTY_INTROSPECTED_WIDGET, wSearchTopBar);

        // Called last, once the work list introspector exists, so the subclass can set its
        // suggestion text.
        setSuggestions(wWorkListHolderIntrospector);

    }

    /**
     * Output order is back button, work list viewer, entry viewer, each followed by a rule, then
     * the four introspectors back to back with no separators.
     */
    protected void _render(Writer out) throws Exception {

        wBackButton.render(out, this);
        out.write("<hr>");
        
        wWorkListHolderViewer.render(out, this);
        out.write("<hr>");

        wSearchEntryHolderViewer.render(out, this);
        out.write("<hr>");

        wWorkListHolderIntrospector.render(out, this);        
        wSearchEntryHolderIntrospector.render(out, this);
        wSearchIntrospector.render(out, this);
        wSearchTopBarIntrospector.render(out, this);

        // Sets the top window's title to the runtime class name, so a subclass page is titled with
        // its own fully qualified class name.
        out.write("<script>top.document.title='"+this.getClass().getName()+"';</script>\n");

    }

    /**
     * Returns null until `_init` has run.
     */
    protected SearchEntryHolder getSearchEntryHolder() {
    	return wSearchEntryHolder;
    }
	
    /**
     * Must return a widget already built; `_init` sets its work list holder property right after.
     */
    protected abstract SearchEntryHolder buildSearchEntryHolder();

	/**
	 * Receives the work list holder's introspector, already built and bound.
	 */
	protected abstract void setSuggestions(WidgetIntrospector wIntrospectorIn);
    
}
