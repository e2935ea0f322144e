/*
 * Drop-down selector for picking the input parameters spec of a script, keeping the choice on the
 * ScriptBean wrapped in a NamedBean. getCurrent fills the option arrays from the company's script
 * input specs and sets up the select, edit and new form mappings before the parent renders them.
 * doSelect reads the chosen id back from the request and stores it on the script, and getAfter
 * shows the script's current input spec name.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptInputSpecName extends DropDownSelectBean 
{
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptInputSpecName.java#6 $";
	private static final String cvsTagName = "$Name$";

	/**
	 * SelectScriptInputSpecName constructor.
	 * 
	 * @param ctx			AustinContext
	 * @param scriptBean	ScriptBean
	 */
	public SelectScriptInputSpecName(AustinContext ctx, ScriptBean scriptBean) {
		// The script is wrapped so the parent works on a named bean with a localized label;
		// getScriptBean unwraps it again.
		super(ctx, new NamedBean(scriptBean, ctx.getMessage(ResourceList.SELECTBEANS_INFO_INPUT_PARAMETERS_SPEC).toString(), ""));
		prefix = "script_params_specname";
	}
	
	protected ScriptBean getScriptBean() {
		return (ScriptBean)((NamedBean)bean).getBean();
	}

	/**
	 * Method getCurrent.
	 * @param request HttpServletRequest
	 * @return StringBuffer
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		initialValue = getScriptBean().getInputSpecId();

		// Users without the create/modify scripts permission get a read-only view.
		this.viewOnly = !ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
		
		// The two names are the form fields for the shown spec name and its id; doSelect reads the
		// id field back.
		fmSelect = new FormMapping(url, getSelectBeanString(),nextSequence,new String[]{"sel_script_input_spec_name","sel_script_input_spec_id"});
		fmEdit=new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE),"edit",1,new String[]{"","specid"});
		// The hidden spec_type field makes any spec created from here a script input spec.
		fmNew=new FormMapping(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE),"new_with_type",1,null,"<input type=hidden name=spec_type value='"+SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db+"'>");

		String specType = "";
		ScriptTypeEnum enScriptType = ScriptTypeEnum.getEnumFromIntValue(getScriptBean().getScriptType());
		
		// get all script input specs
		String[][] res = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2,
				"TYPE", SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db);
		
			// Scripts whose type does not require parameters get a leading none option with value
			// -1, which shifts every spec by one. With three specs the arrays hold four entries,
			// and spec 0 lands at position 1.
			boolean bWithNone = !getScriptBean().scriptTypeRequiresParams();
			selectTxts = new String[res.length + (bWithNone ? 1 : 0)];
			selectValues = new String[res.length + (bWithNone ? 1 : 0)];
			
			if (bWithNone) {
				selectTxts[0] = ctx.getMessage(ResourceList.SELECTBEANS_INFO_NONE).toString();
				selectValues[0] = "-1";
			}
			
			// Each result row carries the spec id in column 0 and its display name in column 1.
			for (int i = 0; i < res.length; i++) {
				selectTxts[i + (bWithNone ? 1 : 0)] = res[i][1];
				selectValues[i + (bWithNone ? 1 : 0)] = res[i][0];
			}

		return super.getCurrent(request);
	}

	/**
	 * Method getAfter.
	 * @return StringBuffer
	 */
	public StringBuffer getAfter() {

		return new StringBuffer(
			new StringBuffer()
				.append("<table><tr><td>")
				.append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_INPUT_PARAMETERS_SPEC).toString())
				.append(": <b>")
				.append(getScriptBean().getInputSpecName())
				.append("</b>.</td></tr></table>\n")
				.toString());
	}

	/**
		* doSelect
		*
		* @param javax.servlet.http.HttpServletRequest request
		*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		// The posted id goes through Checks.checkSpecId before it is stored on the script.
		int sInputSpecId = Checks.checkSpecId(request.getParameter("sel_script_input_spec_id"));

		getScriptBean().setInputSpecId(ctx, sInputSpecId);
	}

}
