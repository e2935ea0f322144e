/*
 * Writes the XML log of an item processing run in three parts. getHeader opens the root element
 * with the catalog name and id, formatEntry adds one Item element per entry, and getFooter closes
 * the root. The caller must join them in that order to get a well-formed document. Every attribute
 * value and error text goes through xml, which escapes the characters that would break the markup.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntry;

import java.util.Iterator;

/**
 * Writes the log of an item processing run (save, delete, move...) as XML: one Item element per
 * item processed, with its Error elements.
 * <pre>
 * &lt;ItemProcessing catalog="Products" catalog_id="12"&gt;
 *   &lt;Item id="1002" pk="A-1" status="processed"/&gt;
 *   &lt;Item id="1003" pk="A-2" status="failed"&gt;&lt;Error path="Products/Price"&gt;...&lt;/Error&gt;&lt;/Item&gt;
 * &lt;/ItemProcessing&gt;
 * </pre>
 */
public class XmlItemProcessingFormatter implements com.ibm.ccd.element.interfaces.IEntryProcessingFormatter
{
    private static final Logger logger = Logger.getLogger(XmlItemProcessingFormatter.class.getName());

    private final AustinContext m_ctx;
    private final ICatalog m_ctg;

    public XmlItemProcessingFormatter(AustinContext ctx, ICatalog ctg)
    {
        m_ctx = ctx;
        m_ctg = ctg;
    }

    public String getHeader()
    {
        // A null catalog gives an empty name and a catalog_id of -1.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ItemProcessing catalog=\""
            + xml(m_ctg == null ? "" : m_ctg.getName()) + "\" catalog_id=\"" + (m_ctg == null ? -1 : m_ctg.getId()) + "\">\n";
    }

    public String formatEntry(IEntry entry, EntryValidationErrors errors)
    {
        // Null errors, or errors with none recorded, mark the item processed and give a
        // self-closing element.
        boolean failed = errors != null && errors.hasErrors();
        StringBuffer sb = new StringBuffer();
        String pk;
        try {
            pk = entry.getPrimaryKey();
        } catch (RuntimeException e) {
            // A runtime failure while reading the primary key writes an empty pk, so one bad entry
            // does not stop the log.
            pk = "";
        }
        sb.append("  <Item id=\"").append(entry.getId()).append("\" pk=\"").append(xml(pk))
          .append("\" status=\"").append(failed ? "failed" : "processed").append('"');
        if (!failed) {
            return sb.append("/>\n").toString();
        }
        sb.append(">\n");
        // Objects that are not ValidationError are written with their String.valueOf text and an
        // empty path.
        for (Iterator it = errors.iterator(); it.hasNext();) {
            Object o = it.next();
            String path = "";
            String text;
            if (o instanceof ValidationError) {
                ValidationError err = (ValidationError) o;
                // A path is written only when the error is tied to an entry node; otherwise it
                // stays empty.
                if (err.getEntryNode() != null) {
                    path = err.getEntryNode().getExactPath();
                }
                // The message text is rendered with the context held by the formatter.
                text = err.toString(m_ctx);
            } else {
                text = String.valueOf(o);
            }
            sb.append("    <Error path=\"").append(xml(path)).append("\">").append(xml(text)).append("</Error>\n");
        }
        return sb.append("  </Item>\n").toString();
    }

    public String getFooter()
    {
        return "</ItemProcessing>\n";
    }

    private static String xml(String s)
    {
        // A null string becomes empty, so a missing name or key never writes "null".
        if (s == null) {
            return "";
        }
        // Only <, >, & and " are escaped, which covers text inside double-quoted attributes and
        // element content; a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
