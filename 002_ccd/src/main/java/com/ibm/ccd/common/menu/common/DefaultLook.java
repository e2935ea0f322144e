package com.ibm.ccd.common.menu.common;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.IconTypeEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.menu.interfaces.ILook;
import com.ibm.ccd.common.util.ButtonList;

import java.io.File;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The plain look, base of the other looks. A look reads its icons from an XML file of the etc
 * directory (see loadLook) into a map keyed by buildHmIconKey.
 */
public class DefaultLook implements ILook
{
    private static Logger logger = Logger.getLogger(DefaultLook.class.getName());

    /** Index of the image source, the alt text and the name of an icon in the icon map. */
    public static final int ICON_SRC = 0;
    public static final int ICON_ALT = 1;
    public static final int ICON_NAME = 2;

    protected AustinContext m_ctx;
    /** Name of the look's XML file in the etc directory. */
    protected String sLookXML = null;

    /**
     * Key of one piece (ICON_SRC, ICON_ALT or ICON_NAME) of the icon of a page, e.g.
     * "DEFAULT|PAGE_OBJ_MY_HOME|0".
     */
    public static String buildHmIconKey(IconTypeEnum enumType, String sPageId, int index)
    {
        return new StringBuffer().append(enumType == null ? "" : enumType.db).append('|')
                                 .append(sPageId).append('|').append(index).toString();
    }

    /**
     * Loads the icons of a look file into the given map. The file is looked up in the service's
     * etc directory, then in etc/default; its format is
     * <pre>
     * &lt;look&gt;
     *   &lt;icon type="DEFAULT" page="&lt;page id&gt;" src="&lt;image URL&gt;" alt="&lt;text&gt;" name="&lt;img name&gt;"/&gt;
     * &lt;/look&gt;
     * </pre>
     * A missing or unreadable file is logged and leaves the map empty. The map is filled once.
     */
    public static void loadLook(AustinContext ctx, String sLookXML, HashMap hmIcons)
    {
        synchronized (hmIcons)
        {
            if (!hmIcons.isEmpty())
                return;
            String sFile = SvcUtils.findFileInEtc(sLookXML, false);
            if (sFile == null || !new File(sFile).exists())
            {
                logger.error("Look file not found: " + sLookXML);
                return;
            }
            try
            {
                // The JDK's own parser: the xercesImpl 2.5.0 on the classpath registers itself as the
                // default factory but needs DOM level 3 classes the JDK does not have.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
                dbf.setExpandEntityReferences(false);
                Document doc = dbf.newDocumentBuilder().parse(new File(sFile));
                NodeList icons = doc.getElementsByTagName("icon");
                for (int i = 0; i < icons.getLength(); i++)
                {
                    Element e = (Element) icons.item(i);
                    String sType = e.getAttribute("type");
                    IconTypeEnum type = IconTypeEnum.getEnumFromDbName("".equals(sType) ? IconTypeEnum.DEFAULT_ENUM.db : sType);
                    String sPage = e.getAttribute("page");
                    if (type == null || "".equals(sPage))
                    {
                        logger.warn("Ignoring icon " + i + " of " + sFile + ": unknown type or no page");
                        continue;
                    }
                    hmIcons.put(buildHmIconKey(type, sPage, ICON_SRC), e.getAttribute("src"));
                    hmIcons.put(buildHmIconKey(type, sPage, ICON_ALT), e.getAttribute("alt"));
                    hmIcons.put(buildHmIconKey(type, sPage, ICON_NAME), e.getAttribute("name"));
                }
            }
            catch (Exception e)
            {
                logger.error("Unable to read look file " + sFile, e);
            }
        }
    }

    /**
     * The image tag of the icon of a page, or "" when the look has none.
     */
    protected String getIconImgTag(HashMap hmIcons, IconTypeEnum enumType, String sPageId)
    {
        String sSrc = (String) hmIcons.get(buildHmIconKey(enumType, sPageId, ICON_SRC));
        if (sSrc == null || "".equals(sSrc))
            return "";
        String sAlt = (String) hmIcons.get(buildHmIconKey(enumType, sPageId, ICON_ALT));
        String sName = (String) hmIcons.get(buildHmIconKey(enumType, sPageId, ICON_NAME));
        return "<img border=0 src='" + sSrc + "'"
               + ((sAlt == null || "".equals(sAlt)) ? "" : " alt='" + sAlt + "'")
               + ((sName == null || "".equals(sName)) ? "" : " name='" + sName + "'") + ">";
    }

    public void init(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public String getName()
    {
        return "Default";
    }

    public String getDbName()
    {
        return "DefaultLook";
    }

    public String getImageSuffix()
    {
        return "";
    }

    public IColorScheme getColorScheme(String sColorScheme)
    {
        return ProfColorScheme.getByName(sColorScheme);
    }

    public String getStyleSheet()
    {
        return "<link rel=stylesheet href='/css/pa.css' type='text/css'>";
    }

    public String startParagraph(int subMenu, String name, int subMenu1)
    {
        return startParagraph(subMenu, name, subMenu1, null, null, false);
    }

    public String startParagraph(int subMenu, String name, int subMenu1, HttpServletRequest request,
                                 String sRightCell, boolean bForTopMenu)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<table width='100%' border='0' cellspacing='0' cellpadding='2' bgcolor='").append(getTableTitleBackGroundColor()).append("'>\n");
        sb.append("<tr><td nowrap><font color='#ffffff'><b>");
        if (subMenu1 != -1)
            sb.append("<a href='").append(m_ctx.getPageURL(subMenu1)).append("'><font color='#ffffff'>").append(name).append("</font></a>");
        else
            sb.append(name);
        sb.append("</b></font></td>");
        sb.append((sRightCell == null) ? "" : sRightCell);
        sb.append("</tr>\n<tr><td colspan=2 bgcolor='").append(getMainCellBackGround()).append("'>\n<div align='left'>\n");
        return sb.toString();
    }

    public String endParagraph()
    {
        return "</div>\n</td></tr>\n</table>\n<br>\n";
    }

    public String startExpandableParagraph(int subMenu, String name, String uniqueid, int subMenu1,
                                           HttpServletRequest request, String sRightCell, boolean bForTopMenu,
                                           boolean bCollapsed)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<table width='100%' border='0' cellspacing='0' cellpadding='2' bgcolor='").append(getTableTitleBackGroundColor()).append("'>\n");
        sb.append("<tr><td nowrap width='100%'><font color='#ffffff'><b>").append(name).append("</b></font></td>");
        sb.append((sRightCell == null) ? "" : sRightCell);
        sb.append("<td><a href='' onclick=\"var d = document.getElementById('expandable_").append(uniqueid)
          .append("'); d.style.display = (d.style.display == 'none') ? '' : 'none'; return false;\"><font color='#ffffff'>+/-</font></a></td>");
        sb.append("</tr>\n<tr><td colspan=3 bgcolor='").append(getMainCellBackGround()).append("'>\n");
        sb.append("<div align='left' id='expandable_").append(uniqueid).append("' style='").append(bCollapsed ? "display: none" : "").append(";'>\n");
        return sb.toString();
    }

    public String endExpandableParagraph()
    {
        return endParagraph();
    }

    public String startWizard(int subMenu, String name)
    {
        return "\n<table class='wizard_main_table' border='0' cellspacing='0' cellpadding='0'>\n"
               + "<tr><td class='wizard_header_text'>&nbsp;&nbsp;" + name + "&nbsp;&nbsp;</td></tr>\n"
               + "<tr><td class='wizard_main_cell'>\n";
    }

    public String endWizard()
    {
        return "\n</td></tr>\n</table>\n<br>\n";
    }

    public String getScroller(int subMenu, ButtonList buttonlist)
    {
        if (buttonlist != null && buttonlist.size() > 0)
            return "<div id='toolbar'>\n";
        return "\n";
    }

    public String displayBottomRow(int subMenu)
    {
        return "\n";
    }

    public String getBodyBackGround()
    {
        return "#ffffff";
    }

    public String getPerfFontColor()
    {
        return "#000000";
    }

    public String getMainCellBackGround()
    {
        return "#ffffff";
    }

    public String getFontColor()
    {
        return "#000000";
    }

    public String getTableBackGroundColor()
    {
        return "#cccccc";
    }

    public String getTableTitleBackGroundColor()
    {
        return "#336699";
    }

    public String getTableHeaderLinkColor()
    {
        // the header row has the table's background (#cccccc): dark links stay readable
        return "#000000";
    }

    public String getInnerTableEvenColor()
    {
        return "#eeeeee";
    }

    public String getInnerTableOddColor()
    {
        return "#ffffff";
    }

    public boolean useVerticalAlternation()
    {
        return false;
    }

    public String getTableAttributes()
    {
        return " border='0' cellPadding='0' cellSpacing='0' ";
    }

    public String getSubTableAttributes()
    {
        return "<table width='100%' border='0' cellpadding='1' cellSpacing='1'>\n";
    }

    public String getTableClosingRow()
    {
        return "";
    }
}
