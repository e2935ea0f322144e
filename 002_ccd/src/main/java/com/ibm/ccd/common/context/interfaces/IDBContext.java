/*
 * Declares the database operations of an AustinContext's DB sub-context, bound to that context by
 * initContext. A statement is given either as an int id with separate int, String and sometimes
 * Object parameter arrays, or as statement text. executeUpdate returns an int, executeQuery
 * returns a String[][] table, newQuery returns an IQuery, and executeStoredProc returns a
 * StoredProcRes. Overloads that add a trailing String sError take an error text, and others take a
 * start and end pair. Transaction and batch switches, commit and rollback, two pairs of connection
 * methods and a read-only state view complete it.
 */
package com.ibm.ccd.common.context.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.StoredProcRes;
import com.ibm.ccd.common.error.AustinException;
import java.sql.Connection;

/** Database sub-context of an AustinContext: connections, transactions, batches and queries. */
public interface IDBContext {

    public abstract void initContext(AustinContext ctx);
    public abstract void useTransaction();
    public abstract boolean getUseBatch();
    public abstract void useBatch();
    public abstract int executeUpdate(int iStatement, int[] aiParams, String[] asParams) throws AustinException;
    public abstract int executeUpdate(int iStatement, int[] aiParams, String[] asParams, String sError) throws AustinException;
    /**
     * The only executeUpdate overload that takes an Object[] besides the int and String arrays.
     */
    public abstract int executeUpdate(int iStatement, int[] aiParams, String[] asParams, Object[] aoParams, String sError) throws AustinException;
    public abstract int executeUpdate(String sStatement) throws AustinException;
    public abstract int executeUpdate(String sStatement, String sError) throws AustinException;
    public abstract IQuery newQuery(int stmtId, int[] aiParams, String[] asParams);
    public abstract IQuery newQuery(int stmtId, int[] aiParams, String[] asParams, Object[] aoParams);
    /**
     * Unlike the other newQuery overloads, takes a byte array and two further int values alongside
     * the statement text.
     */
    public abstract IQuery newQuery(String statement, byte[] byteParam, int cmpID, int docID);
    public abstract IQuery newQuery(String dynQuery);
    public abstract IQuery newQuery(String dynQuery, int start, int end);
    public abstract IQuery newQuery(String topWithClause, String dynQuery, int start, int end);
    public abstract String[][] executeQuery(int iStatement, int[] aiParams, String[] asParams) throws AustinException;
    public abstract String[][] executeQuery(int iStatement, int[] aiParams, String[] asParams, String sError) throws AustinException;
    public abstract String[][] executeQuery(String sStatement) throws AustinException;
    public abstract String[][] executeQuery(String sStatement, String sError) throws AustinException;
    public abstract String[][] executeQuery(String sStatement, int start, int end) throws AustinException;
    public abstract String[][] executeQuery(String sStatement, int start, int end, String sError) throws AustinException;
    public abstract StoredProcRes executeStoredProc(int iStatement, String[] asParams) throws AustinException;
    public abstract StoredProcRes executeStoredProc(int iStatement, String[] asParams, String sError) throws AustinException;
    public abstract void commit() throws AustinException;
    public abstract void commitBatch() throws AustinException;
    /**
     * Declares no checked exception, unlike commit and commitBatch, so callers need no handler for
     * it.
     */
    public abstract void rollback();
    public abstract Connection getConnection() throws AustinException;
    /**
     * Declares no checked exception, while releaseNewConnection below declares AustinException.
     */
    public abstract void releaseConnection(Connection conn);
    public abstract void cleanUp();
    public abstract boolean isReady();
    public abstract boolean inTransaction();
    public abstract Connection getNewConnection() throws AustinException;
    public abstract void releaseNewConnection(Connection conn) throws AustinException;
    /**
     * Returns an IDBContextStateView, whose toString describes this context's state.
     */
    public abstract IDBContextStateView stateView();
    public abstract void startTransaction();
}
