/*
 * Reuses the item multi-edit behaviour for categories and changes only the grid it names.
 * getMultiEditGridWN, the override used to pick the grid widget, returns a widget name of
 * "wMultiEditGrid" with prefix "MEG" pointing at content/CategoryMultiEditGrid instead of the item
 * grid.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.rendering.interfaces.IWidget;

public class CategoryMultiEdit extends ItemMultiEdit
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/content/widgets/CategoryMultiEdit.java#6 $";
	private static final String cvsTagName = "$Name:  $";

	private static Logger logger = Logger.getLogger(CategoryMultiEdit.class.getName());

    public static final IWidget.IWidgetName WIDGET_WMULTIEDITGRID =
        new IWidget.WidgetName("wMultiEditGrid", "MEG", "content/CategoryMultiEditGrid");
	
	
	protected IWidget.IWidgetName getMultiEditGridWN() {
		return WIDGET_WMULTIEDITGRID;
	}		
 
}
