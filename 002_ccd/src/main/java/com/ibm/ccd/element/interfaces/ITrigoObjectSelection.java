package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * A stored selection of trigo objects: its ids and the SQL that picks them.
 */
public interface ITrigoObjectSelection extends IUnique
{
    IIdSource getIdSource() throws AustinException;

    String toSql(boolean dontOrderBy) throws AustinException;
}
