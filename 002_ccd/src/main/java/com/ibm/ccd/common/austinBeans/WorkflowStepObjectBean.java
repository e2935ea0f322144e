package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * General InterChange JavaBean WorkflowStepObjectBean class
 *
 * @see com.ibm.ccd.workflow.interfaces.IStepAtPath
 */
public class WorkflowStepObjectBean implements INamed {

	/**
	 * Creates an empty workflow step bean with a localized type label.
	 * The getter and setter methods can then be used.
	 */
	public WorkflowStepObjectBean(AustinContext ctx) {
		// The label comes from the context's message resources, so ctx must not be null.
		type = ctx.getMessage( ResourceList.AUSTINBEANS_INFO_WORKFLOW_STEP ).toString();
		// With no step set, getName returns null until setBean is called.
		bean = null;
	}

	/**
	 * Creates a workflow step bean from an existing IStepAtPath definition object
	 * 
	 * @param wflStep The step definition object
	 */
	public WorkflowStepObjectBean(IStepAtPath wflStep) {
		this.bean = wflStep;
	}

	public static final String
		copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
			+ "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";


	IStepAtPath bean;
	String type;

	/**
	 * Getter method for the IStepAtPath object.
	 */
	 public IStepAtPath getBean() { return bean; }

	/**
	 * Setter method for the IStepAtPath object.
	 */
	 public void setBean(IStepAtPath object) { bean = object; }

	/**
	 * Getter method for the "type" string.
	 */
	 public String getType() {
		 return type;
	 }

	/**
	 * Returns the step's path as text, or null if no step is set or the path
	 * cannot be read.
	 */	
	 public String getName() 
	 { 
	 	// null is returned both when no step is set and when the path cannot be read.
	 	String ret = null;
	 	try {
	 		if ( bean != null ) 
	 			ret = bean .getPathAsText();
	 	} catch ( AustinException e ) {
	 		e.printStackTrace();
	 	}
	 	return ret;
	 }

}
