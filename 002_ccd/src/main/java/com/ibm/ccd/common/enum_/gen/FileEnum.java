package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for FileEnum
 */
public final class FileEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of FileEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private FileEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ATTR_TYPE",
		"ATTR_COMPANY_ID",
		"ATTR_DATE_CREATED",
		"ATTR_MKTPLACE_ID",
		"ATTR_MKTPLACE_SPEC_NAME",
		"ATTR_SYNDICATION_TYPE",
		"ATTR_SUMMARY",
		"ATTR_SCRIPT_PATH",
		"TYPE_GENERATED_CATALOG"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ATTR_TYPE",
		"ATTR_COMPANY_ID",
		"ATTR_DATE_CREATED",
		"ATTR_MKTPLACE_ID",
		"ATTR_MKTPLACE_SPEC_NAME",
		"ATTR_SYNDICATION_TYPE",
		"ATTR_SUMMARY",
		"ATTR_SCRIPT_PATH",
		"TYPE_GENERATED_CATALOG"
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
	private final static FileEnum[] enums = {
		new FileEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new FileEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new FileEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new FileEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new FileEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new FileEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new FileEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new FileEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new FileEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int ATTR_TYPE = 0;
	public final static int ATTR_COMPANY_ID = 1;
	public final static int ATTR_DATE_CREATED = 2;
	public final static int ATTR_MKTPLACE_ID = 3;
	public final static int ATTR_MKTPLACE_SPEC_NAME = 4;
	public final static int ATTR_SYNDICATION_TYPE = 5;
	public final static int ATTR_SUMMARY = 6;
	public final static int ATTR_SCRIPT_PATH = 7;
	public final static int TYPE_GENERATED_CATALOG = 8;

	/** The FileEnum enums */
	public final static FileEnum ATTR_TYPE_ENUM = enums[ATTR_TYPE];
	public final static FileEnum ATTR_COMPANY_ID_ENUM = enums[ATTR_COMPANY_ID];
	public final static FileEnum ATTR_DATE_CREATED_ENUM = enums[ATTR_DATE_CREATED];
	public final static FileEnum ATTR_MKTPLACE_ID_ENUM = enums[ATTR_MKTPLACE_ID];
	public final static FileEnum ATTR_MKTPLACE_SPEC_NAME_ENUM = enums[ATTR_MKTPLACE_SPEC_NAME];
	public final static FileEnum ATTR_SYNDICATION_TYPE_ENUM = enums[ATTR_SYNDICATION_TYPE];
	public final static FileEnum ATTR_SUMMARY_ENUM = enums[ATTR_SUMMARY];
	public final static FileEnum ATTR_SCRIPT_PATH_ENUM = enums[ATTR_SCRIPT_PATH];
	public final static FileEnum TYPE_GENERATED_CATALOG_ENUM = enums[TYPE_GENERATED_CATALOG];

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
	 * @return FileEnum[] of enum values.
	 */
	public final static FileEnum[] getEnums() {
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
	 * @return FileEnum that corresponds with the dbName, or null.
	 */
	public final static FileEnum getEnumFromDbName(String dbName) {
		return (FileEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return FileEnum that corresponds with the int Value, or null.
	 */
	public final static FileEnum getEnumFromIntValue(int intValue) {
		return (FileEnum)intValueToEnum.get("" + intValue);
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
	 * @return FileEnum matching the string, or null.
	 */
	public final static FileEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (FileEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
