package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for CatalogExplorerServerEnum
 */
public final class CatalogExplorerServerEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of CatalogExplorerServerEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private CatalogExplorerServerEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"RENDER_CONFIGURATION",
		"RENDER_SEARCH",
		"MOVE_ITEM",
		"DELETE_ITEM",
		"REMOVE_ITEM",
		"MOVE_CATEGORY",
		"REORDER_CATEGORY",
		"COPY_CATEGORY",
		"REMOVE_CATEGORY",
		"DELETE_CATEGORY",
		"COPY_ITEM",
		"ITEM_SEARCH",
		"CATEGORY_SEARCH",
		"DISPLAY_TREE",
		"REFRESH_MODULE",
		"BROWSE_TO_CATEGORY_PATH",
		"GET_PATHS_FOR_CATEGORY",
		"GET_PATHS_FOR_ITEM",
		"BROWSE_CATEGORY",
		"SET_USER_ACTIVE",
		"CHECKOUT_ITEM"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"RENDER_CONFIGURATION",
		"RENDER_SEARCH",
		"MOVE_ITEM",
		"DELETE_ITEM",
		"REMOVE_ITEM",
		"MOVE_CATEGORY",
		"REORDER_CATEGORY",
		"COPY_CATEGORY",
		"REMOVE_CATEGORY",
		"DELETE_CATEGORY",
		"COPY_ITEM",
		"ITEM_SEARCH",
		"CATEGORY_SEARCH",
		"DISPLAY_TREE",
		"REFRESH_MODULE",
		"BROWSE_TO_CATEGORY_PATH",
		"GET_PATHS_FOR_CATEGORY",
		"GET_PATHS_FOR_ITEM",
		"BROWSE_CATEGORY",
		"SET_USER_ACTIVE",
		"CHECKOUT_ITEM"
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
		16,
		17,
		18,
		19,
		20
	};

	/** The enum array */
	private final static CatalogExplorerServerEnum[] enums = {
		new CatalogExplorerServerEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new CatalogExplorerServerEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new CatalogExplorerServerEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new CatalogExplorerServerEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new CatalogExplorerServerEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new CatalogExplorerServerEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new CatalogExplorerServerEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new CatalogExplorerServerEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new CatalogExplorerServerEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new CatalogExplorerServerEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new CatalogExplorerServerEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new CatalogExplorerServerEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new CatalogExplorerServerEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new CatalogExplorerServerEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new CatalogExplorerServerEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new CatalogExplorerServerEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new CatalogExplorerServerEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new CatalogExplorerServerEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new CatalogExplorerServerEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new CatalogExplorerServerEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new CatalogExplorerServerEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20])
	};

	/** The positions of the enum items */
	public final static int RENDER_CONFIGURATION = 0;
	public final static int RENDER_SEARCH = 1;
	public final static int MOVE_ITEM = 2;
	public final static int DELETE_ITEM = 3;
	public final static int REMOVE_ITEM = 4;
	public final static int MOVE_CATEGORY = 5;
	public final static int REORDER_CATEGORY = 6;
	public final static int COPY_CATEGORY = 7;
	public final static int REMOVE_CATEGORY = 8;
	public final static int DELETE_CATEGORY = 9;
	public final static int COPY_ITEM = 10;
	public final static int ITEM_SEARCH = 11;
	public final static int CATEGORY_SEARCH = 12;
	public final static int DISPLAY_TREE = 13;
	public final static int REFRESH_MODULE = 14;
	public final static int BROWSE_TO_CATEGORY_PATH = 15;
	public final static int GET_PATHS_FOR_CATEGORY = 16;
	public final static int GET_PATHS_FOR_ITEM = 17;
	public final static int BROWSE_CATEGORY = 18;
	public final static int SET_USER_ACTIVE = 19;
	public final static int CHECKOUT_ITEM = 20;

	/** The CatalogExplorerServerEnum enums */
	public final static CatalogExplorerServerEnum RENDER_CONFIGURATION_ENUM = enums[RENDER_CONFIGURATION];
	public final static CatalogExplorerServerEnum RENDER_SEARCH_ENUM = enums[RENDER_SEARCH];
	public final static CatalogExplorerServerEnum MOVE_ITEM_ENUM = enums[MOVE_ITEM];
	public final static CatalogExplorerServerEnum DELETE_ITEM_ENUM = enums[DELETE_ITEM];
	public final static CatalogExplorerServerEnum REMOVE_ITEM_ENUM = enums[REMOVE_ITEM];
	public final static CatalogExplorerServerEnum MOVE_CATEGORY_ENUM = enums[MOVE_CATEGORY];
	public final static CatalogExplorerServerEnum REORDER_CATEGORY_ENUM = enums[REORDER_CATEGORY];
	public final static CatalogExplorerServerEnum COPY_CATEGORY_ENUM = enums[COPY_CATEGORY];
	public final static CatalogExplorerServerEnum REMOVE_CATEGORY_ENUM = enums[REMOVE_CATEGORY];
	public final static CatalogExplorerServerEnum DELETE_CATEGORY_ENUM = enums[DELETE_CATEGORY];
	public final static CatalogExplorerServerEnum COPY_ITEM_ENUM = enums[COPY_ITEM];
	public final static CatalogExplorerServerEnum ITEM_SEARCH_ENUM = enums[ITEM_SEARCH];
	public final static CatalogExplorerServerEnum CATEGORY_SEARCH_ENUM = enums[CATEGORY_SEARCH];
	public final static CatalogExplorerServerEnum DISPLAY_TREE_ENUM = enums[DISPLAY_TREE];
	public final static CatalogExplorerServerEnum REFRESH_MODULE_ENUM = enums[REFRESH_MODULE];
	public final static CatalogExplorerServerEnum BROWSE_TO_CATEGORY_PATH_ENUM = enums[BROWSE_TO_CATEGORY_PATH];
	public final static CatalogExplorerServerEnum GET_PATHS_FOR_CATEGORY_ENUM = enums[GET_PATHS_FOR_CATEGORY];
	public final static CatalogExplorerServerEnum GET_PATHS_FOR_ITEM_ENUM = enums[GET_PATHS_FOR_ITEM];
	public final static CatalogExplorerServerEnum BROWSE_CATEGORY_ENUM = enums[BROWSE_CATEGORY];
	public final static CatalogExplorerServerEnum SET_USER_ACTIVE_ENUM = enums[SET_USER_ACTIVE];
	public final static CatalogExplorerServerEnum CHECKOUT_ITEM_ENUM = enums[CHECKOUT_ITEM];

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
	 * @return CatalogExplorerServerEnum[] of enum values.
	 */
	public final static CatalogExplorerServerEnum[] getEnums() {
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
	 * @return CatalogExplorerServerEnum that corresponds with the dbName, or null.
	 */
	public final static CatalogExplorerServerEnum getEnumFromDbName(String dbName) {
		return (CatalogExplorerServerEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return CatalogExplorerServerEnum that corresponds with the int Value, or null.
	 */
	public final static CatalogExplorerServerEnum getEnumFromIntValue(int intValue) {
		return (CatalogExplorerServerEnum)intValueToEnum.get("" + intValue);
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
	 * @return CatalogExplorerServerEnum matching the string, or null.
	 */
	public final static CatalogExplorerServerEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (CatalogExplorerServerEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
