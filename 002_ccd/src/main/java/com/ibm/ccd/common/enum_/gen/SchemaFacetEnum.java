package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for SchemaFacetEnum
 */
public final class SchemaFacetEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of SchemaFacetEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private SchemaFacetEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"DEFAULT_VALUE",
		"DEFAULT_VALUE_RULE",
		"LINK_TO_CATALOG",
		"MAXLENGTH",
		"MAX_OCCURRENCE",
		"MINLENGTH",
		"MIN_OCCURRENCE",
		"NUMBER_ENUMERATION",
		"PATTERN",
		"STRING_ENUMERATION",
		"TYPE",
		"VALIDATION_RULE",
		"VALUE_RULE",
		"NON_PERSISTED_ATTRIBUTE_RULE",
		"STRING_ENUMERATION_RULE",
		"EDITABLE",
		"UNIQUE",
		"LOOKUP_TABLE",
		"SEQUENCE_NAME",
		"SEQUENCE_START",
		"SEQUENCE_INCREMENT",
		"DATE_FORMAT",
		"CATEGORY_DELIMITER",
		"LANGUAGE_CODE",
		"COUNTRY_CODE",
		"LOCALIZED",
		"LOCALE_IDENTIFIER",
		"DISPLAY_NAME",
		"HELP_URL",
		"HIDDEN",
		"NON_PERSISTED",
		"OCCURRENCES_TO_DISPLAY",
		"CASCADE",
		"RUNTIME_SEARCHABLE"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"DEFAULT_VALUE",
		"DEFAULT_VALUE_RULE",
		"LINK_TO_CATALOG",
		"MAXLENGTH",
		"MAX_OCCURRENCE",
		"MINLENGTH",
		"MIN_OCCURRENCE",
		"NUMBER_ENUMERATION",
		"PATTERN",
		"STRING_ENUMERATION",
		"TYPE",
		"VALIDATION_RULE",
		"VALUE_RULE",
		"NON_PERSISTED_ATTRIBUTE_RULE",
		"STRING_ENUMERATION_RULE",
		"EDITABLE",
		"UNIQUE",
		"LOOKUP_TABLE",
		"SEQUENCE_NAME",
		"SEQUENCE_START",
		"SEQUENCE_INCREMENT",
		"DATE_FORMAT",
		"CATEGORY_DELIMITER",
		"LANGUAGE_CODE",
		"COUNTRY_CODE",
		"LOCALIZED",
		"LOCALE_IDENTIFIER",
		"DISPLAY_NAME",
		"HELP_URL",
		"HIDDEN",
		"NON_PERSISTED",
		"OCCURRENCES_TO_DISPLAY",
		"CASCADE",
		"RUNTIME_SEARCHABLE"
	};

	/** The integer enum values */
	public final static int[] intValues = {
		1,
		2,
		5,
		6,
		9,
		10,
		13,
		15,
		16,
		19,
		20,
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
		39,
		40,
		41,
		42,
		43,
		44,
		45
	};

	/** The enum array */
	private final static SchemaFacetEnum[] enums = {
		new SchemaFacetEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new SchemaFacetEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new SchemaFacetEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new SchemaFacetEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new SchemaFacetEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new SchemaFacetEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new SchemaFacetEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new SchemaFacetEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new SchemaFacetEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new SchemaFacetEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new SchemaFacetEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new SchemaFacetEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new SchemaFacetEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new SchemaFacetEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new SchemaFacetEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new SchemaFacetEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new SchemaFacetEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new SchemaFacetEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new SchemaFacetEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new SchemaFacetEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new SchemaFacetEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20]),
		new SchemaFacetEnum(dbNames[21], nonLocalizedStrValues[21], intValues[21]),
		new SchemaFacetEnum(dbNames[22], nonLocalizedStrValues[22], intValues[22]),
		new SchemaFacetEnum(dbNames[23], nonLocalizedStrValues[23], intValues[23]),
		new SchemaFacetEnum(dbNames[24], nonLocalizedStrValues[24], intValues[24]),
		new SchemaFacetEnum(dbNames[25], nonLocalizedStrValues[25], intValues[25]),
		new SchemaFacetEnum(dbNames[26], nonLocalizedStrValues[26], intValues[26]),
		new SchemaFacetEnum(dbNames[27], nonLocalizedStrValues[27], intValues[27]),
		new SchemaFacetEnum(dbNames[28], nonLocalizedStrValues[28], intValues[28]),
		new SchemaFacetEnum(dbNames[29], nonLocalizedStrValues[29], intValues[29]),
		new SchemaFacetEnum(dbNames[30], nonLocalizedStrValues[30], intValues[30]),
		new SchemaFacetEnum(dbNames[31], nonLocalizedStrValues[31], intValues[31]),
		new SchemaFacetEnum(dbNames[32], nonLocalizedStrValues[32], intValues[32]),
		new SchemaFacetEnum(dbNames[33], nonLocalizedStrValues[33], intValues[33])
	};

	/** The positions of the enum items */
	public final static int DEFAULT_VALUE = 0;
	public final static int DEFAULT_VALUE_RULE = 1;
	public final static int LINK_TO_CATALOG = 2;
	public final static int MAXLENGTH = 3;
	public final static int MAX_OCCURRENCE = 4;
	public final static int MINLENGTH = 5;
	public final static int MIN_OCCURRENCE = 6;
	public final static int NUMBER_ENUMERATION = 7;
	public final static int PATTERN = 8;
	public final static int STRING_ENUMERATION = 9;
	public final static int TYPE = 10;
	public final static int VALIDATION_RULE = 11;
	public final static int VALUE_RULE = 12;
	public final static int NON_PERSISTED_ATTRIBUTE_RULE = 13;
	public final static int STRING_ENUMERATION_RULE = 14;
	public final static int EDITABLE = 15;
	public final static int UNIQUE = 16;
	public final static int LOOKUP_TABLE = 17;
	public final static int SEQUENCE_NAME = 18;
	public final static int SEQUENCE_START = 19;
	public final static int SEQUENCE_INCREMENT = 20;
	public final static int DATE_FORMAT = 21;
	public final static int CATEGORY_DELIMITER = 22;
	public final static int LANGUAGE_CODE = 23;
	public final static int COUNTRY_CODE = 24;
	public final static int LOCALIZED = 25;
	public final static int LOCALE_IDENTIFIER = 26;
	public final static int DISPLAY_NAME = 27;
	public final static int HELP_URL = 28;
	public final static int HIDDEN = 29;
	public final static int NON_PERSISTED = 30;
	public final static int OCCURRENCES_TO_DISPLAY = 31;
	public final static int CASCADE = 32;
	public final static int RUNTIME_SEARCHABLE = 33;

	/** The SchemaFacetEnum enums */
	public final static SchemaFacetEnum DEFAULT_VALUE_ENUM = enums[DEFAULT_VALUE];
	public final static SchemaFacetEnum DEFAULT_VALUE_RULE_ENUM = enums[DEFAULT_VALUE_RULE];
	public final static SchemaFacetEnum LINK_TO_CATALOG_ENUM = enums[LINK_TO_CATALOG];
	public final static SchemaFacetEnum MAXLENGTH_ENUM = enums[MAXLENGTH];
	public final static SchemaFacetEnum MAX_OCCURRENCE_ENUM = enums[MAX_OCCURRENCE];
	public final static SchemaFacetEnum MINLENGTH_ENUM = enums[MINLENGTH];
	public final static SchemaFacetEnum MIN_OCCURRENCE_ENUM = enums[MIN_OCCURRENCE];
	public final static SchemaFacetEnum NUMBER_ENUMERATION_ENUM = enums[NUMBER_ENUMERATION];
	public final static SchemaFacetEnum PATTERN_ENUM = enums[PATTERN];
	public final static SchemaFacetEnum STRING_ENUMERATION_ENUM = enums[STRING_ENUMERATION];
	public final static SchemaFacetEnum TYPE_ENUM = enums[TYPE];
	public final static SchemaFacetEnum VALIDATION_RULE_ENUM = enums[VALIDATION_RULE];
	public final static SchemaFacetEnum VALUE_RULE_ENUM = enums[VALUE_RULE];
	public final static SchemaFacetEnum NON_PERSISTED_ATTRIBUTE_RULE_ENUM = enums[NON_PERSISTED_ATTRIBUTE_RULE];
	public final static SchemaFacetEnum STRING_ENUMERATION_RULE_ENUM = enums[STRING_ENUMERATION_RULE];
	public final static SchemaFacetEnum EDITABLE_ENUM = enums[EDITABLE];
	public final static SchemaFacetEnum UNIQUE_ENUM = enums[UNIQUE];
	public final static SchemaFacetEnum LOOKUP_TABLE_ENUM = enums[LOOKUP_TABLE];
	public final static SchemaFacetEnum SEQUENCE_NAME_ENUM = enums[SEQUENCE_NAME];
	public final static SchemaFacetEnum SEQUENCE_START_ENUM = enums[SEQUENCE_START];
	public final static SchemaFacetEnum SEQUENCE_INCREMENT_ENUM = enums[SEQUENCE_INCREMENT];
	public final static SchemaFacetEnum DATE_FORMAT_ENUM = enums[DATE_FORMAT];
	public final static SchemaFacetEnum CATEGORY_DELIMITER_ENUM = enums[CATEGORY_DELIMITER];
	public final static SchemaFacetEnum LANGUAGE_CODE_ENUM = enums[LANGUAGE_CODE];
	public final static SchemaFacetEnum COUNTRY_CODE_ENUM = enums[COUNTRY_CODE];
	public final static SchemaFacetEnum LOCALIZED_ENUM = enums[LOCALIZED];
	public final static SchemaFacetEnum LOCALE_IDENTIFIER_ENUM = enums[LOCALE_IDENTIFIER];
	public final static SchemaFacetEnum DISPLAY_NAME_ENUM = enums[DISPLAY_NAME];
	public final static SchemaFacetEnum HELP_URL_ENUM = enums[HELP_URL];
	public final static SchemaFacetEnum HIDDEN_ENUM = enums[HIDDEN];
	public final static SchemaFacetEnum NON_PERSISTED_ENUM = enums[NON_PERSISTED];
	public final static SchemaFacetEnum OCCURRENCES_TO_DISPLAY_ENUM = enums[OCCURRENCES_TO_DISPLAY];
	public final static SchemaFacetEnum CASCADE_ENUM = enums[CASCADE];
	public final static SchemaFacetEnum RUNTIME_SEARCHABLE_ENUM = enums[RUNTIME_SEARCHABLE];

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
	 * @return SchemaFacetEnum[] of enum values.
	 */
	public final static SchemaFacetEnum[] getEnums() {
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
	 * @return SchemaFacetEnum that corresponds with the dbName, or null.
	 */
	public final static SchemaFacetEnum getEnumFromDbName(String dbName) {
		return (SchemaFacetEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return SchemaFacetEnum that corresponds with the int Value, or null.
	 */
	public final static SchemaFacetEnum getEnumFromIntValue(int intValue) {
		return (SchemaFacetEnum)intValueToEnum.get("" + intValue);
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
	 * @return SchemaFacetEnum matching the string, or null.
	 */
	public final static SchemaFacetEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (SchemaFacetEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
