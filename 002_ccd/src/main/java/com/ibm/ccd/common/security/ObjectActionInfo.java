/*
 * Holds the numeric ids of security object actions as public static int fields and, when the class
 * is first initialized, reconciles them with object-action rows read from the database. Each
 * database row whose name matches one of these fields overwrites that field's value with the
 * stored id and is cached as a GenSecOacObjectAction keyed by that id. The field lookup and update
 * go by name through reflection, using a Class reference resolved lazily by loadClass. The lookup
 * methods read only the cache filled during initialization, so they reflect the database rows as
 * they were when the class loaded.
 */
package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.util.Checks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;

/**
 * Every member is static, and state is fixed once class initialization finishes, apart from the
 * public non-final fields, which any caller can still reassign.
 */
public class ObjectActionInfo {

	/**
	 * DO NOT CHANGE CONTENTS OR ORDER OF THIS LIST
	 * New object action ids must be appended to end of the list only.
	 * ids must be unique and increments of 1 starting with 0.
	 */
	public static int Catalog__list = 0;
	/**
	 * Each id field's name doubles as a key: a database row is applied to a field only when its
	 * name column equals the field name exactly, case and double underscore included.
	 */
	public static int Catalog__edit_catalog_views = 1;
	public static int Catalog__view_items = 2;
	public static int Catalog__add_items = 3;
	public static int Catalog__modify_items = 4;
	public static int Catalog__delete_items = 5;
	public static int Catalog__recategorize_items = 6;
	public static int Catalog__summary_items = 7;
	public static int Catalog__export = 8;
	public static int Catalog__attributes = 9;
	public static int Catalog__differences = 10;
	public static int Catalog__rollback = 11;
	public static int Catalog__search = 12;
	public static int Catalog__delete = 13;
	public static int Catalog__run_preview_script = 14;

	/**
	 * Hierarchy ids continue the unbroken sequence from 15, one past the last catalog id, 14.
	 */
	public static int Hierarchy__list = 15;
	public static int Hierarchy__edit_hierarchy_views = 16;
	public static int Hierarchy__view_hierarchy_nodes = 17;
	public static int Hierarchy__add_hierarchy_nodes = 18;
	public static int Hierarchy__modify_hierarchy_node_attributes = 19;
	public static int Hierarchy__delete_hierarchy_nodes = 20;
	public static int Hierarchy__recategorize_hierarchy_nodes = 21;
	public static int Hierarchy__summary_hierarchy_nodes = 22;
	public static int Hierarchy__specmap_hierarchy_nodes = 23;
	public static int Hierarchy__attributes = 24;
	public static int Hierarchy__rollback = 25;
	public static int Hierarchy__delete = 26;

	public static int Selection__list = 27;
	public static int Selection__edit_rule = 28;
	public static int Selection__delete = 29;

	public static int Spec__modify_spec = 30;
	public static int Spec__modify_spec_map = 31;

	public static int Import__list = 32;
	public static int Import__perform_import = 33;
	public static int Import__delete = 34;

	public static int SelectionMembers__view_items = 35;
	public static int SelectionMembers__add_items = 36;
	public static int SelectionMembers__modify_items = 37;
	public static int SelectionMembers__delete_items = 38;
	public static int SelectionMembers__recategorize_items = 39;

	public static int SelectionMembers__view_hierarchy_nodes = 40;
	public static int SelectionMembers__add_hierarchy_nodes = 41;
	public static int SelectionMembers__modify_hierarchy_node_attributes = 42;
	public static int SelectionMembers__delete_hierarchy_nodes = 43;
	public static int SelectionMembers__recategorize_hierarchy_nodes = 44;
	public static int SelectionMembers__specmap_hierarchy_nodes = 45;

	public static int Screen__view = 46;

	public static int DocStore__view_files = 47;
	public static int DocStore__delete_files = 48;

	public static int Script__create_modify_scripts = 49;

	public static int Scheduler__view_company_jobs = 50;

	/**
	 * Page-object view ids run without a gap from 51 to 355; their names follow the
	 * PAGE_OBJ_<page>__view pattern that a database name must reproduce character for character to
	 * match.
	 */
	public static int PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB__view = 51;
	public static int PAGE_OBJ_MY_HOME__view = 52;
	public static int PAGE_OBJ_MY_TASKLIST__view = 53;
	public static int PAGE_OBJ_CUSTOMIZE__view = 54;
	public static int PAGE_OBJ_SAVE_CUSTOMIZE__view = 55;
	public static int PAGE_OBJ_EDIT_PARAMS__view = 56;
	public static int PAGE_OBJ_SAVE_PARAMS__view = 57;
	public static int PAGE_OBJ_REQUEST_DETAIL__view = 58;
	public static int PAGE_OBJ_ALERT_ACTIONABLES__view = 59;
	public static int PAGE_OBJ_CUSTOM_PAGE__view = 60;
	public static int PAGE_OBJ_USER_SETTINGS__view = 61;
	public static int PAGE_OBJ_ADM_USER_VIEW__view = 62;
	public static int PAGE_OBJ_CONFIGURE_TABLE__view = 63;
	public static int PAGE_OBJ_SIGN_OUT__view = 64;
	public static int PAGE_OBJ_HELP_INTRO__view = 65;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT__view = 66;
	public static int PAGE_OBJ_CATALOG_PARENT__view = 67;
	public static int PAGE_OBJ_CTG_CONSOLE__view = 68;
	public static int PAGE_OBJ_CAT_CREATE__view = 69;
	public static int PAGE_OBJ_ITEM_LOCATION_ATTRIBUTES__view = 70;
	public static int PAGE_OBJ_RELATION_CTG_CREATE__view = 71;
	public static int PAGE_OBJ_CTG_TAB_VIEW__view = 72;
	public static int PAGE_OBJ_ITEM_ROLLBACK__view = 73;
	public static int PAGE_OBJ_CAT_ITEM_LIST__view = 74;
	public static int PAGE_OBJ_ITEM_LIST_POPUP__view = 75;
	public static int PAGE_OBJ_CAT_ADD_MOD_ITEM__view = 76;
	public static int PAGE_OBJ_ITEM_DATA_ENTRY__view = 77;
	public static int PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH__view = 78;
	public static int PAGE_OBJ_DATA_ENTRY_VALIDATION__view = 79;
	public static int PAGE_OBJ_CATEGORY_DATA_ENTRY__view = 80;
	public static int PAGE_OBJ_CAT_BULK_EDIT__view = 81;
	public static int PAGE_OBJ_IMAGE_UPLOADER__view = 82;
	public static int PAGE_OBJ_ENTRY_PREVIEW__view = 83;
	public static int PAGE_OBJ_SHOW_INHERITANCE_PATHS__view = 84;
	public static int PAGE_OBJ_SHOW_INHERITANCE_ENTRIES__view = 85;
	public static int PAGE_OBJ_CAT_ROLLBACK__view = 86;
	public static int PAGE_OBJ_CTG_VIEW__view = 87;
	public static int PAGE_OBJ_CTR_VIEW__view = 88;
	public static int PAGE_OBJ_CATALOG_DETAIL__view = 89;
	public static int PAGE_OBJ_CONTAINER_PREVIEW__view = 90;
	public static int PAGE_OBJ_CATALOG_VERSION_STATISTICS__view = 91;
	public static int PAGE_OBJ_LOC_INH_SETUP__view = 92;
	public static int PAGE_OBJ_CAT_DIFFERENCES__view = 93;
	public static int PAGE_OBJ_CAT_ITEM_DIFFERENCES__view = 94;
	public static int PAGE_OBJ_SELECT_DIFF_CAT_ITEMS__view = 95;
	public static int PAGE_OBJ_SELECT_DIFF_TYPE__view = 96;
	public static int PAGE_OBJ_CAT_DELETE__view = 97;
	public static int PAGE_OBJ_CAT_USER_DEFINED_LOGS__view = 98;
	public static int PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view = 99;
	public static int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view = 100;
	public static int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE__view = 101;
	public static int PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT__view = 102;
	public static int PAGE_OBJ_CAT_CONTENT__view = 103;
	public static int PAGE_OBJ_CATEGORY_TREE_CONSOLE__view = 104;
	public static int PAGE_OBJ_CTR_CREATE__view = 105;
	public static int PAGE_OBJ_CTR_ROLLBACK__view = 106;
	public static int PAGE_OBJ_CTR_DELETE__view = 107;
	public static int PAGE_OBJ_CATEGORY_TREE_DETAIL__view = 108;
	public static int PAGE_OBJ_SELECT_MKT_CATEGORY__view = 109;
	public static int PAGE_OBJ_SELECT_SPEC_ATTRIB__view = 110;
	public static int PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view = 111;
	public static int PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view = 112;
	public static int PAGE_OBJ_CAT_MAP_CAT_GENERIC__view = 113;
	public static int PAGE_OBJ_LOAD_CCM_MAP__view = 114;
	public static int PAGE_OBJ_SELECTIONS_PARENT__view = 115;
	public static int PAGE_OBJ_SELECTIONS_CONSOLE__view = 116;
	public static int PAGE_OBJ_CAT_PREVIEW_SELECT__view = 117;
	public static int PAGE_OBJ_CAT_BROWSE_SELECT__view = 118;
	public static int PAGE_OBJ_CAT_ITEM_LIST_POPUP__view = 119;
	public static int PAGE_OBJ_CAT_BROWSE_SELECT_POPUP__view = 120;
	public static int PAGE_OBJ_EXPRESSION_EDITOR__view = 121;
	public static int PAGE_OBJ_VALIDATION_RULE_EDITOR__view = 122;
	public static int PAGE_OBJ_REPORTS__view = 123;
	public static int PAGE_OBJ_REPORT_CONSOLE__view = 124;
	public static int PAGE_OBJ_REPORT_DEF__view = 125;
	public static int PAGE_OBJ_REPORT_VIEW__view = 126;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view = 127;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_DETAIL__view = 128;
	public static int PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY__view = 129;
	public static int PAGE_OBJ_SUPPLIER_HISTORY__view = 130;
	public static int PAGE_OBJ_LKP_PARENT__view = 131;
	public static int PAGE_OBJ_LKP_MAIN__view = 132;
	public static int PAGE_OBJ_LKP_ADD__view = 133;
	public static int PAGE_OBJ_LKP_TABLE_POPUP__view = 134;
	public static int PAGE_OBJ_LKP_IMPORT_RES__view = 135;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY__view = 136;
	public static int PAGE_OBJ_FEEDS_MAIN__view = 137;
	public static int PAGE_OBJ_IMPORT_CENTER__view = 138;
	public static int PAGE_OBJ_ADD_NEW_FEED__view = 139;
	public static int PAGE_OBJ_FEED_FETCH_HANDLER__view = 140;
	public static int PAGE_OBJ_FETCH_PROCESS_PUSH_WWW__view = 141;
	public static int PAGE_OBJ_LOAD_PROCESS__view = 142;
	public static int PAGE_OBJ_SYNDICATION_MAIN__view = 143;
	public static int PAGE_OBJ_EXPORT_CENTER__view = 144;
	public static int PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD__view = 145;
	public static int PAGE_OBJ_COLLABORATION_TOP__view = 146;
	public static int PAGE_OBJ_COLLABORATION_CONSOLE__view = 147;
	public static int PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES__view = 148;
	public static int PAGE_OBJ_COLLABORATION_AREA_SETUP__view = 149;
	public static int PAGE_OBJ_QUEUE_TOP__view = 150;
	public static int PAGE_OBJ_QUEUE_CONSOLE__view = 151;
	public static int PAGE_OBJ_MESSAGE_CONSOLE__view = 152;
	public static int PAGE_OBJ_QUEUE_DETAIL__view = 153;
	public static int PAGE_OBJ_QUEUE_MSG_LIST__view = 154;
	public static int PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL__view = 155;
	public static int PAGE_OBJ_INVOKE_QUEUE__view = 156;
	public static int PAGE_OBJ_WBS_TOP__view = 157;
	public static int PAGE_OBJ_WBS_CONSOLE__view = 158;
	public static int PAGE_OBJ_TRANSACTION_CONSOLE__view = 159;
	public static int PAGE_OBJ_WBS_DETAIL__view = 160;
	public static int PAGE_OBJ_ADM_BROWSE_DOCSTORE__view = 161;
	public static int PAGE_OBJ_EDIT_SCRIPT__view = 162;
	public static int PAGE_OBJ_EDIT_INPUT_PARAMS__view = 163;
	public static int PAGE_OBJ_EDIT_DOC_ACCESS__view = 164;
	public static int PAGE_OBJ_EDIT_SUBSCRIPT__view = 165;
	public static int PAGE_OBJ_ADM_VIEW_DOCUMENT__view = 166;
	public static int PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT__view = 167;
	public static int PAGE_OBJ_ADM_INVALIDATE_SCRIPT__view = 168;
	public static int PAGE_OBJ_INVOKER__view = 169;
	public static int PAGE_OBJ_SECURE_INVOKER__view = 170;
	public static int PAGE_OBJ_DATA_SRC_PARENT__view = 171;
	public static int PAGE_OBJ_DATA_SRC_CONSOLE__view = 172;
	public static int PAGE_OBJ_DATA_SOURCE_CREATE__view = 173;
	public static int PAGE_OBJ_DISTRIBUTION_PARENT__view = 174;
	public static int PAGE_OBJ_DISTRIBUTION_TABLE__view = 175;
	public static int PAGE_OBJ_DISTRIBUTION__view = 176;
	public static int PAGE_OBJ_SELECT_DISTRIBUTION__view = 177;
	public static int PAGE_OBJ_DISTRIBUTION_GROUP__view = 178;
	public static int PAGE_OBJ_GENERATED_FILES__view = 179;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_SETUP__view = 180;
	public static int PAGE_OBJ_SCHEDULE_MAIN_PAGE__view = 181;
	public static int PAGE_OBJ_JOB_CONSOLE__view = 182;
	public static int PAGE_OBJ_JOB_DETAILS__view = 183;
	public static int PAGE_OBJ_SCH_SCHEDULE_MAIN__view = 184;
	public static int PAGE_OBJ_SCHEDULE_POPUP__view = 185;
	public static int PAGE_OBJ_COMPLETE_STATUS__view = 186;
	public static int PAGE_OBJ_UPDATE_SCHEDULE__view = 187;
	public static int PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view = 188;
	public static int PAGE_OBJ_SCH_SCHEDULE_STATUS__view = 189;
	public static int PAGE_OBJ_SCHEDULE_RUN_INFO__view = 190;
	public static int PAGE_OBJ_SCHEDULE_RUN_PERF_INFO__view = 191;
	public static int PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO__view = 192;
	public static int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO__view = 193;
	public static int PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE__view = 194;
	public static int PAGE_OBJ_SCHEDULE_STOP__view = 195;
	public static int PAGE_OBJ_CAT_SPEC__view = 196;
	public static int PAGE_OBJ_SPECS_CONSOLE__view = 197;
	public static int PAGE_OBJ_SPEC_TREE__view = 198;
	public static int PAGE_OBJ_ENTER_SPEC_TO_DB__view = 199;
	public static int PAGE_OBJ_SPEC_ENUM_POPUP__view = 200;
	public static int PAGE_OBJ_NODE_GROUP_ASSOCIATIONS__view = 201;
	public static int PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS__view = 202;
	public static int PAGE_OBJ_IMPORT_SPEC__view = 203;
	public static int PAGE_OBJ_IMPEXP_SPEC__view = 204;
	public static int PAGE_OBJ_SPEC_MAP_PARENT__view = 205;
	public static int PAGE_OBJ_MAPPING_CONSOLE__view = 206;
	public static int PAGE_OBJ_SPEC_MAP__view = 207;
	public static int PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT__view = 208;
	public static int PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view = 209;
	public static int PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view = 210;
	public static int PAGE_OBJ_SCRIPTS_PAGES__view = 211;
	public static int PAGE_OBJ_SCRIPTS_CONSOLE__view = 212;
	public static int PAGE_OBJ_ADM_SCRIPT_SANDBOX__view = 213;
	public static int PAGE_OBJ_ADM_ORG_USER__view = 214;
	public static int PAGE_OBJ_ADM_DISPLAY_USERS__view = 215;
	public static int PAGE_OBJ_ADM_SEC_USER_ROLE_MAP__view = 216;
	public static int PAGE_OBJ_ADM_USR_PROFILE__view = 217;
	public static int PAGE_OBJ_USER_BRIEF_VIEW__view = 218;
	public static int PAGE_OBJ_ADM_SEC_ROLES__view = 219;
	public static int PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE__view = 220;
	public static int PAGE_OBJ_ROLE_SECURITY_ACCESS__view = 221;
	public static int PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP__view = 222;
	public static int PAGE_OBJ_ADM_ROLE_CONTROLLER__view = 223;
	public static int PAGE_OBJ_ROLE_TO_SCRIPT_MAP__view = 224;
	public static int PAGE_OBJ_MAP_CONTAINER_TO_LOCALES__view = 225;
	public static int PAGE_OBJ_ADM_COMPANY_ATTRIBUTES__view = 226;
	public static int PAGE_OBJ_ACG_PARENT__view = 227;
	public static int PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view = 228;
	public static int PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view = 229;
	public static int PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view = 230;
	public static int PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view = 231;
	public static int PAGE_OBJ_ACCESS_PARENT__view = 232;
	public static int PAGE_OBJ_CTG_ACCESS_CONSOLE__view = 233;
	public static int PAGE_OBJ_CTG_ACCESS_PRV__view = 234;
	public static int PAGE_OBJ_CTR_ACCESS_CONSOLE__view = 235;
	public static int PAGE_OBJ_CTR_ACCESS_PRV__view = 236;
	public static int PAGE_OBJ_ADM_ALG_PARENT__view = 237;
	public static int PAGE_OBJ_ADM_ALG_MAIN__view = 238;
	public static int PAGE_OBJ_ADM_ALG_VIEWLOG__view = 239;
	public static int PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view = 240;
	public static int PAGE_OBJ_CAL_COMPANY_PREFERENCE__view = 241;
	public static int PAGE_OBJ_EVENT_DETAILS__view = 242;
	public static int PAGE_OBJ_SITE_MAP__view = 243;
	public static int PAGE_OBJ_NO_PRIVILEGE__view = 244;
	public static int PAGE_OBJ_RENDERER__view = 245;
	public static int PAGE_OBJ_SEARCH_TEMPLATE__view = 246;
	public static int PAGE_OBJ_TEST_WIDGETS__view = 247;
	public static int PAGE_OBJ_CONSOLES__view = 248;
	public static int PAGE_OBJ_CHANGE_LOOK__view = 249;
	public static int PAGE_OBJ_ALERTS__view = 250;
	public static int PAGE_OBJ_SHOW_ALERT_SUBS__view = 251;
	public static int PAGE_OBJ_ALERT_SUB_DETAIL__view = 252;
	public static int PAGE_OBJ_SUBSCRIBE_ALERTS__view = 253;
	public static int PAGE_OBJ_SELECT_USER_IDS__view = 254;
	public static int PAGE_OBJ_ALERTS_DISPLAY__view = 255;
	public static int PAGE_OBJ_ALERT_DETAIL__view = 256;
	public static int PAGE_OBJ_STAGING_AREA_PARENT__view = 257;
	public static int PAGE_OBJ_STAGING_AREA_CONSOLE__view = 258;
	public static int PAGE_OBJ_STAGING_AREA_CREATE__view = 259;
	public static int PAGE_OBJ_WFL_TOP__view = 260;
	public static int PAGE_OBJ_WORKFLOW_CONSOLE__view = 261;
	public static int PAGE_OBJ_WORKFLOW_STEP_SETUP__view = 262;
	public static int PAGE_OBJ_SELECT_PERFORMERS__view = 263;
	public static int PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP__view = 264;
	public static int PAGE_OBJ_WFL_STEP_VIEW__view = 265;
	public static int PAGE_OBJ_DISPLAY_WFL_NODES__view = 266;
	public static int PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES__view = 267;
	public static int PAGE_OBJ_WORKFLOW_EDIT_GUI__view = 268;
	public static int PAGE_OBJ_WORKFLOW_VIEW_GUI__view = 269;
	public static int PAGE_OBJ_WORKFLOW_SETUP__view = 270;
	public static int PAGE_OBJ_ITEM_WORKFLOW_STEP__view = 271;
	public static int PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB__view = 272;
	public static int PAGE_OBJ_AUD_SEARCH__view = 273;
	public static int PAGE_OBJ_ADM_DB_QUERY_DETAIL__view = 274;
	public static int PAGE_OBJ_ANALYZE_DB__view = 275;
	public static int PAGE_OBJ_ADM_PERF_MAIN__view = 276;
	public static int PAGE_OBJ_ADM_PERF_PROFILE__view = 277;
	public static int PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS__view = 278;
	public static int PAGE_OBJ_ADM_PERF_INFO__view = 279;
	public static int PAGE_OBJ_ADM_DB_PERF_INFO__view = 280;
	public static int PAGE_OBJ_SPEC_CACHE__view = 281;
	public static int PAGE_OBJ_ADM_CFG_PROPERTIES__view = 282;
	public static int PAGE_OBJ_TAIL_LOG__view = 283;
	public static int PAGE_OBJ_PROC_TAIL__view = 284;
	public static int PAGE_OBJ_ADM_SYSTEM_STATUS__view = 285;
	public static int PAGE_OBJ_IMPORT_ENV_MAIN__view = 286;
	public static int PAGE_OBJ_FETCH_EXECUTE__view = 287;
	public static int PAGE_OBJ_ADM_BLOB_SIZE_DIST__view = 288;
	public static int PAGE_OBJ_ADM_EFF_COMPANY__view = 289;
	public static int PAGE_OBJ_WIDGETS_UNIT_TESTS__view = 290;
	public static int PAGE_OBJ_ATTR_GROUP_CREATE__view = 291;
	public static int PAGE_OBJ_SHOPPING_CART__view = 292;
	public static int PAGE_OBJ_RPT_CHECK_PRICE__view = 293;
	public static int PAGE_OBJ_CTM_DETAIL__view = 294;
	public static int PAGE_OBJ_UST_MKT_ATTRIB__view = 295;
	public static int PAGE_OBJ_CAT_UP_RESPONSE__view = 296;
	public static int PAGE_OBJ_CATEGORY_ATTR__view = 297;
	public static int PAGE_OBJ_DISTRIBUTION_TOP__view = 298;
	public static int PAGE_OBJ_HELP_FOOTER__view = 299;
	public static int PAGE_OBJ_USAGE_REPORT__view = 300;
	public static int PAGE_OBJ_PO_SRCH_CONFIG__view = 301;
	public static int PAGE_OBJ_CAT_VERSIONS_SUMMARY__view = 302;
	public static int PAGE_OBJ_ALERTS_SERVER__view = 303;
	public static int PAGE_OBJ_SYSTEM_REPORTS__view = 304;
	public static int PAGE_OBJ_CHANGE_SUP_CMP_CODE__view = 305;
	public static int PAGE_OBJ_ADM_SEC_USERS__view = 306;
	public static int PAGE_OBJ_CTM_CONSOLE__view = 307;
	public static int PAGE_OBJ_SUB_SPEC_POPUP__view = 308;
	public static int PAGE_OBJ_DATA_ENTRY_ERROR__view = 309;
	public static int PAGE_OBJ_ENTER_LOGIN__view = 310;
	public static int PAGE_OBJ_CATEGORY_TREE_PARENT__view = 311;
	public static int PAGE_OBJ_ADM_USER_DETAILS__view = 312;
	public static int PAGE_OBJ_STATIC_ERROR__view = 313;
	public static int PAGE_OBJ_CTM_RULE_DETAIL__view = 314;
	public static int PAGE_OBJ_USAGE__view = 315;
	public static int PAGE_OBJ_CAT_UP_CTG_RESPONSE__view = 316;
	public static int PAGE_OBJ_HELP_HEADER__view = 317;
	public static int PAGE_OBJ_DISTRIBUTE_MGR__view = 318;
	public static int PAGE_OBJ_TRIGO_APPLICATION__view = 319;
	public static int PAGE_OBJ_SUPPLIERS__view = 320;
	public static int PAGE_OBJ_SUPPLIER_DETAIL__view = 321;
	public static int PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW__view = 322;
	public static int PAGE_OBJ_CAT_ATTRIBS__view = 323;
	public static int PAGE_OBJ_USG_DTLS__view = 324;
	public static int PAGE_OBJ_ADMIN_TOP__view = 325;
	public static int PAGE_OBJ_TRIGO_ENTERPRISE__view = 326;
	public static int PAGE_OBJ_LOAD_MGR__view = 327;
	public static int PAGE_OBJ_BOOKMARK_SERVER__view = 328;
	public static int PAGE_OBJ_TRIGO_MAIN__view = 329;
	public static int PAGE_OBJ_CTG_LEFT_NAV_PANE__view = 330;
	public static int PAGE_OBJ_PO_AGGREGATE_CONFIG__view = 331;
	public static int PAGE_OBJ_LKP_DETAIL__view = 332;
	public static int PAGE_OBJ_MENU_RIGHT_PANE__view = 333;
	public static int PAGE_OBJ_ADM_RUN_EXEC__view = 334;
	public static int PAGE_OBJ_SELECTION_SERVER__view = 335;
	public static int PAGE_OBJ_CTM_LKP_TABLE__view = 336;
	public static int PAGE_OBJ_ADM_LOG_INFO__view = 337;
	public static int PAGE_OBJ_SUPPLIER_TO_PO__view = 338;
	public static int PAGE_OBJ_DATA_SOURCE_HANDLER__view = 339;
	public static int PAGE_OBJ_PO_RECEIVE_YAHOO__view = 340;
	public static int PAGE_OBJ_SKU_PO_CONFIG__view = 341;
	public static int PAGE_OBJ_LKP_IMPORT__view = 342;
	public static int PAGE_OBJ_VIEW_SPEC__view = 343;
	public static int PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS__view = 344;
	public static int PAGE_OBJ_CREATE_INHERITANCE_RULE__view = 345;
	public static int PAGE_OBJ_ATTRIBUTE_SELECTION_SERVER__view = 346;
	public static int PAGE_OBJ_MODULE_STATE_SERVER__view = 347;
	public static int PAGE_OBJ_ERROR_DISPLAY__view = 348;
	public static int PAGE_OBJ_PRODUCT_HELP_POPUP__view = 349;
	public static int PAGE_OBJ_CATALOG_CONFIG__view = 350;
	public static int PAGE_OBJ_IMPEXP_WIDGETS__view = 351;
	public static int PAGE_OBJ_CATALOG_EXPLORER_SERVER__view = 352;
	public static int PAGE_OBJ_ADM_AUSTIN_ONLY__view = 353;
	public static int PAGE_OBJ_SC_SELECT_ITEMS__view = 354;
	public static int PAGE_OBJ_GATEWAY_MGR__view = 355;
	/**
	 * After the page objects the ids resume the object__action naming and end at 363, the value
	 * max_oac_id starts from.
	 */
	public static int Security__modify_users = 356;
	public static int Security__modify_roles_access = 357;
	public static int Admin__access = 358;
	public static int Workflow__list = 359;
	public static int Workflow__edit = 360;
	public static int Workflow__delete = 361;
	public static int CollaborationArea__list = 362;
	public static int CollaborationArea__checkout_entries = 363;

	/**
	 * Starts at the highest id declared above and is only raised, never lowered, by the static
	 * block. For example, a database row with id 400 lifts it to 400 whether or not that row's
	 * name matches a field.
	 */
	public static int max_oac_id = 363;
	/**
	 * Sized for the 364 ids from 0 through 363; nothing in this class reads or fills it.
	 */
	public static Hashtable object_actions = new Hashtable(364);
	/**
	 * Maps an Integer id to its GenSecOacObjectAction, holding only database rows whose name
	 * matched a field here. Ids declared above that have no database row are absent, so lookups
	 * for them return null.
	 */
	public static Hashtable object_actions_db = new Hashtable(364);

	// Lazily resolved class used for reflective access to the id fields
	static Class objectActionInfoClass = null;

	// Replaces the ids above with those stored in the database, matched by field name
	static {
		// This block must stay textually after the field declarations: static initializers run in
		// source order, so placed earlier its updates would be overwritten by the literal values
		// that follow.
		AustinContext ctx = new AustinContext();
		String[][] res = null;
		try {
			 // Any failure while querying is swallowed and leaves res null. The fields then keep
			 // their literal values and object_actions_db stays empty.
			 res = QueryExec.getObjectActions(ctx);
		} catch (Exception e) {
		}

		// Each row is read as six columns by position: id, name, description, object type id,
		// company type and default obg; a shorter row would throw here during class
		// initialization.
		if (res != null) {
			for (int j = 0; j < res.length; j++) {
				// The id column is turned into an int by a checking routine in Checks; the object
				// type id in column 3 goes through the same routine.
				int oac_id = Checks.checkObjectTypeId(res[j][0]);
				String oac_name = res[j][1];
				String oac_desc = res[j][2];
				int oac_object_type_id = Checks.checkObjectTypeId(res[j][3]);
				String oac_company_type = res[j][4];
				String default_obg = res[j][5];

				// The cached object is built for every row, but it is kept only when the name
				// check below succeeds.
				GenSecOacObjectAction oac_db = new GenSecOacObjectAction();
				oac_db.setId(oac_id);
				oac_db.setName(oac_name);
				oac_db.setDesc(oac_desc);
				oac_db.setObjectTypeId(oac_object_type_id);
				oac_db.setCompanyType(oac_company_type);
				oac_db.setDefaultObg(default_obg);

				// Uses -1 as the no-such-field signal from getObjectActionId. For example, a row
				// named Catalog__export with id 8 passes, so the field keeps 8 and key 8 maps to
				// that row. A row named Foo with id 500 is dropped, although max_oac_id still
				// becomes 500.
				if (getObjectActionId(oac_name) != -1) {
					// Overwrites the field with the database id, so after loading a field may hold
					// a value other than its declared literal. For instance, a row Workflow__edit
					// with id 400 turns the field from 360 into 400.
					setObjectActionId(oac_name, oac_id);
					object_actions_db.put(new Integer(oac_id), oac_db);
				}
				// Runs for every row, matched or not, so getMaxObjectActionId can exceed the
				// highest id present in object_actions_db.
				if (max_oac_id < oac_id) {
					max_oac_id = oac_id;
				}
			}
		}
	}

	/**
	 * Returns the current value of the static int field whose name equals objectActionName, or -1
	 * when no such field exists. A null name, a field that is not an int, or any other reflective
	 * failure also yields -1. After initialization the value is the database id when a matching
	 * row was found, else the declared literal.
	 */
	public static int getObjectActionId(String objectActionName) {
		try {
			// The cached Class is filled on first use. During the static block this call resolves
			// the class that is still being initialized; Class.forName returns at once in that
			// case because the same thread is already initializing it.
			Class c = (objectActionInfoClass == null) ?	(objectActionInfoClass =
				loadClass("com.ibm.ccd.common.security.ObjectActionInfo")) : objectActionInfoClass;
			// getDeclaredField finds only fields declared in this class, not inherited ones. It
			// throws NoSuchFieldException for an unknown name, which the catch below turns into
			// -1.
			Field f = c.getDeclaredField(objectActionName);
			// The argument to getInt is ignored for static fields, so passing the Class object
			// works the same as passing null.
			return f.getInt(c);
		} catch (Exception e) {
			// Catches Exception only, so a NoClassDefFoundError raised by loadClass is an Error
			// and propagates to the caller.
			return -1;
		}
	}

	/**
	 * Reflective counterpart of getObjectActionId that writes the field. It succeeds because the
	 * id fields are non-final and the access comes from within the declaring class.
	 */
	private static void setObjectActionId(String objectActionName, int value) {
		try {
			Class c = (objectActionInfoClass == null) ?	(objectActionInfoClass =
				loadClass("com.ibm.ccd.common.security.ObjectActionInfo")) : objectActionInfoClass;
			Field f = c.getDeclaredField(objectActionName);
			// Any failure here, such as an unknown name, is silently ignored and leaves the
			// field's previous value in place.
			f.setInt(c, value);
		} catch (Exception e) {
		}
	}

	/**
	 * At least 363 once initialized, since max_oac_id is only ever raised. The value may point to
	 * a row that was not cached.
	 */
	public static int getMaxObjectActionId() {
		return max_oac_id;
	}

	/**
	 * Returns an empty string rather than null when the id has no cached database row, so callers
	 * cannot tell a missing action from one whose stored name is empty.
	 */
	public static String getObjectActionName(int oacId) {
		GenSecOacObjectAction oac = getObjectAction(oacId);
		if (null != oac) {
			// Looks the id up a second time; the result is the same object as oac while the map is
			// unchanged.
			return getObjectAction(oacId).getName();
		} else {
			return "";
		}
	}

	/**
	 * Returns null for any id that is not in object_actions_db, including declared ids that had no
	 * matching database row or that were replaced by a different database id.
	 */
	public static GenSecOacObjectAction getObjectAction(int oacId) {
		// The int is boxed to Integer because the map's keys were stored as Integer objects, and
		// Hashtable compares keys with equals.
		return (GenSecOacObjectAction)object_actions_db.get(new Integer(oacId));
	}

	/**
	 * Returns a new list on each call, so callers may modify it without touching the cache. An
	 * empty map gives an empty list.
	 */
	public static ArrayList getObjectActionIds() {
		ArrayList al_object_action_ids = new ArrayList();
		Set keySet = object_actions_db.keySet();
		// keySet on a Hashtable is never null, so this guard only skips the copy when the map is
		// empty.
		if (null != keySet && keySet.size() > 0) {
			al_object_action_ids = new ArrayList(keySet);
		}
		// Sorts ascending by Integer natural order. For example, keys {363, 0, 8} come back as [0,
		// 8, 363].
		Collections.sort(al_object_action_ids);

		return al_object_action_ids;
	}

	/**
	 * Builds its result from getObjectActionIds, so the array is in ascending id order and holds
	 * one entry per cached row. An empty cache yields a zero-length array, never null.
	 */
	public static GenSecOacObjectAction[] getObjectActions() {
		ArrayList al_object_action_ids = getObjectActionIds();

		int size = 0;
		if (null != al_object_action_ids) {
			size = al_object_action_ids.size();
		}

		ArrayList al_object_actions = new ArrayList(size);
		// Each sorted id is looked up again in object_actions_db rather than iterating the map's
		// values, which keeps the output in id order.
		for (int i = 0; i < size; i++) {
			int oac_id = ((Integer)al_object_action_ids.get(i)).intValue();
			GenSecOacObjectAction object_action = getObjectAction(oac_id);
			// An id whose entry is no longer present is skipped rather than added as null, so the
			// array can be shorter than the id list.
			if (null != object_action) {
				al_object_actions.add(object_action);
			}
		}

		// Passing a zero-length typed array makes toArray allocate a GenSecOacObjectAction array
		// of the exact size, so the cast succeeds.
		return (GenSecOacObjectAction[])al_object_actions.toArray(new GenSecOacObjectAction[0]);
	}

	/**
	 * Used only to resolve this class's own name for reflection. A lookup failure is turned into
	 * an Error, so the Exception catches in the two reflective helpers do not absorb it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Keeps only the message of the checked exception and drops its stack trace, because
			// the Error is created without a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
