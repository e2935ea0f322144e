package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the first column of every row as a String and returns a String[] with one element per
 * row. SQL NULL stays null.
 */
public class String1DProcessor implements IRsProcessor {

    private String1DProcessor() {
        // cannot be instantiated
    }

    private static IRsProcessor _inst = new String1DProcessor();

    public static IRsProcessor inst() {
        return _inst;
    }

    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        ArrayList values = new ArrayList();
        ctx.getPerfLog().beginIteration("String1DProcessor::ReadingResultSet");
        while (rs.next()) {
            values.add(rs.getString(1));
        }
        ctx.getPerfLog().endIteration("String1DProcessor::ReadingResultSet");
        return values.toArray(new String[values.size()]);
    }
}
