package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public interface IItem extends IEntry
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public int getCatalogId();
	public ICatalog getCatalog();

	/**
	 * Despite its name, this still declares AustinException, so callers must catch or propagate
	 * it.
	 */
	public String getPrimaryKeyWithoutThrowingException() throws AustinException;

	public boolean hasCategories() throws AustinException;
	public boolean hasCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException;

	/**
	 * The raw ArrayList results carry no element type. Callers cast each element, and the compiler
	 * cannot check those casts.
	 */
	public ArrayList getCategories() throws AustinException;
	public ArrayList getCategoriesForCategoryTreeId(int categoryTreeId) throws AustinException;
	/**
	 * Same as the overload above, but also takes an ICategoryCache.
	 */
	public ArrayList getCategoriesForCategoryTreeId(int categoryTreeId, ICategoryCache categoryCache) throws AustinException;

	/**
	 * These location and category checks declare no checked exception, unlike most other accessors
	 * here.
	 */
	public boolean containsCategory(int categoryId);

	public boolean hasDataForLocation(int locationId);

	public void deleteDataForLocation(int locationId);

	public List getParentCategoryIds() throws AustinException;

	public ArrayList getCategoryIdsForCategoryTreeId(int categoryTreeId) throws AustinException;

	/**
	 * return an ArrayList of ICategoryPaths that correspond to those categories of this
	 * item that are in the desired category tree.
	 */
	public ArrayList getCategoryPaths(String categoryTreeName, boolean includeDeletedCategories) throws AustinException;

	public ArrayList getCategoryPathsForCategoryTreeId(int catTreeId, String categoryName, boolean includeDeletedCategories) throws AustinException;

	/**
	* returns an ArrayList of EntryAttribute or EntryGroupAttributePlus objects set for this record.
	*/
	public ArrayList getAttributeValues(int attrId) throws AustinException;

	//gets the value of the specified attribute in this item
	public Object getAttributeValueForMappedSpecAttributePath(ISpecMap specMap, String path, AustinContext austinContext) throws AustinException;

	public Set getChangedEntryNodes() throws AustinException;

	public ArrayList getOrderedCategorySpecificAttributeList()  throws AustinException;
	public ArrayList getOrderedCategorySpecificAttributeNodeList()  throws AustinException;
	public ArrayList getOrderedCategorySpecificAttributePathList()  throws AustinException;


	public void setId(int id);
	/**
	 * Unlike setId, this returns a boolean and may throw AustinException, so callers can check the
	 * result.
	 */
	public boolean setPrimaryKey(String primaryKey) throws AustinException;

	public void removeFromCategoryMap(ArrayList categoryIdsToDelete) throws AustinException;
		public void removeFromCategoryMap(ICategory categoryToDelete) throws AustinException;

		public void addToCategoryMapAndCCMCategories(ArrayList categories) throws AustinException;
		public void addToCategoryMapAndCCMCategories(ICategory category) throws AustinException;
		/**
		 * Only these two overloads take checkForDuplicates. The one-argument forms above do not
		 * expose it.
		 */
		public void addToCategoryMapAndCCMCategories(ArrayList categories,boolean checkForDuplicates) throws AustinException;
		public void addToCategoryMapAndCCMCategories(ICategory category,boolean checkForDuplicates) throws AustinException;

		public void addToCategoryMap(ICategory category) throws AustinException;
		public void moveToCategories(ArrayList categories) throws AustinException;

		public void recategorizeToCategoriesWithinCtr(ICategoryTree categoryTree, ArrayList categories) throws AustinException;


	/**
	 * Each toDB overload returns an int. The seven-argument form additionally takes the workflow
	 * step path, the collaboration area and an isParent flag.
	 */
	public int toDB(DatabaseActionEnum dbaction, EntryValidationErrors perrors, boolean pdoGlobalSearchIndexOps, SaveEventTypeEnum prefetchDb) throws AustinException;
	public int toDB(DatabaseActionEnum dbaction, EntryValidationErrors perrors,boolean pdoGlobalSearchIndexOps,SaveEventTypeEnum prefetchDb, IStepAtPath wfStepPath, ICollaborationArea collArea, boolean isParent ) throws AustinException;

	/**
	* This method will save the item to database with the context union applied
	**/
	public int toDB(DatabaseActionEnum dbaction, EntryValidationErrors perrors, SaveEventTypeEnum prefetchDb) throws AustinException;

	/**
	* This method will save the item to database with the context union applied
	**/
	public int toDB(DatabaseActionEnum dbaction, SaveEventTypeEnum prefetchDb) throws AustinException;


	public ArrayList getCategorySpecs() throws AustinException;

	/**
	 * will return a unique list of the category ids that have a
	 * spec set for them.  This method may be necessary because
	 * of the fact that some items may have no spec set at all.  If
	 * this is the case, then we will show no spec tree at all on
	 * the page.  On the userInterface we can use this list to dissallow
	 * setting the spec for the entire item and instead set the spec
	 * based upon categories chosen.
	 */
	public MultiTypeList getCategorySpecIdsList() throws AustinException;

	/**
	* returns a HashMap where the key is the ICatalog object and the value is an array list of
	* IItem objects.  Each linked item collection is grouped by its ICatalog object.
	*/
	public HashMap getLinkedItems() throws AustinException;

	/**
	 * return an IItem linked to this item that belongs
	 * to the catalog with the given catalog name.
	 * @return IItem
	 */
	public IItem getLinkedItemByCatalogName(String linkedCtgName) throws AustinException;

	public void setAttributeForMappedSpecAttributePath(ISpecMap specMap, String attr, String value)throws AustinException;

	public ArrayList getItemsLinkedToThisItem() throws AustinException;

	public IItem getLinkedItemForNode(int attrId)throws AustinException;
	public IItem getLinkedItemForNode(String attrNodeName)throws AustinException;

	/**
	 * Each flag setter here is paired with a getter below, except
	 * setIgnoreCategorySpecificAttributes.
	 */
	public void setMergeDbIcmFlag(boolean setFlag);
	public boolean getMergeDbIcmFlag();

	public void setIgnoreCategorySpecificAttributes(boolean setFlag);

	public boolean canRecategorize();

	/**
	* Make the item available in the given location
	**/
	public int makeAvailableInLocation(int locationId, int creatorId, boolean inherited);

	/**
	* Make the item unavailable in the given location
	**/
	public int makeUnavailableInLocation(int locationId, int creatorId, boolean inherited);

	/**
	* Tells if the item is available in the given location
	**/
	public boolean isAvailableInLocation(int locationId);

	/**
	 * returns a byte array that contains the serialized
	 * form of this IItem.
	 */
	public byte[] getSerializedForm();

	/**
	 * Takes the attribute by name, plus a location id and user id, and returns nothing.
	 */
	public void setLocationAttributeNullOverride(String entryAttrName, int locationId,  int userId);

	public EntrySearchResult getEntrySearchResult();

	public void setMergeBeforeSavingFlag(boolean setFlag);

	public boolean getMergeBeforeSavingFlag();
}
