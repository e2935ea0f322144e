package com.ibm.ccd.common.locale;

/**
 * A page of the locale's layout file: its id name (e.g. "PAGE_OBJ_MY_HOME"), its number in
 * ResourceList, and the name, title, URL and description shown for it.
 */
public class AustinPage
{
    protected final String  m_sId;
    protected final int     m_iIntRef;
    protected final String  m_sName;
    protected final String  m_sTitle;
    protected final String  m_sURL;
    protected final String  m_sDescription;
    protected final boolean m_bAdd;
    protected final boolean m_bAustinOnly;

    public AustinPage(String sId, int iIntRef, String sName, String sTitle, String sURL,
                      String sDescription, boolean bAdd, boolean bAustinOnly)
    {
        m_sId          = sId;
        m_iIntRef      = iIntRef;
        m_sName        = (null == sName) ? "" : sName;
        m_sTitle       = (null == sTitle) ? "" : sTitle;
        m_sURL         = (null == sURL) ? "" : sURL;
        m_sDescription = (null == sDescription) ? "" : sDescription;
        m_bAdd         = bAdd;
        m_bAustinOnly  = bAustinOnly;
    }

    public String getId()          {return m_sId;}
    public int    getIntRef()      {return m_iIntRef;}
    public String getName()        {return m_sName;}
    public String getTitle()       {return m_sTitle;}
    public String getURL()         {return m_sURL;}
    public String getDescription() {return m_sDescription;}

    /**
     * True when the page may be the target of a forward (e.g. after the login).
     */
    public boolean getAddFlag()        {return m_bAdd;}

    /**
     * True for a page only users of the system company may see.
     */
    public boolean getAustinOnlyFlag() {return m_bAustinOnly;}
}
