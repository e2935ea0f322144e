package com.ibm.ccd.api.object;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;

/**
 * Class to represents a Category in the PIM model.  A Category belongs to
 * both a Hierarchy and also to zero or more Items.  
 *
 */
public class CategoryImpl extends AbstractEntryImpl implements Category 
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft "
        + "Corp. 2005 - All Rights Reserved. US Government Users "
        + "Restricted Rights - Use, duplication or disclosure restricted "
        + "by GSA ADP Schedule Contract with Examplesoft Corp."; 

    /** The actual Category instance. */
    private ICategory m_baseCategory = null;
    /** The actual reference to the Hierarchy (Category Tree). */
    private HierarchyImpl m_parentHierarchy = null;
	/**
	 * Filled lazily by toString and then reused. If two threads fill it at once, both store the
	 * same Class.
	 */
	static Class categoryImplClass;

    /**
     * This is the constructor.
     *
     * @param context The Context from which to get the Content Manger object.
     * @param baseCategory The actual base-level object.  Used by all methods to
     *      actually do the work of each opertation.
     * @exception PIMInternalException Indicates the provided ID was invalid or
     *      that some other internal error occurred. See the error chain for details.
     */
    public CategoryImpl(DefaultContextImpl context, HierarchyImpl parent, ICategory baseCategory) throws PIMInternalException
    {
        super(context, baseCategory);
        m_baseCategory = baseCategory;	
        m_parentHierarchy = parent;
    }

    /**
     * Gets the collection of child Category objects of this Category.
     *
     * @return A PIMCollection of Category objects which are the children
     *      of this category.  If there are no children, return an empty
     *      collection.
     */
    public PIMCollection getChildCategories() throws PIMInternalException
    {
        PIMCollection collection = null;
        try
        {
            // The child IDs must be Integer objects; any other element type throws
            // ClassCastException. No children gives an empty collection.
            MultiTypeList list = m_baseCategory.getChildrenIds();
            int[] childrenIds = new int[list.size()];
            for(int i=0; i<list.size(); i++)
            {
                childrenIds[i] = ((Integer)list.get(i)).intValue();
            }
            // The children are resolved through the parent hierarchy's getByID, so they are looked
            // up in the same hierarchy.
            collection = new PIMCollectionImpl(m_parentHierarchy, childrenIds);
        } catch (AustinException ae)
        {
            throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
        }
        return collection;
    } 

    /**
     * Returns the base model Category instance.
     * 
     * @return Properly cast Category instances.
     */
    public ICategory getBaseCategory()
    {
        return m_baseCategory;
    }
    
   /**
    * Returns the Hierarchy object (aka "Category Tree") to which this Category 
    * belongs.
    *
    * @return This Category's parent Hierarchy.
    */
   public Hierarchy getHierarchy() throws PIMInternalException, PIMAuthorizationException
   {
      Hierarchy hierarchy = null;
      try
      {
         // Returns the hierarchy given to the constructor, with no lookup.
         hierarchy = m_parentHierarchy;
      } catch (AustinException ae)
      {
         throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
      }
      return hierarchy;
   }

    /**
     * Returns true if this Category is the root node of its Hierarchy.
     *
     * @return true is this is the root Category.
     */
   public boolean isRoot() throws PIMInternalException, PIMAuthorizationException
   {
      boolean result = false;
      try
      {
         result = m_baseCategory.isRoot();
      } catch (AustinException ae)
      {
         throw new PIMInternalException(this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
      }
      return result;
   }

   /**
    * Return a string with the Category's name in it.
    *
    * @return The Category's display name.
    */
   public String toString()
   { 
      String displayName = null;
      try {
         // Any failure is swallowed so that toString never throws; the name then prints as "null".
         displayName = getDisplayName();
      } catch (Exception e) { }

      // Produces, for example, "com.ibm.ccd.api.object.CategoryImpl[Shoes]".
      return (categoryImplClass == null ? (categoryImplClass = classForName("com.ibm.ccd.api.object.CategoryImpl")) : categoryImplClass).getName()+"["+displayName+"]";
   }

   static Class
   classForName(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class becomes an Error rather than a checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

} // end CategoryImpl class
