package com.ibm.ccd.common.script;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;

import java.util.HashMap;

/**
 * Script functions on categories.
 */
public class ScriptOperationsCategory
{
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
