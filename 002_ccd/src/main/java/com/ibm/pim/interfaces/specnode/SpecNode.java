package com.ibm.pim.interfaces.specnode;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * A node (attribute definition) of a spec.
 */
public interface SpecNode {

	/**
	 * @return the basic type code of the node (BasicTypeEnum)
	 */
	int getType();

	/**
	 * @return the child SpecNode objects
	 */
	Collection getChildren();

	/**
	 * @return the parent node, or null if the parent is the spec's root
	 */
	SpecNode getParent();

	String getName();

	String getDisplayName();

	/**
	 * @return the display name in that locale, or null if the spec is not localized
	 */
	String getDisplayNameForLocale(Locale locale);

	/**
	 * @return the display names by Locale
	 */
	Map getAllDisplayNames();

	String getPath();

	int getMaxOccurrence();

	int getMinOccurrence();

	boolean isGrouping();

	boolean isLeaf();

	boolean isPrimaryKey();

	/**
	 * @return the required and then the optional SpecNodeAttribute objects of this node
	 */
	Collection getSpecNodeAttributes();

	Collection getSpecNodeRequiredAttributes();

	Collection getSpecNodeOptionalAttributes();
}
