/*
 * Lets scripts create an object through a reflected Constructor with up to ten arguments. _init
 * takes the constructor operation first and then fills argument slots only as far as the list
 * reaches, _invoke evaluates the constructor and every present argument against the context map,
 * and execute packs the values into a fixed ten-element array for
 * ConstructorMirror.runConstructor. getJava writes the same call as source text, always listing
 * all ten arguments, and getImports adds the reflection import that text needs.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.reflect.ConstructorMirror;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenRunJavaConstructorOperation extends COperation {

    private static Logger logger = Logger.getLogger(GenRunJavaConstructorOperation.class.getName());

    /**
     * Yields the java.lang.reflect.Constructor to run; the argument fields below hold the
     * expressions for its parameters, in order.
     */
    protected IOperation m_iopConstructor = null;

    /**
     * Argument fields stay null when the script supplied fewer values; a null field then becomes a
     * null argument rather than an error.
     */
    protected IOperation m_iopArg0 = null;

    protected IOperation m_iopArg1 = null;

    protected IOperation m_iopArg2 = null;

    protected IOperation m_iopArg3 = null;

    protected IOperation m_iopArg4 = null;

    protected IOperation m_iopArg5 = null;

    protected IOperation m_iopArg6 = null;

    protected IOperation m_iopArg7 = null;

    protected IOperation m_iopArg8 = null;

    protected IOperation m_iopArg9 = null;

    /* Initialize all inputs */
    protected void _init(ArrayList al) throws AustinException 
    {
        m_iopConstructor = (IOperation) al.get(0);
        // Each check admits one more slot: a list of size 3 sets the constructor from index 0,
        // arg0 from 1 and arg1 from 2, leaving arg2 to arg9 null. Entries past index 10 are
        // ignored, and an empty list makes get(0) throw IndexOutOfBoundsException.
        if (al.size() > 1)
        {
            m_iopArg0 = (IOperation) al.get(1);
        }
        if (al.size() > 2)
        {
            m_iopArg1 = (IOperation) al.get(2);
        }
        if (al.size() > 3)
        {
            m_iopArg2 = (IOperation) al.get(3);
        }
        if (al.size() > 4)
        {
            m_iopArg3 = (IOperation) al.get(4);
        }
        if (al.size() > 5)
        {
            m_iopArg4 = (IOperation) al.get(5);
        }
        if (al.size() > 6)
        {
            m_iopArg5 = (IOperation) al.get(6);
        }
        if (al.size() > 7)
        {
            m_iopArg6 = (IOperation) al.get(7);
        }
        if (al.size() > 8)
        {
            m_iopArg7 = (IOperation) al.get(8);
        }
        if (al.size() > 9)
        {
            m_iopArg8 = (IOperation) al.get(9);
        }
        if (al.size() > 10)
        {
            m_iopArg9 = (IOperation) al.get(10);
        }
    }

    /* Fetch all arguments, and run the static method */
    protected Object _invoke(HashMap hmContext)  throws AustinException
    {
        Constructor constructor = null;
        if (m_iopConstructor != null)
        {
            // The cast fails with ClassCastException unless the child yields a Constructor; it is
            // evaluated before any argument, so argument side effects come after it.
            constructor = (Constructor) m_iopConstructor.invoke(hmContext);
        }
        Object arg0 = null;
        if (m_iopArg0 != null)
        {
            // Each argument is evaluated independently and in slot order; a null from a child
            // looks the same here as a missing slot.
            arg0 = m_iopArg0.invoke(hmContext);
        }
        Object arg1 = null;
        if (m_iopArg1 != null)
        {
            arg1 = m_iopArg1.invoke(hmContext);
        }
        Object arg2 = null;
        if (m_iopArg2 != null)
        {
            arg2 = m_iopArg2.invoke(hmContext);
        }
        Object arg3 = null;
        if (m_iopArg3 != null)
        {
            arg3 = m_iopArg3.invoke(hmContext);
        }
        Object arg4 = null;
        if (m_iopArg4 != null)
        {
            arg4 = m_iopArg4.invoke(hmContext);
        }
        Object arg5 = null;
        if (m_iopArg5 != null)
        {
            arg5 = m_iopArg5.invoke(hmContext);
        }
        Object arg6 = null;
        if (m_iopArg6 != null)
        {
            arg6 = m_iopArg6.invoke(hmContext);
        }
        Object arg7 = null;
        if (m_iopArg7 != null)
        {
            arg7 = m_iopArg7.invoke(hmContext);
        }
        Object arg8 = null;
        if (m_iopArg8 != null)
        {
            arg8 = m_iopArg8.invoke(hmContext);
        }
        Object arg9 = null;
        if (m_iopArg9 != null)
        {
            arg9 = m_iopArg9.invoke(hmContext);
        }
        return GenRunJavaConstructorOperation.execute(hmContext, constructor, arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
    }

    public static Object execute(HashMap hmContext, Constructor constructor, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) throws AustinException
    {
        // The array always has ten slots whatever the constructor's arity, with unused trailing
        // slots left null; how those extras are treated is up to ConstructorMirror.runConstructor.
        Object[] constructorParms = new Object[10];
        constructorParms[0] = arg0;
        constructorParms[1] = arg1;
        constructorParms[2] = arg2;
        constructorParms[3] = arg3;
        constructorParms[4] = arg4;
        constructorParms[5] = arg5;
        constructorParms[6] = arg6;
        constructorParms[7] = arg7;
        constructorParms[8] = arg8;
        constructorParms[9] = arg9;
        return ConstructorMirror.runConstructor(constructor, constructorParms);
    }

    public String getReturnType()
    {
        return null;
    }

    public String getJava() {
        String constructor = (m_iopConstructor == null)? "null" : m_iopConstructor.getJava();
        String arg0 = (m_iopArg0 == null)? "null" : m_iopArg0.getJava();
        String arg1 = (m_iopArg1 == null)? "null" : m_iopArg1.getJava();
        String arg2 = (m_iopArg2 == null)? "null" : m_iopArg2.getJava();
        String arg3 = (m_iopArg3 == null)? "null" : m_iopArg3.getJava();
        String arg4 = (m_iopArg4 == null)? "null" : m_iopArg4.getJava();
        String arg5 = (m_iopArg5 == null)? "null" : m_iopArg5.getJava();
        String arg6 = (m_iopArg6 == null)? "null" : m_iopArg6.getJava();
        String arg7 = (m_iopArg7 == null)? "null" : m_iopArg7.getJava();
        String arg8 = (m_iopArg8 == null)? "null" : m_iopArg8.getJava();
        String arg9 = (m_iopArg9 == null)? "null" : m_iopArg9.getJava();
        StringBuffer sb = new StringBuffer();
        // All ten argument positions are emitted even when unset, each as (Object) null, so the
        // text matches execute's fixed signature; for a two-argument call the tail reads (Object)
        // null eight times. The text refers to a variable named hmContext that must exist where it
        // is placed.
        sb.append("GenRunJavaConstructorOperation.execute(hmContext , ");
        sb.append("(java.lang.reflect.Constructor) " + constructor );
        sb.append(", (Object) " + arg0 );
        sb.append(", (Object) " + arg1 );
        sb.append(", (Object) " + arg2 );
        sb.append(", (Object) " + arg3 );
        sb.append(", (Object) " + arg4 );
        sb.append(", (Object) " + arg5 );
        sb.append(", (Object) " + arg6 );
        sb.append(", (Object) " + arg7 );
        sb.append(", (Object) " + arg8 );
        sb.append(", (Object) " + arg9 );
        sb.append(")");
        return sb.toString();
    }

    public HashSet getImports()
    {
        HashSet hs = super.getImports();
        // Only the reflection class is added; Object needs no import.
        hs.add("java.lang.reflect.Constructor");
        return hs;
    }
}
