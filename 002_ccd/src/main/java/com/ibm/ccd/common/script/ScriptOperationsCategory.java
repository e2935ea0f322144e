package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.element.common.EntryValidationErrors;

import java.util.HashMap;

/**
 * Script functions on categories and category trees.
 */
public class ScriptOperationsCategory
{
  /**
   * The category tree the script works on: the context's ctr (a category feed's tree), else the
   * primary category tree of the context's catalog; null when there is neither.
   */
  public static Object getCategoryTreeByName(HashMap hmContext, AustinContext ctx)
  {
    ICategoryTree ctr = (ICategoryTree) hmContext.get(ScriptContextEnum.CTR_ENUM.db);
    if (ctr != null)
    {
      return ctr;
    }
    ICatalog ctg = (ICatalog) hmContext.get(ScriptContextEnum.CTG_ENUM.db);
    return (ctg == null) ? null : ctg.getPrimaryCategoryTree();
  }

  /** The category tree of that name, or null. */
  public static Object getCategoryTreeByName(HashMap hmContext, String sName, AustinContext ctx)
  {
    return ctx.getCatalogMgr().getCategoryTreeByName(sName);
  }

  /**
   * The category at the path in the tree, made with its missing ancestors when it is not there.
   * The path's levels are separated by the context's category delimiter (cat_delimiter), else
   * by '/'; the tree's name may lead it. An empty path gives null. A category made in a tree
   * other than the context's ctr (which a category feed saves when the script is done) is saved
   * at once, so items can be mapped to it.
   */
  public static Object buildCategory(HashMap hmContext, ICategoryTree ctr, String sPath, AustinContext ctx)
  {
    if (sPath == null || sPath.trim().length() == 0)
    {
      return null;
    }
    String sDelimiter = StringUtils.checkString((String) hmContext.get(ScriptContextEnum.CAT_DELIMITER_ENUM.db), "/");
    ICategory cat = ctr.getCategoryByPath(sPath, sDelimiter);
    if (cat != null)
    {
      return cat;
    }
    cat = ctr.buildCategory(StringUtils.replaceString(sPath, sDelimiter, String.valueOf(Const.CATEGORY_PATH_DELIMITER_CHAR)), null, null);
    if (ctr != hmContext.get(ScriptContextEnum.CTR_ENUM.db))
    {
      EntryValidationErrors errors = new EntryValidationErrors();
      ctr.toDB(ctx.getSecurityContext().getUserId(), errors, SaveEventTypeEnum.IMPORT_ENUM);
      if (errors.hasErrors())
      {
        throw new AustinException("Category [" + sPath + "] could not be saved: " + errors);
      }
    }
    return cat;
  }

  /**
   * Maps the category of the source hierarchy to the category of the destination hierarchy in
   * the hierarchy map. The map is stored when it is saved.
   */
  public static Object addCategoryTreeMapping(
      HashMap hmContext,
      ICategoryTreeMap cm,
      ICategory categ1,
      ICategory categ2)
  {
    cm.addMapping(categ1, categ2);
    return null;
  }
}
