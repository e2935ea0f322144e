package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for SessionBeanEnum
 */
public final class SessionBeanEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of SessionBeanEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SessionBeanEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"CTG",
		"CATTREE",
		"CAT",
		"ITEM",
		"ENTRY",
		"SPEC",
		"SCRIPT",
		"SELECTION",
		"SEQUENCE",
		"WORKFLOW_STEP"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"CTG",
		"CATTREE",
		"CAT",
		"ITEM",
		"ENTRY",
		"SPEC",
		"SCRIPT",
		"SELECTION",
		"SEQUENCE",
		"WORKFLOW_STEP"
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
		9
	};

	/** The enum array */
	private final static SessionBeanEnum[] enums = {
		new SessionBeanEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new SessionBeanEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new SessionBeanEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new SessionBeanEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new SessionBeanEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new SessionBeanEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new SessionBeanEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new SessionBeanEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new SessionBeanEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new SessionBeanEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9])
	};

	/** The positions of the enum items */
	public final static int CTG = 0;
	public final static int CATTREE = 1;
	public final static int CAT = 2;
	public final static int ITEM = 3;
	public final static int ENTRY = 4;
	public final static int SPEC = 5;
	public final static int SCRIPT = 6;
	public final static int SELECTION = 7;
	public final static int SEQUENCE = 8;
	public final static int WORKFLOW_STEP = 9;

	/** The SessionBeanEnum enums */
	public final static SessionBeanEnum CTG_ENUM = enums[CTG];
	public final static SessionBeanEnum CATTREE_ENUM = enums[CATTREE];
	public final static SessionBeanEnum CAT_ENUM = enums[CAT];
	public final static SessionBeanEnum ITEM_ENUM = enums[ITEM];
	public final static SessionBeanEnum ENTRY_ENUM = enums[ENTRY];
	public final static SessionBeanEnum SPEC_ENUM = enums[SPEC];
	public final static SessionBeanEnum SCRIPT_ENUM = enums[SCRIPT];
	public final static SessionBeanEnum SELECTION_ENUM = enums[SELECTION];
	public final static SessionBeanEnum SEQUENCE_ENUM = enums[SEQUENCE];
	public final static SessionBeanEnum WORKFLOW_STEP_ENUM = enums[WORKFLOW_STEP];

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
	 * @return SessionBeanEnum[] of enum values.
	 */
	public final static SessionBeanEnum[] getEnums() {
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
	 * @return SessionBeanEnum that corresponds with the dbName, or null.
	 */
	public final static SessionBeanEnum getEnumFromDbName(String dbName) {
		return (SessionBeanEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SessionBeanEnum that corresponds with the int Value, or null.
	 */
	public final static SessionBeanEnum getEnumFromIntValue(int intValue) {
		return (SessionBeanEnum)intValueToEnum.get("" + intValue);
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
	 * @return SessionBeanEnum matching the string, or null.
	 */
	public final static SessionBeanEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (SessionBeanEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
