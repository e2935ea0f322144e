package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IEntrySet;

public interface IItemSet extends IEntrySet
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Membership is tested by primary key string, and the call may throw AustinException.
	 */
	public boolean containsByPrimaryKey(String pitemPrimaryKey) throws AustinException;

	/**
	* This tells us whether or not when this ItemSet loads its Items from the database, it should load
	* them in a way that links linked Items into them.
	**/
	public void setFetchLinkedItems(boolean flag);

	/**
 	* this method will associate a category cache with this item set.  The item set
 	* will then pre-populate all of the category data associated with the appropriate
 	* category tree id into the EntrySet_ItemCatDelete object.
 	*/
	public void associateCategoryCache(ICategoryCache categoryCache);

	/**
	 * Takes no arguments and returns nothing, so any ordering applies to this set itself.
	 */
	public void sortItemIds();
}
