package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DataSourceTypeEnum
 */
public final class DataSourceTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of DataSourceTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DataSourceTypeEnum(String dbName, int strIndex, int intValue) {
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
		"PUSH_WWW",
		"PULL_FTP",
		"DOC_STORE"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.DATASOURCETYPEENUM_ENUM_STR_PUSH_WWW,
		ResourceList.DATASOURCETYPEENUM_ENUM_STR_PULL_FTP,
		ResourceList.DATASOURCETYPEENUM_ENUM_STR_DOC_STORE
	};

	/** The integer enum values */
	public final static int[] intValues = {
		0,
		1,
		2
	};

	/** The enum array */
	private final static DataSourceTypeEnum[] enums = {
		new DataSourceTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new DataSourceTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new DataSourceTypeEnum(dbNames[2], strIndices[2], intValues[2])
	};

	/** The positions of the enum items */
	public final static int PUSH_WWW = 0;
	public final static int PULL_FTP = 1;
	public final static int DOC_STORE = 2;

	/** The DataSourceTypeEnum enums */
	public final static DataSourceTypeEnum PUSH_WWW_ENUM = enums[PUSH_WWW];
	public final static DataSourceTypeEnum PULL_FTP_ENUM = enums[PULL_FTP];
	public final static DataSourceTypeEnum DOC_STORE_ENUM = enums[DOC_STORE];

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
	 * @return DataSourceTypeEnum[] of enum values.
	 */
	public final static DataSourceTypeEnum[] getEnums() {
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
	 * @return DataSourceTypeEnum that corresponds with the dbName, or null.
	 */
	public final static DataSourceTypeEnum getEnumFromDbName(String dbName) {
		return (DataSourceTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DataSourceTypeEnum that corresponds with the int Value, or null.
	 */
	public final static DataSourceTypeEnum getEnumFromIntValue(int intValue) {
		return (DataSourceTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return DataSourceTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static DataSourceTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
