package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for TimezoneEnum
 */
public final class TimezoneEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of TimezoneEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private TimezoneEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"-12",
		"-11",
		"-10",
		"-9",
		"-8",
		"-7",
		"-6",
		"-5",
		"-4",
		"-3",
		"-2",
		"-1",
		"0",
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"9",
		"10",
		"11",
		"12"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"GMT-12:00",
		"GMT-11:00",
		"GMT-10:00",
		"GMT-09:00",
		"GMT-08:00",
		"GMT-07:00",
		"GMT-06:00",
		"GMT-05:00",
		"GMT-04:00",
		"GMT-03:00",
		"GMT-02:00",
		"GMT-01:00",
		"GMT",
		"GMT+01:00",
		"GMT+02:00",
		"GMT+03:00",
		"GMT+04:00",
		"GMT+05:00",
		"GMT+06:00",
		"GMT+07:00",
		"GMT+08:00",
		"GMT+09:00",
		"GMT+10:00",
		"GMT+11:00",
		"GMT+12:00"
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
		10,
		11,
		12,
		13,
		14,
		15,
		16,
		17,
		18,
		19,
		20,
		21,
		22,
		23,
		24
	};

	/** The enum array */
	private final static TimezoneEnum[] enums = {
		new TimezoneEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new TimezoneEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new TimezoneEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new TimezoneEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new TimezoneEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new TimezoneEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new TimezoneEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new TimezoneEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new TimezoneEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new TimezoneEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new TimezoneEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new TimezoneEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new TimezoneEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new TimezoneEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new TimezoneEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new TimezoneEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new TimezoneEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new TimezoneEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new TimezoneEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new TimezoneEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new TimezoneEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20]),
		new TimezoneEnum(dbNames[21], nonLocalizedStrValues[21], intValues[21]),
		new TimezoneEnum(dbNames[22], nonLocalizedStrValues[22], intValues[22]),
		new TimezoneEnum(dbNames[23], nonLocalizedStrValues[23], intValues[23]),
		new TimezoneEnum(dbNames[24], nonLocalizedStrValues[24], intValues[24])
	};

	/** The positions of the enum items */
	public final static int GMT_MINUS_12 = 0;
	public final static int GMT_MINUS_11 = 1;
	public final static int GMT_MINUS_10 = 2;
	public final static int GMT_MINUS_9 = 3;
	public final static int GMT_MINUS_8 = 4;
	public final static int GMT_MINUS_7 = 5;
	public final static int GMT_MINUS_6 = 6;
	public final static int GMT_MINUS_5 = 7;
	public final static int GMT_MINUS_4 = 8;
	public final static int GMT_MINUS_3 = 9;
	public final static int GMT_MINUS_2 = 10;
	public final static int GMT_MINUS_1 = 11;
	public final static int GMT = 12;
	public final static int GMT_PLUS_1 = 13;
	public final static int GMT_PLUS_2 = 14;
	public final static int GMT_PLUS_3 = 15;
	public final static int GMT_PLUS_4 = 16;
	public final static int GMT_PLUS_5 = 17;
	public final static int GMT_PLUS_6 = 18;
	public final static int GMT_PLUS_7 = 19;
	public final static int GMT_PLUS_8 = 20;
	public final static int GMT_PLUS_9 = 21;
	public final static int GMT_PLUS_10 = 22;
	public final static int GMT_PLUS_11 = 23;
	public final static int GMT_PLUS_12 = 24;

	/** The TimezoneEnum enums */
	public final static TimezoneEnum GMT_MINUS_12_ENUM = enums[GMT_MINUS_12];
	public final static TimezoneEnum GMT_MINUS_11_ENUM = enums[GMT_MINUS_11];
	public final static TimezoneEnum GMT_MINUS_10_ENUM = enums[GMT_MINUS_10];
	public final static TimezoneEnum GMT_MINUS_9_ENUM = enums[GMT_MINUS_9];
	public final static TimezoneEnum GMT_MINUS_8_ENUM = enums[GMT_MINUS_8];
	public final static TimezoneEnum GMT_MINUS_7_ENUM = enums[GMT_MINUS_7];
	public final static TimezoneEnum GMT_MINUS_6_ENUM = enums[GMT_MINUS_6];
	public final static TimezoneEnum GMT_MINUS_5_ENUM = enums[GMT_MINUS_5];
	public final static TimezoneEnum GMT_MINUS_4_ENUM = enums[GMT_MINUS_4];
	public final static TimezoneEnum GMT_MINUS_3_ENUM = enums[GMT_MINUS_3];
	public final static TimezoneEnum GMT_MINUS_2_ENUM = enums[GMT_MINUS_2];
	public final static TimezoneEnum GMT_MINUS_1_ENUM = enums[GMT_MINUS_1];
	public final static TimezoneEnum GMT_ENUM = enums[GMT];
	public final static TimezoneEnum GMT_PLUS_1_ENUM = enums[GMT_PLUS_1];
	public final static TimezoneEnum GMT_PLUS_2_ENUM = enums[GMT_PLUS_2];
	public final static TimezoneEnum GMT_PLUS_3_ENUM = enums[GMT_PLUS_3];
	public final static TimezoneEnum GMT_PLUS_4_ENUM = enums[GMT_PLUS_4];
	public final static TimezoneEnum GMT_PLUS_5_ENUM = enums[GMT_PLUS_5];
	public final static TimezoneEnum GMT_PLUS_6_ENUM = enums[GMT_PLUS_6];
	public final static TimezoneEnum GMT_PLUS_7_ENUM = enums[GMT_PLUS_7];
	public final static TimezoneEnum GMT_PLUS_8_ENUM = enums[GMT_PLUS_8];
	public final static TimezoneEnum GMT_PLUS_9_ENUM = enums[GMT_PLUS_9];
	public final static TimezoneEnum GMT_PLUS_10_ENUM = enums[GMT_PLUS_10];
	public final static TimezoneEnum GMT_PLUS_11_ENUM = enums[GMT_PLUS_11];
	public final static TimezoneEnum GMT_PLUS_12_ENUM = enums[GMT_PLUS_12];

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
	 * @return TimezoneEnum[] of enum values.
	 */
	public final static TimezoneEnum[] getEnums() {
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
	 * @return TimezoneEnum that corresponds with the dbName, or null.
	 */
	public final static TimezoneEnum getEnumFromDbName(String dbName) {
		return (TimezoneEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return TimezoneEnum that corresponds with the int Value, or null.
	 */
	public final static TimezoneEnum getEnumFromIntValue(int intValue) {
		return (TimezoneEnum)intValueToEnum.get("" + intValue);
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
	 * @return TimezoneEnum matching the string, or null.
	 */
	public final static TimezoneEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (TimezoneEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
