package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Selection Type Enum
 * 
 */
public final class SelectionTypeEnum extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Create a new instance of SelectionTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param strIndex - the string index of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SelectionTypeEnum(String dbName, int strIndex, int intValue) {
		// Private so the seven instances in enums are the only ones that can exist; each pairs a
		// stored code, a message index and an int value.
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
        // Labels come from getStrValues and option values from getDbNames, position for position,
        // so label i shows the localized text for dbNames[i]; both arrays must keep the same
        // order.
        SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(ctx), getDbNames());
        // A null default sets no value, leaving the control with whatever selection it starts
        // with.
        if (defaultSelectedValue != null) {
            inputCtrl.setValue(defaultSelectedValue);
        }
        return inputCtrl;
    }
	/** The string DB names */
	public final static String[] dbNames = {
		"S",
		"E",
		"T",
		"F",
		"C",
		"W",
		"R"
	};

	/** The string indices */
	public final static int[]  strIndices = {
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_STATICSELECTION,
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_ENTIRECATALOG,
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_HIDDENSELECTION,
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_VISIBLESELECTION,
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_ENTIRECATEGORYTREE,
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_ENTIREWORKFLOWSTEP,
		ResourceList.SELECTIONTYPEENUM_ENUM_STR_SEARCHRESULTSELECTION
	};

	/** The integer enum values */
	public final static int[]  intValues  = {
		0,
		1,
		2,
		3,
		4,
		5,
		6
	};

	/** The enum array */
	private final static SelectionTypeEnum[] enums = {
		new SelectionTypeEnum(dbNames[0], strIndices[0], intValues[0]),
		new SelectionTypeEnum(dbNames[1], strIndices[1], intValues[1]),
		new SelectionTypeEnum(dbNames[2], strIndices[2], intValues[2]),
		new SelectionTypeEnum(dbNames[3], strIndices[3], intValues[3]),
		new SelectionTypeEnum(dbNames[4], strIndices[4], intValues[4]),
		new SelectionTypeEnum(dbNames[5], strIndices[5], intValues[5]),
		new SelectionTypeEnum(dbNames[6], strIndices[6], intValues[6])
	};

	/** The integer enum values */
	public final static int  STATICSELECTION	= 0;
	/**
	 * Each constant must equal its item's position in enums and its entry in intValues, e.g.
	 * ENTIRECATALOG is 1 and enums[1] holds the code "E".
	 */
	public final static int  ENTIRECATALOG	= 1;
	public final static int  HIDDENSELECTION	= 2;
	public final static int  VISIBLESELECTION	= 3;
	public final static int  ENTIRECATEGORYTREE	= 4;
	public final static int  ENTIREWORKFLOWSTEP	= 5;
	public final static int  SEARCHRESULTSELECTION	= 6;


	/** The SelectionTypeEnum enums */
	public final static SelectionTypeEnum STATICSELECTION_ENUM	= enums[0];
	/**
	 * These are the same objects the lookup methods return, so a lookup result can be compared to
	 * them with ==.
	 */
	public final static SelectionTypeEnum ENTIRECATALOG_ENUM	= enums[1];
	public final static SelectionTypeEnum HIDDENSELECTION_ENUM	= enums[2];
	public final static SelectionTypeEnum VISIBLESELECTION_ENUM	= enums[3];
	public final static SelectionTypeEnum ENTIRECATEGORYTREE_ENUM	= enums[4];
	public final static SelectionTypeEnum ENTIREWORKFLOWSTEP_ENUM	= enums[5];
	public final static SelectionTypeEnum SEARCHRESULTSELECTION_ENUM	= enums[6];


	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	/**
	 * The static block below must stay after these fields and after enums, because static
	 * initializers run in text order and the loop reads all of them.
	 */
	private static Map intValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		// One index walks dbNames, intValues and enums together, so the arrays must have equal
		// length and matching order; a repeated code or value would leave only the last item
		// reachable through the map.
		for (int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			// The key is the decimal string of the int value, e.g. 3 becomes "3";
			// getEnumFromIntValue must build its key the same way.
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return SelectionTypeEnum[] of enum values.
	 */
	public final static SelectionTypeEnum[] getEnums() {
		// This is the shared array itself, not a copy, so a caller writing into it changes what
		// every other caller sees.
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
	 * @return SelectionTypeEnum that corresponds with the dbName.
	 */
	public final static SelectionTypeEnum getEnumFromDbName(String dbName) {
		// Exact, case-sensitive match on the stored code; an unknown code or null gives null, not
		// an exception.
		return (SelectionTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SelectionTypeEnum that corresponds with the int Value.
	 */
	public final static SelectionTypeEnum getEnumFromIntValue(int intValue) {
		// E.g. 6 is looked up as "6" and yields SEARCHRESULTSELECTION_ENUM; anything outside 0 to
		// 6 gives null.
		return (SelectionTypeEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @param ctx - the Austin Context for localization.
	 * @return String[] of the string values for this kind of enumeration.
	 */
	public final static String[] getStrValues(AustinContext ctx) {
		// A fresh array on every call, in the language of ctx, in the same order as dbNames and
		// enums.
		String[] strValues = new String[strIndices.length];
		for (int i = 0; i < strIndices.length; i++)
			strValues[i] = ctx.getMessage(strIndices[i], null);
		return strValues;
	}

	/**
	 * Returns the enum for the specified string value.
	 * @param ctx - the Austin Context for localization.
	 * @param strName - the displayable name of the enum.
	 * @return SelectionTypeEnum matching the passed in string value in the language
	 *         of the passed in context.
	 * @throws AustinException if the string value does not match an enum.
	 */
	public final static SelectionTypeEnum getEnumFromStrValue
		(AustinContext ctx, String strName) throws AustinException {
		// Linear scan with exact, case-sensitive equality in the language of ctx; the first
		// matching item wins, and a null strName never matches and ends in the exception.
		for (int i = 0; i < strIndices.length; i++)
			if (ctx.getMessage(strIndices[i], null).equals(strName))
				return enums[i];

		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strName }));
	}
}
