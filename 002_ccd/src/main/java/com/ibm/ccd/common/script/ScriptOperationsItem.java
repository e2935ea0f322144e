package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.common.Item;
import com.ibm.ccd.content.common.ItemMergeSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.Node;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.UnsetObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Script functions on items. An import script (DataImporter, CatalogToCatalogExport) builds an
 * item of its catalog, sets its attributes from the record through the import's spec map
 * (the script context's specmap), maps it to categories and saves it through the import's
 * ItemMergeSet, which saves the items in batches when the import closes it.
 */
public class ScriptOperationsItem
{
  /**
   * A new item of the catalog the script runs on: the import's merge set's catalog, else the
   * context's ctg.
   */
  public static Object buildCtgItem(HashMap hmContext, AustinContext ctx)
  {
    ItemMergeSet mergeSet = (ItemMergeSet) hmContext.get(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db);
    ICatalog ctg = (mergeSet != null) ? mergeSet.getCatalog()
        : (ICatalog) hmContext.get(ScriptContextEnum.CTG_ENUM.db);
    if (ctg == null)
    {
      throw new AustinException("buildCtgItem: the script runs on no catalog");
    }
    return ctg.newItem();
  }

  /** A new item of the catalog of that name (the merge set's own catalog object when named). */
  public static Object buildCtgItem(HashMap hmContext, String sCtgName, AustinContext ctx)
  {
    ItemMergeSet mergeSet = (ItemMergeSet) hmContext.get(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db);
    ICatalog ctg = (mergeSet != null && mergeSet.getCatalog().getName().equals(sCtgName))
        ? mergeSet.getCatalog() : ctx.getCatalogMgr().getCatalogByName(sCtgName);
    if (ctg == null)
    {
      throw new AustinException("Catalog [" + sCtgName + "] not found");
    }
    return ctg.newItem();
  }

  /**
   * Sets the item's attributes from attrs:
   * <ul>
   * <li>a script array of path to value (as validateMappedAttribs returns it): a path of the
   * item's catalog spec is set as it is; any other is a path of the spec map's source (file)
   * spec, and sets the item's attributes it is mapped to. Empty values are left unset.</li>
   * <li>an item (of another catalog): each attribute of the item's spec takes the value of the
   * source item's attribute the spec map maps to it, or without a spec map, the one of the same
   * name.</li>
   * </ul>
   */
  public static Object setCtgItemMappedAttribs(HashMap hmContext, IItem item, Object attrs, AustinContext ctx)
  {
    ISpecMap spm = (ISpecMap) hmContext.get(ScriptContextEnum.SPECMAP_ENUM.db);
    ISpec spec = item.getCatalog().getSpec();
    if (attrs instanceof IItem)
    {
      ArrayList paths = spec.getOrderedAttributePathList();
      for (int i = 0; i < paths.size(); i++)
      {
        String sPath = (String) paths.get(i);
        setValue(item, sPath, getCtgItemMappedAttrib(hmContext, (IItem) attrs, sPath, ctx), ctx);
      }
      return null;
    }
    if (!(attrs instanceof Map))
    {
      throw new AustinException("setCtgItemMappedAttribs takes a script array or an item, not " + attrs);
    }
    for (Iterator it = ((Map) attrs).entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      String sPath = (String) e.getKey();
      if (sPath.startsWith(spec.getName() + "/") && spec.getINode(sPath) != null)
      {
        setValue(item, sPath, e.getValue(), ctx);
        continue;
      }
      if (spm == null)
      {
        throw new AustinException("Attribute [" + sPath + "] is not in spec [" + spec.getName() + "] and no spec map maps it");
      }
      Node src = (Node) spm.getSrcObject().getSpec().getPathMap().get(sPath);
      if (src == null)
      {
        continue;
      }
      Object[] aDstFullIds = spm.getAttributeMap().reverseGet(src.getFullId(spm.getSrcObject()));
      for (int i = 0; aDstFullIds != null && i < aDstFullIds.length; i++)
      {
        INode dst = item.getNode(Node.getIdFromFullId((String) aDstFullIds[i]));
        if (dst != null)
        {
          setValue(item, dst.getPath(), e.getValue(), ctx);
        }
      }
    }
    return null;
  }

  /**
   * The value of the item's attribute that the spec map (the script context's specmap) maps to
   * sPath, a path of the map's destination spec (another catalog's spec, or in a syndication the
   * market spec), or without a spec map, the value of the item's attribute of the same name.
   */
  public static Object getCtgItemMappedAttrib(HashMap hmContext, IItem item, String sPath, AustinContext ctx)
  {
    ISpecMap spm = (ISpecMap) hmContext.get(ScriptContextEnum.SPECMAP_ENUM.db);
    if (spm != null)
    {
      return item.getAttributeValueForMappedSpecAttributePath(spm, sPath, ctx);
    }
    String sSrcPath = item.getCatalog().getSpec().getName() + sPath.substring(sPath.indexOf('/'));
    return (item.getCatalog().getSpec().getINode(sSrcPath) == null) ? null : item.getGlobalAttribute(sSrcPath);
  }

  private static void setValue(IItem item, String sPath, Object value, AustinContext ctx)
  {
    if (value == null || value instanceof UnsetObject
        || (value instanceof String && ((String) value).trim().length() == 0))
    {
      return;
    }
    item.setGlobalAttributeValueUsingPathFromScript(sPath + "#0", value, ctx);
  }

  /**
   * Saves the item: in an import, hands it to the import's merge set with the line it came from
   * (the merge set saves it with its batch and logs its errors; a new item is merged into the
   * stored item of its primary key, so importing a key again updates that item); otherwise saves
   * it at once and returns the save's errors as a script array, or null when it was saved.
   */
  public static Object saveCtgItem(HashMap hmContext, IItem item, AustinContext ctx)
  {
    ItemMergeSet mergeSet = (ItemMergeSet) hmContext.get(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db);
    if (mergeSet != null)
    {
      if (!Checks.isItemIdValid(item.getId()))
      {
        item.setMergeBeforeSavingFlag(true);
      }
      mergeSet.addItem((Item) item, (String) COperation.getVariable(hmContext, ScriptContextEnum.LINE_ENUM.db));
      return null;
    }
    EntryValidationErrors errors = new EntryValidationErrors();
    boolean bInTransaction = ctx.getDBContext().inTransaction();
    if (!bInTransaction)
    {
      ctx.getDBContext().useTransaction();
    }
    try
    {
      item.toDB(Checks.isItemIdValid(item.getId()) ? DatabaseActionEnum.UPDATE_ENUM : DatabaseActionEnum.INSERT_ENUM,
                errors, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
      if (!bInTransaction)
      {
        ctx.getDBContext().commit();
      }
    }
    catch (RuntimeException e)
    {
      if (!bInTransaction)
      {
        ctx.getDBContext().rollback();
      }
      throw e;
    }
    return errors.hasErrors() ? ScriptUtils.buildHashMapFromArray(errors.getGlobals()) : null;
  }

  /** Maps the item to the category (its picture gets the category's item specs). */
  public static Object mapCtgItemToCategory(HashMap hmContext, IItem item, ICategory category)
  {
    return mapCtgItemToCategory(hmContext, item, category, Boolean.FALSE, Boolean.TRUE);
  }

  /**
   * Maps the item to the category; with bMove, takes it out of all its other categories; with
   * bBuildPicture, adds the attributes of the category's item specs to the item. A null
   * category (an empty category column) maps nothing.
   */
  public static Object mapCtgItemToCategory(HashMap hmContext, IItem item, ICategory category,
                                            Boolean bMove, Boolean bBuildPicture)
  {
    if (category == null)
    {
      return null;
    }
    if (Boolean.TRUE.equals(bMove))
    {
      ArrayList al = new ArrayList();
      al.add(category);
      item.moveToCategories(al);
    }
    else
    {
      item.addToCategoryMapAndCCMCategories(category, !Boolean.FALSE.equals(bBuildPicture));
    }
    return null;
  }

  /** Maps the item to exactly these categories (a script array or list of them). */
  public static Object moveCtgItemToCategories(HashMap hmContext, IItem item, Object categories)
  {
    Collection values = (categories instanceof Map) ? ((Map) categories).values() : (Collection) categories;
    ArrayList al = new ArrayList();
    for (Iterator it = values.iterator(); it.hasNext();)
    {
      Object o = it.next();
      if (o != null)
      {
        al.add(o);
      }
    }
    item.moveToCategories(al);
    return null;
  }

  /** The categories the item is mapped to, as a script array. */
  public static Object getCtgItemAllCategories(HashMap hmContext, IItem item)
  {
    return ScriptUtils.buildHashMapFromArray(item.getCategories());
  }

  /**
   * Sets the value of the location-specific attribute at path for the item in the category.
   */
  public static Object setItemLocationAttrib(
      HashMap hmContext,
      IItem item,
      ICategory location,
      String path,
      Object value,
      AustinContext ctx)
  {
    item.setLocationAttributeValueUsingPathFromScript(location, path, value);
    return null;
  }
}
