package com.ibm.ccd.api.spec;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.SpecImpl;
import com.ibm.ccd.api.specnode.SpecNodeImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.spec.PrimarySpec;
import com.ibm.pim.interfaces.specnode.SpecNode;

/**
 * <code>PrimarySpecImpl</code> is implementation of
 * com.ibm.pim.interfaces.spec.PrimarySpec
 * 
 */
public class PrimarySpecImpl extends SpecImpl implements
        PrimarySpec
{

    // member variables
    private SpecNode m_primaryKeyNode;

    /**
     * Constructor
     * 
     * @param context user context
     * @param id spec id in DB
     */
    public PrimarySpecImpl (DefaultContextImpl context, int id)
    {
        super(context, id);
    }

    /**
     * Constructor
     * 
     * @param context DefaultContextImpl
     * @param spec ISpec
     */
    public PrimarySpecImpl (DefaultContextImpl context, ISpec spec)
    {
        super(context, spec);
    }

    /** {@inheritDoc} */
    public SpecNode getPrimaryKeySpecNode ()
            throws PIMInternalException, PIMAuthorizationException
    {
        try {
            // The primary key node is wrapped on the first call and cached, so later calls return
            // the same SpecNode instance.
            if (m_primaryKeyNode == null) {
                // get a new SpecNodeImpl object for the primary key node.
                m_primaryKeyNode = new SpecNodeImpl(this.getContext(), m_spec.getPrimaryKeyNode());               
            }
        } catch (AustinException ae) {
            // AustinException from the element layer is rethrown as PIMInternalException with a
            // generic localized message, and the original is kept as the cause.
            throw new PIMInternalException(this.getContext().getBaseContext()
                    .getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR)
                    .toString(), ae);
        }        
        // A null primary key node would fail inside the SpecNodeImpl constructor, which calls
        // getId() on it.
        return m_primaryKeyNode;
    }

    /**
     * For debugging purposes
     */
    public String toString()
    {
        return PrimarySpecImpl.class.getName() + m_spec;
    }

}
