package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenWflStdStepDef;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * General InterChange JavaBean WorkflowStepBean class
 *
 * @see com.ibm.ccd.common.gendb.GenWflStdStepDef
 */
public class WorkflowStepBean implements INamed {

	/**
	 * Creates a bean holding a new, empty step definition.
	 * The getter and setter methods can then be used.
	 */
	public WorkflowStepBean(AustinContext ctx) {
		// This always creates a fresh definition, so getName has an object to read even before
		// setBean.
		bean = new GenWflStdStepDef();
	}

	/**
	 * Creates a workflow step bean from an existing workflow step definition object
	 * 
	 * @param wflStep The step definition object
	 */
	public WorkflowStepBean(GenWflStdStepDef wflStep) {
		this.bean = wflStep;
	}

	public static final String
		copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
			+ "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	private static final String
		cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/WorkflowStepBean.java#6 $",
		cvsTagName = "$Name$";

	GenWflStdStepDef bean;
	String whichBean = null;
	String type = "Workflow Step";

	/**
	 * Creates a bean scoped by a name that is added to the type and which strings.
	 *
	 * @param wflStep
	 * @param whichBean
	 */
	public WorkflowStepBean(GenWflStdStepDef wflStep, String whichBean) {
		// Delegating first stores the definition before the scope is decided.
		this(wflStep);
		// An empty result from checkString keeps whichBean null, leaving the type as just
		// "Workflow Step".
		if ( !StringUtils.checkString(whichBean, "").equals("") )
		{	this.whichBean = whichBean; }
	}

	// Getter/Setter methods
	/**
	 * Getter method for the GenWflStdStepDef object.
	 */
	 public GenWflStdStepDef getBean() { return bean; }

	/**
	 * Setter method for the GenWflStdStepDef object.
	 */
	 public void setBean(GenWflStdStepDef object) { bean = object; }

	/**
	 * Getter method for the "type" string, followed by the scope name if set.
	 */
	 public String getType() {
		 // With scope "approve" this gives "Workflow Step approve".
		 if (whichBean != null) return type + " " + whichBean;
		 else return type;
	 }

	/**
	 * Getter method for the "GenWflStdStepDef.getName()".
	 */	
	 public String getName() { return bean.getName(); }

	/**
	 * Returns "_" followed by the scope name, or an empty string if unscoped.
	 */
	 public String getWhichString() {
		 // Gives "_approve" for scope "approve", or "" when unscoped.
		 if (whichBean != null) return "_" + whichBean;
		 else return "";
	 }

}
