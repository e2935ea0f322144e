/*
 * Wraps an ICollaborationArea so it can be handled through INamed. The name comes from the wrapped
 * area and the type is a fixed label. An optional qualifier given at construction is added to that
 * label after a space, and is also offered as a suffix that starts with an underscore. Without a
 * qualifier, the type is the bare label and the suffix is empty.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

/**
 * Bean wrapping a collaboration area.
 */
public class CollaborationAreaBean implements INamed {

  public final static String copyright = "Licensed Material - Property of Acme Software , " +
      "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Software";

  private final static String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CollaborationAreaBean.java#6 $";
  private final static String cvsTagName = "$Name$";

  ICollaborationArea bean;

  /**
   * Optional qualifier. It stays null unless the two-argument constructor gets a value that
   * checkString does not turn into the empty string; getType and getWhichString both branch on it.
   */
  String whichBean = null;

  String type = "Collaboration Area";

  public CollaborationAreaBean(ICollaborationArea col)  {
    super();
    bean = col;
  }

  public CollaborationAreaBean(ICollaborationArea br, String whichBean) {
    this(br);
    // Only a non-empty qualifier is kept, so an empty argument leaves whichBean null and behaves
    // like the one-argument constructor.
    if (!StringUtils.checkString(whichBean, "").equals(""))
      this.whichBean = whichBean;
  }

  public ICollaborationArea getBean() {
    return(bean);
  }

  public void setBean(ICollaborationArea object) {
    bean = object;
  }

  /**
   * For example, a qualifier of "Source" gives "Collaboration Area Source", and no qualifier gives
   * "Collaboration Area".
   */
  public String getType() {
    if (whichBean != null)
      return type + " " + whichBean;
    else
      return type;
  }

  public String getName() {
    // Reads from whichever area is currently wrapped, so after setBean the name follows the new
    // area.
    return(bean.getName());
  }

  public String getWhichString() {
    // For example, "Source" gives "_Source", and no qualifier gives "", so callers can append the
    // result unconditionally.
    if (whichBean != null)
      return "_" + whichBean;
    else
      return "";
  }
}
