package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * Invoke an arbitrary value and return a String.</p>
 * <p>
 * The class encapsulates an operation that returns a String.</p>
 *
 */
public class ToStringOperation
    extends COperation
{
  public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ToStringOperation.java#6 $";
  private static final String cvsTagName = "$Name$";

  protected IOperation m_iop;

  public ToStringOperation(IOperation iop)
      throws AustinException
  {
    m_alChildren = new ArrayList();
    m_alChildren.add(iop);

    m_iop = iop;
  }

  /**
   * @param hmContext
   * @return String value of the result of invoking the operand
   * @throws AustinException
   */
  protected Object _invoke(HashMap hmContext)
      throws AustinException
  {
    Object value = m_iop.invoke(hmContext);

    // Null stays null instead of becoming the text "null".
    if (null != value)
      value = "" + value;

    return value;
  }

  /**
   * Static form called by the generated Java. It must apply the same null rule as _invoke, and it
   * ignores hmContext.
   */
  public static Object execute(HashMap hmContext, Object value)
      throws AustinException
  {
    if (null != value)
      value = "" + value;

    return value;
  }

  public String getJava()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("ToStringOperation.execute(hmContext , " +
        m_iop.getJava() +
        ")");

    return sb.toString();
  }

}
