package com.ibm.pim.interfaces.user;

/**
 * The user, identified by name and company, on whose behalf the Java API acts.
 */
public interface User {

	String getUserName();

	String getUserCompany();
}
