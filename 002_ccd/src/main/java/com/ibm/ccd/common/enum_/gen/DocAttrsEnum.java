package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for DocAttrsEnum
 */
public final class DocAttrsEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of DocAttrsEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private DocAttrsEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"ATTR_TYPE",
		"ATTR_INPUT_TYPE",
		"ATTR_JSPLIKE",
		"ATTR_LOOKUP_ID",
		"ATTR_MARKETPLACE_ID",
		"ATTR_MARKETPLACE_NAME",
		"ATTR_SCRIPT_INPUT_SPEC_ID",
		"ATTR_SCRIPT_INPUT_SPEC_NAME",
		"ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID",
		"ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME",
		"ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS",
		"ATTR_SPEC_ID",
		"ATTR_SPEC_NAME",
		"CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID",
		"CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID",
		"CATALOG_ID",
		"CATEGORY_TREE_ID",
		"CHARSET",
		"COMPRESSED",
		"CONTAINER_ID",
		"CONTAINER_TYPE",
		"CONTENT_TYPE",
		"DELETE_AFTER_DISTRIBUTION",
		"DOCUMENT_PERMISSION",
		"FEED_ID",
		"FILE_SEMANTICS",
		"GENERATED",
		"IGNORE_HEADER",
		"LAST_MODIFIED_TIMESTAMP",
		"MSG_ATTACHMENT_NAME",
		"MSG_ID",
		"SOURCE_TIMESTAMP_FOR_FEED",
		"SPEC_ID"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ATTR_TYPE",
		"ATTR_INPUT_TYPE",
		"ATTR_JSPLIKE",
		"ATTR_LOOKUP_ID",
		"ATTR_MARKETPLACE_ID",
		"ATTR_MARKETPLACE_NAME",
		"ATTR_SCRIPT_INPUT_SPEC_ID",
		"ATTR_SCRIPT_INPUT_SPEC_NAME",
		"ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID",
		"ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME",
		"ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS",
		"ATTR_SPEC_ID",
		"ATTR_SPEC_NAME",
		"CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID",
		"CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID",
		"CATALOG_ID",
		"CATEGORY_TREE_ID",
		"CHARSET",
		"COMPRESSED",
		"CONTAINER_ID",
		"CONTAINER_TYPE",
		"CONTENT_TYPE",
		"DELETE_AFTER_DISTRIBUTION",
		"DOCUMENT_PERMISSION",
		"FEED_ID",
		"FILE_SEMANTICS",
		"GENERATED",
		"IGNORE_HEADER",
		"LAST_MODIFIED_TIMESTAMP",
		"MSG_ATTACHMENT_NAME",
		"MSG_ID",
		"SOURCE_TIMESTAMP_FOR_FEED",
		"SPEC_ID"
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
		32
	};

	/** The enum array */
	private final static DocAttrsEnum[] enums = {
		new DocAttrsEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new DocAttrsEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new DocAttrsEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new DocAttrsEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new DocAttrsEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new DocAttrsEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new DocAttrsEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new DocAttrsEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new DocAttrsEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new DocAttrsEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new DocAttrsEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new DocAttrsEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new DocAttrsEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new DocAttrsEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new DocAttrsEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new DocAttrsEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new DocAttrsEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new DocAttrsEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new DocAttrsEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new DocAttrsEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new DocAttrsEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20]),
		new DocAttrsEnum(dbNames[21], nonLocalizedStrValues[21], intValues[21]),
		new DocAttrsEnum(dbNames[22], nonLocalizedStrValues[22], intValues[22]),
		new DocAttrsEnum(dbNames[23], nonLocalizedStrValues[23], intValues[23]),
		new DocAttrsEnum(dbNames[24], nonLocalizedStrValues[24], intValues[24]),
		new DocAttrsEnum(dbNames[25], nonLocalizedStrValues[25], intValues[25]),
		new DocAttrsEnum(dbNames[26], nonLocalizedStrValues[26], intValues[26]),
		new DocAttrsEnum(dbNames[27], nonLocalizedStrValues[27], intValues[27]),
		new DocAttrsEnum(dbNames[28], nonLocalizedStrValues[28], intValues[28]),
		new DocAttrsEnum(dbNames[29], nonLocalizedStrValues[29], intValues[29]),
		new DocAttrsEnum(dbNames[30], nonLocalizedStrValues[30], intValues[30]),
		new DocAttrsEnum(dbNames[31], nonLocalizedStrValues[31], intValues[31]),
		new DocAttrsEnum(dbNames[32], nonLocalizedStrValues[32], intValues[32])
	};

	/** The positions of the enum items */
	public final static int ATTR_TYPE = 0;
	public final static int ATTR_INPUT_TYPE = 1;
	public final static int ATTR_JSPLIKE = 2;
	public final static int ATTR_LOOKUP_ID = 3;
	public final static int ATTR_MARKETPLACE_ID = 4;
	public final static int ATTR_MARKETPLACE_NAME = 5;
	public final static int ATTR_SCRIPT_INPUT_SPEC_ID = 6;
	public final static int ATTR_SCRIPT_INPUT_SPEC_NAME = 7;
	public final static int ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID = 8;
	public final static int ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME = 9;
	public final static int ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS = 10;
	public final static int ATTR_SPEC_ID = 11;
	public final static int ATTR_SPEC_NAME = 12;
	public final static int CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID = 13;
	public final static int CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID = 14;
	public final static int CATALOG_ID = 15;
	public final static int CATEGORY_TREE_ID = 16;
	public final static int CHARSET = 17;
	public final static int COMPRESSED = 18;
	public final static int CONTAINER_ID = 19;
	public final static int CONTAINER_TYPE = 20;
	public final static int CONTENT_TYPE = 21;
	public final static int DELETE_AFTER_DISTRIBUTION = 22;
	public final static int DOCUMENT_PERMISSION = 23;
	public final static int FEED_ID = 24;
	public final static int FILE_SEMANTICS = 25;
	public final static int GENERATED = 26;
	public final static int IGNORE_HEADER = 27;
	public final static int LAST_MODIFIED_TIMESTAMP = 28;
	public final static int MSG_ATTACHMENT_NAME = 29;
	public final static int MSG_ID = 30;
	public final static int SOURCE_TIMESTAMP_FOR_FEED = 31;
	public final static int SPEC_ID = 32;

	/** The DocAttrsEnum enums */
	public final static DocAttrsEnum ATTR_TYPE_ENUM = enums[ATTR_TYPE];
	public final static DocAttrsEnum ATTR_INPUT_TYPE_ENUM = enums[ATTR_INPUT_TYPE];
	public final static DocAttrsEnum ATTR_JSPLIKE_ENUM = enums[ATTR_JSPLIKE];
	public final static DocAttrsEnum ATTR_LOOKUP_ID_ENUM = enums[ATTR_LOOKUP_ID];
	public final static DocAttrsEnum ATTR_MARKETPLACE_ID_ENUM = enums[ATTR_MARKETPLACE_ID];
	public final static DocAttrsEnum ATTR_MARKETPLACE_NAME_ENUM = enums[ATTR_MARKETPLACE_NAME];
	public final static DocAttrsEnum ATTR_SCRIPT_INPUT_SPEC_ID_ENUM = enums[ATTR_SCRIPT_INPUT_SPEC_ID];
	public final static DocAttrsEnum ATTR_SCRIPT_INPUT_SPEC_NAME_ENUM = enums[ATTR_SCRIPT_INPUT_SPEC_NAME];
	public final static DocAttrsEnum ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID_ENUM = enums[ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID];
	public final static DocAttrsEnum ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME_ENUM = enums[ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME];
	public final static DocAttrsEnum ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS_ENUM = enums[ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS];
	public final static DocAttrsEnum ATTR_SPEC_ID_ENUM = enums[ATTR_SPEC_ID];
	public final static DocAttrsEnum ATTR_SPEC_NAME_ENUM = enums[ATTR_SPEC_NAME];
	public final static DocAttrsEnum CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM = enums[CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID];
	public final static DocAttrsEnum CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM = enums[CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID];
	public final static DocAttrsEnum CATALOG_ID_ENUM = enums[CATALOG_ID];
	public final static DocAttrsEnum CATEGORY_TREE_ID_ENUM = enums[CATEGORY_TREE_ID];
	public final static DocAttrsEnum CHARSET_ENUM = enums[CHARSET];
	public final static DocAttrsEnum COMPRESSED_ENUM = enums[COMPRESSED];
	public final static DocAttrsEnum CONTAINER_ID_ENUM = enums[CONTAINER_ID];
	public final static DocAttrsEnum CONTAINER_TYPE_ENUM = enums[CONTAINER_TYPE];
	public final static DocAttrsEnum CONTENT_TYPE_ENUM = enums[CONTENT_TYPE];
	public final static DocAttrsEnum DELETE_AFTER_DISTRIBUTION_ENUM = enums[DELETE_AFTER_DISTRIBUTION];
	public final static DocAttrsEnum DOCUMENT_PERMISSION_ENUM = enums[DOCUMENT_PERMISSION];
	public final static DocAttrsEnum FEED_ID_ENUM = enums[FEED_ID];
	public final static DocAttrsEnum FILE_SEMANTICS_ENUM = enums[FILE_SEMANTICS];
	public final static DocAttrsEnum GENERATED_ENUM = enums[GENERATED];
	public final static DocAttrsEnum IGNORE_HEADER_ENUM = enums[IGNORE_HEADER];
	public final static DocAttrsEnum LAST_MODIFIED_TIMESTAMP_ENUM = enums[LAST_MODIFIED_TIMESTAMP];
	public final static DocAttrsEnum MSG_ATTACHMENT_NAME_ENUM = enums[MSG_ATTACHMENT_NAME];
	public final static DocAttrsEnum MSG_ID_ENUM = enums[MSG_ID];
	public final static DocAttrsEnum SOURCE_TIMESTAMP_FOR_FEED_ENUM = enums[SOURCE_TIMESTAMP_FOR_FEED];
	public final static DocAttrsEnum SPEC_ID_ENUM = enums[SPEC_ID];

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
	 * @return DocAttrsEnum[] of enum values.
	 */
	public final static DocAttrsEnum[] getEnums() {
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
	 * @return DocAttrsEnum that corresponds with the dbName, or null.
	 */
	public final static DocAttrsEnum getEnumFromDbName(String dbName) {
		return (DocAttrsEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return DocAttrsEnum that corresponds with the int Value, or null.
	 */
	public final static DocAttrsEnum getEnumFromIntValue(int intValue) {
		return (DocAttrsEnum)intValueToEnum.get("" + intValue);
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
	 * @return DocAttrsEnum matching the string, or null.
	 */
	public final static DocAttrsEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (DocAttrsEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
