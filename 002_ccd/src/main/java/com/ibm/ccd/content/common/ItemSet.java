/*
 * Holds the items of one catalog version, given either by an id source or by item objects already
 * in memory. Every constructor fixes m_version_id from the catalog's version at construction time.
 * The category constructor runs its map query once, up front, and wraps the resulting ids in an
 * ArrayIdSource. fetchTrigoObjects turns a range of ids from m_idSource into items.
 * containsByPrimaryKey and sortItemIds both work on the full id list of the source.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryCache;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.element.common.AbstractTrigoObjectSet;
import com.ibm.ccd.element.common.ArrayIdSource;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The items of a catalog version given by an id source, loaded window by window while they are
 * iterated (or held in memory when the set is built from item objects).
 */
public class ItemSet extends AbstractTrigoObjectSet implements IItemSet
{
    private static Logger logger = Logger.getLogger(ItemSet.class.getName());

    private final ICatalog m_ctg;
    private boolean m_fetchLinkedItems = false;
    private ICategoryCache m_categoryCache = null;

    /**
     * Every item of the catalog version.
     */
    public ItemSet(AustinContext ctx, ICatalog ctg, boolean readOnly) throws AustinException
    {
        this(ctx, ctg, new EntireCatalogSelection(ctx, ctg).getIdSource(), readOnly);
    }

    /**
     * The items whose ids the source gives.
     */
    public ItemSet(AustinContext ctx, ICatalog ctg, IIdSource idSource, boolean readOnly)
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_idSource = idSource;
        // The version is read once here, so a later change to the catalog's version does not
        // affect which item versions this set loads.
        m_version_id = ctg.getVersionId();
        setReadOnly(readOnly);
    }

    /**
     * The items with these ids.
     */
    public ItemSet(AustinContext ctx, ICatalog ctg, int[] itemIds, boolean readOnly)
    {
        this(ctx, ctg, new ArrayIdSource(itemIds), readOnly);
    }

    /**
     * These item objects, as they are in memory.
     */
    public ItemSet(AustinContext ctx, ICatalog ctg, IItem[] items, boolean readOnly)
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_version_id = ctg.getVersionId();
        setReadOnly(readOnly);
        setLocalTrigoObjectsAndPopulateTrigoObjectIds(items);
    }

    /**
     * The items mapped to the category, and to its descendants when includeSubCategories is set.
     */
    public ItemSet(AustinContext ctx, ICatalog ctg, ICategory category, boolean readOnly, boolean includeSubCategories)
        throws AustinException
    {
        // The category's item ids are queried eagerly here, so the set does not follow map changes
        // made after it is built.
        this(ctx, ctg, new ArrayIdSource(getItemIdsInCategory(ctx, ctg, category, includeSubCategories)), readOnly);
    }

    private static int[] getItemIdsInCategory(AustinContext ctx, ICatalog ctg, ICategory category, boolean includeSubCategories)
        throws AustinException
    {
        int ctrId = category.getCategoryTreeId();
        int verId = ctg.getVersionId();
        // Without sub-categories, only the category itself goes into the IN list. With them,
        // category 7 whose descendants come back as {7, 12, 15} yields "7, 12, 15". The check
        // below drops the category's own id if it appears among its descendants.
        int[] catIds = includeSubCategories
            ? Category.getDescendantIds(ctx, ctrId, category.getId(), verId)
            : new int[0];
        StringBuffer catList = new StringBuffer().append(category.getId());
        for (int i = 0; i < catIds.length; i++) {
            if (catIds[i] != category.getId()) {
                catList.append(", ").append(catIds[i]);
            }
        }
        // A map row counts when icm_version_id <= verId <= icm_next_version_id. DISTINCT keeps an
        // item that is mapped to several listed categories to one id, and the ids come back in
        // ascending order.
        return DbUtils.queryInts(ctx,
            "SELECT DISTINCT icm_item_id FROM tctg_icm_item_category_map"
            + " WHERE icm_company_id = ? AND icm_catalog_id = ? AND icm_cat_tree_id = ?"
            + " AND icm_category_id IN ( " + catList + " )"
            + " AND icm_version_id <= ? AND icm_next_version_id >= ? ORDER BY icm_item_id",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(ctg.getId()), Integer.valueOf(ctrId),
                           Integer.valueOf(verId), Integer.valueOf(verId) });
    }

    /**
     * Loads the items from start to end of the id source.
     */
    protected void fetchTrigoObjects(int start, int end) throws AustinException
    {
        int[] ids = m_idSource.getIds(start, end);
        ArrayList items = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            // Each item is loaded at the set's fixed version. An id with no item at that version
            // is logged and skipped, so the loaded array can be shorter than end - start.
            IItem item = Item.getByIdVersion(m_ctx, m_ctg, ids[i], m_version_id);
            if (item == null) {
                logger.warn("item " + ids[i] + " of catalog " + m_ctg.getId() + " not found at version " + m_version_id);
                continue;
            }
            // getLinkedItems is called only for its side effect of loading the linked items along
            // with the window; its result is discarded.
            if (m_fetchLinkedItems) {
                item.getLinkedItems();
            }
            items.add(item);
        }
        // The loaded window replaces whatever m_trigoObjectArray held before.
        m_trigoObjectArray = items.toArray();
    }

    public String getName()
    {
        return m_ctg.getName();
    }

    public String getType()
    {
        return "ItemSet";
    }

    public IContainer getContainer()
    {
        return m_ctg;
    }

    public ICatalog getCatalog()
    {
        return m_ctg;
    }

    /**
     * Whether an item of the set has this primary key.
     */
    public boolean containsByPrimaryKey(String itemPrimaryKey) throws AustinException
    {
        // A negative id means the catalog has no item with this primary key. Otherwise the whole
        // id list of the source is scanned linearly.
        int itemId = m_ctg.getItemIdByPrimaryKey(itemPrimaryKey);
        if (itemId < 0) {
            return false;
        }
        int[] ids = m_idSource.getIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == itemId) {
                return true;
            }
        }
        return false;
    }

    public void setFetchLinkedItems(boolean flag)
    {
        m_fetchLinkedItems = flag;
    }

    public void associateCategoryCache(ICategoryCache categoryCache)
    {
        m_categoryCache = categoryCache;
    }

    public ICategoryCache getCategoryCache()
    {
        return m_categoryCache;
    }

    /**
     * Makes the items come in ascending id order.
     */
    public void sortItemIds()
    {
        // Returns without change when in-memory objects are set, so a set built from item objects
        // keeps its given order.
        if (m_trigoObjects != null) {
            return;
        }
        int[] ids = m_idSource.getIds();
        // A copy is sorted, leaving the array returned by the old source as it was. For example,
        // ids {9, 3, 5} become a new source of {3, 5, 9}.
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        m_idSource = new ArrayIdSource(sorted);
    }

    public String toString()
    {
        return "ItemSet[" + m_ctg.getName() + ", size=" + getSize() + "]";
    }
}
