package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItaItemAttributes;
import com.ibm.ccd.common.gendb.GenCtgItaItemAttributesTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This job must be applied after a source hierarchy has been re-mapped to another destination.
 * Items mapped to the source categories are mapped to the destination categories, and
 * required attributes whose spec has a default value get entries in ITA populated with it.
 * Hierarchies and catalogs involved are locked while the job runs.
 */
public class CcmUpdateItems implements IExecutable
{
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private IProgress m_progress = null;
  private String m_returnValue = "processing...";
  private ICategoryTreeMap m_map=null;

  /**
   * @see com.ibm.ccd.common.util.IExecutable#getProgress()
   */
  public int getProgress()
  {
    // m_progress is never assigned in this class, so this reports 0.
    if (m_progress == null)
    {
      return 0;
    }
    else
    {
      synchronized (m_progress)
      {
        return m_progress.getPercentCompleted();
      }
    }
  }

  /**
   * Does nothing; progress is not tracked by this job.
   * @param iPercent Percent completed as an integer, 0-100.
   */
  private void setPercentCompleted(int iPercent)
  {
  }

  /**
   * The job cannot be stopped once started.
   */
  public boolean _kill()
  {
    return false;
  }

  /**
   * Required params for this executable job.
   * @return String Array containing the name of the params in order in which it should appear.
   */
  public String[] getRequiredParams()
  {
    String[] strParams =
    {
      "src_cat_tree_id",
      "dst_cat_tree_id"
    };
    return strParams;
  }

  /**
   * Added params for this executable job.
   * @return String Array containing the name of the params in order in which it should appear.
   */
  public String[] getAddedParams()
  {
    String[] strParams =
    {
    };
    return strParams;
  }

  /**
   * Description of this executable job.
   * @return String Description of this executable.
   */
  public String getDescription()
  {
    return
      "Updates the items that are mapped to the source categories to reflect "
      + "the mapping of the source categories to destination categories in the destination hierarchy.";
  }
    private int getCompanyId()
    {
	return m_map.getCompanyId();
    }
    private int getSrcId()
    {
	return m_map.getSrcId();
    }
    private int getDstId()
    {
	return m_map.getDstId();
    }
    private ICategoryTree getSrc()
    {
	return m_map.getSrc();
    }
    private ICategoryTree getDst()
    {
	return m_map.getDst();
    }
  /**
   * The function that runs this executable object.
   *
   *    @param ctx: austin context
   *    @param parameters: the source and destination hierarchy ids
   *    @return boolean: true - success, false - otherwise
   *    @exception AustinException
   */
  public boolean execute(com.ibm.ccd.common.context.AustinContext ctx, HashMap parameters)
    throws AustinException
  {
    try
    {
      // Any count other than two, more or fewer, returns false before anything is locked.
      if (parameters.size() != getRequiredParams().length)
      {
        m_returnValue += "Not enough parameters were passed. Requires " + getRequiredParams().length + " paremeters, given " + parameters.size();
        return false;
      }

      ctx.getCompanyId();
      int current_version=ctx.getCatalogMgr().getCurrentVersion();
      int src_cat_tree_id=Checks.checkCategoryTreeId((String)parameters.get("src_cat_tree_id"));
      int dst_cat_tree_id=Checks.checkCategoryTreeId((String)parameters.get("dst_cat_tree_id"));

      // Get hierarchy and category map
      ICategoryTree src_cat_tree = ctx.getCatalogMgr().getCategoryTreeById(src_cat_tree_id);
      ICategoryTree dst_cat_tree = ctx.getCatalogMgr().getCategoryTreeById(dst_cat_tree_id);

      // Must be set before any of the private getters run; they all delegate to m_map.
      m_map = src_cat_tree.getCategoryTreeMap(dst_cat_tree);
	  
	  
	  // Preset to an error page with a reschedule form before any locking, so every failure below
	  // returns this text with the exception appended by the catch; only the success path replaces
	  // it.
	  m_returnValue = "<script language='JavaScript'>"+
	  	"function reschedule() { go_category_tree_map_form.submit(); }"+
	  	"</script>"+
	  	"<form method=post name=go_category_tree_map_form action="+Tools.getURL(ctx,ResourceList.PAGE_OBJ_LOAD_CCM_MAP)+" onsubmit='return true;'>"+
	  	"<input type=hidden name=src_ctr_id value="+ getSrcId()+">"+
	  	"<input type=hidden name=dst_ctr_id value="+  getDstId()+">"+
	  	"</form>"+
	  	"An error has been encountered while running the job. <a href='' onClick='go_category_tree_map_form.submit(); return false'>You can reschedule the job immediately</a>. ";

	  String[][] res = null;
	  GenCtgItaItemAttributes entry = null;


      /* -------------- Start locking hierarchies and catalogs ------------*/
      ctx.getDBContext().useTransaction();
      logger.debug("Start locking hierarchies");
      // Get all hierarchies to be locked
      {
	  String[][] ctr_res = QueryExec.ccmRunGetLockCtrIds(ctx,getCompanyId(), getSrcId());
	  for (int i=0; i<ctr_res.length; i++) {
	      logger.debug("Locking hierarchy ->" +ctr_res[i][0]);
	      // lock all destination tree
	      if(!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, Checks.checkCategoryTreeId(ctr_res[i][0]))) {
		  // One hierarchy already in use aborts the job; the outer catch rolls back and returns
		  // false.
		  throw new AustinException(ctx.getMessage(ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));
	      }
	  }
      }
      logger.debug("Done locking hierarchies");
      logger.debug("Start locking catalogs");
      {
	  String[][] ctg_res = QueryExec.ccmRunGetLockCtgIds(ctx,getCompanyId(), getCompanyId(), getSrcId());
	  for (int i=0; i<ctg_res.length; i++) {
	      logger.debug("Locking catalog ->" +ctg_res[i][0]);
	      // lock all destination catalogs
	      if(!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM, Checks.checkCatalogId(ctg_res[i][0]))) {
		  // One catalog already in use aborts the job the same way.
		  throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_CATALOG_IN_USE, null));
	      }
	  }
      }
      logger.debug("Done locking catalogs");
      /* -------------- Done locking hierarchies and catalogs ----------------*/      

      logger.debug("Start update items");
      // Get source categories
      String[][] src_cats = QueryExec.ccmRunGetSrcCategories(ctx, getCompanyId(), getSrcId());	      
      for (int i=0; i<src_cats.length; i++) {
	  // An AustinException for one source category skips only that category; any other exception
	  // escapes to the outer catch and aborts the whole job.
	  try {
	      ICategory src_cat = getSrc().getCategory(Checks.checkCategoryId(src_cats[i][0])); 

		  // find dest cat associated to this src_cat
		  String[][] dst_cats=QueryExec.ccmRunGetDstCategoriesForSrc(ctx, getCompanyId(), getSrcId(), src_cat.getId());
		  for (int uu=0; uu<dst_cats.length; uu++) {
		      try {
			  ICategoryTree dst_ctr = getDst();
			  // Each row is (hierarchy id, category id); the mapped category may sit in a
			  // hierarchy other than the map's destination, in which case that hierarchy is loaded
			  // by id.
			  if (Checks.checkCategoryTreeId(dst_cats[uu][0])!=dst_ctr.getId()) {
			      // Retrieve dest hierarchy
			      dst_ctr=ctx.getCatalogMgr().getCategoryTreeById(Checks.checkCategoryTreeId(dst_cats[uu][0]));
			  }
			  // Retrieve dest category
			  ICategory dst_cat = dst_ctr.getCategory(Checks.checkCategoryId(dst_cats[uu][1])); 

			  // Items of the source category that are also in the destination hierarchy
			  String[][] icms = QueryExec.ccmRunGetItemsInSrcWithSecondCtr(ctx, getCompanyId(), getSrcId(), src_cat.getId(), getCompanyId(), dst_ctr.getId()+"");
		
			  for (int icmIdx=0; icmIdx<icms.length; icmIdx++) {

			      // Each row is (catalog id, item id).
			      ItemCategoryMapDb.checkAndInsertIcm(ctx, getCompanyId(), dst_ctr.getId(), dst_cat.getId(), 
								  Checks.checkCatalogId(icms[icmIdx][0]), Checks.checkItemId(icms[icmIdx][1]), current_version);
			  }


			  // Get all attribute from template category that are set to required with default value and insert into ITA(item table)
			  ArrayList specs=dst_cat.getItemSpecs();
			  Iterator specIt = specs.iterator();
			  while(specIt.hasNext()) {
				  ISpec spc = (ISpec)specIt.next();
				  logger.debug("get spec->"+spc.getName());
				  // look for all nodes of spec
				  ArrayList node_ids = spc.getOrderedAttributeList();
				  logger.debug("getting nodes->"+node_ids);
				  for (int k=0; k<node_ids.size(); k++) {
					  // Attribute list entries are strings holding integer node ids; a non-numeric
					  // entry throws NumberFormatException, which the AustinException handlers
					  // below do not catch, so the whole job rolls back.
					  int node_id=Integer.parseInt((String)node_ids.get(k));
					  logger.debug("process node->"+node_ids);
					  if (spc.getINode(node_id).isRequired()) {
						  String value=spc.getINode(node_id).getDefaultValue();
						  // Table defaults are preloaded so that a node with a default value but
						  // no basic type still gets rows, holding the table defaults.
						  double numeric_entry = GenCtgItaItemAttributesTable.VALUE_NUMERIC_DEFAULT_VALUE;
						  String string_entry = GenCtgItaItemAttributesTable.VALUE_STRING_DEFAULT_VALUE;
						  Date date_entry = null;

						  logger.debug("Default value "+value + " found");
						  // Default value found, get entries that needs to be set
						  if (null!=value) {
						      INode spc_node = spc.getINode(node_id);
						      BasicTypeEnum type = spc_node.getBasicType();
						      if (null!=type) {
							  // Any type not listed here stores the default value as text.
							  switch (type.num) {
							  case 2:
							  case 8:
							  case 10:
							      // The default must be a numeric string, e.g. "12" stores 12.0
							      // and "12.5" stores 12.5.
							      numeric_entry = Double.parseDouble(value);
							      break;
							  case 3:
							      date_entry = ctx.getDateContext().getDatefromDateTimeWithSeconds(value);
							      // Stored as milliseconds, as an item's save stores a date; a default in another
							      // form keeps the table default.
							      if (null!=date_entry) numeric_entry = date_entry.getTime();
							      break;
							  case 15:
							      string_entry = value;
							      break;
							  default:
							      string_entry = value;
							  }
						      }


			   // Now update ita for each item
			  logger.debug("Get items to update "+
			  				"\n ctid->" +  getSrcId()+
			  				"\n cmpid->"+ getCompanyId()+
			  				"\n cat_id->"+src_cat.getId()+
			  				"\n node_id->"+ node_id);
			  res = QueryExec.ccmGetItemsForMod(ctx, getCompanyId(), dst_ctr.getId(), dst_cat.getId(), getCompanyId(), node_id);
						  logger.debug("Found default value to add for node-> " + node_id +" totalling " +res.length+ " ita added");
						  // for all items in the categories
						  ctx.getDBContext().useBatch();
				// insert all entries into db
						  for (int resIdx=0; resIdx<res.length; resIdx++) {

							// Insert the default value for this item
							logger.debug("Add Value for item id-> "+res[resIdx][1]);
							  // The item id is taken from the second column.
							  entry =  new GenCtgItaItemAttributes(getCompanyId(), 
					  Integer.parseInt(res[resIdx][0]), 
					  Integer.parseInt(res[resIdx][1]), node_id,
					  numeric_entry, 
					  string_entry, 
					  current_version, 
					  Const.MAX_VERSION);

							GenCtgItaItemAttributesTable.insert(ctx, entry);                          
						  }
						  ctx.getDBContext().commitBatch();
					      }
					  }
				  }
			  }

		      } catch (AustinException e) {
			  // assume this doesn't have corresponding mapping
		      }

		  }
	      } catch (AustinException e) {
		  // assume this doesn't have corresponding mapping
	      }

	   }
     

      // Single commit after every category is processed, so the job's updates land together or,
      // through the catch, not at all.
      ctx.getDBContext().commit();
      m_returnValue="Items mapped to the hierarchy <b>"+getSrc().getName()+"</b> are all updated to reflect the hierarchy mapping";
      return true;
    }
    catch (Exception ex)
    {
      // All exceptions are caught here, so execute reports failure by returning false rather than
      // throwing AustinException.
      ctx.getDBContext().rollback();
      m_returnValue += "Error occured while executing ccmUpdateItems: " + ex;
    }
    finally
    {
      // Runs on every exit, including the parameter-count return that happens before any
      // transaction is opened.
      ctx.getDBContext().cleanUp();
    }
    return false;
  }

    public String getReturnValue()
    {
		if (m_returnValue == null) {
		    return "processing...";
		}
		return m_returnValue;
    }

    /**
     * Command-line run with fixed hierarchy ids; it exits with status 1 whatever the outcome.
     */
    public static void main (String argv [])
	throws AustinException
  	{
		HashMap paramsMap = new HashMap();

		paramsMap.put("src_cat_tree_id", "4");	
		paramsMap.put("dst_cat_tree_id", "2");	
		
		AustinContext ctx = new AustinContext();        
		ctx.getSecurityContext().setCompanyId(1);
		boolean bSucc;
		// Set effective company id based on code given.
		String cmp_code="acme";
		bSucc = ctx.getSecurityContext().setEffCmpUsingCode(cmp_code);
		if (!bSucc) {
			System.err.println("--- Unknown company code <" + cmp_code + ">");
		}
		CcmUpdateItems exe = new CcmUpdateItems();
		try {
			exe.execute(ctx, paramsMap);
		} catch(Exception e) {
			System.err.println("Caught exception: " + e);
		}
		System.exit(1);
    }

    private static Logger logger = Logger.getLogger(CcmUpdateItems.class.getName());

}
