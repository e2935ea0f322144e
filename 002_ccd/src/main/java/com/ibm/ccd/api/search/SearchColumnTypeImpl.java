package com.ibm.ccd.api.search;

import com.ibm.pim.interfaces.search.SearchColumnType;

/**
 * Wraps an integer column type. toString always labels the value as ITEM, for example type 5 gives
 * "5= ITEM".
 */
public class SearchColumnTypeImpl implements SearchColumnType
{
   	public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	/**
	* the type of column associated with this column
	*/
	private int m_type;
    
	/**
     * Define the Item columnType
	 */
	public static final SearchColumnType ITEM = new SearchColumnTypeImpl( 5 );
    
	public SearchColumnTypeImpl( int columnType )
	{
        m_type = columnType;
        
	}
    
	/**
	 * get the column type. This will be one of the public constant type fields
	 * for the SearchColumnType interface.
	 * @return int
	 */
	public int getType()
	{
		return m_type;
	}
   
    /**
     * Returns the column type followed by "= ITEM".
     */
    public String toString()
    {
        return getType()+"= ITEM";
    } 

}
