package com.ibm.ccd.api.context;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.pim.exceptions.PIMAuthenticationException;
import com.ibm.pim.exceptions.PIMInternalException;

import org.apache.axis.MessageContext;

/**
 * 
 * The WebServicesContextImpl class extends the DefaultContextImpl class.
 * It derives the user credentials from the current web service message
 * context.
 *
 */
public class WebServicesContextImpl extends DefaultContextImpl {

	public static final String copyright = "Licensed Material - Property of Sample Vendor , 5724-I68. (C) Copyright Sample Vendor Inc. 2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";	// $NON-NLS-1$

	public WebServicesContextImpl() throws 
		PIMAuthenticationException, PIMInternalException {
		MessageContext msgContext = MessageContext.getCurrentContext();
		// Needed for error reporting before any Austin protocol is followed.
		AustinContext ctxForMessages = new AustinContext();
		
		/* Obtain the user name and company from the passed-in data.
		 * 		Format is:	<user_name>"@"<company>
		 */
		String userNameAndCompany = msgContext.getUsername();
		
		if (null == userNameAndCompany) {
			// Return ERROR_INVALID_CREDENTIALS_IN_WEB_SERVICE_CONTEXT
			String msg = ctxForMessages.getMessage(
                    ResourceList.JAVAAPI_ERROR_INVALID_CREDENTIALS_IN_WEB_SERVICE_CONTEXT).toString();
			throw new PIMAuthenticationException(msg);
		}

		int separatorIndex = userNameAndCompany.indexOf("@");
		if (-1 == separatorIndex) {
			// Return ERROR_MALFORMED_WEB_SERVICE_USERNAME
			String msg = ctxForMessages.getMessage(
                    ResourceList.JAVAAPI_ERROR_MALFORMED_WEB_SERVICE_USERNAME).toString();
			throw new PIMAuthenticationException(msg);			
		}
		// userNameAndCompany is of the format <user_name> '@' <company>
		String wsUser = 
			userNameAndCompany.substring(0, separatorIndex);
		String wsCompany = 
			userNameAndCompany.substring(separatorIndex + 1);
		String wsPassword = msgContext.getPassword();
		
		/* If a password is not supplied, check for authentication of the
		 *      user based on the supplied user and company.
		 */
		if (null == wsPassword || wsPassword.equals("")) {
			String soapCompany = Configuration.getValue("soap_company"); //$NON-NLS-1$
			String soapUser = Configuration.getValue("soap_user"); //$NON-NLS-1$
			// If the user is not validated (correct user name and company)
			// Return 
            // ERROR_UNAUTHENTICATED_WEB_SERVICE_HAS_INVALID_CREDENTIALS, 
			if (   !soapUser.equals(wsUser) 
				|| !soapCompany.equals(wsCompany)) {
				String msg = ctxForMessages.getMessage(
                        ResourceList.JAVAAPI_ERROR_UNAUTHENTICATED_WEB_SERVICE_HAS_INVALID_CREDENTIALS).toString();
				throw new PIMAuthenticationException(msg);
			}
			/* Otherwise, the web service user matches the configured user so
			 * must be valid.
			 */
			// Pass in null password.
			this.constructContextFromCredentials(wsUser, null, wsCompany);
		} else {
			// A password was passed in.
			super.constructContextFromCredentials(wsUser, wsPassword, wsCompany);
		}
		
	}
	
}
