package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;

/**
 * Holds the object (catalog, hierarchy, spec...) whose versions a select bean offers.
 */
public class UniqueBean implements INamed
{
	private IUnique m_bean;

	public UniqueBean(IUnique bean)
	{
		m_bean = bean;
	}

	public IUnique getBean()
	{
		return m_bean;
	}

	public void setBean(IUnique bean)
	{
		m_bean = bean;
	}

	public String getName()
	{
		return (m_bean == null) ? null : m_bean.getName();
	}

	public String getType()
	{
		return (m_bean == null) ? null : m_bean.getType();
	}
}
