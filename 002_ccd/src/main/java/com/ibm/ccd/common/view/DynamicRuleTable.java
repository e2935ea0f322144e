package com.ibm.ccd.common.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DynamicRuleTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * The editor of a dynamic rule (expression, scriptlet, catalog script, validation or value rule):
 * a text area holding the rule and, for each spec given, a list of its attributes with a link
 * that inserts a reference to the chosen attribute at the cursor. A reference is the format
 * given with the spec with "#s" replaced by the attribute's path, e.g. "[#s]" gives
 * "[Product/Price]".
 */
public class DynamicRuleTable
{

    private static Logger logger = Logger.getLogger(DynamicRuleTable.class.getName());

    private static final String PATH_PLACEHOLDER = "#s";

    private static String escapeHtml(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The paths of the attributes (not grouping nodes) of a spec, sorted.
     */
    private static ArrayList getAttributePaths(ISpec spec)
    {
        ArrayList res = new ArrayList();
        HashMap pathMap = spec.getPathMap();
        if (pathMap == null)
            return res;
        for (Iterator it = pathMap.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            Object node = e.getValue();
            try
            {
                if (node instanceof INode && ((INode) node).isGrouping())
                    continue;
            }
            catch (AustinException ex)
            {
                logger.debug("Cannot tell whether " + e.getKey() + " is a grouping node", ex);
            }
            res.add(String.valueOf(e.getKey()));
        }
        Collections.sort(res);
        return res;
    }

    /**
     * A list of the attributes of the spec and the link inserting a reference to the one chosen.
     */
    private static void appendAttributePicker(StringBuffer sb, String formName, String textAreaName, String listName,
                                              String title, ISpec spec, String format)
    {
        ArrayList paths = getAttributePaths(spec);
        sb.append("<tr><td nowrap>").append(escapeHtml(title)).append(":&nbsp;</td><td>");
        sb.append("<select class=\"form\" name=\"").append(listName).append("\">");
        for (int i = 0; i < paths.size(); i++)
        {
            String path = (String) paths.get(i);
            String ref = (format == null) ? path : format.replace(PATH_PLACEHOLDER, path);
            sb.append("<option value=\"").append(escapeHtml(ref)).append("\">").append(escapeHtml(path)).append("</option>");
        }
        sb.append("</select>&nbsp;");
        sb.append("<a href='' onclick=\"dynamic_rule_insert(document.").append(formName).append("['").append(textAreaName)
          .append("'], document.").append(formName).append("['").append(listName).append("'].value); return false;\">")
          .append("Insert</a>");
        sb.append("</td></tr>\n");
    }

    /**
     * The editor's HTML, to be written inside the given form.
     *
     * @param form the form holding the editor
     * @param request the page's request (the text area keeps the value it posted, if any)
     * @param textAreaName name of the text area posting the rule
     * @param rows height of the text area
     * @param ctg catalog whose spec's attributes can be referred to, or null
     * @param ctgAttribRefFormat format of a reference to an attribute of the catalog
     * @param spec other spec whose attributes can be referred to, or null
     * @param specAttribRefFormat format of a reference to an attribute of that spec
     * @param type the kind of rule edited
     * @param content the rule
     * @param resultVariable name of the variable the rule sets to its result, shown to the user,
     *        or null
     * @param viewOnly true to show the rule without editing it
     * @param buttons the page's button list, written under the editor, or null
     */
    public static StringBuffer getHTML(AustinContext ctx, Form form, HttpServletRequest request, String textAreaName,
                                       int rows, ICatalog ctg, String ctgAttribRefFormat, ISpec spec,
                                       String specAttribRefFormat, DynamicRuleTypeEnum type, String content,
                                       String resultVariable, boolean viewOnly, ButtonList buttons)
    {
        String formName = form.getName();
        String value = content;
        if (request != null && request.getParameter(textAreaName) != null)
            value = request.getParameter(textAreaName);

        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("function dynamic_rule_insert(ta, text)\n{\n");
        sb.append("    if (ta == null || text == null || text == '') return;\n");
        sb.append("    if (document.selection && ta.createTextRange)\n    {\n");
        sb.append("        ta.focus();\n        document.selection.createRange().text = text;\n    }\n");
        sb.append("    else if (ta.selectionStart != null)\n    {\n");
        sb.append("        var s = ta.selectionStart;\n");
        sb.append("        ta.value = ta.value.substring(0, s) + text + ta.value.substring(ta.selectionEnd);\n");
        sb.append("        ta.selectionStart = ta.selectionEnd = s + text.length;\n        ta.focus();\n    }\n");
        sb.append("    else\n        ta.value += text;\n}\n");
        sb.append("</script>\n");

        sb.append("<table border=0 cellspacing=0 cellpadding=2 width=\"100%\">\n");
        if (type != null)
            sb.append("<tr><td colspan=2><b>").append(escapeHtml(type.toString(ctx))).append("</b></td></tr>\n");
        if (resultVariable != null && resultVariable.length() > 0)
        {
            sb.append("<tr><td colspan=2>").append(escapeHtml(resultVariable)).append(" =</td></tr>\n");
        }
        sb.append("<tr><td colspan=2><textarea class=\"form\" name=\"").append(textAreaName).append("\" rows=\"")
          .append(rows > 0 ? rows : 10).append("\" cols=\"80\" wrap=\"off\" style=\"width:100%\"")
          .append(viewOnly ? " readonly" : "").append(">").append(escapeHtml(value)).append("</textarea></td></tr>\n");
        if (!viewOnly)
        {
            try
            {
                if (ctg != null && ctg.getSpec() != null)
                    appendAttributePicker(sb, formName, textAreaName, textAreaName + "_ctg_attr",
                                          ctg.getName(), ctg.getSpec(), ctgAttribRefFormat);
                if (spec != null)
                    appendAttributePicker(sb, formName, textAreaName, textAreaName + "_spec_attr",
                                          spec.getName(), spec, specAttribRefFormat);
            }
            catch (Exception e)
            {
                logger.error("Unable to list the attributes of the rule editor", e);
            }
        }
        sb.append("</table>\n");
        if (buttons != null)
            sb.append(buttons.display());
        return sb;
    }
}
