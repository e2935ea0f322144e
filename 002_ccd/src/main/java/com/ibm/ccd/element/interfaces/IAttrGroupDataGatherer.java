package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.common.SpecNodeId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Reads and changes attribute collections (attribute groups) and the spec nodes they hold in the
 * database. Nodes are held explicitly, through a dynamic grouping node (all its descendants) or
 * through a dynamic spec (all its nodes, present and future).
 */
public interface IAttrGroupDataGatherer
{
    IAttrGroup getById(int attrGroupId) throws AustinException;

    IAttrGroup getByName(String name) throws AustinException;

    /** The id of the collection with that name, or Checks.ATTR_GROUP_ID_DEFAULT_VALUE. */
    int getIdByName(String name) throws AustinException;

    String getNameById(int attrGroupId) throws AustinException;

    ArrayList getNamesByIds(int[] attrGroupIds) throws AustinException;

    Set bulkGetByIds(int[] attrGroupIds) throws AustinException;

    /** IdName objects for all the collections of the company. */
    Set getAllAttrGroupIdName() throws AustinException;

    Set getAllAttrGroupIdNameByType(AttributeGroupTypeEnum type) throws AustinException;

    /** The SpecNodeIds of the collection at the version, dynamic entries expanded. */
    Set getSpecNodeIdSet(int attrGroupId, int versionId) throws AustinException;

    Set getSpecNodeIdSetForIds(ArrayList attrGroupIds, int versionId) throws AustinException;

    /** Collection id (as a string) to the Set of its SpecNodeIds, for comma separated ids. */
    Map getSpecNodeIdHashMapForIds(String attrGroupIds, int versionId) throws AustinException;

    /** The SpecNodeIds added one by one (not through dynamic entries). */
    Collection getIncludedSpecNodeIds(int attrGroupId, int versionId) throws AustinException;

    int[] getDynamicSpecIdsForVersion(int attrGroupId, int versionId) throws AustinException;

    /** The SpecNodeIds of the dynamic grouping nodes. */
    Collection getDynamicGroupingNodes(int attrGroupId, int versionId) throws AustinException;

    Set getLocalesFromDb(int attrGroupId, int versionId) throws AustinException;

    int[] getAttributeGroupIdsForSpecNode(int specId, int nodeId) throws AustinException;

    void add(int attrGroupId, SpecNodeId specNodeId, boolean useCache) throws AustinException;

    /** Adds the nodes (INode) of the list. */
    void addAll(int attrGroupId, ArrayList nodes) throws AustinException;

    void remove(int attrGroupId, SpecNodeId specNodeId, boolean useCache) throws AustinException;

    void addDynamicSpec(int attrGroupId, int specId, boolean useCache) throws AustinException;

    void removeDynamicSpec(int attrGroupId, int specId) throws AustinException;

    void addDynamicGroupingNode(int attrGroupId, int specId, int nodeId, boolean useCache) throws AustinException;

    void removeAttributeFromAllAttrGroups(SpecNodeId specNodeId) throws AustinException;

    /** Brings the nodes held through dynamic entries of the spec up to its nodes. */
    void updateAllAttrGroupsForDynamicSpecNodes(int specId, int versionId) throws AustinException;

    /** Removes all the nodes and dynamic entries of the collection. */
    void clear(int attrGroupId) throws AustinException;

    /** Deletes the collection unless a view or a spec still uses it; returns whether it did. */
    boolean delete(int attrGroupId) throws AustinException;
}
