package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Parent class to handle "tree" like left navigation menu items.
 * Classes derived from this class are used to display the following
 * left navigation menu items (and children thereof):
 *   - Last Visited Menu Items (or History)
 *   - My Links
 *   - My Pages
 */
public abstract class LinksNavBean
{
    public final static String copyright = "Licensed Material - Property of Acme Software , 5724-I68."
			+ " (C) Copyright Acme Software 2000, 2004 - All Rights Reserved."
			+ " US Government Users Restricted Rights - Use,"
			+ " duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Acme Software.";

    // CVS Header, for revision history information...
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/LinksNavBean.java#6 $";

    private static final String cvsTagName  = "$Name$";

    /** True if the image is GIF */
    public static final boolean B_GIF   = true;

    /** Action to perform */
    protected static final String ACTION_EXPAND_LINK    = "expand_lnk";
    protected static final String ACTION_COLLAPSE_LINK  = "collapse_lnk";

    /** Handy variables */
    protected AustinContext m_ctx   = null;

    /** Controls if we need to display the links */
    protected boolean   m_bExpanded = true;
    protected String    m_sOpenImg  = null;
    protected String    m_sClosedImg    = null;

    protected int       m_nSubMenu;
    protected String[]  m_asLinks   = null;


    /** Handy method to initialize data */
    protected void set(AustinContext ctx, int nSubMenu, int openImg, int closedImg, String sAction)
    {
        m_ctx = ctx;
        m_nSubMenu = nSubMenu;
        m_sOpenImg = m_ctx.getImageString(openImg);
        m_sClosedImg = m_ctx.getImageString(closedImg);

        if (ACTION_COLLAPSE_LINK.equals(sAction))
        {
            m_bExpanded = false;
        }
        else
            if (ACTION_EXPAND_LINK.equals(sAction))
            {
                m_bExpanded = true;
            }
    }

    /** Main method to provide full HTML display of the links */
    public abstract String display();

    /** Method to retrieve the links from the DB */
    protected void fetchLinks(AustinContext ctx, int sUserId, int iQueryXML)
        throws AustinException
    {
        // Get link information from the database...
        String[][]  asRes  = ctx.getDBContext().executeQuery(iQueryXML,
                new int[] {sUserId}, //  sUserId has to be put in an array
                null);
        TreeMap tm = new TreeMap();
        
        for(int i = 0; i < asRes.length; i++)
        {
            String lnk = asRes[i][0];	//link_definition column
            AustinPage link = ctx.getLocaleContext().getPage(lnk);
            tm.put(link.getTitle(), link);
        }
        
        Collection c = tm.values();
        m_asLinks = new String [c.size()];
        Iterator it = c.iterator();
        int i = 0;
        
        while (it.hasNext())
        {
            AustinPage url = (AustinPage)it.next();
            m_asLinks[i++] = Tools.displayLink(ctx, url.getIntRef());
        }
    }

    /** Handy method to start the display method */
    protected String beginDisplay()
    {
        return("<table>");
    }

    /** Handy method to add a row to the current table */
    protected String addRow(String sRow)
    {
        return("<tr><td height='15'><table width='100%' cellspacing='0' border='0' cellpadding='0'><tr>" +
                "<td width='5' bgcolor='#c4c4c4'>" + m_ctx.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 5, 15, "") + "</td>" +
                "<td height='15' bgcolor='#c4c4c4'><div align='left'><font size='1'>" + sRow + "</font></div></td>" +
            "</tr></table></td></tr>");
    }

    /** Handy method to add a row to the current table */
    protected String addRow(String[] asRow)
    {
        String sRet = "";
        sRet += "<tr><td bgcolor='#c4c4c4'><table border ='0' cellpadding='2' width ='100%'><tr>";
        for (int i = 0; i < asRow.length; i ++)
        {
            sRet += "<td  align =" + (0 == i?"left":((asRow.length == (i + 1))?"right":"center")) + ">";
            sRet += asRow[i];
            sRet += "</td>";
        }
        sRet += "</tr></table></td></tr>";
        return(sRet);
    }

    /** Handy method to end the display method */
    protected String endDisplay()
    {
        return("</table>");
    }

    /** Method to provide inner links display */
    protected String display(String[] asLastRow)
    {
        String sRet = "";
        String[] asRow = null;

        // Display main label...
        sRet += beginDisplay();

        // Display the content, if any, or display nothing if collapsed...
        if (m_bExpanded)
        {
            // Loop through each of the links if any...
            if ((m_asLinks.length > 0) && (!"".equals(m_asLinks[0])))
            {
                for (int i = 0; (i < m_asLinks.length) && (!"".equals(m_asLinks[i])); i++)
                {
                    sRet+=addRow(m_asLinks[i]);
                }
            }
            if (null != asLastRow)
            {
                sRet += addRow(asLastRow);
            }
        }

        // Close the table created before, if any...
        sRet += endDisplay();

        return(sRet);
    }
}
