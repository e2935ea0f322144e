package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

/**
 * General InterChange JavaBean WorkflowInstanceBean class
 *
 * @see com.ibm.ccd.workflow.interfaces.IWorkflow
 */
public class WorkflowInstanceBean implements INamed {

  /**
   * Creates a bean holding the given workflow, or a new, empty workflow if none
   * is given. Errors are ignored and leave the bean unset. The getter and setter
   * methods can then be used.
   */
  private WorkflowInstanceBean(AustinContext ctx, IWorkflow wfl) {
    bean = wfl;
    try {  
  	  // newWorkflow is only attempted when no workflow was given; any exception
  	  // is swallowed and leaves bean null.
  	  if (null == bean ) bean = ctx.getWorkflowMgr().newWorkflow();
  	} catch (Exception e) {}
  }

  public WorkflowInstanceBean(AustinContext ctx, WorkflowBean wflBean) {
    // wflBean must not be null, because getBean is called on it.
    this(ctx, wflBean.getBean());
  }

  public WorkflowInstanceBean(IWorkflow wflInst) {
    this.bean = wflInst;
  }

  public static final String
    copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
      + "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

  private static final String
    cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/WorkflowInstanceBean.java#6 $",
    cvsTagName = "$Name$";

  IWorkflow bean;
  String whichBean = null;
  String type = "Workflow Instance";

  /**
   * Creates a bean scoped by a name that is added to the type and which strings.
   *
   * @param wflInst
   * @param whichBean
   */
  public WorkflowInstanceBean(IWorkflow wflInst, String whichBean) {
    this(wflInst);
    // An empty result from checkString keeps whichBean null, leaving the type as just "Workflow
    // Instance".
    if ( !StringUtils.checkString(whichBean, "").equals("") )
    { this.whichBean = whichBean; }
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
     // With scope "copy" this gives "Workflow Instance copy".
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
     // Gives "_copy" for scope "copy", or "" when unscoped.
     if (whichBean != null) return "_" + whichBean;
     else return "";
   }

}
