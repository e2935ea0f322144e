package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Script functions that build spec maps.
 */
public class ScriptOperationsSpecmap
{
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
