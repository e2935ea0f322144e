/*
 * Supplies the light category tree for a given category tree id.
 */
package com.ibm.ccd.serialized.common;

public interface ILightCategoryTreeFactory {
	public ILightCategoryTree getLightCategoryTree(int categoryTreeId);
}
