package com.ibm.ccd.api.manager;

import com.ibm.ccd.api.collection.PIMIDResolver;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.managers.Manager;

/**
 * This class is the base class for all managers
 */

public abstract class AbstractManager implements Manager, PIMIDResolver{

		public static final String copyright =
				"Licensed Material - Property of Example Corp , 5724-I68. " +
				"(C) Copyright Example Corp. 2005 - All Rights Reserved. " +
				"US Government Users Restricted Rights - Use, duplication or " +
				"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

		/**
		 * Set once by the constructor and shared by every lookup in the subclasses, which reach it
		 * only through getContext().
		 */
		private DefaultContextImpl m_baseContext = null;
    /**
     * Constructor - creates a new object associated with the specified application
     * specific user context 
     * 
     * @param	ctx	The application specific user context object associated with this
     * object.
     */
    public AbstractManager(DefaultContextImpl ctx)
    {
        m_baseContext = ctx;
    }    
    public DefaultContextImpl getContext()
    {
        return m_baseContext;
    }
	/**
	 * Each subclass returns the fully qualified name of the manager interface it implements, and
	 * its toString() prints that name.
	 */
	public abstract String getManagerName();
	/** Gets an object by its own id. <p>
	 * 
	 * The returned PIMObject has to be cast to the concrete type handled by the manager.
	 *
	 * @param	id		The id of the object
	 * @return	The object identified by the id input.
	 * @throws PIMInternalException If the operation failed.
	 */
	public abstract PIMObject getByID ( int id ) throws PIMInternalException;

	
}
