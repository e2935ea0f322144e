package com.ibm.ccd.serialized.common;

public interface ILightCategoryTree {
	/** 
	 * returns a category tree id
	 */
	public int getCategoryTreeId();

	/** 
	 * returns the parent category for the given category id
	 */
	public int getParent (int categoryId);

	/** 
	 * returns an array of ids for the children of a node
	 */
	public int[] getChildrenIds (int categoryId);
	
	/**
	 * Returns the descendants of a given category id as an array of category ids.
	 */
	public int[] getDescendantIds (int categoryId, boolean preOrder);
	
	/**
	 * The ancestor is the first argument and the candidate descendant the second.
	 */
	public boolean isDescendant(int categoryId, int descendantId);
}
