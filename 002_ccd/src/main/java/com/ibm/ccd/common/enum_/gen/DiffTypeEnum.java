package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DiffTypeEnum
 */
public final class DiffTypeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of DiffTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DiffTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ALL",
		"ADDED",
		"MODIFIED",
		"UNCHANGED",
		"DELETED"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ALL",
		"ADDED",
		"MODIFIED",
		"UNCHANGED",
		"DELETED"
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
	private final static DiffTypeEnum[] enums = {
		new DiffTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new DiffTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new DiffTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new DiffTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new DiffTypeEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4])
	};

	/** The positions of the enum items */
	public final static int ALL = 0;
	public final static int ADDED = 1;
	public final static int MODIFIED = 2;
	public final static int UNCHANGED = 3;
	public final static int DELETED = 4;

	/** The DiffTypeEnum enums */
	public final static DiffTypeEnum ALL_ENUM = enums[ALL];
	public final static DiffTypeEnum ADDED_ENUM = enums[ADDED];
	public final static DiffTypeEnum MODIFIED_ENUM = enums[MODIFIED];
	public final static DiffTypeEnum UNCHANGED_ENUM = enums[UNCHANGED];
	public final static DiffTypeEnum DELETED_ENUM = enums[DELETED];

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
	 * @return DiffTypeEnum[] of enum values.
	 */
	public final static DiffTypeEnum[] getEnums() {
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
	 * @return DiffTypeEnum that corresponds with the dbName, or null.
	 */
	public final static DiffTypeEnum getEnumFromDbName(String dbName) {
		return (DiffTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DiffTypeEnum that corresponds with the int Value, or null.
	 */
	public final static DiffTypeEnum getEnumFromIntValue(int intValue) {
		return (DiffTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return DiffTypeEnum matching the string, or null.
	 */
	public final static DiffTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (DiffTypeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
