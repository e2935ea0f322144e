package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Utils;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Utility class for processing a queried result set, where the record specifies
 * a blob which should be &quot;gunzip&quot;'ed into the output stream provided
 * at construction.
 * 
 */
public class BlobProcessor
implements IRsProcessor {

    private OutputStream m_os;
    private int m_fieldIdx;

    /**
     *
     * @param fieldIdx the field index, starting from 1
     * @param os the destination output stream
     */
    public BlobProcessor(int fieldIdx,
            OutputStream os) {
        m_fieldIdx = fieldIdx;
        m_os = os;
    }
    
    public Object process(AustinContext ctx, ResultSet rs)
    throws AustinException, SQLException {
        // Exactly one row is required. Zero rows fail before anything is written to the stream.
        if(! rs.next()) {
            throw new AustinException("didnt find blob");
        }

        // m_fieldIdx is a JDBC column index, so it starts at 1. The stream is written to but not
        // closed here.
        Utils.gunzipInputStream(rs.getBinaryStream(m_fieldIdx),
                                      m_os);

        // exactly one row is expected
        if(rs.next()) {
            throw new AustinException("got more than one blob!");
        }

        // The result is only the data written to the stream, so the return value is always null.
        return null;
    }

}
