/*
 * Drop-down select bean for picking a character set, stored in a NameValuePairBean tagged with the
 * type "charset". Labels and values come from the fixed lists on SelectCharsetCtrl. The bean's
 * current value is preselected, or Const.FILE_UPLOAD_DEFAULT_CHARSET_VALUE when it has none.
 * getBefore and getAfter wrap the control in small HTML tables with a prompt and the current name,
 * which is escaped before output. doSelect copies two posted parameters back into the bean.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NameValuePairBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.SelectCharsetCtrl;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

public class SelectCharset extends  DropDownSelectBean {
public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US "
		+ "Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

// CVS Header
private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectCharset.java#6 $";
private static final String cvsTagName  = "$Name$";

NameValuePairBean uid;

/**
 * The cast means any INamed that is not a NameValuePairBean fails with a ClassCastException here.
 * The same object is also kept in uid for getCurrent.
 */
public SelectCharset(AustinContext ctx, INamed uid) throws AustinException {
	super(ctx, uid);
    ((NameValuePairBean)uid).setType("charset");
    prefix="sel_charset";
    this.uid = (NameValuePairBean)uid;
    setNoSelect(true);
    sort = false;
}
/* (non-Javadoc)
 * @see com.ibm.ccd.common.selectBeans.DropDownSelectBean#getCurrent(javax.servlet.http.HttpServletRequest)
 */


public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
	
	// Only the sel_charset field is named in the select mapping.
	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, 
			new String[] { "sel_charset" });	
	
	fmEdit = null;
	fmView = null;
	fmNew= null;
   
    // The preselected option is the stored value, with the upload default as the fallback passed
    // to checkString.
    initialValue = StringUtils.checkString(uid.getValue(), 
                                               Const.FILE_UPLOAD_DEFAULT_CHARSET_VALUE);

    // Both arrays are shared constants that pair up by index.
    selectTxts = SelectCharsetCtrl.AVAILABLE_CHARSETS_NAMES;
    selectValues = SelectCharsetCtrl.AVAILABLE_CHARSETS_VALUES;


     return super.getCurrent(request);

}

/* (non-Javadoc)
 * @see com.ibm.ccd.common.selectBeans.DropDownSelectBean#getAfter()
 */
public StringBuffer getAfter() {
	// The name is escaped because it comes from request data written by doSelect.
	return new StringBuffer("<table><tr><td>" +
            ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_CHARSET).toString() +
            " <b>" + escapeHtml(bean.getName()) + "</b></td></tr></table>\n");
}

/**
 * Escapes the five HTML-special characters so a charset name can sit in element text or attribute
 * values. For example, a<b becomes a&lt;b. A null name is rendered as the text "null".
 */
private static String escapeHtml(String value) {
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}
/* (non-Javadoc)
 * @see com.ibm.ccd.common.selectBeans.DropDownSelectBean#getBefore()
 */
public StringBuffer getBefore() {
	return new StringBuffer("<table border=0><tr><td>" +
            ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_CHARSET).toString() +
            "</td></tr></table>\n");
}
/* (non-Javadoc)
 * @see com.ibm.ccd.common.selectBeans.DropDownSelectBean#doSelect(javax.servlet.http.HttpServletRequest)
 */
public void doSelect(HttpServletRequest request) throws AustinException {
   setRequest(request);
    
    NameValuePairBean  b = (NameValuePairBean)bean;   
    // Name and value are read from two different parameters, sel_charset and dd_sel, with "-1" and
    // "ASCII" as their fallbacks.
    b.setName(StringUtils.checkString(request.getParameter("sel_charset"),
										  "-1")); 
    b.setValue(StringUtils.checkString(request.getParameter("dd_sel"),
									   "ASCII"));

}

}
