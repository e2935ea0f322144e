package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.fastcollections.FastObjectIntHashMap;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the sets of entries of one container (item sets, category sets), with the helpers that
 * build a set for a container whatever its kind and map entry ids to primary keys.
 */
public abstract class AbstractEntrySet extends AbstractTrigoObjectSet implements IEntrySet
{
    protected IContainer m_container;

    public IContainer getContainer()
    {
        return m_container;
    }

    /** The set of the given (loaded) entries of the container. */
    public static IEntrySet getEntrySet(AustinContext ctx, IContainer container, IEntry[] entries) throws AustinException
    {
        if (container instanceof ICatalog)
        {
            IItem[] items = new IItem[entries.length];
            for (int i = 0; i < entries.length; i++)
            {
                items[i] = (IItem) entries[i];
            }
            return ctx.getCatalogMgr().getItemSet((ICatalog) container, items, false);
        }
        if (container instanceof ICategoryTree)
        {
            int[] ids = new int[entries.length];
            for (int i = 0; i < entries.length; i++)
            {
                ids[i] = entries[i].getId();
            }
            return ctx.getCatalogMgr().getCategorySet((ICategoryTree) container, ids);
        }
        int[] ids = new int[entries.length];
        for (int i = 0; i < entries.length; i++)
        {
            ids[i] = entries[i].getId();
        }
        return container.getEntrySet(ids);
    }

    /** The set of the entries of the container with the given ids. */
    public static IEntrySet getEntrySet(AustinContext ctx, IContainer container, int[] entryIds) throws AustinException
    {
        if (container instanceof ICatalog)
        {
            return ctx.getCatalogMgr().getItemSet((ICatalog) container, entryIds, false);
        }
        if (container instanceof ICategoryTree)
        {
            return ctx.getCatalogMgr().getCategorySet((ICategoryTree) container, entryIds);
        }
        return container.getEntrySet(entryIds);
    }

    /** Primary key (String) to entry id, for the keys of the container's entries. */
    public static FastObjectIntHashMap getIdsForPrimaryKeys(AustinContext ctx, IContainer container, Collection primaryKeys) throws AustinException
    {
        FastObjectIntHashMap pkToId = new FastObjectIntHashMap();
        if (primaryKeys == null)
        {
            return pkToId;
        }
        for (Iterator it = primaryKeys.iterator(); it.hasNext();)
        {
            Object pk = it.next();
            if (pk == null)
            {
                continue;
            }
            IEntry entry = container.getEntryByPrimaryKey(pk.toString());
            if (entry != null)
            {
                pkToId.put(pk.toString(), entry.getId());
            }
        }
        return pkToId;
    }

    /** Entry id to primary key (String), for the given entries of the container. */
    public static FastIntObjectHashMap getPrimaryKeysForIds(AustinContext ctx, IContainer container, int[] entryIds) throws AustinException
    {
        FastIntObjectHashMap idToPk = new FastIntObjectHashMap();
        if (entryIds == null || entryIds.length == 0)
        {
            return idToPk;
        }
        IEntrySet entrySet = getEntrySet(ctx, container, entryIds);
        for (Iterator it = entrySet.getIterator(); it.hasNext();)
        {
            IEntry entry = (IEntry) it.next();
            if (entry != null)
            {
                idToPk.put(entry.getId(), entry.getPrimaryKeyWithoutThrowingException());
            }
        }
        return idToPk;
    }
}
