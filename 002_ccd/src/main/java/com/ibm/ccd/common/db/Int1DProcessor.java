package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

/**
 * Reads the first column of every row as an int and returns an int[] with one element per row.
 * SQL NULL is read as -1, as in Int2DProcessor.
 */
public class Int1DProcessor implements IRsProcessor {

    /**
     * When set, a value already read is not added again, so the result keeps the first occurrence
     * of each value in row order. Paged id queries joined to multi-valued attributes return the
     * same id on several rows.
     */
    private final boolean m_bUnique;

    private Int1DProcessor(boolean bUnique) {
        m_bUnique = bUnique;
    }

    private static IRsProcessor _inst = new Int1DProcessor(false);
    private static IRsProcessor _instUnique = new Int1DProcessor(true);

    public static IRsProcessor inst() {
        return _inst;
    }

    /**
     * @param bUnique true to drop repeated values
     */
    public static IRsProcessor inst(boolean bUnique) {
        return bUnique ? _instUnique : _inst;
    }

    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        int[] buf = new int[32];
        int bufIndex = 0;
        HashSet seen = m_bUnique ? new HashSet() : null;

        ctx.getPerfLog().beginIteration("Int1DProcessor::ReadingResultSet");
        while (rs.next()) {
            int value = rs.getInt(1);
            if (rs.wasNull()) value = -1;
            if (seen != null && !seen.add(new Integer(value))) {
                continue;
            }
            if (bufIndex == buf.length) {
                // grow array by factor 2
                int[] newBuf = new int[2 * buf.length];
                System.arraycopy(buf, 0, newBuf, 0, buf.length);
                buf = newBuf;
            }
            buf[bufIndex++] = value;
        }
        int[] res = new int[bufIndex];
        System.arraycopy(buf, 0, res, 0, bufIndex);

        ctx.getPerfLog().endIteration("Int1DProcessor::ReadingResultSet");
        return res;
    }
}
