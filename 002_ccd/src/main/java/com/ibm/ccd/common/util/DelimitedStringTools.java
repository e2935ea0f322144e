package com.ibm.ccd.common.util;

import com.ibm.ccd.common.fastcollections.FastIntHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Joins values into delimited strings and splits them back, builds CSV lines, and writes
 * "column IN (...)" SQL conditions for lists longer than the database takes in one IN list.
 */
public class DelimitedStringTools
{
    /** Oracle takes at most 1000 expressions in one IN list */
    public static final int MAX_IN_EXPRESSIONS = 1000;

    /**
     * The values (their toString) joined by the delimiter; "" for a null or empty collection.
     */
    public static String arrayListToDelim(Collection c, String sDelim)
    {
        StringBuffer sb = new StringBuffer();
        if (null == c)
        {
            return "";
        }
        for (Iterator it = c.iterator(); it.hasNext(); )
        {
            sb.append(it.next());
            if (it.hasNext()) sb.append(sDelim);
        }
        return sb.toString();
    }

    public static String arrayToDelim(int[] ai, String sDelim)
    {
        StringBuffer sb = new StringBuffer();
        if (null == ai)
        {
            return "";
        }
        for (int i = 0; i < ai.length; i++)
        {
            if (i > 0) sb.append(sDelim);
            sb.append(ai[i]);
        }
        return sb.toString();
    }

    /**
     * The ints of a delimited string ("1,2,3"); empty pieces are skipped.
     */
    public static MultiTypeList delimStringToIntArrayList(String s, String sDelim)
    {
        MultiTypeList list = new MultiTypeList();
        ArrayList pieces = StringUtils.split(s, sDelim);
        for (int i = 0; i < pieces.size(); i++)
        {
            String sPiece = ((String) pieces.get(i)).trim();
            if (sPiece.length() > 0)
            {
                list.addInt(Integer.parseInt(sPiece));
            }
        }
        return list;
    }

    /**
     * The pieces of a delimited string, the delimiter taken literally; empty pieces are kept
     * and a null string gives an empty list.
     */
    public static ArrayList delimStringToStringArrayList(String s, String sDelim)
    {
        return StringUtils.split(s, sDelim);
    }

    /**
     * A CSV line of the values: a value holding a comma, a double quote or a line break is put
     * in double quotes, its double quotes doubled.
     */
    public static String buildCSV(List values)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.size(); i++)
        {
            if (i > 0) sb.append(',');
            appendCSVField(sb, values.get(i));
        }
        return sb.toString();
    }

    public static String buildCSV(Object[] values)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0) sb.append(',');
            appendCSVField(sb, values[i]);
        }
        return sb.toString();
    }

    private static void appendCSVField(StringBuffer sb, Object o)
    {
        String s = (null == o) ? "" : o.toString();
        if (s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0)
        {
            sb.append('"').append(StringUtils.replaceString(s, "\"", "\"\"")).append('"');
        }
        else
        {
            sb.append(s);
        }
    }

    /**
     * The condition "sInExpression (v1, ..., vn)", e.g. sInExpression "cat_id in", split into
     * IN lists of at most MAX_IN_EXPRESSIONS values joined by OR, or by AND when bNegated (for
     * a "NOT IN" expression). No values give a condition that is false (true when bNegated).
     */
    public static String fixInStatementMaxExpression(String sInExpression, int[] aiValues, boolean bNegated)
    {
        ArrayList values = new ArrayList(null == aiValues ? 0 : aiValues.length);
        for (int i = 0; null != aiValues && i < aiValues.length; i++)
        {
            values.add(String.valueOf(aiValues[i]));
        }
        return buildInCondition(sInExpression, values, bNegated, false);
    }

    public static String fixInStatementMaxExpression(String sInExpression, FastIntHashSet values, boolean bNegated)
    {
        return fixInStatementMaxExpression(sInExpression, null == values ? null : values.toNativeArray(), bNegated);
    }

    /**
     * As above for a comma separated list of numbers.
     */
    public static String fixInStatementMaxExpression(String sInExpression, String sCsvValues, boolean bNegated)
    {
        ArrayList values = new ArrayList();
        ArrayList pieces = StringUtils.split(sCsvValues, ",");
        for (int i = 0; i < pieces.size(); i++)
        {
            String sPiece = ((String) pieces.get(i)).trim();
            if (sPiece.length() > 0)
            {
                values.add(sPiece);
            }
        }
        return buildInCondition(sInExpression, values, bNegated, false);
    }

    /**
     * As above for the values of a collection, written as numbers.
     */
    public static String fixInStatementMaxExpression(String sInExpression, Collection values, boolean bNegated)
    {
        return fixInStatementMaxExpression(sInExpression, values, bNegated, false);
    }

    /**
     * As above; with bQuote the values are written as quoted SQL strings.
     */
    public static String fixInStatementMaxExpression(String sInExpression, Collection values, boolean bNegated, boolean bQuote)
    {
        ArrayList al = new ArrayList(null == values ? 0 : values.size());
        if (null != values)
        {
            for (Iterator it = values.iterator(); it.hasNext(); )
            {
                Object o = it.next();
                al.add(null == o ? null : o.toString());
            }
        }
        return buildInCondition(sInExpression, al, bNegated, bQuote);
    }

    private static String buildInCondition(String sInExpression, ArrayList values, boolean bNegated, boolean bQuote)
    {
        if (values.isEmpty())
        {
            return bNegated ? " (1=1) " : " (1=0) ";
        }
        StringBuffer sb = new StringBuffer(values.size() * 8 + 40);
        sb.append(" (");
        for (int i = 0; i < values.size(); i++)
        {
            if (i % MAX_IN_EXPRESSIONS == 0)
            {
                if (i > 0) sb.append(") ").append(bNegated ? "AND " : "OR ");
                sb.append(sInExpression).append(" (");
            }
            else
            {
                sb.append(',');
            }
            appendSqlValue(sb, (String) values.get(i), bQuote);
        }
        sb.append(")) ");
        return sb.toString();
    }

    /**
     * A number as it is; a quoted value, or one that is not a number, as an SQL string.
     */
    private static void appendSqlValue(StringBuffer sb, String s, boolean bQuote)
    {
        if (null == s)
        {
            sb.append("NULL");
        }
        else if (!bQuote && isNumber(s))
        {
            sb.append(s);
        }
        else
        {
            sb.append('\'').append(StringUtils.escapeSqlExact(s)).append('\'');
        }
    }

    private static boolean isNumber(String s)
    {
        return s.matches("-?[0-9]+(\\.[0-9]+)?");
    }
}
