/*
 * Turns a two-column result set into an int-keyed map of strings, reading the key from column 1
 * and the value from column 2 of each row. inst hands out a single shared instance, and process
 * keeps no state between calls. The read loop is timed in the context's performance log.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;

import java.sql.ResultSet;
import java.sql.SQLException;

public class HmIntStrProcessor implements IRsProcessor {

    public static final String copyright =
        "Licensed Material - Property of Example Software "
      + ", 5724-I68. "
      + "(C) Copyright Example Software 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or "
      + "disclosure restricted by GSA ADP Schedule Contract with Example Software.";
    private static final String cvsHeader = 
    	"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/db/HmIntStrProcessor.java#6 $";
    private static final String cvsTagName = "$" + "Name:  $";
    private HmIntStrProcessor() {
        // cannot be instantiated
    }


    /**
     * Created eagerly once; with the constructor private, inst is the only way to obtain an
     * instance.
     */
    private static HmIntStrProcessor _inst = new HmIntStrProcessor();
    public static IRsProcessor inst() {
        return _inst;
    }

    /**
     * Returns a FastIntObjectHashMap with one put per row; an empty result set gives an empty map.
     */
    public Object process(AustinContext ctx, ResultSet rs)
        throws AustinException, SQLException
    {
        FastIntObjectHashMap hm = new FastIntObjectHashMap();
        ctx.getPerfLog().beginIteration("HmIntStrProcessor::ReadingResultSet");
        while (rs.next()) {
            // JDBC getInt returns 0 for SQL NULL, so a null key is stored under 0.
            int intKey = rs.getInt(1);
            String sValue = rs.getString(2); // WasNull works
            hm.put(intKey, sValue);
        }
        ctx.getPerfLog().endIteration("HmIntStrProcessor::ReadingResultSet");
        return hm;
    }
}
