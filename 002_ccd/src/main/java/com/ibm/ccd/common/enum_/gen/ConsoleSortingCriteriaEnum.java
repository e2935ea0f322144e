package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ConsoleSortingCriteriaEnum
 */
public final class ConsoleSortingCriteriaEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of ConsoleSortingCriteriaEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ConsoleSortingCriteriaEnum(String dbName, String nonLocalizedStrValue, int intValue) {
		super(dbName, nonLocalizedStrValue, intValue);
	}

	/**
	 * Generate A DropDown With Name name and without having selected a value.
	 * @param ctx - an Austin Context
	 * @param name - the name of the drop down
	 * @return the SelectInputCtrl
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String name) {
		return newDropDown(ctx, name, null);
	}

	/**
	 * Generate A DropDown With Name name and having selected a default value.
	 * @param ctx - an Austin Context
	 * @param name - the name of the drop down
	 * @param defaultSelectedValue - default selected value
	 * @return the SelectInputCtrl
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String name,
			String defaultSelectedValue) {
		SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(), getDbNames());
		if (defaultSelectedValue != null) {
			inputCtrl.setValue(defaultSelectedValue);
		}
		return inputCtrl;
	}

	/** The string DB names */
	public final static String[] dbNames = {
		"DEFAULT",
		"DESCRIPTION",
		"USER_NAME",
		"FIRST_NAME",
		"LAST_NAME",
		"ROLE_NAME",
		"ROLE_USERS",
		"CREATED_BY",
		"ATTR_COLLECTION_NAME"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"DEFAULT",
		"DESCRIPTION",
		"USER_NAME",
		"FIRST_NAME",
		"LAST_NAME",
		"ROLE_NAME",
		"ROLE_USERS",
		"CREATED_BY",
		"ATTR_COLLECTION_NAME"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		10,
		11,
		12,
		13,
		14,
		20,
		26
	};

	/** The enum array */
	private final static ConsoleSortingCriteriaEnum[] enums = {
		new ConsoleSortingCriteriaEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new ConsoleSortingCriteriaEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new ConsoleSortingCriteriaEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new ConsoleSortingCriteriaEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new ConsoleSortingCriteriaEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new ConsoleSortingCriteriaEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new ConsoleSortingCriteriaEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new ConsoleSortingCriteriaEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new ConsoleSortingCriteriaEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int DEFAULT = 0;
	public final static int DESCRIPTION = 1;
	public final static int USER_NAME = 2;
	public final static int FIRST_NAME = 3;
	public final static int LAST_NAME = 4;
	public final static int ROLE_NAME = 5;
	public final static int ROLE_USERS = 6;
	public final static int CREATED_BY = 7;
	public final static int ATTR_COLLECTION_NAME = 8;

	/** The ConsoleSortingCriteriaEnum enums */
	public final static ConsoleSortingCriteriaEnum DEFAULT_ENUM = enums[DEFAULT];
	public final static ConsoleSortingCriteriaEnum DESCRIPTION_ENUM = enums[DESCRIPTION];
	public final static ConsoleSortingCriteriaEnum USER_NAME_ENUM = enums[USER_NAME];
	public final static ConsoleSortingCriteriaEnum FIRST_NAME_ENUM = enums[FIRST_NAME];
	public final static ConsoleSortingCriteriaEnum LAST_NAME_ENUM = enums[LAST_NAME];
	public final static ConsoleSortingCriteriaEnum ROLE_NAME_ENUM = enums[ROLE_NAME];
	public final static ConsoleSortingCriteriaEnum ROLE_USERS_ENUM = enums[ROLE_USERS];
	public final static ConsoleSortingCriteriaEnum CREATED_BY_ENUM = enums[CREATED_BY];
	public final static ConsoleSortingCriteriaEnum ATTR_COLLECTION_NAME_ENUM = enums[ATTR_COLLECTION_NAME];

	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	private static Map intValueToEnum = new HashMap();
	private static Map strValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		for (int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			intValueToEnum.put("" + intValues[i], enums[i]);
			strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return ConsoleSortingCriteriaEnum[] of enum values.
	 */
	public final static ConsoleSortingCriteriaEnum[] getEnums() {
		return enums;
	}

	/**
	 * Retrieves the dbNames.
	 * @return String[] of database names.
	 */
	public final static String[] getDbNames() {
		return dbNames;
	}

	/**
	 * Retrieves the intValues.
	 * @return int[] of integer values.
	 */
	public final static int[] getIntValues() {
		return intValues;
	}

	/**
	 * Retrieves the enum that matches the database name param.
	 * @param dbName - the name from the database.
	 * @return ConsoleSortingCriteriaEnum that corresponds with the dbName, or null.
	 */
	public final static ConsoleSortingCriteriaEnum getEnumFromDbName(String dbName) {
		return (ConsoleSortingCriteriaEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ConsoleSortingCriteriaEnum that corresponds with the int Value, or null.
	 */
	public final static ConsoleSortingCriteriaEnum getEnumFromIntValue(int intValue) {
		return (ConsoleSortingCriteriaEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @return String[] of the fixed string values, in the order of dbNames.
	 */
	public final static String[] getStrValues() {
		return nonLocalizedStrValues;
	}

	/**
	 * Returns the enum for the specified string value; non-localized strings are
	 * compared exactly.
	 * @param nonLocalizedStrValue - the fixed string of the enum.
	 * @return ConsoleSortingCriteriaEnum matching the string, or null.
	 */
	public final static ConsoleSortingCriteriaEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (ConsoleSortingCriteriaEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
