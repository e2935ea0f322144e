/*
 * Evaluates and compiles the two-operand operators of the script language. The constructor records
 * the operator code and both operands and, when both are constant, folds the result at build time
 * through _invoke. _invoke evaluates the operands, short-circuiting && and ||, and hands the
 * values to the static execute, which compiled scripts also call. getReturnType infers a static
 * type from the operands' types, and getJava uses it to emit primitive Java through getJavaUnboxed
 * where both types allow, or a run-time call of execute otherwise.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Arithmetic, comparison and logical operators with two operands.
 */
public class BinaryOperation extends COperation
{
    /**
     * Operator codes; each value is also the index of its symbol in JAVA_OPS, so the two must keep
     * the same order.
     */
    public static final int PLUS = 0;
    public static final int MINUS = 1;
    public static final int MULT = 2;
    public static final int DIV = 3;
    public static final int EQ = 4;
    public static final int NE = 5;
    public static final int LT = 6;
    public static final int GT = 7;
    public static final int LE = 8;
    public static final int GE = 9;
    public static final int AND = 10;
    public static final int OR = 11;

    /**
     * Maps each operator code to the Java text of its constant, so generated code can pass the
     * operator to execute by name: code 0 becomes BinaryOperation.PLUS.
     */
    public static HashMap s_hmOps = new HashMap();
    private static final String[] JAVA_OPS = { "+", "-", "*", "/", "==", "!=", "<", ">", "<=", ">=", "&&", "||" };

    static
    {
        s_hmOps.put(new Integer(PLUS), "BinaryOperation.PLUS");
        s_hmOps.put(new Integer(MINUS), "BinaryOperation.MINUS");
        s_hmOps.put(new Integer(MULT), "BinaryOperation.MULT");
        s_hmOps.put(new Integer(DIV), "BinaryOperation.DIV");
        s_hmOps.put(new Integer(EQ), "BinaryOperation.EQ");
        s_hmOps.put(new Integer(NE), "BinaryOperation.NE");
        s_hmOps.put(new Integer(LT), "BinaryOperation.LT");
        s_hmOps.put(new Integer(GT), "BinaryOperation.GT");
        s_hmOps.put(new Integer(LE), "BinaryOperation.LE");
        s_hmOps.put(new Integer(GE), "BinaryOperation.GE");
        s_hmOps.put(new Integer(AND), "BinaryOperation.AND");
        s_hmOps.put(new Integer(OR), "BinaryOperation.OR");
    }

    protected int m_op;
    protected IOperation m_iop1;
    protected IOperation m_iop2;

    public BinaryOperation(int op, IOperation iop1, IOperation iop2) throws AustinException
    {
        m_alChildren = new ArrayList();
        m_alChildren.add(iop1);
        m_alChildren.add(iop2);

        m_op = op;
        m_iop1 = iop1;
        m_iop2 = iop2;

        // Constant folding: the value is computed once with no context, so 2 * 3 becomes the
        // constant 6.
        if (iop1.isConstant() && iop2.isConstant())
        {
            // An operator that fails on its constants, such as 1 / 0, stays non-constant, so the
            // error is raised when the script runs instead of when it is built.
            try
            {
                m_oConstantValue = _invoke(null);
                m_bConstant = true;
            }
            catch (AustinException ae)
            {
            }
        }
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        Object o1 = m_iop1.invoke(hmContext);

        // && and || only evaluate the right operand when the left one does not decide the result.
        if (m_op == AND || m_op == OR)
        {
            if (!(o1 instanceof Boolean))
            {
                throw new AustinException("Boolean expected for " + JAVA_OPS[m_op] + " but got: " + o1);
            }
            boolean b1 = ((Boolean) o1).booleanValue();
            if (m_op == AND && !b1)
            {
                return Boolean.FALSE;
            }
            if (m_op == OR && b1)
            {
                return Boolean.TRUE;
            }
        }

        // For && and || this is reached only when the left operand is true and false respectively,
        // so the right operand decides the result.
        Object o2 = m_iop2.invoke(hmContext);
        Object oRes = execute(m_op, o1, o2);
        // execute signals an unsupported combination with null, as for "a" - 1, and that null
        // becomes this error.
        if (oRes == null)
        {
            throw new AustinException("Operator " + JAVA_OPS[m_op] + " cannot be applied to <" + o1 + "> and <" + o2 + ">");
        }
        return oRes;
    }

    /**
     * Applies the operator. Integers stay integers, a Double on either side gives a Double, and +
     * with a String on either side concatenates. Returns null for operands the operator does not
     * take.
     */
    public static Object execute(int op, Object o1, Object o2)
    {
        switch (op)
        {
            // Equality accepts any operands, null included, through areEqual.
            case EQ:
                return Boolean.valueOf(areEqual(o1, o2));
            case NE:
                return Boolean.valueOf(!areEqual(o1, o2));
            case AND:
            case OR:
                if (o1 instanceof Boolean && o2 instanceof Boolean)
                {
                    boolean b1 = ((Boolean) o1).booleanValue();
                    boolean b2 = ((Boolean) o2).booleanValue();
                    return Boolean.valueOf(op == AND ? (b1 && b2) : (b1 || b2));
                }
                return null;
            case PLUS:
                // Concatenation uses String.valueOf, so a null operand appears as the text null:
                // "a" + null gives "anull".
                if (o1 instanceof String || o2 instanceof String)
                {
                    return String.valueOf(o1) + String.valueOf(o2);
                }
                // Any other PLUS operands fall through to the numeric rules below.
                break;
        }

        if (o1 instanceof Number && o2 instanceof Number)
        {
            // Integer arithmetic wraps on overflow as Java int does.
            if (o1 instanceof Integer && o2 instanceof Integer)
            {
                int n1 = ((Integer) o1).intValue();
                int n2 = ((Integer) o2).intValue();
                switch (op)
                {
                    case PLUS:  return new Integer(n1 + n2);
                    case MINUS: return new Integer(n1 - n2);
                    case MULT:  return new Integer(n1 * n2);
                    // Integer division truncates, so 7 / 2 is 3; a zero divisor yields null, which
                    // _invoke turns into an error.
                    case DIV:   return (n2 == 0) ? null : new Integer(n1 / n2);
                    case LT:    return Boolean.valueOf(n1 < n2);
                    case GT:    return Boolean.valueOf(n1 > n2);
                    case LE:    return Boolean.valueOf(n1 <= n2);
                    case GE:    return Boolean.valueOf(n1 >= n2);
                }
            }
            else
            {
                // Any other pair of Numbers is computed in double: 7 / 2.0 is 3.5, and a zero
                // divisor gives Infinity or NaN instead of an error.
                double d1 = ((Number) o1).doubleValue();
                double d2 = ((Number) o2).doubleValue();
                switch (op)
                {
                    case PLUS:  return new Double(d1 + d2);
                    case MINUS: return new Double(d1 - d2);
                    case MULT:  return new Double(d1 * d2);
                    case DIV:   return new Double(d1 / d2);
                    case LT:    return Boolean.valueOf(d1 < d2);
                    case GT:    return Boolean.valueOf(d1 > d2);
                    case LE:    return Boolean.valueOf(d1 <= d2);
                    case GE:    return Boolean.valueOf(d1 >= d2);
                }
            }
            return null;
        }

        // Ordering of non-numbers needs o2 to be an instance of o1's class, as with two Strings:
        // "a" < "b" gives true.
        if ((op == LT || op == GT || op == LE || op == GE)
            && o1 instanceof Comparable && o2 != null && o1.getClass().isInstance(o2))
        {
            int nCmp = ((Comparable) o1).compareTo(o2);
            switch (op)
            {
                case LT: return Boolean.valueOf(nCmp < 0);
                case GT: return Boolean.valueOf(nCmp > 0);
                case LE: return Boolean.valueOf(nCmp <= 0);
                case GE: return Boolean.valueOf(nCmp >= 0);
            }
        }
        return null;
    }

    /**
     * Numbers are equal when their values are (1 == 1.0); anything else uses equals, and null
     * equals only null.
     */
    public static boolean areEqual(Object o1, Object o2)
    {
        if (o1 == null || o2 == null)
        {
            return o1 == o2;
        }
        if (o1 instanceof Number && o2 instanceof Number)
        {
            return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
        }
        return o1.equals(o2);
    }

    /**
     * Static type of the result as a class name, or null when it cannot be known from the operand
     * types; comparisons and logical operators are always Boolean.
     */
    public String getReturnType()
    {
        switch (m_op)
        {
            case EQ: case NE: case LT: case GT: case LE: case GE: case AND: case OR:
                return "java.lang.Boolean";
        }
        String sType1 = m_iop1.getReturnType();
        String sType2 = m_iop2.getReturnType();
        if (m_op == PLUS && ("java.lang.String".equals(sType1) || "java.lang.String".equals(sType2)))
        {
            return "java.lang.String";
        }
        if (isNumeric(sType1) && isNumeric(sType2))
        {
            // Integer only when both sides are Integer, matching execute's promotion to Double.
            return ("java.lang.Integer".equals(sType1) && "java.lang.Integer".equals(sType2))
                ? "java.lang.Integer" : "java.lang.Double";
        }
        return null;
    }

    private static boolean isNumeric(String sType)
    {
        return "java.lang.Integer".equals(sType) || "java.lang.Double".equals(sType);
    }

    /**
     * Wraps the primitive expression in the boxed type getReturnType gives; with operands x and y,
     * Integer + Integer becomes new Integer((x + y)).
     */
    public String getJava()
    {
        String sType = getReturnType();
        String sUnbox = getJavaUnboxed();

        if (sUnbox != null)
        {
            if ("java.lang.Boolean".equals(sType))
                return "Boolean.valueOf(" + sUnbox + ")";
            else if ("java.lang.Integer".equals(sType))
                return "new Integer(" + sUnbox + ")";
            else if ("java.lang.Double".equals(sType))
                return "new Double(" + sUnbox + ")";
            else if ("java.lang.String".equals(sType))
                return "String.valueOf(" + sUnbox + ")";
        }

        // Java's own && and || keep the short-circuit of _invoke; the casts throw
        // ClassCastException on a non-Boolean operand.
        if (m_op == AND || m_op == OR)
        {
            return "Boolean.valueOf(((Boolean) " + m_iop1.getJava() + ").booleanValue() " + JAVA_OPS[m_op]
                + " ((Boolean) " + m_iop2.getJava() + ").booleanValue())";
        }
        // Otherwise the operator is applied at run time by execute, and requireNonNull turns its
        // null result into a NullPointerException with the message below.
        return "java.util.Objects.requireNonNull(BinaryOperation.execute(" + s_hmOps.get(new Integer(m_op)) + ", "
            + m_iop1.getJava() + ", " + m_iop2.getJava() + "), \"Operator " + JAVA_OPS[m_op]
            + " cannot be applied to its operands\")";
    }

    /**
     * Java text of the result as a primitive or String expression, or null when the operand types
     * do not allow one, in which case getJava falls back to execute.
     */
    public String getJavaUnboxed()
    {
        String sType1 = m_iop1.getReturnType();
        String sType2 = m_iop2.getReturnType();
        // Unknown operand types leave the choice of operation to run time.
        if (sType1 == null || sType2 == null)
        {
            return null;
        }

        boolean bBothNumeric = isNumeric(sType1) && isNumeric(sType2);
        boolean bBothBoolean = "java.lang.Boolean".equals(sType1) && "java.lang.Boolean".equals(sType2);
        boolean bString = m_op == PLUS && ("java.lang.String".equals(sType1) || "java.lang.String".equals(sType2));

        if (bString)
        {
            // The leading "" makes the Java expression a String concatenation whatever static
            // types the operands' Java text has.
            return "(\"\" + " + m_iop1.getJava() + " + " + m_iop2.getJava() + ")";
        }

        // Each operator gets a primitive form only for the operand types Java applies it to
        // natively.
        switch (m_op)
        {
            case PLUS: case MINUS: case MULT: case LT: case GT: case LE: case GE:
                if (!bBothNumeric) return null;
                break;
            case DIV:
                // An integer division by zero must fail the way execute does, so it is left to it.
                if (!bBothNumeric || "java.lang.Integer".equals(getReturnType())) return null;
                break;
            case EQ: case NE:
                // On two numbers Java's == compares values (1 == 1.0 is true), matching areEqual.
                if (!bBothNumeric && !bBothBoolean) return null;
                break;
            case AND: case OR:
                if (!bBothBoolean) return null;
                break;
        }

        // Both operands must themselves have primitive forms; otherwise the whole expression goes
        // through execute.
        String s1 = m_iop1.getJavaUnboxed();
        String s2 = m_iop2.getJavaUnboxed();
        if (s1 == null || s2 == null)
        {
            return null;
        }
        // Java promotes int with double to double as execute does, so 7 / 2.0 stays 3.5.
        return "(" + s1 + " " + JAVA_OPS[m_op] + " " + s2 + ")";
    }
}
