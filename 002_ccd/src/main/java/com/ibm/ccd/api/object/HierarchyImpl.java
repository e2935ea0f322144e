package com.ibm.ccd.api.object;

import com.ibm.ccd.api.collection.PIMIDResolver;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;

import java.util.Collection;
import java.util.Iterator;

/**
 * HierarchyImpl is an implementation class used to represent an Hierarchy
 * in the PIM model.
 *
 */
public class HierarchyImpl extends PIMObject implements Hierarchy, PIMIDResolver 
{
    /** copyright notice */
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft "
        + "Corp. 2005 - All Rights Reserved. US Government Users "
        + "Restricted Rights - Use, duplication or disclosure restricted "
        + "by GSA ADP Schedule Contract with Examplesoft Corp."; 

    /** The actual CategoryTree instance. */
    private ICategoryTree m_hierarchy = null;


    /**
     * This is the constructor.
     *
     * @param context A PIMObject.Context object which point the hierarchy 
     *          belongs to.
     * @param id The ID of the hierarchy that this
     *		HierarchyImpl instance is representing. 
     * @exception PIMInternalException This is the "catch-all" exception thrown
     *      when an exception occurs.  Unfortunately the whole purpose of the 
     *      API is somewhat defeated by this exceptions due to the 
     *      difficulty in determining exactly what happened from the thrown
     *      exception chain.  See the exception chain for more details.
     */
    public HierarchyImpl(DefaultContextImpl context, int id) throws PIMInternalException
    {
        super(context, id);
        try
        {
            // The tree is loaded once per instance and reused by every method below.
            m_hierarchy = CategoryTree.getById(context.getBaseContext(), id);
        } catch (AustinException ae)
        {
            throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
        }
    }

    /**
    * Returns the category specified by the path. 
    *
    * @param sPath The String path to the requested Category node.
    * @return The desired Category.
    */
    public Category getCategoryByPath(String sPath) throws PIMInternalException, 
		PIMAuthorizationException
    {
		Category category = null;
		try
		{
			// The path is prefixed with the hierarchy name, so callers pass a path below the root.
			// For example, name "Products" with sPath "Shoes/Boots" searches
			// "Products/Shoes/Boots". A null name gives "/Shoes/Boots".
			String hierarchyName = getDisplayName();
			if(hierarchyName == null)
				hierarchyName = "";
			ICategory baseCategory = m_hierarchy.getCategoryByPath(hierarchyName + "/" + sPath, "/");
			// Returns null when no category exists at the path.
			if(null == baseCategory)
				return null;
			category = new CategoryImpl(getContext(), this, baseCategory);
		} catch (AustinException ae)
	    {
			throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	    }

		return category;
    }

	/**
	 * Returns the root category of this hierarchy.
	 *
	 *	@return Category The root category.
	 */
	public Category getRootCategory() {
		Category category = null;
		try
		{
			// There is no throws clause; PIMInternalException propagates because it is unchecked.
			category = new CategoryImpl(getContext(), this, m_hierarchy.getRootCategory());
		} catch (AustinException ae)
	    {
			throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	    }
		return category;
	}


    /**
     * Gets the display name.
     *
     * @return The display name of this hierarchy.
     */
    public String getDisplayName()
    {
        String retStr = null;

        try
        {
            retStr = m_hierarchy.getName();
        } catch (AustinException ae)
        {
            throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);

        }

        return retStr;
    }


    public ICategoryTree getBaseHierarchy()
    {
        return m_hierarchy;
    }

    /**
     * Gets the a Category based on the ID of the Category.
     *
     * @param id The ID of the Category
     * @return The Category with the specfied ID.
     */
    public PIMObject getByID(int id) throws PIMInternalException
    {
        PIMObject retCat = null;
        Collection hierarchies = null;
        try
        {
            try
            {
                // An authorization failure while listing hierarchies is turned into
                // PIMInternalException.
                hierarchies = this.getContext().getHierarchyManager().getHierarchies();
            } catch (PIMAuthorizationException e) {
                throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), e);
            }
        } catch (AustinException ae)
	    {
			throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
        }
        if(null != hierarchies)
        {
            Iterator hIt = hierarchies.iterator();

            // The loop stops at the first category that is built. A PIMInternalException during a
            // lookup counts as not found, and the search continues. Returns null when nothing
            // matches or the hierarchy list is null.
            while ((null == retCat) && hIt.hasNext())
            {
                hIt.next();
                try
                {
                    // m_hierarchy must be a CategoryTree, or this cast throws ClassCastException.
                    ICategory baseCat = com.ibm.ccd.content.common.Category.getById(this.getContext().getBaseContext(), (CategoryTree)this.m_hierarchy, id);
                    retCat = new CategoryImpl(this.getContext(), this, baseCat);
                } catch (PIMInternalException e)
                {
                    // Go until next Hierarchy
                    retCat = null;
                }
            }
        }

        return retCat;
    }

} // end HierarchyImpl class
