package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.ICacheable;
import com.ibm.ccd.element.interfaces.ISpecDriven;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.element.interfaces.IVersioned;

import java.util.HashMap;

/**
* A Look up table is a 2-dimensional array of values, where one of those dimensions is set to a single
* data element (which I will call a key).  The remaining dimensions are indexed by the
* key.  The following example is a lookup table that has a 2 column x
* D rows .  The rows are indexed by the key of the table.  This way, when
* you pass at a key, it will return to you an array of rows for the given key.  A
* key can have zero, one or many rows associated with it.
*
* <pre>
* 			 key		value 1		value 2
* 					Key1				a				d
* 					Key2				b				e
* 					Key3				c				f
* 					Key4				x				x
* 					Key5				y				y
* 					Key6				z				z
* 					Key4				1				1
* </pre>
**/
public interface ILookupTable extends ISpecDriven,
									  IVersioned,
									  ICacheable,
									  IUnique  {

    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	/**
	 * Return the name of the lookup table
	**/
	public String getName();

	/**
	 * return an array of strings that represent all of the keys associated with this
	 * lookup table.
	**/
	public String[] getKeys();
	/**
	 * The keys returned by getKeys may repeat, since one key can own several rows.
	 */
	public ILkpValues[] getValues();

	public ILkpValues getValuesForKey(String key) throws AustinException;

	/**
	* Return the key name for a specific key id
	**/
	public String getKeyForId(int colPos);

	/**
	 * Pass this method a key value, and it will return a string array that
	 * corresponds to each field in the matching row.
	**/
	public String[] lookup(String keyValue) throws AustinException;

	public int getColumnCount();
	public String[] getColumnNames() throws AustinException;
	/**
	 * Columns have two indexes, a column position and a node id. This method and the next convert
	 * between them.
	 */
	public int getColumnForNodeId(int allScopeNodeId);
	public int getNodeIdForColumn(int colPos);

	//This will do a key lookup based upon value associations.
	public HashMap getKeysUsingValues(HashMap keyValuePairMap)	throws AustinException;

	//interface for an lookup tables values for a given key
	interface ILkpValues
	{
		public int getItemId();
		public String getKey();

		/**
		 * Redeclaring toString does not force implementations to override it, because Object's
		 * public toString already satisfies it.
		 */
		public String toString();

		public String[] getStringArray();

		/**
		 * Values are added by node id, while rows can be read by node id or by column position.
		 */
		public void addValue(int nodeId, String value);

		public String getValueForNodeId(int allScopeNodeId);
		public String getValueForColPos(int colPos);
	}

	public long getLastUpdate();

	public int size();
}
