/*
 * Exposes the lookup tables of the user's current company through the manager API. Lookup tables
 * are catalog-table rows carrying the lookup-table type code, so both the listing and the name
 * search read those rows for the company id. The search walks the rows itself rather than asking
 * the lookup manager. Results are LookupTableImpl objects built from an id, or a PIMCollectionImpl
 * of ids that resolves them through this manager's getByID. Backend AustinException becomes
 * PIMInternalException with a localized message.
 */
package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.collection.PIMCollectionImpl;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.LookupTableImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ILkpMgr;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.lookuptable.LookupTable;
import com.ibm.pim.interfaces.managers.LookupTableManager;

/**
 * This class retrieves lookup tables. <p>
 *
 */

public class LookupTableManagerImpl
extends AbstractManager
implements LookupTableManager {

  public static final String copyright =
    "Licensed Material - Property of Example Corp , 5724-I68. " +
    "(C) Copyright Example Corp. 2005 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Filled in the constructor, but none of this class's lookups read it.
   */
  private ILkpMgr m_lkpMgr = null;
  /**
   * Constructor
   *
   * @param ctx The application specific user context object associated with this
   * object.
   */
  public LookupTableManagerImpl(DefaultContextImpl ctx)
  {
    super(ctx);
    // ctx must be non-null; it is dereferenced during construction.
    m_lkpMgr = ctx.getBaseContext().getLkpMgr();
  }
  /*-------------------------------------------
   * METHODS
   *-------------------------------------------*/
	
	  /** Gets the lookup tables of the application user's current company.
	  *
	  *  @return A list of lookup tables
	  */
	   
  
  	  /*(non-Javadoc)
	  * @see com.ibm.pim.interfaces.managers.LookupTableManager#getLookupTables()
	  */
	
	  public PIMCollection getLookupTables() throws PIMInternalException, PIMAuthorizationException {
			PIMCollection collection = null;
			try
			{
				// Same table as catalogs; the lookup-table type code is what keeps catalogs out.
				DbContainer[] gen = GenCtgCtgCatalogTable.getByType(getContext().getBaseContext(), getContext().getBaseContext().getCompanyId(), CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
				int[] ids = new int[gen.length];
				for( int i = 0; i < gen.length; i++ )
				{
					ids[i] = gen[i].getId();
				}
				// Ids only; this manager resolves each one into a lookup table through getByID.
				collection = new PIMCollectionImpl(this, ids);
			}
			catch (AustinException ae)
			{
				throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
	
			return collection;
	  }
	  
  /** Finds a lookup table with a specified name in the application user's
   *   current company.
   *
   * @return The lookup table that matches the name provided, or null if no
   * lookup table matches.
   */


  /*(non-Javadoc)
	  * @see com.ibm.pim.interfaces.managers.LookupTableManager#getLookupTableByName(java.lang.String)
	  */

		  public LookupTable getLookupTableByName(String lookupTableName) throws PIMInternalException, PIMAuthorizationException {
			  LookupTable lookuptable  = null;
			  // Zero is the "not found" marker, and the loop below also stops on it, so a row
			  // whose id is 0 could never be returned.
			  int id = 0;
				  
				try
				{
					DbContainer[] gen = GenCtgCtgCatalogTable.getByType(getContext().getBaseContext(), getContext().getBaseContext().getCompanyId(), CatalogTypeEnum.LOOKUP_TABLE_ENUM.db);
					// The scan stops at the first match, so with duplicate names the earliest row
					// wins. Example: rows "Colors" (12) and "Sizes" (15); asking for "Sizes" sets
					// id to 15 at i = 1 and the loop ends.
					for(int i = 0; i< gen.length && id == 0 ; i++)
					{
						String lkpName = gen[i].getName();
						// The match is exact and case-sensitive; a null lookupTableName matches
						// nothing and the method returns null.
						if(lkpName.equals(lookupTableName))
							id = gen[i].getId();
					}
					// With no match nothing is built and null is returned.
					if (id != 0)
						lookuptable = new LookupTableImpl(getContext(), id);				
		
					
			}
			catch (AustinException ae)
			{
				throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
			}
			return lookuptable;
	  }

  public String getManagerName()
  {
    return LookupTableManager.class.getName();
  }


  public PIMObject getByID(int id) throws PIMInternalException {
      	PIMObject lookuptable = null;
      	try
      	{
      		// The constructor can fail with either a backend error or an authorization error; both
      		// are turned into the single exception this method declares.
      		lookuptable = new LookupTableImpl(getContext(), id);
      	}

        catch (AustinException ae)
      	{
      		throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
      	}
          catch(PIMAuthorizationException pe)
          {
              // An authorization failure is reported as PIMInternalException carrying the
              // invalid-credentials message, with the original as cause.
              throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_INVALID_CREDENTIALS_ENTERED).toString(), pe);

          }
      	return lookuptable;
  }

  public String toString()
  {
    // Unlike the catalog and hierarchy managers, this string ends with a newline.
    return LookupTableManagerImpl.class.getName()
    + "[" + getManagerName() + "]"
    + "\n";
  }

}
