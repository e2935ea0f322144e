package com.ibm.ccd.common.reflect;

import com.ibm.ccd.common.error.AustinException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Runs a Java constructor for a script: the arguments given (up to
 * MAX_NUMBER_OF_PARAMETERS, the unused ones null) are cut to the constructor's parameters, and
 * any failure becomes an AustinException describing the constructor and the arguments.
 */
public class ConstructorMirror extends Mirror
{
    private final Constructor m_constructor;

    public ConstructorMirror(Constructor constructor)
    {
        m_constructor = constructor;
        accessibleType = "constructor";
        if (null != constructor)
        {
            m_className = constructor.getDeclaringClass().getName();
            m_Class = constructor.getDeclaringClass();
            m_types = constructor.getParameterTypes();
            m_description.append("Class name=" + m_className + ". ");
        }
    }

    /**
     * The new object made by the constructor from the arguments.
     */
    public Object run(Object[] suppliedArgs) throws AustinException
    {
        if (null == m_constructor)
        {
            logError(new AustinException("Null constructor supplied on reflection call. Please specify a non-null constructor.", null, false));
        }
        m_suppliedArgs = suppliedArgs;
        reduceArgs();
        try
        {
            return m_constructor.newInstance(null == m_args ? new Object[0] : m_args);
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

    public static Object runConstructor(Constructor constructor, Object[] suppliedArgs) throws AustinException
    {
        return new ConstructorMirror(constructor).run(suppliedArgs);
    }
}
