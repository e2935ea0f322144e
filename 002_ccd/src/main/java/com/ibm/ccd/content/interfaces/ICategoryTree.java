package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Specifies the structure of a tree of categories.
 * All CategoryTree implementations must implement this Interface 
 * - enforce that here.
 *
 */
public interface ICategoryTree extends IContainer {

    /**
     * Fields of an interface are implicitly public, static and final, so this string is a
     * compile-time constant that every implementing class inherits.
     */
    final static String copyright =
    "Licensed Material - Property of IBM , 5724-I68. "
      +
    "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
      +
    "by GSA ADP Schedule Contract with IBM Corp.";

    // empty array of ICategoryTree objects
    public static final ICategoryTree[] EMPTY_ARRAY = new ICategoryTree[] {};

    // get a CategorySet with the root Category being part of it.
    public static final boolean WITH_ROOT = true;

    // key for the attribute in InboundAttributes
    public static final String CATEGORY_NAME_MAX_LENGTH_KEY =
        "CATEGORY_NAME_MAX_LENGTH";
        
    //---------
    // Instantiates newRootCategory for the CategoryTree.
    //---------
    public void setNewRootCategory();

    //---------
    // Gets the type of this ICategoryTree (e.g. "PRODUCT").
    // @return The CategoryTreeType
    //---------     
    public String getCategoryTreeType();      

    //---------
    // Gets the type of this ICategoryTree (e.g. "PRODUCT").
    // @return The CategoryTreeType
    //---------     
    public CategoryTreeTypeEnum getCategoryTreeTypeEnum();    

    //---------
    // Creates and returns a new (empty) CategorySet that semantically applies
    // to the CategoryTree.
    // @return ICategorySet the CategorySet
    //---------
    public ICategorySet getCategorySet() throws AustinException;
    
    /**
     * withRoot chooses whether the root Category is part of the returned set. Pass WITH_ROOT to
     * name the true case instead of a bare literal.
     */
    public ICategorySet getCategorySet(boolean withRoot) throws AustinException;
    
    /**
     * loadCategoryCfps decides whether cfps are loaded on the categories in the returned set. The
     * primary-key and attribute-value lookups below take the same flag.
     */
    public ICategorySet getCategorySetByLevel(
        int level,
        boolean loadCategoryCfps)
        throws AustinException;
    
    /**
     * A lookup by primary key still answers with an ICategorySet rather than a single ICategory,
     * so callers must handle how many members the set holds.
     */
    public ICategorySet getCategorySetByPrimaryKey(
        String primaryKey,
        boolean loadCategoryCfps)
        throws AustinException;
    
    /**
     * Like the primary-key form, the match comes back as an ICategorySet, which may hold several
     * categories or none.
     */
    public ICategorySet getCategorySetByAttributeValue(
        String reference,
        String attributeValue,
        boolean loadCategoryCfps)
        throws AustinException;
      
    /**
     * The path is a raw ArrayList rather than the single String taken by getCategoryByPath.
     * translationType has the same role as it does there.
     */
    public ICategorySet getCategorySetByFullNamePath(
        ArrayList categoryPath,
        String translationType)
        throws AustinException;
  
    /**
     * specId is the numeric spec id, not the ISpec object that setSpec takes. The same holds for
     * the secondary-spec lookup below.
     */
    public ICategorySet getCategoriesHavingStandAloneSpec(int specId)
        throws AustinException;
        
    public ICategorySet getCategoriesHavingItemSecondarySpec(int specId)
        throws AustinException;

    // returns the copy of category cache for the given category
    public ICategoryCache getCategoryCache(
        int categoryId,
        boolean loadCategoryCfps)
        throws AustinException;

  
    /**
     * The following methods should only be called to read the information on
     * the Category objects. the objects themselves cannot be manipulated!
     * 
     */
    //---------  
    // Returns the ID of the root Category
    // (of this hierarchy)
    // @return int The Category ID
    //---------
    public int getRootCategoryId()
    throws AustinException;  
    
    //---------
    // Returns the root Category (of this hierarchy).
    // @return ICategory The ICategory
    //---------   
    public ICategory getRootCategory()
    throws AustinException;  
      
    //---------
    // Returns the root Category (of this hierarchy).
    // @param  withCfps Should cfps be loaded on the tree?
    // @return ICategory The ICategory
    //---------   
    public ICategory getRootCategory(boolean withCfps)
    throws AustinException; 

    //---------
    // Returns the ICategory with specified ID.
    // @param  categoryId  The category ID
    // @return ICategory   The category
    //---------   
    public ICategory getCategory(int categoryId) 
    throws AustinException; 
        
    
    //---------
    // Returns the ICategory with specified ID.
    // @param  categoryId  The category ID
    // @return ICategory   The category
    //---------   
    public ICategory getLazyCategory(int categoryId) 
    throws AustinException; 
  
        
    //---------
    // Returns the ICategory with specified ID.
    // @param  categoryId  The category ID
    // @return ICategory   The category
    //---------   
    public ICategory getCategory(
        int categoryId,
        boolean loadRootCategory,
        boolean loadCfps)
    throws AustinException;
   
    //---------
    // Returns the ICategory at the specified path (i.e. the translated
    // leaf name path that is used to refer to the category). For 
    // performance reasons this should not be used to syncronize categories
    // between two category trees.  
    // @param  categoryPath The category path 
    // @param  translationType The type of translation to use on the category path 
    //  (see com.ibm.ccd.element.util.Translations).
    // @return ICategory The category
    //---------      
    public ICategory getCategoryByPath(
        String categoryPath,
        String translationType) 
    throws AustinException;
          
    //---------
    // Returns the ICategory at the specified path (i.e. the translated
    // leaf name path that is used to refer to the category). For 
    // performance reasons this should not be used to syncronize categories
    // between two category trees.  
    // @param  categoryPath The category path
    // @param  translationType The type of translation to use on the category path 
    //  (see com.ibm.ccd.element.util.Translations). 
    // @param  loadRootCategory Should the RootCategory be loaded on the tree?
    // @param  forceReload Should a new category cache be created?
    // @return ICategory The category
    //---------      
    public ICategory getCategoryByPath(
        String categoryPath,
        String translationType,
        boolean loadRootCategory,
        boolean forceReload) 
    throws AustinException;

    // Similar to the above but it guarantees that the return category has no cfps
    public ICategory getCategoryByPathNoCfp(
        String categoryPath, 
        String translationType, 
        boolean loadRootCategory, 
        boolean forceReload) 
    throws AustinException; 
    // return categoryId for a given categoryPath. returns 
    // -1 if category is not found.
    public int getCategoryIdByPath(String categoryPath, String translationType)
    throws AustinException;

    //---------
    // Returns the Entry with the specified primaryKey. This will return
    // the entry regardless of which category it's in. When more than
    // one entry with the same primary key are found an Exception is thrown.
    // @param primaryKey The Entry primary key.
    // @param lock   Whether the Entry object should be locked.
    // @lock fullLoad Whether the Entry should be fully loaded from persitence.
    // @return IEntry The Entry object (null is returns if not found)
    //--------- 
    public IEntry getEntryByPrimaryKey(
            String primaryKey,
            boolean lock,
            boolean fullLoad
    ) throws AustinException;        

  
    /**
     * Returns a raw ArrayList whose element type the signature does not fix, so callers cast each
     * element themselves.
     */
    public ArrayList getCatIdsAtLevel(int level)
    throws AustinException;

    // sets the ID of the object group, of this category Tree, that 
    // it is advertised to clients through - e.g. Spec object group.
    public void setObjectGroupId(int objectGroupId);
  
    //---------
    // Creates a new Category and adds it to this CategoryTree.
    // The specified parentCategory is used as the lowest parent node of 
    // this category. The category ID is instantiated.
    // @param categoryName  The text name of the new Category
    // @param parentCategory       The parent categoryId (0 if root)
    // @return  ICategory The new Category.
    //---------  
    public ICategory newCategory(
        String categoryName, 
        String parentCategory)
    throws AustinException;
  
    //---------
    // Creates a new Category and adds it to this CategoryTree.
    // The specified parentCategory is used as the lowest parent node of 
    // this category. The category ID is instantiated.
    // @param deleteTracked  Should the category be tracked on delete (typically on an update).
    // @param categoryName  The text name of the new Category
    // @param parentId     The parent category
    // @return  ICategory The new Category.
    //---------  
    public ICategory newCategory(
        String name,
        String primaryKey,
        boolean deleteTracked,
        ICategory parent,
        boolean saveChildEntry)
    throws AustinException;      
  
    //---------
    // Creates a new Category - meant to support the notion of
    // using scripts to import categories into the system.
    // @param categoryName  The text name of the new Category
    // @param parentCategory       The parent category
    // @return  ICategory The new Category.
    //---------  
    public ICategory scriptBuildCategory(
        String name,
        String primaryKey,
        String parentPath)
    throws AustinException;
  
    //---------
    // Persists this CategoryTree to database (so that it can be reloaded).
    // @param caller   The calling context (a user)  
    // @errors errors   
    //---------
    public void toDB(
        int userId,
        EntryValidationErrors errors) 
    throws AustinException;
    
    /**
     * This middle overload adds saveEventType to the two-argument form. It has neither the
     * attribute map nor the notify flag of the six-argument form.
     */
    public void toDB(
        int userId,
        EntryValidationErrors errors,
        SaveEventTypeEnum saveEventType) 
    throws AustinException;

    //---------
    // Persists this CategoryTree to database (so that it can be reloaded).
    // @param caller   The calling context (a user)  
    // @errors errors   
    // @attributes attributes attributes to save
    // @saveContextAttributes should we save the context stored attributes
    // @saveEventType type of save event
    // @param notify Send notifications.
    //---------
    public void toDB(
        int userId,
        EntryValidationErrors errors,
        HashMap attributes,
        boolean saveContextAttributes,
        SaveEventTypeEnum saveEventType,
        boolean notify)
    throws AustinException;  

    //---------
    // Is this Category Tree mapped to mappable trees, and any of the mapped trees
    // have at least one item mapped to it.
    // @return boolean True if mapped, false otherwise
    //---------
    public boolean isMapped()
    throws AustinException;
    
    //----------------------------------
    // Tree Restrictions
    //----------------------------------
    public boolean itemsOnlyOnLeaves();
    public boolean isLocalized();
    public HashMap getAttributes();


    //---------
    // Gets the list CategoryTree mapped to this category tree.
    // @return  ArrayList The list of mapped CategoryTrees 
    //---------  
    public ArrayList getMappedCategoryTreeList()
    throws AustinException;
  
    //---------
    // Gets the CategoryTreeMap joining this CategoryTree with the specified 
    // mapped CategoryTree, for the most recent version of the 
    // CategoryTreeMap. Will return the first CategoryTreeMap each
    // CategoryTree has defined on it for that pair.
    // @param trgCatTree    The mapped CategoryTree  
    // @return ICategoryTreeMap The CategoryTreeMap
    //---------  
    public ICategoryTreeMap getCategoryTreeMap(
        ICategoryTree trgCatTree)
    throws AustinException;    
    
    //---------
    // Gets the CategoryTreeMap joining this CategoryTree with the specified 
    // mapped CategoryTree, for the specified version of the CategoryTreeMap.
    // @param trgCatTree    The mapped CategoryTree 
    // @param version  The specific version for the CategoryTreeMap 
    // @return ICategoryTreeMap The CategoryTreeMap
    //---------  
    public ICategoryTreeMap getCategoryTreeMapByVersion(
        ICategoryTree trgCatTree,
        int version)
    throws AustinException;

    
        
    /**
     * The following methods should only be called immediately after
     * loading attributes. This keeps a separation between the CategoryTree object
     * and the attribute loading process.
     * 
     */  
    
    //---------
    // Sets the Category name.
    // @param name Sets the name to the CategoryTree. 
    //---------
    public void setName(String name)
    throws AustinException;
    
    //---------
    // Sets the CategoryTreeType.
    // @param categoryTreeType Sets the type of the CategoryTree (e.g. "PRODUCT").
    //---------
    public void setCategoryTreeType(String categoryTreeType)
    throws AustinException;
    
    //---------
    // Sets the CategoryTreeType.
    // @param categoryTreeType Sets the type of the CategoryTree (e.g. "PRODUCT").
    //---------
    public void setCategoryTreeTypeEnum(CategoryTreeTypeEnum categoryTreeType)
    throws AustinException;

  
    /**
     * These attribute setters are keyed by primaryKey and belong to the group documented above as
     * for use right after attributes are loaded. None of them declares AustinException.
     */
    public void setAttributeValue(String primaryKey, String value);    
        
    public void addToAttributeValues(String primaryKey, String value);

    public void setAttributeValues(String primaryKey, ArrayList values);

    public void deleteAttribute(String primaryKey);

    
    /**
     * Takes the whole name-to-value map in one call, as a raw HashMap whose key and value types
     * the signature does not fix.
     */
    public void setAttributes(
        HashMap attNamesValueMap);

    //---------
    // Sets the Spec to this category Tree.
    // @param Spec Spec from the abstract layer.
    //---------
     public void setSpec(ISpec spec)
     throws AustinException;     
  
    //---------
    // Sets whether Items can only be placed in
    // leaf Categories of this CategoryTree.
    // @param itemsOnlyOnLeaves    True if only on leaf Categories
    //---------
    public void itemsOnlyOnLeaves(boolean itemsOnlyOnLeaves);
    
    //---------
    // Set the version of the tree to the provided version.
    // @param version   The version of the tree to rollback to 
    //---------
    public void rollbackToVersion(int version)
    throws AustinException;

    
    
    //---------
    // Returns the percent complete of the current operation if 
    // applicable & possible. If not applicable or possible returns
    // a negative number
    // @return int percent completed or negative number
    //---------
    public int getPercentCompleted();
    
    //---------
    // Returns the context of this CategoryTree object
    // @return AustinContext the context
    //---------
    public AustinContext getContext();
    
    //---------
    // Returns max length of Categories in this container.
    // @return int The maximum number of characters allowed for Category names
    //---------
    public int getCategoryNameMaxLength()
    throws AustinException;
    
    //---------
    // Checks whether an category within a tree is editable. returns error string if not.
    // otherwise return null if it can be modified.
    // @return String if "" then category can be modified,
    //                otherwise string will contain reason as to why cannot be delete
    //---------
    public String checkIfCanDelete(int categoryId)
    throws AustinException;
    
    //---------
    // revert categorytree to a previous version.
    // @return none
    //---------
    public void revert(int targetVersionId)
    throws AustinException;
    
    //------------------------
    // called by the categoryCache
    //------------------------    
    public void enforceGetCategoryByIdInvariance();

    
    /**
     * Unlike newCategory, this takes no parent. The related ids come in as a FastIntArrayList.
     */
    public ICategory buildCategory(
        String name,
        String primaryKey,
        FastIntArrayList consolidationIdSet)
    throws AustinException;

    /**
     * The display attribute can be set from an INode here, or from its id as a String in the next
     * method.
     */
    public void setDisplayAttribute(INode node);
    
    public void setDisplayAttributeId(String displayAttributeId);
    
    /**
     * Setting and reading the path attribute both declare AustinException, while the
     * display-attribute setters above do not.
     */
    public void setPathAttribute(INode node)
    throws AustinException;
    
    public INode getPathAttribute()
    throws AustinException;
    
    /**
     * Sets the root category of this tree; null removes it.
     */
    public void setRootCategory(ICategory category);
    
    /**
     * Neither display-path method declares AustinException, unlike most lookups in this interface.
     * batchSize, translationType and both delimiters are shared with the Collection form below.
     */
    public List getDisplayPathsForCategory(
        int categoryId, 
        int batchSize, 
        String translationType,
        String delimiter,
        String categoryDelimiter);
        
    /**
     * Works like the single-id form but over a Collection of ids. The raw Collection does not fix
     * their element type.
     */
    public List getDisplayPathsForCategories(
        Collection categoryIds, 
        int batchSize, 
        String translationType,
        String delimiter,
        String categoryDelimiter);
    
    /**
     * getLeafPathAttribute declares no AustinException, unlike getPathAttribute.
     */
    public INode getLeafPathAttribute();
    
    /**
     * Answers with a plain boolean and throws no checked exception. The itemsOnlyOnLeaves setter
     * above records whether only leaf categories may hold items.
     */
    public boolean canAddItemToCategoryId(int categoryId);
    
    /**
     * Takes the same four parameters as getCategoryByPath but declares no AustinException, so
     * implementations cannot throw it as a checked exception from here.
     */
    public ICategory getLazyCategoryByPath(
        String categoryPath,
        String translationType,
        boolean loadRootCategory,
        boolean forceReload);
}
