package com.ibm.ccd.api.context;

import com.ibm.ccd.api.manager.CatalogManagerImpl;
import com.ibm.ccd.api.manager.HierarchyManagerImpl;
import com.ibm.ccd.api.manager.LookupTableManagerImpl;
import com.ibm.ccd.api.manager.SearchManagerImpl;
import com.ibm.ccd.api.manager.SpecManagerImpl;
import com.ibm.ccd.api.manager.UserDefinedLogManagerImpl;
import com.ibm.ccd.api.user.UserImpl;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.pim.exceptions.PIMAuthenticationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.context.Context;
import com.ibm.pim.interfaces.context.ContextAttributes;
import com.ibm.pim.interfaces.managers.CatalogManager;
import com.ibm.pim.interfaces.managers.HierarchyManager;
import com.ibm.pim.interfaces.managers.LookupTableManager;
import com.ibm.pim.interfaces.managers.Manager;
import com.ibm.pim.interfaces.managers.SearchManager;
import com.ibm.pim.interfaces.managers.SpecManager;
import com.ibm.pim.interfaces.managers.UserDefinedLogManager;
import com.ibm.pim.interfaces.user.User;

/**
 * Implementation of the com.ibm.pim.interfaces.context.Context interface,
 * backed by an AustinContext.
 */
public class DefaultContextImpl implements Context {

	public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Inc. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."; //$NON-NLS-1$

	/**
	 * A static list of all managers available in the current implementation.
	 * When additional manager implementations are added, their full class names
	 * must be included in this list so the getAvailableManagers() method
	 * returns the correct list of managers.
	 */
	private static final String[] m_availableManagers = {
			"com.ibm.pim.interfaces.managers.CatalogManager", //$NON-NLS-1$
			"com.ibm.pim.interfaces.managers.HierarchyManager", //$NON-NLS-1$
			"com.ibm.pim.interfaces.managers.LookupTableManager", //$NON-NLS-1$
			"com.ibm.pim.interfaces.managers.SearchManager", //$NON-NLS-1$
			"com.ibm.pim.interfaces.managers.SpecManager", //$NON-NLS-1$
			"com.ibm.pim.interfaces.managers.UserDefinedLogManager" }; //$NON-NLS-1$

	/**
	 * The AustinContext object used by this implementation.
	 */
	protected AustinContext m_baseContext = null;

	/**
	 * The attributes object containing the User object.
	 */
	private ContextAttributes m_attributes = null;

	/**
	 * String value to be returned by toString(), cached.
	 */
	private String s_toStringValue = null;

	/**
	 * Used by subclasses (e.g. WebServicesContextImpl) that derive the
	 * credentials themselves and then construct the base context.
	 * 
	 */
	protected DefaultContextImpl() {
	}

	/**
	 * Explicit constructor is used by client. User name, password, and company
	 * are used for credentials.
	 * 
	 * @param userName
	 * @param userPassword
	 * @param userCompany
	 * @throws PIMAuthenticationException
	 * @throws PIMInternalException
	 */
	public DefaultContextImpl(String userName, String userPassword,
			String userCompany) throws PIMAuthenticationException,
			PIMInternalException {
		this();

		constructContextFromCredentials(userName, userPassword, userCompany);
	}

	/**
	 * Constructs a base AustinContext for the given credentials. A null
	 * password skips the password validation.
	 * 
	 * @param userName
	 * @param userPassword
	 * @param userCompany
	 * @throws PIMAuthenticationException
	 * @throws PIMInternalException
	 */
	protected final void constructContextFromCredentials(String userName,
			String userPassword, String userCompany)
			throws PIMAuthenticationException, PIMInternalException {
		try {
			m_baseContext = AustinContext.getInitializedContext(userCompany,
					userName);

			if (null != userPassword
					&& !m_baseContext.getSecurityContext().validate(userName,
							userPassword, userCompany)) {
				throw new PIMAuthenticationException(m_baseContext.getMessage(
						ResourceList.JAVAAPI_ERROR_INVALID_CREDENTIALS_ENTERED)
						.toString());
			}
		} catch (AustinException ex) {
			// Handle ERROR_INVALID_CREDENTIALS_ENTERED by throwing an
			// AuthenticationException
			throw new PIMAuthenticationException(new AustinContext().getMessage(
					ResourceList.JAVAAPI_ERROR_INVALID_CREDENTIALS_ENTERED)
					.toString());
		}

		m_attributes = new DefaultContextAttributesImpl(new UserImpl(userName,
				userCompany), this);

		// Set toString() value for later
		settoStringValue();
	}

	/**
	 * Sets the toString() value that can be sent back without being recomputed.
	 * 
	 * @post s_toStringValue has the value of toString() for this Context object
	 */
	private void settoStringValue() {
		String className = DefaultContextImpl.class.getName();
		User user = this.m_attributes.getCurrentUser();
		String s_userName = user.getUserName();
		String s_companyName = user.getUserCompany();

		StringBuffer s_toStringBuffer = new StringBuffer();
		s_toStringBuffer.append(className).append("[").append(m_baseContext)
				.append("]"); //$NON-NLS-1$ //$NON-NLS-2$

		s_toStringBuffer.append("[").append(s_userName).append("]"); //$NON-NLS-1$ //$NON-NLS-2$

		s_toStringBuffer.append("[").append(s_companyName).append("]"); //$NON-NLS-1$ //$NON-NLS-2$

		s_toStringValue = s_toStringBuffer.toString();

	}

	/**
	 * Provides access to any supported manager by its interface name.
	 * 
	 * @param managerId
	 *            The class name for the requested manager
	 * @return a Manager object of the correct derivation, or null if the name
	 *         is not known
	 */
	public Manager getManager(String managerId) throws PIMInternalException {
		Manager mgr = null;

		if (managerId.equals("com.ibm.pim.interfaces.managers.CatalogManager")) { //$NON-NLS-1$
			mgr = new CatalogManagerImpl(this);
		}
		if (managerId
				.equals("com.ibm.pim.interfaces.managers.HierarchyManager")) { //$NON-NLS-1$
			mgr = new HierarchyManagerImpl(this);
		}
		if (managerId
				.equals("com.ibm.pim.interfaces.managers.LookupTableManager")) { //$NON-NLS-1$
			mgr = new LookupTableManagerImpl(this);
		}
		if (managerId.equals("com.ibm.pim.interfaces.managers.SearchManager")) { //$NON-NLS-1$
			mgr = new SearchManagerImpl(this);
		}
		if (managerId.equals("com.ibm.pim.interfaces.managers.SpecManager")) { //$NON-NLS-1$
			mgr = new SpecManagerImpl(this);
		}
		if (managerId
				.equals("com.ibm.pim.interfaces.managers.UserDefinedLogManager")) { //$NON-NLS-1$
			mgr = new UserDefinedLogManagerImpl(this);
		}

		return mgr;
	}

	/**
	 * Method to return the appropriate ContextAttributes. The DefaultContext
	 * supports this.
	 * 
	 * @return a ContextAttributes object
	 */
	public ContextAttributes getContextAttributes() {
		return m_attributes;
	}

	/**
	 * Returns the list of available managers that can be obtained through
	 * getManager().
	 * 
	 * @return a String array containing the full class names of all managers
	 *         the user may retrieve via the Context
	 */
	public String[] getAvailableManagers() {
		return m_availableManagers;
	}

	/**
	 * Returns the underlying AustinContext object.
	 * 
	 * @return AustinContext object
	 */
	public AustinContext getBaseContext() {
		return m_baseContext;
	}

	public CatalogManager getCatalogManager() {
		return new CatalogManagerImpl(this);
	}

	public HierarchyManager getHierarchyManager() {
		return new HierarchyManagerImpl(this);
	}

	public LookupTableManager getLookupTableManager() {
		return new LookupTableManagerImpl(this);
	}

	public SearchManager getSearchManager() {
		return new SearchManagerImpl(this);
	}

	public SpecManager getSpecManager() {
		return new SpecManagerImpl(this);
	}

	public UserDefinedLogManager getUserDefinedLogManager() {
		return new UserDefinedLogManagerImpl(this);
	}

	/**
	 * Method to provide a String representation of this object.
	 * 
	 * @return String -a String representation of this object
	 */
	public String toString() {
		if (null == s_toStringValue) {
			return super.toString();
		}
		return s_toStringValue;
	}

	/**
	 * Method to start a transaction.
	 * 
	 * @exception PIMInternalException
	 */
	public void startTransaction() throws PIMInternalException {
		m_baseContext.getDBContext().startTransaction();
	}

	/**
	 * Method to commit the current transaction, if one is active.
	 * 
	 * @exception PIMInternalException
	 */
	public void commit() throws PIMInternalException {
		try {
			if (inTransaction()) {
				m_baseContext.getDBContext().commit();
			}
		} catch (AustinException ae) {
			throw new PIMInternalException(m_baseContext.getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR)
					.toString(), ae);
		}
	}

	/**
	 * Method to roll back the current transaction, if one is active.
	 * 
	 * @exception PIMInternalException
	 */
	public void rollback() throws PIMInternalException {
		try {
			if (inTransaction()) {
				m_baseContext.getDBContext().rollback();
			}
		} catch (AustinException ae) {
			throw new PIMInternalException(m_baseContext.getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR)
					.toString(), ae);
		}
	}

	/**
	 * Method to tell whether a transaction is active.
	 * 
	 * @return boolean - true if a transaction is active, false otherwise
	 * @exception PIMInternalException
	 */
	public boolean inTransaction() throws PIMInternalException {
		boolean retFlag = false;

		try {
			if (m_baseContext.getDBContext().inTransaction()) {
				retFlag = m_baseContext.getDBContext().inTransaction();
			}
		} catch (AustinException ae) {
			throw new PIMInternalException(m_baseContext.getMessage(
					ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR)
					.toString(), ae);
		}

		return retFlag;
	}

}
