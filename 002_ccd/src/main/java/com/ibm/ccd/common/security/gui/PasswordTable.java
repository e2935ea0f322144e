package com.ibm.ccd.common.security.gui;

/**
 * The password part of the user view: the old and new password fields (old_password, new_password) that UserView reads.
 */
public class PasswordTable {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public PasswordTable() {
    }
}
