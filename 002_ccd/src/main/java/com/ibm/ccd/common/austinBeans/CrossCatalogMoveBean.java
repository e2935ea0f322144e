/*
 * Carries the settings for moving data between catalogs: source and destination ids for catalog,
 * category and category tree, and four boolean options. The options cover deleting items or
 * categories from the source, unassigning items from other catalogs, and moving category specs.
 * Every id starts at -1 and every option at false. clear restores exactly those values plus the
 * default type and name labels, so one instance can be reused for another move. The class only
 * stores values and does not check how the ids relate to each other.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * This is the bean used for Cross Catalog Move.
 */

public class CrossCatalogMoveBean implements INamed {

  public static final String copyright = "Licensed Material - Property of Acme Software , " +
      "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
      "Schedule Contract with Acme Software";

  private static final String cvsHeader =
      "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/CrossCatalogMoveBean.java#6 $";
  private static final String cvsTagName = "$Name$";

  /**
   * Unlike the fixed labels of similar beans, the type and name can be changed here, and clear
   * puts both back to this same text.
   */
  private String m_type = "Cross Catalog Move Bean";
  private String m_name = "Cross Catalog Move Bean";

  /**
   * -1 marks an id that has not been set; all six id fields start at it and clear returns them to
   * it.
   */
  private int m_srcCatalogId = -1;
  private int m_srcCategoryId = -1;
  private int m_srcCategoryTreeId = -1;

  private int m_dstCatalogId = -1;
  private int m_dstCategoryId = -1;
  private int m_dstCategoryTreeId = -1;

  /**
   * All four options start false, so a move that sets none of them keeps source items and
   * categories, leaves assignments in other catalogs and does not move category specs.
   */
  private boolean m_deleteItemsFromSrc = false;
  private boolean m_deleteCategoriesFromSrc = false;
  private boolean m_unassignItemsFromOtherCatalogs = false;
  private boolean m_moveCategorySpecs = false;

  /**
   * Must repeat the same defaults as the field initializers; a field added without a reset here
   * would carry its value into the next use of the bean.
   */
  public void clear() {
    m_type = "Cross Catalog Move Bean";
    m_name = "Cross Catalog Move Bean";

    m_srcCatalogId = -1;
    m_srcCategoryId = -1;
    m_srcCategoryTreeId = -1;

    m_dstCatalogId = -1;
    m_dstCategoryId = -1;
    m_dstCategoryTreeId = -1;

    m_deleteItemsFromSrc = false;
    m_deleteCategoriesFromSrc = false;
    m_unassignItemsFromOtherCatalogs = false;
    m_moveCategorySpecs = false;
  }

  public String getType() {
    return m_type;
  }

  public void setType(String type) {
    m_type = type;
  }

  public String getName() {
    return m_name;
  }

  public void setName(String name) {
    m_name = name;
  }

  public int getSrcCatalogId() {
    return m_srcCatalogId;
  }

  public void setSrcCatalogId(int srcCatalogId) {
    m_srcCatalogId = srcCatalogId;
  }

  public int getSrcCategoryId() {
    return m_srcCategoryId;
  }

  public void setSrcCategoryId(int srcCategoryId) {
    m_srcCategoryId = srcCategoryId;
  }

  public int getSrcCategoryTreeId() {
    return m_srcCategoryTreeId;
  }

  public void setSrcCategoryTreeId(int srcCategoryTreeId) {
    m_srcCategoryTreeId = srcCategoryTreeId;
  }

  public int getDstCatalogId() {
    return m_dstCatalogId;
  }

  public void setDstCatalogId(int dstCatalogId) {
    m_dstCatalogId = dstCatalogId;
  }

  public int getDstCategoryId() {
    return m_dstCategoryId;
  }

  public void setDstCategoryId(int dstCategoryId) {
    m_dstCategoryId = dstCategoryId;
  }

  public int getDstCategoryTreeId() {
    return m_dstCategoryTreeId;
  }

  public void setDstCategoryTreeId(int dstCategoryTreeId) {
    m_dstCategoryTreeId = dstCategoryTreeId;
  }

  public boolean getDeleteItemsFromSrc() {
    return m_deleteItemsFromSrc;
  }

  public void setDeleteItemsFromSrc(boolean deleteItemsFromSrc) {
    m_deleteItemsFromSrc = deleteItemsFromSrc;
  }

  public boolean getDeleteCategoriesFromSrc() {
    return m_deleteCategoriesFromSrc;
  }

  public void setDeleteCategoriesFromSrc(boolean deleteCategoriesFromSrc) {
    m_deleteCategoriesFromSrc = deleteCategoriesFromSrc;
  }

  public boolean getUnassignItemsFromOtherCatalogs() {
    return m_unassignItemsFromOtherCatalogs;
  }

  public void setUnassignItemsFromOtherCatalogs(boolean unassignItemsFromOtherCatalogs) {
    m_unassignItemsFromOtherCatalogs = unassignItemsFromOtherCatalogs;
  }

  public boolean getMoveCategorySpecs() {
    return m_moveCategorySpecs;
  }

  public void setMoveCategorySpecs(boolean moveCategorySpecs) {
    m_moveCategorySpecs = moveCategorySpecs;
  }
}
