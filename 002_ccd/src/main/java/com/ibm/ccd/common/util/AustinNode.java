package com.ibm.ccd.common.util;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.ccd.common.error.AustinException;

/**
 * A DOM node read and written through simple paths, as the import and export
 * files of the product are.
 *
 * A path is a list of element names separated by '/', taken from this node.
 * Each element may carry an occurrence: "Map#2" is the third Map child (0 is
 * the first); without one every child of that name matches. The last element
 * may be "@name", an attribute. When writing, "Map#+" appends a new Map child,
 * and missing elements are created.
 *
 * The bMandatory flag of the readers makes a missing node an AustinException;
 * without it, a missing node gives null. The bXPath flag reads the path as an
 * XPath expression instead, relative to this node.
 */
public class AustinNode
{
    private final Node m_node;

    /**
     * Wraps a node; a document is replaced by its root element.
     */
    public AustinNode(Node node)
    {
        if (node instanceof Document)
        {
            Element root = ((Document) node).getDocumentElement();
            m_node = root != null ? root : node;
        }
        else
        {
            m_node = node;
        }
    }

    /**
     * Returns the wrapped DOM node.
     */
    public Node getNode()
    {
        return m_node;
    }

    /**
     * Returns the name of the wrapped node.
     */
    public String getName()
    {
        return m_node.getNodeName();
    }

    /**
     * Returns the text of this node (the value of an attribute).
     */
    public String getValue()
    {
        return textOf(m_node);
    }

    /**
     * Returns the text of the node at the path; a missing node is an error.
     */
    public String getValue(String sPath)
    {
        return getValue(sPath, true, false);
    }

    /**
     * Returns the text of the node at the path, or null if it is missing and not mandatory.
     */
    public String getValue(String sPath, boolean bMandatory)
    {
        return getValue(sPath, bMandatory, false);
    }

    /**
     * Returns the text of the first node at the path (an XPath expression if bXPath).
     */
    public String getValue(String sPath, boolean bMandatory, boolean bXPath)
    {
        Node[] nodes = find(sPath, bXPath);
        if (nodes.length == 0)
        {
            if (bMandatory)
            {
                throw new AustinException("Missing XML node '" + sPath + "' under '" + getName() + "'");
            }
            return null;
        }
        return textOf(nodes[0]);
    }

    /**
     * Returns the first node at the path; a missing node is an error.
     */
    public AustinNode getNode(String sPath)
    {
        return getNode(sPath, true);
    }

    /**
     * Returns the first node at the path, or null if it is missing and not mandatory.
     */
    public AustinNode getNode(String sPath, boolean bMandatory)
    {
        Node[] nodes = find(sPath, false);
        if (nodes.length == 0)
        {
            if (bMandatory)
            {
                throw new AustinException("Missing XML node '" + sPath + "' under '" + getName() + "'");
            }
            return null;
        }
        return new AustinNode(nodes[0]);
    }

    /**
     * Returns all the nodes at the path; finding none is an error.
     */
    public AustinNode[] getNodes(String sPath)
    {
        return getNodes(sPath, true, false);
    }

    /**
     * Returns all the nodes at the path, or null if there are none and they are not mandatory.
     */
    public AustinNode[] getNodes(String sPath, boolean bMandatory)
    {
        return getNodes(sPath, bMandatory, false);
    }

    /**
     * Returns all the nodes at the path (an XPath expression if bXPath), or null
     * if there are none and they are not mandatory.
     */
    public AustinNode[] getNodes(String sPath, boolean bMandatory, boolean bXPath)
    {
        Node[] nodes = find(sPath, bXPath);
        if (nodes.length == 0)
        {
            if (bMandatory)
            {
                throw new AustinException("Missing XML node '" + sPath + "' under '" + getName() + "'");
            }
            return null;
        }
        AustinNode[] res = new AustinNode[nodes.length];
        for (int i = 0; i < nodes.length; i++)
        {
            res[i] = new AustinNode(nodes[i]);
        }
        return res;
    }

    /**
     * Makes sure the node at the path exists (creating what is missing) and returns it.
     */
    public AustinNode setValue(String sPath)
    {
        return new AustinNode(create(sPath));
    }

    /**
     * Sets the text of the node at the path, creating what is missing, and returns that node.
     * A null value leaves the node empty.
     */
    public AustinNode setValue(String sPath, String sValue)
    {
        Node node = create(sPath);
        setText(node, sValue);
        return new AustinNode(node);
    }

    public String toString()
    {
        return getName() + "=" + getValue();
    }

    // ---------------------------------------------------------------- reading

    private Node[] find(String sPath, boolean bXPath)
    {
        if (sPath == null || sPath.length() == 0 || ".".equals(sPath))
        {
            return new Node[] { m_node };
        }
        if (bXPath)
        {
            return findXPath(sPath);
        }
        ArrayList current = new ArrayList();
        current.add(m_node);
        String[] steps = steps(sPath);
        for (int s = 0; s < steps.length && !current.isEmpty(); s++)
        {
            String step = steps[s];
            ArrayList next = new ArrayList();
            for (int n = 0; n < current.size(); n++)
            {
                Node node = (Node) current.get(n);
                if (step.startsWith("@"))
                {
                    if (node instanceof Element)
                    {
                        Attr attr = ((Element) node).getAttributeNode(step.substring(1));
                        if (attr != null)
                        {
                            next.add(attr);
                        }
                    }
                    continue;
                }
                if (".".equals(step))
                {
                    next.add(node);
                    continue;
                }
                if ("..".equals(step))
                {
                    if (node.getParentNode() != null)
                    {
                        next.add(node.getParentNode());
                    }
                    continue;
                }
                String name = step;
                int occurrence = -1;
                int hash = step.indexOf('#');
                if (hash >= 0)
                {
                    name = step.substring(0, hash);
                    occurrence = StringUtils.checkInt(step.substring(hash + 1), -1);
                    if (occurrence < 0)
                    {
                        // "#+" (a new node) reads as nothing
                        continue;
                    }
                }
                ArrayList children = children(node, name);
                if (occurrence < 0)
                {
                    next.addAll(children);
                }
                else if (occurrence < children.size())
                {
                    next.add(children.get(occurrence));
                }
            }
            current = next;
        }
        return (Node[]) current.toArray(new Node[current.size()]);
    }

    private Node[] findXPath(String sExpr)
    {
        try
        {
            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList nl = (NodeList) xpath.evaluate(sExpr, m_node, XPathConstants.NODESET);
            Node[] res = new Node[nl.getLength()];
            for (int i = 0; i < res.length; i++)
            {
                res[i] = nl.item(i);
            }
            return res;
        }
        catch (XPathExpressionException e)
        {
            throw new AustinException("Invalid XPath expression '" + sExpr + "'", e);
        }
    }

    private static ArrayList children(Node node, String name)
    {
        ArrayList res = new ArrayList();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c.getNodeType() == Node.ELEMENT_NODE && ("*".equals(name) || name.equals(nameOf(c))))
            {
                res.add(c);
            }
        }
        return res;
    }

    private static String nameOf(Node node)
    {
        String local = node.getLocalName();
        return local != null ? local : node.getNodeName();
    }

    private static String[] steps(String sPath)
    {
        ArrayList l = new ArrayList();
        String[] parts = sPath.split("/");
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].length() > 0)
            {
                l.add(parts[i]);
            }
        }
        return (String[]) l.toArray(new String[l.size()]);
    }

    private static String textOf(Node node)
    {
        if (node == null)
        {
            return null;
        }
        if (node.getNodeType() == Node.ATTRIBUTE_NODE || node.getNodeType() == Node.TEXT_NODE
                || node.getNodeType() == Node.CDATA_SECTION_NODE)
        {
            return node.getNodeValue();
        }
        StringBuffer sb = new StringBuffer();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                sb.append(c.getNodeValue());
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- writing

    private Node create(String sPath)
    {
        Node node = m_node;
        if (sPath == null || sPath.length() == 0)
        {
            return node;
        }
        Document doc = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
        String[] steps = steps(sPath);
        for (int s = 0; s < steps.length; s++)
        {
            String step = steps[s];
            if (step.startsWith("@"))
            {
                if (!(node instanceof Element))
                {
                    throw new AustinException("Cannot set attribute '" + step + "' on '" + nameOf(node) + "'");
                }
                Element el = (Element) node;
                String attrName = step.substring(1);
                if (!el.hasAttribute(attrName))
                {
                    el.setAttribute(attrName, "");
                }
                return el.getAttributeNode(attrName);
            }
            String name = step;
            String occ = null;
            int hash = step.indexOf('#');
            if (hash >= 0)
            {
                name = step.substring(0, hash);
                occ = step.substring(hash + 1);
            }
            if ("+".equals(occ))
            {
                node = node.appendChild(doc.createElement(name));
                continue;
            }
            ArrayList children = children(node, name);
            int occurrence = occ == null ? 0 : StringUtils.checkInt(occ, 0);
            while (children.size() <= occurrence)
            {
                children.add(node.appendChild(doc.createElement(name)));
            }
            node = (Node) children.get(occurrence);
        }
        return node;
    }

    private static void setText(Node node, String sValue)
    {
        if (node.getNodeType() == Node.ATTRIBUTE_NODE)
        {
            node.setNodeValue(sValue == null ? "" : sValue);
            return;
        }
        Node c = node.getFirstChild();
        while (c != null)
        {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                node.removeChild(c);
            }
            c = next;
        }
        if (sValue != null)
        {
            node.appendChild(node.getOwnerDocument().createTextNode(sValue));
        }
    }
}
