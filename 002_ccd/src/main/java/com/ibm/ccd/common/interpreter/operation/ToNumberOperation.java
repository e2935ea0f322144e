/*
 * Converts the value of one child operation to an Integer or a Double, choosing by the op code
 * given at construction, either at run time or as generated Java text.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class ToNumberOperation
    extends COperation
{
  public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ToNumberOperation.java#6 $";
  private static final String cvsTagName = "$Name$";

  public static final int TOINTEGER = 0;
  public static final int TODOUBLE = 1;

  protected int m_op;
  protected IOperation m_iop;

  public ToNumberOperation(int op, IOperation iop)
  {
    m_alChildren = new ArrayList();
    m_alChildren.add(iop);

    m_op = op;
    m_iop = iop;
  }

  protected Object _invoke(HashMap hmContext)
      throws AustinException
  {
    AustinContext ctx = (AustinContext) getVariable(hmContext,
        ScriptContextEnum.CTX_ENUM.db);

    try
    {
      if (TOINTEGER == m_op)
      {
        // The value is parsed through its string form as a double and then truncated toward zero,
        // so "3.7" gives 3, "-3.7" gives -3 and "1e3" gives 1000; a null value becomes the text
        // "null", which fails to parse.
        return new Integer(new Double("" + m_iop.invoke(hmContext)).intValue());
      }
      else if (TODOUBLE == m_op)
      {
        return new Double("" + m_iop.invoke(hmContext));
      }

      // Reached only for an op code other than the two constants.
      return null;
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
      // A value that does not parse reaches the caller wrapped in an AustinException.
      throw new AustinException(e);
    }
  }

  public String getJava()
  {
    // Any op code other than TOINTEGER produces the double form, here and in getReturnType.
    if (TOINTEGER == m_op)
    {
      return "new Integer(new Double(\"\" + " +
          m_iop.getJava() +
          ").intValue())";
    }
    else
    {
      return "new Double(\"\" + " + m_iop.getJava() + ")";
    }
  }

  public String getReturnType()
  {
    if (TOINTEGER == m_op)
      return "java.lang.Integer";
    else
      return "java.lang.Double";
  }

}
