/*
 * Parses an item query of the form select item from catalog('name') where condition, resolves the
 * named catalog and builds an internal search over every entry of that catalog. execute runs the
 * search and wraps the matching IDs in a SearchResultSetImpl, which reads items back through
 * getInternalCatalog. The constructor must call validateAndStripQueryString before
 * retrieveCatalog, because retrieveCatalog reuses the lower-cased copy that the first method
 * stores. Each checked AustinException from the internal layer is rethrown as PIMInternalException
 * with a localized message.
 */
package com.ibm.ccd.api.search;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.search.exceptions.SearchQueryParserException;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.search.SearchColumnType;
import com.ibm.pim.interfaces.search.SearchQuery;
import com.ibm.pim.interfaces.search.SearchResultSet;

public class SearchQueryImpl implements SearchQuery
{
	public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
   
   private final DefaultContextImpl m_ctx;

   /**
    * Holds only the condition text after "') where ", in its original case.
    */
   private String m_BaseWPCQueryString = null;

   /**
    * Lower-cased copy of the whole query, with the same length as the original, so that positions
    * found in it can be used to cut the original string.
    */
   private String m_LowerCaseQueryString = null;

   private ICatalog m_QueryCatalog = null;

   private com.ibm.ccd.serialized.parser.SearchQuery m_SearchQuery = null;

	public SearchQueryImpl( DefaultContextImpl context, String queryString ) throws PIMInternalException
	{
      m_ctx = context;

      try
      {
         m_BaseWPCQueryString = validateAndStripQueryString( queryString );
         // Receives the unstripped query and depends on m_LowerCaseQueryString having been set by
         // the line above.
         m_QueryCatalog = retrieveCatalog( queryString );
         IEntrySelection entrySelection = new EntireCatalogEntrySelection( m_ctx.getBaseContext(), m_QueryCatalog );
         m_SearchQuery = new com.ibm.ccd.serialized.parser.SearchQuery( m_ctx.getBaseContext(), m_BaseWPCQueryString, entrySelection );
      }
      catch ( AustinException ae )
      {
         throw new PIMInternalException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR ).toString(), ae );
      }
	}

	public SearchResultSet execute() throws PIMInternalException, PIMAuthorizationException
	{
      SearchResultSetImpl searchResultSet = null;

      try
      {
         // The search runs again on each execute call, and each call returns a new result set
         // bound to this query.
         ArraySearchResultIdSource resultIdSource = m_SearchQuery.runJavaSearch();
         searchResultSet = new SearchResultSetImpl( m_ctx, this, resultIdSource );
       }
      catch ( AustinException ae )
      {
         throw new PIMInternalException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR ).toString(), ae );
      }

		return searchResultSet;
	}

	public SearchColumnType[] getMetaData() throws PIMInternalException, PIMAuthorizationException
	{
      SearchColumnType[] apiColumnType = null;
      apiColumnType = new SearchColumnType[1];
      // Returns one column with type code 5, the same code as SearchColumnTypeImpl.ITEM; a new
      // instance is created on each call.
      apiColumnType[0] = new SearchColumnTypeImpl( 5 );
      
		return apiColumnType;
	}

	public boolean isItemQuery() throws PIMInternalException, PIMAuthorizationException
	{
		return true;
	}

   public String validateAndStripQueryString( String queryString )
   {
      if ( queryString == null )
      {
         throw new SearchQueryParserException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_MALFORMED_SEARCH_QUERY ).toString() );
      }
         
      // Lowers each character on its own rather than calling String.toLowerCase, which can change
      // the length for some characters and would shift the indexes taken below.
      m_LowerCaseQueryString = lowerCaseKeepingLength( queryString );
      int catalogIndexStart = m_LowerCaseQueryString.indexOf( "'" ) + 1;
      // Example: for select item from catalog('Shoes') where x = 1, the required prefix puts the
      // quote at index 25, so start is 26. "') where " begins at 31, so end is 30, the last
      // character of the name. end + 10 = 40 is the first character after the nine-character "')
      // where ", so the stripped result is x = 1.
      int catalogIndexEnd = m_LowerCaseQueryString.indexOf( "') where ", catalogIndexStart ) - 1;
      
      // The condition requires end to be at least start (a name of one character or more), and
      // requires at least one character to follow "') where ".
      if ( !m_LowerCaseQueryString.startsWith( "select item from catalog('" ) || -1 == catalogIndexEnd || 
           -1 == catalogIndexStart || catalogIndexEnd < catalogIndexStart || (catalogIndexEnd + 10) >= queryString.length() )
      {
         // A missing prefix, an empty catalog name or an empty condition ends here. Keywords match
         // in any case because the test runs on the lowered copy.
         throw new SearchQueryParserException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_MALFORMED_SEARCH_QUERY ).toString() );
      }

      // chop off the select and catalog part of the query, keeping what follows "') where "
      return queryString.substring( catalogIndexEnd + 10 );
   }
 
   public ICatalog retrieveCatalog( String queryString )
   {
      // Repeats the index search but does not subtract one, so the end is the position of "')
      // where " itself. In the example, substring(26, 31) gives Shoes, in the query's original
      // case.
      int catalogIndexStart = m_LowerCaseQueryString.indexOf( "'" ) + 1;
      int catalogIndexEnd = m_LowerCaseQueryString.indexOf( "') where ", catalogIndexStart );
          
      String catalogName = queryString.substring( catalogIndexStart, catalogIndexEnd ); 
      
      // The catalog is looked up by the name exactly as typed in the query.
      return m_ctx.getBaseContext().getCatalogMgr().getCatalogByName( catalogName ); 
   }

   private static String lowerCaseKeepingLength( String s )
   {
      char[] chars = s.toCharArray();
      for ( int i = 0; i < chars.length; i++ )
      {
         chars[i] = Character.toLowerCase( chars[i] );
      }
      return new String( chars );
   }

   /**
    * SearchResultSetImpl uses this catalog to load each matching item by its ID.
    */
   public ICatalog getInternalCatalog()
   {
      return m_QueryCatalog;
   }
 
}
