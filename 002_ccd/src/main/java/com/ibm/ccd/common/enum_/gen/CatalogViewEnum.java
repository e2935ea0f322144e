package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for CatalogViewEnum
 */
public final class CatalogViewEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of CatalogViewEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private CatalogViewEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ITEM_EDIT",
		"BULK_EDIT",
		"ITEM_LIST",
		"ITEM_POPUP",
		"CATEGORY_EDIT",
		"CATEGORY_BULK_EDIT",
		"ITEM_RICH_SEARCH",
		"ITEM_LOCATION"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ITEM_EDIT",
		"BULK_EDIT",
		"ITEM_LIST",
		"ITEM_POPUP",
		"CATEGORY_EDIT",
		"CATEGORY_BULK_EDIT",
		"ITEM_RICH_SEARCH",
		"ITEM_LOCATION"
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
		8
	};

	/** The enum array */
	private final static CatalogViewEnum[] enums = {
		new CatalogViewEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new CatalogViewEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new CatalogViewEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new CatalogViewEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new CatalogViewEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new CatalogViewEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new CatalogViewEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new CatalogViewEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7])
	};

	/** The positions of the enum items */
	public final static int ITEM_EDIT = 0;
	public final static int BULK_EDIT = 1;
	public final static int ITEM_LIST = 2;
	public final static int ITEM_POPUP = 3;
	public final static int CATEGORY_EDIT = 4;
	public final static int CATEGORY_BULK_EDIT = 5;
	public final static int ITEM_RICH_SEARCH = 6;
	public final static int ITEM_LOCATION = 7;

	/** The CatalogViewEnum enums */
	public final static CatalogViewEnum ITEM_EDIT_ENUM = enums[ITEM_EDIT];
	public final static CatalogViewEnum BULK_EDIT_ENUM = enums[BULK_EDIT];
	public final static CatalogViewEnum ITEM_LIST_ENUM = enums[ITEM_LIST];
	public final static CatalogViewEnum ITEM_POPUP_ENUM = enums[ITEM_POPUP];
	public final static CatalogViewEnum CATEGORY_EDIT_ENUM = enums[CATEGORY_EDIT];
	public final static CatalogViewEnum CATEGORY_BULK_EDIT_ENUM = enums[CATEGORY_BULK_EDIT];
	public final static CatalogViewEnum ITEM_RICH_SEARCH_ENUM = enums[ITEM_RICH_SEARCH];
	public final static CatalogViewEnum ITEM_LOCATION_ENUM = enums[ITEM_LOCATION];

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
	 * @return CatalogViewEnum[] of enum values.
	 */
	public final static CatalogViewEnum[] getEnums() {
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
	 * @return CatalogViewEnum that corresponds with the dbName, or null.
	 */
	public final static CatalogViewEnum getEnumFromDbName(String dbName) {
		return (CatalogViewEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return CatalogViewEnum that corresponds with the int Value, or null.
	 */
	public final static CatalogViewEnum getEnumFromIntValue(int intValue) {
		return (CatalogViewEnum)intValueToEnum.get("" + intValue);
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
	 * @return CatalogViewEnum matching the string, or null.
	 */
	public final static CatalogViewEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (CatalogViewEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
