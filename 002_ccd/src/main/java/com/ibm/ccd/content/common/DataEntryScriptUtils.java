package com.ibm.ccd.content.common;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The additional frames of the data entry screens. They are declared in the etc file
 * data_entry_properties.xml, one Script element per frame:
 * <pre>
 * &lt;DataEntryScripts&gt;
 *   &lt;Script container_type="CATALOG" container_name="Products"&gt;
 *     &lt;Title&gt;Pricing&lt;/Title&gt;
 *     &lt;Url&gt;/utils/invoker.jsp?script=/scripts/pricing&lt;/Url&gt;
 *     &lt;Height&gt;200&lt;/Height&gt;
 *   &lt;/Script&gt;
 * &lt;/DataEntryScripts&gt;
 * </pre>
 * container_type is a ContainerTypeEnum db value and container_name a container name; either may
 * be "*" (or left out) to match every container. The frame of an entry loads the URL with the
 * container_id, entry_id and entry_pk parameters of the entry added.
 */
public class DataEntryScriptUtils
{
    private static final Logger logger = Logger.getLogger(DataEntryScriptUtils.class.getName());

    private static ArrayList s_scripts = null;
    private static long s_lastModified = -1;

    private DataEntryScriptUtils()
    {
    }

    /**
     * One additional frame: its title, the URL it loads and its height.
     */
    public static class ScriptInfoHolder
    {
        private final String m_containerType;
        private final String m_containerName;
        private final String m_title;
        private final String m_url;
        private final int m_height;

        public ScriptInfoHolder(String containerType, String containerName, String title, String url, int height)
        {
            m_containerType = StringUtils.checkString(containerType, "*");
            m_containerName = StringUtils.checkString(containerName, "*");
            m_title = title;
            m_url = url;
            m_height = height;
        }

        public String getTitle()
        {
            return m_title;
        }

        public String getUrl()
        {
            return m_url;
        }

        public int getHeight()
        {
            return m_height;
        }

        public boolean appliesTo(IContainer container)
        {
            if (container == null) {
                return false;
            }
            boolean typeOk = "*".equals(m_containerType)
                || (container.getContainerType() != null && m_containerType.equals(container.getContainerType().db));
            boolean nameOk = "*".equals(m_containerName) || m_containerName.equals(container.getName());
            return typeOk && nameOk;
        }

        /**
         * The iframe that loads the URL for the entry, or null when there is no entry.
         */
        public String getIFrameForEntry(IEntry entry)
        {
            if (entry == null || m_url == null) {
                return null;
            }
            StringBuffer src = new StringBuffer(m_url);
            src.append(m_url.indexOf('?') < 0 ? '?' : '&');
            try {
                src.append("container_id=").append(entry.getContainer().getId())
                   .append("&entry_id=").append(entry.getId())
                   .append("&entry_pk=").append(URLEncoder.encode(StringUtils.checkString(entry.getPrimaryKey(), ""), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                logger.error(e);
            }
            return "<iframe title=\"" + StringUtils.escapeForHTML(m_title) + "\" src=\"" + StringUtils.escapeForHTML(src.toString())
                + "\" width=\"100%\" height=\"" + m_height + "\" frameborder=\"0\"></iframe>";
        }

        public String toString()
        {
            return "ScriptInfoHolder[" + m_containerType + "/" + m_containerName + ": " + m_title + " -> " + m_url + "]";
        }
    }

    /**
     * The additional frames declared for the container, in file order; empty when there is none
     * (or no data_entry_properties.xml).
     */
    public static ArrayList getScriptInfoHolderForContainer(IContainer container)
    {
        ArrayList res = new ArrayList();
        ArrayList all = getScripts();
        for (int i = 0; i < all.size(); i++) {
            ScriptInfoHolder sih = (ScriptInfoHolder) all.get(i);
            if (sih.appliesTo(container)) {
                res.add(sih);
            }
        }
        return res;
    }

    /** the frames of the file, read again when the file changes */
    private static synchronized ArrayList getScripts()
    {
        String fileName = SvcUtils.findFileInEtc(Const.FILE_DATA_ENTRY_PROPERTIES, false);
        File file = (fileName == null) ? null : new File(fileName);
        if (file == null || !file.exists()) {
            s_scripts = new ArrayList();
            s_lastModified = -1;
            return s_scripts;
        }
        if (s_scripts != null && file.lastModified() == s_lastModified) {
            return s_scripts;
        }
        ArrayList scripts = new ArrayList();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList nl = doc.getElementsByTagName("Script");
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                String height = text(e, "Height");
                scripts.add(new ScriptInfoHolder(e.getAttribute("container_type"), e.getAttribute("container_name"),
                                                 StringUtils.checkString(text(e, "Title"), ""), text(e, "Url"),
                                                 StringUtils.checkInt(height, 200)));
            }
        } catch (Exception e) {
            logger.error("could not read " + fileName, e);
        }
        s_scripts = scripts;
        s_lastModified = file.lastModified();
        return s_scripts;
    }

    private static String text(Element parent, String tag)
    {
        NodeList nl = parent.getElementsByTagName(tag);
        return (nl.getLength() == 0) ? null : nl.item(0).getTextContent().trim();
    }
}
