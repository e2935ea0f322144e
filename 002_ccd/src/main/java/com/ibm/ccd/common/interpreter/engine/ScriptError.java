/*
 * Holds one script error: a description plus a line number and begin and end offsets, all public
 * fields.
 */
package com.ibm.ccd.common.interpreter.engine;

public class ScriptError {

  public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private final static String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/engine/ScriptError.java#6 $";
  private final static String cvsTagName = "$Name:  $";
  public String  m_sDesc;
  public int     m_nLine;

  public int     m_nBeginOffset;
  public int     m_nEndOffset;

  /**
   * Line and both offsets default to -1 when no position is known.
   */
  public ScriptError(String sDesc) {
    this(sDesc, -1, -1, -1);
  }

  public ScriptError(String sDesc, int nLine, int nBeginOffset, int nEndOffset) {
    m_sDesc = sDesc;
    m_nLine = nLine;

    m_nBeginOffset = nBeginOffset;
    m_nEndOffset = nEndOffset;
  }

  public String toString() {
    return ((new StringBuffer()).append(m_sDesc).append(" at line ").append(m_nLine).
            toString());
  }
}
