package com.ibm.pim.interfaces.context;

import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.managers.CatalogManager;
import com.ibm.pim.interfaces.managers.HierarchyManager;
import com.ibm.pim.interfaces.managers.LookupTableManager;
import com.ibm.pim.interfaces.managers.Manager;
import com.ibm.pim.interfaces.managers.SearchManager;
import com.ibm.pim.interfaces.managers.SpecManager;
import com.ibm.pim.interfaces.managers.UserDefinedLogManager;

/**
 * A logged-in session of the Java API: hands out the managers and controls the transaction.
 */
public interface Context {

	/**
	 * @param managerId the full interface name of a manager, one of getAvailableManagers()
	 * @return the manager, or null if the name is not known
	 */
	Manager getManager(String managerId) throws PIMInternalException;

	ContextAttributes getContextAttributes();

	/**
	 * @return the full interface names of the managers getManager(String) hands out
	 */
	String[] getAvailableManagers();

	CatalogManager getCatalogManager();

	HierarchyManager getHierarchyManager();

	LookupTableManager getLookupTableManager();

	SearchManager getSearchManager();

	SpecManager getSpecManager();

	UserDefinedLogManager getUserDefinedLogManager();

	void startTransaction() throws PIMInternalException;

	void commit() throws PIMInternalException;

	void rollback() throws PIMInternalException;

	boolean inTransaction() throws PIMInternalException;
}
