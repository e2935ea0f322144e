package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * A cache of the categories of one category tree, loaded once and looked up by id.
 */
public interface ICategoryCache
{
    public ICategoryTree getCategoryTree();
    public ICategory getCategoryById(int categoryId) throws AustinException;
}
