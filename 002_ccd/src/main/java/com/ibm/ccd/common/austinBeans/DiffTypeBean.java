package com.ibm.ccd.common.austinBeans;

/**
 * The kinds of differences chosen for a difference export (DiffTypeEnum values): their ids and
 * display names, each a list as posted by the choice popup.
 */
public class DiffTypeBean
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public String diff_type_ids = "";
	public String diff_type_names = "";
}
