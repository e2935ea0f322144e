package com.ibm.ccd.rendering.interfaces;

import java.io.Writer;
import java.util.Set;

/**
 * A widget of the rendering framework: a node of the widget tree, holding named properties,
 * notifying listeners when they change, and rendering itself as HTML.
 */
public interface IWidget
{

    /**
     * The name of a property of a widget.
     */
    public interface IPropertyName
    {
        String getName();
    }

    /**
     * A property name; two property names are equal when their names are.
     */
    public static class PropertyName implements IPropertyName
    {
        private final String m_sName;

        public PropertyName(String sName)
        {
            m_sName = sName;
        }

        public String getName()
        {
            return m_sName;
        }

        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o instanceof IPropertyName)
                return m_sName == null ? ((IPropertyName)o).getName() == null : m_sName.equals(((IPropertyName)o).getName());
            return false;
        }

        public int hashCode()
        {
            return m_sName == null ? 0 : m_sName.hashCode();
        }

        public String toString()
        {
            return m_sName;
        }
    }

    /**
     * The name of a subwidget: its name (the last element of its path), a short id and its type
     * (e.g. "rendering/ButtonWidget").
     */
    public interface IWidgetName
    {
        String getName();

        String getId();

        String getType();
    }

    /**
     * A subwidget name. The two-argument constructor derives an indexed name from a base name:
     * the suffix is appended to its name and id, the type is kept.
     */
    public static class WidgetName implements IWidgetName
    {
        private final String m_sName;
        private final String m_sId;
        private final String m_sType;

        public WidgetName(String sName, String sId, String sType)
        {
            m_sName = sName;
            m_sId = sId;
            m_sType = sType;
        }

        public WidgetName(IWidgetName base, String sSuffix)
        {
            this(base.getName() + sSuffix, base.getId() + sSuffix, base.getType());
        }

        public String getName()
        {
            return m_sName;
        }

        public String getId()
        {
            return m_sId;
        }

        public String getType()
        {
            return m_sType;
        }

        public boolean equals(Object o)
        {
            if (!(o instanceof IWidgetName))
                return false;
            IWidgetName wn = (IWidgetName)o;
            return String.valueOf(m_sName).equals(String.valueOf(wn.getName())) && String.valueOf(m_sType).equals(String.valueOf(wn.getType()));
        }

        public int hashCode()
        {
            return String.valueOf(m_sName).hashCode();
        }

        public String toString()
        {
            return m_sName + " [" + m_sId + ", " + m_sType + "]";
        }
    }

    /**
     * How a property is set: NORMAL notifies when the value changes, FORCE always notifies, CANCEL
     * only stores the value (neither the widget's own hook nor its listeners are told).
     */
    public interface ISetPropertyFlag
    {
        int value();
    }

    /**
     * The set-property flags.
     */
    public static final class SetPropertyFlag implements ISetPropertyFlag
    {
        private final int m_iValue;
        private final String m_sName;

        private SetPropertyFlag(int iValue, String sName)
        {
            m_iValue = iValue;
            m_sName = sName;
        }

        public int value()
        {
            return m_iValue;
        }

        public String toString()
        {
            return m_sName;
        }
    }

    public static final ISetPropertyFlag NORMAL = new SetPropertyFlag(0, "NORMAL");
    public static final ISetPropertyFlag FORCE = new SetPropertyFlag(1, "FORCE");
    public static final ISetPropertyFlag CANCEL = new SetPropertyFlag(2, "CANCEL");

    /** @return the absolute path of the widget in its renderer, e.g. "/top/wPager". */
    String getWidgetPath();

    /** @return the type of the widget, e.g. "rendering/ButtonWidget". */
    String getWidgetType();

    /** @return the top widget of the tree this widget belongs to. */
    IWidget getTopWidget();

    /** @return the subwidget built under the given name, or null. */
    IWidget getSubWidget(IWidgetName wn);

    Object getProperty(IPropertyName pn);

    String getPropertyAsString(IPropertyName pn);

    int getPropertyAsInt(IPropertyName pn);

    boolean getPropertyAsBoolean(IPropertyName pn);

    /** @return the names (Strings) of the properties set on this widget. */
    Set getPropertyNames();

    void setProperty(IPropertyName pn, Object value);

    void setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag);

    /** @return the absolute path of a property of this widget (the name of its form field). */
    String computeAbsolutePath(IPropertyName pn);

    /**
     * @return the property of this widget that an absolute path names; a property name that matches
     * no property of this widget when the path is not under this widget.
     */
    IPropertyName computeRelativePath(String sAbsolutePath);

    /** Calls listener's onchange, after the current request's values are all set, when pn changes. */
    void addAsyncListenerForProperty(IWidget listener, IPropertyName pn);

    /** Calls listener's onchange as soon as pn changes. */
    void addSyncListenerForProperty(IWidget listener, IPropertyName pn);

    void removeListenerForProperty(IWidget listener, IPropertyName pn);

    /** Tells this widget that the property at the given absolute path changed. */
    void onchange(String sModifiedPath) throws Exception;

    /** Marks the widget as needing a new rendering. */
    void invalidate();

    /** Renders the widget, as a part of the parent (null for the top of a rendering). */
    void render(Writer out, IWidget parent);

    /** @return the id of the element holding the widget's value in the page. */
    String getDomId();

    /** @return the id of the span the widget is rendered in. */
    String getSpanId();

    /** Frees the widget and its subwidgets. */
    void delete();

    boolean isDeleted();
}
