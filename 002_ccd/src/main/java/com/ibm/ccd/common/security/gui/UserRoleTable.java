package com.ibm.ccd.common.security.gui;

/**
 * The roles part of the user view: one role_stat checkbox per role of the company, which UserView saves with modifyUserRoles.
 */
public class UserRoleTable {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public UserRoleTable() {
    }
}
