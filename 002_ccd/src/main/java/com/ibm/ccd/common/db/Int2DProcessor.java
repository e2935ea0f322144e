/*
 * Reads every row of a result set into an int[][] with one array per row and one int per column.
 * Rows are collected in a doubling buffer and then copied into an array sized exactly to the row
 * count. SQL NULL cells become -1, and a shared stateless instance comes from inst.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class Int2DProcessor implements IRsProcessor {

    public static final String copyright =
        "Licensed Material - Property of Example Software "
      + ", 5724-I68. "
      + "(C) Copyright Example Software 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with Example Software.";
    private static final String cvsHeader = 
    	"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/db/Int2DProcessor.java#6 $";
    private static final String cvsTagName = "$" + "Name:  $";
    private Int2DProcessor() {
        // cannot be instantiated
    }


    private static IRsProcessor _inst = new Int2DProcessor();
    public static IRsProcessor inst() {
        return _inst;
    }

    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        // Starts at 32 rows; for 70 rows the buffer grows to 64 and then 128, and the final copy
        // trims it to 70.
        int[][] buf = new int[32][];
        int bufLength = buf.length;
        int bufIndex = 0;
        ResultSetMetaData rsmd = rs.getMetaData();
        // Every row array has this length, fixed from the metadata before any row is read.
        final int dim = rsmd.getColumnCount();

        ctx.getPerfLog().beginIteration("Int2DProcessor::ReadingResultSet");
        while (rs.next()) {
            if (bufIndex == bufLength) {
                // grow array by factor 2
                int[][] newBuf = new int[2 * bufLength][];
                System.arraycopy(buf, 0, newBuf, 0, buf.length);
                buf = newBuf;
                bufLength = newBuf.length;
            }
            // read row
            int[] row = new int[dim];
            for (int i = 0; i < dim; ++i) {
                row[i] = rs.getInt(i + 1);
                // getInt gives 0 for NULL, so wasNull is checked after each read; a real -1 then
                // cannot be told apart from NULL.
                if (rs.wasNull()) row[i] = -1;
            }
            buf[bufIndex++] = row;
        }
        // Trims the buffer to the rows read; an empty result set returns a zero-length array.
        int[][] newBuf = new int[bufIndex][];
        System.arraycopy(buf, 0, newBuf, 0, bufIndex);

        ctx.getPerfLog().endIteration("Int2DProcessor::ReadingResultSet");
        return newBuf;
    }

}
