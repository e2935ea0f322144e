package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DataSourceEnum
 */
public final class DataSourceEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of DataSourceEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DataSourceEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"SOURCE_ID",
		"SOURCE_NAME",
		"SOURCE_TYPE",
		"SERVER_ADDRESS",
		"SERVER_PORT",
		"USERNAME",
		"PASSWORD",
		"DIRECTORY",
		"FILENAME",
		"DOC_STORE_PATH"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"SOURCE_ID",
		"SOURCE_NAME",
		"SOURCE_TYPE",
		"SERVER_ADDRESS",
		"SERVER_PORT",
		"USERNAME",
		"PASSWORD",
		"DIRECTORY",
		"FILENAME",
		"DOC_STORE_PATH"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9
	};

	/** The enum array */
	private final static DataSourceEnum[] enums = {
		new DataSourceEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new DataSourceEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new DataSourceEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new DataSourceEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new DataSourceEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new DataSourceEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new DataSourceEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new DataSourceEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new DataSourceEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new DataSourceEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9])
	};

	/** The positions of the enum items */
	public final static int SOURCE_ID = 0;
	public final static int SOURCE_NAME = 1;
	public final static int SOURCE_TYPE = 2;
	public final static int SERVER_ADDRESS = 3;
	public final static int SERVER_PORT = 4;
	public final static int USERNAME = 5;
	public final static int PASSWORD = 6;
	public final static int DIRECTORY = 7;
	public final static int FILENAME = 8;
	public final static int DOC_STORE_PATH = 9;

	/** The DataSourceEnum enums */
	public final static DataSourceEnum SOURCE_ID_ENUM = enums[SOURCE_ID];
	public final static DataSourceEnum SOURCE_NAME_ENUM = enums[SOURCE_NAME];
	public final static DataSourceEnum SOURCE_TYPE_ENUM = enums[SOURCE_TYPE];
	public final static DataSourceEnum SERVER_ADDRESS_ENUM = enums[SERVER_ADDRESS];
	public final static DataSourceEnum SERVER_PORT_ENUM = enums[SERVER_PORT];
	public final static DataSourceEnum USERNAME_ENUM = enums[USERNAME];
	public final static DataSourceEnum PASSWORD_ENUM = enums[PASSWORD];
	public final static DataSourceEnum DIRECTORY_ENUM = enums[DIRECTORY];
	public final static DataSourceEnum FILENAME_ENUM = enums[FILENAME];
	public final static DataSourceEnum DOC_STORE_PATH_ENUM = enums[DOC_STORE_PATH];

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
	 * @return DataSourceEnum[] of enum values.
	 */
	public final static DataSourceEnum[] getEnums() {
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
	 * @return DataSourceEnum that corresponds with the dbName, or null.
	 */
	public final static DataSourceEnum getEnumFromDbName(String dbName) {
		return (DataSourceEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DataSourceEnum that corresponds with the int Value, or null.
	 */
	public final static DataSourceEnum getEnumFromIntValue(int intValue) {
		return (DataSourceEnum)intValueToEnum.get("" + intValue);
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
	 * @return DataSourceEnum matching the string, or null.
	 */
	public final static DataSourceEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (DataSourceEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
