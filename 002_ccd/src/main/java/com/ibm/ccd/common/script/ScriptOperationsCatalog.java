package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.common.Sequence;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.ISequence;

import java.util.HashMap;

/**
 * Script functions on catalogs and what belongs to them (selections, sequences).
 */
public class ScriptOperationsCatalog
{
  /** The catalog a catalog to catalog export writes to (the context's destination_catalog). */
  public static Object getDestinationCatalog(HashMap hmContext)
  {
    return hmContext.get(ScriptContextEnum.DESTINATION_CATALOG_ENUM.db);
  }

  /** The catalog's name. */
  public static Object getCtgName(HashMap hmContext, ICatalog ctg)
  {
    return ctg.getName();
  }

  /**
   * Puts the selection in the access control group of that name (of the current company).
   */
  public static Object setSelectionAccessControlGroupName(
      HashMap hmContext,
      ISelection selection,
      String acgName,
      AustinContext ctx)
  {
    GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getByName(ctx, acgName, ctx.getCompanyId());
    if (null == acg)
    {
      throw new AustinException("Access control group [" + acgName + "] not found");
    }
    selection.setObjectGroupId(acg.getId());
    return null;
  }

  /**
   * Gives the role back the container's default locales. Every role sees a container in the
   * company's locales (the security context keeps no narrower list), so this drops the cached
   * locales, and the next lookup reads the company's again.
   */
  public static Object resetContainerLocalesForRole(
      HashMap hmContext,
      IContainer container,
      GenSecRolRole role,
      AustinContext ctx)
  {
    ctx.getSecurityContext().resetLocaleCache();
    return null;
  }

  /**
   * Sets the value stored for a sequence, as a migration does when it carries sequences over.
   * A sequence that has no row yet is started first, for the object (catalog, hierarchy or
   * lookup table) of that name and type.
   */
  public static Object setSequenceValueForMigration(
      HashMap hmContext,
      String seqName,
      String objName,
      String objType,
      Integer newValue,
      AustinContext ctx)
  {
    ISequence seq;
    try
    {
      seq = Sequence.getSequenceByName(ctx, seqName);
    }
    catch (RuntimeException e)
    {
      seq = null;
    }
    if (seq == null)
    {
      Sequence.startSequenceForMigration(ctx, seqName, objName, objType);
      seq = Sequence.getSequenceByName(ctx, seqName);
    }
    else
    {
      // creates the row when the sequence has none yet
      ((Sequence) seq).getDbLastAllocatedValue();
    }
    if (seq == null)
    {
      throw new AustinException("Sequence [" + seqName + "] not found");
    }
    ((Sequence) seq).setSequenceValueForMigration(newValue.longValue());
    return null;
  }
}
