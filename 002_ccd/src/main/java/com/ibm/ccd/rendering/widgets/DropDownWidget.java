package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IActionWidget;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A drop-down list: PROPERTY_OPTIONS maps each value to its label, and the chosen value posts in
 * PROPERTY_SELECTED_VALUE. Options of an ordered map keep its order; those of a hash map are
 * listed by label.
 */
public class DropDownWidget extends AbstractWidget implements IActionWidget
{
    private static Logger logger = Logger.getLogger(DropDownWidget.class.getName());

    /** String, javascript run when the user picks another value. */
    public static final IPropertyName PROPERTY_ONCHANGE = new PropertyName("onchange");
    /** String, more attributes of the select element. */
    public static final IPropertyName PROPERTY_EXTRA = new PropertyName("extra");
    /** Boolean, the form posts as soon as the user picks another value. */
    public static final IPropertyName PROPERTY_SUBMIT_ON_CHANGE = new PropertyName("submitOnChange");

    protected void _init() throws Exception
    {
        setProperty(PROPERTY_OPTIONS, new HashMap());
        setProperty(PROPERTY_SELECTED_VALUE, "");
        setProperty(PROPERTY_ENABLED, Boolean.TRUE);
        setProperty(PROPERTY_VISIBLE, Boolean.TRUE);
        setProperty(PROPERTY_ONCHANGE, "");
        setProperty(PROPERTY_EXTRA, "");
        setProperty(PROPERTY_SUBMIT_ON_CHANGE, Boolean.FALSE);
    }

    protected void _setProperty(IPropertyName pn, Object value, ISetPropertyFlag flag) throws Exception
    {
        invalidate();
    }

    /**
     * @return the keys of an options map in display order: the map's own order for an ordered map,
     * by label for a hash map.
     */
    private static List getOrderedKeys(final Map options)
    {
        ArrayList keys = new ArrayList(options.keySet());
        if ((options instanceof HashMap && !(options instanceof LinkedHashMap)) || options instanceof Hashtable)
        {
            Collections.sort(keys, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    return String.valueOf(options.get(o1)).compareToIgnoreCase(String.valueOf(options.get(o2)));
                }
            });
        }
        return keys;
    }

    /**
     * Writes the options of a select in display order (see getOrderedKeys), the one whose key
     * reads sSelected marked selected.
     */
    static void writeOptions(Writer out, Map options, String sSelected) throws Exception
    {
        List keys = getOrderedKeys(options);
        for (int i = 0; i < keys.size(); i++)
        {
            Object key = keys.get(i);
            String sValue = String.valueOf(key);
            out.write("<option value=\"" + StringUtils.escapeForHTML(sValue) + "\"" + (sValue.equals(sSelected) ? " selected" : "") + ">");
            out.write(StringUtils.escapeForHTML(String.valueOf(options.get(key))));
            out.write("</option>");
        }
    }

    protected void _render(Writer out) throws Exception
    {
        if (!getPropertyAsBoolean(PROPERTY_VISIBLE))
            return;
        Object o = getProperty(PROPERTY_OPTIONS);
        Map options = o instanceof Map ? (Map)o : new HashMap();
        String sSelected = getPropertyAsString(PROPERTY_SELECTED_VALUE);
        String sAccessKey = getPropertyAsString(PROPERTY_ACCESSKEY);
        String sOnchange = getPropertyAsString(PROPERTY_ONCHANGE);
        if (getPropertyAsBoolean(PROPERTY_SUBMIT_ON_CHANGE))
            sOnchange = sOnchange + " submitForm();";

        out.write("<select class='form' id=\"" + StringUtils.escapeForHTML(getDomId()) + "\" name=\"" + StringUtils.escapeForHTML(computeAbsolutePath(PROPERTY_SELECTED_VALUE)) + "\"");
        if (sAccessKey.length() > 0)
            out.write(" accesskey=\"" + StringUtils.escapeForHTML(sAccessKey) + "\"");
        if (sOnchange.trim().length() > 0)
            out.write(" onchange=\"" + StringUtils.escapeForHTML(sOnchange) + "\"");
        if (!getPropertyAsBoolean(PROPERTY_ENABLED))
            out.write(" disabled");
        out.write(" " + getPropertyAsString(PROPERTY_EXTRA) + ">");
        writeOptions(out, options, sSelected);
        out.write("</select>");
    }
}
