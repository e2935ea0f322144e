package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for AdminSvcTypeEnum
 */
public final class AdminSvcTypeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of AdminSvcTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private AdminSvcTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ADMIN",
		"EVENTPROCESSOR",
		"QUEUEMANAGER",
		"SCHEDULER",
		"APPSVR",
		"WORKFLOWENGINE"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"admin",
		"eventprocessor",
		"queuemanager",
		"scheduler",
		"appsvr",
		"workflowengine"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3,
		4,
		5
	};

	/** The enum array */
	private final static AdminSvcTypeEnum[] enums = {
		new AdminSvcTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new AdminSvcTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new AdminSvcTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new AdminSvcTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new AdminSvcTypeEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new AdminSvcTypeEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5])
	};

	/** The positions of the enum items */
	public final static int ADMIN = 0;
	public final static int EVENTPROCESSOR = 1;
	public final static int QUEUEMANAGER = 2;
	public final static int SCHEDULER = 3;
	public final static int APPSVR = 4;
	public final static int WORKFLOWENGINE = 5;

	/** The AdminSvcTypeEnum enums */
	public final static AdminSvcTypeEnum ADMIN_ENUM = enums[ADMIN];
	public final static AdminSvcTypeEnum EVENTPROCESSOR_ENUM = enums[EVENTPROCESSOR];
	public final static AdminSvcTypeEnum QUEUEMANAGER_ENUM = enums[QUEUEMANAGER];
	public final static AdminSvcTypeEnum SCHEDULER_ENUM = enums[SCHEDULER];
	public final static AdminSvcTypeEnum APPSVR_ENUM = enums[APPSVR];
	public final static AdminSvcTypeEnum WORKFLOWENGINE_ENUM = enums[WORKFLOWENGINE];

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
	 * @return AdminSvcTypeEnum[] of enum values.
	 */
	public final static AdminSvcTypeEnum[] getEnums() {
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
	 * @return AdminSvcTypeEnum that corresponds with the dbName, or null.
	 */
	public final static AdminSvcTypeEnum getEnumFromDbName(String dbName) {
		return (AdminSvcTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return AdminSvcTypeEnum that corresponds with the int Value, or null.
	 */
	public final static AdminSvcTypeEnum getEnumFromIntValue(int intValue) {
		return (AdminSvcTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return AdminSvcTypeEnum matching the string, or null.
	 */
	public final static AdminSvcTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (AdminSvcTypeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
