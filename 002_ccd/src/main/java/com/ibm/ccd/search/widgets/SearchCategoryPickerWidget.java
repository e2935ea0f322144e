package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.widgets.CategoryPickerWidget;

/**
 * Adds no behaviour to CategoryPickerWidget; only its own logger is declared here.
 */
public class SearchCategoryPickerWidget extends CategoryPickerWidget {
    public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
		
	private static Logger logger = Logger.getLogger(SearchCategoryPickerWidget.class.getName());


}
