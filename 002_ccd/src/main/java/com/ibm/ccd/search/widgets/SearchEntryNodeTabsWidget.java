package com.ibm.ccd.search.widgets;

import com.ibm.ccd.content.widgets.EntryNodeTabsWidget;
import com.ibm.ccd.content.widgets.WorkEntryHolder;

/**
 * Entry node tabs widget whose view is taken from the search view of the work entry holder.
 */
public class SearchEntryNodeTabsWidget extends EntryNodeTabsWidget { 
    
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * Pulls the values required for this widget.
     */
    protected void pullView() {
        // The view follows the holder's search view, so tabs change whenever the search view
        // property changes.
        pullPropertyFromWidget(EntryNodeTabsWidget.PROPERTY_VIEW, EntryNodeTabsWidget.PROPERTY_WORKENTRY_HOLDER,
            WorkEntryHolder.PROPERTY_SEARCH_VIEW);
    }
    
}
