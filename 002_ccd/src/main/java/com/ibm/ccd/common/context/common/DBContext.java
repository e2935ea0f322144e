package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.context.interfaces.IDBContextStateView;
import com.ibm.ccd.common.db.DBManagerInstance;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.db.StoredProcRes;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The DBContext object handles the interaction with the database.
 * This implements IDBContext 
 * 
 * Supports:
 *  Regular queries/update
 *  Transactions
 *  Batching
 *  Stored Procedures 
 */
public class DBContext implements IDBContext {
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private static Logger logger = Logger.getLogger(DBContext.class.getName());
    
    // use a batch statement id which will never be used for any stored queries
    // for dynamic batch sql
    private static final int m_iBATCH_QUERY_ID = -1;
    
    // the static return int from this class for any query statements - to
    // simulate a 0/1 value for update queries
    private static final int m_iBATCH_RETURN_VALUE = 1;
    
    // member data
    // --transaction flag + connection for transactions, enables transactions
    // if m_bUseTransaction is true, then DBContext opens a single connection
    // and uses it for all the db operations
    private boolean m_bUseTransaction = false;
    private boolean m_bUseBatch = false;
    /**
     * Holds a connection only while a transaction is open; set back to null when it is released.
     */
    private Connection m_connTx = null;
    protected AustinContext m_ctx;
    
    // --map containing all batch parameters (key: qry id, val: ArrayList)
    // each 'val' will contain Object[] entries of:
    // [ int[] params ][ String[] params ]
    private HashMap m_hmBatchParams = null;
   
    // this property defines if we are to use jdbc batching commands within
    // our classes
    private static final boolean USE_JDBC_BATCH = StringUtils.checkBoolean(Configuration.getValue("use_jdbc_batch"), true);
        
    public DBContext() { }
    
    public DBContext(AustinContext ctx) {
    		initContext(ctx);
    }
    
    public void initContext(AustinContext ctx) {
      m_ctx = ctx;	
    }
    
    public void useTransaction() { 
        useTransaction(true, false); 
    }
    
    private void useTransaction(boolean bUseTransaction, boolean bRecycle) {

        // Only reached with bRecycle true from startTransaction, which calls it only outside a
        // transaction. useTransaction() passes false, so it always falls through and starts a
        // fresh transaction.
        if(bUseTransaction && m_bUseTransaction && bRecycle) {
            // already in a transaction - and we don't want to recycle
            return;
        }
        
        // Rolls back and releases any current transaction connection and drops queued batch
        // updates. On the default runtime it also releases this thread's locks, all before the new
        // transaction opens.
        cleanUp();
        
        m_bUseTransaction = bUseTransaction;
        if(bUseTransaction) {  
            try {
                m_connTx = getNewConnection();
                // If opening the connection or turning autocommit off fails, the flag stays true
                // with no connection. getConnection then throws and isReady returns false until
                // rollback or cleanUp resets the state.
                m_connTx.setAutoCommit(false);
            } catch(Exception e) {
                releaseTxConn();
                logger.warn("tx constructor: " + e);                
            }
        }
    }
    
    public boolean getUseBatch() {
        return m_bUseBatch;
    }
    
    public void useBatch() { 
        useBatch(true); 
    }
    
    private void useBatch(boolean bUseBatch) {
        
        // Begins the BatchGroup perf iteration only on the switch from off to on, and ends it
        // only on the switch from on to off.
        if(!m_bUseBatch && bUseBatch && USE_JDBC_BATCH) {
            m_ctx.getPerfLog().beginIteration("DB::BatchGroup");
        }
        if(m_bUseBatch && !bUseBatch) {
            m_ctx.getPerfLog().endIteration("DB::BatchGroup");
        }

        if(!USE_JDBC_BATCH && bUseBatch) {
            logger.debug("Will not useBatch: JDBC batching support disabled");
        }        
        
        // With use_jdbc_batch off, batching stays disabled and every update runs immediately.
        m_bUseBatch = (bUseBatch && USE_JDBC_BATCH);
        if(!bUseBatch) {
            // Turning batching off discards queued updates without running them.
            m_hmBatchParams = null;
        }
        
    } 

    // internal method - add to batch-list
    protected int executeUpdateBatch(int iStatement, int[] aiParams, String[] asParams) {

        if(null == m_hmBatchParams) {
            m_hmBatchParams = new HashMap();
        }

        // Entries are grouped per statement id and keep the order in which they were queued within
        // one id.
        ArrayList alBatchParams = (ArrayList) m_hmBatchParams.get( new Integer(iStatement) );
        if(alBatchParams == null) {
            alBatchParams = new ArrayList();
            m_hmBatchParams.put(new Integer(iStatement), alBatchParams);
        }
        
        Object[] params = {aiParams, asParams};
        alBatchParams.add(params);
        
        // Always 1 whatever the later row count, because nothing has run yet.
        return m_iBATCH_RETURN_VALUE;

    }
    
    public int executeUpdate(int iStatement, int[] aiParams, String[]
        asParams) throws AustinException {
        return executeUpdate(iStatement, aiParams, asParams, "");
    }
    
    public int executeUpdate(int iStatement, int[] aiParams, String[]
        asParams, String sError) throws AustinException {
        
        if(m_bUseBatch) {
            return executeUpdateBatch(iStatement, aiParams, asParams);
        } else {
            Connection conn=null;
            try {
                conn = getConnection();
                return executeUpdate(m_ctx, conn, iStatement, aiParams, asParams, 
                    sError);
            } finally {
                if(conn != null) releaseConnection(conn);
            }
        }
        
    }
    
    public int executeUpdate(int iStatement, int[] aiParams, String[]
        asParams, Object[] aoParams, String sError) throws AustinException {
        // This overload never queues, even in batch mode. It runs at once, ahead of any updates
        // still waiting in the batch.
        Connection conn=null;
        try {
            conn = getConnection();
            return executeUpdate(m_ctx, conn, iStatement, aiParams, asParams, aoParams,
                sError);
        } finally {
            if(conn != null) releaseConnection(conn);
        }

    }
    
    public int executeUpdate(String sStatement) throws AustinException {
        return executeUpdate(sStatement, "");
    }
    
    public int executeUpdate(String sStatement, String sError)
        throws AustinException {
        
        int iRet = 0;
        
        if(m_bUseBatch) {
            // Queued under -1 with the SQL as the sole string parameter; commitDynamicBatch reads
            // it from there.
            iRet = executeUpdateBatch(m_iBATCH_QUERY_ID, null, new 
                String[] {sStatement});
            return iRet;
        } else {
            // perform straight up update
            Connection conn=null;
            try {
                conn = getConnection();
                return executeUpdate(m_ctx, conn, sStatement, sError);
            } finally {
                if(conn != null) releaseConnection(conn);
            }
        }
    }
    
    /**
     * Static method that performs an update without lock handling.
     * This method is useful when the caller needs to use its own
     * connection, or when it needs the debug logging.
     * Note:  Does not check for empty param list, does not perform
     *        lock processing, and does not check for data integrity.
     */
    public static int executeUpdate(AustinContext ctx, Connection conn,
        int iStatement, int[] aiParams, String[] asParams, String sError) throws
        AustinException {
        return executeUpdate(ctx, conn, iStatement, aiParams, asParams, null, 
            sError);
    }
            
    /**
     * Static method that performs an update without lock handling.
     * This method is useful when the caller needs to use its own
     * connection, or when it needs the debug logging.
     * Note:  Does not check for empty param list, does not perform
     *        lock processing, and does not check for data integrity.
     */
    public static int executeUpdate(AustinContext ctx, Connection conn,
        int iStatement, int[] aiParams, String[] asParams, Object[] aoParams,
            String sError) throws AustinException {
        try {
            // Runs on the given connection; this method neither opens nor closes it.
            return Query.executeUpdate(ctx, iStatement, aiParams, asParams, aoParams, conn);
        } catch (SQLException e) {
            e.printStackTrace();
            logger.logDBError(iStatement, QueryExec.getParamsAsStringArray
                (iStatement, aiParams, asParams));
            throw new AustinException("Update failed, the operation has been"
                + " rolled back: " + sError, e);
        }
    }
    
    /**
     * Static method that performs an update without lock handling.
     * This method is useful when the caller needs to use its own
     * connection, or when it needs the debug logging.
     * Note:  Does not check for empty param list, does not perform
     *        lock processing, and does not check for data integrity.
     */
    
    public static int executeUpdate(AustinContext ctx, Connection conn, String sStatement,
        String sError) throws AustinException {
        try {
            return Query.executeUpdate(ctx, sStatement, conn);
        } catch (SQLException e) {
            logger.logDBError(sStatement);
            throw new AustinException("Update failed, the operation has been"
                + " rolled back: " + sError, e);
        }
    }
    

    
    public IQuery newQuery(int stmtId, int[] aiParams, String[] asParams) {
        return new Query(m_ctx, stmtId, aiParams, asParams, null, this);
    }
    
    public IQuery newQuery(int stmtId, int[] aiParams, String[] asParams, Object[] aoParams) {
        return new Query(m_ctx, stmtId, aiParams, asParams, aoParams, this);
    }
    
    public IQuery newQuery(String statement, byte[] byteParam, int cmpID, int docID) {
        return new Query(m_ctx, statement, byteParam, cmpID, docID, this);
    }   
    
    public IQuery newQuery(String dynQuery) {
        return new Query(m_ctx, dynQuery, this);
    }

    public IQuery newQuery(String dynQuery, int start, int end) {
        IQuery q = newQuery(dynQuery);
        return q.getRangeQuery(start, end);
    }
    
    public IQuery newQuery(String topWithClause, String dynQuery, int start, int end) {
    		return new Query(m_ctx, topWithClause, dynQuery, start, end, this);
    }

    /**
     * Queries take the following shape (queryID, intParams, stringParams)
     * stringParams is String[], ie. { "parm1", "parm2", .... }
     */
    public String[][] executeQuery(int iStatement, int[] aiParams, String[] asParams)
            throws AustinException {
        return (String[][]) newQuery(iStatement, aiParams, asParams).execute();
    }    

    public String[][] executeQuery(int iStatement, int[] aiParams,
        String[] asParams, String sError) throws AustinException {
        IQuery q = newQuery(iStatement, aiParams, asParams);
        q.setErrMsg(sError);
        return (String[][]) q.execute();
    }
    
    public String[][] executeQuery(String sStatement) throws AustinException {
        return (String[][]) newQuery(sStatement).execute(); 
    }
    
    public String[][] executeQuery(String sStatement, String sError) 
        throws AustinException {
        IQuery q = newQuery(sStatement);
        q.setErrMsg(sError);
        return (String[][]) q.execute();
    }
    
    public String[][] executeQuery(String sStatement, int start, int end) throws AustinException {
        return (String[][]) newQuery(sStatement, start, end).execute();
    }
    
    public String[][] executeQuery(String sStatement, int start, int end, String sError) 
    		throws AustinException {
	    	IQuery q = newQuery(sStatement, start, end);
	    q.setErrMsg(sError);
	    return (String[][]) q.execute();
    }
    
    public StoredProcRes executeStoredProc(int iStatement,
            String[] asParams) throws AustinException {
        return executeStoredProc(iStatement, asParams, "");
    }
    
    public StoredProcRes executeStoredProc(int iStatement, String[]
        asParams, String sError) throws AustinException {
        Connection conn=null;
        try {
            conn = getConnection();
            return Query.executeStoredProc(m_ctx, iStatement, asParams, conn);
        } catch (SQLException e) {
            logger.logDBError(iStatement, QueryExec.getParamsAsStringArray
                (iStatement, null, asParams));
            throw new AustinException("Database stored procedure failed.", e);
        } finally {
            releaseConnection(conn);
        }
    }
    
    // Transactions:
    public void commit() throws AustinException {
        try {
            commitBatch();
            // Batches are flushed first so that, inside a transaction, the queued updates run on
            // the transaction connection and are covered by this commit.
            commitTx();
        } catch (SQLException e) {
            throw new AustinException("Failed to commit", e);
        } finally {
            // Runs on success and failure alike. After a failed commit its rollback discards the
            // transaction; after a successful one it only releases the connection, batch state and
            // locks.
            cleanUp();
        }
    }

    private void commitTx() throws SQLException {
        if(m_bUseTransaction && null != m_connTx) {
            m_connTx.commit();
        }
    }
    
    private void commitDynamicBatch(Connection conn) throws AustinException {
        // attempt to commit a dynamic batch first
        ArrayList alDynamicBatch = (ArrayList)
            m_hmBatchParams.get(new Integer(m_iBATCH_QUERY_ID));
        if(null == alDynamicBatch) { 
            return;
        }
            
        Statement stmtBatch = null;
        
        try {
            try {
                stmtBatch = conn.createStatement();
            } catch(SQLException sqle1) {
                throw new AustinException(sqle1);
            }
            
            int batchSize = alDynamicBatch.size();
            for(int i=0;i<batchSize;i++) {
                Object[] params = (Object[]) alDynamicBatch.get(i);
                // A dynamic entry carries its SQL text as the only element of the String array;
                // its int array is null.
                String sDynamicSQL = ((String[])params[1])[0]; 
                try {
                    stmtBatch.addBatch(sDynamicSQL);
                } catch(SQLException sqle2) {
                    throw new AustinException("There was an error while adding"
                        + " the batch query: " + sDynamicSQL, sqle2);
                }
            }    

            if(batchSize > 0) {
                try {
                    stmtBatch.executeBatch();                
                } catch(SQLException sqle2) {
                    throw new AustinException("There was an error while executing"
                        + " the batch statement.", sqle2);
                }
            }
                
        } catch(AustinException ae) {
            throw ae;
        } finally {
            if(null != stmtBatch) {
                try {
                    stmtBatch.close();
                } catch(Exception e) { 
                    /* no exception handling required */
                }
            }
        }        

    }
    
    private void commitPrepBatch(Connection conn) throws AustinException {
        
        Iterator i = m_hmBatchParams.keySet().iterator();
        while(i.hasNext()) {
            Integer intStatement = (Integer) i.next();
            int iStatement = intStatement.intValue();
            // Key -1 holds the dynamic SQL, which commitDynamicBatch has already sent.
            if(iStatement == -1) { continue; } // dynamic batch already committed
            
            PreparedStatement psStmt = null;
            ArrayList alBatchParams = (ArrayList)
                m_hmBatchParams.get(intStatement);
            try {               
                try {
                    psStmt = Query.getStatement(iStatement, conn);
                    // Clears any entries already on the statement so only the ones queued here are
                    // executed.
                    psStmt.clearBatch();
                } catch(SQLException sqle1) {
                    throw new AustinException(sqle1);
                }
                
                int batchSize = alBatchParams.size();
                for(int j=0;j<batchSize;j++) {
                    Object[] params = (Object[]) alBatchParams.get(j);
                    int[] aiParams = (int[]) params[0];
                    String[] asParams = (String[]) params[1];
                    
                    try {
                        Query.populateStmt(psStmt, aiParams, asParams, null, iStatement);
                        psStmt.addBatch();
                    } catch (SQLException sqle2) {
                        // The query object is built only to log the failing statement with its
                        // parameters.
                        IQuery q = m_ctx.getDBContext().newQuery(iStatement, aiParams, asParams);
                        logger.error("There was an error while adding the batch for ["+q+"]", sqle2);
                        throw new AustinException("There was an error while adding"
                            + " the batch query.", sqle2);
                    }
                }
                
                if(batchSize > 0) {
                    try {
                        psStmt.executeBatch();
                    } catch(SQLException sqle2) {
                        logger.error("There was an error while executing the batch for ["+QueryXML.QueryName[iStatement]+"]", sqle2);
                        throw new AustinException("There was an error while executing"
                            + " the batch statement.", sqle2);
                    }
                }
                    
            } finally {
                // Runs after failures too, so the statement is always cleared and closed; errors
                // here are only printed.
                if(null != psStmt) {
                    try {
                        psStmt.clearBatch();
                        psStmt.close();
                    } catch(Exception e) { 
                        System.out.println("Caught exception clearing batch: " + e.getMessage());
                    }
                }
            }
        }
        
    }
    
    // batch: commit batch statements
    public void commitBatch() throws AustinException {
        Connection conn=null;
        try {
			if(null != m_hmBatchParams) {
			    conn = getConnection();
			
			    if(m_bUseBatch) { 
			        m_ctx.getPerfLog().beginIteration("DB::CommitBatch");
			    }
			    // Dynamic SQL stored under key -1 goes first, then the prepared statements. The
			    // order between prepared statement ids follows HashMap iteration and is not fixed.
			    commitDynamicBatch(conn);
			    commitPrepBatch(conn);
			    // If either commit step throws, this endIteration call is skipped and the perf
			    // iteration stays open.
			    if(m_bUseBatch) {
			    		m_ctx.getPerfLog().endIteration("DB::CommitBatch");
			    }
			}
		} finally {
		    releaseConnection(conn);
			// Always turns batching off and drops the queued entries, even after a failed batch,
			// so a retry must queue them again.
			cancelBatch();
		}
    }   
        
    private void cancelBatch() {
        useBatch(false);
    }
    
    public void rollback() {
        
        // Can be called with no transaction open. Rollback errors are ignored so the connection is
        // still released.
        if(m_bUseTransaction && null != m_connTx) {
            try {
                m_connTx.rollback();
            } catch(SQLException sqle) {
                // db sql exception 
                // ignore here and continue
            }
        }
        
        releaseTxConn();
        // Queued batch updates are discarded along with the transaction.
        cancelBatch();

        m_connTx = null;
        // With the flag cleared, later operations each take and close their own connection.
        m_bUseTransaction = false;
        
    }
    
    // method for implementors to obtain a reference to the connection to use
    public Connection getConnection() throws AustinException {
        Connection conn = null;
        // In a transaction every operation shares m_connTx, so callers must hand it back through
        // releaseConnection rather than closing it.
        if(m_bUseTransaction) {
            // in a transaction all operations share the transaction connection
            if(null == m_connTx) {
                throw new AustinException("No connection present for database operation.");
            }
            conn = m_connTx;
        } else { 
            conn = getNewConnection();
        }
        return conn;
    }
    
    /**
     * Releases a connection after we've been finished with the method.
     * We use this when we're not in a transaction mode.
     * Otherwise we let the transaction cleanUp handle closing the connection.
     */
    public void releaseConnection(Connection conn) {
        try {
            // if we're in a transaction, let the txconn cleanup close it
            // otherwise, close the connection directly via the ConnMgr
            if(!m_bUseTransaction || (conn != null && conn.getAutoCommit())) {
                DBManagerInstance.getInstance().closeConnection(conn);
            }
        } catch (Exception e1) {
            logger.warn("Failed to close connection", e1);
        }
    }
    
    public void cleanUp() {
        rollback();
        // Thread locks are released only when the JVM id is "default_javaruntime".
        if(ResourceRegistrar.m_jvmId.equals("default_javaruntime")) {
            try {
                m_ctx.getLockMgr().releaseLocksForThread();
            } catch (Exception e) {
                logger.warn("Could not release locks for the current"
                    + " thread. There might be some stale locks in the" +
                    " system.\n" + e);
            }
        }    
    }  
    
    // internal helper method to clean up connection based resources
    private void releaseTxConn() {
        
        if(m_connTx == null) {
            return; 
        }
        
        try {
            // Autocommit is restored before the connection goes back to the manager. If that
            // fails, the catch returns, but finally still closes it and clears the field.
            m_connTx.setAutoCommit(true); // return to the connMgr on autocommit
        } catch (SQLException e2) {
            // the connection is still closed in the finally block
            return;
        } finally {
            DBManagerInstance.getInstance().closeConnection(m_connTx);
            m_connTx = null;
        }

    }

    
    public boolean isReady() {
        if(m_bUseTransaction) {
            // False only in transaction mode after the transaction connection failed to open.
            return m_connTx != null;
        } else {
            return true; // dbcontext is implicitly always ready
        }
    }
    
    /**
     * @return true if the DBContext is in the middle of a transaction.
     */
    public boolean inTransaction() {
    	return m_bUseTransaction;
    }

    
    // create a new connection
    public Connection getNewConnection() throws AustinException {
        return DBManagerInstance.getInstance().getConnection();
    }
    
    // release a new connection
    public void releaseNewConnection(Connection conn) throws AustinException {
        DBManagerInstance.getInstance().closeConnection(conn);
    }    

    public IDBContextStateView stateView() {
        return new StateView();
    }
    
    private class StateView implements IDBContextStateView {
        public void initContext(AustinContext ctx) {}
        public String toString() {
            try {
                String connTxToString = m_connTx != null ? m_connTx.hashCode()+"" : "[null m_connTx]"; 
                // getAutoCommit can throw SQLException; toString then returns the exception text
                // instead of the state.
                String connTxAutoCommit = m_connTx != null ? m_connTx.getAutoCommit()+"" : "[null m_connTx]"; 
                return "InnerState for DBContext ["+DBContext.this.hashCode()+
                    "] {\n  m_bUseTransaction: "+m_bUseTransaction+
                    "\n  m_bUseBatch: "+m_bUseBatch+
                    "\n  m_connTx: "+connTxToString+
                    "  (autocommit: "+connTxAutoCommit+
                    "\n}\n";
            } catch(SQLException sqle) { return sqle+""; }
        }
    }
    
    public void startTransaction() {
        
        // When a transaction is already open, the call joins it instead of rolling it back, unlike
        // useTransaction().
        if(!m_bUseTransaction) {
            useTransaction(true, true);
        }
    
    }

}
