package com.ibm.ccd.common.web.webobjects.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of all web controls. A control has an optional unique id (used when it is rendered inside a
 * widget and its values are posted back as "uniqueId/property"), a CSS style map and a set of named
 * properties. Properties a subclass does not handle itself are kept in a plain map, so panes and
 * other generic controls can carry any value ("title", "content", "accesskey", ...).
 */
public abstract class Ctrl implements ICtrl
{

    /** Properties every control understands. */
    public static final String PROPERTY_UNIQUEID = "uniqueId";
    public static final String PROPERTY_STYLE = "style";
    public static final String PROPERTY_HELP_TEXT = "helpText";
    public static final String PROPERTY_FOCUS = "focus";
    public static final String PROPERTY_IN_MAIN = "inMain";

    private static final String[] PROPERTY_STRINGS = { PROPERTY_UNIQUEID, PROPERTY_STYLE, PROPERTY_HELP_TEXT,
                                                       PROPERTY_FOCUS, PROPERTY_IN_MAIN };
    private static final String[] POSTBACK_PROPERTIES = {};
    private static final Set PROPERTY_SET = initPropertySet(PROPERTY_STRINGS);

    private String _uniqueId;
    private Map _style = new LinkedHashMap();
    private Map _properties = new HashMap();

    protected Ctrl()
    {
    }

    /**
     * Builds the set of property names of a control class.
     */
    public static Set initPropertySet(String[] props)
    {
        return new HashSet(Arrays.asList(props == null ? new String[0] : props));
    }

    /**
     * Merges the post-back properties of a class with those of its superclass: the class's own
     * names first, then the superclass names it does not repeat.
     */
    public static String[] initPostBackProperties(String[] own, String[] inherited)
    {
        List res = new ArrayList();
        if (own != null)
            res.addAll(Arrays.asList(own));
        if (inherited != null)
        {
            for (int i = 0; i < inherited.length; i++)
            {
                if (!res.contains(inherited[i]))
                    res.add(inherited[i]);
            }
        }
        return (String[]) res.toArray(new String[res.size()]);
    }

    public String getUniqueId()
    {
        return _uniqueId;
    }

    public void setUniqueId(String uniqueId)
    {
        // An empty id means "no id", so the control renders with its plain name.
        _uniqueId = (uniqueId == null || uniqueId.length() == 0) ? null : uniqueId;
    }

    public Map getStyle()
    {
        return _style;
    }

    /**
     * Replaces the style with a copy of the given map (CSS property to value).
     */
    public void setStyle(Map style)
    {
        _style = new LinkedHashMap();
        if (style != null)
            _style.putAll(style);
    }

    /**
     * Adds the given CSS properties to the style, replacing those already set.
     */
    public void addToStyle(Map style)
    {
        if (style != null)
            _style.putAll(style);
    }

    /**
     * The style as an HTML attribute, e.g. style="width:120px;font-size:8pt;", or "" when empty.
     * A bare number as a width or height is taken as pixels.
     */
    public String styleToString()
    {
        if (_style == null || _style.isEmpty())
            return "";
        StringBuffer sb = new StringBuffer(" style=\"");
        for (Iterator it = _style.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String key = String.valueOf(e.getKey());
            String val = String.valueOf(e.getValue()).trim();
            if (("width".equals(key) || "height".equals(key)) && val.length() > 0 && isNumber(val))
                val = val + "px";
            sb.append(key).append(':').append(val).append(';');
        }
        sb.append("\" ");
        return sb.toString();
    }

    private static boolean isNumber(String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Whether the control is rendered as part of the main page (true) or refreshed inside a
     * widget frame, where its state is pushed by script.
     */
    public boolean isInMain()
    {
        Object o = _properties.get(PROPERTY_IN_MAIN);
        return o != null && "true".equalsIgnoreCase(o.toString());
    }

    /**
     * Attributes that show the control's help text as a tooltip and in the status bar, or "".
     */
    protected String getHelpTextJS()
    {
        Object help = _properties.get(PROPERTY_HELP_TEXT);
        if (help == null || "".equals(help.toString()))
            return "";
        String txt = help.toString();
        String attr = txt.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        String js = txt.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "&quot;");
        return " title=\"" + attr + "\" onmouseover=\"window.status='" + js
               + "'; return true;\" onmouseout=\"window.status=''; return true;\" ";
    }

    /**
     * Script that gives the focus to the named element when the "focus" property is set.
     */
    protected String getFocusJs(String elementName)
    {
        Object focus = _properties.get(PROPERTY_FOCUS);
        if (focus == null || !"true".equalsIgnoreCase(focus.toString()))
            return "";
        return "var fcs = document.getElementsByName('" + elementName + "'); "
               + "if (fcs.length > 0) { try { fcs[0].focus(); } catch (e) {} }\n";
    }

    public void setProperty(String prop, Object val)
    {
        if (prop == null)
            return;
        if (prop.equals(PROPERTY_UNIQUEID))
            setUniqueId(val == null ? null : val.toString());
        else if (prop.equals(PROPERTY_STYLE) && (val == null || val instanceof Map))
            setStyle((Map) val);
        else
            _properties.put(prop, val);
    }

    public Object getProperty(String prop)
    {
        if (prop == null)
            return null;
        if (prop.equals(PROPERTY_UNIQUEID))
            return getUniqueId();
        if (prop.equals(PROPERTY_STYLE))
            return getStyle();
        return _properties.get(prop);
    }

    public boolean hasProperty(String prop)
    {
        return PROPERTY_SET.contains(prop);
    }

    public String[] getPostBackProps()
    {
        return POSTBACK_PROPERTIES;
    }

    /**
     * Appends the control's HTML; by default its toString().
     */
    public void render(StringBuffer buf)
    {
        buf.append(toString());
    }
}
