package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for EntryProcessorTypeEnum
 */
public final class EntryProcessorTypeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of EntryProcessorTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private EntryProcessorTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ITEM_SAVE",
		"CATEGORY_SAVE",
		"ITEM_MACRO",
		"CHECK_OUT"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ITEM_SAVE",
		"CATEGORY_SAVE",
		"ITEM_MACRO",
		"CHECK_OUT"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3
	};

	/** The enum array */
	private final static EntryProcessorTypeEnum[] enums = {
		new EntryProcessorTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new EntryProcessorTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new EntryProcessorTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new EntryProcessorTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3])
	};

	/** The positions of the enum items */
	public final static int ITEM_SAVE = 0;
	public final static int CATEGORY_SAVE = 1;
	public final static int ITEM_MACRO = 2;
	public final static int CHECK_OUT = 3;

	/** The EntryProcessorTypeEnum enums */
	public final static EntryProcessorTypeEnum ITEM_SAVE_ENUM = enums[ITEM_SAVE];
	public final static EntryProcessorTypeEnum CATEGORY_SAVE_ENUM = enums[CATEGORY_SAVE];
	public final static EntryProcessorTypeEnum ITEM_MACRO_ENUM = enums[ITEM_MACRO];
	public final static EntryProcessorTypeEnum CHECK_OUT_ENUM = enums[CHECK_OUT];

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
	 * @return EntryProcessorTypeEnum[] of enum values.
	 */
	public final static EntryProcessorTypeEnum[] getEnums() {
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
	 * @return EntryProcessorTypeEnum that corresponds with the dbName, or null.
	 */
	public final static EntryProcessorTypeEnum getEnumFromDbName(String dbName) {
		return (EntryProcessorTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return EntryProcessorTypeEnum that corresponds with the int Value, or null.
	 */
	public final static EntryProcessorTypeEnum getEnumFromIntValue(int intValue) {
		return (EntryProcessorTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return EntryProcessorTypeEnum matching the string, or null.
	 */
	public final static EntryProcessorTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (EntryProcessorTypeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
