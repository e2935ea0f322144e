package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ContainerAttributeEnum
 */
public final class ContainerAttributeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of ContainerAttributeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ContainerAttributeEnum(String dbName, int strIndex, int intValue) {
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
		"SPEC_ID",
		"DISPLAY_ATTRIBUTE",
		"CORE_ATTRIBUTE_GROUP",
		"USER_DEFINED_CORE_ATTRIBUTE_GROUP",
		"ENTRY_BUILD_SCRIPT",
		"PRE_SCRIPT_NAME",
		"SCRIPT_NAME",
		"POST_SAVE_SCRIPT_NAME",
		"SEQUENCE_START"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_SPEC_ID,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_DISPLAY_ATTRIBUTE,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_CORE_ATTRIBUTE_GROUP,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_USER_DEFINED_CORE_ATTRIBUTE_GROUP,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_ENTRY_BUILD_SCRIPT,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_PRE_SCRIPT_NAME,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_SCRIPT_NAME,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_POST_SAVE_SCRIPT_NAME,
		ResourceList.CONTAINERATTRIBUTEENUM_ENUM_STR_SEQUENCE_START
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
	private final static ContainerAttributeEnum[] enums = {
		new ContainerAttributeEnum(dbNames[0], strIndices[0], intValues[0]),
		new ContainerAttributeEnum(dbNames[1], strIndices[1], intValues[1]),
		new ContainerAttributeEnum(dbNames[2], strIndices[2], intValues[2]),
		new ContainerAttributeEnum(dbNames[3], strIndices[3], intValues[3]),
		new ContainerAttributeEnum(dbNames[4], strIndices[4], intValues[4]),
		new ContainerAttributeEnum(dbNames[5], strIndices[5], intValues[5]),
		new ContainerAttributeEnum(dbNames[6], strIndices[6], intValues[6]),
		new ContainerAttributeEnum(dbNames[7], strIndices[7], intValues[7]),
		new ContainerAttributeEnum(dbNames[8], strIndices[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int SPEC_ID = 0;
	public final static int DISPLAY_ATTRIBUTE = 1;
	public final static int CORE_ATTRIBUTE_GROUP = 2;
	public final static int USER_DEFINED_CORE_ATTRIBUTE_GROUP = 3;
	public final static int ENTRY_BUILD_SCRIPT = 4;
	public final static int PRE_SCRIPT_NAME = 5;
	public final static int SCRIPT_NAME = 6;
	public final static int POST_SAVE_SCRIPT_NAME = 7;
	public final static int SEQUENCE_START = 8;

	/** The ContainerAttributeEnum enums */
	public final static ContainerAttributeEnum SPEC_ID_ENUM = enums[SPEC_ID];
	public final static ContainerAttributeEnum DISPLAY_ATTRIBUTE_ENUM = enums[DISPLAY_ATTRIBUTE];
	public final static ContainerAttributeEnum CORE_ATTRIBUTE_GROUP_ENUM = enums[CORE_ATTRIBUTE_GROUP];
	public final static ContainerAttributeEnum USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM = enums[USER_DEFINED_CORE_ATTRIBUTE_GROUP];
	public final static ContainerAttributeEnum ENTRY_BUILD_SCRIPT_ENUM = enums[ENTRY_BUILD_SCRIPT];
	public final static ContainerAttributeEnum PRE_SCRIPT_NAME_ENUM = enums[PRE_SCRIPT_NAME];
	public final static ContainerAttributeEnum SCRIPT_NAME_ENUM = enums[SCRIPT_NAME];
	public final static ContainerAttributeEnum POST_SAVE_SCRIPT_NAME_ENUM = enums[POST_SAVE_SCRIPT_NAME];
	public final static ContainerAttributeEnum SEQUENCE_START_ENUM = enums[SEQUENCE_START];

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
	 * @return ContainerAttributeEnum[] of enum values.
	 */
	public final static ContainerAttributeEnum[] getEnums() {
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
	 * @return ContainerAttributeEnum that corresponds with the dbName, or null.
	 */
	public final static ContainerAttributeEnum getEnumFromDbName(String dbName) {
		return (ContainerAttributeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ContainerAttributeEnum that corresponds with the int Value, or null.
	 */
	public final static ContainerAttributeEnum getEnumFromIntValue(int intValue) {
		return (ContainerAttributeEnum)intValueToEnum.get("" + intValue);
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
	 * @return ContainerAttributeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static ContainerAttributeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
