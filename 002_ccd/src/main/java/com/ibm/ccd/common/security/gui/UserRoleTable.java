package com.ibm.ccd.common.security.gui;

/**
 * The roles part of the user view: one role_stat checkbox per role of the company, which UserView saves with modifyUserRoles.
 */
public class UserRoleTable {

    public UserRoleTable() {
    }
}
