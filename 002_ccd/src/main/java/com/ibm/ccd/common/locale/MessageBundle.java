package com.ibm.ccd.common.locale;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.SubMenu2;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The messages, images, image maps (text buttons), pages and menus of one locale, read from
 * $TOP&lt;locale_xml_top&gt;/&lt;locale&gt;/lang.xml and layout.xml, the files GenLocale writes.
 * Messages, images and maps are numbered by the ResourceList message ids, pages by the
 * ResourceList page ids; the files name them by the constant's name.
 */
public class MessageBundle
{
    private static final Logger logger = Logger.getLogger(MessageBundle.class.getName());

    public static final String DEFAULT_LOCALE = "en_US";
    public static final String LANG_FILE      = "lang.xml";
    public static final String LAYOUT_FILE    = "layout.xml";

    // lang.xml nodes
    private static final String MESSAGE    = "message";
    private static final String ERROR      = "error";
    private static final String IMAGE      = "image";
    private static final String MAP        = "map";
    private static final String SHORT_DESC = "short_desc";
    private static final String LONG_DESC  = "long_desc";
    private static final String SRC        = "src";
    private static final String ALT        = "alt";
    private static final String TEXT       = "text";

    // layout.xml nodes
    private static final String PAGE         = "page";
    private static final String HELP_PAGE    = "help_page";
    private static final String RELATED_LIST = "related_list";
    private static final String TOP_LAYOUT   = "top_layout_page";
    private static final String LAYOUT       = "layout_page";
    private static final String ENTRY        = "entry";
    private static final String NAME         = "name";
    private static final String TITLE        = "title";
    private static final String URL          = "url";
    private static final String DESC         = "desc";

    /** bundles by locale name (e.g. "en_US") */
    private static final HashMap s_hmBundles = new HashMap();

    private final String m_sLocale;
    private String m_sDescription;

    /** by message id: String (message or error), Image or Map */
    private final Object[] m_aoResources = new Object[ResourceList.LAST_MESSAGE];
    private final AustinPage[] m_aPages = new AustinPage[ResourceList.LAST_PAGE];
    /** page id -> SubMenu2 of the page in the layout */
    private final HashMap m_hmMenus = new HashMap();
    /** related list name -> ArrayList of AustinHelpPage */
    private final HashMap m_hmHelpRelations = new HashMap();
    /** page id -> id of its help page */
    private final HashMap m_hmHelpRefs = new HashMap();

    /**
     * Something a link or button can show: an Image or a Map.
     */
    public interface ImageMapLink
    {
    }

    /**
     * An image: its source URL and alternative text, and optionally a name, size and alignment
     * written into its HTML tag.
     */
    public static class Image implements ImageMapLink
    {
        private final String m_sSrc;
        private final String m_sAlt;
        private String m_sName  = null;
        private int    m_iWidth  = -1;
        private int    m_iHeight = -1;
        private String m_sAlign = null;

        public Image(String sSrc, String sAlt)
        {
            m_sSrc = (null == sSrc) ? "" : sSrc;
            m_sAlt = (null == sAlt) ? "" : sAlt;
        }

        private Image copy()
        {
            Image img = new Image(m_sSrc, m_sAlt);
            img.m_sName   = m_sName;
            img.m_iWidth  = m_iWidth;
            img.m_iHeight = m_iHeight;
            img.m_sAlign  = m_sAlign;
            return img;
        }

        public String getSrc() {return m_sSrc;}
        public String getAlt() {return m_sAlt;}

        /**
         * The HTML tag of the image.
         */
        public String toString()
        {
            return toString(null, m_iWidth, m_iHeight, m_sAlign);
        }

        /**
         * The HTML tag with the given alternative text (null: the image's own).
         */
        public String toString(String sAlt)
        {
            return toString(sAlt, m_iWidth, m_iHeight, m_sAlign);
        }

        /** The HTML tag with the image's own alternative text, and the given size and alignment. */
        public String toString(int iWidth, int iHeight, String sAlign)
        {
            return toString(null, iWidth, iHeight, sAlign);
        }

        /**
         * The HTML tag with the given alternative text (null: the image's own), width and height
         * (-1: not written) and alignment (null or "": not written).
         */
        public String toString(String sAlt, int iWidth, int iHeight, String sAlign)
        {
            if (null == sAlt) sAlt = m_sAlt;
            StringBuffer sb = new StringBuffer(80 + m_sSrc.length() + 2 * sAlt.length());
            sb.append("<img src='").append(m_sSrc).append("'");
            sb.append(" alt='").append(StringUtils.escapeForHTML(sAlt)).append("'");
            sb.append(" title='").append(StringUtils.escapeForHTML(sAlt)).append("'");
            if (iWidth >= 0) sb.append(" width=").append(iWidth);
            if (iHeight >= 0) sb.append(" height=").append(iHeight);
            if (null != sAlign && sAlign.length() > 0) sb.append(" align='").append(sAlign).append("'");
            if (null != m_sName && m_sName.length() > 0) sb.append(" name='").append(m_sName).append("'");
            sb.append(" border=0>");
            return sb.toString();
        }
    }

    /**
     * An image map: the text of a text button and its tool tip.
     */
    public static class Map implements ImageMapLink
    {
        public static final String DEFAULT_ALT = "";

        private final String m_sText;
        private final String m_sAlt;

        public Map(String sText, String sAlt)
        {
            m_sText = (null == sText) ? "" : sText;
            m_sAlt  = (null == sAlt) ? DEFAULT_ALT : sAlt;
        }

        public String getText() {return m_sText;}
        public String getAlt()  {return m_sAlt;}

        public String toString()
        {
            return m_sText;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Statics
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The directory holding one directory of locale files per locale.
     */
    public static String getLocaleDir()
    {
        return Const.TOP + Configuration.getValue("locale_xml_top", "/locale");
    }

    /**
     * The bundle of the locale; a locale without files of its own falls back to its language
     * (e.g. "de" for de_CH), then to en_US.
     */
    public static MessageBundle getBundle(Locale locale)
    {
        ArrayList alNames = new ArrayList();
        if (null != locale)
        {
            if (locale.getVariant().length() > 0) alNames.add(locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant());
            if (locale.getCountry().length() > 0) alNames.add(locale.getLanguage() + "_" + locale.getCountry());
            if (locale.getLanguage().length() > 0) alNames.add(locale.getLanguage());
        }
        alNames.add(DEFAULT_LOCALE);
        for (int i = 0; i < alNames.size(); i++)
        {
            String sName = (String) alNames.get(i);
            if (new File(getLocaleDir() + "/" + sName + "/" + LANG_FILE).isFile())
            {
                return getBundle(sName);
            }
        }
        logger.error("No " + LANG_FILE + " found under " + getLocaleDir() + " for the locale " + locale);
        return getBundle(DEFAULT_LOCALE);
    }

    /**
     * The bundle of the locale of that name (a directory under getLocaleDir()), read once.
     */
    public static MessageBundle getBundle(String sLocale)
    {
        synchronized (s_hmBundles)
        {
            MessageBundle bundle = (MessageBundle) s_hmBundles.get(sLocale);
            if (null == bundle)
            {
                bundle = new MessageBundle(sLocale);
                bundle.load();
                s_hmBundles.put(sLocale, bundle);
            }
            return bundle;
        }
    }

    /**
     * The locales messages are shipped in (an AustinLocale for each directory under
     * getLocaleDir() holding a lang.xml), sorted by name.
     */
    public static ArrayList getLocales()
    {
        ArrayList alLocales = new ArrayList();
        String[] asDirs = new File(getLocaleDir()).list();
        if (null == asDirs)
        {
            logger.error("No locale directory " + getLocaleDir());
            return alLocales;
        }
        Arrays.sort(asDirs);
        for (int i = 0; i < asDirs.length; i++)
        {
            if (new File(getLocaleDir() + "/" + asDirs[i] + "/" + LANG_FILE).isFile())
            {
                alLocales.add(new AustinLocale(asDirs[i], getBundle(asDirs[i]).getDescription()));
            }
        }
        return alLocales;
    }

    /**
     * A copy of the image whose tag is written with the given width and height (-1: not
     * written) and alignment.
     */
    public static Image dup(AustinContext ctx, Image img, int iWidth, int iHeight, String sAlign)
    {
        Image dup = img.copy();
        dup.m_iWidth  = iWidth;
        dup.m_iHeight = iHeight;
        dup.m_sAlign  = sAlign;
        return dup;
    }

    /**
     * A map made at run time for a text that is not in the locale files.
     */
    public static Map newDynMap(String sText, String sAlt)
    {
        return new Map(sText, sAlt);
    }

    ///////////////////////////////////////////////////////////////////////////
    // The bundle
    ///////////////////////////////////////////////////////////////////////////

    private MessageBundle(String sLocale)
    {
        m_sLocale = sLocale;
        m_sDescription = sLocale;
    }

    /**
     * The description lang.xml gives its locale, e.g. "English (US)".
     */
    public String getDescription()
    {
        return m_sDescription;
    }

    /**
     * The message's text with the arguments put in its {0}, {1}, ... places (as
     * java.text.MessageFormat does; without arguments the text is returned as it is).
     */
    public String getMessage(int iMessageId, Object[] aoArgs)
    {
        Object o = getResource(iMessageId);
        String sText;
        if (o instanceof String) sText = (String) o;
        else if (o instanceof Map) sText = ((Map) o).getText();
        else if (o instanceof Image) sText = ((Image) o).getAlt();
        else
        {
            logger.warn("No message " + iMessageId + " in the locale " + m_sLocale);
            return "[message " + iMessageId + "]";
        }
        if (null == aoArgs || aoArgs.length == 0)
        {
            return sText;
        }
        try
        {
            return new MessageFormat(sText, toLocale(m_sLocale)).format(aoArgs);
        }
        catch (IllegalArgumentException e)
        {
            logger.warn("Bad message format of message " + iMessageId + ": " + sText, e);
            return sText;
        }
    }

    public AustinMessage getMessage(int iMessageId)
    {
        return new AustinMessage(getMessage(iMessageId, null));
    }

    /**
     * The image of that id; an image missing from the files has no source and no text.
     */
    public Image getImage(int iImageId)
    {
        Object o = getResource(iImageId);
        if (o instanceof Image)
        {
            return (Image) o;
        }
        logger.warn("No image " + iImageId + " in the locale " + m_sLocale);
        return new Image("", "");
    }

    /**
     * The image whose HTML tag carries the given name.
     */
    public Image getImage(int iImageId, String sName)
    {
        Image img = getImage(iImageId).copy();
        img.m_sName = sName;
        return img;
    }

    /**
     * The map of that id; a map missing from the files has no text.
     */
    public Map getMap(int iMapId)
    {
        Object o = getResource(iMapId);
        if (o instanceof Map)
        {
            return (Map) o;
        }
        logger.warn("No map " + iMapId + " in the locale " + m_sLocale);
        return new Map("", Map.DEFAULT_ALT);
    }

    /**
     * The page of that id, null if the layout file does not have it.
     */
    public AustinPage getPage(int iPageId)
    {
        if (iPageId < 0 || iPageId >= m_aPages.length)
        {
            return null;
        }
        return m_aPages[iPageId];
    }

    /**
     * The menu of the page in the layout, null if the page is in no layout.
     */
    public SubMenu2 getMenu(int iPageId)
    {
        return (SubMenu2) m_hmMenus.get(new Integer(iPageId));
    }

    /**
     * Related list name -> ArrayList of the AustinHelpPages in that list.
     */
    public HashMap getHelpRelations()
    {
        return m_hmHelpRelations;
    }

    /**
     * Id of the help page of the given page, -1 when it has none.
     */
    public int getHelpPageReference(int iPageId)
    {
        Integer iRef = (Integer) m_hmHelpRefs.get(new Integer(iPageId));
        return (null == iRef) ? -1 : iRef.intValue();
    }

    private Object getResource(int iMessageId)
    {
        if (iMessageId < 0 || iMessageId >= m_aoResources.length)
        {
            return null;
        }
        return m_aoResources[iMessageId];
    }

    ///////////////////////////////////////////////////////////////////////////
    // Reading the files
    ///////////////////////////////////////////////////////////////////////////

    private void load()
    {
        String sDir = getLocaleDir() + "/" + m_sLocale + "/";
        try
        {
            loadLang(parse(sDir + LANG_FILE));
        }
        catch (Exception e)
        {
            logger.error("Cannot read " + sDir + LANG_FILE, e);
        }
        try
        {
            loadLayout(parse(sDir + LAYOUT_FILE));
        }
        catch (Exception e)
        {
            logger.error("Cannot read " + sDir + LAYOUT_FILE, e);
        }
    }

    private static Element parse(String sPath) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new File(sPath));
        return doc.getDocumentElement();
    }

    private void loadLang(Element root)
    {
        String sDescription = root.getAttribute("description");
        if (sDescription.length() > 0)
        {
            m_sDescription = sDescription;
        }
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (!(nodes.item(i) instanceof Element))
            {
                continue;
            }
            Element el = (Element) nodes.item(i);
            String sId = el.getAttribute("id");
            int iId = messageId(sId);
            if (iId < 0)
            {
                continue;
            }
            String sNode = el.getNodeName();
            if (MESSAGE.equals(sNode))
            {
                m_aoResources[iId] = getText(el);
            }
            else if (ERROR.equals(sNode))
            {
                String sLong = getChildText(el, LONG_DESC);
                m_aoResources[iId] = (sLong.length() > 0) ? sLong : getChildText(el, SHORT_DESC);
            }
            else if (IMAGE.equals(sNode))
            {
                m_aoResources[iId] = new Image(getChildText(el, SRC), getChildText(el, ALT));
            }
            else if (MAP.equals(sNode))
            {
                m_aoResources[iId] = new Map(getChildText(el, TEXT), getChildText(el, ALT));
            }
        }
    }

    private void loadLayout(Element root)
    {
        NodeList nodes = root.getChildNodes();
        // pages first: the layouts name their pages
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (!(nodes.item(i) instanceof Element))
            {
                continue;
            }
            Element el = (Element) nodes.item(i);
            String sNode = el.getNodeName();
            if (!PAGE.equals(sNode) && !HELP_PAGE.equals(sNode))
            {
                continue;
            }
            String sId = el.getAttribute("id");
            int iId = pageId(sId);
            if (iId < 0)
            {
                continue;
            }
            if (PAGE.equals(sNode))
            {
                m_aPages[iId] = new AustinPage(sId, iId, getChildText(el, NAME), getChildText(el, TITLE),
                                               getChildText(el, URL), getChildText(el, DESC),
                                               !"no".equals(el.getAttribute("add")),
                                               "yes".equals(el.getAttribute("austin_only")));
            }
            else
            {
                m_aPages[iId] = new AustinHelpPage(sId, iId, getChildText(el, NAME), getChildText(el, TITLE),
                                                   getChildText(el, URL), getChildText(el, DESC));
                // the page this help page documents
                String sFor = el.getAttribute(PAGE);
                if (sFor.length() > 0 && pageId(sFor) >= 0)
                {
                    m_hmHelpRefs.put(new Integer(pageId(sFor)), new Integer(iId));
                }
            }
        }
        // top layouts are not pages of ResourceList: they are numbered -1, -2, ...
        int iTopLayouts = 0;
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (!(nodes.item(i) instanceof Element))
            {
                continue;
            }
            Element el = (Element) nodes.item(i);
            if (TOP_LAYOUT.equals(el.getNodeName()))
            {
                int iTopId = -(++iTopLayouts);
                String sId = el.getAttribute("id");
                String sColorScheme = el.getAttribute("colorscheme");
                AustinLayoutPage top = new AustinLayoutPage(sId, iTopId, getChildText(el, NAME), sColorScheme,
                                                            el.getAttribute("mainpage"));
                loadSubLayouts(new TopMenu2(top, iTopId), el, sColorScheme);
            }
            else if (RELATED_LIST.equals(el.getNodeName()))
            {
                ArrayList alPages = new ArrayList();
                NodeList entries = el.getElementsByTagName(ENTRY);
                for (int j = 0; j < entries.getLength(); j++)
                {
                    AustinPage page = getPage(pageId(((Element) entries.item(j)).getAttribute("id")));
                    if (page instanceof AustinHelpPage)
                    {
                        alPages.add(page);
                    }
                }
                m_hmHelpRelations.put(el.getAttribute(NAME), alPages);
            }
        }
    }

    /**
     * Makes a menu under the parent for each layout page of the layout node, and so on below.
     * A page keeps the first menu it is placed in.
     */
    private void loadSubLayouts(TopMenu2 parent, Element layout, String sColorScheme)
    {
        NodeList nodes = layout.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (!(nodes.item(i) instanceof Element) || !LAYOUT.equals(nodes.item(i).getNodeName()))
            {
                continue;
            }
            Element el = (Element) nodes.item(i);
            String sId = el.getAttribute("id");
            int iId = pageId(sId);
            if (iId < 0)
            {
                continue;
            }
            AustinPage page = getPage(iId);
            String sName = (null == page) ? sId : page.getName();
            SubMenu2 menu = new SubMenu2(parent, new AustinLayoutPage(sId, iId, sName, sColorScheme, sId), iId);
            Integer key = new Integer(iId);
            if (!m_hmMenus.containsKey(key))
            {
                m_hmMenus.put(key, menu);
            }
            loadSubLayouts(menu, el, sColorScheme);
        }
    }

    private int messageId(String sName)
    {
        try
        {
            return ResourceList.getId(sName);
        }
        catch (RuntimeException e)
        {
            logger.debug("Locale " + m_sLocale + ": no message id for " + sName);
            return -1;
        }
    }

    private int pageId(String sName)
    {
        try
        {
            return ResourceList.getPageId(sName);
        }
        catch (RuntimeException e)
        {
            logger.debug("Locale " + m_sLocale + ": no page id for " + sName);
            return -1;
        }
    }

    /**
     * The text and CDATA inside the node.
     */
    private static String getText(Node node)
    {
        StringBuffer sb = new StringBuffer();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                sb.append(child.getNodeValue());
            }
        }
        return sb.toString();
    }

    private static String getChildText(Element el, String sChild)
    {
        NodeList children = el.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            if (children.item(i) instanceof Element && sChild.equals(children.item(i).getNodeName()))
            {
                return getText(children.item(i));
            }
        }
        return "";
    }

    private static Locale toLocale(String sLocale)
    {
        String[] as = sLocale.split("_", 3);
        if (as.length == 1) return new Locale(as[0]);
        if (as.length == 2) return new Locale(as[0], as[1]);
        return new Locale(as[0], as[1], as[2]);
    }
}
