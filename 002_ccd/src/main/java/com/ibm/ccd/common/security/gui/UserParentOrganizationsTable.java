package com.ibm.ccd.common.security.gui;

/**
 * The organizations part of the user view: the organizations (organization_id, organization_tree_id) the user belongs to.
 */
public class UserParentOrganizationsTable {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public UserParentOrganizationsTable() {
    }
}
