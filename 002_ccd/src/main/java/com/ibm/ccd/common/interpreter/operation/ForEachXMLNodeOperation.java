/*
 * Runs a script body for each XML node selected by a path, either interpreted or as generated Java
 * source. `_init` accepts (path, body), (path, nodeVar, body) or (reference, path, nodeVar, body).
 * `_invoke` starts from the reference node, or from the current XML root when none is given. It
 * gets the matches from `getNodes`, then for each node rebinds the XML root variable and the
 * optional node variable before running the body. `getJava` emits an equivalent block that tracks
 * the current root on a Stack kept in `hmContext`. It reads that stack through `getNodeFromStack`
 * and pushes each node before the body and pops it after.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.util.AustinNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class ForEachXMLNodeOperation extends COperation {
  /** Copyright information */
  public static final String copyright =
      "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 "
          + "- All Rights Reserved. US Government Users Restricted Rights - Use, "
          + "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /** CVS File Header */
  private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ForEachXMLNodeOperation.java#6 $";

  /** CVS Tag Name */
  private static final String cvsTagName = "$Name$";

  /* FIELDS */
  IOperation m_iopReferenceXMLNodeObj;

  IOperation m_iopPath;

  IOperation m_iopXMLNodeObj;

  IOperation m_iop;

  /**
   * The first two assignments cover the two-parameter form, and the size checks overwrite them for
   * the longer forms. Fewer than two operations makes `al.get` throw `IndexOutOfBoundsException`.
   */
  protected void _init(ArrayList al) throws AustinException {
    m_iopPath = (IOperation) al.get(0);
    m_iop = (IOperation) al.get(1);
    if (al.size() == 3) {
      m_iopPath = (IOperation) al.get(0);
      m_iopXMLNodeObj = (IOperation) al.get(1);
      m_iop = (IOperation) al.get(2);
    }
    if (al.size() == 4) {
      m_iopReferenceXMLNodeObj = (IOperation) al.get(0);
      m_iopPath = (IOperation) al.get(1);
      m_iopXMLNodeObj = (IOperation) al.get(2);
      m_iop = (IOperation) al.get(3);
    }
  }

  public static AustinNode[] getNodes(AustinNode refNode, String sPath) {

    AustinNode[] aNodes;
    // An empty path selects the reference node itself as the only element. Any other path is
    // passed to `refNode.getNodes`.
    if ("".equals(sPath)) {
      aNodes =
          new AustinNode[] { refNode };
    } else {
      aNodes =
          refNode.getNodes(sPath, false, true);
    }

    return aNodes;

  }

  protected Object _invoke(HashMap hmContext) throws AustinException {
    String sPath = (String) m_iopPath.invoke(hmContext);
    AustinNode root =
        (AustinNode) getVariable(hmContext, ScriptContextEnum.XML_ROOT_ENUM.db);
    // When no reference operation was given, the search starts from the XML root variable in the
    // context.
    AustinNode refNode = null == m_iopReferenceXMLNodeObj ?
        root : (AustinNode) m_iopReferenceXMLNodeObj.invoke(hmContext);
    String sXMLNodeObjName =
        null != m_iopXMLNodeObj ? ((GetOperation) m_iopXMLNodeObj)
            .getObjName() : null;
    AustinContext ctx =
        (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
    try {
      AustinNode[] aNodes =
          getNodes(refNode, sPath);
      // A null result skips the loop and returns null.
      if (null != aNodes) {
        pushStackFrame(hmContext);
        for (int i = 0; i < aNodes.length; i++) {
          try {
            // The XML root variable is set to each node in turn, so operations in the body that
            // read that variable see the current node.
            createVariable(hmContext, ScriptContextEnum.XML_ROOT_ENUM.db, aNodes[i]);
            if (null != sXMLNodeObjName) {
              setVariable(hmContext, sXMLNodeObjName, aNodes[i]);
            }
            m_iop.invoke(hmContext);
          } catch (ReturnBreakContinueException re) {
            if (re.isReturn())
              throw re;
            // Break stops the iteration over all remaining nodes. Continue just moves on to the
            // next node.
            if (re.isBreak())
              return null;
            if (re.isContinue()) {
            }
          }
        }
      }

      return null;      
    } catch (ReturnBreakContinueException re) {
      // Return signals are rethrown unchanged here, so the generic catch below does not wrap them.
      throw re;
    } catch (Exception e) {
      e.printStackTrace();
      throw new AustinException(e);
    }
  }

  /**
   * On first use, creates the stack, stores it in the context and seeds it with the current XML
   * root. Later calls return the top node without popping it.
   */
  public static AustinNode getNodeFromStack(HashMap hmContext) {
    AustinNode root = null;
    Stack rootStack = (Stack) hmContext.get(ScriptContextEnum.XML_ROOT_STACK_ENUM.db);
    if (rootStack == null) {
      // first use: seed the stack with the current XML root
      rootStack = new Stack();
      hmContext.put(ScriptContextEnum.XML_ROOT_STACK_ENUM.db, rootStack);
      root = (AustinNode) hmContext.get(ScriptContextEnum.XML_ROOT_ENUM.db);
      rootStack.push(root);
    } else {
      root = (AustinNode) rootStack.peek();
    }
    
    return root;
  }
  
  public String getJava () {
    // The hash-code prefix keeps the generated local names of this instance apart from those of
    // other operations, including nested loops.
    String sPrefix = "_" + Math.abs(hashCode()) + "_";
    String sXMLNodeObjName = null == m_iopXMLNodeObj? null :
        ((GetOperation) m_iopXMLNodeObj).getObjName();
    String refNode = null == m_iopReferenceXMLNodeObj ?
        null : m_iopReferenceXMLNodeObj.getJava();
    String sPath = m_iopPath.getJava();
    StringBuffer sb = new StringBuffer();
    sb.append("{\n");
    // declarations
    sb.append("    AustinNode[] " + sPrefix + "aNodes;\n");
    // `getNodeFromStack` runs first because it creates the stack in `hmContext` when absent, which
    // the next generated line reads.
    sb.append("    AustinNode " + sPrefix + "root = ForEachXMLNodeOperation.getNodeFromStack(hmContext);\n");
    sb.append("    Stack " + sPrefix + "rootStack = (Stack) hmContext.get(ScriptContextEnum.XML_ROOT_STACK_ENUM.db);\n");
    sb.append("    try\n");
    sb.append("    {\n");
    sb.append("        " + sPrefix + "aNodes = ForEachXMLNodeOperation.getNodes((AustinNode)" +
        (refNode == null ? sPrefix + "root" : refNode) + ", (String) " + sPath + ");\n");
    sb.append("        if (null != " + sPrefix + "aNodes)\n");
    sb.append("        {\n");
    sb.append("            for (int " + sPrefix + "i = 0; " + sPrefix + "i < " + 
        sPrefix + "aNodes.length; " + sPrefix + "i++)\n");
    sb.append("            {\n");
    sb.append("                " + sPrefix + "rootStack.push(" + sPrefix + 
        "aNodes[" + sPrefix + "i]);\n");
    if (sXMLNodeObjName != null) {
      // A declared variable is assigned as a Java local. An undeclared one is stored in
      // `hmContext` under its name.
      if (((GetOperation) m_iopXMLNodeObj).isDeclared()) {
        sb.append(sXMLNodeObjName + " = " + sPrefix + "aNodes[" + sPrefix + "i];\n");
      } else {
        sb.append("hmContext.put(\"" + sXMLNodeObjName + "\", " + sPrefix + "aNodes[" +
                                                       sPrefix + "i]);\n");
      }
    }
    // The body's source is inlined. The pop after it restores the previous root for the next node
    // and after the loop.
    sb.append(m_iop.getJava());
    sb.append("                " + sPrefix + "rootStack.pop();\n");
    sb.append("            }\n");
    sb.append("        }\n");
    sb.append("    }\n");
    // The generated catch wraps any exception, including those thrown by the inlined body, in an
    // `AustinException`.
    sb.append("    catch (Exception " + sPrefix + "e)\n");
    sb.append("    {\n");
    sb.append("        " + sPrefix + "e.printStackTrace();\n");
    sb.append("        throw new AustinException(" + sPrefix + "e);\n");
    sb.append("    }\n");
    sb.append("}\n");
    return sb.toString();
  }
}
