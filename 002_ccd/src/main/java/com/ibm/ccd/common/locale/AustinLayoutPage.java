package com.ibm.ccd.common.locale;

/**
 * A node of the menu layout of the locale's layout file: a top layout (a menu of its own) or a
 * page placed in a layout. It carries the color scheme of its top layout and the id name of the
 * page shown when the node is chosen.
 */
public class AustinLayoutPage extends AustinPage
{
    protected final String m_sColorScheme;
    protected final String m_sMainPage;

    public AustinLayoutPage(String sId, int iIntRef, String sName, String sColorScheme, String sMainPage)
    {
        super(sId, iIntRef, sName, sName, "", "", false, false);
        m_sColorScheme = sColorScheme;
        m_sMainPage    = sMainPage;
    }

    public String getColorScheme() {return m_sColorScheme;}
    public String getMainPage()    {return m_sMainPage;}
}
