package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A call of a function of the script libraries (the public static methods of the
 * com.ibm.ccd.common.script.ScriptOperations* classes) that has no operation class of its own.
 * As in the generated operations, the library method gets the script context first when its
 * first parameter is a HashMap; a parameter of a type the script context holds (the run's
 * AustinContext and IProgress, the servlet request and response, the multipart request) is
 * filled from it wherever it stands, and the script's arguments fill the others in order.
 */
public class LibraryFunctionOperation extends COperation
{
    private static final String LIBRARY_PACKAGE = "com.ibm.ccd.common.script.ScriptOperations";

    private static final String[] LIBRARIES = {
        "Admin", "Archive", "Assert", "Attr_group", "Catalog", "Category", "Col_area", "Ctgaccprv", "Ctgview",
        "Distribution", "Docstore", "Entry", "Export", "Item", "Lkp", "Locale", "Mq", "Mutablespec", "Parser", "Search",
        "Soap", "Spec", "Specmap", "Userdefinedlog", "Wfl", "Widget",
    };

    /** alias to the Method[] of that name in the libraries, filled on first use of each alias */
    private static final HashMap s_hmFunctions = new HashMap();

    protected final String m_sAlias;
    protected final Method[] m_methods;
    protected Method m_method;
    protected IOperation[] m_args;

    LibraryFunctionOperation(String sAlias, Method[] methods)
    {
        m_sAlias = sAlias;
        m_methods = methods;
    }

    /**
     * A new call of the library function of that name, or null when no library has one.
     */
    public static LibraryFunctionOperation forAlias(String sAlias)
    {
        Method[] methods = getFunctions(sAlias);
        return (methods.length == 0) ? null : new LibraryFunctionOperation(sAlias, methods);
    }

    public String getAlias()
    {
        return m_sAlias;
    }

    private static synchronized Method[] getFunctions(String sAlias)
    {
        Method[] methods = (Method[]) s_hmFunctions.get(sAlias);
        if (methods == null)
        {
            ArrayList al = new ArrayList();
            for (int i = 0; i < LIBRARIES.length; i++)
            {
                Class cls;
                try
                {
                    cls = Class.forName(LIBRARY_PACKAGE + LIBRARIES[i]);
                }
                catch (Throwable t)
                {
                    // a library whose classes are not all there offers no functions
                    continue;
                }
                Method[] am = cls.getMethods();
                for (int j = 0; j < am.length; j++)
                {
                    if (am[j].getName().equals(sAlias) && Modifier.isStatic(am[j].getModifiers()))
                    {
                        al.add(am[j]);
                    }
                }
            }
            methods = (Method[]) al.toArray(new Method[al.size()]);
            s_hmFunctions.put(sAlias, methods);
        }
        return methods;
    }

    private static boolean takesContext(Method m)
    {
        Class[] types = m.getParameterTypes();
        return types.length > 0 && types[0] == HashMap.class;
    }

    /**
     * The context variable a parameter of this type is filled from ("" where no script context
     * holds one: the validation errors, which only pre- and post-processing would give), or null
     * for a script argument.
     */
    private static String fromContext(Class type)
    {
        if ("com.ibm.ccd.common.context.AustinContext".equals(type.getName())) return ScriptContextEnum.CTX_ENUM.db;
        if ("com.ibm.ccd.common.util.IProgress".equals(type.getName())) return ScriptContextEnum.PROGRESS_ENUM.db;
        if ("javax.servlet.http.HttpServletRequest".equals(type.getName())) return ScriptContextEnum.HTTP_REQUEST_ENUM.db;
        if ("javax.servlet.http.HttpServletResponse".equals(type.getName())) return ScriptContextEnum.HTTP_RESPONSE_ENUM.db;
        if ("com.ibm.ccd.common.util.MultipartRequest".equals(type.getName())) return ScriptContextEnum.MULTI_REQUEST_ENUM.db;
        if ("com.ibm.ccd.element.common.EntryValidationErrors".equals(type.getName())) return "";
        return null;
    }

    /** the number of parameters filled from the script context */
    private static int fromContextCount(Method m)
    {
        Class[] types = m.getParameterTypes();
        int n = 0;
        for (int i = 0; i < types.length; i++) if (fromContext(types[i]) != null) n++;
        return n;
    }

    /**
     * The method of the library that takes nArgs script arguments.
     */
    private static Method choose(Method[] methods, int nArgs)
    {
        for (int i = 0; i < methods.length; i++)
        {
            int nParams = methods[i].getParameterTypes().length
                - fromContextCount(methods[i]) - (takesContext(methods[i]) ? 1 : 0);
            if (nParams == nArgs)
            {
                return methods[i];
            }
        }
        return null;
    }

    protected void _init(ArrayList al) throws AustinException
    {
        m_method = choose(m_methods, al.size());
        if (m_method == null)
        {
            throw new AustinException("Invalid number arguments passed to " + m_sAlias);
        }
        m_args = (IOperation[]) al.toArray(new IOperation[al.size()]);
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        Object[] aoArgs = new Object[m_args.length];
        for (int i = 0; i < m_args.length; i++)
        {
            aoArgs[i] = m_args[i].invoke(hmContext);
        }
        return call(hmContext, m_method, m_sAlias, aoArgs);
    }

    /**
     * Calls the library function of that name taking as many arguments as given (the form
     * compiled scripts use).
     */
    public static Object call(HashMap hmContext, String sAlias, Object[] aoArgs) throws AustinException
    {
        Method m = choose(getFunctions(sAlias), aoArgs.length);
        if (m == null)
        {
            throw new AustinException("Invalid number arguments passed to " + sAlias);
        }
        return call(hmContext, m, sAlias, aoArgs);
    }

    private static Object call(HashMap hmContext, Method m, String sAlias, Object[] aoArgs) throws AustinException
    {
        Class[] types = m.getParameterTypes();
        Object[] aoParams = new Object[types.length];
        int n = 0;
        if (takesContext(m))
        {
            aoParams[n++] = hmContext;
        }
        for (int i = 0; n < types.length; n++)
        {
            String sVar = fromContext(types[n]);
            aoParams[n] = (sVar == null) ? convert(aoArgs[i++], types[n]) : hmContext.get(sVar);
        }
        try
        {
            return m.invoke(null, aoParams);
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException)
            {
                throw (RuntimeException) t;
            }
            throw new AustinException(sAlias + " failed: " + t, t);
        }
        catch (IllegalArgumentException e)
        {
            throw new AustinException("Invalid arguments passed to " + sAlias, e);
        }
        catch (IllegalAccessException e)
        {
            throw new AustinException(sAlias + " cannot be called", e);
        }
    }

    /**
     * Script numbers are Integers or Doubles; they are converted to the number type the
     * parameter has. Other values are passed as they are.
     */
    private static Object convert(Object o, Class type)
    {
        if (!(o instanceof Number) || type.isInstance(o))
        {
            return o;
        }
        Number num = (Number) o;
        if (type == Integer.class || type == int.class) return new Integer(num.intValue());
        if (type == Double.class || type == double.class) return new Double(num.doubleValue());
        if (type == Long.class || type == long.class) return new Long(num.longValue());
        if (type == Float.class || type == float.class) return new Float(num.floatValue());
        if (type == Short.class || type == short.class) return new Short(num.shortValue());
        return o;
    }

    public String getJava()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("LibraryFunctionOperation.call(hmContext, \"" + m_sAlias + "\", new Object[] {");
        for (int i = 0; i < m_args.length; i++)
        {
            sb.append(i == 0 ? " " : ", ");
            sb.append(m_args[i].getJava());
        }
        sb.append(" })");
        return sb.toString();
    }
}
