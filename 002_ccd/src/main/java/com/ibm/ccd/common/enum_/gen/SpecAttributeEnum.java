package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for SpecAttributeEnum
 */
public final class SpecAttributeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of SpecAttributeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SpecAttributeEnum(String dbName, int strIndex, int intValue) {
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
		"TYPE",
		"PRIMARY_KEY",
		"DEFAULT_CORE_GROUP",
		"DEFAULT_LOCALE",
		"LOCALE_IDENTIFIER",
		"LOCALIZED",
		"FILE_TYPE",
		"DELIMITER",
		"IGNORE_HEADER",
		"LINKED_ATTRIBUTE_ID",
		"MASTER_SPEC_ID"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_TYPE,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_PRIMARY_KEY,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_DEFAULT_CORE_GROUP,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_DEFAULT_LOCALE,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_LOCALE_IDENTIFIER,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_LOCALIZED,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_FILE_TYPE,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_DELIMITER,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_IGNORE_HEADER,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_LINKED_ATTRIBUTE_ID,
		ResourceList.SPECATTRIBUTEENUM_ENUM_STR_MASTER_SPEC_ID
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
		10
	};

	/** The enum array */
	private final static SpecAttributeEnum[] enums = {
		new SpecAttributeEnum(dbNames[0], strIndices[0], intValues[0]),
		new SpecAttributeEnum(dbNames[1], strIndices[1], intValues[1]),
		new SpecAttributeEnum(dbNames[2], strIndices[2], intValues[2]),
		new SpecAttributeEnum(dbNames[3], strIndices[3], intValues[3]),
		new SpecAttributeEnum(dbNames[4], strIndices[4], intValues[4]),
		new SpecAttributeEnum(dbNames[5], strIndices[5], intValues[5]),
		new SpecAttributeEnum(dbNames[6], strIndices[6], intValues[6]),
		new SpecAttributeEnum(dbNames[7], strIndices[7], intValues[7]),
		new SpecAttributeEnum(dbNames[8], strIndices[8], intValues[8]),
		new SpecAttributeEnum(dbNames[9], strIndices[9], intValues[9]),
		new SpecAttributeEnum(dbNames[10], strIndices[10], intValues[10])
	};

	/** The positions of the enum items */
	public final static int TYPE = 0;
	public final static int PRIMARY_KEY = 1;
	public final static int DEFAULT_CORE_GROUP = 2;
	public final static int DEFAULT_LOCALE = 3;
	public final static int LOCALE_IDENTIFIER = 4;
	public final static int LOCALIZED = 5;
	public final static int FILE_TYPE = 6;
	public final static int DELIMITER = 7;
	public final static int IGNORE_HEADER = 8;
	public final static int LINKED_ATTRIBUTE_ID = 9;
	public final static int MASTER_SPEC_ID = 10;

	/** The SpecAttributeEnum enums */
	public final static SpecAttributeEnum TYPE_ENUM = enums[TYPE];
	public final static SpecAttributeEnum PRIMARY_KEY_ENUM = enums[PRIMARY_KEY];
	public final static SpecAttributeEnum DEFAULT_CORE_GROUP_ENUM = enums[DEFAULT_CORE_GROUP];
	public final static SpecAttributeEnum DEFAULT_LOCALE_ENUM = enums[DEFAULT_LOCALE];
	public final static SpecAttributeEnum LOCALE_IDENTIFIER_ENUM = enums[LOCALE_IDENTIFIER];
	public final static SpecAttributeEnum LOCALIZED_ENUM = enums[LOCALIZED];
	public final static SpecAttributeEnum FILE_TYPE_ENUM = enums[FILE_TYPE];
	public final static SpecAttributeEnum DELIMITER_ENUM = enums[DELIMITER];
	public final static SpecAttributeEnum IGNORE_HEADER_ENUM = enums[IGNORE_HEADER];
	public final static SpecAttributeEnum LINKED_ATTRIBUTE_ID_ENUM = enums[LINKED_ATTRIBUTE_ID];
	public final static SpecAttributeEnum MASTER_SPEC_ID_ENUM = enums[MASTER_SPEC_ID];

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
	 * @return SpecAttributeEnum[] of enum values.
	 */
	public final static SpecAttributeEnum[] getEnums() {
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
	 * @return SpecAttributeEnum that corresponds with the dbName, or null.
	 */
	public final static SpecAttributeEnum getEnumFromDbName(String dbName) {
		return (SpecAttributeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SpecAttributeEnum that corresponds with the int Value, or null.
	 */
	public final static SpecAttributeEnum getEnumFromIntValue(int intValue) {
		return (SpecAttributeEnum)intValueToEnum.get("" + intValue);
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
	 * @return SpecAttributeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static SpecAttributeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
