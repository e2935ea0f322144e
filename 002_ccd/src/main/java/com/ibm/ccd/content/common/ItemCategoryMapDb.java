package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgIcmItemCategoryMapTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.common.DbEntryToEntryMap;

/**
 * Item-to-category map rows (tctg_icm_item_category_map) written directly, outside an item
 * save, as the category-to-category map jobs do.
 */
public class ItemCategoryMapDb
{
    private static Logger logger = Logger.getLogger(ItemCategoryMapDb.class.getName());

    private static final int LATEST_VERSION = 999999999;

    private ItemCategoryMapDb()
    {
    }

    /**
     * Maps the item to the category from version currentVersion on, unless the latest version of
     * the item is already in that category.
     *
     * @return true if a map row was inserted
     */
    public static boolean checkAndInsertIcm(AustinContext ctx, int companyId, int ctrId, int categoryId,
                                            int ctgId, int itemId, int currentVersion) throws AustinException
    {
        DbEntryToEntryMap[] maps = GenCtgIcmItemCategoryMapTable.getByItemVersion(ctx, companyId, itemId,
                                                                                  LATEST_VERSION, LATEST_VERSION);
        for (int i = 0; maps != null && i < maps.length; i++) {
            if (maps[i].getDstEntryId() == categoryId) {
                return false;
            }
        }
        GenCtgIcmItemCategoryMapTable.insert(ctx, new DbEntryToEntryMap(companyId, itemId, ctgId, categoryId, ctrId,
                                                                        currentVersion, LATEST_VERSION,
                                                                        MapTypeEnum.ICM_ENUM.db));
        logger.debug("item " + itemId + " of catalog " + ctgId + " mapped to category " + categoryId);
        return true;
    }
}
