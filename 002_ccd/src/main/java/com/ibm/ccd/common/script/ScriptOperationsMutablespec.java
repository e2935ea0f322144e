package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.element.interfaces.IMutableSpec;

import java.util.HashMap;

/**
 * Script functions that build specs.
 */
public class ScriptOperationsMutablespec
{
  /**
   * A new spec (not stored) of the name and type with nNbFields attributes named field0,
   * field1, ...; the first one is the primary key.
   */
  public static Object buildTestSpec(
      HashMap hmContext,
      String sSpecName,
      String sSpecType,
      Integer nNbFields,
      AustinContext ctx)
  {
    IMutableSpec spec = ctx.getCatalogMgr().newSpec();
    spec.setName(sSpecName);
    spec.setType(sSpecType);
    int nFields = (nNbFields == null) ? 0 : nNbFields.intValue();
    for (int i = 0; i < nFields; i++)
    {
      spec.newNode(sSpecName + "/field" + i);
    }
    if (nFields > 0)
    {
      spec.setPrimaryKeyAttributePath(sSpecName + "/field0");
    }
    return spec;
  }
}
