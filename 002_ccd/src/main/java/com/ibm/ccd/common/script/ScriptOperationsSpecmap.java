package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.connectivity.common.ValidateMappedAttribs;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.io.Writer;

/**
 * Script functions on spec maps: building one, and checking a record against the import's.
 */
public class ScriptOperationsSpecmap
{
  /**
   * The record's values (a script array of file spec path to text) checked against the file
   * spec of the import's spec map (the context's specmap) and typed, as ValidateMappedAttribs
   * does: a script array of path to typed value, or null when the record is rejected; a
   * rejection is written to the import's error files with the line and row it came from.
   */
  public static Object validateMappedAttribs(HashMap hmContext, HashMap hmAttribs, AustinContext ctx)
  {
    ISpecMap spm = (ISpecMap) hmContext.get(ScriptContextEnum.SPECMAP_ENUM.db);
    if (spm == null)
    {
      throw new AustinException("validateMappedAttribs: the import has no spec map");
    }
    return new ValidateMappedAttribs().validate(hmAttribs, ctx,
        (Writer) hmContext.get(ScriptContextEnum.ERR_ENUM.db),
        (Writer) hmContext.get(ScriptContextEnum.WRN_ENUM.db),
        (Writer) hmContext.get(ScriptContextEnum.ERR_LINES_ENUM.db),
        (String) COperation.getVariable(hmContext, ScriptContextEnum.LINE_ENUM.db),
        (Integer) hmContext.get(ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db),
        spm,
        (ScriptStats) hmContext.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db));
  }

  /**
   * A new spec map (not stored) of the name and type from specSrc to specDst, mapping each
   * attribute under the source root to the destination attribute of the same name, when there
   * is one.
   */
  public static Object buildTestSpecMap(
      HashMap hmContext,
      String sMapName,
      String sMapType,
      IMutableSpec specSrc,
      IMutableSpec specDst,
      AustinContext ctx)
  {
    ISpecMap map = ctx.getCatalogMgr().newSpecMap(sMapType, specSrc, specDst);
    map.setName(sMapName);

    ArrayList alMap = new ArrayList();
    INode[] children = specSrc.getRootNode().getChildren();
    String sDstRoot = specDst.getRootNode().getPath();
    for (int i = 0; children != null && i < children.length; i++)
    {
      String sSrcPath = children[i].getPath();
      String sDstPath = sDstRoot + "/" + sSrcPath.substring(sSrcPath.lastIndexOf('/') + 1);
      if (specDst.getINode(sDstPath) == null)
      {
        continue;
      }
      Hashtable link = new Hashtable();
      link.put(SpecEntryType.SRC_OBJECT_ID_ENUM.db, specSrc.getId() + "");
      link.put(SpecEntryType.DST_OBJECT_ID_ENUM.db, specDst.getId() + "");
      link.put(SpecEntryType.SRC_ENTRY_NAME_ENUM.db, sSrcPath);
      link.put(SpecEntryType.DST_ENTRY_NAME_ENUM.db, sDstPath);
      alMap.add(link);
    }
    map.setMap(alMap);
    return map;
  }
}
