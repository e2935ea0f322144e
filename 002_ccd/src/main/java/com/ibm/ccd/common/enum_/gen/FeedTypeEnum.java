package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for FeedTypeEnum
 */
public final class FeedTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of FeedTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private FeedTypeEnum(String dbName, int strIndex, int intValue) {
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

	/** The string DB names: the feed types DataImporter's -feed_type takes, upper-cased */
	public final static String[] dbNames = {
		"ITM",
		"ICM",
		"CTR",
		"IMG"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.FEEDTYPEENUM_ENUM_STR_ITEM_FEED,
		ResourceList.FEEDTYPEENUM_ENUM_STR_ITEM_TO_CATEGORY_MAP_FEED,
		ResourceList.FEEDTYPEENUM_ENUM_STR_CATEGORY_TREE_FEED,
		ResourceList.FEEDTYPEENUM_ENUM_STR_BINARY_FEED
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2,
		3
	};

	/** The enum array */
	private final static FeedTypeEnum[] enums = {
		new FeedTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new FeedTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new FeedTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new FeedTypeEnum(dbNames[3], strIndices[3], intValues[3])
	};

	/** The positions of the enum items */
	public final static int ITEM_FEED = 0;
	public final static int ITEM_TO_CATEGORY_MAP_FEED = 1;
	public final static int CATEGORY_TREE_FEED = 2;
	public final static int BINARY_FEED = 3;

	/** The FeedTypeEnum enums */
	public final static FeedTypeEnum ITEM_FEED_ENUM = enums[ITEM_FEED];
	public final static FeedTypeEnum ITEM_TO_CATEGORY_MAP_FEED_ENUM = enums[ITEM_TO_CATEGORY_MAP_FEED];
	public final static FeedTypeEnum CATEGORY_TREE_FEED_ENUM = enums[CATEGORY_TREE_FEED];
	public final static FeedTypeEnum BINARY_FEED_ENUM = enums[BINARY_FEED];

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
	 * @return FeedTypeEnum[] of enum values.
	 */
	public final static FeedTypeEnum[] getEnums() {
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
	 * @return FeedTypeEnum that corresponds with the dbName, or null.
	 */
	public final static FeedTypeEnum getEnumFromDbName(String dbName) {
		return (FeedTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return FeedTypeEnum that corresponds with the int Value, or null.
	 */
	public final static FeedTypeEnum getEnumFromIntValue(int intValue) {
		return (FeedTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return FeedTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static FeedTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
