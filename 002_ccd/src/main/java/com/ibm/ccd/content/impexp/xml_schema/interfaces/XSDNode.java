package com.ibm.ccd.content.impexp.xml_schema.interfaces;

import com.ibm.ccd.content.impexp.xml_schema.XSDQualifiedName;

import org.apache.xerces.impl.xs.psvi.XSTypeDefinition;

/**
 * An element of the tree built from an XML schema: its children, attributes, child text and repetitions.
 */
public interface XSDNode
{
    /**
     * The single-valued facets, in the order of the Xerces facet flags listed in
     * ParseXMLSchema.SIMPLE_FACETS_CONSTS (1, 2, 4, 16, 32, 64, 256, 128, 512, 1024).
     */
    public static final String[] SIMPLE_FACETS =
    {
        "length",
        "minLength",
        "maxLength",
        "whiteSpace",
        "maxInclusive",
        "maxExclusive",
        "minInclusive",
        "minExclusive",
        "totalDigits",
        "fractionDigits",
    };

    public XSDQualifiedName getQualifiedName();

    public int getMinRepetitions();
    public int getMaxRepetitions();
    /** -1 stands for unbounded */
    public void setMaxRepetitions(int maxRepetitions);

    /** creates a child element node; maxOccurs -1 stands for unbounded */
    public XSDNode addChildNode(XSDQualifiedName name, XSTypeDefinition type, int minOccurs, int maxOccurs);
    public XSDNode[] getChildNodeArray();

    /** factory of attribute objects, later given to addAttribute */
    public XSDAttribute createNewAttribute();
    /** factory of child text objects, later given to setChildText */
    public XSDChildText createNewChildText();
    public void addAttribute(XSDAttribute attribute);
    public XSDAttribute[] getAttributeArray();
    public void setChildText(XSDChildText childText);
    public XSDChildText getChildText();
}
