package com.ibm.ccd.common.austinBeans;

/**
 * The script type (a ScriptTypeEnum int value, as a string) the script editor works on, kept in
 * the session between the editor's requests.
 */
public class ScriptTypeBean
{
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
