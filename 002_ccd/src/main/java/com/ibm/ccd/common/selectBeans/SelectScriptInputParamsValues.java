/*
 * Lists the input-parameter documents of an InputParamsDocBean in a drop-down, keeping the bean's
 * order. Selecting posts the full document path under params_doc_path; the edit and new buttons
 * open the input-params edit page, passing the input spec id and either the chosen path or the
 * bean's directory. doSelect keeps only the name taken from the posted path.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.InputParamsDocBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptInputParamsValues extends DropDownSelectBean 
{
	public final static String copyright = 
		"Licensed Material - Property of Northwind Software , 5724-I68."
	+ " (C) Copyright Northwind Software 2000, 2004 - All Rights" 
	+" Reserved. US Government Users Restricted Rights"
	+ " - Use, duplication or disclosure restricted by"
	+ " GSA ADP Schedule Contract with Northwind Software.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptInputParamsValues.java#6 $";
	private static final String cvsTagName = "$Name$";
	
	/**
	 * Shared parameter name: the select and edit mappings post the chosen path under it, and the
	 * new mapping sends the bean's directory under it.
	 */
	public static final String PARAMS_DOC_PATH = "params_doc_path";
	public static final String INPUT_SPEC_ID = "input_spec_id";
	public static final String EDIT = "edit";
	public static final String NEW = "new";
	
	public SelectScriptInputParamsValues(AustinContext ctx, InputParamsDocBean docBean) {
		super(ctx, docBean);
		
		prefix = "script_input_params";
	}

  public InputParamsDocBean getBean() {return (InputParamsDocBean) bean;}

	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		String sEditURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_INPUT_PARAMS);
		
		initialValue = StringUtils.checkString(getBean().getPath(), "");
		// Keeps the order returned by getInputParamsDocPaths.
		sort = false;
		fmSelect = new FormMapping(url, 
								   getSelectBeanString(),
								   nextSequence, 
								   new String[] {"", PARAMS_DOC_PATH });
		// Edit opens the edit page at sequence 2 with the selected path and a hidden input spec
		// id.
		fmEdit = new FormMapping(sEditURL,EDIT, 2, new String[] {"", PARAMS_DOC_PATH }, new StringBuffer().append("<input type=hidden name=").append(INPUT_SPEC_ID).append(" value='").append(getBean().getInputSpecId()).append("'>").toString());
		// New opens at sequence 1 with no selected value; the directory and spec id travel as
		// hidden fields.
		fmNew = new FormMapping(sEditURL,NEW, 1, null, new StringBuffer().append("<input type=hidden name=").append(PARAMS_DOC_PATH).append(" value='").append(getBean().getDir()).append("'>").append("<input type=hidden name=").append(INPUT_SPEC_ID).append(" value='").append(getBean().getInputSpecId()).append("'>").toString());

		String[] asPaths = getBean().getInputParamsDocPaths(ctx);
		// Display texts are the names StringUtils.getNameFromPath takes from each path, while the
		// option values keep the full paths.
		String[] asDisplayNames = new String[asPaths.length];
		for (int i=0; i<asDisplayNames.length; i++)
			asDisplayNames[i] = StringUtils.getNameFromPath(asPaths[i]);
		selectTxts = asDisplayNames;
		selectValues = asPaths;

		return super.getCurrent(request);
	}

	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		String sPath = StringUtils.checkString(request.getParameter(PARAMS_DOC_PATH),"");
		// Only the name is stored; a missing parameter becomes "" before the name is taken from
		// it.
		getBean().setName(StringUtils.getNameFromPath(sPath));
	}
}
