package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Helpers shared by the interpreter, the script libraries and the code that runs scripts.
 * A script array is a HashMap whose keys are the positions "0", "1", ... of its elements.
 */
public class ScriptUtils
{
    private static Logger logger = Logger.getLogger(ScriptUtils.class.getName());

    private static final String ENUM_PACKAGE = "com.ibm.ccd.common.enum_.gen.";

    /**
     * The script array of the elements, in order.
     */
    public static HashMap buildHashMapFromArray(Object[] array)
    {
        return buildHashMapFromCollection(array == null ? null : Arrays.asList(array));
    }

    public static HashMap buildHashMapFromArray(List list)
    {
        return buildHashMapFromCollection(list);
    }

    /**
     * The script array of the collection's elements, in its iteration order.
     */
    public static HashMap buildHashMapFromCollection(Collection col)
    {
        HashMap hm = new HashMap();
        if (col != null)
        {
            int i = 0;
            for (Iterator it = col.iterator(); it.hasNext(); i++)
            {
                hm.put("" + i, it.next());
            }
        }
        return hm;
    }

    public static HashMap buildHashMapFromSet(Set set)
    {
        return buildHashMapFromCollection(set);
    }

    /**
     * The elements of a script array in the order of their positions. Elements stored under keys
     * that are not positions follow, in the map's order.
     */
    public static ArrayList buildArrayListFromHashMap(HashMap hm)
    {
        ArrayList al = new ArrayList();
        if (hm == null)
        {
            return al;
        }
        HashMap hmRest = new HashMap(hm);
        for (int i = 0; hmRest.containsKey("" + i); i++)
        {
            al.add(hmRest.remove("" + i));
        }
        al.addAll(hmRest.values());
        return al;
    }

    public static ArrayList buildStringArrayListFromHashMap(HashMap hm)
    {
        ArrayList al = buildArrayListFromHashMap(hm);
        for (int i = 0; i < al.size(); i++)
        {
            Object o = al.get(i);
            al.set(i, (o == null) ? null : o.toString());
        }
        return al;
    }

    /**
     * The elements of a script array as a Java array. When all elements are of one class the
     * array has that component type, so that callers can cast it (an array of documents to
     * IDoc[] for instance); otherwise it is an Object[].
     */
    public static Object[] buildArrayFromHashMap(HashMap hm)
    {
        ArrayList al = buildArrayListFromHashMap(hm);
        Class cls = null;
        for (int i = 0; i < al.size(); i++)
        {
            Object o = al.get(i);
            if (o == null)
            {
                continue;
            }
            if (cls == null)
            {
                cls = o.getClass();
            }
            else if (cls != o.getClass())
            {
                cls = Object.class;
                break;
            }
        }
        if (cls == null)
        {
            cls = Object.class;
        }
        Object[] array = (Object[]) Array.newInstance(cls, al.size());
        return al.toArray(array);
    }

    /**
     * The member of an enum class of com.ibm.ccd.common.enum_.gen, by the names of the class and
     * of the member (for instance "NodeValidationErrEnum" and "VALIDATION_RULE_ENUM").
     */
    public static Object getEnumFromStringName(String sEnumClassName, String sMemberName) throws Exception
    {
        String sClass = (sEnumClassName.indexOf('.') < 0) ? ENUM_PACKAGE + sEnumClassName : sEnumClassName;
        return getStaticMember(sClass, sMemberName);
    }

    /**
     * The string value of a static member of a class: the db name for an enum member, the value
     * itself for any other.
     */
    public static String getStringValueForClassMember(String sClassName, String sMemberName) throws Exception
    {
        Object o = getStaticMember(sClassName, sMemberName);
        if (o instanceof com.ibm.ccd.common.enum_.Enum)
        {
            return ((com.ibm.ccd.common.enum_.Enum) o).db;
        }
        return (o == null) ? null : String.valueOf(o);
    }

    private static Object getStaticMember(String sClassName, String sMemberName) throws Exception
    {
        Field field = Class.forName(sClassName).getField(sMemberName);
        return field.get(null);
    }

    /**
     * A writer whose text is appended to sb. Unless the path is "NONE", the first output is
     * preceded by a header naming the rule and the path of what defines it.
     */
    public static PrintWriter getPrintWriter(final StringBuffer sb, final String sPath, final String sRuleName)
    {
        Writer w = new Writer()
        {
            private boolean m_bHeaderDone = "NONE".equals(sPath);

            public void write(char[] cbuf, int off, int len)
            {
                if (len <= 0)
                {
                    return;
                }
                synchronized (sb)
                {
                    if (!m_bHeaderDone)
                    {
                        m_bHeaderDone = true;
                        sb.append("\n\n Script output for " + sRuleName + " defined by : " + sPath + " \n");
                        sb.append("----------------------------------------------------------\n");
                    }
                    sb.append(cbuf, off, len);
                }
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        return new PrintWriter(w, true);
    }

    /**
     * The script stored in the document store at sPath, parsed in the mode its JSP-like attribute
     * asks for.
     */
    public static Script getScript(AustinContext ctx, String sPath) throws AustinException
    {
        IDoc doc = ctx.getDocStoreMgr().get(sPath);
        if (doc == null)
        {
            throw new AustinException("Script not found in the document store: " + sPath);
        }
        boolean bMode = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
        return Script.getScript(ctx, doc.getContentReader(), bMode);
    }

    /**
     * Adds to hm the parameters of the document at sPath, one "name=value" per line (the
     * java.util.Properties format). An empty path adds nothing.
     */
    public static void readParamsDoc(AustinContext ctx, String sPath, HashMap hm) throws AustinException
    {
        if (sPath == null || sPath.trim().length() == 0)
        {
            return;
        }
        IDoc doc = ctx.getDocStoreMgr().get(sPath);
        if (doc == null)
        {
            throw new AustinException("Parameters document not found in the document store: " + sPath);
        }
        Properties props = new Properties();
        try
        {
            props.load(new StringReader(doc.getContent()));
        }
        catch (IOException e)
        {
            throw new AustinException("Parameters document " + sPath + " could not be read", e);
        }
        for (Enumeration e = props.propertyNames(); e.hasMoreElements(); )
        {
            String sName = (String) e.nextElement();
            hm.put(sName, props.getProperty(sName));
        }
        logger.debug("Read " + props.size() + " parameters from " + sPath);
    }
}
