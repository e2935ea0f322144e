package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.common.PosPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * A spec: the tree of nodes (attributes and groupings) that defines the attributes of items,
 * categories, lookup tables and files, with its own attributes (type, primary key, locales...).
 */
public interface ISpec extends ISpecDriven
{
    int getCompanyId();

    /** A spec is driven by itself: this spec. */
    ISpec getSpec();

    /** The id of this spec. */
    int getSpecId();

    SpecTypeEnum getSpecType();

    /** The version the spec was read at (999999999 for the latest). */
    int getVersionId();

    /** The database version of the last change of the spec's nodes. */
    int getLastModificationVersionId();

    // ---- spec attributes

    /** The first value of the spec attribute, or null. */
    String getAttributeValue(String name) throws AustinException;

    /** The values of the spec attribute; empty if it has none. */
    ArrayList getAttributeValues(String name);

    String[] getAttributeNames();

    boolean isLocalized();

    boolean isLocalizeable();

    /** The locales (java.util.Locale) the spec is localized for. */
    Set getLocales(AustinContext ctx) throws AustinException;

    // ---- nodes

    INode getRootNode();

    /** The node at the full path (spec name first, a leading "/" is allowed), or null. */
    INode getINode(String path) throws AustinException;

    INode getINode(int nodeId) throws AustinException;

    boolean definesNode(String path);

    boolean definesNode(int nodeId);

    /** The node id at the full path, or -1. */
    int getNodeIdFromPath(String path);

    /** Full path to node. */
    HashMap getPathMap();

    /** All nodes but the root, in no particular order. */
    ArrayList getNodeList();

    /** All nodes but the root, depth first in spec order. */
    ArrayList getOrderedNodeList();

    /** The attribute (leaf) nodes, depth first in spec order. */
    ArrayList getOrderedAttributeNodeList();

    /** The ids (as strings) of the attribute nodes, in spec order. */
    ArrayList getOrderedAttributeList();

    /** The full paths of the attribute nodes, in spec order. */
    ArrayList getOrderedAttributePathList();

    /** Attribute node id (as a string) to full path. */
    HashMap getAttributeNodeNames();

    /**
     * The attribute nodes that hold one string-like value (no multi-occurrence on their path).
     */
    ArrayList getOrderedSingleValueStringAttributeList(boolean includeLocalizedAttributes, boolean restrictToRuntimeSearchable);

    /** The nodes whose facet has the value. */
    ArrayList getNodesWithAttributeValue(SchemaFacetEnum facet, String value);

    /** The nodes an entry must have a value for. */
    ArrayList getRequiredNodes(boolean includeMinMaxOneGroupings);

    /** The attribute nodes whose values must be unique. */
    ArrayList getUniqueNodes();

    INode getPrimaryKeyNode();

    int getPrimaryKeyNodeId();

    String getPrimaryKeyAttributePath();

    /**
     * The position path of the attribute path below the root (the spec name may lead), with
     * "#n" for occurrences.
     */
    PosPath getPosPathFromAttributePath(String attributePath);
}
