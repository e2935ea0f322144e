package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

/**
 * Select bean that renders one text field, checked in the browser against excluded characters. The
 * value is read back in doSelect from the field named "tf_" + prefix.
 */
public class SelectTextFieldBean extends ISelectBeanAdapter {

    
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - " +
    		               	 "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    		               	 "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectTextFieldBean.java#6 $"; //$NON-NLS-1$
    private final static String cvsTagName = "$Name$"; //$NON-NLS-1$
	
    INamed bean=null;
	String sSelectFormName=null;	
	String elementName=null;
	String elementValue=null;								
	MessageBundle.Map buttonText=null; 
	String displayString=null;
	/**
	 * Starts as "" because initialValue is appended into the value attribute as is, and a null
	 * would render as the text "null".
	 */
	String initialValue="";
    String m_sExcludeChars=null;
	/**
	 * Written into the maxLength attribute of the input. The browser enforces it, not doSelect.
	 */
	int maxLength=2000;
	
    
    /**
     *  Creates a new instance.
     *  
     *  @param ctx the context
     *  @param bean  bean that has the value.
     *  @param prefix a unique identifier
     *  @param sExcludeChars characters not allowed in the text field
     */ 
    public SelectTextFieldBean(AustinContext ctx, INamed bean, String prefix, String sExcludeChars) {
		setAustinContext(ctx);
        this.bean = bean;
		// The bean type becomes the field label. getCurrent and getAfter uppercase its first
		// character, so it needs at least one non-blank character or setCharAt(0) throws.
		this.displayString = bean.getType();
		this.elementValue = bean.getName();
		// Defaults to the "next" button text. setButtonText can replace it before rendering.
		this.buttonText = ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT);
		this.prefix = prefix;
        m_sExcludeChars = sExcludeChars;
    }
	
	public StringBuffer getBefore() {
		// Rebuilt in every entry point so the name always follows the current prefix. getCurrent
		// writes the input under this name and doSelect reads it back.
		elementName = new StringBuffer("tf_").append(prefix).toString(); //$NON-NLS-1$
	 
		StringBuffer sb = new StringBuffer("<table> <tr>\n"); //$NON-NLS-1$
		sb.append( new StringBuffer("<td>").append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT).toString()). //$NON-NLS-1$
				   append(" ").append(bean.getType()).append(getLabelSuffix()).append("</td>\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("</tr></table>\n"); //$NON-NLS-1$
		return sb;
		
	}
	
	public StringBuffer getAfter() {
		elementName = new StringBuffer("tf_").append(prefix).toString(); //$NON-NLS-1$
	  
		StringBuffer sb = new StringBuffer("<table><tr>\n"); //$NON-NLS-1$
        StringBuffer tdisp = new StringBuffer(displayString.trim());
        tdisp.setCharAt(0, Character.toUpperCase(tdisp.charAt(0)));
		sb.append( new StringBuffer("<td>").append(tdisp.toString()).append(getLabelSuffix()).append(":</td>\n").toString());  //$NON-NLS-1$
		// elementValue may hold text submitted through doSelect, so it is escaped before going
		// into the page. A null value is appended as "null".
		sb.append( new StringBuffer("<td><b>").append(escapeHtmlAttribute(elementValue)).append("</b></td>\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("</tr></table>\n"); //$NON-NLS-1$
		return sb;
	}
	
	public StringBuffer getCurrent(HttpServletRequest request) 
		           						   throws AustinException {
		String url = this.url;
		String selectBeanString = getSelectBeanString();
		sSelectFormName = new StringBuffer( "tf_").append(prefix).append("_form").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		String checkFunctionName = new StringBuffer("check_").append(sSelectFormName).toString(); //$NON-NLS-1$
		elementName = new StringBuffer( "tf_").append(prefix).toString(); //$NON-NLS-1$
         
        // The exclude characters go into single-quoted JavaScript literals, so each ' becomes \'
        // (for example a'b becomes a\'b). A raw quote would end the literal early.
        String sExcludeCharsForJs = StringUtils.replaceString(m_sExcludeChars, "'", "\\'");
        
        String doit2="";
        // doit2 is carried over from the incoming request into a double-quoted attribute, so it is
        // escaped first. Without a request it stays empty.
        if (null != request)
            doit2 = escapeHtmlAttribute(StringUtils.checkString(request.getParameter("doit2"), "")); //$NON-NLS-1$
		
		StringBuffer sbForm = new StringBuffer(5000), sbJS = new StringBuffer(5000);
		
		// build javascript
		sbJS.append("<script language=\"JavaScript\">\n"); //$NON-NLS-1$
		// Generated check function. It allows the submit only when checkInvalidString returns an
		// empty string; otherwise it shows the message and cancels the submit.
		sbJS.append( new StringBuffer("function ").append(checkFunctionName).append("() {\n")); //$NON-NLS-1$ //$NON-NLS-2$
		sbJS.append( new StringBuffer(" var f = document.").append(sSelectFormName).append(";\n")); //$NON-NLS-1$ //$NON-NLS-2$
		sbJS.append( new StringBuffer(" var s = checkInvalidString(f.").append(elementName).append(", '") //$NON-NLS-1$ //$NON-NLS-2$
                               .append(displayString).append("', '").append(sExcludeCharsForJs).append("', '").append(sExcludeCharsForJs).append("');\n")); //$NON-NLS-1$ //$NON-NLS-2$
		sbJS.append(" if (s == '')\n"); //$NON-NLS-1$
		sbJS.append("    return true;\n"); //$NON-NLS-1$
		sbJS.append(" showFormError(s);\n"); //$NON-NLS-1$
		sbJS.append(" return false;\n"); //$NON-NLS-1$
		sbJS.append("}\n\n"); //$NON-NLS-1$
		sbJS.append("</script>\n\n"); //$NON-NLS-1$
		


		// build Form
		sbForm.append("<table border=0><tr>\n"); //$NON-NLS-1$
		// The form name must equal sSelectFormName, because the check function finds the form
		// through document.<name>.
		sbForm.append( new StringBuffer("<form method=post name=\"") //$NON-NLS-1$
		   						  	   .append(sSelectFormName).append("\" action=\"") //$NON-NLS-1$
		                              .append(url).append("\" onsubmit='return ").append(checkFunctionName).append("()'>\n")); //$NON-NLS-1$ //$NON-NLS-2$
		// doit, doit2, sequence and the back links travel as hidden fields so the next request can
		// route back to this bean.
		sbForm.append( new StringBuffer("<input type=hidden name=\"doit\" value=\"").append(selectBeanString).append("\">\n")); //$NON-NLS-1$ //$NON-NLS-2$
		sbForm.append( new StringBuffer("<input type=hidden name=\"doit2\" value=\"").append(doit2).append("\">\n")); //$NON-NLS-1$ //$NON-NLS-2$
		sbForm.append( new StringBuffer("<input type=hidden name=\"sequence\" value=\"").append(nextSequence).append("\">\n")); //$NON-NLS-1$ //$NON-NLS-2$
        sbForm.append( new StringBuffer().append(currentBackLinks.getIntoForm()).append("\n")); //$NON-NLS-1$ 
        StringBuffer tdisp = new StringBuffer(displayString.trim());
        tdisp.setCharAt(0, Character.toUpperCase(tdisp.charAt(0)));
		sbForm.append(  new StringBuffer("<td>").append(tdisp.toString()).append(getLabelSuffix()).append(":</td>").toString());  //$NON-NLS-1$
		sbForm.append(  new StringBuffer("<td><input class=\"form\" maxLength=").append(maxLength).append(" type=textfield name=").append(elementName).append(" value=\"").append(initialValue).append("\"></td>\n").toString());  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$  //$NON-NLS-7$  //$NON-NLS-8$
		sbForm.append( new StringBuffer("<td>").append(UtilBean.getSubmitButton(ctx, buttonText,sSelectFormName, true)).append("</td>\n")); //$NON-NLS-1$ //$NON-NLS-2$
		sbForm.append("</form>\n"); //$NON-NLS-1$
		

		sbForm.append("</tr>\n</table>\n\n"); //$NON-NLS-1$
	 
		
		// The script goes ahead of the form so the check function already exists when onsubmit
		// runs.
		sbJS.append( sbForm ); 
		return sbJS;
	}

    // Escapes a value for use inside a double-quoted HTML attribute
    private static String escapeHtmlAttribute(String s) {
        if (s == null)
            return s;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    /**
     * Hook for subclasses. Its result is appended after the type label in getBefore, getAfter and
     * getCurrent.
     */
    protected String getLabelSuffix() {
        return "";
    }
	/**
	 * @param elementValue The value to set.
	 */
	public void setElementValue(String elementValue) {
		this.elementValue = elementValue;
	}
    
    /**
     *  Returns the value of the text field currently held by the bean
     * @return String value of field
     */
    public String getElementValue() {
        return elementValue;
    }
	
	/**
	 * @param text text to used on the submit button
	 */
	public void setButtonText(MessageBundle.Map text) {
		this.buttonText = text;
	}
	
	/**
	 * @param init initial value of the text field
	 */
	public void setInitialValue(String init) {
			this.initialValue = init;
	}
	
	/**
	 * @param maxLength maximum length of the text field
	 */
	public void setMaxLength(int maxLength) {
			this.maxLength = maxLength;
	}
	
		
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		
		// Must stay the same as the input name built in getCurrent, or the submitted value is not
		// found.
		elementName = new StringBuffer( "tf_").append(prefix).toString(); //$NON-NLS-1$
		 
		// checkString is given "" as the fallback for a field that was not submitted.
		String id = StringUtils.checkString(request.getParameter(elementName), ""); //$NON-NLS-1$
		setElementValue(id);
	}
  
}
