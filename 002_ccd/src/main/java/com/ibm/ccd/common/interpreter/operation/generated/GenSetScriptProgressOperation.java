package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetScriptProgressOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetScriptProgressOperation.class.getName() );

  protected IOperation m_iopPercent = null;
  
  public GenSetScriptProgressOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    m_iopPercent = (IOperation) args.get(0); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    // An absent operand passes null, and a non-Number result throws ClassCastException.
    Number percent = m_iopPercent != null ? (Number)m_iopPercent.invoke(hmContext) : null;
    return execute(hmContext, percent );
  }

  public static Object execute(HashMap hmContext, Number percent ) throws AustinException {
    // Needs a non-null percent and an IProgress stored under PROGRESS_ENUM.db, else
    // NullPointerException. intValue truncates, so 42.9 records 42.
    com.ibm.ccd.common.util.IProgress progress=(com.ibm.ccd.common.util.IProgress) hmContext.get( com.ibm.ccd.common.enum_.gen.ScriptContextEnum.PROGRESS_ENUM.db);progress.setPercentCompleted(percent.intValue());
    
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
    String tmpPercent = (m_iopPercent == null ? "null" : m_iopPercent.getJava());
    StringBuffer sb = new StringBuffer();
   // The emitted call must match the parameter order of execute and expects a variable named
   // hmContext in scope.
   sb.append( "GenSetScriptProgressOperation.execute(hmContext" 
                + " , (Number) " + tmpPercent 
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
