package com.ibm.ccd.common.event.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;

/**
 * The comparison operators of alert conditions. A condition clause is "name|operator|value",
 * the operator being its index in Operations; IntOper and StringOper list the operators offered
 * for int and string parameters.
 */
public class Oper
{

    public static final int EQUALS = 0;
    public static final int NOT_EQUALS = 1;
    public static final int GREATER_THAN = 2;
    public static final int LESS_THAN = 3;
    public static final int GREATER_OR_EQUALS = 4;
    public static final int LESS_OR_EQUALS = 5;
    public static final int CONTAINS = 6;
    public static final int STARTS_WITH = 7;
    public static final int ENDS_WITH = 8;

    public static final int[] IntOper = { EQUALS, NOT_EQUALS, GREATER_THAN, LESS_THAN, GREATER_OR_EQUALS, LESS_OR_EQUALS };
    public static final int[] StringOper = { EQUALS, NOT_EQUALS, CONTAINS, STARTS_WITH, ENDS_WITH };

    /** the operators as shown, by index */
    public String[] Operations = {
        "=", "!=", ">", "<", ">=", "<=", "contains", "starts with", "ends with" };

    /**
     * The word operators are shown in the context's locale (as the search predicates are); the
     * English ones stay when the context has no message for them.
     */
    public Oper(AustinContext ctx)
    {
        if (null == ctx)
        {
            return;
        }
        Operations[CONTAINS] = localized(ctx, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_CONTAINS, Operations[CONTAINS]);
        Operations[STARTS_WITH] = localized(ctx, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_BEGINS_WITH, Operations[STARTS_WITH]);
        Operations[ENDS_WITH] = localized(ctx, ResourceList.SEARCHPREDICATEENUM_ENUM_STR_ENDS_WITH, Operations[ENDS_WITH]);
    }

    private static String localized(AustinContext ctx, int iMessageId, String sDefault)
    {
        try
        {
            Object o = ctx.getMessage(iMessageId);
            String s = (null == o) ? null : o.toString();
            return (null == s || 0 == s.trim().length()) ? sDefault : s;
        }
        catch (RuntimeException e)
        {
            return sDefault;
        }
    }

    /**
     * @param type "int" or "string", the type of the event parameter
     * @return whether the parameter's value meets the clause; an int clause whose values are not
     *         numbers is not met
     */
    public static boolean evaluate(int operator, String type, String actual, String expected)
    {
        if (null == actual || null == expected)
        {
            return false;
        }
        actual = actual.trim();
        expected = expected.trim();
        if ("int".equals(type))
        {
            long a, e;
            try
            {
                a = Long.parseLong(actual);
                e = Long.parseLong(expected);
            }
            catch (NumberFormatException ex)
            {
                return false;
            }
            switch (operator)
            {
                case EQUALS: return a == e;
                case NOT_EQUALS: return a != e;
                case GREATER_THAN: return a > e;
                case LESS_THAN: return a < e;
                case GREATER_OR_EQUALS: return a >= e;
                case LESS_OR_EQUALS: return a <= e;
                default: return false;
            }
        }
        switch (operator)
        {
            case EQUALS: return actual.equals(expected);
            case NOT_EQUALS: return !actual.equals(expected);
            case CONTAINS: return actual.indexOf(expected) >= 0;
            case STARTS_WITH: return actual.startsWith(expected);
            case ENDS_WITH: return actual.endsWith(expected);
            case GREATER_THAN: return actual.compareTo(expected) > 0;
            case LESS_THAN: return actual.compareTo(expected) < 0;
            case GREATER_OR_EQUALS: return actual.compareTo(expected) >= 0;
            case LESS_OR_EQUALS: return actual.compareTo(expected) <= 0;
            default: return false;
        }
    }
}
