/*
 * Declares a named, numbered selection tied to a container that can render itself as SQL, load its
 * items as an IItemSet, report its size, and be saved or deleted.
 */
package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

public interface ISelection {

	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public String toSql() throws AustinException;
	/**
	 * The flag matches IItemSet.setFetchLinkedItems, which says whether loaded items get their
	 * linked items loaded into them.
	 */
	public IItemSet getItemSet(boolean pfetchLinkedItems) throws AustinException;
	public String getType();
	public int getId();
	public String getName();
	public String getHiddenFlag();
	public IContainer getContainer();
	public void setId(int id);
	public void setName(String name);
	public void setObjectGroupId(int newObjectGroupId);
	public int getObjectGroupId() throws AustinException;
	public int delete(boolean checkForContainers) throws AustinException;
	public void toDB() throws AustinException;
	public int size();
	public IIdSource getIdSource();
	public ISelection getSelection();
}
