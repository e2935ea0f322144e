/*
 * Script operation that sets a timeout date for an entry at a step path within a collaboration
 * area. _init stores four child operations by position, and _invoke evaluates them against the
 * shared context map. The static execute retrieves the AustinContext kept under
 * ScriptContextEnum.CTX_ENUM and forwards the area, entry, step path and date to
 * ScriptOperationsCol_area.setStepEntryTimeout. getJava and getImports together produce source
 * text for the same call and the packages it refers to.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class GenSetStepEntryTimeoutOperation extends COperation {

  private static Logger logger = Logger.getLogger( GenSetStepEntryTimeoutOperation.class.getName() );

  protected IOperation m_iopColArea = null;
  protected IOperation m_iopEntry = null;
  protected IOperation m_iopStepPath = null;
  protected IOperation m_iopTimeoutDate = null;
  
  public GenSetStepEntryTimeoutOperation() {
  }
  /**
   * Initialize
   * @param args
   * @throws AustinException 
   */  
  protected void _init(ArrayList args) throws AustinException {    
    // Argument order is fixed as collaboration area, entry, step path, then timeout date; fewer
    // than four entries throws IndexOutOfBoundsException.
    m_iopColArea = (IOperation) args.get(0); 
    m_iopEntry = (IOperation) args.get(1); 
    m_iopStepPath = (IOperation) args.get(2); 
    m_iopTimeoutDate = (IOperation) args.get(3); 
  }

  /**
   * Evaluates the arguments and executes the operation
   * @return value
   * @throws AustinException
   */  
  protected Object _invoke(HashMap hmContext) throws AustinException {
    // Each result is cast to its declared type. A child returning, say, a String where a Date is
    // expected raises ClassCastException before execute runs.
    ICollaborationArea colArea = m_iopColArea != null ? (ICollaborationArea)m_iopColArea.invoke(hmContext) : null;
    IEntry entry = m_iopEntry != null ? (IEntry)m_iopEntry.invoke(hmContext) : null;
    String stepPath = m_iopStepPath != null ? (String)m_iopStepPath.invoke(hmContext) : null;
    Date timeoutDate = m_iopTimeoutDate != null ? (Date)m_iopTimeoutDate.invoke(hmContext) : null;
    return execute(hmContext, colArea,entry,stepPath,timeoutDate );
  }

  public static Object execute(HashMap hmContext, ICollaborationArea colArea,IEntry entry,String stepPath,Date timeoutDate ) throws AustinException {
    com.ibm.ccd.common.context.AustinContext ctx=(com.ibm.ccd.common.context.AustinContext) hmContext.get( com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
    // The result of setStepEntryTimeout is returned unchanged as the operation's value.
    return com.ibm.ccd.common.script.ScriptOperationsCol_area.setStepEntryTimeout(hmContext, colArea,entry,stepPath,timeoutDate, ctx);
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
    String tmpColArea = (m_iopColArea == null ? "null" : m_iopColArea.getJava());
    String tmpEntry = (m_iopEntry == null ? "null" : m_iopEntry.getJava());
    String tmpStepPath = (m_iopStepPath == null ? "null" : m_iopStepPath.getJava());
    String tmpTimeoutDate = (m_iopTimeoutDate == null ? "null" : m_iopTimeoutDate.getJava());
    StringBuffer sb = new StringBuffer();
   // The casts use short type names, so the emitted code depends on imports that resolve
   // ICollaborationArea, IEntry and Date.
   sb.append( "GenSetStepEntryTimeoutOperation.execute(hmContext" 
                + " , (ICollaborationArea) " + tmpColArea 
                + ", (IEntry) " + tmpEntry 
                + ", (String) " + tmpStepPath 
                + ", (Date) " + tmpTimeoutDate 
                + ")" 
              );
    return sb.toString();
  }

  /**
   * Returns the set of import statement values
   * @return imports
   */  
  public HashSet getImports() {
    // The workflow.interfaces and element.interfaces wildcards cover ICollaborationArea and IEntry
    // named in getJava. The other entries are added to the same superclass set, which is then
    // returned.
    HashSet hs=super.getImports();
    hs.add("com.ibm.ccd.common.gendb.*");
    hs.add("com.ibm.ccd.workflow.interfaces.*");
    hs.add("com.ibm.ccd.workflow.common.*");
    hs.add("com.ibm.ccd.workflow.common.steps.*");
    hs.add("com.ibm.ccd.element.interfaces.*");
    return hs;
  }
}
