/*
 * Renders and reads back a multi-user selection step. getBefore shows a prompt; getCurrent emits a
 * script followed by a post form whose popup button opens a user-id window, and whose setupNames
 * function writes given ids and names into the form's hidden user_ids field and read-only
 * usernames field. On submit, doSelect passes those two posted values to the shared UserIdsBean
 * through getById. getAfter then shows that bean's userNames as the result.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.UserIdsBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

public class SelectUserIds extends ISelectBeanAdapter {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - " +
    		   "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    		   "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 
    private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectUserIds.java#6 $"; //$NON-NLS-1$
    private final static String cvsTagName = "$Name$"; //$NON-NLS-1$
	
	/**
	 * Initial text of the usernames field; the constructor sets it to the localized no-users
	 * message.
	 */
	private String selectedNames;

	// bean representing the users
	UserIdsBean usb = null;
    
	/**
	 *  Creates a new instance.
	 *  @param ctx 
	 *  @param usb  bean that has the value.
	 */ 
	public SelectUserIds(AustinContext ctx, INamed usb) {
		setAustinContext(ctx);
		// The argument must be a UserIdsBean; any other INamed makes this cast throw
		// ClassCastException.
		this.usb = (UserIdsBean) usb;
		// The prefix is fixed, so it does not vary between instances.
		this.prefix = "select_user_id"; //$NON-NLS-1$
		selectedNames = ctx.getMessage( ResourceList.SELECTBEANS_INFO_NO_USERS_SELECTED).toString();
	}

	public StringBuffer getBefore() {
		StringBuffer table = new StringBuffer("\n<table border=0><tr>\n"); //$NON-NLS-1$
		table.append(
		new StringBuffer("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_USERS).toString()).append(".</td>\n").toString()  //$NON-NLS-1$ //$NON-NLS-2$
		); 
	
		table.append("</tr></table>\n"); //$NON-NLS-1$
		return table;	
	}

	/**
	 * The script is returned ahead of the form so openUserIdsWin and setupNames are defined before
	 * the buttons that call them are rendered.
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {	
	    StringBuffer table = new StringBuffer("\n<table border=0><tr>\n"); //$NON-NLS-1$
		StringBuffer js = new StringBuffer(""); //$NON-NLS-1$

		// add our own, user id window specific java script functions
		js.append( new StringBuffer("<script language=\"JavaScript\">\n") //$NON-NLS-1$
		        	.append("var win_dist = null;\n") //$NON-NLS-1$
		        	.append("\n") //$NON-NLS-1$
		            .append("function openUserIdsWin() {\n") //$NON-NLS-1$
		            .append("    if (win_dist == null || win_dist.closed) {\n") //$NON-NLS-1$
		            .append("        win_dist = openTrigoPopupWin('").append( Tools.getURL(this.ctx, ResourceList.PAGE_OBJ_SELECT_USER_IDS) ).append("');\n") //$NON-NLS-1$ //$NON-NLS-2$
		            .append("    }\n") //$NON-NLS-1$
		            .append("}\n") //$NON-NLS-1$
		            .append("\n") //$NON-NLS-1$
		            .append("function closeWin() {\n") //$NON-NLS-1$
		            .append("    if (win_dist != null && !win_dist.closed)\n") //$NON-NLS-1$
		            .append("        win_dist.close();\n") //$NON-NLS-1$
		            .append("}\n") //$NON-NLS-1$
		            .append("\n") //$NON-NLS-1$
		            .append("function setupNames(ids, names) {\n") //$NON-NLS-1$
		            .append("    var f = document.").append("select_user_ids_form;\n") //$NON-NLS-1$ //$NON-NLS-2$
		            .append("    f.usernames.value = names;\n") //$NON-NLS-1$
		            .append("    f.user_ids.value = ids;\n") //$NON-NLS-1$
		            .append("    f.usernames.focus();\n") //$NON-NLS-1$
		            .append("}\n") //$NON-NLS-1$
		            .append("\n") //$NON-NLS-1$
		            .append("</script>\n").toString()); //$NON-NLS-1$
		 		
		// The form has no action attribute, so by HTML rules it posts to the current page.
		// setupNames finds it by the fixed name select_user_ids_form, so that name must match the
		// script. The usernames field blurs on focus, which keeps it from being typed in, and
		// user_ids starts empty until setupNames fills it. The popup button's onclick returns
		// false, so it opens the window without submitting.
		table.append(
		 			new StringBuffer("<form method=post name=select_user_ids_form onsubmit='return true'>\n" //$NON-NLS-1$
		 					+"<input type=hidden name=sequence value= '").append(nextSequence).append("'>\n" //$NON-NLS-1$ //$NON-NLS-2$
		 					+"<input type=hidden name=\"doit\" value=\"").append(getSelectBeanString()).append("\">\n" //$NON-NLS-1$ //$NON-NLS-2$
		                    +"<input type=hidden name=user_ids>\n" //$NON-NLS-1$
		                    +"<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_USERS).toString()).append(" <input class=\"form\" type=textfield size=50 name=usernames onfocus='blur()' value=\"").append(selectedNames).append("\"></td>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$  
		                    +"<td>").append(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON), "onclick='openUserIdsWin(); return false'", true)).append("</td>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		                    +"<td>").append(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "select_user_ids_form", true)).append("</td>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		                    + "</form>\n").toString()             //$NON-NLS-1$
		             );
		
		table.append("</tr></table>\n"); //$NON-NLS-1$
		
		// Placing the table after the script gives the order script, then form, in the returned
		// buffer.
		js.append(table);
		return js;	
	}

	public StringBuffer getAfter() {
	   StringBuffer table = new StringBuffer("\n<table border=0><tr>\n"); //$NON-NLS-1$
	   // An empty userNames shows the localized no-users message instead; any other value is
	   // HTML-escaped before being placed in bold.
	   table.append(new StringBuffer("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_USERS).toString()).append(": <b>") //$NON-NLS-1$ //$NON-NLS-2$
	                    .append( (usb.userNames.equals("") ? ctx.getMessage(ResourceList.SELECTBEANS_INFO_NO_USERS_SELECTED).toString() : escapeHtml(usb.userNames)) ).append("</b>.</td>\n").toString()   //$NON-NLS-1$
		   );
	   table.append("</tr></table>\n"); //$NON-NLS-1$
	   
	   return table;
	}
	
	// Escapes a value for use as HTML text
	private static String escapeHtml(String s) {
		if (s == null)
			return s;
		// Ampersands are replaced first so the entities added by later steps are not escaped
		// again; for example "<" becomes "&lt;" rather than "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		// The ids go through the one-argument checkString, while usernames falls back to "" when
		// the parameter is absent; getById receives ids first, then names.
		usb.getById(
		        StringUtils.checkString(request.getParameter("user_ids")),
		        StringUtils.checkString(request.getParameter("usernames"), "") //$NON-NLS-1$ //$NON-NLS-2$
		        );
	}
	
	
}
