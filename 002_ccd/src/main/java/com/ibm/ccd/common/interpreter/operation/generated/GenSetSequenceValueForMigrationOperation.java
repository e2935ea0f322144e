/*
 * Script operation that sets a sequence value for migration from a sequence name, object name,
 * object type and new integer value. _init binds four child operations by position, and _invoke
 * evaluates each against the context map in that order. The static execute fetches the
 * AustinContext stored under ScriptContextEnum.CTX_ENUM and passes it, along with all four values,
 * to ScriptOperationsCatalog.setSequenceValueForMigration. getJava writes the equivalent execute
 * call as Java text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetSequenceValueForMigrationOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetSequenceValueForMigrationOperation.class.getName() );

  protected IOperation m_iopSeqName = null;
  protected IOperation m_iopObjName = null;
  protected IOperation m_iopObjType = null;
  protected IOperation m_iopNewValue = null;
  
  public GenSetSequenceValueForMigrationOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    // The list must hold at least four entries; positions 0 to 3 map to sequence name, object
    // name, object type and new value.
    m_iopSeqName = (IOperation) args.get(0); 
    m_iopObjName = (IOperation) args.get(1); 
    m_iopObjType = (IOperation) args.get(2); 
    m_iopNewValue = (IOperation) args.get(3); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    String seqName = m_iopSeqName != null ? (String)m_iopSeqName.invoke(hmContext) : null;
    String objName = m_iopObjName != null ? (String)m_iopObjName.invoke(hmContext) : null;
    String objType = m_iopObjType != null ? (String)m_iopObjType.invoke(hmContext) : null;
    // The new value must evaluate to exactly an Integer; another Number such as a Long fails this
    // cast with ClassCastException.
    Integer newValue = m_iopNewValue != null ? (Integer)m_iopNewValue.invoke(hmContext) : null;
    return execute(hmContext, seqName,objName,objType,newValue );
  }

  public static Object execute(HashMap hmContext, String seqName,String objName,String objType,Integer newValue ) throws AustinException {
    com.ibm.ccd.common.context.AustinContext ctx=(com.ibm.ccd.common.context.AustinContext) hmContext.get( com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
    // Whatever the catalog method returns is passed straight back as the operation's result.
    return com.ibm.ccd.common.script.ScriptOperationsCatalog.setSequenceValueForMigration(hmContext, seqName,objName,objType,newValue, ctx);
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
    // Each missing child becomes the literal null in the text. With only a sequence-name child
    // emitting "S", the output is GenSetSequenceValueForMigrationOperation.execute(hmContext ,
    // (String) "S", (String) null, (String) null, (Integer) null).
    String tmpSeqName = (m_iopSeqName == null ? "null" : m_iopSeqName.getJava());
    String tmpObjName = (m_iopObjName == null ? "null" : m_iopObjName.getJava());
    String tmpObjType = (m_iopObjType == null ? "null" : m_iopObjType.getJava());
    String tmpNewValue = (m_iopNewValue == null ? "null" : m_iopNewValue.getJava());
    StringBuffer sb = new StringBuffer();
   sb.append( "GenSetSequenceValueForMigrationOperation.execute(hmContext" 
                + " , (String) " + tmpSeqName 
                + ", (String) " + tmpObjName 
                + ", (String) " + tmpObjType 
                + ", (Integer) " + tmpNewValue 
                + ")" 
              );
    return sb.toString();
  }

  /**
   * Returns the set of import statement values
   * @return imports
   */  
  public HashSet getImports() {
    HashSet hs=super.getImports();
    hs.add("com.ibm.ccd.element.interfaces.*");
    hs.add("com.ibm.ccd.element.common.*");
    return hs;
  }
}
