package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for WorkflowStepExitValueEnum
 */
public final class WorkflowStepExitValueEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of WorkflowStepExitValueEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private WorkflowStepExitValueEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"SUCCESS",
		"FAILURE",
		"DONE",
		"FIXIT",
		"DROP",
		"TIMEOUT",
		"CHECKIN",
		"APPROVED",
		"REJECTED"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"SUCCESS",
		"FAILURE",
		"DONE",
		"FIXIT",
		"DROP",
		"TIMEOUT",
		"CHECKIN",
		"APPROVED",
		"REJECTED"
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
		8
	};

	/** The enum array */
	private final static WorkflowStepExitValueEnum[] enums = {
		new WorkflowStepExitValueEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new WorkflowStepExitValueEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new WorkflowStepExitValueEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new WorkflowStepExitValueEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new WorkflowStepExitValueEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new WorkflowStepExitValueEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new WorkflowStepExitValueEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new WorkflowStepExitValueEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new WorkflowStepExitValueEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int SUCCESS = 0;
	public final static int FAILURE = 1;
	public final static int DONE = 2;
	public final static int FIXIT = 3;
	public final static int DROP = 4;
	public final static int TIMEOUT = 5;
	public final static int CHECKIN = 6;
	public final static int APPROVED = 7;
	public final static int REJECTED = 8;

	/** The WorkflowStepExitValueEnum enums */
	public final static WorkflowStepExitValueEnum SUCCESS_ENUM = enums[SUCCESS];
	public final static WorkflowStepExitValueEnum FAILURE_ENUM = enums[FAILURE];
	public final static WorkflowStepExitValueEnum DONE_ENUM = enums[DONE];
	public final static WorkflowStepExitValueEnum FIXIT_ENUM = enums[FIXIT];
	public final static WorkflowStepExitValueEnum DROP_ENUM = enums[DROP];
	public final static WorkflowStepExitValueEnum TIMEOUT_ENUM = enums[TIMEOUT];
	public final static WorkflowStepExitValueEnum CHECKIN_ENUM = enums[CHECKIN];
	public final static WorkflowStepExitValueEnum APPROVED_ENUM = enums[APPROVED];
	public final static WorkflowStepExitValueEnum REJECTED_ENUM = enums[REJECTED];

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
	 * @return WorkflowStepExitValueEnum[] of enum values.
	 */
	public final static WorkflowStepExitValueEnum[] getEnums() {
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
	 * @return WorkflowStepExitValueEnum that corresponds with the dbName, or null.
	 */
	public final static WorkflowStepExitValueEnum getEnumFromDbName(String dbName) {
		return (WorkflowStepExitValueEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return WorkflowStepExitValueEnum that corresponds with the int Value, or null.
	 */
	public final static WorkflowStepExitValueEnum getEnumFromIntValue(int intValue) {
		return (WorkflowStepExitValueEnum)intValueToEnum.get("" + intValue);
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
	 * @return WorkflowStepExitValueEnum matching the string, or null.
	 */
	public final static WorkflowStepExitValueEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (WorkflowStepExitValueEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
