package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration Class ScheduleStatusEnum
 */
public final class ScheduleStatusEnum extends com.ibm.ccd.common.enum_.Enum
{
  /**
   * Singleton constructor
   * @param theDbName The enumeration value when used in the database
   * @param theStrIndex The integer locale index of the String value of the
   *                    enumeration
   * @param theIntValue The int value of the enumeration
   */
  private ScheduleStatusEnum(String theDbName, int theStrIndex, int theIntValue)
  {
    // Instances exist only in the enums array. Position k combines dbNames[k], strIndices[k] and
    // intValues[k], and COMPLETED to ERROR (0 to 3) index it, so the lists must stay in step.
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
    // With a null selection, setValue is never called.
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
    // Labels and values are parallel. For example, the COMPLETED label pairs with "C" only while
    // both lists keep index 0.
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
    "C",
    "R",
    "S",
    "E"
  };
  
  /*
   * The locale indices of the String values of the enumeration
   */
  public static final int[] strIndices = new int[] {
    ResourceList.SCHEDULESTATUSENUM_ENUM_STR_COMPLETED,
    ResourceList.SCHEDULESTATUSENUM_ENUM_STR_RUNNING,
    ResourceList.SCHEDULESTATUSENUM_ENUM_STR_SYSTEM,
    ResourceList.SCHEDULESTATUSENUM_ENUM_STR_ERROR
  };
  /*
   * The int values of the enumeration
   */
  public static final int[] intValues = new int[] {
    0,
    1,
    2,
    3
  };
  /*
   * The private list of all enumerated object
   */
  private static final ScheduleStatusEnum[] enums = new ScheduleStatusEnum[] {
    new ScheduleStatusEnum(dbNames[0], strIndices[0], intValues[0]),
    new ScheduleStatusEnum(dbNames[1], strIndices[1], intValues[1]),
    new ScheduleStatusEnum(dbNames[2], strIndices[2], intValues[2]),
    new ScheduleStatusEnum(dbNames[3], strIndices[3], intValues[3])
  };

  /**
   * Constants for referring to the values of the enumeration
   */
  public static final int COMPLETED = 0;  public static final int RUNNING = 1;  public static final int SYSTEM = 2;  public static final int ERROR = 3;
  /*
   * Constants for referring to the enumerated objects easily
   */
  public static final ScheduleStatusEnum COMPLETED_ENUM = enums[COMPLETED]; public static final ScheduleStatusEnum RUNNING_ENUM = enums[RUNNING]; public static final ScheduleStatusEnum SYSTEM_ENUM = enums[SYSTEM]; public static final ScheduleStatusEnum ERROR_ENUM = enums[ERROR];

  /**
   * These maps and the static block must stay after the enums array, or they would be filled with
   * nulls.
   */
  private static Map dbNameToEnum =
    new HashMap();
  /**
   * This map is keyed by the decimal text of the int value. For example, 2 is stored as "2".
   */
  private static Map intValueToEnum =
    new HashMap();
  static {
    // The loop runs over dbNames.length. A repeated key would overwrite the earlier mapping.
    for (int k = 0; k < dbNames.length; k++) {
      dbNameToEnum.put(dbNames[k], enums[k]);
      intValueToEnum.put("" + intValues[k], enums[k]);
    }
  }

  /**
   * Returns the enums field.
   * @return the enums field - list of all enumerated values
   */
  public static final ScheduleStatusEnum[] getEnums() { return enums; }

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
  public static final ScheduleStatusEnum getEnumFromDbName(String dbName) {
    // An unknown or null code returns null. Matching is case-sensitive, so "c" finds nothing.
    ScheduleStatusEnum theEnum = (ScheduleStatusEnum)dbNameToEnum.get(dbName);
    return theEnum;
  }

  /**
   * finds the enum by its int value
   * @param intValue int value of the enum
   * @return enum
   */
  public static final ScheduleStatusEnum getEnumFromIntValue(int intValue) {
    // Values outside 0 to 3 return null.
    ScheduleStatusEnum theEnum = (ScheduleStatusEnum) intValueToEnum.get("" + intValue);
    return theEnum;
  }

  /**
   * gets all the translated string names of the enumeration
   * @param context current AustinContext
   * @return the String values as an internationalized string
   */
  public static final String[] getStrValues(AustinContext context) {
    String[] localizedStrs = new String[strIndices.length];
    for (int i = 0; i < localizedStrs.length; i++) {
      // Element i is the label of enums[i], translated for the context's locale.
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
  public static final ScheduleStatusEnum getEnumFromStrValue(AustinContext context, String strName)
    throws AustinException {
    // A duplicate translation resolves to the lowest index.
    for (int i = 0; i < strIndices.length; i++) {
      //Compare against the name in the current local's language
      if (context.getMessage(strIndices[i], null).equals(strName)) {
        return enums[i];
      }
    }
    // Reached for any unmatched name, including null.
    throw new AustinException(context.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
  }
}
