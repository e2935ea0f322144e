package com.ibm.ccd.content.impexp.xml_schema.impl.ccd;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.impexp.xml_schema.XSDQualifiedName;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDAttribute;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDChildText;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDNode;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDText;
import com.ibm.ccd.element.common.MutableNode;
import com.ibm.ccd.element.common.MutableSpec;
import com.ibm.ccd.element.interfaces.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.xerces.impl.xs.psvi.XSTypeDefinition;

/**
 * The spec node of a spec imported from an XML schema (MutableSpec with setXSDImport(true)). As
 * the XSDNode of ParseXMLSchema it turns the schema into spec nodes: each child element becomes
 * a child node with the element's occurrence range, each schema attribute a child node of the
 * element, and a text value the type and facets of the node that holds it.
 */
public class TrigoXSDNode extends MutableNode implements XSDNode
{
    private static Logger logger = Logger.getLogger(TrigoXSDNode.class.getName());

    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    /** Node name of the text of an element that also has attributes. */
    private static final String CHILD_TEXT_NODE_NAME = "text";

    private static final Set INTEGER_TYPES = new HashSet();
    private static final Set NUMBER_TYPES = new HashSet();
    private static final Set DATE_TYPES = new HashSet();
    static {
        String[] integers = { "integer", "int", "long", "short", "byte", "nonNegativeInteger",
                              "positiveInteger", "nonPositiveInteger", "negativeInteger", "unsignedLong",
                              "unsignedInt", "unsignedShort", "unsignedByte" };
        for (int i = 0; i < integers.length; i++) {
            INTEGER_TYPES.add(integers[i]);
        }
        NUMBER_TYPES.add("decimal");
        NUMBER_TYPES.add("float");
        NUMBER_TYPES.add("double");
        DATE_TYPES.add("date");
        DATE_TYPES.add("dateTime");
    }

    private MutableSpec m_xsdSpec;
    private XSDQualifiedName m_qualifiedName;
    private int m_maxRepetitions = 1;
    /** The element children made by addChildNode, in schema order. */
    private ArrayList m_childNodes = new ArrayList();
    private ArrayList m_xsdAttributes = new ArrayList();
    private XSDChildText m_childText;

    public TrigoXSDNode(AustinContext ctx, MutableSpec spec) throws AustinException
    {
        super(ctx);
        m_xsdSpec = spec;
    }

    public TrigoXSDNode(AustinContext ctx, int nodeId, String path, String type, HashMap attributes)
        throws AustinException
    {
        super(ctx, nodeId, path, type, attributes);
        m_maxRepetitions = getMaxOccurrence();
    }

    private MutableSpec getXSDSpec()
    {
        return (getSpec() != null) ? getMutableSpec() : m_xsdSpec;
    }

    public XSDQualifiedName getQualifiedName()
    {
        return (m_qualifiedName != null) ? m_qualifiedName : new XSDQualifiedName(null, getName());
    }

    public int getMinRepetitions()
    {
        return getMinOccurrence();
    }

    public int getMaxRepetitions()
    {
        return m_maxRepetitions;
    }

    /**
     * Unbounded (-1) is kept as such here; the node's MAX_OCCURRENCE facet then takes the
     * maximum repetitions of the root, the bound the import was started with.
     */
    public void setMaxRepetitions(int maxRepetitions)
    {
        m_maxRepetitions = maxRepetitions;
        int max = maxRepetitions;
        if (max < 0) {
            INode root = (getXSDSpec() != null) ? getXSDSpec().getRootNode() : null;
            int rootMax = (root instanceof TrigoXSDNode && root != this) ? ((TrigoXSDNode) root).m_maxRepetitions : -1;
            max = (rootMax > 0) ? rootMax : Integer.MAX_VALUE;
        }
        setFacet(SchemaFacetEnum.MAX_OCCURRENCE_ENUM, String.valueOf(max));
    }

    private void setMinRepetitions(int minRepetitions)
    {
        setFacet(SchemaFacetEnum.MIN_OCCURRENCE_ENUM, String.valueOf(minRepetitions));
    }

    /** Replaces the value of a single-valued facet. */
    private void setFacet(SchemaFacetEnum facet, String value)
    {
        resetAttribute(facet.db);
        deleteAttribute(facet.db);
        addToAttributeValues(facet.db, value);
    }

    /**
     * Adds the spec node of a child element, named by the element's local name. An element
     * declared twice under the same parent (in two branches of a choice, for example) keeps one
     * node whose range covers both declarations.
     */
    public XSDNode addChildNode(XSDQualifiedName name, XSTypeDefinition type, int minOccurs, int maxOccurs)
    {
        TrigoXSDNode child = newChild(name.getName());
        if (m_childNodes.contains(child)) {
            child.setMinRepetitions(Math.min(child.getMinRepetitions(), minOccurs));
            int oldMax = child.getMaxRepetitions();
            child.setMaxRepetitions((oldMax < 0 || maxOccurs < 0) ? -1 : Math.max(oldMax, maxOccurs));
            return child;
        }
        child.m_qualifiedName = name;
        child.setMinRepetitions(minOccurs);
        child.setMaxRepetitions(maxOccurs);
        m_childNodes.add(child);
        logger.debug("XSD node " + child.getPath() + " " + minOccurs + ".." + maxOccurs
            + (type != null ? " of type " + type.getName() : ""));
        return child;
    }

    /** The existing child node of that name, or a new one. */
    private TrigoXSDNode newChild(String childName)
    {
        MutableSpec spec = getXSDSpec();
        if (spec == null) {
            throw new AustinException("The XSD node " + getName() + " belongs to no spec");
        }
        String path = getPath() + "/" + childName;
        INode existing = spec.getINode(path);
        if (existing == null) {
            existing = spec.newNode(path);
        }
        if (!(existing instanceof TrigoXSDNode)) {
            throw new AustinException("Could not add the XSD node " + path + " to spec " + spec.getName()
                + (existing == null ? "" : ": the spec is not an XSD import spec"));
        }
        return (TrigoXSDNode) existing;
    }

    public XSDNode[] getChildNodeArray()
    {
        return (XSDNode[]) m_childNodes.toArray(new XSDNode[m_childNodes.size()]);
    }

    public XSDAttribute createNewAttribute()
    {
        return new TrigoXSDAttribute();
    }

    public XSDChildText createNewChildText()
    {
        return new TrigoXSDChildText();
    }

    /** Adds the attribute as a child node: once when required, at most once otherwise. */
    public void addAttribute(XSDAttribute attribute)
    {
        m_xsdAttributes.add(attribute);
        TrigoXSDNode child = newChild(attribute.getName());
        child.m_qualifiedName = new XSDQualifiedName(null, attribute.getName());
        child.setMinRepetitions(attribute.isRequired() ? 1 : 0);
        child.setMaxRepetitions(1);
        child.applyTypeAndFacets(attribute);
    }

    public XSDAttribute[] getAttributeArray()
    {
        return (XSDAttribute[]) m_xsdAttributes.toArray(new XSDAttribute[m_xsdAttributes.size()]);
    }

    /**
     * The text of an element that has attributes is held by a child node named "text" (or
     * "_text" when an attribute already has that name), present exactly once.
     */
    public void setChildText(XSDChildText childText)
    {
        m_childText = childText;
        if (childText != null) {
            newTextChild(childText);
        }
    }

    /** The child node that holds the text of this element. */
    private void newTextChild(XSDText text)
    {
        String nodeName = CHILD_TEXT_NODE_NAME;
        for (int i = 0; i < m_xsdAttributes.size(); i++) {
            if (CHILD_TEXT_NODE_NAME.equals(((XSDAttribute) m_xsdAttributes.get(i)).getName())) {
                nodeName = "_" + CHILD_TEXT_NODE_NAME;
            }
        }
        TrigoXSDNode child = newChild(nodeName);
        child.setMinRepetitions(1);
        child.setMaxRepetitions(1);
        child.applyTypeAndFacets(text);
    }

    public XSDChildText getChildText()
    {
        return m_childText;
    }

    /**
     * Gives this node (the root: a child node of its own) the spec type of the text's primitive type and the facets the spec knows:
     * the lengths, the pattern (several patterns as alternatives), the enumeration (as a string
     * or number enumeration) and the default or fixed value (a fixed value is not editable).
     */
    void applyTypeAndFacets(XSDText text)
    {
        if (isRoot()) {
            // the root of a spec holds no value: the root element's text gets a child node
            newTextChild(text);
            return;
        }
        setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
        BasicTypeEnum type = toBasicType(text.getPrimitiveType());
        String[] enumeration = text.getFacetArray("enumeration");
        if (enumeration != null && enumeration.length > 0) {
            boolean numeric = (type == BasicTypeEnum.INTEGER_ENUM || type == BasicTypeEnum.NUMBER_ENUM);
            SchemaFacetEnum values = numeric ? SchemaFacetEnum.NUMBER_ENUMERATION_ENUM : SchemaFacetEnum.STRING_ENUMERATION_ENUM;
            for (int i = 0; i < enumeration.length; i++) {
                addToAttributeValues(values.db, enumeration[i]);
            }
            type = numeric ? BasicTypeEnum.NUMBER_ENUMERATION_ENUM : BasicTypeEnum.STRING_ENUMERATION_ENUM;
        }
        setFacet(SchemaFacetEnum.TYPE_ENUM, type.db);

        String length = text.getSimpleFacet("length");
        String minLength = (length != null) ? length : text.getSimpleFacet("minLength");
        String maxLength = (length != null) ? length : text.getSimpleFacet("maxLength");
        if (minLength != null) {
            setFacet(SchemaFacetEnum.MINLENGTH_ENUM, minLength);
        }
        if (maxLength != null && !"0".equals(maxLength)) {
            setFacet(SchemaFacetEnum.MAXLENGTH_ENUM, maxLength);
        }

        String[] patterns = text.getFacetArray("pattern");
        if (patterns != null && patterns.length > 0) {
            StringBuffer pattern = new StringBuffer();
            for (int i = 0; i < patterns.length; i++) {
                if (patterns.length > 1) {
                    pattern.append(i > 0 ? "|(" : "(").append(patterns[i]).append(")");
                } else {
                    pattern.append(patterns[i]);
                }
            }
            setFacet(SchemaFacetEnum.PATTERN_ENUM, pattern.toString());
        }

        if (text.getFixedValue() != null) {
            setFacet(SchemaFacetEnum.DEFAULT_VALUE_ENUM, text.getFixedValue());
            setEditable(false);
        } else if (text.getDefaultValue() != null) {
            setFacet(SchemaFacetEnum.DEFAULT_VALUE_ENUM, text.getDefaultValue());
        }
    }

    /** The spec type of an XML schema primitive type; types the spec has no match for are strings. */
    static BasicTypeEnum toBasicType(XSDQualifiedName primitiveType)
    {
        if (primitiveType == null || !primitiveType.getNamespace().startsWith(XSD_NAMESPACE)) {
            return BasicTypeEnum.STRING_ENUM;
        }
        String name = primitiveType.getName();
        if ("boolean".equals(name)) {
            return BasicTypeEnum.FLAG_ENUM;
        }
        if (INTEGER_TYPES.contains(name)) {
            return BasicTypeEnum.INTEGER_ENUM;
        }
        if (NUMBER_TYPES.contains(name)) {
            return BasicTypeEnum.NUMBER_ENUM;
        }
        if (DATE_TYPES.contains(name)) {
            return BasicTypeEnum.DATE_ENUM;
        }
        if ("anyURI".equals(name)) {
            return BasicTypeEnum.URL_ENUM;
        }
        return BasicTypeEnum.STRING_ENUM;
    }

    /** A text value of the schema, kept until it is copied onto a node. */
    static class TrigoXSDText implements XSDText
    {
        private XSDQualifiedName m_primitiveType;
        private HashMap m_simpleFacets = new HashMap();
        private HashMap m_facetArrays = new HashMap();
        private String m_defaultValue;
        private String m_fixedValue;

        public XSDQualifiedName getPrimitiveType()
        {
            return m_primitiveType;
        }

        public void setPrimitiveType(XSDQualifiedName primitiveType)
        {
            m_primitiveType = primitiveType;
        }

        public void setSimpleFacet(String facetName, String value)
        {
            m_simpleFacets.put(facetName, value);
        }

        public String getSimpleFacet(String facetName)
        {
            return (String) m_simpleFacets.get(facetName);
        }

        public void setFacetArray(String facetName, String[] values)
        {
            m_facetArrays.put(facetName, values);
        }

        public String[] getFacetArray(String facetName)
        {
            return (String[]) m_facetArrays.get(facetName);
        }

        public void setDefaultValue(String defaultValue)
        {
            m_defaultValue = defaultValue;
        }

        public String getDefaultValue()
        {
            return m_defaultValue;
        }

        public void setFixedValue(String fixedValue)
        {
            m_fixedValue = fixedValue;
        }

        public String getFixedValue()
        {
            return m_fixedValue;
        }

        public void _setTypeAndFacets(XSDText text, TrigoXSDNode node)
        {
            node.applyTypeAndFacets(text);
        }
    }

    static class TrigoXSDChildText extends TrigoXSDText implements XSDChildText
    {
    }

    static class TrigoXSDAttribute extends TrigoXSDText implements XSDAttribute
    {
        private String m_name;
        private boolean m_required;

        public String getName()
        {
            return m_name;
        }

        public void setName(String name)
        {
            m_name = name;
        }

        public boolean isRequired()
        {
            return m_required;
        }

        public void setRequired(boolean required)
        {
            m_required = required;
        }
    }
}
