/*
 * Hands out search query objects built from a query string, and unlike the other managers it keeps
 * no backend manager and lists no objects. getSearchQuery wraps the string in a SearchQueryImpl
 * tied to this manager's context. It turns AustinException into PIMInternalException with the
 * context's localized unexpected-internal-error message. The PIMIDResolver side exists only to
 * satisfy AbstractManager and resolves nothing.
 */
package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.api.search.SearchQueryImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.managers.SearchManager;
import com.ibm.pim.interfaces.search.SearchQuery;

/**
 * This class creates search queries. <p>
 *
 */
public class SearchManagerImpl
extends AbstractManager 
implements SearchManager {

  public static final String copyright =
      "Licensed Material - Property of Example Corp , 5724-I68. " +
      "(C) Copyright Example Corp. 2005 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or " +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
	/**
	 * Constructor
	 * 
	 * @param	ctx	The application specific user context object associated with this
	 * object.
	 */
	public SearchManagerImpl(DefaultContextImpl ctx)
	{
		// Only the context is stored; query building needs nothing else from it at construction.
		super(ctx);
	}
/*-------------------------------------------
	 * METHODS
	 *-------------------------------------------*/
  

  public String getManagerName()
  {
    // The interface's fully qualified name, reused by toString.
    return SearchManager.class.getName();
  }

  /** Search queries cannot be looked up by id; always returns null. */
  public PIMObject getByID(int id) throws PIMInternalException {
      return null;
  }
  /* (non-Javadoc)
   * @see com.ibm.pim.interfaces.managers.SearchManager#getSearchQuery(java.lang.String)
   */
  public SearchQuery getSearchQuery(String queryString)throws PIMInternalException, PIMAuthorizationException
  {
  	SearchQuery searchQuery  = null;
  	try
	{
		// The query string is passed on unchanged; any parsing or checking of it happens in
		// SearchQueryImpl's constructor, not here.
		searchQuery = new SearchQueryImpl(getContext(), queryString);
	}
	catch (AustinException ae)
	{
		// The failure cause is kept, and the message is looked up through the context's resource
		// list.
		throw new PIMInternalException(getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
	}
	return searchQuery;
  }


  public String toString()
  {
    // The class name, the interface name in brackets and a trailing newline.
    return SearchManagerImpl.class.getName()
    + "[" + getManagerName() + "]"
    + "\n";
  }
}
