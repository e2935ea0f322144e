/*
 * Defines a closed set of 75 named values, each carrying the same lowercase string twice (as
 * database name and as fixed display string) and an integer equal to its position. Three parallel
 * arrays hold the raw data, the enums array builds one instance per index from them, and the
 * position constants and _ENUM fields give named access to those instances. When the class loads,
 * a static block fills three hash maps keyed by name, display string and integer text, and the
 * lookup methods read only from those maps. The newDropDown methods pass the two string arrays to
 * a select control for use in forms.
 */
package com.ibm.ccd.common.enum_.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum implementation for ScriptContextEnum
 */
public final class ScriptContextEnum extends NonLocalizedEnum {
	/**
	 * Create a new instance of ScriptContextEnum
	 * @param dbName - the name of db name of the enum item.
	 * @param nonLocalizedStrValue - the fixed display string of the enum item.
	 * @param intValue - the int value of the enum item.
	 */
	private ScriptContextEnum(String dbName, String nonLocalizedStrValue, int intValue) {
		// Private, so the 75 entries of the enums array are the only instances this class creates.
		// Each call passes index i of dbNames, nonLocalizedStrValues and intValues together, so
		// one index in the three arrays always describes one item.
		super(dbName, nonLocalizedStrValue, intValue);
	}

	/**
	 * Generate A DropDown With Name name and without having selected a value.
	 * @param ctx - an Austin Context
	 * @param name - the name of the drop down
	 * @return the SelectInputCtrl
	 */
	public static final SelectInputCtrl newDropDown(AustinContext ctx, String name) {
		// Passes null as the default, which the three-argument overload takes as "set no selected
		// value", leaving whatever selection the control's own constructor sets up.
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
		// Hands the control the display strings and the database names in the same array order.
		// Here both arrays hold the same 75 strings in the same order, so each option pairs a
		// string with itself: the option at index 7 gets "line" for both. The arrays passed are
		// the class's own shared arrays, not copies.
		SelectInputCtrl inputCtrl = new SelectInputCtrl(ctx, name, getStrValues(), getDbNames());
		// A null default skips setValue entirely, so a missing default never reaches the control
		// as a null value.
		if (defaultSelectedValue != null) {
			// The value is passed through unchecked; this method does not verify that it is one of
			// the 75 names.
			inputCtrl.setValue(defaultSelectedValue);
		}
		// A new control is built on every call, so two drop-downs created with the same name do
		// not share state here.
		return inputCtrl;
	}

	/** The string DB names */
	public final static String[] dbNames = {
		"ctx",
		"out",
		"err",
		"wrn",
		"in",
		"in_read",
		"in_size",
		"line",
		"file_row_number",
		"action",
		"progress",
		"script_stats",
		"script_execution_mode",
		"logger",
		"top",
		"this",
		"unknown",
		"request",
		"multi_request",
		"http_request",
		"http_response",
		"renderer",
		"doc",
		"docs",
		"charset",
		"cat_delimiter",
		"ctg",
		"ctr",
		"ctg_view_name",
		"lkptable",
		"items",
		"item_merge_set",
		"all_itemset_readonly",
		"all_itemset_fetch_linked_item",
		"source_catalog",
		"destination_catalog",
		"specmap",
		"specmap_script",
		"specmap_script_dest_attrib",
		"current_catalog",
		"current_category",
		"current_colarea",
		"current_collaboration_area",
		"current_container",
		"current_entry",
		"current_entry_node",
		"current_entry_set",
		"current_item",
		"current_location",
		"current_location_entry_node",
		"current_location_tree",
		"current_message",
		"current_sequence",
		"current_workflow",
		"current_workflow_step",
		"current_workflow_steppath",
		"exit_values",
		"save_event",
		"rule_value",
		"rule_result",
		"rule_rerun_for_each_occurrence",
		"runtime_exception",
		"err_lines",
		"msg_attachments",
		"soap_message",
		"soap_operation_name",
		"soap_fault_code",
		"soap_fault_msg",
		"soap_incoming_attachments",
		"soap_outgoing_attachments",
		"xml_root",
		"xml_root_stack",
		"stack_frames",
		"stack_frame_key",
		"operation_stack_frames_map"
	};

	/** The non-localized string values */
	public final static String[] nonLocalizedStrValues = {
		"ctx",
		"out",
		"err",
		"wrn",
		"in",
		"in_read",
		"in_size",
		"line",
		"file_row_number",
		"action",
		"progress",
		"script_stats",
		"script_execution_mode",
		"logger",
		"top",
		"this",
		"unknown",
		"request",
		"multi_request",
		"http_request",
		"http_response",
		"renderer",
		"doc",
		"docs",
		"charset",
		"cat_delimiter",
		"ctg",
		"ctr",
		"ctg_view_name",
		"lkptable",
		"items",
		"item_merge_set",
		"all_itemset_readonly",
		"all_itemset_fetch_linked_item",
		"source_catalog",
		"destination_catalog",
		"specmap",
		"specmap_script",
		"specmap_script_dest_attrib",
		"current_catalog",
		"current_category",
		"current_colarea",
		"current_collaboration_area",
		"current_container",
		"current_entry",
		"current_entry_node",
		"current_entry_set",
		"current_item",
		"current_location",
		"current_location_entry_node",
		"current_location_tree",
		"current_message",
		"current_sequence",
		"current_workflow",
		"current_workflow_step",
		"current_workflow_steppath",
		"exit_values",
		"save_event",
		"rule_value",
		"rule_result",
		"rule_rerun_for_each_occurrence",
		"runtime_exception",
		"err_lines",
		"msg_attachments",
		"soap_message",
		"soap_operation_name",
		"soap_fault_code",
		"soap_fault_msg",
		"soap_incoming_attachments",
		"soap_outgoing_attachments",
		"xml_root",
		"xml_root_stack",
		"stack_frames",
		"stack_frame_key",
		"operation_stack_frames_map"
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
		43,
		44,
		45,
		46,
		47,
		48,
		49,
		50,
		51,
		52,
		53,
		54,
		55,
		56,
		57,
		58,
		59,
		60,
		61,
		62,
		63,
		64,
		65,
		66,
		67,
		68,
		69,
		70,
		71,
		72,
		73,
		74
	};

	/** The enum array */
	private final static ScriptContextEnum[] enums = {
		new ScriptContextEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
		new ScriptContextEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
		new ScriptContextEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
		new ScriptContextEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
		new ScriptContextEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
		new ScriptContextEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
		new ScriptContextEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
		new ScriptContextEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
		new ScriptContextEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
		new ScriptContextEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),
		new ScriptContextEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),
		new ScriptContextEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),
		new ScriptContextEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),
		new ScriptContextEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),
		new ScriptContextEnum(dbNames[14], nonLocalizedStrValues[14], intValues[14]),
		new ScriptContextEnum(dbNames[15], nonLocalizedStrValues[15], intValues[15]),
		new ScriptContextEnum(dbNames[16], nonLocalizedStrValues[16], intValues[16]),
		new ScriptContextEnum(dbNames[17], nonLocalizedStrValues[17], intValues[17]),
		new ScriptContextEnum(dbNames[18], nonLocalizedStrValues[18], intValues[18]),
		new ScriptContextEnum(dbNames[19], nonLocalizedStrValues[19], intValues[19]),
		new ScriptContextEnum(dbNames[20], nonLocalizedStrValues[20], intValues[20]),
		new ScriptContextEnum(dbNames[21], nonLocalizedStrValues[21], intValues[21]),
		new ScriptContextEnum(dbNames[22], nonLocalizedStrValues[22], intValues[22]),
		new ScriptContextEnum(dbNames[23], nonLocalizedStrValues[23], intValues[23]),
		new ScriptContextEnum(dbNames[24], nonLocalizedStrValues[24], intValues[24]),
		new ScriptContextEnum(dbNames[25], nonLocalizedStrValues[25], intValues[25]),
		new ScriptContextEnum(dbNames[26], nonLocalizedStrValues[26], intValues[26]),
		new ScriptContextEnum(dbNames[27], nonLocalizedStrValues[27], intValues[27]),
		new ScriptContextEnum(dbNames[28], nonLocalizedStrValues[28], intValues[28]),
		new ScriptContextEnum(dbNames[29], nonLocalizedStrValues[29], intValues[29]),
		new ScriptContextEnum(dbNames[30], nonLocalizedStrValues[30], intValues[30]),
		new ScriptContextEnum(dbNames[31], nonLocalizedStrValues[31], intValues[31]),
		new ScriptContextEnum(dbNames[32], nonLocalizedStrValues[32], intValues[32]),
		new ScriptContextEnum(dbNames[33], nonLocalizedStrValues[33], intValues[33]),
		new ScriptContextEnum(dbNames[34], nonLocalizedStrValues[34], intValues[34]),
		new ScriptContextEnum(dbNames[35], nonLocalizedStrValues[35], intValues[35]),
		new ScriptContextEnum(dbNames[36], nonLocalizedStrValues[36], intValues[36]),
		new ScriptContextEnum(dbNames[37], nonLocalizedStrValues[37], intValues[37]),
		new ScriptContextEnum(dbNames[38], nonLocalizedStrValues[38], intValues[38]),
		new ScriptContextEnum(dbNames[39], nonLocalizedStrValues[39], intValues[39]),
		new ScriptContextEnum(dbNames[40], nonLocalizedStrValues[40], intValues[40]),
		new ScriptContextEnum(dbNames[41], nonLocalizedStrValues[41], intValues[41]),
		new ScriptContextEnum(dbNames[42], nonLocalizedStrValues[42], intValues[42]),
		new ScriptContextEnum(dbNames[43], nonLocalizedStrValues[43], intValues[43]),
		new ScriptContextEnum(dbNames[44], nonLocalizedStrValues[44], intValues[44]),
		new ScriptContextEnum(dbNames[45], nonLocalizedStrValues[45], intValues[45]),
		new ScriptContextEnum(dbNames[46], nonLocalizedStrValues[46], intValues[46]),
		new ScriptContextEnum(dbNames[47], nonLocalizedStrValues[47], intValues[47]),
		new ScriptContextEnum(dbNames[48], nonLocalizedStrValues[48], intValues[48]),
		new ScriptContextEnum(dbNames[49], nonLocalizedStrValues[49], intValues[49]),
		new ScriptContextEnum(dbNames[50], nonLocalizedStrValues[50], intValues[50]),
		new ScriptContextEnum(dbNames[51], nonLocalizedStrValues[51], intValues[51]),
		new ScriptContextEnum(dbNames[52], nonLocalizedStrValues[52], intValues[52]),
		new ScriptContextEnum(dbNames[53], nonLocalizedStrValues[53], intValues[53]),
		new ScriptContextEnum(dbNames[54], nonLocalizedStrValues[54], intValues[54]),
		new ScriptContextEnum(dbNames[55], nonLocalizedStrValues[55], intValues[55]),
		new ScriptContextEnum(dbNames[56], nonLocalizedStrValues[56], intValues[56]),
		new ScriptContextEnum(dbNames[57], nonLocalizedStrValues[57], intValues[57]),
		new ScriptContextEnum(dbNames[58], nonLocalizedStrValues[58], intValues[58]),
		new ScriptContextEnum(dbNames[59], nonLocalizedStrValues[59], intValues[59]),
		new ScriptContextEnum(dbNames[60], nonLocalizedStrValues[60], intValues[60]),
		new ScriptContextEnum(dbNames[61], nonLocalizedStrValues[61], intValues[61]),
		new ScriptContextEnum(dbNames[62], nonLocalizedStrValues[62], intValues[62]),
		new ScriptContextEnum(dbNames[63], nonLocalizedStrValues[63], intValues[63]),
		new ScriptContextEnum(dbNames[64], nonLocalizedStrValues[64], intValues[64]),
		new ScriptContextEnum(dbNames[65], nonLocalizedStrValues[65], intValues[65]),
		new ScriptContextEnum(dbNames[66], nonLocalizedStrValues[66], intValues[66]),
		new ScriptContextEnum(dbNames[67], nonLocalizedStrValues[67], intValues[67]),
		new ScriptContextEnum(dbNames[68], nonLocalizedStrValues[68], intValues[68]),
		new ScriptContextEnum(dbNames[69], nonLocalizedStrValues[69], intValues[69]),
		new ScriptContextEnum(dbNames[70], nonLocalizedStrValues[70], intValues[70]),
		new ScriptContextEnum(dbNames[71], nonLocalizedStrValues[71], intValues[71]),
		new ScriptContextEnum(dbNames[72], nonLocalizedStrValues[72], intValues[72]),
		new ScriptContextEnum(dbNames[73], nonLocalizedStrValues[73], intValues[73]),
		new ScriptContextEnum(dbNames[74], nonLocalizedStrValues[74], intValues[74])
	};

	/** The positions of the enum items */
	public final static int CTX = 0;
	/**
	 * Each constant is the index of its item in the enums array and in the three parallel arrays,
	 * e.g. OUT = 1 picks dbNames[1] = "out" and intValues[1] = 1. Being compile-time constants,
	 * these ints are copied into calling classes when those are compiled, so renumbering one means
	 * recompiling its callers as well.
	 */
	public final static int OUT = 1;
	/**
	 * Indexes 0 to 74 run without gaps, which is what lets getEnumFromIntValue(n) and enums[n]
	 * reach the same item for any n in that range.
	 */
	public final static int ERR = 2;
	public final static int WRN = 3;
	public final static int IN = 4;
	public final static int IN_READ = 5;
	public final static int IN_SIZE = 6;
	public final static int LINE = 7;
	public final static int FILE_ROW_NUMBER = 8;
	public final static int ACTION = 9;
	public final static int PROGRESS = 10;
	public final static int SCRIPT_STATS = 11;
	public final static int SCRIPT_EXECUTION_MODE = 12;
	public final static int LOGGER = 13;
	public final static int TOP = 14;
	public final static int THIS = 15;
	public final static int UNKNOWN = 16;
	public final static int REQUEST = 17;
	public final static int MULTI_REQUEST = 18;
	public final static int HTTP_REQUEST = 19;
	public final static int HTTP_RESPONSE = 20;
	public final static int RENDERER = 21;
	public final static int DOC = 22;
	public final static int DOCS = 23;
	public final static int CHARSET = 24;
	public final static int CAT_DELIMITER = 25;
	public final static int CTG = 26;
	public final static int CTR = 27;
	public final static int CTG_VIEW_NAME = 28;
	/**
	 * Index 29 holds "lkptable"; the name is used as it stands in every array.
	 */
	public final static int LKPTABLE = 29;
	public final static int ITEMS = 30;
	public final static int ITEM_MERGE_SET = 31;
	public final static int ALL_ITEMSET_READONLY = 32;
	public final static int ALL_ITEMSET_FETCH_LINKED_ITEM = 33;
	public final static int SOURCE_CATALOG = 34;
	public final static int DESTINATION_CATALOG = 35;
	public final static int SPECMAP = 36;
	public final static int SPECMAP_SCRIPT = 37;
	public final static int SPECMAP_SCRIPT_DEST_ATTRIB = 38;
	public final static int CURRENT_CATALOG = 39;
	public final static int CURRENT_CATEGORY = 40;
	public final static int CURRENT_COLAREA = 41;
	public final static int CURRENT_COLLABORATION_AREA = 42;
	public final static int CURRENT_CONTAINER = 43;
	public final static int CURRENT_ENTRY = 44;
	public final static int CURRENT_ENTRY_NODE = 45;
	public final static int CURRENT_ENTRY_SET = 46;
	public final static int CURRENT_ITEM = 47;
	public final static int CURRENT_LOCATION = 48;
	public final static int CURRENT_LOCATION_ENTRY_NODE = 49;
	public final static int CURRENT_LOCATION_TREE = 50;
	public final static int CURRENT_MESSAGE = 51;
	public final static int CURRENT_SEQUENCE = 52;
	public final static int CURRENT_WORKFLOW = 53;
	public final static int CURRENT_WORKFLOW_STEP = 54;
	public final static int CURRENT_WORKFLOW_STEPPATH = 55;
	/**
	 * Index 56, "exit_values"; adding an item means appending to all three arrays and to enums,
	 * then adding a constant with the next free index (75) and an _ENUM field.
	 */
	public final static int EXIT_VALUES = 56;
	public final static int SAVE_EVENT = 57;
	public final static int RULE_VALUE = 58;
	public final static int RULE_RESULT = 59;
	public final static int RULE_RERUN_FOR_EACH_OCCURRENCE = 60;
	public final static int RUNTIME_EXCEPTION = 61;
	public final static int ERR_LINES = 62;
	public final static int MSG_ATTACHMENTS = 63;
	public final static int SOAP_MESSAGE = 64;
	public final static int SOAP_OPERATION_NAME = 65;
	public final static int SOAP_FAULT_CODE = 66;
	public final static int SOAP_FAULT_MSG = 67;
	public final static int SOAP_INCOMING_ATTACHMENTS = 68;
	public final static int SOAP_OUTGOING_ATTACHMENTS = 69;
	public final static int XML_ROOT = 70;
	public final static int XML_ROOT_STACK = 71;
	public final static int STACK_FRAMES = 72;
	public final static int STACK_FRAME_KEY = 73;
	/**
	 * The last index is 74, so a valid position lies in 0..74 and enums.length is 75; an index
	 * outside that range throws ArrayIndexOutOfBoundsException when used on enums.
	 */
	public final static int OPERATION_STACK_FRAMES_MAP = 74;

	/** The ScriptContextEnum enums */
	public final static ScriptContextEnum CTX_ENUM = enums[CTX];
	/**
	 * Each _ENUM field is the very object stored in enums at the matching position, not a copy:
	 * OUT_ENUM is enums[1], the same instance that getEnumFromDbName("out") and
	 * getEnumFromIntValue(1) return.
	 */
	public final static ScriptContextEnum OUT_ENUM = enums[OUT];
	/**
	 * These fields are read from enums while the class is being initialised, so they must stay
	 * below the enums declaration; a field written above it would name enums before it is
	 * assigned.
	 */
	public final static ScriptContextEnum ERR_ENUM = enums[ERR];
	public final static ScriptContextEnum WRN_ENUM = enums[WRN];
	public final static ScriptContextEnum IN_ENUM = enums[IN];
	public final static ScriptContextEnum IN_READ_ENUM = enums[IN_READ];
	public final static ScriptContextEnum IN_SIZE_ENUM = enums[IN_SIZE];
	public final static ScriptContextEnum LINE_ENUM = enums[LINE];
	public final static ScriptContextEnum FILE_ROW_NUMBER_ENUM = enums[FILE_ROW_NUMBER];
	public final static ScriptContextEnum ACTION_ENUM = enums[ACTION];
	public final static ScriptContextEnum PROGRESS_ENUM = enums[PROGRESS];
	public final static ScriptContextEnum SCRIPT_STATS_ENUM = enums[SCRIPT_STATS];
	public final static ScriptContextEnum SCRIPT_EXECUTION_MODE_ENUM = enums[SCRIPT_EXECUTION_MODE];
	public final static ScriptContextEnum LOGGER_ENUM = enums[LOGGER];
	public final static ScriptContextEnum TOP_ENUM = enums[TOP];
	public final static ScriptContextEnum THIS_ENUM = enums[THIS];
	public final static ScriptContextEnum UNKNOWN_ENUM = enums[UNKNOWN];
	public final static ScriptContextEnum REQUEST_ENUM = enums[REQUEST];
	public final static ScriptContextEnum MULTI_REQUEST_ENUM = enums[MULTI_REQUEST];
	public final static ScriptContextEnum HTTP_REQUEST_ENUM = enums[HTTP_REQUEST];
	public final static ScriptContextEnum HTTP_RESPONSE_ENUM = enums[HTTP_RESPONSE];
	public final static ScriptContextEnum RENDERER_ENUM = enums[RENDERER];
	public final static ScriptContextEnum DOC_ENUM = enums[DOC];
	public final static ScriptContextEnum DOCS_ENUM = enums[DOCS];
	public final static ScriptContextEnum CHARSET_ENUM = enums[CHARSET];
	public final static ScriptContextEnum CAT_DELIMITER_ENUM = enums[CAT_DELIMITER];
	public final static ScriptContextEnum CTG_ENUM = enums[CTG];
	public final static ScriptContextEnum CTR_ENUM = enums[CTR];
	public final static ScriptContextEnum CTG_VIEW_NAME_ENUM = enums[CTG_VIEW_NAME];
	public final static ScriptContextEnum LKPTABLE_ENUM = enums[LKPTABLE];
	public final static ScriptContextEnum ITEMS_ENUM = enums[ITEMS];
	public final static ScriptContextEnum ITEM_MERGE_SET_ENUM = enums[ITEM_MERGE_SET];
	public final static ScriptContextEnum ALL_ITEMSET_READONLY_ENUM = enums[ALL_ITEMSET_READONLY];
	public final static ScriptContextEnum ALL_ITEMSET_FETCH_LINKED_ITEM_ENUM = enums[ALL_ITEMSET_FETCH_LINKED_ITEM];
	public final static ScriptContextEnum SOURCE_CATALOG_ENUM = enums[SOURCE_CATALOG];
	public final static ScriptContextEnum DESTINATION_CATALOG_ENUM = enums[DESTINATION_CATALOG];
	public final static ScriptContextEnum SPECMAP_ENUM = enums[SPECMAP];
	public final static ScriptContextEnum SPECMAP_SCRIPT_ENUM = enums[SPECMAP_SCRIPT];
	public final static ScriptContextEnum SPECMAP_SCRIPT_DEST_ATTRIB_ENUM = enums[SPECMAP_SCRIPT_DEST_ATTRIB];
	public final static ScriptContextEnum CURRENT_CATALOG_ENUM = enums[CURRENT_CATALOG];
	public final static ScriptContextEnum CURRENT_CATEGORY_ENUM = enums[CURRENT_CATEGORY];
	public final static ScriptContextEnum CURRENT_COLAREA_ENUM = enums[CURRENT_COLAREA];
	public final static ScriptContextEnum CURRENT_COLLABORATION_AREA_ENUM = enums[CURRENT_COLLABORATION_AREA];
	public final static ScriptContextEnum CURRENT_CONTAINER_ENUM = enums[CURRENT_CONTAINER];
	public final static ScriptContextEnum CURRENT_ENTRY_ENUM = enums[CURRENT_ENTRY];
	public final static ScriptContextEnum CURRENT_ENTRY_NODE_ENUM = enums[CURRENT_ENTRY_NODE];
	public final static ScriptContextEnum CURRENT_ENTRY_SET_ENUM = enums[CURRENT_ENTRY_SET];
	/**
	 * CURRENT_ITEM_ENUM is enums[47], whose database name and display string are "current_item"
	 * and whose integer is 47.
	 */
	public final static ScriptContextEnum CURRENT_ITEM_ENUM = enums[CURRENT_ITEM];
	public final static ScriptContextEnum CURRENT_LOCATION_ENUM = enums[CURRENT_LOCATION];
	public final static ScriptContextEnum CURRENT_LOCATION_ENTRY_NODE_ENUM = enums[CURRENT_LOCATION_ENTRY_NODE];
	public final static ScriptContextEnum CURRENT_LOCATION_TREE_ENUM = enums[CURRENT_LOCATION_TREE];
	public final static ScriptContextEnum CURRENT_MESSAGE_ENUM = enums[CURRENT_MESSAGE];
	public final static ScriptContextEnum CURRENT_SEQUENCE_ENUM = enums[CURRENT_SEQUENCE];
	public final static ScriptContextEnum CURRENT_WORKFLOW_ENUM = enums[CURRENT_WORKFLOW];
	public final static ScriptContextEnum CURRENT_WORKFLOW_STEP_ENUM = enums[CURRENT_WORKFLOW_STEP];
	public final static ScriptContextEnum CURRENT_WORKFLOW_STEPPATH_ENUM = enums[CURRENT_WORKFLOW_STEPPATH];
	public final static ScriptContextEnum EXIT_VALUES_ENUM = enums[EXIT_VALUES];
	public final static ScriptContextEnum SAVE_EVENT_ENUM = enums[SAVE_EVENT];
	public final static ScriptContextEnum RULE_VALUE_ENUM = enums[RULE_VALUE];
	public final static ScriptContextEnum RULE_RESULT_ENUM = enums[RULE_RESULT];
	public final static ScriptContextEnum RULE_RERUN_FOR_EACH_OCCURRENCE_ENUM = enums[RULE_RERUN_FOR_EACH_OCCURRENCE];
	public final static ScriptContextEnum RUNTIME_EXCEPTION_ENUM = enums[RUNTIME_EXCEPTION];
	public final static ScriptContextEnum ERR_LINES_ENUM = enums[ERR_LINES];
	public final static ScriptContextEnum MSG_ATTACHMENTS_ENUM = enums[MSG_ATTACHMENTS];
	public final static ScriptContextEnum SOAP_MESSAGE_ENUM = enums[SOAP_MESSAGE];
	public final static ScriptContextEnum SOAP_OPERATION_NAME_ENUM = enums[SOAP_OPERATION_NAME];
	public final static ScriptContextEnum SOAP_FAULT_CODE_ENUM = enums[SOAP_FAULT_CODE];
	public final static ScriptContextEnum SOAP_FAULT_MSG_ENUM = enums[SOAP_FAULT_MSG];
	public final static ScriptContextEnum SOAP_INCOMING_ATTACHMENTS_ENUM = enums[SOAP_INCOMING_ATTACHMENTS];
	public final static ScriptContextEnum SOAP_OUTGOING_ATTACHMENTS_ENUM = enums[SOAP_OUTGOING_ATTACHMENTS];
	public final static ScriptContextEnum XML_ROOT_ENUM = enums[XML_ROOT];
	public final static ScriptContextEnum XML_ROOT_STACK_ENUM = enums[XML_ROOT_STACK];
	public final static ScriptContextEnum STACK_FRAMES_ENUM = enums[STACK_FRAMES];
	public final static ScriptContextEnum STACK_FRAME_KEY_ENUM = enums[STACK_FRAME_KEY];
	/**
	 * OPERATION_STACK_FRAMES_MAP_ENUM is enums[74], the final item.
	 */
	public final static ScriptContextEnum OPERATION_STACK_FRAMES_MAP_ENUM = enums[OPERATION_STACK_FRAMES_MAP];

	/** The enum maps */
	private static Map dbNameToEnum = new HashMap();
	/**
	 * Keyed by the decimal text of each integer value, e.g. "5" for IN_READ, rather than by a
	 * boxed Integer; getEnumFromIntValue builds the same text form to look a value up.
	 */
	private static Map intValueToEnum = new HashMap();
	/**
	 * Keyed by display string; since those strings equal the database names here, this map ends up
	 * with the same 75 keys as dbNameToEnum.
	 */
	private static Map strValueToEnum = new HashMap();

	/**
	 * Static initializer that fills the lookup maps once.
	 */
	static {
		// Static parts run in source order, so by this point the three arrays, enums and the three
		// maps declared above are all built; moving this block above the map declarations would
		// make the puts fail on null maps. The loop counts by dbNames.length, so
		// nonLocalizedStrValues, intValues and enums must each have at least as many entries, or
		// an index error stops the class from loading.
		for (int i = 0; i < dbNames.length; i++) {
			// A repeated key would make the later entry replace the earlier one under HashMap.put;
			// all 75 names here differ, so the map ends with 75 entries.
			dbNameToEnum.put(dbNames[i], enums[i]);
			// The concatenation turns the int into its decimal string: intValues[12] = 12 is
			// stored under "12", pointing at the SCRIPT_EXECUTION_MODE item.
			intValueToEnum.put("" + intValues[i], enums[i]);
			// Matching uses String equality as HashMap does, so keys are case-sensitive: "ctx" is
			// stored but "CTX" is not.
			strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);
		}
	}

	/**
	 * Retrieves the enums.
	 * @return ScriptContextEnum[] of enum values.
	 */
	public final static ScriptContextEnum[] getEnums() {
		// Returns the class's own array, not a copy; writing into it changes what every later
		// caller sees, while the lookup maps keep the objects stored at load time.
		return enums;
	}

	/**
	 * Retrieves the dbNames.
	 * @return String[] of database names.
	 */
	public final static String[] getDbNames() {
		// Also the array newDropDown hands to the select control, so its order is the order the
		// options take there.
		return dbNames;
	}

	/**
	 * Retrieves the intValues.
	 * @return int[] of integer values.
	 */
	public final static int[] getIntValues() {
		// Each entry equals its index, so getIntValues()[k] == k for k in 0..74.
		return intValues;
	}

	/**
	 * Retrieves the enum that matches the database name param.
	 * @param dbName - the name from the database.
	 * @return ScriptContextEnum that corresponds with the dbName, or null.
	 */
	public final static ScriptContextEnum getEnumFromDbName(String dbName) {
		// A plain HashMap lookup: a name not among the 75 gives null, as does null itself since no
		// null key is stored. Example: "current_workflow" returns enums[53]; "Current_Workflow"
		// returns null because case must match exactly.
		return (ScriptContextEnum)dbNameToEnum.get(dbName);
	}

	/**
	 * Retrieves the enum that matches the int value param.
	 * @param intValue - the integer value of the enum.
	 * @return ScriptContextEnum that corresponds with the int Value, or null.
	 */
	public final static ScriptContextEnum getEnumFromIntValue(int intValue) {
		// Builds the same decimal string the static block used as key: 47 becomes "47", which maps
		// to the "current_item" item. Any int outside 0..74, such as -1 or 75, finds no key and
		// returns null.
		return (ScriptContextEnum)intValueToEnum.get("" + intValue);
	}

	/**
	 * Returns the string values for this kind of enumeration.
	 * @return String[] of the fixed string values, in the order of dbNames.
	 */
	public final static String[] getStrValues() {
		// Same array object that newDropDown passes to the control as its display strings.
		return nonLocalizedStrValues;
	}

	/**
	 * Returns the enum for the specified string value; non-localized strings are
	 * compared exactly.
	 * @param nonLocalizedStrValue - the fixed string of the enum.
	 * @return ScriptContextEnum matching the string, or null.
	 */
	public final static ScriptContextEnum getEnumFromStrValue(String nonLocalizedStrValue) {
		// Looks in strValueToEnum, built from the display strings; as these equal the database
		// names, this returns the same result as getEnumFromDbName for any input, e.g.
		// "soap_fault_msg" gives enums[67] from both.
		return (ScriptContextEnum)strValueToEnum.get(nonLocalizedStrValue);
	}
}
