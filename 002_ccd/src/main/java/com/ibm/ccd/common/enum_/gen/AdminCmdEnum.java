package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for AdminCmdEnum
 */
public final class AdminCmdEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of AdminCmdEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private AdminCmdEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"START",
		"STOP",
		"STOP_THREAD",
		"ABORT",
		"STATUS",
		"CHECK",
		"UNBIND",
		"RMI_STATUS",
		"STOP_LOCAL"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"START",
		"STOP",
		"STOP_THREAD",
		"ABORT",
		"STATUS",
		"CHECK",
		"UNBIND",
		"RMI_STATUS",
		"STOP_LOCAL"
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
		9
	};

	/** The enum array */
	private final static AdminCmdEnum[] enums = {
		new AdminCmdEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new AdminCmdEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new AdminCmdEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new AdminCmdEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new AdminCmdEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new AdminCmdEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new AdminCmdEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new AdminCmdEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new AdminCmdEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int START = 0;
	public final static int STOP = 1;
	public final static int STOP_THREAD = 2;
	public final static int ABORT = 3;
	public final static int STATUS = 4;
	public final static int CHECK = 5;
	public final static int UNBIND = 6;
	public final static int RMI_STATUS = 7;
	public final static int STOP_LOCAL = 8;

	/** The AdminCmdEnum enums */
	public final static AdminCmdEnum START_ENUM = enums[START];
	public final static AdminCmdEnum STOP_ENUM = enums[STOP];
	public final static AdminCmdEnum STOP_THREAD_ENUM = enums[STOP_THREAD];
	public final static AdminCmdEnum ABORT_ENUM = enums[ABORT];
	public final static AdminCmdEnum STATUS_ENUM = enums[STATUS];
	public final static AdminCmdEnum CHECK_ENUM = enums[CHECK];
	public final static AdminCmdEnum UNBIND_ENUM = enums[UNBIND];
	public final static AdminCmdEnum RMI_STATUS_ENUM = enums[RMI_STATUS];
	public final static AdminCmdEnum STOP_LOCAL_ENUM = enums[STOP_LOCAL];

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
	 * @return AdminCmdEnum[] of enum values.
	 */
	public final static AdminCmdEnum[] getEnums() {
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
	 * @return AdminCmdEnum that corresponds with the dbName, or null.
	 */
	public final static AdminCmdEnum getEnumFromDbName(String dbName) {
		return (AdminCmdEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return AdminCmdEnum that corresponds with the int Value, or null.
	 */
	public final static AdminCmdEnum getEnumFromIntValue(int intValue) {
		return (AdminCmdEnum)intValueToEnum.get("" + intValue);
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
	 * @return AdminCmdEnum matching the string, or null.
	 */
	public final static AdminCmdEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (AdminCmdEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
