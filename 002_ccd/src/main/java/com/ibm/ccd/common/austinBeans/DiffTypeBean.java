package com.ibm.ccd.common.austinBeans;

/**
 * The kinds of differences chosen for a difference export (DiffTypeEnum values): their ids and
 * display names, each a list as posted by the choice popup.
 */
public class DiffTypeBean
{
	public String diff_type_ids = "";
	public String diff_type_names = "";
}
