/*
 * Turns text ids, orders, schedule indexes and numeric attribute values into int or double values,
 * each kind with its own fallback, and tests ids against that fallback. Every int parse goes
 * through the private checkInt, which hands off to StringUtils.checkInt; only the numeric
 * attribute value goes through StringUtils.checkDouble. Each id kind has its own constant, but all
 * of them equal ID_DEFAULT_VALUE, so each checkXxxId and isXxxIdValid pair agrees: checkXxxId
 * gives -1 when it falls back, and isXxxIdValid(-1) is false.
 */
package com.ibm.ccd.common.util;

/**
 * Checks of the ids and numbers read from requests, parameters and the
 * database. Each checkXxx(String) parses a value and gives the default of its
 * kind (XXX_DEFAULT_VALUE) for a missing or non-numeric one; each
 * isXxxValid(int) tells whether an id differs from that default.
 */
public class Checks
{
    /** the id of no object */
    public static final int ID_DEFAULT_VALUE = -1;

    /**
     * Every per-kind id default aliases ID_DEFAULT_VALUE. The text "-1" and text that falls back
     * therefore give the same id, and no caller can tell them apart. These are compile-time
     * constants, so Java copies their values into the classes that read them: changing one means
     * recompiling those callers.
     */
    public static final int ATTR_GROUP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CATALOG_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CATEGORY_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CATEGORY_TREE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int COLLABORATION_AREA_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int COMPANY_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int CTG_VIEW_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int DATA_SOURCE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int DIST_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int FEED_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int FILE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int GROUP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int ITEM_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int MODULE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int NODE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int OBJECT_GROUP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int OBJECT_TYPE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int PAGE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int PATH_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int PGC_MODULE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int PGC_PAGE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int REQUEST_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int ROLE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SCHEDULE_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SEARCH_ATTR_GROUP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SELECTION_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SPEC_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int STEP_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int SYNDICATION_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int TAB_VIEW_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int USER_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int VERSION_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;
    public static final int WORKFLOW_EVENT_ID_DEFAULT_VALUE = ID_DEFAULT_VALUE;

    /** the order of an element that has none */
    public static final int ORDER_DEFAULT_VALUE = 0;
    /** the index of a schedule that has none */
    public static final int SCHEDULE_INDEX_DEFAULT_VALUE = -1;
    /** the numeric value of an attribute that has none */
    public static final double ITEM_ATTR_VALUE_NUMERIC_DEFAULT_VALUE = 0;

    /**
     * Parses an int, giving the default for null, blank or non-numeric text.
     */
    private static int checkInt(String s, int iDefault)
    {
        // All int parsing in this class goes through this one call, so changing how
        // StringUtils.checkInt parses changes every checkXxx method at once.
        return StringUtils.checkInt(s, iDefault);
    }

    public static int checkAttrGroupId(String s)
    {
        // With the -1 fallback, "12" gives 12, while null, or text that checkInt cannot parse,
        // gives -1.
        return checkInt(s, ATTR_GROUP_ID_DEFAULT_VALUE);
    }

    public static int checkCatalogId(String s)
    {
        return checkInt(s, CATALOG_ID_DEFAULT_VALUE);
    }

    public static int checkCategoryId(String s)
    {
        return checkInt(s, CATEGORY_ID_DEFAULT_VALUE);
    }

    public static int checkCategoryTreeId(String s)
    {
        return checkInt(s, CATEGORY_TREE_ID_DEFAULT_VALUE);
    }

    public static int checkCollaborationAreaId(String s)
    {
        return checkInt(s, COLLABORATION_AREA_ID_DEFAULT_VALUE);
    }

    public static int checkCompanyId(String s)
    {
        // The company id follows the same -1 rule as the others, so callers test the result with
        // the shared -1 value.
        return checkInt(s, COMPANY_ID_DEFAULT_VALUE);
    }

    public static int checkDataSourceId(String s)
    {
        return checkInt(s, DATA_SOURCE_ID_DEFAULT_VALUE);
    }

    public static int checkDistId(String s)
    {
        return checkInt(s, DIST_ID_DEFAULT_VALUE);
    }

    public static int checkFeedId(String s)
    {
        return checkInt(s, FEED_ID_DEFAULT_VALUE);
    }

    public static int checkFileId(String s)
    {
        return checkInt(s, FILE_ID_DEFAULT_VALUE);
    }

    public static int checkGroupId(String s)
    {
        return checkInt(s, GROUP_ID_DEFAULT_VALUE);
    }

    public static int checkItemId(String s)
    {
        return checkInt(s, ITEM_ID_DEFAULT_VALUE);
    }

    public static int checkModuleId(String s)
    {
        return checkInt(s, MODULE_ID_DEFAULT_VALUE);
    }

    public static int checkNodeId(String s)
    {
        return checkInt(s, NODE_ID_DEFAULT_VALUE);
    }

    public static int checkObjectTypeId(String s)
    {
        return checkInt(s, OBJECT_TYPE_ID_DEFAULT_VALUE);
    }

    public static int checkPgcModuleId(String s)
    {
        return checkInt(s, PGC_MODULE_ID_DEFAULT_VALUE);
    }

    public static int checkPgcPageId(String s)
    {
        return checkInt(s, PGC_PAGE_ID_DEFAULT_VALUE);
    }

    public static int checkPageId(String s)
    {
        return checkInt(s, PAGE_ID_DEFAULT_VALUE);
    }

    public static int checkRoleId(String s)
    {
        return checkInt(s, ROLE_ID_DEFAULT_VALUE);
    }

    public static int checkScheduleId(String s)
    {
        return checkInt(s, SCHEDULE_ID_DEFAULT_VALUE);
    }

    public static int checkSearchAttrGroupId(String s)
    {
        return checkInt(s, SEARCH_ATTR_GROUP_ID_DEFAULT_VALUE);
    }

    public static int checkSelectionId(String s)
    {
        return checkInt(s, SELECTION_ID_DEFAULT_VALUE);
    }

    public static int checkSpecId(String s)
    {
        return checkInt(s, SPEC_ID_DEFAULT_VALUE);
    }

    public static int checkStepId(String s)
    {
        return checkInt(s, STEP_ID_DEFAULT_VALUE);
    }

    public static int checkSyndicationId(String s)
    {
        return checkInt(s, SYNDICATION_ID_DEFAULT_VALUE);
    }

    public static int checkUserId(String s)
    {
        return checkInt(s, USER_ID_DEFAULT_VALUE);
    }

    public static int checkVersionId(String s)
    {
        return checkInt(s, VERSION_ID_DEFAULT_VALUE);
    }

    public static boolean isCatalogIdValid(int id)
    {
        // Only -1 counts as no catalog. An id of 0 or another negative such as -5 passes as valid,
        // so this tells nothing about whether the id exists or is positive.
        return id != CATALOG_ID_DEFAULT_VALUE;
    }

    public static boolean isCategoryIdValid(int id)
    {
        return id != CATEGORY_ID_DEFAULT_VALUE;
    }

    public static boolean isCategoryTreeIdValid(int id)
    {
        return id != CATEGORY_TREE_ID_DEFAULT_VALUE;
    }

    public static boolean isCtgViewIdValid(int id)
    {
        return id != CTG_VIEW_ID_DEFAULT_VALUE;
    }

    public static boolean isFeedIdValid(int id)
    {
        return id != FEED_ID_DEFAULT_VALUE;
    }

    public static boolean isFileIdValid(int id)
    {
        return id != FILE_ID_DEFAULT_VALUE;
    }

    public static boolean isItemIdValid(int id)
    {
        return id != ITEM_ID_DEFAULT_VALUE;
    }

    /** Whether the text is a valid item id. */
    public static boolean isItemIdValid(String s)
    {
        // Chains the parse and the test. "42" becomes 42, which is valid and gives true. "-1", or
        // any text that checkItemId maps to its -1 fallback, gives false.
        return isItemIdValid(checkItemId(s));
    }

    public static boolean isNodeIdValid(int id)
    {
        return id != NODE_ID_DEFAULT_VALUE;
    }

    public static boolean isPageIdValid(int id)
    {
        return id != PAGE_ID_DEFAULT_VALUE;
    }

    public static boolean isRequestIdValid(int id)
    {
        // The request default is -1 like every other id, so an id built from any of the checkXxxId
        // methods is judged the same way here.
        return id != REQUEST_ID_DEFAULT_VALUE;
    }

    public static boolean isSelectionIdValid(int id)
    {
        return id != SELECTION_ID_DEFAULT_VALUE;
    }

    public static boolean isSpecIdValid(int id)
    {
        return id != SPEC_ID_DEFAULT_VALUE;
    }

    /** Whether the text is a valid spec id. */
    public static boolean isSpecIdValid(String s)
    {
        // Same chain as for item ids: "7" gives true, while "-1" or text that falls back to -1
        // gives false.
        return isSpecIdValid(checkSpecId(s));
    }

    public static boolean isUserIdValid(int id)
    {
        // A user id of 0 passes here, because only the shared -1 value is rejected.
        return id != USER_ID_DEFAULT_VALUE;
    }

    public static boolean isVersionIdValid(int id)
    {
        return id != VERSION_ID_DEFAULT_VALUE;
    }

    public static int checkOrder(String s)
    {
        // The fallback here is 0, not -1, so a missing order and an explicit "0" both come back as
        // 0 and cannot be told apart afterwards.
        return checkInt(s, ORDER_DEFAULT_VALUE);
    }

    public static int checkScheduleIndex(String s)
    {
        // Like the ids, a missing index falls back to -1, which isScheduleIndexValid rejects. An
        // index of 0 passes as valid.
        return checkInt(s, SCHEDULE_INDEX_DEFAULT_VALUE);
    }

    public static boolean isScheduleIndexValid(int index)
    {
        // Compares with SCHEDULE_INDEX_DEFAULT_VALUE and not ID_DEFAULT_VALUE. Both are -1 now,
        // but only this constant governs schedule indexes.
        return index != SCHEDULE_INDEX_DEFAULT_VALUE;
    }

    public static double checkItemAttrValueNumeric(String s)
    {
        // Unlike the other methods, this parses a double, with 0 as its fallback. A zero value and
        // a fallback read the same, and there is no sentinel value to test against.
        return StringUtils.checkDouble(s, ITEM_ATTR_VALUE_NUMERIC_DEFAULT_VALUE);
    }
}
