/*
 * Keeps the data layer's fixed SQL statements in one table indexed by int id: a caller picks an id
 * constant and takes the parameterized text from statements, and the constant's name from
 * QueryName, at that same index. Constants and both arrays are matched by position alone, so
 * adding, removing or moving a statement means renumbering every later constant, editing both
 * arrays at the same spot and raising LAST. Values bind in the order the question marks appear in
 * the text, subqueries and joins included. Versioned tables are read through a window: a row
 * matches version v when version_id <= v and next_version_id >= v.
 */
package com.ibm.ccd.common.db;

/**
 * The static SQL statements, by id. Query runs statements[id] with the parameters bound as
 * QueryExec.paramsDescriptors[id] describes them; QueryName[id] names the statement in logs.
 * The ids GEN_<MOD>_<ABB>_<NAME>_<OP> belong to the table classes of com.ibm.ccd.common.gendb;
 * the others to QueryExec and the classes that run them directly.
 */
public class QueryXML
{
    /**
     * Guarded take-over of a row in tutl_lck_lock, with 15 placeholders. First the new thread and
     * JVM. Then object id, object type and lock type. Then two thread/JVM pairs, one of which must
     * be the row's current holder. Then object id, object type and lock type again, a thread/JVM
     * pair and one more JVM for the not-exists guard. The guard refuses the update when any row
     * for that object, object type and lock type matches its thread/JVM conditions, so the update
     * count of 1 or 0 is the caller's only signal of whether the take-over happened.
     */
    public static final int ACQUIRE_MASTER_LOCK = 0;
    /**
     * Same update as ACQUIRE_MASTER_LOCK without the not-exists guard, so it binds nine values:
     * new thread and JVM, object id, object type, lock type and the two accepted thread/JVM pairs.
     * Rows for the same object held by other threads or JVMs do not stop it; only the matched
     * row's current holder has to be one of the two pairs.
     */
    public static final int ACQUIRE_MASTER_LOCK_IGNORE_SLAVE = 1;
    /**
     * Overwrites the holder of one lock row instead of deleting it. It binds the replacement
     * thread and JVM, then object id, object type, lock type and the current thread and JVM. If
     * anyone else holds the row, nothing is touched and the update count is 0.
     */
    public static final int RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM = 2;
    /**
     * Unlike the master releases, this one deletes rows: every row of the given lock type held by
     * the given thread on the given JVM is removed, whatever object it belongs to. Three
     * placeholders: lock type, thread, JVM.
     */
    public static final int RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM = 3;
    /**
     * Bulk form of RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM. It writes the replacement thread and
     * JVM into every row of the lock type held by one thread on one JVM, across all objects. Five
     * placeholders: replacement thread, replacement JVM, lock type, thread, JVM.
     */
    public static final int RELEASE_MASTER_LOCKS_FOR_THREAD_JVM = 4;
    /**
     * Widest release: the thread is not tested, so every row of the lock type held on the given
     * JVM gets the replacement thread and JVM, for all threads of that JVM at once. Binds
     * replacement thread, replacement JVM, lock type and JVM.
     */
    public static final int RELEASE_MASTER_LOCKS_FOR_JVM = 5;
    /**
     * Reads seq_value and seq_increment and, through for update, locks the tctg_seq_sequence row
     * until the transaction ends, so a second session reading the same key waits. The lock covers
     * the write only when GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE runs in the same transaction.
     * Binds company, object id, name, object type, an order that differs from the update's.
     */
    public static final int GET_SEQ_VAL_FOR_UPDATE = 6;
    /**
     * Writes a new seq_value. It binds value, company, object id, object type and then name, so
     * name and object type are swapped relative to GET_SEQ_VAL_FOR_UPDATE. A key with no row
     * updates nothing; such a row has to be created first with GEN_CTG_SEQ_SEQUENCE_INSERT.
     */
    public static final int GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE = 7;
    /**
     * Creates a sequence row. The bound order is company, object id, object type, name, increment,
     * value, which differs again from both the locked read and the update above, so each caller
     * has to follow its own statement's order.
     */
    public static final int GEN_CTG_SEQ_SEQUENCE_INSERT = 8;
    /**
     * Each run draws the next number from sctg_msq_multi_sequence through the one-row dual table.
     * A sequence number once drawn is not handed out again even when the transaction rolls back,
     * so ids taken this way can have gaps.
     */
    public static final int GEN_CTG_MSQ_MULTI_SEQUENCE_GETSEQUENCE = 9;
    /**
     * Returns one user's saved link definitions, oldest first by lnk_date_created. It filters on
     * the user id alone; there is no company condition.
     */
    public static final int GET_LINKS = 10;
    /**
     * Returns the entry id when twfl_cae_coll_area_entry has a row for the given area id and entry
     * id, and no row otherwise, so callers test for an empty result. Binds area id, then entry id;
     * no company filter.
     */
    public static final int IS_CHECKED_OUT_CATEGORY = 11;
    /**
     * Locks one tdoc_dbl_doc_blob row by document id with for update, so a blob write that follows
     * in the same transaction cannot interleave with another session doing the same.
     */
    public static final int DBL_SELECT_FOR_UPDATE_BLOB = 12;
    /**
     * Locks the tctg_itd_item_detail row of an item whose itd_next_version_id is 999999999. It
     * binds only the item id, while ITD_UPDATE_BLOB also binds the company.
     */
    public static final int ITD_SELECT_FOR_UPDATE_BLOB = 13;
    /**
     * Same pattern as ITD_SELECT_FOR_UPDATE_BLOB for tctg_cad_category_detail: binds only the
     * category id and locks the row whose next version id is 999999999.
     */
    public static final int CAD_SELECT_FOR_UPDATE_BLOB = 14;
    /**
     * Replaces a document blob. Binds blob, company and document id; a row whose dbl_cmp_id is
     * null matches whatever company is bound, because the or-branch tests for null on its own.
     */
    public static final int DBL_UPDATE_BLOB = 15;
    /**
     * Writes the item detail blob of the row whose next version id is 999999999; binds blob,
     * company, item id. GEN_CTG_ITD_ITEM_DETAIL_INSERT stores empty_blob() in that column, so the
     * content reaches the row through a later write such as this one.
     */
    public static final int ITD_UPDATE_BLOB = 16;
    /**
     * Category counterpart of ITD_UPDATE_BLOB. It binds blob, company and category id and writes
     * the row whose next version id is 999999999. The content follows
     * GEN_CTG_CAD_CATEGORY_DETAIL_INSERT, which stores empty_blob().
     */
    public static final int CAD_UPDATE_BLOB = 17;
    /**
     * First of the GEN_ ids. The three request selects return the same eight columns in the same
     * order, so one row reader can map all of them. This one binds company, then request id.
     */
    public static final int GEN_APP_REQ_REQUEST_GETBYID = 18;
    /**
     * Requests waiting on one approver within a company, newest request date first. Binds
     * approver, then company, the reverse of GEN_APP_REQ_REQUEST_GETBYID, where company comes
     * first.
     */
    public static final int GEN_APP_REQ_REQUEST_GETBYAPPROVER = 19;
    /**
     * Same columns and ordering as the approver lookup, keyed by requester; binds requester, then
     * company.
     */
    public static final int GEN_APP_REQ_REQUEST_GETBYREQUESTER = 20;
    /**
     * Rewrites a request by id. The date arrives as a string that TO_DATE parses with the mask
     * 'DD-MON-RRRR HH24:MI:SS', so a string in another format fails in the database. Seven
     * placeholders with the id last; req_approver_id is not among the columns set.
     */
    public static final int GEN_APP_REQ_REQUEST_UPDATEINFO = 21;
    /**
     * Next value of saud_alo_audit_log. GEN_AUD_ALO_AUDIT_LOG_INSERT takes alo_id as its first
     * bound value instead of generating it, so this runs first.
     */
    public static final int GEN_AUD_ALO_AUDIT_LOG_GETSEQUENCE = 22;
    /**
     * Six placeholders; the fourth is the timestamp as a string in the 'DD-MON-RRRR HH24:MI:SS'
     * form that TO_DATE parses.
     */
    public static final int GEN_AUD_ALO_AUDIT_LOG_INSERT = 23;
    /**
     * Inserts a map row with its own version window: eem_version_id and eem_next_version_id are
     * the sixth and seventh of the eight bound values, and the map type is last.
     */
    public static final int GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT = 24;
    /**
     * Map rows by destination container and source entry at version v. Binds company, destination
     * container, source entry, map type, then v twice. A row with version 3 and next version 7
     * matches v = 5 but not v = 8.
     */
    public static final int GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPEDSTCONTAINERSRCENTRYVERSION = 25;
    /**
     * Mirror of the previous lookup, keyed by source container and destination entry; the same
     * six-placeholder layout with v bound twice at the end.
     */
    public static final int GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPESRCCONTAINERDSTENTRYVERSION = 26;
    /**
     * Deletes every map row of a source entry, source container and map type whose version id is
     * at least the bound value. With bound value 4, rows of versions 4 and 6 go and a row of
     * version 2 stays.
     */
    public static final int GEN_CNT_EEM_ENTRY_ENTRY_MAP_DELBYSRCENTRYCONTAINERTYPEVERSIONGE = 27;
    /**
     * Next id from sctg_atg_attr_group; GEN_CTG_ATG_ATTR_GROUP_INSERTALL takes it as its first
     * bound value.
     */
    public static final int GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE = 28;
    /**
     * Five values, id first, then company, name, type, description.
     */
    public static final int GEN_CTG_ATG_ATTR_GROUP_INSERTALL = 29;
    /**
     * Sets every column except the key; the id is bound last, after company, name, type and
     * description.
     */
    public static final int GEN_CTG_ATG_ATTR_GROUP_UPDATE = 30;
    /**
     * Looks a group up by id alone, with no company condition.
     */
    public static final int GEN_CTG_ATG_ATTR_GROUP_GETBYID = 31;
    /**
     * Name lookup scoped by company; binds company, then name.
     */
    public static final int GEN_CTG_ATG_ATTR_GROUP_GETBYNAME = 32;
    /**
     * Removes the group row only. Its rows in tctg_agn_attr_group_node and
     * tctg_agd_attr_group_dyn_node are deleted by their own statements, keyed by attribute group
     * id.
     */
    public static final int GEN_CTG_ATG_ATTR_GROUP_DELBYID = 33;
    /**
     * Locale rows carry their own version window, bound as the fourth and fifth values.
     */
    public static final int GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT = 34;
    /**
     * Deletes every node row of an attribute group, across all versions and with no company
     * condition.
     */
    public static final int GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID = 35;
    /**
     * Same as the previous delete for tctg_agd_attr_group_dyn_node: all versions, attribute group
     * id only.
     */
    public static final int GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID = 36;
    /**
     * Next category id from sctg_cat_category, passed as the second value of
     * GEN_CTG_CAT_CATEGORY_INSERTALL after the company.
     */
    public static final int GEN_CTG_CAT_CATEGORY_GETSEQUENCE = 37;
    /**
     * Nine values. cat_last_modified is bound as it is rather than through TO_DATE, unlike the
     * string-dated columns in many other inserts here.
     */
    public static final int GEN_CTG_CAT_CATEGORY_INSERTALL = 38;
    /**
     * Binds company, container, category id, then v twice for the version window.
     */
    public static final int GEN_CTG_CAT_CATEGORY_GETBYIDVERSION = 39;
    /**
     * Same as the by-id lookup without the container: it finds the category in whatever container
     * holds it at version v.
     */
    public static final int GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION = 40;
    /**
     * All categories of one container at version v, ordered by cat_id, so repeated reads return
     * rows in the same order.
     */
    public static final int GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION = 41;
    /**
     * Deletes category rows whose next version id equals the bound value exactly, so one version
     * slice goes and the other slices stay.
     */
    public static final int GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION = 42;
    /**
     * Five placeholders for six columns: cad_blob gets empty_blob(), so the content has to be
     * written afterwards through CAD_UPDATE_BLOB, after CAD_SELECT_FOR_UPDATE_BLOB has locked the
     * row if needed.
     */
    public static final int GEN_CTG_CAD_CATEGORY_DETAIL_INSERT = 43;
    /**
     * Returns the detail row with its blob for version v; binds company, category id, v, v.
     */
    public static final int GEN_CTG_CAD_CATEGORY_DETAIL_GETBYIDVERSION = 44;
    /**
     * Removes the detail slice whose next version id equals the bound value exactly.
     */
    public static final int GEN_CTG_CAD_CATEGORY_DETAIL_DELBYIDNEXTVERSION = 45;
    /**
     * Eight values; tree id comes before category id and node id, and the version window is bound
     * last.
     */
    public static final int GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT = 46;
    /**
     * Deletes attribute rows of one category whose next version id equals the bound value, leaving
     * other slices.
     */
    public static final int GEN_CTG_CAB_CATEGORY_ATTRIBUTES_DELBYIDNEXTVERSION = 47;
    /**
     * Seven values: company, tree, category, name, value, version, next version.
     */
    public static final int GEN_CTG_CSA_CAT_SYS_ATTR_INSERT = 48;
    /**
     * System attributes of one category at version v; binds company, category id, v, v.
     */
    public static final int GEN_CTG_CSA_CAT_SYS_ATTR_GETBYCATEGORYID = 49;
    public static final int GEN_CTG_CSA_CAT_SYS_ATTR_DELBYIDNEXTVERSION = 50;
    /**
     * Seven values; csm_filter_catalog_id sits between the spec id and the version window.
     */
    public static final int GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT = 51;
    /**
     * Deletes spec-map rows of one category whose next version id equals the bound value exactly.
     */
    public static final int GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYIDNEXTVERSION = 52;
    /**
     * Removes every spec-map row of a category regardless of version. Binds category first and
     * company second, the reverse of the next-version delete above it.
     */
    public static final int GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYCATEGORY = 53;
    /**
     * Seven values; the path type comes before the path text.
     */
    public static final int GEN_CTG_CFP_CAT_FULL_PATHS_INSERT = 54;
    /**
     * Full paths of one category at version v; binds company, category, v, v.
     */
    public static final int GEN_CTG_CFP_CAT_FULL_PATHS_GETBYCATEGORYID = 55;
    /**
     * Exact match on path type and path text at version v; binds company, path type, path, v, v,
     * so the path must be given exactly as stored.
     */
    public static final int GEN_CTG_CFP_CAT_FULL_PATHS_GETBYFULLPATH = 56;
    /**
     * Deletes one path slice identified by both its version id and its next version id.
     */
    public static final int GEN_CTG_CFP_CAT_FULL_PATHS_DELBYIDVERSION = 57;
    /**
     * Six values: company, tree, parent, child, version, next version.
     */
    public static final int GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT = 58;
    /**
     * Children of one parent at version v, ordered by child id; binds company, tree, parent, v, v.
     */
    public static final int GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYPARENTID = 59;
    /**
     * Parents of one child at version v, ordered by parent id; same five-value layout with the
     * child in place of the parent.
     */
    public static final int GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYCHILDID = 60;
    /**
     * Deletes exactly one link slice; all six columns of the row are matched.
     */
    public static final int GEN_CTG_CHI_CATEGORY_HIERARCHY_DELBYPARENTCHILD = 61;
    /**
     * Mappings whose source is the given category at version v; binds company, source category id,
     * v, v.
     */
    public static final int GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID = 62;
    /**
     * All catalogs of a company, ordered by name.
     */
    public static final int GEN_CTG_CTG_CATALOG_GETBYCOMPANY = 63;
    /**
     * Binds company, then catalog id.
     */
    public static final int GEN_CTG_CTG_CATALOG_GETBYID = 64;
    public static final int GEN_CTG_CTG_CATALOG_GETBYNAME = 65;
    /**
     * Catalogs of one type in a company, ordered by name; binds company, then type.
     */
    public static final int GEN_CTG_CTG_CATALOG_GETBYTYPE = 66;
    /**
     * All category trees of a company, ordered by name.
     */
    public static final int GEN_CTG_CTR_CATEGORY_TREE_GETBYCOMPANY = 67;
    /**
     * Looks a tree up by id alone, with no company condition, unlike GEN_CTG_CTG_CATALOG_GETBYID.
     */
    public static final int GEN_CTG_CTR_CATEGORY_TREE_GETBYID = 68;
    public static final int GEN_CTG_CTR_CATEGORY_TREE_GETBYNAME = 69;
    /**
     * Trees of one type in a company, ordered by name; binds company, then type.
     */
    public static final int GEN_CTG_CTR_CATEGORY_TREE_GETBYTYPE = 70;
    /**
     * Next item id from sctg_itm_item, passed as the second value of GEN_CTG_ITM_ITEM_INSERTALL
     * after the company.
     */
    public static final int GEN_CTG_ITM_ITEM_GETSEQUENCE = 71;
    /**
     * Nine values, in the same column order as GEN_CTG_CAT_CATEGORY_INSERTALL uses for categories.
     */
    public static final int GEN_CTG_ITM_ITEM_INSERTALL = 72;
    /**
     * Item by id at version v regardless of container; binds company, item id, v, v.
     */
    public static final int GEN_CTG_ITM_ITEM_GETBYIDVERSION = 73;
    /**
     * Same as by-id but also pins the container; binds company, container, item id, v, v.
     */
    public static final int GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION = 74;
    /**
     * Item by its primary-key value within one container at version v; binds company, container,
     * key, v, v.
     */
    public static final int GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION = 75;
    /**
     * Deletes exactly one item slice matched on both version id and next version id.
     */
    public static final int GEN_CTG_ITM_ITEM_DELBYIDVERSION = 76;
    /**
     * Deletes every item row whose version id is at least the bound value, so that version and
     * later ones go and earlier ones stay.
     */
    public static final int GEN_CTG_ITM_ITEM_DELBYIDVERSIONGE = 77;
    /**
     * Five placeholders for six columns; itd_blob gets empty_blob(), and ITD_UPDATE_BLOB writes
     * the content afterwards.
     */
    public static final int GEN_CTG_ITD_ITEM_DETAIL_INSERT = 78;
    /**
     * Reads the detail with its blob at version v. It binds item id, v, v only; no company
     * condition, unlike the insert and the delete.
     */
    public static final int GEN_CTG_ITD_ITEM_DETAIL_GETBYIDVERSION = 79;
    /**
     * Deletes detail rows of an item whose version id is at least the bound value; binds company,
     * item, version.
     */
    public static final int GEN_CTG_ITD_ITEM_DETAIL_DELBYIDVERSIONGE = 80;
    /**
     * Eight values: company, catalog, item, node, numeric value, string value, version, next
     * version.
     */
    public static final int GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT = 81;
    /**
     * Deletes attribute rows of an item from the bound version onward, matching the other
     * version-GE deletes.
     */
    public static final int GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEMVERSIONGE = 82;
    /**
     * Seven values, item id before catalog, category and tree.
     */
    public static final int GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT = 83;
    /**
     * Category links of one item at version v; binds company, item id, v, v.
     */
    public static final int GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYITEMVERSION = 84;
    /**
     * Items linked to one category at version v; binds company, category id, v, v.
     */
    public static final int GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYCATEGORYVERSION = 85;
    /**
     * Deletes category links of an item from the bound version onward.
     */
    public static final int GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMVERSIONGE = 86;
    /**
     * Catalog-to-catalog node mappings whose source catalog is the given one at version v; binds
     * company, source catalog id, v, v.
     */
    public static final int GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID = 87;
    /**
     * Next id from sctg_cce_ctlg_ctlg_export, the first value of
     * GEN_CTG_CCE_CTLG_CTLG_EXPORT_INSERTALL.
     */
    public static final int GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETSEQUENCE = 88;
    /**
     * Ten values; the job id comes last.
     */
    public static final int GEN_CTG_CCE_CTLG_CTLG_EXPORT_INSERTALL = 89;
    /**
     * Binds company, then export id.
     */
    public static final int GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYID = 90;
    /**
     * Binds company, then name; the match on name is exact.
     */
    public static final int GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYNAME = 91;
    public static final int GEN_CTG_CCE_CTLG_CTLG_EXPORT_DELBYID = 92;
    /**
     * Next id from sctg_dso_data_source, the first of the five insert values.
     */
    public static final int GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE = 93;
    public static final int GEN_CTG_DSO_DATA_SOURCE_INSERT = 94;
    public static final int GEN_CTG_DSO_DATA_SOURCE_GETBYID = 95;
    public static final int GEN_CTG_DSO_DATA_SOURCE_GETBYNAME = 96;
    /**
     * All data sources of a company, ordered by name.
     */
    public static final int GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST = 97;
    /**
     * Next id from sctg_epr_entry_processor_run, bound as epr_run_id, the first value of the
     * insert.
     */
    public static final int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE = 98;
    /**
     * Eleven values; the sixth and seventh are start and completion times as 'DD-MON-RRRR
     * HH24:MI:SS' strings.
     */
    public static final int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL = 99;
    /**
     * Sets completion time, digest and status of one run; binds time string, digest, status, run
     * id, with no company condition.
     */
    public static final int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO = 100;
    /**
     * Binds company, then run id.
     */
    public static final int GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID = 101;
    /**
     * Five values: company, entry, selection, catalog, data.
     */
    public static final int GEN_CTG_ESR_ENTRY_SEARCH_RESULT_INSERT = 102;
    /**
     * Binds entry id, catalog id, selection id in that order, with no company condition.
     */
    public static final int GEN_CTG_ESR_ENTRY_SEARCH_RESULT_GETDATA = 103;
    /**
     * Deletes every stored result of one selection, whatever the entry or catalog.
     */
    public static final int GEN_CTG_ESR_ENTRY_SEARCH_RESULT_DELBYID = 104;
    /**
     * Next id from sctg_etp_entry_tabbed_pane; it is bound fourth, as etp_tab_id, in the insert.
     */
    public static final int GEN_CTG_ETP_ENTRY_TABBED_PANE_GETSEQUENCE = 105;
    /**
     * Eight values; view, sub-view and tab id come before name, order and container.
     */
    public static final int GEN_CTG_ETP_ENTRY_TABBED_PANE_INSERTALL = 106;
    /**
     * Tabs of one view, ordered by etp_tab_order; binds company, then view id.
     */
    public static final int GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWID = 107;
    /**
     * Matches on all seven non-key columns, so it returns a tab only when name, order and
     * container are all equal; useful for spotting a duplicate before inserting.
     */
    public static final int GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWTABCONTAINERTYPE = 108;
    /**
     * Tabs of one view and sub-view within one container, ordered by tab order; binds company,
     * view, sub-view, container type, container id.
     */
    public static final int GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWIDCONTAINERTYPEID = 109;
    /**
     * Binds company, then tab id.
     */
    public static final int GEN_CTG_ETP_ENTRY_TABBED_PANE_DELBYID = 110;
    /**
     * Four values: company, tab, attribute group, order.
     */
    public static final int GEN_CTG_TPA_TABBED_PANE_ATTR_INSERT = 111;
    /**
     * Attribute groups of one tab ordered by tpa_order; binds company, then tab id.
     */
    public static final int GEN_CTG_TPA_TABBED_PANE_ATTR_GETBYTABID = 112;
    /**
     * Removes every attribute group of a tab.
     */
    public static final int GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABID = 113;
    /**
     * Removes one attribute group from one tab; binds company, tab, group.
     */
    public static final int GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABIDATTRGROUPID = 114;
    /**
     * Looks a feed up by id alone, with no company condition.
     */
    public static final int GEN_CTG_FEE_FEED_GETBYID = 115;
    /**
     * Binds company, then name.
     */
    public static final int GEN_CTG_FEE_FEED_GETBYNAME = 116;
    /**
     * Removes every feed of a company that targets the given catalog and tree; binds company,
     * catalog id, tree id.
     */
    public static final int GEN_CTG_FEE_FEED_DELBYCTGIDCATTREEID = 117;
    /**
     * Next id from sctg_fi2_file, the first value of GEN_CTG_FI2_FILE_INSERTALL.
     */
    public static final int GEN_CTG_FI2_FILE_GETSEQUENCE = 118;
    /**
     * Four values; the third is the creation time as a 'DD-MON-RRRR HH24:MI:SS' string.
     */
    public static final int GEN_CTG_FI2_FILE_INSERTALL = 119;
    public static final int GEN_CTG_FI2_FILE_GETBYID = 120;
    public static final int GEN_CTG_FI2_FILE_DELBYID = 121;
    /**
     * Four values: file id, company, attribute name, attribute value.
     */
    public static final int GEN_CTG_FIA_FILE_ATTRIBUTE_INSERT = 122;
    /**
     * Binds company, then file id.
     */
    public static final int GEN_CTG_FIA_FILE_ATTRIBUTE_GETBYFILE = 123;
    public static final int GEN_CTG_FIA_FILE_ATTRIBUTE_DELBYFILE = 124;
    /**
     * Draws from sctg_nod_node, the same sequence GEN_CTG_NOD_NODE_GETSEQUENCE uses, so spec ids
     * and node ids come from one shared number series.
     */
    public static final int GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE = 125;
    /**
     * Three values: id, company, name.
     */
    public static final int GEN_CTG_SPC_SPECIFICATION_INSERTALL = 126;
    /**
     * Looks a spec up by id alone, with no company condition.
     */
    public static final int GEN_CTG_SPC_SPECIFICATION_GETBYID = 127;
    /**
     * Removes the spec row only; its attribute, node, node-attribute and hierarchy rows go through
     * their own DELBYSPEC statements.
     */
    public static final int GEN_CTG_SPC_SPECIFICATION_DELBYID = 128;
    /**
     * Seven values: company, spec, name, value, order, version, next version.
     */
    public static final int GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT = 129;
    /**
     * Removes every attribute row of a spec across all versions.
     */
    public static final int GEN_CTG_SPA_SPEC_ATTRIBUTES_DELBYSPEC = 130;
    /**
     * Next node id from sctg_nod_node, bound third in GEN_CTG_NOD_NODE_INSERTALL after company and
     * spec.
     */
    public static final int GEN_CTG_NOD_NODE_GETSEQUENCE = 131;
    /**
     * Seven values: company, spec, node id, type, name, version, next version.
     */
    public static final int GEN_CTG_NOD_NODE_INSERTALL = 132;
    /**
     * Deletes one node slice matched on both its version id and its next version id.
     */
    public static final int GEN_CTG_NOD_NODE_DELBYIDVERSION = 133;
    /**
     * Removes every node of a spec across all versions.
     */
    public static final int GEN_CTG_NOD_NODE_DELBYSPEC = 134;
    /**
     * Eight values; spec and node ids both come before name, value and order.
     */
    public static final int GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT = 135;
    /**
     * Deletes attribute rows of one node slice matched on both version columns.
     */
    public static final int GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION = 136;
    /**
     * Removes every node-attribute row of a spec across all versions.
     */
    public static final int GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYSPEC = 137;
    /**
     * Seven values: company, spec, parent node, child node, order, version, next version.
     */
    public static final int GEN_CTG_NOH_NODE_HIERARCHY_INSERT = 138;
    /**
     * Deletes links where the given node is the parent, for one exact version slice.
     */
    public static final int GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION = 139;
    /**
     * Same as the parent-side delete with the node on the child side.
     */
    public static final int GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION = 140;
    /**
     * Removes every hierarchy row of a spec across all versions.
     */
    public static final int GEN_CTG_NOH_NODE_HIERARCHY_DELBYSPEC = 141;
    /**
     * Ten values: company, ordering, catalog, tree, parent, child, type, order, version, next
     * version.
     */
    public static final int GEN_CTG_ODD_ORD_DETAIL_INSERT = 142;
    /**
     * Deletes rows of one ordering and type in one exact version slice; binds company, ordering,
     * type, version, next version.
     */
    public static final int GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPE = 143;
    /**
     * Next id from sctg_sel_selection; the insert binds it fifth, as sel_selection_id.
     */
    public static final int GEN_CTG_SEL_SELECTION_GETSEQUENCE = 144;
    /**
     * Nine values; the selection id is the fifth, after company, catalog, version and name.
     */
    public static final int GEN_CTG_SEL_SELECTION_INSERTALL = 145;
    /**
     * Binds company, then selection id.
     */
    public static final int GEN_CTG_SEL_SELECTION_GETBYID = 146;
    public static final int GEN_CTG_SEL_SELECTION_GETBYNAME = 147;
    /**
     * All selections of a company, ordered by name.
     */
    public static final int GEN_CTG_SEL_SELECTION_GETBYCOMPANY = 148;
    /**
     * Selections of one catalog at one exact sel_version_id and of one type, ordered by name;
     * binds company, catalog, version, type.
     */
    public static final int GEN_CTG_SEL_SELECTION_GETBYCTGIDTYPE = 149;
    /**
     * Selections of one catalog and tree; binds company, catalog, tree, with no ordering.
     */
    public static final int GEN_CTG_SEL_SELECTION_GETBYCTGCTRID = 150;
    public static final int GEN_CTG_SEL_SELECTION_DELBYID = 151;
    /**
     * Five values: company, selection, tree, catalog, item.
     */
    public static final int GEN_CTG_SIT_SELECTED_ITEM_INSERT = 152;
    /**
     * Removes every item of a selection.
     */
    public static final int GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION = 153;
    /**
     * Four values: company, selection, tree, category.
     */
    public static final int GEN_CTG_SCA_SELECTED_CATEGORY_INSERT = 154;
    /**
     * Removes every category of a selection.
     */
    public static final int GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION = 155;
    /**
     * All sequence rows of a company, ordered by name.
     */
    public static final int GEN_CTG_SEQ_SEQUENCE_GETALL = 156;
    /**
     * Binds company, name, object id, object type, the same order as GET_SEQ_VAL_Q but not the
     * same as the update statement.
     */
    public static final int GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE = 157;
    /**
     * Binds company, object id, object type, name.
     */
    public static final int GEN_CTG_SEQ_SEQUENCE_DELBYOBJECTIDTYPENAME = 158;
    /**
     * Binds company, then syndication id; nineteen columns come back.
     */
    public static final int GEN_CTG_SYN_SYNDICATION_GETBYID = 159;
    public static final int GEN_CTG_SYN_SYNDICATION_GETBYNAME = 160;
    /**
     * Sets only syn_version_id2 by syndication id, with no company condition.
     */
    public static final int GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID = 161;
    /**
     * Removes every syndication built on a selection; binds company, then selection id.
     */
    public static final int GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID = 162;
    /**
     * Removes syndications of a catalog and tree; binds company, catalog id, tree id.
     */
    public static final int GEN_CTG_SYN_SYNDICATION_DELBYCTGIDCATTREEID = 163;
    /**
     * All user-defined logs of a company, ordered by name.
     */
    public static final int GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCOMPANYID = 164;
    /**
     * Versions of one object, highest ver_id first, so the first row is the latest id; binds
     * company, object id, object type.
     */
    public static final int GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE = 165;
    /**
     * Binds name, type, date string, then company, object id, object type, version id.
     */
    public static final int GEN_CTG_VER_VERSION_UPDBYID = 166;
    /**
     * Next id from sevt_act_actionables, the first insert value.
     */
    public static final int GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE = 167;
    /**
     * Eleven values; the tenth is the timestamp string.
     */
    public static final int GEN_EVT_ACT_ACTIONABLES_INSERT = 168;
    /**
     * Actionables for one recipient, excluding one status, newest first; binds company, recipient
     * type, recipient id, excluded status.
     */
    public static final int GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS = 169;
    /**
     * Looks a description up by id alone.
     */
    public static final int GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID = 170;
    /**
     * Descriptions of one company, status and event type; binds in that order.
     */
    public static final int GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE = 171;
    /**
     * Next id from sevt_que_queue, the first insert value.
     */
    public static final int GEN_EVT_QUE_QUEUE_GETSEQUENCE = 172;
    /**
     * Seven values; the fifth is the timestamp string.
     */
    public static final int GEN_EVT_QUE_QUEUE_INSERT = 173;
    /**
     * Deletes one queue row by id, with no company condition.
     */
    public static final int GEN_EVT_QUE_QUEUE_DELBYID = 174;
    /**
     * Next id from sper_lft_leftnav, the window id bound first in the insert.
     */
    public static final int GEN_PER_LFT_LEFTNAV_GETSEQUENCE = 175;
    /**
     * Eight values; prev and next window ids come last and link the windows into a chain.
     */
    public static final int GEN_PER_LFT_LEFTNAV_INSERTALL = 176;
    /**
     * Binds company, then window id.
     */
    public static final int GEN_PER_LFT_LEFTNAV_GETBYWINDOWID = 177;
    public static final int GEN_PER_LFT_LEFTNAV_DELBYWINDOWID = 178;
    /**
     * Relinks one window; binds prev, next, company, window id. Callers that reorder the chain
     * update each neighbour with this.
     */
    public static final int GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT = 179;
    /**
     * Sets lft_maximized and lft_save_param together; binds maximized, save param, company, window
     * id.
     */
    public static final int GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE = 180;
    /**
     * Returns every module row ordered by name; the where 1 = 1 clause filters nothing.
     */
    public static final int GEN_PER_MDL_MODULES_GETALL = 181;
    /**
     * Reads tpgc_pgc_page_customization and returns null as its third column, keeping the same
     * four-column shape as GEN_PER_PAG_PAGES_GETBYUSER, whose third column is the user id.
     */
    public static final int GEN_PER_PAG_PAGES_GETBYID = 182;
    /**
     * Joins pages to users on company only, so it returns every page of the user's company once
     * per matching user row, ordered by page id; binds company, then user id.
     */
    public static final int GEN_PER_PAG_PAGES_GETBYUSER = 183;
    /**
     * Parameters of one instance, ordered by name; binds company, then instance id.
     */
    public static final int GEN_PER_PAR_PARAMS_GETBYINSTANCE = 184;
    /**
     * Writes pfr_minimized only; binds value, company, instance id.
     */
    public static final int GEN_PER_PRF_PREFERENCES_UPDATEMINIMIZEDMAXIMIZED = 185;
    /**
     * Six values: company, user, page, page size, sort data, hidden columns.
     */
    public static final int GEN_PER_UCS_USER_CONSOLE_SETTING_INSERT = 186;
    /**
     * Binds company, user, page.
     */
    public static final int GEN_PER_UCS_USER_CONSOLE_SETTING_GETBYUSERPAGE = 187;
    /**
     * Binds page size, sort data, hidden columns, then company, user, page.
     */
    public static final int GEN_PER_UCS_USER_CONSOLE_SETTING_UPDBYUSERPAGE = 188;
    /**
     * Next id from spgc_pgc_page_customization; the insert binds it second, after the company.
     */
    public static final int GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE = 189;
    /**
     * Three values: company, page id, name.
     */
    public static final int GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL = 190;
    /**
     * Binds new name, company, page id.
     */
    public static final int GEN_PGC_PGC_PAGE_CUSTOMIZATION_CHANGEPAGENAME = 191;
    /**
     * Removes the page row only; preferences and parameters keyed by instance are removed
     * separately.
     */
    public static final int GEN_PGC_PGC_PAGE_CUSTOMIZATION_DELETEBYPAGEID = 192;
    /**
     * Next id from spgc_pfr_preferences, used as the instance id.
     */
    public static final int GEN_PGC_PFR_PREFERENCES_GETSEQUENCE = 193;
    /**
     * Six values: company, instance, page, module, order, minimized flag.
     */
    public static final int GEN_PGC_PFR_PREFERENCES_INSERT = 194;
    /**
     * Binds order, company, instance id.
     */
    public static final int GEN_PGC_PFR_PREFERENCES_CHANGEMODULEINSTANCEORDER = 195;
    public static final int GEN_PGC_PFR_PREFERENCES_DELBYID = 196;
    /**
     * Four values: company, instance, display name, value.
     */
    public static final int GEN_PGC_PMR_PARAMS_INSERT = 197;
    /**
     * Parameters of one instance ordered by display name.
     */
    public static final int GEN_PGC_PMR_PARAMS_GETBYINSTANCE = 198;
    public static final int GEN_PGC_PMR_PARAMS_DELBYINSTANCE = 199;
    /**
     * Looks a queue up by id alone.
     */
    public static final int GEN_QUE_MQU_QUEUE_GETBYID = 200;
    /**
     * Looks a queue up by name alone, with no company condition.
     */
    public static final int GEN_QUE_MQU_QUEUE_GETBYNAME = 201;
    /**
     * Next id from sque_msg_message, the first insert value.
     */
    public static final int GEN_QUE_MSG_MESSAGE_GETSEQUENCE = 202;
    /**
     * Nine values; the last three are arrival, pickup and sync completion times as 'DD-MON-RRRR
     * HH24:MI:SS' strings.
     */
    public static final int GEN_QUE_MSG_MESSAGE_INSERT = 203;
    /**
     * Messages with the given processable flag in arrival order; msg_msg_id breaks ties between
     * equal arrival times, so the order is stable.
     */
    public static final int GEN_QUE_MSG_MESSAGE_GETPROCESSABLE = 204;
    /**
     * Binds processable flag, status, pickup time string, message id.
     */
    public static final int GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED = 205;
    /**
     * Binds status, completion time string, document path, message id.
     */
    public static final int GEN_QUE_MSG_MESSAGE_UPDATESYNCCOMPLETIONWITHDOCPATH = 206;
    /**
     * Six values with the id first; no sequence statement exists for this table here, so the
     * caller supplies the id.
     */
    public static final int GEN_RSS_RSA_SEARCH_ATTR_GROUP_INSERT = 207;
    /**
     * Binds company, user, container, step, name, then id.
     */
    public static final int GEN_RSS_RSA_SEARCH_ATTR_GROUP_UPDATE = 208;
    public static final int GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYID = 209;
    public static final int GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYNAME = 210;
    /**
     * Deletes by id alone, with no company condition.
     */
    public static final int GEN_RSS_RSA_SEARCH_ATTR_GROUP_DELBYID = 211;
    /**
     * Next id from ssch_sch_schedule, the first insert value.
     */
    public static final int GEN_SCH_SCH_SCHEDULE_GETSEQUENCE = 212;
    /**
     * Ten values; the second and sixth are start and next-running times as strings.
     */
    public static final int GEN_SCH_SCH_SCHEDULE_INSERT = 213;
    /**
     * Binds start time string first, next-running time string fifth and the schedule id last, ten
     * values in all.
     */
    public static final int GEN_SCH_SCH_SCHEDULE_UPDATE = 214;
    public static final int GEN_SCH_SCH_SCHEDULE_GETBYID = 215;
    /**
     * All schedules of a job, ordered by id.
     */
    public static final int GEN_SCH_SCH_SCHEDULE_GETBYJOBID = 216;
    public static final int GEN_SCH_SCH_SCHEDULE_DELBYID = 217;
    /**
     * Next value of ssch_scc_completedschedules.
     */
    public static final int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE = 218;
    /**
     * Eight values; the fifth and sixth are start and completion time strings.
     */
    public static final int GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL = 219;
    /**
     * Completed runs of one schedule, latest start time first.
     */
    public static final int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED = 220;
    /**
     * Binds schedule id, then schedule index.
     */
    public static final int GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX = 221;
    /**
     * Removes every completed run of a schedule.
     */
    public static final int GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID = 222;
    /**
     * Next id from ssch_scj_job, the first insert value.
     */
    public static final int GEN_SCH_SCJ_JOB_GETSEQUENCE = 223;
    /**
     * Seven values: job id, company, description, type, class name, params, user.
     */
    public static final int GEN_SCH_SCJ_JOB_INSERT = 224;
    /**
     * Binds company, description, type, class name, params, user, then job id.
     */
    public static final int GEN_SCH_SCJ_JOB_UPDATE = 225;
    public static final int GEN_SCH_SCJ_JOB_GETBYJOBID = 226;
    public static final int GEN_SCH_SCJ_JOB_DELBYJOBID = 227;
    /**
     * Jobs matched by company and exact description; binds company, then description.
     */
    public static final int GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID = 228;
    /**
     * Company lookups return the same five columns; this one binds the company id.
     */
    public static final int GEN_SEC_CMP_COMPANY_GETBYID = 229;
    public static final int GEN_SEC_CMP_COMPANY_GETBYCODE = 230;
    public static final int GEN_SEC_CMP_COMPANY_GETBYNAME = 231;
    /**
     * Three values: company, attribute name, attribute value.
     */
    public static final int GEN_SEC_COT_COMPANY_ATTRIB_INSERT = 232;
    /**
     * Binds company, then attribute name.
     */
    public static final int GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME = 233;
    public static final int GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME = 234;
    /**
     * Every user of every company, ordered by company then username; the where 1 = 1 clause
     * filters nothing.
     */
    public static final int GEN_SEC_SCU_USER_GETALL = 235;
    /**
     * Users of a company ordered case-insensitively by last name then first name, through upper().
     */
    public static final int GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDLASTNAME = 236;
    /**
     * Users of a company ordered case-insensitively by username.
     */
    public static final int GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME = 237;
    public static final int GEN_SEC_SCU_USER_GETBYID = 238;
    /**
     * Binds username, then company.
     */
    public static final int GEN_SEC_SCU_USER_GETBYUSERCOMPANY = 239;
    /**
     * Binds active flag, then user id.
     */
    public static final int GEN_SEC_SCU_USER_UPDACTIVE = 240;
    /**
     * Sets six profile columns and binds the user id seventh; username, password and active are
     * not touched.
     */
    public static final int GEN_SEC_SCU_USER_UPDUSRPROFILE = 241;
    /**
     * Every role of every company, ordered by company then name; the where 1 = 1 clause filters
     * nothing.
     */
    public static final int GEN_SEC_ROL_ROLE_GETALL = 242;
    /**
     * Roles of a company, ordered by name.
     */
    public static final int GEN_SEC_ROL_ROLE_GETBYCOMPANY = 243;
    public static final int GEN_SEC_ROL_ROLE_GETBYID = 244;
    /**
     * Binds role name, then company.
     */
    public static final int GEN_SEC_ROL_ROLE_GETBYROLENAME = 245;
    /**
     * Role links of one user, with no company condition.
     */
    public static final int GEN_SEC_URM_USER_ROLE_MAP_GETBYUSER = 246;
    /**
     * Script names mapped to one role; binds company, then role id.
     */
    public static final int GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID = 247;
    /**
     * Despite GETALL, it binds a company and returns that company's groups ordered by name.
     */
    public static final int GEN_SEC_OBG_OBJECT_GROUP_GETALL = 248;
    public static final int GEN_SEC_OBG_OBJECT_GROUP_GETBYID = 249;
    /**
     * Binds name, then company.
     */
    public static final int GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME = 250;
    /**
     * Next id from ssec_cvi_ctg_view.
     */
    public static final int GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE = 251;
    /**
     * Binds company, then view id.
     */
    public static final int GEN_SEC_CVI_CTG_VIEW_GETBYID = 252;
    /**
     * Views of one object ordered by name; binds company, object id, object type.
     */
    public static final int GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT = 253;
    /**
     * Binds company, object id, object type, view name.
     */
    public static final int GEN_SEC_CVI_CTG_VIEW_GETBYNAME = 254;
    public static final int GEN_SEC_CVI_CTG_VIEW_DELBYID = 255;
    /**
     * Detail rows of one view and sub-view ordered by cvd_order; binds company, view, sub-view
     * type, sub-view id.
     */
    public static final int GEN_SEC_CVD_CTG_VIEW_DETAIL_GETBYVIEWIDSUBVIEW = 256;
    /**
     * Removes every detail row of a view.
     */
    public static final int GEN_SEC_CVD_CTG_VIEW_DETAIL_DELBYVIEWID = 257;
    /**
     * Five values: company, user, object id, object type, view id.
     */
    public static final int GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT = 258;
    /**
     * Binds company, object id, object type, user.
     */
    public static final int GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYOBJECTUSER = 259;
    /**
     * Same four-value layout as the lookup above it.
     */
    public static final int GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYOBJECTUSER = 260;
    /**
     * Removes default-view rows of every user that point at a view.
     */
    public static final int GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYVIEWID = 261;
    /**
     * Four values; the fourth is the creation time string, which GET_LINKS orders by.
     */
    public static final int GEN_SEC_LNK_MYLINKS_INSERT = 262;
    /**
     * Removes a link by exact definition text for one user; binds company, user, definition.
     */
    public static final int GEN_SEC_LNK_MYLINKS_DELBYUSERLINK = 263;
    /**
     * Four values; the fourth is the activity time string.
     */
    public static final int GEN_SEC_LOG_USERACTIVITY_INSERT = 264;
    /**
     * Next id from ssec_lot_login_times, bound as the session id.
     */
    public static final int GEN_SEC_LOT_LOGIN_TIMES_GETSEQUENCE = 265;
    /**
     * Seven values; the fourth and fifth are login and logout time strings.
     */
    public static final int GEN_SEC_LOT_LOGIN_TIMES_INSERTALL = 266;
    /**
     * Binds logout time string, logout method, session id.
     */
    public static final int GEN_SEC_LOT_LOGIN_TIMES_UPDATELOGOUT = 267;
    /**
     * Removes every session row of one service name, across companies.
     */
    public static final int GEN_SEC_LOT_LOGIN_TIMES_DELBYSERVICE = 268;
    /**
     * Attribute groups of a company, ordered by name.
     */
    public static final int GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY = 269;
    /**
     * Four values; the second is the date string.
     */
    public static final int GEN_USR_USR_USAGE_REPORT_INSERT = 270;
    /**
     * Matches the row by the date string parsed with the same mask, so the string must name the
     * exact date and time stored by the insert.
     */
    public static final int GEN_USR_USR_USAGE_REPORT_UPDATE = 271;
    /**
     * Two values: JVM id, heartbeat time string.
     */
    public static final int GEN_UTL_JHB_JVM_HEARTBEAT_INSERT = 272;
    /**
     * Binds heartbeat time string, then JVM id.
     */
    public static final int GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID = 273;
    public static final int GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID = 274;
    /**
     * Five values: object id, object type, lock type, thread, JVM.
     */
    public static final int GEN_UTL_LCK_LOCK_INSERT = 275;
    /**
     * Every lock row held on one JVM, across threads and lock types.
     */
    public static final int GEN_UTL_LCK_LOCK_GETBYJVMID = 276;
    /**
     * Removes every lock row of an object, whatever the lock type or holder.
     */
    public static final int GEN_UTL_LCK_LOCK_DELBYIDTYPE = 277;
    /**
     * Removes one holder's row of one object and lock type; five values.
     */
    public static final int GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID = 278;
    /**
     * Same effect as RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM with the same three-value layout.
     */
    public static final int GEN_UTL_LCK_LOCK_DELBYTYPETHREADJVMID = 279;
    /**
     * Removes every row of a lock type held on one JVM, whatever the thread.
     */
    public static final int GEN_UTL_LCK_LOCK_DELBYTYPEJVMID = 280;
    /**
     * Next id from swbs_wbs_webservice, the first insert value.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE = 281;
    /**
     * Sixteen values; the four flags come last.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_INSERT = 282;
    /**
     * Web services of a company, ordered by name.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY = 283;
    /**
     * Looks a service up by name alone, with no company condition, like GET_WBS_ID_FOR_WBS_NAME.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME = 284;
    /**
     * Binds company, then service id.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID = 285;
    /**
     * Sets fourteen columns and binds the id fifteenth; wbs_cmp_id is not among the columns set.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID = 286;
    /**
     * Binds company, then service id.
     */
    public static final int GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID = 287;
    /**
     * Next id from swbs_wtr_transaction.
     */
    public static final int GEN_WBS_WTR_TRANSACTION_GETSEQUENCE = 288;
    /**
     * Six values; the sixth is the arrival time string.
     */
    public static final int GEN_WBS_WTR_TRANSACTION_INSERT = 289;
    /**
     * Transactions of one service, latest arrival first, with no company condition.
     */
    public static final int GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID = 290;
    /**
     * Next id from swfl_wfd_workflow_def, bound second after the company in the insert.
     */
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE = 291;
    /**
     * Seven values; company comes before the id.
     */
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_INSERT = 292;
    /**
     * Binds company, name, object group, description, container type, doc path, then id.
     */
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_UPDATE = 293;
    /**
     * Binds company, then id.
     */
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_DELBYID = 294;
    /**
     * Workflows of a company, ordered by name.
     */
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY = 295;
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_GETBYID = 296;
    public static final int GEN_WFL_WFD_WORKFLOW_DEF_GETBYNAME = 297;
    /**
     * Next id from swfl_std_step_def, bound second after the company.
     */
    public static final int GEN_WFL_STD_STEP_DEF_GETSEQUENCE = 298;
    /**
     * Eleven values; the workflow id is third.
     */
    public static final int GEN_WFL_STD_STEP_DEF_INSERT = 299;
    /**
     * Binds ten columns and then the step id.
     */
    public static final int GEN_WFL_STD_STEP_DEF_UPDATE = 300;
    public static final int GEN_WFL_STD_STEP_DEF_GETBYID = 301;
    /**
     * Steps of one workflow ordered by id; binds company, then workflow id.
     */
    public static final int GEN_WFL_STD_STEP_DEF_GETBYWFLID = 302;
    public static final int GEN_WFL_STD_STEP_DEF_DELBYID = 303;
    /**
     * Next id from swfl_spt_step_path.
     */
    public static final int GEN_WFL_SPT_STEP_PATH_GETSEQUENCE = 304;
    /**
     * Five values: company, id, workflow id, step id, path.
     */
    public static final int GEN_WFL_SPT_STEP_PATH_INSERT = 305;
    public static final int GEN_WFL_SPT_STEP_PATH_GETBYID = 306;
    /**
     * Binds company, workflow id, path text.
     */
    public static final int GEN_WFL_SPT_STEP_PATH_GETBYWFLIDPATH = 307;
    /**
     * Next id from swfl_coa_collaboration_area, bound second after the company.
     */
    public static final int GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE = 308;
    /**
     * Nine values; the data column is last.
     */
    public static final int GEN_WFL_COA_COLLABORATION_AREA_INSERT = 309;
    /**
     * Binds eight columns, then the area id.
     */
    public static final int GEN_WFL_COA_COLLABORATION_AREA_UPDATE = 310;
    /**
     * Areas of a company, ordered by name.
     */
    public static final int GEN_WFL_COA_COLLABORATION_AREA_GETBYCMP = 311;
    public static final int GEN_WFL_COA_COLLABORATION_AREA_GETBYID = 312;
    public static final int GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME = 313;
    /**
     * Binds company, container id, container type.
     */
    public static final int GEN_WFL_COA_COLLABORATION_AREA_GETBYCONTAINER = 314;
    /**
     * Areas built on a source container, ordered by name; binds company, source container id,
     * container type.
     */
    public static final int GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER = 315;
    public static final int GEN_WFL_COA_COLLABORATION_AREA_DELBYID = 316;
    /**
     * Nine values; the sixth is the deadline string and the ninth the lock id.
     */
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT = 317;
    /**
     * Every row of an entry in an area, whatever its step; binds company, area, entry.
     */
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCAENTRYID = 318;
    /**
     * Binds company, area, step path, entry.
     */
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID = 319;
    /**
     * Every entry across all companies whose deadline is at or before the bound time string,
     * earliest deadline first.
     */
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE = 320;
    /**
     * The four update statements share the key company, area, step path, entry, bound after the
     * new values.
     */
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY = 321;
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA = 322;
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY = 323;
    /**
     * Binds deadline string and deadline step path, then the four key values.
     */
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDEADLINE = 324;
    public static final int GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID = 325;
    /**
     * Next id from swfl_cel_coll_entry_lock, stored as cel_id and referenced by cae_lock_id.
     */
    public static final int GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE = 326;
    /**
     * Eight values; the eighth is the acquired time string.
     */
    public static final int GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL = 327;
    /**
     * Binds entry id, then step path id, with no company condition.
     */
    public static final int GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYIDSTEPID = 328;
    public static final int GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID = 329;
    /**
     * Same two-value key as the lookup above; removes every lock row of that entry and step.
     */
    public static final int GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYENTRYIDSTEPID = 330;
    /**
     * Five values: company, area, area entry, source entry, source container.
     */
    public static final int GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT = 331;
    /**
     * Binds company, area, area entry id.
     */
    public static final int GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID = 332;
    /**
     * Ten values; the ninth is the date string.
     */
    public static final int GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT = 333;
    /**
     * History of one entry key in one area and workflow, oldest first.
     */
    public static final int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMEENTRYKEY = 334;
    /**
     * Same as by-entry-key with the step path in place of the key.
     */
    public static final int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMESTEPPATH = 335;
    /**
     * Area history between two date strings, both ends inclusive, oldest first; binds company,
     * area, from, to.
     */
    public static final int GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDDATES = 336;
    /**
     * Nine values; the eighth is the job date string and the schedule id is last.
     */
    public static final int GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT = 337;
    /**
     * Binds company, then schedule id.
     */
    public static final int GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID = 338;
    public static final int GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID = 339;
    /**
     * Next id from swfl_wfe_workflow_event, the first insert value.
     */
    public static final int GEN_WFL_WFE_WORKFLOW_EVENT_GETSEQUENCE = 340;
    /**
     * Fifteen values; the last two are start and finish time strings.
     */
    public static final int GEN_WFL_WFE_WORKFLOW_EVENT_INSERTALL = 341;
    /**
     * Binds status, then event id.
     */
    public static final int GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUS = 342;
    /**
     * Binds status, finish time string, event id.
     */
    public static final int GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUSANDFINISHTIME = 343;
    /**
     * Three values: event id, entry id, entry status.
     */
    public static final int GEN_WFL_WEE_WORKFLOW_EVENT_ENTRY_INSERT = 344;
    /**
     * Closes node rows by setting their next version id where the current one equals the last
     * bound value. The or-clause lets one call match a single node id or every node of a spec;
     * binds new next version, company, node id, spec id, current next version.
     */
    public static final int UPDATE_NOD_NEXT_VERSION = 345;
    /**
     * Same pattern as UPDATE_NOD_NEXT_VERSION on node attributes, matching by node id or spec id.
     */
    public static final int UPDATE_NOA_NEXT_VERSION = 346;
    /**
     * Closes hierarchy rows where the node is the parent; binds new next version, company, parent
     * node, current next version.
     */
    public static final int UPDATE_NOH_PARENT_NEXT_VERSION = 347;
    /**
     * Same as the parent-side update with the node on the child side.
     */
    public static final int UPDATE_NOH_CHILD_NEXT_VERSION = 348;
    /**
     * Closes every hierarchy row of a spec whose next version id equals the bound current value.
     */
    public static final int UPDATE_NOH_NEXT_VERSION = 349;
    /**
     * Closes spec attribute rows of one spec by the same compare-and-set on the next version id.
     */
    public static final int UPDATE_SPA_NEXT_VERSION = 350;
    /**
     * Each of these category statements binds new next version, company, category id and current
     * next version; only rows still carrying the current value change.
     */
    public static final int UPDATE_CAT_NEXT_VERSION = 351;
    public static final int UPDATE_CAD_NEXT_VERSION = 352;
    public static final int UPDATE_CSA_NEXT_VERSION = 353;
    public static final int UPDATE_CSM_NEXT_VERSION = 354;
    public static final int UPDATE_CAB_NEXT_VERSION = 355;
    public static final int UPDATE_CFP_NEXT_VERSION = 356;
    /**
     * Also matches the child id, so it binds five values: new next version, company, parent,
     * child, current next version.
     */
    public static final int UPDATE_CHI_NEXT_VERSION = 357;
    /**
     * Binds new next version, company, ordering, parent, type, current next version.
     */
    public static final int UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE = 358;
    /**
     * Closes the item row that spans version v: version_id <= v and next_version_id > v. Binds new
     * next version, company, item id, v, v. A row spanning 3 to 999999999 matches v = 5; a row
     * that ends at 5 does not, because of the strict greater-than.
     */
    public static final int UPDATE_ITM_NEXT_VERSION_G = 359;
    /**
     * Same spanning test as UPDATE_ITM_NEXT_VERSION_G on item detail rows.
     */
    public static final int UPDATE_ITD_NEXT_VERSION_G = 360;
    /**
     * Same spanning test on item-category links.
     */
    public static final int UPDATE_ICM_ITEM_NEXT_VERSION_G = 361;
    /**
     * Spanning test on map rows of one source entry, container and type; seven values.
     */
    public static final int UPDATE_EEM_FOR_ITEM_NEXT_VERSION_G = 362;
    /**
     * Rewrites both version columns, status, collab info and last-modified of the row whose
     * version id equals the ninth bound value; nine values with the key as company, container,
     * item id, version.
     */
    public static final int UPDATE_ITM_FROM_LOCK = 363;
    /**
     * Sets the numeric value of item attributes whose node has a matching name/value attribute in
     * the version window. Ten values: value, company, item, next version, then company, name,
     * value, v, v for the node subquery, and a version bound last for ita_version_id.
     */
    public static final int UPDATE_ITA_NUM_VALUE_BY_TYPE_AND_NEXT_VERSION = 364;
    /**
     * Matches the category as source or destination, so the id is bound twice; no company
     * condition.
     */
    public static final int UPDATE_CCM_NEXT_VERSION_FOR_CATEGORY = 365;
    /**
     * Delete form of the previous statement with the same three-value layout minus the new value.
     */
    public static final int DELETE_CCM_NEXT_VERSION_FOR_CATEGORY = 366;
    /**
     * Binds status, event id, entry id.
     */
    public static final int UPDATE_WEE_STATUS = 367;
    /**
     * Sets the lock id only when it is -1 or null, so two sessions racing on one entry cannot both
     * succeed; an update count of 0 tells the caller the entry already carries a lock id. Binds
     * new lock id, then company, area, step path, entry.
     */
    public static final int UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET = 368;
    /**
     * Sets the lock id only when it equals the sixth bound value, so a caller replaces only the
     * value it expects to find there.
     */
    public static final int UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET = 369;
    /**
     * Stores the next value of qctg_lkp_updates as text in caa_value. Each run writes a different
     * value, so a reader holding an older GET_LKP_TIMESTAMP result can tell something changed.
     * Binds attribute name, catalog id, next version.
     */
    public static final int UPDATE_LKP_TIMESTAMP = 370;
    /**
     * Removes every map row of a source entry and type across all versions and companies.
     */
    public static final int DEL_EEM_BY_SRC_ENTRY = 371;
    /**
     * Closes the map row whose next version id is 999999999; binds new next version, source entry,
     * destination entry, destination container, map type.
     */
    public static final int UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID = 372;
    /**
     * Returns a single count row; binds user, then type.
     */
    public static final int GET_EPR_COUNT = 373;
    /**
     * The spec-use counts return one count row each; this one counts feeds using the spec as file
     * spec.
     */
    public static final int GET_SPEC_USE_COUNT_IN_FEE = 374;
    public static final int GET_SPEC_USE_COUNT_IN_SYN = 375;
    /**
     * Counts only rows whose next version id is 999999999.
     */
    public static final int GET_SPEC_USE_COUNT_IN_CSM = 376;
    /**
     * Counts system attributes with a given name and value among rows whose next version id is
     * 999999999; binds name, then value.
     */
    public static final int GET_SPEC_USE_COUNT_IN_CSA = 377;
    public static final int GET_SPEC_USE_COUNT_IN_CAA = 378;
    public static final int GET_SPEC_USE_COUNT_IN_CTA = 379;
    /**
     * Counts document attributes with a given name and value, with no version condition.
     */
    public static final int GET_SPEC_USE_COUNT_IN_DOA = 380;
    /**
     * The spec id and map type are each bound twice, once for the source side and once for the
     * destination side.
     */
    public static final int GET_SPEC_USE_COUNT_IN_OBM = 381;
    /**
     * Counts other specs whose node attribute SUB_SPEC_ID holds the given id as text; CAST turns
     * the bound number into a string for the comparison, and noa_spec_id != ? excludes the spec
     * itself. Two values.
     */
    public static final int GET_SUB_SPEC_USE_COUNT = 382;
    /**
     * Binds spec id, then the attribute group to exclude.
     */
    public static final int GET_SPEC_USE_COUNT_IN_AGN = 383;
    /**
     * A count above 0 means a catalog with that exact name exists in the company.
     */
    public static final int DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE = 384;
    /**
     * Counts mapping rows whose source entry is a child of the given parent at the given next
     * version, and whose area entry is a category at the given next version. Four values: parent,
     * next version, tree, category next version.
     */
    public static final int IS_CATEGORY_APARENT_IN_ACOLLAB_AREA = 385;
    /**
     * Returns 1 when the event currently has the given status, 0 otherwise; binds status, then
     * event id.
     */
    public static final int GET_EVENT_AT_STATUS = 386;
    /**
     * Children of one parent in the version window; binds tree, parent, v, v.
     */
    public static final int GET_CHILD_CAT_COUNT = 387;
    public static final int GET_TRANSACTION_COUNT_FOR_WBS = 388;
    /**
     * Looks up by name alone, with no company condition.
     */
    public static final int GET_WBS_ID_FOR_WBS_NAME = 389;
    /**
     * Locks every window row of one user with for update, so concurrent relinking of that user's
     * chain waits until this transaction ends.
     */
    public static final int LEFT_NAV_LOCK_USER_MODULES_Q = 390;
    /**
     * Company-wide form of the lock above.
     */
    public static final int LEFT_NAV_LOCK_CMP_MODULES_Q = 391;
    /**
     * Locks and returns the row whose lft_window_next is -1; a new window is linked after it.
     */
    public static final int LEFT_NAV_GET_LAST_WINDOW_Q = 392;
    /**
     * Left-joins parameters so a module instance without any still returns one row with null name
     * and value. Rows come ordered by pfr_order, instance and display name, so rows of one
     * instance are adjacent. The case maps a minimized value of 1 to 1 and anything else, null
     * included, to 0.
     */
    public static final int GET_PAGE_DETAILS = 393;
    /**
     * Binds company, then instance id; returns the class name, module name and module id.
     */
    public static final int GET_INSTANCE_CLASS_NAME = 394;
    /**
     * Returns every run with the earliest start time for a user and type, so ties give several
     * rows in run id order; binds user and type twice.
     */
    public static final int GET_OLDEST_ENTRY_PROCESSOR_RUN_Q = 395;
    /**
     * Binds company, name, object id, object type; reads without locking, unlike
     * GET_SEQ_VAL_FOR_UPDATE.
     */
    public static final int GET_SEQ_VAL_Q = 396;
    /**
     * Binds company, container, step, user; ordered by name.
     */
    public static final int GET_ALL_SEARCH_ATTR_GROUP_FOR_CONTAINER = 397;
    /**
     * Same as the container form without the container filter; binds company, step, user.
     */
    public static final int GET_ALL_SEARCH_ATTR_GROUP = 398;
    /**
     * Joins item to catalog at version v; binds item company, catalog company, item id, v, v.
     */
    public static final int GET_ITM_PRIM_KEY_AND_CTG_NAME1 = 399;
    /**
     * Adds an exists test on the map table by destination entry and type, so a sixth value, the
     * map type, is bound last.
     */
    public static final int GET_ITM_PRIM_KEY_AND_CTG_NAME = 400;
    /**
     * Also pins the source entry in the exists test; seven values, with source entry and map type
     * last.
     */
    public static final int GET_ITM_PRIM_KEY_AND_CTG_NAME_FOR_SRC_ITM = 401;
    /**
     * Finds items whose string attribute equals the value on a node that a catalog mapping links
     * into the given destination catalog. Eleven values: value, destination catalog, three company
     * ids, then a v, v window for each of the three tables.
     */
    public static final int GET_ITEMS_LINKED_TO_THIS_ITEM_STRING = 402;
    /**
     * Same as the string form, matching ita_value_numeric instead.
     */
    public static final int GET_ITEMS_LINKED_TO_THIS_ITEM_NUMBER = 403;
    /**
     * Binds container, v, v, item id, company, an order unlike the other item lookups.
     */
    public static final int GET_COLLAB_INFO_FOR_ITEM_Q = 404;
    /**
     * Binds category id, v, v, container, with no company condition.
     */
    public static final int GET_COLLAB_INFO_FOR_CATEGORY_Q = 405;
    /**
     * Item ids of one catalog at version v, ordered by id.
     */
    public static final int GET_CATALOG_ITEM_IDS_Q = 406;
    /**
     * Reads the value written by UPDATE_LKP_TIMESTAMP; binds name, catalog id, next version.
     */
    public static final int GET_LKP_TIMESTAMP = 407;
    /**
     * The lookup type is spliced into the SQL text from the enum's db value when the class
     * initializes, so only the company is bound.
     */
    public static final int GET_LOOKUPS_BY_COMPANY = 408;
    /**
     * Lookup tables whose key-type attribute row holds the single-string value; both values are
     * spliced from enums, and only the company is bound.
     */
    public static final int GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY = 409;
    /**
     * Accepts two company ids in the in-list and keeps specs with a matching attribute name and
     * value among rows whose next version id is 999999999; ordered case-insensitively by name.
     */
    public static final int GET_SPECS_BY_COMPANY_AND_TYPE = 410;
    /**
     * Binds company, type, v, v; ordered case-insensitively by name.
     */
    public static final int GET_SPEC_MAP_LIST_BY_TYPE = 411;
    /**
     * Distinct destination trees mapped from one source tree; only rows whose next version id is
     * 999999999 count.
     */
    public static final int CCM_RUN_GET_LOCK_CTR_IDS = 412;
    /**
     * Distinct catalogs with items linked into one tree; binds item-map company, catalog company,
     * tree.
     */
    public static final int CCM_RUN_GET_LOCK_CTG_IDS = 413;
    /**
     * Distinct source categories mapped from one tree.
     */
    public static final int CCM_RUN_GET_SRC_CATEGORIES = 414;
    /**
     * Destination tree and category pairs for one source category.
     */
    public static final int CCM_RUN_GET_DST_CATEGORIES_FOR_SRC = 415;
    /**
     * Items of one category in catalogs whose tree-id attribute equals the fifth bound value; the
     * attribute name is spliced from an enum.
     */
    public static final int CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR = 416;
    /**
     * Items of a category that have no attribute row for the given node; five values, the node id
     * last.
     */
    public static final int CCM_GET_ITEMS_FOR_MOD = 417;
    /**
     * Distinct source and destination tree pairs at version v.
     */
    public static final int GET_CCM_BY_COMPANY = 418;
    /**
     * Seven values: company, v, v, tree company, destination tree, v, v, so the window is bound
     * twice.
     */
    public static final int GET_CCM_BY_DST_CTR_ID = 419;
    /**
     * Walks up from a child to every ancestor. The anchor uses the version window, while the
     * recursive step adds company and requires next version 999999999. Union drops duplicate ids,
     * so a cycle stops once no new id appears. Six values.
     */
    public static final int CHI_CHECK_PARENT_CHILD = 420;
    /**
     * Returns every parent/child pair below a category in the window; the anchor takes five values
     * and the recursive step four more.
     */
    public static final int GET_CHI_BELOW_CAT_ID = 421;
    /**
     * Every descendant id below a parent in the version window; nine values, and union drops
     * duplicates.
     */
    public static final int GET_DESCENDENT_CAT_IDS = 422;
    /**
     * Same text and binding as GET_DESCENDENT_CAT_IDS.
     */
    public static final int GET_DESCENDENT_CAT_IDS_Q = 423;
    /**
     * Ancestors with their distance: a parent is level 1, a grandparent level 2. Union all keeps
     * duplicates, so the anc.lvl < 1000 test is what ends a cyclic walk. Seven values, with no
     * company condition.
     */
    public static final int GET_PARENT_CATEGORIES_WITH_LEVEL_Q = 424;
    /**
     * Ancestors of a child plus, through union select ? from dual where ? = 1, one extra id: bind
     * 1 as the last value to include it, 0 to leave it out. Ten values, the extra id ninth.
     */
    public static final int GET_SELF_AND_PARENT_CATEGORY_IDS_Q = 425;
    /**
     * Returns a row holding 1 when the parent has at least one child in the window and no row
     * otherwise; five values.
     */
    public static final int IS_LEAF_CATEGORY_Q = 426;
    /**
     * Accepts two types in the in-list; binds company, type, type.
     */
    public static final int GET_CATEGORY_TREES_BY_TYPE_Q = 427;
    /**
     * Source entries mapped to a destination entry; binds destination container, destination
     * entry, type, v, v.
     */
    public static final int ORG_CATEGORY_HAS_USERS = 428;
    /**
     * Returns the source entry id when a mapping of exactly this pair exists at version v; seven
     * values.
     */
    public static final int EEM_EXISTS = 429;
    /**
     * The organization tree type is spliced from an enum, so only the company is bound.
     */
    public static final int GET_LOCATIONS_FOR_COMPANY = 430;
    /**
     * Binds item, tree, catalog, v, v; ordered by category id.
     */
    public static final int GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE_Q = 431;
    /**
     * Same as the previous lookup without the catalog; four values.
     */
    public static final int GET_CATEGORY_IDS_FOR_ITEM_IN_TREE_Q = 432;
    /**
     * Binds category, v, v, tree, catalog.
     */
    public static final int GET_ITEM_COUNT_IN_CATEGORY_Q = 433;
    /**
     * Left-joins ordering rows, so a child with no ordering row is kept with a null odd_order and
     * is placed by the database's null ordering, then by child id. Eleven values: four for the
     * ordering join, four for the hierarchy, three for the category check.
     */
    public static final int GET_CATALOG_CATEGORY_CHILDREN_WITH_ORDERING_Q = 434;
    /**
     * The recursive part collects categories holding items of the catalog plus all their
     * ancestors, so only children leading to items are returned. Fifteen values: seven for the
     * recursion, four for the hierarchy, four for the final exists test.
     */
    public static final int GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_Q = 435;
    /**
     * Ordered form of the previous statement with the ordering left join and a tree-exists test
     * added; twenty values in all.
     */
    public static final int GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_WITH_ORDERING_Q = 436;
    /**
     * Pages ordered item ids with rownum: the inner query orders, the middle keeps rows up to the
     * eleventh value, the outer drops rows up to the twelfth. Binding 40 and 20 returns rows 21 to
     * 40.
     */
    public static final int GET_CATALOG_CATEGORY_ITEM_IDS_WITH_ORDERING_Q = 437;
    /**
     * Ordered children of a node; thirteen values: five for the ordering join, four for the
     * hierarchy, three for the category check, one tree id.
     */
    public static final int TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING = 438;
    /**
     * Same text and binding as TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING.
     */
    public static final int TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING_Q = 439;
    /**
     * Ordered items of a category that exist at version v; eleven values.
     */
    public static final int TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING = 440;
    /**
     * Same text and binding as the previous statement.
     */
    public static final int TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING_Q = 441;
    /**
     * Children leading to items, excluding a given child id twice; fourteen values: six for the
     * recursion, three for the hierarchy, one excluded id, four for the category check.
     */
    public static final int TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_Q = 442;
    /**
     * Ordered form of the previous statement; eighteen values with four more for the ordering
     * join.
     */
    public static final int TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_WITH_ORDERING_Q = 443;
    /**
     * The inner query orders by que_id before rownum = 1 is applied outside, which is why the
     * subquery is needed: rownum in the same level would filter before ordering. Returns the queue
     * row with the lowest id.
     */
    public static final int EVT_GET_SINGLE_ROW = 444;
    /**
     * Counts actionables matching type, description, recipient and company, excluding one status;
     * six values.
     */
    public static final int COUNT_ALERTS_FOR_DESC_ID = 445;
    /**
     * Counts per event group and level, excluding one status and the actionable type spliced from
     * an enum.
     */
    public static final int GET_ACTIONABLES_FOR_USER = 446;
    /**
     * Binds company, type, date string.
     */
    public static final int GET_SKUE_FOR_DAY = 447;
    /**
     * Returns all earlier rows newest first; a caller reading one row gets the latest before the
     * date.
     */
    public static final int GET_PREV_VAL_MONTH = 448;
    /**
     * Keeps rows whose cmp_type is null explicitly, because != 'EXPORT' alone is not true for a
     * null.
     */
    public static final int MKT_LIST = 449;
    public static final int FULL_MKT_LIST = 450;
    /**
     * Reads every action, ordered by id, with no placeholder.
     */
    public static final int GET_OBJECT_ACTIONS = 451;
    public static final int GET_ALL_ROLE_ID_FOR_COMPANY_Q = 452;
    /**
     * Each optional filter is off when its flag is bound as 'false' or its date is null. Nine
     * values: company, type flag, type, from twice, to twice, spec flag, spec id. CAST gives a
     * null bind a type. The +1 makes the end day inclusive: the same day as from and to returns
     * that whole day.
     */
    public static final int LIST_FILES = 453;
    /**
     * Newest creation time of files of a type carrying an attribute name and value; five values.
     */
    public static final int GET_LAST_FILE_OF_TYPE_TIMESTAMP = 454;
    /**
     * Binds object group, attribute name, company, system flag.
     */
    public static final int GET_DOC_STORE_SUBTREE_WITH_ATTRIB = 455;
    /**
     * Both patterns use backslash as the escape character, so callers escape % and _ in directory
     * names with a backslash; binds include pattern, company, exclude pattern.
     */
    public static final int GET_DOC_STORE_DIRS_IN_DIR_Q = 456;
    /**
     * Binds object group, attribute name, attribute value.
     */
    public static final int GET_DOC_STORE_FILES_IN_DIR_WITH_PRIV = 457;
    /**
     * Returns lock rows of an object held by anyone other than two given thread/JVM pairs; seven
     * values.
     */
    public static final int IS_LOCKED = 458;
    /**
     * Subtracting a number from a date subtracts that many days, so binding 300 as the second
     * value gives 300/86400 of a day, five minutes before the bound time.
     */
    public static final int GET_IDS_FOR_INACTIVE_JVMS_Q = 459;
    /**
     * A day range: the end date +1 makes the end day inclusive. Three values: company, from, to.
     */
    public static final int SCC_GET_BY_CMP_ID_NOSTATUS = 460;
    /**
     * Adds a status filter; four values.
     */
    public static final int SCC_GET_BY_CMP_ID = 461;
    /**
     * Filters by user and company; four values.
     */
    public static final int SCC_GET_BY_USER_CMP_ID_NOSTATUS = 462;
    /**
     * Adds a status filter to the user form; five values.
     */
    public static final int SCC_GET_BY_USER_CMP_ID = 463;
    /**
     * Runs of a job with the latest start time; ties give several rows. Five values: job, company,
     * company, job, company.
     */
    public static final int GET_LAST_RUN_FOR_JOB = 464;
    /**
     * Four values: schedule, company, company, schedule.
     */
    public static final int GET_LAST_RUN_FOR_SCHEDULE = 465;
    /**
     * Locks runnable immediate schedules with for update. Rows whose service name equals the bound
     * name sort before rows with a null name, whose case falls to 1; the name is bound twice.
     */
    public static final int GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK_Q = 466;
    /**
     * Same as the immediate form, but it keeps schedules whose next running time has passed.
     */
    public static final int GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK_Q = 467;
    /**
     * Locks the lowest-id event at a status; the status is bound twice, and the outer test
     * rechecks it on the locked row.
     */
    public static final int GET_NEXT_WORKFLOW_EVENT_Q = 468;
    /**
     * Entries of one event ordered by entry id.
     */
    public static final int GET_WORKFLOW_EVENT_ENTRY_Q = 469;
    /**
     * Entries of events with status NEW matching a signature; five values.
     */
    public static final int GET_EVENT_ENTRY_MATCHING_SIGNATURE_Q = 470;
    /**
     * Adds the user id; six values.
     */
    public static final int GET_EVENT_ENTRY_MATCHING_SIGNATURE_WITH_USER_ID_Q = 471;
    /**
     * Distinct step jobs whose schedule run has a completion time; no placeholder.
     */
    public static final int GET_CA_COMPLETED_STEP_JOBS = 472;
    /**
     * cae_lock_id != -1 also drops null lock ids, because a comparison with null is not true; four
     * values.
     */
    public static final int GET_COL_AREA_ENTRY_LOCK_ID = 473;
    /**
     * Binds company, area, step path.
     */
    public static final int GET_ALL_RECORDS_IN_STEP = 474;
    /**
     * Entries locked by the given user; four values.
     */
    public static final int GET_ALL_MY_RECORDS = 475;
    /**
     * Lock ids of -1 and null are treated alike, matching UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET.
     */
    public static final int GET_ALL_RECORDS_NOT_YET_RESERVED = 476;
    /**
     * Entries locked by users other than the given one; four values.
     */
    public static final int GET_ALL_RECORDS_RESERVED_BY_OTHERS = 477;
    /**
     * The count subquery comes first in the text, so company and area bind before the outer
     * company and workflow id; four values.
     */
    public static final int GET_COL_AREA_ENTRIES_COUNT_IN_STEPS_Q = 478;

    /**
     * One past the highest id, so an id is valid when 0 <= id < LAST; a new statement takes this
     * value as its id and LAST moves up by one.
     */
    public static final int LAST = 479;

    /**
     * Entry i is the SQL for id i; the inline name comment before each entry is the only link to
     * its constant, so keep it matching when editing. Enum db values spliced into the text become
     * literals when the class initializes.
     */
    public static final String[] statements = {
        /* ACQUIRE_MASTER_LOCK */ "update tutl_lck_lock set lck_thread_id = ?, lck_jvm_id = ? where lck_object_id = ? and lck_object_type = ? and lck_type = ? and ((lck_thread_id = ? and lck_jvm_id = ?) or (lck_thread_id = ? and lck_jvm_id = ?)) and not exists (select 1 from tutl_lck_lock s where s.lck_object_id = ? and s.lck_object_type = ? and s.lck_type = ? and ((s.lck_thread_id != ? and s.lck_jvm_id = ?) or s.lck_jvm_id != ?))",
        /* ACQUIRE_MASTER_LOCK_IGNORE_SLAVE */ "update tutl_lck_lock set lck_thread_id = ?, lck_jvm_id = ? where lck_object_id = ? and lck_object_type = ? and lck_type = ? and ((lck_thread_id = ? and lck_jvm_id = ?) or (lck_thread_id = ? and lck_jvm_id = ?))",
        /* RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM */ "update tutl_lck_lock set lck_thread_id = ?, lck_jvm_id = ? where lck_object_id = ? and lck_object_type = ? and lck_type = ? and lck_thread_id = ? and lck_jvm_id = ?",
        /* RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM */ "delete from tutl_lck_lock where lck_type = ? and lck_thread_id = ? and lck_jvm_id = ?",
        /* RELEASE_MASTER_LOCKS_FOR_THREAD_JVM */ "update tutl_lck_lock set lck_thread_id = ?, lck_jvm_id = ? where lck_type = ? and lck_thread_id = ? and lck_jvm_id = ?",
        /* RELEASE_MASTER_LOCKS_FOR_JVM */ "update tutl_lck_lock set lck_thread_id = ?, lck_jvm_id = ? where lck_type = ? and lck_jvm_id = ?",
        /* GET_SEQ_VAL_FOR_UPDATE */ "select seq_value, seq_increment from tctg_seq_sequence where seq_company_id = ? and seq_object_id = ? and seq_name = ? and seq_object_type = ? for update",
        /* GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE */ "update tctg_seq_sequence set seq_value = ? where seq_company_id = ? and seq_object_id = ? and seq_object_type = ? and seq_name = ?",
        /* GEN_CTG_SEQ_SEQUENCE_INSERT */ "insert into tctg_seq_sequence (seq_company_id, seq_object_id, seq_object_type, seq_name, seq_increment, seq_value) values (?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_MSQ_MULTI_SEQUENCE_GETSEQUENCE */ "select sctg_msq_multi_sequence.nextval from dual",
        /* GET_LINKS */ "select lnk_link_definition from tsec_lnk_mylinks where lnk_user_id = ? order by lnk_date_created",
        /* IS_CHECKED_OUT_CATEGORY */ "select cae_entry_id from twfl_cae_coll_area_entry where cae_ca_id = ? and cae_entry_id = ?",
        /* DBL_SELECT_FOR_UPDATE_BLOB */ "select dbl_blob from tdoc_dbl_doc_blob where dbl_doc_id = ? for update",
        /* ITD_SELECT_FOR_UPDATE_BLOB */ "select itd_blob from tctg_itd_item_detail where itd_item_id = ? and itd_next_version_id = 999999999 for update",
        /* CAD_SELECT_FOR_UPDATE_BLOB */ "select cad_blob from tctg_cad_category_detail where cad_category_id = ? and cad_next_version_id = 999999999 for update",
        /* DBL_UPDATE_BLOB */ "update tdoc_dbl_doc_blob set dbl_blob = ? where (dbl_cmp_id = ? or dbl_cmp_id is null) and dbl_doc_id = ?",
        /* ITD_UPDATE_BLOB */ "update tctg_itd_item_detail set itd_blob = ? where itd_company_id = ? and itd_item_id = ? and itd_next_version_id = 999999999",
        /* CAD_UPDATE_BLOB */ "update tctg_cad_category_detail set cad_blob = ? where cad_company_id = ? and cad_category_id = ? and cad_next_version_id = 999999999",
        /* GEN_APP_REQ_REQUEST_GETBYID */ "select req_id, req_cmp_id, req_requester_id, req_approver_id, req_status, req_request_date, req_request_txt, req_params from tapp_req_request where req_cmp_id = ? and req_id = ?",
        /* GEN_APP_REQ_REQUEST_GETBYAPPROVER */ "select req_id, req_cmp_id, req_requester_id, req_approver_id, req_status, req_request_date, req_request_txt, req_params from tapp_req_request where req_approver_id = ? and req_cmp_id = ? order by req_request_date desc",
        /* GEN_APP_REQ_REQUEST_GETBYREQUESTER */ "select req_id, req_cmp_id, req_requester_id, req_approver_id, req_status, req_request_date, req_request_txt, req_params from tapp_req_request where req_requester_id = ? and req_cmp_id = ? order by req_request_date desc",
        /* GEN_APP_REQ_REQUEST_UPDATEINFO */ "update tapp_req_request set req_cmp_id = ?, req_requester_id = ?, req_status = ?, req_request_date = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), req_request_txt = ?, req_params = ? where req_id = ?",
        /* GEN_AUD_ALO_AUDIT_LOG_GETSEQUENCE */ "select saud_alo_audit_log.nextval from dual",
        /* GEN_AUD_ALO_AUDIT_LOG_INSERT */ "insert into taud_alo_audit_log (alo_id, alo_cmp_id, alo_event_name, alo_time_stamp, alo_user_id, alo_description) values (?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?)",
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT */ "insert into tcnt_eem_entry_entry_map (eem_company_id, eem_src_entry_id, eem_src_container_id, eem_dst_entry_id, eem_dst_container_id, eem_version_id, eem_next_version_id, eem_map_type) values (?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPEDSTCONTAINERSRCENTRYVERSION */ "select eem_company_id, eem_src_entry_id, eem_src_container_id, eem_dst_entry_id, eem_dst_container_id, eem_version_id, eem_next_version_id, eem_map_type from tcnt_eem_entry_entry_map where eem_company_id = ? and eem_dst_container_id = ? and eem_src_entry_id = ? and eem_map_type = ? and eem_version_id <= ? and eem_next_version_id >= ?",
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPESRCCONTAINERDSTENTRYVERSION */ "select eem_company_id, eem_src_entry_id, eem_src_container_id, eem_dst_entry_id, eem_dst_container_id, eem_version_id, eem_next_version_id, eem_map_type from tcnt_eem_entry_entry_map where eem_company_id = ? and eem_src_container_id = ? and eem_dst_entry_id = ? and eem_map_type = ? and eem_version_id <= ? and eem_next_version_id >= ?",
        /* GEN_CNT_EEM_ENTRY_ENTRY_MAP_DELBYSRCENTRYCONTAINERTYPEVERSIONGE */ "delete from tcnt_eem_entry_entry_map where eem_company_id = ? and eem_src_entry_id = ? and eem_src_container_id = ? and eem_map_type = ? and eem_version_id >= ?",
        /* GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE */ "select sctg_atg_attr_group.nextval from dual",
        /* GEN_CTG_ATG_ATTR_GROUP_INSERTALL */ "insert into tctg_atg_attr_group (atg_id, atg_company_id, atg_name, atg_type, atg_description) values (?, ?, ?, ?, ?)",
        /* GEN_CTG_ATG_ATTR_GROUP_UPDATE */ "update tctg_atg_attr_group set atg_company_id = ?, atg_name = ?, atg_type = ?, atg_description = ? where atg_id = ?",
        /* GEN_CTG_ATG_ATTR_GROUP_GETBYID */ "select atg_id, atg_company_id, atg_name, atg_type, atg_description from tctg_atg_attr_group where atg_id = ?",
        /* GEN_CTG_ATG_ATTR_GROUP_GETBYNAME */ "select atg_id, atg_company_id, atg_name, atg_type, atg_description from tctg_atg_attr_group where atg_company_id = ? and atg_name = ?",
        /* GEN_CTG_ATG_ATTR_GROUP_DELBYID */ "delete from tctg_atg_attr_group where atg_id = ?",
        /* GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT */ "insert into tctg_agl_attr_group_locale (agl_attr_group_id, agl_company_id, agl_locale, agl_version_id, agl_next_version_id) values (?, ?, ?, ?, ?)",
        /* GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID */ "delete from tctg_agn_attr_group_node where agn_attr_group_id = ?",
        /* GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID */ "delete from tctg_agd_attr_group_dyn_node where agd_attr_group_id = ?",
        /* GEN_CTG_CAT_CATEGORY_GETSEQUENCE */ "select sctg_cat_category.nextval from dual",
        /* GEN_CTG_CAT_CATEGORY_INSERTALL */ "insert into tctg_cat_category (cat_company_id, cat_id, cat_container_id, cat_primary_key, cat_version_id, cat_next_version_id, cat_collab_info, cat_status, cat_last_modified) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CAT_CATEGORY_GETBYIDVERSION */ "select cat_company_id, cat_id, cat_container_id, cat_primary_key, cat_version_id, cat_next_version_id, cat_collab_info, cat_status, cat_last_modified from tctg_cat_category where cat_company_id = ? and cat_container_id = ? and cat_id = ? and cat_version_id <= ? and cat_next_version_id >= ?",
        /* GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION */ "select cat_company_id, cat_id, cat_container_id, cat_primary_key, cat_version_id, cat_next_version_id, cat_collab_info, cat_status, cat_last_modified from tctg_cat_category where cat_company_id = ? and cat_id = ? and cat_version_id <= ? and cat_next_version_id >= ?",
        /* GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION */ "select cat_company_id, cat_id, cat_container_id, cat_primary_key, cat_version_id, cat_next_version_id, cat_collab_info, cat_status, cat_last_modified from tctg_cat_category where cat_company_id = ? and cat_container_id = ? and cat_version_id <= ? and cat_next_version_id >= ? order by cat_id",
        /* GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION */ "delete from tctg_cat_category where cat_company_id = ? and cat_id = ? and cat_next_version_id = ?",
        /* GEN_CTG_CAD_CATEGORY_DETAIL_INSERT */ "insert into tctg_cad_category_detail (cad_company_id, cad_category_id, cad_cat_tree_id, cad_blob, cad_version_id, cad_next_version_id) values (?, ?, ?, empty_blob(), ?, ?)",
        /* GEN_CTG_CAD_CATEGORY_DETAIL_GETBYIDVERSION */ "select cad_company_id, cad_category_id, cad_cat_tree_id, cad_blob, cad_version_id, cad_next_version_id from tctg_cad_category_detail where cad_company_id = ? and cad_category_id = ? and cad_version_id <= ? and cad_next_version_id >= ?",
        /* GEN_CTG_CAD_CATEGORY_DETAIL_DELBYIDNEXTVERSION */ "delete from tctg_cad_category_detail where cad_company_id = ? and cad_category_id = ? and cad_next_version_id = ?",
        /* GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT */ "insert into tctg_cab_category_attributes (cab_company_id, cab_cat_tree_id, cab_category_id, cab_node_id, cab_value_numeric, cab_value_string, cab_version_id, cab_next_version_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CAB_CATEGORY_ATTRIBUTES_DELBYIDNEXTVERSION */ "delete from tctg_cab_category_attributes where cab_company_id = ? and cab_category_id = ? and cab_next_version_id = ?",
        /* GEN_CTG_CSA_CAT_SYS_ATTR_INSERT */ "insert into tctg_csa_cat_sys_attr (csa_company_id, csa_cat_tree_id, csa_category_id, csa_name, csa_value, csa_version_id, csa_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CSA_CAT_SYS_ATTR_GETBYCATEGORYID */ "select csa_company_id, csa_cat_tree_id, csa_category_id, csa_name, csa_value, csa_version_id, csa_next_version_id from tctg_csa_cat_sys_attr where csa_company_id = ? and csa_category_id = ? and csa_version_id <= ? and csa_next_version_id >= ?",
        /* GEN_CTG_CSA_CAT_SYS_ATTR_DELBYIDNEXTVERSION */ "delete from tctg_csa_cat_sys_attr where csa_company_id = ? and csa_category_id = ? and csa_next_version_id = ?",
        /* GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT */ "insert into tctg_csm_category_spec_map (csm_company_id, csm_cat_tree_id, csm_category_id, csm_spec_id, csm_filter_catalog_id, csm_version_id, csm_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYIDNEXTVERSION */ "delete from tctg_csm_category_spec_map where csm_company_id = ? and csm_category_id = ? and csm_next_version_id = ?",
        /* GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYCATEGORY */ "delete from tctg_csm_category_spec_map where csm_category_id = ? and csm_company_id = ?",
        /* GEN_CTG_CFP_CAT_FULL_PATHS_INSERT */ "insert into tctg_cfp_cat_full_paths (cfp_company_id, cfp_cat_tree_id, cfp_category_id, cfp_full_path_type, cfp_full_path, cfp_version_id, cfp_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CFP_CAT_FULL_PATHS_GETBYCATEGORYID */ "select cfp_company_id, cfp_cat_tree_id, cfp_category_id, cfp_full_path_type, cfp_full_path, cfp_version_id, cfp_next_version_id from tctg_cfp_cat_full_paths where cfp_company_id = ? and cfp_category_id = ? and cfp_version_id <= ? and cfp_next_version_id >= ?",
        /* GEN_CTG_CFP_CAT_FULL_PATHS_GETBYFULLPATH */ "select cfp_company_id, cfp_cat_tree_id, cfp_category_id, cfp_full_path_type, cfp_full_path, cfp_version_id, cfp_next_version_id from tctg_cfp_cat_full_paths where cfp_company_id = ? and cfp_full_path_type = ? and cfp_full_path = ? and cfp_version_id <= ? and cfp_next_version_id >= ?",
        /* GEN_CTG_CFP_CAT_FULL_PATHS_DELBYIDVERSION */ "delete from tctg_cfp_cat_full_paths where cfp_company_id = ? and cfp_category_id = ? and cfp_version_id = ? and cfp_next_version_id = ?",
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT */ "insert into tctg_chi_category_hierarchy (chi_company_id, chi_cat_tree_id, chi_parent_id, chi_child_id, chi_version_id, chi_next_version_id) values (?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYPARENTID */ "select chi_company_id, chi_cat_tree_id, chi_parent_id, chi_child_id, chi_version_id, chi_next_version_id from tctg_chi_category_hierarchy where chi_company_id = ? and chi_cat_tree_id = ? and chi_parent_id = ? and chi_version_id <= ? and chi_next_version_id >= ? order by chi_child_id",
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYCHILDID */ "select chi_company_id, chi_cat_tree_id, chi_parent_id, chi_child_id, chi_version_id, chi_next_version_id from tctg_chi_category_hierarchy where chi_company_id = ? and chi_cat_tree_id = ? and chi_child_id = ? and chi_version_id <= ? and chi_next_version_id >= ? order by chi_parent_id",
        /* GEN_CTG_CHI_CATEGORY_HIERARCHY_DELBYPARENTCHILD */ "delete from tctg_chi_category_hierarchy where chi_company_id = ? and chi_cat_tree_id = ? and chi_parent_id = ? and chi_child_id = ? and chi_version_id = ? and chi_next_version_id = ?",
        /* GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID */ "select ccm_company_id, ccm_src_category_id, ccm_src_cat_tree_id, ccm_dst_category_id, ccm_dst_cat_tree_id, ccm_version_id, ccm_next_version_id from tctg_ccm_category_category_map where ccm_company_id = ? and ccm_src_category_id = ? and ccm_version_id <= ? and ccm_next_version_id >= ?",
        /* GEN_CTG_CTG_CATALOG_GETBYCOMPANY */ "select ctg_company_id, ctg_id, ctg_name, ctg_type, ctg_object_group_id from tctg_ctg_catalog where ctg_company_id = ? order by ctg_name",
        /* GEN_CTG_CTG_CATALOG_GETBYID */ "select ctg_company_id, ctg_id, ctg_name, ctg_type, ctg_object_group_id from tctg_ctg_catalog where ctg_company_id = ? and ctg_id = ?",
        /* GEN_CTG_CTG_CATALOG_GETBYNAME */ "select ctg_company_id, ctg_id, ctg_name, ctg_type, ctg_object_group_id from tctg_ctg_catalog where ctg_company_id = ? and ctg_name = ?",
        /* GEN_CTG_CTG_CATALOG_GETBYTYPE */ "select ctg_company_id, ctg_id, ctg_name, ctg_type, ctg_object_group_id from tctg_ctg_catalog where ctg_company_id = ? and ctg_type = ? order by ctg_name",
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYCOMPANY */ "select ctr_company_id, ctr_id, ctr_name, ctr_type, ctr_object_group_id from tctg_ctr_category_tree where ctr_company_id = ? order by ctr_name",
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYID */ "select ctr_company_id, ctr_id, ctr_name, ctr_type, ctr_object_group_id from tctg_ctr_category_tree where ctr_id = ?",
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYNAME */ "select ctr_company_id, ctr_id, ctr_name, ctr_type, ctr_object_group_id from tctg_ctr_category_tree where ctr_company_id = ? and ctr_name = ?",
        /* GEN_CTG_CTR_CATEGORY_TREE_GETBYTYPE */ "select ctr_company_id, ctr_id, ctr_name, ctr_type, ctr_object_group_id from tctg_ctr_category_tree where ctr_company_id = ? and ctr_type = ? order by ctr_name",
        /* GEN_CTG_ITM_ITEM_GETSEQUENCE */ "select sctg_itm_item.nextval from dual",
        /* GEN_CTG_ITM_ITEM_INSERTALL */ "insert into tctg_itm_item (itm_company_id, itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id, itm_collab_info, itm_status, itm_last_modified) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_ITM_ITEM_GETBYIDVERSION */ "select itm_company_id, itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id, itm_collab_info, itm_status, itm_last_modified from tctg_itm_item where itm_company_id = ? and itm_id = ? and itm_version_id <= ? and itm_next_version_id >= ?",
        /* GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION */ "select itm_company_id, itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id, itm_collab_info, itm_status, itm_last_modified from tctg_itm_item where itm_company_id = ? and itm_container_id = ? and itm_id = ? and itm_version_id <= ? and itm_next_version_id >= ?",
        /* GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION */ "select itm_company_id, itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id, itm_collab_info, itm_status, itm_last_modified from tctg_itm_item where itm_company_id = ? and itm_container_id = ? and itm_primary_key = ? and itm_version_id <= ? and itm_next_version_id >= ?",
        /* GEN_CTG_ITM_ITEM_DELBYIDVERSION */ "delete from tctg_itm_item where itm_company_id = ? and itm_id = ? and itm_version_id = ? and itm_next_version_id = ?",
        /* GEN_CTG_ITM_ITEM_DELBYIDVERSIONGE */ "delete from tctg_itm_item where itm_company_id = ? and itm_id = ? and itm_version_id >= ?",
        /* GEN_CTG_ITD_ITEM_DETAIL_INSERT */ "insert into tctg_itd_item_detail (itd_company_id, itd_item_id, itd_catalog_id, itd_blob, itd_version_id, itd_next_version_id) values (?, ?, ?, empty_blob(), ?, ?)",
        /* GEN_CTG_ITD_ITEM_DETAIL_GETBYIDVERSION */ "select itd_company_id, itd_item_id, itd_catalog_id, itd_blob, itd_version_id, itd_next_version_id from tctg_itd_item_detail where itd_item_id = ? and itd_version_id <= ? and itd_next_version_id >= ?",
        /* GEN_CTG_ITD_ITEM_DETAIL_DELBYIDVERSIONGE */ "delete from tctg_itd_item_detail where itd_company_id = ? and itd_item_id = ? and itd_version_id >= ?",
        /* GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT */ "insert into tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value_numeric, ita_value_string, ita_version_id, ita_next_version_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEMVERSIONGE */ "delete from tctg_ita_item_attributes where ita_company_id = ? and ita_item_id = ? and ita_version_id >= ?",
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT */ "insert into tctg_icm_item_category_map (icm_company_id, icm_item_id, icm_catalog_id, icm_category_id, icm_cat_tree_id, icm_version_id, icm_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYITEMVERSION */ "select icm_company_id, icm_item_id, icm_catalog_id, icm_category_id, icm_cat_tree_id, icm_version_id, icm_next_version_id from tctg_icm_item_category_map where icm_company_id = ? and icm_item_id = ? and icm_version_id <= ? and icm_next_version_id >= ?",
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYCATEGORYVERSION */ "select icm_company_id, icm_item_id, icm_catalog_id, icm_category_id, icm_cat_tree_id, icm_version_id, icm_next_version_id from tctg_icm_item_category_map where icm_company_id = ? and icm_category_id = ? and icm_version_id <= ? and icm_next_version_id >= ?",
        /* GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMVERSIONGE */ "delete from tctg_icm_item_category_map where icm_company_id = ? and icm_item_id = ? and icm_version_id >= ?",
        /* GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID */ "select cgm_company_id, cgm_src_ctg_id, cgm_src_node_id, cgm_dst_ctg_id, cgm_dst_node_id, cgm_version_id, cgm_next_version_id from tctg_cgm_catalog_catalog_map where cgm_company_id = ? and cgm_src_ctg_id = ? and cgm_version_id <= ? and cgm_next_version_id >= ?",
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETSEQUENCE */ "select sctg_cce_ctlg_ctlg_export.nextval from dual",
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_INSERTALL */ "insert into tctg_cce_ctlg_ctlg_export (cce_id, cce_company_id, cce_name, cce_src_catalog_id, cce_dest_catalog_id, cce_src_selection_id, cce_spec_map_id, cce_script_path, cce_params_doc_path, cce_job_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYID */ "select cce_id, cce_company_id, cce_name, cce_src_catalog_id, cce_dest_catalog_id, cce_src_selection_id, cce_spec_map_id, cce_script_path, cce_params_doc_path, cce_job_id from tctg_cce_ctlg_ctlg_export where cce_company_id = ? and cce_id = ?",
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYNAME */ "select cce_id, cce_company_id, cce_name, cce_src_catalog_id, cce_dest_catalog_id, cce_src_selection_id, cce_spec_map_id, cce_script_path, cce_params_doc_path, cce_job_id from tctg_cce_ctlg_ctlg_export where cce_company_id = ? and cce_name = ?",
        /* GEN_CTG_CCE_CTLG_CTLG_EXPORT_DELBYID */ "delete from tctg_cce_ctlg_ctlg_export where cce_company_id = ? and cce_id = ?",
        /* GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE */ "select sctg_dso_data_source.nextval from dual",
        /* GEN_CTG_DSO_DATA_SOURCE_INSERT */ "insert into tctg_dso_data_source (dso_id, dso_company_id, dso_name, dso_type, dso_extra_attribs) values (?, ?, ?, ?, ?)",
        /* GEN_CTG_DSO_DATA_SOURCE_GETBYID */ "select dso_id, dso_company_id, dso_name, dso_type, dso_extra_attribs from tctg_dso_data_source where dso_company_id = ? and dso_id = ?",
        /* GEN_CTG_DSO_DATA_SOURCE_GETBYNAME */ "select dso_id, dso_company_id, dso_name, dso_type, dso_extra_attribs from tctg_dso_data_source where dso_company_id = ? and dso_name = ?",
        /* GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST */ "select dso_id, dso_company_id, dso_name, dso_type, dso_extra_attribs from tctg_dso_data_source where dso_company_id = ? order by dso_name",
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE */ "select sctg_epr_entry_processor_run.nextval from dual",
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL */ "insert into tctg_epr_entry_processor_run (epr_run_id, epr_company_id, epr_user_id, epr_type, epr_total_count, epr_start_time, epr_completion_time, epr_digest, epr_status, epr_container_type, epr_container_id) values (?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?, ?, ?)",
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO */ "update tctg_epr_entry_processor_run set epr_completion_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), epr_digest = ?, epr_status = ? where epr_run_id = ?",
        /* GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID */ "delete from tctg_epr_entry_processor_run where epr_company_id = ? and epr_run_id = ?",
        /* GEN_CTG_ESR_ENTRY_SEARCH_RESULT_INSERT */ "insert into tctg_esr_entry_search_result (esr_company_id, esr_entry_id, esr_sel_id, esr_ctg_id, esr_data) values (?, ?, ?, ?, ?)",
        /* GEN_CTG_ESR_ENTRY_SEARCH_RESULT_GETDATA */ "select esr_company_id, esr_entry_id, esr_sel_id, esr_ctg_id, esr_data from tctg_esr_entry_search_result where esr_entry_id = ? and esr_ctg_id = ? and esr_sel_id = ?",
        /* GEN_CTG_ESR_ENTRY_SEARCH_RESULT_DELBYID */ "delete from tctg_esr_entry_search_result where esr_sel_id = ?",
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETSEQUENCE */ "select sctg_etp_entry_tabbed_pane.nextval from dual",
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_INSERTALL */ "insert into tctg_etp_entry_tabbed_pane (etp_company_id, etp_ctg_view_id, etp_ctg_sub_view_id, etp_tab_id, etp_tab_name, etp_tab_order, etp_container_type, etp_container_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWID */ "select etp_company_id, etp_ctg_view_id, etp_ctg_sub_view_id, etp_tab_id, etp_tab_name, etp_tab_order, etp_container_type, etp_container_id from tctg_etp_entry_tabbed_pane where etp_company_id = ? and etp_ctg_view_id = ? order by etp_tab_order",
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWTABCONTAINERTYPE */ "select etp_company_id, etp_ctg_view_id, etp_ctg_sub_view_id, etp_tab_id, etp_tab_name, etp_tab_order, etp_container_type, etp_container_id from tctg_etp_entry_tabbed_pane where etp_company_id = ? and etp_ctg_view_id = ? and etp_ctg_sub_view_id = ? and etp_tab_name = ? and etp_tab_order = ? and etp_container_type = ? and etp_container_id = ?",
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWIDCONTAINERTYPEID */ "select etp_company_id, etp_ctg_view_id, etp_ctg_sub_view_id, etp_tab_id, etp_tab_name, etp_tab_order, etp_container_type, etp_container_id from tctg_etp_entry_tabbed_pane where etp_company_id = ? and etp_ctg_view_id = ? and etp_ctg_sub_view_id = ? and etp_container_type = ? and etp_container_id = ? order by etp_tab_order",
        /* GEN_CTG_ETP_ENTRY_TABBED_PANE_DELBYID */ "delete from tctg_etp_entry_tabbed_pane where etp_company_id = ? and etp_tab_id = ?",
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_INSERT */ "insert into tctg_tpa_tabbed_pane_attr (tpa_company_id, tpa_tab_id, tpa_attr_group_id, tpa_order) values (?, ?, ?, ?)",
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_GETBYTABID */ "select tpa_company_id, tpa_tab_id, tpa_attr_group_id, tpa_order from tctg_tpa_tabbed_pane_attr where tpa_company_id = ? and tpa_tab_id = ? order by tpa_order",
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABID */ "delete from tctg_tpa_tabbed_pane_attr where tpa_company_id = ? and tpa_tab_id = ?",
        /* GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABIDATTRGROUPID */ "delete from tctg_tpa_tabbed_pane_attr where tpa_company_id = ? and tpa_tab_id = ? and tpa_attr_group_id = ?",
        /* GEN_CTG_FEE_FEED_GETBYID */ "select fee_feed_id, fee_company_id, fee_name, fee_feed_type, fee_feed_semantics, fee_file_spec_id, fee_spec_map_id, fee_ctg_id, fee_ctr_id, fee_object_group_id, fee_fetch_job_id, fee_load_job_id, fee_script_path, fee_charset_name, fee_extra_attribs from tctg_fee_feed where fee_feed_id = ?",
        /* GEN_CTG_FEE_FEED_GETBYNAME */ "select fee_feed_id, fee_company_id, fee_name, fee_feed_type, fee_feed_semantics, fee_file_spec_id, fee_spec_map_id, fee_ctg_id, fee_ctr_id, fee_object_group_id, fee_fetch_job_id, fee_load_job_id, fee_script_path, fee_charset_name, fee_extra_attribs from tctg_fee_feed where fee_company_id = ? and fee_name = ?",
        /* GEN_CTG_FEE_FEED_DELBYCTGIDCATTREEID */ "delete from tctg_fee_feed where fee_company_id = ? and fee_ctg_id = ? and fee_ctr_id = ?",
        /* GEN_CTG_FI2_FILE_GETSEQUENCE */ "select sctg_fi2_file.nextval from dual",
        /* GEN_CTG_FI2_FILE_INSERTALL */ "insert into tctg_fi2_file (fi2_id, fi2_company_id, fi2_date_created, fi2_type) values (?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?)",
        /* GEN_CTG_FI2_FILE_GETBYID */ "select fi2_id, fi2_company_id, fi2_date_created, fi2_type from tctg_fi2_file where fi2_company_id = ? and fi2_id = ?",
        /* GEN_CTG_FI2_FILE_DELBYID */ "delete from tctg_fi2_file where fi2_company_id = ? and fi2_id = ?",
        /* GEN_CTG_FIA_FILE_ATTRIBUTE_INSERT */ "insert into tctg_fia_file_attribute (fia_file_id, fia_company_id, fia_attribute_name, fia_attribute_value) values (?, ?, ?, ?)",
        /* GEN_CTG_FIA_FILE_ATTRIBUTE_GETBYFILE */ "select fia_file_id, fia_company_id, fia_attribute_name, fia_attribute_value from tctg_fia_file_attribute where fia_company_id = ? and fia_file_id = ?",
        /* GEN_CTG_FIA_FILE_ATTRIBUTE_DELBYFILE */ "delete from tctg_fia_file_attribute where fia_company_id = ? and fia_file_id = ?",
        /* GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE */ "select sctg_nod_node.nextval from dual",
        /* GEN_CTG_SPC_SPECIFICATION_INSERTALL */ "insert into tctg_spc_specification (spc_id, spc_company_id, spc_name) values (?, ?, ?)",
        /* GEN_CTG_SPC_SPECIFICATION_GETBYID */ "select spc_id, spc_company_id, spc_name from tctg_spc_specification where spc_id = ?",
        /* GEN_CTG_SPC_SPECIFICATION_DELBYID */ "delete from tctg_spc_specification where spc_id = ?",
        /* GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT */ "insert into tctg_spa_spec_attributes (spa_company_id, spa_spec_id, spa_name, spa_value, spa_order, spa_version_id, spa_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_SPA_SPEC_ATTRIBUTES_DELBYSPEC */ "delete from tctg_spa_spec_attributes where spa_company_id = ? and spa_spec_id = ?",
        /* GEN_CTG_NOD_NODE_GETSEQUENCE */ "select sctg_nod_node.nextval from dual",
        /* GEN_CTG_NOD_NODE_INSERTALL */ "insert into tctg_nod_node (nod_company_id, nod_spec_id, nod_id, nod_type, nod_name, nod_version_id, nod_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_NOD_NODE_DELBYIDVERSION */ "delete from tctg_nod_node where nod_company_id = ? and nod_id = ? and nod_version_id = ? and nod_next_version_id = ?",
        /* GEN_CTG_NOD_NODE_DELBYSPEC */ "delete from tctg_nod_node where nod_company_id = ? and nod_spec_id = ?",
        /* GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT */ "insert into tctg_noa_node_attributes (noa_company_id, noa_spec_id, noa_node_id, noa_name, noa_value, noa_order, noa_version_id, noa_next_version_id) values (?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION */ "delete from tctg_noa_node_attributes where noa_company_id = ? and noa_node_id = ? and noa_version_id = ? and noa_next_version_id = ?",
        /* GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYSPEC */ "delete from tctg_noa_node_attributes where noa_company_id = ? and noa_spec_id = ?",
        /* GEN_CTG_NOH_NODE_HIERARCHY_INSERT */ "insert into tctg_noh_node_hierarchy (noh_company_id, noh_spec_id, noh_parent_node_id, noh_child_node_id, noh_order, noh_version_id, noh_next_version_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION */ "delete from tctg_noh_node_hierarchy where noh_company_id = ? and noh_parent_node_id = ? and noh_version_id = ? and noh_next_version_id = ?",
        /* GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION */ "delete from tctg_noh_node_hierarchy where noh_company_id = ? and noh_child_node_id = ? and noh_version_id = ? and noh_next_version_id = ?",
        /* GEN_CTG_NOH_NODE_HIERARCHY_DELBYSPEC */ "delete from tctg_noh_node_hierarchy where noh_company_id = ? and noh_spec_id = ?",
        /* GEN_CTG_ODD_ORD_DETAIL_INSERT */ "insert into tctg_odd_ord_detail (odd_company_id, odd_ordering_id, odd_catalog_id, odd_cat_tree_id, odd_parent_id, odd_child_id, odd_type, odd_order, odd_version_id, odd_next_version_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPE */ "delete from tctg_odd_ord_detail where odd_company_id = ? and odd_ordering_id = ? and odd_type = ? and odd_version_id = ? and odd_next_version_id = ?",
        /* GEN_CTG_SEL_SELECTION_GETSEQUENCE */ "select sctg_sel_selection.nextval from dual",
        /* GEN_CTG_SEL_SELECTION_INSERTALL */ "insert into tctg_sel_selection (sel_company_id, sel_catalog_id, sel_version_id, sel_selection_name, sel_selection_id, sel_selection_type, sel_cat_tree_id, sel_hidden_flag, sel_object_group_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_CTG_SEL_SELECTION_GETBYID */ "select sel_company_id, sel_catalog_id, sel_version_id, sel_selection_name, sel_selection_id, sel_selection_type, sel_cat_tree_id, sel_hidden_flag, sel_object_group_id from tctg_sel_selection where sel_company_id = ? and sel_selection_id = ?",
        /* GEN_CTG_SEL_SELECTION_GETBYNAME */ "select sel_company_id, sel_catalog_id, sel_version_id, sel_selection_name, sel_selection_id, sel_selection_type, sel_cat_tree_id, sel_hidden_flag, sel_object_group_id from tctg_sel_selection where sel_company_id = ? and sel_selection_name = ?",
        /* GEN_CTG_SEL_SELECTION_GETBYCOMPANY */ "select sel_company_id, sel_catalog_id, sel_version_id, sel_selection_name, sel_selection_id, sel_selection_type, sel_cat_tree_id, sel_hidden_flag, sel_object_group_id from tctg_sel_selection where sel_company_id = ? order by sel_selection_name",
        /* GEN_CTG_SEL_SELECTION_GETBYCTGIDTYPE */ "select sel_company_id, sel_catalog_id, sel_version_id, sel_selection_name, sel_selection_id, sel_selection_type, sel_cat_tree_id, sel_hidden_flag, sel_object_group_id from tctg_sel_selection where sel_company_id = ? and sel_catalog_id = ? and sel_version_id = ? and sel_selection_type = ? order by sel_selection_name",
        /* GEN_CTG_SEL_SELECTION_GETBYCTGCTRID */ "select sel_company_id, sel_catalog_id, sel_version_id, sel_selection_name, sel_selection_id, sel_selection_type, sel_cat_tree_id, sel_hidden_flag, sel_object_group_id from tctg_sel_selection where sel_company_id = ? and sel_catalog_id = ? and sel_cat_tree_id = ?",
        /* GEN_CTG_SEL_SELECTION_DELBYID */ "delete from tctg_sel_selection where sel_company_id = ? and sel_selection_id = ?",
        /* GEN_CTG_SIT_SELECTED_ITEM_INSERT */ "insert into tctg_sit_selected_item (sit_company_id, sit_selection_id, sit_cat_tree_id, sit_catalog_id, sit_item_id) values (?, ?, ?, ?, ?)",
        /* GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION */ "delete from tctg_sit_selected_item where sit_company_id = ? and sit_selection_id = ?",
        /* GEN_CTG_SCA_SELECTED_CATEGORY_INSERT */ "insert into tctg_sca_selected_category (sca_company_id, sca_selection_id, sca_cat_tree_id, sca_category_id) values (?, ?, ?, ?)",
        /* GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION */ "delete from tctg_sca_selected_category where sca_company_id = ? and sca_selection_id = ?",
        /* GEN_CTG_SEQ_SEQUENCE_GETALL */ "select seq_company_id, seq_object_id, seq_object_type, seq_name, seq_increment, seq_value from tctg_seq_sequence where seq_company_id = ? order by seq_name",
        /* GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE */ "select seq_company_id, seq_object_id, seq_object_type, seq_name, seq_increment, seq_value from tctg_seq_sequence where seq_company_id = ? and seq_name = ? and seq_object_id = ? and seq_object_type = ?",
        /* GEN_CTG_SEQ_SEQUENCE_DELBYOBJECTIDTYPENAME */ "delete from tctg_seq_sequence where seq_company_id = ? and seq_object_id = ? and seq_object_type = ? and seq_name = ?",
        /* GEN_CTG_SYN_SYNDICATION_GETBYID */ "select syn_syndication_id, syn_company_id, syn_name, syn_catalog_id, syn_cat_tree_id, syn_selection_id, syn_job_id, syn_version_id, syn_version_id2, syn_request_id, syn_params_doc_path, syn_mktplace_spec_id, syn_spec_map_id, syn_script_path, syn_charset_name, syn_type, syn_diff_types, syn_distributions, syn_distribution_groups from tctg_syn_syndication where syn_company_id = ? and syn_syndication_id = ?",
        /* GEN_CTG_SYN_SYNDICATION_GETBYNAME */ "select syn_syndication_id, syn_company_id, syn_name, syn_catalog_id, syn_cat_tree_id, syn_selection_id, syn_job_id, syn_version_id, syn_version_id2, syn_request_id, syn_params_doc_path, syn_mktplace_spec_id, syn_spec_map_id, syn_script_path, syn_charset_name, syn_type, syn_diff_types, syn_distributions, syn_distribution_groups from tctg_syn_syndication where syn_company_id = ? and syn_name = ?",
        /* GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID */ "update tctg_syn_syndication set syn_version_id2 = ? where syn_syndication_id = ?",
        /* GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID */ "delete from tctg_syn_syndication where syn_company_id = ? and syn_selection_id = ?",
        /* GEN_CTG_SYN_SYNDICATION_DELBYCTGIDCATTREEID */ "delete from tctg_syn_syndication where syn_company_id = ? and syn_catalog_id = ? and syn_cat_tree_id = ?",
        /* GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCOMPANYID */ "select udl_id, udl_company_id, udl_name, udl_description, udl_container_type, udl_container_id from tctg_udl_user_defined_logs where udl_company_id = ? order by udl_name",
        /* GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE */ "select ver_company_id, ver_object_id, ver_object_type, ver_id, ver_name, ver_type, ver_date from tctg_ver_version where ver_company_id = ? and ver_object_id = ? and ver_object_type = ? order by ver_id desc",
        /* GEN_CTG_VER_VERSION_UPDBYID */ "update tctg_ver_version set ver_name = ?, ver_type = ?, ver_date = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') where ver_company_id = ? and ver_object_id = ? and ver_object_type = ? and ver_id = ?",
        /* GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE */ "select sevt_act_actionables.nextval from dual",
        /* GEN_EVT_ACT_ACTIONABLES_INSERT */ "insert into tevt_act_actionables (act_id, act_cmp_id, act_type, act_desc_sub_id, act_recipient_type, act_recipient_id, act_status, act_event_group_name, act_level, act_time_stamp, act_message) values (?, ?, ?, ?, ?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?)",
        /* GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS */ "select act_id, act_cmp_id, act_type, act_desc_sub_id, act_recipient_type, act_recipient_id, act_status, act_event_group_name, act_level, act_time_stamp, act_message from tevt_act_actionables where act_cmp_id = ? and act_recipient_type = ? and act_recipient_id = ? and act_status != ? order by act_time_stamp desc",
        /* GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID */ "select ald_id, ald_cmp_id, ald_event_type, ald_status, ald_alert_description, ald_condition, ald_handler from tevt_ald_alert_description where ald_id = ?",
        /* GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE */ "select ald_id, ald_cmp_id, ald_event_type, ald_status, ald_alert_description, ald_condition, ald_handler from tevt_ald_alert_description where ald_cmp_id = ? and ald_status = ? and ald_event_type = ?",
        /* GEN_EVT_QUE_QUEUE_GETSEQUENCE */ "select sevt_que_queue.nextval from dual",
        /* GEN_EVT_QUE_QUEUE_INSERT */ "insert into tevt_que_queue (que_id, que_user_id, que_cmp_id, que_event_name, que_time_stamp, que_message, que_params) values (?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?)",
        /* GEN_EVT_QUE_QUEUE_DELBYID */ "delete from tevt_que_queue where que_id = ?",
        /* GEN_PER_LFT_LEFTNAV_GETSEQUENCE */ "select sper_lft_leftnav.nextval from dual",
        /* GEN_PER_LFT_LEFTNAV_INSERTALL */ "insert into tper_lft_leftnav (lft_window_id, lft_company_id, lft_user_id, lft_module_moniker, lft_save_param, lft_maximized, lft_window_prev, lft_window_next) values (?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_PER_LFT_LEFTNAV_GETBYWINDOWID */ "select lft_window_id, lft_company_id, lft_user_id, lft_module_moniker, lft_save_param, lft_maximized, lft_window_prev, lft_window_next from tper_lft_leftnav where lft_company_id = ? and lft_window_id = ?",
        /* GEN_PER_LFT_LEFTNAV_DELBYWINDOWID */ "delete from tper_lft_leftnav where lft_company_id = ? and lft_window_id = ?",
        /* GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT */ "update tper_lft_leftnav set lft_window_prev = ?, lft_window_next = ? where lft_company_id = ? and lft_window_id = ?",
        /* GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE */ "update tper_lft_leftnav set lft_maximized = ?, lft_save_param = ? where lft_company_id = ? and lft_window_id = ?",
        /* GEN_PER_MDL_MODULES_GETALL */ "select mdl_module_id, mdl_module_name, mdl_width, mdl_class_name from tper_mdl_modules where 1 = 1 order by mdl_module_name",
        /* GEN_PER_PAG_PAGES_GETBYID */ "select pgc_company_id, pgc_page_id, null, pgc_page_name from tpgc_pgc_page_customization where pgc_company_id = ? and pgc_page_id = ?",
        /* GEN_PER_PAG_PAGES_GETBYUSER */ "select pgc_company_id, pgc_page_id, scu_user_id, pgc_page_name from tpgc_pgc_page_customization join tsec_scu_user on scu_company_id = pgc_company_id where pgc_company_id = ? and scu_user_id = ? order by pgc_page_id",
        /* GEN_PER_PAR_PARAMS_GETBYINSTANCE */ "select par_company_id, par_instance_id, par_param_name, par_display_name, par_param_value from tper_par_params where par_company_id = ? and par_instance_id = ? order by par_param_name",
        /* GEN_PER_PRF_PREFERENCES_UPDATEMINIMIZEDMAXIMIZED */ "update tpgc_pfr_preferences set pfr_minimized = ? where pfr_company_id = ? and pfr_instance_id = ?",
        /* GEN_PER_UCS_USER_CONSOLE_SETTING_INSERT */ "insert into tper_ucs_user_console_setting (ucs_company_id, ucs_user_id, ucs_page_id, ucs_page_size, ucs_sort_data, ucs_hide_columns) values (?, ?, ?, ?, ?, ?)",
        /* GEN_PER_UCS_USER_CONSOLE_SETTING_GETBYUSERPAGE */ "select ucs_company_id, ucs_user_id, ucs_page_id, ucs_page_size, ucs_sort_data, ucs_hide_columns from tper_ucs_user_console_setting where ucs_company_id = ? and ucs_user_id = ? and ucs_page_id = ?",
        /* GEN_PER_UCS_USER_CONSOLE_SETTING_UPDBYUSERPAGE */ "update tper_ucs_user_console_setting set ucs_page_size = ?, ucs_sort_data = ?, ucs_hide_columns = ? where ucs_company_id = ? and ucs_user_id = ? and ucs_page_id = ?",
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE */ "select spgc_pgc_page_customization.nextval from dual",
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL */ "insert into tpgc_pgc_page_customization (pgc_company_id, pgc_page_id, pgc_page_name) values (?, ?, ?)",
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_CHANGEPAGENAME */ "update tpgc_pgc_page_customization set pgc_page_name = ? where pgc_company_id = ? and pgc_page_id = ?",
        /* GEN_PGC_PGC_PAGE_CUSTOMIZATION_DELETEBYPAGEID */ "delete from tpgc_pgc_page_customization where pgc_company_id = ? and pgc_page_id = ?",
        /* GEN_PGC_PFR_PREFERENCES_GETSEQUENCE */ "select spgc_pfr_preferences.nextval from dual",
        /* GEN_PGC_PFR_PREFERENCES_INSERT */ "insert into tpgc_pfr_preferences (pfr_company_id, pfr_instance_id, pfr_page_id, pfr_module_id, pfr_order, pfr_minimized) values (?, ?, ?, ?, ?, ?)",
        /* GEN_PGC_PFR_PREFERENCES_CHANGEMODULEINSTANCEORDER */ "update tpgc_pfr_preferences set pfr_order = ? where pfr_company_id = ? and pfr_instance_id = ?",
        /* GEN_PGC_PFR_PREFERENCES_DELBYID */ "delete from tpgc_pfr_preferences where pfr_company_id = ? and pfr_instance_id = ?",
        /* GEN_PGC_PMR_PARAMS_INSERT */ "insert into tpgc_pmr_params (pmr_company_id, pmr_instance_id, pmr_display_name, pmr_param_value) values (?, ?, ?, ?)",
        /* GEN_PGC_PMR_PARAMS_GETBYINSTANCE */ "select pmr_company_id, pmr_instance_id, pmr_display_name, pmr_param_value from tpgc_pmr_params where pmr_company_id = ? and pmr_instance_id = ? order by pmr_display_name",
        /* GEN_PGC_PMR_PARAMS_DELBYINSTANCE */ "delete from tpgc_pmr_params where pmr_company_id = ? and pmr_instance_id = ?",
        /* GEN_QUE_MQU_QUEUE_GETBYID */ "select mqu_queue_id, mqu_cmp_id, mqu_name, mqu_description, mqu_protocol, mqu_sync_script_path, mqu_async_script_path, mqu_distribution_ids, mqu_distribution_group_ids from tque_mqu_queue where mqu_queue_id = ?",
        /* GEN_QUE_MQU_QUEUE_GETBYNAME */ "select mqu_queue_id, mqu_cmp_id, mqu_name, mqu_description, mqu_protocol, mqu_sync_script_path, mqu_async_script_path, mqu_distribution_ids, mqu_distribution_group_ids from tque_mqu_queue where mqu_name = ?",
        /* GEN_QUE_MSG_MESSAGE_GETSEQUENCE */ "select sque_msg_message.nextval from dual",
        /* GEN_QUE_MSG_MESSAGE_INSERT */ "insert into tque_msg_message (msg_msg_id, msg_queue_id, msg_cmp_id, msg_status, msg_processable, msg_doc_path, msg_arrival_time, msg_send_pickup_time, msg_sync_completion_time) values (?, ?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_QUE_MSG_MESSAGE_GETPROCESSABLE */ "select msg_msg_id, msg_queue_id, msg_cmp_id, msg_status, msg_processable, msg_doc_path, msg_arrival_time, msg_send_pickup_time, msg_sync_completion_time from tque_msg_message where msg_processable = ? order by msg_arrival_time, msg_msg_id",
        /* GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED */ "update tque_msg_message set msg_processable = ?, msg_status = ?, msg_send_pickup_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') where msg_msg_id = ?",
        /* GEN_QUE_MSG_MESSAGE_UPDATESYNCCOMPLETIONWITHDOCPATH */ "update tque_msg_message set msg_status = ?, msg_sync_completion_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), msg_doc_path = ? where msg_msg_id = ?",
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_INSERT */ "insert into trss_rsa_search_attr_group (rsa_id, rsa_company_id, rsa_user_id, rsa_container_id, rsa_step_id, rsa_name) values (?, ?, ?, ?, ?, ?)",
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_UPDATE */ "update trss_rsa_search_attr_group set rsa_company_id = ?, rsa_user_id = ?, rsa_container_id = ?, rsa_step_id = ?, rsa_name = ? where rsa_id = ?",
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYID */ "select rsa_id, rsa_company_id, rsa_user_id, rsa_container_id, rsa_step_id, rsa_name from trss_rsa_search_attr_group where rsa_id = ?",
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYNAME */ "select rsa_id, rsa_company_id, rsa_user_id, rsa_container_id, rsa_step_id, rsa_name from trss_rsa_search_attr_group where rsa_company_id = ? and rsa_name = ?",
        /* GEN_RSS_RSA_SEARCH_ATTR_GROUP_DELBYID */ "delete from trss_rsa_search_attr_group where rsa_id = ?",
        /* GEN_SCH_SCH_SCHEDULE_GETSEQUENCE */ "select ssch_sch_schedule.nextval from dual",
        /* GEN_SCH_SCH_SCHEDULE_INSERT */ "insert into tsch_sch_schedule (sch_id, sch_start_time, sch_description, sch_type_set, sch_job_id, sch_next_running_time, sch_company_id, sch_user_id, sch_status, sch_svc_name) values (?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?, ?, ?)",
        /* GEN_SCH_SCH_SCHEDULE_UPDATE */ "update tsch_sch_schedule set sch_start_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), sch_description = ?, sch_type_set = ?, sch_job_id = ?, sch_next_running_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), sch_company_id = ?, sch_user_id = ?, sch_status = ?, sch_svc_name = ? where sch_id = ?",
        /* GEN_SCH_SCH_SCHEDULE_GETBYID */ "select sch_id, sch_start_time, sch_description, sch_type_set, sch_job_id, sch_next_running_time, sch_company_id, sch_user_id, sch_status, sch_svc_name from tsch_sch_schedule where sch_id = ?",
        /* GEN_SCH_SCH_SCHEDULE_GETBYJOBID */ "select sch_id, sch_start_time, sch_description, sch_type_set, sch_job_id, sch_next_running_time, sch_company_id, sch_user_id, sch_status, sch_svc_name from tsch_sch_schedule where sch_job_id = ? order by sch_id",
        /* GEN_SCH_SCH_SCHEDULE_DELBYID */ "delete from tsch_sch_schedule where sch_id = ?",
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE */ "select ssch_scc_completedschedules.nextval from dual",
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL */ "insert into tsch_scc_completedschedules (scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id) values (?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?)",
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_schedule_id = ? order by scc_start_time desc",
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_schedule_id = ? and scc_schedule_index = ?",
        /* GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID */ "delete from tsch_scc_completedschedules where scc_schedule_id = ?",
        /* GEN_SCH_SCJ_JOB_GETSEQUENCE */ "select ssch_scj_job.nextval from dual",
        /* GEN_SCH_SCJ_JOB_INSERT */ "insert into tsch_scj_job (scj_job_id, scj_company_id, scj_description, scj_type, scj_class_name, scj_params, scj_user_id) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_SCH_SCJ_JOB_UPDATE */ "update tsch_scj_job set scj_company_id = ?, scj_description = ?, scj_type = ?, scj_class_name = ?, scj_params = ?, scj_user_id = ? where scj_job_id = ?",
        /* GEN_SCH_SCJ_JOB_GETBYJOBID */ "select scj_job_id, scj_company_id, scj_description, scj_type, scj_class_name, scj_params, scj_user_id from tsch_scj_job where scj_job_id = ?",
        /* GEN_SCH_SCJ_JOB_DELBYJOBID */ "delete from tsch_scj_job where scj_job_id = ?",
        /* GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID */ "select scj_job_id, scj_company_id, scj_description, scj_type, scj_class_name, scj_params, scj_user_id from tsch_scj_job where scj_company_id = ? and scj_description = ?",
        /* GEN_SEC_CMP_COMPANY_GETBYID */ "select cmp_company_id, cmp_company_code, cmp_company_name, cmp_directory, cmp_type from tsec_cmp_company where cmp_company_id = ?",
        /* GEN_SEC_CMP_COMPANY_GETBYCODE */ "select cmp_company_id, cmp_company_code, cmp_company_name, cmp_directory, cmp_type from tsec_cmp_company where cmp_company_code = ?",
        /* GEN_SEC_CMP_COMPANY_GETBYNAME */ "select cmp_company_id, cmp_company_code, cmp_company_name, cmp_directory, cmp_type from tsec_cmp_company where cmp_company_name = ?",
        /* GEN_SEC_COT_COMPANY_ATTRIB_INSERT */ "insert into tsec_cot_company_attrib (cot_company_id, cot_attrib_name, cot_attrib_value) values (?, ?, ?)",
        /* GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME */ "select cot_company_id, cot_attrib_name, cot_attrib_value from tsec_cot_company_attrib where cot_company_id = ? and cot_attrib_name = ?",
        /* GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME */ "delete from tsec_cot_company_attrib where cot_company_id = ? and cot_attrib_name = ?",
        /* GEN_SEC_SCU_USER_GETALL */ "select scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_user_email, scu_user_phone, scu_user_fax, scu_user_address, scu_active from tsec_scu_user where 1 = 1 order by scu_company_id, scu_username",
        /* GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDLASTNAME */ "select scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_user_email, scu_user_phone, scu_user_fax, scu_user_address, scu_active from tsec_scu_user where scu_company_id = ? order by upper(scu_last_name), upper(scu_first_name)",
        /* GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME */ "select scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_user_email, scu_user_phone, scu_user_fax, scu_user_address, scu_active from tsec_scu_user where scu_company_id = ? order by upper(scu_username)",
        /* GEN_SEC_SCU_USER_GETBYID */ "select scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_user_email, scu_user_phone, scu_user_fax, scu_user_address, scu_active from tsec_scu_user where scu_user_id = ?",
        /* GEN_SEC_SCU_USER_GETBYUSERCOMPANY */ "select scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_user_email, scu_user_phone, scu_user_fax, scu_user_address, scu_active from tsec_scu_user where scu_username = ? and scu_company_id = ?",
        /* GEN_SEC_SCU_USER_UPDACTIVE */ "update tsec_scu_user set scu_active = ? where scu_user_id = ?",
        /* GEN_SEC_SCU_USER_UPDUSRPROFILE */ "update tsec_scu_user set scu_first_name = ?, scu_last_name = ?, scu_user_email = ?, scu_user_phone = ?, scu_user_fax = ?, scu_user_address = ? where scu_user_id = ?",
        /* GEN_SEC_ROL_ROLE_GETALL */ "select rol_role_id, rol_company_id, rol_role_name, rol_role_desc from tsec_rol_role where 1 = 1 order by rol_company_id, rol_role_name",
        /* GEN_SEC_ROL_ROLE_GETBYCOMPANY */ "select rol_role_id, rol_company_id, rol_role_name, rol_role_desc from tsec_rol_role where rol_company_id = ? order by rol_role_name",
        /* GEN_SEC_ROL_ROLE_GETBYID */ "select rol_role_id, rol_company_id, rol_role_name, rol_role_desc from tsec_rol_role where rol_role_id = ?",
        /* GEN_SEC_ROL_ROLE_GETBYROLENAME */ "select rol_role_id, rol_company_id, rol_role_name, rol_role_desc from tsec_rol_role where rol_role_name = ? and rol_company_id = ?",
        /* GEN_SEC_URM_USER_ROLE_MAP_GETBYUSER */ "select urm_user_id, urm_role_id, urm_company_id from tsec_urm_user_role_map where urm_user_id = ?",
        /* GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID */ "select rsm_company_id, rsm_role_id, rsm_script_name from tsec_rsm_role_to_script_map where rsm_company_id = ? and rsm_role_id = ?",
        /* GEN_SEC_OBG_OBJECT_GROUP_GETALL */ "select obg_id, obg_company_id, obg_name, obg_desc, obg_owner_id from tsec_obg_object_group where obg_company_id = ? order by obg_name",
        /* GEN_SEC_OBG_OBJECT_GROUP_GETBYID */ "select obg_id, obg_company_id, obg_name, obg_desc, obg_owner_id from tsec_obg_object_group where obg_id = ?",
        /* GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME */ "select obg_id, obg_company_id, obg_name, obg_desc, obg_owner_id from tsec_obg_object_group where obg_name = ? and obg_company_id = ?",
        /* GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE */ "select ssec_cvi_ctg_view.nextval from dual",
        /* GEN_SEC_CVI_CTG_VIEW_GETBYID */ "select cvi_company_id, cvi_view_id, cvi_view_name, cvi_object_id, cvi_object_type from tsec_cvi_ctg_view where cvi_company_id = ? and cvi_view_id = ?",
        /* GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT */ "select cvi_company_id, cvi_view_id, cvi_view_name, cvi_object_id, cvi_object_type from tsec_cvi_ctg_view where cvi_company_id = ? and cvi_object_id = ? and cvi_object_type = ? order by cvi_view_name",
        /* GEN_SEC_CVI_CTG_VIEW_GETBYNAME */ "select cvi_company_id, cvi_view_id, cvi_view_name, cvi_object_id, cvi_object_type from tsec_cvi_ctg_view where cvi_company_id = ? and cvi_object_id = ? and cvi_object_type = ? and cvi_view_name = ?",
        /* GEN_SEC_CVI_CTG_VIEW_DELBYID */ "delete from tsec_cvi_ctg_view where cvi_company_id = ? and cvi_view_id = ?",
        /* GEN_SEC_CVD_CTG_VIEW_DETAIL_GETBYVIEWIDSUBVIEW */ "select cvd_company_id, cvd_view_id, cvd_sub_view_type, cvd_sub_view_id, cvd_attr_group_id, cvd_viewable, cvd_order from tsec_cvd_ctg_view_detail where cvd_company_id = ? and cvd_view_id = ? and cvd_sub_view_type = ? and cvd_sub_view_id = ? order by cvd_order",
        /* GEN_SEC_CVD_CTG_VIEW_DETAIL_DELBYVIEWID */ "delete from tsec_cvd_ctg_view_detail where cvd_company_id = ? and cvd_view_id = ?",
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT */ "insert into tsec_cdu_default_view_user (cdu_company_id, cdu_user_id, cdu_object_id, cdu_object_type, cdu_view_id) values (?, ?, ?, ?, ?)",
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYOBJECTUSER */ "select cdu_company_id, cdu_user_id, cdu_object_id, cdu_object_type, cdu_view_id from tsec_cdu_default_view_user where cdu_company_id = ? and cdu_object_id = ? and cdu_object_type = ? and cdu_user_id = ?",
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYOBJECTUSER */ "delete from tsec_cdu_default_view_user where cdu_company_id = ? and cdu_object_id = ? and cdu_object_type = ? and cdu_user_id = ?",
        /* GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYVIEWID */ "delete from tsec_cdu_default_view_user where cdu_company_id = ? and cdu_view_id = ?",
        /* GEN_SEC_LNK_MYLINKS_INSERT */ "insert into tsec_lnk_mylinks (lnk_company_id, lnk_user_id, lnk_link_definition, lnk_date_created) values (?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_SEC_LNK_MYLINKS_DELBYUSERLINK */ "delete from tsec_lnk_mylinks where lnk_company_id = ? and lnk_user_id = ? and lnk_link_definition = ?",
        /* GEN_SEC_LOG_USERACTIVITY_INSERT */ "insert into tsec_log_useractivity (log_user_id, log_company_id, log_page_id, log_date) values (?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_SEC_LOT_LOGIN_TIMES_GETSEQUENCE */ "select ssec_lot_login_times.nextval from dual",
        /* GEN_SEC_LOT_LOGIN_TIMES_INSERTALL */ "insert into tsec_lot_login_times (lot_session_id, lot_user_id, lot_company_id, lot_login_time, lot_logout_time, lot_logout_method, lot_service_name) values (?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?)",
        /* GEN_SEC_LOT_LOGIN_TIMES_UPDATELOGOUT */ "update tsec_lot_login_times set lot_logout_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), lot_logout_method = ? where lot_session_id = ?",
        /* GEN_SEC_LOT_LOGIN_TIMES_DELBYSERVICE */ "delete from tsec_lot_login_times where lot_service_name = ?",
        /* GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY */ "select agr_company_id, agr_attr_group_id, agr_attr_group_name from tsyn_agr_attr_group where agr_company_id = ? order by agr_attr_group_name",
        /* GEN_USR_USR_USAGE_REPORT_INSERT */ "insert into tusr_usr_usage_report (usr_company_id, usr_date, usr_data_type, usr_data) values (?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?)",
        /* GEN_USR_USR_USAGE_REPORT_UPDATE */ "update tusr_usr_usage_report set usr_data = ? where usr_company_id = ? and usr_date = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') and usr_data_type = ?",
        /* GEN_UTL_JHB_JVM_HEARTBEAT_INSERT */ "insert into tutl_jhb_jvm_heartbeat (jhb_jvm_id, jhb_heartbeat) values (?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID */ "update tutl_jhb_jvm_heartbeat set jhb_heartbeat = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') where jhb_jvm_id = ?",
        /* GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID */ "delete from tutl_jhb_jvm_heartbeat where jhb_jvm_id = ?",
        /* GEN_UTL_LCK_LOCK_INSERT */ "insert into tutl_lck_lock (lck_object_id, lck_object_type, lck_type, lck_thread_id, lck_jvm_id) values (?, ?, ?, ?, ?)",
        /* GEN_UTL_LCK_LOCK_GETBYJVMID */ "select lck_object_id, lck_object_type, lck_type, lck_thread_id, lck_jvm_id from tutl_lck_lock where lck_jvm_id = ?",
        /* GEN_UTL_LCK_LOCK_DELBYIDTYPE */ "delete from tutl_lck_lock where lck_object_id = ? and lck_object_type = ?",
        /* GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID */ "delete from tutl_lck_lock where lck_object_id = ? and lck_object_type = ? and lck_type = ? and lck_thread_id = ? and lck_jvm_id = ?",
        /* GEN_UTL_LCK_LOCK_DELBYTYPETHREADJVMID */ "delete from tutl_lck_lock where lck_type = ? and lck_thread_id = ? and lck_jvm_id = ?",
        /* GEN_UTL_LCK_LOCK_DELBYTYPEJVMID */ "delete from tutl_lck_lock where lck_type = ? and lck_jvm_id = ?",
        /* GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE */ "select swbs_wbs_webservice.nextval from dual",
        /* GEN_WBS_WBS_WEBSERVICE_INSERT */ "insert into twbs_wbs_webservice (wbs_id, wbs_cmp_id, wbs_name, wbs_implclass, wbs_desc, wbs_url, wbs_wsdl_url, wbs_wsdl_doc_path, wbs_wsdd_doc_path, wbs_protocol, wbs_style, wbs_impl_script_path, wbs_store_incoming, wbs_store_outgoing, wbs_deployed, wbs_auth_required) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY */ "select wbs_id, wbs_cmp_id, wbs_name, wbs_implclass, wbs_desc, wbs_url, wbs_wsdl_url, wbs_wsdl_doc_path, wbs_wsdd_doc_path, wbs_protocol, wbs_style, wbs_impl_script_path, wbs_store_incoming, wbs_store_outgoing, wbs_deployed, wbs_auth_required from twbs_wbs_webservice where wbs_cmp_id = ? order by wbs_name",
        /* GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME */ "select wbs_id, wbs_cmp_id, wbs_name, wbs_implclass, wbs_desc, wbs_url, wbs_wsdl_url, wbs_wsdl_doc_path, wbs_wsdd_doc_path, wbs_protocol, wbs_style, wbs_impl_script_path, wbs_store_incoming, wbs_store_outgoing, wbs_deployed, wbs_auth_required from twbs_wbs_webservice where wbs_name = ?",
        /* GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID */ "select wbs_id, wbs_cmp_id, wbs_name, wbs_implclass, wbs_desc, wbs_url, wbs_wsdl_url, wbs_wsdl_doc_path, wbs_wsdd_doc_path, wbs_protocol, wbs_style, wbs_impl_script_path, wbs_store_incoming, wbs_store_outgoing, wbs_deployed, wbs_auth_required from twbs_wbs_webservice where wbs_cmp_id = ? and wbs_id = ?",
        /* GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID */ "update twbs_wbs_webservice set wbs_name = ?, wbs_implclass = ?, wbs_desc = ?, wbs_url = ?, wbs_wsdl_url = ?, wbs_wsdl_doc_path = ?, wbs_wsdd_doc_path = ?, wbs_protocol = ?, wbs_style = ?, wbs_impl_script_path = ?, wbs_store_incoming = ?, wbs_store_outgoing = ?, wbs_deployed = ?, wbs_auth_required = ? where wbs_id = ?",
        /* GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID */ "delete from twbs_wbs_webservice where wbs_cmp_id = ? and wbs_id = ?",
        /* GEN_WBS_WTR_TRANSACTION_GETSEQUENCE */ "select swbs_wtr_transaction.nextval from dual",
        /* GEN_WBS_WTR_TRANSACTION_INSERT */ "insert into twbs_wtr_transaction (wtr_id, wtr_wbs_id, wtr_cmp_id, wtr_incoming_path, wtr_outgoing_path, wtr_arrival_time) values (?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID */ "select wtr_id, wtr_wbs_id, wtr_cmp_id, wtr_incoming_path, wtr_outgoing_path, wtr_arrival_time from twbs_wtr_transaction where wtr_wbs_id = ? order by wtr_arrival_time desc",
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE */ "select swfl_wfd_workflow_def.nextval from dual",
        /* GEN_WFL_WFD_WORKFLOW_DEF_INSERT */ "insert into twfl_wfd_workflow_def (wfd_cmp_id, wfd_id, wfd_name, wfd_object_group_id, wfd_description, wfd_container_type, wfd_gui_doc_store_path) values (?, ?, ?, ?, ?, ?, ?)",
        /* GEN_WFL_WFD_WORKFLOW_DEF_UPDATE */ "update twfl_wfd_workflow_def set wfd_cmp_id = ?, wfd_name = ?, wfd_object_group_id = ?, wfd_description = ?, wfd_container_type = ?, wfd_gui_doc_store_path = ? where wfd_id = ?",
        /* GEN_WFL_WFD_WORKFLOW_DEF_DELBYID */ "delete from twfl_wfd_workflow_def where wfd_cmp_id = ? and wfd_id = ?",
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY */ "select wfd_cmp_id, wfd_id, wfd_name, wfd_object_group_id, wfd_description, wfd_container_type, wfd_gui_doc_store_path from twfl_wfd_workflow_def where wfd_cmp_id = ? order by wfd_name",
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETBYID */ "select wfd_cmp_id, wfd_id, wfd_name, wfd_object_group_id, wfd_description, wfd_container_type, wfd_gui_doc_store_path from twfl_wfd_workflow_def where wfd_cmp_id = ? and wfd_id = ?",
        /* GEN_WFL_WFD_WORKFLOW_DEF_GETBYNAME */ "select wfd_cmp_id, wfd_id, wfd_name, wfd_object_group_id, wfd_description, wfd_container_type, wfd_gui_doc_store_path from twfl_wfd_workflow_def where wfd_cmp_id = ? and wfd_name = ?",
        /* GEN_WFL_STD_STEP_DEF_GETSEQUENCE */ "select swfl_std_step_def.nextval from dual",
        /* GEN_WFL_STD_STEP_DEF_INSERT */ "insert into twfl_std_step_def (std_cmp_id, std_id, std_wfl_id, std_name, std_description, std_allow_add_entries, std_type, std_script_path, std_view_id, std_nested_wfl_id, std_data) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_WFL_STD_STEP_DEF_UPDATE */ "update twfl_std_step_def set std_cmp_id = ?, std_wfl_id = ?, std_name = ?, std_description = ?, std_allow_add_entries = ?, std_type = ?, std_script_path = ?, std_view_id = ?, std_nested_wfl_id = ?, std_data = ? where std_id = ?",
        /* GEN_WFL_STD_STEP_DEF_GETBYID */ "select std_cmp_id, std_id, std_wfl_id, std_name, std_description, std_allow_add_entries, std_type, std_script_path, std_view_id, std_nested_wfl_id, std_data from twfl_std_step_def where std_cmp_id = ? and std_id = ?",
        /* GEN_WFL_STD_STEP_DEF_GETBYWFLID */ "select std_cmp_id, std_id, std_wfl_id, std_name, std_description, std_allow_add_entries, std_type, std_script_path, std_view_id, std_nested_wfl_id, std_data from twfl_std_step_def where std_cmp_id = ? and std_wfl_id = ? order by std_id",
        /* GEN_WFL_STD_STEP_DEF_DELBYID */ "delete from twfl_std_step_def where std_cmp_id = ? and std_id = ?",
        /* GEN_WFL_SPT_STEP_PATH_GETSEQUENCE */ "select swfl_spt_step_path.nextval from dual",
        /* GEN_WFL_SPT_STEP_PATH_INSERT */ "insert into twfl_spt_step_path (spt_cmp_id, spt_id, spt_wfl_id, spt_step_id, spt_path) values (?, ?, ?, ?, ?)",
        /* GEN_WFL_SPT_STEP_PATH_GETBYID */ "select spt_cmp_id, spt_id, spt_wfl_id, spt_step_id, spt_path from twfl_spt_step_path where spt_cmp_id = ? and spt_id = ?",
        /* GEN_WFL_SPT_STEP_PATH_GETBYWFLIDPATH */ "select spt_cmp_id, spt_id, spt_wfl_id, spt_step_id, spt_path from twfl_spt_step_path where spt_cmp_id = ? and spt_wfl_id = ? and spt_path = ?",
        /* GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE */ "select swfl_coa_collaboration_area.nextval from dual",
        /* GEN_WFL_COA_COLLABORATION_AREA_INSERT */ "insert into twfl_coa_collaboration_area (coa_cmp_id, coa_id, coa_name, coa_object_group_id, coa_container_type, coa_container_id, coa_wfl_id, coa_src_container_id, coa_data) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
        /* GEN_WFL_COA_COLLABORATION_AREA_UPDATE */ "update twfl_coa_collaboration_area set coa_cmp_id = ?, coa_name = ?, coa_object_group_id = ?, coa_container_type = ?, coa_container_id = ?, coa_wfl_id = ?, coa_src_container_id = ?, coa_data = ? where coa_id = ?",
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYCMP */ "select coa_cmp_id, coa_id, coa_name, coa_object_group_id, coa_container_type, coa_container_id, coa_wfl_id, coa_src_container_id, coa_data from twfl_coa_collaboration_area where coa_cmp_id = ? order by coa_name",
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYID */ "select coa_cmp_id, coa_id, coa_name, coa_object_group_id, coa_container_type, coa_container_id, coa_wfl_id, coa_src_container_id, coa_data from twfl_coa_collaboration_area where coa_cmp_id = ? and coa_id = ?",
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME */ "select coa_cmp_id, coa_id, coa_name, coa_object_group_id, coa_container_type, coa_container_id, coa_wfl_id, coa_src_container_id, coa_data from twfl_coa_collaboration_area where coa_cmp_id = ? and coa_name = ?",
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYCONTAINER */ "select coa_cmp_id, coa_id, coa_name, coa_object_group_id, coa_container_type, coa_container_id, coa_wfl_id, coa_src_container_id, coa_data from twfl_coa_collaboration_area where coa_cmp_id = ? and coa_container_id = ? and coa_container_type = ?",
        /* GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER */ "select coa_cmp_id, coa_id, coa_name, coa_object_group_id, coa_container_type, coa_container_id, coa_wfl_id, coa_src_container_id, coa_data from twfl_coa_collaboration_area where coa_cmp_id = ? and coa_src_container_id = ? and coa_container_type = ? order by coa_name",
        /* GEN_WFL_COA_COLLABORATION_AREA_DELBYID */ "delete from twfl_coa_collaboration_area where coa_cmp_id = ? and coa_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT */ "insert into twfl_cae_coll_area_entry (cae_cmp_id, cae_ca_id, cae_entry_id, cae_step_path_id, cae_deadline_step_path_id, cae_deadline, cae_data, cae_available, cae_lock_id) values (?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?, ?, ?)",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCAENTRYID */ "select cae_cmp_id, cae_ca_id, cae_entry_id, cae_step_path_id, cae_deadline_step_path_id, cae_deadline, cae_data, cae_available, cae_lock_id from twfl_cae_coll_area_entry where cae_cmp_id = ? and cae_ca_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID */ "select cae_cmp_id, cae_ca_id, cae_entry_id, cae_step_path_id, cae_deadline_step_path_id, cae_deadline, cae_data, cae_available, cae_lock_id from twfl_cae_coll_area_entry where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE */ "select cae_cmp_id, cae_ca_id, cae_entry_id, cae_step_path_id, cae_deadline_step_path_id, cae_deadline, cae_data, cae_available, cae_lock_id from twfl_cae_coll_area_entry where cae_deadline <= TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') order by cae_deadline",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY */ "update twfl_cae_coll_area_entry set cae_available = ? where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA */ "update twfl_cae_coll_area_entry set cae_data = ? where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY */ "update twfl_cae_coll_area_entry set cae_data = ?, cae_available = ? where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDEADLINE */ "update twfl_cae_coll_area_entry set cae_deadline = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), cae_deadline_step_path_id = ? where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID */ "delete from twfl_cae_coll_area_entry where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ?",
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE */ "select swfl_cel_coll_entry_lock.nextval from dual",
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL */ "insert into twfl_cel_coll_entry_lock (cel_id, cel_cmp_id, cel_container_id, cel_container_type, cel_entry_id, cel_step_path_id, cel_user_id, cel_time_acquired) values (?, ?, ?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYIDSTEPID */ "select cel_id, cel_cmp_id, cel_container_id, cel_container_type, cel_entry_id, cel_step_path_id, cel_user_id, cel_time_acquired from twfl_cel_coll_entry_lock where cel_entry_id = ? and cel_step_path_id = ?",
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID */ "delete from twfl_cel_coll_entry_lock where cel_cmp_id = ? and cel_id = ?",
        /* GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYENTRYIDSTEPID */ "delete from twfl_cel_coll_entry_lock where cel_entry_id = ? and cel_step_path_id = ?",
        /* GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT */ "insert into twfl_cem_coll_entry_mapping (cem_cmp_id, cem_ca_id, cem_ca_entry_id, cem_src_entry_id, cem_src_container_id) values (?, ?, ?, ?, ?)",
        /* GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID */ "select cem_cmp_id, cem_ca_id, cem_ca_entry_id, cem_src_entry_id, cem_src_container_id from twfl_cem_coll_entry_mapping where cem_cmp_id = ? and cem_ca_id = ? and cem_ca_entry_id = ?",
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT */ "insert into twfl_ceh_coll_entry_history (ceh_cmp_id, ceh_ca_id, ceh_entry_id, ceh_entry_key, ceh_event, ceh_step_path, ceh_wfl_name, ceh_user_name, ceh_date, ceh_data) values (?, ?, ?, ?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?)",
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMEENTRYKEY */ "select ceh_cmp_id, ceh_ca_id, ceh_entry_id, ceh_entry_key, ceh_event, ceh_step_path, ceh_wfl_name, ceh_user_name, ceh_date, ceh_data from twfl_ceh_coll_entry_history where ceh_cmp_id = ? and ceh_ca_id = ? and ceh_wfl_name = ? and ceh_entry_key = ? order by ceh_date",
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMESTEPPATH */ "select ceh_cmp_id, ceh_ca_id, ceh_entry_id, ceh_entry_key, ceh_event, ceh_step_path, ceh_wfl_name, ceh_user_name, ceh_date, ceh_data from twfl_ceh_coll_entry_history where ceh_cmp_id = ? and ceh_ca_id = ? and ceh_wfl_name = ? and ceh_step_path = ? order by ceh_date",
        /* GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDDATES */ "select ceh_cmp_id, ceh_ca_id, ceh_entry_id, ceh_entry_key, ceh_event, ceh_step_path, ceh_wfl_name, ceh_user_name, ceh_date, ceh_data from twfl_ceh_coll_entry_history where ceh_cmp_id = ? and ceh_ca_id = ? and ceh_date >= TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') and ceh_date <= TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') order by ceh_date",
        /* GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT */ "insert into twfl_csj_coll_area_step_job (csj_cmp_id, csj_ca_id, csj_entry_id, csj_step_path_id, csj_job_id, csj_job_name, csj_job_type, csj_job_date, csj_schedule_id) values (?, ?, ?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), ?)",
        /* GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID */ "select csj_cmp_id, csj_ca_id, csj_entry_id, csj_step_path_id, csj_job_id, csj_job_name, csj_job_type, csj_job_date, csj_schedule_id from twfl_csj_coll_area_step_job where csj_cmp_id = ? and csj_schedule_id = ?",
        /* GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID */ "delete from twfl_csj_coll_area_step_job where csj_cmp_id = ? and csj_schedule_id = ?",
        /* GEN_WFL_WFE_WORKFLOW_EVENT_GETSEQUENCE */ "select swfl_wfe_workflow_event.nextval from dual",
        /* GEN_WFL_WFE_WORKFLOW_EVENT_INSERTALL */ "insert into twfl_wfe_workflow_event (wfe_id, wfe_cmp_id, wfe_collaboration_area_id, wfe_event_type, wfe_event_status, wfe_source_step_at_path_id, wfe_dest_step_at_path_ids, wfe_prior_step_at_path_id, wfe_deadline_step_at_path_id, wfe_exit_value, wfe_user_id, wfe_comment, wfe_acquire_lock, wfe_start_time, wfe_finish_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'), TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS'))",
        /* GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUS */ "update twfl_wfe_workflow_event set wfe_event_status = ? where wfe_id = ?",
        /* GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUSANDFINISHTIME */ "update twfl_wfe_workflow_event set wfe_event_status = ?, wfe_finish_time = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') where wfe_id = ?",
        /* GEN_WFL_WEE_WORKFLOW_EVENT_ENTRY_INSERT */ "insert into twfl_wee_workflow_event_entry (wee_event_id, wee_entry_id, wee_event_entry_status) values (?, ?, ?)",
        /* UPDATE_NOD_NEXT_VERSION */ "update tctg_nod_node set nod_next_version_id = ? where nod_company_id = ? and (nod_id = ? or nod_spec_id = ?) and nod_next_version_id = ?",
        /* UPDATE_NOA_NEXT_VERSION */ "update tctg_noa_node_attributes set noa_next_version_id = ? where noa_company_id = ? and (noa_node_id = ? or noa_spec_id = ?) and noa_next_version_id = ?",
        /* UPDATE_NOH_PARENT_NEXT_VERSION */ "update tctg_noh_node_hierarchy set noh_next_version_id = ? where noh_company_id = ? and noh_parent_node_id = ? and noh_next_version_id = ?",
        /* UPDATE_NOH_CHILD_NEXT_VERSION */ "update tctg_noh_node_hierarchy set noh_next_version_id = ? where noh_company_id = ? and noh_child_node_id = ? and noh_next_version_id = ?",
        /* UPDATE_NOH_NEXT_VERSION */ "update tctg_noh_node_hierarchy set noh_next_version_id = ? where noh_company_id = ? and noh_spec_id = ? and noh_next_version_id = ?",
        /* UPDATE_SPA_NEXT_VERSION */ "update tctg_spa_spec_attributes set spa_next_version_id = ? where spa_company_id = ? and spa_spec_id = ? and spa_next_version_id = ?",
        /* UPDATE_CAT_NEXT_VERSION */ "update tctg_cat_category set cat_next_version_id = ? where cat_company_id = ? and cat_id = ? and cat_next_version_id = ?",
        /* UPDATE_CAD_NEXT_VERSION */ "update tctg_cad_category_detail set cad_next_version_id = ? where cad_company_id = ? and cad_category_id = ? and cad_next_version_id = ?",
        /* UPDATE_CSA_NEXT_VERSION */ "update tctg_csa_cat_sys_attr set csa_next_version_id = ? where csa_company_id = ? and csa_category_id = ? and csa_next_version_id = ?",
        /* UPDATE_CSM_NEXT_VERSION */ "update tctg_csm_category_spec_map set csm_next_version_id = ? where csm_company_id = ? and csm_category_id = ? and csm_next_version_id = ?",
        /* UPDATE_CAB_NEXT_VERSION */ "update tctg_cab_category_attributes set cab_next_version_id = ? where cab_company_id = ? and cab_category_id = ? and cab_next_version_id = ?",
        /* UPDATE_CFP_NEXT_VERSION */ "update tctg_cfp_cat_full_paths set cfp_next_version_id = ? where cfp_company_id = ? and cfp_category_id = ? and cfp_next_version_id = ?",
        /* UPDATE_CHI_NEXT_VERSION */ "update tctg_chi_category_hierarchy set chi_next_version_id = ? where chi_company_id = ? and chi_parent_id = ? and chi_child_id = ? and chi_next_version_id = ?",
        /* UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE */ "update tctg_odd_ord_detail set odd_next_version_id = ? where odd_company_id = ? and odd_ordering_id = ? and odd_parent_id = ? and odd_type = ? and odd_next_version_id = ?",
        /* UPDATE_ITM_NEXT_VERSION_G */ "update tctg_itm_item set itm_next_version_id = ? where itm_company_id = ? and itm_id = ? and itm_version_id <= ? and itm_next_version_id > ?",
        /* UPDATE_ITD_NEXT_VERSION_G */ "update tctg_itd_item_detail set itd_next_version_id = ? where itd_company_id = ? and itd_item_id = ? and itd_version_id <= ? and itd_next_version_id > ?",
        /* UPDATE_ICM_ITEM_NEXT_VERSION_G */ "update tctg_icm_item_category_map set icm_next_version_id = ? where icm_company_id = ? and icm_item_id = ? and icm_version_id <= ? and icm_next_version_id > ?",
        /* UPDATE_EEM_FOR_ITEM_NEXT_VERSION_G */ "update tcnt_eem_entry_entry_map set eem_next_version_id = ? where eem_company_id = ? and eem_src_entry_id = ? and eem_src_container_id = ? and eem_map_type = ? and eem_version_id <= ? and eem_next_version_id > ?",
        /* UPDATE_ITM_FROM_LOCK */ "update tctg_itm_item set itm_version_id = ?, itm_next_version_id = ?, itm_status = ?, itm_collab_info = ?, itm_last_modified = ? where itm_company_id = ? and itm_container_id = ? and itm_id = ? and itm_version_id = ?",
        /* UPDATE_ITA_NUM_VALUE_BY_TYPE_AND_NEXT_VERSION */ "update tctg_ita_item_attributes set ita_value_numeric = ? where ita_company_id = ? and ita_item_id = ? and ita_next_version_id = ? and ita_node_id in (select noa_node_id from tctg_noa_node_attributes where noa_company_id = ? and noa_name = ? and noa_value = ? and noa_version_id <= ? and noa_next_version_id >= ?) and ita_version_id <= ?",
        /* UPDATE_CCM_NEXT_VERSION_FOR_CATEGORY */ "update tctg_ccm_category_category_map set ccm_next_version_id = ? where (ccm_src_category_id = ? or ccm_dst_category_id = ?) and ccm_next_version_id = ?",
        /* DELETE_CCM_NEXT_VERSION_FOR_CATEGORY */ "delete from tctg_ccm_category_category_map where (ccm_src_category_id = ? or ccm_dst_category_id = ?) and ccm_next_version_id = ?",
        /* UPDATE_WEE_STATUS */ "update twfl_wee_workflow_event_entry set wee_event_entry_status = ? where wee_event_id = ? and wee_entry_id = ?",
        /* UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET */ "update twfl_cae_coll_area_entry set cae_lock_id = ? where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ? and (cae_lock_id = -1 or cae_lock_id is null)",
        /* UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET */ "update twfl_cae_coll_area_entry set cae_lock_id = ? where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cae_entry_id = ? and cae_lock_id = ?",
        /* UPDATE_LKP_TIMESTAMP */ "update tctg_caa_catalog_attributes set caa_value = RTRIM(CAST(qctg_lkp_updates.nextval AS VARCHAR2(40))) where caa_name = ? and caa_catalog_id = ? and caa_next_version_id = ?",
        /* DEL_EEM_BY_SRC_ENTRY */ "delete from tcnt_eem_entry_entry_map where eem_src_entry_id = ? and eem_map_type = ?",
        /* UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID */ "update tcnt_eem_entry_entry_map set eem_next_version_id = ? where eem_src_entry_id = ? and eem_dst_entry_id = ? and eem_dst_container_id = ? and eem_map_type = ? and eem_next_version_id = 999999999",
        /* GET_EPR_COUNT */ "select count(*) from tctg_epr_entry_processor_run where epr_user_id = ? and epr_type = ?",
        /* GET_SPEC_USE_COUNT_IN_FEE */ "select count(*) from tctg_fee_feed where fee_file_spec_id = ?",
        /* GET_SPEC_USE_COUNT_IN_SYN */ "select count(*) from tctg_syn_syndication where syn_mktplace_spec_id = ?",
        /* GET_SPEC_USE_COUNT_IN_CSM */ "select count(*) from tctg_csm_category_spec_map where csm_spec_id = ? and csm_next_version_id = 999999999",
        /* GET_SPEC_USE_COUNT_IN_CSA */ "select count(*) from tctg_csa_cat_sys_attr where csa_name = ? and csa_value = ? and csa_next_version_id = 999999999",
        /* GET_SPEC_USE_COUNT_IN_CAA */ "select count(*) from tctg_caa_catalog_attributes where caa_name = ? and caa_value = ? and caa_next_version_id = 999999999",
        /* GET_SPEC_USE_COUNT_IN_CTA */ "select count(*) from tctg_cta_categ_tree_attribute where cta_name = ? and cta_value = ? and cta_next_version_id = 999999999",
        /* GET_SPEC_USE_COUNT_IN_DOA */ "select count(*) from tdoc_dat_doc_attribute where dat_name = ? and dat_value = ?",
        /* GET_SPEC_USE_COUNT_IN_OBM */ "select count(*) from tctg_smp_spec_map where ((smp_src_object_id = ? and smp_type = ?) or (smp_dst_object_id = ? and smp_type = ?)) and smp_next_version_id = 999999999",
        /* GET_SUB_SPEC_USE_COUNT */ "select count(*) from tctg_noa_node_attributes where noa_name = 'SUB_SPEC_ID' and noa_value = CAST(? AS VARCHAR2(20)) and noa_spec_id != ? and noa_next_version_id = 999999999",
        /* GET_SPEC_USE_COUNT_IN_AGN */ "select count(*) from tctg_agn_attr_group_node where agn_spec_id = ? and agn_attr_group_id != ? and agn_next_version_id = 999999999",
        /* DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE */ "select count(*) from tctg_ctg_catalog where ctg_company_id = ? and ctg_name = ?",
        /* IS_CATEGORY_APARENT_IN_ACOLLAB_AREA */ "select count(*) from twfl_cem_coll_entry_mapping where cem_src_entry_id in (select chi_child_id from tctg_chi_category_hierarchy where chi_parent_id = ? and chi_next_version_id = ? and chi_cat_tree_id = ?) and exists (select 1 from tctg_cat_category where cat_id = cem_ca_entry_id and cat_next_version_id = ?)",
        /* GET_EVENT_AT_STATUS */ "select count(*) from twfl_wfe_workflow_event where wfe_event_status = ? and wfe_id = ?",
        /* GET_CHILD_CAT_COUNT */ "select count(*) from tctg_chi_category_hierarchy where chi_cat_tree_id = ? and chi_parent_id = ? and chi_version_id <= ? and chi_next_version_id >= ?",
        /* GET_TRANSACTION_COUNT_FOR_WBS */ "select count(*) from twbs_wtr_transaction where wtr_wbs_id = ? and wtr_cmp_id = ?",
        /* GET_WBS_ID_FOR_WBS_NAME */ "select wbs_id from twbs_wbs_webservice where wbs_name = ?",
        /* LEFT_NAV_LOCK_USER_MODULES_Q */ "select lft_window_id from tper_lft_leftnav where lft_company_id = ? and lft_user_id = ? for update",
        /* LEFT_NAV_LOCK_CMP_MODULES_Q */ "select lft_window_id from tper_lft_leftnav where lft_company_id = ? for update",
        /* LEFT_NAV_GET_LAST_WINDOW_Q */ "select lft_window_id, lft_company_id, lft_user_id, lft_module_moniker, lft_save_param, lft_maximized, lft_window_prev, lft_window_next from tper_lft_leftnav where lft_company_id = ? and lft_user_id = ? and lft_window_next = -1 for update",
        /* GET_PAGE_DETAILS */ "select pfr_instance_id, mdl_module_name, mdl_width, 'Y', mdl_class_name, pmr_display_name, pmr_param_value, case when pfr_minimized = 1 then 1 else 0 end from tpgc_pfr_preferences join tper_mdl_modules on mdl_module_id = pfr_module_id left join tpgc_pmr_params on pmr_company_id = pfr_company_id and pmr_instance_id = pfr_instance_id where pfr_company_id = ? and pfr_page_id = ? order by pfr_order, pfr_instance_id, pmr_display_name",
        /* GET_INSTANCE_CLASS_NAME */ "select mdl_class_name, mdl_module_name, mdl_module_id from tper_mdl_modules, tpgc_pfr_preferences where pfr_company_id = ? and pfr_instance_id = ? and mdl_module_id = pfr_module_id",
        /* GET_OLDEST_ENTRY_PROCESSOR_RUN_Q */ "select epr_run_id, epr_company_id, epr_user_id, epr_type, epr_total_count, epr_start_time, epr_completion_time, epr_digest, epr_status, epr_container_type, epr_container_id from tctg_epr_entry_processor_run where epr_user_id = ? and epr_type = ? and epr_start_time = (select min(epr_start_time) from tctg_epr_entry_processor_run where epr_user_id = ? and epr_type = ?) order by epr_run_id",
        /* GET_SEQ_VAL_Q */ "select seq_value from tctg_seq_sequence where seq_company_id = ? and seq_name = ? and seq_object_id = ? and seq_object_type = ?",
        /* GET_ALL_SEARCH_ATTR_GROUP_FOR_CONTAINER */ "select rsa_id, rsa_name from trss_rsa_search_attr_group where rsa_company_id = ? and rsa_container_id = ? and rsa_step_id = ? and rsa_user_id = ? order by rsa_name",
        /* GET_ALL_SEARCH_ATTR_GROUP */ "select rsa_id, rsa_name, rsa_container_id from trss_rsa_search_attr_group where rsa_company_id = ? and rsa_step_id = ? and rsa_user_id = ? order by rsa_name",
        /* GET_ITM_PRIM_KEY_AND_CTG_NAME1 */ "select itm_primary_key, ctg_id, ctg_name from tctg_itm_item, tctg_ctg_catalog where itm_company_id = ? and ctg_company_id = ? and itm_id = ? and itm_version_id <= ? and itm_next_version_id >= ? and ctg_id = itm_container_id",
        /* GET_ITM_PRIM_KEY_AND_CTG_NAME */ "select itm_primary_key, ctg_id, ctg_name from tctg_itm_item, tctg_ctg_catalog where itm_company_id = ? and ctg_company_id = ? and itm_id = ? and itm_version_id <= ? and itm_next_version_id >= ? and ctg_id = itm_container_id and exists (select 1 from tcnt_eem_entry_entry_map where eem_dst_entry_id = itm_id and eem_map_type = ?)",
        /* GET_ITM_PRIM_KEY_AND_CTG_NAME_FOR_SRC_ITM */ "select itm_primary_key, ctg_id, ctg_name from tctg_itm_item, tctg_ctg_catalog where itm_company_id = ? and ctg_company_id = ? and itm_id = ? and itm_version_id <= ? and itm_next_version_id >= ? and ctg_id = itm_container_id and exists (select 1 from tcnt_eem_entry_entry_map where eem_src_entry_id = ? and eem_dst_entry_id = itm_id and eem_map_type = ?)",
        /* GET_ITEMS_LINKED_TO_THIS_ITEM_STRING */ "select itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id, itm_collab_info, itm_status from tctg_itm_item, tctg_ita_item_attributes, tctg_cgm_catalog_catalog_map where ita_value_string = ? and cgm_dst_ctg_id = ? and cgm_company_id = ? and ita_company_id = ? and itm_company_id = ? and cgm_version_id <= ? and cgm_next_version_id >= ? and ita_version_id <= ? and ita_next_version_id >= ? and itm_version_id <= ? and itm_next_version_id >= ? and ita_node_id = cgm_src_node_id and ita_catalog_id = cgm_src_ctg_id and itm_id = ita_item_id and itm_container_id = ita_catalog_id",
        /* GET_ITEMS_LINKED_TO_THIS_ITEM_NUMBER */ "select itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id, itm_collab_info, itm_status from tctg_itm_item, tctg_ita_item_attributes, tctg_cgm_catalog_catalog_map where ita_value_numeric = ? and cgm_dst_ctg_id = ? and cgm_company_id = ? and ita_company_id = ? and itm_company_id = ? and cgm_version_id <= ? and cgm_next_version_id >= ? and ita_version_id <= ? and ita_next_version_id >= ? and itm_version_id <= ? and itm_next_version_id >= ? and ita_node_id = cgm_src_node_id and ita_catalog_id = cgm_src_ctg_id and itm_id = ita_item_id and itm_container_id = ita_catalog_id",
        /* GET_COLLAB_INFO_FOR_ITEM_Q */ "select itm_collab_info from tctg_itm_item where itm_container_id = ? and itm_version_id <= ? and itm_next_version_id >= ? and itm_id = ? and itm_company_id = ?",
        /* GET_COLLAB_INFO_FOR_CATEGORY_Q */ "select cat_collab_info from tctg_cat_category where cat_id = ? and cat_version_id <= ? and cat_next_version_id >= ? and cat_container_id = ?",
        /* GET_CATALOG_ITEM_IDS_Q */ "select itm_id from tctg_itm_item where itm_company_id = ? and itm_container_id = ? and itm_version_id <= ? and itm_next_version_id >= ? order by itm_id",
        /* GET_LKP_TIMESTAMP */ "select caa_value from tctg_caa_catalog_attributes where caa_name = ? and caa_catalog_id = ? and caa_next_version_id = ?",
        /* GET_LOOKUPS_BY_COMPANY */ "select ctg_id, ctg_name from tctg_ctg_catalog where ctg_company_id = ? and ctg_type = '" + com.ibm.ccd.common.enum_.gen.CatalogTypeEnum.LOOKUP_TABLE_ENUM.db + "' order by ctg_name",
        /* GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY */ "select ctg_id, ctg_name from tctg_ctg_catalog where ctg_company_id = ? and ctg_type = '" + com.ibm.ccd.common.enum_.gen.CatalogTypeEnum.LOOKUP_TABLE_ENUM.db + "' and exists (select 1 from tctg_caa_catalog_attributes where caa_catalog_id = ctg_id and caa_name = '" + com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum.LOOKUP_KEY_TYPE_ENUM.db + "' and caa_value = '" + com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db + "' and caa_next_version_id = 999999999) order by ctg_name",
        /* GET_SPECS_BY_COMPANY_AND_TYPE */ "select spc_id, spc_name from tctg_spc_specification where spc_company_id in (?, ?) and exists (select 1 from tctg_spa_spec_attributes where spa_spec_id = spc_id and spa_name = ? and spa_value = ? and spa_next_version_id = 999999999) order by upper(spc_name)",
        /* GET_SPEC_MAP_LIST_BY_TYPE */ "select smp_id, smp_name, smp_src_object_id, smp_dst_object_id from tctg_smp_spec_map where smp_company_id = ? and smp_type = ? and smp_version_id <= ? and smp_next_version_id >= ? order by upper(smp_name)",
        /* CCM_RUN_GET_LOCK_CTR_IDS */ "select distinct ccm_dst_cat_tree_id from tctg_ccm_category_category_map where ccm_company_id = ? and ccm_src_cat_tree_id = ? and ccm_next_version_id = 999999999",
        /* CCM_RUN_GET_LOCK_CTG_IDS */ "select distinct icm_catalog_id from tctg_icm_item_category_map, tctg_ctg_catalog where icm_company_id = ? and ctg_company_id = ? and ctg_id = icm_catalog_id and icm_cat_tree_id = ? and icm_next_version_id = 999999999",
        /* CCM_RUN_GET_SRC_CATEGORIES */ "select distinct ccm_src_category_id from tctg_ccm_category_category_map where ccm_company_id = ? and ccm_src_cat_tree_id = ? and ccm_next_version_id = 999999999",
        /* CCM_RUN_GET_DST_CATEGORIES_FOR_SRC */ "select ccm_dst_cat_tree_id, ccm_dst_category_id from tctg_ccm_category_category_map where ccm_company_id = ? and ccm_src_cat_tree_id = ? and ccm_src_category_id = ? and ccm_next_version_id = 999999999",
        /* CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR */ "select icm_catalog_id, icm_item_id from tctg_icm_item_category_map where icm_company_id = ? and icm_cat_tree_id = ? and icm_category_id = ? and icm_next_version_id = 999999999 and icm_catalog_id in (select caa_catalog_id from tctg_caa_catalog_attributes where caa_company_id = ? and caa_name = '" + com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db + "' and caa_value = ? and caa_next_version_id = 999999999)",
        /* CCM_GET_ITEMS_FOR_MOD */ "select icm_catalog_id, icm_item_id from tctg_icm_item_category_map where icm_company_id = ? and icm_cat_tree_id = ? and icm_category_id = ? and icm_next_version_id = 999999999 and not exists (select 1 from tctg_ita_item_attributes where ita_company_id = ? and ita_item_id = icm_item_id and ita_node_id = ? and ita_next_version_id = 999999999)",
        /* GET_CCM_BY_COMPANY */ "select distinct ccm_src_cat_tree_id, ccm_dst_cat_tree_id from tctg_ccm_category_category_map where ccm_company_id = ? and ccm_version_id <= ? and ccm_next_version_id >= ? order by ccm_src_cat_tree_id, ccm_dst_cat_tree_id",
        /* GET_CCM_BY_DST_CTR_ID */ "select distinct ccm_src_cat_tree_id from tctg_ccm_category_category_map, tctg_ctr_category_tree where ccm_company_id = ? and ccm_version_id <= ? and ccm_next_version_id >= ? and ctr_company_id = ? and ctr_id = ccm_dst_cat_tree_id and ccm_dst_cat_tree_id = ? and ccm_version_id <= ? and ccm_next_version_id >= ?",
        /* CHI_CHECK_PARENT_CHILD */ "with recursive anc(cat_id) as ( select chi_parent_id from tctg_chi_category_hierarchy where chi_cat_tree_id = ? and chi_child_id = ? and chi_version_id <= ? and chi_next_version_id >= ? union select h.chi_parent_id from tctg_chi_category_hierarchy h, anc where h.chi_child_id = anc.cat_id and h.chi_company_id = ? and h.chi_cat_tree_id = ? and h.chi_next_version_id = 999999999) select cat_id from anc",
        /* GET_CHI_BELOW_CAT_ID */ "with recursive d(parent_id, cat_id) as ( select chi_parent_id, chi_child_id from tctg_chi_category_hierarchy where chi_company_id = ? and chi_cat_tree_id = ? and chi_parent_id = ? and chi_version_id <= ? and chi_next_version_id >= ? union select h.chi_parent_id, h.chi_child_id from tctg_chi_category_hierarchy h, d where h.chi_parent_id = d.cat_id and h.chi_company_id = ? and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select parent_id, cat_id from d",
        /* GET_DESCENDENT_CAT_IDS */ "with recursive d(cat_id) as ( select chi_child_id from tctg_chi_category_hierarchy where chi_company_id = ? and chi_cat_tree_id = ? and chi_parent_id = ? and chi_version_id <= ? and chi_next_version_id >= ? union select h.chi_child_id from tctg_chi_category_hierarchy h, d where h.chi_parent_id = d.cat_id and h.chi_company_id = ? and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select cat_id from d",
        /* GET_DESCENDENT_CAT_IDS_Q */ "with recursive d(cat_id) as ( select chi_child_id from tctg_chi_category_hierarchy where chi_company_id = ? and chi_cat_tree_id = ? and chi_parent_id = ? and chi_version_id <= ? and chi_next_version_id >= ? union select h.chi_child_id from tctg_chi_category_hierarchy h, d where h.chi_parent_id = d.cat_id and h.chi_company_id = ? and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select cat_id from d",
        /* GET_PARENT_CATEGORIES_WITH_LEVEL_Q */ "with recursive anc(cat_id, lvl) as ( select chi_parent_id, 1 from tctg_chi_category_hierarchy where chi_cat_tree_id = ? and chi_child_id = ? and chi_version_id <= ? and chi_next_version_id >= ? union all select h.chi_parent_id, anc.lvl + 1 from tctg_chi_category_hierarchy h, anc where h.chi_child_id = anc.cat_id and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ? and anc.lvl < 1000) select cat_id, lvl from anc",
        /* GET_SELF_AND_PARENT_CATEGORY_IDS_Q */ "with recursive anc(cat_id) as ( select chi_parent_id from tctg_chi_category_hierarchy where chi_cat_tree_id = ? and chi_child_id = ? and chi_version_id <= ? and chi_next_version_id >= ? union select h.chi_parent_id from tctg_chi_category_hierarchy h, anc where h.chi_child_id = anc.cat_id and h.chi_company_id = ? and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select cat_id from anc union select ? from dual where ? = 1",
        /* IS_LEAF_CATEGORY_Q */ "select 1 from dual where exists (select 1 from tctg_chi_category_hierarchy where chi_parent_id = ? and chi_cat_tree_id = ? and chi_company_id = ? and chi_version_id <= ? and chi_next_version_id >= ?)",
        /* GET_CATEGORY_TREES_BY_TYPE_Q */ "select ctr_company_id, ctr_id, ctr_name, ctr_type, ctr_object_group_id from tctg_ctr_category_tree where ctr_company_id = ? and ctr_type in (?, ?) order by ctr_name",
        /* ORG_CATEGORY_HAS_USERS */ "select eem_src_entry_id from tcnt_eem_entry_entry_map where eem_dst_container_id = ? and eem_dst_entry_id = ? and eem_map_type = ? and eem_version_id <= ? and eem_next_version_id >= ?",
        /* EEM_EXISTS */ "select eem_src_entry_id from tcnt_eem_entry_entry_map where eem_company_id = ? and eem_src_entry_id = ? and eem_src_container_id = ? and eem_dst_entry_id = ? and eem_dst_container_id = ? and eem_version_id <= ? and eem_next_version_id >= ?",
        /* GET_LOCATIONS_FOR_COMPANY */ "select ctr_id, ctr_name from tctg_ctr_category_tree where ctr_company_id = ? and ctr_type = '" + com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db + "' order by ctr_name",
        /* GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE_Q */ "select icm_category_id from tctg_icm_item_category_map where icm_item_id = ? and icm_cat_tree_id = ? and icm_catalog_id = ? and icm_version_id <= ? and icm_next_version_id >= ? order by icm_category_id",
        /* GET_CATEGORY_IDS_FOR_ITEM_IN_TREE_Q */ "select icm_category_id from tctg_icm_item_category_map where icm_item_id = ? and icm_cat_tree_id = ? and icm_version_id <= ? and icm_next_version_id >= ? order by icm_category_id",
        /* GET_ITEM_COUNT_IN_CATEGORY_Q */ "select count(*) from tctg_icm_item_category_map where icm_category_id = ? and icm_version_id <= ? and icm_next_version_id >= ? and icm_cat_tree_id = ? and icm_catalog_id = ?",
        /* GET_CATALOG_CATEGORY_CHILDREN_WITH_ORDERING_Q */ "select c.chi_company_id, c.chi_cat_tree_id, c.chi_parent_id, c.chi_child_id, c.chi_version_id, c.chi_next_version_id from tctg_chi_category_hierarchy c left join tctg_odd_ord_detail o on o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = c.chi_parent_id and o.odd_child_id = c.chi_child_id and o.odd_version_id <= ? and o.odd_next_version_id >= ? where c.chi_cat_tree_id = ? and c.chi_parent_id = ? and c.chi_version_id <= ? and c.chi_next_version_id >= ? and exists (select 1 from tctg_cat_category where cat_container_id = ? and cat_id = c.chi_child_id and cat_version_id <= ? and cat_next_version_id >= ?) order by o.odd_order, c.chi_child_id",
        /* GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_Q */ "with recursive f(cat_id) as ( select icm_category_id from tctg_icm_item_category_map where icm_catalog_id = ? and icm_cat_tree_id = ? and icm_version_id <= ? and icm_next_version_id >= ? union select h.chi_parent_id from tctg_chi_category_hierarchy h, f where h.chi_child_id = f.cat_id and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select c.chi_company_id, c.chi_cat_tree_id, c.chi_parent_id, c.chi_child_id, c.chi_version_id, c.chi_next_version_id from tctg_chi_category_hierarchy c where c.chi_cat_tree_id = ? and c.chi_version_id <= ? and c.chi_next_version_id >= ? and c.chi_parent_id = ? and c.chi_child_id in (select cat_id from f) and exists (select 1 from tctg_cat_category where cat_container_id = ? and cat_id = ? and cat_version_id <= ? and cat_next_version_id >= ?) order by c.chi_child_id",
        /* GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_WITH_ORDERING_Q */ "with recursive f(cat_id) as ( select icm_category_id from tctg_icm_item_category_map where icm_catalog_id = ? and icm_cat_tree_id = ? and icm_version_id <= ? and icm_next_version_id >= ? union select h.chi_parent_id from tctg_chi_category_hierarchy h, f where h.chi_child_id = f.cat_id and h.chi_cat_tree_id = ? and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select c.chi_company_id, c.chi_cat_tree_id, c.chi_parent_id, c.chi_child_id, c.chi_version_id, c.chi_next_version_id from tctg_chi_category_hierarchy c left join tctg_odd_ord_detail o on o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = c.chi_parent_id and o.odd_child_id = c.chi_child_id and o.odd_version_id <= ? and o.odd_next_version_id >= ? where c.chi_cat_tree_id = ? and c.chi_version_id <= ? and c.chi_next_version_id >= ? and c.chi_parent_id = ? and c.chi_child_id in (select cat_id from f) and exists (select 1 from tctg_cat_category where cat_container_id = ? and cat_id = ? and cat_version_id <= ? and cat_next_version_id >= ?) and exists (select 1 from tctg_ctr_category_tree where ctr_id = ?) order by o.odd_order, c.chi_child_id",
        /* GET_CATALOG_CATEGORY_ITEM_IDS_WITH_ORDERING_Q */ "select * from (select a.*, rownum rnum from ( select i.icm_item_id from tctg_icm_item_category_map i left join tctg_odd_ord_detail o on o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = i.icm_category_id and o.odd_child_id = i.icm_item_id and o.odd_version_id <= ? and o.odd_next_version_id >= ? where i.icm_version_id <= ? and i.icm_next_version_id >= ? and i.icm_company_id = ? and i.icm_catalog_id = ? and i.icm_cat_tree_id = ? and i.icm_category_id = ? order by o.odd_order, i.icm_item_id) a where rownum <= ?) where rnum > ?",
        /* TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING */ "select c.chi_child_id, o.odd_order from tctg_chi_category_hierarchy c left join tctg_odd_ord_detail o on o.odd_catalog_id = ? and o.odd_version_id <= ? and o.odd_next_version_id >= ? and o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = c.chi_parent_id and o.odd_child_id = c.chi_child_id where c.chi_version_id <= ? and c.chi_next_version_id >= ? and c.chi_cat_tree_id = ? and c.chi_parent_id = ? and exists (select 1 from tctg_cat_category where cat_id = c.chi_child_id and cat_version_id <= ? and cat_next_version_id >= ? and cat_container_id = ?) and exists (select 1 from tctg_ctr_category_tree where ctr_id = ?) order by o.odd_order, c.chi_child_id",
        /* TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING_Q */ "select c.chi_child_id, o.odd_order from tctg_chi_category_hierarchy c left join tctg_odd_ord_detail o on o.odd_catalog_id = ? and o.odd_version_id <= ? and o.odd_next_version_id >= ? and o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = c.chi_parent_id and o.odd_child_id = c.chi_child_id where c.chi_version_id <= ? and c.chi_next_version_id >= ? and c.chi_cat_tree_id = ? and c.chi_parent_id = ? and exists (select 1 from tctg_cat_category where cat_id = c.chi_child_id and cat_version_id <= ? and cat_next_version_id >= ? and cat_container_id = ?) and exists (select 1 from tctg_ctr_category_tree where ctr_id = ?) order by o.odd_order, c.chi_child_id",
        /* TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING */ "select i.icm_item_id, o.odd_order from tctg_icm_item_category_map i left join tctg_odd_ord_detail o on o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = i.icm_category_id and o.odd_child_id = i.icm_item_id and o.odd_version_id <= ? and o.odd_next_version_id >= ? where i.icm_version_id <= ? and i.icm_next_version_id >= ? and i.icm_catalog_id = ? and i.icm_cat_tree_id = ? and i.icm_category_id = ? and exists (select 1 from tctg_itm_item where itm_id = i.icm_item_id and itm_version_id <= ? and itm_next_version_id >= ?) order by o.odd_order, i.icm_item_id",
        /* TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING_Q */ "select i.icm_item_id, o.odd_order from tctg_icm_item_category_map i left join tctg_odd_ord_detail o on o.odd_ordering_id = ? and o.odd_type = ? and o.odd_parent_id = i.icm_category_id and o.odd_child_id = i.icm_item_id and o.odd_version_id <= ? and o.odd_next_version_id >= ? where i.icm_version_id <= ? and i.icm_next_version_id >= ? and i.icm_catalog_id = ? and i.icm_cat_tree_id = ? and i.icm_category_id = ? and exists (select 1 from tctg_itm_item where itm_id = i.icm_item_id and itm_version_id <= ? and itm_next_version_id >= ?) order by o.odd_order, i.icm_item_id",
        /* TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_Q */ "with recursive f(cat_id) as ( select icm_category_id from tctg_icm_item_category_map where icm_catalog_id = ? and icm_company_id = ? and icm_version_id <= ? and icm_next_version_id >= ? union select h.chi_parent_id from tctg_chi_category_hierarchy h, f where h.chi_child_id = f.cat_id and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select c.chi_child_id from tctg_chi_category_hierarchy c where c.chi_parent_id = ? and c.chi_version_id <= ? and c.chi_next_version_id >= ? and c.chi_child_id in (select cat_id from f) and c.chi_child_id != ? and exists (select 1 from tctg_cat_category where cat_id = c.chi_child_id and cat_company_id = ? and cat_version_id <= ? and cat_next_version_id >= ? and cat_id != ?) order by c.chi_child_id",
        /* TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_WITH_ORDERING_Q */ "with recursive f(cat_id) as ( select icm_category_id from tctg_icm_item_category_map where icm_catalog_id = ? and icm_company_id = ? and icm_version_id <= ? and icm_next_version_id >= ? union select h.chi_parent_id from tctg_chi_category_hierarchy h, f where h.chi_child_id = f.cat_id and h.chi_version_id <= ? and h.chi_next_version_id >= ?) select c.chi_child_id from tctg_chi_category_hierarchy c left join tctg_odd_ord_detail o on o.odd_catalog_id = ? and o.odd_type = ? and o.odd_parent_id = c.chi_parent_id and o.odd_child_id = c.chi_child_id and o.odd_version_id <= ? and o.odd_next_version_id >= ? where c.chi_parent_id = ? and c.chi_version_id <= ? and c.chi_next_version_id >= ? and c.chi_child_id in (select cat_id from f) and c.chi_child_id != ? and exists (select 1 from tctg_cat_category where cat_id = c.chi_child_id and cat_company_id = ? and cat_version_id <= ? and cat_next_version_id >= ? and cat_id != ?) order by o.odd_order, c.chi_child_id",
        /* EVT_GET_SINGLE_ROW */ "select que_id, que_user_id, que_cmp_id, que_event_name, que_time_stamp, que_message, que_params from (select que_id, que_user_id, que_cmp_id, que_event_name, que_time_stamp, que_message, que_params from tevt_que_queue order by que_id) where rownum = 1",
        /* COUNT_ALERTS_FOR_DESC_ID */ "select count(*) from tevt_act_actionables where act_type = ? and act_desc_sub_id = ? and act_recipient_type = ? and act_recipient_id = ? and act_cmp_id = ? and act_status != ?",
        /* GET_ACTIONABLES_FOR_USER */ "select act_event_group_name, act_level, count(*) from tevt_act_actionables where act_cmp_id = ? and act_recipient_id = ? and act_status != ? and act_type != '" + com.ibm.ccd.common.enum_.gen.ActionableTypeEnum.TRIGO_EVENT_ALERT_ENUM.db + "' group by act_event_group_name, act_level order by act_event_group_name, act_level",
        /* GET_SKUE_FOR_DAY */ "select usr_data from tusr_usr_usage_report where usr_company_id = ? and usr_data_type = ? and usr_date = TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS')",
        /* GET_PREV_VAL_MONTH */ "select usr_data from tusr_usr_usage_report where usr_company_id = ? and usr_data_type = ? and usr_date < TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') order by usr_date desc",
        /* MKT_LIST */ "select cmp_company_id, cmp_company_name from tsec_cmp_company where cmp_type is null or cmp_type != 'EXPORT' order by cmp_company_id",
        /* FULL_MKT_LIST */ "select cmp_company_id, cmp_company_name from tsec_cmp_company order by cmp_company_id",
        /* GET_OBJECT_ACTIONS */ "select oac_id, oac_name, oac_desc, oac_object_type_id, oac_company_type, oac_default_obg from tsec_oac_object_action order by oac_id",
        /* GET_ALL_ROLE_ID_FOR_COMPANY_Q */ "select rol_role_id from tsec_rol_role where rol_company_id = ? order by rol_role_id",
        /* LIST_FILES */ "select fi2_date_created, fi2_id from tctg_fi2_file where fi2_company_id = ? and (? = 'false' or fi2_type = ?) and (CAST(? AS VARCHAR2(40)) is null or fi2_date_created >= TO_DATE(?, 'DD-MON-YYYY')) and (CAST(? AS VARCHAR2(40)) is null or fi2_date_created < TO_DATE(?, 'DD-MON-YYYY') + 1) and (? = 'false' or exists (select 1 from tctg_fia_file_attribute where fia_file_id = fi2_id and fia_attribute_name = '" + com.ibm.ccd.common.enum_.gen.DocAttrsEnum.ATTR_SPEC_ID_ENUM.db + "' and fia_attribute_value = CAST(? AS VARCHAR2(20)))) order by fi2_date_created desc",
        /* GET_LAST_FILE_OF_TYPE_TIMESTAMP */ "select fi2_date_created from tctg_fi2_file, tctg_fia_file_attribute where fi2_company_id = ? and fia_company_id = ? and fi2_type = ? and fia_file_id = fi2_id and fia_attribute_name = ? and fia_attribute_value = ? order by fi2_date_created desc",
        /* GET_DOC_STORE_SUBTREE_WITH_ATTRIB */ "select d.doc_path, a.dat_value from tdoc_doc_document d, tdoc_dat_doc_attribute a where d.doc_obg_id = ? and a.dat_doc_id = d.doc_id and a.dat_name = ? and d.doc_company_id = ? and d.doc_system = ? order by d.doc_path",
        /* GET_DOC_STORE_DIRS_IN_DIR_Q */ "select doc_path from tdoc_doc_document where doc_path like ? escape '\\' and doc_company_id = ? and doc_path not like ? escape '\\' order by doc_path",
        /* GET_DOC_STORE_FILES_IN_DIR_WITH_PRIV */ "select d.doc_path, d.doc_id from tdoc_doc_document d where d.doc_obg_id = ? and exists (select 1 from tdoc_dat_doc_attribute a where a.dat_doc_id = d.doc_id and a.dat_name = ? and a.dat_value = ?) order by d.doc_path",
        /* IS_LOCKED */ "select lck_object_id, lck_thread_id, lck_jvm_id from tutl_lck_lock where lck_object_id = ? and lck_object_type = ? and lck_type = ? and not (lck_thread_id = ? and lck_jvm_id = ?) and not (lck_thread_id = ? and lck_jvm_id = ?)",
        /* GET_IDS_FOR_INACTIVE_JVMS_Q */ "select jhb_jvm_id, jhb_heartbeat from tutl_jhb_jvm_heartbeat where jhb_heartbeat < TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS') - ? / 86400.0",
        /* SCC_GET_BY_CMP_ID_NOSTATUS */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_company_id = ? and scc_start_time >= TO_DATE(?, 'DD-MON-YYYY') and scc_start_time < TO_DATE(?, 'DD-MON-YYYY') + 1 order by scc_start_time desc",
        /* SCC_GET_BY_CMP_ID */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_company_id = ? and scc_status = ? and scc_start_time >= TO_DATE(?, 'DD-MON-YYYY') and scc_start_time < TO_DATE(?, 'DD-MON-YYYY') + 1 order by scc_start_time desc",
        /* SCC_GET_BY_USER_CMP_ID_NOSTATUS */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_user_id = ? and scc_company_id = ? and scc_start_time >= TO_DATE(?, 'DD-MON-YYYY') and scc_start_time < TO_DATE(?, 'DD-MON-YYYY') + 1 order by scc_start_time desc",
        /* SCC_GET_BY_USER_CMP_ID */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_user_id = ? and scc_company_id = ? and scc_status = ? and scc_start_time >= TO_DATE(?, 'DD-MON-YYYY') and scc_start_time < TO_DATE(?, 'DD-MON-YYYY') + 1 order by scc_start_time desc",
        /* GET_LAST_RUN_FOR_JOB */ "select c.scc_schedule_id, c.scc_schedule_index, c.scc_return_value, c.scc_status, c.scc_start_time, c.scc_completion_time, c.scc_company_id, c.scc_user_id from tsch_scc_completedschedules c, tsch_sch_schedule s where s.sch_job_id = ? and c.scc_company_id = ? and s.sch_company_id = ? and c.scc_schedule_id = s.sch_id and c.scc_start_time = (select max(c2.scc_start_time) from tsch_scc_completedschedules c2, tsch_sch_schedule s2 where s2.sch_job_id = ? and c2.scc_schedule_id = s2.sch_id and c2.scc_company_id = ?)",
        /* GET_LAST_RUN_FOR_SCHEDULE */ "select scc_schedule_id, scc_schedule_index, scc_return_value, scc_status, scc_start_time, scc_completion_time, scc_company_id, scc_user_id from tsch_scc_completedschedules where scc_schedule_id = ? and scc_company_id = ? and scc_start_time = (select max(scc_start_time) from tsch_scc_completedschedules where scc_company_id = ? and scc_schedule_id = ?)",
        /* GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK_Q */ "select sch_id, sch_start_time, sch_description, sch_type_set, sch_job_id, sch_next_running_time, sch_company_id, sch_user_id, sch_status, sch_svc_name from tsch_sch_schedule where sch_status = 'E' and sch_type_set = '" + com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum.IMMEDIATE_ENUM.db + "' and (sch_svc_name is null or sch_svc_name = ?) order by case when sch_svc_name = ? then 0 else 1 end, sch_next_running_time, sch_id for update",
        /* GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK_Q */ "select sch_id, sch_start_time, sch_description, sch_type_set, sch_job_id, sch_next_running_time, sch_company_id, sch_user_id, sch_status, sch_svc_name from tsch_sch_schedule where sch_status = 'E' and sch_next_running_time <= SYSDATE and (sch_svc_name is null or sch_svc_name = ?) order by case when sch_svc_name = ? then 0 else 1 end, sch_next_running_time, sch_id for update",
        /* GET_NEXT_WORKFLOW_EVENT_Q */ "select wfe_id, wfe_cmp_id, wfe_collaboration_area_id, wfe_event_type, wfe_event_status, wfe_source_step_at_path_id, wfe_dest_step_at_path_ids, wfe_prior_step_at_path_id, wfe_deadline_step_at_path_id, wfe_exit_value, wfe_user_id, wfe_comment, wfe_acquire_lock, wfe_start_time, wfe_finish_time from twfl_wfe_workflow_event where wfe_id = (select min(wfe_id) from twfl_wfe_workflow_event where wfe_event_status = ?) and wfe_event_status = ? for update",
        /* GET_WORKFLOW_EVENT_ENTRY_Q */ "select wee_entry_id from twfl_wee_workflow_event_entry where wee_event_id = ? order by wee_entry_id",
        /* GET_EVENT_ENTRY_MATCHING_SIGNATURE_Q */ "select wee_entry_id, wee_event_id from twfl_wee_workflow_event_entry, twfl_wfe_workflow_event where wee_event_id = wfe_id and wfe_cmp_id = ? and wfe_event_type = ? and wfe_collaboration_area_id = ? and wfe_source_step_at_path_id = ? and wfe_dest_step_at_path_ids = ? and wfe_event_status = '" + com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum.NEW_ENUM.db + "'",
        /* GET_EVENT_ENTRY_MATCHING_SIGNATURE_WITH_USER_ID_Q */ "select wee_entry_id, wee_event_id from twfl_wee_workflow_event_entry, twfl_wfe_workflow_event where wee_event_id = wfe_id and wfe_cmp_id = ? and wfe_event_type = ? and wfe_collaboration_area_id = ? and wfe_source_step_at_path_id = ? and wfe_dest_step_at_path_ids = ? and wfe_user_id = ? and wfe_event_status = '" + com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum.NEW_ENUM.db + "'",
        /* GET_CA_COMPLETED_STEP_JOBS */ "select distinct csj_cmp_id, csj_schedule_id, scc_status, scc_return_value from twfl_csj_coll_area_step_job, tsch_scc_completedschedules where scc_schedule_id = csj_schedule_id and scc_completion_time is not null order by csj_schedule_id",
        /* GET_COL_AREA_ENTRY_LOCK_ID */ "select cae_lock_id, cel_user_id from twfl_cae_coll_area_entry left join twfl_cel_coll_entry_lock on cel_id = cae_lock_id where cae_cmp_id = ? and cae_ca_id = ? and cae_entry_id = ? and cae_step_path_id = ? and cae_lock_id != -1",
        /* GET_ALL_RECORDS_IN_STEP */ "select cae_entry_id from twfl_cae_coll_area_entry where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? order by cae_entry_id",
        /* GET_ALL_MY_RECORDS */ "select cae_entry_id from twfl_cae_coll_area_entry, twfl_cel_coll_entry_lock where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cel_id = cae_lock_id and cel_user_id = ? order by cae_entry_id",
        /* GET_ALL_RECORDS_NOT_YET_RESERVED */ "select cae_entry_id from twfl_cae_coll_area_entry where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and (cae_lock_id = -1 or cae_lock_id is null) order by cae_entry_id",
        /* GET_ALL_RECORDS_RESERVED_BY_OTHERS */ "select cae_entry_id from twfl_cae_coll_area_entry, twfl_cel_coll_entry_lock where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = ? and cel_id = cae_lock_id and cel_user_id != ? order by cae_entry_id",
        /* GET_COL_AREA_ENTRIES_COUNT_IN_STEPS_Q */ "select spt_id, std_name, std_description, std_type, spt_path, std_allow_add_entries, (select count(*) from twfl_cae_coll_area_entry where cae_cmp_id = ? and cae_ca_id = ? and cae_step_path_id = spt_id) from twfl_spt_step_path, twfl_std_step_def where spt_cmp_id = ? and spt_wfl_id = ? and std_id = spt_step_id order by spt_id",
    };

    /**
     * Each string equals the identifier of the constant whose value is its index, for example
     * index 6 holds GET_SEQ_VAL_FOR_UPDATE; this class pairs them by position alone.
     */
    public static final String[] QueryName = {
        "ACQUIRE_MASTER_LOCK",
        "ACQUIRE_MASTER_LOCK_IGNORE_SLAVE",
        "RELEASE_MASTER_LOCK_FOR_ENTITY_THREAD_JVM",
        "RELEASE_SLAVE_LOCKS_FOR_THREAD_JVM",
        "RELEASE_MASTER_LOCKS_FOR_THREAD_JVM",
        "RELEASE_MASTER_LOCKS_FOR_JVM",
        "GET_SEQ_VAL_FOR_UPDATE",
        "GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE",
        "GEN_CTG_SEQ_SEQUENCE_INSERT",
        "GEN_CTG_MSQ_MULTI_SEQUENCE_GETSEQUENCE",
        "GET_LINKS",
        "IS_CHECKED_OUT_CATEGORY",
        "DBL_SELECT_FOR_UPDATE_BLOB",
        "ITD_SELECT_FOR_UPDATE_BLOB",
        "CAD_SELECT_FOR_UPDATE_BLOB",
        "DBL_UPDATE_BLOB",
        "ITD_UPDATE_BLOB",
        "CAD_UPDATE_BLOB",
        "GEN_APP_REQ_REQUEST_GETBYID",
        "GEN_APP_REQ_REQUEST_GETBYAPPROVER",
        "GEN_APP_REQ_REQUEST_GETBYREQUESTER",
        "GEN_APP_REQ_REQUEST_UPDATEINFO",
        "GEN_AUD_ALO_AUDIT_LOG_GETSEQUENCE",
        "GEN_AUD_ALO_AUDIT_LOG_INSERT",
        "GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT",
        "GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPEDSTCONTAINERSRCENTRYVERSION",
        "GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPESRCCONTAINERDSTENTRYVERSION",
        "GEN_CNT_EEM_ENTRY_ENTRY_MAP_DELBYSRCENTRYCONTAINERTYPEVERSIONGE",
        "GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE",
        "GEN_CTG_ATG_ATTR_GROUP_INSERTALL",
        "GEN_CTG_ATG_ATTR_GROUP_UPDATE",
        "GEN_CTG_ATG_ATTR_GROUP_GETBYID",
        "GEN_CTG_ATG_ATTR_GROUP_GETBYNAME",
        "GEN_CTG_ATG_ATTR_GROUP_DELBYID",
        "GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT",
        "GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID",
        "GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID",
        "GEN_CTG_CAT_CATEGORY_GETSEQUENCE",
        "GEN_CTG_CAT_CATEGORY_INSERTALL",
        "GEN_CTG_CAT_CATEGORY_GETBYIDVERSION",
        "GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION",
        "GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION",
        "GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION",
        "GEN_CTG_CAD_CATEGORY_DETAIL_INSERT",
        "GEN_CTG_CAD_CATEGORY_DETAIL_GETBYIDVERSION",
        "GEN_CTG_CAD_CATEGORY_DETAIL_DELBYIDNEXTVERSION",
        "GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT",
        "GEN_CTG_CAB_CATEGORY_ATTRIBUTES_DELBYIDNEXTVERSION",
        "GEN_CTG_CSA_CAT_SYS_ATTR_INSERT",
        "GEN_CTG_CSA_CAT_SYS_ATTR_GETBYCATEGORYID",
        "GEN_CTG_CSA_CAT_SYS_ATTR_DELBYIDNEXTVERSION",
        "GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT",
        "GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYIDNEXTVERSION",
        "GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYCATEGORY",
        "GEN_CTG_CFP_CAT_FULL_PATHS_INSERT",
        "GEN_CTG_CFP_CAT_FULL_PATHS_GETBYCATEGORYID",
        "GEN_CTG_CFP_CAT_FULL_PATHS_GETBYFULLPATH",
        "GEN_CTG_CFP_CAT_FULL_PATHS_DELBYIDVERSION",
        "GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT",
        "GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYPARENTID",
        "GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYCHILDID",
        "GEN_CTG_CHI_CATEGORY_HIERARCHY_DELBYPARENTCHILD",
        "GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID",
        "GEN_CTG_CTG_CATALOG_GETBYCOMPANY",
        "GEN_CTG_CTG_CATALOG_GETBYID",
        "GEN_CTG_CTG_CATALOG_GETBYNAME",
        "GEN_CTG_CTG_CATALOG_GETBYTYPE",
        "GEN_CTG_CTR_CATEGORY_TREE_GETBYCOMPANY",
        "GEN_CTG_CTR_CATEGORY_TREE_GETBYID",
        "GEN_CTG_CTR_CATEGORY_TREE_GETBYNAME",
        "GEN_CTG_CTR_CATEGORY_TREE_GETBYTYPE",
        "GEN_CTG_ITM_ITEM_GETSEQUENCE",
        "GEN_CTG_ITM_ITEM_INSERTALL",
        "GEN_CTG_ITM_ITEM_GETBYIDVERSION",
        "GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION",
        "GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION",
        "GEN_CTG_ITM_ITEM_DELBYIDVERSION",
        "GEN_CTG_ITM_ITEM_DELBYIDVERSIONGE",
        "GEN_CTG_ITD_ITEM_DETAIL_INSERT",
        "GEN_CTG_ITD_ITEM_DETAIL_GETBYIDVERSION",
        "GEN_CTG_ITD_ITEM_DETAIL_DELBYIDVERSIONGE",
        "GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT",
        "GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEMVERSIONGE",
        "GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT",
        "GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYITEMVERSION",
        "GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYCATEGORYVERSION",
        "GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMVERSIONGE",
        "GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID",
        "GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETSEQUENCE",
        "GEN_CTG_CCE_CTLG_CTLG_EXPORT_INSERTALL",
        "GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYID",
        "GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYNAME",
        "GEN_CTG_CCE_CTLG_CTLG_EXPORT_DELBYID",
        "GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE",
        "GEN_CTG_DSO_DATA_SOURCE_INSERT",
        "GEN_CTG_DSO_DATA_SOURCE_GETBYID",
        "GEN_CTG_DSO_DATA_SOURCE_GETBYNAME",
        "GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST",
        "GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE",
        "GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL",
        "GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO",
        "GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID",
        "GEN_CTG_ESR_ENTRY_SEARCH_RESULT_INSERT",
        "GEN_CTG_ESR_ENTRY_SEARCH_RESULT_GETDATA",
        "GEN_CTG_ESR_ENTRY_SEARCH_RESULT_DELBYID",
        "GEN_CTG_ETP_ENTRY_TABBED_PANE_GETSEQUENCE",
        "GEN_CTG_ETP_ENTRY_TABBED_PANE_INSERTALL",
        "GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWID",
        "GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWTABCONTAINERTYPE",
        "GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWIDCONTAINERTYPEID",
        "GEN_CTG_ETP_ENTRY_TABBED_PANE_DELBYID",
        "GEN_CTG_TPA_TABBED_PANE_ATTR_INSERT",
        "GEN_CTG_TPA_TABBED_PANE_ATTR_GETBYTABID",
        "GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABID",
        "GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABIDATTRGROUPID",
        "GEN_CTG_FEE_FEED_GETBYID",
        "GEN_CTG_FEE_FEED_GETBYNAME",
        "GEN_CTG_FEE_FEED_DELBYCTGIDCATTREEID",
        "GEN_CTG_FI2_FILE_GETSEQUENCE",
        "GEN_CTG_FI2_FILE_INSERTALL",
        "GEN_CTG_FI2_FILE_GETBYID",
        "GEN_CTG_FI2_FILE_DELBYID",
        "GEN_CTG_FIA_FILE_ATTRIBUTE_INSERT",
        "GEN_CTG_FIA_FILE_ATTRIBUTE_GETBYFILE",
        "GEN_CTG_FIA_FILE_ATTRIBUTE_DELBYFILE",
        "GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE",
        "GEN_CTG_SPC_SPECIFICATION_INSERTALL",
        "GEN_CTG_SPC_SPECIFICATION_GETBYID",
        "GEN_CTG_SPC_SPECIFICATION_DELBYID",
        "GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT",
        "GEN_CTG_SPA_SPEC_ATTRIBUTES_DELBYSPEC",
        "GEN_CTG_NOD_NODE_GETSEQUENCE",
        "GEN_CTG_NOD_NODE_INSERTALL",
        "GEN_CTG_NOD_NODE_DELBYIDVERSION",
        "GEN_CTG_NOD_NODE_DELBYSPEC",
        "GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT",
        "GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION",
        "GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYSPEC",
        "GEN_CTG_NOH_NODE_HIERARCHY_INSERT",
        "GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION",
        "GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION",
        "GEN_CTG_NOH_NODE_HIERARCHY_DELBYSPEC",
        "GEN_CTG_ODD_ORD_DETAIL_INSERT",
        "GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPE",
        "GEN_CTG_SEL_SELECTION_GETSEQUENCE",
        "GEN_CTG_SEL_SELECTION_INSERTALL",
        "GEN_CTG_SEL_SELECTION_GETBYID",
        "GEN_CTG_SEL_SELECTION_GETBYNAME",
        "GEN_CTG_SEL_SELECTION_GETBYCOMPANY",
        "GEN_CTG_SEL_SELECTION_GETBYCTGIDTYPE",
        "GEN_CTG_SEL_SELECTION_GETBYCTGCTRID",
        "GEN_CTG_SEL_SELECTION_DELBYID",
        "GEN_CTG_SIT_SELECTED_ITEM_INSERT",
        "GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION",
        "GEN_CTG_SCA_SELECTED_CATEGORY_INSERT",
        "GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION",
        "GEN_CTG_SEQ_SEQUENCE_GETALL",
        "GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE",
        "GEN_CTG_SEQ_SEQUENCE_DELBYOBJECTIDTYPENAME",
        "GEN_CTG_SYN_SYNDICATION_GETBYID",
        "GEN_CTG_SYN_SYNDICATION_GETBYNAME",
        "GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID",
        "GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID",
        "GEN_CTG_SYN_SYNDICATION_DELBYCTGIDCATTREEID",
        "GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCOMPANYID",
        "GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE",
        "GEN_CTG_VER_VERSION_UPDBYID",
        "GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE",
        "GEN_EVT_ACT_ACTIONABLES_INSERT",
        "GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS",
        "GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID",
        "GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE",
        "GEN_EVT_QUE_QUEUE_GETSEQUENCE",
        "GEN_EVT_QUE_QUEUE_INSERT",
        "GEN_EVT_QUE_QUEUE_DELBYID",
        "GEN_PER_LFT_LEFTNAV_GETSEQUENCE",
        "GEN_PER_LFT_LEFTNAV_INSERTALL",
        "GEN_PER_LFT_LEFTNAV_GETBYWINDOWID",
        "GEN_PER_LFT_LEFTNAV_DELBYWINDOWID",
        "GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT",
        "GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE",
        "GEN_PER_MDL_MODULES_GETALL",
        "GEN_PER_PAG_PAGES_GETBYID",
        "GEN_PER_PAG_PAGES_GETBYUSER",
        "GEN_PER_PAR_PARAMS_GETBYINSTANCE",
        "GEN_PER_PRF_PREFERENCES_UPDATEMINIMIZEDMAXIMIZED",
        "GEN_PER_UCS_USER_CONSOLE_SETTING_INSERT",
        "GEN_PER_UCS_USER_CONSOLE_SETTING_GETBYUSERPAGE",
        "GEN_PER_UCS_USER_CONSOLE_SETTING_UPDBYUSERPAGE",
        "GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE",
        "GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL",
        "GEN_PGC_PGC_PAGE_CUSTOMIZATION_CHANGEPAGENAME",
        "GEN_PGC_PGC_PAGE_CUSTOMIZATION_DELETEBYPAGEID",
        "GEN_PGC_PFR_PREFERENCES_GETSEQUENCE",
        "GEN_PGC_PFR_PREFERENCES_INSERT",
        "GEN_PGC_PFR_PREFERENCES_CHANGEMODULEINSTANCEORDER",
        "GEN_PGC_PFR_PREFERENCES_DELBYID",
        "GEN_PGC_PMR_PARAMS_INSERT",
        "GEN_PGC_PMR_PARAMS_GETBYINSTANCE",
        "GEN_PGC_PMR_PARAMS_DELBYINSTANCE",
        "GEN_QUE_MQU_QUEUE_GETBYID",
        "GEN_QUE_MQU_QUEUE_GETBYNAME",
        "GEN_QUE_MSG_MESSAGE_GETSEQUENCE",
        "GEN_QUE_MSG_MESSAGE_INSERT",
        "GEN_QUE_MSG_MESSAGE_GETPROCESSABLE",
        "GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED",
        "GEN_QUE_MSG_MESSAGE_UPDATESYNCCOMPLETIONWITHDOCPATH",
        "GEN_RSS_RSA_SEARCH_ATTR_GROUP_INSERT",
        "GEN_RSS_RSA_SEARCH_ATTR_GROUP_UPDATE",
        "GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYID",
        "GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYNAME",
        "GEN_RSS_RSA_SEARCH_ATTR_GROUP_DELBYID",
        "GEN_SCH_SCH_SCHEDULE_GETSEQUENCE",
        "GEN_SCH_SCH_SCHEDULE_INSERT",
        "GEN_SCH_SCH_SCHEDULE_UPDATE",
        "GEN_SCH_SCH_SCHEDULE_GETBYID",
        "GEN_SCH_SCH_SCHEDULE_GETBYJOBID",
        "GEN_SCH_SCH_SCHEDULE_DELBYID",
        "GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE",
        "GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL",
        "GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED",
        "GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX",
        "GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID",
        "GEN_SCH_SCJ_JOB_GETSEQUENCE",
        "GEN_SCH_SCJ_JOB_INSERT",
        "GEN_SCH_SCJ_JOB_UPDATE",
        "GEN_SCH_SCJ_JOB_GETBYJOBID",
        "GEN_SCH_SCJ_JOB_DELBYJOBID",
        "GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID",
        "GEN_SEC_CMP_COMPANY_GETBYID",
        "GEN_SEC_CMP_COMPANY_GETBYCODE",
        "GEN_SEC_CMP_COMPANY_GETBYNAME",
        "GEN_SEC_COT_COMPANY_ATTRIB_INSERT",
        "GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME",
        "GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME",
        "GEN_SEC_SCU_USER_GETALL",
        "GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDLASTNAME",
        "GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME",
        "GEN_SEC_SCU_USER_GETBYID",
        "GEN_SEC_SCU_USER_GETBYUSERCOMPANY",
        "GEN_SEC_SCU_USER_UPDACTIVE",
        "GEN_SEC_SCU_USER_UPDUSRPROFILE",
        "GEN_SEC_ROL_ROLE_GETALL",
        "GEN_SEC_ROL_ROLE_GETBYCOMPANY",
        "GEN_SEC_ROL_ROLE_GETBYID",
        "GEN_SEC_ROL_ROLE_GETBYROLENAME",
        "GEN_SEC_URM_USER_ROLE_MAP_GETBYUSER",
        "GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID",
        "GEN_SEC_OBG_OBJECT_GROUP_GETALL",
        "GEN_SEC_OBG_OBJECT_GROUP_GETBYID",
        "GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME",
        "GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE",
        "GEN_SEC_CVI_CTG_VIEW_GETBYID",
        "GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT",
        "GEN_SEC_CVI_CTG_VIEW_GETBYNAME",
        "GEN_SEC_CVI_CTG_VIEW_DELBYID",
        "GEN_SEC_CVD_CTG_VIEW_DETAIL_GETBYVIEWIDSUBVIEW",
        "GEN_SEC_CVD_CTG_VIEW_DETAIL_DELBYVIEWID",
        "GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT",
        "GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYOBJECTUSER",
        "GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYOBJECTUSER",
        "GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYVIEWID",
        "GEN_SEC_LNK_MYLINKS_INSERT",
        "GEN_SEC_LNK_MYLINKS_DELBYUSERLINK",
        "GEN_SEC_LOG_USERACTIVITY_INSERT",
        "GEN_SEC_LOT_LOGIN_TIMES_GETSEQUENCE",
        "GEN_SEC_LOT_LOGIN_TIMES_INSERTALL",
        "GEN_SEC_LOT_LOGIN_TIMES_UPDATELOGOUT",
        "GEN_SEC_LOT_LOGIN_TIMES_DELBYSERVICE",
        "GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY",
        "GEN_USR_USR_USAGE_REPORT_INSERT",
        "GEN_USR_USR_USAGE_REPORT_UPDATE",
        "GEN_UTL_JHB_JVM_HEARTBEAT_INSERT",
        "GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID",
        "GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID",
        "GEN_UTL_LCK_LOCK_INSERT",
        "GEN_UTL_LCK_LOCK_GETBYJVMID",
        "GEN_UTL_LCK_LOCK_DELBYIDTYPE",
        "GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID",
        "GEN_UTL_LCK_LOCK_DELBYTYPETHREADJVMID",
        "GEN_UTL_LCK_LOCK_DELBYTYPEJVMID",
        "GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE",
        "GEN_WBS_WBS_WEBSERVICE_INSERT",
        "GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY",
        "GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME",
        "GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID",
        "GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID",
        "GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID",
        "GEN_WBS_WTR_TRANSACTION_GETSEQUENCE",
        "GEN_WBS_WTR_TRANSACTION_INSERT",
        "GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID",
        "GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE",
        "GEN_WFL_WFD_WORKFLOW_DEF_INSERT",
        "GEN_WFL_WFD_WORKFLOW_DEF_UPDATE",
        "GEN_WFL_WFD_WORKFLOW_DEF_DELBYID",
        "GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY",
        "GEN_WFL_WFD_WORKFLOW_DEF_GETBYID",
        "GEN_WFL_WFD_WORKFLOW_DEF_GETBYNAME",
        "GEN_WFL_STD_STEP_DEF_GETSEQUENCE",
        "GEN_WFL_STD_STEP_DEF_INSERT",
        "GEN_WFL_STD_STEP_DEF_UPDATE",
        "GEN_WFL_STD_STEP_DEF_GETBYID",
        "GEN_WFL_STD_STEP_DEF_GETBYWFLID",
        "GEN_WFL_STD_STEP_DEF_DELBYID",
        "GEN_WFL_SPT_STEP_PATH_GETSEQUENCE",
        "GEN_WFL_SPT_STEP_PATH_INSERT",
        "GEN_WFL_SPT_STEP_PATH_GETBYID",
        "GEN_WFL_SPT_STEP_PATH_GETBYWFLIDPATH",
        "GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE",
        "GEN_WFL_COA_COLLABORATION_AREA_INSERT",
        "GEN_WFL_COA_COLLABORATION_AREA_UPDATE",
        "GEN_WFL_COA_COLLABORATION_AREA_GETBYCMP",
        "GEN_WFL_COA_COLLABORATION_AREA_GETBYID",
        "GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME",
        "GEN_WFL_COA_COLLABORATION_AREA_GETBYCONTAINER",
        "GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER",
        "GEN_WFL_COA_COLLABORATION_AREA_DELBYID",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCAENTRYID",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDEADLINE",
        "GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID",
        "GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE",
        "GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL",
        "GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYIDSTEPID",
        "GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID",
        "GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYENTRYIDSTEPID",
        "GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT",
        "GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID",
        "GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT",
        "GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMEENTRYKEY",
        "GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMESTEPPATH",
        "GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDDATES",
        "GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT",
        "GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID",
        "GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID",
        "GEN_WFL_WFE_WORKFLOW_EVENT_GETSEQUENCE",
        "GEN_WFL_WFE_WORKFLOW_EVENT_INSERTALL",
        "GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUS",
        "GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUSANDFINISHTIME",
        "GEN_WFL_WEE_WORKFLOW_EVENT_ENTRY_INSERT",
        "UPDATE_NOD_NEXT_VERSION",
        "UPDATE_NOA_NEXT_VERSION",
        "UPDATE_NOH_PARENT_NEXT_VERSION",
        "UPDATE_NOH_CHILD_NEXT_VERSION",
        "UPDATE_NOH_NEXT_VERSION",
        "UPDATE_SPA_NEXT_VERSION",
        "UPDATE_CAT_NEXT_VERSION",
        "UPDATE_CAD_NEXT_VERSION",
        "UPDATE_CSA_NEXT_VERSION",
        "UPDATE_CSM_NEXT_VERSION",
        "UPDATE_CAB_NEXT_VERSION",
        "UPDATE_CFP_NEXT_VERSION",
        "UPDATE_CHI_NEXT_VERSION",
        "UPDATE_ODD_NEXT_VERSION_BY_PARENT_ORDERING_AND_TYPE",
        "UPDATE_ITM_NEXT_VERSION_G",
        "UPDATE_ITD_NEXT_VERSION_G",
        "UPDATE_ICM_ITEM_NEXT_VERSION_G",
        "UPDATE_EEM_FOR_ITEM_NEXT_VERSION_G",
        "UPDATE_ITM_FROM_LOCK",
        "UPDATE_ITA_NUM_VALUE_BY_TYPE_AND_NEXT_VERSION",
        "UPDATE_CCM_NEXT_VERSION_FOR_CATEGORY",
        "DELETE_CCM_NEXT_VERSION_FOR_CATEGORY",
        "UPDATE_WEE_STATUS",
        "UPDATE_LOCK_ID_FOR_CAE_WHERE_LOCK_UNSET",
        "UPDATE_UNSET_LOCK_ID_FOR_CAE_WHERE_LOCK_SET",
        "UPDATE_LKP_TIMESTAMP",
        "DEL_EEM_BY_SRC_ENTRY",
        "UPD_EEM_VERSION_ID_BY_SRC_ENTRY_TYPE_AND_DST_ENTRY_ID",
        "GET_EPR_COUNT",
        "GET_SPEC_USE_COUNT_IN_FEE",
        "GET_SPEC_USE_COUNT_IN_SYN",
        "GET_SPEC_USE_COUNT_IN_CSM",
        "GET_SPEC_USE_COUNT_IN_CSA",
        "GET_SPEC_USE_COUNT_IN_CAA",
        "GET_SPEC_USE_COUNT_IN_CTA",
        "GET_SPEC_USE_COUNT_IN_DOA",
        "GET_SPEC_USE_COUNT_IN_OBM",
        "GET_SUB_SPEC_USE_COUNT",
        "GET_SPEC_USE_COUNT_IN_AGN",
        "DOES_DUPLICATE_NAME_EXIST_FOR_CATALOG_AND_LOOKUP_TABLE",
        "IS_CATEGORY_APARENT_IN_ACOLLAB_AREA",
        "GET_EVENT_AT_STATUS",
        "GET_CHILD_CAT_COUNT",
        "GET_TRANSACTION_COUNT_FOR_WBS",
        "GET_WBS_ID_FOR_WBS_NAME",
        "LEFT_NAV_LOCK_USER_MODULES_Q",
        "LEFT_NAV_LOCK_CMP_MODULES_Q",
        "LEFT_NAV_GET_LAST_WINDOW_Q",
        "GET_PAGE_DETAILS",
        "GET_INSTANCE_CLASS_NAME",
        "GET_OLDEST_ENTRY_PROCESSOR_RUN_Q",
        "GET_SEQ_VAL_Q",
        "GET_ALL_SEARCH_ATTR_GROUP_FOR_CONTAINER",
        "GET_ALL_SEARCH_ATTR_GROUP",
        "GET_ITM_PRIM_KEY_AND_CTG_NAME1",
        "GET_ITM_PRIM_KEY_AND_CTG_NAME",
        "GET_ITM_PRIM_KEY_AND_CTG_NAME_FOR_SRC_ITM",
        "GET_ITEMS_LINKED_TO_THIS_ITEM_STRING",
        "GET_ITEMS_LINKED_TO_THIS_ITEM_NUMBER",
        "GET_COLLAB_INFO_FOR_ITEM_Q",
        "GET_COLLAB_INFO_FOR_CATEGORY_Q",
        "GET_CATALOG_ITEM_IDS_Q",
        "GET_LKP_TIMESTAMP",
        "GET_LOOKUPS_BY_COMPANY",
        "GET_SINGLE_STRING_KEY_LOOKUPS_BY_COMPANY",
        "GET_SPECS_BY_COMPANY_AND_TYPE",
        "GET_SPEC_MAP_LIST_BY_TYPE",
        "CCM_RUN_GET_LOCK_CTR_IDS",
        "CCM_RUN_GET_LOCK_CTG_IDS",
        "CCM_RUN_GET_SRC_CATEGORIES",
        "CCM_RUN_GET_DST_CATEGORIES_FOR_SRC",
        "CCM_RUN_GET_ITEMS_IN_SRC_WITH_SECOND_CTR",
        "CCM_GET_ITEMS_FOR_MOD",
        "GET_CCM_BY_COMPANY",
        "GET_CCM_BY_DST_CTR_ID",
        "CHI_CHECK_PARENT_CHILD",
        "GET_CHI_BELOW_CAT_ID",
        "GET_DESCENDENT_CAT_IDS",
        "GET_DESCENDENT_CAT_IDS_Q",
        "GET_PARENT_CATEGORIES_WITH_LEVEL_Q",
        "GET_SELF_AND_PARENT_CATEGORY_IDS_Q",
        "IS_LEAF_CATEGORY_Q",
        "GET_CATEGORY_TREES_BY_TYPE_Q",
        "ORG_CATEGORY_HAS_USERS",
        "EEM_EXISTS",
        "GET_LOCATIONS_FOR_COMPANY",
        "GET_MAPPED_CATEGORIES_FOR_ITEM_IN_CATEGORY_TREE_Q",
        "GET_CATEGORY_IDS_FOR_ITEM_IN_TREE_Q",
        "GET_ITEM_COUNT_IN_CATEGORY_Q",
        "GET_CATALOG_CATEGORY_CHILDREN_WITH_ORDERING_Q",
        "GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_Q",
        "GET_CATALOG_CATEGORY_FRUITFUL_CHILDREN_WITH_ORDERING_Q",
        "GET_CATALOG_CATEGORY_ITEM_IDS_WITH_ORDERING_Q",
        "TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING",
        "TREE_EXPLORER_EXPAND_NODE_WITH_ORDERING_Q",
        "TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING",
        "TREE_EXPLORER_GET_ITEMS_IN_CATEGORY_WITH_ORDERING_Q",
        "TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_Q",
        "TREE_EXPLORER_FRUITFULLY_EXPAND_NODE_WITH_ORDERING_Q",
        "EVT_GET_SINGLE_ROW",
        "COUNT_ALERTS_FOR_DESC_ID",
        "GET_ACTIONABLES_FOR_USER",
        "GET_SKUE_FOR_DAY",
        "GET_PREV_VAL_MONTH",
        "MKT_LIST",
        "FULL_MKT_LIST",
        "GET_OBJECT_ACTIONS",
        "GET_ALL_ROLE_ID_FOR_COMPANY_Q",
        "LIST_FILES",
        "GET_LAST_FILE_OF_TYPE_TIMESTAMP",
        "GET_DOC_STORE_SUBTREE_WITH_ATTRIB",
        "GET_DOC_STORE_DIRS_IN_DIR_Q",
        "GET_DOC_STORE_FILES_IN_DIR_WITH_PRIV",
        "IS_LOCKED",
        "GET_IDS_FOR_INACTIVE_JVMS_Q",
        "SCC_GET_BY_CMP_ID_NOSTATUS",
        "SCC_GET_BY_CMP_ID",
        "SCC_GET_BY_USER_CMP_ID_NOSTATUS",
        "SCC_GET_BY_USER_CMP_ID",
        "GET_LAST_RUN_FOR_JOB",
        "GET_LAST_RUN_FOR_SCHEDULE",
        "GET_NEXT_RUNNABLE_SCHEDULE_IMMEDIATE_WITH_LOCK_Q",
        "GET_NEXT_RUNNABLE_SCHEDULE_WITH_LOCK_Q",
        "GET_NEXT_WORKFLOW_EVENT_Q",
        "GET_WORKFLOW_EVENT_ENTRY_Q",
        "GET_EVENT_ENTRY_MATCHING_SIGNATURE_Q",
        "GET_EVENT_ENTRY_MATCHING_SIGNATURE_WITH_USER_ID_Q",
        "GET_CA_COMPLETED_STEP_JOBS",
        "GET_COL_AREA_ENTRY_LOCK_ID",
        "GET_ALL_RECORDS_IN_STEP",
        "GET_ALL_MY_RECORDS",
        "GET_ALL_RECORDS_NOT_YET_RESERVED",
        "GET_ALL_RECORDS_RESERVED_BY_OTHERS",
        "GET_COL_AREA_ENTRIES_COUNT_IN_STEPS_Q",
    };
}
