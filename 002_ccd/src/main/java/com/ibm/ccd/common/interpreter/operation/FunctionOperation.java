/*
 * Represents both a script function declaration and its call sites. A declaration gets its body
 * through `setBody` and becomes its own definition. A call site, made by `clone` or linked through
 * `setDefinition`, receives argument operations from `_init`. A null argument list marks a
 * declaration: `_invoke` then returns null, `getJava` returns "", and only `getJavaOther` emits a
 * static method. A call evaluates its arguments, creates them as variables in a frame keyed for
 * that call, and runs the body. A return value arrives through an exception.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FunctionOperation extends COperation {
  /** Copyright information */
  public static final String copyright =
      "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 "
          + "- All Rights Reserved. US Government Users Restricted Rights - Use, "
          + "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /** CVS File Header */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/FunctionOperation.java#6 $";

  /** CVS Tag Name */
  private static final String cvsTagName = "$Name$";

  /* FIELDS */
  String m_sFunctionName;

  ArrayList m_alArgNames;

  IOperation m_iopStmts;

  ArrayList m_alArgs = null;

  boolean m_bDeclaration = true;

  FunctionOperation m_fopDefinition = null;

  /** CONSTRUCTOR */
  public FunctionOperation(String sFunctionName, ArrayList alArgNames) {
    m_sFunctionName = sFunctionName;
    m_alArgNames = alArgNames;
  }

  public void setDefinition(FunctionOperation fop) {
    m_fopDefinition = fop;
  }

  public void setBody(IOperation iopStmts) {
    m_iopStmts = iopStmts;
    m_alChildren = new ArrayList();
    m_alChildren.add(iopStmts);
    m_fopDefinition = this;
  }

  public IOperation getBody() {
    // Follows the definition chain: the operation's own body first, then the definition's body, or
    // null if neither is set.
    return m_iopStmts != null ? m_iopStmts : m_fopDefinition != null ? m_fopDefinition.getBody()
        : null;
  }

  protected void _init(ArrayList al) throws AustinException {
    m_alArgs = al;
  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    // A declaration has no arguments, so invoking it does nothing.
    if (null == m_alArgs) {
      return null;
    }
    Object retValue = null;
    // The random key is passed to both push and pop so this call removes the frame it pushed.
    Object uniqueKey = new Double(Math.random() * Integer.MAX_VALUE);
    pushStackFrame(hmContext, uniqueKey);
    try {
      // evaluate the operations in the current context
      Map vars = new HashMap();
      // The loop stops at the shorter of the two lists, so extra arguments are ignored and missing
      // parameters are never created. All values are computed before any parameter variable
      // exists. A repeated name keeps only its last value.
      for (int i = 0; i < m_alArgNames.size() && i < m_alArgs.size(); i++)
        vars.put(m_alArgNames.get(i), ((IOperation) m_alArgs.get(i))
            .invoke(hmContext));
      // set the arguments in the function context
      Iterator i = vars.entrySet().iterator();
      while (i.hasNext()) {
        Map.Entry nameValue = (Map.Entry) i.next();
        createVariable(hmContext, (String) nameValue.getKey(), nameValue
            .getValue());
      }
      // invoke the function; a return statement arrives as ReturnBreakContinueException
      getBody().invoke(hmContext);
      // A body that completes without a return yields null.
      return retValue;
    } catch (ReturnBreakContinueException ret) {
      // Only a return carries a value. A break or continue that reaches here is absorbed and
      // yields null.
      if (ret.isReturn())
        retValue = ret.getReturnValue();
      return retValue;

    } finally {
      // The frame is popped on every exit, including when an `AustinException` escapes.
      popStackFrame(hmContext, uniqueKey);
    }
  }

  // the clone is a call site that shares this operation's definition
  public Object clone() {
    FunctionOperation fop =
        new FunctionOperation(m_sFunctionName, m_alArgNames);
    fop.setDefinition(this);
    return fop;
  }

  public String getJava() {
    if (m_alArgs == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    sb.append("ScriptFunction__" + m_sFunctionName + "(hmContext");
    // Emits a call such as "ScriptFunction__sum(hmContext, a, b)". Arguments beyond the parameter
    // count are dropped.
    for (int i = 0; i < m_alArgNames.size() && i < m_alArgs.size(); i++) {
      sb.append(", " + ((IOperation) m_alArgs.get(i)).getJava());
    }
    sb.append(")");
    return sb.toString();
  }

  public String getJavaOther() {
    // Call sites emit nothing here. Only the declaration produces the static method.
    if (m_alArgs != null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    sb.append("public static Object ScriptFunction__" + m_sFunctionName
        + "(HashMap hmContext");
    for (int i = 0; i < m_alArgNames.size(); i++) {
      sb.append(", Object " + m_alArgNames.get(i));
    }
    sb.append(") throws Exception\n");
    sb.append("{\n");
    // The body sits in an if (true) block so the trailing return is always reachable to javac.
    sb.append("if (true) {\n");
    sb.append(getBody().getJava());
    sb.append("}\n");
    sb.append("return null;\n");
    sb.append("}\n");
    return sb.toString();
  }

  public boolean hasReturn() {
    IOperation iop = getBody();
    return iop != null ? hasReturn(iop) : false;
  }

  /**
   * Searches recursively through `getChildren` for any `ReturnOperation`. A null child list is
   * treated as a leaf.
   */
  boolean hasReturn(IOperation iop) {
    if (iop instanceof ReturnOperation) {
      return true;
    }
    ArrayList al = iop.getChildren();
    for (int i = 0; al != null && i < al.size(); i++) {
      if (hasReturn((IOperation) al.get(i))) {
        return true;
      }
    }
    return false;
  }
}
