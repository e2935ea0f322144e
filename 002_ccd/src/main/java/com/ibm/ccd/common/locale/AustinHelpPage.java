package com.ibm.ccd.common.locale;

/**
 * A help page of the locale's layout file; help pages are grouped by the related lists of that
 * file and found by the help search.
 */
public class AustinHelpPage extends AustinPage
{
    public AustinHelpPage(String sId, int iIntRef, String sName, String sTitle, String sURL, String sDescription)
    {
        super(sId, iIntRef, sName, sTitle, sURL, sDescription, true, false);
    }
}
