package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;

/**
 * Holds the object (catalog, hierarchy, spec...) whose versions a select bean offers.
 */
public class UniqueBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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
