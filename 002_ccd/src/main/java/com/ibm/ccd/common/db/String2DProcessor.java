package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads every column of every row as a String and returns a String[rows][columns] array. SQL NULL
 * stays null; an empty result gives an array of length zero.
 */
public class String2DProcessor implements IRsProcessor {

    private String2DProcessor() {
        // cannot be instantiated
    }

    private static IRsProcessor _inst = new String2DProcessor();

    public static IRsProcessor inst() {
        return _inst;
    }

    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        ArrayList rows = new ArrayList();
        ResultSetMetaData rsmd = rs.getMetaData();
        final int dim = rsmd.getColumnCount();

        ctx.getPerfLog().beginIteration("String2DProcessor::ReadingResultSet");
        while (rs.next()) {
            String[] row = new String[dim];
            for (int i = 0; i < dim; ++i) {
                row[i] = rs.getString(i + 1);
            }
            rows.add(row);
        }
        ctx.getPerfLog().endIteration("String2DProcessor::ReadingResultSet");
        return rows.toArray(new String[rows.size()][]);
    }
}
