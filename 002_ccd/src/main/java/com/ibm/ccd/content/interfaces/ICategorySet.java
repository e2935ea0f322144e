package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IEntrySet;

import java.util.Iterator;

/**
 * A set of categories of one category tree, walked through an iterator of ICategory.
 */
public interface ICategorySet extends IEntrySet
{
    public Iterator getIterator();
    public int getSize();
    public ICategoryTree getCategoryTree();
}
