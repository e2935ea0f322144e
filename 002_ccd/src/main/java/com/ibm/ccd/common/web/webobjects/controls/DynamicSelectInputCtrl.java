package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A drop-down or list whose options can be replaced on the page without a round trip: option sets
 * registered with staticPopulate are written into the page with the control, and the script
 * function named by getStaticPopulateJsName(), called with a key, fills the list with the set
 * registered under that key (e.g. the exit values of the step type just chosen).
 */
public class DynamicSelectInputCtrl extends SelectInputCtrl
{

    /** Key to {labels, values}. */
    private Map _populations = new LinkedHashMap();
    private boolean _sortOptions = true;

    public DynamicSelectInputCtrl(AustinContext ctx, String name)
    {
        super(ctx, name);
    }

    public String getJSName()
    {
        return "dynamic_select_input_ctrl";
    }

    public void setSorted(boolean sorted)
    {
        super.setSorted(sorted);
        _sortOptions = sorted;
    }

    /**
     * Registers the option set the list shows for the given key.
     */
    public void staticPopulate(String key, String[] labels, String[] values)
    {
        _populations.put(key, new String[][] { labels == null ? new String[0] : labels,
                                                values == null ? new String[0] : values });
    }

    /**
     * Name of the script function that, given a key, replaces the options of the list.
     */
    public String getStaticPopulateJsName()
    {
        return "populate_" + String.valueOf(getName()).replaceAll("[^A-Za-z0-9_]", "_");
    }

    private static String js(String s)
    {
        if (s == null)
            return "''";
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "")
                       .replace("</", "<\\/") + "'";
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer(super.toString());
        String data = getStaticPopulateJsName() + "_data";
        buf.append("<script language=\"JavaScript\">\n");
        buf.append("var ").append(data).append(" = new Object();\n");
        for (Iterator it = _populations.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String[][] lv = (String[][]) e.getValue();
            List pairs = new ArrayList();
            for (int i = 0; i < lv[0].length && i < lv[1].length; i++)
                pairs.add(new String[] { lv[0][i], lv[1][i] });
            if (_sortOptions)
            {
                Collections.sort(pairs, new java.util.Comparator() {
                    public int compare(Object a, Object b)
                    {
                        return String.valueOf(((String[]) a)[0]).compareToIgnoreCase(String.valueOf(((String[]) b)[0]));
                    }
                });
            }
            buf.append(data).append("[").append(js(String.valueOf(e.getKey()))).append("] = [");
            for (int i = 0; i < pairs.size(); i++)
            {
                String[] p = (String[]) pairs.get(i);
                buf.append(i == 0 ? "" : ", ").append("[").append(js(p[0])).append(", ").append(js(p[1])).append("]");
            }
            buf.append("];\n");
        }
        buf.append("function ").append(getStaticPopulateJsName()).append("(key)\n{\n");
        buf.append("    var sel = ").append(getJSHandle()).append(";\n");
        buf.append("    if (sel == null) return;\n");
        buf.append("    var opts = ").append(data).append("[key];\n");
        buf.append("    sel.options.length = 0;\n");
        buf.append("    if (opts == null) return;\n");
        buf.append("    for (var i = 0; i < opts.length; i++)\n");
        buf.append("        sel.options[sel.options.length] = new Option(opts[i][0], opts[i][1]);\n");
        buf.append("}\n");
        buf.append("</script>\n");
        return buf.toString();
    }

}
