package com.ibm.pim.interfaces.spec;

import com.ibm.pim.interfaces.specnode.SpecNode;

import java.util.Collection;

/**
 * A spec: the tree of attribute definitions (spec nodes) of catalogs, lookup tables, files and exports.
 */
public interface Spec {

	/**
	 * @return the SpecNode objects of this spec, in order, without the root
	 */
	Collection getSpecNodes();

	String getDisplayName();

	/**
	 * @param path the full path of a node, e.g. "Family UCM Attributes/AGE"
	 * @return the node, or null if there is none at that path
	 */
	SpecNode getSpecNodeByPath(String path);

	/**
	 * @return the locales this spec supports
	 */
	Collection getLocales();

	boolean isLocalized();
}
