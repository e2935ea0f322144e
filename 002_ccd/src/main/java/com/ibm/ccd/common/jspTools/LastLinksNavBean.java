package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LookEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Class to handle display of Last Links menu items.
 */
public class LastLinksNavBean extends LinksNavBean
{
    public final static String copyright = "Licensed Material - Property of Acme Software , 5724-I68."
			+ " (C) Copyright Acme Software 2000, 2004 - All Rights Reserved."
			+ " US Government Users Restricted Rights - Use,"
			+ " duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Acme Software.";

    // CVS Header, for revision history information...
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/LastLinksNavBean.java#6 $";

    private static final String cvsTagName  = "$Name$";

    /** Maximum length of the History in number of stored items */
    protected static final int HISTORY_MAX_LENGTH   = 5;

    /** Unique type for last links */
    protected static final String TYPE_LAST_LINKS   = "last_visited";


    /** Default constructor */
    public LastLinksNavBean()
    {
        super();
        m_asLinks = new String[HISTORY_MAX_LENGTH];
        for (int i = 0; i < m_asLinks.length; i++)
        {
            m_asLinks[i] = "";
        }
    }

    /** Initializes the bean for the current page and records it in the history */
    public void set(AustinContext ctx, HttpServletRequest request, int nSubMenu)
        throws AustinException
    {
        int sUserID = ctx.getSecurityContext().getUserId();
        String sAction = StringUtils.checkString(((ServletRequest)request).getParameter("last_visited_doit"), "");

        String lookName = ctx.getGUIContext().getLook().getName();
        int openImg = ResourceList.NEWLOOK_IMAGE_LAST_VISITED_OPEN;
        int closedImg = ResourceList.NEWLOOK_IMAGE_LAST_VISITED_CLOSED;

        if (lookName.equals(LookEnum.PROF_LOOK_ENUM.toString(ctx))) {
        	openImg = ResourceList.NEWLOOK_IMAGE_LAST_VISITED_OPEN_PROF;
        }

        super.set(ctx, nSubMenu, openImg, closedImg, sAction);
            // Only add the link if it is not visited last time...
        
        // Shift the history, skipping older copies of the current link
        if (!m_asLinks[0].equals(Tools.displayLink(ctx, nSubMenu)))
        {
            if (true == ctx.getPageAddFlag(nSubMenu))
            {
                int j = 0;
                String asLinks[] = new String [HISTORY_MAX_LENGTH];
        
                for (int i = 0; i < m_asLinks.length - 1; i++)
                {
                    while ((i + j < m_asLinks.length) && 
                            (m_asLinks[i + j].equals(Tools.displayLink(ctx, nSubMenu))))
                    {
                        j++;
                    }
                    asLinks[i + 1] = (i + j < m_asLinks.length)?
                        m_asLinks[i + j]:
                        "";
                }
        
                m_asLinks = asLinks;
                m_asLinks[0] = Tools.displayLink(ctx, nSubMenu);
            }
        }
    }

    /** Overwritte from superclass */
    public String display()
    {
        return(super.display(null));
    }
}
