package com.ibm.ccd.content.impexp.xml_schema.interfaces;

/**
 * An attribute declared on an element by an XML schema.
 */
public interface XSDAttribute extends XSDText
{
    public String getName();
    public void setName(String name);
    public boolean isRequired();
    public void setRequired(boolean required);
}
