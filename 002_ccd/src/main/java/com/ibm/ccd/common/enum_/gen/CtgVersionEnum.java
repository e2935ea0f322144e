package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for CtgVersionEnum
 */
public final class CtgVersionEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of CtgVersionEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private CtgVersionEnum(String dbName, int strIndex, int intValue) {
		super(dbName, strIndex, intValue);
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
		SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
		if (defaultSelectedValue != null) {
			inputCtrl.setValue(defaultSelectedValue);
		}
		return inputCtrl;
	}

	/** The string DB names */
	public final static String[] dbNames = {
		"FIRST_VERSION",
		"LATEST_VERSION",
		"MANUAL_MODIFICATIONS",
		"CATALOG_UPLOAD",
		"AGGREGATE_UPDATE",
		"SYNDICATION"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.CTGVERSIONENUM_ENUM_STR_FIRST_VERSION,
		ResourceList.CTGVERSIONENUM_ENUM_STR_LATEST_VERSION,
		ResourceList.CTGVERSIONENUM_ENUM_STR_MANUAL_MODIFICATIONS,
		ResourceList.CTGVERSIONENUM_ENUM_STR_CATALOG_UPLOAD,
		ResourceList.CTGVERSIONENUM_ENUM_STR_AGGREGATE_UPDATE,
		ResourceList.CTGVERSIONENUM_ENUM_STR_SYNDICATION
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3,
		4,
		5
	};

	/** The enum array */
	private final static CtgVersionEnum[] enums = {
		new CtgVersionEnum(dbNames[0], strIndices[0], intValues[0]),
		new CtgVersionEnum(dbNames[1], strIndices[1], intValues[1]),
		new CtgVersionEnum(dbNames[2], strIndices[2], intValues[2]),
		new CtgVersionEnum(dbNames[3], strIndices[3], intValues[3]),
		new CtgVersionEnum(dbNames[4], strIndices[4], intValues[4]),
		new CtgVersionEnum(dbNames[5], strIndices[5], intValues[5])
	};

	/** The positions of the enum items */
	public final static int FIRST_VERSION = 0;
	public final static int LATEST_VERSION = 1;
	public final static int MANUAL_MODIFICATIONS = 2;
	public final static int CATALOG_UPLOAD = 3;
	public final static int AGGREGATE_UPDATE = 4;
	public final static int SYNDICATION = 5;

	/** The CtgVersionEnum enums */
	public final static CtgVersionEnum FIRST_VERSION_ENUM = enums[FIRST_VERSION];
	public final static CtgVersionEnum LATEST_VERSION_ENUM = enums[LATEST_VERSION];
	public final static CtgVersionEnum MANUAL_MODIFICATIONS_ENUM = enums[MANUAL_MODIFICATIONS];
	public final static CtgVersionEnum CATALOG_UPLOAD_ENUM = enums[CATALOG_UPLOAD];
	public final static CtgVersionEnum AGGREGATE_UPDATE_ENUM = enums[AGGREGATE_UPDATE];
	public final static CtgVersionEnum SYNDICATION_ENUM = enums[SYNDICATION];

	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	private static Map intValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		for (int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return CtgVersionEnum[] of enum values.
	 */
	public final static CtgVersionEnum[] getEnums() {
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
	 * @return CtgVersionEnum that corresponds with the dbName, or null.
	 */
	public final static CtgVersionEnum getEnumFromDbName(String dbName) {
		return (CtgVersionEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return CtgVersionEnum that corresponds with the int Value, or null.
	 */
	public final static CtgVersionEnum getEnumFromIntValue(int intValue) {
		return (CtgVersionEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @param ctx - the Austin Context for localization.
	 * @return String[] of the string values, in the order of dbNames.
	 */
	public final static String[] getStrValues(AustinContext ctx) {
		String[] strValues = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++)
			strValues[i] = ctx.getMessage(strIndices[i], null);
		return strValues;
	}

	/**
	 * Returns the enum for the specified string value.
	 * @param ctx - the Austin Context for localization.
	 * @param strName - the displayable name of the enum.
	 * @return CtgVersionEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static CtgVersionEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
