package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DbTypeEnum
 */
public final class DbTypeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of DbTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DbTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"INVALID_TYPE",
		"NUMBER",
		"INTEGER",
		"VARCHAR2",
		"DATE"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"INVALID_TYPE",
		"NUMBER",
		"INTEGER",
		"VARCHAR2",
		"DATE"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3,
		4
	};

	/** The enum array */
	private final static DbTypeEnum[] enums = {
		new DbTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new DbTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new DbTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new DbTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new DbTypeEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4])
	};

	/** The positions of the enum items */
	public final static int INVALID_TYPE = 0;
	public final static int NUMBER = 1;
	public final static int INTEGER = 2;
	public final static int VARCHAR2 = 3;
	public final static int DATE = 4;

	/** The DbTypeEnum enums */
	public final static DbTypeEnum INVALID_TYPE_ENUM = enums[INVALID_TYPE];
	public final static DbTypeEnum NUMBER_ENUM = enums[NUMBER];
	public final static DbTypeEnum INTEGER_ENUM = enums[INTEGER];
	public final static DbTypeEnum VARCHAR2_ENUM = enums[VARCHAR2];
	public final static DbTypeEnum DATE_ENUM = enums[DATE];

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
	 * @return DbTypeEnum[] of enum values.
	 */
	public final static DbTypeEnum[] getEnums() {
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
	 * @return DbTypeEnum that corresponds with the dbName, or null.
	 */
	public final static DbTypeEnum getEnumFromDbName(String dbName) {
		return (DbTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DbTypeEnum that corresponds with the int Value, or null.
	 */
	public final static DbTypeEnum getEnumFromIntValue(int intValue) {
		return (DbTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return DbTypeEnum matching the string, or null.
	 */
	public final static DbTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (DbTypeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
