package com.ibm.ccd.common.db;

import com.ibm.ccd.common.error.AustinException;

import java.sql.Connection;
import java.sql.SQLException;

/** A statement ready to run against the database: a static statement of QueryXML with its parameters, or a dynamic SQL text. */
public interface IQuery
{
    /**
     * Runs the query on a connection of the context and returns the rows as String[][].
     */
    public Object execute() throws AustinException;

    /**
     * Runs the query on a connection of the context; the processor turns the rows into the result.
     */
    public Object execute(IRsProcessor processor) throws AustinException;

    /**
     * Runs the query on the given connection, which the caller releases.
     */
    public Object execute(Connection conn) throws AustinException;

    public Object execute(Connection conn, IRsProcessor processor) throws AustinException;

    public Object execute(Connection conn, boolean throwAustinException)
        throws AustinException, SQLException;

    public Object execute(boolean throwAustinException)
        throws AustinException, SQLException;

    public Object execute(Connection conn, IRsProcessor processor, boolean throwAustinException)
        throws AustinException, SQLException;

    public void setFetchSize(int size);

    public void setErrMsg(String errMsg);

    /**
     * The statement text, with the parameters of a static statement written in.
     */
    public String getSQL();

    public IQuery getCountQuery();

    public IQuery getSelectionQuery(String searchColumn,
                                    boolean negateSearchFunction,
                                    int searchFunction,
                                    String searchString);

    public IQuery getSelectionOrderByQuery(String searchColumn,
                                           boolean negateSearchFunction,
                                           int searchFunction,
                                           String searchString,
                                           String orderByExpression,
                                           boolean isOrderByAscending);

    public IQuery getRowNumberQuery(String[] searchColumns, String searchExpression);

    /**
     * The rows start (counted from 0) up to end of this query.
     */
    public IQuery getRangeQuery(int start, int end);

    public IQuery getOrderByQuery(int orderByColumn, boolean isOrderByAscending);

    public IQuery getOrderByQuery(int[] columns, boolean isOrderByAscending);

    public IQuery getOrderByQuery(String orderByExpression, boolean isOrderByAscending);
}
