package com.ibm.ccd.common.security.gui;

/**
 * The password part of the user view: the old and new password fields (old_password, new_password) that UserView reads.
 */
public class PasswordTable {

    public PasswordTable() {
    }
}
