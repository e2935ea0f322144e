package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DynamicRuleTypeEnum
 */
public final class DynamicRuleTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of DynamicRuleTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DynamicRuleTypeEnum(String dbName, int strIndex, int intValue) {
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
		"EXPRESSION",
		"SCRIPTLET",
		"CATALOG_SCRIPT",
		"AGGREGATE_UPDATE_SCRIPT",
		"VALIDATION_RULE",
		"VALUE_RULE",
		"DEFAULT_VALUE_RULE",
		"STRING_ENUMERATION_RULE",
		"NON_PERSISTED_ATTRIBUTE_RULE"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_EXPRESSION,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_SCRIPTLET,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_CATALOG_SCRIPT,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_AGGREGATE_UPDATE_SCRIPT,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_VALIDATION_RULE,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_VALUE_RULE,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_DEFAULT_VALUE_RULE,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_STRING_ENUMERATION_RULE,
		ResourceList.DYNAMICRULETYPEENUM_ENUM_STR_NON_PERSISTED_ATTRIBUTE_RULE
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
	private final static DynamicRuleTypeEnum[] enums = {
		new DynamicRuleTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new DynamicRuleTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new DynamicRuleTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new DynamicRuleTypeEnum(dbNames[3], strIndices[3], intValues[3]),
		new DynamicRuleTypeEnum(dbNames[4], strIndices[4], intValues[4]),
		new DynamicRuleTypeEnum(dbNames[5], strIndices[5], intValues[5]),
		new DynamicRuleTypeEnum(dbNames[6], strIndices[6], intValues[6]),
		new DynamicRuleTypeEnum(dbNames[7], strIndices[7], intValues[7]),
		new DynamicRuleTypeEnum(dbNames[8], strIndices[8], intValues[8])
	};

	/** The positions of the enum items */
	public final static int EXPRESSION = 0;
	public final static int SCRIPTLET = 1;
	public final static int CATALOG_SCRIPT = 2;
	public final static int AGGREGATE_UPDATE_SCRIPT = 3;
	public final static int VALIDATION_RULE = 4;
	public final static int VALUE_RULE = 5;
	public final static int DEFAULT_VALUE_RULE = 6;
	public final static int STRING_ENUMERATION_RULE = 7;
	public final static int NON_PERSISTED_ATTRIBUTE_RULE = 8;

	/** The DynamicRuleTypeEnum enums */
	public final static DynamicRuleTypeEnum EXPRESSION_ENUM = enums[EXPRESSION];
	public final static DynamicRuleTypeEnum SCRIPTLET_ENUM = enums[SCRIPTLET];
	public final static DynamicRuleTypeEnum CATALOG_SCRIPT_ENUM = enums[CATALOG_SCRIPT];
	public final static DynamicRuleTypeEnum AGGREGATE_UPDATE_SCRIPT_ENUM = enums[AGGREGATE_UPDATE_SCRIPT];
	public final static DynamicRuleTypeEnum VALIDATION_RULE_ENUM = enums[VALIDATION_RULE];
	public final static DynamicRuleTypeEnum VALUE_RULE_ENUM = enums[VALUE_RULE];
	public final static DynamicRuleTypeEnum DEFAULT_VALUE_RULE_ENUM = enums[DEFAULT_VALUE_RULE];
	public final static DynamicRuleTypeEnum STRING_ENUMERATION_RULE_ENUM = enums[STRING_ENUMERATION_RULE];
	public final static DynamicRuleTypeEnum NON_PERSISTED_ATTRIBUTE_RULE_ENUM = enums[NON_PERSISTED_ATTRIBUTE_RULE];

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
	 * @return DynamicRuleTypeEnum[] of enum values.
	 */
	public final static DynamicRuleTypeEnum[] getEnums() {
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
	 * @return DynamicRuleTypeEnum that corresponds with the dbName, or null.
	 */
	public final static DynamicRuleTypeEnum getEnumFromDbName(String dbName) {
		return (DynamicRuleTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DynamicRuleTypeEnum that corresponds with the int Value, or null.
	 */
	public final static DynamicRuleTypeEnum getEnumFromIntValue(int intValue) {
		return (DynamicRuleTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return DynamicRuleTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static DynamicRuleTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
