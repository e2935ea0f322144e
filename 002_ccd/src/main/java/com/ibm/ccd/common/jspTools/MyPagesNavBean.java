/*
 * Builds the My Pages navigation block from the user's personalization pages. The constructor
 * fixes the context for every later call. set reads the my_pages_doit action for expand and
 * collapse, chooses the images, and calls fetchPages, which rebuilds m_asLinks each time. display
 * adds an add-button row pointing to the customize page only while the count from the last fetch
 * is below the configured maximum, so set must run before display.
 */
package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LookEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.customization.common.MyHome;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Class to handle display of the First Level My Pages menu items.
 */
public class MyPagesNavBean extends LinksNavBean
{
    public final static String copyright = "Licensed Material - Property of Acme Software , 5724-I68."
			+ " (C) Copyright Acme Software 2000, 2004 - All Rights Reserved."
			+ " US Government Users Restricted Rights - Use,"
			+ " duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Acme Software.";

    // CVS Header, for revision history information...
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/MyPagesNavBean.java#6 $";

    private static final String cvsTagName  = "$Name$";

    /** Unique type for My Pages */
    protected static final String TYPE_MY_PAGES = "my_pages";

    /**
     * The count is kept so that display can check the limit without the query result.
     */
    private int m_iNumOfUserPages = 0;  //number of user pages from MyHome
    
    /**
     * Used by fetchPages and display; set passes this same context to the parent, so m_ctx refers
     * to it as well.
     */
    private AustinContext ctx;
    
    public MyPagesNavBean(AustinContext ctx){
    	this.ctx = ctx;
    }
    
    /** Initializes the bean for the current page and loads the user pages */
    public void set(HttpServletRequest request, int nSubMenu)
        throws AustinException
    {
        // fetch userid 
        int sUserId = ctx.getSecurityContext().getUserId();
        String  sAction = StringUtils.checkString(
                ((ServletRequest)request).getParameter("my_pages_doit"), "");
        
        String lookName = ctx.getGUIContext().getLook().getName();
        int openImg = ResourceList.NEWLOOK_IMAGE_MY_PAGES_OPEN;
        int closedImg = ResourceList.NEWLOOK_IMAGE_MY_PAGES_CLOSED;

        if (lookName.equals(LookEnum.PROF_LOOK_ENUM.toString(ctx))) {
        	openImg = ResourceList.NEWLOOK_IMAGE_MY_PAGES_OPEN_PROF;
        }
        
        super.set(ctx, nSubMenu, openImg, closedImg, sAction);
    
        // fetch user pages from MyHome
        fetchPages(sUserId);
    }
    
    /**
     * Each result row gives the page id in column 0 and the page name in column 1. A row with id 7
     * becomes a link to the My Home URL with "?page_id=7", labelled with the name.
     */
    protected void fetchPages(int sUserId) throws AustinException {
        // Get page information from the database...
        String[][] asRes = MyHome.getUserPages(ctx, sUserId);
        
        m_iNumOfUserPages = asRes.length;
        m_asLinks = new String[m_iNumOfUserPages];
        
        for (int i=0; i < m_iNumOfUserPages; i++) {
            m_asLinks[i] = new StringBuffer()
                .append("<A href='")
                .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME))
                .append("?page_id=")
                .append(asRes[i][0])
                .append("'><font color='#000000'><b>")
                .append(asRes[i][1])
                .append("</b></font></a>")
                .toString();
        }
    }
    
    /** Overwritte from superclass */
    public String display()
    {
        String[] asLastRow = null;
        // With three pages and a limit of three, no add row is built, and the parent displays only
        // the pages.
        if (m_iNumOfUserPages < Const.MAX_NUMBER_OF_USER_PERSONALIZATION_PAGES){
            asLastRow = new String[1];
            asLastRow[0] = new StringBuffer()
                .append("<a href='")
                .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CUSTOMIZE))
                .append("'>")
                .append(ctx.getImageString(ResourceList.COMMON_IMAGE_ADD_BUTTON))
                .append("</a>")
                .toString();
        }    
        // A null last row means the parent adds no trailing row.
        return(super.display(asLastRow));
    }
}
