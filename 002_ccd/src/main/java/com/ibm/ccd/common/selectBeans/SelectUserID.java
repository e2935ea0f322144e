package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down of the current company's users, ordered by user name, with a first "none required"
 * entry whose value is "-1".
 */
public class SelectUserID extends DropDownSelectBean {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - " +
    		               	 "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    		               	 "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectUserID.java#6 $"; //$NON-NLS-1$
    private final static String cvsTagName = "$Name$"; //$NON-NLS-1$
	
	StringBean uid;
	
	/**
	 *  Creates a new instance.
	 *  @param ctx
	 *  @param uid  StringBean holding the selected user
	 *  @throws AustinException
	 */
	public SelectUserID(AustinContext ctx, INamed uid) 
								throws AustinException {
		super(ctx, uid);
		this.prefix = "sel_user_id"; //$NON-NLS-1$
		// Callers must pass a StringBean, otherwise this cast throws ClassCastException.
		this.uid = (StringBean)uid;
	}


	/**
	 *  Gets the HTML followed by a button to select a user.
	 *  @return the display HTML.
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		// "-1" is the value of the "none required" entry and is used when the bean holds no user id.
		this.initialValue = StringUtils.checkString(((StringBean)bean).getType(), "-1");
    	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{ "sel_name", "sel_uid" });
		fmEdit = null;
		fmView = null;
		fmNew = null;
        
		
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(this.ctx, ctx.getCompanyId());
        // One extra slot holds the "none required" entry at index 0, and user x goes to x+1.
        // Example: 3 users give arrays of length 4.
        String names[]=new String[users.length+1];
        String ids[] = new String[users.length+1]; 
		// Sorting stays off so the "none required" entry stays first and users keep the order of
		// the query.
		sort = false;
        names[0] = ctx.getMessage(ResourceList.CATALOG_INFO_NONE_REQUIRED).toString();
        ids[0] = "-1";
        for (int x=0;x<users.length; x++) {
            names[x+1] = new StringBuffer().append(users[x].getFirstName()).append(" ").append(users[x].getLastName()).toString();
            ids[x+1] = Integer.toString(users[x].getUserId());
		}
        selectTxts = names;
        selectValues = ids;
        
		return super.getCurrent(request);
	}
  
    /**
     *  Gets the HTML showing the current selection.
     *  @return the display HTML.
     */
	public StringBuffer getAfter() {
		StringBuffer sb = null;
		sb = new StringBuffer("<table><tr><td>"); //$NON-NLS-1$
		sb.append(ctx.getMessage( ResourceList.AUSTINBEANS_INFO_SELECTED_APPROVING_AUTHORITY).toString())
          .append(" <b>").append(escapeHtml(bean.getName())).append("</b>")  //$NON-NLS-1$
		  .append(".</td></tr></table>\n"); //$NON-NLS-1$
		return sb;
	}
 
    // Escapes a value for use as HTML text
    private static String escapeHtml(String s) {
        if (s == null)
            return s;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     *  Gets the initial HTML prompting to select the approving authority.
     *  @return the display HTML.
     */
	public StringBuffer getBefore() {
		StringBuffer sb = null;
		sb = new StringBuffer("<table border=0><tr><td>"); //$NON-NLS-1$
		sb.append(ctx.getMessage( ResourceList.AUSTINBEANS_INFO_SELECT_APPROVING_AUTHORITY).toString())
		.append("</td></tr></table>\n"); //$NON-NLS-1$
		return sb;
	}
  
    /**
     *  Do select
     *  @param request
     *  @throws AustinException
     */
    public void doSelect(HttpServletRequest request) throws AustinException {
        setRequest(request);
        // The display name goes into the bean's name and the user id into its type. Both fall back
        // to "-1" when missing.
        String name = StringUtils.checkString(request.getParameter("sel_name"), "-1");
        String ids = StringUtils.checkString(request.getParameter("sel_uid"), "-1");
        ((StringBean)bean).setName(name);
        ((StringBean)bean).setType(ids);
    }

}
