package com.ibm.pim.interfaces.specnode;

import java.util.Collection;

/**
 * One named attribute (schema facet) of a spec node, such as its length or default value.
 */
public interface SpecNodeAttribute {

	/**
	 * @return the attribute's code (SchemaFacetEnum)
	 */
	int getAttributeType();

	/**
	 * @return the value, or the first value of a multi-valued attribute
	 */
	String getAttributeValue();

	Collection getAttributeValues();

	boolean isSingleValued();
}
