/*
 * Script operation that passes a catalog tabular row and a string to
 * ScriptOperationsCtgview.setTabular. _init captures the row and string child operations, and
 * _invoke evaluates them against the context map. The static execute looks up the AustinContext
 * under ScriptContextEnum.CTX_ENUM, delegates with it and returns the result. getJava renders the
 * same call as Java source.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.CtgTabRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetTabularOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetTabularOperation.class.getName() );

  protected IOperation m_iopTabRow = null;
  protected IOperation m_iopStr = null;
  
  public GenSetTabularOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    m_iopTabRow = (IOperation) args.get(0); 
    m_iopStr = (IOperation) args.get(1); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    // A null child yields a null argument rather than an error, while a result of another type
    // fails the cast.
    CtgTabRow tabRow = m_iopTabRow != null ? (CtgTabRow)m_iopTabRow.invoke(hmContext) : null;
    String str = m_iopStr != null ? (String)m_iopStr.invoke(hmContext) : null;
    return execute(hmContext, tabRow,str );
  }

  public static Object execute(HashMap hmContext, CtgTabRow tabRow,String str ) throws AustinException {
    com.ibm.ccd.common.context.AustinContext ctx=(com.ibm.ccd.common.context.AustinContext) hmContext.get( com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
    return com.ibm.ccd.common.script.ScriptOperationsCtgview.setTabular(hmContext, tabRow,str, ctx);
  }

  /**
   * Returns the return type class name of the operation
   *   
   * @return className
   */  
  public String getReturnType() {
    return null;
  }


  /**
   * Get the Java method call
   */
  public String getJava() {
    String tmpTabRow = (m_iopTabRow == null ? "null" : m_iopTabRow.getJava());
    String tmpStr = (m_iopStr == null ? "null" : m_iopStr.getJava());
    StringBuffer sb = new StringBuffer();
   // With a row child emitting row and a string child emitting "a", the text is
   // GenSetTabularOperation.execute(hmContext , (CtgTabRow) row, (String) "a"). CtgTabRow is
   // unqualified, so it resolves through the content.common wildcard added in getImports.
   sb.append( "GenSetTabularOperation.execute(hmContext" 
                + " , (CtgTabRow) " + tmpTabRow 
                + ", (String) " + tmpStr 
                + ")" 
              );
    return sb.toString();
  }

  /**
   * Returns the set of import statement values
   * @return imports
   */  
  public HashSet getImports() {
    // Adds the element interfaces, content interfaces and content common wildcards to the
    // superclass set and returns that set.
    HashSet hs=super.getImports();
    hs.add("com.ibm.ccd.element.interfaces.*");
    hs.add("com.ibm.ccd.content.interfaces.*");
    hs.add("com.ibm.ccd.content.common.*");
    return hs;
  }
}
