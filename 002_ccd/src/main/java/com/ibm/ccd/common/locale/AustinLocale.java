package com.ibm.ccd.common.locale;

/**
 * A locale the messages are shipped in: its name (the directory of its lang.xml, e.g. "en_US")
 * and the description its lang.xml gives (e.g. "English (US)").
 */
public class AustinLocale
{
    private final String m_sName;
    private final String m_sDescription;

    public AustinLocale(String sName, String sDescription)
    {
        m_sName = sName;
        m_sDescription = (null == sDescription || sDescription.length() == 0) ? sName : sDescription;
    }

    public String getLocaleDescription()
    {
        return m_sDescription;
    }

    public String toString()
    {
        return m_sName;
    }
}
