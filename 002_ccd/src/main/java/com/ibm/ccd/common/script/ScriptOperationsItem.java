package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;

import java.util.HashMap;

/**
 * Script functions on items.
 */
public class ScriptOperationsItem
{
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
