package com.ibm.ccd.common.util;

import com.ibm.ccd.common.enum_.gen.ActionableStatusEnum;
import com.ibm.ccd.common.enum_.gen.ActionableTypeEnum;
import com.ibm.ccd.common.enum_.gen.RecipientTypeEnum;

import java.util.StringTokenizer;

/**
 * Dynamic SQL shared by the pages and the core. Callers run the text as it is, so ids go in as
 * numbers and text values as escaped literals.
 */
public class SQLCommonConst {

    /**
     * (item id, node id) of the item attribute rows of the catalog version that match
     * uniqueKeysCondition (a condition on the "ita" columns).
     */
    public static String getUnqKeysQueryStrItem(int cmpId, int ctgId, int versionId, String uniqueKeysCondition) {
        return "\n select ita_item_id, ita_node_id" +
               "\n   from tctg_ita_item_attributes ita" +
               "\n  where ita_company_id = " + cmpId +
               "\n    and ita_catalog_id = " + ctgId +
               "\n    and ita_version_id <= " + versionId +
               "\n    and ita_next_version_id >= " + versionId +
               "\n    and ( " + uniqueKeysCondition + " )";
    }

    /**
     * (category id, node id) of the category attribute rows of the hierarchy version that match
     * uniqueKeysCondition (a condition on the "cab" columns).
     */
    public static String getUnqKeysQueryStrCategory(int cmpId, int ctrId, int versionId, String uniqueKeysCondition) {
        return "\n select cab_category_id, cab_node_id" +
               "\n   from tctg_cab_category_attributes cab" +
               "\n  where cab_company_id = " + cmpId +
               "\n    and cab_cat_tree_id = " + ctrId +
               "\n    and cab_version_id <= " + versionId +
               "\n    and cab_next_version_id >= " + versionId +
               "\n    and ( " + uniqueKeysCondition + " )";
    }

    /**
     * The full paths of the given type of the categories in inCatIds (ids separated by commas),
     * at the given version, sorted.
     */
    public static String getSelectFullPathStr(String inCatIds, int versionId, int cmpId, String fullPathType) {
        return "\n select cfp_full_path" +
               "\n   from tctg_cfp_cat_full_paths" +
               "\n  where cfp_company_id = " + cmpId +
               "\n    and cfp_category_id in (" + idList(inCatIds) + ")" +
               "\n    and cfp_full_path_type = '" + StringUtils.escapeSqlExact(fullPathType) + "'" +
               "\n    and cfp_version_id <= " + versionId +
               "\n    and cfp_next_version_id >= " + versionId +
               "\n  order by cfp_full_path";
    }

    /**
     * The count of the user's event alerts, not deleted, raised by alert descriptions for the
     * event eventName whose condition holds each clause names[i] = values[i].
     */
    public static String getAlertsQueryStr(String eventName, int userId, int cmpId, String[] names, String[] values) {
        StringBuffer sb = new StringBuffer();
        sb.append("\n select count(*)")
          .append("\n   from tevt_act_actionables, tevt_ald_alert_description")
          .append("\n  where act_cmp_id = ").append(cmpId)
          .append("\n    and act_type = '").append(StringUtils.escapeSqlExact(ActionableTypeEnum.TRIGO_EVENT_ALERT_ENUM.db)).append("'")
          .append("\n    and act_recipient_type = '").append(StringUtils.escapeSqlExact(RecipientTypeEnum.USER_ENUM.db)).append("'")
          .append("\n    and act_recipient_id = ").append(userId)
          .append("\n    and act_status != '").append(StringUtils.escapeSqlExact(ActionableStatusEnum.DELETED_ENUM.db)).append("'")
          .append("\n    and ald_id = act_desc_sub_id")
          .append("\n    and ald_event_type = '").append(StringUtils.escapeSqlExact(eventName)).append("'");
        for (int i = 0; names != null && i < names.length; i++) {
            String value = (values != null && i < values.length && values[i] != null) ? values[i] : "";
            // clauses are "name|operator|value" joined by '&'; operator 0 is equals
            sb.append("\n    and '&' || ald_condition || '&' like '%&")
              .append(StringUtils.escapeSqlLike(names[i] + "|0|" + value))
              .append("&%' escape '\\'");
        }
        return sb.toString();
    }

    /**
     * (instance id, module class name) of the page module instances in inInstanceIds (ids
     * separated by commas).
     */
    public static String getSvCustomize1QueryStr(String inInstanceIds) {
        return "\n select pfr_instance_id, mdl_class_name" +
               "\n   from tpgc_pfr_preferences, tper_mdl_modules" +
               "\n  where mdl_module_id = pfr_module_id" +
               "\n    and pfr_instance_id in (" + idList(inInstanceIds) + ")";
    }

    /**
     * The ids of a comma separated list, checked to be numbers and joined again; "null" (which
     * matches nothing) when there is none.
     */
    static String idList(String sIds) {
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(sIds == null ? "" : sIds, ",");
        while (st.hasMoreTokens()) {
            String sId = st.nextToken().trim();
            if (sId.length() == 0) {
                continue;
            }
            sb.append(sb.length() > 0 ? ", " : "").append(Long.parseLong(sId));
        }
        return sb.length() > 0 ? sb.toString() : "null";
    }
}
