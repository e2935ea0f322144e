package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetScriptStatsDeletedCntOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetScriptStatsDeletedCntOperation.class.getName() );

  protected IOperation m_iopCount = null;
  
  public GenSetScriptStatsDeletedCntOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    // The single operand at index 0 is the count. An empty list throws IndexOutOfBoundsException.
    m_iopCount = (IOperation) args.get(0); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    Number count = m_iopCount != null ? (Number)m_iopCount.invoke(hmContext) : null;
    return execute(hmContext, count );
  }

  public static Object execute(HashMap hmContext, Number count ) throws AustinException {
    // Needs a non-null count and a ScriptStats under SCRIPT_STATS_ENUM.db, else
    // NullPointerException. intValue truncates fractions and narrows longs, e.g. 3.7 stores 3 and
    // 4294967297L stores 1.
    com.ibm.ccd.common.interpreter.util.ScriptStats stats=(com.ibm.ccd.common.interpreter.util.ScriptStats) hmContext.get( com.ibm.ccd.common.enum_.gen.ScriptContextEnum.SCRIPT_STATS_ENUM.db);stats.setItemsDeletedCnt(count.intValue());
    
    return null; 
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
    String tmpCount = (m_iopCount == null ? "null" : m_iopCount.getJava());
    StringBuffer sb = new StringBuffer();
   // The generated call relies on a variable named hmContext in the surrounding generated code.
   sb.append( "GenSetScriptStatsDeletedCntOperation.execute(hmContext" 
                + " , (Number) " + tmpCount 
                + ")" 
              );
    return sb.toString();
  }

  /**
   * Returns the set of import statement values
   * @return imports
   */  
  public HashSet getImports() {
    return super.getImports();
  }
}
