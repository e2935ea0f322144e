package com.ibm.pim.interfaces.managers;

/**
 * A manager handed out by a Context (see Context.getManager(String)).
 */
public interface Manager {

	/**
	 * @return the full name of the manager interface this manager implements
	 */
	String getManagerName();
}
