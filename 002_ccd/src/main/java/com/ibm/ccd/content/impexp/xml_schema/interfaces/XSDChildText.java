package com.ibm.ccd.content.impexp.xml_schema.interfaces;

/**
 * The text content of an element declared by an XML schema.
 */
public interface XSDChildText extends XSDText
{
}
