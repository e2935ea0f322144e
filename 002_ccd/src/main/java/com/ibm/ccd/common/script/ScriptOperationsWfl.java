package com.ibm.ccd.common.script;

import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import java.util.HashMap;

/**
 * Script functions on workflows.
 */
public class ScriptOperationsWfl
{
  /**
   * Stores the workflow, inserting it when it is new; returns true once it is stored.
   */
  public static Object saveWfl(
      HashMap hmContext,
      IWorkflow wfl)
  {
    int action = (wfl.getId() < 0) ? DatabaseActionEnum.INSERT : DatabaseActionEnum.UPDATE;
    wfl.toDB(action);
    return Boolean.TRUE;
  }
}
