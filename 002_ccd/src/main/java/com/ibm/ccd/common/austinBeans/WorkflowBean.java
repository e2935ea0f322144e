package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * General InterChange JavaBean WorkflowBean class
 *
 * @see com.ibm.ccd.workflow.interfaces.IWorkflow
 */
public class WorkflowBean implements INamed {

	/**
	 * Creates a bean holding a new, empty workflow. Errors are ignored and
	 * leave the bean unset. The getter and setter methods can then be used.
	 */
	public WorkflowBean(AustinContext ctx) {
	  // Any exception leaves bean null; getName dereferences bean, so setBean must supply one
	  // before the bean is named.
	  try {  bean = ctx.getWorkflowMgr().newWorkflow(); } catch (Exception e) {}
	}

	public WorkflowBean(IWorkflow wfl) {
		this.bean = wfl;
	}

	public static final String
		copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
			+ "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	private static final String
		cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/WorkflowBean.java#6 $",
		cvsTagName = "$Name$";

	IWorkflow bean;
	String whichBean = null;
	String type = "Workflow";

	/**
	 * Creates a bean scoped by a name that is added to the type and which strings.
	 *
	 * @param wfl
	 * @param whichBean
	 */
	public WorkflowBean(IWorkflow wfl, String whichBean) {
		// Delegating first stores the workflow before the scope is decided.
		this(wfl);
		// An empty result from checkString keeps whichBean null, so getType and getWhichString
		// stay unscoped.
		if ( !StringUtils.checkString(whichBean, "").equals("") )
		{	this.whichBean = whichBean; }
	}

	// Getter/Setter methods
	/**
	 * Getter method for the IWorkflow object.
	 */
	 public IWorkflow getBean() { return bean; }

	/**
	 * Setter method for the IWorkflow object.
	 */
	 public void setBean(IWorkflow object) { bean = object; }

	/**
	 * Getter method for the "type" string, followed by the scope name if set.
	 */
	 public String getType() {
		 // With scope "main" this gives "Workflow main".
		 if (whichBean != null) return type + " " + whichBean;
		 else return type;
	 }

	/**
	 * Getter method for the "IWorkflow.getName()".
	 */	
	 public String getName() { return bean.getName(); }

	/**
	 * Returns "_" followed by the scope name, or an empty string if unscoped.
	 */
	 public String getWhichString() {
		 // Gives "_main" for scope "main", or "" when unscoped, so it can be appended
		 // unconditionally.
		 if (whichBean != null) return "_" + whichBean;
		 else return "";
	 }

}
