/*
 * Drop-down selector for the spec attached to a script, where the kind of spec offered depends on
 * the script's type. getCurrent maps the script type to a spec type, loads the company's specs of
 * that type into the option arrays and hands rendering to the parent. doSelect stores the posted
 * spec id on the ScriptBean, and getAfter shows the current spec name.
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
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectScriptSpecName create a selection box with the list of all specs available to be assigned to the script
 * 
 *
 */
public class SelectScriptSpecName extends DropDownSelectBean 
{
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptSpecName.java#6 $";
	private static final String cvsTagName = "$Name$";

	/**
	 * SelectScriptSpecName constructor.
	 * 
	 * @param ctx			AustinContext
	 * @param scriptBean	ScriptBean
	 */
	public SelectScriptSpecName(AustinContext ctx, ScriptBean scriptBean) {
		super(ctx, new NamedBean(scriptBean,"spec name",""));
		prefix = "script_specname";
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

		initialValue = getScriptBean().getSpecId();

		// Without the create/modify scripts permission the selector is read-only.
		this.viewOnly = !ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts);
		
		// Only the select mapping is set here; doSelect reads the sel_script_spec_id field named
		// in it.
		fmSelect = new FormMapping(url, getSelectBeanString(),nextSequence,new String[]{"sel_script_spec_name","sel_script_spec_id"});

		String specType = "";
		ScriptTypeEnum enScriptType = ScriptTypeEnum.getEnumFromIntValue(getScriptBean().getScriptType());
		
		//
		// pick the spec type from the script type
		//
		switch (enScriptType.num) {
			// Catalog import scripts take a file spec, while the catalog and image export and
			// differential export types take a marketplace spec.
			case ScriptTypeEnum.CTG_IMPORT:
				specType = SpecTypeEnum.FILE_SPEC_ENUM.db;
				break;
			case ScriptTypeEnum.CTG_EXPORT:
			case ScriptTypeEnum.CTG_DIFF_EXPORT:
			case ScriptTypeEnum.IMG_EXPORT:
			case ScriptTypeEnum.IMG_DIFF_EXPORT:
				specType = SpecTypeEnum.MKT_SPEC_ENUM.db;
				break;
			// Any other script type leaves specType empty, and that empty type is what the query
			// receives.
			default:
				break;
		}
		
		// get all specs by type
		String[][] res = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2,
				"TYPE", specType);
		
		// With no matching specs the option arrays are not reassigned here, so they keep whatever
		// values they already held.
		if (0 != res.length) {
			selectTxts = new String[res.length];
			selectValues = new String[res.length];
			
			// Column 0 of each row is the spec id used as the option value, and column 1 is its
			// display name.
			for (int i = 0; i < res.length; i++) {
				selectTxts[i] = res[i][1];
				selectValues[i] = res[i][0];
			}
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
				.append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_SPEC).toString())
				.append(": <b>")
				.append(getScriptBean().getSpecName())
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

		// Checks.checkSpecId turns the posted value into the int id that setSpecId receives.
		int sSpecId = Checks.checkSpecId(request.getParameter("sel_script_spec_id"));

		getScriptBean().setSpecId(ctx, sSpecId);
	}

}
