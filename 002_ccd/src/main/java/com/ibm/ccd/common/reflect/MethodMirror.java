package com.ibm.ccd.common.reflect;

import com.ibm.ccd.common.error.AustinException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Runs a Java method for a script, on an object (null for a static method): the arguments given
 * (up to MAX_NUMBER_OF_PARAMETERS, the unused ones null) are cut to the method's parameters, and
 * any failure becomes an AustinException describing the method and the arguments.
 */
public class MethodMirror extends Mirror
{
    private final Method m_method;

    public MethodMirror(Method method)
    {
        m_method = method;
        accessibleType = "method";
        if (null != method)
        {
            m_className = method.getDeclaringClass().getName();
            m_Class = method.getDeclaringClass();
            m_types = method.getParameterTypes();
            m_description.append("Class name=" + m_className + ". Method name=" + method.getName() + ". ");
        }
    }

    /**
     * The method's result (null for a void method) on the object with the arguments.
     */
    public Object run(Object obj, Object[] suppliedArgs) throws AustinException
    {
        if (null == m_method)
        {
            logError(new AustinException("Null method supplied on reflection call. Please specify a non-null method.", null, false));
        }
        if (null == obj && !Modifier.isStatic(m_method.getModifiers()))
        {
            logError(new AustinException("The method " + m_method.getName() + " is not static and was given no object to run on.", null, false));
        }
        m_suppliedArgs = suppliedArgs;
        reduceArgs();
        try
        {
            return m_method.invoke(obj, null == m_args ? new Object[0] : m_args);
        }
        catch (InvocationTargetException e)
        {
            logError(null == e.getTargetException() ? e : e.getTargetException());
        }
        catch (Exception e)
        {
            logError(e);
        }
        return null;
    }

    public static Object runMethod(Object obj, Method method, Object[] suppliedArgs) throws AustinException
    {
        return new MethodMirror(method).run(obj, suppliedArgs);
    }
}
