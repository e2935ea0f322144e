package com.ibm.ccd.common.locale;

/**
 * A message of the message bundle, its text in the bundle's locale with the arguments already
 * put in; toString gives the text.
 */
public class AustinMessage
{
    private final String m_sText;

    public AustinMessage(String sText)
    {
        m_sText = (null == sText) ? "" : sText;
    }

    public String toString()
    {
        return m_sText;
    }
}
