/*
 * Holds a category tree id and a category id and converts them to and from a single string in
 * which the two ids are joined by one separator character.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IEntry;

/**
 * This class contains a category tree ID and category ID.
 */
public class  TupleKey
{
	public int categoryTreeId;
	public int categoryId;
	
	public TupleKey(String key) 
	{
		// Splitting at the last separator lets toString output parse back: the text before it is
		// the tree id and the text after it is the category id. A key without the separator gives
		// -1 here, and substring then throws.
		int idx2 = key.lastIndexOf("\uf8f4");
		this.categoryTreeId = Integer.parseInt(key.substring(0, idx2));
		this.categoryId = Integer.parseInt(key.substring(idx2+1));
	}

	public TupleKey(int categoryTreeId, int categoryId) 
	{
		this.categoryTreeId = categoryTreeId;
		this.categoryId = categoryId;
	}

	
	public IEntry getLocation(AustinContext ctx)
	{
			ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(this.categoryTreeId);
			return ctr.getCategory(this.categoryId, true, true);
	}

	public String toString()
	{
		return categoryTreeId + "\uf8f4" + categoryId;
	}
	
	/**
	 * Builds the same format as toString without creating an object.
	 */
	public static String buildKeyForEntry(int containerId, int entryId)
	{
		return containerId + "\uf8f4" + entryId;
	}
}
