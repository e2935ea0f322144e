package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for CatalogAttributeEnum
 */
public final class CatalogAttributeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of CatalogAttributeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private CatalogAttributeEnum(String dbName, int strIndex, int intValue) {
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
		"CATEGORY_TREE_ID",
		"CHILD_CATALOG_IDS",
		"LAST_MODIFIED",
		"LOOKUP_KEY_TYPE",
		"LOOKUP_SINGLE_STRING",
		"MASTER_CATALOG_ID",
		"ORDERED"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_CATEGORY_TREE_ID,
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_CHILD_CATALOG_IDS,
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_LAST_MODIFIED,
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_LOOKUP_KEY_TYPE,
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_LOOKUP_SINGLE_STRING,
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_MASTER_CATALOG_ID,
		ResourceList.CATALOGATTRIBUTEENUM_ENUM_STR_ORDERED
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3,
		4,
		5,
		6
	};

	/** The enum array */
	private final static CatalogAttributeEnum[] enums = {
		new CatalogAttributeEnum(dbNames[0], strIndices[0], intValues[0]),
		new CatalogAttributeEnum(dbNames[1], strIndices[1], intValues[1]),
		new CatalogAttributeEnum(dbNames[2], strIndices[2], intValues[2]),
		new CatalogAttributeEnum(dbNames[3], strIndices[3], intValues[3]),
		new CatalogAttributeEnum(dbNames[4], strIndices[4], intValues[4]),
		new CatalogAttributeEnum(dbNames[5], strIndices[5], intValues[5]),
		new CatalogAttributeEnum(dbNames[6], strIndices[6], intValues[6])
	};

	/** The positions of the enum items */
	public final static int CATEGORY_TREE_ID = 0;
	public final static int CHILD_CATALOG_IDS = 1;
	public final static int LAST_MODIFIED = 2;
	public final static int LOOKUP_KEY_TYPE = 3;
	public final static int LOOKUP_SINGLE_STRING = 4;
	public final static int MASTER_CATALOG_ID = 5;
	public final static int ORDERED = 6;

	/** The CatalogAttributeEnum enums */
	public final static CatalogAttributeEnum CATEGORY_TREE_ID_ENUM = enums[CATEGORY_TREE_ID];
	public final static CatalogAttributeEnum CHILD_CATALOG_IDS_ENUM = enums[CHILD_CATALOG_IDS];
	public final static CatalogAttributeEnum LAST_MODIFIED_ENUM = enums[LAST_MODIFIED];
	public final static CatalogAttributeEnum LOOKUP_KEY_TYPE_ENUM = enums[LOOKUP_KEY_TYPE];
	public final static CatalogAttributeEnum LOOKUP_SINGLE_STRING_ENUM = enums[LOOKUP_SINGLE_STRING];
	public final static CatalogAttributeEnum MASTER_CATALOG_ID_ENUM = enums[MASTER_CATALOG_ID];
	public final static CatalogAttributeEnum ORDERED_ENUM = enums[ORDERED];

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
	 * @return CatalogAttributeEnum[] of enum values.
	 */
	public final static CatalogAttributeEnum[] getEnums() {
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
	 * @return CatalogAttributeEnum that corresponds with the dbName, or null.
	 */
	public final static CatalogAttributeEnum getEnumFromDbName(String dbName) {
		return (CatalogAttributeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return CatalogAttributeEnum that corresponds with the int Value, or null.
	 */
	public final static CatalogAttributeEnum getEnumFromIntValue(int intValue) {
		return (CatalogAttributeEnum)intValueToEnum.get("" + intValue);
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
	 * @return CatalogAttributeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static CatalogAttributeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
