/*
 * Holds two constants with non-localized labels, built from three parallel arrays where index i of
 * each describes enums[i]. Class initialization fills three maps for lookup by db name, by int
 * value and by label. Any lookup with an unknown key returns null. newDropDown labels options with
 * the fixed strings and submits the db names.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class AttributeGroupTypeEnum extends NonLocalizedEnum {
  private AttributeGroupTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
    super(dbName, nonLocalizedStrValue, intValue);
  }

  public final static SelectInputCtrl newDropDown(AustinContext ctx, String name) {
    return newDropDown(ctx, name, null);
  }

  public final static SelectInputCtrl newDropDown(AustinContext ctx, String name, String dbNameValue) {
    // Uses the fixed labels rather than context messages, so every locale sees "GENERAL" and
    // "SEARCH_TEMPLATE".
    SelectInputCtrl select = new SelectInputCtrl(ctx, name, getStrValues(), getDbNames());
    if (dbNameValue != null) {
      select.setValue(dbNameValue);
    }
    return select;
  }

  /**
   * dbNames, nonLocalizedStrValues and intValues must keep the same length and order; the getters
   * below return these arrays themselves, not copies.
   */
  public final static String[] dbNames = { "GENERAL", "SEARCH_TEMPLATE" };

  public final static String[] nonLocalizedStrValues = { "GENERAL", "SEARCH_TEMPLATE" };

  public final static int[] intValues = { 0, 1 };

  private final static AttributeGroupTypeEnum[] enums = { new AttributeGroupTypeEnum(dbNames[0],
      nonLocalizedStrValues[0], intValues[0]), new AttributeGroupTypeEnum(dbNames[1], nonLocalizedStrValues[1],
      intValues[1]) };

  /**
   * These are indices into enums and also equal the int values, so
   * getEnumFromIntValue(SEARCH_TEMPLATE) returns SEARCH_TEMPLATE_ENUM.
   */
  public final static int GENERAL = 0;
  public final static int SEARCH_TEMPLATE = 1;

  public final static AttributeGroupTypeEnum GENERAL_ENUM = enums[GENERAL];
  public final static AttributeGroupTypeEnum SEARCH_TEMPLATE_ENUM = enums[SEARCH_TEMPLATE];

  private final static Map dbNameToEnum = new HashMap();
  private final static Map intValueToEnum = new HashMap();

  static {
    for (int i = 0; i < dbNames.length; i++) {
      dbNameToEnum.put(dbNames[i], enums[i]);
      // Int keys are stored as decimal strings, for example 1 becomes "1".
      intValueToEnum.put(new StringBuffer().append("").append(intValues[i]).toString(), enums[i]);
    }
  }

  public final static AttributeGroupTypeEnum[] getEnums() {
    return enums;
  }

  public final static String[] getDbNames() {
    return dbNames;
  }

  public final static int[] getIntValues() {
    return intValues;
  }

  public final static AttributeGroupTypeEnum getEnumFromDbName(String dbName) {
    return (AttributeGroupTypeEnum) dbNameToEnum.get(dbName);
  }

  public final static AttributeGroupTypeEnum getEnumFromIntValue(int intValue) {
    // Builds the key the same way as the static block, so an int 0 looks up "0"; any value outside
    // 0 and 1 yields null.
    return (AttributeGroupTypeEnum) intValueToEnum.get(new StringBuffer().append("").append(intValue).toString());
  }

  public final static String[] getStrValues() {
    return nonLocalizedStrValues;
  }

  // Since NonLocalizedStrings we just compare exact strings!!!
  public final static AttributeGroupTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
    return (AttributeGroupTypeEnum) strValueToEnum.get(nonLocalizedStrValue);
  }

  /**
   * Declared after the first static block but still initialized before any method can run, since
   * static initializers run in textual order during class loading.
   */
  private final static Map strValueToEnum = new HashMap();

  static {
    // Bounded by dbNames.length, which relies on nonLocalizedStrValues having the same length.
    for (int i = 0; i < dbNames.length; i++)
      strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);
  }
}
