package com.ibm.ccd.api.context;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.context.Context;
import com.ibm.pim.interfaces.context.ContextAttributes;
import com.ibm.pim.interfaces.user.User;

/**
 * Implementation of the com.ibm.pim.interfaces.context.ContextAttributes
 * interface.
 */
public class DefaultContextAttributesImpl implements ContextAttributes {

	public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Inc. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."; //$NON-NLS-1$

	private User m_user = null;
	private Context m_owningCtx = null;

	/**
	 * Constructor
	 * 
	 * @param user
	 *            User object to be associated with the ContextAttributes
	 * @param ctx
	 *            Context owning these attributes
	 */
	public DefaultContextAttributesImpl(User user, Context ctx) {
		m_user = user;
		m_owningCtx = ctx;
	}

	/**
	 * Called to retrieve the associated user.
	 * 
	 * @return a User object
	 */
	public User getCurrentUser() {
		return m_user;
	}

	/**
	 * Allows association of a different user with this ContextAttributes
	 * object. The user is only changed when the owning context is not in a
	 * transaction.
	 * 
	 * @param user
	 *            User object to be associated with this ContextAttributes
	 *            object.
	 * @throws PIMInternalException
	 * @throws PIMAuthorizationException
	 */
	public void setCurrentUser(User user) throws PIMInternalException,
			PIMAuthorizationException {
		if (!m_owningCtx.inTransaction()) {
			m_user = user;
		} 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer s_toStringBuffer = new StringBuffer();
		s_toStringBuffer.append(DefaultContextAttributesImpl.class.getName());

		s_toStringBuffer.append("[").append(this.getCurrentUser().getUserName())
				.append("]"); //$NON-NLS-1$ //$NON-NLS-2$

		s_toStringBuffer.append("[").append(
				this.getCurrentUser().getUserCompany()).append("]"); //$NON-NLS-1$ //$NON-NLS-2$

		return s_toStringBuffer.toString();

	}

}
