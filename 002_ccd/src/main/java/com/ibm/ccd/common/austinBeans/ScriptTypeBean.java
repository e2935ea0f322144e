package com.ibm.ccd.common.austinBeans;

/**
 * The script type (a ScriptTypeEnum int value, as a string) the script editor works on, kept in
 * the session between the editor's requests.
 */
public class ScriptTypeBean
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String m_type;

	public ScriptTypeBean()
	{
	}

	public String getType()
	{
		return m_type;
	}

	public void setType(String type)
	{
		m_type = type;
	}
}
