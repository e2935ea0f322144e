/*
 * Forward-only cursor over the IDs that a SearchQueryImpl produced: next moves to the following
 * ID, and getItem loads that entry from the query's catalog as an API item. The cursor position
 * and the current entry are the shared state, so getItem has an entry to read only after next has
 * returned true at least once. Metadata and the query itself come from the SearchQueryImpl that
 * created the set.
 */
package com.ibm.ccd.api.search;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.ItemImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.serialized.parser.ArraySearchResultIdSource;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.exceptions.PIMSearchException;
import com.ibm.pim.exceptions.PIMUndefinedValueException;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.search.SearchColumnType;
import com.ibm.pim.interfaces.search.SearchQuery;
import com.ibm.pim.interfaces.search.SearchResultSet;

public class SearchResultSetImpl implements SearchResultSet
{
	public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

   private DefaultContextImpl m_ctx;

   private SearchQueryImpl m_searchQuery;
  
   private ArraySearchResultIdSource m_resultIdSource;

   /**
    * Index of the next entry to read, not the current one; it runs from 0 up to the size of the
    * source.
    */
   private int m_resultIDPosition = 0;

   /**
    * Stays null until the first successful next, and keeps the last entry once the end is reached.
    */
   private EntrySearchResult m_currentEntrySerachResult = null;

   public SearchResultSetImpl( DefaultContextImpl ctx, SearchQueryImpl searchQuery, ArraySearchResultIdSource resultIdSource )
   {
      m_ctx = ctx;
      m_searchQuery = searchQuery; 
      m_resultIdSource = resultIdSource;
   }

	public SearchQuery getQuery() throws PIMInternalException, PIMAuthorizationException
	{
		return m_searchQuery;
	}

	public SearchColumnType[] getMetaData() throws PIMInternalException, PIMAuthorizationException
	{
		return m_searchQuery.getMetaData();
	}

	public boolean next() throws PIMInternalException, PIMAuthorizationException
	{
      boolean result = false;

      // Once the position reaches the size, false is returned and the current entry is left as it
      // was, so getItem still yields the last row.
      if ( m_resultIDPosition < m_resultIdSource.size() )
      {
         try
         {
            m_currentEntrySerachResult = m_resultIdSource.getEntrySearchResult( m_resultIDPosition );

            result = true;

            // Advanced only after the fetch succeeds, so a failed fetch leaves both the cursor and
            // the current entry as they were.
            ++m_resultIDPosition;
         }
         catch ( AustinException ae )
         {
            throw new PIMInternalException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR ).toString(), ae );
         }
      }

		return result;
	}

	public int size() throws PIMInternalException, PIMAuthorizationException
	{
      int result = -1;

      try
      {
         // The initial -1 is never returned: either the size is read here or an exception is
         // thrown.
         result = m_resultIdSource.size();
      }
      catch ( AustinException ae )
      {
         throw new PIMInternalException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR ).toString(), ae );
      }
      
		return result;
	}

	public Item getItem( int columnIndex ) throws PIMSearchException, PIMInternalException, PIMAuthorizationException
	{
      Item result = null;

      // The query metadata has a single item column, so only the first column is valid.
      if ( columnIndex > 1 ) 
      {  
         // Only indexes above 1 reach this point. The index is turned into a string to fill the
         // localized invalid-column message.
         Object[] objArray = new Object[1];
         objArray[0] = new StringBuffer().append(columnIndex).append("").toString() ;
         throw new PIMSearchException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_INVALID_COLUMN_INDEX, objArray ) );
      }
      
      try 
      {
         // Resolves the current entry's ID against the catalog the query ran on; columnIndex plays
         // no further part.
         IItem wpcItem = m_searchQuery.getInternalCatalog().getItemById( m_currentEntrySerachResult.getId() );
         result = new ItemImpl( m_ctx, wpcItem );
      }
      
      catch ( AustinException ae ) 
      { 
         throw new PIMInternalException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR ).toString(), ae );
      }
      
      catch ( NullPointerException ae )
      {
         // A NullPointerException here comes from a null current entry, for example when getItem
         // is called before any successful next, or from a null catalog. It is reported as an
         // undefined value for the requested column.
         Object[] objArray = new Object[1];
         objArray[0] = new StringBuffer().append(columnIndex).append("").toString() ;
         throw new PIMUndefinedValueException( m_ctx.getBaseContext().getMessage( ResourceList.JAVAAPI_ERROR_UNDEFINED_VALUE_FOR_COLUMN, objArray ).toString(), ae ); 
      }

		return result;
	}
}
