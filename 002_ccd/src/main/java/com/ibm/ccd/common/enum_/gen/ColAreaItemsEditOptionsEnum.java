package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ColAreaItemsEditOptionsEnum
 */
public final class ColAreaItemsEditOptionsEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of ColAreaItemsEditOptionsEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ColAreaItemsEditOptionsEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"VIEW_ALL_RECORDS_IN_STEP",
		"VIEW_ALL_MY_RECORDS",
		"VIEW_ALL_RECORDS_NOT_YET_RESERVED",
		"VIEW_ALL_RECORDS_RESERVED_BY_OTHERS"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"VIEW_ALL_RECORDS_IN_STEP",
		"VIEW_ALL_MY_RECORDS",
		"VIEW_ALL_RECORDS_NOT_YET_RESERVED",
		"VIEW_ALL_RECORDS_RESERVED_BY_OTHERS"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3
	};

	/** The enum array */
	private final static ColAreaItemsEditOptionsEnum[] enums = {
		new ColAreaItemsEditOptionsEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new ColAreaItemsEditOptionsEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new ColAreaItemsEditOptionsEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new ColAreaItemsEditOptionsEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3])
	};

	/** The positions of the enum items */
	public final static int VIEW_ALL_RECORDS_IN_STEP = 0;
	public final static int VIEW_ALL_MY_RECORDS = 1;
	public final static int VIEW_ALL_RECORDS_NOT_YET_RESERVED = 2;
	public final static int VIEW_ALL_RECORDS_RESERVED_BY_OTHERS = 3;

	/** The ColAreaItemsEditOptionsEnum enums */
	public final static ColAreaItemsEditOptionsEnum VIEW_ALL_RECORDS_IN_STEP_ENUM = enums[VIEW_ALL_RECORDS_IN_STEP];
	public final static ColAreaItemsEditOptionsEnum VIEW_ALL_MY_RECORDS_ENUM = enums[VIEW_ALL_MY_RECORDS];
	public final static ColAreaItemsEditOptionsEnum VIEW_ALL_RECORDS_NOT_YET_RESERVED_ENUM = enums[VIEW_ALL_RECORDS_NOT_YET_RESERVED];
	public final static ColAreaItemsEditOptionsEnum VIEW_ALL_RECORDS_RESERVED_BY_OTHERS_ENUM = enums[VIEW_ALL_RECORDS_RESERVED_BY_OTHERS];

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
	 * @return ColAreaItemsEditOptionsEnum[] of enum values.
	 */
	public final static ColAreaItemsEditOptionsEnum[] getEnums() {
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
	 * @return ColAreaItemsEditOptionsEnum that corresponds with the dbName, or null.
	 */
	public final static ColAreaItemsEditOptionsEnum getEnumFromDbName(String dbName) {
		return (ColAreaItemsEditOptionsEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ColAreaItemsEditOptionsEnum that corresponds with the int Value, or null.
	 */
	public final static ColAreaItemsEditOptionsEnum getEnumFromIntValue(int intValue) {
		return (ColAreaItemsEditOptionsEnum)intValueToEnum.get("" + intValue);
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
	 * @return ColAreaItemsEditOptionsEnum matching the string, or null.
	 */
	public final static ColAreaItemsEditOptionsEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (ColAreaItemsEditOptionsEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
