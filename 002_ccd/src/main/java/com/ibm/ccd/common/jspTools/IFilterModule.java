package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.error.AustinException;

/** A filter of a FilterToolbar: renders its own input (toString) and wraps the toolbar's SQL query with its condition. */
public interface IFilterModule
{
    /**
     * Returns the given query restricted by this filter's current value, e.g.
     * "select * from (" + query + ") where name like 'a%'"; an unset filter returns it unchanged.
     */
    public String wrapQuery(String query) throws AustinException;

    /** The HTML of the filter's input. */
    public String toString();
}
