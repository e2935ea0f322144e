package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.enum_.gen.TrigoEntityEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.fastcollections.FastIntIntHashMap;
import com.ibm.ccd.common.fastcollections.FastIntIntProcedure;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenCntEemEntryEntryMapTable;
import com.ibm.ccd.common.gendb.GenCtgCcmCategoryCategoryMapTable;
import com.ibm.ccd.common.gendb.GenCtgIcmItemCategoryMapTable;
import com.ibm.ccd.common.gendb.GenCtgItaItemAttributes;
import com.ibm.ccd.common.gendb.GenCtgItaItemAttributesTable;
import com.ibm.ccd.common.gendb.GenCtgItdItemDetail;
import com.ibm.ccd.common.gendb.GenCtgItdItemDetailTable;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DBConst;
import com.ibm.ccd.common.util.DBUtils;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryCache;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrPath;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.common.DbEntryToEntryMap;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.Node;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.perf.common.MemoryMonitor;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.EntryNodeManager;
import com.ibm.ccd.serialized.common.EntryPath;
import com.ibm.ccd.serialized.common.ModelBasedSerializedTree;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Item
   extends AbstractEntry
   implements IItem 
{

   // ********************************************** ATTRIBUTES ***************************************************************


   public static final String copyright =
      "Licensed Material - Property of Acme , 5724-I68. " +
      "(C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with Acme Inc.";

   private ArrayList m_categorySpecs = null;

   private static boolean POPULATE_LOCATION_DEFAULT_VALUES = 
      StringUtils.checkBoolean(Configuration.getValue("populate_location_default_values"), false);

   private boolean m_mergeDbItemToCategoryMappings = true;
   private static Logger logger = Logger.getLogger(Item.class.getName());
   private HashMap m_hmCtgIdToItemObject = null;
   private HashMap m_hmCtgNameToItemObject = null;

   private ArrayList m_alGenItmObj = null;

   private boolean m_bIgnoreCategorySpecificAttributes = false;
   private EntrySearchResult m_entrySearchResult = null;
   private boolean m_bMergeBeforeSaving = false;

   private Set m_relationshipItemIds;


   private DatabaseActionEnum m_dbAction = null;

   private boolean m_processItemSavePartOneCompletedOK = false;

   //Used to track whether the primary key lock record has been changed to an actual version
   private boolean m_pkLockRecordInsertedAndNotChangedToRealVersion = false;
   // ********************************************** CONSTRUCTORS ***************************************************************

   private Item()
   {
      super(null); // TODO: clean this up
      MemoryMonitor.getAustinCounter().increment(Item.class.getName());
   }


   /* Item Constructor
    * Item value map is a compact format flat collection of item attributes
    * Should be used for frequent serialization/deserialization of items */
   public Item(AustinContext ctx,
               ICatalog ctlg,
               byte[] serializedForm,
               boolean cache)
      throws AustinException 
   {
      this(ctx,
           ctlg,
           serializedForm,
           /* DBItem */ 
           new DbEntry(ctx.getCompanyId(),
                            Checks.checkItemId(null),
                            ctlg.getId(),
                            "",
                            /* Default Version ID */
                            -1,                          
                            /* Default Next Version ID */
                            Const.MAX_VERSION,
                            /* Default collab area info string */
                            "",
                            /* Default collab lock info string */
                            "",
                            EntryTypeEnum.ITEM_ENUM.db),
           /* EEMs */ 
           null, 
           cache);
   }
 
   /* Item Constructor
    * Item value map is a compact format flat collection of item attributes
    * Should be used for frequent serialization/deserialization of items */
   public Item(AustinContext ctx,
               ICatalog ctlg,
               byte[] serializedForm,
               DbEntry dbItem,
               DbEntryToEntryMap[] eemList,
               boolean cache)
      throws AustinException 
   {
      super(new AttrGroupDataGatherer(ctx));
      _init(ctx);

      if(null != eemList)
      {
         m_entryToEntryMapList = populateCategories(eemList); 
      }

      // Set other attributes of item
      _initFromSerializedForm(ctlg,
                              serializedForm,
                              dbItem,
                              cache,
                              true);
   }

   /* Constructor for Item.
    * Catalog should be minimally populated and should contain 
    * only the required information for the item being populated
    * Catalog should contain catalog's filters, catalog attributes and specs */
   public Item(AustinContext ctx,
               ICatalog ctlg)
      throws AustinException 
   {
      this(ctx,
           ctlg,
           /* DBItem */ 
           new DbEntry(ctx.getCompanyId(),
                            Checks.checkItemId(null),
                            ctlg.getId(),
                            "",
                            /* Default Version ID */
                            -1,                          
                            /* Default Next Version ID */
                            Const.MAX_VERSION,
                            /* Default collab area info string */
                            "",
                            /* Default collab lock info string */
                            "",
                            EntryTypeEnum.ITEM_ENUM.db),
           /* EEMs */ 
           null);
   }

   public Item(AustinContext ctx,
               ICatalog ctlg,
               boolean bRunEntryBuildScript,
               boolean buildEmptyEntryPicture)
      throws AustinException 
   {
      this(ctx,
           ctlg,
           /* DBItem */ 
           new DbEntry(ctx.getCompanyId(),
                            GenCtgItmItemTable.ID_DEFAULT_VALUE,
                            ctlg.getId(),
                            "",
                            /* Default Version ID */
                            -1,                          
                            /* Default Next Version ID */
                            Const.MAX_VERSION,
                            /* Default collab area info string */
                            "",
                            /* Default collab lock info string */
                            "",
                            EntryTypeEnum.ITEM_ENUM.db),
           /* EEMs */ 
           null,
           Checks.isItemIdValid(Checks.checkItemId(null)),
           /*
            bIgnoreCategorySpecificAttributes
            */
           false,
           bRunEntryBuildScript,
           buildEmptyEntryPicture);
   }


   /** 
    * Constructor for Item.
    *
    * Catalog should be minimally populated and should contain only the required information for the item being populated.
    *
    * Catalog should contain catalog's filters, catalog attributes and specs
    *
    * @param ctx
    * @param ctlg
    * @param itm
    * @param eemList
    * @throws AustinException
    */

   public Item(AustinContext ctx,
               ICatalog ctlg,
               DbEntry itm,
               DbEntryToEntryMap[] eemList)
      throws AustinException 
   {
      this(ctx,
           ctlg,
           itm,
           eemList,
           false);
   }

   public Item(AustinContext ctx,
               ICatalog ctlg,
               DbEntry itm,
               DbEntryToEntryMap[] eemList,
               boolean bIgnoreCategorySpecificAttributes)
      throws AustinException 
   {
      this(ctx, ctlg, itm, eemList, Checks.isItemIdValid(itm.getId()), bIgnoreCategorySpecificAttributes, true, false); 
   }


   public Item(AustinContext          ctx,
               ICatalog  ctlg,
               DbEntry        itm,
               DbEntryToEntryMap[]    eemList,
               boolean                cache,
               boolean                bIgnoreCategorySpecificAttributes,
               boolean                entryBuildScriptsShouldBeRun,
               boolean                buildEmptyEntryPicture)
      throws AustinException 
   {
      super(new AttrGroupDataGatherer(ctx));

      _init(ctx);

      if(null != eemList)
      {
         m_entryToEntryMapList = populateCategories(eemList);
      }

      // Set other attributes of item
      _initFromSerializedForm(ctlg,
                              null,
                              itm,
                              cache,
                              entryBuildScriptsShouldBeRun);
     
      setContainer(ctlg);
      setValidLocaleSet(ctx.getSecurityContext().getValidLocalesForUserForCatalog(ctlg.getId()));

      m_dbEntry = itm;      
      setColAreaInfoString(itm.getCollabInfo());

      setIgnoreCategorySpecificAttributes(bIgnoreCategorySpecificAttributes);
   }


   /* Item Constructors  Helpers */
   private void _init(AustinContext ctx)
   {
      m_ctx = ctx;
      MemoryMonitor.getAustinCounter().increment(Item.class.getName());
   }


   public void finalize()
   {
      MemoryMonitor.getAustinCounter().decrement(Item.class.getName());
   }

   /* Item Methods */
   public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container)
   {
      /*
       Create an in-memory representation of a new item based on this item
       (this item will not be affected by modifications to the new item).
       */
      Item newEntry = null;
      ICatalog ctg = (ICatalog)container;
      newEntry = new Item();

      newEntry.setContainer(ctg);

      newEntry.m_ctx = getContext();

      newEntry.m_dbEntry = new DbEntry(m_dbEntry);
      newEntry.m_dbEntry.setId(-1);

      int cloneItemId = Checks.checkItemId(null);
      int cloneCtgId = ctg.getId();
      int cloneVersionId = -1;
      int cloneNextVersionId = Const.MAX_VERSION;
      int cloneCmpId = getContext().getCompanyId();

      ArrayList cloneIcmMappings = new ArrayList();

      if(null != m_entryToEntryMapList)
      {
         Iterator it = m_entryToEntryMapList.iterator();
      
         while(it.hasNext())
         {
            DbEntryToEntryMap eem = ((DbEntryToEntryMap)it.next());
      
            DbEntryToEntryMap eemClone =
               new DbEntryToEntryMap(cloneCmpId,
                                          cloneItemId,
                                          cloneCtgId, 
                                          eem.getDstEntryId(),
                                          eem.getDstContainerId(),
                                          cloneVersionId, 
                                          cloneNextVersionId,
                                          MapTypeEnum.ICM_ENUM.db);
            cloneIcmMappings.add(eemClone);
         }
      }
      newEntry.m_entryToEntryMapList = cloneIcmMappings;

      if(null != m_categorySpecs)
      {
         newEntry.m_categorySpecs = (ArrayList)m_categorySpecs.clone();
      }

      newEntry.m_mergeDbItemToCategoryMappings = m_mergeDbItemToCategoryMappings; 
      newEntry.m_bIgnoreCategorySpecificAttributes = m_bIgnoreCategorySpecificAttributes;
      newEntry.m_bIncompletePicture = m_bIncompletePicture;

      if(ctg.getId() != getCatalog().getId())
      {
         newEntry.setEemCatalogId(ctg.getId());
         newEntry.m_dbEntry.setContainerId(ctg.getId());
      }

      newEntry.initEntryNodeManager(getSerializedForm());
      if(bAvoidUniqueSeqAttrs)
      {
         newEntry.unsetUniqueAttribs(newEntry.getMasterNode());
      }

      newEntry.setValidLocaleSet(getValidLocaleSet());

      return newEntry;
   }

   // ********************************************** PUBLIC METHODS ***************************************************************

   /*************************************************************************************************************************
    * setEemCatalogId()
    * Change the contained entryToEntryMaps so that their catalog ID matches
    * the passed-in arg.
    */


   public EntryTypeEnum getEntryType()
   {
      return EntryTypeEnum.ITEM_ENUM;
   }

   public TrigoEntityEnum getTrigoEntityType()
   {
      return TrigoEntityEnum.TRIGO_ITEM_ENUM;
   }
   
   private void setEemCatalogId(int ctgId)
   {
      for(int i=0; i< m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         eem.setSrcContainerId(ctgId);
      }
   }

   public ArrayList getCategorySpecs()
      throws AustinException 
   {
      final String this_function = "Item::getCategorySpecs";
      getContext().getPerfLog().beginIteration(this_function);

      if(m_bIgnoreCategorySpecificAttributes)
      {
         m_categorySpecs = new ArrayList();
      }

      // m_categorySpecs array list is not already set
      if(null == m_categorySpecs)
      {
         int[] specs = getCategorySpecIds();
         m_categorySpecs = getContext().getCatalogMgr().bulkGetSpecs(specs, getVersionId());
      }
      getContext().getPerfLog().endIteration(this_function);
      return m_categorySpecs;
   }

   public ArrayList getAttributeValues(int node_id) 
      throws AustinException
   {
      INode n = getNode(node_id);
      return(getAttributeValuesUsingPath(n.getPath()));
   }

   /** 
    * Returns a value based on the mapping between two specs (A and B) specified in the <code>ISpecMap</code> object.
    * 
    * Given an attributePath in spec "B", this function maps that path to a path in "A"
    * and returns the value of the element specified in spec "A"
    * @param spm <code>ISpecMap</code> The ISpecMap this entry is involving in mapping two specs
    * @param attr_path <code>String</code> attribute path
    * @param ctx <code>AustinContext</code>
    * @return <code>Object</code> 
    * @throws AustinException
    */

   public Object getAttributeValueForMappedSpecAttributePath (ISpecMap spm, String attr_path, AustinContext ctx) 
      throws AustinException
   {
      Node dst_nod = (Node)spm.getDstObject().getSpec().getPathMap().get(attr_path);
      if (dst_nod == null)
      {
         return null;
      }
      String sSrcFullId = (String)spm.getAttributeMap().get(dst_nod.getFullId(spm.getDstObject()));
      if (null == sSrcFullId)
      {
         return null;
      }
      int nId = Node.getIdFromFullId(sSrcFullId);
      return getGlobalValueUsingPathForScriptOperation(getNode(nId).getPath()+"#0", ctx);
   }
	
   public ArrayList getAttributeValuesForMappedSpecAttributePath (ISpecMap spm, String attr_path) 
      throws AustinException
   {
      Node dst_nod = (Node)spm.getDstObject().getSpec().getPathMap().get(attr_path);
      if (dst_nod == null) return null;
      String sSrcFullId = (String)spm.getAttributeMap().get(dst_nod.getFullId(spm.getDstObject()));
      if (null == sSrcFullId) return null;

      return getAttributeValuesUsingFullId(spm.getSrcObject().getId(),sSrcFullId);
   }

   public ArrayList getOrderedCategorySpecificAttributeList() 
      throws AustinException
   {
      ArrayList ids = new ArrayList();
      ArrayList specs = this.getCategorySpecs();
      for(int i=0; i<specs.size(); i++)
      {
         ISpec spec = (ISpec)specs.get(i);
         if(null == spec)
            continue;
         ids.addAll(spec.getOrderedAttributeList());
      }
      return(ids);
   }
   public  ArrayList getOrderedCategorySpecificAttributeNodeList()
      throws AustinException 
   {
      ArrayList nodes = new ArrayList();
      ArrayList specs = this.getCategorySpecs();
      for(int i=0; i<specs.size(); i++)
      {
         ISpec spec = (ISpec)specs.get(i);
         if(null == spec)
            continue;
         nodes.addAll(spec.getOrderedAttributeNodeList());
      }
      return(nodes);
   }

   /*                                                                                                                       
    * getOrderedAttributeNodeList()
    * Gets the list of nodes associated with catalog & category specs
    */
   public  ArrayList getOrderedAttributeNodeList()
      throws AustinException 
   {
      ArrayList ids = new ArrayList();
      ids.addAll(getCatalog().getSpec().getOrderedAttributeNodeList());
      ids.addAll(getOrderedCategorySpecificAttributeNodeList());
      return(ids);
   }

   public ArrayList getOrderedAttributeList()
      throws AustinException 
   {
      ArrayList ids = new ArrayList();
      ids.addAll(getCatalog().getSpec().getOrderedAttributeList());
      ids.addAll(getOrderedCategorySpecificAttributeList());
      return(ids);
   }
   public ArrayList getOrderedCategorySpecificAttributePathList()
      throws AustinException 
   {
      ArrayList paths = new ArrayList();
      ArrayList al = this.getCategorySpecs();
      for(int i=0; i<al.size(); i++)
      {
         ISpec spc = (ISpec)al.get(i);
         paths.addAll(spc.getOrderedAttributePathList());
      }
      return(paths);
   }
   public ArrayList getOrderedAttributePathList()
      throws AustinException 
   {
      ArrayList paths = new ArrayList();
      paths.addAll(getCatalog().getSpec().getOrderedAttributePathList());
      paths.addAll(getOrderedCategorySpecificAttributePathList());
      return(paths);
   }


   public void setId(int id)
   {
      m_dbEntry.setId(id);
   }
   
   public void setNextVersionId(int id)
   {
      m_dbEntry.setNextVersionId(id);
   }
   
   public void setMergeDbIcmFlag(boolean bool)
   {
      m_mergeDbItemToCategoryMappings = bool;
   }
   public void setAttributeForMappedSpecAttributePath (ISpecMap spm, String attr_path, String value) 
      throws AustinException
   {
	  
      if ( 
         SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db.equals(spm.getType()) || 
         SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM.db.equals(spm.getType())
      )
      {
         Node src_nod = (Node)spm.getSrcObject().getSpec().getPathMap().get(attr_path);
         if (src_nod != null)
         {
            String sSrcFullId = src_nod.getFullId(spm.getSrcObject());
            Object aDstFullId[] = spm.getAttributeMap().reverseGet(sSrcFullId);
            if (null != aDstFullId)
            {
               for (int i = 0; i < aDstFullId.length; i++)
               {
                  int node_id = Node.getIdFromFullId((String)aDstFullId[i]);
                  INode node = getNode(node_id);
                  if (node != null)
                  {
                     String default_value = node.getDefaultValue();
                     boolean valueIsNull = DBTypeUtility.valueIsNull(value);
                     if( valueIsNull &&
                           (null != default_value) &&
                           (!"".equals(default_value)))
                     {
                        value = default_value;
                     }
						  

                     if (valueIsNull)
                     {
                        EntryNode en = getEntryNode(node.getPath());
                        en.setNullOverride();
                     }
                     else
                     {
                        /**
                         * Assumes that the attributePath is a master node path; hence
                         * appends occurence (#0) to make the call to
                         * @see INode#setGlobalAttributeValueUsingPath(String, Object) to succeed
                         */
                        setGlobalAttributeValueUsingPathFromScript(node.getPath()+"#0",value,m_ctx);
                     }
                  }
               }
            }
         }
      }
      else if (SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM.db.equals(spm.getType()))
      {
         Node dst_nod = (Node)spm.getDstObject().getSpec().getPathMap().get(attr_path);
         if (dst_nod != null)
         {
            String sDstFullId = dst_nod.getFullId(spm.getDstObject());
            String sSrcFullId = (String)spm.getAttributeMap().get(sDstFullId);
            Assertion.failIfNot(sSrcFullId != null, getContext(),
                                ResourceList.CATALOG_ERROR_ATTEMPTED_TO_SET_VALUE_FOR_UNMAPPED_ATTRIBUTE, 
                                new Object[] {attr_path, ""+sDstFullId});
            int src_nod_id = Node.getIdFromFullId(sSrcFullId);
            INode node = getNode(src_nod_id);
            if (node != null)
            {
               //set the value with the serialized entry node manager
               INode node1 = getNode(src_nod_id);
               EntryNodeManager entryNodeManager = getEntryNodeManager();
               EntryPath ep = entryNodeManager.getEntryPathManager().getEntryPathFromGlobalAttrPath(node1.getPath());
               entryNodeManager.setValue(ep, value);
            }
				
         }
      }
      else if (SpecMapType.CATALOG_CATALOG_MAP_ENUM.db.equals(spm.getType()))
      {
         // nothing to set for catalog_catalog mappings
      }
					
        
   }


   protected void setLinkedItems(HashMap hm)
   {
      m_hmCtgIdToItemObject = hm;
   }

   protected void setCtgNameToLinkedItemHashMap(HashMap hm)
   {
      m_hmCtgNameToItemObject = hm;
   }

   private ArrayList getUniqueAttributes()
      throws AustinException
   {
      return(getCatalog().getSpec().getUniqueNodes());
   }

   private StringBuffer getUniqueKeysQueryString()
      throws AustinException 
   {
      StringBuffer sb = new StringBuffer();
      sb.append("\n" +
                "                    SELECT ita_item_id \n" +
                "                      FROM tctg_ita_item_attributes \n" +
                "                     WHERE ita_catalog_id = " + getCatalog().getId() + "\n" +
                "                       AND ita_version_id <= "      + getCatalog().getVersionId() + "\n" +
                "                       AND ita_next_version_id >= " + getCatalog().getVersionId() + "\n" +
                "                       AND ( "
                );

      //get unique attributes
      ArrayList unique_nodes = this.getUniqueAttributes();


      int num_added = 0;

      for(int i=0; i<unique_nodes.size(); i++)
      {
         INode node = (INode)unique_nodes.get(i);
         
         if(null == node)
            /*TODO: should never occur?*/
            continue;

         BasicTypeEnum type = node.getBasicType();         

         if (null == type)
            /*TODO: should never occur?*/
            continue;

         DbTypeEnum db = DBTypeUtility.getDbTypeForBasicType(type);

         Object value = this.getGlobalAttribute(node.getPath());
         if(node.isPrimaryKey() ||( (null !=db) && (null!=value) && !(value instanceof NullOverrideObject)))
         {
            sb.append((num_added++ ==0?"   ":" OR")+" ( " + DBTypeUtility.getColumnNameForType(db) + 
                      " = " + DBTypeUtility.stringToColumnExact(db,value.toString()) + 
                      " AND ita_node_id = " +  node.getId()+" ) "
                      );
         }
      }
      sb.append("");

      return(sb);
   }

   /**
    * <strong> NO CHECK FOR TRANSACTION MANAGEMENT </strong> Used for multi_item_tables
    * 
    * This is a static Method instead of new Item() * Constructor
    * @param ctx
    * @param item
    * @param version_id
    * @return <code>IEntry[]</code>
    * @throws AustinException
    */
   public static IEntry[] getByUniqueKeysVersion(AustinContext ctx,
                                                 IItem         item,
                                                 int           version_id)
      throws AustinException 
   {
      IQuery query = 
         ctx.getDBContext().newQuery(
                               "\n SELECT * \n" +
                               "   FROM tctg_itm_item \n" +   
                               "  WHERE itm_container_id = " + item.getCatalog().getId() + "\n" +
                               "    AND itm_version_id <= " + version_id + "\n" +
                               "    AND itm_next_version_id >= " + version_id + "\n" +
                               "    AND itm_id IN ("+"\n" +  
                               ((Item)item).getUniqueKeysQueryString() + "\n" +
                               "                  ) ) "
                               );


      
      DbEntry [] res = (DbEntry[])query.execute(GenCtgItmItemTable.inst());

      // No Unique Keys Found
      if (null == res ||
          res.length == 0){
         return(null);
      }

      
      // fetch attributes from Item source
      IEntry []items_found = new IEntry[res.length];

      for (int i = 0; i < res.length; i++)
      {
         items_found[i] = populateDetailByIdVersion(ctx, item.getCatalog(), res[i], version_id);
      }

      return(items_found);
   }

   /**
    * Given primary key, get ITEM with value maps from specified version.
    * <strong> NO CHECK FOR TRANSACTION MANAGEMENT </strong>. Used for multi_item_tables
    * @param  primary_key        Primary key of the record to be retrieved
    * @param  version_id         Version ID of the data being retrieved 
    * @return item               Item retrieved
    * @exception  AustinException
    */
   public static IEntry getByPrimaryKeyVersion(AustinContext ctx,
                                               ICatalog catalog,
                                               String primary_key,
                                               int    version_id)
      throws AustinException 
   {
      return(populateDetailByIdVersion(ctx,
                                       catalog,
                                       GenCtgItmItemTable.getByPrimaryKeyVersion(ctx, ctx.getCompanyId(), catalog.getId(), primary_key, version_id, version_id),
                                       version_id)
             );
   }

   /**
    * Given item id, Catalog and version, get the ITEM OBJECT with full value map.
    * <strong> NO CHECK FOR TRANSACTION MANAGEMENT </strong>. Used for multi_item_tables
    *     
    * @param  ctg                Catalog of the item   
    * @param  item_id            Id of the item 
    * @param  version_id         Version ID of the data being retrieved
    * @return IItem              Item object with full value map
    * @exception  AustinException
    */
   public static IItem getByIdVersion(AustinContext ctx,
                                      ICatalog ctg,
                                      int item_id,
                                      int version_id)
      throws AustinException 
   {
      return(populateDetailByIdVersion (ctx, 
                                        ctg,
                                        GenCtgItmItemTable.getByIdCtgVersion(ctx, ctx.getCompanyId(), ctg.getId(), item_id, version_id, version_id),
                                        version_id
                                        )
             );
   }


   private static IItem populateDetailByIdVersion(AustinContext ctx,
                                                  ICatalog catalog,
                                                  DbEntry db_item,
                                                  int version_id) 
                  
      throws AustinException 
   {
      ctx.getPerfLog().beginIteration("ITEM::POPULATE_DETAIL_BY_VERSION");

      Item item = null; 
      // attribute values are retrieved with category mappings
      if (db_item != null)
      {
         
         GenCtgItdItemDetail entry = GenCtgItdItemDetailTable.getByIdVersion(ctx, db_item.getId(), version_id, version_id);
         DbEntryToEntryMap[] eemList = 
            GenCtgIcmItemCategoryMapTable.getByItemVersion(ctx, ctx.getCompanyId(), db_item.getId(), version_id, version_id);
         item = new Item(ctx,
                         catalog,
                         /* Serialized Form */
                         (null == entry ?
                          null :
                          entry.getBlobvalue()),
                         db_item, 
                         eemList, 
                         /* cache */
                         false
                         );
      }

      ctx.getPerfLog().endIteration("ITEM::POPULATE_DETAIL_BY_VERSION");
      return(item);
   }


   /** 
    * Insert attributes of the Item to database.
    * Assumes the item has been cleared to be saved.
    * @return type of database function
    * @exception AustinException
    */

   private int insertAttributes()
      throws AustinException
   {
      String this_function = "Item::insertAttributes";

      getContext().getPerfLog().beginIteration(this_function);
      int versionId = -1;
      int nextVersionId = -1;

      int inserted = 0;
      versionId = getDBItem().getVersionId();
      nextVersionId = getDBItem().getNextVersionId();

      GenCtgItdItemDetailTable.insert(getContext(),
                                      new GenCtgItdItemDetail( getContext().getCompanyId(),
                                                          getId(),
                                                          getContainerId(),
                                                          /* blob_value */ null,
                                                          versionId,
                                                          nextVersionId));

      logger.debug("About to GZIP item with Primary Key " + getPrimaryKey());

      // GZIP & Update to that blob locator
      DBUtils.getInstance().updateItd(getContext(),
                                      getId(),
                                      null,
                                      this.getSerializedFormToPersist());


      // set of Item Ids that are linked with the current item:
      m_relationshipItemIds = new HashSet();

      //Processes insertion of global attributes. 
      //Relationship attributes are collected in m_relationshipItemIds,
      //then the EEM mappings for them are inserted.
      processGlobalAttributesForSave(versionId, nextVersionId);
      insertEEMRowsForRelationships(m_relationshipItemIds);



      getContext().getPerfLog().endIteration(this_function);

      return(inserted);
   }

   
   protected void saveRunTimeSearchableAttribute(INode node,
   								  Object value,
   								  int versionId,
   								  int nextVersionId)
   {
   	GenCtgItaItemAttributes ita =
                  new GenCtgItaItemAttributes(getContext().getCompanyId(),
                  						 getCatalog().getId(),
                                          getId(),
                                          node.getId(),
                                          Checks.checkItemAttrValueNumeric(null),
                                          (String)null,
                                          getDBItem().getVersionId(),
                                          getDBItem().getNextVersionId());
   	ita.setValueString(null);
   	DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(node.getBasicType());

   	// A null, NullOverride or unset value must not set a non-null value in ita_value_numeric.
   	if(!((value == null)||
   		 (value instanceof NullOverrideObject)||
   		 (value instanceof UnsetObject)))
   	{
   		switch(dbType.num)
   		{
   			// set from from Double
   			case 1:
   				ita.setValueNumeric((Double)value);
   				break;
   	
   			// set from from Integer
   			case 2:
   				ita.setValueNumeric(((Integer)value).intValue());
   				break;
   	
   			case 3:
   				ita.setValueString(value.toString());
   				break;
   	 
   			case 4:
   				// set from from Long
   				ita.setValueNumeric(((Date)value).getTime());
   				break;
   	  
   			default:
   				throw new AustinException("Unexpected DBType: " + dbType);
   		}
   	}
      GenCtgItaItemAttributesTable.insert(getContext(), ita); 

   }

   protected void processRelationshipAttributeForSave(INode node, Object value)
   {
      String itemId = value + ("");
      m_relationshipItemIds.add(itemId);
   }
   
   private int updatePkLockToFinalRecord(int current_version, String primary_key)
      throws AustinException
   {
      int inserted = 0;
      if(getId() <= 0)                      //create a record for ITEM in ITM table
      {
         m_dbEntry.setVersionId(current_version);
         m_dbEntry.setNextVersionId(Const.MAX_VERSION);
      }                       
                                            //set attr , collab, locks for an entry
      m_dbEntry.setPrimaryKey(primary_key);
      m_dbEntry.setCollabInfo(getColAreaInfoString());
      m_dbEntry.setLastModified(System.currentTimeMillis());
                                                          //insert the entry
      int insertedItm = QueryExec.updateItmFromLock(m_ctx,
                                                       m_dbEntry.getVersionId(),
                                                       m_dbEntry.getNextVersionId(),
                                                       m_dbEntry.getStatus(),
                                                       m_dbEntry.getCollabInfo(),
                                                       m_dbEntry.getLastModified(),
                                                       m_dbEntry.getCompanyId(),
                                                       m_dbEntry.getContainerId(),
                                                       m_dbEntry.getId(),
                                                       -2);
      if (insertedItm != 1){
         throw new AustinException("Could not update lock record for " + m_dbEntry);
      }

      m_pkLockRecordInsertedAndNotChangedToRealVersion = false;
      inserted = inserted + insertedItm;
      inserted = inserted + insertAttributes();         //insert all the item attributes into the database
      return inserted;
   }

   private int delete(int current_version,
                      boolean deleteOnly)
      throws AustinException 
   {

      int old_version = current_version-1;
      
      if (current_version != this.m_dbEntry.getVersionId())
      {
         if (this.m_dbEntry.getVersionId() >= current_version )
         {
            this.setSaveResult(-1);
            throw new AustinException(getContext().getMessage(ResourceList.CATALOG_ERROR_INVALID_ITEM_VERSION_DELETION,
                                         new Object[]{""+getVersionId(),""+current_version}));
         }
      }


      
      int resUpd = 0;


      if(deleteOnly)
      {
         //update any item references
         resUpd += QueryExec.updateItaNumValueByTypeAndNextVersion(getContext(),
                                                                      Double.MIN_VALUE, /* novalue */
                                                                      this.getContext().getCompanyId(),
                                                                      this.getId(),
                                                                      this.getContext().getCompanyId(),
                                                                      SchemaFacetEnum.TYPE_ENUM.db,
                                                                      BasicTypeEnum.RELATIONSHIP_ENUM.db,
                                                                      Const.MAX_VERSION,
                                                                      Const.MAX_VERSION,
                                                                      Const.MAX_VERSION,
                                                                      Const.MAX_VERSION);
      }


      // delete records at or above the current version
      resUpd += this.deleteGECurrentVersion(current_version);

      // update records from the old version
      resUpd += updateNextVersionG(this.getContext(),
                                   this.getCompanyId(),
                                   this.getId(),
                                   old_version,
                                   this.getContainer());



                                                        //if deleting the entry, then reset the id of the entry
      if(deleteOnly)
      {
         if (resUpd > 0)
         {
            setSaveResult(1);
            setId(Checks.checkItemId(null));
            setOldEntry(null);
         }
         else // nothing deleted
         {
            setSaveResult(4);
         }
      }
      return(resUpd);
   }

   private int deleteGECurrentVersion(int current_version)
      throws AustinException 
   {


      int resUpd = GenCtgItmItemTable.delByIdVersionGE(this.getContext(),
                                                  this.getContext().getCompanyId(),
                                                  this.getId(),
                                                  current_version);



      resUpd += GenCtgItdItemDetailTable.delByIdVersionGE(this.getContext(),
                                                     this.getContext().getCompanyId(),
                                                     this.getId(),
                                                     current_version);



      // Delete attributes
      resUpd += GenCtgItaItemAttributesTable.delByItemVersionGE(this.getContext(),
                                                       this.getContext().getCompanyId(),
                                                       this.getId(),
                                                       current_version);
                    
                                                
      resUpd += GenCtgIcmItemCategoryMapTable.delByItemVersionGE(this.getContext(),
                                                        this.getContext().getCompanyId(),
                                                        this.getId(),
                                                        current_version);


      // delete relationship data in EEM
      int ctg_id = this.m_dbEntry.getContainerId();
      resUpd += GenCntEemEntryEntryMapTable.delBySrcEntryContainerTypeVersionGE(this.getContext(),
                                                              this.getContext().getCompanyId(),
                                                              getId(),
                                                              ctg_id,
                                                              MapTypeEnum.IIM_ENUM.db,
                                                              current_version);

      return(resUpd);
   }


   private int update(int current_version,
                      String primary_key)
                 
      throws AustinException 
   {
      int resUpd = -1;
      m_dbEntry.setVersionId(current_version);
      m_dbEntry.setNextVersionId(Const.MAX_VERSION);
      resUpd += updatePkLockToFinalRecord(current_version, primary_key);
      // update in mappings table
      resUpd += insertCategoryMap();

      return(resUpd);
   }


   /**
    * prepareReturn
    * Replaces the code usually used after saving Any AbstractEntry toDB.
    * Used as helper function when calling get*ToDB
    *
    * returns integer representing found result -- see this call more documentation for info
    */


   public int prepareReturn(SaveEventTypeEnum saveEvent, IStepAtPath stepAtPath, ICollaborationArea ca) 
      throws AustinException
   {
      final String this_function = "Item::prepareReturn";
      getContext().getPerfLog().beginIteration(this_function);
      if (getSaveResult() != 0 && getSaveResult() != 2 && getSaveResult() != 1 && getSaveResult() != 3)
      {
         setStatus("UNKNOWN");
      }
      else
      {
         switch (getSaveResult())
         {
            case 0:
               setStatus("ADDED");
               break;
            case 1:
               setStatus("DELETED");
               break;
            case 2:
               setStatus("MODIFIED");
               break;
            case 3:
               setStatus("NOCHANGE");
               break;
            default:
               break;
         }

         runPostSaveScript(saveEvent, stepAtPath, ca);
         setMemberVariableEntryInDBToMatchCurrentEntry();
         setMergeDbIcmFlag(true);
         if (getSaveResult() == 1)
         {
            Enqueue.enQueueItemDeleted(getContext(), "Item <b>" + getPrimaryKey() + "</b> successfully deleted from <b>" + getCatalog().getName() + "", getCatalog().getName());
         }
         if (getSaveResult() == 0)
         { 
            Enqueue.enQueueItemAdded(getContext(), "Item <b>" + getPrimaryKey() + "</b> successfully added to <b>" + getCatalog().getName() + "", getCatalog().getName());
         }
         if (getSaveResult() == 2)
         {
            Enqueue.enQueueItemModified(getContext(), "Item <b>" + getPrimaryKey() + "</b> successfully modified in <b>" + getCatalog().getName() + "", getCatalog().getName());
         }
      }
      //Invalidate the lookup table cache when an item is added, modified or deleted.
      int res = getSaveResult();
      if (getCatalog().isLookupTable() && (res == 1 ||  res == 0 || res == 2)){
         MutableLookupTable.updateLkpTimestamp(m_ctx, getCatalog().getId());
      } 
      getContext().getPerfLog().endIteration(this_function);
      return(getSaveResult());
   }

   /**
    * toDB
    * 
    * Single Method for deleting, inserting, updating the items table
    *
    * returns integer representing found result -- see this call more documentation for info
    */
   public int toDB(DatabaseActionEnum action, SaveEventTypeEnum saveEvent)
                 
      throws AustinException 
   {
      return(this.toDB(action, new EntryValidationErrors(), /* skipEntryValidation */ false, saveEvent));
   }

   /**
    * toDB
    * 
    * Single Method for deleting,
    * inserting, updating the items table
    * @param action              database action
    * @param errors
    *             List(AttributeValidationError)
    * @return int
    *             representing found result -- see
    *             this call more documentation for
    *             info
    */
   public int toDB(DatabaseActionEnum action,
                   EntryValidationErrors errors,
                   SaveEventTypeEnum saveEvent)
      throws AustinException 
   {
      return(this.toDB(action, errors, /* skipEntryValidation */ false, saveEvent));
   }

   /**
    * toDB
    * 
    * Single Method for deleting, inserting, updating the items table
    * @param action <code>DatabaseActionEnum</code>
    *             representing found result -- see this call more documentation for info
    * @param errors <code>EntryValidationErrors</code>
    * @return int
    *             representing found result -- see this call more documentation for info
    */
   public int toDB(DatabaseActionEnum action,
                   EntryValidationErrors errors,
                   boolean skipEntryValidation,
                   SaveEventTypeEnum saveEvent)
      throws AustinException 
   {
      return (this.toDB(action, errors, skipEntryValidation, saveEvent, null, null, /*clearChangedEntryNodesSinceLastSave*/ true));
   }

   /**
    * toDB
    * 
    * Same as above, but allows clients to dictate whether changedEntryNodesSinceLastSaved should be cleared
    * 
    * Single Method for deleting, inserting, updating the items table
    * @param action <code>DatabaseActionEnum</code>
    *             representing found result -- see this call more documentation for info
    * @param errors <code>EntryValidationErrors</code>
    * @return int
    *             representing found result -- see this call more documentation for info
    */
   public int toDB(DatabaseActionEnum action,
                   EntryValidationErrors errors,
                   boolean skipEntryValidation,
                   SaveEventTypeEnum saveEvent,
                   IStepAtPath stepAtPath, ICollaborationArea ca,
                   boolean clearChangedEntryNodesSinceLastSave)
      throws AustinException 
   {
      if (!m_ctx.getDBContext().inTransaction())
      {
         throw new AustinException("Item.toDB called outside of a Tx -- ctx = " + m_ctx);
      }

      final String this_function = "";
      int ret;
      int current_version = getCurrentVersion();
      getContext().getPerfLog().beginIteration(this_function);
      try
      {
         Assertion.failIfNot(isLatest(), getContext(), ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED, null);
         prepareSave(action, errors, skipEntryValidation, stepAtPath, ca);
         if ((1 == action.num) || (4 == action.num))
         {
            processItemDelete(errors, current_version);
         } else
         {
            // Call processItemSave without batched updates and handle the error gracefully
            processItemSavePartOne(errors, skipEntryValidation, stepAtPath, current_version);

            // Run the following updates in a batch
            this.getContext().getDBContext().useBatch();

            // Now call processItemSave2 and handle the error gracefully
            processItemSave2(errors, current_version);

            // Execute the batched updates
            this.getContext().getDBContext().commitBatch();
         }
         ret = prepareReturn(saveEvent, stepAtPath, ca);
      }
      finally
      {
         getContext().getPerfLog().endIteration(this_function);
         /*
          Errors are not thrown when the entry fails validation, so after a
          failed save nothing can depend on what the save thinks the problem
          was - the user needs to fix validation errors until the save
          operation succeeds. Thus it is safe to clear the changed entry
          nodes here in the finally clause.
          */
         if (clearChangedEntryNodesSinceLastSave)
         {
            getEntryNodeManager().flushChangedEntryNodesSinceLastSave();
         }
      }
      return(ret);
   }


   //allows an entry to be set for saving and runs validation and entry build scripts.
   public void prepareSave(DatabaseActionEnum action,
                           EntryValidationErrors errors,
                           boolean skipEntryValidation,
                           IStepAtPath stepAtPath, ICollaborationArea ca)
   {
      final String this_function = "Item::prepareSave";
      getContext().getPerfLog().beginIteration(this_function);
      try
      {
         setSaveResult(-1);
         // populate the entry with additional attributes inferred from global attributes...
         EntryPopulator ep = getContainer().getEntryPopulator();
         // populate the entry with additional trigger derived attributes from global attributes here
         ep.populateEntry(this, getMasterNode(), /*ITreeModel*/ null, /* location id */ -1, errors, skipEntryValidation, stepAtPath, ca);
         if(POPULATE_LOCATION_DEFAULT_VALUES)
         {
            final EntryNodeManager enManager = getEntryNodeManager();            
            FastIntIntHashMap catIdToCtrId = enManager.getAvailableLocationIdToCategoryTreeId();
            catIdToCtrId.forEachEntry
               (new FastIntIntProcedure(){
                  private ICategoryTree m_ctr;

                  public boolean execute(int catId, int ctrId)
                  {

                     if(m_ctr == null || m_ctr.getId() != ctrId)
                     {
                        m_ctr = m_ctx.getCatalogMgr().getCategoryTreeById(ctrId);
                     }
                     EntryNode en = enManager.getLocationRootEntryNode(catId, true);


                     ep.populateEntry(Item.this,
                                      en,
                                      /*ITreeModel*/ m_ctr,
                                      /* location id */ catId,
                                      errors,
                                      /* skipEntryValidation */ false, stepAtPath, ca);
                     return(true);
                  }
               });
         }
         if (getId() <= 0) // new entry
         {
            m_dbEntry.setId(GenCtgItmItemTable.getSequence(getContext()));
            if(2 == action.num || 6 == action.num)
            {
               action  = DatabaseActionEnum.INSERT_ENUM;
            }
         }

         m_dbAction = action;
      }
      finally
      {
         getContext().getPerfLog().endIteration(this_function);
      }
   }


   public void processItemDelete(EntryValidationErrors validationErrors, int current_version)
   {
      final String this_function = "Item::processItemDelete";
      boolean isNewItem = getId() == -1;
      getContext().getPerfLog().beginIteration(this_function);
      try
      {
         LockInfo lockInfo = getRequiredLocks(m_dbAction);
         if (lockInfo == null)
         {
            if(!isCheckedOut())
            {
               delete(current_version, true);
            }

            else
            {
               setSaveResult(5);
               validationErrors.addValidationError(new ValidationError(m_ctx, "Delete failed due entry having checked out attributes."));
            }
         }
         else
         {
            validationErrors.addValidationError(new ValidationError(m_ctx, lockInfo.toString(m_ctx)));
            setSaveResult(-1);
         }
      }
      catch (AustinException err)
      {
         logger.error(err);
         setSaveResult(-1);
      }
      finally
      {
         getContext().getPerfLog().endIteration(this_function);
         if(isNewItem)
            setId(-1);
      }
   }

   
   public void processItemSavePartOne(EntryValidationErrors errors, boolean skipEntryValidation, IStepAtPath stepAtPath, int current_version)
   {
      //Reset the value used in the case of an exception
      //thrown while inserting the first lock record.
      m_processItemSavePartOneCompletedOK = false;
      m_pkLockRecordInsertedAndNotChangedToRealVersion = false;
      final String this_function = "Item::processItemSave";
      boolean isNewItem = getId() == -1;
      getContext().getPerfLog().beginIteration(this_function);
      try
      {
         //This is the primary key we will use for the temporary lock Item entry.
         //This wil be the id of the current Item.
         int lockId = -1;
         try
         {
            if(m_dbAction == DatabaseActionEnum.INSERT_ENUM)
            {
               m_ctx.getLockMgr().initForEntity(LockObjectEnum.ITEM_ENUM, getId(), true);
            }

            boolean valid = true;
            if(!skipEntryValidation)
            {
               IWorkflowStep step = (null == stepAtPath ? null: stepAtPath.getStep());
               if((getContainer().isCollaborationArea()) && (step != null))
               {
                  validate(step, errors);
                  if("".equals(getPrimaryKeyWithoutThrowingException()))
                  {
                     errors.addValidationError(new ValidationError(m_ctx, NodeValidationErrEnum.MIN_OCCURENCE_ENUM, getEntryNode(getContainer().getSpec().getPrimaryKeyNode().getPath())));
                  }
               }
               else
                  validate(step, errors);
               valid = !errors.hasErrors();
            }
            
            if(!valid)
            {
               setSaveResult(-1);
               if (!allowDraftsToBeSaved())
               {
                  return;
               }
            }

            /*Note m_dbAction has been set in prepare save &
             * is UPDATE if the entry is in the collab*/
            int mode;
            if ((0 == m_dbAction.num) ||
                (2 == m_dbAction.num) ||
                (6 == m_dbAction.num) ||
                (5 == m_dbAction.num))
            {
               mode = m_dbAction.num;
            } else
            {
               setSaveResult(-1);
               return;
            }

            if ((0 == mode) ||
                (5 == mode))
            {
               setSaveResult(0);
            }
            else if((2 == mode) ||
                    (6 == mode))
            {
               setSaveResult(2);
            }
            if (getSaveResult() == 3 ||
                 getSaveResult() == -1)
            {
               // the id is kept in this case
               isNewItem = false;
               return;
            }

            LockInfo lockInfo = getRequiredLocks(m_dbAction);
            if (lockInfo != null)
            {
               errors.addValidationError(new ValidationError(m_ctx, lockInfo.toString(m_ctx)));
               setSaveResult(-1);
               return;
            }
            //Get the next Item Id which will be used in the Lock record.
            lockId = getId();
            
            //Attempt to insert a lock record in ITM
            try
            {
               //Note that the lock record is deleted/updated in processItemSave2
               GenCtgItmItemTable.insertAll(m_ctx,
                                               new DbEntry(m_ctx.getCompanyId(),
                                                                lockId,
                                                                getContainer().getId(),
                                                                getPrimaryKeyWithoutThrowingException(),
                                                                -2,
                                                                -2,
                                                                m_dbEntry.getCollabInfo(),
                                                                "",
                                                                EntryTypeEnum.ITEM_ENUM.db));
               m_pkLockRecordInsertedAndNotChangedToRealVersion = true;
               //In the case of updates, delete the existing record(s)/attributes etc. .	
               if(m_dbAction.num != DatabaseActionEnum.INSERT_ENUM.num)
               {    
                  delete(current_version, false);
               }
               m_processItemSavePartOneCompletedOK = true;
            }
            //if we fail, set the Validation Errors and translate to the error needed for earlier code to handle it!
            catch (AustinException err)
            {  
               if (null != getPrimaryKeyWithoutThrowingException() && !"".equals(getPrimaryKeyWithoutThrowingException()))
               {
                  //An error occurred inserting the record in the ITM table indicating the primary key has been taken
                  LockInfo pkLock = new LockInfo(this, 1);
                  pkLock.setAcquired(false);
                  errors.addValidationError(new ValidationError(m_ctx,pkLock.toString(m_ctx)));
               }
               else
               {
                  errors.addValidationError(new ValidationError(m_ctx,
                                                                new StringBuffer().append("Empty primary key is already in use in [").
                                                                append(getContainer().getName()).append("]").toString()));                     
               }
               setSaveResult(-1);
               //Remove the lock record that has the Item id as a primary key value.
               return;
            }
            finally
            {
               if(!m_processItemSavePartOneCompletedOK)
               {
                  removePkLock(lockId);
               }
            }
         }
         catch (AustinException err)
         {
            logger.error(err.getMessage(), err);
            setSaveResult(-1);
         }
         catch (RuntimeException err)
         {
            logger.error(err.getMessage(), err);
            setSaveResult(-1);
            throw err;
         }
      }
      finally
      {
         getContext().getPerfLog().endIteration(this_function);
         if(isNewItem)
            setId(-1);
      }
   }

   
   public void processItemSave2(EntryValidationErrors invalidAttrs, int current_version)
   {
      //if the first part of itemSave was not completed OK
      //simply return here.
      if(!m_processItemSavePartOneCompletedOK)
      {
         return;
      }
      final String this_function = "Item::processItemSave2";
      boolean isNewItem = getId() == -1;
      int lockId = getId();
      getContext().getPerfLog().beginIteration(this_function);
      try
      {
         if ((0 == m_dbAction.num) ||
             (2 == m_dbAction.num) ||
             (6 == m_dbAction.num) ||
             (5 == m_dbAction.num))
         {
            //Do Nothing
         } else
         {
            setSaveResult(-1);
            return;
         }

         if (getSaveResult() == 3 ||
              getSaveResult() == -1)
         {
            // the id is kept in this case
            isNewItem = false;
            return;
         }
         //Update the lock record.
         try
         {
            //If we have successfully inserted the lock record, the update should succeed here.
            int rowsInserted = update(current_version, getPrimaryKey());
         }
         catch(AustinException err)
         {            
            if (null != getPrimaryKeyWithoutThrowingException() && !"".equals(getPrimaryKeyWithoutThrowingException()))
            {
               //An error occurred inserting the record in the ITM table indicating the primary key has been taken
               LockInfo pkLock = new LockInfo(this, 1);
               pkLock.setAcquired(false);
               invalidAttrs.addValidationError(new ValidationError(m_ctx,pkLock.toString(m_ctx)));
            }
            else
            {
               invalidAttrs.addValidationError(new ValidationError(m_ctx,
                                                                   new StringBuffer().append("Empty primary key is already in use in [").
                                                                   append(getContainer().getName()).append("]").toString()));                     
            }
            setSaveResult(-1);
            removePkLock(lockId);
            return;
         }
         finally
         {
            if (m_pkLockRecordInsertedAndNotChangedToRealVersion)
            {
               //Remove Lock record.
               removePkLock(lockId);
            }
         }
         // the saved item keeps its id
         isNewItem = false;
      }
      catch (AustinException err)
      {
         logger.error(err);
         setSaveResult(-1);
      }
      finally
      {
         getContext().getPerfLog().endIteration(this_function);
         if(isNewItem)
            setId(-1);
      }
   }

   /**
    * Removes the temporary lock record of this item from ITM.
    */
   private void removePkLock(int lockId)
   {
      GenCtgItmItemTable.delByIdVersion(m_ctx, m_ctx.getCompanyId(), lockId, -2, -2);
      m_pkLockRecordInsertedAndNotChangedToRealVersion = false;
   }


   //Performs a Full attribute merge of current attributes
   //to attributes currently stored in database
   private void mergeAttributes()
      throws AustinException
   {
      IEntry item = getOriginalEntry();
      TreeSet tsNew = getAllEntryNodeSet(true);
      TreeSet mergedTreeSet = item.getAllEntryNodeSet(true);
      this.mergeAttributes(tsNew, mergedTreeSet);
   }

   //This funciton will copy all missing ICM's into this item and add the
   //corresponding specs.
   private void mergeICMs(Item item, DatabaseActionEnum action)
      throws AustinException 
   {
      if ((6 == action.num) ||
          (5 == action.num) ||
          (4 == action.num)
         )
      {

         HashMap hmMergedICMs = new HashMap();
         HashMap hmMissingICMS = new HashMap();

         //put in the new ones first
         for (int i = 0;
              i < this.m_entryToEntryMapList.size();
              i++)
         {
            DbEntryToEntryMap genIcm = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);

            hmMergedICMs.put(Integer.toString(genIcm.getDstEntryId()), genIcm);
         }


         for (int i = 0;
              i < item.m_entryToEntryMapList.size();
              i++)
         {
            DbEntryToEntryMap genIcm = (DbEntryToEntryMap)item.m_entryToEntryMapList.get(i);

            // if the updated version does not have this attribute - store it into a list
            if (!hmMergedICMs.containsKey(Integer.toString(genIcm.getDstEntryId())))
            {
               hmMissingICMS.put(Integer.toString(genIcm.getDstEntryId()), genIcm);
            }


            // copy over the previous attr map

            hmMergedICMs.put(Integer.toString(genIcm.getDstEntryId()), genIcm);
         }

         // run through and add all merged icm's
         this.m_entryToEntryMapList = new ArrayList();
         m_entryToEntryMapList.addAll(hmMergedICMs.values());

         addSpecsToPicture(getCategorySpecIds(hmMissingICMS.values()));
      }
   }

   private void addSpecsToPicture(int[] missingCategorySpecIds)
      throws AustinException
   {
      final String this_function = "Item::addSpecsToPicture(int[])";
      getContext().getPerfLog().beginIteration(this_function);
      if(null !=  m_categorySpecs)
      {
         MultiTypeList lMissingCategorySpecIds = new MultiTypeList();
         for(int i=0; i<missingCategorySpecIds.length; i++)
         {
            lMissingCategorySpecIds.addInt(missingCategorySpecIds[i]);
         }
         addSpecsToPicture(lMissingCategorySpecIds);
      }
      getContext().getPerfLog().endIteration(this_function);
   }
   
   private void addSpecsToPicture(MultiTypeList lMissingCategorySpecIds)
      throws AustinException 
   {
      final String this_function = "Item::addSpecsToPicture(MultiTypeList)";
      getContext().getPerfLog().beginIteration(this_function);
      if(null !=  m_categorySpecs)
      {
         // 1- Get current category spec ids
         MultiTypeList lCategorySpecIds = new MultiTypeList();
         // first part of loop
         for (int i=0; i<m_categorySpecs.size(); i++)
         {
            lCategorySpecIds.addInt(((ISpec)m_categorySpecs.get(i)).getId());
         }

         // 2- From missing spec ids ignore the already existing spec ids
         lMissingCategorySpecIds.removeAll(lCategorySpecIds);

         //  3- add the missing specs to
         ArrayList m_missing_specs = getContext().getCatalogMgr().bulkGetSpecs(lMissingCategorySpecIds.toArrayInt(), getVersionId());
         for (int i=0;
              i<m_missing_specs.size();
              i++)
         {
            ISpec spec = (ISpec)m_missing_specs.get(i);
            m_categorySpecs.add(spec);
         }
      }
      getContext().getPerfLog().endIteration(this_function);
   }   

   private boolean isEqualAttributes(IEntry item)
      throws AustinException
   {
      return getEntryNodeManager().getModelBasedSerializedTree().isIsomorphic(item.getEntryNodeManager().getModelBasedSerializedTree());
   }

   /**
    * isEqualICMs
    *
    * <p> Returns true if orig ICM and new ICMs contain the same categories,
    * false otherwise</p>
    * @param item             
    *             Item
    * @return boolean
    */
   private boolean isEqualICMs(Item item)
      throws AustinException
   {
      // run through and compare the icm's
      // if there are new attr value keys - set flag
      HashMap hmNewCategories = new HashMap();
      HashMap hmOldCategories = new HashMap();

      for (int i = 0;
           i < item.m_entryToEntryMapList.size();
           i++)
      {
         DbEntryToEntryMap genIcm = (DbEntryToEntryMap)item.m_entryToEntryMapList.get(i);

         hmOldCategories.put(Integer.toString(genIcm.getDstEntryId()), genIcm);
      }

      for (int i = 0;
           i < this.m_entryToEntryMapList.size();
           i++)
      {
         DbEntryToEntryMap genIcm = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);

         hmNewCategories.put(Integer.toString(genIcm.getDstEntryId()), genIcm);
      }  

      HashSet removed = new HashSet();
      HashSet added   = new HashSet();
      removed.addAll(hmOldCategories.keySet());
      removed.removeAll(hmNewCategories.keySet());

      added.addAll(hmNewCategories.keySet());
      added.removeAll(hmOldCategories.keySet());

      if (getId() <= 0)
      {
         return added.size() == 0;
      }
      else
      {
         return added.size() == 0 && removed.size() == 0;
      }
   }

   public boolean isLatest()
   {
      return getCatalog().isLatest() && m_dbEntry.getNextVersionId() == Const.MAX_VERSION;
   }

   // only returns top level spec ids.
   public MultiTypeList getCategorySpecIdsList()
      throws AustinException 
   {
      ArrayList specs = this.getCategorySpecs();
      MultiTypeList ids = new MultiTypeList();

      for (int i = 0; i < specs.size(); i++)
      {
         ISpec spec = (ISpec)specs.get(i);

         if (null != spec)
         {
            ids.addInt(spec.getId());
         }
      }
      return(ids);
   }

   /**
    * hasCategories
    *
    * <p> Return true if this item is categorized,
    * false otherwise</p>
    *
    * @return boolean
    */
   public boolean hasCategories()
      throws AustinException 
   {
      return(m_entryToEntryMapList.size()>0);
   }

   /**
    * Return true if item is categorized against a particular category tree
    * @param ctr_id - Category tree id
    * @return boolean
    * @throws AustinException
    */
   public boolean hasCategoriesForCategoryTreeId(int ctr_id)
      throws AustinException
   {

      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         if(eem.getDstContainerId() == ctr_id)
         {
            // found at least one category that the
            // item is associated through the CategoryTree
            return(true);
         }
      }

      return(false);

   }



   public ArrayList getCategoryPaths(String delim, boolean bWithRoot)
      throws AustinException 
   {
      MultiTypeList ids = new MultiTypeList();
      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         ids.addInt(eem.getDstEntryId());
      }
      return(Category.getFullPaths(m_ctx, getVersionId(), ids, delim, bWithRoot));
   }

   /**
    * Return a list of full category paths for a particular item.  This method avoids all of
    * the data members of item.
    * @param ctx The necessary Context
    * @param primaryKey The primary key of the Item
    * @param ctg_id The container id of the catalog the item exists in
    * @param ctr_id Optional.  If Checks.CATEGORY_TREE_ID_DEFAULT_VALUE is passed in, it is ignored.  Otherwise
    * the list will only contain data for that category tree id.
    * @param delim See Category.getFullPaths(...)
    * @param bWithRoot If true, the list of paths will have the root category tree name at the beginning.
    * @return A List of category paths for this item.
    * @throws AustinException
    */
   public static ArrayList getCategoryPathsForPrimaryKey(AustinContext ctx,
                                                         String primaryKey,
                                                         int ctg_id,
                                                         int ctr_id,
                                                         String delim,
                                                         boolean bWithRoot)
      throws AustinException 
   {
      ArrayList  catFullPaths = new ArrayList();
      int companyId = ctx.getCompanyId();
      DbEntry genItm = 
         GenCtgItmItemTable.getByPrimaryKeyVersion(ctx, companyId, ctg_id, primaryKey, Const.MAX_VERSION, Const.MAX_VERSION);
      if(genItm == null)
      {
         return(catFullPaths);
      }
      DbEntryToEntryMap[] genIcms = 
         GenCtgIcmItemCategoryMapTable.getByItemVersion(ctx, companyId, genItm.getId(), Const.MAX_VERSION, Const.MAX_VERSION);
      if(genIcms == null)
      {
         return(catFullPaths);
      }

      boolean bCheckForCtrId = Checks.CATEGORY_TREE_ID_DEFAULT_VALUE != ctr_id;

      MultiTypeList ids = new MultiTypeList();
      for (int i = 0; i < genIcms.length; i++)
      {
         DbEntryToEntryMap icm = genIcms[i];

         // skip over category mappings that don't match the passed-in ctr_id
         if(!bCheckForCtrId || icm.getDstContainerId() == ctr_id)
         {
            ids.addInt(icm.getDstEntryId());
         }
      }
      return(Category.getFullPaths(ctx, Const.MAX_VERSION, ids, delim, bWithRoot));
   }


   public ArrayList getCategoryPathsForCategoryTreeId(int ctr_id, String delim, boolean bWithRoot)
      throws AustinException 
   {
      MultiTypeList ids = new MultiTypeList();
      for (int i=0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         if(eem.getDstContainerId() == ctr_id)
         {
            ids.addInt(eem.getDstEntryId());
         }
      }
      return(Category.getFullPaths(m_ctx, getVersionId(), ids, delim, bWithRoot));
   }

   public ArrayList getCategoryIdsForCategoryTreeId(int iCategoryTreeId)
      throws AustinException
   {
      final MultiTypeList ids = new MultiTypeList();

      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         final DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);

         if (eem.getDstContainerId() == iCategoryTreeId)
         {
            ids.addInt(eem.getDstEntryId());
         }
      }

      return(ids);
   }

   public MultiTypeList getCategoryIds()
      throws AustinException 
   {
      MultiTypeList ids = new MultiTypeList();

      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         ids.addInt(((DbEntryToEntryMap)m_entryToEntryMapList.get(i)).getDstEntryId());
      }

      return(ids);
   }
   public  List getParentCategoryIds()
      throws AustinException 
   {
      List ids= new ArrayList();
      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         int categoryId = ((DbEntryToEntryMap)m_entryToEntryMapList.get(i)).getDstEntryId();
         ids.add(categoryId + "");
      }
      
      return(ids);
   }
   public ArrayList getCategories()
      throws AustinException 
   {
      ArrayList m_categories = new ArrayList(m_entryToEntryMapList.size());
      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem    = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);

         ICategory cat = getCategoryGivenCtrIdCatId(eem.getDstContainerId(), eem.getDstEntryId());
         if (cat != null)
         {
            m_categories.add(cat);
         }
      }
      return(m_categories);
   }
   
   public ArrayList getCategoriesForCategoryTreeId(int ctr_id)
      throws AustinException 
   {
      ArrayList m_categories = new ArrayList(m_entryToEntryMapList.size());
      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         if(eem.getDstContainerId() == ctr_id)
         {
            ICategory cat = getCategoryGivenCtrIdCatId(eem.getDstContainerId(), eem.getDstEntryId());
            if (cat != null)
            {
               m_categories.add(cat);
            }         
         }
      }
      return(m_categories);
   }


   public ArrayList getCategoriesForCategoryTreeId(int ctr_id, ICategoryCache catCache)
      throws AustinException 
   {
      ArrayList m_categories = new ArrayList(m_entryToEntryMapList.size());
      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         if(eem.getDstContainerId() == ctr_id)
         {
            ICategory cat;
            if(null != catCache && catCache.getCategoryTree().getId() == ctr_id)
            {
               cat = catCache.getCategoryById(eem.getDstEntryId());
            }
            else
            {
               cat = getCategoryGivenCtrIdCatId(eem.getDstContainerId(), eem.getDstEntryId());
            }
            if (cat != null)
            {
               m_categories.add(cat);
            }
         }
      }
      return(m_categories);
   }
   
   private ICategory getCategoryGivenCtrIdCatId(int ctrId, int categoryId)
      throws AustinException 
   {
      ArrayList catTreeList=this.getCatalog().getCategoryTreeList();
      for(int j = 0; j < catTreeList.size(); j++)
      {
         if (((ICategoryTree)catTreeList.get(j)).getId()==ctrId)
         {
            return((ICategoryTree)catTreeList.get(j)).getCategory(categoryId);
         
         }
      }
      return(null);
   }
   
   
   /**
    * containsCategory
    *
    * <p> Returns true if specified category is on icm, false otherwise</p>
    *
    * @param categoryId       -- category id
    * @return boolean
    */
   public boolean containsCategory(int categoryId)
   {
      for (int i = 0; i < this.m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem    = (DbEntryToEntryMap)this.m_entryToEntryMapList.get(i);

         if (eem.getDstEntryId() == categoryId)
         {
            return(true);
         }
      }
      return(false);
   }


   // *****************************************************************************************************************************
   // *
   // *            Methods for use reassigning categories
   // *
   // *****************************************************************************************************************************

   public void addToCategoryMapAndCCMCategories(ICategory category)
      throws AustinException 
   {
      addToCategoryMapAndCCMCategories(category, /*bBuildPicture
                                                  */ true);
   }

   public void addToCategoryMapAndCCMCategories(ICategory category,
                                                boolean bBuildPicture)
      throws AustinException 
   {
      ArrayList lICategories = new ArrayList();
      lICategories.add(category);
      this.addToCategoryMapAndCCMCategories(lICategories, new ArrayList(), bBuildPicture);

   }

   public void addToCategoryMapAndCCMCategories(ArrayList lICategories)
      throws AustinException 
   {
      addToCategoryMapAndCCMCategories(lICategories, /*bBuildPicture
                                                      */ true);
   }

   public void addToCategoryMapAndCCMCategories(ArrayList lICategories,
                                                boolean bBuildPicture)
      throws AustinException 
   {
      this.addToCategoryMapAndCCMCategories(lICategories, new ArrayList(), bBuildPicture);
   }

   private void addToCategoryMapAndCCMCategories(ArrayList lICategories, ArrayList genCtgIcmsToPreserve)
      throws AustinException 
   {
      addToCategoryMapAndCCMCategories(lICategories, genCtgIcmsToPreserve, /*bBuildPicture
                                                                            */ true);   
   }
   private void addToCategoryMapAndCCMCategories(ArrayList lICategories,
                                                 ArrayList genCtgIcmsToPreserve,
                                                 boolean bBuildPicture)
      throws AustinException 
   {
      final String this_function = "Item::addToCategoryMapAndCCMCategories";
      getContext().getPerfLog().beginIteration(this_function);
 
      ArrayList genCtgIcmsAddedForCCMs = new ArrayList();
      
      Set specIdsToAddToPicture = new HashSet();


      // This a little faster than looping through existing categories searching for the category id
      Set existingCategoryIds = new HashSet();
      int size=m_entryToEntryMapList.size();
      for (int i=0; i<size; i++)
      {
         existingCategoryIds.add(((DbEntryToEntryMap)m_entryToEntryMapList.get(i)).getDstEntryId()+"");
      }

      for (int i = 0; i < lICategories.size(); i++)
      {
         ICategory category = (ICategory)lICategories.get(i);
         DbEntryToEntryMap genCtgIcm = new DbEntryToEntryMap(getCompanyId(),
                                                                  getId(),
                                                                  getCatalogId(),
                                                                  category.getId(),
                                                                  category.getCategoryTreeId(),
                                                                  m_dbEntry.getVersionId(),
                                                                  m_dbEntry.getNextVersionId(),
                                                                  MapTypeEnum.ICM_ENUM.db);

         // Add each new ICM to a list.  You can use this list in order to remove all but the
         // icm's contained here in the list
         genCtgIcmsToPreserve.add(genCtgIcm);

         // Don't add an icm if an icm for this category already exists
         // as duplicate entries (1 entry for each version) will be created
         if (existingCategoryIds.add(category.getId()+""))
         {

            m_entryToEntryMapList.add(genCtgIcm);
            if(bBuildPicture)
            {
               specIdsToAddToPicture.addAll(category.getItemSpecIds(getCatalog()));
            }
         }
         // There might be a CCM mapping between the category above
         // And a category within another category tree, if the tree is mapped

         if (category.getCategoryTree().isMapped())
         {
            DbEntryToEntryMap [] res = GenCtgCcmCategoryCategoryMapTable.getBySrcCatId (getContext(),getCompanyId(), category.getId(), this.getVersionId(), this.getVersionId());
            for (int j=0; j<res.length; j++)
            {
               genCtgIcm = new DbEntryToEntryMap(getCompanyId(),
                                                      getId(),
                                                      getCatalogId(),
                                                     res[j].getDstEntryId(),
                                                     res[j].getDstContainerId(),
                                                     m_dbEntry.getVersionId(),
                                                     m_dbEntry.getNextVersionId(),
                                                     MapTypeEnum.ICM_ENUM.db);
               // Only add categories if you find them in your tree
               // If this catalog has multiple trees and everything is not against all catalogs
               // Could have a catalog id category id pair that is not found in the catalog
               if (this.getCatalog().getCategoryTree(res[j].getDstContainerId()) != null)
               {
                  genCtgIcmsToPreserve.add(genCtgIcm);
            
                  if(existingCategoryIds.add(res[j].getDstEntryId()+""))
                  {
                     m_entryToEntryMapList.add(genCtgIcm);
                     if(bBuildPicture)
                     {
                        genCtgIcmsAddedForCCMs.add(genCtgIcm);
                     }
                  }               
               }
            }
         }
      }

      if(bBuildPicture)
      {
         // Fetch the spec ids added to the category (direct mappings)
         //
         // Add the additional spec ids associated with the categories mapped
         // through the category mappings
         if (genCtgIcmsAddedForCCMs.size()>0)
         {

            int[] specIdsFromCCMs = getCategorySpecIds(genCtgIcmsAddedForCCMs);
            for(int i=0; i<specIdsFromCCMs.length; i++)
            {
               specIdsToAddToPicture.add(new Integer(specIdsFromCCMs[i]));
            }

         }
         addSpecsToPicture(new MultiTypeList(specIdsToAddToPicture));
      }

      syncModelForChangesInSpecsDefiningMyAttrs();
      getContext().getPerfLog().endIteration(this_function);

   }


   String mapCtgItemToCategoryById(ICategoryTree categoryTree,
                                  int categoryId,
                                  boolean bBuildPicture) 
   {
      final String this_function = "Item::addToCategoryMapAndCCMCategoriesByCategoryId";
      getContext().getPerfLog().beginIteration("Item::addToCategoryMapAndCCMCategoriesByCategoryId");
      

      // Do not add an item to a hierarchy node if the hierarchy does not allow it.
      if (!categoryTree.canAddItemToCategoryId(categoryId)) {
        String stringFormatItemAndHierarchy =
            "Tried to map an item to a hierarchy node that has sub-categories when the hierarchy does not allow it.  The hierarchy node in question is: \n" + categoryId;
        return stringFormatItemAndHierarchy;
      }
      
      ArrayList genCtgIcmsAddedForCCMs = new ArrayList();

      // Collect the category ids already mapped so that the same
      // category isn't bound to an icm more than once
      FastIntHashSet existingCategoryIds = new FastIntHashSet(m_entryToEntryMapList.size());
      int size=m_entryToEntryMapList.size();
      for (int i=0; i<size; i++)
      {
         existingCategoryIds.add(((DbEntryToEntryMap)m_entryToEntryMapList.get(i)).getDstEntryId());
      }



      if (!existingCategoryIds.contains(categoryId))
      {
         DbEntryToEntryMap genCtgIcm = new DbEntryToEntryMap(getCompanyId(),
                                                                          getId(),
                                                                          getCatalogId(),
                                                                          categoryId,
                                                                          categoryTree.getId(),
                                                                          m_dbEntry.getVersionId(),
                                                                          m_dbEntry.getNextVersionId(),
                                                                          MapTypeEnum.ICM_ENUM.db)
            ;

         ArrayList genCtgIcmsToPreserve = new ArrayList();
         genCtgIcmsToPreserve.add(genCtgIcm);


         m_entryToEntryMapList.add(genCtgIcm);
         FastIntHashSet specIdsToAddToPicture = new FastIntHashSet();
         if (bBuildPicture)
         {
            FastIntHashSet itemSpecIds = ((CategoryTree)categoryTree).getItemSpecIds(categoryId, this.getCatalog());
            specIdsToAddToPicture.addAll(itemSpecIds);
         }

         // There might be a CCM mapping between the category above
         // And a category within another category tree, if the tree is mapped
         if (categoryTree.isMapped())
         {
            DbEntryToEntryMap[] res = GenCtgCcmCategoryCategoryMapTable.getBySrcCatId(getContext(), getCompanyId(), categoryId, this.getVersionId(), this.getVersionId());

            for (int j = 0; j < res.length; j++)
            {
               genCtgIcm = new DbEntryToEntryMap(getCompanyId(),
                                                                getId(),
                                                                getCatalogId(),
                                                                res[j].getDstEntryId(),
                                                                res[j].getDstContainerId(),
                                                                m_dbEntry.getVersionId(),
                                                                m_dbEntry.getNextVersionId(),
                                                                MapTypeEnum.ICM_ENUM.db);

               // Only add categories if you find them in your tree
               // If this catalog has multiple trees and everything is not against all catalogs
               // Could have a catalog id category id pair that is not found in the catalog
               if (this.getCatalog().getCategoryTree(res[j].getDstContainerId()) != null)
               {
                  genCtgIcmsToPreserve.add(genCtgIcm);

                  if (!existingCategoryIds.contains(res[j].getDstEntryId()))
                  {

                     existingCategoryIds.add(res[j].getDstEntryId());
                     m_entryToEntryMapList.add(genCtgIcm);
                     if(bBuildPicture)
                     {
                        genCtgIcmsAddedForCCMs.add(genCtgIcm);
                     }
                  }               
               }
            }
         }


         if(bBuildPicture)
         {
            // Fetch the spec ids added to the category (direct mappings)
            //
            // Add the additional spec ids associated with the categories mapped
            // through the category mappings
            if (genCtgIcmsAddedForCCMs.size()>0)
            {
               int[] specIdsFromCCMs = getCategorySpecIds(genCtgIcmsAddedForCCMs);
               for(int i=0; i<specIdsFromCCMs.length; i++)
               {
                  specIdsToAddToPicture.add(specIdsFromCCMs[i]);
               }

            }
            addSpecsToPicture(specIdsToAddToPicture.toNativeArray());
         }

         

         this.syncModelForChangesInSpecsDefiningMyAttrs();

         getContext().getPerfLog().endIteration("Item::addToCategoryMapAndCCMCategoriesByCategoryId");
      }


      return null;
   }

   // --- Single Item methods

   /**
    * addToCategoryMap
    *
    * Adds the category to the category list in memory.
    * Does not affect database.
    * Lighter than addToCategoryMapAndCCMCategories, which also follows category mappings.
    */
   public void addToCategoryMap(ICategory category)
                 
      throws AustinException 
   {
      if(!containsCategory(category.getId()))
      {
         DbEntryToEntryMap eem = new DbEntryToEntryMap(getCompanyId(), getId(), getCatalogId(), category.getId(), category.getCategoryTreeId(), m_dbEntry.getVersionId(), m_dbEntry.getNextVersionId(), MapTypeEnum.ICM_ENUM.db);
         m_entryToEntryMapList.add(eem);
         ArrayList genCtgIcms = new ArrayList();
         genCtgIcms.add(eem);
         addSpecsToPicture(getCategorySpecIds(genCtgIcms));
      }
   }


   public void recategorizeToCategoriesWithinCtr(ICategoryTree ctr, ArrayList lICategories) throws AustinException
   {
      // Add missing attributes
      //
      // Remove all categories not in the list passed in
      // that go to this category tree
      ArrayList categoryIdsInCtrToRemove = new ArrayList();
      for (int i=0;
           i<m_entryToEntryMapList.size();
           i++)
      {
         DbEntryToEntryMap genCtgIcm = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);

         // Need to limit only to categories in this particular category tree
         if (genCtgIcm.getDstContainerId() == ctr.getId())
         {
            categoryIdsInCtrToRemove.add(genCtgIcm.getDstEntryId()+"");
         }
      }

      // Take out categories in the list passed in
      // Assumes all new icm's are in the new ctr
      for (int i=0;
           i<lICategories.size();
           i++)
      {
         categoryIdsInCtrToRemove.remove(((ICategory)lICategories.get(i)).getId()+"");
      }



      addToCategoryMapAndCCMCategories(lICategories);

      // Pass all icms (even the ones already existing except the ones who aren't in the ctr in question) to removeAllExceptTheseCategories
      ArrayList genCtgIcms = (ArrayList)m_entryToEntryMapList.clone();


      // Remove those icm's not in the list determined above
      for (Iterator i = genCtgIcms.iterator(); i.hasNext();)
      {
         if (categoryIdsInCtrToRemove.contains(((DbEntryToEntryMap)i.next()).getDstEntryId()+""))
         {
            i.remove();
         }

      }
      removeAllExceptTheseCategories(genCtgIcms);
   }


   /**
    * moveToCategories
    *
    * <p> Moves this item to the collection of categories specified
    * by the lICategories input parameter, removing all other categorizations.</p>
    * @param lICategories          ArrayList
    * @throws AustinException
    */
   public void moveToCategories(ArrayList lICategories)
      throws AustinException 
   {
      ArrayList genCtgIcmsToPreserve = new ArrayList();
      addToCategoryMapAndCCMCategories(lICategories, genCtgIcmsToPreserve);
      removeAllExceptTheseCategories(genCtgIcmsToPreserve);
   }

   public void removeFromCategoryMap(ICategory category)
                 
      throws AustinException 
   {
      ArrayList icategory_objects = new ArrayList();
      icategory_objects.add(category);
      removeFromCategoryMap(icategory_objects);
   }

   public void removeFromCategoryMap(ArrayList icategory_objects)
                 
      throws AustinException 
   {
      ArrayList remove_category_ids = new ArrayList();

      for (int x = 0; x < icategory_objects.size(); x++)
      {
         ICategory category = (ICategory)icategory_objects.get(x);
         for (int i = 0; i < m_entryToEntryMapList.size(); i++)
         {
            DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
            if (null != eem)
            {
               if (eem.getDstEntryId() == category.getId())
               {
                  remove_category_ids.add(new Integer(eem.getDstEntryId()));
               }
            }
         }
      }

      // Iterate through all categories and add all but the categories
      // in the remove_category_ids list to another arraylist
      ArrayList new_genCtgIcms = new ArrayList();
      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         if (!remove_category_ids.contains(new Integer(((DbEntryToEntryMap)m_entryToEntryMapList.get(i)).getDstEntryId())))
         {
            new_genCtgIcms.add(m_entryToEntryMapList.get(i));
         }
      }

      // The new arraylist will contain all but the entries in remove_category_ids
      removeAllExceptTheseCategories(new_genCtgIcms);
   }



   private void removeAllExceptTheseCategories(ArrayList lGenCtgIcms)
                 
      throws AustinException 
   {
      this.setMergeDbIcmFlag(false);

                                    
      // FIGURE OUT WHICH SPECS YOU ARE REMOVING...
      // DIFFERENCE OF WHAT YOU HAD AND AFTER REMOVING THEM
      ArrayList rem_specs = new ArrayList();
      int[] spec_ids = getCategorySpecIds(); // IF THERE ARE ANY....

      for (int i=0; i<spec_ids.length; i++)
      {
         rem_specs.add(""+spec_ids[i]);
      }

      // REALLY GET THE ICMS/SPECS
      m_entryToEntryMapList = lGenCtgIcms;

      ArrayList new_specs = new ArrayList();
      spec_ids = getCategorySpecIds(); // IF THERE ARE ANY....

      for (int i=0; i<spec_ids.length; i++)
      {
         new_specs.add(""+spec_ids[i]);
      }

      rem_specs.removeAll(new_specs);

      if (rem_specs.size()>0)
      {
         for (int i=0; i<rem_specs.size(); i++)
         {
            ISpec spec = m_ctx.getCatalogMgr().getSpecById(Checks.checkSpecId((String)rem_specs.get(i)));
            removeSecondarySpec(spec);
         }

         // also update the cached category specs
         if(m_categorySpecs != null && rem_specs.size() > 0 && m_categorySpecs.size() > 0)
         {
            for (Iterator i = m_categorySpecs.iterator(); i.hasNext();)
            {
               ISpec spc = (ISpec)i.next();
               if(rem_specs.contains(""+spc.getId()))
               {
                  i.remove();
               }
            }
         }
      }
            
      syncModelForChangesInSpecsDefiningMyAttrs();
   }





   private int[] getCategorySpecIds()
      throws AustinException
   {
      return getCategorySpecIds(m_entryToEntryMapList);
   }



   private int[] getCategorySpecIds(Collection genCtgIcms)
                 
      throws AustinException
   {
      final String this_function = "Item::getCategorySpecIds(Collection)";
      getContext().getPerfLog().beginIteration(this_function);
      if(genCtgIcms.size() == 0)
      {
         getContext().getPerfLog().endIteration(this_function);
         return new int[0];
      }

      Iterator iterator=genCtgIcms.iterator();
      //get cat spec map from the hash map
      if (getCatalog().getCategorySpecMap()!= null)
      {
         HashMap hmCSM = getCatalog().getCategorySpecMap();
         ArrayList ret = new ArrayList();
         while(iterator.hasNext())
         {
            int catId = ((DbEntryToEntryMap)iterator.next()).getDstEntryId();
            ArrayList al = (ArrayList)hmCSM.get("" + catId);
            if (al != null)
            {
               ret.addAll(al);
            }
         }
         int[] specIds = new int[ret.size()];
         for (int i = 0; i < ret.size(); i++)
         {
            specIds[i] = Integer.parseInt((String)ret.get(i));
         }
         return specIds;
      }
      // no catalog spec map available.  go to database
      else
      {
         StringBuffer catIdList = new StringBuffer();

         catIdList.append(Integer.toString(((DbEntryToEntryMap)iterator.next()).getDstEntryId()));
         while(iterator.hasNext())
         {
            catIdList.append(", " + ((DbEntryToEntryMap)iterator.next()).getDstEntryId());            
         }

         StringBuffer sql = new StringBuffer();
         sql.append("\n" +
                    "  select distinct csm_spec_id \n" +
                    "    from tctg_csm_category_spec_map \n" +
                    "   where " + 
                    DelimitedStringTools.fixInStatementMaxExpression("csm_category_id in", catIdList.toString(), false) + "\n" +
                    "     and csm_version_id <= " + getVersionId() + "\n" +
                    "     and csm_next_version_id >= " + getVersionId() + "\n" +
                    "     and csm_filter_catalog_id in ( " + "-3" + ", " + getCatalog().getId()+" ) ");


         IQuery qry = getContext().getDBContext().newQuery(sql.toString());
         int[] specs = (int[])qry.execute(Int1DProcessor.inst());
         getContext().getPerfLog().endIteration(this_function);
         return specs;
      }
   }


   /**
    * populateCategories()
    *
    * Copies the EEM's from the input into the Item
    * definition in order to keep an in-memory
    * list of the EEM's.
    * 
    * Can handle null
    */                                 
   private ArrayList populateCategories(DbEntryToEntryMap[] res)
   {
      ArrayList cats = new ArrayList();
      if (res == null)
      {
         return cats;
      }

      for (int i = 0; i < res.length; i++)
      {
         // -3 marks a tree in which the item is not mapped
         if (res[i].getDstEntryId() != -3)
         {
            cats.add(res[i]);
         }
      }
      return cats;
   }

   private int insertCategoryMap()
                  
      throws AustinException 
   {
      int inserted = 0;
      Set treesInWhichItemIsNotMapped = new HashSet(this.getCatalog().getAttributeValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db));

      for (int i = 0; i < m_entryToEntryMapList.size(); i++)
      {
         DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
         Assertion.failIfNot(eem.getSrcContainerId() == m_dbEntry.getContainerId(), 
                             "ITM catalog ID is not the same as ICM catalog ID Item Catalog Id : " +
                             m_dbEntry.getContainerId() +
                             " ICM Catalog Id : " + eem.getSrcContainerId() +
                             " Item Id : " + getId());
         eem.setVersionId(m_dbEntry.getVersionId());
         eem.setNextVersionId(m_dbEntry.getNextVersionId());
         //Setting the source id for  new entry; may not be set when setting category map manually.
         eem.setSrcEntryId(getId());
         inserted += GenCtgIcmItemCategoryMapTable.insert (getContext(), eem);

         treesInWhichItemIsNotMapped.remove(eem.getDstContainerId()+"");

      }


      for(Iterator i = treesInWhichItemIsNotMapped.iterator(); i.hasNext();)
      {
         DbEntryToEntryMap eem = new DbEntryToEntryMap(getCompanyId(),
                                                            getId(),
                                                            getCatalogId(),
                                                            -3,
                                                            Integer.parseInt((String)i.next()),
                                                            m_dbEntry.getVersionId(),
                                                            m_dbEntry.getNextVersionId(),
                                                            MapTypeEnum.ICM_ENUM.db);
         GenCtgIcmItemCategoryMapTable.insert(getContext(), eem);
      }
      return(inserted);
   }

   /**
    * Get the required locks to perform this save operation. If the locks
    * are already locked, then nothing will be locked.
    * @return a LockInfo object describing the lock conflict,
    *   or null if all locks could be obtained.
    */
   private LockInfo getRequiredLocks(DatabaseActionEnum action)
   {
      LockInfo lockInfo = null;
      if (action != DatabaseActionEnum.INSERT_ENUM)
      {
         lockInfo = new LockInfo(getId(), LockObjectEnum.ITEM_ENUM, 1);
         if (!m_ctx.getLockMgr().acquireLock(lockInfo))
            return lockInfo;
      }
      lockInfo = new LockInfo(getContainer().getId(), LockObjectEnum.CATALOG_ENUM, 0);
      if (!m_ctx.getLockMgr().acquireLock(lockInfo))
         return lockInfo;
      if (action != DatabaseActionEnum.DELETE_ENUM)
      {
         HashSet categoryTrees = new HashSet();
         for (int i = 0; i < m_entryToEntryMapList.size(); i++)
         {
            DbEntryToEntryMap eem = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
            categoryTrees.add(new Integer(eem.getDstContainerId()));
         }
         for (Iterator it = categoryTrees.iterator(); it.hasNext();)
         {
            Integer ctrId = (Integer)it.next();
            lockInfo = new LockInfo(ctrId.intValue(), LockObjectEnum.CATEGORY_TREE_ENUM, 0);
            if (!m_ctx.getLockMgr().acquireLock(lockInfo))
               return lockInfo;
         }
      }
      return null;
   }

   /**
    * Determine if this save operation can be completed by checking
    * to see if the required locks have been obtained. If the 
    * necessary locks are not obtained, return which lock prevented it.
    * @returns null if all the required locks are obtained, else the
    *  lock info which is locked.
    */
   private LockInfo checkRequiredLocks(DatabaseActionEnum action)
   {
      LockInfo lockInfo = null;
      if (action != DatabaseActionEnum.INSERT_ENUM && getId() != -1)
      {
         lockInfo = new LockInfo(getId(), LockObjectEnum.ITEM_ENUM, 1);
      }
      if (lockInfo != null && m_ctx.getLockMgr().isLocked(lockInfo))
         return lockInfo;
      lockInfo = new LockInfo(getContainer().getId(), LockObjectEnum.CATALOG_ENUM, 1);
      if (m_ctx.getLockMgr().isLocked(lockInfo))
         return lockInfo;
      if (action != DatabaseActionEnum.DELETE_ENUM)
      {
         HashSet categoryTrees = new HashSet();
         for (int i = 0; i < m_entryToEntryMapList.size(); i++)
         {
            DbEntryToEntryMap icm = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);
            categoryTrees.add(new Integer(icm.getDstContainerId()));
         }
         for (Iterator it = categoryTrees.iterator(); it.hasNext();)
         {
            Integer ctrId = (Integer)it.next();
            lockInfo = new LockInfo(ctrId.intValue(), LockObjectEnum.CATEGORY_TREE_ENUM, 1);
            if (m_ctx.getLockMgr().isLocked(lockInfo))
               return lockInfo;
         }
      }
      return null;
   }

   private static int updateNextVersionG(AustinContext ctx,
                                         int companyId,
                                         int itemId,
                                         int updateNextVersionIdTo,
                                         IContainer catalog)
                  
      throws AustinException 
   {
      int resUpd = QueryExec.updateItmNextVersionG(ctx,
                                                      updateNextVersionIdTo,
                                                      companyId,
                                                      itemId,
                                                      updateNextVersionIdTo,
                                                      updateNextVersionIdTo);



      resUpd += QueryExec.updateItdNextVersionG(ctx,
                                               updateNextVersionIdTo,
                                               companyId,
                                               itemId,
                                               updateNextVersionIdTo,
                                               updateNextVersionIdTo);


      
      resUpd += QueryExec.updateIcmItemNextVersionG(ctx,
                                                       updateNextVersionIdTo,
                                                       companyId,
                                                       itemId,
                                                       updateNextVersionIdTo,
                                                       updateNextVersionIdTo);


      // End Date Items
      StringBuffer sb = new StringBuffer( 
                        " UPDATE tctg_ita_item_attributes " +
                        "    SET ita_next_version_id = " + updateNextVersionIdTo +
                        "  WHERE ita_item_id = " + itemId +
                        "    AND ita_catalog_id = " + catalog.getId() + 
                        "    AND ita_version_id <= " + updateNextVersionIdTo +
                        "    AND ita_next_version_id > " + updateNextVersionIdTo
                        );
      
      resUpd += ctx.getDBContext().executeUpdate(sb.toString());

      // EEM UPDATE FOR NON DELETED ARRAY RELATIONSIP ATTRIBUTES....
      resUpd += QueryExec.updateEemForItemNextVersionG(ctx,
                                                          updateNextVersionIdTo,
                                                          companyId,
                                                          itemId,
                                                          catalog.getId(),
                                                          MapTypeEnum.IIM_ENUM.db,
                                                          updateNextVersionIdTo,
                                                          updateNextVersionIdTo);
      
      return resUpd;
   }


   public ICatalog getCatalog()
   {
      return((ICatalog)getContainer());
   }

   public String getName()
   {
      try
      {
         return(getPrimaryKey());
      }
      catch (AustinException e)
      {
         return(Integer.toString(getId()));
      }
   }

   public String getType()
   {
      
      return SessionBeanEnum.ITEM_ENUM.db;
   }


   public int getId() {
      return m_dbEntry.getId();
   }

   private DbEntry getDBItem() {
      return m_dbEntry;
   }

   public ScriptContextEnum getScriptContextType()
   {
      return ScriptContextEnum.CURRENT_ITEM_ENUM;
   }


   public int getCatalogId()
   {
      return m_dbEntry.getContainerId();
   }

   public boolean getMergeDbIcmFlag()
   {
      return m_mergeDbItemToCategoryMappings;
   }   
               

   //get the linked Items Set from the database
   private HashMap getLinkedItemsFromDb()
                 
      throws AustinException 
   {
      /* The first query selects the TYPE of the linking attribute.
         If the TYPE is a number, the primary key is compared as a number;
         otherwise the numeric value is converted to char for the comparison. */

      StringBuffer sql = new StringBuffer();
      sql.append("\n" +
                 "  select distinct noa_value\n" +
                 "    from tctg_noa_node_attributes, tctg_cgm_catalog_catalog_map \n" +
                 "   where noa_node_id = cgm_src_node_id \n" +
                 "     and noa_company_id = " + getCompanyId() + "\n" +
                 "     and noa_next_version_id >= " + getVersionId() + "\n" +
                 "     and noa_version_id <= " + getVersionId() + "\n" +
                 "     and noa_name = 'TYPE' " + "\n" +
                 "     and cgm_company_id = " + getCompanyId() + "\n" +
                 ""+getCatalogId() + "\n" +
                 "     and cgm_next_version_id >= " + getVersionId() + "\n" +
                 "     and cgm_version_id <= " + getVersionId());

      IQuery qry = getContext().getDBContext().newQuery (sql.toString());
      String[] node_type = (String[])qry.execute(String1DProcessor.inst());


      String compareStr;
      if (node_type != null && node_type.length > 0 &&
           ((node_type[0].equals("" + DbTypeEnum.NUMBER_ENUM.db)) ||
            (node_type[0].equals("" + DbTypeEnum.DATE_ENUM.db))))
      {
         compareStr = DBConst.getCharToInt("itm_primary_key") + " = ita_value_numeric";
      }
      else
      {
         compareStr = "itm_primary_key = " + DBConst.getIntToChar("ita_value_numeric");
      }

      sql = new StringBuffer();
      sql.append("\n SELECT itm_container_id,\n" +
 " itm_id,\n" +
 " ita_node_id,\n" +
 " ctg_name\n" +
 " FROM tctg_itm_item,\n" +
 " tctg_ita_item_attributes,\n" +
 " tctg_cgm_catalog_catalog_map,\n" +
 " tctg_ctg_catalog\n" +
 " WHERE ita_item_id = " + getId() + "\n" +
 " AND ita_catalog_id =  " + getCatalogId() + "\n" +
 " AND ita_next_version_id >=  " + getVersionId() + "\n" +
 " AND ita_version_id <= " + getVersionId() + "\n" +
 " AND ita_company_id = " + getContext().getCompanyId() + "\n" +
 ""+
 "\n" +
 " AND ita_node_id = cgm_src_node_id" + "\n" +
 " AND itm_container_id = cgm_dst_ctg_id" + "\n" +
 ""+
 "\n" +
 " AND cgm_next_version_id >=  " + getVersionId()+ "\n" +
 " AND cgm_version_id <=  " + getVersionId() + "\n" +
 " AND cgm_company_id =  " + getContext().getCompanyId() + "\n" +
 " AND itm_next_version_id >=  " + getVersionId() + "\n" +
 " AND itm_version_id <=  " + getVersionId() + "\n" +
 " AND itm_company_id =  " + getContext().getCompanyId() + "\n" +
 " AND (    itm_primary_key = ita_value_string " + "\n" +
 "" + compareStr + ")");

      qry = getContext().getDBContext().newQuery (sql.toString());
      String[][] res = (String[][])qry.execute(String2DProcessor.inst());
      logger.debug("item_id: [" + getId() + "] no. of linked items: [" + res.length + "]");
      m_hmCtgIdToItemObject = new HashMap();
      m_hmCtgNameToItemObject = new HashMap();
      if (null != res)
      {
         for (int i = 0; i < res.length; i++) {
            // TODO: version could be wrong.
            ICatalog ctg = getContext().getCatalogMgr().getCatalogByIdVersion(Integer.parseInt(res[i][0]), getVersionId());
            IItem linkedItem = ctg.getItemById(Integer.parseInt(res[i][1]));
            m_hmCtgIdToItemObject.put(res[i][0], linkedItem);
            m_hmCtgNameToItemObject.put(res[i][3], linkedItem); 
            logger.debug("Item.java: inserting in the HashMap: catalog id: [" + res[i][0] + "] node id: [" + res[i][2] + "]");
         }
      }



      return m_hmCtgIdToItemObject;
   }

   //public so that we can query the HashMap repeatedly
   public HashMap getLinkedItems()
                 
      throws AustinException 
   {
      if (m_hmCtgIdToItemObject == null)
      {
         m_hmCtgIdToItemObject = getLinkedItemsFromDb();
      }
      return m_hmCtgIdToItemObject;
   }
     
   public HashMap getCtgNameToLinkedItemHashMap()
                 
      throws AustinException 
   {
      if (m_hmCtgIdToItemObject == null)
      {
         m_hmCtgIdToItemObject = getLinkedItemsFromDb();
      }
      return m_hmCtgNameToItemObject;
   }     


   public static String prepPrimaryKeyForLinkedItemMatch(ICatalog ctg,
                                                         INode    node,
                                                         Object av)
   {
      String value = null;
      INode pkNode = ctg.getSpec().getPrimaryKeyNode();

      // a null override is not a real value, so there is nothing to match
      if(av instanceof NullOverrideObject)
         return(null);
      
      if(null == av)
         return null;

      value = av.toString();

      /**
         Allows a NUMBER value to be compared to
         a primary key value of type INTEGER.   
         */
   
      try
      {  
         DbTypeEnum pkDbType = DBTypeUtility.getDbTypeForBasicType(pkNode.getBasicType());
         DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(node.getBasicType());
         if ( (pkDbType == DbTypeEnum.INTEGER_ENUM) && (dbType == DbTypeEnum.NUMBER_ENUM) ) 
         {
            Double dbl = (Double)av;
            if (Math.round(dbl.doubleValue()) == dbl.doubleValue()) 
            {
               value = dbl.longValue() + "";
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return value;
   }
     
   public IItem getLinkedItemForNode(int nodeId)
                 
      throws AustinException 
   {
      INode node = getNode(nodeId);

      // Fetching catalog for this node
      ICatalog ctg = getCatalog().getLinkedCatalogForNode(nodeId);
      if (ctg == null)
         return null;
        

      //get the value of the attribute
      Object av = getGlobalAttribute(node.getPath());     

      //prep it to match the primary key 
      String pk = prepPrimaryKeyForLinkedItemMatch(ctg, node, av);

      if (null == pk)
         return null;
                
      return (IItem) ctg.getEntryByPrimaryKey(pk);
   }

   public IItem getLinkedItemForNode(String node_path)
                 
      throws AustinException 
   {

      AttrPath path = new AttrPath(getContext(), node_path);
      String catalogName = getCatalog().getName();

      if ((path.getCatalogName() != null) && !path.getCatalogName().equals(catalogName))
      {
         // someone is trying to use paths to access data in other catalogs
         return(null);
      }
      String orig_node_path = path.getAttrPath();

      node_path = StringUtils.getNodePathFromPathWithOccurences(path.getAttrPath());

      INode node  = getNode(node_path);
      
      if (node == null)
         return null;

      // Fetching catalog for this node
      ICatalog ctg = getCatalog().getLinkedCatalogForNode(node.getId());
      if (ctg == null)
         return null;
        
      //get the value of the attribute
      Object av = getGlobalAttribute(orig_node_path);     

      //prep it to match the primary key 
      String pk = prepPrimaryKeyForLinkedItemMatch(ctg, node, av);

      if (null == pk)
         return null;
                
      return (IItem) ctg.getEntryByPrimaryKey(pk);
   }

   public ArrayList getAttributeValuesUsingPath(String attr_path)
                 
      throws AustinException 
   {
      String catalogName = this.getCatalog().getName();
      AttrPath path = new AttrPath(getContext(), attr_path);

      if ((path.getCatalogName() != null) && !path.getCatalogName().equals(catalogName))
      {
         // someone is trying to use paths to access data that should not be visible
         IItem itemContext = this.getLinkedItemByCatalogName(path.getCatalogName());
         if (itemContext != null)
            itemContext.getAttributeValuesUsingPath(path.getAttrPath());
         return(new ArrayList());
      }
      return(super.getAttributeValuesUsingPath(path.getAttrPath()));
   }
   
   public Object getGlobalAttribute(String attr_path)
                 
      throws AustinException
   {
      String catalogName = this.getCatalog().getName();
      AttrPath path = new AttrPath(getContext(), attr_path);

      if ((path.getCatalogName() != null) && !path.getCatalogName().equals(catalogName))
      {
         // someone is trying to use paths to access data that should not be visible
         IItem itemContext = this.getLinkedItemByCatalogName(path.getCatalogName());
         if (itemContext != null)
            itemContext.getGlobalAttribute(path.getAttrPath());
         return(null);
      }
      return(super.getGlobalAttribute(path.getAttrPath()));      
   }
    
   public void deleteAttributeValueUsingPath (String attr_path)
                  
      throws AustinException 
   {
      String catalogName = this.getCatalog().getName();
      AttrPath path = new AttrPath(getContext(), attr_path);

      if ((path.getCatalogName() == null) || path.getCatalogName().equals(catalogName))
      {
         super.deleteAttributeValueUsingPath(attr_path);
      }
   }



   public IItem getLinkedItemByCatalogName (String name)
                 
      throws AustinException 
   {
      if (m_hmCtgNameToItemObject == null)
      {
         // this call also loads m_hmCtgNameToItemObject 
         getLinkedItemsFromDb();
      }
      return (IItem)m_hmCtgNameToItemObject.get(name);
   }



   private ArrayList getAttributeValuesUsingFullId(int nCurrentObjId, String sFullId)
                 
      throws AustinException
   {
      int nObjId = Node.getObjIdFromFullId(sFullId);
      int nId    = Node.getIdFromFullId(sFullId);
      if (nCurrentObjId == nObjId)
      {   
         return getAttributeValues(nId);
      }
      else
      {
         // the node belongs to a linked item
         IItem item = (IItem)getLinkedItems().get("" + nObjId);
         if (null != item)
         {
            return item.getAttributeValues(nId);
         }
      }
      return null;
   }

   public ArrayList getItemsLinkedToThisItem()
                  
      throws AustinException
   {
      String[][] res = null;
      String[][] res2 = null;
      String primary_key = this.getPrimaryKeyWithoutThrowingException();
      if ( (primary_key != null) && (!primary_key.equals("")) )
      {         
         res = QueryExec.getItemsLinkedToThisItemString(getContext(),
                                                           primary_key,
                                                           this.getCatalog().getId(),
                                                           getContext().getCompanyId(),
                                                           getContext().getCompanyId(),
                                                           getContext().getCompanyId(),
                                                           this.getVersionId(),
                                                           this.getVersionId(),
                                                           this.getVersionId(),
                                                           this.getVersionId(),
                                                           this.getVersionId(),
                                                           this.getVersionId() );


         double numeric_value = StringUtils.checkDouble(primary_key, Double.MIN_VALUE);
         if (numeric_value != Double.MIN_VALUE)
         {
            res2 = QueryExec.getItemsLinkedToThisItemNumber(getContext(),
                                                               numeric_value,
                                                               this.getCatalog().getId(),
                                                               getContext().getCompanyId(),
                                                               getContext().getCompanyId(),
                                                               getContext().getCompanyId(),
                                                               this.getVersionId(),
                                                               this.getVersionId(),
                                                               this.getVersionId(),
                                                               this.getVersionId(),
                                                               this.getVersionId(),
                                                               this.getVersionId()
                                                               );
         }
                    
                    
                    
         if ((null != res && res.length>0) || (null != res2 && res2.length>0) ) {

            int resSize = (null == res) ? 0 : res.length;
            int res2Size = (null == res2) ? 0 : res2.length;
            int size = resSize + res2Size; 
            
            m_alGenItmObj = new ArrayList(size);

            for (int i = 0; i < size; i++) {
               String[] row;
               if (i < resSize) {
                  row = res[i];
               } else {
                  row = res2[i-resSize];
               }

               DbEntry genItm = new DbEntry( getContext().getCompanyId(),
                                                      Integer.parseInt(row[0]),
                                                      Integer.parseInt(row[1]),
                                                      row[2],
                                                      Integer.parseInt(row[3]),
                                                      Integer.parseInt(row[4]),
                                                      row[5],
                                                      row[6],
                                                      EntryTypeEnum.ITEM_ENUM.db);
               m_alGenItmObj.add(genItm);
            }
         }
         else
         {
            return null;
         }

      }
      else
         return null;
        
      return (m_alGenItmObj);

   }

   /**
    * toString()
    * 
    * Returns the string representation of the Item object
    * Used primarily for debugging purposes
    *
    */

   public String toString()
   {


      return
         ("<== object 'Item' [Id [" + getId() + "]\n" +
           "### serialized form [" + getEntryNodeManager().getModelBasedSerializedTree() + "]\n"+
           "==>\n");
   }

   public boolean bIgnoreCategorySpecificAttributes()
   {
      return m_bIgnoreCategorySpecificAttributes;
   }
	
   public void setIgnoreCategorySpecificAttributes(boolean b)
   {
      m_bIgnoreCategorySpecificAttributes = b;
      if(null != m_entryInDatabase)
      {
         ((IItem)m_entryInDatabase).setIgnoreCategorySpecificAttributes(b);
      }
   }


   public void setOldEntry(IEntry entryToSetAsOldEntry)
      throws AustinException 
   {     
      if (null != entryToSetAsOldEntry)
      {
         Assertion.failIfNot(((Item)entryToSetAsOldEntry).getCatalogId() == this.getCatalogId() &&
            entryToSetAsOldEntry.getPrimaryKey().equals(this.getPrimaryKey()),
            "Bad item used to set old item");
      }
      super.setOldEntry(entryToSetAsOldEntry);
   }

   public boolean isNewItem()
      throws AustinException
   {


      Assertion.failIfNot(m_oldEntryRetrievedFromDb, "Item has not been searched in the database");
      // New appends and inserts
      // Id has to be valid for inserts
      return null == m_entryInDatabase &&
         !Checks.isItemIdValid(getId());
   }

   public void mergeWithExistingItem(DatabaseActionEnum action)
      throws AustinException 
   {
      final String this_function = "Item::mergeWithExistingItem";
      m_ctx.getPerfLog().beginIteration(this_function);

      Item old_item = (Item)getOriginalEntry();

      // New append, insert.
      if (null == old_item)
      {
         if (0 == action.num)
         {
            setSaveResult(0);
         } else
         {
            setSaveResult(2);
         }
         m_ctx.getPerfLog().endIteration(this_function);
         return;
      }


      if (old_item != null)
      {
         boolean bAttributesChanged = false;
         boolean bICMsChanged = false;

         bAttributesChanged = !isEqualAttributes(old_item);
         bICMsChanged = !isEqualICMs(old_item);
         setColAreaInfoGroups(((AbstractEntry)old_item).getColAreaInfoGroups());
         if (!bAttributesChanged && !bICMsChanged)
         {
            setSaveResult(3);
         } else
         {
            // Merge categories
            if (getMergeDbIcmFlag() == true)
            {
               mergeICMs(old_item, action);
            }

            if (bAttributesChanged)
            {
               mergeAttributes();
            }
         }

         if (old_item.getId() > 0)
         {
            // INSERT ID FROM EXISTING ..
            if (getId() <= 0 && old_item.getId() >= 0)
            {
               setId(old_item.getId());
            }
            
            setSaveResult(2);
         } 
         else
         
         // New append
         {
            //If we are here, it means that the existing entry is not been modified but a variation of this entry already exists in the collab(other exiting entry)
            setSaveResult(-1);

         }

      } // END OLD DBITEM NOT NULL
      m_ctx.getPerfLog().endIteration(this_function);
      return;

   } // END METHOD


   public List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum action)
                 
      throws AustinException 
   {
      List unobtainedLocks = new ArrayList();
      LockInfo lock = checkRequiredLocks(action);
      if (lock != null)
         unobtainedLocks.add(lock);

      return(unobtainedLocks);
   }

   public LockObjectEnum getLockEntityType()
   {
      return LockObjectEnum.ITEM_ENUM;
   }

   public ArrayList getSpecsDefiningMyAttrs()
      throws AustinException 
   {

      ArrayList lst = new ArrayList();
      lst.add(getCatalog().getSpec());

      lst.addAll(getCategorySpecs());

      return(lst);
   }

   public ArrayList getOrganizations() throws AustinException
   {
      ArrayList organizations = new ArrayList();
      ArrayList icm_cats = this.getCategories();
      for (int i=0;
           i<icm_cats.size();
           i++)
      {
         ICategory cat = (ICategory)icm_cats.get(i);
         if (((ICategoryTree)cat.getContainer()).getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM)
         {
            organizations.add(cat);
         }

      }
      return organizations;
   }

	
   public List getBasicSelectionIdList()
      throws AustinException 
   {
      return(getBasicSelectionIdListForItems(m_ctx, getId(), getVersionId()));
   }

   public static List getBasicSelectionIdListForItems(AustinContext ctx, int itemId, int versionId)
      throws AustinException
   {
      IQuery qry = ctx.getDBContext().newQuery
         (

" SELECT DISTINCT " + "\n" +
"        sel_selection_id " + "\n" +
"   FROM tctg_sel_selection " + "\n" +
"  WHERE sel_selection_id in " + "\n" +
"        ( SELECT sit_selection_id " + "\n" +
"            FROM tctg_sit_selected_item            WHERE sit_item_id = " + itemId + "\n" +
"           UNION " + "\n" +
"          SELECT sca_selection_id " + "\n" +
"            FROM tctg_sca_selected_category, " + "\n" +
"                 tctg_icm_item_category_map " + "\n" +
"           WHERE sca_category_id = icm_category_id " + "\n" +
"             AND icm_item_id = " + itemId + "\n" +
"             AND icm_version_id <= " + versionId + "\n" +
"             AND icm_next_version_id >= " + versionId + "\n" +
"        )"
                                      );
      int[] selection_id_array = (int[])qry.execute(Int1DProcessor.inst());

      int length = selection_id_array.length;
      ArrayList al = new ArrayList();
      for (int i = 0; i < length; i++)
      {
         al.add(new Integer(selection_id_array[i]));
      }
      return al;
   }
	


   public boolean canRecategorize()
   {
      boolean canRecategorize = false;
      if (getContext().getSecurityContext().hasAccess(ObjectActionInfo.Catalog__recategorize_items, getContainer().getObjectGroupId()))
         canRecategorize = true;
      else if (!getContext().getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, getContainer().getObjectGroupId()))
      {
         if (isAccessibleAfterFilteredWithSelectionACGs(ObjectActionInfo.SelectionMembers__recategorize_items))
            canRecategorize = true;
      }

      if (!canRecategorize)
         return false;
      if (isCheckedOut() && isAttributeCheckedOut(-3))
         return false;

      return true;
   }

   public IEntry getLatestDatabaseVersion()
      throws AustinException
   {
      return Item.getByPrimaryKeyVersion(getContext(), getCatalog(), getPrimaryKey(), Const.MAX_VERSION);
   }




   // ============================================================
   // ==== addNewItem() Static Methods to prevent abuse of item ==== 
   // ============================================================
 
   public static IEntry addNewItem(AustinContext ctx,
                                   ICatalog catalog)
      throws AustinException 
   {     
           
      return(addNewItem(ctx, catalog, /* runEntryBuildScript */ true, /* bBuildNonPersisted */ true, /* bReadOnly */ false));


   }
 


   public static IItem addNewItem(AustinContext ctx,
                                  ICatalog catalog,
                                  boolean runEntryBuildScript,
                                  boolean bBuildNonPersisted,
                                  boolean readOnly)
      throws AustinException 
   {     
           
      Item item = new Item(ctx, catalog, runEntryBuildScript, readOnly);

      // Mark the old entry as retrieved from DB even though it was not,
      // so that later checks on a new item do not fail
      item.m_oldEntryRetrievedFromDb = true;

      return item;

   }
	
   
   public boolean isNew()
   {
      return (this.getId() == Checks.ITEM_ID_DEFAULT_VALUE);
   }

   // TODO: throw an error when the node represents a location (except for the root
   // node).  Requiring llocation name (as a parameter) is the best way to force this...
   public void setLocationAttributeNullOverride(String attributePath, int categoryTreeId, int categoryId)
   {
      INode node = getNode(attributePath);
      NullOverrideObject nullValueOverride = NullOverrideObject.getNullObjectForBasicType(node.getBasicType());

      EntryPath ep = 
         getEntryPathManager().getEntryPathFromLocationAttrPath(attributePath, categoryTreeId, categoryId);
      getEntryNodeManager().setValue(ep, nullValueOverride);

   }
   
   protected IQuery getCollabAreaQuery()
   {
      IQuery qry = QueryExec.getCollabInfoForItemQ(m_ctx,
                                                   this.getContainerId(),
                                                   Const.MAX_VERSION,
                                                   Const.MAX_VERSION,
                                                   getId(),
                                                   m_ctx.getCompanyId());   
      return qry;
   }
        

   public String getAssociationsPipeDelimitedCSVRepresentation() 
      throws AustinException
   {

      ArrayList al = this.getCategoryPaths("~~~~~", /*bWithRoot*/ true);

      int size = al.size();

      ArrayList resultAl = new ArrayList(size);
        
      for(int i=0; i<size; i++)
      {
         String path = (String)al.get(i);

         resultAl.add("CATEGORY|" + path);
      }

      return(DelimitedStringTools.buildCSV(resultAl));

   }

   public String getAssociationsXMLRepresentation() 
      throws AustinException
   {

      StringBuffer result = new StringBuffer();

      ArrayList al = this.getCategoryPaths("~~~~~", /*bWithRoot*/ true);

    
      String PADDING = StringUtils.padLeft("", 3, ' ');

      result.append("\n<Paths>");

      int size = al.size();

      for(int i=0; i<size; i++)
      {
         String path = (String)al.get(i);

         result.append("\n"+PADDING+"<Path>"+path+"</Path>");
      }

      result.append("\n</Paths>");

      return(result.toString());

   }


   public String getAssociationsUDLRepresentation(boolean bUseNames) 
      throws AustinException
   {

      StringBuffer res = new StringBuffer("");

      if(!bUseNames)
      {
         for (int i=0; i<m_entryToEntryMapList.size(); i++)
         {

            DbEntryToEntryMap eem   = (DbEntryToEntryMap)m_entryToEntryMapList.get(i);

            if (i > 0 )
            {
               res.append("");
            }
            res.append(eem.getDstContainerId() + "" + eem.getDstEntryId());

         }
      }  else {
         ArrayList al = this.getCategoryPaths("~~~~~", /*bWithRoot*/ true);

        
         int size = al.size();

         if(size > 0)
         {

            for(int i=0; i<size; i++)
            {
               String path = (String)al.get(i);
               if (i > 0 )
               {
                  res.append("");
               }
               res.append(path);
            }
         }
      }
      res.append("");
      return(res.toString());

   }

   /**
    * This behaves exactly as "Available in location +childern"
    * from the editor path followed by populating child locations
    * from settings.
    */
   public int makeAvailableInLocation(int ctrId,
                                      int catId,
                                      boolean recursive)
   {
      int[] addedLocIds = getModelBasedSerializedTree().addLocation(ctrId, catId, recursive);

      if(POPULATE_LOCATION_DEFAULT_VALUES)
      {
         EntryPopulator entryPopulator =
            new EntryPopulator(m_ctx,
                               /* attributes are valid? */ false,
                               /* doTypeCheck */ false,
                               /* doCardinalityCheck */ false,
                               /* do heighest security X*/ false,
                               /* applyTransforms */ true,
                                 
                               /* applyDerivations */ true);

         ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeById(ctrId);
         
         for(int i=0; i<addedLocIds.length; i++)
         {

            int addedLocId = addedLocIds[i];
            /* TODO: Make sure serialized tree does not screw up the transform context
             * on the entry node
             */
            entryPopulator.populateEntry(this,
                                         getLocationRootEntryNode(ctrId,addedLocId, true),
                                         /*ITreeModel*/ ctr,
                                         /* location id */ addedLocId,
                                         null,
                                         /* skipEntryValidation */ false,
                                         null, null);
         }
      }
      return(addedLocIds.length);
   }

   public int makeUnavailableInLocation(int ctrId,
                                        int catId,
                                        boolean recursive)
   {

      return(getModelBasedSerializedTree().removeLocation(ctrId, catId, recursive));
   }
   
   public boolean isAvailableInLocation(int catId)
   {
      return(getModelBasedSerializedTree().locationExists(catId));
   }

   /** 
    * This API should be used only if you are sure you want
    * to delete the location traces AND all of the associated attribute data
    * for the passed-in category id.
    */
   public void deleteDataForLocation(int categoryId)
   {
      getModelBasedSerializedTree().deleteDataForLocation(categoryId);
   }

   public void setEntrySearchResult(EntrySearchResult entrySearchResult)
   {
      if (getId() != entrySearchResult.getId())
      {
         throw new AustinException("Mismatched EntrySearchResult id for entry.");
      }
      m_entrySearchResult = entrySearchResult;
   }

   public EntrySearchResult getEntrySearchResult()
   {
      return m_entrySearchResult;
   }

   public void setMergeBeforeSavingFlag(boolean bMergeBeforeSave)
   {
      m_bMergeBeforeSaving = bMergeBeforeSave;
   }

   public boolean getMergeBeforeSavingFlag()
   {
      return m_bMergeBeforeSaving;
   }

   public boolean hasDataForLocation(int catId)
   {
      ModelBasedSerializedTree mbst = getModelBasedSerializedTree();
      return(mbst.locationHasData(catId));
   }

   public static WorkEntryStateEnum checkoutItem(AustinContext ctx, int itmId, ICollaborationArea ca)
   {
      IStepAtPath stepAtPath = StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), "Initial");
      CheckoutEvent evt = new CheckoutEvent(ca, new int[]{itmId}, stepAtPath, true);
      FastIntObjectHashMap statusMap = evt.processSynchronouslyAndReturnStatusByEntryId(ctx);
      return (WorkEntryStateEnum)statusMap.get(itmId);
   }

   public ArrayList __getEEMs()
   {
      return m_entryToEntryMapList;
   }


   /**
    * Return a pipe-delimited String representation of the global
    * attributes followed by the available locations and their
    * location attributes.
    * @return
    * @throws AustinException
    */
   public String getPipeDelimitedCSVRepresentation()
                  
      throws AustinException 
   {
      String globalRepresentation = super.getPipeDelimitedCSVRepresentation();

      final RelationContainer[] aRelationContainer = this.getCatalog().getRelationContainers();
      final ModelBasedSerializedTree mbst = getModelBasedSerializedTree();
      ArrayList alPipeValues = new ArrayList();


      for(int locationContainerIndex=0; locationContainerIndex<aRelationContainer.length; locationContainerIndex++)
      {
         RelationContainer locationContainer = aRelationContainer[locationContainerIndex];
         ICategoryTree ctr = locationContainer.getHierarchy();

         int[] locationIds = mbst.getLocationIdsForCtrId(ctr.getId(), false);
         for(int i=0; i<locationIds.length;i++)
         {
            ICategory loc = ctr.getCategory(locationIds[i]);
            ArrayList aFullPaths = loc.getFullPaths(/*strDelimiter*/ "~~~~~", /*bWithRoot*/ true);
            if(aFullPaths.size() != 1)
            {
               throw new AustinException("Location " + loc.getName() + " has multiple parents.");
            }
            alPipeValues.add("AVAILABLE_LOC|" + aFullPaths.get(0));


            ArrayList locationData =
               mbst.getLocationAttributesPipeDelimitedCSVRepresentation(ctr.getId(), loc.getId(),
                  (String)aFullPaths.get(0),
                            new ModelBasedSerializedTree.TransformValue()
                                {
                                   public Object execute(INode node, Object value)
                                   {
                                      if(value instanceof NullOverrideObject)
                                      {
                                         return("");
                                      }
                                       if (node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM) {
                                          return LookupTable.getKeyFromIdIfLookupTable(m_ctx,node,value);
                                       }
                                      return(value);
                                   }
                                });


            alPipeValues.addAll(locationData);
         }
      }

      // a comma separates the global form from the location values
      return(globalRepresentation + "," + DelimitedStringTools.buildCSV(alPipeValues));
   }


   private void insertEEMRowsForRelationships(Set relItems)
   {

      for(Iterator it=relItems.iterator(); it.hasNext(); )
      {
         String itemId = (String)it.next();
         int relItemId = Integer.parseInt(itemId);

         DbEntry relatedEntry = GenCtgItmItemTable.getByIdVersion(m_ctx,
                                                                       m_ctx.getCompanyId(),
                                                                       relItemId,
                                                                       Const.MAX_VERSION,
                                                                   Const.MAX_VERSION);
         

         DbEntryToEntryMap iim =
            new DbEntryToEntryMap(m_ctx.getCompanyId(),
                                        getId(),
                                        this.getCatalogId(),
                                        relatedEntry.getId(),
                                        relatedEntry.getContainerId(), 
                                        /* version */ getDBItem().getVersionId(),
                                        /* nextVersion */ getDBItem().getNextVersionId(),
                                        MapTypeEnum.IIM_ENUM.db);

         GenCntEemEntryEntryMapTable.insert(getContext(), iim);
      }

                 
   }
}
