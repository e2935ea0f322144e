package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Turns the current row of a ResultSet into one object, with callbacks before and after the rows are read. */
public interface IRecordProcessor
{
    public void preProcess(AustinContext ctx) throws AustinException;

    /**
     * Returns the object for the current row, or null to leave the row out.
     */
    public Object processRecord(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException;

    public void postProcess(AustinContext ctx) throws AustinException;
}
