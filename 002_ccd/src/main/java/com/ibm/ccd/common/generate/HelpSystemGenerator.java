package com.ibm.ccd.common.generate;

import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build-time tool used by GenLocale for the help system: turns the help pages, help layout lists
 * and related lists of the messages XML into their layout.xml nodes (read by MessageBundle), and
 * writes the error reference page listing the user-viewable errors of lang.xml.
 * <p>
 * The ids in a help layout list or a related list name help pages of the same module, so they
 * take the module's prefix (&lt;module name&gt;_&lt;module type&gt;), as GenLocale names the help
 * pages.
 */
public class HelpSystemGenerator
{
    private static final String HELP_PAGE         = "help_page";
    private static final String HELP_LAYOUT_LIST  = "help_layout_list";
    private static final String RELATED_LIST      = "related_list";
    private static final String PAGE              = "page";
    private static final String AUTOGEN           = "autogen";
    private static final String SHORT_DESC        = "short_desc";
    private static final String LONG_DESC         = "long_desc";

    /** the error reference page, under the public HTML directory */
    public static final String ERROR_REFERENCE_PAGE = "/help/error_reference.html";

    private static final String nl = GenLocale.newline;
    private static final String TAB = GenLocale.TAB;

    /**
     * The layout.xml node of a help page: its name, title, URL and description, and in its page
     * attribute the page it documents (the help_page's page attribute, as a PAGE_OBJ_ id).
     */
    public static String makeHelpPageNodeFromNode(Node helpPageNode, String pageName)
    {
        Element el = (Element) helpPageNode;
        String sFor = StringUtils.checkString(el.getAttribute(PAGE), "");
        if (sFor.length() > 0)
        {
            sFor = GenLocale.formatName("page_obj", sFor);
        }
        return TAB + TAB + "<" + HELP_PAGE + " id=\"" + attr(pageName) + "\" " + PAGE + "=\"" + attr(sFor) + "\">" + nl
            + TAB + TAB + TAB + "<name><![CDATA[" + el.getAttribute(GenLocale.NAME) + "]]></name>" + nl
            + TAB + TAB + TAB + "<title><![CDATA[" + el.getAttribute(GenLocale.TITLE) + "]]></title>" + nl
            + TAB + TAB + TAB + "<url><![CDATA[" + el.getAttribute(GenLocale.URL) + "]]></url>" + nl
            + TAB + TAB + TAB + "<desc><![CDATA[" + childText(el, GenLocale.DESC) + "]]></desc>" + nl
            + TAB + TAB + "</" + HELP_PAGE + ">" + nl;
    }

    /**
     * The layout.xml node of a help layout list: the tree of its layout pages, which name help
     * pages.
     */
    public static String processHelpLayout(Node helpLayoutNode, String tabs)
    {
        String sPrefix = modulePrefix(helpLayoutNode);
        return tabs + "<" + HELP_LAYOUT_LIST + " name=\"" + attr(((Element) helpLayoutNode).getAttribute(GenLocale.NAME))
            + "\">" + nl
            + helpLayouts(helpLayoutNode, sPrefix, tabs + TAB)
            + tabs + "</" + HELP_LAYOUT_LIST + ">" + nl;
    }

    private static String helpLayouts(Node parent, String sPrefix, String tabs)
    {
        StringBuffer sb = new StringBuffer();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (!(child instanceof Element) || !child.getNodeName().equals(GenLocale.LAYOUT))
                continue;
            Element layout = (Element) child;
            String sId = GenLocale.formatName(sPrefix, layout.getAttribute(GenLocale.ID));
            String sAutogen = StringUtils.checkString(layout.getAttribute(AUTOGEN), "");
            String sSub = helpLayouts(layout, sPrefix, tabs + TAB);
            if (sSub.length() == 0)
            {
                sb.append(GenLocale.makeChildlessSubLayoutNodeRaw(tabs, sId, sAutogen));
            }
            else
            {
                sb.append(GenLocale.beginSubLayoutNodeRaw(tabs, sId, sAutogen));
                sb.append(sSub);
                sb.append(GenLocale.endSubLayoutNodeRaw(tabs));
            }
        }
        return sb.toString();
    }

    /**
     * The layout.xml node of a related list: its name and an entry for each help page in it.
     */
    public static String processRelationList(Node relatedListNode, String tabs)
    {
        String sPrefix = modulePrefix(relatedListNode);
        StringBuffer sb = new StringBuffer();
        sb.append(tabs).append("<").append(RELATED_LIST).append(" name=\"")
          .append(attr(((Element) relatedListNode).getAttribute(GenLocale.NAME))).append("\">").append(nl);
        NodeList children = relatedListNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child instanceof Element) && child.getNodeName().equals(GenLocale.ENTRY))
            {
                sb.append(GenLocale.makeEntryNodeRaw(tabs + TAB,
                    GenLocale.formatName(sPrefix, ((Element) child).getAttribute(GenLocale.ID))));
            }
        }
        sb.append(tabs).append("</").append(RELATED_LIST).append(">").append(nl);
        return sb.toString();
    }

    /**
     * Writes the error reference page: a table of the user-viewable errors of lang.xml (those
     * whose userviewable attribute is not false), by error number, with their short and long
     * descriptions.
     *
     * @param langRoot the root element of lang.xml
     */
    public static void generateErrorReferences(Node langRoot) throws Exception
    {
        ArrayList errors = new ArrayList();
        NodeList children = langRoot.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child instanceof Element) && child.getNodeName().equals(GenLocale.ERROR)
                && !"false".equalsIgnoreCase(((Element) child).getAttribute(GenLocale.USER_VIEWABLE)))
            {
                errors.add(child);
            }
        }
        Collections.sort(errors, new Comparator() {
            public int compare(Object a, Object b)
            {
                return ((Element) a).getAttribute(GenLocale.ID_NUM).compareTo(((Element) b).getAttribute(GenLocale.ID_NUM));
            }
        });

        StringBuffer sb = new StringBuffer();
        sb.append("<!-- Generated by GenLocale !!!  DO NOT MODIFY !!! -->").append(nl);
        sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">")
          .append("<title>Error reference</title></head><body>").append(nl);
        sb.append("<h2>Error reference</h2>").append(nl);
        sb.append("<table border=1 cellspacing=0 cellpadding=4>").append(nl);
        sb.append("<tr><th>Error</th><th>Message</th><th>Description</th></tr>").append(nl);
        for (int i = 0; i < errors.size(); i++)
        {
            Element error = (Element) errors.get(i);
            String sIdNum = error.getAttribute(GenLocale.ID_NUM);
            sb.append("<tr><td><a name=\"").append(attr(sIdNum)).append("\"></a>")
              .append(StringUtils.escapeForHTML(sIdNum)).append("</td><td>")
              .append(StringUtils.escapeForHTML(childText(error, SHORT_DESC))).append("</td><td>")
              .append(StringUtils.escapeForHTML(childText(error, LONG_DESC))).append("</td></tr>").append(nl);
        }
        sb.append("</table>").append(nl).append("</body></html>").append(nl);

        String sPath = GenLocale.PUBLIC_HTML + ERROR_REFERENCE_PAGE;
        File file = new File(sPath);
        file.getParentFile().mkdirs();
        System.out.println("generating " + StringUtils.escapeTop(sPath));
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try
        {
            out.write(sb.toString());
        }
        finally
        {
            out.close();
        }
    }

    /**
     * The prefix of the names of the enclosing module's messages: &lt;name&gt;_&lt;type&gt;.
     */
    private static String modulePrefix(Node node)
    {
        Element module = (Element) node.getParentNode();
        return module.getAttribute(GenLocale.NAME) + "_" + module.getAttribute("type");
    }

    /**
     * The text and CDATA of the element's first child of that name; "" when there is none.
     */
    private static String childText(Element el, String sChild)
    {
        NodeList children = el.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if ((child instanceof Element) && child.getNodeName().equals(sChild))
            {
                StringBuffer sb = new StringBuffer();
                NodeList texts = child.getChildNodes();
                for (int j = 0; j < texts.getLength(); j++)
                {
                    Node text = texts.item(j);
                    if (text.getNodeType() == Node.TEXT_NODE || text.getNodeType() == Node.CDATA_SECTION_NODE)
                        sb.append(text.getNodeValue());
                }
                return sb.toString();
            }
        }
        return "";
    }

    private static String attr(String s)
    {
        return (s == null) ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
