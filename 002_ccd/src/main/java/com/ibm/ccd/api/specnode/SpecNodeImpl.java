package com.ibm.ccd.api.specnode;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.object.PIMObject;
import com.ibm.ccd.api.utils.logging.JavaAPILogger;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.specnode.SpecNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * API implementation for SpecNode
 *
 */
public class SpecNodeImpl extends PIMObject implements
        SpecNode
{

    // member variables
    private INode m_node;
    /**
     * These caches are filled on first use and never cleared, so later changes to the underlying
     * node are not seen.
     */
    private SpecNode m_parent = null;
    private Collection m_children = null;
    private List m_allAttrs = null;
    private List m_requiredAttrs = null;
    private List m_optionalAttrs = null;

    // this hash map contains information about all of the various SpecNode Attributes
    // for documentation purposes - the keys are as follows:
    // m_specInfo - > (spec type, hashmap) --> (required, list_of_string)
    //                                     --> (optional, hashmap) --> (attr type, list_of_string)
    // all the string values in these list are database names that indicate a particular
    //    attribute
    private static HashMap m_specInfo = new HashMap();

    /**
     * This file is read once, when the class loads, from the "default" folder under
     * Const.CCD_ETC_DIR.
     */
    private static final String SPECNODE_ATTR_XML_FILENAME = "specnodeattributes.xml";

    // These are all the constants necessary for parsing the above specified XML file
    private static final String XML_SPEC = "spec";
    /**
     * Each <spec> holds <type> plus optional <required_attributes> and <optional_attributes>. Each
     * <attribute> there has a <name>. A required attribute also has an <isApplicable> child. An
     * optional attribute has one or more <attribute_type> children that carry an isApplicable XML
     * attribute.
     */
    private static final String XML_SPECTYPE = "type";
    private static final String XML_REQUIRED = "required_attributes";
    private static final String XML_OPTIONAL = "optional_attributes";
    private static final String XML_ATTRTYPE = "attribute_type";
    private static final String XML_NAME = "name";
    private static final String XML_ATTRIBUTE = "attribute";
    private static final String XML_ISAPPLICABLE = "isApplicable";

    // keys used in the m_specInfo hashmap (for required and optional attributes)
    private static final String REQUIRED = "REQUIRED";
    /**
     * Keys of each per-spec map. REQUIRED maps to a List of attribute names. OPTIONAL maps to a
     * Map from node-type database name to a List of attribute names.
     */
    private static final String OPTIONAL = "OPTIONAL";

    /*
     * Static block to read from the XML file into the static construct that is
     * used for all the spec node attribute info
     */
    static
    {
        // The Configuration file
        String specFile =
                Const.CCD_ETC_DIR + File.separator + "default" + File.separator + SPECNODE_ATTR_XML_FILENAME;

        // parse the XML file
        ParseXMLFile(specFile);
    }

    /**
     * Helper function to parse the XML file that determines which specnodeattributes are relevant to
     * each SpecNode based on the spec it belongs to
     */
    private static void ParseXMLFile(String fileName)
    {
        // Only FileNotFoundException is handled here. The PIMInternalException is unchecked and is
        // thrown during static initialisation, so class loading fails and every later use of
        // SpecNodeImpl fails too.
        try
        {
            // open the reader for the specified xml file
            Document doc = XMLUtils.read(new FileReader(fileName), true);

            // create an austin node for the document
            AustinNode rootNode = new AustinNode(doc);
            AustinNode[] specNodes = rootNode.getNodes(XML_SPEC);
            HashMap hm = null;
            // If two <spec> entries share a type, the later one replaces the earlier one in
            // m_specInfo.
            for (int i = 0; i < specNodes.length; i++)
            {
                // for each spec, read the contents into the overall static
                // hashmap described above
                hm = new HashMap();
                // <type> must be present, because the result of getNode is dereferenced without a
                // check.
                String specType = specNodes[i].getNode(XML_SPECTYPE).getValue();
                
                AustinNode node = specNodes[i].getNode(XML_REQUIRED);
                hm.put(REQUIRED, ParseRequiredAttributes(node));
                
                node = specNodes[i].getNode(XML_OPTIONAL);
                hm.put(OPTIONAL, ParseOptionalAttributes(node));
                m_specInfo.put(specType, hm);
            }
        }
        catch (FileNotFoundException e)
        {
            PIMInternalException exception = new PIMInternalException("'" + fileName + "' File does not exist");
            JavaAPILogger.getLogger().error(exception.getMessage(), exception);
            throw exception;
        }
    }

    /*
     * Helper function to parse the XML for required attributes
     */
    private static List ParseRequiredAttributes(AustinNode requiredAttrNode)
    {
        // create the list to hold the required attributes
        List attrList = new ArrayList();

        // make sure the node exists
        if (requiredAttrNode == null)
        {
            // A missing section gives an empty list, so the spec type still gets an entry.
            return attrList;     
        }
        
        // if we are here - there are required attributes that need to be parsed
        AustinNode attrNodes[] = requiredAttrNode.getNodes(XML_ATTRIBUTE);
        for (int i = 0; i < attrNodes.length; i++)
        {
            // for each attribute Node - read the name and the applicability
            String attrName = attrNodes[i].getNode(XML_NAME).getValue();
            // The <isApplicable> child must exist. The attribute is kept only if its value equals
            // "true", ignoring case.
            String isApplicable = attrNodes[i].getNode(XML_ISAPPLICABLE).getValue();

            // if it is applicable to all types of nodes
            if (isApplicable.equalsIgnoreCase("true"))
            {
                // File order is kept and duplicates are not removed.
                attrList.add(attrName);
            }
        }
        // return the collection of fully constructed attributes
        return attrList;
    }

    /*
     * Helper function to parse the XML for optional attributes
     */
    private static Map ParseOptionalAttributes(AustinNode optionalAttrNode)
    {
        // create the collection to hold the optional attributes,
        // constructed on demand
        HashMap attrMap = new HashMap();

        // make sure the node exists
        if (optionalAttrNode == null)
        {
            return attrMap;
        }
        
        // if we are here - there are optional attributes that need to be parsed
        AustinNode attrNodes[] = optionalAttrNode.getNodes(XML_ATTRIBUTE);
        for (int i = 0; i < attrNodes.length; i++)
        {
            // for each attribute Node - read the name and the applicability
            String attrName = attrNodes[i].getNode(XML_NAME).getValue();

            // grab this root node's children in YET another structure
            AustinNode attrTypeNodes[] = attrNodes[i].getNodes(XML_ATTRTYPE);
            for (int k = 0; k < attrTypeNodes.length; k++)
            {
                // add a new nested structure based on the type
                // of the attribute in the list
                String attrType = attrTypeNodes[k].getValue();
                // The list for a type is created even when the attribute is not applicable.
                // Example: attribute X with types A (isApplicable="true") and B ("false") gives
                // {A:[X], B:[]}.
                ArrayList optionalAttr = 
                    (ArrayList) attrMap.get(attrType);
                
                if (optionalAttr == null)
                {
                    optionalAttr = new ArrayList();
                    attrMap.put(attrType, optionalAttr);
                }
                // Here isApplicable is read as an XML attribute of <attribute_type>, not as a
                // child element as it is for required attributes.
                if (attrTypeNodes[k].getValue("@isApplicable")
                        .equalsIgnoreCase("true"))
                {
                    optionalAttr.add(attrName);
                }
            }
        }

        // return the collection of fully constructed attributes
        return attrMap;
    }

    /**
     * Constructor
     * 
     * @param context user context
     * @param node element node
     */
    public SpecNodeImpl (DefaultContextImpl context, INode node)
    {
        // node must not be null, because its id is passed to PIMObject.
        super(context, node.getId());
        m_node = node;
    }

    /** {@inheritDoc} */
    public int getType ()
    {
        // The node's type database name is mapped to the BasicTypeEnum number.
        // getSpecNodeOptionalAttributes maps it back to the database name.
        return BasicTypeEnum.getEnumFromDbName(m_node.getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db))
                .num;
    }

    /** {@inheritDoc} */
    public Collection getChildren ()
    {
        // Each child is wrapped once. A null child list gives an empty collection. The cached list
        // itself is returned, so changes made by a caller show up in later calls.
        if (m_children == null)
        {
            List nodes = m_node.getChildrenList();
            if (nodes != null)
            {
                m_children = new ArrayList(nodes.size());
                for (int i = 0; i < nodes.size(); i++)
                {
                    m_children.add(new SpecNodeImpl(this.getContext(), (INode) nodes.get(i)));
                }
            }
            else
            {
                m_children = new ArrayList(0);
            }
        }
        return m_children;
    }

    /** {@inheritDoc} */
    public SpecNode getParent ()
    {
        // Nodes directly under the root get null, and that null is checked again on every call.
        if ((m_parent == null)
                && (m_node.getParent() != null)
                && (!m_node.getParent().isRoot()))
        {
            m_parent = new SpecNodeImpl(this.getContext(), m_node.getParent());
        }
        return m_parent;
    }

    /** {@inheritDoc} */
    public String getName ()
    {
        return m_node.getName();
    }

    /** {@inheritDoc} */
    public String getDisplayName ()
    {
        return m_node.getEntryNodeDisplayName(this.getContext().getBaseContext());
    }

    /** {@inheritDoc} */
    public Map getAllDisplayNames ()
    {
        // put all displaynames in a Map with Locale as key
        Map hm = new HashMap();

        Set locales = m_node.getSpec().getLocales(this.getContext().getBaseContext());
        
        Iterator iter = locales.iterator();
        while (iter.hasNext())
        {
            Locale locale = (Locale) iter.next();
            hm.put(locale, m_node.getDisplayNameForLocale(locale));
        }
        return hm;
    }

    /** {@inheritDoc} */
    public String getDisplayNameForLocale (Locale locale)
    {
        String res = null;
        // For a non-localized spec the result is null whatever the locale.
        if (m_node.getSpec().isLocalized())
        {
            res = m_node.getDisplayNameForLocale(locale);
        }
        return res;
    }

    /** {@inheritDoc} */
    public String getPath ()
    {
        return m_node.getPath();
    }

    /** {@inheritDoc} */
    public int getMaxOccurrence ()
    {
        return m_node.getMaxOccurrence();
    }

    /** {@inheritDoc} */
    public int getMinOccurrence ()
    {
        return m_node.getMinOccurrence();
    }

    /** {@inheritDoc} */
    public boolean isGrouping ()
    {
        return m_node.isGrouping();
    }

    /** {@inheritDoc} */
    public boolean isLeaf ()
    {
        return m_node.isLeaf();
    }

    /** {@inheritDoc} */
    public boolean isPrimaryKey ()
    {
        return m_node.isPrimaryKey();
    }

    /** {@inheritDoc} */
    public Collection getSpecNodeAttributes ()
    {
        // Required attributes come first, then optional ones. Building this list also fills both
        // of those caches.
        if (m_allAttrs == null)
        {
            m_allAttrs = new ArrayList();
            m_allAttrs.addAll(getSpecNodeRequiredAttributes());
            m_allAttrs.addAll(getSpecNodeOptionalAttributes());
        }
        return m_allAttrs;
    }

    /** {@inheritDoc} */
    public Collection getSpecNodeRequiredAttributes ()
    {
        if (m_requiredAttrs == null)
        {
            m_requiredAttrs = new ArrayList();
            Map hm = (Map)m_specInfo.get(m_node.getSpec().getType());
            if (hm == null)
            {
                // A spec type missing from the XML gets an empty list. It stays cached, so later
                // calls return it without looking again.
                return m_requiredAttrs;
            }
            List requiredList = (List)hm.get(REQUIRED);
            if (requiredList != null)
            {
                String attrName;
                for (int i = 0; i < requiredList.size(); i++)
                {
                    attrName = (String) requiredList.get(i);
                    m_requiredAttrs.add(new SpecNodeAttributeImpl(
                            this.getContext(), attrName, m_node));
                }    
            }
        }
        return m_requiredAttrs;
    }

    /** {@inheritDoc} */
    public Collection getSpecNodeOptionalAttributes ()
    {
        if (m_optionalAttrs == null)
        {
            m_optionalAttrs = new ArrayList();
            Map hm = (Map)m_specInfo.get(m_node.getSpec().getType());
            if (hm == null)
            {
                return m_optionalAttrs;
            }
            // The OPTIONAL entry is always present for a parsed spec type, because
            // ParseOptionalAttributes returns a map even when the section is missing.
            Map optionalAttrMap = (Map)hm.get(OPTIONAL);
            
            // The lookup is by the node's type database name. A type not listed in the XML gets no
            // optional attributes.
            List optionalList =
                (List) optionalAttrMap.get(BasicTypeEnum.getEnumFromIntValue(getType()).db);
            
            if (optionalList != null)
            {
                String attrName;
                for (int i = 0; i < optionalList.size(); i++)
                {
                    attrName = (String) optionalList.get(i);
                    m_optionalAttrs.add(new SpecNodeAttributeImpl(
                            this.getContext(), attrName, m_node));
                }
            }
        }
        return m_optionalAttrs;
    }
    /**
     * For debugging purposes
     */
    public String toString()
    {
        return SpecNodeImpl.class.getName() + "[" + m_node + "]";
    }

}
