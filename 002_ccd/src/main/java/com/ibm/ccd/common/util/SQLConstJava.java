package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.element.interfaces.INode;

import java.util.Date;
import java.util.List;

/**
 * The pieces of dynamic SQL that depend on the database: paging by ROWNUM, casts, date literals,
 * recursive walks of the category trees, and the larger queries built around them. The text is
 * Oracle SQL as H2 runs it in Oracle mode; the recursive walks Oracle writes with CONNECT BY are
 * written as WITH RECURSIVE queries, wrapped in derived tables so they can stand wherever a
 * subquery can.
 * <p>
 * The values passed in are written into the text: ints as numbers, Strings as given (callers
 * pass literals they have escaped) unless a method says it quotes them.
 */
public class SQLConstJava
{

    /**
     * The date format of TO_DATE for the timestamps DateContext.formatJava4DBDateTime writes.
     */
    static final String DB_DATE_TIME_FORMAT = "DD-MON-RRRR HH24:MI:SS";

    private SQLConstJava()
    {
    }

    // ------------------------------------------------------------------ paging

    /**
     * The first rows of a query: those numbered 1 to end.
     */
    public static String getRowNumLessThanClause(String query, int end)
    {
        return "SELECT * FROM (" + query + "\n) WHERE ROWNUM <= " + end;
    }

    /**
     * The rows numbered start+1 to end of a query (start counted from 0, end excluded). The rows
     * get a last column rnum with their number.
     */
    public static String getRowNumQuery(String query, int start, int end)
    {
        return "SELECT * FROM (SELECT a.*, ROWNUM rnum FROM (" + query + "\n) a WHERE ROWNUM <= " + end
               + ") WHERE rnum > " + start;
    }

    // ------------------------------------------------------------------ casts and literals

    /**
     * The expression as a string.
     */
    public static String formatCharCast(String expression)
    {
        return "CAST(" + expression + " AS VARCHAR2(4000))";
    }

    /**
     * The expression (e.g. a column holding ids as text) as an integer.
     */
    public static String formatIntegerCast(String expression)
    {
        return "CAST(" + expression + " AS NUMBER(19, 0))";
    }

    /**
     * The expression as a number.
     */
    public static String formatNumberCast(String expression)
    {
        return "CAST(" + expression + " AS NUMBER)";
    }

    /**
     * The date (with its time) as a date literal of the database.
     */
    public static String formatDate(AustinContext ctx, Date date)
    {
        return "TO_DATE('" + ctx.getDateContext().formatJava4DBDateTime(date) + "', '"
               + DB_DATE_TIME_FORMAT + "')";
    }

    // ------------------------------------------------------------------ selections

    /**
     * The number of rows of a selection's query.
     */
    public static String getSelectionIdSourceStr(String query)
    {
        return "SELECT count(1) FROM (" + query + "\n)";
    }

    /**
     * The items in both selections.
     */
    public static String getCompositeSelectStr(String firstQuery, String secondQuery)
    {
        return "SELECT itm_id FROM (" + firstQuery + "\n) INTERSECT SELECT itm_id FROM (" + secondQuery + "\n)";
    }

    /**
     * The ids of the items of a catalog (at a version) sorted by the value of an attribute;
     * items without a value sort as NULL (last ascending). An item with several values appears
     * once per value, the caller keeps its first row.
     *
     * @param valueColumn   ita_value_string or ita_value_numeric (DBTypeUtility.getColumnNameForType)
     * @param itemFilter    a condition on itm_id starting with AND, or ""
     * @param nullValue     the NULL of the value's type
     * @param selectionSql  the query of the selection (in the filter already)
     * @param orderBy       "value" or "UPPER(value)"
     * @param direction     " DESC ", " ASC" or ""
     */
    public static String getIdOnLJoin(String valueColumn, int nodeId, int companyId, int catalogId,
                                      int versionId, String itemFilter, String nullValue,
                                      String selectionSql, String orderBy, String direction)
    {
        return "SELECT itm_id FROM (SELECT itm_id, NVL(" + valueColumn + ", " + nullValue + ") value"
               + "\n  FROM tctg_itm_item LEFT OUTER JOIN tctg_ita_item_attributes"
               + "\n    ON ita_item_id = itm_id AND ita_catalog_id = itm_container_id AND ita_node_id = " + nodeId
               + "\n   AND ita_version_id <= " + versionId + " AND ita_next_version_id >= " + versionId
               + "\n WHERE itm_company_id = " + companyId + " AND itm_container_id = " + catalogId
               + "\n   AND itm_version_id <= " + versionId + " AND itm_next_version_id >= " + versionId
               + "\n" + StringUtils.checkString(itemFilter, "")
               + ")\n ORDER BY " + orderBy + " " + StringUtils.checkString(direction, "") + ", itm_id";
    }

    /**
     * As getIdOnLJoin, for the items of a selection.
     */
    public static String getIdsItemSelectionIdSource(String valueColumn, int nodeId, int companyId,
                                                     int catalogId, int versionId, String itemFilter,
                                                     String nullValue, String selectionSql,
                                                     String orderBy, String direction)
    {
        return getIdOnLJoin(valueColumn, nodeId, companyId, catalogId, versionId, itemFilter,
                            nullValue, selectionSql, orderBy, direction);
    }

    /**
     * The text put before the sorted query of a selection (Query's topWithClause): the
     * selection's own one. Oracle needs no temporary table for the sort.
     */
    public static String getIdsItemSelectionIdSourceTopWithClause(String valueColumn, int nodeId,
                                                                  int companyId, int catalogId,
                                                                  int versionId, String itemFilter,
                                                                  String nullValue, String tempTableName,
                                                                  String selectionTopWithClause)
    {
        return StringUtils.checkString(selectionTopWithClause, "");
    }

    /**
     * The ids of the items of a category selection sorted by the value of an attribute.
     *
     * @param from         the FROM of the selection (the item-category map)
     * @param where        the condition of the selection, starting with " and ", or ""
     * @param selectionSql the selection's query
     */
    public static String getIdsQueryItemsCategorySelection(String valueColumn, String from, int catalogId,
                                                           int versionId, int nextVersionId, String where,
                                                           String nullValue, String selectionSql, int nodeId,
                                                           String orderBy, String direction)
    {
        return "SELECT itm_id FROM (SELECT icm_item_id itm_id, NVL(" + valueColumn + ", " + nullValue + ") value"
               + "\n  FROM " + from + " LEFT OUTER JOIN tctg_ita_item_attributes"
               + "\n    ON ita_item_id = icm_item_id AND ita_catalog_id = " + catalogId + " AND ita_node_id = " + nodeId
               + "\n   AND ita_version_id <= " + versionId + " AND ita_next_version_id >= " + nextVersionId
               + "\n WHERE 1 = 1 " + StringUtils.checkString(where, "")
               + ")\n ORDER BY " + orderBy + " " + StringUtils.checkString(direction, "") + ", itm_id";
    }

    /**
     * The selections whose catalog name matches the condition (e.g. "LIKE 'A%'" on the upper-case
     * name), in an ID column.
     */
    public static String itemSelectionGetSearchQueryByCatalogName(int companyId, String condition)
    {
        return "\n SELECT DISTINCT SEL_SELECTION_ID AS ID "
               + "\n   FROM TCTG_SEL_SELECTION, TCTG_CTG_CATALOG "
               + "\n  WHERE SEL_COMPANY_ID = " + companyId
               + "\n    AND SEL_HIDDEN_FLAG = '" + SelectionTypeEnum.VISIBLESELECTION_ENUM.db + "'"
               + "\n    AND SEL_CATALOG_ID = CTG_ID "
               + "\n    AND UPPER(CTG_NAME) " + condition;
    }

    /**
     * The ids (as text) of the listed items that are checked out into a collaboration area.
     *
     * @param itemInClause a condition "itm_id in (...)"
     */
    public static String getCollabInfo(String itemInClause)
    {
        return "SELECT itm_id FROM tctg_itm_item WHERE " + itemInClause
               + " AND itm_next_version_id = 999999999 AND itm_collab_info IS NOT NULL AND LENGTH(itm_collab_info) > 0";
    }

    // ------------------------------------------------------------------ category trees

    /**
     * How many times the ancestor is an ancestor of the category at the version (0 when it is
     * not one).
     */
    public static String getCountIsCategoryAncestorQuery(int ancestorId, int categoryId, int versionId)
    {
        return "SELECT count(*) FROM (WITH RECURSIVE anc(cat_id) AS ("
               + "\n  SELECT chi_parent_id FROM tctg_chi_category_hierarchy WHERE chi_child_id = " + categoryId
               + "\n     AND chi_version_id <= " + versionId + " AND chi_next_version_id >= " + versionId
               + "\n  UNION"
               + "\n  SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h, anc WHERE h.chi_child_id = anc.cat_id"
               + "\n     AND h.chi_version_id <= " + versionId + " AND h.chi_next_version_id >= " + versionId + ")"
               + "\n SELECT cat_id FROM anc) WHERE cat_id = " + ancestorId;
    }

    /**
     * The category (given as text) and its ancestors, in a cat_id column; prefix is put before
     * the query.
     */
    public static String getDynamicCategorySelectionSubselect(String prefix, int companyId, int catTreeId,
                                                              int versionId, String categoryId)
    {
        return StringUtils.checkString(prefix, "")
               + "SELECT cat_id FROM (WITH RECURSIVE anc(cat_id) AS ("
               + "\n  SELECT CAST(" + categoryId + " AS NUMBER(9, 0)) FROM dual"
               + "\n  UNION"
               + "\n  SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h, anc WHERE h.chi_child_id = anc.cat_id"
               + "\n     AND h.chi_company_id = " + companyId + " AND h.chi_cat_tree_id = " + catTreeId
               + "\n     AND h.chi_version_id <= " + versionId + " AND h.chi_next_version_id >= " + versionId + ")"
               + "\n SELECT cat_id FROM anc)";
    }

    /**
     * The categories below the listed ones (their subtrees, without them), in a cat_id column.
     *
     * @param alias           the name of the recursive part
     * @param extraCondition  a condition on the hierarchy rows (h.), starting with AND, or ""
     * @param categoryIds     the category ids separated by commas
     */
    public static String getIcmItemCatMapQryWithTopClause(String alias, int companyId, int catalogId,
                                                          int catTreeId, int versionId,
                                                          String extraCondition, String categoryIds)
    {
        String extra = StringUtils.checkString(extraCondition, "");
        return "SELECT cat_id FROM (WITH RECURSIVE " + alias + "(cat_id) AS ("
               + "\n  SELECT h.chi_child_id FROM tctg_chi_category_hierarchy h"
               + "\n   WHERE h.chi_company_id = " + companyId + " AND h.chi_cat_tree_id = " + catTreeId
               + "\n     AND h.chi_parent_id IN (" + categoryIds + ")"
               + "\n     AND h.chi_version_id <= " + versionId + " AND h.chi_next_version_id >= " + versionId + extra
               + "\n  UNION"
               + "\n  SELECT h.chi_child_id FROM tctg_chi_category_hierarchy h, " + alias
               + " WHERE h.chi_parent_id = " + alias + ".cat_id"
               + "\n     AND h.chi_company_id = " + companyId + " AND h.chi_cat_tree_id = " + catTreeId
               + "\n     AND h.chi_version_id <= " + versionId + " AND h.chi_next_version_id >= " + versionId + extra + ")"
               + "\n SELECT cat_id FROM " + alias + ")";
    }

    /**
     * The ancestors of the categories of a query (its first column is cat_id), so that each
     * category is reached from the root; in a cat_id column.
     */
    public static String trigoTreeViewGetSecuritySubQueryForCategoriesWithNecessaryParents(int versionId,
                                                                                           String categoryQuery)
    {
        return "SELECT cat_id FROM (WITH RECURSIVE anc(cat_id) AS ("
               + "\n  SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h"
               + "\n   WHERE h.chi_child_id IN (SELECT cat_id FROM (" + categoryQuery + "))"
               + "\n     AND h.chi_version_id <= " + versionId + " AND h.chi_next_version_id >= " + versionId
               + "\n  UNION"
               + "\n  SELECT h.chi_parent_id FROM tctg_chi_category_hierarchy h, anc WHERE h.chi_child_id = anc.cat_id"
               + "\n     AND h.chi_version_id <= " + versionId + " AND h.chi_next_version_id >= " + versionId + ")"
               + "\n SELECT cat_id FROM anc)";
    }

    /**
     * The statement mapping to a category, from the version on, the items of another category
     * of the tree that are not mapped to it yet.
     */
    public static String categoryToDBCloneCategorySetMappings(int categoryId, int versionId, int companyId,
                                                              int nextVersionId, int srcCategoryId,
                                                              int catTreeId)
    {
        return "INSERT INTO tctg_icm_item_category_map (icm_company_id, icm_item_id, icm_catalog_id,"
               + " icm_category_id, icm_cat_tree_id, icm_version_id, icm_next_version_id)"
               + "\n SELECT DISTINCT s.icm_company_id, s.icm_item_id, s.icm_catalog_id, " + categoryId + ", s.icm_cat_tree_id, "
               + versionId + ", " + nextVersionId
               + "\n   FROM tctg_icm_item_category_map s"
               + "\n  WHERE s.icm_company_id = " + companyId + " AND s.icm_category_id = " + srcCategoryId
               + "\n    AND s.icm_cat_tree_id = " + catTreeId + " AND s.icm_next_version_id = " + nextVersionId
               + "\n    AND NOT EXISTS (SELECT 1 FROM tctg_icm_item_category_map d"
               + "\n                     WHERE d.icm_company_id = s.icm_company_id AND d.icm_item_id = s.icm_item_id"
               + "\n                       AND d.icm_category_id = " + categoryId + " AND d.icm_cat_tree_id = s.icm_cat_tree_id"
               + "\n                       AND d.icm_next_version_id = " + nextVersionId + ")";
    }

    // ------------------------------------------------------------------ entries with attributes

    /**
     * Appends the FROM part of a query over entries and one of their attributes: the entry table
     * under its alias, joined (outer) to the rows of the attribute table holding the display
     * attribute's values, valid at the version.
     *
     * @param bDistinctEntries  unused by this database; kept for the other dialects
     * @param bWithDisplayValue join the display attribute's values (the attribute alias has no
     *                          rows otherwise)
     * @param bWithPkValue      unused: the primary key is a column of the entry table
     * @param entryType         "item" or "category": names the entry id column of the
     *                          attribute table (ita_item_id, cab_category_id)
     * @param extraCondition    a further condition on the attribute rows, starting with AND, or null
     */
    public static void entryDataGathererAppendFromSubClause(StringBuffer buf, boolean bDistinctEntries,
                                                            boolean bWithDisplayValue, boolean bWithPkValue,
                                                            String entryAlias, String entryTable,
                                                            String attrAlias, String attrTable,
                                                            String entryType, INode pkNode, INode displayNode,
                                                            String extraCondition, int versionId)
    {
        buf.append(entryTable).append(" ").append(entryAlias)
           .append("\n LEFT OUTER JOIN ").append(attrTable).append(" ").append(attrAlias)
           .append("\n   ON ").append(attrAlias).append(".").append(attrAlias).append("_").append(entryType)
           .append("_id = ").append(entryAlias).append(".").append(entryAlias).append("_id");
        if (bWithDisplayValue && null != displayNode) {
            buf.append(" AND ").append(attrAlias).append(".").append(attrAlias).append("_node_id = ")
               .append(displayNode.getId());
        }
        else {
            buf.append(" AND 1 = 0");
        }
        buf.append("\n  AND ").append(attrAlias).append(".").append(attrAlias).append("_version_id <= ").append(versionId)
           .append(" AND ").append(attrAlias).append(".").append(attrAlias).append("_next_version_id >= ").append(versionId);
        if (null != extraCondition) {
            buf.append(" ").append(extraCondition);
        }
        buf.append("\n");
    }

    /**
     * Appends the conditions that go with entryDataGathererAppendFromSubClause (the query has a
     * WHERE already): the entry rows valid at the version.
     */
    public static void entryDataGathererAppendAttributeTableJoins(StringBuffer buf, boolean bDistinctEntries,
                                                                  boolean bWithDisplayValue, boolean bWithPkValue,
                                                                  String entryAlias, String attrAlias,
                                                                  String entryType, INode pkNode, INode displayNode,
                                                                  String extraCondition, int versionId)
    {
        buf.append("\n AND ").append(entryAlias).append(".").append(entryAlias).append("_version_id <= ").append(versionId)
           .append(" AND ").append(entryAlias).append(".").append(entryAlias).append("_next_version_id >= ").append(versionId)
           .append("\n");
    }

    /**
     * The FROM part of the search of spec nodes (AttributeSelection): specs, nodes, their place
     * in the hierarchy and their TYPE attribute (noa_type), joined (outer) to their LOCALIZED
     * attribute (noa_localized) and their locale (nl); the spec attributes (spa) when spec types
     * are asked for.
     */
    public static String attributeSelectionGetNodesQueryStrGetFromSubClause(List locales, List specTypes,
                                                                            boolean bIncludeNonLocalized,
                                                                            boolean bUnused)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("  FROM spc, nod, noh, noa noa_type")
          .append("\n  LEFT OUTER JOIN noa noa_localized ON noa_localized.noa_node_id = noa_type.noa_node_id")
          .append(" AND noa_localized.noa_name = '").append(SchemaFacetEnum.LOCALIZED_ENUM.db).append("'")
          .append(" AND noa_localized.noa_next_version_id = 999999999")
          .append("\n  LEFT OUTER JOIN noa nl ON nl.noa_node_id = noa_type.noa_node_id")
          .append(" AND nl.noa_name = '").append(SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.db).append("'")
          .append(" AND nl.noa_next_version_id = 999999999");
        if (null != specTypes && specTypes.size() > 0) {
            sb.append(", spa");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * The join conditions of the node search that the FROM part leaves to the WHERE: none, the
     * outer joins being in the FROM part.
     */
    public static String attributeSelectionGetNodesQueryStrGetWhereClauseJoins1()
    {
        return " \n";
    }

    /**
     * As attributeSelectionGetNodesQueryStrGetWhereClauseJoins1, for the locale condition.
     */
    public static String attributeSelectionGetNodesQueryStrGetWhereClauseJoins2(boolean bIncludeNonLocalized)
    {
        return " \n";
    }

    /**
     * The nodes of a spec in an attribute collection at a version: name (path), node id and how
     * the collection holds the node (AttrGroup.AGN_INCLUDED_LEAF "L" on its own, else through a
     * dynamic entry). With localized "N" only nodes that are not localized are listed.
     */
    public static String attributeGroupServerGetAttrsForSpecQuery(int specId, int attrGroupId, int versionId,
                                                                  String localized)
    {
        boolean bOnlyNonLocalized = "N".equalsIgnoreCase(localized);
        return "SELECT nod_name, nod_id, agn_included FROM tctg_agn_attr_group_node, tctg_nod_node"
               + "\n WHERE agn_spec_id = " + specId + " AND agn_attr_group_id = " + attrGroupId
               + "\n   AND agn_node_id = nod_id AND nod_spec_id = agn_spec_id"
               + "\n   AND agn_version_id <= " + versionId + " AND agn_next_version_id >= " + versionId
               + "\n   AND nod_version_id <= " + versionId + " AND nod_next_version_id >= " + versionId
               + (bOnlyNonLocalized
                  ? "\n   AND NOT EXISTS (SELECT 1 FROM tctg_noa_node_attributes WHERE noa_node_id = nod_id"
                    + " AND noa_name = '" + SchemaFacetEnum.LOCALIZED_ENUM.db + "' AND noa_value = 'yes'"
                    + " AND noa_version_id <= " + versionId + " AND noa_next_version_id >= " + versionId + ")"
                  : "")
               + "\n ORDER BY nod_name";
    }

    // ------------------------------------------------------------------ audit and usage

    /**
     * The audit log rows of a company (id, company id, event name, time, user id, description),
     * latest first, optionally only of some event types, of a user (-1 for all) and between two
     * times (null for open).
     */
    public static String getAuditLogsQueryStr(AustinContext ctx, int companyId, String[] eventTypes,
                                              int userId, Date fromDate, Date toDate)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT alo_id, alo_cmp_id, alo_event_name, alo_time_stamp, alo_user_id, alo_description")
          .append("\n  FROM taud_alo_audit_log WHERE alo_cmp_id = ").append(companyId);
        if (null != eventTypes && eventTypes.length > 0) {
            sb.append("\n   AND alo_event_name IN (");
            for (int i = 0; i < eventTypes.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append("'").append(StringUtils.escapeSqlExact(eventTypes[i])).append("'");
            }
            sb.append(")");
        }
        if (userId != -1) {
            sb.append("\n   AND alo_user_id = ").append(userId);
        }
        if (null != fromDate) {
            sb.append("\n   AND alo_time_stamp >= ").append(formatDate(ctx, fromDate));
        }
        if (null != toDate) {
            sb.append("\n   AND alo_time_stamp <= ").append(formatDate(ctx, toDate));
        }
        sb.append("\n ORDER BY alo_time_stamp DESC, alo_id DESC");
        return sb.toString();
    }

    /**
     * The usage report row of the context's company for a day given as D-Mon-YY and a kind
     * (company id, day, kind, count).
     */
    public static String getAuditorQueryString(AustinContext ctx, String day, String dataType)
    {
        return "SELECT usr_company_id, usr_date, usr_data_type, usr_data FROM tusr_usr_usage_report"
               + " WHERE usr_company_id = " + ctx.getCompanyId()
               + " AND usr_date = TO_DATE('" + StringUtils.escapeSqlExact(day) + "', 'DD-MON-RR')"
               + " AND usr_data_type = '" + StringUtils.escapeSqlExact(dataType) + "'";
    }
}
