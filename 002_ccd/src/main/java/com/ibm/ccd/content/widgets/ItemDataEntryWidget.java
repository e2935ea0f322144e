/*
 * Declares an item data entry widget that adds nothing to DataEntryWidget except a licence notice
 * constant and a class logger, so all its behaviour comes from the parent.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.logger.Logger;

public class ItemDataEntryWidget extends DataEntryWidget {

	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger=Logger.getLogger(ItemDataEntryWidget.class.getName());
}
