package com.ibm.ccd.api.collection;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.pim.exceptions.PIMInternalException;

/**
 * An interface specifying a method to resolve an integer ID (of a PIM-object) to the full-object
 * (being a sub-class of PIMObject, of course). Objects that implement this interface provide
 * a predefined mechanism to translate keys to values.
 */
public interface PIMIDResolver {
	
	public final static String copyright = 
													"Licensed Material - Property of Acme Software , 5724-I68. " +
													"(C) Copyright Acme Software 2005 - All Rights Reserved. " +
													"US Government Users Restricted Rights - Use, duplication or disclosure " +
													"restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Returns the PIMObject (full-object) corresponding to an integer ID.
	 * @param idKey A valid ID corresponding to an object in the collection
	 * @return The object corresponding to the ID.
	 * @throws PIMInternalException If something fundamental goes wrong,
	 * or if there is a problem with retrieving the object for whatever reason.
	 */
	public PIMObject getByID(int idKey) throws PIMInternalException;
	
	/**
	 * @return An object representing the current Java-API context.
	 */
	public DefaultContextImpl getContext();
}
