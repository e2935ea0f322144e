/*
 * Implements a script for loop, interpreted by `_invoke` and emitted as Java source by `getJava`.
 * The constructor stores the initializer, condition, step and body, and registers them as children
 * in that order. At run time the condition must evaluate to a Boolean. Return propagates, break
 * ends the loop, and continue falls through to the step.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class ForOperation extends COperation {
  /** Copyright information */
  public static final String copyright =
      "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 "
          + "- All Rights Reserved. US Government Users Restricted Rights - Use, "
          + "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /** CVS File Header */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ForOperation.java#6 $";

  /** CVS Tag Name */
  private static final String cvsTagName = "$Name$";

  /* FIELDS */
  IOperation m_iopCond;

  IOperation m_iopFirst;

  IOperation m_iopEach;

  IOperation m_iopStmts;

  /** CONSTRUCTOR */
  public ForOperation(IOperation iopFirst, IOperation iopCond, IOperation iopEach,
      IOperation iopStmts) throws AustinException {
    m_alChildren = new ArrayList();
    m_alChildren.add(iopFirst);
    m_alChildren.add(iopCond);
    m_alChildren.add(iopEach);
    m_alChildren.add(iopStmts);
    m_iopCond = iopCond;
    m_iopFirst = iopFirst;
    m_iopEach = iopEach;
    m_iopStmts = iopStmts;
  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    // A new frame is pushed before the initializer runs. The condition result is cast to Boolean,
    // so any other type fails with a `ClassCastException`.
    pushStackFrame(hmContext);
    m_iopFirst.invoke(hmContext);
    while (((Boolean)m_iopCond.invoke(hmContext)).booleanValue()) {

        try {
            m_iopStmts.invoke(hmContext);
        }
        catch (ReturnBreakContinueException re) {
            if (re.isReturn())
                throw re;
            if (re.isBreak())
                return null;
            if (re.isContinue())
                ;
        }
      // The step runs after a normal pass and after a continue, but not after a break.
      m_iopEach.invoke(hmContext);
    }
    return null;
  }

  public String getJava() {
    String sCondUnBoxed = m_iopCond.getJavaUnboxed();
    String sCondBoxed = m_iopCond.getJava();
    StringBuffer sb = new StringBuffer();
    sb.append("for(" + m_iopFirst.getJava() + " "); // trailing space is needed
    sb.append("; ");
    // Uses the unboxed condition only when the return type is Boolean and an unboxed form exists.
    // Example: an unboxed "i < 10" yields "for(init ; i < 10; step)". Otherwise the boxed value is
    // cast and unwrapped.
    if ("java.lang.Boolean".equals(m_iopCond.getReturnType())&&(sCondUnBoxed != null)) {
      sb.append(sCondUnBoxed);
    } else {
        sb.append("((Boolean) " + sCondBoxed + ").booleanValue()");
    }
    sb.append("; ");
    sb.append(m_iopEach.getJava() + ")\n");
    sb.append("{\n");
    sb.append(m_iopStmts.getJava());
    sb.append("}\n");
    return sb.toString();
  }
}
