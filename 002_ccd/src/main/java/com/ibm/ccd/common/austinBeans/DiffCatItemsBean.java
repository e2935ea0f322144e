package com.ibm.ccd.common.austinBeans;

/**
 * The options chosen for the comparison of the items of two catalog versions: their ids and
 * display names, each a list as posted by the choice popup.
 */
public class DiffCatItemsBean
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public String diff_option_ids = "";
	public String diff_option_names = "";
}
