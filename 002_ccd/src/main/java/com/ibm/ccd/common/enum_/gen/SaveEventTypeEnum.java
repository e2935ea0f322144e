package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration Class SaveEventTypeEnum
 */
public final class SaveEventTypeEnum extends com.ibm.ccd.common.enum_.Enum
{
  /**
   * Singleton constructor
   * @param theDbName The enumeration value when used in the database
   * @param theStrIndex The integer locale index of the String value of the
   *                    enumeration
   * @param theIntValue The int value of the enumeration
   */
  private SaveEventTypeEnum(String theDbName, int theStrIndex, int theIntValue)
  {
    // Instances exist only in the enums array, where entry k takes dbNames[k], strIndices[k] and
    // intValues[k]. The int constants such as DATA_ENTRY = 0 index that array, so all four lists
    // must keep the same order and length.
    super(theDbName, theStrIndex, theIntValue);
  }

  /**
   * Generate a new SelectInputCtrl with the enumerated values as the
   * selectable options
   *
   * @param context The AustinContext of the current execution, used to
   *        get the list of values and descriptions
   * @param beanPropertyName The bean property name of the control
   *
   */
  public static final SelectInputCtrl newDropDown(
    AustinContext context, String beanPropertyName) {
    // A null selection means setValue is never called on the new control.
    return newDropDown(context, beanPropertyName, null);
  }

  /**
   * Generate a new SelectInputCtrl with the enumerated values as the
   * selectable options
   *
   * @param context The AustinContext of the current execution, used to
   *        get the list of values and descriptions
   * @param beanPropertyName The bean property name of the control
   * @param selectedDbName The value in the dbName format for the string value
   *        that should be the selected item
   *
   */
  public static final SelectInputCtrl newDropDown(
    AustinContext context, String beanPropertyName, String selectedDbName) {
    // Labels and values are passed as parallel arrays, so label i pairs with dbNames[i]. This
    // holds only while strIndices and dbNames stay aligned.
    SelectInputCtrl currentControl = new SelectInputCtrl(
      context,
      beanPropertyName,
      getStrValues(context),
      getDbNames()
    );
    if (null != selectedDbName) {
      currentControl.setValue(selectedDbName);
    }
    return currentControl;
  }

  /*
   * The Database names of the enumeration
   */
  public static final String[] dbNames = new String[] {
    "DATA_ENTRY",
    "IMPORT",
    "IMPORT_EXPORT_TOOL",
    "RECATEGORIZE",
    "LEFT_PANE_COPY",
    "SCRIPT_SAVE_ITEM",
    "SCRIPT_SAVE_CTR",
    "SCRIPT_DELETE_ITEM",
    "CA_WORKFLOW",
    "LOOKUP_TABLE",
    "OTHER",
    "DELETE"
  };
  
  /*
   * The locale indices of the String values of the enumeration
   */
  public static final int[] strIndices = new int[] {
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_DATA_ENTRY,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_IMPORT,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_IMPORT_EXPORT_TOOL,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_RECATEGORIZE,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_LEFT_PANE_COPY,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_SCRIPT_SAVE_ITEM,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_SCRIPT_SAVE_CTR,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_SCRIPT_DELETE_ITEM,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_CA_WORKFLOW,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_LOOKUP_TABLE,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_OTHER,
    ResourceList.SAVEEVENTTYPEENUM_ENUM_STR_DELETE
  };
  /*
   * The int values of the enumeration
   */
  public static final int[] intValues = new int[] {
    0,
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9,
    10,
    11
  };
  /*
   * The private list of all enumerated object
   */
  private static final SaveEventTypeEnum[] enums = new SaveEventTypeEnum[] {
    new SaveEventTypeEnum(dbNames[0], strIndices[0], intValues[0]),
    new SaveEventTypeEnum(dbNames[1], strIndices[1], intValues[1]),
    new SaveEventTypeEnum(dbNames[2], strIndices[2], intValues[2]),
    new SaveEventTypeEnum(dbNames[3], strIndices[3], intValues[3]),
    new SaveEventTypeEnum(dbNames[4], strIndices[4], intValues[4]),
    new SaveEventTypeEnum(dbNames[5], strIndices[5], intValues[5]),
    new SaveEventTypeEnum(dbNames[6], strIndices[6], intValues[6]),
    new SaveEventTypeEnum(dbNames[7], strIndices[7], intValues[7]),
    new SaveEventTypeEnum(dbNames[8], strIndices[8], intValues[8]),
    new SaveEventTypeEnum(dbNames[9], strIndices[9], intValues[9]),
    new SaveEventTypeEnum(dbNames[10], strIndices[10], intValues[10]),
    new SaveEventTypeEnum(dbNames[11], strIndices[11], intValues[11])
  };

  /**
   * Constants for referring to the values of the enumeration
   */
  public static final int DATA_ENTRY = 0;  public static final int IMPORT = 1;  public static final int IMPORT_EXPORT_TOOL = 2;  public static final int RECATEGORIZE = 3;  public static final int LEFT_PANE_COPY = 4;  public static final int SCRIPT_SAVE_ITEM = 5;  public static final int SCRIPT_SAVE_CTR = 6;  public static final int SCRIPT_DELETE_ITEM = 7;  public static final int CA_WORKFLOW = 8;  public static final int LOOKUP_TABLE = 9;  public static final int OTHER = 10;  public static final int DELETE = 11;
  /*
   * Constants for referring to the enumerated objects easily
   */
  public static final SaveEventTypeEnum DATA_ENTRY_ENUM = enums[DATA_ENTRY]; public static final SaveEventTypeEnum IMPORT_ENUM = enums[IMPORT]; public static final SaveEventTypeEnum IMPORT_EXPORT_TOOL_ENUM = enums[IMPORT_EXPORT_TOOL]; public static final SaveEventTypeEnum RECATEGORIZE_ENUM = enums[RECATEGORIZE]; public static final SaveEventTypeEnum LEFT_PANE_COPY_ENUM = enums[LEFT_PANE_COPY]; public static final SaveEventTypeEnum SCRIPT_SAVE_ITEM_ENUM = enums[SCRIPT_SAVE_ITEM]; public static final SaveEventTypeEnum SCRIPT_SAVE_CTR_ENUM = enums[SCRIPT_SAVE_CTR]; public static final SaveEventTypeEnum SCRIPT_DELETE_ITEM_ENUM = enums[SCRIPT_DELETE_ITEM]; public static final SaveEventTypeEnum CA_WORKFLOW_ENUM = enums[CA_WORKFLOW]; public static final SaveEventTypeEnum LOOKUP_TABLE_ENUM = enums[LOOKUP_TABLE]; public static final SaveEventTypeEnum OTHER_ENUM = enums[OTHER]; public static final SaveEventTypeEnum DELETE_ENUM = enums[DELETE];

  /**
   * Static initializers run in textual order. These maps and the block below must stay after the
   * enums array, or the loop would store nulls.
   */
  private static Map dbNameToEnum =
    new HashMap();
  /**
   * Keys are the decimal text of the int value, not Integer objects. For example, 11 is stored
   * under "11".
   */
  private static Map intValueToEnum =
    new HashMap();
  static {
    // The loop is bounded by dbNames.length, so enums and intValues must be at least that long. A
    // repeated dbName or int value would replace the earlier entry in its map.
    for (int k = 0; k < dbNames.length; k++) {
      dbNameToEnum.put(dbNames[k], enums[k]);
      intValueToEnum.put("" + intValues[k], enums[k]);
    }
  }

  /**
   * Returns the enums field.
   * @return the enums field - list of all enumerated values
   */
  public static final SaveEventTypeEnum[] getEnums() { return enums; }

  /**
   * Returns the dbNames field.
   * @return the dbNames field - list of all db values
   */
  public static final String[] getDbNames() { return dbNames; }

  /**
   * Returns the intValues field.
   * @return the intValues field - list of all int values
   */
  public static final int [] getIntValues() { return intValues; }

  /**
   * finds the enum by its db name
   * @param dbName name used in the database as a String
   * @return enum
   */
  public static final SaveEventTypeEnum getEnumFromDbName(String dbName) {
    // An unknown or null dbName yields null rather than an exception. The match is exact and
    // case-sensitive.
    SaveEventTypeEnum theEnum = (SaveEventTypeEnum)dbNameToEnum.get(dbName);
    return theEnum;
  }

  /**
   * finds the enum by its int value
   * @param intValue int value of the enum
   * @return enum
   */
  public static final SaveEventTypeEnum getEnumFromIntValue(int intValue) {
    // The key must be built the same way as in the static block. For example, 7 gives "7"; a value
    // outside 0 to 11 returns null.
    SaveEventTypeEnum theEnum = (SaveEventTypeEnum) intValueToEnum.get("" + intValue);
    return theEnum;
  }

  /**
   * gets all the translated string names of the enumeration
   * @param context current AustinContext
   * @return the String values as an internationalized string
   */
  public static final String[] getStrValues(AustinContext context) {
    // The result has the same order as strIndices, so element i is the label of enums[i].
    String[] localizedStrs = new String[strIndices.length];
    for (int i = 0; i < localizedStrs.length; i++) {
      // Labels are fetched on every call, so they follow the locale of the given context.
      localizedStrs[i] = context.getMessage(strIndices[i], null);
    }
    return localizedStrs;
  }

  /**
   * finds the enum by its String name
   * @param context current AustinContext
   * @param strName localized String name of the enum
   * @return enum
   */
  public static final SaveEventTypeEnum getEnumFromStrValue(AustinContext context, String strName)
    throws AustinException {
    // This is a linear scan. If two labels translate to the same text, the lower index wins.
    for (int i = 0; i < strIndices.length; i++) {
      //Compare against the name in the current local's language
      if (context.getMessage(strIndices[i], null).equals(strName)) {
        return enums[i];
      }
    }
    // No label matched, which includes a null strName. Unlike the other lookups, this one throws
    // instead of returning null.
    throw new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
  }
}
