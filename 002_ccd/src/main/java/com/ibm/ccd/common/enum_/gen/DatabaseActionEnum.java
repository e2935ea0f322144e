package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DatabaseActionEnum
 */
public final class DatabaseActionEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of DatabaseActionEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DatabaseActionEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"INSERT",
		"DELETE",
		"UPDATE",
		"AGGREGATE_DELETE",
		"CATALOG_TO_CATALOG_EXPORT",
		"AGGREGATE_UPDATE"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"INSERT",
		"DELETE",
		"UPDATE",
		"AGGREGATE_DELETE",
		"CATALOG_TO_CATALOG_EXPORT",
		"AGGREGATE_UPDATE"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		4,
		6,
		5
	};

	/** The enum array */
	private final static DatabaseActionEnum[] enums = {
		new DatabaseActionEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new DatabaseActionEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new DatabaseActionEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new DatabaseActionEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new DatabaseActionEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new DatabaseActionEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5])
	};

	/** The positions of the enum items */
	public final static int INSERT = 0;
	public final static int DELETE = 1;
	public final static int UPDATE = 2;
	public final static int AGGREGATE_DELETE = 3;
	public final static int CATALOG_TO_CATALOG_EXPORT = 4;
	public final static int AGGREGATE_UPDATE = 5;

	/** The DatabaseActionEnum enums */
	public final static DatabaseActionEnum INSERT_ENUM = enums[INSERT];
	public final static DatabaseActionEnum DELETE_ENUM = enums[DELETE];
	public final static DatabaseActionEnum UPDATE_ENUM = enums[UPDATE];
	public final static DatabaseActionEnum AGGREGATE_DELETE_ENUM = enums[AGGREGATE_DELETE];
	public final static DatabaseActionEnum CATALOG_TO_CATALOG_EXPORT_ENUM = enums[CATALOG_TO_CATALOG_EXPORT];
	public final static DatabaseActionEnum AGGREGATE_UPDATE_ENUM = enums[AGGREGATE_UPDATE];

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
	 * @return DatabaseActionEnum[] of enum values.
	 */
	public final static DatabaseActionEnum[] getEnums() {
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
	 * @return DatabaseActionEnum that corresponds with the dbName, or null.
	 */
	public final static DatabaseActionEnum getEnumFromDbName(String dbName) {
		return (DatabaseActionEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DatabaseActionEnum that corresponds with the int Value, or null.
	 */
	public final static DatabaseActionEnum getEnumFromIntValue(int intValue) {
		return (DatabaseActionEnum)intValueToEnum.get("" + intValue);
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
	 * @return DatabaseActionEnum matching the string, or null.
	 */
	public final static DatabaseActionEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (DatabaseActionEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
