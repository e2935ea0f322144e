package com.ibm.ccd.rendering.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.IContentWidgets;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ScriptedWidget;
import com.ibm.ccd.search.interfaces.ISearchWidgets;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the widgets of a renderer, keyed by widget path, and maker of widgets from their
 * type.<br>
 * A type is "&lt;area&gt;/[sub/]Name": "rendering/X" is com.ibm.ccd.rendering.widgets.X,
 * "content/X" com.ibm.ccd.content.widgets.X, "search/X" com.ibm.ccd.search.widgets.X,
 * "docstore/X" com.ibm.ccd.docstore.widgets.X, and "content/test/X" the class X of
 * content.widgets.test. The registered types (IContentWidgets, ISearchWidgets) whose class stands in
 * the other package are mapped to it. "script:&lt;docstore path&gt;" is a ScriptedWidget running that
 * script.
 */
public class WidgetsManager
{
    private static Logger logger = Logger.getLogger(WidgetsManager.class.getName());

    public static final String SCRIPT_TYPE_PREFIX = "script:";

    /** Package of the widget classes of each type area. */
    private static final String[][] AREA_PACKAGES = {
        { "rendering/", "com.ibm.ccd.rendering.widgets." },
        { "content/", "com.ibm.ccd.content.widgets." },
        { "search/", "com.ibm.ccd.search.widgets." },
        { "docstore/", "com.ibm.ccd.docstore.widgets." },
    };

    /** Registered types whose class is not where the type's area puts it. */
    private static final String[][] MOVED_TYPES = {
        { IContentWidgets.CONTENT_ITEMRICHSEARCH, "com.ibm.ccd.search.widgets.ItemRichSearch" },
        { ISearchWidgets.SEARCH_WORKFLOWSTEP_RICHSEARCH, "com.ibm.ccd.content.widgets.WorkflowStepRichSearch" },
        { IContentWidgets.CONTENT_TEST_SEARCHENTRYTEST, "com.ibm.ccd.search.widgets.test.SearchEntryTest" },
        { IContentWidgets.CONTENT_TEST_SEARCHITEMTEST, "com.ibm.ccd.search.widgets.test.SearchItemTest" },
    };

    /** Type to class name, for the registered types. */
    private static final Map s_hmTypeToClassName = buildTypeRegistry();

    private AustinContext m_ctx = null;
    private IRenderer m_rend = null;
    /** Widgets keyed by path, in the order they were made. */
    private LinkedHashMap m_hmWidgets = new LinkedHashMap();

    public WidgetsManager(AustinContext ctx, IRenderer rend)
    {
        m_ctx = ctx;
        m_rend = rend;
    }

    private static Map buildTypeRegistry()
    {
        HashMap hm = new HashMap();
        registerConstants(hm, IContentWidgets.class);
        registerConstants(hm, ISearchWidgets.class);
        for (int i = 0; i < MOVED_TYPES.length; i++)
            hm.put(MOVED_TYPES[i][0], MOVED_TYPES[i][1]);
        return Collections.unmodifiableMap(hm);
    }

    private static void registerConstants(Map hm, Class c)
    {
        Field[] fields = c.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            Field f = fields[i];
            if (f.getType() != String.class || !Modifier.isStatic(f.getModifiers()) || "copyright".equals(f.getName()))
                continue;
            try
            {
                String sType = (String)f.get(null);
                String sClassName = getClassNameFromArea(sType);
                if (sClassName != null)
                    hm.put(sType, sClassName);
            }
            catch (IllegalAccessException e)
            {
                logger.error("Cannot read widget type " + f.getName(), e);
            }
        }
    }

    private static String getClassNameFromArea(String sType)
    {
        for (int i = 0; i < AREA_PACKAGES.length; i++)
        {
            String sArea = AREA_PACKAGES[i][0];
            if (sType.startsWith(sArea) && sType.length() > sArea.length())
            {
                String sRest = sType.substring(sArea.length());
                return AREA_PACKAGES[i][1] + sRest.replace('/', '.');
            }
        }
        return null;
    }

    /**
     * @return the name of the class of a widget type, or null for an unknown area.
     */
    public static String getClassNameForType(String sType)
    {
        if (sType == null)
            return null;
        String sClassName = (String)s_hmTypeToClassName.get(sType);
        return sClassName != null ? sClassName : getClassNameFromArea(sType);
    }

    /**
     * Makes a new widget (not yet in the tree) of the given type.
     */
    public IWidget createWidget(String sType) throws AustinException
    {
        if (sType == null)
            throw new AustinException("No widget type given");
        if (sType.startsWith(SCRIPT_TYPE_PREFIX))
            return new ScriptedWidget(sType);
        String sClassName = getClassNameForType(sType);
        if (sClassName == null)
            throw new AustinException("Unknown widget type: " + sType);
        try
        {
            Class c = Class.forName(sClassName);
            if (!IWidget.class.isAssignableFrom(c))
                throw new AustinException("Widget type " + sType + " names " + sClassName + ", which is not a widget");
            return (IWidget)c.getDeclaredConstructor().newInstance();
        }
        catch (AustinException e)
        {
            throw e;
        }
        catch (ClassNotFoundException e)
        {
            throw new AustinException("No widget class " + sClassName + " for type " + sType, e);
        }
        catch (Exception e)
        {
            throw new AustinException("Cannot make a widget of type " + sType + ": " + e, e);
        }
    }

    /**
     * Makes the top widget of the tree, under path "/" + name.
     */
    public IWidget buildTopWidget(String sType, String sName) throws AustinException
    {
        IWidget w = createWidget(sType);
        if (!(w instanceof AbstractWidget))
            throw new AustinException("Not a widget type: " + sType);
        ((AbstractWidget)w).initWidget(m_ctx, m_rend, null, StringUtils.concatPath("/", sName), sType);
        return w;
    }

    public void registerWidget(IWidget w)
    {
        m_hmWidgets.put(w.getWidgetPath(), w);
    }

    public void unregisterWidget(IWidget w)
    {
        if (m_hmWidgets.get(w.getWidgetPath()) == w)
            m_hmWidgets.remove(w.getWidgetPath());
    }

    /**
     * @return the widget at a path, or null.
     */
    public IWidget getExistingWidget(String sPath)
    {
        return sPath == null ? null : (IWidget)m_hmWidgets.get(sPath);
    }

    /**
     * @return the widget whose path is the longest one starting the given path (the widget owning
     * a property path), or null.
     */
    public IWidget getWidgetOwningPath(String sPath)
    {
        String sCurrent = sPath;
        while (sCurrent != null && sCurrent.length() > 1)
        {
            IWidget w = (IWidget)m_hmWidgets.get(sCurrent);
            if (w != null && !sCurrent.equals(sPath))
                return w;
            String sParent = StringUtils.getParentPath(sCurrent);
            if (sParent == null || sParent.equals(sCurrent))
                break;
            sCurrent = sParent;
        }
        return null;
    }

    /**
     * @return the paths of all the widgets.
     */
    public Set getWidgetsPaths()
    {
        return new LinkedHashSet(m_hmWidgets.keySet());
    }

    /**
     * @return all the widgets, in the order they were made.
     */
    public Collection getWidgets()
    {
        return new ArrayList(m_hmWidgets.values());
    }

    /**
     * Calls afterRequest on every widget.
     */
    public void afterRequest()
    {
        Iterator it = getWidgets().iterator();
        while (it.hasNext())
        {
            Object o = it.next();
            if (o instanceof AbstractWidget)
                ((AbstractWidget)o).afterRequest();
        }
    }

    /**
     * Deletes every widget of a collection (other objects are skipped).
     */
    public static void freeWidgetsInCollection(Collection c)
    {
        if (c == null)
            return;
        Iterator it = new ArrayList(c).iterator();
        while (it.hasNext())
        {
            Object o = it.next();
            if (o instanceof IWidget)
                ((IWidget)o).delete();
        }
    }

    /**
     * Sets a property of every widget of a collection.
     */
    public static void setPropertyOfWidgetsInCollection(Collection c, IWidget.IPropertyName pn, Object value)
    {
        if (c == null)
            return;
        Iterator it = new ArrayList(c).iterator();
        while (it.hasNext())
        {
            Object o = it.next();
            if (o instanceof IWidget)
                ((IWidget)o).setProperty(pn, value);
        }
    }
}
