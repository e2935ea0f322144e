package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ScheduleTypeEnum
 */
public final class ScheduleTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of ScheduleTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ScheduleTypeEnum(String dbName, int strIndex, int intValue) {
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
		"IMMEDIATE",
		"ONE_TIME",
		"MINUTE",
		"HOURLY",
		"DAILY",
		"WEEKLY",
		"MONTHLY",
		"YEARLY"
	};

	/** The string indices */
	public final static int[] strIndices = {
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_IMMEDIATE,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_ONE_TIME,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_MINUTE,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_HOURLY,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_DAILY,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_WEEKLY,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_MONTHLY,
		ResourceList.SCHEDULETYPEENUM_ENUM_STR_YEARLY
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
		7
	};

	/** The enum array */
	private final static ScheduleTypeEnum[] enums = {
		new ScheduleTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new ScheduleTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new ScheduleTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new ScheduleTypeEnum(dbNames[3], strIndices[3], intValues[3]),
		new ScheduleTypeEnum(dbNames[4], strIndices[4], intValues[4]),
		new ScheduleTypeEnum(dbNames[5], strIndices[5], intValues[5]),
		new ScheduleTypeEnum(dbNames[6], strIndices[6], intValues[6]),
		new ScheduleTypeEnum(dbNames[7], strIndices[7], intValues[7])
	};

	/** The positions of the enum items */
	public final static int IMMEDIATE = 0;
	public final static int ONE_TIME = 1;
	public final static int MINUTE = 2;
	public final static int HOURLY = 3;
	public final static int DAILY = 4;
	public final static int WEEKLY = 5;
	public final static int MONTHLY = 6;
	public final static int YEARLY = 7;

	/** The ScheduleTypeEnum enums */
	public final static ScheduleTypeEnum IMMEDIATE_ENUM = enums[IMMEDIATE];
	public final static ScheduleTypeEnum ONE_TIME_ENUM = enums[ONE_TIME];
	public final static ScheduleTypeEnum MINUTE_ENUM = enums[MINUTE];
	public final static ScheduleTypeEnum HOURLY_ENUM = enums[HOURLY];
	public final static ScheduleTypeEnum DAILY_ENUM = enums[DAILY];
	public final static ScheduleTypeEnum WEEKLY_ENUM = enums[WEEKLY];
	public final static ScheduleTypeEnum MONTHLY_ENUM = enums[MONTHLY];
	public final static ScheduleTypeEnum YEARLY_ENUM = enums[YEARLY];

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
	 * @return ScheduleTypeEnum[] of enum values.
	 */
	public final static ScheduleTypeEnum[] getEnums() {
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
	 * @return ScheduleTypeEnum that corresponds with the dbName, or null.
	 */
	public final static ScheduleTypeEnum getEnumFromDbName(String dbName) {
		return (ScheduleTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ScheduleTypeEnum that corresponds with the int Value, or null.
	 */
	public final static ScheduleTypeEnum getEnumFromIntValue(int intValue) {
		return (ScheduleTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return ScheduleTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static ScheduleTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
