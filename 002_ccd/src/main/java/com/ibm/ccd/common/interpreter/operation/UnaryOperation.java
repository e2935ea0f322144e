/*
 * Applies a one-operand operator (negate, logical not, increment, decrement) to a child
 * operation's value, either by evaluating it through execute or by producing Java text. When the
 * operand is constant, the result is computed once in the constructor. getJava first asks
 * getJavaUnboxed for a primitive expression and boxes it into the type from getReturnType. When no
 * primitive form exists, it emits a call to execute that names the op code's constant as listed in
 * s_hmOps.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class
    UnaryOperation
    extends COperation
{
  public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/UnaryOperation.java#7 $";
  private static final String cvsTagName = "$Name$";

  public static final int NEG = 0;
  public static final int NOT = 1;
  public static final int INC = 2;
  public static final int DEC = 3;

  /**
   * Maps each op code to the source text of its constant, which is used only in the fallback call
   * that getJava emits.
   */
  public static HashMap s_hmOps = new HashMap ();
  protected int m_op;
  protected IOperation m_iop1;

  static
  {
    s_hmOps.put(new Integer(NEG), "UnaryOperation.NEG");
    s_hmOps.put(new Integer(NOT), "UnaryOperation.NOT");
    s_hmOps.put(new Integer(INC), "UnaryOperation.INC");
    s_hmOps.put(new Integer(DEC), "UnaryOperation.DEC");
  }

  public UnaryOperation(int op, IOperation iop1) throws AustinException
  {
    m_alChildren = new ArrayList ();
    m_alChildren.add(iop1);

    m_op = op;
    m_iop1 = iop1;

    // A constant operand is evaluated once with a null context and the result is cached; an
    // AustinException leaves the operation non-constant, so it is then evaluated on every invoke.
    if (iop1.isConstant())
    {
      try
      {
        m_oConstantValue = _invoke(null);
        m_bConstant = true;
      }
      catch (AustinException ae)
      {
      }
    }
  }

  protected Object _invoke (HashMap hmContext) throws AustinException
  {
    Object o1 = m_iop1.invoke(hmContext);

    return execute(m_op, o1);
  }

  /**
   * Handles only Boolean, Double and Integer values: NOT applies to Boolean, and NEG, INC and DEC
   * apply to the two number types. Any other pairing, such as NEG on a Boolean, NOT on an Integer,
   * or a null or other-typed value, yields null.
   */
  public static Object execute (int op, Object o1)
  {
    if (o1 instanceof Boolean)
    {
      boolean b1 = ((Boolean)o1).booleanValue();

      switch (op)
      {
        case NOT:
          return new Boolean(!b1);
      }
    }
    else if (o1 instanceof Double)
    {
      double d1 = ((Number)o1).doubleValue();
      switch (op)
      {
        case NEG:
          return new Double (-d1);
        case INC:
          return new Double (d1+1);
        case DEC:
          return new Double (d1-1);
      }
    }
    else if (o1 instanceof Integer)
    {
      int n1 = ((Number)o1).intValue();
      switch (op)
      {
        case NEG:
          return new Integer (-n1);
        case INC:
          return new Integer (n1+1);
        case DEC:
          return new Integer (n1-1);
      }
    }

    return null;
  }

  public String getJava ()
  {
    String sType = this.getReturnType();
    String sUnbox = this.getJavaUnboxed();

    // For example, NEG on an Integer operand whose unboxed text is x gives "(-x)" from
    // getJavaUnboxed and "new Integer((-x))" here.
    if (sUnbox != null)
    {
      if ("java.lang.Boolean".equals(sType))
        return "new Boolean(" + sUnbox + ")";
      else if ("java.lang.Integer".equals(sType))
        return "new Integer(" + sUnbox + ")";
      else if ("java.lang.Double".equals(sType))
        return "new Double(" + sUnbox + ")";
      else if ("java.lang.String".equals(sType))
        return sUnbox;
    }

    return "UnaryOperation.execute(" + s_hmOps.get(new Integer (m_op)) + ", " + m_iop1.getJava() + ")";
  }

  public String getJavaUnboxed ()
  {
    String sReturnType = m_iop1.getReturnType();

    // No primitive form is produced when either the operand's type or its own unboxed text is
    // unknown.
    if (sReturnType == null) return null;

    String op1Unboxed = m_iop1.getJavaUnboxed();

    if (op1Unboxed == null) return null;

    // For INC or DEC on a type other than Integer or Double, control falls through to NEG, which
    // checks the same two types and returns nothing, so the result stays null.
    switch (m_op)
    {
      case NOT:
      {
        if ("java.lang.Boolean".equals(sReturnType))
          return "(!" + op1Unboxed + ")";
        break;
      }
      case INC:
      {
        if ("java.lang.Integer".equals(sReturnType) ||
            "java.lang.Double".equals(sReturnType))
          return "(" + op1Unboxed + "+1)";
        // else fall through
      }
      case DEC:
      {
        if ("java.lang.Integer".equals(sReturnType) ||
            "java.lang.Double".equals(sReturnType))
          return "(" + op1Unboxed + "-1)";
        // else fall through
      }
      case NEG:
      {
        if ("java.lang.Integer".equals(sReturnType) ||
            "java.lang.Double".equals(sReturnType))
          return "(-" + op1Unboxed + ")";
      }
    }

    return null;
  }

  public String getReturnType()
  {
    // The result is assumed to have the operand's type; NOT gives null on anything but a Boolean.
    String sType = m_iop1.getReturnType();
    return (m_op == NOT && !"java.lang.Boolean".equals(sType)) ? null : sType;
  }
}
