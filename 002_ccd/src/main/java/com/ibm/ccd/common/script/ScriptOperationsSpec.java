package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.INode;

import java.util.HashMap;

/**
 * Script functions on specs and their nodes.
 */
public class ScriptOperationsSpec
{
  private static Logger logger = Logger.getLogger(ScriptOperationsSpec.class.getName());

  /**
   * The name of the lookup table a lookup-table node refers to, or null when it refers to none
   * or the table cannot be read.
   */
  public static Object getNodeLookupTableName(
      HashMap hmContext,
      INode node,
      AustinContext ctx)
  {
    int lkpId = StringUtils.checkInt(node.getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db), -1);
    if (lkpId == -1)
    {
      return null;
    }
    try
    {
      ILookupTable lkp = ctx.getLkpMgr().getById(lkpId);
      return (lkp == null) ? null : lkp.getName();
    }
    catch (AustinException e)
    {
      logger.error("Lookup table " + lkpId + " of node " + node.getPath() + " could not be read", e);
      return null;
    }
  }

  /**
   * The spec of that name in the run's company, or null when there is none.
   */
  public static Object getSpecByName(
      HashMap hmContext,
      String name,
      AustinContext ctx)
  {
    return ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId());
  }
}
