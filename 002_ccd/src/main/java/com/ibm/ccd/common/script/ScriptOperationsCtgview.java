package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.common.CtgTabRow;

import java.util.HashMap;

/**
 * Script functions on catalog views.
 */
public class ScriptOperationsCtgview
{
  /**
   * Lays the attribute collection of the tab row out as a table ("true") or not (any other
   * value).
   */
  public static Object setTabular(
      HashMap hmContext,
      CtgTabRow tabRow,
      String str,
      AustinContext ctx)
  {
    tabRow.setTabular("true".equalsIgnoreCase(str == null ? null : str.trim()));
    return null;
  }
}
