/*
 * Wraps one catalog, loaded by ID when the object is built, behind the PIM Catalog interface. Each
 * method calls that stored catalog or the catalog manager and wraps what comes back in API objects
 * built with the same context. Every AustinException from the base layer is rethrown as
 * PIMInternalException carrying the unexpected-internal-error message, with the original as its
 * cause. As a PIMIDResolver, it turns item IDs back into items, and the item collections it
 * returns are given this object as the resolver for their IDs.
 */
package com.ibm.ccd.api.object;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.collection.PIMIDResolver;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.relationships.CatalogHierarchySpecificDetailsImpl;
import com.ibm.ccd.api.spec.PrimarySpecImpl;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails;
import com.ibm.pim.interfaces.spec.PrimarySpec;
import com.ibm.pim.interfaces.spec.Spec;

import java.util.ArrayList;

/**
 * Class used to represent a Catalog in the PIM model.
 *
 */
public class CatalogImpl extends PIMObject implements Catalog, PIMIDResolver {



	/**
	 * The contstructor takes the context and ID of the catalog that this
	 * PIM object represents.
	 *
	 * @param context The ContextImpl used to obtain the objects.
	 * @param id The ID of the catalog to which to create a PIMObject
	 *		wrapper.
	 * @exception PIMInternalException Indicates the provided ID was invalid or
	 *      that some other internal error occurred. See the error chain for details.
	 */
	private ICatalog m_catalog = null ;
	/**
	 * m_catalog is assigned only here and every other method dereferences it, so a failed lookup
	 * stops construction with PIMInternalException.
	 */
	public CatalogImpl(DefaultContextImpl context, int id) throws PIMInternalException
	{
		super(context, id) ;
		try {
			m_catalog = getContext().getBaseContext().getCatalogMgr().getCatalogById(this.getID());
		} catch (AustinException ae) { 
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae) ;
		}
		
	}


	public Item createItem() throws PIMInternalException
	{
		try {
			// The new base item is wrapped in ItemImpl under this object's context.
			IItem iitem = m_catalog.newItem();
			return new ItemImpl(getContext(), iitem);
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}
	}

	
	public PIMCollection getHierarchies()  throws PIMInternalException 
	{
		try {
			// The base catalog reports its hierarchy IDs as strings, so each one is parsed to an
			// int, e.g. ["12","40"] becomes {12, 40}.
			ArrayList ha = m_catalog.getCategoryTreeListIds();
			int[] hids = new int[ha.size()]; 
			for (int i=0; i<ha.size(); i++) {
				String value = (String) ha.get(i);
				// A non-numeric entry throws NumberFormatException, which the AustinException
				// handler does not catch.
				hids[i] = new Integer(value);
			}
			// The hierarchy manager, not this catalog, is the resolver here, so the collection
			// yields Hierarchy objects; the cast requires the manager to implement PIMIDResolver.
			return new PIMCollectionImpl((PIMIDResolver)getContext().getHierarchyManager(), hids);
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}
	}

	public Hierarchy getPrimaryHierarchy() throws PIMInternalException
    {
		Hierarchy ha = null;
		try {
			// HierarchyImpl's constructor loads the tree for this ID, so a bad ID surfaces from
			// there as PIMInternalException.
			int id = m_catalog.getPrimaryCategoryTreeId();
			ha = new HierarchyImpl(getContext(), id);
			return ha;
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}
	}

    /*
     * @see com.ibm.pim.interfaces.catalog.Catalog#getItemByPrimaryKey(String)
     */
	public Item getItemByPrimaryKey(String primaryKey) throws PIMInternalException
	{
		Item item = null;
		try {
			// Two steps: the key is mapped to an item ID, then the ID to the base item; the result
			// stays null when no base item is returned.
			int id = m_catalog.getItemIdByPrimaryKey(primaryKey);
			IItem iitem = m_catalog.getItemById(id);
			if (iitem != null)
				item = new ItemImpl(getContext(), iitem);
			return item;
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}

	}
	
    /**
     * Convenience wrapper for getItemByPrimaryKey(String) 
     */
    public Item getItemByPrimaryKey(int primaryKey) throws PIMInternalException
    {
    	// The number is looked up by its decimal text, e.g. 42 becomes "42".
    	return getItemByPrimaryKey(Integer.toString(primaryKey)); 
    }
	/**
	 *  Gets the display name.
	 */
	public String getDisplayName() throws PIMInternalException
	{
		try {
			return m_catalog.getName();
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}
	}

	/**
	 * Gets all the items in this Catalog.
	 *
	 * @return a PIMCollection of Item objects.
	 */
	public PIMCollection getItems() throws PIMInternalException
	{
		try {
			// Only the item IDs are kept; the returned collection resolves them back to items
			// through getByID.
			IItemSet itemset = getContext().getBaseContext().getCatalogMgr().getItemSet(m_catalog, true);
			IIdSource idsource = itemset.getIdSource();
			int[] iids = idsource.getIds();
			return new PIMCollectionImpl(this, iids);
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}

	}

	public PIMCollection getItemsByCategory(Category category) throws PIMInternalException
	{
		try {
			// A null category is rejected with IllegalArgumentException, which passes through
			// unwrapped; any Category other than CategoryImpl fails the cast.
			if (category != null) {
				ICategory cat = ((CategoryImpl)category).getBaseCategory();
				// Same ID-only approach as getItems, limited to the given category.
				IItemSet itemset = getContext().getBaseContext().getCatalogMgr().getItemSet(m_catalog, cat, false, true);
				IIdSource idsource = itemset.getIdSource();
				int[] iids = idsource.getIds();
				return new PIMCollectionImpl(this, iids);
			} else {
				throw new IllegalArgumentException();
			}
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;					
		}
	}

	/**
	 * Gets the spec of this Catalog
	 *
	 * @return the PrimarySpec for this Catalog.
	 */
	public PrimarySpec getPrimarySpec() throws PIMInternalException
	{
		Spec spec = null;
		try {
			ISpec ispec = m_catalog.getSpec();
			return new PrimarySpecImpl(getContext(), ispec);
		} catch (AustinException e) {
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
		}


	}

	/**
	 * Resolver hook for item collections: returns null when this catalog has no item with the ID,
	 * so callers must handle a null entry.
	 */
	public PIMObject getByID(int id) throws PIMInternalException {
        PIMObject item = null;
        try {
            IItem iitem = m_catalog.getItemById(id);
            if (iitem != null)
                item = new ItemImpl(getContext(), iitem);
            return item;
        } catch (AustinException e) {
            throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e) ;
        }
    }
    
    public CatalogHierarchySpecificDetails getCatalogHierarchySpecificDetails(Hierarchy hierarchy) 
    throws PIMInternalException
    {
        CatalogHierarchySpecificDetails retObj = null;
        try {
            // Relation containers hold the catalog's per-hierarchy details; the right one is found
            // by matching its key.
            RelationContainer[] relContainers = RelationContainer.getByCtg(super.getContext().getBaseContext(), 
                m_catalog);
            // The key joins fixed delimiter characters, the category-tree container type code and
            // the hierarchy's base ID; the hierarchy must be a HierarchyImpl or the cast fails.
            String keyToMatch = new StringBuffer()
                                .append("\uf8fc")
                                .append(ContainerTypeEnum.CATEGORY_TREE_ENUM.db) 
                                .append("\uf8f4")
                                .append(((HierarchyImpl)hierarchy).getBaseHierarchy().getId())
                                .toString();
            int matchedIdx = -1;
            // The loop stops at the first match, e.g. a match at index 2 leaves matchedIdx at 2
            // and ends the loop.
            for (int i=0; (matchedIdx == -1) && (i<relContainers.length); i++) {
                if (relContainers[i].getKey().equals(keyToMatch)) matchedIdx = i;
            }
            if (matchedIdx >= 0) {
                retObj = new CatalogHierarchySpecificDetailsImpl(super.getContext(), this, hierarchy, 
                    relContainers[matchedIdx]);
            }
            
        } catch (AustinException ae) {
            throw new PIMInternalException(super.getContext().getBaseContext().getMessage(
                ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
        }
        
        // Null when no container key matches this hierarchy.
        return retObj;
    }
}
