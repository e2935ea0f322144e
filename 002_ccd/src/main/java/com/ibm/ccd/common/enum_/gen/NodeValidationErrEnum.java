package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for NodeValidationErrEnum
 */
public final class NodeValidationErrEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of NodeValidationErrEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private NodeValidationErrEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"TYPE",
		"LENGTH",
		"PATTERN",
		"MIN_OCCURENCE",
		"UNIQUENESS",
		"VALIDATION_RULE",
		"INVALID_VALUE_FOR_TYPE",
		"MISSING_PRIMARY_KEY",
		"ATTRIBUTE_CHECKEDOUT",
		"RELATIONSHIP"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"TYPE",
		"LENGTH",
		"PATTERN",
		"MIN_OCCURENCE",
		"UNIQUENESS",
		"VALIDATION_RULE",
		"INVALID_VALUE_FOR_TYPE",
		"MISSING_PRIMARY_KEY",
		"ATTRIBUTE_CHECKEDOUT",
		"RELATIONSHIP"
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
	private final static NodeValidationErrEnum[] enums = {
		new NodeValidationErrEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new NodeValidationErrEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new NodeValidationErrEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new NodeValidationErrEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new NodeValidationErrEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new NodeValidationErrEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new NodeValidationErrEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new NodeValidationErrEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new NodeValidationErrEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new NodeValidationErrEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9])
	};

	/** The positions of the enum items */
	public final static int TYPE = 0;
	public final static int LENGTH = 1;
	public final static int PATTERN = 2;
	public final static int MIN_OCCURENCE = 3;
	public final static int UNIQUENESS = 4;
	public final static int VALIDATION_RULE = 5;
	public final static int INVALID_VALUE_FOR_TYPE = 6;
	public final static int MISSING_PRIMARY_KEY = 7;
	public final static int ATTRIBUTE_CHECKEDOUT = 8;
	public final static int RELATIONSHIP = 9;

	/** The NodeValidationErrEnum enums */
	public final static NodeValidationErrEnum TYPE_ENUM = enums[TYPE];
	public final static NodeValidationErrEnum LENGTH_ENUM = enums[LENGTH];
	public final static NodeValidationErrEnum PATTERN_ENUM = enums[PATTERN];
	public final static NodeValidationErrEnum MIN_OCCURENCE_ENUM = enums[MIN_OCCURENCE];
	public final static NodeValidationErrEnum UNIQUENESS_ENUM = enums[UNIQUENESS];
	public final static NodeValidationErrEnum VALIDATION_RULE_ENUM = enums[VALIDATION_RULE];
	public final static NodeValidationErrEnum INVALID_VALUE_FOR_TYPE_ENUM = enums[INVALID_VALUE_FOR_TYPE];
	public final static NodeValidationErrEnum MISSING_PRIMARY_KEY_ENUM = enums[MISSING_PRIMARY_KEY];
	public final static NodeValidationErrEnum ATTRIBUTE_CHECKEDOUT_ENUM = enums[ATTRIBUTE_CHECKEDOUT];
	public final static NodeValidationErrEnum RELATIONSHIP_ENUM = enums[RELATIONSHIP];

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
	 * @return NodeValidationErrEnum[] of enum values.
	 */
	public final static NodeValidationErrEnum[] getEnums() {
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
	 * @return NodeValidationErrEnum that corresponds with the dbName, or null.
	 */
	public final static NodeValidationErrEnum getEnumFromDbName(String dbName) {
		return (NodeValidationErrEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return NodeValidationErrEnum that corresponds with the int Value, or null.
	 */
	public final static NodeValidationErrEnum getEnumFromIntValue(int intValue) {
		return (NodeValidationErrEnum)intValueToEnum.get("" + intValue);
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
	 * @return NodeValidationErrEnum matching the string, or null.
	 */
	public final static NodeValidationErrEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (NodeValidationErrEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
