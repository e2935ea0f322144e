package com.ibm.pim.interfaces.search;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.exceptions.PIMSearchException;
import com.ibm.pim.interfaces.item.Item;

/**
 * The results of an executed search query, read row by row with a forward-only cursor.
 */
public interface SearchResultSet {

	SearchQuery getQuery() throws PIMInternalException, PIMAuthorizationException;

	SearchColumnType[] getMetaData() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * Moves the cursor to the next row; it starts before the first.
	 * 
	 * @return false when there are no more rows
	 */
	boolean next() throws PIMInternalException, PIMAuthorizationException;

	int size() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @param columnIndex the column of the current row, starting at 1
	 */
	Item getItem(int columnIndex) throws PIMSearchException, PIMInternalException, PIMAuthorizationException;
}
