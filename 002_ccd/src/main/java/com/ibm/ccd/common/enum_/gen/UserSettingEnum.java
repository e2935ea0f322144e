/*
 * Defines a closed set of forty user-setting constants, each pairing a database name, a resource
 * key for its localized label, and an integer code. Three parallel arrays hold these values by
 * position. A static table builds one instance per position, and a static block then fills two
 * hash maps for lookup by database name and by integer code. Lookups by name or code are map
 * reads, while lookup by label fetches every localized message from the caller's context and
 * compares it. The drop-down builders pass the localized labels and the database names, paired by
 * position, to a SelectInputCtrl.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the forty instances built in enums ever exist, since the constructor is private and the
 * class is final, so two references to the same setting are the same object.
 */
public final class UserSettingEnum
	extends com.ibm.ccd.common.enum_.Enum {
	/**
	 * Hands the three per-position values to the superclass constructor; it is called only from
	 * the enums table initializer.
	 */
	private UserSettingEnum(String dbName, int strIndex, int intValue) {
		super(dbName, strIndex, intValue);
	}

	/** Create a new drop down containing string values from the given context and database String names.
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String id) {
		// Delegates with a null default, which makes the three-argument overload skip setValue.
		return newDropDown(ctx, id, null);
	}
	
	/** Create a new drop down containing string values from the given context and database String names.  The value
	 * of the drop down be set to defaultValue
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String id, String defaultValue) {
		// Labels come from getStrValues in the context's locale and values come from the dbNames
		// array itself; both are ordered by index, so label i pairs with database name i, for
		// example the TIMEZONE label with "TIMEZONE".
		SelectInputCtrl ctrl = new SelectInputCtrl(ctx, id, getStrValues(ctx), getDbNames());
		// A null default leaves the control with whatever value its constructor chose; any
		// non-null string, even one not among dbNames, is passed straight to setValue.
		if(defaultValue != null) {
			ctrl.setValue(defaultValue);
		} // if
		return ctrl;
	}

	//
	// Data
	//
	public static final String[] dbNames = {
	"TIMEZONE",
	"DISPLAY_LOOK",
	"FULL_SCREEN",
	"TOOLBAR_POS",
	"LOCALE",
	"ALERT_EMAIL_NOTIFY",
	"LOGO_NAME",
	"SPEC_DISPLAY_TYPE",
	"ATTRIB_DISPLAY_TYPE",
	"USE_DATA_ENTRY",
	"SHOW_LOADING",
	"SPEC_DISPLAY_FANCY",
	"LAST_SAVED_CATEGORY_TREE",
	"TABLE_ROWS_PER_PAGE",
	"MULTIVALUED_ATTRIBUTE_DISPLAY",
	"GROUPED_ATTRIBUTE_DISPLAY",
	"SPEC_ATTRIBUTE_DISPLAY",
	"TEXT_FIELD_THRESHHOLD",
	"BASE_FONT_SIZE",
	"MULTIEDIT_DROPDOWN_THRESHHOLD",
	"MULTIEDIT_SORT_IN_PAGE",
	"SORT_ITEM_LIST_BY_DEFAULT",
	"ITEM_CATEGORY_DISPLAY_LOCALE",
	"RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE",
	"USE_ONE_ITEM_LIST",
	"DATAENTRY_SYNC_THRESHOLD",
	"DATAENTRY_SAVE_THRESHOLD",
	"COLAREA_SYNC_THRESHOLD",
	"SHOW_LOCK_ICON_ON_CONSOLES",
	"SHOW_UOM_BROWSER",
	"HIDE_EMPTY_STEPS_ON_CA_CONSOLE",
	"HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE",
	"HIDE_EMPTY_CAS_ON_CA_CONSOLE",
	"ALWAYS_DISPLAY_HELP_TEXT",
	"TRIGO_APPLICATIONS_AS_START_PAGE",
	"REMEMBER_LOOKUP_TABLE_SORTS",
	"REMEMBERED_CATEGORY_TREE_ID",
	"HIDE_LEFT_NAV_PANE",
	"SHOW_CATEGORY_SPECS_MULTI_EDIT",
	"MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE",
	};
	/**
	 * Resource keys for the localized label of each setting, in the same order as dbNames;
	 * getStrValues and getEnumFromStrValue resolve them through the context.
	 */
	public static final int strIndices[] = {
	ResourceList.USERSETTINGENUM_ENUM_STR_TIMEZONE,
	ResourceList.USERSETTINGENUM_ENUM_STR_DISPLAY_LOOK,
	ResourceList.USERSETTINGENUM_ENUM_STR_FULL_SCREEN,
	ResourceList.USERSETTINGENUM_ENUM_STR_TOOLBAR_POS,
	ResourceList.USERSETTINGENUM_ENUM_STR_LOCALE,
	ResourceList.USERSETTINGENUM_ENUM_STR_ALERT_EMAIL_NOTIFY,
	ResourceList.USERSETTINGENUM_ENUM_STR_LOGO_NAME,
	ResourceList.USERSETTINGENUM_ENUM_STR_SPEC_DISPLAY_TYPE,
	ResourceList.USERSETTINGENUM_ENUM_STR_ATTRIB_DISPLAY_TYPE,
	ResourceList.USERSETTINGENUM_ENUM_STR_USE_DATA_ENTRY,
	ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_LOADING,
	ResourceList.USERSETTINGENUM_ENUM_STR_SPEC_DISPLAY_FANCY,
	ResourceList.USERSETTINGENUM_ENUM_STR_LAST_SAVED_CATEGORY_TREE,
	ResourceList.USERSETTINGENUM_ENUM_STR_TABLE_ROWS_PER_PAGE,
	ResourceList.USERSETTINGENUM_ENUM_STR_MULTIVALUED_ATTRIBUTE_DISPLAY,
	ResourceList.USERSETTINGENUM_ENUM_STR_GROUPED_ATTRIBUTE_DISPLAY,
	ResourceList.USERSETTINGENUM_ENUM_STR_SPEC_ATTRIBUTE_DISPLAY,
	ResourceList.USERSETTINGENUM_ENUM_STR_TEXT_FIELD_THRESHHOLD,
	ResourceList.USERSETTINGENUM_ENUM_STR_BASE_FONT_SIZE,
	ResourceList.USERSETTINGENUM_ENUM_STR_MULTIEDIT_DROPDOWN_THRESHHOLD,
	ResourceList.USERSETTINGENUM_ENUM_STR_MULTIEDIT_SORT_IN_PAGE,
	ResourceList.USERSETTINGENUM_ENUM_STR_SORT_ITEM_LIST_BY_DEFAULT,
	ResourceList.USERSETTINGENUM_ENUM_STR_ITEM_CATEGORY_DISPLAY_LOCALE,
	ResourceList.USERSETTINGENUM_ENUM_STR_RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE,
	ResourceList.USERSETTINGENUM_ENUM_STR_USE_ONE_ITEM_LIST,
	ResourceList.USERSETTINGENUM_ENUM_STR_DATAENTRY_SYNC_THRESHOLD,
	ResourceList.USERSETTINGENUM_ENUM_STR_DATAENTRY_SAVE_THRESHOLD,
	ResourceList.USERSETTINGENUM_ENUM_STR_COLAREA_SYNC_THRESHOLD,
	ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_LOCK_ICON_ON_CONSOLES,
	ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_UOM_BROWSER,
	ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_EMPTY_STEPS_ON_CA_CONSOLE,
	ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE,
	ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_EMPTY_CAS_ON_CA_CONSOLE,
	ResourceList.USERSETTINGENUM_ENUM_STR_ALWAYS_DISPLAY_HELP_TEXT,
	ResourceList.USERSETTINGENUM_ENUM_STR_TRIGO_APPLICATIONS_AS_START_PAGE,
	ResourceList.USERSETTINGENUM_ENUM_STR_REMEMBER_LOOKUP_TABLE_SORTS,
	ResourceList.USERSETTINGENUM_ENUM_STR_REMEMBERED_CATEGORY_TREE_ID,
	ResourceList.USERSETTINGENUM_ENUM_STR_HIDE_LEFT_NAV_PANE,
	ResourceList.USERSETTINGENUM_ENUM_STR_SHOW_CATEGORY_SPECS_MULTI_EDIT,
	ResourceList.USERSETTINGENUM_ENUM_STR_MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE,
	};
	/**
	 * Integer codes, which here equal each entry's index, so the int constants below can both
	 * index enums and act as the intValue; getEnumFromIntValue goes through the map, while the
	 * _ENUM fields index enums directly by these constants.
	 */
	public static final int intValues[] = {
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
	24,
	25,
	26,
	27,
	28,
	29,
	30,
	31,
	32,
	33,
	34,
	35,
	36,
	37,
	38,
	39,
	};

	/**
	 * Built from the three arrays by position. Java runs static initializers in textual order, so
	 * this table must stay below the arrays it reads and above the _ENUM fields and static block
	 * that read it, or those would see null. All four arrays must keep the same length of forty.
	 */
	private static final UserSettingEnum enums[] = {
		new UserSettingEnum(dbNames[0], strIndices[0], intValues[0]),
		new UserSettingEnum(dbNames[1], strIndices[1], intValues[1]),
		new UserSettingEnum(dbNames[2], strIndices[2], intValues[2]),
		new UserSettingEnum(dbNames[3], strIndices[3], intValues[3]),
		new UserSettingEnum(dbNames[4], strIndices[4], intValues[4]),
		new UserSettingEnum(dbNames[5], strIndices[5], intValues[5]),
		new UserSettingEnum(dbNames[6], strIndices[6], intValues[6]),
		new UserSettingEnum(dbNames[7], strIndices[7], intValues[7]),
		new UserSettingEnum(dbNames[8], strIndices[8], intValues[8]),
		new UserSettingEnum(dbNames[9], strIndices[9], intValues[9]),
		new UserSettingEnum(dbNames[10], strIndices[10], intValues[10]),
		new UserSettingEnum(dbNames[11], strIndices[11], intValues[11]),
		new UserSettingEnum(dbNames[12], strIndices[12], intValues[12]),
		new UserSettingEnum(dbNames[13], strIndices[13], intValues[13]),
		new UserSettingEnum(dbNames[14], strIndices[14], intValues[14]),
		new UserSettingEnum(dbNames[15], strIndices[15], intValues[15]),
		new UserSettingEnum(dbNames[16], strIndices[16], intValues[16]),
		new UserSettingEnum(dbNames[17], strIndices[17], intValues[17]),
		new UserSettingEnum(dbNames[18], strIndices[18], intValues[18]),
		new UserSettingEnum(dbNames[19], strIndices[19], intValues[19]),
		new UserSettingEnum(dbNames[20], strIndices[20], intValues[20]),
		new UserSettingEnum(dbNames[21], strIndices[21], intValues[21]),
		new UserSettingEnum(dbNames[22], strIndices[22], intValues[22]),
		new UserSettingEnum(dbNames[23], strIndices[23], intValues[23]),
		new UserSettingEnum(dbNames[24], strIndices[24], intValues[24]),
		new UserSettingEnum(dbNames[25], strIndices[25], intValues[25]),
		new UserSettingEnum(dbNames[26], strIndices[26], intValues[26]),
		new UserSettingEnum(dbNames[27], strIndices[27], intValues[27]),
		new UserSettingEnum(dbNames[28], strIndices[28], intValues[28]),
		new UserSettingEnum(dbNames[29], strIndices[29], intValues[29]),
		new UserSettingEnum(dbNames[30], strIndices[30], intValues[30]),
		new UserSettingEnum(dbNames[31], strIndices[31], intValues[31]),
		new UserSettingEnum(dbNames[32], strIndices[32], intValues[32]),
		new UserSettingEnum(dbNames[33], strIndices[33], intValues[33]),
		new UserSettingEnum(dbNames[34], strIndices[34], intValues[34]),
		new UserSettingEnum(dbNames[35], strIndices[35], intValues[35]),
		new UserSettingEnum(dbNames[36], strIndices[36], intValues[36]),
		new UserSettingEnum(dbNames[37], strIndices[37], intValues[37]),
		new UserSettingEnum(dbNames[38], strIndices[38], intValues[38]),
		new UserSettingEnum(dbNames[39], strIndices[39], intValues[39]),
	};

	//
	// Enumeration constants
	//
	public static final int TIMEZONE = 0;
	/**
	 * Each int constant equals its position, so DISPLAY_LOOK is 1, dbNames[1] is "DISPLAY_LOOK"
	 * and intValues[1] is 1; adding a setting means appending to all three arrays, the enums table
	 * and these constants at the same index.
	 */
	public static final int DISPLAY_LOOK = 1;
	public static final int FULL_SCREEN = 2;
	public static final int TOOLBAR_POS = 3;
	public static final int LOCALE = 4;
	public static final int ALERT_EMAIL_NOTIFY = 5;
	public static final int LOGO_NAME = 6;
	public static final int SPEC_DISPLAY_TYPE = 7;
	public static final int ATTRIB_DISPLAY_TYPE = 8;
	public static final int USE_DATA_ENTRY = 9;
	public static final int SHOW_LOADING = 10;
	public static final int SPEC_DISPLAY_FANCY = 11;
	public static final int LAST_SAVED_CATEGORY_TREE = 12;
	public static final int TABLE_ROWS_PER_PAGE = 13;
	public static final int MULTIVALUED_ATTRIBUTE_DISPLAY = 14;
	public static final int GROUPED_ATTRIBUTE_DISPLAY = 15;
	public static final int SPEC_ATTRIBUTE_DISPLAY = 16;
	public static final int TEXT_FIELD_THRESHHOLD = 17;
	public static final int BASE_FONT_SIZE = 18;
	public static final int MULTIEDIT_DROPDOWN_THRESHHOLD = 19;
	public static final int MULTIEDIT_SORT_IN_PAGE = 20;
	public static final int SORT_ITEM_LIST_BY_DEFAULT = 21;
	public static final int ITEM_CATEGORY_DISPLAY_LOCALE = 22;
	public static final int RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE = 23;
	public static final int USE_ONE_ITEM_LIST = 24;
	public static final int DATAENTRY_SYNC_THRESHOLD = 25;
	public static final int DATAENTRY_SAVE_THRESHOLD = 26;
	public static final int COLAREA_SYNC_THRESHOLD = 27;
	public static final int SHOW_LOCK_ICON_ON_CONSOLES = 28;
	public static final int SHOW_UOM_BROWSER = 29;
	public static final int HIDE_EMPTY_STEPS_ON_CA_CONSOLE = 30;
	public static final int HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE = 31;
	public static final int HIDE_EMPTY_CAS_ON_CA_CONSOLE = 32;
	public static final int ALWAYS_DISPLAY_HELP_TEXT = 33;
	public static final int TRIGO_APPLICATIONS_AS_START_PAGE = 34;
	public static final int REMEMBER_LOOKUP_TABLE_SORTS = 35;
	public static final int REMEMBERED_CATEGORY_TREE_ID = 36;
	public static final int HIDE_LEFT_NAV_PANE = 37;
	public static final int SHOW_CATEGORY_SPECS_MULTI_EDIT = 38;
	public static final int MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE = 39;


	//
	// Convenient enumeration constant references
	//
	public static final UserSettingEnum TIMEZONE_ENUM = enums[TIMEZONE];
	/**
	 * Each shortcut is the shared instance at its int constant's index, for example enums[1] for
	 * DISPLAY_LOOK_ENUM, so it is the same object that getEnumFromDbName("DISPLAY_LOOK") or
	 * getEnumFromIntValue(1) returns.
	 */
	public static final UserSettingEnum DISPLAY_LOOK_ENUM = enums[DISPLAY_LOOK];
	public static final UserSettingEnum FULL_SCREEN_ENUM = enums[FULL_SCREEN];
	public static final UserSettingEnum TOOLBAR_POS_ENUM = enums[TOOLBAR_POS];
	public static final UserSettingEnum LOCALE_ENUM = enums[LOCALE];
	public static final UserSettingEnum ALERT_EMAIL_NOTIFY_ENUM = enums[ALERT_EMAIL_NOTIFY];
	public static final UserSettingEnum LOGO_NAME_ENUM = enums[LOGO_NAME];
	public static final UserSettingEnum SPEC_DISPLAY_TYPE_ENUM = enums[SPEC_DISPLAY_TYPE];
	public static final UserSettingEnum ATTRIB_DISPLAY_TYPE_ENUM = enums[ATTRIB_DISPLAY_TYPE];
	public static final UserSettingEnum USE_DATA_ENTRY_ENUM = enums[USE_DATA_ENTRY];
	public static final UserSettingEnum SHOW_LOADING_ENUM = enums[SHOW_LOADING];
	public static final UserSettingEnum SPEC_DISPLAY_FANCY_ENUM = enums[SPEC_DISPLAY_FANCY];
	public static final UserSettingEnum LAST_SAVED_CATEGORY_TREE_ENUM = enums[LAST_SAVED_CATEGORY_TREE];
	public static final UserSettingEnum TABLE_ROWS_PER_PAGE_ENUM = enums[TABLE_ROWS_PER_PAGE];
	public static final UserSettingEnum MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM = enums[MULTIVALUED_ATTRIBUTE_DISPLAY];
	public static final UserSettingEnum GROUPED_ATTRIBUTE_DISPLAY_ENUM = enums[GROUPED_ATTRIBUTE_DISPLAY];
	public static final UserSettingEnum SPEC_ATTRIBUTE_DISPLAY_ENUM = enums[SPEC_ATTRIBUTE_DISPLAY];
	public static final UserSettingEnum TEXT_FIELD_THRESHHOLD_ENUM = enums[TEXT_FIELD_THRESHHOLD];
	public static final UserSettingEnum BASE_FONT_SIZE_ENUM = enums[BASE_FONT_SIZE];
	public static final UserSettingEnum MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM = enums[MULTIEDIT_DROPDOWN_THRESHHOLD];
	public static final UserSettingEnum MULTIEDIT_SORT_IN_PAGE_ENUM = enums[MULTIEDIT_SORT_IN_PAGE];
	public static final UserSettingEnum SORT_ITEM_LIST_BY_DEFAULT_ENUM = enums[SORT_ITEM_LIST_BY_DEFAULT];
	public static final UserSettingEnum ITEM_CATEGORY_DISPLAY_LOCALE_ENUM = enums[ITEM_CATEGORY_DISPLAY_LOCALE];
	public static final UserSettingEnum RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM = enums[RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE];
	public static final UserSettingEnum USE_ONE_ITEM_LIST_ENUM = enums[USE_ONE_ITEM_LIST];
	public static final UserSettingEnum DATAENTRY_SYNC_THRESHOLD_ENUM = enums[DATAENTRY_SYNC_THRESHOLD];
	public static final UserSettingEnum DATAENTRY_SAVE_THRESHOLD_ENUM = enums[DATAENTRY_SAVE_THRESHOLD];
	public static final UserSettingEnum COLAREA_SYNC_THRESHOLD_ENUM = enums[COLAREA_SYNC_THRESHOLD];
	public static final UserSettingEnum SHOW_LOCK_ICON_ON_CONSOLES_ENUM = enums[SHOW_LOCK_ICON_ON_CONSOLES];
	public static final UserSettingEnum SHOW_UOM_BROWSER_ENUM = enums[SHOW_UOM_BROWSER];
	public static final UserSettingEnum HIDE_EMPTY_STEPS_ON_CA_CONSOLE_ENUM = enums[HIDE_EMPTY_STEPS_ON_CA_CONSOLE];
	public static final UserSettingEnum HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE_ENUM = enums[HIDE_INACCESSIBLE_STEPS_ON_CA_CONSOLE];
	public static final UserSettingEnum HIDE_EMPTY_CAS_ON_CA_CONSOLE_ENUM = enums[HIDE_EMPTY_CAS_ON_CA_CONSOLE];
	public static final UserSettingEnum ALWAYS_DISPLAY_HELP_TEXT_ENUM = enums[ALWAYS_DISPLAY_HELP_TEXT];
	public static final UserSettingEnum TRIGO_APPLICATIONS_AS_START_PAGE_ENUM = enums[TRIGO_APPLICATIONS_AS_START_PAGE];
	public static final UserSettingEnum REMEMBER_LOOKUP_TABLE_SORTS_ENUM = enums[REMEMBER_LOOKUP_TABLE_SORTS];
	public static final UserSettingEnum REMEMBERED_CATEGORY_TREE_ID_ENUM = enums[REMEMBERED_CATEGORY_TREE_ID];
	public static final UserSettingEnum HIDE_LEFT_NAV_PANE_ENUM = enums[HIDE_LEFT_NAV_PANE];
	public static final UserSettingEnum SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM = enums[SHOW_CATEGORY_SPECS_MULTI_EDIT];
	public static final UserSettingEnum MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE_ENUM = enums[MAPPED_HIERARCHY_NODES_EXPAND_COLLAPSE];


	/**
	 * Raw map from database name to instance, filled once by the static block below; it is
	 * declared before that block because field initializers and static blocks run in textual
	 * order, and the block would otherwise find it null.
	 */
	private static Map dbNameToEnum = new HashMap();
	/**
	 * Keys are the decimal string of each integer code, not Integer objects, so the static block
	 * and getEnumFromIntValue must build the key the same way.
	 */
	private static Map intValueToEnum = new HashMap();

	static {
		// Iterates by the length of dbNames and reads enums and intValues at the same index,
		// relying on all arrays being equally long. A duplicate database name or code would let
		// the later entry replace the earlier one in its map.
		for(int i = 0; i < dbNames.length; i++) {
			dbNameToEnum.put(dbNames[i], enums[i]);
			// Concatenating with the empty string turns the code 5 into the key "5", matching the
			// conversion in getEnumFromIntValue.
			intValueToEnum.put("" + intValues[i], enums[i]);
		} // for
	} // static


	//
	// Static Methods
	//

	public static final UserSettingEnum[] getEnums() {
		// Returns the table itself rather than a copy; its order matches getDbNames, getIntValues
		// and getStrValues.
		return enums;
	} // getEnums

	public static final String[] getDbNames() {
		// Same array object the lookups and drop-downs were built from; index i names the setting
		// at enums[i].
		return dbNames;
	} // getDbNames

	public static final int[] getIntValues() {
		return intValues;
	} // getIntValues

	public static final UserSettingEnum getEnumFromDbName(String dbName) {
		// A name not in dbNames, one differing only in case, or null yields null rather than an
		// exception, since HashMap.get returns null for an absent key.
		return (UserSettingEnum)dbNameToEnum.get(dbName);
	} // getEnumFromDbName

	public static final UserSettingEnum getEnumFromIntValue(int intValue) {
		// Converts the code to its decimal string to match the map keys; a code outside 0 to 39
		// yields null.
		return (UserSettingEnum)intValueToEnum.get("" + intValue);
	} // getEnumFromIntValue

	/** Get all the strings represented by this enumeration.
	 * @param ctx the context to grab the strings from. This is used to determine locale.
	 * @returns an array of strings in corresponding indices to getEnums
	 */
	public static final String[] getStrValues(AustinContext ctx) {
		// Each call resolves all forty keys again, so the labels follow the locale of the given
		// context; nothing is cached across calls.
		String[] strValues = new String[strIndices.length];
		for(int i = 0; i < strIndices.length; i++) {
			// Null is passed as the message arguments, so each label is fetched without
			// substitution values.
			strValues[i] = ctx.getMessage(strIndices[i], null);
		} // for
		return strValues;
	} // getStrValues

	/** Parse a string to get an enumeration.
	 * @param ctx the context to grab the strings from. This is used to determine locale.
	 * @param strName the localized string to parse
	 * @returns the enumeration constant corresponding to the given string representation
	 * @throws AustinException if the given string does not match to an enumeration
	 */
	public static final UserSettingEnum getEnumFromStrValue(AustinContext ctx, String strName)
		throws AustinException {
		// Scans in index order and returns the first setting whose localized label equals strName
		// exactly, case included; if two keys resolve to the same text, the lower index wins. Each
		// call fetches up to forty messages.
		for(int i = 0; i < strIndices.length; i++) {
			// A null strName never matches because String.equals returns false for a null
			// argument, so that case ends in the exception below.
			if(ctx.getMessage(strIndices[i], null).equals(strName)) {
				return enums[i];
			} // if
		} // for
		// The error text is itself localized through the context, with strName as its single
		// argument.
		throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] {strName}));
	} // getEnumFromStrValue


}
