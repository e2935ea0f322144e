package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

import java.util.Date;

/**
 * A date chosen in a select bean. The "which" string tells the dates of one page apart (e.g.
 * "start" and "end") and is part of the select bean's prefix.
 */
public class DateBean implements INamed
{
	private String m_which;
	private String m_type;
	private Date m_date;

	public DateBean(String which, String type)
	{
		m_which = which;
		m_type = type;
	}

	public String getWhichString()
	{
		return m_which;
	}

	/** The date chosen, or null for none yet. */
	public Date getDate()
	{
		return m_date;
	}

	public void setDate(Date date)
	{
		m_date = date;
	}

	/** The label of the date (e.g. "start date"). */
	public String getName()
	{
		return m_type;
	}

	public String getType()
	{
		return m_type;
	}
}
