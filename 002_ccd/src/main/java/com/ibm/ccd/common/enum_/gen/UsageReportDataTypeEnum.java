package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for UsageReportDataTypeEnum
 */
public final class UsageReportDataTypeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of UsageReportDataTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private UsageReportDataTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"CATALOG_ITEMS",
		"DB_TO_MKT",
		"ITEM_DELETED",
		"ITEM_MODIFIED"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"CATALOG_ITEMS",
		"DB_TO_MKT",
		"ITEM_DELETED",
		"ITEM_MODIFIED"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3
	};

	/** The enum array */
	private final static UsageReportDataTypeEnum[] enums = {
		new UsageReportDataTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new UsageReportDataTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new UsageReportDataTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new UsageReportDataTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3])
	};

	/** The positions of the enum items */
	public final static int CATALOG_ITEMS = 0;
	public final static int DB_TO_MKT = 1;
	public final static int ITEM_DELETED = 2;
	public final static int ITEM_MODIFIED = 3;

	/** The UsageReportDataTypeEnum enums */
	public final static UsageReportDataTypeEnum CATALOG_ITEMS_ENUM = enums[CATALOG_ITEMS];
	public final static UsageReportDataTypeEnum DB_TO_MKT_ENUM = enums[DB_TO_MKT];
	public final static UsageReportDataTypeEnum ITEM_DELETED_ENUM = enums[ITEM_DELETED];
	public final static UsageReportDataTypeEnum ITEM_MODIFIED_ENUM = enums[ITEM_MODIFIED];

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
	 * @return UsageReportDataTypeEnum[] of enum values.
	 */
	public final static UsageReportDataTypeEnum[] getEnums() {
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
	 * @return UsageReportDataTypeEnum that corresponds with the dbName, or null.
	 */
	public final static UsageReportDataTypeEnum getEnumFromDbName(String dbName) {
		return (UsageReportDataTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return UsageReportDataTypeEnum that corresponds with the int Value, or null.
	 */
	public final static UsageReportDataTypeEnum getEnumFromIntValue(int intValue) {
		return (UsageReportDataTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return UsageReportDataTypeEnum matching the string, or null.
	 */
	public final static UsageReportDataTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (UsageReportDataTypeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
