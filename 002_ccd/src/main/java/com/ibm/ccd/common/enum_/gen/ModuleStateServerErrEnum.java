package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ModuleStateServerErrEnum
 */
public final class ModuleStateServerErrEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of ModuleStateServerErrEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ModuleStateServerErrEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"E_OK",
		"E_UNKNOWN_METHOD",
		"E_GENERIC",
		"E_TIMEOUT"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"E_OK",
		"E_UNKNOWN_METHOD",
		"E_GENERIC",
		"E_TIMEOUT"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3
	};

	/** The enum array */
	private final static ModuleStateServerErrEnum[] enums = {
		new ModuleStateServerErrEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new ModuleStateServerErrEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new ModuleStateServerErrEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new ModuleStateServerErrEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3])
	};

	/** The positions of the enum items */
	public final static int E_OK = 0;
	public final static int E_UNKNOWN_METHOD = 1;
	public final static int E_GENERIC = 2;
	public final static int E_TIMEOUT = 3;

	/** The ModuleStateServerErrEnum enums */
	public final static ModuleStateServerErrEnum E_OK_ENUM = enums[E_OK];
	public final static ModuleStateServerErrEnum E_UNKNOWN_METHOD_ENUM = enums[E_UNKNOWN_METHOD];
	public final static ModuleStateServerErrEnum E_GENERIC_ENUM = enums[E_GENERIC];
	public final static ModuleStateServerErrEnum E_TIMEOUT_ENUM = enums[E_TIMEOUT];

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
	 * @return ModuleStateServerErrEnum[] of enum values.
	 */
	public final static ModuleStateServerErrEnum[] getEnums() {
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
	 * @return ModuleStateServerErrEnum that corresponds with the dbName, or null.
	 */
	public final static ModuleStateServerErrEnum getEnumFromDbName(String dbName) {
		return (ModuleStateServerErrEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ModuleStateServerErrEnum that corresponds with the int Value, or null.
	 */
	public final static ModuleStateServerErrEnum getEnumFromIntValue(int intValue) {
		return (ModuleStateServerErrEnum)intValueToEnum.get("" + intValue);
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
	 * @return ModuleStateServerErrEnum matching the string, or null.
	 */
	public final static ModuleStateServerErrEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (ModuleStateServerErrEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
