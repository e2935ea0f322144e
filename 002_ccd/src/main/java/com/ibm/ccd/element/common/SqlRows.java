package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs SQL with bind parameters on the context's connection (so it takes part in the context's
 * transaction) for the element classes that read and write their own tables.
 */
final class SqlRows {

    private static Logger logger = Logger.getLogger(SqlRows.class.getName());

    private SqlRows() {
    }

    /** The rows of the query, each an Object[] of its columns. */
    static List query(AustinContext ctx, String sql, Object[] params) throws AustinException {
        Connection conn = ctx.getDBContext().getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            rs = ps.executeQuery();
            int columns = rs.getMetaData().getColumnCount();
            List rows = new ArrayList();
            while (rs.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new AustinException("Query failed: " + sql, e);
        } finally {
            close(rs, ps);
            ctx.getDBContext().releaseConnection(conn);
        }
    }

    /** The first column of each row as ints. */
    static int[] queryInts(AustinContext ctx, String sql, Object[] params) throws AustinException {
        List rows = query(ctx, sql, params);
        int[] values = new int[rows.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = toInt(((Object[]) rows.get(i))[0]);
        }
        return values;
    }

    /** The first column of the first row as an int, or the default if there is no row. */
    static int queryInt(AustinContext ctx, String sql, Object[] params, int defaultValue) throws AustinException {
        List rows = query(ctx, sql, params);
        if (rows.isEmpty() || ((Object[]) rows.get(0))[0] == null) {
            return defaultValue;
        }
        return toInt(((Object[]) rows.get(0))[0]);
    }

    /** Runs an insert, update or delete; returns the number of rows changed. */
    static int update(AustinContext ctx, String sql, Object[] params) throws AustinException {
        Connection conn = ctx.getDBContext().getConnection();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new AustinException("Update failed: " + sql, e);
        } finally {
            close(null, ps);
            ctx.getDBContext().releaseConnection(conn);
        }
    }

    static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(value.toString().trim());
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p == null) {
                ps.setNull(i + 1, Types.VARCHAR);
            } else if (p instanceof Integer) {
                ps.setInt(i + 1, ((Integer) p).intValue());
            } else if (p instanceof Long) {
                ps.setLong(i + 1, ((Long) p).longValue());
            } else if (p instanceof byte[]) {
                ps.setBytes(i + 1, (byte[]) p);
            } else if (p instanceof java.util.Date) {
                ps.setTimestamp(i + 1, new java.sql.Timestamp(((java.util.Date) p).getTime()));
            } else {
                ps.setObject(i + 1, p);
            }
        }
    }

    private static void close(ResultSet rs, PreparedStatement ps) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
            logger.debug("Could not close statement", e);
        }
    }
}
