/*
 * Defines a fixed set of 25 script-type values, each tying together a stored name, a
 * message-resource index for its localized label and an integer code. Three parallel public arrays
 * share one index: position i of dbNames, strIndices and intValues builds enums[i], and the int
 * constants and *_ENUM fields use that same i. A static block then indexes the instances by stored
 * name and by code, so a lookup from either form returns the shared instance. Localized labels are
 * fetched from the caller's context on each call rather than stored, so label lists and label
 * lookups depend on the context passed in.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class ScriptTypeEnum extends com.ibm.ccd.common.enum_.Enum {
   /**
    * Private, so the 25 instances built in enums are the only ones, and comparing them by identity
    * is meaningful.
    */
   private ScriptTypeEnum(final String dbName, final int strIndex, final int intValue) {
      super(dbName, strIndex, intValue);
   }

   /**
    * Builds a selection control with no preselected value by delegating with a null value.
    */
   public static final SelectInputCtrl newDropDown(final AustinContext ctx, final String name) {
      return newDropDown(ctx, name, null);
   }

   /**
    * Labels come from getStrValues in the context's messages and values from dbNames; both arrays
    * are in the same order, so label i pairs with stored name i. A null value skips setValue,
    * leaving the control's own default selection.
    */
   public static final SelectInputCtrl newDropDown(final AustinContext ctx, final String name, final String value) {
      final SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
      if (value != null) {
         ctrl.setValue(value);
      }
      return ctrl;
   }

   /**
    * Stored names; their order defines each value's index and must stay aligned with strIndices,
    * intValues and the int constants below. Appending keeps existing indices, while inserting
    * shifts every later one.
    */
   public static final String[] dbNames = { "CTG_IMPORT", "CTG_EXPORT", "CTG_DIFF_EXPORT", "CATALOG", "CATEGORY_TREE",
         "ENTRY_PREVIEW", "CATALOG_PREVIEW", "ENTRY_BUILD", "ENTRY_MACRO", "PO_IMPORT", "PO_EXPORT",
         "PO_STATUS_UPDATE_IMPORT", "IMG_EXPORT", "IMG_DIFF_EXPORT", "CTR_IMPORT", "LKP_IMPORT", "DISTRIBUTION",
         "REPORT", "WBS", "TRIGGER", "SECURE_TRIGGER", "WORKFLOW_STEP", "QMSG_PROCESSOR", "CTLG_CTLG_EXPORT",
         "TRIGO_APP" };

   /**
    * Message-resource indices for the localized labels, one per entry of dbNames in the same
    * order.
    */
   public static final int[] strIndices = { ResourceList.SCRIPTTYPEENUM_ENUM_STR_CTG_IMPORT,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_CTG_EXPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_CTG_DIFF_EXPORT,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_CATALOG, ResourceList.SCRIPTTYPEENUM_ENUM_STR_CATEGORY_TREE,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_ENTRY_PREVIEW, ResourceList.SCRIPTTYPEENUM_ENUM_STR_CATALOG_PREVIEW,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_ENTRY_BUILD, ResourceList.SCRIPTTYPEENUM_ENUM_STR_ENTRY_MACRO,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_PO_IMPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_PO_EXPORT,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_PO_STATUS_UPDATE_IMPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_IMG_EXPORT,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_IMG_DIFF_EXPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_CTR_IMPORT,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_LKP_IMPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_DISTRIBUTION,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_REPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_WBS,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_TRIGGER, ResourceList.SCRIPTTYPEENUM_ENUM_STR_SECURE_TRIGGER,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_WORKFLOW_STEP, ResourceList.SCRIPTTYPEENUM_ENUM_STR_QMSG_PROCESSOR,
         ResourceList.SCRIPTTYPEENUM_ENUM_STR_CTLG_CTLG_EXPORT, ResourceList.SCRIPTTYPEENUM_ENUM_STR_TRIGO_APP, };

   /**
    * Integer codes; here each equals its array index, e.g. intValues[17] is 17 for REPORT.
    */
   public static final int[] intValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
         21, 22, 23, 24 };

   /**
    * Built during class initialization from the arrays above, which must already be assigned; Java
    * runs static initializers in textual order, so those arrays have to stay declared before this
    * one.
    */
   private static final ScriptTypeEnum[] enums = {
         new ScriptTypeEnum(dbNames[0], strIndices[0], intValues[0]),
         new ScriptTypeEnum(dbNames[1], strIndices[1], intValues[1]),
         new ScriptTypeEnum(dbNames[2], strIndices[2], intValues[2]),
         new ScriptTypeEnum(dbNames[3], strIndices[3], intValues[3]),
         new ScriptTypeEnum(dbNames[4], strIndices[4], intValues[4]),
         new ScriptTypeEnum(dbNames[5], strIndices[5], intValues[5]),
         new ScriptTypeEnum(dbNames[6], strIndices[6], intValues[6]),
         new ScriptTypeEnum(dbNames[7], strIndices[7], intValues[7]),
         new ScriptTypeEnum(dbNames[8], strIndices[8], intValues[8]),
         new ScriptTypeEnum(dbNames[9], strIndices[9], intValues[9]),
         new ScriptTypeEnum(dbNames[10], strIndices[10], intValues[10]),
         new ScriptTypeEnum(dbNames[11], strIndices[11], intValues[11]),
         new ScriptTypeEnum(dbNames[12], strIndices[12], intValues[12]),
         new ScriptTypeEnum(dbNames[13], strIndices[13], intValues[13]),
         new ScriptTypeEnum(dbNames[14], strIndices[14], intValues[14]),
         new ScriptTypeEnum(dbNames[15], strIndices[15], intValues[15]),
         new ScriptTypeEnum(dbNames[16], strIndices[16], intValues[16]),
         new ScriptTypeEnum(dbNames[17], strIndices[17], intValues[17]),
         new ScriptTypeEnum(dbNames[18], strIndices[18], intValues[18]),
         new ScriptTypeEnum(dbNames[19], strIndices[19], intValues[19]),
         new ScriptTypeEnum(dbNames[20], strIndices[20], intValues[20]),
         new ScriptTypeEnum(dbNames[21], strIndices[21], intValues[21]),
         new ScriptTypeEnum(dbNames[22], strIndices[22], intValues[22]),
         new ScriptTypeEnum(dbNames[23], strIndices[23], intValues[23]),
         new ScriptTypeEnum(dbNames[24], strIndices[24], intValues[24]), };

   /**
    * Compile-time constants equal to each value's index and integer code, usable in switch
    * statements; e.g. TRIGGER is 19, matching dbNames[19] "TRIGGER".
    */
   public static final int CTG_IMPORT = 0;
   public static final int CTG_EXPORT = 1;
   public static final int CTG_DIFF_EXPORT = 2;
   public static final int CATALOG = 3;
   public static final int CATEGORY_TREE = 4;
   public static final int ENTRY_PREVIEW = 5;
   public static final int CATALOG_PREVIEW = 6;
   public static final int ENTRY_BUILD = 7;
   public static final int ENTRY_MACRO = 8;
   public static final int PO_IMPORT = 9;
   public static final int PO_EXPORT = 10;
   public static final int PO_STATUS_UPDATE_IMPORT = 11;
   public static final int IMG_EXPORT = 12;
   public static final int IMG_DIFF_EXPORT = 13;
   public static final int CTR_IMPORT = 14;
   public static final int LKP_IMPORT = 15;
   public static final int DISTRIBUTION = 16;
   public static final int REPORT = 17;
   public static final int WBS = 18;
   public static final int TRIGGER = 19;
   public static final int SECURE_TRIGGER = 20;
   public static final int WORKFLOW_STEP = 21;
   public static final int QMSG_PROCESSOR = 22;
   public static final int CTLG_CTLG_EXPORT = 23;
   public static final int TRIGO_APP = 24;

   /**
    * Named references to the shared instances; each *_ENUM field is enums at the index of the
    * same-named int constant.
    */
   public static final ScriptTypeEnum CTG_IMPORT_ENUM = enums[0];
   public static final ScriptTypeEnum CTG_EXPORT_ENUM = enums[1];
   public static final ScriptTypeEnum CTG_DIFF_EXPORT_ENUM = enums[2];
   public static final ScriptTypeEnum CATALOG_ENUM = enums[3];
   public static final ScriptTypeEnum CATEGORY_TREE_ENUM = enums[4];
   public static final ScriptTypeEnum ENTRY_PREVIEW_ENUM = enums[5];
   public static final ScriptTypeEnum CATALOG_PREVIEW_ENUM = enums[6];
   public static final ScriptTypeEnum ENTRY_BUILD_ENUM = enums[7];
   public static final ScriptTypeEnum ENTRY_MACRO_ENUM = enums[8];
   public static final ScriptTypeEnum PO_IMPORT_ENUM = enums[9];
   public static final ScriptTypeEnum PO_EXPORT_ENUM = enums[10];
   public static final ScriptTypeEnum PO_STATUS_UPDATE_IMPORT_ENUM = enums[11];
   public static final ScriptTypeEnum IMG_EXPORT_ENUM = enums[12];
   public static final ScriptTypeEnum IMG_DIFF_EXPORT_ENUM = enums[13];
   public static final ScriptTypeEnum CTR_IMPORT_ENUM = enums[14];
   public static final ScriptTypeEnum LKP_IMPORT_ENUM = enums[15];
   public static final ScriptTypeEnum DISTRIBUTION_ENUM = enums[16];
   public static final ScriptTypeEnum REPORT_ENUM = enums[17];
   public static final ScriptTypeEnum WBS_ENUM = enums[18];
   public static final ScriptTypeEnum TRIGGER_ENUM = enums[19];
   public static final ScriptTypeEnum SECURE_TRIGGER_ENUM = enums[20];
   public static final ScriptTypeEnum WORKFLOW_STEP_ENUM = enums[21];
   public static final ScriptTypeEnum QMSG_PROCESSOR_ENUM = enums[22];
   public static final ScriptTypeEnum CTLG_CTLG_EXPORT_ENUM = enums[23];
   public static final ScriptTypeEnum TRIGO_APP_ENUM = enums[24];

   /**
    * Lookup tables filled once by the static block; the code map uses string keys, so every lookup
    * must convert the int the same way.
    */
   private static Map dbNameToEnum = new HashMap();
   private static Map intValueToEnum = new HashMap();

   static {
      // Iterates by dbNames length, so dbNames, enums and intValues must have equal lengths or the
      // loop throws ArrayIndexOutOfBoundsException during class initialization. A repeated stored
      // name would keep only the later instance in dbNameToEnum.
      for (int i = 0; i < dbNames.length; i++) {
         dbNameToEnum.put(dbNames[i], enums[i]);
         intValueToEnum.put("" + intValues[i], enums[i]);
      }
   }

   /**
    * Returns the class's own array, not a copy, so a caller writing to it changes what every later
    * caller sees; getDbNames and getIntValues behave the same way.
    */
   public static final ScriptTypeEnum[] getEnums() {
      return enums;
   }

   public static final String[] getDbNames() {
      return dbNames;
   }

   public static final int[] getIntValues() {
      return intValues;
   }

   /**
    * Exact, case-sensitive match on the stored name; an unknown name or null yields null rather
    * than an exception.
    */
   public static final ScriptTypeEnum getEnumFromDbName(final String dbName) {
      return (ScriptTypeEnum)dbNameToEnum.get(dbName);
   }

   /**
    * Converts the code to its decimal string to match the map keys, e.g. 22 looks up "22" and
    * returns QMSG_PROCESSOR_ENUM; codes outside 0..24 give null.
    */
   public static final ScriptTypeEnum getEnumFromIntValue(final int intValue) {
      return (ScriptTypeEnum)intValueToEnum.get("" + intValue);
   }

   /**
    * Builds a fresh array on each call, resolving every label through the context with no message
    * arguments, in the same order as enums.
    */
   public static final String[] getStrValues(final AustinContext ctx) {
      final String[] strValues = new String[strIndices.length];
      for (int i = 0; i < strIndices.length; i++) {
         strValues[i] = ctx.getMessage(strIndices[i], null);
      }
      return strValues;
   }

   /**
    * Linear scan comparing each localized label to strName, so the match depends on the context's
    * messages, and the first equal label wins if two translate alike. No match, including a null
    * strName, throws AustinException whose message comes from the no-string-found resource with
    * strName as its argument.
    */
   public static final ScriptTypeEnum getEnumFromStrValue(final AustinContext ctx, final String strName)
         throws AustinException {
      for (int i = 0; i < strIndices.length; i++) {
         if (ctx.getMessage(strIndices[i], null).equals(strName)) {
            return enums[i];
         }
      }

      throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
   }
}
