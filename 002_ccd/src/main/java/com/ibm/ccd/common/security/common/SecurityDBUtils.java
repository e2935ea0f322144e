package com.ibm.ccd.common.security.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Runs the security module's own statements with bind parameters, on the connection of the
 * context's DBContext: inside a transaction they join it, outside one each statement commits by
 * itself. A parameter is an Integer (bound as int; Integer.MIN_VALUE as NULL), a String (null as
 * NULL) or null.
 */
public class SecurityDBUtils {


    private static Logger logger = Logger.getLogger(SecurityDBUtils.class.getName());

    private SecurityDBUtils() {
    }

    /**
     * Rows of the query, each column as its text (null for NULL).
     */
    public static String[][] query(AustinContext ctx, String sql, Object[] params) throws AustinException {
        IDBContext db = ctx.getDBContext();
        Connection conn = db.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            int cols = md.getColumnCount();
            ArrayList rows = new ArrayList();
            while (rs.next()) {
                String[] row = new String[cols];
                for (int i = 0; i < cols; i++) {
                    row[i] = rs.getString(i + 1);
                }
                rows.add(row);
            }
            return (String[][]) rows.toArray(new String[rows.size()][]);
        } catch (SQLException e) {
            logger.error("Security query failed: " + sql, e);
            throw new AustinException("Security query failed: " + e.getMessage(), e);
        } finally {
            close(rs, ps);
            db.releaseConnection(conn);
        }
    }

    /**
     * Number of rows the statement changed.
     */
    public static int update(AustinContext ctx, String sql, Object[] params) throws AustinException {
        IDBContext db = ctx.getDBContext();
        Connection conn = db.getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Security update failed: " + sql, e);
            throw new AustinException("Security update failed: " + e.getMessage(), e);
        } finally {
            close(null, ps);
            db.releaseConnection(conn);
        }
    }

    /**
     * First column of the rows as ints (NULL or not a number: skipped).
     */
    public static int[] queryInts(AustinContext ctx, String sql, Object[] params) throws AustinException {
        String[][] res = query(ctx, sql, params);
        int[] ai = new int[res.length];
        int n = 0;
        for (int i = 0; i < res.length; i++) {
            if (null == res[i][0]) continue;
            try {
                int v = Integer.parseInt(res[i][0].trim());
                ai[n++] = v;
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        if (n == ai.length) return ai;
        int[] aiRes = new int[n];
        System.arraycopy(ai, 0, aiRes, 0, n);
        return aiRes;
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        if (null == params) return;
        for (int i = 0; i < params.length; i++) {
            Object o = params[i];
            if (o instanceof Integer) {
                int v = ((Integer) o).intValue();
                if (v == Integer.MIN_VALUE) {
                    ps.setNull(i + 1, Types.INTEGER);
                } else {
                    ps.setInt(i + 1, v);
                }
            } else if (null == o) {
                ps.setNull(i + 1, Types.VARCHAR);
            } else {
                ps.setString(i + 1, o.toString());
            }
        }
    }

    private static void close(ResultSet rs, PreparedStatement ps) {
        try {
            if (null != rs) rs.close();
        } catch (SQLException e) {
            // nothing more to do
        }
        try {
            if (null != ps) ps.close();
        } catch (SQLException e) {
            // nothing more to do
        }
    }
}
