/*
 * Turns any value into readable text for the debug log. The print methods build that text only
 * when debug output is enabled. toStr creates one buffer, and the recursive append fills it by
 * walking arrays, collections and maps, using each other value's own toString. The logger is the
 * only shared state.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.logger.Logger;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Debug output: writes values, arrays (of any depth and element type) and collections
 * readably to the debug log.
 */
public class Debug
{
    private static Logger logger = Logger.getLogger(Debug.class.getName());

    public static void print(Object o)
    {
        // This is checked first so that toStr, which walks the whole value, runs only when the
        // message would actually be logged.
        if (logger.isDebugEnabled())
        {
            logger.debug(toStr(o));
        }
    }

    public static void print(String sLabel, Object o)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(sLabel + " = " + toStr(o));
        }
    }

    /**
     * The value as text: "null", the string itself, arrays and collections as
     * "[a, b, ...]" (nested ones likewise), maps as "{k=v, ...}".
     */
    public static String toStr(Object o)
    {
        StringBuffer sb = new StringBuffer();
        append(sb, o);
        return sb.toString();
    }

    private static void append(StringBuffer sb, Object o)
    {
        if (null == o)
        {
            sb.append("null");
        }
        else if (o.getClass().isArray())
        {
            // Array.getLength and Array.get also handle primitive arrays by boxing each element,
            // so an int[] {1, 2} prints as [1, 2].
            int n = Array.getLength(o);
            sb.append('[');
            for (int i = 0; i < n; i++)
            {
                if (i > 0) sb.append(", ");
                append(sb, Array.get(o, i));
            }
            sb.append(']');
        }
        else if (o instanceof Collection)
        {
            sb.append('[');
            for (Iterator it = ((Collection) o).iterator(); it.hasNext(); )
            {
                append(sb, it.next());
                // The separator is added only while more elements follow, so an empty collection
                // gives [].
                if (it.hasNext()) sb.append(", ");
            }
            sb.append(']');
        }
        else if (o instanceof Map)
        {
            sb.append('{');
            for (Iterator it = ((Map) o).entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry e = (Map.Entry) it.next();
                append(sb, e.getKey());
                sb.append('=');
                append(sb, e.getValue());
                if (it.hasNext()) sb.append(", ");
            }
            sb.append('}');
        }
        else
        {
            // StringBuffer.append(Object) uses the value's toString, so strings appear unquoted.
            sb.append(o);
        }
    }
}
