package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/**
 * Helper bean holding user ids together with the matching user names.
 */
public class UserIdsBean implements INamed {

	public UserIdsBean() {
	}

	public static final String
		copyright = "Licensed Material - Property of Northwind Software , 5724-I68. "
			+ "(C) Copyright Northwind Software 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";
	private static final String
		cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/UserIdsBean.java#6 $",
		cvsTagName = "$Name:  $";

	// Holds the user ids.
	public String userIds;

	// Holds the user names.
	public String userNames = "";

	/* (non-Javadoc)
	 * @see com.ibm.ccd.element.interfaces.INamed#getType()
	 */
	public String getType() {
		// The type label is fixed and does not depend on the ids held.
		return "Users";
	}

	/* (non-Javadoc)
	 * @see com.ibm.ccd.element.interfaces.INamed#getName()
	 */
	public String getName() {
		// The name is the names string, not the ids; it defaults to "" while userIds defaults to
		// null.
		return userNames;
	}

	// Sets both the ids and the names.
	public void getById(String id, String names) {
		// Despite its name, this method sets both fields and returns nothing.
		this.userIds = id;
		this.userNames = names;
	}
}
