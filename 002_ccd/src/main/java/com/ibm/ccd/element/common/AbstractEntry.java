package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.RelationshipDirectionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.gendb.GenCntEemEntryEntryMapTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.LookupTable;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.IAttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IEntryStateListener;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryChangedData;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.EntryNodeManager;
import com.ibm.ccd.serialized.common.EntryPath;
import com.ibm.ccd.serialized.common.EntryPathManager;
import com.ibm.ccd.serialized.common.ILightCategoryTree;
import com.ibm.ccd.serialized.common.LightCategoryTree;
import com.ibm.ccd.serialized.common.ModelBasedSerializedTree;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.PosPath;
import com.ibm.ccd.serialized.common.RecordingCollapsingModelBasedSerializedTree;
import com.ibm.ccd.serialized.common.SerializedTree;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.common.WorkflowState;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Category;

/**
 * Base for entries kept in a container. Attribute values live in a serialized tree that is reached
 * through the entry node and entry path managers. Collaboration info, exit values and listeners
 * are held in memory here.
 */
public abstract class AbstractEntry
    extends AbstractTrigoObject 
    implements IEntry
{
    /**
     * Initial list capacity for flattened entry node lists, not a limit.
     */
    static final int DEFAULT_GUESS_OF_ENTRY_NODES = 100;

    /**
     * Constants
     */

    public static final String copyright = 
    "Licensed Material - Property of Acme Ltd , 5724-I68." +
    " (C) Copyright Acme Ltd 2000, 2004 - All Rights Reserved." +
    " US Government Users Restricted Rights - Use, duplication or disclosure" +
    " restricted by GSA ADP Schedule Contract with Acme Ltd";


    /**
     * Member Variables
     */

    /**
     * The container this entry belongs to.
     */

    private IContainer m_container = null;

    /**
     * Valid Locale's for this Entry
     */
     private Set m_validLocaleSet = null;

    /**
     * Logger
     */

    private static Logger logger = Logger.getLogger(AbstractEntry.class.getName());

    /**
     * The save result.  If this is -1, it hasn't been 
     * saved yet.  
     */
    private int m_saveResult = -1;

    /**
     * Is this tree missing some entry nodes?
     * (Assume all entry nodes must be included, unless this flag is set)
     */

    protected boolean m_bIncompletePicture = false;
    
    /**
     * Has this item been 'enabled' w/ an ACG that has RWA for 'All' attributes?
     * (Assume not, unless this flag is set.)
     */
    private boolean m_bEnabledForAllAttributes = false;

    /**
     * The results of any scripts that run on the entry
     */

    private final StringBuffer m_scriptResults= new StringBuffer();

    /**
     * The string used to hold collaboration info in flattened form.
     */

    private String m_collabInfo = null;

    /**
     * The Attributes representation of collaboration
     * info (by NodeId).  This is either null,
     * or this has been derived from the grouped representation.
     */

    private IAttributes m_cachedCollabAttributesNodes = null;

    /**
     * The grouped Attributes representation of collaboration
     * info.  This is either null,
     * or this has been parsed from m_collabInfo.
     */

    private IAttributes m_cachedCollabAttributesGroups = null;

    /**
     * The exit values that this entry has
     */

    private HashMap m_exitValues = null;

    /**
     * The database representation of the entry.
     */

    protected DbEntry m_dbEntry = null;

    /**
     * This collection holds information
     * about the objects that this entry is associated with.
     */

    protected ArrayList m_entryToEntryMapList = new ArrayList();

    /**
     * While an entry is 'checked out', this holds the entry as it is
     * stored in the database.
     */

    protected IEntry m_entryInDatabase = null;

    /**
     * True once an old entry has been set, even when it was set to null.
     */
    protected boolean m_oldEntryRetrievedFromDb = false;

    /**
     * For entry nodes, the manager object that grows the model and
     * manages the EntryPaths.
     */

    private EntryNodeManager m_entryNodeManager;

    /**
     * For entry paths, the manager object that grows the model and
     * manages the EntryPaths.
     */

    private EntryPathManager m_entryPathManager;
    private AttrGroupDataGatherer m_attrGroupDataGatherer;

    /**
     * Pairs each SelectionMembers privilege with the matching catalog or hierarchy privilege. Keys
     * and values are boxed Integers, so lookups must box the id too.
     */
    private static HashMap m_hmSelectionMembersToContainerPrivsMap = 
        new HashMap();

    private EntryNode m_cachedEntryNodeForPrimaryKey = null;

    /**
     * When true, allowDraftsToBeSaved returns true whatever the container.
     */
    private boolean m_forceSaveAsDraft = false;

    /**
     * The workflow state of this entry if it is inside a colaboration area
     */ 
    private WorkflowState m_wflState; 

    static {
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__view_items),
            new Integer(ObjectActionInfo.Catalog__view_items));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__add_items),
            new Integer(ObjectActionInfo.Catalog__add_items));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__modify_items),
            new Integer(ObjectActionInfo.Catalog__modify_items));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__delete_items),
            new Integer(ObjectActionInfo.Catalog__delete_items));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__recategorize_items),
            new Integer(ObjectActionInfo.Catalog__recategorize_items));

        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__view_hierarchy_nodes),
            new Integer(ObjectActionInfo.Hierarchy__view_hierarchy_nodes));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes),
            new Integer(ObjectActionInfo.Hierarchy__add_hierarchy_nodes));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes),
            new Integer(ObjectActionInfo.Hierarchy__modify_hierarchy_node_attributes));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes),
            new Integer(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes),
            new Integer(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes));
        m_hmSelectionMembersToContainerPrivsMap.put(
            new Integer(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes),
            new Integer(ObjectActionInfo.Hierarchy__specmap_hierarchy_nodes));
    }
    /**
     * prevent construction except for subclasses
     */
    protected AbstractEntry(AttrGroupDataGatherer attrGroupDataGatherer)
    {
        m_attrGroupDataGatherer = attrGroupDataGatherer;
    }

    /**
     * Copies the spec driven attributes of this entry into newEntry,
     * rebuilding its entry path manager from this entry's serialized form.
     */
    protected IEntry copySpecDrivenAttributes(
    IEntry newEntry, boolean bAvoidUniqueSeqAttrs)
    {
        // The source's serialized form is taken before the target is touched. The target's path
        // manager is then rebuilt from this byte form.
        byte [] serForm = getModelBasedSerializedTree().getSerializedForm();
        AbstractEntry abstractEntry = (AbstractEntry) newEntry;
        
        // The target's cached entry nodes are flushed before its path manager is replaced, so
        // nodes built on its old tree are not reused.
        abstractEntry.getEntryNodeManager().flushCachedEntryNodes();
        abstractEntry.m_entryPathManager = EntryPathManager.createEntryPathManager(
            newEntry, serForm, m_ctx.getSequenceGenerator(), newEntry.getEntryNodeManager());
        
        // Entry nodes that exist only in memory are not in the serialized form. They are therefore
        // copied across after the rebuild.
        abstractEntry.getEntryNodeManager().copyNonPersistedEntryNodes(getEntryNodeManager());
        // Primary key, unique and sequence values are unset after the copy, so the new entry does
        // not repeat the values of the entry it came from.
        if(bAvoidUniqueSeqAttrs)
        {
            abstractEntry.unsetUniqueAttribs(abstractEntry.getMasterNode());
        }
        return newEntry;
    }

    /**
     * unset unique attributes and sequence attributes
     */
    protected void unsetUniqueAttribs(EntryNode entryNode)
    {
        INode node = entryNode.getNode();
        boolean doSetToUnset = 
            node!=null 
            && ( node.isPrimaryKey() || node.isUnique() || node.isSequence() );
        if(doSetToUnset)
        {
            entryNode.unset();
        }
        EntryNode[] children = entryNode.getChildren();
        if(children!=null)
        {
            for(int i=0; i < children.length; i++)
            {
                unsetUniqueAttribs(children[i]);
            }
        }
    }

    public IContainer getContainer() 
    {
        return m_container;
    }


    public void setContainer(IContainer container) 
    {
        m_container = container;
    }


    public int getContainerId() 
    {
        return getContainer().getId();
    }


    /**
     * Get the container's version's identifier
     */

    public int getVersionId()
    {
        return getContainer().getVersionId();
    }


    public int getCurrentVersion()
    {
        return getContainer().getCurrentVersion();
    }


    public boolean isLatest()
    {
        return getContainer().isLatest();
    }


    /**
     * Returns this entry's database entry.
     */
    public DbEntry getDBEntry()
    {
        return m_dbEntry;
    }

    /**
     * Returns the "messages" buffer that contains outputs of any scripts
     * that were run on this entry.
     */

    public StringBuffer getScriptResults()
    {
        return m_scriptResults;
    }

    /**
     * the status when loaded from Database
     */
    public String getStatus()
    {
        return m_dbEntry.getStatus();
    }

    /**
     * the status. set if you want so save as something else
     */
    public void setStatus(String status)
    {
        m_dbEntry.setStatus(status);
    }


    /**
     * Sets the collaboration info for this entry and clears the
     * cached parsed representations.
     * @param collabInfo the collaboration info as a string
     */

    public void setColAreaInfoString(String collabInfo)
    {
        m_collabInfo = collabInfo;
        m_cachedCollabAttributesNodes = null;
        m_cachedCollabAttributesGroups = null;
    }

    /**
     * Set the collaboration info as an Attributes collection,
     * in a groups representation.
     */
    public void setColAreaInfoGroups(IAttributes attributes)
    {
        // The flattened string and the groups cache are kept in step, so later parsing of
        // m_collabInfo gives the same attributes.
        m_collabInfo = attributes.flatten();
        m_cachedCollabAttributesGroups = attributes;
        m_cachedCollabAttributesNodes = null;
    }

    /**
     * Returns collaboration areas information as an Attributes collection:
     * keys = nodeId (as a string)
     * @return The collaboration info
     */

    public IAttributes getColAreaInfoNodes()
    {
        if(null==m_cachedCollabAttributesNodes)
        {
            // create a new one
            IAttributes groupAttribs = getColAreaInfoGroups();
            m_cachedCollabAttributesNodes = CollaborationArea.oldAttributesFromNew(m_ctx, groupAttribs);
        }
        return m_cachedCollabAttributesNodes;
    }

    /**
     * Return the collaboration info in grouped / name value representation
     */
    public IAttributes getColAreaInfoGroups()
    {
        if(null==m_cachedCollabAttributesGroups)
        {
            IAttributes newAttribs = Attributes.unflatten(m_collabInfo);
            m_cachedCollabAttributesGroups = newAttribs;
        }
        return m_cachedCollabAttributesGroups;
    }

    /**
     * Get a query that has the information to see the collab_info from the db.
     */

    abstract protected IQuery getCollabAreaQuery();

    /**
     * Resync the collab attributes with what info is in the db
     */
    public void updateColAreaInfoFromDb()
    {
        try
        {
            IQuery qry = getCollabAreaQuery();
            qry.setErrMsg(new StringBuffer()
                .append("Failed to get collab_info for entry id: ")
                .append(getId()).toString());

            // Exactly one row is expected. No row or several rows throws.
            String[] res = (String[])qry.execute(String1DProcessor.inst());
         
            if (res == null || res.length != 1)
            {
                throw new AustinException(
                        new StringBuffer()
                            .append("Unable to find the collab_info for entry id: ")
                            .append(getId())
                            .toString());
            }

            setColAreaInfoString(res[0]);
        }
        catch(AustinException e)
        {
            ((Category) logger).error(e);
        }
    }


    /**
     * Returns the collaboration info as a string.
     * @return The collaboration info
     */

    public String getColAreaInfoString()
    {
        return m_collabInfo;
    }

    /**
     * Gets the EntryToEntryMaps directed at other items.
     * @return the list of EntryToEntryMaps. 
     */

    public ArrayList getEntryToEntryMaps()
    {
        return m_entryToEntryMapList;
    }

    /**
     * Get the entry node that is the root of the entry in memory.
     */

    public EntryNode getMasterNode()
    {
        return m_entryNodeManager.getGlobalRootEntryNode();
    }

    /** 
     * build ordered list of all entry nodes beneathe root in depth first order.
     * Does nothing if root is null; multi-dir nodes themselves are not added.
     */
    public void listEntryNodes(List list, EntryNode root)
    {
        if (root == null) 
        {
            return;
        }
        if (!root.isMultiDir())
        {
            list.add(root);
        }

        EntryNode[] children = root.getChildren();

        if(children != null && children.length > 0)
        {
            for(int i=0;i < children.length;i++)
            {
                listEntryNodes(list, children[i]);
            }
        }
    }

    /**
     * Get entry nodes of the primary spec in depth first order.
     * 
     * @return ArrayList
     */
    public ArrayList getOrderedFlatPrimaryEntryNodes()
    {
        return getOrderedFlatPrimaryEntryNodes(false);
    }

    public ArrayList getOrderedFlatPrimaryEntryNodes(boolean skipEmptyGrouping)
    {

        ArrayList list = new ArrayList();

    
        // Only the first top-level child whose node id equals the primary spec's root is listed.
        EntryNode[] rootSpecEntryNodes = getMasterNode().getChildren();
        int primaryRootNodeId = getContainer().getSpec().getRootNode().getId();
        
        for (int i=0; i < rootSpecEntryNodes.length; i++)
        {
            int cid = rootSpecEntryNodes[i].getNode().getId();
            if (cid == primaryRootNodeId) 
            {
                listEntryNodes(list, rootSpecEntryNodes[i]);
                break;
    
            }
        }
        
        return list;
    }

    /**
     * Get entry nodes associated with any secondary global specs,
     * in depth first order.
     * 
     * @return ArrayList
     */
    public ArrayList getOrderedFlatSecondaryEntryNodes()
    {
        return getOrderedFlatSecondaryEntryNodes(false);
    }

    public ArrayList getOrderedFlatSecondaryEntryNodes(boolean skipEmptyGrouping)
    {
    
        ArrayList list = new ArrayList();
    
        // Every top-level child except the primary spec's root is taken as secondary, including a
        // repeat of the primary root id.
        EntryNode[] rootSpecEntryNodes = getMasterNode().getChildren();
        int primaryRootNodeId = getContainer().getSpec().getRootNode().getId();
    
        for (int i=0; i < rootSpecEntryNodes.length; i++)
        {
            if (rootSpecEntryNodes[i].getNode().getId() != primaryRootNodeId) 
            {
                listEntryNodes(list, rootSpecEntryNodes[i]);
            }
        }
        
        return list;
    }

    public ArrayList getOrderedFlatEntryNodes()
    {
        return getOrderedFlatEntryNodes(false);
    }

    public ArrayList getOrderedFlatEntryNodes(boolean skipEmptyGrouping)
    {
    
        // Only the initial capacity. Larger entries grow the list as usual.
        ArrayList list = new ArrayList(AbstractEntry.DEFAULT_GUESS_OF_ENTRY_NODES);
    
        listEntryNodes(list, getMasterNode());
        
        return list;
    }

    /**
     * get root node for entry and find entry node based on path.
     * use '/' for tree separator.
     * @param path 
     * @return EntryNode - where path = path
     */
    public EntryNode getEntryNode(String path)
    {
        return getMasterNode().getEntryNode(path);
    }

    /**
     * get the value of the primary key.
     * NOTE: For performance, the primary key entry node is looked up only
     * the first time this is called.
     */
    public Object getPrimaryKeyValue()
    {
        if(null==m_cachedEntryNodeForPrimaryKey)
        {
            INode pkNode = getContainer().getSpec().getPrimaryKeyNode();
            m_cachedEntryNodeForPrimaryKey = getEntryNode(pkNode.getPath());
        }
        return m_cachedEntryNodeForPrimaryKey.getValue(false);
    }

    public String getPrimaryKeyWithoutThrowingException()
    {
        // A missing value and a NullOverrideObject are both treated as "no key".
        INode pkNode = getContainer().getSpec().getPrimaryKeyNode();
        // getPrimaryKeyValue() may return a NullOverrideObject
        Object pkValue = getPrimaryKeyValue();
        String pk = null;
        if( null != pkValue && ! (pkValue instanceof NullOverrideObject) )
        {
            pk = DBTypeUtility.convertObjectToPKStringForDB(pkValue, pkNode.getBasicType());
        }
        else
        {
            // For a sequence an absent key comes back as the empty string. For
            // every other type it stays null, which makes getPrimaryKey throw.
            if( BasicTypeEnum.SEQUENCE == pkNode.getBasicType().num )
            {
                pk = "";
            }
        }
        return pk;
    }

    /**
     * get a string representation of the primary key.
     * @throws AustinException if primary key is not set for this entry.
     */
    public String getPrimaryKey()
    {
        String pk = getPrimaryKeyWithoutThrowingException();
        if(pk == null)
        {
           throw new AustinException("Primary key not found");
        }
        return pk;
    }



    /** 
     * Get attribute value based on path, the attribute path is a delimited path 
     * string of the form: ROOT#1/N1#1/N2#1 where '/' is the delimiter and 
     * '#i' is the ith ocurrence.
     * @param attributePath global path to attribute's entry node of content 
     */
    public Object getGlobalAttribute(String attributePath)
    {
        EntryNodeManager entryNodeManager= getEntryNodeManager();
        EntryPath ep = entryNodeManager.getEntryPathManager().getEntryPathFromGlobalAttrPath(
                attributePath);

        // An unknown path throws. A known path with no value returns whatever getOwnValue gives
        // for it.
        if(ep==null)
        {
            throw new AustinException(
                    "getGlobalAttribute called with invalid attr path "
                        + attributePath + ", entry = " + this);
        }

        return entryNodeManager.getOwnValue(ep);
    }

    public Object getGlobalValueUsingPathForScriptOperation(String attributePath, AustinContext ctx)
    {
        // An unknown path gives null here instead of throwing.
        EntryNode entryNode = getEntryNode(attributePath);
        if(entryNode == null)
        {
            return null;
        }
        
        Object value = entryNode.getOwnValue();
        return getLookupTableSafeValue(entryNode,value);        
    }

    public Object getLookupTableSafeValue(EntryNode entrynode, Object value)
    {
         // Lookup table values are stored as item ids. Scripts get the lookup key back instead.
         if( entrynode.getNode().getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM)
        {
            return LookupTable.getKeyFromIdIfLookupTable(
                    m_ctx, entrynode.getNode(), value);
        }
        else
        {
            return value;
        }
    }

    /**
     * Not supported on AbstractEntry; always throws.
     */
    public String getAttributeValue(String attr_name)
    {
        throw new RuntimeException("Do not call getAttributeValue() on AbstractEntry");
    }



    /**
     * Retrieve the list of attribute values based on the attr_path. 
     * @param attrPath path to attribute's entry node 
     * @return ArrayList - list of values associated with attrPath, or null if 
     *                     no such attribute is set.
     */
    public ArrayList getAttributeValuesUsingPath(String attrPath)
    {
        // first get the entry nodes.
        ArrayList alEntryNodes = null;
        EntryNode masterNode = getMasterNode();

        if(masterNode != null)
        {       
            alEntryNodes = masterNode.getEntryNodes(attrPath);
        }

        // Returns null both when there is no master node and when nothing matches, never an empty
        // list.
        if(null == alEntryNodes || alEntryNodes.size() == 0)
            return null;

        // Now get the Attribute values from the entry nodes
        ArrayList alAttrValues = new ArrayList();

        for(int i=0;i < alEntryNodes.size(); i++)
        {
            alAttrValues.add(
                ((EntryNode)alEntryNodes.get(i)).getValue());
        }
        return alAttrValues;
    }


    /**
     * Set the attribute's value(s) based on dilimited path.
     */

    public void setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(
        String attr_path, Object value) 
    {
         setGlobalAttribute(attr_path, value);
    }

    /** 
     * Set attribute based on global path.
     * @param attrPath global path to attribute's entry node of content 
     * @param value The value of the attribute to set. 
     */
    public int setGlobalAttribute(String attrPath, Object value)
    {
        EntryNodeManager entryNodeManager= getEntryNodeManager();
        EntryPath ep = entryNodeManager.getEntryPathManager().getEntryPathFromGlobalAttrPath(
                attrPath);

        // An unknown path throws instead of returning a failure code. The return value is
        // setValue's result.
        if(ep==null)
        {
            throw new AustinException(
                    "setGlobalAttribute called with invalid attr path "
                        + attrPath + ", entry = " + this);

        }

        return entryNodeManager.setValue(ep, value);
    }

    

    /**
     * Null passes through unchanged. Other basic types are returned as given. A lookup table value
     * is a key that is replaced by its row's item id as a string, so key "RED" on a row with item
     * id 42 becomes "42".
     */
    public static Object convertValueUsingModel(AustinContext ctx, INode node, Object value)
        throws TypeConversionException
    {
        if ( value == null )
        {
            return value;

        }
        if ( node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM )
        {
            // If the node holds no parseable lookup table id, -1 is used.
            int lkpId = StringUtils.checkInt(node.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db),-1);
            ILookupTable lkp = ctx.getLkpMgr().getById(lkpId);
            ILookupTable.ILkpValues row = lkp.getValuesForKey(value.toString());
            if ( row != null )
            {
                int lookupEntryId = row.getItemId();
                value = "" + lookupEntryId;
            }
            else
            {
                // An unknown key is refused, not passed through.
                throw new TypeConversionException("Invalid lookup table value");
            }
        }
       return value;
    }


    public void setLocationAttributeValueUsingPathFromScript(ICategory cat,String attrPath, Object value)
    {
        // The path is resolved using the category's tree id and category id.
        EntryPath entryPath = getEntryPathManager().getEntryPathFromLocationAttrPath(attrPath,cat.getCategoryTreeId(),cat.getId());  

        INode node = getNode(entryPath.getNodeId());
        Object theValue;
        
        try
        {
            theValue = convertValueUsingModel(m_ctx, node, value);
        }        
        catch( TypeConversionException e)
        {
            // A value that fails conversion is dropped silently, and the attribute keeps its old
            // value.
            return;
        }
        setLocationAttribute(entryPath,theValue);
    }


    public boolean setGlobalAttributeValueUsingPathFromScript(String attrPath,
                                                            Object value, AustinContext ctx)
    {
        // create destination node from entry nodes
        EntryPath entryPath = getEntryPathManager().getEntryPathFromGlobalAttrPath(attrPath); 
        // An unknown path throws. A value that fails conversion only returns false.
        if ( entryPath == null )
        {
            throw new AustinException("Invalid path passed to " +
                                      "setGlobalAttrributeValueUsingPathFromScript. Path = " + attrPath + ", value = " + value);
        }
        INode node = getNode(entryPath.getNodeId());

        Object theValue;
        try
        {
            theValue = convertValueUsingModel(ctx, node, value);
        }
        catch(TypeConversionException e )
        {
            return false;
        }
        // Listeners are told of the update before the value is set, even if setValue then makes no
        // change.
        notifyUpdate();
        int retVal = m_entryNodeManager.setValue(entryPath,theValue);
        // setValue returns -1 for a type conversion failure, 0 for no change and 1 for a change.
        // Any other value is treated as an error.
        switch(retVal)
        {
        case -1:
            throw new AustinException("Type Conversion Error");
        case 0:         
            return false;
        case 1:
            return true;
        default:
            throw new AustinException("Unexpected return value " + retVal +
                                      " from setValue()");
        }
    }

    public void prepareForAttributeUpdate(INode specNode, Object newValue)
    {
    }

    /**
     * Removes the entry node at attr_path, if there is one.
     */
    public void deleteAttributeValueUsingPath(
        String  attr_path )
    {

        // first get the entry nodes.
        EntryNode in = null;
        EntryNode masterNode = getMasterNode();

        if(masterNode != null)
        {
            in = masterNode.getEntryNode(attr_path);
        }
        // A missing attribute is not an error and nothing is removed.
        if(in != null)
        {
            in.remove();    /// do not throw exception if doesnt exist.
        }
    }


    /**
     * Check whether entry is accessible based on the selection ACGs
     * associated with the entry for the view permission.
     * This function should be called after the entry IS RETRIEVED FROM 
     * THE DATABASE (e.g., from a search). This function should NOT be called
     * after an ACG is assigned to an entry, since the ACGs are not saved to
     * the database until the checkin is executed.
     */
    public boolean isAccessibleAfterFilteredWithSelectionACGs ()
    {
        // Lookup table entries are always accessible, and no security check is run for them.
        if ( getContainer().isLookupTable() )
        {
            return true;                            // allow by default for lookup tables
        }
        
        // Items are checked against the item view privilege. All other entry types are checked
        // against the hierarchy node view privilege.
        if ( getEntryType().num == 
        EntryTypeEnum.ITEM_ENUM.num)
        {
            return isAccessibleAfterFilteredWithSelectionACGs(
            ObjectActionInfo.SelectionMembers__view_items);
        } else {
            return isAccessibleAfterFilteredWithSelectionACGs(
            ObjectActionInfo.SelectionMembers__view_hierarchy_nodes);
        }
    }

    /**
     * Check whether entry is accessible based on the selection ACGs
     * associated with the entry for the specified permission.
     * If the user has the catalog/hierarchy view privilege, then the
     * corresponding catalog/hierarchy privilege is checked instead of
     * the selection ACGs.
     * This function should be called after the entry IS RETRIEVED FROM 
     * THE DATABASE (e.g., from a search). This function should NOT be called
     * after an ACG is assigned to an entry, since the ACGs are not saved to
     * the database until the checkin is executed.
     */
    public boolean isAccessibleAfterFilteredWithSelectionACGs (int objectActionId)
    {
        // Entries that are neither items nor categories fall through both branches and are
        // reported as not accessible.
        boolean isAccessible = false;

        // Entries in a collaboration area always pass, whatever objectActionId is asked for.
        if (getContainer() != null && getContainer().isCollaborationArea())
        {
            // Collaboration Areas are not getting the selection ACG style privs check
            return true;
        }

        if ( getEntryType().num == 
        EntryTypeEnum.ITEM_ENUM.num)
        {

            // Only the SelectionMembers privileges are keys of the map. Any other id is checked
            // directly against the container's object group.
            if (m_hmSelectionMembersToContainerPrivsMap.containsKey(
            new Integer(objectActionId)) )
            {
                // A user without the container view privilege is judged by the entry's own
                // selection privileges. A user with it is judged by the container privilege that
                // the map pairs with the selection privilege.
                if (! m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
                ObjectActionInfo.Catalog__view_items,
                getContainer().getObjectGroupId()))
                {
                    HashMap privs =
                    CtgView.entryAccessPrivileges(
                    m_ctx, getContainer().getId()
                    , Checks.CATEGORY_TREE_ID_DEFAULT_VALUE
                    , true, getId(), getContainer().getVersionId());
                    isAccessible = ((Boolean)privs.get(new Integer(objectActionId))).booleanValue();
                } else {
                    isAccessible = m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                    m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
                    ((Integer)m_hmSelectionMembersToContainerPrivsMap.get(
                    new Integer(objectActionId))).intValue(),
                    getContainer().getObjectGroupId());
                }
            } else {
                isAccessible = m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
                objectActionId,
                getContainer().getObjectGroupId());
            }
        } else if ( getEntryType().num == 
        EntryTypeEnum.CATEGORY_ENUM.num)
        {
            // Same rule for hierarchy nodes. The category tree is passed as the container, and the
            // catalog id is the default.
            if (m_hmSelectionMembersToContainerPrivsMap.containsKey(
            new Integer(objectActionId)) )
            {
                if (! m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes,
                getContainer().getObjectGroupId()))
                {
                    HashMap privs =
                    CtgView.entryAccessPrivileges(
                    m_ctx, Checks.CATALOG_ID_DEFAULT_VALUE
                    , getContainer().getId()
                    , false, getId(), getContainer().getVersionId());
                    isAccessible = ((Boolean)privs.get(new Integer(objectActionId))).booleanValue();
                } else {
                    isAccessible = m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                    m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
                    ((Integer)m_hmSelectionMembersToContainerPrivsMap.get(
                    new Integer(objectActionId))).intValue(),
                    getContainer().getObjectGroupId());
                }
            } else {
                isAccessible = m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
                m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
                objectActionId,
                getContainer().getObjectGroupId());
            }
        }

        return isAccessible;
    }


    private ISpec getDefiningSpecForPath(String attr_path)
    {
        String path = attr_path;
        // check for specs declared in other containers
        // that your own spec may refer to indirectly
        ISpec spec = getContainer().getSpec();
        if (spec != null && spec.definesNode(path))
            return spec;
        List spec_list = getSpecsDefiningMyAttrs();

        if( spec_list != null)
        {
            for(int i = 0;i < spec_list.size(); i++)
            {
                ISpec one_spec = (ISpec)spec_list.get(i);
                if (one_spec.definesNode(path)) return one_spec;
            }
        }
        return getContext().getCatalogMgr()
            .getSpecByNameVersion(StringUtils.getRootNameFromPath(
                path, "/"), m_ctx.getCompanyId(), getVersionId());
    }

    /**
     * Same search order as by path. Before the catalog manager it also tries the specs of relation
     * containers, which supply nodes of related items.
     */
    private ISpec getDefiningSpecForAttrId(int node_id)
    {
        // check for specs declared in other containers
        // that your own spec may refer to indirectly
        ISpec spec = getContainer().getSpec();
        
        if(spec != null && spec.definesNode(node_id)) return spec;
        List spec_list = getSpecsDefiningMyAttrs();
        if(spec_list != null)
        {
            for(int i = 0;i < spec_list.size(); i++)
            {
                ISpec one_spec = (ISpec)spec_list.get(i);
                
                if (one_spec.definesNode(node_id)) return one_spec;
            }
        }
        // Check related Content - used to find related item nodes that
        // come from the spec of a relationship source or destination
        Collection rel_container_specs = getContainer().getRelationContainerSpecs();
        if(null != rel_container_specs)
        {
            for (Iterator it = rel_container_specs.iterator(); it.hasNext();)
            {
                ISpec one_spec = (ISpec)it.next();
                if(one_spec.definesNode(node_id))
                {
                    return one_spec;
                }
            }
        }

        return getContext().getCatalogMgr().getSpecByNodeIdVersion(node_id, getVersionId());
    }

    /**
     * Get the Node from a delimited path returns the attribute node
     * (delimter = '/')
     * @param String attr_path
     * @return Node
     */
    public INode getNode(String attr_path)
    {
         // Special root node is not part of attribute path.
        if(attr_path.indexOf("/")==0)
        {
            attr_path = attr_path.substring(1);
        }

        // Strip extra info on path not really part of the node
        attr_path = StringUtils.getNodePathFromPathWithOccurences(attr_path);

        // The container cache is tried first. On a miss the whole defining spec is cached, so
        // later lookups for its other nodes hit the cache.
        INode node = getContainer().getCachedNodeByPath(attr_path);

        if (null != node)
        {
            return node;
        }

        ISpec spec = getDefiningSpecForPath(attr_path);

        if (spec != null)
        {
            node = spec.getINode(attr_path);

           // cache node
            getContainer().cacheNodes(spec);
        }
        return node;
    }

    /**
     *
     * Get the Node for an attr id - returns the attribute node if it exists or null.
     *
     * @return INode
     */
    public INode getNode(int attr_id)
    {
        // Returns null when no spec defines the id.
        INode node = getContainer().getCachedNodeById(attr_id);

        if (null != node)
        {
            return node;
        }

        ISpec def_spec = getDefiningSpecForAttrId(attr_id);
        if (def_spec != null)
        {
            node = def_spec.getINode(attr_id);

            // cache node
            getContainer().cacheNodes(def_spec);
        }
        return node;
    }

    /**
     * Gets the save result.  Returns -1 if not saved.
     * 
     * @return The result of the most recent save 
     */
    public int getSaveResult()
    {
        return m_saveResult;
    }

    /**
     * Sets the save result.  This is defined to be a public member function
     * so things like ItemHelper can run stubs, but since this is related to
     * the save() function, this shouldn't be used outside of ItemHelper or 
     * other such stubs.  
     * 
     * @param result The save result.
     */

    public void setSaveResult(int result)
    {
        m_saveResult = result;
    }

    private IEntryStateListener _singleListener;
    private Set _listeners;

    /**
     * Listeners are kept in one field until a second one arrives. At that point a set is created
     * that holds both. From then on every notify method calls only the members of the set and
     * never reads the single field.
     */
    public void addStateListener(IEntryStateListener listener)
    {
        if(_singleListener == null && _listeners == null)
        {
            _singleListener = listener;
            return;
        }
        if(_listeners == null)
        {
            _listeners = new HashSet();
            _listeners.add(_singleListener);
        }
        _listeners.add(listener);
    }

    /**
     * The listener is cleared from the single field only if it is that same instance. Once the set
     * exists it is also removed from the set, so it receives no further callbacks either way.
     */
    public void removeStateListener(IEntryStateListener listener)
    {
        if((_singleListener != null) && (_singleListener == listener))
        {
            _singleListener = null;
        }
        // Also remove it from _listeners, if any
        if(_listeners == null) return;
        _listeners.remove(listener);
        return;
    }

    public IEntryStateListener getSingleStateListener()
    {
        return _singleListener;
    }

    public Set getListeners()
    {
        return _listeners;
    }

    public void setSingleStateListener(IEntryStateListener listener)
    {
        _singleListener = listener;
    }

    public void setListeners(Set listeners)
    {
        _listeners = listeners;
    }

    public void notifySaved(boolean success)
    {
        // When the set exists it already contains the first listener, so returning here keeps that
        // listener from being called twice.
        if(_listeners != null)
        {
            for(Iterator it = _listeners.iterator();it.hasNext();)
            {
                IEntryStateListener ln = (IEntryStateListener)it.next();
                ln.onEntrySaved(success);
            }
            return;
        }
        if(_singleListener != null) _singleListener.onEntrySaved(success);
    }

    public void notifyEventSubmitted(int checkoutEventId)
    {
        if(_listeners != null)
        {
            for(Iterator it = _listeners.iterator();it.hasNext();)
            {
                IEntryStateListener ln = (IEntryStateListener)it.next();
                ln.onLastEventIdSet(checkoutEventId);
            }
            return;
        }
        if(_singleListener != null) _singleListener.onLastEventIdSet(checkoutEventId);
    }

    public void notifyFailedLeaveStep()
    {
        if(_listeners != null)
        {
            for(Iterator it = _listeners.iterator();it.hasNext();)
            {
                IEntryStateListener ln = (IEntryStateListener)it.next();
                ln.onEntryFailedLeaveStep();
            }
            return;
        }
        if(_singleListener != null) _singleListener.onEntryFailedLeaveStep();
    }

    public void notifyEnteredStep()
    {
        if(_listeners != null)
        {
            for(Iterator it = _listeners.iterator();it.hasNext();)
            {
                IEntryStateListener ln = (IEntryStateListener)it.next();
                ln.onEntryEnteredStep();
            }
            return;
        }
        if(_singleListener != null) _singleListener.onEntryEnteredStep();
    }

    public void notifyDoneProcessing()
    {
        if(_listeners != null)
        {
            for(Iterator it = _listeners.iterator();it.hasNext();)
            {
                IEntryStateListener ln = (IEntryStateListener)it.next();
                ln.onEntryDoneProcessing();
            }
            return;
        }
        if(_singleListener != null) _singleListener.onEntryDoneProcessing();
    }

    public void notifyValidated(EntryValidationErrors errs)
    {
        if(_listeners != null)
        {
            for(Iterator it = _listeners.iterator();it.hasNext();)
            {
                IEntryStateListener ln = (IEntryStateListener)it.next();
                ln.onEntryValidated(errs);
            }
            return;
        }
        if(_singleListener != null) _singleListener.onEntryValidated(errs);
    }

    /**
     * Returns the set of all entry nodes of this entry.
     * Location entry nodes are not included.
     */
    public TreeSet getAllEntryNodeSet(boolean includeLocationEnryNodes)
    {
        return getEntryNodeManager().getAllEntryNodeSet(false);   
    }

    /**
     * Any exception from the build script is logged, so building an entry never fails on a script.
     */
    protected void runEntryBuildScriptCatchingExceptions()
    {
        try
        {
            runEntryBuildScript();
        }
        catch(Exception e)
        {
            logger.error("Entry Build Script FAILED", e);
        }
    }


    /**
     * Has this item been 'enabled' w/ an ACG that has RWA for 'All' attributes?
     */
    public void setEnabledForAllAttributes(boolean value)
    {
        m_bEnabledForAllAttributes = value;
    }


    /**
     * Has this item been 'enabled' w/ an ACG that has RWA for 'All' attributes?
     */
    public boolean getEnabledForAllAttributes()
    {
        return m_bEnabledForAllAttributes;
    }


    public abstract ScriptContextEnum getScriptContextType();
    
    private void runEntryBuildScript()
    {

        IContainer container = getContainer();
        Script script = container.getEntryBuildScript();
        // Runs only when the container has a build script and ENTRY_BUILD_SCRIPT is in its
        // validate options.
        if(  script != null    && container.getValidateOptions()
                .hasOptions(ProcessingOptions.ENTRY_BUILD_SCRIPT))
        {
            String scriptName = container.getEntryBuildScriptName();
            HashMap context = new HashMap();
            // Error output collects into m_scriptResults. Normal and warning output go to
            // Const.SYSTEM_ERR_PW.
            context.put(ScriptContextEnum.ERR_ENUM.db, ScriptUtils.getPrintWriter(m_scriptResults,scriptName,"ENTRY BUILD SCRIPT"));
            context.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
            context.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
            context.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, this);
            // The entry is also registered under the subclass's own context key, so scripts can
            // reach it by either name.
            context.put(getScriptContextType().db, this);
            script.run(m_ctx,
                new StringBuffer()
                    .append(" [").append(scriptName).append("]").toString(), 
                context);
        }
    }

    /**
     * Runs the post save script on this entry.
     * This should be called only AFTER saving, and only AFTER any
     * processings on the entry that must be done before the scriptRun.
     */


    public void runPostSaveScript(
        SaveEventTypeEnum saveEvent
        , IStepAtPath stepAtPath
        , ICollaborationArea ca)
    {
        // With location -1 and no tree, no location keys are added to the script context.
        runPostSaveScript(null,-1,saveEvent,stepAtPath,ca);
    }


    public void runPostSaveScript(
        ICategoryTree locationTree
        , int location
        , SaveEventTypeEnum saveEvent
        , IStepAtPath stepAtPath
        , ICollaborationArea ca)
    {
        String this_function = getClass().getName()
                                        + "::runPostSaveScript";
        getContext().getPerfLog().beginIteration(this_function);
        ContainerAttributeEnum type =ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM;
        String scriptName = getContainer().getAttributeValue(type.db);
        Script script = getContainer().getScript(type);
        if ( script != null 
        && getContainer().getValidateOptions().hasOptions(
        ProcessingOptions.POST_SAVE_SCRIPT))
        {
            HashMap context = new HashMap();

            context.put(ScriptContextEnum.ERR_ENUM.db, ScriptUtils.getPrintWriter(m_scriptResults,scriptName,"POST SAVE SCRIPT"));
            context.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
            context.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
            context.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, this);
            // The script sees the last save result, which is -1 if the entry has not been saved.
            context.put(ScriptContextEnum.ACTION_ENUM.db, new Integer(getSaveResult()));
            context.put(ScriptContextEnum.SAVE_EVENT_ENUM.db, saveEvent.db);
            initScriptContextForWorkflowAndLocation(
            context
            ,stepAtPath
            ,ca
            ,locationTree
            ,location);
            context.put(getScriptContextType().db, this);

            try
            {
                script.run(m_ctx,
                    new StringBuffer()
                        .append(" [").append(scriptName).append("]").toString(), 
                    context);
            }
            catch(Exception e)
            {
                ((Category) logger).debug(e);
            }
        }
        getContext().getPerfLog().endIteration(this_function);
    }

    // UI convenience method for whether this entry is checked out to colarea
    public boolean isCheckedOut()
    {
        // Both null and the empty string mean the entry is not checked out to any collaboration
        // area.
        return (m_collabInfo != null) && (!"".equals(m_collabInfo));
    }


    public boolean isAttributeCheckedOut(int nodeId)
    {
        IAttributes checkOutsInfo = getColAreaInfoNodes();

        // Node ids are stored as string names, so node 512 is found under "512".
        return (checkOutsInfo.getAllNames().contains(nodeId+""));
    }

    /**
     * Gets the exit values map
     */

    public Map getExitValuesMap()
    {
        return m_exitValues;
    }

    public void setExitValuesMap(Map map)
    {
        // The map must be a HashMap. Any other Map type fails this cast.
        m_exitValues = (HashMap) map;
    }


    /**
     * Gets the exit value for a step, or null if there is none
     */
    public String getExitValue(String stepPath)
    {
        // Null when no exit values have been set or no step path is given.
        if (m_exitValues == null || stepPath == null)
        {
            return null;

        }
        else 
        {
            return (String) m_exitValues.get(stepPath);
        }

    }

    /**
     * Sets the exit value for a step
     */

    public void setExitValue(String stepPath, String exitValue)
    {
        // A null step path is refused, but a null exit value is stored.
        if (stepPath == null)
        {
            throw new AustinException("null stepPath given");
        }
        if (m_exitValues == null) 
        {
            m_exitValues = new HashMap();
        }

        m_exitValues.put(stepPath, exitValue);
    }



    /**
     * Return HashSet containing entry node from old entry and new entry that are unique.
     * @return HashSet - list of unoque entry node values
     */
    public HashSet getUnionOfAttributes(IEntry entry,boolean includeLocations)
    {
        HashSet allNodes = new HashSet();
        // A null entry gives an empty set. When a node is in both trees, the old entry's instance
        // is the one kept.
        if ( entry != null )
        {
            TreeSet tsOld = entry.getAllEntryNodeSet(includeLocations);
            TreeSet tsNew = getAllEntryNodeSet(includeLocations);
            allNodes.addAll(tsOld);

            Iterator i = tsNew.iterator();
            while(i.hasNext())
            {
                EntryNode key = (EntryNode)i.next();
                // Membership is tested with the TreeSet's ordering, not with the HashSet's
                // equality.
                if ( ! tsOld.contains(key))
                {
                    allNodes.add(key);
                }
            }
        }
        return allNodes;
    }

    public void mergeAttributes(Set tsNew,Set mergedTreeSet)
    {
        String this_function = "Item::mergeAttributes";
        getContext().getPerfLog().beginIteration(this_function);

        Iterator it = tsNew.iterator();
        while( it.hasNext())
        {
            EntryNode en = (EntryNode)it.next();

            boolean grouping = false;
            INode inode = en.getNode();

            if(inode != null && inode.isGrouping()) grouping = true;
            // Groupings are always taken. Value nodes are taken only when they hold a value that
            // is not a NullOverrideObject.
            Object value = en.getOwnValue();

            // Remove then add is needed because Set.add keeps an equal element already present.
            // This way tsNew's instance replaces it.
            if(grouping)
            {
                mergedTreeSet.remove(en);
                mergedTreeSet.add(en);
            }
            else if(value != null && ! (value instanceof NullOverrideObject))
            {
                mergedTreeSet.remove(en);
                mergedTreeSet.add(en);
            }
        }
        getContext().getPerfLog().endIteration(this_function);
    }


    public void copyEntryToEntryMaps(IEntry fromEntry)
    {
        m_entryToEntryMapList = fromEntry.getEntryToEntryMaps();
    }


    /**
     *  Copies all of the attributes that failed 
     *  Type Conversion on save.       
     */
    public void copyAttributesWithFailedTypeConversion(IEntry fromEntry)
    {
        // Each value that failed conversion is set again on the node at the same exact path, so
        // the failure carries over to this entry. This entry must already have a node at each of
        // these paths.
        Set entryNodes = fromEntry.getEntryNodeManager()
                            .getFailedTypeConversionEntryNodes();
        Iterator i = entryNodes.iterator();
        while ( i.hasNext())
        {
            EntryNode fromEntryNode = (EntryNode)i.next();
            EntryNode toEntryNode = getEntryNode(fromEntryNode.getExactPath());
            toEntryNode.setValue(fromEntryNode.getLastSetAttemptValue());
        }
        getEntryNodeManager().copyChangedEntryNodesSinceLastSave(fromEntry.getEntryNodeManager());
    }

    /**
     * Copy all of the attribute values checked out to the CA,
     * based on what CA associated with the  attribute.
     * The CA may only check out certain locations.
     */
    public void copyAttributesPerLocationAvailabilities(
        ICollaborationArea collabArea,
        HashMap hmLocHierarchyAvailabilities,
        IEntry fromEntry,
        ArrayList alStringNodeIds,
        List invalidAttrs,
        boolean useChangedEntryNodes)
    {

        // Locations are aligned first so that the attribute copies below find the same location
        // roots in both trees.
        copyLocationAvailabilities(fromEntry);
        
        HashMap hmSplitNodes = (null != alStringNodeIds) ?  
            collabArea.splitNodeSetByModifyAvailability( 
                hmLocHierarchyAvailabilities,alStringNodeIds )
            : new HashMap();
        boolean didFirstLocHier = false;
        // Keys are location hierarchy ids held as strings. Only positive ids are handled in this
        // loop. The default tree id is handled after the loop.
        Iterator its = hmSplitNodes.keySet().iterator();
        while(its.hasNext() )
        {
            int locHierId = Integer.parseInt((String)its.next());
            if ( locHierId > 0 )
            {
                // The key is rebuilt from the parsed int, so hierarchy 7 is looked up as "7".
                ArrayList alNodes = (ArrayList)hmSplitNodes.get(new StringBuffer()
                                                                        .append(locHierId)
                                                                        .append("")
                                                                        .toString());
                // The first positive hierarchy is copied with additions and deletions allowed.
                // Every later one is only merged, so it cannot delete what an earlier one copied.
                // Which hierarchy counts as first follows the HashMap's iteration order.
                if ( ! didFirstLocHier )
                {
                    copyAttributesWithLocationsFromSource(
                        fromEntry,alNodes,useChangedEntryNodes);
                    didFirstLocHier = true;
                }
                else
                {
                    copyAttributesMergingLocations(
                        fromEntry,alNodes,useChangedEntryNodes);
                }
            }
        }
        ArrayList alNodes = (ArrayList)hmSplitNodes.get(new StringBuffer()
                                                                .append(Checks.CATEGORY_TREE_ID_DEFAULT_VALUE)
                                                                .append("")
                                                                .toString());

        // catch others if any, keep values since restricted attrs
        if ( alNodes != null && alNodes.size() > 0 )
        {
            copyAttributesWithLocationsFromTarget(
                fromEntry,alNodes,useChangedEntryNodes);
        }  
        // The source's record of nodes changed since the last save is carried over as well, not
        // just the values.
        getEntryNodeManager().copyChangedEntryNodesSinceLastSave(fromEntry.getEntryNodeManager());
        
    }

    
    /**
     * Copy the location availabilities from the fromEntry
     */
    private void copyLocationAvailabilities(IEntry fromEntry)
    {
        final ModelBasedSerializedTree mbstSrc
        = fromEntry.getModelBasedSerializedTree();

        final ModelBasedSerializedTree mbstTarget = getModelBasedSerializedTree();
        mbstSrc.forEachLocation
        (
            new ModelBasedSerializedTree.LocProcedure()
            {
                public boolean execute(int ctrId, int ctrPos, int catId, int catPos)
                {
                    if(!mbstTarget.isLocationAvailable(catId))
                    {
                        // The location is added to the target under the source's container id.
                        mbstTarget.addLocation(ctrId, catId, false);
                    }
                    return true;
                }
            }
        );
        // Remove those in TARGET and not in SRC
        final List locationsToRemove = new ArrayList();
        mbstTarget.forEachLocation
        (
            new ModelBasedSerializedTree.LocProcedure()
            {
                public boolean execute(int ctrId, int ctrPos, int catId, int catPos)
                {
                    if(!mbstSrc.isLocationAvailable(catId))
                    {
                        locationsToRemove.add(new int[]{ctrId, catId});
                    }
                    return true;
                }
            }
        );
        for(int i = 0; i < locationsToRemove.size(); i++)
        {
            int [] ctrIdCatId = (int [])locationsToRemove.get(i);
            int ctrId = ctrIdCatId[0];
            int catId = ctrIdCatId[1];
            mbstTarget.removeLocation(ctrId, catId, false);
        }


    }

    /**
     *  Copies the attributes in alStringNodeIds from fromEntry,
     *  allowing additions and deletions in this entry.
     *  alStringNodeIds is the list of nodes associated with the check out by this ca.
     */
    public void copyAttributesWithLocationsFromSource(
        IEntry fromEntry,
        ArrayList alStringNodeIds,
        boolean useChangedEntryNodes)
    {
        boolean allowAddInTarget = true;
        boolean allowDeleteInTarget = true;
        boolean validationOn = getContainer().bAnyValidation();
        
        // Changed-node filtering is applied only when the caller asks for it and the container has
        // some validation. Otherwise null is passed on.
        Set changedEntryNodes = (useChangedEntryNodes && validationOn) ?
            fromEntry.getEntryNodeManager().getChangedEntryNodesSinceLastSave() : null;

        ModelBasedSerializedTree.copyAttributes(fromEntry.getModelBasedSerializedTree(),
            getModelBasedSerializedTree(),
            alStringNodeIds, allowAddInTarget, allowDeleteInTarget,
            changedEntryNodes);
        
    }

    /**
     *  Copies the attributes in alStringNodeIds from fromEntry,
     *  allowing neither additions nor deletions in this entry.
     *  alStringNodeIds is the list of nodes associated with the check out by this ca.
     */
    public void copyAttributesWithLocationsFromTarget(
        IEntry fromEntry,
        ArrayList alStringNodeIds,
        boolean useChangedEntryNodes)
    {
        boolean allowAddInTarget = false;
        boolean allowDeleteInTarget = false;
        boolean validationOn = getContainer().bAnyValidation();
        
        // Same as in copyAttributesWithLocationsFromSource, except that neither additions nor
        // deletions are allowed in this entry.
        Set changedEntryNodes = (useChangedEntryNodes && validationOn) ?
            fromEntry.getEntryNodeManager().getChangedEntryNodesSinceLastSave() : null;
        
        ModelBasedSerializedTree.copyAttributes(fromEntry.getModelBasedSerializedTree(),
            getModelBasedSerializedTree(),
            alStringNodeIds, allowAddInTarget, allowDeleteInTarget,
            changedEntryNodes);
       
    }

    /**
     *  Copies the attributes in alStringNodeIds from fromEntry,
     *  allowing additions but no deletions in this entry.
     *  alStringNodeIds is the list of nodes associated with the check out by this ca.
     */
    public void copyAttributesMergingLocations(
        IEntry fromEntry,
        ArrayList alStringNodeIds,
        boolean useChangedEntryNodes)
    {
        boolean allowAddInTarget = true;
        boolean allowDeleteInTarget = false;
        boolean validationOn = getContainer().bAnyValidation();
        
        // Same as in copyAttributesWithLocationsFromSource, except that additions are allowed but
        // deletions are not.
        Set changedEntryNodes = (useChangedEntryNodes && validationOn) ?
            fromEntry.getEntryNodeManager().getChangedEntryNodesSinceLastSave() : null;

        ModelBasedSerializedTree.copyAttributes(fromEntry.getModelBasedSerializedTree(),
            getModelBasedSerializedTree(),
            alStringNodeIds, allowAddInTarget, allowDeleteInTarget,
            changedEntryNodes);
    }

    /**
     * Check the locks on the Entry without obtaining any locks.
     *
     * @param DatabaseActionEnum action used for lock info message.
     */
    public abstract List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum action);

    public boolean isReserved()
    {
        return false;
    }

    public void reserve()
    {
    }


    public void release()
    {
    }


    /***************************************************************************
    /
    /  Construction & Retrieval
    /
    ***************************************************************************/
    /**
     * Looks up the entry to entry maps of the given type and direction
     * between this entry and entries of filterContainer, and returns the
     * entries on the other side of the maps.
     * @param direction
     * @param filterContainer container of the related entries
     * @param map_type map type
     * @return set of related entries.
     */

    public IEntrySet getRelatedEntries( 
        RelationshipDirectionEnum direction
      , IContainer filterContainer
      , MapTypeEnum map_type
      )
    {
        DbEntryToEntryMap entry_res[] = null;
        int[] entry_ids = null;

        // Direction 0 treats this entry as the source and collects destination ids. Direction 1 is
        // the reverse. The same version id is passed for both version arguments.
        switch(direction.num)
        {
            case RelationshipDirectionEnum.TO :

                entry_res
                = GenCntEemEntryEntryMapTable.getByTypeDstContainerSrcEntryVersion( getContext(),
                    getContext().getCompanyId(),
                    filterContainer.getId(), 
                    getId(),
                    map_type.db,
                    getVersionId(),
                    getVersionId());

                // Make array.
                entry_ids = new int[entry_res.length];
                for (int i=0; i < entry_res.length; i++)
                {
                    entry_ids[i]
                        =  entry_res[i].getDstEntryId();

                }
                break;

            case RelationshipDirectionEnum.FROM :

                entry_res
                   = GenCntEemEntryEntryMapTable.getByTypeSrcContainerDstEntryVersion( getContext(),
                       getContext().getCompanyId(),
                       filterContainer.getId(), 
                       getId(),
                       map_type.db,
                       getVersionId(),
                       getVersionId());
                // Make array.
                entry_ids = new int[entry_res.length];
                for (int i=0; i < entry_res.length; i++)
                {
                    entry_ids[i] 
                        = entry_res[i].getSrcEntryId();

                }
                break;

            default:
                Assertion.fellThroughSwitch(direction.num);
                break;
        }

        // Create set from the ids of the entries on the other side of the maps

        return filterContainer.getEntrySet(entry_ids );

    }


    /**
     * The entry nodes that have changed.
     * @throws AustinException
     * @return A collection of EntryNodes, or the empty set
     */

    public Set getChangedEntryNodes() throws AustinException
    {
        return getChangedEntryNodes(m_entryInDatabase);
    }


    public Set getChangedEntryNodes(IEntry oldEntry)
    {
       return m_entryNodeManager.getChangedEntryNodes();
    }


    /**
     * if the entry is being accessed from a CA then entry nodes that are not in the
     *   workflow's nodes are not allowed
     * otherwise the entry node is not changeable if its attribute is checked out
     *   and collaboration area lock validation is on.
     */
    public boolean isEntryNodeChangeable(EntryNode currentEntryNode)
    {
        boolean isChangeable = true;
        
        // In a collaboration area a node is changeable only if some step of the workflow uses it.
        // When no area is found for the container the list is empty, so no node is changeable.
        if(getContainer().isCollaborationArea())
        {
            ICollaborationArea ca = 
                m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(getContainer());
            ArrayList nodeList = new ArrayList();
            if(null != ca)
            {
                IWorkflow wfl = ca.getWorkflow();
                nodeList = wfl.getUnionOfAllNodes();
            }
            if(!nodeList.contains(currentEntryNode.getNode()))
            {
                isChangeable = false;
            }
        }
        else
        {
            // Outside an area a checked-out attribute is blocked only when collaboration area lock
            // validation is on.
            isChangeable = !this.isAttributeCheckedOut(
                    currentEntryNode.getNode().getId())
                    || (!getContainer()
                            .getValidateOptions()
                            .hasOptions(ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
        }
        
        return isChangeable;
    }


    public void setOldEntry(IEntry entryToSetAsOldEntry)
    {
        // A non-null old entry must have the same primary key. Both sides call getPrimaryKey,
        // which throws when either key is unset.
        if(null!=entryToSetAsOldEntry)
        {
            Assertion.failIfNot( entryToSetAsOldEntry.getPrimaryKey().equals(getPrimaryKey())
                    , "Entry used to set old entry has a different primary key.");
        }
       
        // The flag is set even for null, so getOriginalEntry will not query the database again.
        // hasOriginalEntry tells the two cases apart.
        m_oldEntryRetrievedFromDb = true;
        m_entryInDatabase = entryToSetAsOldEntry;
    }


    public IEntry getOriginalEntry()
    {
        // The database copy is fetched at most once. Later calls return the stored copy, even when
        // it is null.
        if(!m_oldEntryRetrievedFromDb)
        {
            setOldEntry(getLatestDatabaseVersion());
        }

        return m_entryInDatabase;
    }


    public boolean hasOriginalEntry()
    {
        return m_oldEntryRetrievedFromDb && m_entryInDatabase!=null;
    }


    public void setMemberVariableEntryInDBToMatchCurrentEntry()
    {
        m_oldEntryRetrievedFromDb = true;
        // The snapshot keeps unique and sequence values, so it compares equal to the entry as
        // loaded.
        m_entryInDatabase = this.cloneEntry(false);
    }


    /**
     * Retrieve, build and return a copy of this entry
     * from the database.
     */

    abstract protected IEntry getLatestDatabaseVersion();


    /**
     * Validates this entry's content according to this.getContainer()'s rules.  
     * @param validationErrors Once the validation is done, the errors are in this.
     * @return Boolean flag.  True if no errors, false otherwise. 
     */

    public boolean validate(EntryValidationErrors validationErrors)
    {
    	return validate(null, validationErrors);
    }


    public boolean validate(IWorkflowStep step, EntryValidationErrors errors)
    {
    	EntryValidator vldtr = getContainer().getEntryValidator();
    	return vldtr.validate(this, step, errors);
    }


    /**
     * make a deep copy of this entry.
     */
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs)
    {
        return cloneEntry(bAvoidUniqueSeqAttrs, getContainer()); 
    }


    abstract public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer cont);

    /**
     * Get the locales that are valid locales for this entry
     */
    public Set getValidLocaleSet() 
    {
        return m_validLocaleSet;
    }


    /**
     * Set the locales that are valid for this entry
     */
    public void setValidLocaleSet(Set validLocaleSet) 
    {
        m_validLocaleSet = validLocaleSet;
    }



	/** 
	 * Sets the primary key for the item by setting the value
	 * at the spec's primary key attribute path.
	 * @param value
	 * @return false if the value could not be set.
	 */
	public boolean setPrimaryKey(String value)
	{
		boolean result = true;

		ISpec spec = getContainer().getSpec();
		String pkAttributePath = spec.getPrimaryKeyAttributePath();
				
		int ret = setGlobalAttribute(pkAttributePath, value);
		// Only a negative result from setValue counts as failure. An unknown primary key path
		// throws instead.
		if(ret <0)
		{
			result = false;
		}
		 
		return result;
	}




	
	/** 
	 * Sets the display attribute value for the item by setting
	 * the value at the path of the container's display attribute.
	 * @param value
	 */
	public void setDisplayAttribute(String value)
	{
		INode displayAttribute = getContainer().getDisplayAttributeForViewing();
		this.setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(displayAttribute.getPath(), value);
	}


	/*
	 * Return a display representation of the entry for the current locale.
	 */
	public String getDisplayValueForLocale()
	{
		String result = null;
		Locale locale = UtilBean.getEntryDisplayLocale(m_ctx);
		result = getDisplayValueForLocale(locale);
			
		return result;
	}	
	

	/*
	 * Return a display representation of the entry for the specified locale.
	 * 
	 * Attempts to use the default display node defined by the user, but
	 * falls back on the primary key.
	 */
	public String getDisplayValueForLocale(Locale loc)
	{		
		String result = null;

		INode displayAttribute = getContainer().getDisplayAttributeForViewing();
		if(displayAttribute != null)
		{

            if( loc != null ||  ! displayAttribute.isLocalized() )  // only get display value if either not localized or have a locale
            {
                String attributePath = displayAttribute.getPath();
                Object displayValue = getGlobalAttribute(attributePath);

                if(displayValue != null)
                {
                    result = new StringBuffer().append(displayValue).append("").toString();
                }
            }

		}
		
		if(result == null || result.trim().length() == 0)
		{
			result = getBackupForDisplayValue();
		}
	
			
		return result;
	}


	private String getBackupForDisplayValue()
	{
		//       Backup for when the display attr is not set.
		Object pkValue = this.getPrimaryKeyValue();
		String result;
		if(pkValue != null)
		{
			result = new StringBuffer().append(pkValue).append("").toString();
		}
		else
		{
			result = new StringBuffer()
				.append("No Display Value or Primary Key Value for ")
				.append(this.getClass().getName()).toString();
		}
		return result;
	}


	public abstract String getAssociationsPipeDelimitedCSVRepresentation();
    

    public abstract String getAssociationsXMLRepresentation();
    

    public abstract String getAssociationsUDLRepresentation(boolean includeLocations);


	/**
	 * Produces a byte[] representing the global entry nodes in this entry.
	 */
	public byte[] getSerializedForm()
	{		
        return getModelBasedSerializedTree().getSerializedForm();
	}


    public byte[] getSerializedFormToPersist()
    {       
        return getModelBasedSerializedTree().getSerializedFormToPersist();
    }

	

    public static String[] getColAreasForCollabInfo(AustinContext ctx, String collabInfo)
    {
        String ret[] = null;

        // Null or empty info gives null, not an empty array.
        if (collabInfo != null && !"".equals(collabInfo))
        {
            IAttributes collabAttributes = Attributes.unflatten(collabInfo) ;
            ret = getColAreasForCollabInfo(ctx, collabAttributes);
        }

        return ret;
    }


    public static String[] getColAreasForCollabInfo(AustinContext ctx, IAttributes collabAttributes)
    {
        String ret[] = null;
        
        // Ids are gathered into a set, so an area named by several attributes is queried once.
        Set collabIds = new HashSet();
        Collection collabAreaLists = collabAttributes.getAll().values() ;
        
        for (Iterator iterator = collabAreaLists.iterator(); iterator.hasNext();)
        {
            Collection col = (Collection) iterator.next();
            collabIds.addAll(col);
        }

        // When no ids are found no query is run and null is returned.
        if (collabIds.size() > 0)
        {
            // Finally, convert the collab IDs into collab area names.
            String queryStr = new StringBuffer()
                    .append("SELECT coa_name \n")
                    .append("  FROM twfl_coa_collaboration_area \n")
                    .append(" WHERE ")
                    .append(DelimitedStringTools.fixInStatementMaxExpression(
                            "coa_id IN", collabIds, false))
                    .append("\n")
                    .append("   AND coa_cmp_id = ")
                    .append(ctx.getCompanyId())
                    .toString();
    
            IQuery query = ctx.getDBContext().newQuery(queryStr);
            ret = (String[]) query.execute(String1DProcessor.inst());
        }

        return ret;
    }



    //for test


    public static void main(String [] args)
    {
        String[] stringsToCheck = 
        {"A#2/B", "A#2/B#3/C#4", "A#2/B#3/C#0", "A/B/C", "A#2/B/C#0"};
        for (int i = 0; i < stringsToCheck.length; i++)
        {
            System.out.println(new StringBuffer().append("Original Path is ")
                .append(stringsToCheck[i]).toString());
        }

        AustinContext ctx = AustinContext.getInitializedContext("v6", "x");

        ICatalog ctg = ctx.getCatalogMgr().getCatalogByName("10A");
        ICategoryTree ctr = ctg.getPrimaryCategoryTree();
        ICategory cat = ctr.getCategoryByPath("tree1/restricted", "/");
        IItem item = ctg.getItemById(ctg.getItemIdByPrimaryKey("a10"));
        
        HashMap hm = m_hmSelectionMembersToContainerPrivsMap;

        System.out.println(new StringBuffer().append("item = ")
                                                .append(item).toString());

        System.out.println(new StringBuffer().append("SelectionMembers__add_items = ")
                                                .append(item.isAccessibleAfterFilteredWithSelectionACGs(ObjectActionInfo.SelectionMembers__add_items) ).toString());

        System.out.println(new StringBuffer().append("Catalog__add_items = ")
                                                .append(item.isAccessibleAfterFilteredWithSelectionACGs(ObjectActionInfo.Catalog__add_items) ).toString());

        System.out.println(new StringBuffer().append("cat = ")
                                                .append(cat).toString());

        System.out.println(new StringBuffer().append("SelectionMembers__add_hierarchy_nodes = ")
                                                .append(item.isAccessibleAfterFilteredWithSelectionACGs(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes) ).toString());

        System.out.println(new StringBuffer().append("Hierarchy__add_hierarchy_nodes = ")
                                                .append(item.isAccessibleAfterFilteredWithSelectionACGs(ObjectActionInfo.Hierarchy__add_hierarchy_nodes) ).toString());
        

        

        Iterator i = hm.entrySet().iterator();

        while(i.hasNext())
        {
            Map.Entry entry = (Map.Entry)i.next();
            Integer key = (Integer)entry.getKey();
            Integer value = (Integer) entry.getValue();
            System.out.println(new StringBuffer().append("item priv = ")
                                                .append(ObjectActionInfo.getObjectActionName(key.intValue()))
                                                .append(", ")
                                                .append(item.isAccessibleAfterFilteredWithSelectionACGs(key.intValue()))
                                                .append(", ")
                                                .append(item.isAccessibleAfterFilteredWithSelectionACGs(value.intValue()))
                                                .toString());
            
        }
        i = hm.entrySet().iterator();
        while(i.hasNext())
        {
            Map.Entry entry = (Map.Entry)i.next();
            Integer key = (Integer)entry.getKey();
            Integer value = (Integer) entry.getValue();
            System.out.println(new StringBuffer().append("cat priv = ")
                                                .append(ObjectActionInfo.getObjectActionName(key.intValue()))
                                                .append(", ")
                                                .append(cat.isAccessibleAfterFilteredWithSelectionACGs(key.intValue()))
                                                .append(", ")
                                                .append(cat.isAccessibleAfterFilteredWithSelectionACGs(value.intValue()))
                                                .toString());
        }

    	System.exit(0);

    
   }

    

    public FastIntIntHashMap getAvailableLocationIdToCategoryTreeId()
    {
        return m_entryNodeManager.getAvailableLocationIdToCategoryTreeId();
    }


    public EntryNode getLocationRootEntryNode(IEntry location, boolean create)
    {
        return getLocationRootEntryNode(location.getContainerId(),location.getId(),create);
    }

    public EntryNode getLocationRootEntryNodeForKey(String entryTupleKey)
    {
        // Only the category id from the key is used, and the root node is created if missing.
        TupleKey tk = new TupleKey(entryTupleKey);
        
        return m_entryNodeManager.getLocationRootEntryNode(tk.categoryId, true);
    }

    
	public EntryNode getLocationRootEntryNode(int categoryTreeId, int categoryId,boolean create)
    {
        // Only categoryId selects the node. categoryTreeId is not passed on.
        return m_entryNodeManager.getLocationRootEntryNode(categoryId,create);
    }


    public boolean addSecondarySpec(ISpec newSpec)
    {
        return getModelBasedSerializedTree().addGlobalSecondarySpec(newSpec);
    }

    
    public boolean removeSecondarySpec(ISpec specToRemove)
    {
        return getModelBasedSerializedTree().removeGlobalSecondarySpec(specToRemove);
    }


    public EntryNode getLocationEntryNode(
        IEntry category
        , String attrPath
        , boolean create)
    throws AustinException
    {
       return m_entryNodeManager.getEntryNode(attrPath,category.getId(),create);
    }




    public void setLocationAttribute(IEntry category, String attrPath, Object value)
        throws AustinException
    {
       EntryPath ep=getEntryPathManager().getEntryPathFromLocationAttrPath(attrPath,category.getContainerId(),category.getId());
       setLocationAttribute(ep,value);
    }


    private void setLocationAttribute(EntryPath ep, Object value)
    {
        getEntryNodeManager().setValue(ep,value);
    }


    public void setAttributeValue(String path, String value)
    {
        setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(path, value) ;
    }


    protected void initEntryNodeManager(byte serializedForm[])
    {
        m_entryNodeManager = EntryNodeManager.createEntryNodeManager(this);  
        m_entryPathManager = EntryPathManager.createEntryPathManager(this, serializedForm, m_ctx.getSequenceGenerator(), m_entryNodeManager);
    }

    public ILightCategoryTree getLightCategoryTree(int categoryTreeId)
    {
        // Cached per session in the short-term cache under "LCTR" plus the id, so tree 12 uses
        // "LCTR12".
        String key = new StringBuffer().append("LCTR").append(categoryTreeId).toString();
        ILightCategoryTree l = (ILightCategoryTree)m_ctx.getSessionContext().getFromShortTermCache(key);
        if ( l == null )
        {
            l = new LightCategoryTree(m_ctx,categoryTreeId);
            m_ctx.getSessionContext().putInShortTermCache(key,l);
        }
        return l;
    }

    protected void _initFromSerializedForm(
            IContainer container
            ,byte serializedForm[]
            ,DbEntry dbEntry
            ,boolean cache
            ,boolean runEntryBuildScript)
    {
        // The container must be set first, because the managers and the lookups below read it
        // through getContainer.
        setContainer(container);
        initEntryNodeManager(serializedForm);

        Set validLocalesForUserForCatalog;
        // Containers that are not catalogs take their valid locales from the category tree rules.
        if(container instanceof ICatalog)
        {
            validLocalesForUserForCatalog = getContext().getSecurityContext()
                .getValidLocalesForUserForCatalog(container.getId());
        }
        else
        {
            validLocalesForUserForCatalog = getContext().getSecurityContext()
                .getValidLocalesForUserForCategoryTree(container.getId());
        }

        setValidLocaleSet(validLocalesForUserForCatalog);

        // m_dbEntry must be assigned before the collaboration info is read from it.
        m_dbEntry = dbEntry;

        setColAreaInfoString(m_dbEntry.getCollabInfo()); 

        // The build script runs before the snapshot is taken. Changes it makes therefore count as
        // the stored state, not as edits.
        if(runEntryBuildScript)
        {
            runEntryBuildScriptCatchingExceptions();
        }

        if(cache)
        {
            setMemberVariableEntryInDBToMatchCurrentEntry();
        }
    }


    public IAttrGroupDataGatherer getAttrGroupDataGatherer()
    {
        return m_attrGroupDataGatherer;
    }


    public EntryNodeManager getEntryNodeManager()
    {
        return m_entryNodeManager;
    }

    /**
     * Prefix of the pipe delimited CSV representation of the entry.
     * Empty by default.
     *
     * @return String      CSV prefix
     * @exception AustinException
     *
     */
    public String getPipeDelimitedCSVRepresentationPrefix() throws AustinException 
    {
        return "";
    }


    /**
     * Prefix of the XML representation of the entry.
     * Not implemented here; always throws.
     *
     * @return  String                  XML
     * @throws  AustinException
     *
     */
    public String getXMLRepresentationPrefix() throws AustinException
    {
        throw new RuntimeException("EntryNode::getXMLRepresentationPrefix not implemented");
    }

    /**
     * @return The global entry representation, in CSV format with the fields delimited by '|',
     * and the prefix, associations and attributes delimited by ","
     */
    public String getPipeDelimitedCSVRepresentation() throws AustinException
    {
        // The three parts are joined with commas, so with the default empty prefix the result
        // begins with ",".
        String prefix = getPipeDelimitedCSVRepresentationPrefix();

        String associationsRepresentation = getAssociationsPipeDelimitedCSVRepresentation();
        
        String entryNodesRepresentation = getModelBasedSerializedTree().getGlobalAttributesPipeDelimitedCSVRepresentation(
            new ModelBasedSerializedTree.TransformValue()
            {
                public Object execute(INode node,Object value)
                {   
                    // Lookup table attributes are written as their keys, not their stored item
                    // ids.
                    if( node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM )
                    {
                        return LookupTable.getKeyFromIdIfLookupTable(m_ctx, node, value);
                    }
                    else
                    {
                        return value;
                    }
                }
            });    
       
        return new StringBuffer()
            .append(prefix)
            .append(",")
            .append(associationsRepresentation)
            .append(",")
            .append(entryNodesRepresentation)
            .toString();
    }


    /**
     * @return The global entry representation in XML
     */
    public String getXMLRepresentation() throws AustinException
    {
        String prefix = getXMLRepresentationPrefix();
        String entryNodesRepresentation = getMasterNode().getXMLRepresentation();
        String associationsRepresentation = getAssociationsXMLRepresentation();
        
        return new StringBuffer()
            .append(prefix)
            .append(associationsRepresentation)
            .append(entryNodesRepresentation)
            .toString();
    }


    /**
     * Walks the global attributes only, starting at their base index. Each value's node is the
     * last id of its path.
     */
    protected void processGlobalAttributesForSave(int versionId, int nextVersionId) {
        Iterator iter = getModelBasedSerializedTree().iterator(
                getModelBasedSerializedTree().getBaseIndexForGlobalAttributes());
        while (iter.hasNext()) {
            SerializedTree.PathValue pathValue = (SerializedTree.PathValue) iter.next();
            PosPath path = pathValue.getPosPath();
            Object value = pathValue.getValue();
            int nodeId = path.lastId();

            INode node = getNode(nodeId);
            if ( node.isRuntimeSearchable() ) {
                // save the run time searchable attributes
                saveRunTimeSearchableAttribute(node, value, versionId,
                        nextVersionId);
            }
            
            // Relationship values are passed on only when actually set, not null,
            // NullOverrideObject or UnsetObject.
            if ( node.getBasicType() == BasicTypeEnum.RELATIONSHIP_ENUM && 
                    value != null &&
                    !(value instanceof NullOverrideObject) &&
                    !(value instanceof UnsetObject)) 
            {
                processRelationshipAttributeForSave(node, value);
            }


        }
    }


    abstract protected void saveRunTimeSearchableAttribute(INode attrNode, Object value, int versionId, int nextVersionId);


    protected void processRelationshipAttributeForSave(INode node, Object value) {
        // Does nothing by default; subclasses may override.
    }


    public EntryPathManager getEntryPathManager()
    {
        return m_entryPathManager;
    }
    
    public RecordingCollapsingModelBasedSerializedTree getModelBasedSerializedTree()
    {
        return m_entryPathManager.getModelBasedSerializedTree();
    }


    public void notifyUpdate()
    {
    }

    public String readableToString()
    {
        return getModelBasedSerializedTree().readableToString();
    }

    
    public ArrayList getChildrenForSpecDrivenDisplay(EntryNode en)
    {
        if( en.isValue())
        {
            return new ArrayList();
        }
        else
        {
            List alChildren = en.expandMultiDirs(en.getChildren());
            return (ArrayList)expandLocaleDirs(alChildren); 
        }
    }


    private List expandLocaleDirs(List ens)
    {
        List res = new ArrayList();
        if(ens != null)
        {
            for(int i = 0; i < ens.size(); i++)
            {
                EntryNode en = (EntryNode)ens.get(i);
                res.addAll(expandLocaleDir(en));
            }
        }
        else
        {
            return res;
        }

        return res;
    }

    
    /**
     * There are some nodes which represent locales that need further expansion for a spec-driven-display
     * 
     * If the en doesnt represent a localized node, a list holding only en is returned.
     * Otherwise its expanded children are returned, restricted to the displayable locales.
     * @param en the entry node
     * @return a list of entry nodes
     */
    private List expandLocaleDir(EntryNode en)
    {

        IContainer container = getContainer();

        boolean restrictLocales;
        Set localeAccessSet;

        // Collaboration areas show every locale. Lookup tables are restricted with a null locale
        // set. Catalogs and category trees are restricted to this entry's valid locales.
        if(container.isCollaborationArea())
        {            
            // Dont restrict locales
            restrictLocales = false;
            localeAccessSet = null;
            
        }
        else if(container.isLookupTable())
        {
            restrictLocales = true;
            localeAccessSet = null;
        }
        else // catalog/category tree - restrict to a given set
        {
            restrictLocales = true;
            localeAccessSet = getValidLocaleSet();
        }

        List res = new ArrayList();

        // Multi-directory nodes, nodes without a spec node and non-localized nodes are returned as
        // they are.
        if(en.isMultiDir() || en.getNode() == null || !en
                                              .getNode()
                                              .isLocalized()) 
        {
            res.add(en);
        }
        else
        {
            // if isLocalized, only show it if it's in the showset?
            List leaves = en.expandMultiDirs(en.getChildren());
            for(int i = 0; i < leaves.size(); i++)
            {
                EntryNode entryNode = (EntryNode)leaves.get(i);
                INode node = entryNode.getNode();

                if(restrictLocales == true
                    && !node.bDisplayNodeForLocale(m_ctx, localeAccessSet))
                {
                    // locale not displayed; exclude it
                }
                else
                {
                    res.add(entryNode);
                }
            }
        }

        return res;        
    }


    public boolean allowDraftsToBeSaved()
    {
        // Drafts are allowed when forced, or in a collaboration area once the primary key is no
        // longer an UnsetObject.
        return m_forceSaveAsDraft || (
            getContainer().isCollaborationArea() && 
            !((getPrimaryKeyValue()) instanceof UnsetObject));
    }


    protected void syncModelForChangesInSpecsDefiningMyAttrs()
    {                             
        ModelBasedSerializedTree mbst      
            = getEntryPathManager().getModelBasedSerializedTree();  
    
        // A set, so a spec listed twice is handled once.
        Set specDefiningMyAttrs = new HashSet();
    
        specDefiningMyAttrs.addAll(getSpecsDefiningMyAttrs());
    
        // remove specs no longer in the list of specs
        List modelGlobalSpecs = mbst.getGlobalSpecs();
    
        Iterator iterator = modelGlobalSpecs.iterator();
        // Specs are removed first, and only then are new ones added and populated.
        while (iterator.hasNext())
        {
            ISpec globalSpec = (ISpec) iterator.next();
            if(!specDefiningMyAttrs.contains(globalSpec))
            {             
                mbst.removeGlobalSecondarySpec(globalSpec);
            }
        }
    
        // add spec nodes for any new specs
        EntryPopulator ep = new EntryPopulator(m_ctx, false, false, false, false, false, true);

        for (Iterator iterator1 = specDefiningMyAttrs.iterator(); 
             iterator1.hasNext();)
        {            
            ISpec spec = (ISpec) iterator1.next();            
            // Specs are matched by name. A newly added spec's entry node is populated right away.
            if(!mbst.hasGlobalSpec(spec.getName()))
            {            
                mbst.addGlobalSecondarySpec(spec);
                
                EntryNode specEntryNode = getEntryNode(spec.getName());
                ep.populateEntryNode(specEntryNode);
            }
        }
    }


    public static void initScriptContextForWorkflowAndLocation(
        HashMap hmContext
        , IStepAtPath stepAtPath
        , ICollaborationArea collaborationArea
        , ICategoryTree locationTree
        , int location
        )
    {
        // Workflow keys are added only when both the area and the step are given. The area goes
        // under two keys.
        if ( null != collaborationArea && null != stepAtPath)
        {
            hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_ENUM.db,collaborationArea.getWorkflow());
            hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEP_ENUM.db,stepAtPath.getStep());
            hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db,stepAtPath.getPathAsText());
            hmContext.put(ScriptContextEnum.CURRENT_COLLABORATION_AREA_ENUM.db,collaborationArea);
            
            hmContext.put(ScriptContextEnum.CURRENT_COLAREA_ENUM.db,collaborationArea);
        }

        // Location -1 or a null tree adds no location keys. The location is stored as text, so 15
        // becomes "15".
        if ( -1 != location && locationTree != null )
        {
            hmContext.put(ScriptContextEnum.CURRENT_LOCATION_TREE_ENUM.db,locationTree);
            hmContext.put(ScriptContextEnum.CURRENT_LOCATION_ENUM.db,"" + location);
        }
    }
    

    public void setForceSaveAsDraft(boolean forceSaveAsDraft)
    {
        m_forceSaveAsDraft = forceSaveAsDraft;
    }

    public EntryChangedData getEntryChangedDataSinceLastSave(AustinContext ctx)
    {
        return new EntryChangedData(this, ctx); 
    }

    /**
     * return the workflow state
     */
    public WorkflowState getWorkflowState()
    {
        return m_wflState;
    }
           
    
    /**
     * set the workflow state
     */
    public void setWorkflowState(WorkflowState aWflState)
    {
        m_wflState = aWflState;
    }  
}
