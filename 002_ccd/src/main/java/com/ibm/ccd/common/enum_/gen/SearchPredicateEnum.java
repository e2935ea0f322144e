/*
 * Defines 16 search-predicate values, each binding a stored name, a message-resource index for its
 * localized label and an integer code from 0 to 15. The parallel arrays dbNames, strIndices and
 * intValues share positions; enums[i] is built from position i, and the int constants and *_ENUM
 * fields use that same i. Once class initialization fills the two maps, a value can be found by
 * stored name, by code or by localized label, and a drop-down can be built that lists all of them.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class SearchPredicateEnum extends com.ibm.ccd.common.enum_.Enum {
   /**
    * Private constructor, so instances exist only in enums.
    */
   private SearchPredicateEnum(final String dbName, final int strIndex, final int intValue) {
      super(dbName, strIndex, intValue);
   }

   /**
    * Delegates with a null value, so no selection is applied.
    */
   public static final SelectInputCtrl newDropDown(final AustinContext ctx, final String name) {
      return newDropDown(ctx, name, null);
   }

   /**
    * Label i from getStrValues is paired with stored name i from getDbNames; setValue runs only
    * when value is non-null.
    */
   public static final SelectInputCtrl newDropDown(final AustinContext ctx, final String name, final String value) {
      final SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
      if (value != null) {
         ctrl.setValue(value);
      }
      return ctrl;
   }

   /**
    * Order fixes each predicate's index; keep it aligned with strIndices, intValues and the
    * constants.
    */
   public static final String[] dbNames = { "EXACT_MATCH", "CONTAINS", "BEGINS_WITH", "ENDS_WITH", "EMPTY", "GE", "LE",
         "GT", "LT", "EQ", "NEQ", "BEFORE", "AFTER", "EXACT_DATE", "IN", "NONE" };

   public static final int[] strIndices = { ResourceList.SEARCHPREDICATEENUM_ENUM_STR_EXACT_MATCH,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_CONTAINS, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_BEGINS_WITH,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_ENDS_WITH, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_EMPTY,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_GE, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_LE,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_GT, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_LT,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_EQ, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_NEQ,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_BEFORE, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_AFTER,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_EXACT_DATE, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_IN,
         ResourceList.SEARCHPREDICATEENUM_ENUM_STR_NONE, };

   /**
    * Each code equals its index, e.g. NEQ at position 10 has code 10.
    */
   public static final int[] intValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };

   /**
    * Relies on the arrays above already being initialized, which their textual order guarantees.
    */
   private static final SearchPredicateEnum[] enums = {
         new SearchPredicateEnum(dbNames[0], strIndices[0], intValues[0]),
         new SearchPredicateEnum(dbNames[1], strIndices[1], intValues[1]),
         new SearchPredicateEnum(dbNames[2], strIndices[2], intValues[2]),
         new SearchPredicateEnum(dbNames[3], strIndices[3], intValues[3]),
         new SearchPredicateEnum(dbNames[4], strIndices[4], intValues[4]),
         new SearchPredicateEnum(dbNames[5], strIndices[5], intValues[5]),
         new SearchPredicateEnum(dbNames[6], strIndices[6], intValues[6]),
         new SearchPredicateEnum(dbNames[7], strIndices[7], intValues[7]),
         new SearchPredicateEnum(dbNames[8], strIndices[8], intValues[8]),
         new SearchPredicateEnum(dbNames[9], strIndices[9], intValues[9]),
         new SearchPredicateEnum(dbNames[10], strIndices[10], intValues[10]),
         new SearchPredicateEnum(dbNames[11], strIndices[11], intValues[11]),
         new SearchPredicateEnum(dbNames[12], strIndices[12], intValues[12]),
         new SearchPredicateEnum(dbNames[13], strIndices[13], intValues[13]),
         new SearchPredicateEnum(dbNames[14], strIndices[14], intValues[14]),
         new SearchPredicateEnum(dbNames[15], strIndices[15], intValues[15]), };

   /**
    * Indices into enums that also equal the codes; e.g. IN is 14, so getEnumFromIntValue(IN)
    * returns IN_ENUM.
    */
   public static final int EXACT_MATCH = 0;
   public static final int CONTAINS = 1;
   public static final int BEGINS_WITH = 2;
   public static final int ENDS_WITH = 3;
   public static final int EMPTY = 4;
   public static final int GE = 5;
   public static final int LE = 6;
   public static final int GT = 7;
   public static final int LT = 8;
   public static final int EQ = 9;
   public static final int NEQ = 10;
   public static final int BEFORE = 11;
   public static final int AFTER = 12;
   public static final int EXACT_DATE = 13;
   public static final int IN = 14;
   public static final int NONE = 15;

   public static final SearchPredicateEnum EXACT_MATCH_ENUM = enums[0];
   public static final SearchPredicateEnum CONTAINS_ENUM = enums[1];
   public static final SearchPredicateEnum BEGINS_WITH_ENUM = enums[2];
   public static final SearchPredicateEnum ENDS_WITH_ENUM = enums[3];
   public static final SearchPredicateEnum EMPTY_ENUM = enums[4];
   public static final SearchPredicateEnum GE_ENUM = enums[5];
   public static final SearchPredicateEnum LE_ENUM = enums[6];
   public static final SearchPredicateEnum GT_ENUM = enums[7];
   public static final SearchPredicateEnum LT_ENUM = enums[8];
   public static final SearchPredicateEnum EQ_ENUM = enums[9];
   public static final SearchPredicateEnum NEQ_ENUM = enums[10];
   public static final SearchPredicateEnum BEFORE_ENUM = enums[11];
   public static final SearchPredicateEnum AFTER_ENUM = enums[12];
   public static final SearchPredicateEnum EXACT_DATE_ENUM = enums[13];
   public static final SearchPredicateEnum IN_ENUM = enums[14];
   public static final SearchPredicateEnum NONE_ENUM = enums[15];

   /**
    * Code keys are strings, so every lookup must build the key as "" + code.
    */
   private static Map dbNameToEnum = new HashMap();
   private static Map intValueToEnum = new HashMap();

   static {
      // Assumes all parallel arrays are as long as dbNames; a shorter one makes class
      // initialization fail.
      for (int i = 0; i < dbNames.length; i++) {
         dbNameToEnum.put(dbNames[i], enums[i]);
         intValueToEnum.put("" + intValues[i], enums[i]);
      }
   }

   /**
    * Shared array returned directly, as are the arrays from getDbNames and getIntValues.
    */
   public static final SearchPredicateEnum[] getEnums() {
      return enums;
   }

   public static final String[] getDbNames() {
      return dbNames;
   }

   public static final int[] getIntValues() {
      return intValues;
   }

   /**
    * Returns null for a name not in dbNames, e.g. "GE" finds GE_ENUM but "ge" finds nothing.
    */
   public static final SearchPredicateEnum getEnumFromDbName(final String dbName) {
      return (SearchPredicateEnum)dbNameToEnum.get(dbName);
   }

   /**
    * Returns null for codes outside 0..15.
    */
   public static final SearchPredicateEnum getEnumFromIntValue(final int intValue) {
      return (SearchPredicateEnum)intValueToEnum.get("" + intValue);
   }

   /**
    * Labels are resolved again from the context on every call.
    */
   public static final String[] getStrValues(final AustinContext ctx) {
      final String[] strValues = new String[strIndices.length];
      for (int i = 0; i < strIndices.length; i++) {
         strValues[i] = ctx.getMessage(strIndices[i], null);
      }
      return strValues;
   }

   /**
    * Matches against each label in the context's messages and returns the first equal one; with no
    * match, or a null strName, it throws AustinException carrying strName in the message.
    */
   public static final SearchPredicateEnum getEnumFromStrValue(final AustinContext ctx, final String strName)
         throws AustinException {
      for (int i = 0; i < strIndices.length; i++) {
         if (ctx.getMessage(strIndices[i], null).equals(strName)) {
            return enums[i];
         }
      }

      throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
   }
}
