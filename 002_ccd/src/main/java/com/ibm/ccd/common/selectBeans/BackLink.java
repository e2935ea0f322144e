/*
 * Keeps a stack of "back" destinations packed into one string that pages pass to each other in the
 * hidden field sBackLink. Each entry is an encoded url, message and HTML snippet joined by "||",
 * and entries are joined by "$$" with the newest first. addNewLink never changes an instance; it
 * returns a new BackLink with the entry put in front. UrlMsgHtmlRest splits off the first entry
 * and keeps the rest still encoded. getBackButtonForm renders a POST form to that entry's url that
 * carries only the rest, so each step back pops one level. The static helpers echo request
 * parameters back as hidden inputs.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.util.Separator;
import com.ibm.ccd.common.util.StringUtils;

import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class BackLink {
    
	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** cvs revision information */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/BackLink.java#6 $";

	/** cvs tag name */
	private static final String cvsTagName = "$Name$";

    public static final String sBL_NAME = "sBackLink";
    
    /**
     * Shared by every instance, so each BackLink gets a distinct form name ("form0", "form1", ...)
     * within the JVM, and several back buttons can share one page.
     */
    private static int seq = 0;
    private static final char cDELIM = '$', cINNER_DELIM = '|'; 
    /**
     * The outer separator is "$$" and the inner one is "||", built by doubling the single
     * delimiter characters.
     */
    private static final String sDELIM = "" + cDELIM + cDELIM;
    private static final String sINNER_DELIM = "" + cINNER_DELIM + cINNER_DELIM;
    
    private String sLink, sFormName; // hidden var
    
    public BackLink(String sLink) {
    	// A null link becomes empty. Double quotes become &quot; so the raw string can sit inside
    	// the double-quoted value attribute written by getIntoForm and getBackButtonForm.
    	this.sLink = StringUtils.replaceString(StringUtils.checkString(sLink, ""), "\"", "&quot;");
        sFormName = "form" + (seq++);
    }
    
    public BackLink(HttpServletRequest request) {
        // Rebuilds the stack that an earlier page posted in the sBackLink parameter.
        this(request.getParameter(sBL_NAME));
    }
    
    public String getCurrent() {
        return sLink;
    }
    
    public BackLink addNewLink(String sUrl, String sMsg, String sHtml) {
        
        // Example: addNewLink("a","b","c") on an empty stack gives "a||b||c"; on a stack "x||y||z"
        // it gives "a||b||c$$x||y||z".
        String sNewLink = encodeTxt(sUrl) + sINNER_DELIM + encodeTxt(sMsg) + sINNER_DELIM + encodeTxt(sHtml);
        if (sLink.equals(""))
            return new BackLink(sNewLink);
        else
            return new BackLink(sNewLink + sDELIM + sLink);
    }
    
    /**
     * Writes one hidden input for each value of each parameter, so multi-valued parameters repeat
     * the name. Names and values go through escapeAttr.
     */
    public static String makeHiddenOutOfRequestParameters(ServletRequest request) {
    	StringBuffer buf = new StringBuffer();

		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String[] values = request.getParameterValues(name);
			if (values != null)
				for (int i = 0; i < values.length; i++)
					buf.append("<input type=\"hidden\" name=\"" + escapeAttr(name)
							+ "\" value=\"" + escapeAttr(values[i]) + "\">");
		}
		return buf.toString();
    }

    /**
     * Like makeHiddenOutOfRequestParameters() but will NOT hide sBL_NAME (the backlink).
     * This allows to create "forward-only" links without linking with the ongoing flow.
     */
    public static String makeHiddenOutOfRequestParameters2(ServletRequest request) {
    	StringBuffer buf = new StringBuffer();

		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String[] values = request.getParameterValues(name);
			// Leaves out sBackLink, so a form built from this output starts with no back stack.
			if (values != null && !sBL_NAME.equals(name))
				for (int i = 0; i < values.length; i++)
					buf.append("<input type=\"hidden\" name=\"" + escapeAttr(name)
							+ "\" value=\"" + escapeAttr(values[i]) + "\">");
		}
		return buf.toString();
    }

    /**
     * Escapes a value for use inside a double-quoted HTML attribute; null stays null.
     */
    static String escapeAttr(String sTxt) {
        if (sTxt == null)
            return sTxt;

        // The ampersand must be replaced first; otherwise the entities added below would be
        // escaped a second time, for example "<" would end up as "&amp;lt;".
        String sRes = StringUtils.replaceString(sTxt, "&", "&amp;");
        sRes = StringUtils.replaceString(sRes, "\"", "&quot;");
        sRes = StringUtils.replaceString(sRes, "<", "&lt;");
        sRes = StringUtils.replaceString(sRes, ">", "&gt;");
        return sRes;
    }

  	public String displayBackButton(AustinContext ctx) {
  	    // An empty stack renders nothing, not even the cell.
  	    if (sLink.equals(""))
  	        return "";
  	    String sRes = "";
        getFirstLink();
  	    // The form and the button cell are emitted together because the button names the form
  	    // sFormName.
  	    sRes += getBackButtonForm() + "<td>" + 
  			   getBackButtonWithoutFormWithoutTable(ctx) + "</td>";
  		return sRes;
  	}
    
    public String getBackButtonWithoutFormWithoutTable(AustinContext ctx) {
        BackLink.UrlMsgHtmlRest umhr = getFirstLink(); 
        return UtilBean.getBackLinkButton(ctx, umhr.sMsg, sFormName);
    }
    
    public String getBackButtonFormName() {
        return sFormName; 
    }
    
    public String getBackButtonForm() {
        BackLink.UrlMsgHtmlRest umhr = getFirstLink(); 
        // Posts to the first entry's url with its HTML snippet inserted as is, and sets sBackLink
        // to the remaining entries. The target page therefore sees a stack one level shorter.
        return "<form method=post name='" + sFormName + "'" +
               " action=\"" + escapeAttr(umhr.sUrl) + "\" onsubmit='return true'>\n" + 
               umhr.sHtml + "\n" + 
               "<input type=hidden name=" + sBL_NAME + " value=\"" + umhr.sRest + "\">\n" + 
               "</form>\n";
    }
    
    public String getIntoForm() {
    	// Passes the whole stack on unchanged, unlike getBackButtonForm, which drops the first
    	// entry.
    	return "<input type=hidden name=" + sBL_NAME + " value=\"" + sLink + "\">";
    }

    public String displayBackTable(AustinContext ctx) {
    	return "<table border=0 cellspacing=0 cellpadding=0><tr>" + 
    		   displayBackButton(ctx) + 
		   	   "</tr></table>";
    }
    
    /**
     * Backslashes are doubled first so that the backslashes added next for "$", "|" and "'" can be
     * told apart from ones in the input. For example "a|b" becomes "a\|b" and "$$" becomes "\$\$".
     * Null and empty input give "".
     */
    private static String encodeTxt(String sTxt) {
        if (sTxt == null || sTxt.length() == 0)
            return "";

        String sRes = sTxt;
        sRes = StringUtils.replaceString(sRes, "\\", "\\\\");
        sRes = StringUtils.replaceString(sRes, "" + cDELIM, "\\" + cDELIM);
        sRes = StringUtils.replaceString(sRes, "" + cINNER_DELIM, "\\" + cINNER_DELIM);
        sRes = StringUtils.replaceString(sRes, "\"", "&quot;");
        sRes = StringUtils.replaceString(sRes, "'", "\\'");
        
        return sRes;
    }

    /**
     * Undoes encodeTxt in reverse order, and restores doubled backslashes last so that the "\|"
     * and "\$" sequences are still intact when they are reversed.
     */
    private static String decodeTxt(String sTxt) {
        if (sTxt == null || sTxt.length() == 0)
            return "";

        String sRes = sTxt;
        sRes = StringUtils.replaceString(sRes, "\\'", "'");
        sRes = StringUtils.replaceString(sRes, "&quot;", "\"");
        sRes = StringUtils.replaceString(sRes, "\\" + cINNER_DELIM, "" + cINNER_DELIM);
        sRes = StringUtils.replaceString(sRes, "\\" + cDELIM, "" + cDELIM);
        sRes = StringUtils.replaceString(sRes, "\\\\", "\\");
        
        return sRes;
    }
    
    /**
     * Parses sLink again on each call, because the parsed parts are not cached.
     */
    public BackLink.UrlMsgHtmlRest getFirstLink() {
        return new BackLink.UrlMsgHtmlRest();
    }

    /**
     * A non-static inner class, because it reads the enclosing instance's sLink.
     */
    public class UrlMsgHtmlRest { // inner class!
        public String sUrl = null, sMsg = null, sHtml = null, sRest = null;
        public UrlMsgHtmlRest() {
            // The first split on "$$" separates the newest entry from the rest. sRest stays
            // encoded so it can be posted again unchanged as the next sBackLink.
            Separator sep = new Separator(sLink, sDELIM);
            String sFirst = sep.sBefore;
            sRest = sep.sAfter;
            
            // Splitting the entry twice on "||" yields url, then message, then HTML, and each part
            // is decoded.
            Separator sep2 = new Separator(sFirst, sINNER_DELIM); 
            sUrl = decodeTxt(sep2.sBefore);
            Separator sep3 = new Separator(sep2.sAfter, sINNER_DELIM);
            sMsg = decodeTxt(sep3.sBefore);
            sHtml = decodeTxt(sep3.sAfter);
        }
    }


    
    /**
     * Builds three entries whose text contains the delimiter characters and quotes, then prints
     * the resulting encoded stack.
     */
    public static void main(String[] args) {
        try {
            BackLink bl1 = new BackLink("");
            BackLink bl2 = bl1.addNewLink("a", "b", "<input onsubmit='" + sDELIM + "hello||world'>"); 
            BackLink bl3 = bl2.addNewLink("d", "e", "f");
            BackLink bl4 = bl3.addNewLink("g", "h", "onsubmit=\"i='$i'; b=\\\"didier $$ prophete ||\\\"\"");
            
            System.out.println(bl4.sLink);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
