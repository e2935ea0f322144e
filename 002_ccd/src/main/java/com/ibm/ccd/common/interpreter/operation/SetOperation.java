/*
 * Assigns the value of one child operation to a named script variable and returns that value,
 * either at run time through the context map or as generated Java text. The create flag decides
 * between creating the variable and setting an existing one. When the variable has a type, that
 * type wins over the operand's type, both for the cast in the Java text and for the reported
 * return type.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.CompileTimeContext;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class
    SetOperation
    extends COperation
{
  public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
  /**
   * Readable name for the bCreate argument of the three-argument constructor.
   */
  public static final boolean B_CREATE = true;

  CompileTimeContext.Variable m_variable = null; // Contains type information for variable
  IOperation m_iop;
  boolean m_bCreate;

  public SetOperation(CompileTimeContext.Variable variable, IOperation iop)
      throws AustinException
  {
    // Defaults to setting the variable rather than creating it.
    this(variable, iop, false);
  }

  public SetOperation(CompileTimeContext.Variable variable, IOperation iop,
                      boolean bCreate)
      throws AustinException
  {
    m_alChildren = new ArrayList();
    m_alChildren.add(iop);

    m_iop = iop;
    m_bCreate = bCreate;
    m_variable = variable;
  }

  protected Object _invoke(HashMap hmContext)
      throws AustinException
  {
    Object objValue = m_iop.invoke(hmContext);
    // Both calls store the value under the variable's name; the flag only chooses which of the two
    // is used.
    if (m_bCreate)
      createVariable(hmContext, m_variable.getName(), objValue);
    else
      setVariable(hmContext, m_variable.getName(), objValue);
    return objValue;
  }

  /**
   * Three forms are produced. An undeclared variable being created becomes a local Object
   * declaration. Any other undeclared variable is put into hmContext. A declared variable becomes
   * a plain assignment, e.g. "x = (java.lang.Integer) <value>".
   */
  public String getJava()
  {
    String sType = this.getReturnType();
    final String sValue = m_iop.getJava();
    if (m_bCreate && m_variable.isUndeclared())
      return "Object " + m_variable.getName() +
          " = " + ( sType != null ? "(" + sType + ") " : "") + sValue;
    else if (m_variable.isUndeclared())
      return ("SetAttrOperation.put(hmContext, \"" + m_variable.getName() + "\", "
          + sValue + ")");
    else
      return m_variable.getName() +
          " = " + ( sType != null ? "(" + sType + ") " : "") + sValue;
  }

  @Override
  public String getReturnType()
  {
    return m_variable.getType() != null ? m_variable.getType() : m_iop.getReturnType();
  }
}
