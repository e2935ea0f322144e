package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * Wraps any object (a feed, a data source, a script...) as a named bean for the select beans: the
 * object itself, a type label and the name shown for the current choice.
 */
public class NamedBean implements INamed
{
	private Object m_bean;
	private String m_type;
	private String m_name;

	public NamedBean(Object bean, String type, String name)
	{
		m_bean = bean;
		m_type = type;
		m_name = name;
	}

	/** The wrapped object. */
	public Object getBean()
	{
		return m_bean;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	/** The label of the kind of object chosen (e.g. "data source"). */
	public String getType()
	{
		return m_type;
	}
}
