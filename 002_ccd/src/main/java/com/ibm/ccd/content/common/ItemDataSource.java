package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SortingOrderEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IIdSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The items of a list screen: an id source of a catalog (e.g. of a selection) read page by page,
 * with the items of the last pages kept, and sortable on one attribute.
 * A sort property reads "node id|db type".
 */
public class ItemDataSource
{
    private static final Logger logger = Logger.getLogger(ItemDataSource.class.getName());

    private final AustinContext m_ctx;
    private final ICatalog m_ctg;
    private final IEntryIdSource m_idSource;
    private int m_prefetchSize = 20;
    /** position (Integer) to the item loaded for it */
    private final HashMap m_cache = new HashMap();
    private int[] m_ids = null;

    public ItemDataSource(AustinContext ctx, ICatalog ctg, IEntryIdSource idSource)
    {
        m_ctx = ctx;
        m_ctg = ctg;
        m_idSource = idSource;
    }

    /**
     * The items of the selection.
     */
    public ItemDataSource(AustinContext ctx, ICatalog ctg, com.ibm.ccd.content.interfaces.ISelection selection)
    {
        this(ctx, ctg, (IEntryIdSource) selection.getIdSource());
    }

    public ICatalog getCatalog()
    {
        return m_ctg;
    }

    public IIdSource getIdSource()
    {
        return m_idSource;
    }

    /** how many items are loaded together */
    public void setPrefetchSize(int prefetchSize)
    {
        m_prefetchSize = Math.max(1, prefetchSize);
    }

    public int size()
    {
        return m_idSource.size();
    }

    /**
     * Sorts on the attribute of the sort property (see buildSortProperty); forgets the items read.
     */
    public void setSortParameters(String sortProperty, SortingOrderEnum order)
    {
        int nodeId = getNodeIdFromSortProperty(sortProperty);
        DbTypeEnum dbType = getDbTypeFromSortProperty(sortProperty);
        m_idSource.setSortParameters(nodeId, dbType, order);
        m_cache.clear();
        m_ids = null;
    }

    /**
     * The item at the position, loading the page it is on when needed; null past the end.
     */
    public Object get(int index) throws AustinException
    {
        Integer key = Integer.valueOf(index);
        if (m_cache.containsKey(key)) {
            return m_cache.get(key);
        }
        int size = size();
        if (index < 0 || index >= size) {
            return null;
        }
        int start = (index / m_prefetchSize) * m_prefetchSize;
        int end = Math.min(start + m_prefetchSize, size);
        load(start, end);
        return m_cache.get(key);
    }

    private void load(int start, int end) throws AustinException
    {
        int[] ids = m_idSource.getIds(start, end);
        if (m_cache.size() > 10 * m_prefetchSize) {
            m_cache.clear();
        }
        for (int i = 0; i < ids.length; i++) {
            IItem item = Item.getByIdVersion(m_ctx, m_ctg, ids[i], m_ctg.getVersionId());
            m_cache.put(Integer.valueOf(start + i), item);
        }
    }

    /**
     * The items from start (counted from 0) up to end.
     */
    public Iterator getItemIterator(int start, int end) throws AustinException
    {
        ArrayList items = new ArrayList();
        int last = Math.min(end, size());
        for (int i = Math.max(0, start); i < last; i++) {
            Object item = get(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items.iterator();
    }

    /**
     * The sort property of an attribute: its node id and the database type its values are
     * stored as.
     */
    public static String buildSortProperty(AustinContext ctx, int nodeId, BasicTypeEnum type)
    {
        DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(type == null ? BasicTypeEnum.STRING_ENUM : type);
        return nodeId + "|" + (dbType == null ? "" : dbType.db);
    }

    /** the node id of a sort property, or -1 when there is none */
    public static int getNodeIdFromSortProperty(String sortProperty)
    {
        if (sortProperty == null) {
            return -1;
        }
        int bar = sortProperty.indexOf('|');
        String id = (bar < 0) ? sortProperty : sortProperty.substring(0, bar);
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            logger.warn("bad sort property [" + sortProperty + "]");
            return -1;
        }
    }

    private static DbTypeEnum getDbTypeFromSortProperty(String sortProperty)
    {
        int bar = (sortProperty == null) ? -1 : sortProperty.indexOf('|');
        if (bar < 0) {
            return DbTypeEnum.VARCHAR2_ENUM;
        }
        DbTypeEnum dbType = DbTypeEnum.getEnumFromDbName(sortProperty.substring(bar + 1));
        return (dbType == null) ? DbTypeEnum.VARCHAR2_ENUM : dbType;
    }
}
