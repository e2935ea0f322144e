package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Runs the statements of this package that take their values as bind parameters, on the
 * connection of the context (the transaction connection when one is open).
 * Parameters are Integer, java.util.Date (bound as a timestamp), String, or null (a NULL string).
 */
final class ContentDb
{
    private static final Logger logger = Logger.getLogger(ContentDb.class.getName());

    private ContentDb()
    {
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException
    {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p instanceof Integer) {
                ps.setInt(i + 1, ((Integer) p).intValue());
            } else if (p instanceof java.util.Date) {
                ps.setTimestamp(i + 1, new java.sql.Timestamp(((java.util.Date) p).getTime()));
            } else if (p == null) {
                ps.setNull(i + 1, java.sql.Types.VARCHAR);
            } else {
                ps.setString(i + 1, p.toString());
            }
        }
    }

    /**
     * Rows of the query as String[][] (one String per column, null for SQL NULL).
     */
    static String[][] queryRows(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        Connection conn = ctx.getDBContext().getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            rs = ps.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            ArrayList rows = new ArrayList();
            while (rs.next()) {
                String[] row = new String[cols];
                for (int c = 0; c < cols; c++) {
                    row[c] = rs.getString(c + 1);
                }
                rows.add(row);
            }
            return (String[][]) rows.toArray(new String[rows.size()][]);
        } catch (SQLException e) {
            logger.error("query failed: " + sql, e);
            throw new AustinException(e);
        } finally {
            close(rs, ps);
            ctx.getDBContext().releaseConnection(conn);
        }
    }

    /**
     * First column of every row as int.
     */
    static int[] queryInts(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        String[][] rows = queryRows(ctx, sql, params);
        int[] res = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            res[i] = (rows[i][0] == null) ? 0 : (int) Double.parseDouble(rows[i][0]);
        }
        return res;
    }

    /**
     * First column of the first row as int, or def when there is no row.
     */
    static int queryInt(AustinContext ctx, String sql, Object[] params, int def) throws AustinException
    {
        int[] res = queryInts(ctx, sql, params);
        return res.length == 0 ? def : res[0];
    }

    /**
     * First column of every row.
     */
    static String[] queryStrings(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        String[][] rows = queryRows(ctx, sql, params);
        String[] res = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            res[i] = rows[i][0];
        }
        return res;
    }

    /**
     * Runs an insert, update or delete and returns the number of rows changed.
     */
    static int update(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        Connection conn = ctx.getDBContext().getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("update failed: " + sql, e);
            throw new AustinException(e);
        } finally {
            close(null, ps);
            ctx.getDBContext().releaseConnection(conn);
        }
    }

    static Object[] params(int a)
    {
        return new Object[] { Integer.valueOf(a) };
    }

    static Object[] params(int a, int b)
    {
        return new Object[] { Integer.valueOf(a), Integer.valueOf(b) };
    }

    static Object[] params(int a, int b, int c)
    {
        return new Object[] { Integer.valueOf(a), Integer.valueOf(b), Integer.valueOf(c) };
    }

    static Object[] params(int a, int b, int c, int d)
    {
        return new Object[] { Integer.valueOf(a), Integer.valueOf(b), Integer.valueOf(c), Integer.valueOf(d) };
    }

    private static void close(ResultSet rs, PreparedStatement ps)
    {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            logger.warn("could not close result set", e);
        }
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
            logger.warn("could not close statement", e);
        }
    }
}
