package com.ibm.pim.interfaces.relationships;

import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.spec.Spec;

/**
 * The link between a catalog and one of its hierarchies, with the item spec that applies in it.
 */
public interface CatalogHierarchySpecificDetails {

	Spec getSpec();

	RelationContainer getBaseRelationContainer();

	Hierarchy getHierarchy();

	Catalog getCatalog();
}
