package com.ibm.ccd.api.object;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.specnode.SpecNodeImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.spec.Spec;
import com.ibm.pim.interfaces.specnode.SpecNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * API view of an ISpec. The ID handed to PIMObject is always taken from the wrapped ISpec.
 */
public class SpecImpl extends PIMObject implements com.ibm.pim.interfaces.spec.Spec
{
	public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * The internal ISpec object associated with this object.
	 */
	protected ISpec m_spec;
    
	/**
	 * A List of the node objects for this Spec.
	 */
	protected List m_specNodeList;
    
	/**
	 * Constructs a SpecImpl object for the given ID.  It will load
	 * a ISpec object and store it in memory.
	 * @param context The PIM context to assign this item to.
	 * @param id	 The ID of the Spec object.
	 */
	public SpecImpl( DefaultContextImpl context, int id )
	{
        // Looks the ISpec up through the catalog manager and delegates, so the stored ID comes
        // from spec.getId(), not from the id argument.
        this( context, context.getBaseContext().getCatalogMgr().getSpecById(id)  );
	}
    
    /**
     * Constructs a SpecImpl object for the given ISpec object.
     *
     * @param context The PIM context to assign this object to.
     * @param spec    The internal spec object.
     */
    public SpecImpl( DefaultContextImpl context, ISpec spec )
    {
        super( context, spec.getId() );
        m_spec = spec;
    }
    
	/**
	 * @return An ordered list of this spec's node objects.
	 */
	public Collection getSpecNodes()
	{
        // The node list is built on the first call and cached. Later calls return the same list
        // object, so any change a caller makes to it is seen by every later caller.
        try
        {
            // The list is assigned only after it is filled, so a failed build is retried on the
            // next call.
            if ( m_specNodeList == null ) {
                List specNodeList = new ArrayList();
                
                List NodeObjectList = m_spec.getOrderedNodeList();
                
                // Iterate through the list of node objects.
                for ( int i = 0; i < NodeObjectList.size(); i++ ) {
                    // For each non-root node object in the list, create a
                    // corresponding SpecNode object and add it to the list.
                    INode node = (INode) NodeObjectList.get(i);
                    // The root node is left out, so a spec with only a root yields an empty
                    // collection.
                    if ( !node.isRoot() ) {
                        specNodeList.add( new SpecNodeImpl( this.getContext(), node ) );
                    }
                }
                m_specNodeList = specNodeList;
            }
        }
        catch ( AustinException ae )
        {
            // Every internal AustinException is rethrown as a PIMInternalException with the
            // localized unexpected-error message, and the original is kept as the cause.
            throw new PIMInternalException( this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae );
        }
        
		return m_specNodeList;
	}
	/**
	 * Retrieves the display name for the Spec object.

	 * @see com.ibm.pim.interfaces.spec.Spec#getDisplayName()
	 */
	public String getDisplayName()
	{
        
        String displayName = null;
    
        try
        {
            displayName = m_spec.getName();
        }
        catch ( AustinException ae  )
        {
            throw new PIMInternalException( this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae );
        }
    
		return displayName;
    
	}
    
	/**
	 * Retrieves the SpecNode given a full path of a spec node,
	 * for example:
     *      Family UCM Attributes/AGE
	 * Returns null if no node is found for the path.
     *
	 * @param path	The full path of the node to find.
     * 
	 * @see com.ibm.pim.interfaces.spec.Spec#getSpecNodeByPath(java.lang.String)
	 */
	public com.ibm.pim.interfaces.specnode.SpecNode getSpecNodeByPath( String path )
	{
        SpecNode specNode = null;
        
        try 
        {
            // Each call makes a new SpecNodeImpl, so two lookups of the same path return different
            // objects.
            INode node = m_spec.getINode( path );
            // When no node matches the path, null is returned.
            if ( node != null ) {
                specNode = new SpecNodeImpl(this.getContext(),node);
            }
        }
        catch ( AustinException ae ) {
            throw new PIMInternalException( this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae );
        }
        
		return specNode;
        
	}
    
	/**
	 * Returns a collection of all the locales that this Spec supports.
     *
	 * @see com.ibm.pim.interfaces.spec.Spec#getLocales()
	 */
	public Collection getLocales()
	{
        Collection collection = null;
        
        try {
            // The locales are resolved against the base context of this object's context.
            collection = m_spec.getLocales( this.getContext().getBaseContext() );
        }
        catch ( AustinException ae ) {
            throw new PIMInternalException( this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae );
        }
		return collection;
        
	}
    
	/**
	 * Determines whether the objects this spec applies to can be localized.

	 * @see com.ibm.pim.interfaces.spec.Spec#isLocalized()
	 */
	public boolean isLocalized()
	{
        boolean result;
        
        try
        {
            result = m_spec.isLocalized();
        }
        catch( AustinException ae )
        {
            throw new PIMInternalException( this.getContext().getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae );
        }
		return result;
	}

}
