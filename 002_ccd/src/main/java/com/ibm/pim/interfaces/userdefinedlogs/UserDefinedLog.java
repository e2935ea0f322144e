package com.ibm.pim.interfaces.userdefinedlogs;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.item.Item;

/**
 * A user-defined log of a catalog or hierarchy, holding entries about its items and categories.
 */
public interface UserDefinedLog {

	String getDisplayName() throws PIMInternalException, PIMAuthorizationException;

	boolean isRunningLog() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the UserDefinedLogEntry objects of the item
	 */
	PIMCollection getLogEntry(Item entry) throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return a new entry, stored in the log when it is saved
	 */
	UserDefinedLogEntry createLogEntry(Category category, Item entry, String log)
			throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return every UserDefinedLogEntry of the log
	 */
	PIMCollection getLogEntries() throws PIMInternalException, PIMAuthorizationException;
}
