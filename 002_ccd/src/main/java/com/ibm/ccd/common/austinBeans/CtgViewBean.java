/*
 * Holds a catalog view's name and numeric id, and exposes the name through INamed under a fixed
 * type label. getName and getCtgViewName read the same field.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * This bean provides a convenient wrapper for catalog view data.
 */

public class CtgViewBean implements INamed {

  public static final String copyright = "Licensed Material - Property of Acme Software , " +
      "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Software";

  private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CtgViewBean.java#6 $";
  private static final String cvsTagName = "$Name:  $";

  private String m_sCtgViewName = "";
  /**
   * -1 stands for an id not yet set, just as the empty string above stands for a name not yet set.
   */
  private int m_iCtgViewId = -1;

  public String getType() {
    return "Catalog View";
  }

  public String getName() {
    return m_sCtgViewName;
  }

  public String getCtgViewName() {
    return m_sCtgViewName;
  }

  public void setCtgViewName(String sCtgViewName) {
    m_sCtgViewName = sCtgViewName;
  }

  public int getCtgViewId() {
    return m_iCtgViewId;
  }

  public void setCtgViewId(int iCtgViewId) {
    m_iCtgViewId = iCtgViewId;
  }

}
