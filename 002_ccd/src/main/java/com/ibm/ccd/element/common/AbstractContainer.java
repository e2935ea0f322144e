/*
 * Shared behavior for containers, built on the spec, attribute values, name and related containers
 * left to subclasses. It keeps two node caches, by id and by path, which cacheNodes fills and
 * clearCachedNodes empties. It also compiles scripts lazily, keyed by the document path a
 * container attribute names; getScript fills that cache and clearScripts empties it. The
 * validation options decide the flags an EntryValidator is built with; the validator and the
 * populator are created on first request and kept. The node caches and lazy getters lock on the
 * instance, while the script cache locks on its own map.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the containers (catalogs, category trees): the caches of spec nodes, the scripts named
 * by the container attributes, the validation options and the entry validator and populator that
 * go with them. Subclasses give the identity, the attributes and the specs.
 */
public abstract class AbstractContainer implements IContainer
{
    private static Logger logger = Logger.getLogger(AbstractContainer.class.getName());

    protected AustinContext m_ctx;

    /** node id (Integer) to node, for the nodes of all the specs cached so far */
    private final HashMap m_cachedNodesById = new HashMap();
    /** full path, and path without the spec name, to node */
    private final HashMap m_cachedNodesByPath = new HashMap();
    /** script path to compiled script */
    private final HashMap m_scripts = new HashMap();

    /**
     * Defaults to every validation. The validator reads these options for its flags only when it
     * is first built, or when setValidateOptions asks it to recalculate.
     */
    private ProcessingOptions m_validateOptions = ProcessingOptions.ALL;
    private EntryValidator m_entryValidator = null;
    private EntryPopulator m_entryPopulator = null;
    /**
     * Starts empty and is never null, because the setter maps null to an empty array.
     */
    private int[] m_attrGroupsToProcess = new int[0];

    protected AbstractContainer(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    /** The id of the container's spec, -1 if it has none. */
    public int getSpecId() throws AustinException
    {
        ISpec spec = getSpec();
        return spec == null ? -1 : spec.getId();
    }

    // ------------------------------------------------------------------ nodes

    public synchronized void cacheNodes(ISpec spec)
    {
        // A null spec caches nothing.
        if (spec == null)
        {
            return;
        }
        if (spec.getRootNode() != null)
        {
            cacheNode(spec.getRootNode());
        }
        // The caches are not cleared first, so caching several specs accumulates their nodes, and
        // an id or path seen twice keeps the later node.
        ArrayList nodes = spec.getOrderedNodeList();
        for (int i = 0; i < nodes.size(); i++)
        {
            cacheNode((INode) nodes.get(i));
        }
    }

    private void cacheNode(INode node)
    {
        m_cachedNodesById.put(new Integer(node.getId()), node);
        String path = node.getPath();
        m_cachedNodesByPath.put(path, node);
        // A path such as "Spec/Group/Attr" is also stored as "Group/Attr", so lookups work with or
        // without the spec name. A null path is kept under the null key only.
        int slash = path == null ? -1 : path.indexOf('/');
        if (slash >= 0)
        {
            m_cachedNodesByPath.put(path.substring(slash + 1), node);
        }
    }

    public synchronized INode getCachedNodeById(int nodeId)
    {
        return (INode) m_cachedNodesById.get(new Integer(nodeId));
    }

    /** The path may start with "/". */
    public synchronized INode getCachedNodeByPath(String path)
    {
        if (path == null)
        {
            return null;
        }
        // Only one leading slash is removed, so "/Group/Attr" finds the node stored as
        // "Group/Attr".
        if (path.startsWith("/"))
        {
            path = path.substring(1);
        }
        return (INode) m_cachedNodesByPath.get(path);
    }

    /** Forgets the cached nodes, e.g. after a spec of the container changed. */
    public synchronized void clearCachedNodes()
    {
        m_cachedNodesById.clear();
        m_cachedNodesByPath.clear();
    }

    /** The specs of the related containers (hierarchies holding location attributes). */
    public Collection getRelationContainerSpecs() throws AustinException
    {
        ArrayList specs = new ArrayList();
        RelationContainer[] relationContainers = getRelationContainers();
        if (relationContainers != null)
        {
            for (int i = 0; i < relationContainers.length; i++)
            {
                ISpec spec = relationContainers[i].getSpec();
                // Duplicate specs are skipped through contains, which relies on the specs' equals.
                if (spec != null && !specs.contains(spec))
                {
                    specs.add(spec);
                }
            }
        }
        return specs;
    }

    // ------------------------------------------------------------------ attribute collections

    public int getDefaultCoreAttributeGroupId()
    {
        // Parses the attribute value; the default passed to checkInt is what the group getters
        // below treat as no group.
        return StringUtils.checkInt(getAttributeValue(ContainerAttributeEnum.CORE_ATTRIBUTE_GROUP_ENUM.db), Checks.ATTR_GROUP_ID_DEFAULT_VALUE);
    }

    public int getUserDefinedCoreAttributeGroupId()
    {
        return StringUtils.checkInt(getAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db), Checks.ATTR_GROUP_ID_DEFAULT_VALUE);
    }

    public IAttrGroup getDefaultCoreAttributeGroup() throws AustinException
    {
        int id = getDefaultCoreAttributeGroupId();
        // The default id yields null without a lookup; any other id is loaded through a new
        // gatherer on each call.
        return id == Checks.ATTR_GROUP_ID_DEFAULT_VALUE ? null : new AttrGroupDataGatherer(m_ctx).getById(id);
    }

    public IAttrGroup getUserDefinedCoreAttributeGroup() throws AustinException
    {
        int id = getUserDefinedCoreAttributeGroupId();
        return id == Checks.ATTR_GROUP_ID_DEFAULT_VALUE ? null : new AttrGroupDataGatherer(m_ctx).getById(id);
    }

    public void setAttributeGroupsToProcess(int[] attrGroupIds)
    {
        // The input is copied so later changes to the caller's array do not alter the list.
        m_attrGroupsToProcess = attrGroupIds == null ? new int[0] : attrGroupIds.clone();
    }

    /** Adds the ids not yet in the list of collections to process. */
    public void addToAttributeGroupsToProcess(int[] attrGroupIds)
    {
        if (attrGroupIds == null)
        {
            return;
        }
        // Existing ids come first, then new ids not yet present, in order; for example [3,5] plus
        // [5,7,7] gives [3,5,7].
        ArrayList ids = new ArrayList();
        for (int i = 0; i < m_attrGroupsToProcess.length; i++)
        {
            ids.add(new Integer(m_attrGroupsToProcess[i]));
        }
        for (int i = 0; i < attrGroupIds.length; i++)
        {
            Integer id = new Integer(attrGroupIds[i]);
            if (!ids.contains(id))
            {
                ids.add(id);
            }
        }
        int[] all = new int[ids.size()];
        for (int i = 0; i < all.length; i++)
        {
            all[i] = ((Integer) ids.get(i)).intValue();
        }
        // The field is replaced with a new array rather than changed in place.
        m_attrGroupsToProcess = all;
    }

    public void addToAttributeGroupsToProcess(ArrayList attrGroupIds)
    {
        if (attrGroupIds == null)
        {
            return;
        }
        int[] ids = new int[attrGroupIds.size()];
        for (int i = 0; i < ids.length; i++)
        {
            // Each element's text is trimmed and parsed. A non-numeric element throws
            // NumberFormatException before anything is added.
            ids[i] = Integer.parseInt(attrGroupIds.get(i).toString().trim());
        }
        addToAttributeGroupsToProcess(ids);
    }

    public int[] getAttributeGroupsToProcess()
    {
        return m_attrGroupsToProcess;
    }

    // ------------------------------------------------------------------ scripts

    /**
     * Compiles (once) the document-store script whose path the container attribute holds; null
     * if the attribute is empty or names no document.
     */
    public Script getScript(ContainerAttributeEnum scriptAttribute) throws AustinException
    {
        String path = getAttributeValue(scriptAttribute.db);
        // A blank attribute means there is no script, and this is checked before taking the lock.
        if (path == null || path.trim().length() == 0)
        {
            return null;
        }
        // Lookup, compile and store all run under the map's lock, so two threads asking for the
        // same path compile it only once.
        synchronized (m_scripts)
        {
            Script script = (Script) m_scripts.get(path);
            if (script == null)
            {
                IDoc doc = m_ctx.getDocStoreMgr().get(path);
                // A missing document is logged and null is returned without caching anything, so a
                // later call looks the document up again.
                if (doc == null)
                {
                    logger.warn("Script " + path + " of container " + getName() + " is not in the document store");
                    return null;
                }
                script = Script.getScript(m_ctx, doc.getContentReader());
                m_scripts.put(path, script);
            }
            return script;
        }
    }

    /** Forgets the compiled scripts, e.g. after a script attribute changed. */
    public void clearScripts()
    {
        synchronized (m_scripts)
        {
            m_scripts.clear();
        }
    }

    public Script getEntryBuildScript() throws AustinException
    {
        return getScript(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM);
    }

    public String getEntryBuildScriptName()
    {
        return getAttributeValue(ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM.db);
    }

    // ------------------------------------------------------------------ validation

    public ProcessingOptions getValidateOptions()
    {
        return m_validateOptions;
    }

    /** Also rebuilds the validator's flags from the new options. */
    public void setValidateOptions(ProcessingOptions options)
    {
        // Null options switch all validation off, so the checks below always have an object to
        // ask.
        m_validateOptions = options == null ? ProcessingOptions.NONE : options;
        if (m_entryValidator != null)
        {
            // Only an already built validator needs updating; a validator built later reads the
            // new options in getEntryValidator.
            m_entryValidator.recalculateValidateOptions(this);
        }
    }

    public boolean bAnyValidation()
    {
        return m_validateOptions.hasAnyValidation();
    }

    public boolean bTypeValidation()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.TYPE_VALIDATION);
    }

    public boolean bPossibleValueValidation()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.POSSIBLE_VALUE_VALIDATION);
    }

    public boolean bValidationRules()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.VALIDATION_RULES);
    }

    public boolean bMinMaxOccurance()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.MIN_MAX_OCCURRENCE_VALIDATION);
    }

    public boolean bMinMaxLength()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.MIN_MAX_LENGTH_VALIDATION);
    }

    public boolean bPattern()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.PATTERN_VALIDATION);
    }

    public boolean bUnique()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.UNIQUE_VALIDATION);
    }

    public boolean bColAreaLocks()
    {
        return m_validateOptions.hasOptions(ProcessingOptions.COL_AREA_LOCKS_VALIDATION);
    }

    public synchronized EntryValidator getEntryValidator()
    {
        if (m_entryValidator == null)
        {
            // The flags are read once, from the options current at creation.
            m_entryValidator = new EntryValidator(m_ctx, AttrGroupCache.getInstance(),
                bTypeValidation(), bPossibleValueValidation(), bValidationRules(), bMinMaxOccurance(),
                bMinMaxLength(), bPattern(), bUnique(), bColAreaLocks());
        }
        return m_entryValidator;
    }

    public synchronized EntryPopulator getEntryPopulator()
    {
        if (m_entryPopulator == null)
        {
            m_entryPopulator = new EntryPopulator(m_ctx, this);
        }
        return m_entryPopulator;
    }

    public String toString()
    {
        return "[" + getClass().getName() + " id=" + getId() + " name=" + getName() + " version=" + getVersionId() + "]";
    }

    public ArrayList getOrderedPrimaryAttributeAndGroupingNodes() throws AustinException
    {
        ISpec spec = getSpec();
        // A container with no spec yields an empty list rather than null.
        return spec == null ? new ArrayList() : spec.getOrderedNodeList();
    }

    public ArrayList getOrderedSecondaryAttributeAndGroupingNodes() throws AustinException
    {
        ArrayList nodes = new ArrayList();
        // The secondary spec ids are strings parsed as ints. A spec the manager does not find is
        // skipped, and the nodes are appended in the iteration order of the ids.
        for (Iterator it = getSecondarySpecIds().iterator(); it.hasNext();) {
            ISpec spec = m_ctx.getCatalogMgr().getSpecById(Integer.parseInt((String) it.next()));
            if (spec != null) {
                nodes.addAll(spec.getOrderedNodeList());
            }
        }
        return nodes;
    }

    /** The ids (as strings) of the secondary specs the container's categories give its entries. */
    protected abstract Collection getSecondarySpecIds() throws AustinException;
}
