/*
 * Exposes the hierarchies (category trees) of the user's current company through the manager API.
 * The steps match those for catalogs: getHierarchies lists category-tree ids from the table for
 * the company, and getHierarchyByName asks the catalog manager fetched at construction. Results
 * are HierarchyImpl objects built from an id, or a PIMCollectionImpl of ids that uses this
 * manager's getByID as its resolver. AustinException from the backend becomes PIMInternalException
 * with the localized unexpected-internal-error message.
 */
package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.HierarchyImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.managers.HierarchyManager;

/**
 * This class retrieves hierarchies. <p>
 * 
 */

public class HierarchyManagerImpl
extends AbstractManager
implements HierarchyManager {

	public static final String copyright =
				"Licensed Material - Property of Example Corp , 5724-I68. " +
				"(C) Copyright Example Corp. 2005 - All Rights Reserved. " +
				"US Government Users Restricted Rights - Use, duplication or " +
				"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Hierarchy names are resolved through the catalog manager, not a separate tree manager, so this
   * is the same kind of object as the catalog manager's.
   */
  private ICatalogMgr m_catMgr = null;
	/**
	 * Constructor
	 * 
	 * @param	ctx	The application specific user context object associated with this
	 * object.
	 */
	public HierarchyManagerImpl(DefaultContextImpl ctx)
	{
	
		super(ctx);
		// A null ctx fails here with NullPointerException, since the base context is read right
		// away.
		m_catMgr = ctx.getBaseContext().getCatalogMgr();
	}
	/*-------------------------------------------
	 * METHODS
	 *-------------------------------------------*/
	
	  /** Gets the hierarchies of the application user's current company.
	  *
	  *  @return A list of hierarchies
	  */
	   
	
	  /*(non-Javadoc)
	  * @see com.ibm.pim.interfaces.managers.HierarchyManager#getHierarchies()
	  */
	
	  public PIMCollection getHierarchies() throws PIMInternalException, PIMAuthorizationException {
			PIMCollection collection = null;
			try
			{
				// Unlike catalogs, no type code is applied; every category-tree row of the company
				// id is returned.
				DbContainer[] gen = GenCtgCtrCategoryTreeTable.getByCompany(getContext().getBaseContext(), getContext().getBaseContext().getCompanyId());
				// One id per row in row order; zero rows give an empty collection rather than
				// null.
				int[] ids = new int[gen.length];
				for( int i = 0; i < gen.length; i++ )
				{
					ids[i] = gen[i].getId();
				}
				// The collection gets this manager as resolver, so its ids are turned into objects
				// by this class's getByID.
				collection = new PIMCollectionImpl(this, ids);
			}
			catch (AustinException ae)
			{
				// The backend exception is kept as the cause; the message text comes from the
				// context's resource list.
				throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}		
			return collection;		
	  }

  /** Finds a hierarchy with a specified name.
  *
  *  @return The hierarchy that matches the name provided, or null if no hierarchy
  *    matches.
  */

  /*(non-Javadoc)
  * @see com.ibm.pim.interfaces.managers.HierarchyManager#getHierarchyByName(java.lang.String)
  */

  public Hierarchy getHierarchyByName(String name) throws PIMInternalException, PIMAuthorizationException {
    Hierarchy hierarchy  = null;
    try
	{
		ICategoryTree tree = m_catMgr.getCategoryTreeByName(name);
    		// A name with no tree gives a null result, not an exception.
    		if( null != tree )
    		{
    			// Only the tree id is carried over; a new HierarchyImpl is built for it.
    			hierarchy = new HierarchyImpl(getContext(), tree.getId());
    		}
	}
	catch (AustinException ae)
	{
		throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	}
	return hierarchy;
  }


	public String getManagerName()
	{
		// Names the HierarchyManager interface, which toString also embeds.
		return HierarchyManager.class.getName();
	}

	  /*(non-Javadoc)
	  * @see com.ibm.ccd.api.collection.PIMIDResolver#getByID(int)
	  */

	  public PIMObject getByID(int id) throws PIMInternalException {
	    	PIMObject hierarchy = null;
	    	try
	    	{
	    		// The id is not validated here; HierarchyImpl's constructor decides what an
	    		// unknown id does.
	    		hierarchy = new HierarchyImpl(getContext(), id);
	    	}
	    	catch (AustinException ae)
	    	{
	    		throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	    	}
	    	return hierarchy;
	  }

	public String toString()
	{
		// Produces the class name followed by the interface name in square brackets.
		return HierarchyManagerImpl.class.getName()
		+ "[" + getManagerName() + "]";
	}
}
