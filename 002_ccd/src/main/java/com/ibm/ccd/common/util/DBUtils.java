package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.io.InputStream;

/**
 * This class MUST be sub-classed by a class specific to the different impls of the db.
 *
 * The subclasses must exist under a package named for the type of database.  For example:
 * 
 * com.ibm.ccd.common.util.db2
 * com.ibm.ccd.common.util.oracle
 */
public abstract class DBUtils {
    private static Logger logger = Logger.getLogger(DBUtils.class.getName());
    
    private final static String ORACLE_UTILS_CLASS_NAME = "com.ibm.ccd.common.util.oracle.OracleUtils";
    private final static String DB2_UTILS_CLASS_NAME = "com.ibm.ccd.common.util.db2.DB2Utils";

    
    /**
     * Created on first call; later calls return the same instance. Loading by class name means
     * only the implementation for DBNAME has to be on the classpath. Any failure, including an
     * unrecognised name, surfaces as an AustinException wrapping the cause.
     */
    public static DBUtils getInstance() {
        if (m_inst == null) {            
            try {
                // The database type is fixed at build time by DBConst.DBNAME.
                String dbName = DBConst.DBNAME;
                if (dbName.equals("oracle"))
                    m_inst = (DBUtils)Class.forName(ORACLE_UTILS_CLASS_NAME).newInstance();
                else if (dbName.equals("db2"))                    
                    m_inst = (DBUtils)Class.forName(DB2_UTILS_CLASS_NAME).newInstance();
                else
                    throw new AustinException("Failed to identify DBUtils class for ["+dbName+"]");
            } 
            catch (Exception e){throw new AustinException("Failed to load db specific utils class", e);}
        }
        
        return m_inst;
    } // getInstance
    
    public abstract void updateDoc(AustinContext ctx, int did, InputStream tmpIn, byte[] zipBlob);
    public abstract void updateItd(AustinContext ctx, int iid, InputStream tmpIn, byte[] zipBlob);
    public abstract void updateCad(AustinContext ctx, int cid, InputStream tmpIn, byte[] zipBlob);
    
    /**
     * Assigned only in getInstance.
     */
    private static DBUtils m_inst;
}
