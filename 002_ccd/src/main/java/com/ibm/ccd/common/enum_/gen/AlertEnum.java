package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for AlertEnum
 */
public final class AlertEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of AlertEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private AlertEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ENABLED"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ENABLED"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0
	};

	/** The enum array */
	private final static AlertEnum[] enums = {
		new AlertEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0])
	};

	/** The positions of the enum items */
	public final static int ENABLED = 0;

	/** The AlertEnum enums */
	public final static AlertEnum ENABLED_ENUM = enums[ENABLED];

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
	 * @return AlertEnum[] of enum values.
	 */
	public final static AlertEnum[] getEnums() {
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
	 * @return AlertEnum that corresponds with the dbName, or null.
	 */
	public final static AlertEnum getEnumFromDbName(String dbName) {
		return (AlertEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return AlertEnum that corresponds with the int Value, or null.
	 */
	public final static AlertEnum getEnumFromIntValue(int intValue) {
		return (AlertEnum)intValueToEnum.get("" + intValue);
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
	 * @return AlertEnum matching the string, or null.
	 */
	public final static AlertEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (AlertEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
