package com.ibm.ccd.common.security.gui;

/**
 * The organizations part of the user view: the organizations (organization_id, organization_tree_id) the user belongs to.
 */
public class UserParentOrganizationsTable {

    public UserParentOrganizationsTable() {
    }
}
