package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategorySet;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractTrigoObjectSet;
import com.ibm.ccd.element.common.ArrayIdSource;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

import java.util.ArrayList;

/**
 * The categories of a category tree version given by an id source, loaded window by window
 * while they are iterated (or held in memory when built from category objects).
 */
public class CategorySet extends AbstractTrigoObjectSet implements ICategorySet
{
    private static Logger logger = Logger.getLogger(CategorySet.class.getName());

    private final ICategoryTree m_ctr;

    /**
     * The categories with these ids.
     */
    public CategorySet(AustinContext ctx, ICategoryTree ctr, int[] categoryIds, boolean readOnly)
    {
        this(ctx, ctr, new ArrayIdSource(categoryIds), readOnly);
    }

    /**
     * The categories whose ids the source gives.
     */
    public CategorySet(AustinContext ctx, ICategoryTree ctr, IIdSource idSource, boolean readOnly)
    {
        m_ctx = ctx;
        m_ctr = ctr;
        m_idSource = idSource;
        m_version_id = ctr.getVersionId();
        setReadOnly(readOnly);
    }

    /**
     * These category objects, as they are in memory.
     */
    public CategorySet(AustinContext ctx, ICategoryTree ctr, ICategory[] categories, boolean readOnly)
    {
        m_ctx = ctx;
        m_ctr = ctr;
        m_version_id = ctr.getVersionId();
        setReadOnly(readOnly);
        setLocalTrigoObjectsAndPopulateTrigoObjectIds(categories);
    }

    /**
     * Loads the categories from start to end of the id source.
     */
    protected void fetchTrigoObjects(int start, int end) throws AustinException
    {
        int[] ids = m_idSource.getIds(start, end);
        ArrayList cats = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            ICategory cat = m_ctr.getCategory(ids[i]);
            if (cat == null) {
                logger.warn("category " + ids[i] + " of category tree " + m_ctr.getId() + " not found");
                continue;
            }
            cats.add(cat);
        }
        m_trigoObjectArray = cats.toArray();
    }

    public String getName()
    {
        return m_ctr.getName();
    }

    public String getType()
    {
        return "CategorySet";
    }

    public IContainer getContainer()
    {
        return m_ctr;
    }

    public ICategoryTree getCategoryTree()
    {
        return m_ctr;
    }

    public String toString()
    {
        return "CategorySet[" + m_ctr.getName() + ", size=" + getSize() + "]";
    }
}
