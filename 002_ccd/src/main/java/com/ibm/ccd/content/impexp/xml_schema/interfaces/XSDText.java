package com.ibm.ccd.content.impexp.xml_schema.interfaces;

import com.ibm.ccd.content.impexp.xml_schema.XSDQualifiedName;
import com.ibm.ccd.content.impexp.xml_schema.impl.ccd.TrigoXSDNode;

/**
 * A text value declared by an XML schema (element text or attribute): its primitive type, facets and constraint.
 */
public interface XSDText
{
    public XSDQualifiedName getPrimitiveType();
    public void setPrimitiveType(XSDQualifiedName primitiveType);

    /** sets a single-valued facet, one of XSDNode.SIMPLE_FACETS */
    public void setSimpleFacet(String facetName, String value);
    public String getSimpleFacet(String facetName);

    /** sets a multi-valued facet ("pattern" or "enumeration") */
    public void setFacetArray(String facetName, String[] values);
    public String[] getFacetArray(String facetName);

    public void setDefaultValue(String defaultValue);
    public String getDefaultValue();
    public void setFixedValue(String fixedValue);
    public String getFixedValue();

    /** copies the type and facets of text onto node, the node that holds the text as its own value */
    public void _setTypeAndFacets(XSDText text, TrigoXSDNode node);
}
