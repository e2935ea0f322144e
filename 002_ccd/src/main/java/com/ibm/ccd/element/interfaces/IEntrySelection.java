/*
 * Declares an entry selection that adds a WITH clause, a type, an id, a name, a hidden flag and an
 * owning container to the generic object selection; only the clause getter can throw
 * AustinException.
 */
package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * Selection interface for entries.
 */
public interface IEntrySelection extends ITrigoObjectSelection
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    String getTopWithClause() throws AustinException;

    String getType();

    /**
     * Returns the ID of the selection.
     */
    int getId();

    String getName();

    String getHiddenFlag();

    IContainer getContainer();
}
