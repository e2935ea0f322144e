/*
 * Script operation that passes a selection and an access control group name to
 * ScriptOperationsCatalog.setSelectionAccessControlGroupName. _init stores the two child
 * operations, and _invoke evaluates them against the context map. The static execute then looks up
 * the AustinContext stored under ScriptContextEnum.CTX_ENUM, forwards everything with it and
 * returns the catalog's result. getJava emits the matching execute call as source text, and
 * getImports lists the packages that text relies on.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ISelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetSelectionAccessControlGroupNameOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetSelectionAccessControlGroupNameOperation.class.getName() );

  protected IOperation m_iopSelection = null;
  protected IOperation m_iopAcgName = null;
  
  public GenSetSelectionAccessControlGroupNameOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    // Arguments are positional: index 0 is the selection and index 1 the group name. A list
    // shorter than two throws IndexOutOfBoundsException.
    m_iopSelection = (IOperation) args.get(0); 
    m_iopAcgName = (IOperation) args.get(1); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    ISelection selection = m_iopSelection != null ? (ISelection)m_iopSelection.invoke(hmContext) : null;
    String acgName = m_iopAcgName != null ? (String)m_iopAcgName.invoke(hmContext) : null;
    return execute(hmContext, selection,acgName );
  }

  public static Object execute(HashMap hmContext, ISelection selection,String acgName ) throws AustinException {
    // If the map holds no entry under this key, ctx is null and is passed on as null; any other
    // type stored there fails the cast.
    com.ibm.ccd.common.context.AustinContext ctx=(com.ibm.ccd.common.context.AustinContext) hmContext.get( com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
    return com.ibm.ccd.common.script.ScriptOperationsCatalog.setSelectionAccessControlGroupName(hmContext, selection,acgName, ctx);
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
    String tmpSelection = (m_iopSelection == null ? "null" : m_iopSelection.getJava());
    String tmpAcgName = (m_iopAcgName == null ? "null" : m_iopAcgName.getJava());
    StringBuffer sb = new StringBuffer();
   // The casts here use fully qualified type names, so these two casts resolve without the import
   // wildcards.
   sb.append( "GenSetSelectionAccessControlGroupNameOperation.execute(hmContext" 
                + " , (com.ibm.ccd.content.interfaces.ISelection) " + tmpSelection 
                + ", (java.lang.String) " + tmpAcgName 
                + ")" 
              );
    return sb.toString();
  }

  /**
   * Returns the set of import statement values
   * @return imports
   */  
  public HashSet getImports() {
    // Adds three package wildcards to the set returned by the superclass and returns that same
    // set.
    HashSet hs=super.getImports();
    hs.add("com.ibm.ccd.common.gendb.*");
    hs.add("com.ibm.ccd.content.interfaces.*");
    hs.add("com.ibm.ccd.content.common.*");
    return hs;
  }
}
