/*
 * Describes one catalog specification attribute: its id, its name, the table and item column it
 * maps to, and the catalog id it belongs to. The attribute name doubles as the INamed name, so
 * getName and getAttribName return the same field, while the type label is fixed. The constructor
 * takes only the catalog id; the other values start as empty strings until set.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * This is the catalog specification attribute bean that holds
 * information about catalog specification attributes.
 */

public class CtgSpecAttributeBean implements INamed {

  public final static String copyright = "Licensed Material - Property of Acme Software , " +
      "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Software";

  private final static String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CtgSpecAttributeBean.java#6 $";
  private final static String cvsTagName = "$Name:  $";

  /**
   * These fields are public and also have accessors, so code can read or change them either
   * directly or through the getters and setters, with the same effect.
   */
  public String attribId = "";
  public String attribName = "";
  public String attribItemColumn = "";
  public String attribTable = "";
  public String ctgId = "";

  /**
   * There is no no-argument constructor, so the catalog id must be given at creation; it is stored
   * exactly as passed.
   */
  public CtgSpecAttributeBean(String ctgId) {
    this.ctgId = ctgId;
  }

  public String getType() {
    return "catalog attribute";
  }

  public String getName() {
    // Same field as getAttribName, so setAttribName also changes the name seen through INamed.
    return attribName;
  }

  public void setAttribName(String name) {
    attribName = name;
  }

  public String getAttribName() {
    return attribName;
  }

  public void setAttribId(String id) {
    attribId = id;
  }

  public String getAttribId() {
    return attribId;
  }

  public void setCtgId(String id) {
    ctgId = id;
  }

  public String getCtgId() {
    return ctgId;
  }

  public void setAttribTable(String tbl) {
    attribTable = tbl;
  }

  public String getAttribTable() {
    return attribTable;
  }

  public void setAttribItemColumn(String col) {
    attribItemColumn = col;
  }

  public String getAttribItemColumn() {
    return attribItemColumn;
  }

}
