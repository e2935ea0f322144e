/*
 * Stores an entity as a small DOM document whose root element "e" carries the entity key in
 * attribute "k". Reads and writes take an XPath expression evaluated against that root and wrap
 * XPath errors in an unchecked AustinException. Values are read and set through DOM nodeValue, so
 * paths should select text or attribute nodes.
 */
package com.ibm.ccd.ps;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.XMLUtils;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlEntity implements IEntity
{
    private Document mDocument;

    /**
     * A null or empty key is rejected here, so every instance has a non-empty "k" attribute.
     */
    public XmlEntity(final String key)
    {
        if(key == null || key.length() == 0)
        {
            throw new IllegalArgumentException("invalid key [" + key + "]");
        }
        mDocument = XMLUtils.createDocument("e");
        mDocument.getDocumentElement().setAttribute("k", key);
    }

    /**
     * Returns the live document, so changes made through it are seen by all accessors.
     */
    public Document getDocument()
    {
        return mDocument;
    }

    /**
     * @see com.ibm.ccd.ps.IEntity#getKey()
     */
    public String getKey()
    {
        return mDocument.getDocumentElement().getAttribute("k");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ccd.ps.IEntity#setNodeValue(java.lang.String, java.lang.String)
     */
    public void setNodeValue(final String path, final String value)
    {
        Node node;
        try
        {
            node = XPathAPI.selectSingleNode(mDocument.getDocumentElement(), path);
        } catch (final TransformerException e)
        {
            throw new AustinException(e);
        }

        if(node == null)
        {
            node = createNode(path);
        }
        // Under DOM rules, setting nodeValue on an element node has no effect; to change content,
        // the path must select a text or attribute node, such as "name/text()" or "@k".
        node.setNodeValue(value);
    }

    // create path if not exist
    private Node createNode(final String path)
    {
        // TODO must be implemented
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ccd.ps.IEntity#setNodeValues(java.lang.String, java.lang.String)
     */
    public void setNodeValues(final String path, final String value)
    {
        // Sets the value of every node the path matches.
        NodeList nodes = null;
        try
        {
            // Every node the path matches is updated; a path matching nothing leaves the document
            // unchanged.
            nodes = XPathAPI.selectNodeList(mDocument.getDocumentElement(), path);
        } catch (final TransformerException e)
        {
            throw new AustinException(e);
        }

        final String[] res = new String[nodes.getLength()];
        for(int i = 0; i < res.length; i++)
        {
            final Node node = nodes.item(i);
            node.setNodeValue(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ccd.ps.IEntity#getNodeValue(java.lang.String)
     */
    public String getNodeValue(final String path)
    {
        Node node;
        try
        {
            node = XPathAPI.selectSingleNode(mDocument.getDocumentElement(), path);
        } catch (final TransformerException e)
        {
            throw new AustinException(e);
        }

        // Returns the value of the first match in document order; an element node yields null.
        return node.getNodeValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ccd.ps.IEntity#getNodeValues(java.lang.String)
     */
    public String[] getNodeValues(final String path)
    {
        NodeList nodes = null;
        try
        {
            nodes = XPathAPI.selectNodeList(mDocument.getDocumentElement(), path);
        } catch (final TransformerException e)
        {
            throw new AustinException(e);
        }

        // Values are in document order; the array is empty when nothing matches.
        final String[] res = new String[nodes.getLength()];
        for(int i = 0; i < res.length; i++)
        {
            res[i] = nodes.item(i).getNodeValue();
        }
        return res;
    }
}
