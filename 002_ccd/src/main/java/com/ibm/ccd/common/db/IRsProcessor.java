package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Turns the ResultSet of a query into the object the query returns. */
public interface IRsProcessor
{
    /**
     * Reads the rows of rs (the cursor stands before the first row) and returns the result.
     */
    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException;
}
