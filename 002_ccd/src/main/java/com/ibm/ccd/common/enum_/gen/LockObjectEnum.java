package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for LockObjectEnum
 */
public final class LockObjectEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of LockObjectEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private LockObjectEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"CATALOG",
		"CATEGORY_TREE",
		"ITEM",
		"CATEGORY",
		"PATHS_FOR_CATEGORY",
		"WORKFLOW_EVENT"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"CATALOG",
		"CATEGORY_TREE",
		"ITEM",
		"CATEGORY",
		"PATHS_FOR_CATEGORY",
		"WORKFLOW_EVENT"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		2,
		4,
		5,
		6,
		7
	};

	/** The enum array */
	private final static LockObjectEnum[] enums = {
		new LockObjectEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new LockObjectEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new LockObjectEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new LockObjectEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new LockObjectEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new LockObjectEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5])
	};

	/** The positions of the enum items */
	public final static int CATALOG = 0;
	public final static int CATEGORY_TREE = 1;
	public final static int ITEM = 2;
	public final static int CATEGORY = 3;
	public final static int PATHS_FOR_CATEGORY = 4;
	public final static int WORKFLOW_EVENT = 5;

	/** The LockObjectEnum enums */
	public final static LockObjectEnum CATALOG_ENUM = enums[CATALOG];
	public final static LockObjectEnum CATEGORY_TREE_ENUM = enums[CATEGORY_TREE];
	public final static LockObjectEnum ITEM_ENUM = enums[ITEM];
	public final static LockObjectEnum CATEGORY_ENUM = enums[CATEGORY];
	public final static LockObjectEnum PATHS_FOR_CATEGORY_ENUM = enums[PATHS_FOR_CATEGORY];
	public final static LockObjectEnum WORKFLOW_EVENT_ENUM = enums[WORKFLOW_EVENT];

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
	 * @return LockObjectEnum[] of enum values.
	 */
	public final static LockObjectEnum[] getEnums() {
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
	 * @return LockObjectEnum that corresponds with the dbName, or null.
	 */
	public final static LockObjectEnum getEnumFromDbName(String dbName) {
		return (LockObjectEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return LockObjectEnum that corresponds with the int Value, or null.
	 */
	public final static LockObjectEnum getEnumFromIntValue(int intValue) {
		return (LockObjectEnum)intValueToEnum.get("" + intValue);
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
	 * @return LockObjectEnum matching the string, or null.
	 */
	public final static LockObjectEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (LockObjectEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
