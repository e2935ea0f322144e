/*
 * Concrete search test page that supplies a search item holder as the entry holder and gives the
 * work list introspector a sample script that builds a work entry list from a catalog.
 */
package com.ibm.ccd.search.widgets.test;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.WidgetIntrospector;
import com.ibm.ccd.search.widgets.SearchEntryHolder;

/**
 * SearchItemTest
 */
public class SearchItemTest extends SearchEntryTest {

public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(SearchItemTest.class.getName());

    public static final IWidget.IWidgetName WIDGET_WSEARCHITEMHOLDER = new IWidget.WidgetName("wSearchItemHolder", "SIH", "search/SearchItemHolder");

    /**
     * The widget is cast to `SearchEntryHolder`, so the item holder must be of that type.
     */
    protected SearchEntryHolder buildSearchEntryHolder() {
    	return (SearchEntryHolder)buildWidget(WIDGET_WSEARCHITEMHOLDER);
    }

    /**
     * The suggestion is HTML: `<br>` tags break the lines of the sample script when the
     * introspector renders it.
     */
    protected void setSuggestions(WidgetIntrospector wWorkListHolderIntrospector) {
        wWorkListHolderIntrospector.setSuggestions(
                                                   ""
                                                   +"ctg = getCtgByName(\"testCatalog001\");\n<br>"
                                                   +"list = new WorkEntryList(ctg);\n<br>"
                                                   +"return list;\n"
                                                   +"\n<br><br>"
        );
    }

}
