/*
 * Script operation that stores a named value in the interpreter's context map. _init captures two
 * child operations, and _invoke evaluates them against that same map. It then hands the name and
 * value to the static execute, which delegates to COperation.setVariable and always yields null.
 * getJava emits the same execute call as Java source, so interpreted and generated runs go through
 * one method.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetScriptContextValueOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetScriptContextValueOperation.class.getName() );

  protected IOperation m_iopSVariableName = null;
  protected IOperation m_iopOVariableValue = null;
  
  public GenSetScriptContextValueOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    m_iopSVariableName = (IOperation) args.get(0); 
    m_iopOVariableValue = (IOperation) args.get(1); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    // Children are evaluated in order, name first. A missing child gives null, and a name result
    // that is not a String fails the cast with ClassCastException.
    String sVariableName = m_iopSVariableName != null ? (String)m_iopSVariableName.invoke(hmContext) : null;
    Object oVariableValue = m_iopOVariableValue != null ? m_iopOVariableValue.invoke(hmContext) : null;
    return execute(hmContext, sVariableName,oVariableValue );
  }

  public static Object execute(HashMap hmContext, String sVariableName,Object oVariableValue ) throws AustinException {
    COperation.setVariable(hmContext, sVariableName,oVariableValue);
    // The operation produces no value, which matches the null returned by getReturnType.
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
    // For example, a name child emitting "x" and no value child yields
    // GenSetScriptContextValueOperation.execute(hmContext , (String) "x", (Object) null); the text
    // assumes a variable named hmContext where it is placed.
    String tmpSVariableName = (m_iopSVariableName == null ? "null" : m_iopSVariableName.getJava());
    String tmpOVariableValue = (m_iopOVariableValue == null ? "null" : m_iopOVariableValue.getJava());
    StringBuffer sb = new StringBuffer();
   sb.append( "GenSetScriptContextValueOperation.execute(hmContext" 
                + " , (String) " + tmpSVariableName 
                + ", (Object) " + tmpOVariableValue 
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
