/*
 * Runs SQL on a JDBC connection in two shapes. A static statement is picked by an index into
 * QueryXML, or into ProcXML for stored procedures, and its int and String parameters are bound
 * through a per-statement descriptor. Dynamic SQL text runs through a plain Statement. The static
 * helpers run updates and procedures on a connection the caller passes in, preparing and closing a
 * new statement on each call. Instances hold one query, pass its ResultSet to an IRsProcessor and
 * borrow a connection from the DBContext when none is given. The getXxxQuery builders wrap
 * getSQL() text in new dynamic queries.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.common.DBContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.console.common.AbstractSearchCriteria;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class Query implements IQuery {

    public static final String copyright =
        "Licensed Material - Property of Northwind " +
        ", 5724-I68. (C) Copyright Northwind Ltd. " + "2000, 2004 " +
        "- All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by " +
        "GSA ADP Schedule Contract with Northwind Ltd.";

    private static Logger logger =
        Logger.getLogger(Query.class.getName());
    
    /**
     * Maps of JDBC Connection to arrays of prepared-statement slots, one map for plain statements
     * and one for callable ones; in the code shown only getStatementCache writes to them.
     */
    private static Hashtable m_hmNonCall = new Hashtable(10);
    private static Hashtable m_hmIsCall  = new Hashtable(10);

    private String _topWithClause = null;


    /**
     * Read once at class load with a default of "true"; when true, getProfileName appends the
     * statement name so each statement gets its own perf-log iteration.
     */
    static final boolean bDetails =
        "true".equals(Configuration.getValue("profiling_info_unique_db_names",
                                             "true"));

    /**
     * Read once at class load; the static-ID executeUpdate compares elapsed milliseconds against
     * it to decide whether to log a DELAYED QUERY warning.
     */
    static final int delayThreshold =
        StringUtils.checkInt(Configuration.getValue("profiling_query_delay_threshold"),
                             1000 /* default to 1s */);

    protected static final int FETCH_SIZE_NOT_SET = -1;

    /**
     * Stays at FETCH_SIZE_NOT_SET unless setFetchSize is called; execute passes it to the JDBC
     * statement only when it has been set.
     */
    protected int _fetchSize = FETCH_SIZE_NOT_SET;
    private AustinContext _ctx;
    /**
     * When non-null this query is dynamic: execute runs the text through a plain Statement and
     * ignores _stmtId and the parameter arrays.
     */
    private String _dynQuery;
    /**
     * Index into QueryXML.statements, QueryXML.QueryName and QueryExec.paramsDescriptors; it is
     * only used when _dynQuery is null.
     */
    private int _stmtId;
    private int [] _aiParams;
    private String [] _asParams;
    private Object [] _aoParams;
    /**
     * Becomes the message of the AustinException thrown by execute on a SQLException; "Query
     * Failed" is used when it is null.
     */
    protected String _errMsg;
    private String statement;
    byte[] byteParam;
    int cmpID;
    int docID;        
                
    /**
     * Prepares a new non-callable statement for the given QueryXML index; the caller owns the
     * result and must close it.
     */
    public static PreparedStatement getStatement (int iStatement, Connection conn)
      throws SQLException
    {
        return getStatement (iStatement, conn, false);
    }

    /**
     * Allocates an empty slot array sized by ProcXML.LAST or QueryXML.LAST and stores it under the
     * connection, replacing any array already mapped to it.
     */
    private static PreparedStatement[] getStatementCache (Connection conn, boolean bIsCallable)
    {
        PreparedStatement [] aStmt;

        if (bIsCallable)
        {
            aStmt = new PreparedStatement[ProcXML.LAST];
            m_hmIsCall.put(conn, aStmt);
        }
        else
        {
            aStmt = new PreparedStatement[QueryXML.LAST];
            
            m_hmNonCall.put(conn, aStmt);
        }
        
        return aStmt;
    }

    /**
     * Prepares a new statement on each call, with no reuse: a callable one from ProcXML.callStubs
     * or a plain one from QueryXML.statements, both at the same index.
     */
    private static PreparedStatement getStatement (int iStatement, Connection conn, boolean bIsCallable)
      throws SQLException
    {
        PreparedStatement prep = null;
        if (bIsCallable)
            prep=conn.prepareCall(ProcXML.callStubs[iStatement]);
        else
            prep=conn.prepareStatement(QueryXML.statements[iStatement]);

        return prep;
    }

    /**
     * Binds parameters by walking the descriptor for this statement. Code 0 takes the next entry
     * from aiParams, code 1 takes the next entry from asParams, and each array has its own cursor.
     * The JDBC position is always the descriptor slot plus one. For example, descriptor {0,1,0}
     * with aiParams {5, Integer.MIN_VALUE} and asParams {"a"} gives setInt(1,5), setString(2,"a")
     * and setNull(3, INTEGER).
     */
    public static void populateStmt(PreparedStatement prep, int [] aiParams, String [] asParams,
                                    Object [] aoParams, int descriptorIndex)
      throws SQLException
    {
        int j=0,k=0,m=0;
        int[] paramsDescriptor = (int[]) QueryExec.paramsDescriptors[descriptorIndex];
        // A statement without a descriptor has no parameters to bind, so nothing is set.
        if(paramsDescriptor == null) return;

        for(int i=0;i<paramsDescriptor.length;i++) {
            switch(paramsDescriptor[i]) {
            case 0: // Numerical property
                int val = aiParams[j++];
		// Integer.MIN_VALUE is the marker for SQL NULL, so that value itself can never be bound as
		// a number.
		if(val == Integer.MIN_VALUE ) {
		    prep.setNull(i+1, Types.INTEGER);
		} else {
		    prep.setInt (i+1, val);
		}
                break;
            case 1: // String Property
                prep.setString(i+1, asParams[k++]);
                break;
            // Descriptor codes other than 0 and 1 bind nothing here, but the JDBC position still
            // advances with i.
            default: 
                break;
            }
        }

    }

    /**
     * Convenience overload that passes no Object parameters.
     */
    public static int executeUpdate (AustinContext ctx, int iStatement, int [] aiParams,
                                     String [] asParams, Connection conn)                                    
      throws SQLException
    {
        return executeUpdate(ctx, iStatement, aiParams, asParams, null, conn);
    }
    

    /**
     * Runs a static update on the caller's connection. It opens a perf iteration, binds the
     * parameters through populateStmt and runs the statement. It then records timing in
     * AustinPerformance and logs the query, adding a warning when it took longer than
     * delayThreshold. On SQLException it logs the failure and rethrows it. The finally block
     * always closes the perf iteration and the statement.
     */
    public static int executeUpdate (AustinContext ctx, int iStatement, int [] aiParams,
                                     String [] asParams, Object[] aoParams, Connection conn)                                     
      throws SQLException
    {        
        // Example: with bDetails true and a QueryName of "X", the iteration is "DB::Update::X";
        // with bDetails false it is just "DB::Update".
        String sIteration = getProfileName("Update", QueryXML.QueryName[iStatement]);
        PreparedStatement prep = getStatement(iStatement, conn);
        long start=System.currentTimeMillis();
        ctx.getPerfLog().beginIteration (sIteration);
        int res=-1;

        String stmt = QueryXML.statements[iStatement];

        try
        {            
            // The statement index also serves as the descriptor index, so the QueryXML and
            // QueryExec.paramsDescriptors tables must stay aligned.
            populateStmt(prep, aiParams, asParams, aoParams, iStatement);
            if ("oracle".equalsIgnoreCase("db2") && stmt.toUpperCase().indexOf("FOR UPDATE") != -1)
            {
                // For Oracle, when we want to perform an inline locking for select then update, we
                // have to use the executeQuery() method instead of executeUpdate()
                ResultSet rs = prep.executeQuery();
                while (rs.next())
                {
                    res ++;
                }
                if (rs != null)
                {
                    rs.close();
                }
            }
            else
            {
                res=prep.executeUpdate();
            }

            long end=System.currentTimeMillis();

            // PERFORMANCE INSTRUMENTATION
            AustinPerformance.updateDB (ctx,
                                        iStatement,
                                        QueryExec.getParamsAsStringArray(iStatement, aiParams, asParams),
                                        end - start);

            // The Query object is built only so that its toString can render the statement name,
            // id and SQL with the parameters inlined.
            logger.debug("Time: (" + (end-start) + " ms)" + '\n' +
                         new Query(ctx, iStatement, aiParams, asParams, null));

            if ((end - start) > delayThreshold)
            {
                logger.warn("DELAYED QUERY (" + (end-start) + "ms):" +
                            new Query(ctx, iStatement, aiParams, asParams, null));
            }
        }
        catch (SQLException e)
        {
            long end=System.currentTimeMillis();

            logger.error("FAILED QUERY (" + (end-start) + "ms):" +
                         new Query(ctx, iStatement, aiParams, asParams, null), e);
            throw e;
        }
        finally
        {
            ctx.getPerfLog().endIteration (sIteration);

            if (prep!=null)
            {
                prep.close();
            }
        }
        return res;
    }

    /**
     * Binds a byte array to position 1, cmpID to position 2 and docID to position 3, so the SQL
     * text must have exactly these placeholders in this order. Unlike the other helpers it logs
     * nothing about timing; it only brackets the execution with a perf iteration.
     */
    public static int executeUpdate (AustinContext ctx, String statement, byte[] byteParam,
                                     int cmpID, int docID, Connection conn)
      throws SQLException
    {
        PreparedStatement prep = conn.prepareStatement(statement);
        try
        {
        // An empty array is stored as a SQL BLOB null, not as a zero-length stream.
        if (byteParam.length != 0)
        {
            java.io.InputStream is = new java.io.ByteArrayInputStream( byteParam );
            int available = Integer.MAX_VALUE;
            try
            {
                // For a ByteArrayInputStream, available() returns the number of unread bytes,
                // which here is the whole array length, and that becomes the stream length given
                // to JDBC.
                available = is.available();
            }
            catch (Exception e)
            {
                logger.error("Could not obtain available length from InputStream." + e);
            }

            prep.setBinaryStream (1, is, available);
        }
        else
        {
            prep.setNull (1, Types.BLOB);
        }
        prep.setInt(2, cmpID);
        prep.setInt(3, docID);
        long start=System.currentTimeMillis();

        String sIteration = getProfileName("Update", statement);
        ctx.getPerfLog().beginIteration (sIteration);
        int res=-1;
        try
        {
            res=prep.executeUpdate();
        }
        finally
        {
            ctx.getPerfLog().endIteration (sIteration);
        }
        long end=System.currentTimeMillis();

        return res;
        }
        finally
        {
            if (prep!=null)
            {
                prep.close();
            }
        }
    }

    /**
     * Runs raw SQL text through a plain Statement on the caller's connection. The slow-query
     * threshold here is a fixed 1000 ms rather than delayThreshold.
     */
    public static int executeUpdate (AustinContext ctx, String statement, Connection conn)
      throws SQLException
    {
        Statement stmt = null;

        long start=System.currentTimeMillis();
        // Passing null as the statement name means the iteration is always
        // "DB::Update::DynStatement", whatever bDetails says.
        String sIteration = getProfileName("Update::DynStatement", null);
        ctx.getPerfLog().beginIteration (sIteration);
        int res=-1;
        try
        {
            stmt = conn.createStatement();
            res=stmt.executeUpdate (statement);
            long end=System.currentTimeMillis();

            logger.debug("Time: (" + (end-start) + " ms)" + '\n' +
                         new Query(ctx, statement, null));

            if ((end - start) > 1000)
            {
                logger.warn("DELAYED QUERY (" + (end - start) + " ms)\n" +
                            new Query(ctx, statement, null));
            }
        }
        catch (SQLException e)
        {
            long end=System.currentTimeMillis();

            logger.error("FAILED QUERY (" + (end-start) + "ms):" +
                         new Query(ctx, statement, null), e);
            throw e;
        }
        finally
        {
            ctx.getPerfLog().endIteration (sIteration);

            if (stmt!=null)
            {
                // Closing in finally releases the statement whether the update succeeds or throws.
                stmt.close();
                stmt = null;
            }
        }

        return res;
    }

    /**
     * Calls the ProcXML procedure at iStatement. It binds every asParams entry as a String at
     * positions 1 to n and registers OUT parameters from callSemantics. After running the call it
     * collects the OUT values, every result set and every update count into a StoredProcRes. The
     * CallableStatement is closed in finally.
     */
    public static StoredProcRes executeStoredProc (AustinContext ctx, int iStatement, String [] asParams,
                                                   Connection conn)
      throws SQLException
    {
        boolean res;
        int updateCnt;
        CallableStatement prep = null;

        prep = (CallableStatement)getStatement(iStatement, conn, true);
        try
        {
        // A null asParams binds nothing, which suits procedures that have only OUT parameters.
        if (asParams != null)
        {
            for (int i=1;i<asParams.length+1;i++)
            {
                prep.setString (i,asParams[i-1]);
            }            
        }

        // Each slot in callSemantics describes one call position: 0 is IN and is already bound
        // above, 1 is OUT. Any other code throws before the procedure runs.
        int[] callSemantics = (int[])ProcXML.callSemantics[iStatement];            
        for(int i=0; i<callSemantics.length; i++) {
            switch(callSemantics[i]) {
            case 0:  { // IN parameter                
                break;
            }
            case 1: { // OUT parameter, registered as VARCHAR
                // OUT positions are registered as VARCHAR only, which is why they are read back
                // with getString below.
                prep.registerOutParameter(1+i, Types.VARCHAR);
                break;
            }
            default: // Type currently not supported
                throw new RuntimeException();
            }
        } 
              
        long start = System.currentTimeMillis();
        String sIteration = getProfileName("StoredProc", ProcXML.ProcName[iStatement]);
        ctx.getPerfLog().beginIteration (sIteration);

        res=prep.execute();

        logger.debug(new Query(ctx, iStatement, null, asParams, null));

        ctx.getPerfLog().endIteration (sIteration);
        long end = System.currentTimeMillis();

        // PERFORMANCE INSTRUMENTATION
        AustinPerformance.updateDB (ctx, 
                                    iStatement, 
                                    QueryExec.getParamsAsStringArray(iStatement, null, asParams), 
                                    end - start);


        List outParamValues = new LinkedList();

        // OUT values are collected in position order, so the list lines up with the OUT slots in
        // callSemantics.
        for(int i=0; i<callSemantics.length; i++) {
            switch(callSemantics[i]) {
            case 0:  { // IN parameter
                break;
            }
            case 1: { // OUT parameter. We only support Strings now...
                String val = prep.getString(i+1);
                outParamValues.add(val);
                break;
            }
            default: // Type currently not supported
                throw new RuntimeException();
            }
        } 

        List resSets = new LinkedList();
        List updateCnts = new LinkedList();

        // If execute returned a result set, updateCnt is set to -1. Otherwise the first update
        // count is read now so the loop's first pass can record it.
        updateCnt = res ? -1 : prep.getUpdateCount ();
              
        // This is the standard JDBC walk: the first pass handles the result from execute, and
        // getMoreResults returns true for a ResultSet. The loop stops when there is no further
        // ResultSet and getUpdateCount is -1. For example, an update count of 3 followed by one
        // result set yields updateCnts ["3"] and resSets [rs]. A call with no results at all still
        // records "-1" once.
        do
        {
            if (res)
            {  
                // the current result is a result set
                resSets.add (prep.getResultSet());
            }
            else
            {                 
                // the current result is an update count
                updateCnts.add(updateCnt + "");
            }
        }
        while ((res = prep.getMoreResults ()) || (updateCnt = prep.getUpdateCount ()) != -1);
       
        return new StoredProcRes (resSets, updateCnts, outParamValues);
        }
        finally
        {
            prep.close();
        }
    }

    /**
     * Always gets another connection from the DBContext, so will need to release the connection.
     * @throws AustinException
     */
    public Object execute()
      throws AustinException
    {
        // Uses String2DProcessor as the default way to turn the ResultSet into the returned
        // object.
        return execute(String2DProcessor.inst());
    }

    /**
     * Borrows a connection from the context's DBContext and hands it back in finally, on success
     * and on exception alike.
     */
    public Object execute(IRsProcessor processor)
      throws AustinException
    {
        Connection conn = null;
        try
        {
            conn =_ctx.getDBContext().getConnection();
            return execute (conn,processor);
        }
        finally
        {
            _ctx.getDBContext().releaseConnection (conn);
        }
    }

    /**
     * Caller must release the connection after execution of the statement.
     * @param conn
     * @throws AustinException
     */
    public Object execute (Connection conn)
      throws AustinException
    {
        // Runs on the caller's connection with the default String2DProcessor.
        return execute(conn, String2DProcessor.inst());
    }

    /**
     * Caller must release the connection after execution of the statement.
     *
     * @param processor user type that takes the result set and converts it to
     *  the returned object.
     * @param conn
     * @throws AustinException
     */
    public Object execute(Connection conn, IRsProcessor processor)
      throws AustinException
    {
        Object o = null;

        try
        {
            // With the flag true, a SQLException is turned into an AustinException, so the catch
            // below swallows nothing in practice.
            o = execute (conn,processor,true);
        }
        catch (SQLException se)
        {
            // should never happen because we've set the execute() flag to true above..
        }

        return o;
    }

    /**
     * Caller must release the connection after execution of the statement.
     * @param conn
     * @param throwAustinException boolean to indicate whether to throw AustinException or SQLException
     * @throws AustinException
     * @throws SQLException
     * @return the processed result
     */
    public Object execute (Connection conn, boolean throwAustinException)
      throws AustinException,SQLException
    {
        // Lets the caller choose whether failures come back as AustinException or as the raw
        // SQLException.
        return execute(conn, String2DProcessor.inst(), throwAustinException);
    }

    /**
     * Always gets another connection from the DBContext, so will need to release the connection.
     * @param throwAustinException boolean to indicate whether to throw AustinException or SQLException
     * @throws AustinException
     * @throws SQLException
     * @return the processed result
     */
    public Object execute (boolean throwAustinException)
      throws AustinException,SQLException
    {
        // Same borrow-and-release pattern as execute(IRsProcessor), but it forwards the
        // exception-mode flag.
        Connection conn = null;
        try
        {
            conn =_ctx.getDBContext().getConnection();
            return execute (conn,throwAustinException);
        }
        finally
        {
            _ctx.getDBContext().releaseConnection (conn);
        }
    }

    /**
     * Caller must release the connection after execution of the statement.
     * @param conn
     * @param throwAustinException boolean to indicate whether to throw AustinException or SQLException
     * @throws AustinException
     * @throws SQLException never thrown when throwAustinException is true.
     * @return the processed result
     */
    public Object execute(Connection conn, IRsProcessor processor,
                          boolean throwAustinException)
      throws AustinException,SQLException
    {
        // Main execution path. It picks a PreparedStatement for static queries or a Statement for
        // dynamic SQL, applies the fetch size and runs the query. The processor consumes the
        // ResultSet while it is still open, and the result set and statements are closed in
        // finally. The processor must therefore read everything it needs before it returns.
        ResultSet rs = null;
        Statement stmt = null;
        PreparedStatement prep = null;
        ArrayList alWarningMessages = new ArrayList();
	
        String sIteration=null;
        try
        {
            AustinTimer tm = new AustinTimer();

            tm.start();

            // Only try the PreparedStatement if we were given an ID instead of a dynamic query
            if (_dynQuery==null)
            {
                // Static queries get a per-statement iteration name through getProfileName;
                // dynamic ones below always use the generic "DB::Query::DynStatement".
                sIteration =
                    getProfileName("Query::PreparedStatement",
                                   QueryXML.QueryName[_stmtId]);

                _ctx.getPerfLog().beginIteration (sIteration);

                prep = getStatement (_stmtId, conn);

                populateStmt(prep, _aiParams, _asParams, _aoParams, _stmtId);

                if (_fetchSize != FETCH_SIZE_NOT_SET)
                {
                    // for jdbc optimization
                    prep.setFetchSize(_fetchSize);
                }
                rs=prep.executeQuery();
            }
            else
            {
                // execute dynamic query
                sIteration = "DB::Query::DynStatement";

                _ctx.getPerfLog().beginIteration (sIteration);

                stmt=conn.createStatement();

                if (_fetchSize != FETCH_SIZE_NOT_SET)
                {
                    // for jdbc optimization
                    stmt.setFetchSize(_fetchSize);
                }

                rs=stmt.executeQuery(_dynQuery);
        }
        
        final Object ret = processor.process(_ctx, rs);
            tm.stop();

            // Only static queries are reported to AustinPerformance, because updateDB is keyed by
            // statement id.
            if (_dynQuery==null)
            {
                // PERFORMANCE INSTRUMENTATION
                AustinPerformance.updateDB (_ctx,
                                            _stmtId,
                                            QueryExec.getParamsAsStringArray(_stmtId,
                                                                             _aiParams,
                                                                             _asParams),
                                            tm.getDiff());
            }

            logger.debug("Time: (" + tm.getDiff() + " ms)" + '\n' + this);

            if (tm.getDiff() > 1000)
            {
                logger.warn("DELAYED QUERY (" + tm.getDiff() + " ms)" + '\n' + this);
            }


            if (null != sIteration)
                _ctx.getPerfLog().endIteration (sIteration);


        return ret;
            
        }
        catch (SQLException e)
        {
            // Wraps the SQLException, keeping it as the cause, and uses _errMsg as the message
            // when one was set through setErrMsg.
            if (throwAustinException)
            {
                logger.error("FAILED QUERY : [" + toString() + "]", e);
               logger.logDBError(this);

                AustinException ac = new AustinException(_errMsg != null
                                                 ? _errMsg
                                                 : "Query Failed",
                                                       e);
                throw ac;
            }
            else
            {
                throw e;
            }
        }
        finally
        {
            // Closes the result set first, then the statement in use; any exception while closing
            // is swallowed so it cannot hide the query's own result or error.
            try
            {
                if (rs!=null)
                {
                    rs.close();
                }

                if (stmt!=null)
                {
                    stmt.close();
                }

                if (prep!=null)
                {
                    prep.close();
                }
            }
            catch (Exception e) { /* errors while closing are ignored */ }
        }

            
    }

    /**
     * Values below 1 are rejected, so once a fetch size is set it cannot be reset to
     * FETCH_SIZE_NOT_SET.
     */
    public void setFetchSize(int size)
    {

        if(size<1)
        {
            throw new IllegalArgumentException("fetch size cannot be < 1; got [" + size +"]");
        }

        // for jdbc optimization
        _fetchSize = size;
    }

    /**
     * Wraps the full SQL as a derived table and counts its rows. Because getSQL inlines the
     * parameters of a static query as literals, the new dynamic query needs no bound parameters.
     * Fetch size and _errMsg are not carried over.
     */
    public IQuery getCountQuery()
    {
        String dynSql = "select count(1) from (" + getSQL() + ") " + " ";

        return new Query (_ctx, dynSql, null);
    }

    /**
     * Filters the rows of this query on one column, using the condition SQL from
     * AbstractSearchCriteria for the given function id, search string and negation. The column
     * name is copied into the SQL as given.
     */
    public IQuery getSelectionQuery(String searchColumn,
                                    boolean negateSearchFunction,
                                    int searchFunction,
                                    String searchString)
    {
        // A null or empty search string, a function id of -1 and an empty column name are each
        // rejected before any SQL is built.
        if(searchString==null || searchString.equals(""))
        {
            throw new IllegalArgumentException("got null/empty string for search criteria on [" + searchColumn + "]");
        }

        if(searchFunction == -1)
        {
            throw new IllegalArgumentException("got invalid search function id for search criteria on [" + searchColumn + "]");
        }

        if(searchColumn == null || searchColumn.length()==0)
        {
            throw new IllegalArgumentException("got non-positive int as column to limit [" + searchColumn + "]");
        }

        final String dynSql =
        " select * from (" + getSQL() + ")" + '\n' +
        " where " +  searchColumn + " "  +
        AbstractSearchCriteria.getSQLForCondition(searchFunction,
                                                  searchString,
                                                  negateSearchFunction);

        return new Query (_ctx, dynSql, null);
    }

    /**
     * Same filter as getSelectionQuery, then orders the result by a free-form expression, adding "
     * desc" when isOrderByAscending is false. Unlike getSelectionQuery it does not check
     * searchFunction for -1.
     */
    public IQuery getSelectionOrderByQuery(String searchColumn,
                                           boolean negateSearchFunction,
                                           int searchFunction,
                                           String searchString,
                                           String orderByExpression,
                                           boolean isOrderByAscending)
    {
        if(searchString==null || searchString.equals(""))
        {
            throw new IllegalArgumentException("got null/empty string for search criteria on [" + searchColumn + "]");
        }

        if(orderByExpression==null || "".equals(orderByExpression))
        {
            throw new IllegalArgumentException("got empty ordering expression to sort on [" + orderByExpression + "]");
        }

        if(searchColumn == null || searchColumn.length()==0)
        {
            throw new IllegalArgumentException("got non-positive int as column to limit [" + searchColumn + "]");
        }

        final String dynSql =
         " select * from (" + getSQL() + ")" + '\n' +
         " where " +  searchColumn + " "  +
         AbstractSearchCriteria.getSQLForCondition(searchFunction,
                                                   searchString,
                                                   negateSearchFunction) + '\n' +
         " order by " + orderByExpression + (isOrderByAscending ? "" : " desc");

        return new Query (_ctx, dynSql, null);
    }


    /**
     * Builds a query returning the zero-based row number of the first row
     * that matches searchExpression.
     */
    public IQuery getRowNumberQuery(String[] searchColumns, String searchExpression)
    {
        if(searchColumns==null || searchColumns.length==0)
        {
            throw new IllegalArgumentException("got null/empty string array for search columns");
        }

        if(searchExpression==null || searchExpression.equals(""))
        {
            throw new IllegalArgumentException("got null/empty string for search expression");
        }

        String dynSql =
        "select (firstRowNum-1) " +
        "from (\n " +
        " select rownum firstRowNum";

        for(int i=0;i<searchColumns.length;i++)
        {
            dynSql += ", " + searchColumns[i];
        }


        dynSql +=  " from ( " + getSQL() +
                   " )) where " +
                   searchExpression +
                   " and rownum <= 1";

        return new Query (_ctx, dynSql, null);
    }

    /**
     * start must be between 0 and end. A start of 0 uses the simpler rownum-below-end clause from
     * SQLConstJava, and any other start uses its start-to-end row-number query.
     */
    public IQuery getRangeQuery(int start, int end)
    {
        String  dynSql;

        if (start < 0 || start > end)
        {
            throw new IllegalArgumentException("got invalid result range [start: " + start + ", end:" + end + "]");
        }

        if (start == 0)
        {
            dynSql = SQLConstJava.getRowNumLessThanClause (getSQL(), end);
        }
        else
        {
            dynSql = SQLConstJava.getRowNumQuery (getSQL(), start, end);
        }

        return new Query (_ctx, dynSql, null);
    }

    public IQuery getOrderByQuery(int orderByColumn, boolean isOrderByAscending)
    {
        return getOrderByQuery(new int[]{orderByColumn}, isOrderByAscending);
    }
    
   /**
    * Column indices are zero-based here and become one-based SQL positions in the ORDER BY. For
    * example, {0,2} with descending order gives " order by 1,3 desc", and in SQL that desc applies
    * only to the last position.
    */
   public IQuery getOrderByQuery(int[] columns, boolean isOrderByAscending)
   {
      StringBuffer dynSql = new StringBuffer(getSQL());

      dynSql.append(" order by ");

      for (int i = 0; i < columns.length; i++)
      {
         if(i >0)
         {
            dynSql.append(",");
         }

         int column = columns[i];

         // A negative index throws, but only after the preceding columns have been appended to the
         // discarded buffer.
         if (column < 0)
         {
            throw new IllegalArgumentException("got non-positive int as column to sort on [" + column + "]");
         }
         dynSql.append(column + 1);
      }

      dynSql.append(isOrderByAscending ? "" : " desc");

      return new Query (_ctx, dynSql.toString(), null);
   }


   /**
    * Appends a free-form ORDER BY expression; an empty or null expression throws before any query
    * object is created.
    */
   public IQuery getOrderByQuery(String orderByExpression, boolean isOrderByAscending)
   {
      StringBuffer dynSql = new StringBuffer(getSQL());

      dynSql.append(" order by ");

      if(orderByExpression==null || "".equals(orderByExpression))
      {
         throw new IllegalArgumentException("got empty ordering expression to sort on [" + orderByExpression + "]");
      }

      dynSql.append(orderByExpression);
      dynSql.append(isOrderByAscending ? "" : " desc");

      return new Query (_ctx, dynSql.toString(), null);
   }
    // ==========================================================
    // CONSTRUCTORS
    // *=[2] INVOKED NORMALY WHEN EXECUTING STATIC QUERIES
    // *=[1] MAY BE USED WHEN EXECUTING DYNAMIC QUERIES
    // ==========================================================

    public void setErrMsg(String errMsg)
    {
        _errMsg = errMsg;
    }

    /**
     * Builds a static query with no Object parameters; the dbctx argument is not stored.
     */
    public Query (AustinContext ctx, int stmtId, int [] aiParams, String [] asParams, DBContext dbctx)
    {
        this(ctx, stmtId, aiParams, asParams, null, dbctx);
    }
    
    
    /**
     * Holds the parameter arrays as given, and populateStmt reads them by position when execute
     * runs.
     */
    public Query (AustinContext ctx, int stmtId, int [] aiParams, String [] asParams, Object [] aoParams, DBContext dbctx)
    {
        // 2)
        _ctx = ctx;
        _stmtId = stmtId;
        _aiParams = aiParams;
        _asParams = asParams;
        _aoParams = aoParams;
    }

    /**
     * A non-null dynQuery sends execute, getSQL and toString down their dynamic branches.
     */
    public Query (AustinContext ctx, String dynQuery, DBContext dbctx)
    {
        // 1)
        _ctx = ctx;
        _dynQuery = dynQuery;
    }
    
    public Query (AustinContext ctx, String statement, byte[] byteParam, 
                  int cmpID, int docID, DBContext dbctx)
    {
        // 1)
        _ctx = ctx;
        this.statement = statement;
        this.byteParam = byteParam;
        this.cmpID = cmpID;
        this.docID = docID;
    }


    protected Query()
    {
    }

    // wraps dynQuery so that only the rows from start to end are returned
    public Query (AustinContext ctx,
                  String dynQuery,
                  int start,
                  int end,
                  DBContext dbctx)
    {
        // Uses an empty top clause, so the stored SQL starts with "\n " followed by the paged
        // query.
        this(ctx, "", dynQuery, start, end, dbctx);
    }

    /**
     * Puts topWithClause in front of the paged SQL, with a newline and space between them. A start
     * of 0 uses the rownum-below-end form, and any other start uses the start-to-end form. Unlike
     * getRangeQuery, it does not check the range.
     */
    public Query (AustinContext ctx,
                  String topWithClause,
                  String dynQuery,
                  int start,
                  int end,
                  DBContext dbctx)
    {
        _ctx = ctx;
            if (start==0)
            {
                _dynQuery = topWithClause + "\n " +
                            SQLConstJava.getRowNumLessThanClause (dynQuery, end);
            }
            else
            {
                _dynQuery = topWithClause + "\n " +
                            SQLConstJava.getRowNumQuery (dynQuery, start, end);
            }
    }


    /**
     * For dynamic queries it returns the stored text. For static ones it replaces each '?' in
     * order with the SQL-literal rendering of the next parameter. The search moves on past each
     * inserted value, so a '?' inside a substituted literal is not replaced. For example, "a=? and
     * b=?" with params ["'x?'", "2"] becomes "a='x?' and b=2".
     */
    public String getSQL()
    {
        if (_dynQuery!=null)
        {
            return _dynQuery;
        }

        StringBuffer buf=new StringBuffer();

        ArrayList params=QueryExec.getParamsAsSqlStringArrayList(_stmtId,_aiParams,_asParams);

        String displayString=QueryXML.statements[_stmtId];

        if (params!=null)
        {
            int size=params.size();
            int from=0;
            for (int i=0;i < size;i++)
            {
                String cur=(String)params.get(i);
                int indexOf=displayString.indexOf('?', from);
                displayString=displayString.substring(0,indexOf) + cur+ displayString.substring(indexOf+1);
                from=indexOf + cur.length();
            }
        }

        buf.append(displayString + " \n");

        return buf.toString();
    }

    /**
     * Used by every log message in this class. Dynamic queries show their SQL text; static ones
     * show name, id and the SQL with parameters inlined.
     */
    public String toString()
    {
        StringBuffer buf=new StringBuffer();

        if (_dynQuery!=null)
        {
            String msg = "Dynamic Query [" + getSQL() + "]";
            buf.append (msg);
                                                
        }
        else
        {
            String msg = "Static Query [name: " + QueryXML.QueryName[_stmtId] + "]\n"+
                "[id: "+ _stmtId + "]\n";

            buf.append (msg);
            buf.append (getSQL());
        }

        return buf.toString();
    }

    /**
     * Get the profile name
     */
    private static String getProfileName(String kind,String stmt)
    {
        String sIteration = "";
        if(bDetails && stmt!= null)
        {
           sIteration= "DB::" + kind + "::"  + stmt;
        }
        else 
        {
           sIteration = "DB::" + kind;
        }

        return sIteration;
    }

}
