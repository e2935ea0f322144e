package com.ibm.pim.interfaces.catalog;

import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails;
import com.ibm.pim.interfaces.spec.PrimarySpec;

/**
 * A catalog: a container of items that share a primary spec, categorized by hierarchies.
 */
public interface Catalog {

	/**
	 * @return a new, unsaved item of this catalog
	 */
	Item createItem() throws PIMInternalException;

	/**
	 * @return the Hierarchy objects associated with this catalog
	 */
	PIMCollection getHierarchies() throws PIMInternalException;

	Hierarchy getPrimaryHierarchy() throws PIMInternalException;

	/**
	 * @return the item with that primary key, or null if there is none
	 */
	Item getItemByPrimaryKey(String primaryKey) throws PIMInternalException;

	Item getItemByPrimaryKey(int primaryKey) throws PIMInternalException;

	String getDisplayName() throws PIMInternalException;

	/**
	 * @return all Item objects of this catalog
	 */
	PIMCollection getItems() throws PIMInternalException;

	/**
	 * @return the Item objects of this catalog mapped to the category
	 */
	PIMCollection getItemsByCategory(Category category) throws PIMInternalException;

	PrimarySpec getPrimarySpec() throws PIMInternalException;

	/**
	 * @return the details of this catalog's link to the hierarchy, or null if they are not linked
	 */
	CatalogHierarchySpecificDetails getCatalogHierarchySpecificDetails(Hierarchy hierarchy)
			throws PIMInternalException;
}
