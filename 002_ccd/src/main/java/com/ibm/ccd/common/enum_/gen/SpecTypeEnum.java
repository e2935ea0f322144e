package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Spec types: file, primary, secondary, market, lookup and script input specs.
 * 
 */
public final class SpecTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of SpecTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SpecTypeEnum(String dbName, int strIndex, int intValue) {
		// Private so only the six instances in enums exist; each holds a stored code, a message
		// index and an int value.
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
        // Option i pairs the localized label with dbNames[i], so the two arrays must keep the same
        // order.
        SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
        // When the default is null the control is returned without a value set.
        if (defaultSelectedValue != null) {
            inputCtrl.setValue(defaultSelectedValue);
        }
        return inputCtrl;
    }
	/** The string DB names */
	public final static String[] dbNames = {
		"FILE_SPEC",
		"PRIMARY_SPEC",
		"SECONDARY_SPEC",
		"MKT_SPEC",
		"LKP_SPEC",
		"SCRIPT_INPUT_SPEC"
	};

	/** The string indices */
	public final static int[]  strIndices = {
		ResourceList.SPECTYPEENUM_ENUM_STR_FILE_SPEC,
		ResourceList.SPECTYPEENUM_ENUM_STR_PRIMARY_SPEC,
		ResourceList.SPECTYPEENUM_ENUM_STR_SECONDARY_SPEC,
		ResourceList.SPECTYPEENUM_ENUM_STR_MKT_SPEC,
		ResourceList.SPECTYPEENUM_ENUM_STR_LKP_SPEC,
		ResourceList.SPECTYPEENUM_ENUM_STR_SCRIPT_INPUT_SPEC
	};

	/** The integer enum values */
	public final static int[]  intValues  = {
		0,
		1,
		2,
		3,
		4,
		5
	};

	/** The enum array */
	private final static SpecTypeEnum[] enums = {
		new SpecTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new SpecTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new SpecTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new SpecTypeEnum(dbNames[3], strIndices[3], intValues[3]),
		new SpecTypeEnum(dbNames[4], strIndices[4], intValues[4]),
		new SpecTypeEnum(dbNames[5], strIndices[5], intValues[5])
	};

	/** The integer enum values */
	public final static int  FILE_SPEC	= 0;
	/**
	 * Each constant must match its item's position in enums, e.g. MKT_SPEC is 3 and enums[3] holds
	 * "MKT_SPEC".
	 */
	public final static int  PRIMARY_SPEC	= 1;
	public final static int  SECONDARY_SPEC	= 2;
	public final static int  MKT_SPEC	= 3;
	public final static int  LKP_SPEC	= 4;
	public final static int  SCRIPT_INPUT_SPEC	= 5;


	/** The SpecTypeEnum enums */
	public final static SpecTypeEnum FILE_SPEC_ENUM	= enums[0];
	/**
	 * Lookup methods return these same objects, so == comparison is reliable.
	 */
	public final static SpecTypeEnum PRIMARY_SPEC_ENUM	= enums[1];
	public final static SpecTypeEnum SECONDARY_SPEC_ENUM	= enums[2];
	public final static SpecTypeEnum MKT_SPEC_ENUM	= enums[3];
	public final static SpecTypeEnum LKP_SPEC_ENUM	= enums[4];
	public final static SpecTypeEnum SCRIPT_INPUT_SPEC_ENUM	= enums[5];


	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	/**
	 * The static block relies on enums and these maps being set first, which holds only while it
	 * stays below them.
	 */
	private static Map intValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		// All arrays are read with one index, so they must have equal length and order; a repeated
		// code or value leaves the last item in the map.
		for (int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			// Keys are decimal strings, e.g. 1 is stored as "1" for PRIMARY_SPEC_ENUM.
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return SpecTypeEnum[] of enum values.
	 */
	public final static SpecTypeEnum[] getEnums() {
		// This is the shared array, not a copy; writes through it affect every caller.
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
	 * @return SpecTypeEnum that corresponds with the dbName.
	 */
	public final static SpecTypeEnum getEnumFromDbName(String dbName) {
		// Exact, case-sensitive lookup; "file_spec" or null yields null rather than an exception.
		return (SpecTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SpecTypeEnum that corresponds with the int Value.
	 */
	public final static SpecTypeEnum getEnumFromIntValue(int intValue) {
		// E.g. 5 becomes "5" and yields SCRIPT_INPUT_SPEC_ENUM; values outside 0 to 5 return null.
		return (SpecTypeEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @param ctx - the Austin Context for localization.
	 * @return String[] of the string values for this kind of enumeration.
	 */
	public final static String[] getStrValues(AustinContext ctx) {
		// Rebuilt on every call in the language of ctx, in the same order as dbNames.
		String[] strValues = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++)
			strValues[i] = ctx.getMessage(strIndices[i], null);
		return strValues;
	}

	/**
	 * Returns the enum for the specified string value.
	 * @param ctx - the Austin Context for localization.
	 * @param strName - the displayable name of the enum.
	 * @return SpecTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static SpecTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		// Scans labels in order with exact equality in the language of ctx; first match wins, and
		// a null or unmatched name ends in the exception.
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
