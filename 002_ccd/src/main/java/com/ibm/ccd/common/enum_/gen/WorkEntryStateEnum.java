package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for WorkEntryStateEnum
 */
public final class WorkEntryStateEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of WorkEntryStateEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private WorkEntryStateEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"NEW",
		"DB_SYNC",
		"DIRTY",
		"PROCESSING",
		"VALIDATION_FAILED",
		"SAVE_FAILED",
		"MOVEOUT_FAILED",
		"RESERVE_SUCCESSFUL",
		"RESERVE_FAILED",
		"ALREADY_RESERVED",
		"RELEASE_SUCCESSFUL",
		"RELEASE_FAILED",
		"CHECKOUT_SUCCESSFUL",
		"CHECKOUT_FAILED",
		"ALREADY_CHECKEDOUT",
		"ATTRIBUTE_LOCKED",
		"ENTRY_LOCKED"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"NEW",
		"DB_SYNC",
		"DIRTY",
		"PROCESSING",
		"VALIDATION_FAILED",
		"SAVE_FAILED",
		"MOVEOUT_FAILED",
		"RESERVE_SUCCESSFUL",
		"RESERVE_FAILED",
		"ALREADY_RESERVED",
		"RELEASE_SUCCESSFUL",
		"RELEASE_FAILED",
		"CHECKOUT_SUCCESSFUL",
		"CHECKOUT_FAILED",
		"ALREADY_CHECKEDOUT",
		"ATTRIBUTE_LOCKED",
		"ENTRY_LOCKED"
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
		9,
		10,
		11,
		12,
		13,
		14,
		15,
		16
	};

	/** The enum array */
	private final static WorkEntryStateEnum[] enums = {
		new WorkEntryStateEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new WorkEntryStateEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new WorkEntryStateEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new WorkEntryStateEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new WorkEntryStateEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new WorkEntryStateEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new WorkEntryStateEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new WorkEntryStateEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new WorkEntryStateEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new WorkEntryStateEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new WorkEntryStateEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new WorkEntryStateEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new WorkEntryStateEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new WorkEntryStateEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new WorkEntryStateEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new WorkEntryStateEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new WorkEntryStateEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16])
	};

	/** The positions of the enum items */
	public final static int NEW = 0;
	public final static int DB_SYNC = 1;
	public final static int DIRTY = 2;
	public final static int PROCESSING = 3;
	public final static int VALIDATION_FAILED = 4;
	public final static int SAVE_FAILED = 5;
	public final static int MOVEOUT_FAILED = 6;
	public final static int RESERVE_SUCCESSFUL = 7;
	public final static int RESERVE_FAILED = 8;
	public final static int ALREADY_RESERVED = 9;
	public final static int RELEASE_SUCCESSFUL = 10;
	public final static int RELEASE_FAILED = 11;
	public final static int CHECKOUT_SUCCESSFUL = 12;
	public final static int CHECKOUT_FAILED = 13;
	public final static int ALREADY_CHECKEDOUT = 14;
	public final static int ATTRIBUTE_LOCKED = 15;
	public final static int ENTRY_LOCKED = 16;

	/** The WorkEntryStateEnum enums */
	public final static WorkEntryStateEnum NEW_ENUM = enums[NEW];
	public final static WorkEntryStateEnum DB_SYNC_ENUM = enums[DB_SYNC];
	public final static WorkEntryStateEnum DIRTY_ENUM = enums[DIRTY];
	public final static WorkEntryStateEnum PROCESSING_ENUM = enums[PROCESSING];
	public final static WorkEntryStateEnum VALIDATION_FAILED_ENUM = enums[VALIDATION_FAILED];
	public final static WorkEntryStateEnum SAVE_FAILED_ENUM = enums[SAVE_FAILED];
	public final static WorkEntryStateEnum MOVEOUT_FAILED_ENUM = enums[MOVEOUT_FAILED];
	public final static WorkEntryStateEnum RESERVE_SUCCESSFUL_ENUM = enums[RESERVE_SUCCESSFUL];
	public final static WorkEntryStateEnum RESERVE_FAILED_ENUM = enums[RESERVE_FAILED];
	public final static WorkEntryStateEnum ALREADY_RESERVED_ENUM = enums[ALREADY_RESERVED];
	public final static WorkEntryStateEnum RELEASE_SUCCESSFUL_ENUM = enums[RELEASE_SUCCESSFUL];
	public final static WorkEntryStateEnum RELEASE_FAILED_ENUM = enums[RELEASE_FAILED];
	public final static WorkEntryStateEnum CHECKOUT_SUCCESSFUL_ENUM = enums[CHECKOUT_SUCCESSFUL];
	public final static WorkEntryStateEnum CHECKOUT_FAILED_ENUM = enums[CHECKOUT_FAILED];
	public final static WorkEntryStateEnum ALREADY_CHECKEDOUT_ENUM = enums[ALREADY_CHECKEDOUT];
	public final static WorkEntryStateEnum ATTRIBUTE_LOCKED_ENUM = enums[ATTRIBUTE_LOCKED];
	public final static WorkEntryStateEnum ENTRY_LOCKED_ENUM = enums[ENTRY_LOCKED];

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
	 * @return WorkEntryStateEnum[] of enum values.
	 */
	public final static WorkEntryStateEnum[] getEnums() {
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
	 * @return WorkEntryStateEnum that corresponds with the dbName, or null.
	 */
	public final static WorkEntryStateEnum getEnumFromDbName(String dbName) {
		return (WorkEntryStateEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return WorkEntryStateEnum that corresponds with the int Value, or null.
	 */
	public final static WorkEntryStateEnum getEnumFromIntValue(int intValue) {
		return (WorkEntryStateEnum)intValueToEnum.get("" + intValue);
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
	 * @return WorkEntryStateEnum matching the string, or null.
	 */
	public final static WorkEntryStateEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (WorkEntryStateEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
