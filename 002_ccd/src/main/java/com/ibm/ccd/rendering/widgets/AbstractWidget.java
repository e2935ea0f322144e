package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IRenderer;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of every widget.<br>
 * A widget is a node of the widget tree of a renderer; its path is its parent's path followed by
 * its name. It holds named properties: setting one calls the widget's own hook _setProperty, then
 * tells the listeners of that property (synchronous listeners at once, asynchronous ones once the
 * request's values are all set) through their _onchange hook, with the absolute path of the
 * property. A property can also follow a property of another widget (pullPropertyFromWidget) or
 * be copied to another widget (pushPropertyToWidget).<br>
 * Subclasses fill the hooks _init, _setProperty, _onchange, _render and _renderForType.
 */
public abstract class AbstractWidget implements IWidget
{
    private static Logger logger = Logger.getLogger(AbstractWidget.class.getName());

    protected AustinContext m_ctx = null;
    protected IRenderer m_rend = null;

    /** The property values, keyed by property name. */
    protected HashMap m_hmProperties = new HashMap();

    /** The path of the widget (its parent's path followed by its name). */
    protected String m_sWidgetPath = null;
    private String m_sWidgetType = null;
    private AbstractWidget m_parent = null;
    /** Subwidgets keyed by their path. */
    private LinkedHashMap m_hmSubWidgets = new LinkedHashMap();
    /** Listeners (Listener) keyed by property name. */
    private HashMap m_hmListeners = new HashMap();
    /** Widgets whose property follows one of ours (Binding), keyed by our property name. */
    private HashMap m_hmBindings = new HashMap();
    /** Our properties that follow a property of the widget held in another of ours (Pull). */
    private ArrayList m_alPulls = new ArrayList();
    /** Names of the properties being propagated, to stop loops of bindings. */
    private HashSet m_hsPropagating = new HashSet();

    private boolean m_bInvalidated = true;
    private boolean m_bWrapInSpan = true;
    private boolean m_bDeleted = false;

    private static class Listener
    {
        final IWidget m_listener;
        final boolean m_bAsync;

        Listener(IWidget listener, boolean bAsync)
        {
            m_listener = listener;
            m_bAsync = bAsync;
        }
    }

    private static class Binding
    {
        final IWidget m_target;
        final IPropertyName m_targetProperty;

        Binding(IWidget target, IPropertyName targetProperty)
        {
            m_target = target;
            m_targetProperty = targetProperty;
        }
    }

    private static class Pull
    {
        final IPropertyName m_local;
        final IPropertyName m_holder;
        final IPropertyName m_remote;
        IWidget m_source;

        Pull(IPropertyName local, IPropertyName holder, IPropertyName remote)
        {
            m_local = local;
            m_holder = holder;
            m_remote = remote;
        }
    }

    // ########################################################################
    // hooks
    // ########################################################################

    /** One-time initialization, once the widget is in the tree. */
    protected void _init() throws Exception
    {
    }

    /** Called when a property is set (not with CANCEL), after the value is stored. */
    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
    }

    /** Called when a property this widget listens to changes; the path is the property's. */
    protected void _onchange(String sModifiedPath) throws Exception
    {
    }

    /** Writes the widget. */
    protected void _render(Writer out) throws Exception
    {
    }

    /** Writes what all widgets of a type share (scripts...), once per rendering. */
    protected void _renderForType(Writer out) throws Exception
    {
    }

    /** Called on each widget once a request has been processed. */
    protected void _afterRequest() throws Exception
    {
    }

    /** Called when the widget is deleted. */
    protected void _delete()
    {
    }

    // ########################################################################
    // life cycle
    // ########################################################################

    /**
     * Puts the widget in a renderer's tree at the given path and runs _init.
     */
    public void initWidget(AustinContext ctx, IRenderer rend, AbstractWidget parent, String sPath, String sType)
    {
        m_ctx = ctx;
        m_rend = rend;
        m_parent = parent;
        m_sWidgetPath = sPath;
        if (m_sWidgetType == null)
            m_sWidgetType = sType;
        if (m_parent != null)
            m_parent.m_hmSubWidgets.put(sPath, this);
        rend.getWidgetsManager().registerWidget(this);
        try
        {
            _init();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new AustinException("Failed to initialize widget " + sPath + " [" + m_sWidgetType + "]: " + e.getMessage(), e);
        }
    }

    /**
     * Builds a subwidget of the type the name gives.
     */
    protected IWidget buildWidget(IWidgetName wn)
    {
        IWidget w = m_rend.getWidgetsManager().createWidget(wn.getType());
        return addSubWidget(wn, w);
    }

    /**
     * Adds an already made widget as a subwidget under the given name, replacing any subwidget of
     * that name.
     */
    protected IWidget addSubWidget(IWidgetName wn, IWidget w)
    {
        String sPath = StringUtils.concatPath(getWidgetPath(), wn.getName());
        IWidget old = m_rend.getWidgetsManager().getExistingWidget(sPath);
        if (old != null && old != w)
            old.delete();
        if (!(w instanceof AbstractWidget))
            throw new AustinException("Not a widget: " + w);
        ((AbstractWidget)w).initWidget(m_ctx, m_rend, this, sPath, wn.getType());
        return w;
    }

    public void delete()
    {
        if (m_bDeleted)
            return;
        m_bDeleted = true;
        ArrayList subs = new ArrayList(m_hmSubWidgets.values());
        for (int i = 0; i < subs.size(); i++)
            ((IWidget)subs.get(i)).delete();
        m_hmSubWidgets.clear();
        for (int i = 0; i < m_alPulls.size(); i++)
            unbindPull((Pull)m_alPulls.get(i));
        _delete();
        if (m_parent != null && m_parent.m_hmSubWidgets.get(m_sWidgetPath) == this)
            m_parent.m_hmSubWidgets.remove(m_sWidgetPath);
        if (m_rend != null)
            m_rend.getWidgetsManager().unregisterWidget(this);
        m_hmListeners.clear();
        m_hmBindings.clear();
    }

    public boolean isDeleted()
    {
        return m_bDeleted;
    }

    /** Called by the renderer once a request has been processed. */
    public void afterRequest()
    {
        if (m_bDeleted)
            return;
        try
        {
            _afterRequest();
        }
        catch (Exception e)
        {
            logger.error("afterRequest failed for " + m_sWidgetPath, e);
        }
    }

    // ########################################################################
    // identity
    // ########################################################################

    public String getWidgetPath()
    {
        return m_sWidgetPath;
    }

    public String getWidgetType()
    {
        return m_sWidgetType;
    }

    protected void setWidgetType(String sType)
    {
        m_sWidgetType = sType;
    }

    /** The type whose _renderForType is written once per rendering; the widget type by default. */
    public String getWidgetTypeForRendering()
    {
        return getWidgetType();
    }

    /** @return the widget at the top of this widget's tree (itself for the top widget). */
    public IWidget getTopWidget()
    {
        return m_parent == null ? this : m_parent.getTopWidget();
    }

    public IWidget getParentWidget()
    {
        return m_parent;
    }

    public IWidget getSubWidget(IWidgetName wn)
    {
        return (IWidget)m_hmSubWidgets.get(StringUtils.concatPath(getWidgetPath(), wn.getName()));
    }

    public String getDomId()
    {
        return getWidgetPath();
    }

    public String getSpanId()
    {
        return "span" + getWidgetPath();
    }

    /** Whether render writes the widget inside a span of id getSpanId() (the default). */
    protected void wrapInSpan(boolean b)
    {
        m_bWrapInSpan = b;
    }

    public String toString()
    {
        return getClass().getName() + "[" + m_sWidgetPath + "]";
    }

    // ########################################################################
    // properties
    // ########################################################################

    public Object getProperty(IPropertyName pn)
    {
        return m_hmProperties.get(pn.getName());
    }

    public String getPropertyAsString(IPropertyName pn)
    {
        return extractString(getProperty(pn));
    }

    public int getPropertyAsInt(IPropertyName pn)
    {
        return extractInt(getProperty(pn));
    }

    public int getPropertyAsInt(IPropertyName pn, int iDefault)
    {
        return extractInt(getProperty(pn), iDefault);
    }

    public boolean getPropertyAsBoolean(IPropertyName pn)
    {
        return extractBoolean(getProperty(pn));
    }

    public Set getPropertyNames()
    {
        return new HashSet(m_hmProperties.keySet());
    }

    public void setProperty(IPropertyName pn, Object value)
    {
        setProperty(pn, value, NORMAL);
    }

    /**
     * Stores the value; unless the flag is CANCEL, and when the value changed (a property never set
     * holds null) or the flag is FORCE, calls _setProperty and tells the listeners and bindings.
     */
    public void setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag)
    {
        String sName = pn.getName();
        Object oldValue = m_hmProperties.get(sName);
        m_hmProperties.put(sName, value);

        if (m_rend == null || m_bDeleted || flag == CANCEL)
        {
            if (m_rend != null && !m_bDeleted)
                rebindPulls(pn, value, CANCEL);
            return;
        }
        if (flag != FORCE && sameValue(oldValue, value))
            return;
        if (m_hsPropagating.contains(sName))
            return;

        m_hsPropagating.add(sName);
        try
        {
            try
            {
                _setProperty(pn, value, flag);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new AustinException("Failed to set property " + computeAbsolutePath(pn) + ": " + e.getMessage(), e);
            }
            rebindPulls(pn, value, flag);
            fireBindings(sName, value, flag);
            fireListeners(pn);
        }
        finally
        {
            m_hsPropagating.remove(sName);
        }
    }

    /**
     * Sets a property from a value a request posted: only properties holding nothing or a plain
     * value (string, number, boolean) take it, and only when its text differs from the held one.
     */
    public boolean setPropertyFromRequest(String sName, Object value, ISetPropertyFlag flag)
    {
        Object current = m_hmProperties.get(sName);
        if (current != null && !(current instanceof String) && !(current instanceof Number) && !(current instanceof Boolean)
                && !(current instanceof Map && value instanceof Map))
        {
            logger.debug("Ignored request value for non plain property " + StringUtils.concatPath(getWidgetPath(), sName));
            return false;
        }
        if (flag != FORCE && m_hmProperties.containsKey(sName) && current != null && String.valueOf(current).equals(String.valueOf(value)))
            return false;
        setProperty(new PropertyName(sName), value, flag);
        return true;
    }

    private static boolean sameValue(Object o1, Object o2)
    {
        if (o1 == o2)
            return true;
        if (o1 == null || o2 == null)
            return false;
        return o1.equals(o2);
    }

    private void fireListeners(IPropertyName pn)
    {
        List listeners = (List)m_hmListeners.get(pn.getName());
        if (listeners == null || listeners.isEmpty())
            return;
        String sPath = computeAbsolutePath(pn);
        ArrayList copy = new ArrayList(listeners);
        for (int i = 0; i < copy.size(); i++)
        {
            Listener l = (Listener)copy.get(i);
            if (l.m_listener.isDeleted())
            {
                listeners.remove(l);
                continue;
            }
            if (l.m_bAsync)
                m_rend.postAsyncEvent(l.m_listener, sPath);
            else
            {
                try
                {
                    l.m_listener.onchange(sPath);
                }
                catch (RuntimeException e)
                {
                    throw e;
                }
                catch (Exception e)
                {
                    throw new AustinException(e.getMessage(), e);
                }
            }
        }
    }

    private void fireBindings(String sName, Object value, ISetPropertyFlag flag)
    {
        List bindings = (List)m_hmBindings.get(sName);
        if (bindings == null || bindings.isEmpty())
            return;
        ArrayList copy = new ArrayList(bindings);
        for (int i = 0; i < copy.size(); i++)
        {
            Binding b = (Binding)copy.get(i);
            if (b.m_target.isDeleted())
            {
                bindings.remove(b);
                continue;
            }
            b.m_target.setProperty(b.m_targetProperty, value, flag);
        }
    }

    private void addBinding(IPropertyName pn, IWidget target, IPropertyName targetProperty)
    {
        List bindings = (List)m_hmBindings.get(pn.getName());
        if (bindings == null)
        {
            bindings = new ArrayList();
            m_hmBindings.put(pn.getName(), bindings);
        }
        for (int i = 0; i < bindings.size(); i++)
        {
            Binding b = (Binding)bindings.get(i);
            if (b.m_target == target && b.m_targetProperty.equals(targetProperty))
                return;
        }
        bindings.add(new Binding(target, targetProperty));
    }

    private void removeBinding(IPropertyName pn, IWidget target, IPropertyName targetProperty)
    {
        List bindings = (List)m_hmBindings.get(pn.getName());
        if (bindings == null)
            return;
        for (Iterator it = bindings.iterator(); it.hasNext();)
        {
            Binding b = (Binding)it.next();
            if (b.m_target == target && b.m_targetProperty.equals(targetProperty))
                it.remove();
        }
    }

    private void rebindPulls(IPropertyName pn, Object value, ISetPropertyFlag flag)
    {
        for (int i = 0; i < m_alPulls.size(); i++)
        {
            Pull p = (Pull)m_alPulls.get(i);
            if (p.m_holder != null && p.m_holder.equals(pn))
            {
                IWidget source = value instanceof IWidget ? (IWidget)value : null;
                if (source != p.m_source)
                {
                    unbindPull(p);
                    p.m_source = source;
                    if (source instanceof AbstractWidget)
                        ((AbstractWidget)source).addBinding(p.m_remote, this, p.m_local);
                }
                if (flag != CANCEL)
                    setProperty(p.m_local, source == null ? null : source.getProperty(p.m_remote), flag);
            }
        }
    }

    private void unbindPull(Pull p)
    {
        if (p.m_source instanceof AbstractWidget)
            ((AbstractWidget)p.m_source).removeBinding(p.m_remote, this, p.m_local);
        p.m_source = null;
    }

    /**
     * Makes a property of this widget follow the property remote of the widget held in this
     * widget's property holder, whichever widget that is.
     */
    public void pullPropertyFromWidget(IPropertyName local, IPropertyName holder, IPropertyName remote)
    {
        Pull p = new Pull(local, holder, remote);
        m_alPulls.add(p);
        Object value = getProperty(holder);
        if (value instanceof IWidget)
        {
            p.m_source = (IWidget)value;
            if (value instanceof AbstractWidget)
                ((AbstractWidget)value).addBinding(remote, this, local);
            setProperty(local, p.m_source.getProperty(remote));
        }
    }

    /**
     * Makes a property of this widget follow the property remote of the given widget.
     */
    public void pullPropertyFromWidget(IPropertyName local, IWidget source, IPropertyName remote)
    {
        if (source == null)
            return;
        Pull p = new Pull(local, null, remote);
        p.m_source = source;
        m_alPulls.add(p);
        if (source instanceof AbstractWidget)
            ((AbstractWidget)source).addBinding(remote, this, local);
        setProperty(local, source.getProperty(remote));
    }

    /**
     * Copies a property of this widget to the property remote of the given widget, now if it is set
     * and whenever it changes.
     */
    public void pushPropertyToWidget(IPropertyName local, IWidget target, IPropertyName remote)
    {
        if (target == null)
            return;
        addBinding(local, target, remote);
        if (m_hmProperties.containsKey(local.getName()))
            target.setProperty(remote, getProperty(local));
    }

    // ########################################################################
    // listeners and paths
    // ########################################################################

    public void addAsyncListenerForProperty(IWidget listener, IPropertyName pn)
    {
        addListener(listener, pn, true);
    }

    public void addSyncListenerForProperty(IWidget listener, IPropertyName pn)
    {
        addListener(listener, pn, false);
    }

    private void addListener(IWidget listener, IPropertyName pn, boolean bAsync)
    {
        List listeners = (List)m_hmListeners.get(pn.getName());
        if (listeners == null)
        {
            listeners = new ArrayList();
            m_hmListeners.put(pn.getName(), listeners);
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            Listener l = (Listener)listeners.get(i);
            if (l.m_listener == listener && l.m_bAsync == bAsync)
                return;
        }
        listeners.add(new Listener(listener, bAsync));
    }

    public void removeListenerForProperty(IWidget listener, IPropertyName pn)
    {
        List listeners = (List)m_hmListeners.get(pn.getName());
        if (listeners == null)
            return;
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
            if (((Listener)it.next()).m_listener == listener)
                it.remove();
        }
    }

    public void onchange(String sModifiedPath) throws Exception
    {
        if (m_bDeleted)
            return;
        _onchange(sModifiedPath);
    }

    public String computeAbsolutePath(IPropertyName pn)
    {
        return StringUtils.concatPath(getWidgetPath(), pn.getName());
    }

    /** @return the path of a subwidget of this widget. */
    public String computeAbsolutePath(IWidgetName wn)
    {
        return StringUtils.concatPath(getWidgetPath(), wn.getName());
    }

    /** @return the absolute path of a name relative to this widget (an element id...). */
    public String computeAbsolutePath(String sRelativeName)
    {
        return StringUtils.concatPath(getWidgetPath(), sRelativeName);
    }

    public IPropertyName computeRelativePath(String sAbsolutePath)
    {
        String sPrefix = getWidgetPath() + "/";
        if (sAbsolutePath != null && sAbsolutePath.startsWith(sPrefix))
            return new PropertyName(sAbsolutePath.substring(sPrefix.length()));
        // a path outside this widget names none of its properties (they never start with '/')
        return new PropertyName(sAbsolutePath == null ? "/" : sAbsolutePath);
    }

    // ########################################################################
    // rendering
    // ########################################################################

    public void invalidate()
    {
        m_bInvalidated = true;
    }

    public boolean isInvalidated()
    {
        return m_bInvalidated;
    }

    public void render(Writer out, IWidget parent)
    {
        if (m_bDeleted)
            return;
        try
        {
            if (m_rend != null && m_rend.startTypeRendering(getWidgetTypeForRendering()))
                _renderForType(out);
            if (m_bWrapInSpan)
                out.write("<span id='" + getSpanId() + "'>");
            _render(out);
            if (m_bWrapInSpan)
                out.write("</span>");
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new AustinException("Failed to render widget " + m_sWidgetPath + ": " + e.getMessage(), e);
        }
        m_bInvalidated = false;
    }

    // ########################################################################
    // value helpers
    // ########################################################################

    public static String extractString(Object o)
    {
        return o == null ? "" : o.toString();
    }

    public static int extractInt(Object o)
    {
        return extractInt(o, 0);
    }

    public static int extractInt(Object o, int iDefault)
    {
        if (o == null)
            return iDefault;
        if (o instanceof Number)
            return ((Number)o).intValue();
        if (o instanceof Boolean)
            return ((Boolean)o).booleanValue() ? 1 : 0;
        return StringUtils.checkInt(o.toString().trim(), iDefault);
    }

    public static boolean extractBoolean(Object o)
    {
        if (o == null)
            return false;
        if (o instanceof Boolean)
            return ((Boolean)o).booleanValue();
        if (o instanceof Number)
            return ((Number)o).intValue() != 0;
        String s = o.toString().trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equalsIgnoreCase("yes") || s.equals("1") || s.equalsIgnoreCase("checked");
    }
}
