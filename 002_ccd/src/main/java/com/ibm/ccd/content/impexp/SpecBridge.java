/*
 * Converts a spec (a named set of typed nodes plus attribute lists) to and from an XML tree held
 * in AustinNode form. On import, toDB reads the Header, resolves the company, picks an action,
 * copies header attributes through xmlToSpec and builds nodes through xmlNodesToSpecNodes, reusing
 * ids from any stored spec of the same name. On export, toXML writes the header, writes spec
 * attributes through setSpecAttribsToXML and writes the nodes sorted by their order. toDB needs
 * m_anRoot set and fills m_spSpec; toXML needs m_spSpec set and replaces m_anRoot.
 */
package com.ibm.ccd.content.impexp;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.BridgeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Companies;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This class is for building DataObject Spec from XML and
 * XML from Spec.
 */
public class SpecBridge implements IBridge {

    public static final String copyright =
          "Licensed Material - Property of Example Corp. "
        + "(C) Copyright Example Corp. - All Rights Reserved.";

    /**
     * XML root that toDB reads; toXML overwrites it with the tree it builds.
     */
    private AustinNode m_anRoot;
    /**
     * Spec that toXML exports; toDB replaces it with the spec it builds, or with the stored spec
     * on Delete.
     */
    private IMutableSpec m_spSpec;
    private AustinContext m_ctx;
    /**
     * When true, toDB accepts a header CompanyName that matches neither the current company's name
     * nor its code.
     */
    private boolean m_bIgnoreCmpCheck = false;
    /**
     * When true and a spec with the header's SpecName exists, toDB switches the action to Update.
     */
    private boolean m_bUpdate = false;

    private static Logger logger = Logger.getLogger(SpecBridge.class.getName());

    /**
     * Constructor for SpecBridge.
     */
    public SpecBridge(AustinContext ctx, AustinNode an) {
        // Import constructor: toXML reads m_spSpec, which this constructor leaves unset.
        m_ctx = ctx;
        m_anRoot = an;
    }

    public SpecBridge(AustinContext ctx, IMutableSpec spec) {
        // Export constructor: toDB reads m_anRoot, which this constructor leaves unset.
        m_ctx = ctx;
        m_spSpec = spec;
    }

    public SpecBridge(AustinContext ctx, AustinNode an, boolean bIgnoreCmpChk, boolean bUpdate) {
        m_ctx = ctx;
        m_anRoot = an;
        m_bIgnoreCmpCheck = bIgnoreCmpChk;
        m_bUpdate = bUpdate;
    }

    /**
     * Fills data from this instance's xml reference
     * and returns an INamed object(ISpec) populated
     * with data from the xml.
     */
    public INamed toDB() throws AustinException {
        // Path of the node to flag as linked to a catalog; xmlToSpec fills it from the header
        // attributes.
        String link_path = null;
        AustinNode anHeader = m_anRoot.getNode("Header");
        // Action falls back to "Create" through checkString when the header gives none.
        String sAction = StringUtils.checkString(anHeader.getValue("Action", false), "Create");
        int sCmpId;
        // For users of this one company code, the header's CompanyName is first resolved as a name
        // and, if that lookup throws, as a code, so any company can be targeted.
        if ("trigo".equals(m_ctx.getSecurityContext().getCompanyCode())) {
            try {
                sCmpId = Companies.getCmpIdFromName(m_ctx, anHeader.getValue("CompanyName"));
            } catch (AustinException ae) {
                sCmpId = Companies.getCmpIdFromCode(m_ctx, anHeader.getValue("CompanyName"));
            }
        } else {
            // when the import is being done from a user of another company
            String currentCompanyName = m_ctx.getSecurityContext().getCompanyName();
            String currentCompanyCode = m_ctx.getSecurityContext().getCompanyCode();
            String xmlCompanyCode = anHeader.getValue("CompanyName");

            // Other users must name their own company by name or code, unless m_bIgnoreCmpCheck is
            // set. Either way the id used is the logged-in company's.
            if (currentCompanyName.equals(xmlCompanyCode)
               || currentCompanyCode.equals(xmlCompanyCode)
               || m_bIgnoreCmpCheck) {
                sCmpId = m_ctx.getCompanyId();
            } else {
                throw new AustinException("The company code or name in the xml file is invalid");
            }
        }

        // Switches the effective company to the resolved id. When the call reports a change, the
        // context is cleaned as for a new user.
        if (m_ctx.getSecurityContext().setEffCmpUsingId(sCmpId)) {
            m_ctx.cleanContextForNewUser();
        }

        // Final guard: after the switch the resolved id must equal the context's company id, or
        // the import stops here.
        if (sCmpId != m_ctx.getCompanyId()) {
            throw new AustinException(
                "Company of the import "
                + sCmpId
                + " does not match the logged in company id of "
                + m_ctx.getCompanyId());
        }

        String sSpecName = anHeader.getValue("SpecName");
        // Any action, including Delete or Translate, becomes Update when the spec already exists
        // under the context's company id.
        if (m_bUpdate) {
            ISpec spec = m_ctx.getCatalogMgr().getSpecByName(sSpecName, m_ctx.getCompanyId());
            if (spec != null) {
                sAction = "Update";
            }
        }
        // Existing spec under the resolved company, or null. Each branch below checks it, and
        // later it supplies node ids.
        IMutableSpec tmp = m_ctx.getCatalogMgr().getMutableSpecByName(sSpecName, sCmpId);
        // Delete removes the stored spec and returns null without reading any nodes.
        if ("Delete".equals(sAction)) {
            if (tmp == null) {
                throw new AustinException(m_ctx.getMessage(
                    ResourceList.IMPEXP_ERROR_INVALID_SPEC,
                    new Object[] { sSpecName }));
            } else {
                m_spSpec = tmp;
                m_spSpec.toDB(DatabaseActionEnum.DELETE);
                return null;
            }
        } else if ("Create".equals(sAction)) {
            if (tmp != null) {
                throw new AustinException(m_ctx.getMessage(
                    ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC,
                    new Object[] { sSpecName }));
            } else {
                m_spSpec = m_ctx.getCatalogMgr().newSpec();
            }
        } else if ("Translate".equals(sAction)) {
            // Translate always builds a new spec, whatever tmp holds. Only Create and Update are
            // written at the end of this method.
            m_spSpec = m_ctx.getCatalogMgr().newSpec();
        } else if ("Update".equals(sAction)) {
            if (tmp == null) {
                throw new AustinException(m_ctx.getMessage(
                    ResourceList.IMPEXP_ERROR_INVALID_SPEC,
                    new Object[] { sSpecName }));
            } else {
                // Update builds a fresh spec carrying the stored spec's id, so the UPDATE below
                // targets the stored spec instead of adding one.
                m_spSpec = m_ctx.getCatalogMgr().newSpec();
                m_spSpec.setId(tmp.getId());
            }
        } else {
            throw new AustinException(m_ctx.getMessage(
                ResourceList.IMPEXP_ERROR_UNSUPPORTED_OPERATION,
                new Object[] { sAction }));
        }
        m_spSpec.setName(sSpecName);
        m_spSpec.setCompanyId(sCmpId);
        IMutableSpec theSpec = m_spSpec;
        // Header attributes go onto the spec first. A single-valued linked-attribute entry
        // replaces link_path.
        link_path = xmlToSpec(m_ctx, anHeader, link_path, theSpec);
        IMutableNode root = (IMutableNode) m_spSpec.getRootNode();

        // The root keeps the id of the stored root with the same path, so an update keeps the root
        // node's identity.
        if (null != tmp) {
            String path = root.getPath();
            INode old_node = tmp.getINode(path);
            if (null != old_node) {
                root.setId(old_node.getId());
            } else {
                System.out.println("root is [" + root + "]");
            }
        }

        // Child nodes are built from the XML, with ids taken from tmp where paths match.
        xmlNodesToSpecNodes(m_ctx, m_anRoot, tmp, m_spSpec);

        // Flagged only after the nodes exist, because the linked node is created above. An unknown
        // path leaves every node unflagged.
        if (null != link_path) {
            IMutableNode linked_node = (IMutableNode) m_spSpec.getINode(link_path);
            if (null != linked_node) {
                linked_node.addToAttributeValues(
                    SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db,
                    "yes");
            }
        }

        // Only Create and Update are written here, after the nodes and the link flag are in place.
        if ("Create".equals(sAction)) {
            m_spSpec.toDB(DatabaseActionEnum.INSERT);
        }
        if ("Update".equals(sAction)) {
            m_spSpec.toDB(DatabaseActionEnum.UPDATE);
        }
        return m_spSpec;
    }

    /**
     * Copies every parsed Attribs entry of the header onto theSpec, except the master spec id.
     * Returns the linked-attribute path when it has exactly one value, otherwise the link_path
     * passed in.
     */
    public static String xmlToSpec(
        AustinContext ctx,
        AustinNode anHeader,
        String link_path,
        IMutableSpec theSpec) {
        HashMap hmAttrib;
        // When no attributes are parsed from Attribs, theSpec is left untouched and link_path is
        // returned unchanged.
        if (null != (hmAttrib = XMLDBBridgeFactory.getAttribsFromXML(anHeader.getNode("Attribs")))) {
            Set cmpLocales = null;
            // The locale check below runs only with a context; a null ctx skips it.
            if (ctx != null) {
                cmpLocales = LocaleUtils.getCompanyLocales(ctx);
            }
            for (Iterator it = hmAttrib.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                ArrayList value = (ArrayList) entry.getValue();
                // The linked-attribute value is recorded here and is still stored as an ordinary
                // attribute below.
                if (SpecAttributeEnum.LINKED_ATTRIBUTE_ID_ENUM.db.equals(key)
                    && null != value
                    && value.size() == 1) {
                    link_path = (String) value.get(0);
                }
                // The master spec id is never copied onto the new spec.
                if (SpecAttributeEnum.MASTER_SPEC_ID_ENUM.db.equals(key)) {
                    continue;
                }
                // Legacy type names are mapped: CAT_TREE_SPEC, CAT_SPEC and ORG_SPEC become the
                // primary type, and CTG_SPEC becomes the secondary type. Other types pass through
                // as given; only the first value is read.
                if (SpecAttributeEnum.TYPE_ENUM.db.equals(key)) {
                    String type = (String) value.get(0);
                    if ("CAT_TREE_SPEC".equals(type)
                        || "CAT_SPEC".equals(type)
                        || "ORG_SPEC".equals(type)) {
                        value = new ArrayList();
                        value.add(SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
                    }
                    if ("CTG_SPEC".equals(type)) {
                        value = new ArrayList();
                        value.add(SpecTypeEnum.SECONDARY_SPEC_ENUM.db);
                    }
                }
                // Every locale must be one of the company's locales. The first unknown one throws,
                // and attributes already copied in this loop stay on theSpec.
                if (SpecAttributeEnum.LOCALE_IDENTIFIER_ENUM.db.equals(key) && value != null) {
                    int localeCnt = value.size();
                    for (int i = 0; i < localeCnt; i++) {
                        String localeStr = (String) value.get(i);
                        Locale locale = LocaleUtils.getLocaleFromLocaleString(localeStr);
                        if (cmpLocales != null && !cmpLocales.contains(locale)) {
                            throw new AustinException(
                                "Failed to import Spec: The following locale is not part of this company's locales ["
                                    + localeStr
                                    + "]");
                        }
                    }
                }
                theSpec.setAttributeValues(key, value);
            }
            return link_path;
        }
        return link_path;
    }

    /**
     * Creates one spec node for each Nodes/Node element. It checks the name and type, gives each
     * node a rising order and copies its attributes. It then turns a lookup table name into an id
     * and replaces the XML NodeId with the stored node's id where oldSpec has the same path.
     */
    public static void xmlNodesToSpecNodes(AustinContext ctx, AustinNode anBranch, ISpec oldSpec, IMutableSpec newSpec)
    throws AustinException {
        // nodes are ordered by their position in the xml, not by any Order value
        int attributeNodeOrderCounter = 1;

        AustinNode[] aanNode = anBranch.getNodes("Nodes/Node", false);
        // A branch with no Nodes/Node elements adds nothing.
        if (aanNode == null) {
            return;
        }
        for (int ni = 0; ni < aanNode.length; ni++) {
            AustinNode anNode = aanNode[ni];
            // decodeName turns backslashes back into slashes, the reverse of encodeName.
            String sName = StringUtils.checkString(decodeName(anNode.getValue("Name", false)), "");
            if (sName == null || "".equals(sName)) {
                // fall back to the complete path without its first segment
                sName = StringUtils.checkString(decodeName(anNode.getValue("CompletePath", false)), "");
                // Only the first segment is dropped, and only when the slash is not at index 0.
                // For example "Item/a/b" becomes "a/b".
                int index = sName.indexOf("/");
                if (index > 0) {
                    sName = sName.substring(index + 1, sName.length());
                }
            }
            // Only the last segment is checked for invalid characters: "a/b" checks "b", while
            // "/x" has lastIndex 0 and is checked whole.
            int lastIndex = sName.lastIndexOf("/");
            String nametocheck = sName;
            if (lastIndex > 0) {
                nametocheck = sName.substring(lastIndex + 1, sName.length());
            }
            int sNodeId = Checks.checkNodeId(anNode.getValue("NodeId", false));
            if (!StringUtils.checkValidChars(nametocheck)) {
                String s = "node [" + nametocheck + "]";
                // Without a context the message is just the node text.
                throw new AustinException(ctx != null ? ctx.getMessage(
                    ResourceList.GENERIC_ERROR_INVALID_NAME,
                    new String[] { s, "[]{}:\\/\"'#@<>,*|" }) : s);
            }
            String nodeTypeGiven = anNode.getValue("Type");
            // Type must be a known node type db name; without a context the exception message is
            // empty.
            if (NodeTypeEnum.getEnumFromDbName(nodeTypeGiven) == null) {
                throw new AustinException(ctx != null ? ctx.getMessage(
                    ResourceList.IMPEXP_ERROR_INVALID_NODE_TYPE,
                    new Object[] { nodeTypeGiven }) : "");
            }
            // Full node path is the spec name plus the relative name. For example spec "Item" and
            // name "a/b" give "Item/a/b".
            String nodeName = newSpec.getName() + '/' + sName;
            IMutableNode ndChild = newSpec.newNode(nodeName);
            // A node that newNode cannot create is only logged and skipped, and the order counter
            // does not advance.
            if (ndChild == null) {
                logger.warn("xmlNodesToSpecNodes: ndChild  == null for "
                        + "nodeName = " + nodeName + ", "
                        + "anNode = " + anNode + "\n" + "   m_spSpec = " + newSpec);

            } else {
                // Takes the NodeId from the XML, which a matching path in oldSpec later overrides.
                ndChild.setId(sNodeId);
                ndChild.setOrder(attributeNodeOrderCounter++);
                ndChild.setNodeType(NodeTypeEnum.getEnumFromDbName(nodeTypeGiven));

                AustinNode[] xmlNodeAttributes = anNode.getNodes("Attribs/Attrib");

                if (xmlNodeAttributes != null && xmlNodeAttributes.length > 0) {
                    String attribName = null;
                    String attribValue = null;
                    for (int i = 0; i < xmlNodeAttributes.length; i++) {
                        AustinNode nodeAttrib = xmlNodeAttributes[i];
                        AustinNode[] xmlName = nodeAttrib.getNodes("Name");
                        AustinNode[] xmlValue = nodeAttrib.getNodes("Value");
                        // Always false here, so no child localization nodes are created for these
                        // attributes.
                        boolean createChildLocalizationNodes = false;
                        // The k-th Name element pairs with the k-th Value element of the same
                        // Attrib.
                        for (int k = 0; k < xmlName.length; k++) {
                            attribName = xmlName[k].getValue();
                            attribValue = xmlValue[k].getValue();
                            ndChild.addToAttributeValues(
                                attribName,
                                attribValue,
                                createChildLocalizationNodes);
                        }
                    }
                }

                // A lookup table name is resolved at its maximum version and stored as its id
                // under the schema facet key. For example a table with id 12 gives "12". Any
                // lookup error is rethrown with only the table name, and a null result adds no id.
                String lkp_table_name =
                    StringUtils.checkString(ndChild.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db), null);
                if (null != lkp_table_name) {
                    try {
                        ILookupTable lkp = ctx.getLkpMgr().getByName(lkp_table_name, Const.MAX_VERSION);
                        if (null != lkp) {
                            ndChild.addToAttributeValues(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db, lkp.getId() + "");
                        }

                    } catch (AustinException e) {
                        throw new AustinException("Couldn't find the Lookup Table [" + lkp_table_name + "]");
                    }

                }

                // Ids from the stored spec win over NodeId, so nodes keep their identity across an
                // update.
                if (null != oldSpec) {
                    String path = ndChild.getPath();
                    INode old_node = oldSpec.getINode(path);
                    if (null != old_node) {
                        ndChild.setId(old_node.getId());
                    } else {
                        System.out.println("ndChild is [" + ndChild + "]");
                    }
                }
            }
        }
    }

    /**
     * Writes each value of each spec attribute as its own appended Attrib element with Name and
     * Value. A primary-key value is looked up as a node and written as that node's path.
     */
    public static void setSpecAttribsToXML(AustinNode anRoot, ISpec mSpec) throws AustinException {
        String[] names = mSpec.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            String sAttrName = names[i];
            ArrayList alAttrValue = mSpec.getAttributeValues(sAttrName);
            for (int j = 0; j < alAttrValue.size(); j++) {
                AustinNode anAttrib = anRoot.setValue("Attribs/Attrib#+");
                anAttrib.setValue("Name", sAttrName);
                String value = (String) alAttrValue.get(j);
                if (SpecAttributeEnum.PRIMARY_KEY_ENUM.db.equals(sAttrName)) {
                    value = mSpec.getINode(value).getPath();
                }
                anAttrib.setValue("Value", value);
            }
        }
    }

    /**
     * Fills data from this instance's spec reference
     * and returns an Document object populated
     * with data from the spec.
     */
    public Document toXML() throws AustinException {
        // Each call builds a fresh document and replaces m_anRoot with it.
        Document doc = XMLUtils.createDocument("TrigoXML");
        m_anRoot = new AustinNode(doc);
        m_anRoot.setValue("Header/Type", BridgeTypeEnum.SPEC_ENUM.toString(m_ctx));

        // Action is always written as Create, whatever the spec's state.
        m_anRoot.setValue("Header/Action", "Create");
        m_anRoot.setValue("Header/CompanyName", Companies.getCmpNameFromId(m_ctx, m_spSpec.getCompanyId()));
        m_anRoot.setValue("Header/SpecName", m_spSpec.getName());
        setSpecAttribsToXML(m_anRoot.getNode("Header"), m_spSpec);
        HashMap hmPathMap = m_spSpec.getPathMap();
        // The array is sized to the whole path map; null map values leave trailing null slots,
        // which the loop below skips.
        IMutableNode[] orderedNodes = new IMutableNode[hmPathMap.size()];
        int iIndex = 0;
        for (Iterator i = hmPathMap.keySet().iterator(); i.hasNext();) {
            String a_path = (String) i.next();
            IMutableNode a_node = (IMutableNode) hmPathMap.get(a_path);
            if (a_node != null) {
                orderedNodes[iIndex++] = a_node;
            }
        }
        // Ascending by each node's order, the value xmlNodesToSpecNodes assigns from XML position.
        Arrays.sort(orderedNodes, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((INode) o1).getOrder() - ((INode) o2).getOrder();
            }
            public boolean equals(Object o1, Object o2) {
                return this.compare(o1, o2) == 0;
            }
        });
        for (int nodeIndex = 0; nodeIndex < orderedNodes.length; nodeIndex++) {
            IMutableNode a_node = orderedNodes[nodeIndex];
            if (a_node == null) {
                continue;
            }
            String sRelativePath = a_node.getRelativePath();
            // The root is implied by the header and gets no Node element.
            if (a_node.isRoot()) {
                continue;
            }
            AustinNode anChild = m_anRoot.setValue("Nodes/Node#+");
            anChild.setValue("Name", decodeName(sRelativePath));
            anChild.setValue("Type", a_node.getNodeType().db);
            HashMap attrs = a_node.getAttributes();
            // Lookup id is -1 when the node has no usable lookup table value.
            int lkp_table_id =
                StringUtils.checkInt(a_node.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db), -1);
            // The lookup table's name temporarily replaces its id under the facet key, so the
            // exported attributes carry a name that import can resolve again.
            if (-1 != lkp_table_id) {
                ILookupTable lkp = m_ctx.getLkpMgr().getById(lkp_table_id, Const.MAX_VERSION);
                if (null != lkp) {
                    a_node.addToAttributeValues(
                        SchemaFacetEnum.LOOKUP_TABLE_ENUM.db,
                        lkp.getName());
                }
            }
            XMLDBBridgeFactory.setAttribsToXML(anChild, attrs);
            // The id is put back after export, so the in-memory node ends with the id under the
            // facet key again.
            if (-1 != lkp_table_id) {
                a_node.addToAttributeValues(
                    SchemaFacetEnum.LOOKUP_TABLE_ENUM.db,
                    lkp_table_id + "");
            }
        }
        return doc;
    }

    /**
     * Creates nested Node elements for a slash path, recursing to the parent path until one is
     * found in the map, and records each new element by its path. For example, with only "" mapped
     * to R, "a/b" creates a under R and b under a. The map must hold an ancestor entry.
     */
    public AustinNode buildXMLForPath(String sPath, HashMap hmPathToAustinNode) {
        String sFirstDir = null;
        int iIndex = sPath.lastIndexOf('/');
        if (iIndex == -1) {
            sFirstDir = "";
        } else {
            sFirstDir = sPath.substring(0, iIndex);
        }
        AustinNode anFirstDir = (AustinNode) hmPathToAustinNode.get(sFirstDir);
        if (anFirstDir == null) {
            anFirstDir = buildXMLForPath(sFirstDir, hmPathToAustinNode);
        }
        AustinNode anChild = anFirstDir.setValue("Nodes/Node#+");
        hmPathToAustinNode.put(sPath, anChild);
        return anChild;
    }

    /**
     * Replaces slashes with backslashes so a name fits in one path segment; decodeName reverses
     * it. For example "a/b" becomes "a\b".
     */
    public String encodeName(String sName) {
        return StringUtils.replaceString(sName, "/", "\\");
    }

    public static String decodeName(String sName) {
        return StringUtils.replaceString(sName, "\\", "/");
    }

}
