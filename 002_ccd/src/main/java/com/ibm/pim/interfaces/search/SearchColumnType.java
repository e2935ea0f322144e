package com.ibm.pim.interfaces.search;

/**
 * The type of a column of a search query's results.
 */
public interface SearchColumnType {

	/**
	 * @return the column type code (5 for an item column)
	 */
	int getType();
}
