package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * A choice made of a display name and a value (e.g. a charset: its name and its Java name), with
 * the label of what it is.
 */
public class NameValuePairBean implements INamed
{
	private String m_name;
	private String m_value;
	private String m_type;

	public NameValuePairBean()
	{
		this("", "", "");
	}

	public NameValuePairBean(String type, String name, String value)
	{
		m_type = type;
		m_name = name;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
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
