package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Spec File Type: the type of file that will be loaded from the feed.
 * 
 */
public final class SpecFileTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of SpecFileTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SpecFileTypeEnum(String dbName, int strIndex, int intValue) {
		// Private so the six instances in enums are the only ones; each pairs a stored code, a
		// message index and an int value.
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
        // Labels and option values are paired by position, so getStrValues and getDbNames must
        // list the items in the same order.
        SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
        // With a null default no value is set on the control.
        if (defaultSelectedValue != null) {
            inputCtrl.setValue(defaultSelectedValue);
        }
        return inputCtrl;
    }
	/** The string DB names */
	public final static String[] dbNames = {
		"D",
		"T",
		"C",
		"F",
		"X",
		"G"
	};

	/** The string indices */
	public final static int[]  strIndices = {
		ResourceList.SPECFILETYPEENUM_ENUM_STR_DELIMITED,
		ResourceList.SPECFILETYPEENUM_ENUM_STR_TAB_DELIMITED,
		ResourceList.SPECFILETYPEENUM_ENUM_STR_CSV,
		ResourceList.SPECFILETYPEENUM_ENUM_STR_FIXEDWIDTH,
		ResourceList.SPECFILETYPEENUM_ENUM_STR_XML,
		ResourceList.SPECFILETYPEENUM_ENUM_STR_GENERATED_DURING_FEED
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
	private final static SpecFileTypeEnum[] enums = {
		new SpecFileTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new SpecFileTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new SpecFileTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new SpecFileTypeEnum(dbNames[3], strIndices[3], intValues[3]),
		new SpecFileTypeEnum(dbNames[4], strIndices[4], intValues[4]),
		new SpecFileTypeEnum(dbNames[5], strIndices[5], intValues[5])
	};

	/** The integer enum values */
	public final static int  DELIMITED	= 0;
	/**
	 * Each constant must equal its item's position in enums, e.g. CSV is 2 and enums[2] holds the
	 * code "C".
	 */
	public final static int  TAB_DELIMITED	= 1;
	public final static int  CSV	= 2;
	public final static int  FIXEDWIDTH	= 3;
	public final static int  XML	= 4;
	public final static int  GENERATED_DURING_FEED	= 5;


	/** The SpecFileTypeEnum enums */
	public final static SpecFileTypeEnum DELIMITED_ENUM	= enums[0];
	/**
	 * These are the same instances the lookup methods return, so == comparison against them works.
	 */
	public final static SpecFileTypeEnum TAB_DELIMITED_ENUM	= enums[1];
	public final static SpecFileTypeEnum CSV_ENUM	= enums[2];
	public final static SpecFileTypeEnum FIXEDWIDTH_ENUM	= enums[3];
	public final static SpecFileTypeEnum XML_ENUM	= enums[4];
	public final static SpecFileTypeEnum GENERATED_DURING_FEED_ENUM	= enums[5];


	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	/**
	 * The static block must stay below these fields and enums, since static initializers run in
	 * text order.
	 */
	private static Map intValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		// dbNames, intValues, strIndices and enums are read with one index, so they must stay the
		// same length and in the same order; a duplicate key keeps only the last item.
		for (int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			// Keys are strings, e.g. int value 4 is stored under "4" for XML_ENUM.
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return SpecFileTypeEnum[] of enum values.
	 */
	public final static SpecFileTypeEnum[] getEnums() {
		// Returns the internal array, not a copy; changes made through it are visible to all
		// callers.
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
	 * @return SpecFileTypeEnum that corresponds with the dbName.
	 */
	public final static SpecFileTypeEnum getEnumFromDbName(String dbName) {
		// Case-sensitive exact match; "x" does not find XML_ENUM, and unknown codes or null return
		// null.
		return (SpecFileTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SpecFileTypeEnum that corresponds with the int Value.
	 */
	public final static SpecFileTypeEnum getEnumFromIntValue(int intValue) {
		// The int is turned into the same string key used at load, e.g. 5 becomes "5"; values
		// outside 0 to 5 return null.
		return (SpecFileTypeEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @param ctx - the Austin Context for localization.
	 * @return String[] of the string values for this kind of enumeration.
	 */
	public final static String[] getStrValues(AustinContext ctx) {
		// Localized through ctx and rebuilt on every call, in enum order.
		String[] strValues = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++)
			strValues[i] = ctx.getMessage(strIndices[i], null);
		return strValues;
	}

	/**
	 * Returns the enum for the specified string value.
	 * @param ctx - the Austin Context for localization.
	 * @param strName - the displayable name of the enum.
	 * @return SpecFileTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static SpecFileTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		// Compares localized labels exactly and in order; the first match wins, and no match,
		// including a null strName, throws.
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
