package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ExportTypeEnum
 */
public final class ExportTypeEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of ExportTypeEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ExportTypeEnum(String dbName, String nonLocalizedStrValue, int intValue) {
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
		"COMPANYATTR",
		"PRIMARY_SPEC",
		"SECONDARY_SPEC",
		"MKT_SPEC",
		"CATALOG",
		"FILE_SPEC",
		"LKP_SPEC",
		"SCRIPT_INPUT_SPEC",
		"ACG",
		"ROLES",
		"USERS",
		"ATTR_COLS",
		"HIERARCHY",
		"LOOKUPTABLE",
		"CAP",
		"DOCSTORE",
		"WORKFLOW",
		"COLLABAREA",
		"SPECMAP",
		"DATASOURCE",
		"FEED",
		"CTGCONTENT",
		"HIERCONTENT",
		"LKPTBLCONTENT",
		"HIERARCHYMAPS",
		"ITEMCATEGORYMAPS",
		"COLLABAREACONTENT",
		"JOB",
		"DISTRIBUTION",
		"SYNDICATION",
		"REPORT",
		"CTGVIEW",
		"HIERVIEW",
		"USERSETTINGS",
		"WEBSERVICE",
		"SELECTION",
		"DISTRIBUTIONGROUP",
		"ALERT",
		"QUEUE",
		"SEARCHTEMPLATE"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"COMPANYATTR",
		"PRIMARY_SPEC",
		"SECONDARY_SPEC",
		"MKT_SPEC",
		"CATALOG",
		"FILE_SPEC",
		"LKP_SPEC",
		"SCRIPT_INPUT_SPEC",
		"ACG",
		"ROLES",
		"USERS",
		"ATTR_COLS",
		"HIERARCHY",
		"LOOKUPTABLE",
		"CAP",
		"DOCSTORE",
		"WORKFLOW",
		"COLLABAREA",
		"SPECMAP",
		"DATASOURCE",
		"FEED",
		"CTGCONTENT",
		"HIERCONTENT",
		"LKPTBLCONTENT",
		"HIERARCHYMAPS",
		"ITEMCATEGORYMAPS",
		"COLLABAREACONTENT",
		"JOB",
		"DISTRIBUTION",
		"SYNDICATION",
		"REPORT",
		"CTGVIEW",
		"HIERVIEW",
		"USERSETTINGS",
		"WEBSERVICE",
		"SELECTION",
		"DISTRIBUTIONGROUP",
		"ALERT",
		"QUEUE",
		"SEARCHTEMPLATE"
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
		42
	};

	/** The enum array */
	private final static ExportTypeEnum[] enums = {
		new ExportTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new ExportTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new ExportTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new ExportTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new ExportTypeEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new ExportTypeEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new ExportTypeEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new ExportTypeEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new ExportTypeEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new ExportTypeEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new ExportTypeEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new ExportTypeEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new ExportTypeEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new ExportTypeEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new ExportTypeEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new ExportTypeEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new ExportTypeEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new ExportTypeEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new ExportTypeEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new ExportTypeEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new ExportTypeEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20]),
		new ExportTypeEnum(dbNames[21], nonLocalizedStrValues[21], intValues[21]),
		new ExportTypeEnum(dbNames[22], nonLocalizedStrValues[22], intValues[22]),
		new ExportTypeEnum(dbNames[23], nonLocalizedStrValues[23], intValues[23]),
		new ExportTypeEnum(dbNames[24], nonLocalizedStrValues[24], intValues[24]),
		new ExportTypeEnum(dbNames[25], nonLocalizedStrValues[25], intValues[25]),
		new ExportTypeEnum(dbNames[26], nonLocalizedStrValues[26], intValues[26]),
		new ExportTypeEnum(dbNames[27], nonLocalizedStrValues[27], intValues[27]),
		new ExportTypeEnum(dbNames[28], nonLocalizedStrValues[28], intValues[28]),
		new ExportTypeEnum(dbNames[29], nonLocalizedStrValues[29], intValues[29]),
		new ExportTypeEnum(dbNames[30], nonLocalizedStrValues[30], intValues[30]),
		new ExportTypeEnum(dbNames[31], nonLocalizedStrValues[31], intValues[31]),
		new ExportTypeEnum(dbNames[32], nonLocalizedStrValues[32], intValues[32]),
		new ExportTypeEnum(dbNames[33], nonLocalizedStrValues[33], intValues[33]),
		new ExportTypeEnum(dbNames[34], nonLocalizedStrValues[34], intValues[34]),
		new ExportTypeEnum(dbNames[35], nonLocalizedStrValues[35], intValues[35]),
		new ExportTypeEnum(dbNames[36], nonLocalizedStrValues[36], intValues[36]),
		new ExportTypeEnum(dbNames[37], nonLocalizedStrValues[37], intValues[37]),
		new ExportTypeEnum(dbNames[38], nonLocalizedStrValues[38], intValues[38]),
		new ExportTypeEnum(dbNames[39], nonLocalizedStrValues[39], intValues[39])
	};

	/** The positions of the enum items */
	public final static int COMPANYATTR = 0;
	public final static int PRIMARY_SPEC = 1;
	public final static int SECONDARY_SPEC = 2;
	public final static int MKT_SPEC = 3;
	public final static int CATALOG = 4;
	public final static int FILE_SPEC = 5;
	public final static int LKP_SPEC = 6;
	public final static int SCRIPT_INPUT_SPEC = 7;
	public final static int ACG = 8;
	public final static int ROLES = 9;
	public final static int USERS = 10;
	public final static int ATTR_COLS = 11;
	public final static int HIERARCHY = 12;
	public final static int LOOKUPTABLE = 13;
	public final static int CAP = 14;
	public final static int DOCSTORE = 15;
	public final static int WORKFLOW = 16;
	public final static int COLLABAREA = 17;
	public final static int SPECMAP = 18;
	public final static int DATASOURCE = 19;
	public final static int FEED = 20;
	public final static int CTGCONTENT = 21;
	public final static int HIERCONTENT = 22;
	public final static int LKPTBLCONTENT = 23;
	public final static int HIERARCHYMAPS = 24;
	public final static int ITEMCATEGORYMAPS = 25;
	public final static int COLLABAREACONTENT = 26;
	public final static int JOB = 27;
	public final static int DISTRIBUTION = 28;
	public final static int SYNDICATION = 29;
	public final static int REPORT = 30;
	public final static int CTGVIEW = 31;
	public final static int HIERVIEW = 32;
	public final static int USERSETTINGS = 33;
	public final static int WEBSERVICE = 34;
	public final static int SELECTION = 35;
	public final static int DISTRIBUTIONGROUP = 36;
	public final static int ALERT = 37;
	public final static int QUEUE = 38;
	public final static int SEARCHTEMPLATE = 39;

	/** The ExportTypeEnum enums */
	public final static ExportTypeEnum COMPANYATTR_ENUM = enums[COMPANYATTR];
	public final static ExportTypeEnum PRIMARY_SPEC_ENUM = enums[PRIMARY_SPEC];
	public final static ExportTypeEnum SECONDARY_SPEC_ENUM = enums[SECONDARY_SPEC];
	public final static ExportTypeEnum MKT_SPEC_ENUM = enums[MKT_SPEC];
	public final static ExportTypeEnum CATALOG_ENUM = enums[CATALOG];
	public final static ExportTypeEnum FILE_SPEC_ENUM = enums[FILE_SPEC];
	public final static ExportTypeEnum LKP_SPEC_ENUM = enums[LKP_SPEC];
	public final static ExportTypeEnum SCRIPT_INPUT_SPEC_ENUM = enums[SCRIPT_INPUT_SPEC];
	public final static ExportTypeEnum ACG_ENUM = enums[ACG];
	public final static ExportTypeEnum ROLES_ENUM = enums[ROLES];
	public final static ExportTypeEnum USERS_ENUM = enums[USERS];
	public final static ExportTypeEnum ATTR_COLS_ENUM = enums[ATTR_COLS];
	public final static ExportTypeEnum HIERARCHY_ENUM = enums[HIERARCHY];
	public final static ExportTypeEnum LOOKUPTABLE_ENUM = enums[LOOKUPTABLE];
	public final static ExportTypeEnum CAP_ENUM = enums[CAP];
	public final static ExportTypeEnum DOCSTORE_ENUM = enums[DOCSTORE];
	public final static ExportTypeEnum WORKFLOW_ENUM = enums[WORKFLOW];
	public final static ExportTypeEnum COLLABAREA_ENUM = enums[COLLABAREA];
	public final static ExportTypeEnum SPECMAP_ENUM = enums[SPECMAP];
	public final static ExportTypeEnum DATASOURCE_ENUM = enums[DATASOURCE];
	public final static ExportTypeEnum FEED_ENUM = enums[FEED];
	public final static ExportTypeEnum CTGCONTENT_ENUM = enums[CTGCONTENT];
	public final static ExportTypeEnum HIERCONTENT_ENUM = enums[HIERCONTENT];
	public final static ExportTypeEnum LKPTBLCONTENT_ENUM = enums[LKPTBLCONTENT];
	public final static ExportTypeEnum HIERARCHYMAPS_ENUM = enums[HIERARCHYMAPS];
	public final static ExportTypeEnum ITEMCATEGORYMAPS_ENUM = enums[ITEMCATEGORYMAPS];
	public final static ExportTypeEnum COLLABAREACONTENT_ENUM = enums[COLLABAREACONTENT];
	public final static ExportTypeEnum JOB_ENUM = enums[JOB];
	public final static ExportTypeEnum DISTRIBUTION_ENUM = enums[DISTRIBUTION];
	public final static ExportTypeEnum SYNDICATION_ENUM = enums[SYNDICATION];
	public final static ExportTypeEnum REPORT_ENUM = enums[REPORT];
	public final static ExportTypeEnum CTGVIEW_ENUM = enums[CTGVIEW];
	public final static ExportTypeEnum HIERVIEW_ENUM = enums[HIERVIEW];
	public final static ExportTypeEnum USERSETTINGS_ENUM = enums[USERSETTINGS];
	public final static ExportTypeEnum WEBSERVICE_ENUM = enums[WEBSERVICE];
	public final static ExportTypeEnum SELECTION_ENUM = enums[SELECTION];
	public final static ExportTypeEnum DISTRIBUTIONGROUP_ENUM = enums[DISTRIBUTIONGROUP];
	public final static ExportTypeEnum ALERT_ENUM = enums[ALERT];
	public final static ExportTypeEnum QUEUE_ENUM = enums[QUEUE];
	public final static ExportTypeEnum SEARCHTEMPLATE_ENUM = enums[SEARCHTEMPLATE];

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
	 * @return ExportTypeEnum[] of enum values.
	 */
	public final static ExportTypeEnum[] getEnums() {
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
	 * @return ExportTypeEnum that corresponds with the dbName, or null.
	 */
	public final static ExportTypeEnum getEnumFromDbName(String dbName) {
		return (ExportTypeEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ExportTypeEnum that corresponds with the int Value, or null.
	 */
	public final static ExportTypeEnum getEnumFromIntValue(int intValue) {
		return (ExportTypeEnum)intValueToEnum.get("" + intValue);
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
	 * @return ExportTypeEnum matching the string, or null.
	 */
	public final static ExportTypeEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		return (ExportTypeEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
