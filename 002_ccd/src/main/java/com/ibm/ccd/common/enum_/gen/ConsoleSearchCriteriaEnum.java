package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ConsoleSearchCriteriaEnum
 */
public final class ConsoleSearchCriteriaEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of ConsoleSearchCriteriaEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ConsoleSearchCriteriaEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"DEFAULT_ALL",
		"CATALOG_NAME",
		"USER_ACG",
		"ACG_NAME",
		"SELECTION_NAME",
		"USER_NAME",
		"FIRST_NAME",
		"LAST_NAME",
		"USER_FOR_ROLE",
		"ROLE_NAME",
		"DESCRIPTION",
		"CREATED_BY",
		"CREATED_BY_USERID",
		"ATTR_COLLECTION_NAME",
		"ATTR_COLLECTION_DESCRIPTION"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"DEFAULT_ALL",
		"CATALOG_NAME",
		"USER_ACG",
		"ACG_NAME",
		"SELECTION_NAME",
		"USER_NAME",
		"FIRST_NAME",
		"LAST_NAME",
		"USER_FOR_ROLE",
		"ROLE_NAME",
		"DESCRIPTION",
		"CREATED_BY",
		"CREATED_BY_USERID",
		"ATTR_COLLECTION_NAME",
		"ATTR_COLLECTION_DESCRIPTION"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		4,
		5,
		16,
		17,
		18,
		19,
		20,
		21,
		22,
		28,
		29,
		42,
		44
	};

	/** The enum array */
	private final static ConsoleSearchCriteriaEnum[] enums = {
		new ConsoleSearchCriteriaEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new ConsoleSearchCriteriaEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new ConsoleSearchCriteriaEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new ConsoleSearchCriteriaEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new ConsoleSearchCriteriaEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new ConsoleSearchCriteriaEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new ConsoleSearchCriteriaEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new ConsoleSearchCriteriaEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new ConsoleSearchCriteriaEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new ConsoleSearchCriteriaEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new ConsoleSearchCriteriaEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new ConsoleSearchCriteriaEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new ConsoleSearchCriteriaEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new ConsoleSearchCriteriaEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new ConsoleSearchCriteriaEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14])
	};

	/** The positions of the enum items */
	public final static int DEFAULT_ALL = 0;
	public final static int CATALOG_NAME = 1;
	public final static int USER_ACG = 2;
	public final static int ACG_NAME = 3;
	public final static int SELECTION_NAME = 4;
	public final static int USER_NAME = 5;
	public final static int FIRST_NAME = 6;
	public final static int LAST_NAME = 7;
	public final static int USER_FOR_ROLE = 8;
	public final static int ROLE_NAME = 9;
	public final static int DESCRIPTION = 10;
	public final static int CREATED_BY = 11;
	public final static int CREATED_BY_USERID = 12;
	public final static int ATTR_COLLECTION_NAME = 13;
	public final static int ATTR_COLLECTION_DESCRIPTION = 14;

	/** The ConsoleSearchCriteriaEnum enums */
	public final static ConsoleSearchCriteriaEnum DEFAULT_ALL_ENUM = enums[DEFAULT_ALL];
	public final static ConsoleSearchCriteriaEnum CATALOG_NAME_ENUM = enums[CATALOG_NAME];
	public final static ConsoleSearchCriteriaEnum USER_ACG_ENUM = enums[USER_ACG];
	public final static ConsoleSearchCriteriaEnum ACG_NAME_ENUM = enums[ACG_NAME];
	public final static ConsoleSearchCriteriaEnum SELECTION_NAME_ENUM = enums[SELECTION_NAME];
	public final static ConsoleSearchCriteriaEnum USER_NAME_ENUM = enums[USER_NAME];
	public final static ConsoleSearchCriteriaEnum FIRST_NAME_ENUM = enums[FIRST_NAME];
	public final static ConsoleSearchCriteriaEnum LAST_NAME_ENUM = enums[LAST_NAME];
	public final static ConsoleSearchCriteriaEnum USER_FOR_ROLE_ENUM = enums[USER_FOR_ROLE];
	public final static ConsoleSearchCriteriaEnum ROLE_NAME_ENUM = enums[ROLE_NAME];
	public final static ConsoleSearchCriteriaEnum DESCRIPTION_ENUM = enums[DESCRIPTION];
	public final static ConsoleSearchCriteriaEnum CREATED_BY_ENUM = enums[CREATED_BY];
	public final static ConsoleSearchCriteriaEnum CREATED_BY_USERID_ENUM = enums[CREATED_BY_USERID];
	public final static ConsoleSearchCriteriaEnum ATTR_COLLECTION_NAME_ENUM = enums[ATTR_COLLECTION_NAME];
	public final static ConsoleSearchCriteriaEnum ATTR_COLLECTION_DESCRIPTION_ENUM = enums[ATTR_COLLECTION_DESCRIPTION];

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
	 * @return ConsoleSearchCriteriaEnum[] of enum values.
	 */
	public final static ConsoleSearchCriteriaEnum[] getEnums() {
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
	 * @return ConsoleSearchCriteriaEnum that corresponds with the dbName, or null.
	 */
	public final static ConsoleSearchCriteriaEnum getEnumFromDbName(String dbName) {
		return (ConsoleSearchCriteriaEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ConsoleSearchCriteriaEnum that corresponds with the int Value, or null.
	 */
	public final static ConsoleSearchCriteriaEnum getEnumFromIntValue(int intValue) {
		return (ConsoleSearchCriteriaEnum)intValueToEnum.get("" + intValue);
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
	 * @return ConsoleSearchCriteriaEnum matching the string, or null.
	 */
	public final static ConsoleSearchCriteriaEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (ConsoleSearchCriteriaEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
