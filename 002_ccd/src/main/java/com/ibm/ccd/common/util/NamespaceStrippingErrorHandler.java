package com.ibm.ccd.common.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * An ErrorHandler that strips off any namespace prefixes that may be present.
 * <p></p>
 * This will keep you from being placed in the undefined namespace URI mapping.
 *
 */
public class NamespaceStrippingErrorHandler extends NamespaceSupportingErrorHandler
{
	/**
	 * Field SINGLE_QUOTE.
	 */
	public static final String SINGLE_QUOTE = "\"";
	
	/**
	 * Field ATTRIBUTE_ASSIGNMENT.
	 */
	public static final String ATTRIBUTE_ASSIGNMENT = "=";
	
	/**
	 * Field XMLNS.
	 */
	public static final String XMLNS = "xmlns";
	
	/**
	 * Field SINGLE_WHITESPACE.
	 */
	public static final String SINGLE_WHITESPACE = " ";
	
	/**
	 * Field OPEN_END_TAG.
	 */
	public static final String OPEN_END_TAG = "</";
	
	/**
	 * Field CLOSE_TAG.
	 */
	public static final String CLOSE_TAG = ">";
	
	/**
	 * Field OPEN_START_TAG.
	 */
	public static final String OPEN_START_TAG = "<";
	
	/**
	 * Field SOAP_ENVELOPE_PREFIX.
	 */
	public static final String SOAP_ENVELOPE_PREFIX = "soapenv";

	/**
	 * Field SOAP_ENVELOPE_TAG_NAME.
	 */
	public static final String SOAP_ENVELOPE_TAG_NAME = "Envelope";

	/**
	 * Field SOAP_BODY_TAG_NAME.
	 */
	public static final String SOAP_BODY_TAG_NAME = "Body";
	
	/**
	 * The temporary accumulator typically used to build up an XML document
	 * node by node to be printed out at a later time.
	 */
	protected StringBuffer accumulator = new StringBuffer();

	/**
	 * Writes the start tag by its local name, without namespace prefixes.
	 * SOAP Envelope and Body tags are skipped.
	 * <p></p>
	 * @param namespaceURI
	 * @param localName
	 * @param qualifiedName
	 * @param attributes
	 */
	public void startElement(
			String namespaceURI, String localName, 
			String qualifiedName, Attributes attributes)
			throws SAXException
	{
		// A context is pushed for every element, Envelope and Body included, so the popContext in
		// endElement stays balanced. Those two are matched by local name, ignoring case and
		// namespace. Only their own tags are dropped, and their children are still written.
		namespaces.pushContext();
		
		/*
		 * Check for the Envelope or
		 * the Body. These get blown away.
		 */
		if (localName.equalsIgnoreCase(SOAP_ENVELOPE_TAG_NAME) 
			|| localName.equalsIgnoreCase(SOAP_BODY_TAG_NAME))
		{
			/*
			 * Ignore for now..and do nothing.
			 */
		}
		else
		{
			// Tag and attribute names are written by local name only, so any prefix is lost.
			accumulator.append(OPEN_START_TAG);
			accumulator.append(localName);
			
			for (int i = 0; i < attributes.getLength(); i++)
			{
				accumulator.append(SINGLE_WHITESPACE);
				accumulator.append(attributes.getLocalName(i));
				accumulator.append(ATTRIBUTE_ASSIGNMENT);
				// Values are wrapped in a double-quote character and appended with markup characters escaped.
				accumulator.append(SINGLE_QUOTE);
				accumulator.append(StringUtils.escapeForHTML(attributes.getValue(i)));
				accumulator.append(SINGLE_QUOTE);
			}
			
			accumulator.append(CLOSE_TAG);
		}
	}
	
	/**
	 * Resets the namespace support and the accumulator.
	 */
	public void startDocument()
	{
		// Resets per document so one instance can parse several documents. getXML then returns
		// only the latest.
		namespaces = new NamespaceSupport();
		accumulator = new StringBuffer();
	}
	
	/**
	 * Appends the character data to the accumulator.
	 * 
	 * @param buffer
	 * @param start
	 * @param length
	 */
	public void characters(char[] buffer, int start, int length)
	{
		// Text is appended with markup characters escaped, in document order between the tags.
		accumulator.append(StringUtils.escapeForHTML(new String(buffer, start, length)));
	}
	
	/**
	 * Method endElement.
	 * <p></p>
	 * @param namespaceURL
	 * @param localName
	 * @param qname
	 */
	public void endElement(String namespaceURL, String localName,
		String qname)
	{
		/*
		 * Check here for the SOAP_ENVELOPE_TAG_NAME and the 
		 * SOAP_BODY_TAG_NAME and remove them as well.
		 */

		if (localName.equalsIgnoreCase(SOAP_ENVELOPE_TAG_NAME) 
				|| localName.equalsIgnoreCase(SOAP_BODY_TAG_NAME))
		{
				/*
				 * Ignore for now..and do nothing.
				 */
		}
		else
		{		
			accumulator.append(OPEN_END_TAG);	
			accumulator.append(localName);
			accumulator.append(CLOSE_TAG);
		}

		// Popped after writing for every element, matching the push in startElement.
		namespaces.popContext();
	}
	
	/**
	 * Returns the XML body that was accumulated during the
	 * parsing phase of the document.
	 * <p></p>
	 * @return the XML document that was parsed. Absolutely
	 * no error checking is performed on the underlying XML
	 * document.
	 */
	public String getXML()
	{
		return accumulator.toString();
	}

}
