package com.ibm.pim.interfaces.context;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.user.User;

/**
 * The attributes of a Context, i.e. the user it currently acts for.
 */
public interface ContextAttributes {

	User getCurrentUser();

	/**
	 * Makes the context act for another user; ignored while the context is in a transaction.
	 */
	void setCurrentUser(User user) throws PIMInternalException, PIMAuthorizationException;
}
