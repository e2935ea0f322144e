package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for CategoryAttributeEnum
 */
public final class CategoryAttributeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of CategoryAttributeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private CategoryAttributeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"CATEGORY_SPEC_ID",
		"ITEM_SPEC_ID",
		"LEVEL",
		"PATH_FULL_PATH"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"CATEGORY_SPEC_ID",
		"ITEM_SPEC_ID",
		"LEVEL",
		"PATH_FULL_PATH"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3
	};

	/** The enum array */
	private final static CategoryAttributeEnum[] enums = {
		new CategoryAttributeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new CategoryAttributeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new CategoryAttributeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new CategoryAttributeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3])
	};

	/** The positions of the enum items */
	public final static int CATEGORY_SPEC_ID = 0;
	public final static int ITEM_SPEC_ID = 1;
	public final static int LEVEL = 2;
	public final static int PATH_FULL_PATH = 3;

	/** The CategoryAttributeEnum enums */
	public final static CategoryAttributeEnum CATEGORY_SPEC_ID_ENUM = enums[CATEGORY_SPEC_ID];
	public final static CategoryAttributeEnum ITEM_SPEC_ID_ENUM = enums[ITEM_SPEC_ID];
	public final static CategoryAttributeEnum LEVEL_ENUM = enums[LEVEL];
	public final static CategoryAttributeEnum PATH_FULL_PATH_ENUM = enums[PATH_FULL_PATH];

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
	 * @return CategoryAttributeEnum[] of enum values.
	 */
	public final static CategoryAttributeEnum[] getEnums() {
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
	 * @return CategoryAttributeEnum that corresponds with the dbName, or null.
	 */
	public final static CategoryAttributeEnum getEnumFromDbName(String dbName) {
		return (CategoryAttributeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return CategoryAttributeEnum that corresponds with the int Value, or null.
	 */
	public final static CategoryAttributeEnum getEnumFromIntValue(int intValue) {
		return (CategoryAttributeEnum)intValueToEnum.get("" + intValue);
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
	 * @return CategoryAttributeEnum matching the string, or null.
	 */
	public final static CategoryAttributeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (CategoryAttributeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
