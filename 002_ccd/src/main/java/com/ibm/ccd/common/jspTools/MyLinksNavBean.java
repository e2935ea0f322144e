/*
 * Builds the My Links navigation block. set reads the add or delete action from the request,
 * inserts or removes the user's stored link row, and clears the cached list so that fetchLinks
 * reloads it; it then records whether the current page is one of the saved links. fetchLinks turns
 * each stored row (page id, optional query string and optional title, separated by '|') into an
 * anchor, sorts the rows by title and puts the consoles link first. display builds the add and
 * delete buttons as a final row, and the overridden endDisplay appends a hidden form and a script
 * that submits the chosen action back to the current page.
 */
package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.enum_.gen.LookEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLnkMylinks;
import com.ibm.ccd.common.gendb.GenSecLnkMylinksTable;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.TreeMap;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Class to handle display of MyLinks menu items.
 */
public class MyLinksNavBean extends LinksNavBean
{
    public final static String copyright = "Licensed Material - Property of Acme Software , 5724-I68."
			+ " (C) Copyright Acme Software 2000, 2004 - All Rights Reserved."
			+ " US Government Users Restricted Rights - Use,"
			+ " duplication or disclosure restricted by GSA ADP"
			+ " Schedule Contract with Acme Software.";

    // CVS Header, for revision history information...
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/MyLinksNavBean.java#6 $";

    private static final String cvsTagName  = "$Name$";

    /** Unique type for MyLinks */
    protected static final String TYPE_MY_LINKS = "my_links";

    /** Actions to perform */
    public static final String  ACTION_ADD_LINK = "add_lnk";
    /**
     * The script writes these values into the my_links_doit field, and set compares the incoming
     * parameter against them.
     */
    public static final String  ACTION_DEL_LINK = "del_lnk";

    /** Contains the list of links for MyLinks menu */
    protected HashSet   m_hsLinkMenus;

    /** True if the display link is currently a MyLink */
    protected boolean   m_bThere;
	/**
	 * Links always shown ahead of the user's own links; fetchLinks rebuilds this array on every
	 * call.
	 */
	protected String[]  m_staticLinks= null;
	
    /** Initializes the bean for the current page and handles add/delete actions */
    public void set(AustinContext ctx, HttpServletRequest request, int nSubMenu)
        throws AustinException
    {
        String lookName = ctx.getGUIContext().getLook().getName();
        int openImg = ResourceList.NEWLOOK_IMAGE_MY_LINKS_OPEN;
        int closedImg = ResourceList.NEWLOOK_IMAGE_MY_LINKS_CLOSED;

        // The professional look swaps only the open image; the closed image stays the same.
        if (lookName.equals(LookEnum.PROF_LOOK_ENUM.toString(ctx))) {
        	openImg = ResourceList.NEWLOOK_IMAGE_MY_LINKS_OPEN_PROF;
        }

        // Get parameters
        int sUserId = ctx.getSecurityContext().getUserId();
        // my_links_doit is the hidden field that submitMyLinks fills in; it is an empty string
        // when the parameter is absent.
        String  sAction = StringUtils.checkString(
            ((ServletRequest)request).getParameter("my_links_doit"), "");
        String sPackedExtra = StringUtils.checkString(
    			((ServletRequest)request).getParameter("my_links_extra"), "");
        // The extra value arrives packed; its unpacked form becomes both the link's query string
        // and part of the stored key.
        String sUnpackedExtra = StringUtils.unpackQueryString(sPackedExtra);
        String sTitle = StringUtils.checkString(
                ((ServletRequest)request).getParameter("my_links_title"), "");
        // Stored key: the page id alone when there is no extra, otherwise "pageId|extra|title".
        // For example, page p1 with extra a=1 and title T gives "p1|a=1|T". fetchLinks splits on
        // '|' into these fields, and a delete matches this exact string.
        String sDbLink = ctx.getPageId(nSubMenu) + (sUnpackedExtra.equals("") ? "" : ("|" + sUnpackedExtra + "|" + sTitle));
        String  sDisplayLink = "<a href='"
            + ctx.getPageURL(nSubMenu)
            + (sUnpackedExtra.equals("") ? "" : ("?" + sUnpackedExtra))
            + "'>"
            + "<font color='#000000'><b>"
            + sTitle
            + "</b></font>"
            + "</a>";

        // The parent set also handles expand and collapse; add and delete match neither, so
        // m_bExpanded keeps its previous value.
        super.set(ctx, nSubMenu, openImg, closedImg, sAction);

        // Adding or deleting link...
        if (sAction.equals(ACTION_ADD_LINK)
            || sAction.equals(ACTION_DEL_LINK))
        {
            // Modify (patch) data in database
            if (sAction.equals(ACTION_ADD_LINK)) // adding link
            {
                // Each new row is stamped with the current time.
                GenSecLnkMylinksTable.insert(ctx, new GenSecLnkMylinks(
                        ctx.getCompanyId(),
                        sUserId, 
                        sDbLink, 
                        new Date())
                    );
            }
            else    // deleting link
            {
                GenSecLnkMylinksTable.delByUserLink(ctx, ctx.getCompanyId(), sUserId, sDbLink);
            }
            // Refresh list of links.
            refreshLinks();
        }

        // Load the links if necessary
        if(null == m_asLinks)
        {
            // The list is fetched on the first call and after an add or delete clears it;
            // otherwise the list from an earlier request is reused. The fetch also builds
            // m_hsLinkMenus, which the membership check below depends on.
            fetchLinks(ctx, sUserId, QueryXML.GET_LINKS);
        }

        // Check if the current display link is a My Link.
        m_bThere = (m_hsLinkMenus.contains(ctx.getPageId(nSubMenu)));
    }

    /** Method to refresh the links */
    public void refreshLinks()
    {
        m_asLinks = null;
    }

    /** Overwritte from superclass */
    public String display()
    {
        // There are two cells: add in the first (left-aligned by addRow) and delete in the last
        // (right-aligned).
        String[] asLastRow = new String[2];

        // The add button is clickable only when the page allows being added; otherwise the bare
        // image is shown.
        if (true == m_ctx.getPageAddFlag(m_nSubMenu))
        {
            // The empty href together with return false stops the browser from navigating; the
            // script submits the form instead.
            asLastRow[0] = "<a href=\"\" onclick='submitMyLinks(\"" + ACTION_ADD_LINK + "\"); return false;'>" +
                           m_ctx.getImageString(ResourceList.COMMON_IMAGE_ADD_BUTTON) + "</a>";
        }
        else
        {
           asLastRow[0] = m_ctx.getImageString(ResourceList.COMMON_IMAGE_ADD_BUTTON);
        }

        // Delete is active only when the page can be added and is already one of the saved links.
        if ((true == m_ctx.getPageAddFlag(m_nSubMenu)) && (true == m_bThere))
        {
            asLastRow[1] = "<a href=\"\" onclick='submitMyLinks(\"" + ACTION_DEL_LINK + "\"); return false;'>" +
                           m_ctx.getImageString(ResourceList.COMMON_IMAGE_DELETE_BUTTON) + "</a>";
        }
        else
        {
            asLastRow[1] = m_ctx.getImageString(ResourceList.COMMON_IMAGE_DELETE_BUTTON);
        }

        return(super.display(asLastRow));
    }

    /** Overwritte from superclass */
    protected String endDisplay()
    {
        StringBuffer sb = new StringBuffer();

        // The form targets the current page's URL, so the action comes back through set. The
        // fields are named after the parameters that set reads.
        sb.append("\n<form name=\"my_links_form\" action=\"" + Tools.getURL(m_ctx, m_nSubMenu) + "\">");
        sb.append("<input type=hidden name=my_links_doit>");
        sb.append("<input type=hidden name=my_links_extra>");
        sb.append("<input type=hidden name=my_links_title>");
        sb.append("<input type=hidden name=my_links_page_id value='" + m_ctx.getPageId(m_nSubMenu) + "'>");
        sb.append("</form>");

        sb.append("\n<script>\n");
        sb.append("function submitMyLinks(action)\n");
        sb.append("{\n");
        sb.append("    var f = document.my_links_form;\n");
        sb.append("    f.my_links_doit.value = action;\n");
        // A delete asks for confirmation first; cancelling returns without submitting.
        sb.append("    if (action == \"" + ACTION_DEL_LINK + "\""
            + " && !confirm(\"Are you sure you want to delete this link?\"))\n");
        sb.append("    {\n");
        sb.append("        return false;\n");
        sb.append("    }\n");
        sb.append("    f.submit();\n");
        sb.append("    return false;\n");
        sb.append("}\n");
        sb.append("</script>\n");
			
        // The form and script are emitted before the parent's closing tag.
        sb.append("\n" + super.endDisplay() + "\n");

        return(sb.toString());
    }

    /** Method to fetch the links */
    protected void fetchLinks(AustinContext ctx, int sUserId, int iQueryXML)
    	throws AustinException
    {
		//to store CONSOLES MyLinks
		ArrayList al = new ArrayList();
		
		// The consoles link is built fresh on every fetch.
		al.add(Tools.displayLink(ctx, ResourceList.PAGE_OBJ_CONSOLES));
		//copy CONSOLES MyLinks to static String array
		m_staticLinks = (String[])al.toArray(new String[0]);
		
        // Build the list of internal utilites so that it is easy to look for MyLinks...
        m_hsLinkMenus = new HashSet();
        
        // Get Link information from the database...
        String[][]  asRes = ctx.getDBContext().executeQuery(iQueryXML,
            new int[] { sUserId }, //  sUserId has to be put in an array
            null);
        // Keying by title sorts the rows alphabetically; if two rows share a title, only the later
        // one is kept.
        TreeMap tm = new TreeMap();
        
        for(int i = 0; i < asRes.length; i++)
        {
            // Field 0 is the page id, field 1 the optional query string and field 2 the optional
            // title.
            String[]  aLnk = StringUtils.getFields(asRes[i][0], "|");
            AustinPage link = ctx.getLocaleContext().getPage(aLnk[0]);
            
            // The query string is escaped because it is placed inside the href attribute.
            String sUnpackedExtra = (aLnk.length > 1 ? ("?" + escapeHtml(aLnk[1])) : "");
            // The raw title serves as the sort key and the escaped title as the label; when no
            // title was stored, the page's own title is used for both.
            String sTitle = (aLnk.length > 2 ? aLnk[2] : link.getTitle());
            String sLabel = (aLnk.length > 2 ? escapeHtml(aLnk[2]) : link.getTitle());
            String sDisplayLink = "<a href='"
                + link.getURL()
                + sUnpackedExtra
                + "'>"
                + "<font color='#000000'><b>"
                + sLabel
                + "</b></font>"
                + "</a>";
            
            tm.put(sTitle, sDisplayLink);
            // Only the page id is recorded, so a page saved with several different extras counts
            // once in the membership check.
            m_hsLinkMenus.add(aLnk[0]);
        }
        
        // Sort the Collection alphabettically...
        m_asLinks = (String [])tm.values().toArray(new String [0]);
		
		//append static links to the front of dynamic links
		String[] allLinks = new String[m_staticLinks.length + m_asLinks.length];
		
		// Static links come first, then the sorted stored links. For example, one static link and
		// three stored links give four entries, with consoles at index 0.
		for(int i=0; i<m_staticLinks.length; i++)
		{
			allLinks[i] = m_staticLinks[i];
		}
		
		for(int i=0; i<m_asLinks.length; i++)
		{
			allLinks[i+m_staticLinks.length] = m_asLinks[i];
		}
		
		m_asLinks = allLinks;
    }

    /** Encodes HTML special characters of a plain text value */
    private static String escapeHtml(String s)
    {
        // Null input yields an empty string.
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                // Each character is examined once, so input that is already escaped, such as
                // "&lt;", becomes "&amp;lt;".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
