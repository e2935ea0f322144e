package com.ibm.ccd.common.util;

/**
 * Dynamic SQL of the category pages.
 */
public class SQLConstJSP {

    /**
     * (hierarchy id, category id) of the categories the given categories are mapped to (their
     * cousins in other hierarchies) at the given version, each pair once.
     */
    public static String getHeirarchicalQuery(int cmpId, int versionId, MultiTypeList catIds) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < catIds.size(); i++) {
            ids.append(i > 0 ? ", " : "").append(catIds.getInt(i));
        }
        return "\n select distinct ccm_dst_cat_tree_id, ccm_dst_category_id" +
               "\n   from tctg_ccm_category_category_map" +
               "\n  where ccm_company_id = " + cmpId +
               "\n    and ccm_src_category_id in (" + (ids.length() > 0 ? ids.toString() : "null") + ")" +
               "\n    and ccm_version_id <= " + versionId +
               "\n    and ccm_next_version_id >= " + versionId;
    }
}
