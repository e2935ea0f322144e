package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs statements with bind parameters on the connection of the context's DBContext: inside a
 * transaction they join it, outside one each statement commits by itself. A parameter is an
 * Integer (bound as int; Integer.MIN_VALUE as NULL), a Long, a byte[] or a BigDecimal (bound as
 * such), a java.util.Date (bound as a timestamp), a String, or null (bound as NULL).
 */
public class DbUtils
{

    private static Logger logger = Logger.getLogger(DbUtils.class.getName());

    private DbUtils()
    {
    }

    /**
     * @return the rows of the query, each column as its text (null for NULL)
     */
    public static String[][] query(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        List rows = (List) run(ctx, sql, params, Boolean.TRUE);
        return (String[][]) rows.toArray(new String[rows.size()][]);
    }

    /**
     * @return the rows of the query, each an Object[] of its columns as the driver reads them (null for NULL)
     */
    public static List queryObjects(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        return (List) run(ctx, sql, params, Boolean.FALSE);
    }

    /**
     * @return the first column of the rows as ints; NULLs and non numbers are skipped
     */
    public static int[] queryInts(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        String[][] res = query(ctx, sql, params);
        int[] ai = new int[res.length];
        int n = 0;
        for (int i = 0; i < res.length; i++)
        {
            if (null == res[i][0]) continue;
            try
            {
                ai[n++] = Integer.parseInt(res[i][0].trim());
            }
            catch (NumberFormatException e)
            {
                n--;
            }
        }
        if (n == ai.length) return ai;
        int[] aiRes = new int[n];
        System.arraycopy(ai, 0, aiRes, 0, n);
        return aiRes;
    }

    /**
     * @return the first column of the first row as an int, or the default when there is none
     */
    public static int queryInt(AustinContext ctx, String sql, Object[] params, int iDefault) throws AustinException
    {
        int[] ai = queryInts(ctx, sql, params);
        return (ai.length > 0) ? ai[0] : iDefault;
    }

    /**
     * @return the number of rows the statement changed
     */
    public static int update(AustinContext ctx, String sql, Object[] params) throws AustinException
    {
        return ((Integer) run(ctx, sql, params, null)).intValue();
    }

    /**
     * @return a column value of queryObjects as an int: 0 for NULL
     */
    public static int toInt(Object value)
    {
        if (null == value) return 0;
        if (value instanceof Number) return ((Number) value).intValue();
        return Integer.parseInt(value.toString().trim());
    }

    /**
     * @return "?,?,?" with one marker per value, for an IN list
     */
    public static String markers(int n)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++)
        {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * @return the given leading parameters followed by the ids, as one parameter array
     */
    public static Object[] params(Object[] lead, int[] ids)
    {
        Object[] ao = new Object[lead.length + ids.length];
        System.arraycopy(lead, 0, ao, 0, lead.length);
        for (int i = 0; i < ids.length; i++)
        {
            ao[lead.length + i] = new Integer(ids[i]);
        }
        return ao;
    }

    /**
     * @return the ints as a parameter array
     */
    public static Object[] params(int... ai)
    {
        return params(new Object[0], ai);
    }

    /**
     * Runs the statement: bText null for an update (the count of rows changed), else a query (a
     * List of its rows, read as text when bText is true, as objects when false).
     */
    private static Object run(AustinContext ctx, String sql, Object[] params, Boolean bText) throws AustinException
    {
        IDBContext db = ctx.getDBContext();
        Connection conn = db.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = conn.prepareStatement(sql);
            bind(ps, params);
            if (null == bText) return Integer.valueOf(ps.executeUpdate());
            rs = ps.executeQuery();
            int cols = rs.getMetaData().getColumnCount();
            ArrayList rows = new ArrayList();
            while (rs.next())
            {
                Object[] row = bText.booleanValue() ? new String[cols] : new Object[cols];
                for (int i = 0; i < cols; i++)
                {
                    row[i] = bText.booleanValue() ? rs.getString(i + 1) : rs.getObject(i + 1);
                }
                rows.add(row);
            }
            return rows;
        }
        catch (SQLException e)
        {
            logger.error("Statement failed: " + sql, e);
            throw new AustinException("Statement failed: " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (null != rs) rs.close();
                if (null != ps) ps.close();
            }
            catch (SQLException e)
            {
                // nothing more to do
            }
            db.releaseConnection(conn);
        }
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException
    {
        if (null == params) return;
        for (int i = 0; i < params.length; i++)
        {
            Object o = params[i];
            if (o instanceof Integer)
            {
                int v = ((Integer) o).intValue();
                if (v == Integer.MIN_VALUE)
                {
                    ps.setNull(i + 1, Types.INTEGER);
                }
                else
                {
                    ps.setInt(i + 1, v);
                }
            }
            else if (o instanceof Date)
            {
                ps.setTimestamp(i + 1, new Timestamp(((Date) o).getTime()));
            }
            else if (o instanceof Long || o instanceof byte[] || o instanceof BigDecimal)
            {
                ps.setObject(i + 1, o);
            }
            else if (null == o)
            {
                ps.setNull(i + 1, Types.VARCHAR);
            }
            else
            {
                ps.setString(i + 1, o.toString());
            }
        }
    }
}
