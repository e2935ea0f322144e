/*
 * Builds LightCategoryTree instances that load their rows through the context passed in at
 * construction. Each getLightCategoryTree call runs a new query and returns a new tree; nothing is
 * cached.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;

public class LightCategoryTreeFactory implements ILightCategoryTreeFactory {

  //----------------------------------------------
  //---- Fields (visible to inner classes
  //----------------------------------------------
  
  AustinContext m_ctx;
  
  //---- Constructor
  public LightCategoryTreeFactory(AustinContext ctx) {
    m_ctx = ctx;
  }
  
  //-------------------------------------------------
  //---- Interface methods
  //-------------------------------------------------
  
  //---- Interface: ILightCategoryTreeFactory

  public ILightCategoryTree getLightCategoryTree(int categoryTreeId) {
    return new LightCategoryTree(m_ctx, categoryTreeId);
  }
  
};
