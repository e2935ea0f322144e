/*
 * Maps 44 named directory items to a database name, a fixed path-like display string and an int
 * value, and lets callers look up an item by any of the three. Three parallel arrays hold the
 * data: slot i of dbNames, nonLocalizedStrValues and intValues together make item i, which is
 * built into the private enums array. The position constants and the *_ENUM shortcuts index into
 * that array. The static block then fills three hash maps from the same arrays, and the lookup
 * methods only read those maps. The drop-down builders hand the display strings and database names
 * to a SelectInputCtrl in the same order.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DirectoriesEnum
 */
public final class DirectoriesEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of DirectoriesEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DirectoriesEnum(String dbName, String nonLocalizedStrValue, int intValue) {
		// Passes all three values to NonLocalizedEnum unchanged; the constructor is private, so
		// the 44 instances in the enums array are the only ones that can exist.
		super(dbName, nonLocalizedStrValue, intValue);
	}

	/**
	 * Generate A DropDown With Name name and without having selected a value.
	 * @param ctx - an Austin Context
	 * @param name - the name of the drop down
	 * @return the SelectInputCtrl
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String name) {
		// Delegates with a null default, so the three-argument overload skips setValue and no
		// option is preselected.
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
		// Labels come from nonLocalizedStrValues and option values from dbNames, both in array
		// order, so label i pairs with database name i; for example the label "tmp" pairs with the
		// value "TMP_DIR".
		SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(), getDbNames());
		// A null default skips setValue, leaving the control with whatever selection its
		// constructor set up.
		if (defaultSelectedValue != null) {
			// The default string is handed to the control as given; this method does not check it
			// against dbNames.
			inputCtrl.setValue(defaultSelectedValue);
		}
		// A new control is built on every call, so its selection state is not shared between
		// callers.
		return inputCtrl;
	}

	/** The string DB names */
	public final static String[] dbNames = {
		"PUBLIC_HTML_DIR",
		"DOCSTORE_DIR",
		"TMP_DIR",
		"AGGREGATED_DIR",
		"AGGREGATED_FILES_SUBDIR",
		"INCOMING_MSG_SUBDIR",
		"MULTIPART_DATA_SUBDIR",
		"FEED_DIR",
		"CATALOG_DIR",
		"CTG_UPLOADED_DIR",
		"LKP_UPLOADED_DIR",
		"INPUT_PARAMS_DIR",
		"BASIC_SEARCH_PARAMETERS_DIR",
		"ADVANCED_SEARCH_PARAMETERS_DIR",
		"AGGREGATE_SEARCH_PARAMETERS_DIR",
		"DISTRIBUTION_REPORTS_DIR",
		"CTG_IMPORT_SCRIPTS_DIR",
		"CTG_EXPORT_SCRIPTS_DIR",
		"CTG_DIFF_EXPORT_SCRIPTS_DIR",
		"CTG_SCRIPTS_DIR",
		"CTR_SCRIPTS_DIR",
		"ENTRY_PREVIEW_SCRIPTS_DIR",
		"CATALOG_PREVIEW_SCRIPTS_DIR",
		"ENTRY_BUILD_SCRIPTS_DIR",
		"ENTRY_MACRO_SCRIPTS_DIR",
		"PO_IMPORT_SCRIPTS_DIR",
		"PO_EXPORT_SCRIPTS_DIR",
		"PO_STATUS_UPDATE_IMPORT_SCRIPTS_DIR",
		"IMG_EXPORT_SCRIPTS_DIR",
		"IMG_DIFF_EXPORT_SCRIPTS_DIR",
		"CTR_IMPORT_SCRIPTS_DIR",
		"LKP_IMPORT_SCRIPTS_DIR",
		"DISTRIBUTION_SCRIPTS_DIR",
		"REPORT_SCRIPTS_DIR",
		"WBS_SCRIPTS_DIR",
		"TRIGGER_SCRIPTS_DIR",
		"SECURE_TRIGGER_SCRIPTS_DIR",
		"WORKFLOW_SCRIPTS_DIR",
		"QMSG_PROCESSOR_SCRIPTS_DIR",
		"CTLG_CTLG_EXPORT_SCRIPTS_DIR",
		"TRIGO_APP_SCRIPTS_DIR",
		"AGGREGATE_UPDATE_SCRIPTS_DIR",
		"WBS_WSDL_DIR",
		"WBS_WSDD_DIR"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"public_html/",
		"/",
		"tmp",
		"aggregated",
		"aggregated_files/",
		"incoming_messages/",
		"multipart_data/",
		"feed_files/",
		"ctg_files/",
		"archives/ctg/",
		"archives/lkp/",
		"params/input/",
		"params/search/basic/",
		"params/search/advanced/",
		"params/search/aggregate/",
		"archives/distribution/",
		"scripts/ctg_import/",
		"scripts/ctg_export/",
		"scripts/ctg_diff_export/",
		"scripts/catalog/",
		"scripts/category_tree/",
		"scripts/entry_preview/",
		"scripts/catalog_preview/",
		"scripts/entry_build/",
		"scripts/entry_macro/",
		"scripts/po_import/",
		"scripts/po_export/",
		"scripts/po_status_update_import/",
		"scripts/img_export/",
		"scripts/img_diff_export/",
		"scripts/ctr_import/",
		"scripts/lkp_import/",
		"scripts/distribution/",
		"scripts/report/",
		"scripts/wbs/",
		"scripts/trigger/",
		"scripts/secure_trigger/",
		"scripts/workflow/",
		"scripts/qmsg_processor/",
		"scripts/ctlg_ctlg_export/",
		"scripts/trigo_app/",
		"scripts/aggregate_update/",
		"wbs/wsdl/",
		"wbs/wsdd/"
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
		40,
		41,
		42,
		43
	};

	/** The enum array */
	private final static DirectoriesEnum[] enums = {
		new DirectoriesEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new DirectoriesEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new DirectoriesEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new DirectoriesEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new DirectoriesEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new DirectoriesEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new DirectoriesEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new DirectoriesEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new DirectoriesEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new DirectoriesEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new DirectoriesEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new DirectoriesEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new DirectoriesEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new DirectoriesEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new DirectoriesEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new DirectoriesEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new DirectoriesEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new DirectoriesEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new DirectoriesEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new DirectoriesEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new DirectoriesEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20]),
		new DirectoriesEnum(dbNames[21], nonLocalizedStrValues[21], intValues[21]),
		new DirectoriesEnum(dbNames[22], nonLocalizedStrValues[22], intValues[22]),
		new DirectoriesEnum(dbNames[23], nonLocalizedStrValues[23], intValues[23]),
		new DirectoriesEnum(dbNames[24], nonLocalizedStrValues[24], intValues[24]),
		new DirectoriesEnum(dbNames[25], nonLocalizedStrValues[25], intValues[25]),
		new DirectoriesEnum(dbNames[26], nonLocalizedStrValues[26], intValues[26]),
		new DirectoriesEnum(dbNames[27], nonLocalizedStrValues[27], intValues[27]),
		new DirectoriesEnum(dbNames[28], nonLocalizedStrValues[28], intValues[28]),
		new DirectoriesEnum(dbNames[29], nonLocalizedStrValues[29], intValues[29]),
		new DirectoriesEnum(dbNames[30], nonLocalizedStrValues[30], intValues[30]),
		new DirectoriesEnum(dbNames[31], nonLocalizedStrValues[31], intValues[31]),
		new DirectoriesEnum(dbNames[32], nonLocalizedStrValues[32], intValues[32]),
		new DirectoriesEnum(dbNames[33], nonLocalizedStrValues[33], intValues[33]),
		new DirectoriesEnum(dbNames[34], nonLocalizedStrValues[34], intValues[34]),
		new DirectoriesEnum(dbNames[35], nonLocalizedStrValues[35], intValues[35]),
		new DirectoriesEnum(dbNames[36], nonLocalizedStrValues[36], intValues[36]),
		new DirectoriesEnum(dbNames[37], nonLocalizedStrValues[37], intValues[37]),
		new DirectoriesEnum(dbNames[38], nonLocalizedStrValues[38], intValues[38]),
		new DirectoriesEnum(dbNames[39], nonLocalizedStrValues[39], intValues[39]),
		new DirectoriesEnum(dbNames[40], nonLocalizedStrValues[40], intValues[40]),
		new DirectoriesEnum(dbNames[41], nonLocalizedStrValues[41], intValues[41]),
		new DirectoriesEnum(dbNames[42], nonLocalizedStrValues[42], intValues[42]),
		new DirectoriesEnum(dbNames[43], nonLocalizedStrValues[43], intValues[43])
	};

	/** The positions of the enum items */
	public final static int PUBLIC_HTML_DIR = 0;
	/**
	 * Each position constant is an index into enums and into the three parallel arrays;
	 * PUBLIC_HTML_DIR above is 0. Because intValues here runs 0 to 43 in order, each position also
	 * equals its item's int value.
	 */
	public final static int DOCSTORE_DIR = 1;
	/**
	 * TMP_DIR is 2, so TMP_DIR_ENUM carries database name "TMP_DIR", display string "tmp" (no
	 * trailing slash) and int value 2.
	 */
	public final static int TMP_DIR = 2;
	public final static int AGGREGATED_DIR = 3;
	public final static int AGGREGATED_FILES_SUBDIR = 4;
	public final static int INCOMING_MSG_SUBDIR = 5;
	public final static int MULTIPART_DATA_SUBDIR = 6;
	public final static int FEED_DIR = 7;
	public final static int CATALOG_DIR = 8;
	public final static int CTG_UPLOADED_DIR = 9;
	public final static int LKP_UPLOADED_DIR = 10;
	public final static int INPUT_PARAMS_DIR = 11;
	public final static int BASIC_SEARCH_PARAMETERS_DIR = 12;
	public final static int ADVANCED_SEARCH_PARAMETERS_DIR = 13;
	public final static int AGGREGATE_SEARCH_PARAMETERS_DIR = 14;
	public final static int DISTRIBUTION_REPORTS_DIR = 15;
	public final static int CTG_IMPORT_SCRIPTS_DIR = 16;
	public final static int CTG_EXPORT_SCRIPTS_DIR = 17;
	public final static int CTG_DIFF_EXPORT_SCRIPTS_DIR = 18;
	public final static int CTG_SCRIPTS_DIR = 19;
	public final static int CTR_SCRIPTS_DIR = 20;
	public final static int ENTRY_PREVIEW_SCRIPTS_DIR = 21;
	public final static int CATALOG_PREVIEW_SCRIPTS_DIR = 22;
	public final static int ENTRY_BUILD_SCRIPTS_DIR = 23;
	public final static int ENTRY_MACRO_SCRIPTS_DIR = 24;
	public final static int PO_IMPORT_SCRIPTS_DIR = 25;
	public final static int PO_EXPORT_SCRIPTS_DIR = 26;
	public final static int PO_STATUS_UPDATE_IMPORT_SCRIPTS_DIR = 27;
	public final static int IMG_EXPORT_SCRIPTS_DIR = 28;
	public final static int IMG_DIFF_EXPORT_SCRIPTS_DIR = 29;
	public final static int CTR_IMPORT_SCRIPTS_DIR = 30;
	public final static int LKP_IMPORT_SCRIPTS_DIR = 31;
	public final static int DISTRIBUTION_SCRIPTS_DIR = 32;
	public final static int REPORT_SCRIPTS_DIR = 33;
	public final static int WBS_SCRIPTS_DIR = 34;
	public final static int TRIGGER_SCRIPTS_DIR = 35;
	public final static int SECURE_TRIGGER_SCRIPTS_DIR = 36;
	public final static int WORKFLOW_SCRIPTS_DIR = 37;
	public final static int QMSG_PROCESSOR_SCRIPTS_DIR = 38;
	public final static int CTLG_CTLG_EXPORT_SCRIPTS_DIR = 39;
	public final static int TRIGO_APP_SCRIPTS_DIR = 40;
	public final static int AGGREGATE_UPDATE_SCRIPTS_DIR = 41;
	public final static int WBS_WSDL_DIR = 42;
	/**
	 * This is the last index, 43, which is dbNames.length minus 1. A new item needs index 44 and a
	 * matching entry in all three arrays and in enums; otherwise the enums initializer or the
	 * static block indexes past the end of an array.
	 */
	public final static int WBS_WSDD_DIR = 43;

	/** The DirectoriesEnum enums */
	public final static DirectoriesEnum PUBLIC_HTML_DIR_ENUM = enums[PUBLIC_HTML_DIR];
	/**
	 * Each *_ENUM field reads enums at its position constant, so it is the same instance that
	 * getEnums() returns at that index and that the lookup maps hold.
	 */
	public final static DirectoriesEnum DOCSTORE_DIR_ENUM = enums[DOCSTORE_DIR];
	public final static DirectoriesEnum TMP_DIR_ENUM = enums[TMP_DIR];
	public final static DirectoriesEnum AGGREGATED_DIR_ENUM = enums[AGGREGATED_DIR];
	public final static DirectoriesEnum AGGREGATED_FILES_SUBDIR_ENUM = enums[AGGREGATED_FILES_SUBDIR];
	public final static DirectoriesEnum INCOMING_MSG_SUBDIR_ENUM = enums[INCOMING_MSG_SUBDIR];
	public final static DirectoriesEnum MULTIPART_DATA_SUBDIR_ENUM = enums[MULTIPART_DATA_SUBDIR];
	public final static DirectoriesEnum FEED_DIR_ENUM = enums[FEED_DIR];
	public final static DirectoriesEnum CATALOG_DIR_ENUM = enums[CATALOG_DIR];
	public final static DirectoriesEnum CTG_UPLOADED_DIR_ENUM = enums[CTG_UPLOADED_DIR];
	public final static DirectoriesEnum LKP_UPLOADED_DIR_ENUM = enums[LKP_UPLOADED_DIR];
	public final static DirectoriesEnum INPUT_PARAMS_DIR_ENUM = enums[INPUT_PARAMS_DIR];
	public final static DirectoriesEnum BASIC_SEARCH_PARAMETERS_DIR_ENUM = enums[BASIC_SEARCH_PARAMETERS_DIR];
	public final static DirectoriesEnum ADVANCED_SEARCH_PARAMETERS_DIR_ENUM = enums[ADVANCED_SEARCH_PARAMETERS_DIR];
	public final static DirectoriesEnum AGGREGATE_SEARCH_PARAMETERS_DIR_ENUM = enums[AGGREGATE_SEARCH_PARAMETERS_DIR];
	public final static DirectoriesEnum DISTRIBUTION_REPORTS_DIR_ENUM = enums[DISTRIBUTION_REPORTS_DIR];
	public final static DirectoriesEnum CTG_IMPORT_SCRIPTS_DIR_ENUM = enums[CTG_IMPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum CTG_EXPORT_SCRIPTS_DIR_ENUM = enums[CTG_EXPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum CTG_DIFF_EXPORT_SCRIPTS_DIR_ENUM = enums[CTG_DIFF_EXPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum CTG_SCRIPTS_DIR_ENUM = enums[CTG_SCRIPTS_DIR];
	/**
	 * CTR_SCRIPTS_DIR_ENUM is enums[20], whose display string is "scripts/category_tree/" and
	 * whose database name is "CTR_SCRIPTS_DIR".
	 */
	public final static DirectoriesEnum CTR_SCRIPTS_DIR_ENUM = enums[CTR_SCRIPTS_DIR];
	public final static DirectoriesEnum ENTRY_PREVIEW_SCRIPTS_DIR_ENUM = enums[ENTRY_PREVIEW_SCRIPTS_DIR];
	public final static DirectoriesEnum CATALOG_PREVIEW_SCRIPTS_DIR_ENUM = enums[CATALOG_PREVIEW_SCRIPTS_DIR];
	public final static DirectoriesEnum ENTRY_BUILD_SCRIPTS_DIR_ENUM = enums[ENTRY_BUILD_SCRIPTS_DIR];
	public final static DirectoriesEnum ENTRY_MACRO_SCRIPTS_DIR_ENUM = enums[ENTRY_MACRO_SCRIPTS_DIR];
	public final static DirectoriesEnum PO_IMPORT_SCRIPTS_DIR_ENUM = enums[PO_IMPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum PO_EXPORT_SCRIPTS_DIR_ENUM = enums[PO_EXPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum PO_STATUS_UPDATE_IMPORT_SCRIPTS_DIR_ENUM = enums[PO_STATUS_UPDATE_IMPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum IMG_EXPORT_SCRIPTS_DIR_ENUM = enums[IMG_EXPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum IMG_DIFF_EXPORT_SCRIPTS_DIR_ENUM = enums[IMG_DIFF_EXPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum CTR_IMPORT_SCRIPTS_DIR_ENUM = enums[CTR_IMPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum LKP_IMPORT_SCRIPTS_DIR_ENUM = enums[LKP_IMPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum DISTRIBUTION_SCRIPTS_DIR_ENUM = enums[DISTRIBUTION_SCRIPTS_DIR];
	public final static DirectoriesEnum REPORT_SCRIPTS_DIR_ENUM = enums[REPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum WBS_SCRIPTS_DIR_ENUM = enums[WBS_SCRIPTS_DIR];
	public final static DirectoriesEnum TRIGGER_SCRIPTS_DIR_ENUM = enums[TRIGGER_SCRIPTS_DIR];
	public final static DirectoriesEnum SECURE_TRIGGER_SCRIPTS_DIR_ENUM = enums[SECURE_TRIGGER_SCRIPTS_DIR];
	public final static DirectoriesEnum WORKFLOW_SCRIPTS_DIR_ENUM = enums[WORKFLOW_SCRIPTS_DIR];
	public final static DirectoriesEnum QMSG_PROCESSOR_SCRIPTS_DIR_ENUM = enums[QMSG_PROCESSOR_SCRIPTS_DIR];
	public final static DirectoriesEnum CTLG_CTLG_EXPORT_SCRIPTS_DIR_ENUM = enums[CTLG_CTLG_EXPORT_SCRIPTS_DIR];
	public final static DirectoriesEnum TRIGO_APP_SCRIPTS_DIR_ENUM = enums[TRIGO_APP_SCRIPTS_DIR];
	public final static DirectoriesEnum AGGREGATE_UPDATE_SCRIPTS_DIR_ENUM = enums[AGGREGATE_UPDATE_SCRIPTS_DIR];
	public final static DirectoriesEnum WBS_WSDL_DIR_ENUM = enums[WBS_WSDL_DIR];
	/**
	 * These shortcut fields must come after the enums array in the file, because static fields are
	 * set in textual order and an earlier read would find enums still null.
	 */
	public final static DirectoriesEnum WBS_WSDD_DIR_ENUM = enums[WBS_WSDD_DIR];

	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	/**
	 * Keys are the decimal text of each int value, not Integer objects, so a lookup has to build
	 * its key the same way; getEnumFromIntValue does this.
	 */
	private static Map intValueToEnum = new HashMap();
	/**
	 * Keys are the exact display strings, slashes included; if two items shared a string, the
	 * later put would replace the earlier entry.
	 */
	private static Map strValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		// The loop runs to dbNames.length and reads the other two arrays at the same index, so it
		// relies on all three arrays and enums having equal length. It must stay after the three
		// map initializers, since a map field initialized later in the file would replace the
		// filled map with an empty one.
		for (int i = 0; i < dbNames.length; i++) {
			// Each database name is stored once; with 44 distinct names the map ends up with 44
			// entries.
			dbNameToEnum.put(dbNames[i], enums[i]);
			// Building the key by string concatenation turns the int 43 into "43", which matches
			// the key that getEnumFromIntValue(43) creates.
			intValueToEnum.put("" + intValues[i], enums[i]);
			// Stores display string to item, so getEnumFromStrValue("archives/ctg/") later returns
			// CTG_UPLOADED_DIR_ENUM.
			strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return DirectoriesEnum[] of enum values.
	 */
	public final static DirectoriesEnum[] getEnums() {
		// Returns the private array itself rather than a copy, so writing into the returned array
		// changes the items that every later getEnums() call sees.
		return enums;
	}

	/**
	 * Retrieves the dbNames.
	 * @return String[] of database names.
	 */
	public final static String[] getDbNames() {
		// Returns the public static array itself; the same array backs the option values of every
		// drop-down this class builds.
		return dbNames;
	}

	/**
	 * Retrieves the intValues.
	 * @return int[] of integer values.
	 */
	public final static int[] getIntValues() {
		// Returns the shared array itself; for this type element i equals i, from 0 to 43.
		return intValues;
	}

	/**
	 * Retrieves the enum that matches the database name param.
	 * @param dbName - the name from the database.
	 * @return DirectoriesEnum that corresponds with the dbName, or null.
	 */
	public final static DirectoriesEnum getEnumFromDbName(String dbName) {
		// A plain hash lookup with an exact, case-sensitive match: "TMP_DIR" gives TMP_DIR_ENUM,
		// while "tmp_dir", an unknown name or null gives null.
		return (DirectoriesEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DirectoriesEnum that corresponds with the int Value, or null.
	 */
	public final static DirectoriesEnum getEnumFromIntValue(int intValue) {
		// Converts the int to its decimal text to match how the keys were stored; 7 becomes "7"
		// and yields FEED_DIR_ENUM, while 44 or -1 yields null.
		return (DirectoriesEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @return String[] of the fixed string values, in the order of dbNames.
	 */
	public final static String[] getStrValues() {
		// No context is needed because these strings are fixed, and the array returned is the
		// shared field itself, in dbNames order.
		return nonLocalizedStrValues;
	}

	/**
	 * Returns the enum for the specified string value; non-localized strings are
	 * compared exactly.
	 * @param nonLocalizedStrValue - the fixed string of the enum.
	 * @return DirectoriesEnum matching the string, or null.
	 */
	public final static DirectoriesEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		// The match is exact, so "tmp" finds TMP_DIR_ENUM but "tmp/" returns null, as do unknown
		// strings and null.
		return (DirectoriesEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
