package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for SpecMapType
 */
public final class SpecMapType extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of SpecMapType
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SpecMapType(String dbName, int strIndex, int intValue) {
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
		"FILE_SPEC_CATALOG_SPEC_MAP",
		"CATALOG_SPEC_MARKET_SPEC_MAP",
		"FILE_SPEC_CATALOG_MAP",
		"CATALOG_MARKET_SPEC_MAP",
		"CATALOG_CATALOG_MAP"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.SPECMAPTYPE_ENUM_STR_FILE_SPEC_CATALOG_SPEC_MAP,
		ResourceList.SPECMAPTYPE_ENUM_STR_CATALOG_SPEC_MARKET_SPEC_MAP,
		ResourceList.SPECMAPTYPE_ENUM_STR_FILE_SPEC_CATALOG_MAP,
		ResourceList.SPECMAPTYPE_ENUM_STR_CATALOG_MARKET_SPEC_MAP,
		ResourceList.SPECMAPTYPE_ENUM_STR_CATALOG_CATALOG_MAP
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
	private final static SpecMapType[] enums = {
		new SpecMapType(dbNames[0], strIndices[0], intValues[0]),
		new SpecMapType(dbNames[1], strIndices[1], intValues[1]),
		new SpecMapType(dbNames[2], strIndices[2], intValues[2]),
		new SpecMapType(dbNames[3], strIndices[3], intValues[3]),
		new SpecMapType(dbNames[4], strIndices[4], intValues[4])
	};

	/** The positions of the enum items */
	public final static int FILE_SPEC_CATALOG_SPEC_MAP = 0;
	public final static int CATALOG_SPEC_MARKET_SPEC_MAP = 1;
	public final static int FILE_SPEC_CATALOG_MAP = 2;
	public final static int CATALOG_MARKET_SPEC_MAP = 3;
	public final static int CATALOG_CATALOG_MAP = 4;

	/** The SpecMapType enums */
	public final static SpecMapType FILE_SPEC_CATALOG_SPEC_MAP_ENUM = enums[FILE_SPEC_CATALOG_SPEC_MAP];
	public final static SpecMapType CATALOG_SPEC_MARKET_SPEC_MAP_ENUM = enums[CATALOG_SPEC_MARKET_SPEC_MAP];
	public final static SpecMapType FILE_SPEC_CATALOG_MAP_ENUM = enums[FILE_SPEC_CATALOG_MAP];
	public final static SpecMapType CATALOG_MARKET_SPEC_MAP_ENUM = enums[CATALOG_MARKET_SPEC_MAP];
	public final static SpecMapType CATALOG_CATALOG_MAP_ENUM = enums[CATALOG_CATALOG_MAP];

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
	 * @return SpecMapType[] of enum values.
	 */
	public final static SpecMapType[] getEnums() {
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
	 * @return SpecMapType that corresponds with the dbName, or null.
	 */
	public final static SpecMapType getEnumFromDbName(String dbName) {
		return (SpecMapType)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SpecMapType that corresponds with the int Value, or null.
	 */
	public final static SpecMapType getEnumFromIntValue(int intValue) {
		return (SpecMapType)intValueToEnum.get("" + intValue);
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
	 * @return SpecMapType matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static SpecMapType getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
