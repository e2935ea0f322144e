/*
 * Extends the read-only INode with writes: ordering among siblings, node flags, attribute values,
 * parent, children, spec, node type and name, plus validation and a database write. Several
 * methods throw AustinException, so callers of addToAttributeValues, validate, toDB,
 * setAttrValueUsingRelativePathAttr and setName must handle it.
 */
package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.AustinMessage;
import com.ibm.ccd.serialized.interfaces.ITreeNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * A mutable form of the INode interface. Provides access for setting
 * the values of its attributes.
 */

public interface IMutableNode extends INode
{
    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Setting the order is one way to position the node; the move methods below are the others,
     * and INode reads the result back through getOrder, getPosition and getOrderInSiblings.
     */
    void setOrder(int order);

    void moveUp();

    void moveDown();

    void moveBefore(INode node);

    void moveAfter(INode node);

    void setId(int optionalId);

    /**
     * This form takes an addSecurity flag that the two-argument form leaves out; both report their
     * outcome as a boolean.
     */
    boolean addToAttributeValues(String name, String value, boolean addSecurity) throws AustinException;

    boolean addToAttributeValues(String name, String value) throws AustinException;

    void resetAttribute(String name);

    void deleteAttribute(String name);

    void setAttributes(HashMap map);

    void setAttributeValues(String attributeName, HashSet values);

    AustinMessage validate() throws AustinException;

    /**
     * Most of these flag setters have a matching check on INode (allowsEditability,
     * allowsUniqueness, allowsCascade, allowsHidden, allowsNonPersisted, allowsRuntimeSearchable,
     * and isLinkable for setLink).
     */
    void setEditable(boolean editable);

    void setLink(boolean link);

    void setLocalized(boolean localized);

    void setUnique(boolean unique);

    void setLocale(Locale locale);

    void setCascade(boolean b);

    void setHidden(boolean hidden);

    void setNonPersisted(boolean b);

    void setRuntimeSearchable(boolean b);

    /**
     * Inserts, deletes or updates the node (a DatabaseActionEnum code) and returns the number of
     * rows written.
     */
    int toDB(int action) throws AustinException;

    /**
     * Removes a child node.
     */
    void removeChild(ITreeNode node);

    void removeChildren();

    void setProcessed(boolean processed);

    /**
     * The path is relative to this node, the same form that
     * INode.getAttrValueUsingRelativePathAttr reads.
     */
    boolean setAttrValueUsingRelativePathAttr(String path, String content) throws AustinException;

    /**
     * Parent and child links are set by separate calls; INode.getParent and getChildren read them
     * back.
     */
    void setParent(INode parent);

    void setNodeType(NodeTypeEnum nodeType);

    void addChild(ITreeNode node);

    void setSpec(ISpec spec);

    void setName(String name) throws AustinException;
}
