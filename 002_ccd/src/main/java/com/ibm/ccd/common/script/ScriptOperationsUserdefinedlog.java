package com.ibm.ccd.common.script;

import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.content.common.UserDefinedLog;

import java.util.HashMap;

/**
 * Script functions on user defined logs.
 */
public class ScriptOperationsUserdefinedlog
{
  /**
   * Stores the log: a new log is inserted (with its entry table), an existing one updated.
   */
  public static Object saveUserDefinedLog(
      HashMap hmContext,
      UserDefinedLog udl)
  {
    int action = (udl.getId() == UserDefinedLog.LOG_ID_DEFAULT_VALUE)
        ? DatabaseActionEnum.INSERT : DatabaseActionEnum.UPDATE;
    udl.toDb(action);
    return null;
  }
}
