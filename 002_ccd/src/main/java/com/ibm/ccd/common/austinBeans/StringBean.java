package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * A string chosen in a select bean (a name, a tree type, a file action...), with the label of what
 * it is.
 */
public class StringBean implements INamed
{
	private String m_name;
	private String m_type;

	public StringBean()
	{
		this("", "");
	}

	public StringBean(String type, String name)
	{
		m_type = type;
		m_name = name;
	}

	/** The string chosen. */
	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	/** The label of what the string is. */
	public String getType()
	{
		return m_type;
	}

	public void setType(String type)
	{
		m_type = type;
	}

	public String toString()
	{
		return m_name;
	}
}
