/*
 * Describes one hidden POST form and the JavaScript that fills it. getHTMLFrom writes the form:
 * action url, doit set to the bean string, doit2 echoed from the request, an optional sequence,
 * one empty hidden field per mapping entry, extra name/value pairs, and any added HTML. getJS
 * writes the check_<formName> function that the form's onsubmit calls. The function splits the
 * dropdown option's text and value on "|" and copies the pieces into the mapping fields by
 * position. The same formName must be passed to both methods.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class FormMapping {
    
	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** cvs revision information */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/FormMapping.java#6 $";

	/** cvs tag name */
	private static final String cvsTagName = "$Name$";
    
    /**
     * Written into single quotes in the action attribute.
     */
    String url; // url for form action='url'
	String selectBeanString; // name of bean for doit=selectBeanString
	String[] mapping; // mapping for optional form vars
	/**
	 * -1 means no sequence field is written.
	 */
	int nextSequence; // next sequence (-1 if none)
	String sExtraHTML; // extra html 
	/**
	 * A flat array of name/value pairs: even indexes hold names and odd ones hold values. They are
	 * written only after setExtraJS has set extraflag.
	 */
	String[] sExtraVars = null;
	boolean extraflag = false;
	/**
	 * May stay null, and then doit2 is written empty.
	 */
	HttpServletRequest request = null;
	
	public FormMapping(String url, String selectBeanString, int nextSequence, String[] mapping) {
        this(url, selectBeanString, nextSequence, mapping, null);
	}
    
    public FormMapping(String url, String selectBeanString, int nextSequence, String[] mapping, String sExtraHTML) {
        this.url = url;
        this.selectBeanString = selectBeanString;
        this.nextSequence = nextSequence;
        this.mapping = mapping;
        this.sExtraHTML = sExtraHTML;
    }
    
    public void setExtraJS(String[] asExtraVars) {
        extraflag = true;
        sExtraVars = asExtraVars;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public StringBuffer getHTMLFrom(String formName, String htmlAdd) {
        
        StringBuffer sbForm = new StringBuffer("" + 
       		"<form method=post name=" + formName + 
       		" action='" + url + "' onsubmit='return check_" + formName + "()'>\n" + 
       		"<input type=hidden name=doit value=" + selectBeanString + ">\n");

        String doit2 = "";
        if (null != request)
            doit2 = StringUtils.checkString(request.getParameter("doit2"), "");
        sbForm.append("<input type=hidden name=\"doit2\" value=\"" + BackLink.escapeAttr(doit2) + "\">\n");

        if (-1 != nextSequence)
        	sbForm.append("<input type=hidden name=sequence value=" + nextSequence + ">\n");
        
        // Null or empty entries get no field, but they still use up their index, so later entries
        // stay aligned with the positions that getJS assigns.
        if (null != mapping)
			for (int i = 0; i < mapping.length; i++) 
				if (null != mapping[i] && !"".equals(mapping[i]))
					sbForm.append("<input type=hidden name=" + mapping[i] + ">\n");

        if (extraflag)
            for (int i = 0; i < sExtraVars.length; i += 2)
                sbForm.append("<input type=hidden name=" + sExtraVars[i] + " value=" + sExtraVars[i + 1] + ">\n");
        // Caller HTML comes before the HTML fixed at construction.
        if (null != htmlAdd && !"".equals(htmlAdd))
        	sbForm.append(htmlAdd);
        if (null != sExtraHTML && !"".equals(sExtraHTML))
        	sbForm.append(sExtraHTML);
        sbForm.append("</form>\n");
        return sbForm;
    }

    public StringBuffer getJS(String formName, String selectFormName) {
    	StringBuffer sbJS = new StringBuffer(5000);
        sbJS.append("function check_" + formName + "() {\n");

        if (null != mapping) {
	        // Example: for an option with text "Foo" and value "12|bar", selectValues is
	        // ["Foo","12","bar"]. A mapping {"name","id","code"} then sets name=Foo, id=12 and
	        // code=bar.
	        sbJS.append(
				"  var fSelect = document." + selectFormName + ";\n" + 
				"  var fThis = document." + formName + ";\n" + 
				"  var selectValue = getSelectedValue(fSelect.dd_sel).value;\n" + 
				"  var selectTxt = getSelectedValue(fSelect.dd_sel).text;\n" + 
				"  var selectValues = (selectTxt + '|' + selectValue).split('|');\n");
	
			// Index i is the same position as in the mapping, so the order of the array decides
			// which piece each field gets.
			for (int i = 0; i < mapping.length; i++) 
				if (null != mapping[i] && !"".equals(mapping[i])) 
					sbJS.append("  fThis." + mapping[i] + ".value = selectValues[" + i + "];\n");
        }
        // The function always returns true, so the submission always goes ahead.
        sbJS.append("  return true;\n" +
					"}\n");
        
        return sbJS;
    }
}
