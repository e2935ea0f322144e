/*
 * Bridges Java callers and the static statements of QueryXML. Each factory packs its arguments
 * into an int array and a String array. The DBContext of the AustinContext then either runs the
 * statement at once, through executeUpdate or through newQuery followed by execute with
 * Int1DProcessor or String2DProcessor, or hands the built IQuery back unexecuted.
 * paramsDescriptors is the shared table that says, statement by statement, how the two arrays
 * interleave into the statement's '?' markers, and the two converters walk it to rebuild that
 * order. Each array must hold as many values as the descriptor has int and String slots, in marker
 * order; the converters fill any shortfall with NULL instead of failing.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.util.ArrayList;
import java.util.Date;

/**
 * The parameters of the static statements of QueryXML and the query factories built on them.
 * <p>
 * paramsDescriptors[id] lists, in the order of the statement's '?' markers, where each value
 * comes from: 0 for the next value of the int array, 1 for the next value of the String array
 * (dates travel as Strings in the DD-MON-YYYY HH24:MI:SS form). A statement without parameters
 * has null.
 * <p>
 * Each factory takes its values in the order the statement uses them, so a value used twice is
 * passed twice. A factory whose name ends in Q returns the IQuery for the caller to run; the
 * others run it and return the rows (String[][] unless stated otherwise), a count, or the number
 * of rows changed.
 */
public class QueryExec
{
    /**
     * Both converters below use iStatement directly as an index into this array. The entries must
     * therefore stay in the order of the ids the factories pass from QueryXML; adding or removing
     * one shifts the meaning of every later entry. Each int[] is as long as its statement's marker
     * count, e.g. GET_EPR_COUNT {0, 1} takes one int, then one String. Both converters treat every
     * slot that is not 0, including the 2 that opens the blob updates, as a slot for the String
     * array.
     */
    public static final Object[] paramsDescriptors = {
        /* ACQUIRE_MASTER_LOCK */ new int[] {1, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1},
        /* ACQUIRE_MASTER_LOCK_IGNORE_SLAVE */ new int[] {1, 1, 0, 1, 1, 1, 1, 1, 1},
        /* RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM */ new int[] {1, 1, 0, 1, 1, 1, 1},
        /* RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM */ new int[] {1, 1, 1},
        /* RELEASE_MASTER_LOCKS_FOR_THREAD_JVM */ new int[] {1, 1, 1, 1, 1},
        /* RELEASE_MASTER_LOCKS_FOR_JVM */ new int[] {1, 1, 1, 1},
        /* GET_SEQ_VAL_FOR_UPDATE */ new int[] {0, 0, 1, 1},
        /* GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE */ new int[] {1, 0, 0, 1, 1},
        /* GEN_CTG_SEQ_SEQUENCE_INSERT */ new int[] {0, 0, 1, 1, 1, 1},
        /* GEN_CTG_MSQ_MULTI_SEQUENCE_GETSEQUENCE */ null,
        /* GET_LINKS */ new int[] {0},
        /* IS_CHECKED_OUT_CATEGORY */ new int[] {0, 0},
        /* DBL_SELECT_FOR_UPDATE_BLOB */ new int[] {0},
        /* ITD_SELECT_FOR_UPDATE_BLOB */ new int[] {0},
        /* CAD_SELECT_FOR_UPDATE_BLOB */ new int[] {0},
        /* DBL_UPDATE_BLOB */ new int[] {2, 0, 0},
        /* ITD_UPDATE_BLOB */ new int[] {2, 0, 0},
        /* CAD_UPDATE_BLOB */ new int[] {2, 0, 0},
        /* GEN_APP_REQ_REQUEST_GETBYID */ new int[] {0, 0},
        /* GEN_APP_REQ_REQUEST_GETBYAPPROVER */ new int[] {0, 0},
        /* GEN_APP_REQ_REQUEST_GETBYREQUESTER */ new int[] {0, 0},
        /* GEN_APP_REQ_REQUEST_UPDATEINFO */ new int[] {0, 0, 1, 1, 1, 1, 0},
        /* GEN_AUD_ALO_AUDIT_LOG_GETSEQUENCE */ null,
        /* GEN_AUD_ALO_AUDIT_LOG_INSERT */ new int[] {0, 0, 1, 1, 0, 1},
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT */ new int[] {0, 0, 0, 0, 0, 0, 0, 1},
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPEDSTCONTAINERSRCENTRYVERSION */ new int[] {0, 0, 0, 1, 0, 0},
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPESRCCONTAINERDSTENTRYVERSION */ new int[] {0, 0, 0, 1, 0, 0},
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_DELBYSRCENTRYCONTAINERTYPEVERSIONGE */ new int[] {0, 0, 0, 1, 0},
        /* GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE */ null,
        /* GEN_CTG_ATG_ATTR_GROUP_INSERTALL */ new int[] {0, 0, 1, 1, 1},
        /* GEN_CTG_ATG_ATTR_GROUP_UPDATE */ new int[] {0, 1, 1, 1, 0},
        /* GEN_CTG_ATG_ATTR_GROUP_GETBYID */ new int[] {0},
        /* GEN_CTG_ATG_ATTR_GROUP_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_ATG_ATTR_GROUP_DELBYID */ new int[] {0},
        /* GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT */ new int[] {0, 0, 1, 0, 0},
        /* GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID */ new int[] {0},
        /* GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID */ new int[] {0},
        /* GEN_CTG_CAT_CATEGORY_GETSEQUENCE */ null,
        /* GEN_CTG_CAT_CATEGORY_INSERTALL */ new int[] {0, 0, 0, 1, 0, 0, 1, 1, 1},
        /* GEN_CTG_CAT_CATEGORY_GETBYIDVERSION */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION */ new int[] {0, 0, 0},
        /* GEN_CTG_CAD_CATEGORY_DETAIL_INSERT */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_CAD_CATEGORY_DETAIL_GETBYIDVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CAD_CATEGORY_DETAIL_DELBYIDNEXTVERSION */ new int[] {0, 0, 0},
        /* GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT */ new int[] {0, 0, 0, 0, 1, 1, 0, 0},
        /* GEN_CTG_CAB_CATEGORY_ATTRIBUTES_DELBYIDNEXTVERSION */ new int[] {0, 0, 0},
        /* GEN_CTG_CSA_CAT_SYS_ATTR_INSERT */ new int[] {0, 0, 0, 1, 1, 0, 0},
        /* GEN_CTG_CSA_CAT_SYS_ATTR_GETBYCATEGORYID */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CSA_CAT_SYS_ATTR_DELBYIDNEXTVERSION */ new int[] {0, 0, 0},
        /* GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT */ new int[] {0, 0, 0, 0, 0, 0, 0},
        /* GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYIDNEXTVERSION */ new int[] {0, 0, 0},
        /* GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYCATEGORY */ new int[] {0, 0},
        /* GEN_CTG_CFP_CAT_FULL_PATHS_INSERT */ new int[] {0, 0, 0, 1, 1, 0, 0},
        /* GEN_CTG_CFP_CAT_FULL_PATHS_GETBYCATEGORYID */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CFP_CAT_FULL_PATHS_GETBYFULLPATH */ new int[] {0, 1, 1, 0, 0},
        /* GEN_CTG_CFP_CAT_FULL_PATHS_DELBYIDVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT */ new int[] {0, 0, 0, 0, 0, 0},
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYPARENTID */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYCHILDID */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_DELBYPARENTCHILD */ new int[] {0, 0, 0, 0, 0, 0},
        /* GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CTG_CATALOG_GETBYCOMPANY */ new int[] {0},
        /* GEN_CTG_CTG_CATALOG_GETBYID */ new int[] {0, 0},
        /* GEN_CTG_CTG_CATALOG_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_CTG_CATALOG_GETBYTYPE */ new int[] {0, 1},
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYCOMPANY */ new int[] {0},
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYID */ new int[] {0},
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYTYPE */ new int[] {0, 1},
        /* GEN_CTG_ITM_ITEM_GETSEQUENCE */ null,
        /* GEN_CTG_ITM_ITEM_INSERTALL */ new int[] {0, 0, 0, 1, 0, 0, 1, 1, 1},
        /* GEN_CTG_ITM_ITEM_GETBYIDVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION */ new int[] {0, 0, 1, 0, 0},
        /* GEN_CTG_ITM_ITEM_DELBYIDVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_ITM_ITEM_DELBYIDVERSIONGE */ new int[] {0, 0, 0},
        /* GEN_CTG_ITD_ITEM_DETAIL_INSERT */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_ITD_ITEM_DETAIL_GETBYIDVERSION */ new int[] {0, 0, 0},
        /* GEN_CTG_ITD_ITEM_DETAIL_DELBYIDVERSIONGE */ new int[] {0, 0, 0},
        /* GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT */ new int[] {0, 0, 0, 0, 1, 1, 0, 0},
        /* GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEMVERSIONGE */ new int[] {0, 0, 0},
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT */ new int[] {0, 0, 0, 0, 0, 0, 0},
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYITEMVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYCATEGORYVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMVERSIONGE */ new int[] {0, 0, 0},
        /* GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETSEQUENCE */ null,
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_INSERTALL */ new int[] {0, 0, 1, 0, 0, 0, 0, 1, 1, 0},
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYID */ new int[] {0, 0},
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_DELBYID */ new int[] {0, 0},
        /* GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE */ null,
        /* GEN_CTG_DSO_DATA_SOURCE_INSERT */ new int[] {0, 0, 1, 1, 1},
        /* GEN_CTG_DSO_DATA_SOURCE_GETBYID */ new int[] {0, 0},
        /* GEN_CTG_DSO_DATA_SOURCE_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST */ new int[] {0},
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE */ null,
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL */ new int[] {0, 0, 0, 1, 0, 1, 1, 1, 1, 1, 0},
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO */ new int[] {1, 1, 1, 0},
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID */ new int[] {0, 0},
        /* GEN_CTG_ESR_ENTRY_SEARCH_RESULT_INSERT */ new int[] {0, 0, 0, 0, 1},
        /* GEN_CTG_ESR_ENTRY_SEARCH_RESULT_GETDATA */ new int[] {0, 0, 0},
        /* GEN_CTG_ESR_ENTRY_SEARCH_RESULT_DELBYID */ new int[] {0},
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETSEQUENCE */ null,
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_INSERTALL */ new int[] {0, 0, 0, 0, 1, 0, 1, 0},
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWID */ new int[] {0, 0},
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWTABCONTAINERTYPE */ new int[] {0, 0, 0, 1, 0, 1, 0},
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWIDCONTAINERTYPEID */ new int[] {0, 0, 0, 1, 0},
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_DELBYID */ new int[] {0, 0},
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_INSERT */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_GETBYTABID */ new int[] {0, 0},
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABID */ new int[] {0, 0},
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABIDATTRGROUPID */ new int[] {0, 0, 0},
        /* GEN_CTG_FEE_FEED_GETBYID */ new int[] {0},
        /* GEN_CTG_FEE_FEED_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_FEE_FEED_DELBYCTGIDCATTREEID */ new int[] {0, 0, 0},
        /* GEN_CTG_FI2_FILE_GETSEQUENCE */ null,
        /* GEN_CTG_FI2_FILE_INSERTALL */ new int[] {0, 0, 1, 1},
        /* GEN_CTG_FI2_FILE_GETBYID */ new int[] {0, 0},
        /* GEN_CTG_FI2_FILE_DELBYID */ new int[] {0, 0},
        /* GEN_CTG_FIA_FILE_ATTRIBUTE_INSERT */ new int[] {0, 0, 1, 1},
        /* GEN_CTG_FIA_FILE_ATTRIBUTE_GETBYFILE */ new int[] {0, 0},
        /* GEN_CTG_FIA_FILE_ATTRIBUTE_DELBYFILE */ new int[] {0, 0},
        /* GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE */ null,
        /* GEN_CTG_SPC_SPECIFICATION_INSERTALL */ new int[] {0, 0, 1},
        /* GEN_CTG_SPC_SPECIFICATION_GETBYID */ new int[] {0},
        /* GEN_CTG_SPC_SPECIFICATION_DELBYID */ new int[] {0},
        /* GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT */ new int[] {0, 0, 1, 1, 0, 0, 0},
        /* GEN_CTG_SPA_SPEC_ATTRIBUTES_DELBYSPEC */ new int[] {0, 0},
        /* GEN_CTG_NOD_NODE_GETSEQUENCE */ null,
        /* GEN_CTG_NOD_NODE_INSERTALL */ new int[] {0, 0, 0, 1, 1, 0, 0},
        /* GEN_CTG_NOD_NODE_DELBYIDVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_NOD_NODE_DELBYSPEC */ new int[] {0, 0},
        /* GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT */ new int[] {0, 0, 0, 1, 1, 0, 0, 0},
        /* GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYSPEC */ new int[] {0, 0},
        /* GEN_CTG_NOH_NODE_HIERARCHY_INSERT */ new int[] {0, 0, 0, 0, 0, 0, 0},
        /* GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_NOH_NODE_HIERARCHY_DELBYSPEC */ new int[] {0, 0},
        /* GEN_CTG_ODD_ORD_DETAIL_INSERT */ new int[] {0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
        /* GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPE */ new int[] {0, 0, 1, 0, 0},
        /* GEN_CTG_SEL_SELECTION_GETSEQUENCE */ null,
        /* GEN_CTG_SEL_SELECTION_INSERTALL */ new int[] {0, 0, 0, 1, 0, 1, 0, 1, 0},
        /* GEN_CTG_SEL_SELECTION_GETBYID */ new int[] {0, 0},
        /* GEN_CTG_SEL_SELECTION_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_SEL_SELECTION_GETBYCOMPANY */ new int[] {0},
        /* GEN_CTG_SEL_SELECTION_GETBYCTGIDTYPE */ new int[] {0, 0, 0, 1},
        /* GEN_CTG_SEL_SELECTION_GETBYCTGCTRID */ new int[] {0, 0, 0},
        /* GEN_CTG_SEL_SELECTION_DELBYID */ new int[] {0, 0},
        /* GEN_CTG_SIT_SELECTED_ITEM_INSERT */ new int[] {0, 0, 0, 0, 0},
        /* GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION */ new int[] {0, 0},
        /* GEN_CTG_SCA_SELECTED_CATEGORY_INSERT */ new int[] {0, 0, 0, 0},
        /* GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION */ new int[] {0, 0},
        /* GEN_CTG_SEQ_SEQUENCE_GETALL */ new int[] {0},
        /* GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE */ new int[] {0, 1, 0, 1},
        /* GEN_CTG_SEQ_SEQUENCE_DELBYOBJECTIDTYPENAME */ new int[] {0, 0, 1, 1},
        /* GEN_CTG_SYN_SYNDICATION_GETBYID */ new int[] {0, 0},
        /* GEN_CTG_SYN_SYNDICATION_GETBYNAME */ new int[] {0, 1},
        /* GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID */ new int[] {0, 0},
        /* GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID */ new int[] {0, 0},
        /* GEN_CTG_SYN_SYNDICATION_DELBYCTGIDCATTREEID */ new int[] {0, 0, 0},
        /* GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCOMPANYID */ new int[] {0},
        /* GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE */ new int[] {0, 0, 1},
        /* GEN_CTG_VER_VERSION_UPDBYID */ new int[] {1, 1, 1, 0, 0, 1, 0},
        /* GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE */ null,
        /* GEN_EVT_ACT_ACTIONABLES_INSERT */ new int[] {0, 0, 1, 0, 1, 0, 1, 1, 1, 1, 1},
        /* GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS */ new int[] {0, 1, 0, 1},
        /* GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID */ new int[] {0},
        /* GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE */ new int[] {0, 1, 1},
        /* GEN_EVT_QUE_QUEUE_GETSEQUENCE */ null,
        /* GEN_EVT_QUE_QUEUE_INSERT */ new int[] {0, 0, 0, 1, 1, 1, 1},
        /* GEN_EVT_QUE_QUEUE_DELBYID */ new int[] {0},
        /* GEN_PER_LFT_LEFTNAV_GETSEQUENCE */ null,
        /* GEN_PER_LFT_LEFTNAV_INSERTALL */ new int[] {0, 0, 0, 1, 1, 1, 0, 0},
        /* GEN_PER_LFT_LEFTNAV_GETBYWINDOWID */ new int[] {0, 0},
        /* GEN_PER_LFT_LEFTNAV_DELBYWINDOWID */ new int[] {0, 0},
        /* GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT */ new int[] {0, 0, 0, 0},
        /* GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE */ new int[] {1, 1, 0, 0},
        /* GEN_PER_MDL_MODULES_GETALL */ null,
        /* GEN_PER_PAG_PAGES_GETBYID */ new int[] {0, 0},
        /* GEN_PER_PAG_PAGES_GETBYUSER */ new int[] {0, 0},
        /* GEN_PER_PAR_PARAMS_GETBYINSTANCE */ new int[] {0, 0},
        /* GEN_PER_PRF_PREFERENCES_UPDATEMINIMIZEDMAXIMIZED */ new int[] {0, 0, 0},
        /* GEN_PER_UCS_USER_CONSOLE_SETTING_INSERT */ new int[] {0, 0, 1, 0, 1, 1},
        /* GEN_PER_UCS_USER_CONSOLE_SETTING_GETBYUSERPAGE */ new int[] {0, 0, 1},
        /* GEN_PER_UCS_USER_CONSOLE_SETTING_UPDBYUSERPAGE */ new int[] {0, 1, 1, 0, 0, 1},
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE */ null,
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL */ new int[] {0, 0, 1},
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_CHANGEPAGENAME */ new int[] {1, 0, 0},
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_DELETEBYPAGEID */ new int[] {0, 0},
        /* GEN_PGC_PFR_PREFERENCES_GETSEQUENCE */ null,
        /* GEN_PGC_PFR_PREFERENCES_INSERT */ new int[] {0, 0, 0, 0, 0, 0},
        /* GEN_PGC_PFR_PREFERENCES_CHANGEMODULEINSTANCEORDER */ new int[] {0, 0, 0},
        /* GEN_PGC_PFR_PREFERENCES_DELBYID */ new int[] {0, 0},
        /* GEN_PGC_PMR_PARAMS_INSERT */ new int[] {0, 0, 1, 1},
        /* GEN_PGC_PMR_PARAMS_GETBYINSTANCE */ new int[] {0, 0},
        /* GEN_PGC_PMR_PARAMS_DELBYINSTANCE */ new int[] {0, 0},
        /* GEN_QUE_MQU_QUEUE_GETBYID */ new int[] {0},
        /* GEN_QUE_MQU_QUEUE_GETBYNAME */ new int[] {1},
        /* GEN_QUE_MSG_MESSAGE_GETSEQUENCE */ null,
        /* GEN_QUE_MSG_MESSAGE_INSERT */ new int[] {0, 0, 0, 1, 1, 1, 1, 1, 1},
        /* GEN_QUE_MSG_MESSAGE_GETPROCESSABLE */ new int[] {1},
        /* GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED */ new int[] {1, 1, 1, 0},
        /* GEN_QUE_MSG_MESSAGE_UPDATESYNCCOMPLETIONWITHDOCPATH */ new int[] {1, 1, 1, 0},
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_INSERT */ new int[] {0, 0, 0, 0, 0, 1},
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_UPDATE */ new int[] {0, 0, 0, 0, 1, 0},
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYID */ new int[] {0},
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYNAME */ new int[] {0, 1},
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_DELBYID */ new int[] {0},
        /* GEN_SCH_SCH_SCHEDULE_GETSEQUENCE */ null,
        /* GEN_SCH_SCH_SCHEDULE_INSERT */ new int[] {0, 1, 1, 1, 0, 1, 0, 0, 1, 1},
        /* GEN_SCH_SCH_SCHEDULE_UPDATE */ new int[] {1, 1, 1, 0, 1, 0, 0, 1, 1, 0},
        /* GEN_SCH_SCH_SCHEDULE_GETBYID */ new int[] {0},
        /* GEN_SCH_SCH_SCHEDULE_GETBYJOBID */ new int[] {0},
        /* GEN_SCH_SCH_SCHEDULE_DELBYID */ new int[] {0},
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE */ null,
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL */ new int[] {0, 0, 1, 1, 1, 1, 0, 0},
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED */ new int[] {0},
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX */ new int[] {0, 0},
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID */ new int[] {0},
        /* GEN_SCH_SCJ_JOB_GETSEQUENCE */ null,
        /* GEN_SCH_SCJ_JOB_INSERT */ new int[] {0, 0, 1, 1, 1, 1, 0},
        /* GEN_SCH_SCJ_JOB_UPDATE */ new int[] {0, 1, 1, 1, 1, 0, 0},
        /* GEN_SCH_SCJ_JOB_GETBYJOBID */ new int[] {0},
        /* GEN_SCH_SCJ_JOB_DELBYJOBID */ new int[] {0},
        /* GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID */ new int[] {0, 1},
        /* GEN_SEC_CMP_COMPANY_GETBYID */ new int[] {0},
        /* GEN_SEC_CMP_COMPANY_GETBYCODE */ new int[] {1},
        /* GEN_SEC_CMP_COMPANY_GETBYNAME */ new int[] {1},
        /* GEN_SEC_COT_COMPANY_ATTRIB_INSERT */ new int[] {0, 1, 1},
        /* GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME */ new int[] {0, 1},
        /* GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME */ new int[] {0, 1},
        /* GEN_SEC_SCU_USER_GETALL */ null,
        /* GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDLASTNAME */ new int[] {0},
        /* GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME */ new int[] {0},
        /* GEN_SEC_SCU_USER_GETBYID */ new int[] {0},
        /* GEN_SEC_SCU_USER_GETBYUSERCOMPANY */ new int[] {1, 0},
        /* GEN_SEC_SCU_USER_UPDACTIVE */ new int[] {1, 0},
        /* GEN_SEC_SCU_USER_UPDUSRPROFILE */ new int[] {1, 1, 1, 1, 1, 1, 0},
        /* GEN_SEC_ROL_ROLE_GETALL */ null,
        /* GEN_SEC_ROL_ROLE_GETBYCOMPANY */ new int[] {0},
        /* GEN_SEC_ROL_ROLE_GETBYID */ new int[] {0},
        /* GEN_SEC_ROL_ROLE_GETBYROLENAME */ new int[] {1, 0},
        /* GEN_SEC_URM_USER_ROLE_MAP_GETBYUSER */ new int[] {0},
        /* GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID */ new int[] {0, 0},
        /* GEN_SEC_OBG_OBJECT_GROUP_GETALL */ new int[] {0},
        /* GEN_SEC_OBG_OBJECT_GROUP_GETBYID */ new int[] {0},
        /* GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME */ new int[] {1, 0},
        /* GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE */ null,
        /* GEN_SEC_CVI_CTG_VIEW_GETBYID */ new int[] {0, 0},
        /* GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT */ new int[] {0, 0, 1},
        /* GEN_SEC_CVI_CTG_VIEW_GETBYNAME */ new int[] {0, 0, 1, 1},
        /* GEN_SEC_CVI_CTG_VIEW_DELBYID */ new int[] {0, 0},
        /* GEN_SEC_CVD_CTG_VIEW_DETAIL_GETBYVIEWIDSUBVIEW */ new int[] {0, 0, 1, 0},
        /* GEN_SEC_CVD_CTG_VIEW_DETAIL_DELBYVIEWID */ new int[] {0, 0},
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT */ new int[] {0, 0, 0, 1, 0},
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYOBJECTUSER */ new int[] {0, 0, 1, 0},
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYOBJECTUSER */ new int[] {0, 0, 1, 0},
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYVIEWID */ new int[] {0, 0},
        /* GEN_SEC_LNK_MYLINKS_INSERT */ new int[] {0, 0, 1, 1},
        /* GEN_SEC_LNK_MYLINKS_DELBYUSERLINK */ new int[] {0, 0, 1},
        /* GEN_SEC_LOG_USERACTIVITY_INSERT */ new int[] {0, 0, 0, 1},
        /* GEN_SEC_LOT_LOGIN_TIMES_GETSEQUENCE */ null,
        /* GEN_SEC_LOT_LOGIN_TIMES_INSERTALL */ new int[] {0, 0, 0, 1, 1, 1, 1},
        /* GEN_SEC_LOT_LOGIN_TIMES_UPDATELOGOUT */ new int[] {1, 1, 0},
        /* GEN_SEC_LOT_LOGIN_TIMES_DELBYSERVICE */ new int[] {1},
        /* GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY */ new int[] {0},
        /* GEN_USR_USR_USAGE_REPORT_INSERT */ new int[] {0, 1, 1, 0},
        /* GEN_USR_USR_USAGE_REPORT_UPDATE */ new int[] {0, 0, 1, 1},
        /* GEN_UTL_JHB_JVM_HEARTBEAT_INSERT */ new int[] {1, 1},
        /* GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID */ new int[] {1, 1},
        /* GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID */ new int[] {1},
        /* GEN_UTL_LCK_LOCK_INSERT */ new int[] {0, 1, 1, 1, 1},
        /* GEN_UTL_LCK_LOCK_GETBYJVMID */ new int[] {1},
        /* GEN_UTL_LCK_LOCK_DELBYIDTYPE */ new int[] {0, 1},
        /* GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID */ new int[] {0, 1, 1, 1, 1},
        /* GEN_UTL_LCK_LOCK_DELBYTYPETHREADJVMID */ new int[] {1, 1, 1},
        /* GEN_UTL_LCK_LOCK_DELBYTYPEJVMID */ new int[] {1, 1},
        /* GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE */ null,
        /* GEN_WBS_WBS_WEBSERVICE_INSERT */ new int[] {0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
        /* GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY */ new int[] {0},
        /* GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME */ new int[] {1},
        /* GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID */ new int[] {0, 0},
        /* GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID */ new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0},
        /* GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID */ new int[] {0, 0},
        /* GEN_WBS_WTR_TRANSACTION_GETSEQUENCE */ null,
        /* GEN_WBS_WTR_TRANSACTION_INSERT */ new int[] {0, 0, 0, 1, 1, 1},
        /* GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID */ new int[] {0},
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE */ null,
        /* GEN_WFL_WFD_WORKFLOW_DEF_INSERT */ new int[] {0, 0, 1, 0, 1, 1, 1},
        /* GEN_WFL_WFD_WORKFLOW_DEF_UPDATE */ new int[] {0, 1, 0, 1, 1, 1, 0},
        /* GEN_WFL_WFD_WORKFLOW_DEF_DELBYID */ new int[] {0, 0},
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY */ new int[] {0},
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETBYID */ new int[] {0, 0},
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETBYNAME */ new int[] {0, 1},
        /* GEN_WFL_STD_STEP_DEF_GETSEQUENCE */ null,
        /* GEN_WFL_STD_STEP_DEF_INSERT */ new int[] {0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1},
        /* GEN_WFL_STD_STEP_DEF_UPDATE */ new int[] {0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 0},
        /* GEN_WFL_STD_STEP_DEF_GETBYID */ new int[] {0, 0},
        /* GEN_WFL_STD_STEP_DEF_GETBYWFLID */ new int[] {0, 0},
        /* GEN_WFL_STD_STEP_DEF_DELBYID */ new int[] {0, 0},
        /* GEN_WFL_SPT_STEP_PATH_GETSEQUENCE */ null,
        /* GEN_WFL_SPT_STEP_PATH_INSERT */ new int[] {0, 0, 0, 0, 1},
        /* GEN_WFL_SPT_STEP_PATH_GETBYID */ new int[] {0, 0},
        /* GEN_WFL_SPT_STEP_PATH_GETBYWFLIDPATH */ new int[] {0, 0, 1},
        /* GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE */ null,
        /* GEN_WFL_COA_COLLABORATION_AREA_INSERT */ new int[] {0, 0, 1, 0, 1, 0, 0, 0, 1},
        /* GEN_WFL_COA_COLLABORATION_AREA_UPDATE */ new int[] {0, 1, 0, 1, 0, 0, 0, 1, 0},
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYCMP */ new int[] {0},
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYID */ new int[] {0, 0},
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME */ new int[] {0, 1},
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYCONTAINER */ new int[] {0, 0, 1},
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER */ new int[] {0, 0, 1},
        /* GEN_WFL_COA_COLLABORATION_AREA_DELBYID */ new int[] {0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT */ new int[] {0, 0, 0, 0, 0, 1, 1, 1, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCAENTRYID */ new int[] {0, 0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID */ new int[] {0, 0, 0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE */ new int[] {1},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY */ new int[] {1, 0, 0, 0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA */ new int[] {1, 0, 0, 0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY */ new int[] {1, 1, 0, 0, 0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDEADLINE */ new int[] {1, 0, 0, 0, 0, 0},
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID */ new int[] {0, 0, 0, 0},
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE */ null,
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL */ new int[] {0, 0, 0, 1, 0, 0, 0, 1},
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYIDSTEPID */ new int[] {0, 0},
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID */ new int[] {0, 0},
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYENTRYIDSTEPID */ new int[] {0, 0},
        /* GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT */ new int[] {0, 0, 0, 0, 0},
        /* GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID */ new int[] {0, 0, 0},
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT */ new int[] {0, 0, 0, 1, 1, 1, 1, 1, 1, 1},
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMEENTRYKEY */ new int[] {0, 0, 1, 1},
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMESTEPPATH */ new int[] {0, 0, 1, 1},
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDDATES */ new int[] {0, 0, 1, 1},
        /* GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT */ new int[] {0, 0, 0, 0, 0, 1, 1, 1, 0},
        /* GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID */ new int[] {0, 0},
        /* GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID */ new int[] {0, 0},
        /* GEN_WFL_WFE_WORKFLOW_EVENT_GETSEQUENCE */ null,
        /* GEN_WFL_WFE_WORKFLOW_EVENT_INSERTALL */ new int[] {0, 0, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 1, 1},
        /* GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUS */ new int[] {1, 0},
        /* GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUSANDFINISHTIME */ new int[] {1, 1, 0},
        /* GEN_WFL_WEE_WORKFLOW_EVENT_ENTRY_INSERT */ new int[] {0, 0, 1},
        /* UPDATE_NOD_NEXT_VERSION */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_NOA_NEXT_VERSION */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_NOH_PARENT_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_NOH_CHILD_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_NOH_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_SPA_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CAT_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CAD_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CSA_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CSM_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CAB_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CFP_NEXT_VERSION */ new int[] {0, 0, 0, 0},
        /* UPDATE_CHI_NEXT_VERSION */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE */ new int[] {0, 0, 0, 0, 1, 0},
        /* UPDATE_ITM_NEXT_VERSION_G */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_ITD_NEXT_VERSION_G */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_ICM_ITEM_NEXT_VERSION_G */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_EEM_FOR_ITEM_NEXT_VERSION_G */ new int[] {0, 0, 0, 0, 1, 0, 0},
        /* UPDATE_ITM_FROM_LOCK */ new int[] {0, 0, 1, 1, 1, 0, 0, 0, 0},
        /* UPDATE_ITA_NUM_VALUE_BY_TYPE_AND_NEXT_VERSION */ new int[] {1, 0, 0, 0, 0, 1, 1, 0, 0, 0},
        /* UPDATE_CCM_NEXT_VERSION_FOR_CATEGORY */ new int[] {0, 0, 0, 0},
        /* DELETE_CCM_NEXT_VERSION_FOR_CATEGORY */ new int[] {0, 0, 0},
        /* UPDATE_WEE_STATUS */ new int[] {1, 0, 0},
        /* UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET */ new int[] {0, 0, 0, 0, 0},
        /* UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET */ new int[] {0, 0, 0, 0, 0, 0},
        /* UPDATE_LKP_TIMESTAMP */ new int[] {1, 0, 0},
        /* DEL_EEM_BY_SRC_ENTRY */ new int[] {0, 1},
        /* UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID */ new int[] {0, 0, 0, 0, 1},
        /* GET_EPR_COUNT */ new int[] {0, 1},
        /* GET_SPEC_USE_COUNT_IN_FEE */ new int[] {0},
        /* GET_SPEC_USE_COUNT_IN_SYN */ new int[] {0},
        /* GET_SPEC_USE_COUNT_IN_CSM */ new int[] {0},
        /* GET_SPEC_USE_COUNT_IN_CSA */ new int[] {1, 1},
        /* GET_SPEC_USE_COUNT_IN_CAA */ new int[] {1, 1},
        /* GET_SPEC_USE_COUNT_IN_CTA */ new int[] {1, 1},
        /* GET_SPEC_USE_COUNT_IN_DOA */ new int[] {1, 1},
        /* GET_SPEC_USE_COUNT_IN_OBM */ new int[] {0, 1, 0, 1},
        /* GET_SUB_SPEC_USE_COUNT */ new int[] {0, 0},
        /* GET_SPEC_USE_COUNT_IN_AGN */ new int[] {0, 0},
        /* DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE */ new int[] {0, 1},
        /* IS_CATEGORY_APARENT_IN_ACOLLAB_AREA */ new int[] {0, 0, 0, 0},
        /* GET_EVENT_AT_STATUS */ new int[] {1, 0},
        /* GET_CHILD_CAT_COUNT */ new int[] {0, 0, 0, 0},
        /* GET_TRANSACTION_COUNT_FOR_WBS */ new int[] {0, 0},
        /* GET_WBS_ID_FOR_WBS_NAME */ new int[] {1},
        /* LEFT_NAV_LOCK_USER_MODULES_Q */ new int[] {0, 0},
        /* LEFT_NAV_LOCK_CMP_MODULES_Q */ new int[] {0},
        /* LEFT_NAV_GET_LAST_WINDOW_Q */ new int[] {0, 0},
        /* GET_PAGE_DETAILS */ new int[] {0, 0},
        /* GET_INSTANCE_CLASS_NAME */ new int[] {0, 0},
        /* GET_OLDEST_ENTRY_PROCESSOR_RUN_Q */ new int[] {0, 1, 0, 1},
        /* GET_SEQ_VAL_Q */ new int[] {0, 1, 0, 1},
        /* GET_ALL_SEARCH_ATTR_GROUP_FOR_CONTAINER */ new int[] {0, 0, 0, 0},
        /* GET_ALL_SEARCH_ATTR_GROUP */ new int[] {0, 0, 0},
        /* GET_ITM_PRIM_KEY_AND_CTG_NAME1 */ new int[] {0, 0, 0, 0, 0},
        /* GET_ITM_PRIM_KEY_AND_CTG_NAME */ new int[] {0, 0, 0, 0, 0, 1},
        /* GET_ITM_PRIM_KEY_AND_CTG_NAME_FOR_SRC_ITM */ new int[] {0, 0, 0, 0, 0, 0, 1},
        /* GET_ITEMS_LINKED_TO_THIS_ITEM_STRING */ new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_ITEMS_LINKED_TO_THIS_ITEM_NUMBER */ new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_COLLAB_INFO_FOR_ITEM_Q */ new int[] {0, 0, 0, 0, 0},
        /* GET_COLLAB_INFO_FOR_CATEGORY_Q */ new int[] {0, 0, 0, 0},
        /* GET_CATALOG_ITEM_IDS_Q */ new int[] {0, 0, 0, 0},
        /* GET_LKP_TIMESTAMP */ new int[] {1, 0, 0},
        /* GET_LOOKUPS_BY_COMPANY */ new int[] {0},
        /* GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY */ new int[] {0},
        /* GET_SPECS_BY_COMPANY_AND_TYPE */ new int[] {0, 0, 1, 1},
        /* GET_SPEC_MAP_LIST_BY_TYPE */ new int[] {0, 1, 0, 0},
        /* CCM_RUN_GET_LOCK_CTR_IDS */ new int[] {0, 0},
        /* CCM_RUN_GET_LOCK_CTG_IDS */ new int[] {0, 0, 0},
        /* CCM_RUN_GET_SRC_CATEGORIES */ new int[] {0, 0},
        /* CCM_RUN_GET_DST_CATEGORIES_FOR_SRC */ new int[] {0, 0, 0},
        /* CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR */ new int[] {0, 0, 0, 0, 1},
        /* CCM_GET_ITEMS_FOR_MOD */ new int[] {0, 0, 0, 0, 0},
        /* GET_CCM_BY_COMPANY */ new int[] {0, 0, 0},
        /* GET_CCM_BY_DST_CTR_ID */ new int[] {0, 0, 0, 0, 0, 0, 0},
        /* CHI_CHECK_PARENT_CHILD */ new int[] {0, 0, 0, 0, 0, 0},
        /* GET_CHI_BELOW_CAT_ID */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_DESCENDENT_CAT_IDS */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_DESCENDENT_CAT_IDS_Q */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_PARENT_CATEGORIES_WITH_LEVEL_Q */ new int[] {0, 0, 0, 0, 0, 0, 0},
        /* GET_SELF_AND_PARENT_CATEGORY_IDS_Q */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* IS_LEAF_CATEGORY_Q */ new int[] {0, 0, 0, 0, 0},
        /* GET_CATEGORY_TREES_BY_TYPE_Q */ new int[] {0, 1, 1},
        /* ORG_CATEGORY_HAS_USERS */ new int[] {0, 0, 1, 0, 0},
        /* EEM_EXISTS */ new int[] {0, 0, 0, 0, 0, 0, 0},
        /* GET_LOCATIONS_FOR_COMPANY */ new int[] {0},
        /* GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE_Q */ new int[] {0, 0, 0, 0, 0},
        /* GET_CATEGORY_IDS_FOR_ITEM_IN_TREE_Q */ new int[] {0, 0, 0, 0},
        /* GET_ITEM_COUNT_IN_CATEGORY_Q */ new int[] {0, 0, 0, 0, 0},
        /* GET_CATALOG_CATEGORY_CHILDREN_WITH_ORDERING_Q */ new int[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_Q */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_WITH_ORDERING_Q */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* GET_CATALOG_CATEGORY_ITEM_IDS_WITH_ORDERING_Q */ new int[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING */ new int[] {0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
        /* TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING_Q */ new int[] {0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
        /* TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING */ new int[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING_Q */ new int[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_Q */ new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_WITH_ORDERING_Q */ new int[] {0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        /* EVT_GET_SINGLE_ROW */ null,
        /* COUNT_ALERTS_FOR_DESC_ID */ new int[] {1, 0, 1, 0, 0, 1},
        /* GET_ACTIONABLES_FOR_USER */ new int[] {0, 0, 1},
        /* GET_SKUE_FOR_DAY */ new int[] {0, 1, 1},
        /* GET_PREV_VAL_MONTH */ new int[] {0, 1, 1},
        /* MKT_LIST */ null,
        /* FULL_MKT_LIST */ null,
        /* GET_OBJECT_ACTIONS */ null,
        /* GET_ALL_ROLE_ID_FOR_COMPANY_Q */ new int[] {0},
        /* LIST_FILES */ new int[] {0, 1, 1, 1, 1, 1, 1, 1, 0},
        /* GET_LAST_FILE_OF_TYPE_TIMESTAMP */ new int[] {0, 0, 1, 1, 1},
        /* GET_DOC_STORE_SUBTREE_WITH_ATTRIB */ new int[] {0, 1, 0, 1},
        /* GET_DOC_STORE_DIRS_IN_DIR_Q */ new int[] {1, 0, 1},
        /* GET_DOC_STORE_FILES_IN_DIR_WITH_PRIV */ new int[] {0, 1, 1},
        /* IS_LOCKED */ new int[] {0, 1, 1, 1, 1, 1, 1},
        /* GET_IDS_FOR_INACTIVE_JVMS_Q */ new int[] {1, 0},
        /* SCC_GET_BY_CMP_ID_NOSTATUS */ new int[] {0, 1, 1},
        /* SCC_GET_BY_CMP_ID */ new int[] {0, 1, 1, 1},
        /* SCC_GET_BY_USER_CMP_ID_NOSTATUS */ new int[] {0, 0, 1, 1},
        /* SCC_GET_BY_USER_CMP_ID */ new int[] {0, 0, 1, 1, 1},
        /* GET_LAST_RUN_FOR_JOB */ new int[] {0, 0, 0, 0, 0},
        /* GET_LAST_RUN_FOR_SCHEDULE */ new int[] {0, 0, 0, 0},
        /* GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK_Q */ new int[] {1, 1},
        /* GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK_Q */ new int[] {1, 1},
        /* GET_NEXT_WORKFLOW_EVENT_Q */ new int[] {1, 1},
        /* GET_WORKFLOW_EVENT_ENTRY_Q */ new int[] {0},
        /* GET_EVENT_ENTRY_MATCHING_SIGNATURE_Q */ new int[] {0, 1, 0, 0, 1},
        /* GET_EVENT_ENTRY_MATCHING_SIGNATURE_WITH_USER_ID_Q */ new int[] {0, 1, 0, 0, 1, 0},
        /* GET_CA_COMPLETED_STEP_JOBS */ null,
        /* GET_COL_AREA_ENTRY_LOCK_ID */ new int[] {0, 0, 0, 0},
        /* GET_ALL_RECORDS_IN_STEP */ new int[] {0, 0, 0},
        /* GET_ALL_MY_RECORDS */ new int[] {0, 0, 0, 0},
        /* GET_ALL_RECORDS_NOT_YET_RESERVED */ new int[] {0, 0, 0},
        /* GET_ALL_RECORDS_RESERVED_BY_OTHERS */ new int[] {0, 0, 0, 0},
        /* GET_COL_AREA_ENTRIES_COUNT_IN_STEPS_Q */ new int[] {0, 0, 0, 0},
    };

    /**
     * The values of a statement's parameters as Strings, in the order of its '?' markers; null
     * when it has none.
     */
    public static String[] getParamsAsStringArray(int iStatement, int[] aiParams, String[] asParams)
    {
        // An id outside the table gives null, the same answer as a statement without parameters,
        // so a caller sees both cases alike.
        if (iStatement < 0 || iStatement >= paramsDescriptors.length) {
            return null;
        }
        // The cast holds because every entry is an int[] or null, and null is how a statement
        // without '?' markers is written down.
        int[] desc = (int[]) paramsDescriptors[iStatement];
        if (null == desc) {
            return null;
        }
        // One result slot per marker. j walks aiParams and k walks asParams independently, so each
        // array keeps its own order while the two are interleaved.
        String[] res = new String[desc.length];
        int j = 0, k = 0;
        for (int i = 0; i < desc.length; i++) {
            if (0 == desc[i]) {
                // The int is written with String.valueOf and no special case, so Integer.MIN_VALUE
                // comes out as the text -2147483648 here, unlike the SQL literal form below. When
                // aiParams is null or already used up, the slot stays null and j does not move.
                res[i] = (null != aiParams && j < aiParams.length) ? String.valueOf(aiParams[j++]) : null;
            }
            else {
                // Strings pass through unchanged, null included, and a missing or used-up asParams
                // leaves the slot null. Example for GET_EPR_COUNT {0, 1} with aiParams {7} and
                // asParams {"A"}: i=0 takes 7 as "7" (j becomes 1), i=1 takes "A" (k becomes 1),
                // and the result is {"7", "A"}.
                res[i] = (null != asParams && k < asParams.length) ? asParams[k++] : null;
            }
        }
        // The array always has desc.length slots, even when the caller supplied fewer values than
        // the descriptor asks for.
        return res;
    }

    /**
     * The values of a statement's parameters as SQL literals (Strings quoted, ints as numbers,
     * Integer.MIN_VALUE and null as NULL), in the order of its '?' markers; null when it has none.
     * Query.getSQL writes them in place of the markers.
     */
    public static ArrayList getParamsAsSqlStringArrayList(int iStatement, int[] aiParams, String[] asParams)
    {
        // Same bounds check and null answer as getParamsAsStringArray, so an unknown id and a
        // statement without markers again look alike.
        if (iStatement < 0 || iStatement >= paramsDescriptors.length) {
            return null;
        }
        // A null descriptor means the statement text has no '?' to replace, so there is nothing to
        // write in.
        int[] desc = (int[]) paramsDescriptors[iStatement];
        if (null == desc) {
            return null;
        }
        // The capacity is the marker count, which is also the final size, because every pass of
        // the loop adds exactly one literal.
        ArrayList res = new ArrayList(desc.length);
        int j = 0, k = 0;
        for (int i = 0; i < desc.length; i++) {
            if (0 == desc[i]) {
                // Integer.MIN_VALUE is the int sentinel for SQL NULL, as in DbUtils.bind. A
                // missing int, from a null or too short aiParams, also becomes NULL rather than
                // raising an error.
                if (null == aiParams || j >= aiParams.length || aiParams[j] == Integer.MIN_VALUE) {
                    res.add("NULL");
                }
                else {
                    // An ordinary int is written as a bare number, e.g. 42 as 42, with no quotes,
                    // so it reads as numeric in the statement text.
                    res.add(String.valueOf(aiParams[j]));
                }
                // j moves on even when the value was missing. With a short aiParams, every later
                // int slot is therefore NULL too, and no value lands one slot off.
                j++;
            }
            else {
                // k is read and then advanced whatever the value, mirroring j above, so the String
                // slots stay aligned with the descriptor.
                String s = (null != asParams && k < asParams.length) ? asParams[k] : null;
                k++;
                // Single quotes are doubled so the text stays one literal: it's becomes 'it''s'. A
                // null String becomes the bare word NULL, not the quoted text 'null'. Example for
                // GET_WBS_ID_FOR_WBS_NAME {1} with asParams {"a'b"}: the list is ['a''b'].
                res.add(null == s ? "NULL" : "'" + s.replace("'", "''") + "'");
            }
        }
        // The list holds one SQL literal per marker, in marker order, ready to be written in place
        // of each '?' in turn.
        return res;
    }

    /**
     * Sets the next version of the tctg_nod_node rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateNodNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Marker order is nextVersionId, companyId, id, id, curNextVersionId, matching the five
        // int slots of UPDATE_NOD_NEXT_VERSION. id fills two markers, so it is listed twice. With
        // nextVersionId 12, companyId 1, id 40 and curNextVersionId 9 the statement receives 12,
        // 1, 40, 40, 9.
        int[] aiParams = new int[] {nextVersionId, companyId, id, id, curNextVersionId};
        // The descriptor has no String slot, so asParams stays null; both converters accept a null
        // array.
        String[] asParams = null;
        // The DBContext runs the statement and returns the changed-row count, which is passed back
        // as is; 0 means no row of the object was open at curNextVersionId.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOD_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateNodNextVersion'");
    }

    /**
     * Sets the next version of the tctg_noa_node_attributes rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateNoaNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Same five-slot layout as updateNodNextVersion: UPDATE_NOA_NEXT_VERSION has five int
        // markers, and id fills two of them, so dropping the repeat would shift curNextVersionId
        // into the wrong marker and leave the last one NULL.
        int[] aiParams = new int[] {nextVersionId, companyId, id, id, curNextVersionId};
        String[] asParams = null;
        // Returns the number of attribute rows moved to nextVersionId; a caller can compare it
        // with 0 to see whether any row matched.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOA_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateNoaNextVersion'");
    }

    /**
     * Sets the next version of the tctg_noh_node_hierarchy rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateNohParentNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Only four int slots here, so id appears once, unlike the node and node attribute updates
        // above, which pass it twice.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        // The changed-row count comes back unchanged from executeUpdate.
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOH_PARENT_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateNohParentNextVersion'");
    }

    /**
     * Sets the next version of the tctg_noh_node_hierarchy rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateNohChildNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four int markers in the order nextVersionId, companyId, id, curNextVersionId, the same
        // layout as the parent variant but for UPDATE_NOH_CHILD_NEXT_VERSION.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOH_CHILD_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateNohChildNextVersion'");
    }

    /**
     * Sets the next version of the tctg_noh_node_hierarchy rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateNohNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // UPDATE_NOH_NEXT_VERSION has four int slots. Both sides of the array are plain ints, so
        // swapping two arguments still binds without error but touches other rows; the converters
        // check only the kind of each value, never its meaning.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_NOH_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateNohNextVersion'");
    }

    /**
     * Sets the next version of the tctg_spa_spec_attributes rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateSpaNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four ints for UPDATE_SPA_NEXT_VERSION: nextVersionId first, curNextVersionId last, with
        // companyId and id between them.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_SPA_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateSpaNextVersion'");
    }

    /**
     * Sets the next version of the tctg_cat_category rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateCatNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Same four-int order as the other next-version updates. With nextVersionId 5, companyId
        // 1, id 300 and curNextVersionId 4, the markers receive 5, 1, 300, 4 in that order.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CAT_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateCatNextVersion'");
    }

    /**
     * Sets the next version of the tctg_cad_category_detail rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateCadNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four ints for UPDATE_CAD_NEXT_VERSION, in the order nextVersionId, companyId, id,
        // curNextVersionId.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CAD_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateCadNextVersion'");
    }

    /**
     * Sets the next version of the tctg_csa_cat_sys_attr rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateCsaNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four ints for UPDATE_CSA_NEXT_VERSION; a missing one would reach the statement as NULL
        // through the converters, not as an error.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CSA_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateCsaNextVersion'");
    }

    /**
     * Sets the next version of the tctg_csm_category_spec_map rows of the object that are open
     * at curNextVersionId.
     */
    public static int updateCsmNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four ints for UPDATE_CSM_NEXT_VERSION, in the same order as the other category
        // next-version updates.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CSM_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateCsmNextVersion'");
    }

    /**
     * Sets the next version of the tctg_cab_category_attributes rows of the object that are open
     * at curNextVersionId.
     */
    public static int updateCabNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four ints for UPDATE_CAB_NEXT_VERSION; the first value is the version written, the last
        // the one the rows must still hold.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CAB_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateCabNextVersion'");
    }

    /**
     * Sets the next version of the tctg_cfp_cat_full_paths rows of the object that are open at
     * curNextVersionId.
     */
    public static int updateCfpNextVersion(AustinContext ctx, int nextVersionId, int companyId, int id, int curNextVersionId)
        throws AustinException
    {
        // Four ints for UPDATE_CFP_NEXT_VERSION, nextVersionId to curNextVersionId as in the
        // neighbouring updates.
        int[] aiParams = new int[] {nextVersionId, companyId, id, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CFP_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateCfpNextVersion'");
    }

    /**
     * Runs statement UPDATE_CHI_NEXT_VERSION.
     */
    public static int updateChiNextVersion(AustinContext ctx, int nextVersionId, int companyId, int parentId, int childId, int curNextVersionId)
        throws AustinException
    {
        // Five int markers: nextVersionId, companyId, parentId, childId, curNextVersionId. Here
        // the row is picked by a parent and child pair instead of a single id.
        int[] aiParams = new int[] {nextVersionId, companyId, parentId, childId, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CHI_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateChiNextVersion'");
    }

    /**
     * Runs statement UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE.
     */
    public static int updateOddNextVersionByParentOrderingAndType(AustinContext ctx, int nextVersionId, int companyId, int orderingId, int parentId, String type, int curNextVersionId)
        throws AustinException
    {
        // The descriptor {0, 0, 0, 0, 1, 0} puts the String fifth, so the statement sees
        // nextVersionId, companyId, orderingId, parentId, type, curNextVersionId, although type
        // travels in its own array.
        int[] aiParams = new int[] {nextVersionId, companyId, orderingId, parentId, curNextVersionId};
        // A null type reaches the statement as NULL rather than as an empty string.
        String[] asParams = new String[] {type};
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE, aiParams, asParams, null,
                                                "Failed to execute 'updateOddNextVersionByParentOrderingAndType'");
    }

    /**
     * Closes the item rows valid after version v2 (and begun at or before v1) at nextVersionId.
     */
    public static int updateItmNextVersionG(AustinContext ctx, int nextVersionId, int companyId, int itemId, int v1, int v2)
        throws AustinException
    {
        // Five ints in marker order: nextVersionId, companyId, itemId, v1, v2. v1 and v2 are the
        // two version bounds the doc comment names.
        int[] aiParams = new int[] {nextVersionId, companyId, itemId, v1, v2};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ITM_NEXT_VERSION_G, aiParams, asParams, null,
                                                "Failed to execute 'updateItmNextVersionG'");
    }

    /**
     * Runs statement UPDATE_ITD_NEXT_VERSION_G.
     */
    public static int updateItdNextVersionG(AustinContext ctx, int nextVersionId, int companyId, int itemId, int v1, int v2)
        throws AustinException
    {
        // Same five-int layout as updateItmNextVersionG, for the item detail rows.
        int[] aiParams = new int[] {nextVersionId, companyId, itemId, v1, v2};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ITD_NEXT_VERSION_G, aiParams, asParams, null,
                                                "Failed to execute 'updateItdNextVersionG'");
    }

    /**
     * Runs statement UPDATE_ICM_ITEM_NEXT_VERSION_G.
     */
    public static int updateIcmItemNextVersionG(AustinContext ctx, int nextVersionId, int companyId, int itemId, int v1, int v2)
        throws AustinException
    {
        // Same five-int layout as the item and item detail updates, for the item-to-category map
        // rows.
        int[] aiParams = new int[] {nextVersionId, companyId, itemId, v1, v2};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ICM_ITEM_NEXT_VERSION_G, aiParams, asParams, null,
                                                "Failed to execute 'updateIcmItemNextVersionG'");
    }

    /**
     * Runs statement UPDATE_EEM_FOR_ITEM_NEXT_VERSION_G.
     */
    public static int updateEemForItemNextVersionG(AustinContext ctx, int nextVersionId, int companyId, int itemId, int catalogId, String type, int v1, int v2)
        throws AustinException
    {
        // The descriptor {0, 0, 0, 0, 1, 0, 0} gives the order nextVersionId, companyId, itemId,
        // catalogId, type, v1, v2: six ints with the single String in fifth place.
        int[] aiParams = new int[] {nextVersionId, companyId, itemId, catalogId, v1, v2};
        String[] asParams = new String[] {type};
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_EEM_FOR_ITEM_NEXT_VERSION_G, aiParams, asParams, null,
                                                "Failed to execute 'updateEemForItemNextVersionG'");
    }

    /**
     * Turns the row that reserved the primary key of an item (version lockVersionId) into the
     * saved row.
     */
    public static int updateItmFromLock(AustinContext ctx, int versionId, int nextVersionId, String status, String collabInfo, long lastModified, int companyId, int containerId, int id, int lockVersionId)
        throws AustinException
    {
        // Six ints and three Strings interleave as versionId, nextVersionId, status, collabInfo,
        // lastModified, companyId, containerId, id, lockVersionId, following the descriptor {0, 0,
        // 1, 1, 1, 0, 0, 0, 0}.
        int[] aiParams = new int[] {versionId, nextVersionId, companyId, containerId, id, lockVersionId};
        // lastModified has a String slot, so it is sent as its decimal text, e.g. 1200 as "1200".
        // Long.MIN_VALUE asks for NULL: it becomes a null String, which the SQL literal converter
        // writes as NULL.
        String[] asParams = new String[] {status, collabInfo, (lastModified == Long.MIN_VALUE ? null : lastModified + "")};
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ITM_FROM_LOCK, aiParams, asParams, null,
                                                "Failed to execute 'updateItmFromLock'");
    }

    /**
     * Clears (sets to value) the numeric value of the item attributes whose node has the given
     * type, e.g. relationship attributes.
     */
    public static int updateItaNumValueByTypeAndNextVersion(AustinContext ctx, double value, int companyId, int itemId, int companyId2, String typeName, String typeValue, int nv1, int nv2, int nv3, int nv4)
        throws AustinException
    {
        // The descriptor {1, 0, 0, 0, 0, 1, 1, 0, 0, 0} gives the marker order value, companyId,
        // itemId, nv1, companyId2, typeName, typeValue, nv2, nv3, nv4.
        int[] aiParams = new int[] {companyId, itemId, nv1, companyId2, nv2, nv3, nv4};
        // The double travels as text through value + "", so 0 becomes "0.0". Double.MIN_VALUE,
        // which is the smallest positive double and not a negative one, is the sentinel that turns
        // the slot into NULL.
        String[] asParams = new String[] {(value == Double.MIN_VALUE ? null : value + ""), typeName, typeValue};
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_ITA_NUM_VALUE_BY_TYPE_AND_NEXT_VERSION, aiParams, asParams, null,
                                                "Failed to execute 'updateItaNumValueByTypeAndNextVersion'");
    }

    /**
     * Runs statement UPDATE_CCM_NEXT_VERSION_FOR_CATEGORY.
     */
    public static int updateCcmNextVersionForCategory(AustinContext ctx, int nextVersionId, int srcCategoryId, int dstCategoryId, int curNextVersionId)
        throws AustinException
    {
        // Four int markers: nextVersionId, srcCategoryId, dstCategoryId, curNextVersionId. No
        // company id is among this statement's markers.
        int[] aiParams = new int[] {nextVersionId, srcCategoryId, dstCategoryId, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_CCM_NEXT_VERSION_FOR_CATEGORY, aiParams, asParams, null,
                                                "Failed to execute 'updateCcmNextVersionForCategory'");
    }

    /**
     * Runs statement DELETE_CCM_NEXT_VERSION_FOR_CATEGORY.
     */
    public static int deleteCcmNextVersionForCategory(AustinContext ctx, int srcCategoryId, int dstCategoryId, int curNextVersionId)
        throws AustinException
    {
        // Three int markers, the same source, destination and version key as
        // updateCcmNextVersionForCategory but with no new version to write.
        int[] aiParams = new int[] {srcCategoryId, dstCategoryId, curNextVersionId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.DELETE_CCM_NEXT_VERSION_FOR_CATEGORY, aiParams, asParams, null,
                                                "Failed to execute 'deleteCcmNextVersionForCategory'");
    }

    /**
     * Runs statement UPDATE_WEE_STATUS.
     */
    public static int updateWeeStatus(AustinContext ctx, String status, int eventId, int entryId)
        throws AustinException
    {
        // status is the first marker (descriptor {1, 0, 0}) though it sits in the String array;
        // eventId and entryId follow as ints.
        int[] aiParams = new int[] {eventId, entryId};
        String[] asParams = new String[] {status};
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_WEE_STATUS, aiParams, asParams, null,
                                                "Failed to execute 'updateWeeStatus'");
    }

    /**
     * Reserves the entry in the step with the lock, if no lock holds it.
     */
    public static int updateLockIdForCaeWhereLockUnset(AustinContext ctx, int lockId, int cmpId, int caId, int stepPathId, int entryId)
        throws AustinException
    {
        // Five ints, lockId first and then cmpId, caId, stepPathId, entryId. A count of 0 means
        // nothing was reserved: the entry was not found in that step, or a lock already held it.
        int[] aiParams = new int[] {lockId, cmpId, caId, stepPathId, entryId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET, aiParams, asParams, null,
                                                "Failed to execute 'updateLockIdForCaeWhereLockUnset'");
    }

    /**
     * Releases the reservation of the entry in the step if the lock holds it.
     */
    public static int updateUnsetLockIdForCaeWhereLockSet(AustinContext ctx, int noLockId, int cmpId, int caId, int stepPathId, int entryId, int lockId)
        throws AustinException
    {
        // noLockId is the value written in place of the lock and goes first; lockId, the holder
        // that must match, goes last. A count of 0 means the entry was not held by lockId, so
        // nothing was released.
        int[] aiParams = new int[] {noLockId, cmpId, caId, stepPathId, entryId, lockId};
        String[] asParams = null;
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET, aiParams, asParams, null,
                                                "Failed to execute 'updateUnsetLockIdForCaeWhereLockSet'");
    }

    /**
     * Gives the lookup table a new modification stamp (the next value of qctg_lkp_updates).
     */
    public static int updateLkpTimestamp(AustinContext ctx, String name, int lkpId, int nextVersionId)
        throws AustinException
    {
        // Descriptor {1, 0, 0}: name fills the first marker, then lkpId and nextVersionId.
        int[] aiParams = new int[] {lkpId, nextVersionId};
        String[] asParams = new String[] {name};
        return ctx.getDBContext().executeUpdate(QueryXML.UPDATE_LKP_TIMESTAMP, aiParams, asParams, null,
                                                "Failed to execute 'updateLkpTimestamp'");
    }

    /**
     * Runs statement DEL_EEM_BY_SRC_ENTRY.
     */
    public static int delEemBySrcEntry(AustinContext ctx, int srcEntryId, String type)
        throws AustinException
    {
        // Descriptor {0, 1}: srcEntryId, then type. The return value is the number of map rows
        // deleted.
        int[] aiParams = new int[] {srcEntryId};
        String[] asParams = new String[] {type};
        return ctx.getDBContext().executeUpdate(QueryXML.DEL_EEM_BY_SRC_ENTRY, aiParams, asParams, null,
                                                "Failed to execute 'delEemBySrcEntry'");
    }

    /**
     * Runs statement UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID.
     */
    public static int updEemVersionIdBySrcEntryTypeAndDstEntryId(AustinContext ctx, int nextVersionId, int srcEntryId, int dstEntryId, int dstContainerId, String type)
        throws AustinException
    {
        // Descriptor {0, 0, 0, 0, 1}: the four ints come first and type fills the last marker.
        int[] aiParams = new int[] {nextVersionId, srcEntryId, dstEntryId, dstContainerId};
        String[] asParams = new String[] {type};
        return ctx.getDBContext().executeUpdate(QueryXML.UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID, aiParams, asParams, null,
                                                "Failed to execute 'updEemVersionIdBySrcEntryTypeAndDstEntryId'");
    }

    /**
     * Runs statement GET_EPR_COUNT.
     */
    public static int getEprCount(AustinContext ctx, int userId, String type)
        throws AustinException
    {
        // Descriptor {0, 1}: userId, then type.
        int[] aiParams = new int[] {userId};
        String[] asParams = new String[] {type};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_EPR_COUNT, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getEprCount'");
        // Int1DProcessor.inst() keeps repeated values and reads NULL as -1, so a count that comes
        // back NULL gives -1, while an empty result gives the 0 of the next line.
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        // Only the first row's first column counts; any further rows are read but ignored.
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_FEE.
     */
    public static int getSpecUseCountInFee(AustinContext ctx, int specId)
        throws AustinException
    {
        // A single int marker, the spec id.
        int[] aiParams = new int[] {specId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_FEE, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInFee'");
        // Same reading as getEprCount: the first column of the first row, -1 for NULL.
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        // An empty result gives 0, so a caller cannot tell no row from a count of 0; the
        // statement's count is expected to return one row.
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_SYN.
     */
    public static int getSpecUseCountInSyn(AustinContext ctx, int specId)
        throws AustinException
    {
        // A single int marker, the spec id; the result has the same 0 and -1 rules as the other
        // counts.
        int[] aiParams = new int[] {specId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_SYN, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInSyn'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_CSM.
     */
    public static int getSpecUseCountInCsm(AustinContext ctx, int specId)
        throws AustinException
    {
        // A single int marker, the spec id, for GET_SPEC_USE_COUNT_IN_CSM.
        int[] aiParams = new int[] {specId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_CSM, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInCsm'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_CSA.
     */
    public static int getSpecUseCountInCsa(AustinContext ctx, String name, String value)
        throws AustinException
    {
        // GET_SPEC_USE_COUNT_IN_CSA has no int slot, so aiParams is null and the two Strings, name
        // then value, fill both markers.
        int[] aiParams = null;
        String[] asParams = new String[] {name, value};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_CSA, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInCsa'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_CAA.
     */
    public static int getSpecUseCountInCaa(AustinContext ctx, String name, String value)
        throws AustinException
    {
        // Like getSpecUseCountInCsa: two String markers, name then value, and no int.
        int[] aiParams = null;
        String[] asParams = new String[] {name, value};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_CAA, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInCaa'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_CTA.
     */
    public static int getSpecUseCountInCta(AustinContext ctx, String name, String value)
        throws AustinException
    {
        // Two String markers, name then value; a null value becomes NULL in the statement.
        int[] aiParams = null;
        String[] asParams = new String[] {name, value};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_CTA, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInCta'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_DOA.
     */
    public static int getSpecUseCountInDoa(AustinContext ctx, String name, String value)
        throws AustinException
    {
        // Two String markers, name then value, the same layout as the three counts above.
        int[] aiParams = null;
        String[] asParams = new String[] {name, value};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_DOA, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInDoa'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_OBM.
     */
    public static int getSpecUseCountInObm(AustinContext ctx, int specId, String type, int specId2, String type2)
        throws AustinException
    {
        // Marker order is specId, type, specId2, type2, from {0, 1, 0, 1}. Each array keeps its
        // own order, so specId2 must follow specId in aiParams and type2 must follow type in
        // asParams.
        int[] aiParams = new int[] {specId, specId2};
        String[] asParams = new String[] {type, type2};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_OBM, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInObm'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * How many nodes of other specs use the spec as their sub spec.
     */
    public static int getSubSpecUseCount(AustinContext ctx, int specId, int specId2)
        throws AustinException
    {
        // Two int markers, specId then specId2, in the order GET_SUB_SPEC_USE_COUNT uses them.
        int[] aiParams = new int[] {specId, specId2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SUB_SPEC_USE_COUNT, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSubSpecUseCount'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_SPEC_USE_COUNT_IN_AGN.
     */
    public static int getSpecUseCountInAgn(AustinContext ctx, int specId, int attrGroupId)
        throws AustinException
    {
        // Two int markers: specId, then attrGroupId.
        int[] aiParams = new int[] {specId, attrGroupId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_USE_COUNT_IN_AGN, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecUseCountInAgn'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE.
     */
    public static int doesDuplicateNameExistForCatalogAndLookupTable(AustinContext ctx, int companyId, String name)
        throws AustinException
    {
        // Descriptor {0, 1}: companyId, then name.
        int[] aiParams = new int[] {companyId};
        String[] asParams = new String[] {name};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE, aiParams, asParams);
        q.setErrMsg("Failed to execute 'doesDuplicateNameExistForCatalogAndLookupTable'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        // The result is a count, not a flag; 0 comes back both for no row and for a zero count,
        // and -1 for a NULL count.
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * How many children of the category are checked out into collaboration areas.
     */
    public static int isCategoryAParentInACollabArea(AustinContext ctx, int categoryId, int nv1, int catTreeId, int nv2)
        throws AustinException
    {
        // Four int markers: categoryId, nv1, catTreeId, nv2.
        int[] aiParams = new int[] {categoryId, nv1, catTreeId, nv2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.IS_CATEGORY_APARENT_IN_ACOLLAB_AREA, aiParams, asParams);
        q.setErrMsg("Failed to execute 'isCategoryAParentInACollabArea'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        // The method returns a count despite its is- name; any value above 0 means at least one
        // child matched.
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_EVENT_AT_STATUS.
     */
    public static int getEventAtStatus(AustinContext ctx, String status, int eventId)
        throws AustinException
    {
        // Descriptor {1, 0}: status fills the first marker, then eventId.
        int[] aiParams = new int[] {eventId};
        String[] asParams = new String[] {status};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_EVENT_AT_STATUS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getEventAtStatus'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_CHILD_CAT_COUNT.
     */
    public static int getChildCatCount(AustinContext ctx, int catTreeId, int parentId, int v1, int v2)
        throws AustinException
    {
        // Four int markers: catTreeId, parentId, v1, v2.
        int[] aiParams = new int[] {catTreeId, parentId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CHILD_CAT_COUNT, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getChildCatCount'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * Runs statement GET_TRANSACTION_COUNT_FOR_WBS.
     */
    public static int getTransactionCountForWbs(AustinContext ctx, int wbsId, int cmpId)
        throws AustinException
    {
        // Two int markers: wbsId, then cmpId.
        int[] aiParams = new int[] {wbsId, cmpId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_TRANSACTION_COUNT_FOR_WBS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getTransactionCountForWbs'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        return res.length > 0 ? res[0] : 0;
    }

    /**
     * The id of the web service; an ArrayIndexOutOfBoundsException when there is none.
     */
    public static int getWbsIdForWbsName(AustinContext ctx, String name)
        throws AustinException
    {
        // The one marker is a String, so aiParams is null.
        int[] aiParams = null;
        String[] asParams = new String[] {name};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_WBS_ID_FOR_WBS_NAME, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getWbsIdForWbsName'");
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        // With no row, res has length 0 and res[0] throws; a NULL id comes back as -1 through
        // Int1DProcessor.
        return res[0];
    }

    /**
     * Locks the left navigation windows of the user until the transaction ends.
     */
    public static IQuery leftNavLockUserModulesQ(AustinContext ctx, int companyId, int userId)
        throws AustinException
    {
        // Two int markers: companyId, then userId.
        int[] aiParams = new int[] {companyId, userId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.LEFT_NAV_LOCK_USER_MODULES_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'leftNavLockUserModulesQ'");
        // Returned unexecuted, so the caller picks the connection through execute(Connection) and
        // with it the transaction that holds the lock.
        return q;
    }

    /**
     * Locks the left navigation windows of all users of the company until the transaction ends.
     */
    public static IQuery leftNavLockCmpModulesQ(AustinContext ctx, int companyId)
        throws AustinException
    {
        // A single int marker, companyId.
        int[] aiParams = new int[] {companyId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.LEFT_NAV_LOCK_CMP_MODULES_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'leftNavLockCmpModulesQ'");
        // Unexecuted, like leftNavLockUserModulesQ, so the lock belongs to whichever connection
        // the caller runs it on.
        return q;
    }

    /**
     * The last window of the left navigation of the user (rows of GenPerLftLeftnavTable).
     */
    public static IQuery leftNavGetLastWindowQ(AustinContext ctx, int companyId, int userId)
        throws AustinException
    {
        // Two int markers: companyId, then userId.
        int[] aiParams = new int[] {companyId, userId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.LEFT_NAV_GET_LAST_WINDOW_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'leftNavGetLastWindowQ'");
        // The caller runs the query and reads the rows in the column layout of
        // GenPerLftLeftnavTable.
        return q;
    }

    /**
     * The columns MyHome and CustomizePage read: instance, module name, width, editable, class,
     * parameter name and value (one row each), minimized (1, else 0).
     */
    public static String[][] getPageDetails(AustinContext ctx, int companyId, int pageId)
        throws AustinException
    {
        // Two int markers: companyId, then pageId.
        int[] aiParams = new int[] {companyId, pageId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_PAGE_DETAILS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getPageDetails'");
        // The query runs at once on a context connection, and the result is cast to String[][];
        // callers index the columns in the order the doc comment gives.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The class of the module of a module instance: class name, module name, module id.
     */
    public static String[][] getInstanceClassName(AustinContext ctx, int companyId, int instanceId)
        throws AustinException
    {
        // Two int markers: companyId, then instanceId.
        int[] aiParams = new int[] {companyId, instanceId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_INSTANCE_CLASS_NAME, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getInstanceClassName'");
        // A module instance that is not found gives an empty array, so callers must check the
        // length before reading row 0.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The oldest run of the processor type by the user (rows of
     * GenCtgEprEntryProcessorRunTable).
     */
    public static IQuery getOldestEntryProcessorRunQ(AustinContext ctx, int userId, String type, int userId2, String type2)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 1}: userId, type, userId2, type2. The ints and Strings alternate,
        // yet each array is listed in its own order.
        int[] aiParams = new int[] {userId, userId2};
        String[] asParams = new String[] {type, type2};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_OLDEST_ENTRY_PROCESSOR_RUN_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getOldestEntryProcessorRunQ'");
        // Unexecuted, so a caller can narrow it with getRangeQuery(0, 1) or similar before running
        // it.
        return q;
    }

    /**
     * Runs statement GET_SEQ_VAL_Q.
     */
    public static IQuery getSeqValQ(AustinContext ctx, int companyId, String name, int objectId, String objectType)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 1}: companyId, name, objectId, objectType.
        int[] aiParams = new int[] {companyId, objectId};
        String[] asParams = new String[] {name, objectType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SEQ_VAL_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSeqValQ'");
        // Returned unexecuted; the caller runs it and chooses how to read the sequence value.
        return q;
    }

    /**
     * The search templates of a container (and step) for a user: id, name.
     */
    public static String[][] getAllSearchAttrGroupForContainer(AustinContext ctx, int companyId, int containerId, int stepId, int userId)
        throws AustinException
    {
        // Four int markers: companyId, containerId, stepId, userId.
        int[] aiParams = new int[] {companyId, containerId, stepId, userId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_SEARCH_ATTR_GROUP_FOR_CONTAINER, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllSearchAttrGroupForContainer'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The search templates of all containers for a user: id, name, container id.
     */
    public static String[][] getAllSearchAttrGroup(AustinContext ctx, int companyId, int stepId, int userId)
        throws AustinException
    {
        // Three int markers: companyId, stepId, userId.
        int[] aiParams = new int[] {companyId, stepId, userId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_SEARCH_ATTR_GROUP, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllSearchAttrGroup'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The primary key, catalog id and catalog name of an item.
     */
    public static String[][] getItmPrimKeyAndCtgName1(AustinContext ctx, int companyId, int companyId2, int itemId, int v1, int v2)
        throws AustinException
    {
        // Five int markers: companyId, companyId2, itemId, v1, v2. Both company ids are passed
        // because the statement uses a company id in two places.
        int[] aiParams = new int[] {companyId, companyId2, itemId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ITM_PRIM_KEY_AND_CTG_NAME1, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getItmPrimKeyAndCtgName1'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The primary key, catalog id and catalog name of an item that another item relates to.
     */
    public static String[][] getItmPrimKeyAndCtgName(AustinContext ctx, int companyId, int companyId2, int itemId, int v1, int v2, String type)
        throws AustinException
    {
        // Five ints, then type as the sixth marker, per {0, 0, 0, 0, 0, 1}.
        int[] aiParams = new int[] {companyId, companyId2, itemId, v1, v2};
        String[] asParams = new String[] {type};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ITM_PRIM_KEY_AND_CTG_NAME, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getItmPrimKeyAndCtgName'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The primary key, catalog id and catalog name of an item the source item relates to.
     */
    public static String[][] getItmPrimKeyAndCtgNameForSrcItm(AustinContext ctx, int companyId, int companyId2, int itemId, int v1, int v2, int srcItemId, String type)
        throws AustinException
    {
        // Six ints, with srcItemId last among them, then type as the seventh marker.
        int[] aiParams = new int[] {companyId, companyId2, itemId, v1, v2, srcItemId};
        String[] asParams = new String[] {type};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ITM_PRIM_KEY_AND_CTG_NAME_FOR_SRC_ITM, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getItmPrimKeyAndCtgNameForSrcItm'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The items whose link (relationship) attribute holds the given primary key as a string, in
     * the columns of a DbEntry: id, catalog id, primary key, version, next version, collab info,
     * status.
     */
    public static String[][] getItemsLinkedToThisItemString(AustinContext ctx, String primaryKey, int catalogId, int companyId, int companyId2, int companyId3, int v1, int v2, int v3, int v4, int v5, int v6)
        throws AustinException
    {
        // Descriptor {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}: primaryKey fills the first marker, then
        // the ten ints in the order catalogId, companyId, companyId2, companyId3, v1 to v6.
        int[] aiParams = new int[] {catalogId, companyId, companyId2, companyId3, v1, v2, v3, v4, v5, v6};
        String[] asParams = new String[] {primaryKey};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ITEMS_LINKED_TO_THIS_ITEM_STRING, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getItemsLinkedToThisItemString'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * As getItemsLinkedToThisItemString, for a primary key held as a number.
     */
    public static String[][] getItemsLinkedToThisItemNumber(AustinContext ctx, double primaryKey, int catalogId, int companyId, int companyId2, int companyId3, int v1, int v2, int v3, int v4, int v5, int v6)
        throws AustinException
    {
        int[] aiParams = new int[] {catalogId, companyId, companyId2, companyId3, v1, v2, v3, v4, v5, v6};
        // The numeric key travels as text, e.g. 15.0 as "15.0"; Double.MIN_VALUE turns the slot
        // into NULL, as in updateItaNumValueByTypeAndNextVersion.
        String[] asParams = new String[] {(primaryKey == Double.MIN_VALUE ? null : primaryKey + "")};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ITEMS_LINKED_TO_THIS_ITEM_NUMBER, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getItemsLinkedToThisItemNumber'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_COLLAB_INFO_FOR_ITEM_Q.
     */
    public static IQuery getCollabInfoForItemQ(AustinContext ctx, int containerId, int v1, int v2, int itemId, int companyId)
        throws AustinException
    {
        // Five int markers: containerId, v1, v2, itemId, companyId; here the company id comes
        // last.
        int[] aiParams = new int[] {containerId, v1, v2, itemId, companyId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_COLLAB_INFO_FOR_ITEM_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCollabInfoForItemQ'");
        return q;
    }

    /**
     * Runs statement GET_COLLAB_INFO_FOR_CATEGORY_Q.
     */
    public static IQuery getCollabInfoForCategoryQ(AustinContext ctx, int categoryId, int v1, int v2, int containerId)
        throws AustinException
    {
        // Four int markers: categoryId, v1, v2, containerId.
        int[] aiParams = new int[] {categoryId, v1, v2, containerId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_COLLAB_INFO_FOR_CATEGORY_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCollabInfoForCategoryQ'");
        return q;
    }

    /**
     * The ids of the items of a catalog (in the itm_id column ItemIterator reads).
     */
    public static IQuery getCatalogItemIdsQ(AustinContext ctx, int companyId, int catalogId, int v1, int v2)
        throws AustinException
    {
        // Four int markers: companyId, catalogId, v1, v2.
        int[] aiParams = new int[] {companyId, catalogId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATALOG_ITEM_IDS_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCatalogItemIdsQ'");
        // Returned unexecuted, so an iterator can page through the ids with getRangeQuery instead
        // of reading them all at once.
        return q;
    }

    /**
     * Runs statement GET_LKP_TIMESTAMP.
     */
    public static String[][] getLkpTimestamp(AustinContext ctx, String name, int lkpId, int nextVersionId)
        throws AustinException
    {
        // Descriptor {1, 0, 0}: name, lkpId, nextVersionId, the same layout as updateLkpTimestamp.
        int[] aiParams = new int[] {lkpId, nextVersionId};
        String[] asParams = new String[] {name};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_LKP_TIMESTAMP, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getLkpTimestamp'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The lookup tables of the company: id, name.
     */
    public static String[][] getLookupsByCompany(AustinContext ctx, int companyId)
        throws AustinException
    {
        // A single int marker, companyId.
        int[] aiParams = new int[] {companyId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_LOOKUPS_BY_COMPANY, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getLookupsByCompany'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The lookup tables of the company keyed by a single string: id, name.
     */
    public static String[][] getSingleStringKeyLookupsByCompany(AustinContext ctx, int companyId)
        throws AustinException
    {
        // A single int marker, companyId; an empty array means the company has no such lookup
        // table.
        int[] aiParams = new int[] {companyId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSingleStringKeyLookupsByCompany'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The specs of the company (or shared ones, company sharedCompanyId) of a type: id, name.
     */
    public static String[][] getSpecsByCompanyAndType(AustinContext ctx, int companyId, int sharedCompanyId, String attrName, String type)
        throws AustinException
    {
        // Descriptor {0, 0, 1, 1}: companyId, sharedCompanyId, attrName, type.
        int[] aiParams = new int[] {companyId, sharedCompanyId};
        String[] asParams = new String[] {attrName, type};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPECS_BY_COMPANY_AND_TYPE, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecsByCompanyAndType'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The spec maps of a type: id, name, source spec id, destination spec id.
     */
    public static String[][] getSpecMapListByType(AustinContext ctx, int companyId, String type, int v1, int v2)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 0}: companyId, type, v1, v2. type is second in the statement,
        // though it is the method's second argument only by chance.
        int[] aiParams = new int[] {companyId, v1, v2};
        String[] asParams = new String[] {type};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SPEC_MAP_LIST_BY_TYPE, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSpecMapListByType'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The hierarchies the categories of a hierarchy are mapped to.
     */
    public static String[][] ccmRunGetLockCtrIds(AustinContext ctx, int companyId, int srcCatTreeId)
        throws AustinException
    {
        // Two int markers: companyId, then srcCatTreeId.
        int[] aiParams = new int[] {companyId, srcCatTreeId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CCM_RUN_GET_LOCK_CTR_IDS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'ccmRunGetLockCtrIds'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The catalogs with items in the hierarchy.
     */
    public static String[][] ccmRunGetLockCtgIds(AustinContext ctx, int companyId, int companyId2, int srcCatTreeId)
        throws AustinException
    {
        // Three int markers: companyId, companyId2, srcCatTreeId.
        int[] aiParams = new int[] {companyId, companyId2, srcCatTreeId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CCM_RUN_GET_LOCK_CTG_IDS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'ccmRunGetLockCtgIds'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement CCM_RUN_GET_SRC_CATEGORIES.
     */
    public static String[][] ccmRunGetSrcCategories(AustinContext ctx, int companyId, int srcCatTreeId)
        throws AustinException
    {
        // Two int markers: companyId, then srcCatTreeId.
        int[] aiParams = new int[] {companyId, srcCatTreeId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CCM_RUN_GET_SRC_CATEGORIES, aiParams, asParams);
        q.setErrMsg("Failed to execute 'ccmRunGetSrcCategories'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The categories a category is mapped to: hierarchy id, category id.
     */
    public static String[][] ccmRunGetDstCategoriesForSrc(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId)
        throws AustinException
    {
        // Three int markers: companyId, srcCatTreeId, srcCategoryId.
        int[] aiParams = new int[] {companyId, srcCatTreeId, srcCategoryId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CCM_RUN_GET_DST_CATEGORIES_FOR_SRC, aiParams, asParams);
        q.setErrMsg("Failed to execute 'ccmRunGetDstCategoriesForSrc'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The items in a category whose catalog also uses the destination hierarchy: catalog id,
     * item id.
     */
    public static String[][] ccmRunGetItemsInSrcWithSecondCtr(AustinContext ctx, int companyId, int srcCatTreeId, int srcCategoryId, int companyId2, String dstCatTreeId)
        throws AustinException
    {
        // Descriptor {0, 0, 0, 0, 1}: four ints, then dstCatTreeId. The hierarchy id is taken as a
        // String because its marker is a String slot.
        int[] aiParams = new int[] {companyId, srcCatTreeId, srcCategoryId, companyId2};
        String[] asParams = new String[] {dstCatTreeId};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR, aiParams, asParams);
        q.setErrMsg("Failed to execute 'ccmRunGetItemsInSrcWithSecondCtr'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The items in a category that have no value yet for a node: catalog id, item id.
     */
    public static String[][] ccmGetItemsForMod(AustinContext ctx, int companyId, int catTreeId, int categoryId, int companyId2, int nodeId)
        throws AustinException
    {
        // Five int markers: companyId, catTreeId, categoryId, companyId2, nodeId.
        int[] aiParams = new int[] {companyId, catTreeId, categoryId, companyId2, nodeId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CCM_GET_ITEMS_FOR_MOD, aiParams, asParams);
        q.setErrMsg("Failed to execute 'ccmGetItemsForMod'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The hierarchy maps of the company: source hierarchy id, destination hierarchy id.
     */
    public static String[][] getCcmByCompany(AustinContext ctx, int companyId, int v1, int v2)
        throws AustinException
    {
        // Three int markers: companyId, v1, v2.
        int[] aiParams = new int[] {companyId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CCM_BY_COMPANY, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCcmByCompany'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The hierarchies mapped to a hierarchy.
     */
    public static String[][] getCcmByDstCtrId(AustinContext ctx, int companyId, int v1, int v2, int companyId2, int dstCatTreeId, int v3, int v4)
        throws AustinException
    {
        // Seven int markers, in the method's own argument order: companyId, v1, v2, companyId2,
        // dstCatTreeId, v3, v4.
        int[] aiParams = new int[] {companyId, v1, v2, companyId2, dstCatTreeId, v3, v4};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CCM_BY_DST_CTR_ID, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCcmByDstCtrId'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The ancestors of a category.
     */
    public static String[][] chiCheckParentChild(AustinContext ctx, int v1, int v2, int catTreeId, int categoryId, int companyId, int catTreeId2)
        throws AustinException
    {
        // The array follows the statement's markers, not the argument list: catTreeId, categoryId,
        // v1, v2, companyId, catTreeId2, although v1 and v2 are the first two arguments.
        int[] aiParams = new int[] {catTreeId, categoryId, v1, v2, companyId, catTreeId2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.CHI_CHECK_PARENT_CHILD, aiParams, asParams);
        q.setErrMsg("Failed to execute 'chiCheckParentChild'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The descendants of a category: parent id, category id.
     */
    public static String[][] getChiBelowCatId(AustinContext ctx, int companyId, int catTreeId, int v1, int v2, int companyId2, int catTreeId2, int categoryId, int v3, int v4)
        throws AustinException
    {
        // Marker order is not argument order: the second group (companyId2, catTreeId2,
        // categoryId, v3, v4) fills the first five markers, and companyId, catTreeId, v1, v2 the
        // last four.
        int[] aiParams = new int[] {companyId2, catTreeId2, categoryId, v3, v4, companyId, catTreeId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CHI_BELOW_CAT_ID, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getChiBelowCatId'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The ids of the descendants of a category.
     */
    public static int[] getDescendentCatIds(AustinContext ctx, int companyId, int catTreeId, int v1, int v2, int companyId2, int catTreeId2, int categoryId, int v3, int v4)
        throws AustinException
    {
        // Same nine-int reordering as getChiBelowCatId, with the second argument group first.
        int[] aiParams = new int[] {companyId2, catTreeId2, categoryId, v3, v4, companyId, catTreeId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_DESCENDENT_CAT_IDS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getDescendentCatIds'");
        // Int1DProcessor reads the ids from the first column as ints and keeps repeats; a NULL id
        // becomes -1.
        return (int[]) q.execute(Int1DProcessor.inst());
    }

    /**
     * The ids of the descendants of a category.
     */
    public static IQuery getDescendentCatIdsQ(AustinContext ctx, int companyId, int catTreeId, int v1, int v2, int companyId2, int catTreeId2, int categoryId, int v3, int v4)
        throws AustinException
    {
        // Same nine-int reordering as getDescendentCatIds, but the query is returned unexecuted.
        int[] aiParams = new int[] {companyId2, catTreeId2, categoryId, v3, v4, companyId, catTreeId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_DESCENDENT_CAT_IDS_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getDescendentCatIdsQ'");
        return q;
    }

    /**
     * The ancestors of a category, each with its level (1 for a parent), depth first along each
     * path as Category.getDisplayPaths reads them.
     */
    public static IQuery getParentCategoriesWithLevelQ(AustinContext ctx, int v1, int v2, int catTreeId, int categoryId)
        throws AustinException
    {
        // Seven int markers from four arguments: catTreeId, categoryId, v1, v2, then catTreeId,
        // v1, v2 again, because the statement uses the tree and version bounds twice.
        int[] aiParams = new int[] {catTreeId, categoryId, v1, v2, catTreeId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_PARENT_CATEGORIES_WITH_LEVEL_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getParentCategoriesWithLevelQ'");
        // Row order matters: callers rebuild the paths from the order and levels of the rows, so
        // an added getOrderByQuery would change the result.
        return q;
    }

    /**
     * The ancestors of a category, and the category itself when self is 1.
     */
    public static IQuery getSelfAndParentCategoryIdsQ(AustinContext ctx, int v1, int v2, int catTreeId, int categoryId, int companyId, int catTreeId2, int categoryId2, int self)
        throws AustinException
    {
        // Ten int markers: catTreeId, categoryId, v1, v2, companyId, catTreeId2, v1, v2 again,
        // categoryId2, self. v1 and v2 fill two markers each.
        int[] aiParams = new int[] {catTreeId, categoryId, v1, v2, companyId, catTreeId2, v1, v2, categoryId2, self};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SELF_AND_PARENT_CATEGORY_IDS_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSelfAndParentCategoryIdsQ'");
        return q;
    }

    /**
     * One row when the category has children.
     */
    public static IQuery isLeafCategoryQ(AustinContext ctx, int parentId, int catTreeId, int companyId, int v1, int v2)
        throws AustinException
    {
        // Five int markers: parentId, catTreeId, companyId, v1, v2.
        int[] aiParams = new int[] {parentId, catTreeId, companyId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.IS_LEAF_CATEGORY_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'isLeafCategoryQ'");
        // The answer is a row or none, so a caller can use getCountQuery or just test whether any
        // row comes back.
        return q;
    }

    /**
     * The category trees of two types (rows of GenCtgCtrCategoryTreeTable).
     */
    public static IQuery getCategoryTreesByTypeQ(AustinContext ctx, int companyId, String type, String type2)
        throws AustinException
    {
        // Descriptor {0, 1, 1}: companyId, type, type2.
        int[] aiParams = new int[] {companyId};
        String[] asParams = new String[] {type, type2};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATEGORY_TREES_BY_TYPE_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCategoryTreesByTypeQ'");
        return q;
    }

    /**
     * The users in an organization category.
     */
    public static String[][] orgCategoryHasUsers(AustinContext ctx, int catTreeId, int categoryId, String type, int v1, int v2)
        throws AustinException
    {
        // Descriptor {0, 0, 1, 0, 0}: catTreeId, categoryId, type, v1, v2.
        int[] aiParams = new int[] {catTreeId, categoryId, v1, v2};
        String[] asParams = new String[] {type};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.ORG_CATEGORY_HAS_USERS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'orgCategoryHasUsers'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement EEM_EXISTS.
     */
    public static String[][] eemExists(AustinContext ctx, int companyId, int srcEntryId, int srcContainerId, int dstEntryId, int dstContainerId, int v1, int v2)
        throws AustinException
    {
        // Seven int markers: companyId, srcEntryId, srcContainerId, dstEntryId, dstContainerId,
        // v1, v2.
        int[] aiParams = new int[] {companyId, srcEntryId, srcContainerId, dstEntryId, dstContainerId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.EEM_EXISTS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'eemExists'");
        // An empty array means no map row matched; any row means the link exists.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The organization trees of the company: id, name.
     */
    public static String[][] getLocationsForCompany(AustinContext ctx, int companyId)
        throws AustinException
    {
        // A single int marker, companyId.
        int[] aiParams = new int[] {companyId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_LOCATIONS_FOR_COMPANY, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getLocationsForCompany'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE_Q.
     */
    public static IQuery getMappedCategoriesForItemInCategoryTreeQ(AustinContext ctx, int itemId, int catTreeId, int catalogId, int v1, int v2)
        throws AustinException
    {
        // Five int markers: itemId, catTreeId, catalogId, v1, v2.
        int[] aiParams = new int[] {itemId, catTreeId, catalogId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getMappedCategoriesForItemInCategoryTreeQ'");
        return q;
    }

    /**
     * Runs statement GET_CATEGORY_IDS_FOR_ITEM_IN_TREE_Q.
     */
    public static IQuery getCategoryIdsForItemInTreeQ(AustinContext ctx, int itemId, int catTreeId, int v1, int v2)
        throws AustinException
    {
        // Four int markers: itemId, catTreeId, v1, v2.
        int[] aiParams = new int[] {itemId, catTreeId, v1, v2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATEGORY_IDS_FOR_ITEM_IN_TREE_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCategoryIdsForItemInTreeQ'");
        return q;
    }

    /**
     * Runs statement GET_ITEM_COUNT_IN_CATEGORY_Q.
     */
    public static IQuery getItemCountInCategoryQ(AustinContext ctx, int categoryId, int v1, int v2, int catTreeId, int catalogId)
        throws AustinException
    {
        // Five int markers: categoryId, v1, v2, catTreeId, catalogId.
        int[] aiParams = new int[] {categoryId, v1, v2, catTreeId, catalogId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ITEM_COUNT_IN_CATEGORY_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getItemCountInCategoryQ'");
        return q;
    }

    /**
     * The children of a category in the order the ordering gives them, unordered ones last (rows
     * of GenCtgChiCategoryHierarchyTable).
     */
    public static IQuery getCatalogCategoryChildrenWithOrderingQ(AustinContext ctx, int catTreeId, int parentId, int v1, int v2, int catTreeId2, int v3, int v4, int ordId, String ordType, int v5, int v6)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0}: ordId, then ordType, then v5, v6,
        // catTreeId, parentId, v1, v2, catTreeId2, v3, v4. The ordering's values come first
        // although they are among the last arguments.
        int[] aiParams = new int[] {ordId, v5, v6, catTreeId, parentId, v1, v2, catTreeId2, v3, v4};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATALOG_CATEGORY_CHILDREN_WITH_ORDERING_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCatalogCategoryChildrenWithOrderingQ'");
        return q;
    }

    /**
     * The children of a category that hold items of the catalog in their subtree (rows of
     * GenCtgChiCategoryHierarchyTable).
     */
    public static IQuery getCatalogCategoryFruitfulChildrenQ(AustinContext ctx, int catTreeId, int v1, int v2, int parentId, int catalogId, int v3, int v4, int catTreeId2, int v5, int v6, int catTreeId3, int parentId2, int v7, int v8)
        throws AustinException
    {
        // Fifteen int markers. catalogId leads and catTreeId3 fills two markers, so the array
        // follows the statement and not the argument list.
        int[] aiParams = new int[] {catalogId, catTreeId2, v3, v4, catTreeId3, v5, v6, catTreeId, v1, v2, parentId, catTreeId3, parentId2, v7, v8};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCatalogCategoryFruitfulChildrenQ'");
        return q;
    }

    /**
     * As getCatalogCategoryFruitfulChildrenQ, in the order of the ordering.
     */
    public static IQuery getCatalogCategoryFruitfulChildrenWithOrderingQ(AustinContext ctx, int catTreeId, int v1, int v2, int parentId, int catalogId, int v3, int v4, int catTreeId2, int v5, int v6, int catTreeId3, int parentId2, int v7, int v8, int catTreeId4, int v9, int v10, int ordId, String ordType, int v11, int v12)
        throws AustinException
    {
        // Nineteen ints and one String; the descriptor puts ordType ninth, straight after ordId,
        // and catTreeId3 again fills two markers.
        int[] aiParams = new int[] {catalogId, catTreeId2, v3, v4, catTreeId3, v5, v6, ordId, v11, v12, catTreeId, v1, v2, parentId, catTreeId3, parentId2, v7, v8, catTreeId4};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_WITH_ORDERING_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCatalogCategoryFruitfulChildrenWithOrderingQ'");
        return q;
    }

    /**
     * One page (rows start+1 to end) of the ids of the items in a category, in the order of the
     * ordering.
     */
    public static IQuery getCatalogCategoryItemIdsWithOrderingQ(AustinContext ctx, int v1, int v2, int companyId, int catalogId, int catTreeId, int categoryId, int ordId, int v3, String ordType, int start, int end)
        throws AustinException
    {
        // Descriptor {0, 1, 0, ...}: ordId, ordType, v3 twice, then v1, v2, companyId, catalogId,
        // catTreeId, categoryId, end, start. The upper bound comes before the lower: start 20 and
        // end 40 give rows 21 to 40.
        int[] aiParams = new int[] {ordId, v3, v3, v1, v2, companyId, catalogId, catTreeId, categoryId, end, start};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CATALOG_CATEGORY_ITEM_IDS_WITH_ORDERING_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCatalogCategoryItemIdsWithOrderingQ'");
        // The page is already in the statement, so getRangeQuery is not needed to page this query.
        return q;
    }

    /**
     * The child categories of a category in the order of the ordering, unordered ones last:
     * child id, position.
     */
    public static String[][] treeExplorerExpandNodeWithOrdering(AustinContext ctx, int catalogId, int v1, int v2, int v3, int v4, int catTreeId, int parentId, int v5, int v6, int catTreeId2, int v7, int v8, int ordId, String ordType, int v9, int v10)
        throws AustinException
    {
        // Descriptor {0, 0, 0, 0, 1, 0, ...}: catalogId, v1, v2, ordId, ordType, v3, v4,
        // catTreeId, parentId, v5, v6, catTreeId2, catTreeId2, with catTreeId2 filling the last
        // two markers.
        int[] aiParams = new int[] {catalogId, v1, v2, ordId, v3, v4, catTreeId, parentId, v5, v6, catTreeId2, catTreeId2};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING, aiParams, asParams);
        q.setErrMsg("Failed to execute 'treeExplorerExpandNodeWithOrdering'");
        // Each row holds a child id and its position; unordered children come last, as the doc
        // comment says.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING_Q.
     */
    public static IQuery treeExplorerExpandNodeWithOrderingQ(AustinContext ctx, int catalogId, int v1, int v2, int v3, int v4, int catTreeId, int parentId, int v5, int v6, int catTreeId2, int v7, int v8, int ordId, String ordType, int v9, int v10)
        throws AustinException
    {
        // The same twelve ints and one String as treeExplorerExpandNodeWithOrdering, returned
        // unexecuted instead of run.
        int[] aiParams = new int[] {catalogId, v1, v2, ordId, v3, v4, catTreeId, parentId, v5, v6, catTreeId2, catTreeId2};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'treeExplorerExpandNodeWithOrderingQ'");
        return q;
    }

    /**
     * The items in a category in the order of the ordering, unordered ones last: item id,
     * position.
     */
    public static String[][] treeExplorerGetItemsInCategoryWithOrdering(AustinContext ctx, int v1, int v2, int catalogId, int catTreeId, int categoryId, int v3, int v4, int ordId, String ordType, int v5, int v6)
        throws AustinException
    {
        // Descriptor {0, 1, 0, ...}: ordId, ordType, v5, v6, v1, v2, catalogId, catTreeId,
        // categoryId, v3, v4.
        int[] aiParams = new int[] {ordId, v5, v6, v1, v2, catalogId, catTreeId, categoryId, v3, v4};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING, aiParams, asParams);
        q.setErrMsg("Failed to execute 'treeExplorerGetItemsInCategoryWithOrdering'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING_Q.
     */
    public static IQuery treeExplorerGetItemsInCategoryWithOrderingQ(AustinContext ctx, int v1, int v2, int catalogId, int catTreeId, int categoryId, int v3, int v4, int ordId, String ordType, int v5, int v6)
        throws AustinException
    {
        // The same ten ints and one String as treeExplorerGetItemsInCategoryWithOrdering, returned
        // unexecuted.
        int[] aiParams = new int[] {ordId, v5, v6, v1, v2, catalogId, catTreeId, categoryId, v3, v4};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'treeExplorerGetItemsInCategoryWithOrderingQ'");
        return q;
    }

    /**
     * The child categories of a category that hold items of the catalog in their subtree.
     */
    public static IQuery treeExplorerFruitfullyExpandNodeQ(AustinContext ctx, int v0, int v1, int v2, int categoryId, int parentId, int v3, int v4, int n1, int v5, int v6, int companyFilter, int v7, int n2, int v8, int v9, int v10, int n3, int n4, int n5, int catalogId, int companyId, int rootId)
        throws AustinException
    {
        // Fourteen int markers, in the order catalogId, companyId, v0, v1, v2, v3, parentId, v4,
        // v5, rootId, companyFilter, v6, v7, categoryId.
        int[] aiParams = new int[] {catalogId, companyId, v0, v1, v2, v3, parentId, v4, v5, rootId, companyFilter, v6, v7, categoryId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'treeExplorerFruitfullyExpandNodeQ'");
        return q;
    }

    /**
     * As treeExplorerFruitfullyExpandNodeQ, in the order of the ordering.
     */
    public static IQuery treeExplorerFruitfullyExpandNodeWithOrderingQ(AustinContext ctx, int v0, int v1, int v2, int categoryId, int parentId, int v3, int v4, int n1, int v5, int v6, int companyFilter, int v7, int n2, int v8, int v9, int v10, int n3, int n4, int n5, int catalogId, int companyId, int rootId, int n6, String ordType, int v11, int v12)
        throws AustinException
    {
        // Seventeen ints and one String. catalogId fills both the first and the seventh marker,
        // and the descriptor puts ordType eighth, straight after that second catalogId.
        int[] aiParams = new int[] {catalogId, companyId, v0, v1, v2, v3, catalogId, v11, v12, parentId, v4, v5, rootId, companyFilter, v6, v7, categoryId};
        String[] asParams = new String[] {ordType};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_WITH_ORDERING_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'treeExplorerFruitfullyExpandNodeWithOrderingQ'");
        return q;
    }

    /**
     * The oldest queued event: id, user id, company id, event name, time, message, parameters.
     */
    public static String[][] evtGetSingleRow(AustinContext ctx)
        throws AustinException
    {
        // EVT_GET_SINGLE_ROW has a null descriptor, so both arrays are null and the statement is
        // run as written.
        int[] aiParams = null;
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.EVT_GET_SINGLE_ROW, aiParams, asParams);
        q.setErrMsg("Failed to execute 'evtGetSingleRow'");
        // An empty array means no event is queued.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement COUNT_ALERTS_FOR_DESC_ID.
     */
    public static String[][] countAlertsForDescId(AustinContext ctx, String type, int descId, String recipientType, int recipientId, int cmpId, String status)
        throws AustinException
    {
        // Descriptor {1, 0, 1, 0, 0, 1}: type, descId, recipientType, recipientId, cmpId, status.
        int[] aiParams = new int[] {descId, recipientId, cmpId};
        String[] asParams = new String[] {type, recipientType, status};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.COUNT_ALERTS_FOR_DESC_ID, aiParams, asParams);
        q.setErrMsg("Failed to execute 'countAlertsForDescId'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The actionables of the user (other than event alerts) grouped by event group and level:
     * group, level, count.
     */
    public static String[][] getActionablesForUser(AustinContext ctx, int cmpId, int userId, String status)
        throws AustinException
    {
        // Descriptor {0, 0, 1}: cmpId, userId, status.
        int[] aiParams = new int[] {cmpId, userId};
        String[] asParams = new String[] {status};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ACTIONABLES_FOR_USER, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getActionablesForUser'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The usage count of a kind on a day.
     */
    public static String[][] getSkueForDay(AustinContext ctx, int cmpId, String dataType, Date day)
        throws AustinException
    {
        int[] aiParams = new int[] {cmpId};
        // The Date is turned into text here because its marker is a String slot; the DateContext
        // gives the form the statement expects.
        String[] asParams = new String[] {dataType, ctx.getDateContext().formatJava4DBDateTime(day)};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_SKUE_FOR_DAY, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getSkueForDay'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The usage counts of a kind before a day, latest first.
     */
    public static String[][] getPrevValMonth(AustinContext ctx, int cmpId, String dataType, Date day)
        throws AustinException
    {
        int[] aiParams = new int[] {cmpId};
        // The day is formatted the same way as in getSkueForDay, before cmpId and dataType are
        // bound.
        String[] asParams = new String[] {dataType, ctx.getDateContext().formatJava4DBDateTime(day)};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_PREV_VAL_MONTH, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getPrevValMonth'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The companies (market places): id, name; company 1 is the system company.
     */
    public static String[][] mktList(AustinContext ctx)
        throws AustinException
    {
        // MKT_LIST has a null descriptor, so there is nothing to bind.
        int[] aiParams = null;
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.MKT_LIST, aiParams, asParams);
        q.setErrMsg("Failed to execute 'mktList'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The companies (market places) including those only exported to: id, name.
     */
    public static String[][] fullMktList(AustinContext ctx)
        throws AustinException
    {
        // FULL_MKT_LIST has a null descriptor, so nothing is bound.
        int[] aiParams = null;
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.FULL_MKT_LIST, aiParams, asParams);
        q.setErrMsg("Failed to execute 'fullMktList'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_OBJECT_ACTIONS.
     */
    public static String[][] getObjectActions(AustinContext ctx)
        throws AustinException
    {
        // GET_OBJECT_ACTIONS has a null descriptor, so both arrays are null.
        int[] aiParams = null;
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_OBJECT_ACTIONS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getObjectActions'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_ALL_ROLE_ID_FOR_COMPANY_Q.
     */
    public static IQuery getAllRoleIdForCompanyQ(AustinContext ctx, int companyId)
        throws AustinException
    {
        // A single int marker, companyId.
        int[] aiParams = new int[] {companyId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_ROLE_ID_FOR_COMPANY_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllRoleIdForCompanyQ'");
        return q;
    }

    /**
     * The files of the company, optionally of a type, between two days (DD-MON-YYYY) and with a
     * spec: date, id.
     */
    public static String[][] listFiles(AustinContext ctx, int companyId, String hasType, String type, String dateFrom, String dateTo, String hasSpec, int specId)
        throws AustinException
    {
        // Descriptor {0, 1, 1, 1, 1, 1, 1, 1, 0}: companyId, hasType, type, dateFrom, dateFrom,
        // dateTo, dateTo, hasSpec, specId. Each date fills two markers.
        int[] aiParams = new int[] {companyId, specId};
        String[] asParams = new String[] {hasType, type, dateFrom, dateFrom, dateTo, dateTo, hasSpec};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.LIST_FILES, aiParams, asParams);
        q.setErrMsg("Failed to execute 'listFiles'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The times of the files of a type with an attribute value, latest first.
     */
    public static String[][] getLastFileOfTypeTimestamp(AustinContext ctx, int companyId, int companyId2, String type, String attrName, String attrValue)
        throws AustinException
    {
        // Descriptor {0, 0, 1, 1, 1}: companyId, companyId2, type, attrName, attrValue.
        int[] aiParams = new int[] {companyId, companyId2};
        String[] asParams = new String[] {type, attrName, attrValue};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_LAST_FILE_OF_TYPE_TIMESTAMP, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getLastFileOfTypeTimestamp'");
        // Rows come latest first, so row 0, when there is one, holds the newest time.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The documents of an access control group with a value for the attribute: path, value.
     */
    public static String[][] getDocStoreSubtreeWithAttrib(AustinContext ctx, int objectGroupId, String attName, int companyId, String system)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 1}: objectGroupId, attName, companyId, system.
        int[] aiParams = new int[] {objectGroupId, companyId};
        String[] asParams = new String[] {attName, system};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_DOC_STORE_SUBTREE_WITH_ATTRIB, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getDocStoreSubtreeWithAttrib'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The paths of the documents matching a LIKE pattern but not a second one (e.g. the ones
     * directly in a directory).
     */
    public static IQuery getDocStoreDirsInDirQ(AustinContext ctx, String pathPattern, int companyId, String subPathPattern)
        throws AustinException
    {
        // Descriptor {1, 0, 1}: pathPattern, companyId, subPathPattern. The patterns are LIKE
        // texts, so their wildcards are part of the value and not escaped here.
        int[] aiParams = new int[] {companyId};
        String[] asParams = new String[] {pathPattern, subPathPattern};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_DOC_STORE_DIRS_IN_DIR_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getDocStoreDirsInDirQ'");
        return q;
    }

    /**
     * The documents of an access control group with an attribute value: path, id.
     */
    public static String[][] getDocStoreFilesInDirWithPriv(AustinContext ctx, int objectGroupId, String attName, String attValue)
        throws AustinException
    {
        // Descriptor {0, 1, 1}: objectGroupId, attName, attValue.
        int[] aiParams = new int[] {objectGroupId};
        String[] asParams = new String[] {attName, attValue};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_DOC_STORE_FILES_IN_DIR_WITH_PRIV, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getDocStoreFilesInDirWithPriv'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The locks of the type on the object held by another thread (free master lock rows are not
     * held).
     */
    public static String[][] isLocked(AustinContext ctx, int objectId, String objectType, String type, String threadId, String jvmId, String freeThreadId, String freeJvmId)
        throws AustinException
    {
        // Descriptor {0, 1, 1, 1, 1, 1, 1}: objectId, then objectType, type, threadId, jvmId,
        // freeThreadId, freeJvmId.
        int[] aiParams = new int[] {objectId};
        String[] asParams = new String[] {objectType, type, threadId, jvmId, freeThreadId, freeJvmId};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.IS_LOCKED, aiParams, asParams);
        q.setErrMsg("Failed to execute 'isLocked'");
        // An empty array means no other thread holds the lock; each row is a lock that blocks.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The JVMs whose last heartbeat is older than the interval: jvm id, heartbeat.
     */
    public static IQuery getIdsForInactiveJvmsQ(AustinContext ctx, String now, int intervalSeconds)
        throws AustinException
    {
        // Descriptor {1, 0}: now as text, then intervalSeconds.
        int[] aiParams = new int[] {intervalSeconds};
        String[] asParams = new String[] {now};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_IDS_FOR_INACTIVE_JVMS_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getIdsForInactiveJvmsQ'");
        return q;
    }

    /**
     * The runs started between two days (DD-MON-YYYY, both included), latest first, in the
     * columns of tsch_scc_completedschedules.
     */
    public static String[][] sccGetByCmpIdNostatus(AustinContext ctx, int companyId, String dateFrom, String dateTo)
        throws AustinException
    {
        // Descriptor {0, 1, 1}: companyId, dateFrom, dateTo.
        int[] aiParams = new int[] {companyId};
        String[] asParams = new String[] {dateFrom, dateTo};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.SCC_GET_BY_CMP_ID_NOSTATUS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'sccGetByCmpIdNostatus'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The runs started between two days (DD-MON-YYYY, both included), latest first, in the
     * columns of tsch_scc_completedschedules.
     */
    public static String[][] sccGetByCmpId(AustinContext ctx, int companyId, char status, String dateFrom, String dateTo)
        throws AustinException
    {
        int[] aiParams = new int[] {companyId};
        // The char status becomes a one-character String, since its marker is a String slot; the
        // order is companyId, status, dateFrom, dateTo.
        String[] asParams = new String[] {String.valueOf(status), dateFrom, dateTo};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.SCC_GET_BY_CMP_ID, aiParams, asParams);
        q.setErrMsg("Failed to execute 'sccGetByCmpId'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The runs started between two days (DD-MON-YYYY, both included), latest first, in the
     * columns of tsch_scc_completedschedules.
     */
    public static String[][] sccGetByUserCmpIdNostatus(AustinContext ctx, int userId, int companyId, String dateFrom, String dateTo)
        throws AustinException
    {
        // Descriptor {0, 0, 1, 1}: userId, companyId, dateFrom, dateTo.
        int[] aiParams = new int[] {userId, companyId};
        String[] asParams = new String[] {dateFrom, dateTo};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.SCC_GET_BY_USER_CMP_ID_NOSTATUS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'sccGetByUserCmpIdNostatus'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The runs started between two days (DD-MON-YYYY, both included), latest first, in the
     * columns of tsch_scc_completedschedules.
     */
    public static String[][] sccGetByUserCmpId(AustinContext ctx, int userId, int companyId, char status, String dateFrom, String dateTo)
        throws AustinException
    {
        int[] aiParams = new int[] {userId, companyId};
        // Descriptor {0, 0, 1, 1, 1}: userId, companyId, status as a one-character String,
        // dateFrom, dateTo.
        String[] asParams = new String[] {String.valueOf(status), dateFrom, dateTo};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.SCC_GET_BY_USER_CMP_ID, aiParams, asParams);
        q.setErrMsg("Failed to execute 'sccGetByUserCmpId'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The latest run of any schedule of the job.
     */
    public static String[][] getLastRunForJob(AustinContext ctx, int jobId, int companyId, int companyId2, int jobId2, int companyId3)
        throws AustinException
    {
        // Five int markers: jobId, companyId, companyId2, jobId2, companyId3. The job and company
        // ids repeat because the statement uses them more than once.
        int[] aiParams = new int[] {jobId, companyId, companyId2, jobId2, companyId3};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_LAST_RUN_FOR_JOB, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getLastRunForJob'");
        // Callers read row 0 as the latest run; an empty array means the job has never run.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The latest run of the schedule.
     */
    public static String[][] getLastRunForSchedule(AustinContext ctx, int scheduleId, int companyId, int companyId2, int scheduleId2)
        throws AustinException
    {
        // Four int markers: scheduleId, companyId, companyId2, scheduleId2.
        int[] aiParams = new int[] {scheduleId, companyId, companyId2, scheduleId2};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_LAST_RUN_FOR_SCHEDULE, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getLastRunForSchedule'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The enabled schedules to run immediately, those of this scheduler first, locked (rows of
     * GenSchSchScheduleTable).
     */
    public static IQuery getNextRunnableScheduleImmediateWithLockQ(AustinContext ctx, String svcName, String svcName2)
        throws AustinException
    {
        // Two String markers, svcName then svcName2; there is no int, so aiParams is null.
        int[] aiParams = null;
        String[] asParams = new String[] {svcName, svcName2};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getNextRunnableScheduleImmediateWithLockQ'");
        // Returned unexecuted so the caller can run it on its own connection; the row locks last
        // as long as that connection's transaction.
        return q;
    }

    /**
     * The enabled schedules due to run, those of this scheduler first and earliest first, locked
     * (rows of GenSchSchScheduleTable).
     */
    public static IQuery getNextRunnableScheduleWithLockQ(AustinContext ctx, String svcName, String svcName2)
        throws AustinException
    {
        // Same two String markers as the immediate variant.
        int[] aiParams = null;
        String[] asParams = new String[] {svcName, svcName2};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getNextRunnableScheduleWithLockQ'");
        return q;
    }

    /**
     * The oldest event at the status, locked (a row of GenWflWfeWorkflowEventTable).
     */
    public static IQuery getNextWorkflowEventQ(AustinContext ctx, String status, String status2)
        throws AustinException
    {
        // Two String markers, status then status2.
        int[] aiParams = null;
        String[] asParams = new String[] {status, status2};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_NEXT_WORKFLOW_EVENT_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getNextWorkflowEventQ'");
        // Unexecuted, so the caller decides the connection, and with it the transaction, that
        // keeps the event row locked.
        return q;
    }

    /**
     * Runs statement GET_WORKFLOW_EVENT_ENTRY_Q.
     */
    public static IQuery getWorkflowEventEntryQ(AustinContext ctx, int eventId)
        throws AustinException
    {
        // A single int marker, eventId.
        int[] aiParams = new int[] {eventId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_WORKFLOW_EVENT_ENTRY_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getWorkflowEventEntryQ'");
        return q;
    }

    /**
     * The entries of events not yet processed that move entries the same way: entry id, event
     * id.
     */
    public static IQuery getEventEntryMatchingSignatureQ(AustinContext ctx, int cmpId, String eventType, int caId, int sourceStepAtPathId, String destStepAtPathIds)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 0, 1}: cmpId, eventType, caId, sourceStepAtPathId,
        // destStepAtPathIds. The destination steps are a single String.
        int[] aiParams = new int[] {cmpId, caId, sourceStepAtPathId};
        String[] asParams = new String[] {eventType, destStepAtPathIds};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_EVENT_ENTRY_MATCHING_SIGNATURE_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getEventEntryMatchingSignatureQ'");
        return q;
    }

    /**
     * As getEventEntryMatchingSignatureQ, for events of the user.
     */
    public static IQuery getEventEntryMatchingSignatureWithUserIdQ(AustinContext ctx, int cmpId, String eventType, int caId, int sourceStepAtPathId, String destStepAtPathIds, int userId)
        throws AustinException
    {
        // Descriptor {0, 1, 0, 0, 1, 0}: the same five markers as getEventEntryMatchingSignatureQ,
        // with userId last.
        int[] aiParams = new int[] {cmpId, caId, sourceStepAtPathId, userId};
        String[] asParams = new String[] {eventType, destStepAtPathIds};
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_EVENT_ENTRY_MATCHING_SIGNATURE_WITH_USER_ID_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getEventEntryMatchingSignatureWithUserIdQ'");
        return q;
    }

    /**
     * The step jobs of collaboration areas whose schedule has run: company id, schedule id,
     * status, return value.
     */
    public static String[][] getCaCompletedStepJobs(AustinContext ctx)
        throws AustinException
    {
        // GET_CA_COMPLETED_STEP_JOBS has a null descriptor, so nothing is bound.
        int[] aiParams = null;
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_CA_COMPLETED_STEP_JOBS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getCaCompletedStepJobs'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The lock reserving the entry in the step and the user holding it.
     */
    public static String[][] getColAreaEntryLockId(AustinContext ctx, int cmpId, int caId, int entryId, int stepPathId)
        throws AustinException
    {
        // Four int markers: cmpId, caId, entryId, stepPathId. Here entryId comes before
        // stepPathId, the reverse of the reservation updates.
        int[] aiParams = new int[] {cmpId, caId, entryId, stepPathId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_COL_AREA_ENTRY_LOCK_ID, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getColAreaEntryLockId'");
        // An empty array means no lock reserves the entry in that step.
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_ALL_RECORDS_IN_STEP.
     */
    public static String[][] getAllRecordsInStep(AustinContext ctx, int cmpId, int caId, int stepPathId)
        throws AustinException
    {
        // Three int markers: cmpId, caId, stepPathId.
        int[] aiParams = new int[] {cmpId, caId, stepPathId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_RECORDS_IN_STEP, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllRecordsInStep'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The entries in the step reserved by the user.
     */
    public static String[][] getAllMyRecords(AustinContext ctx, int cmpId, int caId, int stepPathId, int userId)
        throws AustinException
    {
        // Four int markers: cmpId, caId, stepPathId, userId.
        int[] aiParams = new int[] {cmpId, caId, stepPathId, userId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_MY_RECORDS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllMyRecords'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_ALL_RECORDS_NOT_YET_RESERVED.
     */
    public static String[][] getAllRecordsNotYetReserved(AustinContext ctx, int cmpId, int caId, int stepPathId)
        throws AustinException
    {
        // Three int markers: cmpId, caId, stepPathId; the same layout as getAllRecordsInStep.
        int[] aiParams = new int[] {cmpId, caId, stepPathId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_RECORDS_NOT_YET_RESERVED, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllRecordsNotYetReserved'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * Runs statement GET_ALL_RECORDS_RESERVED_BY_OTHERS.
     */
    public static String[][] getAllRecordsReservedByOthers(AustinContext ctx, int cmpId, int caId, int stepPathId, int userId)
        throws AustinException
    {
        // Four int markers, with userId last, the same layout as getAllMyRecords.
        int[] aiParams = new int[] {cmpId, caId, stepPathId, userId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_ALL_RECORDS_RESERVED_BY_OTHERS, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getAllRecordsReservedByOthers'");
        return (String[][]) q.execute(String2DProcessor.inst());
    }

    /**
     * The steps of the workflow of a collaboration area with the number of entries in each: step
     * path id, name, description, type, path, whether entries may be added (Y/N), count.
     */
    public static IQuery getColAreaEntriesCountInStepsQ(AustinContext ctx, int cmpId, int caId, int cmpId2, int workflowId)
        throws AustinException
    {
        // Four int markers: cmpId, caId, cmpId2, workflowId. The company id is passed twice
        // because the statement uses it in two places.
        int[] aiParams = new int[] {cmpId, caId, cmpId2, workflowId};
        String[] asParams = null;
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GET_COL_AREA_ENTRIES_COUNT_IN_STEPS_Q, aiParams, asParams);
        q.setErrMsg("Failed to execute 'getColAreaEntriesCountInStepsQ'");
        // Returned unexecuted; a caller can reorder the step rows with getOrderByQuery before
        // running it.
        return q;
    }

}
