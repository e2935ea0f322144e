package com.ibm.ccd.common.util;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

/**
 * Reading, creating, searching and writing DOM documents. Failures are
 * reported as AustinException.
 */
public class XMLUtils
{
    private static Logger logger = Logger.getLogger(XMLUtils.class.getName());

    /**
     * Creates an empty document whose root element has the given name.
     */
    public static Document createDocument(String sRootName)
    {
        Document doc = newBuilder(false, false).newDocument();
        doc.appendChild(doc.createElement(sRootName));
        return doc;
    }

    /**
     * Parses a document. With bValidate, a document that names a DTD must
     * follow it (a document without DOCTYPE is read as it is).
     */
    public static Document read(Reader reader, boolean bValidate)
    {
        return read(reader, bValidate, false);
    }

    /**
     * Parses input that may not be XML at all (an import's data file, a message received, whose
     * readers test the result for null): with bNullIfNotXml, input that is not well-formed XML
     * gives null instead of an error.
     */
    public static Document read(Reader reader, boolean bValidate, boolean bNullIfNotXml)
    {
        if (reader == null)
        {
            throw new AustinException("No XML input to read");
        }
        DocumentBuilder builder = newBuilder(bValidate, false);
        final ArrayList errors = new ArrayList();
        builder.setErrorHandler(new ErrorHandler()
        {
            public void warning(SAXParseException e)
            {
                logger.debug("XML warning: " + describe(e));
            }

            public void error(SAXParseException e)
            {
                // validity errors: kept, and only thrown if the document names a DTD
                errors.add(e);
            }

            public void fatalError(SAXParseException e) throws SAXException
            {
                throw e;
            }
        });
        Document doc;
        try
        {
            InputSource is = new InputSource(reader);
            is.setSystemId(new java.io.File(".").toURI().toString());
            doc = builder.parse(is);
        }
        catch (SAXParseException e)
        {
            if (bNullIfNotXml)
            {
                logger.debug("Not XML: " + describe(e));
                return null;
            }
            throw new AustinException("Error parsing XML: " + describe(e), e);
        }
        catch (Exception e)
        {
            throw new AustinException("Error reading XML: " + e.getMessage(), e);
        }
        if (bValidate && !errors.isEmpty() && doc.getDoctype() != null)
        {
            SAXParseException e = (SAXParseException) errors.get(0);
            throw new AustinException("Invalid XML: " + describe(e), e);
        }
        return doc;
    }

    /**
     * Writes the document, indented, to the writer (flushed, not closed).
     */
    public static void write(Document doc, Writer out)
    {
        try
        {
            // the JDK's own transformer: xalan 2.x on the classpath lacks its serializer
            Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(doc), new StreamResult(out));
            out.flush();
        }
        catch (Exception e)
        {
            throw new AustinException("Error writing XML: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the first child element of the node with the given name, or null.
     */
    public static Node findNode(Node node, String sName)
    {
        if (node == null)
        {
            return null;
        }
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c.getNodeType() == Node.ELEMENT_NODE && sName.equals(c.getNodeName()))
            {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the child elements of the node with the given name (an empty
     * list if there are none; null for a null node).
     */
    public static ArrayList findNodes(Node node, String sName)
    {
        if (node == null)
        {
            return null;
        }
        ArrayList res = new ArrayList();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c.getNodeType() == Node.ELEMENT_NODE && sName.equals(c.getNodeName()))
            {
                res.add(c);
            }
        }
        return res;
    }

    private static DocumentBuilder newBuilder(boolean bValidate, boolean bNamespaceAware)
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(bValidate);
        dbf.setNamespaceAware(bNamespaceAware);
        try
        {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", bValidate);
            dbf.setXIncludeAware(false);
            return dbf.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new AustinException("No XML parser: " + e.getMessage(), e);
        }
    }

    private static String describe(SAXParseException e)
    {
        return "line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": " + e.getMessage();
    }
}
