/*
 * Offers a two-choice drop-down for a script's editing mode, Rich Editing or Plain Editing, with
 * no add, edit or view buttons. The script bean is wrapped in a NamedBean for the base class and
 * unwrapped by getScriptBean. doSelect turns the posted value into a boolean and stores it on the
 * script, and getAfter reports it.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptEditingMode extends DropDownSelectBean 
{
	public final static String copyright = 
		"Licensed Material - Property of Northwind Software , 5724-I68."
	+ " (C) Copyright Northwind Software 2000, 2004 - All Rights" 
	+" Reserved. US Government Users Restricted Rights"
	+ " - Use, duplication or disclosure restricted by"
	+ " GSA ADP Schedule Contract with Northwind Software.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptEditingMode.java#6 $";
	private static final String cvsTagName = "$Name$";
	
	public SelectScriptEditingMode(AustinContext ctx, ScriptBean scriptBean) {
		// getScriptBean casts bean back through NamedBean, so bean must remain this wrapper.
		super(ctx, new NamedBean(scriptBean, "editing mode", ""));
		
		prefix = "script_editing_mode";
	}

  protected ScriptBean getScriptBean() {return (ScriptBean)((NamedBean)bean).getBean();}
	
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		// Preselects Plain Editing whatever the script's current mode is.
		initialValue = "false";
		fmSelect = new FormMapping(url, 
						getSelectBeanString(), 
						nextSequence, 
						new String[] {"sel_script_editing_mode_display", "sel_script_editing_mode" });
		// Clearing these mappings leaves only the select itself.
		fmEdit = null;
		fmView = null;
		fmNew = null;
		selectTxts = new String[] {"Rich Editing", "Plain Editing"};
		// Parallel to selectTxts: "true" is Rich Editing, "false" is Plain Editing.
		selectValues = new String[] {"true", "false"};
		return super.getCurrent(request);
	}
	
	public StringBuffer getAfter() {
		return new StringBuffer(new StringBuffer().append("<table><tr><td>Selected editing mode: <b>").append(getScriptBean().getEditingMode() ? "Rich Editing" : "Plain Editing").append("</b>.</td></tr></table>\n").toString());
	}

	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		// A missing parameter defaults to "false"; Boolean.valueOf yields true only for "true" in
		// any case, so "yes" gives plain editing.
		String sEditingMode = StringUtils.checkString(request.getParameter("sel_script_editing_mode"),"false");
    boolean bEditingMode = Boolean.valueOf(sEditingMode).booleanValue();
    
    getScriptBean().setEditingMode(bEditingMode);
	}
}
