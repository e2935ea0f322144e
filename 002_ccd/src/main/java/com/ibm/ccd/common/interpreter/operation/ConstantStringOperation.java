/*
 * Holds a fixed string as a script operation and renders it as a quoted literal when the script is
 * turned into Java source. The unboxed form reuses that same literal, and the return type comes
 * from the runtime class of the stored value.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.util.StringUtils;

/**
 * A finite constant string
 */
public class ConstantStringOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
		+ "Reserved. US Government Users Restricted Rights - Use, "
		+ "duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ConstantStringOperation.java#6 $";
	private static final String cvsTagName = "$Name:  $";

	public ConstantStringOperation(String sConstant)
   {
		m_oConstantValue = sConstant;
      m_bConstant = true;
   }
   
   // emits the constant as a quoted, JS-escaped string literal
	public String getJava(){
		// A constant of hello becomes the source text "hello", including the double quotes.
		// Characters are escaped by escapeForJS before the quotes are added.
		return ( "\""+ StringUtils.escapeForJS((String)m_oConstantValue)  + "\"" );
	}

  // returns the same java as getJava
  public String getJavaUnboxed()
  {
      return getJava();
  }

  /**
   * Gives the fully qualified class name of the stored value, which is java.lang.String for a
   * string constant.
   */
  public String getReturnType()
  {
      return m_oConstantValue.getClass().getName();
  }
   
}
// end of file
