package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * This module is bean for storing boolean values
 */
public class BooleanBean implements INamed {

  // Constants
	public final static String copyright =
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM" +
		" Corp. 2000, 2004 - All Rights Reserved. US Government Users" +
		" Restricted Rights - Use, duplication or disclosure restricted by" +
		" GSA ADP Schedule Contract with IBM Corp.";

	/** Rcs version string. */
	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/BooleanBean.java#6 $";
	/** Rcs tag name. */
	private static final String cvsTagName = "$Name$";

  // bean fields
  String type;
  boolean bName;
  /**
   * A null whichBean means no qualifier is added to the type.
   */
  String whichBean = null;

  /**
   * constructor for BooleanBean
   */
  public BooleanBean(String s, boolean bValue) {
    type = s;
    bName = bValue;
  }

  /**
   * constructor that initializes the fields
   */
  public BooleanBean()
  {
    init();
  }

  /**
   * initializes the bean fields
   */
  public void init()
  {
    type = "boolean";
    // Boolean.FALSE is unboxed to false.
    bName = Boolean.FALSE;
  }

  /**
   * get bean type
   *
   * @return bean type
   */
  public String getType() {
    // The type and qualifier are joined by a space, e.g. "boolean" and "x" give "boolean x".
    if (whichBean != null)
      return type + " " + whichBean;
    else
      return type;
  }

  public void setType(String pType) {
    type = pType;
  }

 /**
  * get bean name
  *
  * @return bean name
  */
  public String getName() {
    // Gives "true" or "false".
    return bName+"";
  }

  public boolean getBooleanName() {
    return bName;
  }

  public void setName(String pName) {
    // Boolean.valueOf gives true only for "true" in any case; every other string, including null,
    // gives false.
    bName = Boolean.valueOf(pName).booleanValue();
  }

  public void setBooleanName(boolean pBName) {
    bName = pBName;
  }


  public void setWhichString(String pwhichBean) {
    // A qualifier that checkString maps to "" is ignored, so any earlier qualifier stays in place.
    if (!StringUtils.checkString(pwhichBean,"").equals(""))
      whichBean = pwhichBean;
  }


  public String getWhichString() {
    if (whichBean != null)
      return "_"+ whichBean;
    else
      return "";
  }
}
