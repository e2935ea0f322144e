/*
 * Exposes the catalogs of the user's current company through the manager API. getCatalogs reads
 * catalog rows straight from the catalog table, and getCatalogByName goes through the catalog
 * manager that the constructor takes from the base context. Both pass ids into CatalogImpl or into
 * a PIMCollectionImpl that gets this manager as its PIMIDResolver. Every backend AustinException
 * is rethrown as PIMInternalException, with the context's localized unexpected-internal-error
 * message and the original as cause.
 */
package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.CatalogImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.managers.CatalogManager;

/**
 * This class retrieves catalogs. <p>
 * 
 */

public class CatalogManagerImpl
extends AbstractManager 
implements CatalogManager {

	public static final String copyright =
			"Licensed Material - Property of Example Corp , 5724-I68. " +
			"(C) Copyright Example Corp. 2005 - All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or " +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Set once in the constructor from the base context and used only by getCatalogByName.
   */
  private ICatalogMgr m_catMgr = null;
	/**
	 * Constructor
	 * 
	 * @param	ctx	The application specific user context object associated with this
	 * object.
	 */
	public CatalogManagerImpl(DefaultContextImpl ctx)
	{
		super(ctx);
    // The context is dereferenced here, so a null ctx fails at construction rather than on first
    // use.
    m_catMgr = ctx.getBaseContext().getCatalogMgr();
	}
	public String getManagerName()
	{
		// Returns the interface's fully qualified name, not this class's, so it identifies the
		// kind of manager.
		return CatalogManager.class.getName();
	}
  /** Gets a list of all catalogs of the application user's
   *  current company.
   *
   *  @return The list of catalogs
   */
	
  
  /*(non-Javadoc)
  * @see com.ibm.pim.interfaces.managers.CatalogManager#getCatalogs()
  */

  public PIMCollection getCatalogs() throws PIMInternalException, PIMAuthorizationException {
		PIMCollection collection = null;
		try
		{
			// Rows are filtered by company id and by the catalog type code, so lookup tables kept
			// in the same table (see LookupTableManagerImpl) are left out.
			DbContainer[] gen = GenCtgCtgCatalogTable.getByType(getContext().getBaseContext(), getContext().getBaseContext().getCompanyId(), CatalogTypeEnum.CATALOG_ENUM.db);
			// ids is filled index for index from gen, so no matching rows give an empty array and
			// an empty collection, never null.
			int[] ids = new int[gen.length];
			for( int i = 0; i < gen.length; i++ )
			{
				ids[i] = gen[i].getId();
			}
			// Only ids are stored here; this manager is passed as the resolver that turns each id
			// into a catalog via getByID.
			collection = new PIMCollectionImpl(this, ids);
		}
		catch (AustinException ae)
		{
			throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
		}

		return collection;		
  }


  /*(non-Javadoc)
  * @see com.ibm.pim.interfaces.managers.CatalogManager#getCatalogByName(java.lang.String)
  */

  public Catalog getCatalogByName(String name) throws PIMInternalException, PIMAuthorizationException {
  	Catalog catalog  = null;
  	try
	{
		ICatalog cat = m_catMgr.getCatalogByName(name);
		// An unknown name is not an error: the method returns null.
		if( null != cat )
		{
			// The result is built from the id alone, so it is a new CatalogImpl and not the
			// ICatalog that was found.
			catalog = new CatalogImpl(getContext(), cat.getId());
		}
	}
	catch (AustinException ae)
	{
		throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	}
	return catalog;
  }

  /*(non-Javadoc)
  * @see com.ibm.ccd.api.collection.PIMIDResolver#getByID(int)
  */

  public PIMObject getByID(int id) throws PIMInternalException {
  	PIMObject catalog = null;
  	try
	{
		// No existence check is made here; what happens for an unknown id depends on the
		// CatalogImpl constructor.
		catalog = new CatalogImpl(getContext(), id);
	}
	catch (AustinException ae)
	{
	  throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	}
	return catalog;
  }


  public String toString()
	{
		// For example
		// "com.ibm.ccd.api.manager.CatalogManagerImpl[com.ibm.pim.interfaces.managers.CatalogManager]".
		return CatalogManagerImpl.class.getName()
		+ "[" + getManagerName() + "]";
	}
}
