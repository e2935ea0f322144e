package com.ibm.ccd.element.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * A selection of all the entries of a container at its version. It is not stored; subclasses
 * give the SQL that lists the entries.
 */
public abstract class EntireContainerSelection extends AbstractEntrySelection
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** No WITH clause is needed in front of the selection's SQL. */
    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    /** The ids the selection's SQL gives, read in ranges. */
    public IIdSource getIdSource()
    {
        return new QueryIdSource(m_ctx.getDBContext().newQuery(toSql(false)));
    }
}
