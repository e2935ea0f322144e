package com.ibm.pim.interfaces.managers;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLog;

import java.util.Collection;

/**
 * Creates and retrieves the user-defined logs of catalogs and hierarchies.
 */
public interface UserDefinedLogManager extends Manager {

	UserDefinedLog createUserDefinedLog(Catalog catalog, String logName, boolean runningLog)
			throws PIMInternalException, PIMAuthorizationException;

	UserDefinedLog createUserDefinedLog(Hierarchy hierarchy, String logName, boolean runningLog)
			throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return every user-defined log of the current user's company
	 */
	PIMCollection getUserDefinedLogs() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the UserDefinedLog objects of the catalog, never null
	 */
	Collection getUserDefinedLogs(Catalog catalog) throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the UserDefinedLog objects of the hierarchy, never null
	 */
	Collection getUserDefinedLogs(Hierarchy hierarchy) throws PIMInternalException, PIMAuthorizationException;

	UserDefinedLog getUserDefinedLogByName(Catalog catalog, String name)
			throws PIMInternalException, PIMAuthorizationException;

	UserDefinedLog getUserDefinedLogByName(Hierarchy hierarchy, String name)
			throws PIMInternalException, PIMAuthorizationException;
}
