/*
 * Bundles a catalog, a hierarchy and the relation container that links them, together with the API
 * context, and hands them back on request. Only getSpec does real work: on each call it wraps the
 * container's internal spec in a new SpecImpl. The other getters return the references given to
 * the constructor unchanged.
 */
package com.ibm.ccd.api.relationships;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.SpecImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails;
import com.ibm.pim.interfaces.spec.Spec;

public class CatalogHierarchySpecificDetailsImpl implements CatalogHierarchySpecificDetails
{
	public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    
    private RelationContainer m_relContainer = null;
    private Catalog m_ctg = null;
    private Hierarchy m_hierarchy = null;
	/**
	 * Used only by getSpec, both to build the SpecImpl and to look up the error message text.
	 */
	private DefaultContextImpl m_ctx = null;
    
	/**
	 * Constructs a CatalogHierarchySpecificDetails object from
     * the supplied DefaultContextImpl, Catalog, Hierarchy and RelationContainer objects.
     * 
	 */
	public CatalogHierarchySpecificDetailsImpl( final DefaultContextImpl context, final Catalog catalog, final Hierarchy hierarchy, final RelationContainer relationContainer )
	{
		// The four arguments are stored as given, with no null checks, so a null container or
		// context first fails inside getSpec.
		m_ctx = context;
        m_ctg = catalog;
        m_hierarchy = hierarchy;
        m_relContainer = relationContainer;
	}
    
	/* 
	 * @see com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails#getSpec()
	 */
	public Spec getSpec()
	{
       Spec spec = null;
        
       try 
       {
           // A new wrapper is built on every call, so two calls return distinct objects; they
           // still compare equal, because PIMObject.equals and hashCode go by the spec ID.
           spec = new SpecImpl( m_ctx, m_relContainer.getSpec() );
       }
       catch ( AustinException ae )
       {
           // The checked AustinException from the container becomes the unchecked API exception,
           // which carries a localized unexpected-error message and the original cause.
           throw new PIMInternalException(m_ctx.getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
       }
       
		return spec;
	}
	/* 
	 * @see com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails#getBaseRelationContainer()
	 */
	public RelationContainer getBaseRelationContainer()
	{
		return m_relContainer;
	}
    
	/* 
	 * @see com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails#getHierarchy()
	 */
	public Hierarchy getHierarchy()
	{
       return m_hierarchy; 
	}

	/* 
	 * @see com.ibm.pim.interfaces.relationships.CatalogHierarchySpecificDetails#getCatalog()
	 */
	public Catalog getCatalog()
	{
       return m_ctg; 
	}
 
}
