package com.ibm.ccd.common.util;

import com.ibm.ccd.common.logger.Logger;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * A SAX handler that keeps track of the namespace prefixes declared in the document and fails
 * the parse on any error: an error or fatal error of the parser (e.g. the document does not
 * validate against its schema) is thrown on, a warning is logged.
 */
public class NamespaceSupportingErrorHandler extends DefaultHandler
{
    private static Logger logger = Logger.getLogger(NamespaceSupportingErrorHandler.class.getName());

    /**
     * The prefixes declared; subclasses push a context at each start tag and pop it at each
     * end tag.
     */
    protected NamespaceSupport namespaces = new NamespaceSupport();

    public void startPrefixMapping(String prefix, String uri)
    {
        namespaces.declarePrefix(prefix, uri);
    }

    public void warning(SAXParseException e)
    {
        logger.warn(describe(e));
    }

    public void error(SAXParseException e) throws SAXException
    {
        throw new SAXException(describe(e), e);
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
        throw new SAXException(describe(e), e);
    }

    private static String describe(SAXParseException e)
    {
        return "line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": " + e.getMessage();
    }
}
