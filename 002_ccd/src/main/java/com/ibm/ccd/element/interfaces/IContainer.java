package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidator;
import com.ibm.ccd.element.common.ProcessingOptions;

import java.util.Collection;

/**
 * A container of entries (a catalog, a category tree, a lookup table or a collaboration area):
 * its spec, its attributes, its scripts and the validation it applies to its entries.
 */
public interface IContainer extends IUnique, IVersioned
{
    int getCompanyId();

    int getObjectGroupId();

    ContainerTypeEnum getContainerType();

    SessionBeanEnum getTypeEnum();

    boolean isCollaborationArea();

    boolean isLookupTable();

    /** The primary spec of the entries. */
    ISpec getSpec() throws AustinException;

    /** The first value of the container attribute (ContainerAttributeEnum db name), or null. */
    String getAttributeValue(String attrName);

    INode getDisplayAttribute();

    INode getDisplayAttributeForViewing();

    int getDefaultCoreAttributeGroupId();

    int getUserDefinedCoreAttributeGroupId();

    IAttrGroup getDefaultCoreAttributeGroup() throws AustinException;

    IAttrGroup getUserDefinedCoreAttributeGroup() throws AustinException;

    void setAttributeGroupsToProcess(int[] attrGroupIds);

    void addToAttributeGroupsToProcess(int[] attrGroupIds);

    /** As the int[] form, with the ids as Integers or numeric strings. */
    void addToAttributeGroupsToProcess(java.util.ArrayList attrGroupIds);

    /** The hierarchies whose categories hold location attributes for the entries. */
    RelationContainer[] getRelationContainers() throws AustinException;

    /** The specs (ISpec) of the related containers' entries. */
    Collection getRelationContainerSpecs() throws AustinException;

    IEntry getEntryByPrimaryKey(String primaryKey) throws AustinException;

    IEntrySet getEntrySet() throws AustinException;

    IEntrySet getEntrySet(int[] entryIds) throws AustinException;

    /** The lock type of the container's entries: callers lock an entry by it and the entry's id. */
    LockObjectEnum getLockEntityType();

    // ---- nodes of the entries' specs, cached by the container

    /** Caches all the nodes of the spec by id and by path. */
    void cacheNodes(ISpec spec);

    INode getCachedNodeById(int nodeId);

    /** The primary spec's attribute and grouping nodes, depth first in spec order. */
    java.util.ArrayList getOrderedPrimaryAttributeAndGroupingNodes() throws AustinException;

    /** The same, for each secondary spec the container's categories give its entries. */
    java.util.ArrayList getOrderedSecondaryAttributeAndGroupingNodes() throws AustinException;

    INode getCachedNodeByPath(String path);

    // ---- scripts

    /** The script named by the container attribute, or null. */
    Script getScript(ContainerAttributeEnum scriptAttribute) throws AustinException;

    Script getEntryBuildScript() throws AustinException;

    String getEntryBuildScriptName();

    // ---- validation

    EntryValidator getEntryValidator();

    EntryPopulator getEntryPopulator();

    ProcessingOptions getValidateOptions();

    void setValidateOptions(ProcessingOptions options);

    boolean bAnyValidation();

    boolean bTypeValidation();

    boolean bPossibleValueValidation();

    boolean bValidationRules();

    boolean bMinMaxOccurance();

    boolean bMinMaxLength();

    boolean bPattern();

    boolean bUnique();

    boolean bColAreaLocks();
}
