package com.ibm.ccd.element.common;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * A selection of all the entries of a container at its version. It is not stored; subclasses
 * give the SQL that lists the entries.
 */
public abstract class EntireContainerSelection extends AbstractEntrySelection
{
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
