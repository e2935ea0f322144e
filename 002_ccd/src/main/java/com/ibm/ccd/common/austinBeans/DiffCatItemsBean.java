package com.ibm.ccd.common.austinBeans;

/**
 * The options chosen for the comparison of the items of two catalog versions: their ids and
 * display names, each a list as posted by the choice popup.
 */
public class DiffCatItemsBean
{
	public String diff_option_ids = "";
	public String diff_option_names = "";
}
