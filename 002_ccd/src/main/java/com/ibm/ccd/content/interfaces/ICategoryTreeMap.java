package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.MultiTypeList;

import java.util.ArrayList;
import java.util.Set;

/**
 * The category-to-category mapping between a source and a destination category tree (a hierarchy map).
 */
public interface ICategoryTreeMap
{
    public int getCompanyId();
    public int getSrcId();
    public int getDstId();
    public ICategoryTree getSrc() throws AustinException;
    public ICategoryTree getDst() throws AustinException;
    public int getVersionId();

    /** maps srcCategory to dstCategory (kept in memory until toDB) */
    public void addMapping(ICategory srcCategory, ICategory dstCategory) throws AustinException;
    public void removeMapping(ICategory srcCategory, ICategory dstCategory) throws AustinException;
    /** replaces every mapping of srcCategory by the ICategory list dstCategories, and saves */
    public void setMappings(ICategory srcCategory, ArrayList dstCategories) throws AustinException;
    public void removeAllMappings() throws AustinException;
    /** drops the unsaved changes made to the mappings of srcCategory */
    public void revertMappingsFromCategory(ICategory srcCategory) throws AustinException;

    /** Integer ids of the source categories that have a mapping */
    public Set getSrcCategoryIdSet() throws AustinException;
    /** ids of the destination categories srcCategoryId maps to */
    public MultiTypeList getDstCategoryIdList(int srcCategoryId) throws AustinException;

    public void toDB() throws AustinException;
}
