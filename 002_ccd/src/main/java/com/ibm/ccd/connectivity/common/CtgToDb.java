package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.ExtraAttribsEnum;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.enum_.gen.ItmFeedSemanticsEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenCtgFeeFeed;
import com.ibm.ccd.common.gendb.GenCtgFeeFeedTable;
import com.ibm.ccd.common.interpreter.generation.GenerateImportScript;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Imports a filetodb feed into the catalog
 */
public class CtgToDb implements IExecutable
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. " +
		"(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	
	/** Attributes for logging of errors */
	private static Logger logger = Logger.getLogger(CtgToDb.class.getName());
	
	/** Progress information of the running import */
	protected IProgress m_progress = null;
	
	/** 
	 * Human-readable return value
	 *  - protected so accessible to sub-classes
	 */
	protected String returnValue = "processing...";
	
	
	/** returns the percent completed */
	public int getProgress()
	{
		// Null until execute creates the importer, so callers polling before that get 0.
		if(m_progress == null) { return 0; }
		
		// Synchronize m_progress to avoid any inconsistencies
		synchronized(m_progress)
		{
			return m_progress.getPercentCompleted();	
		}
	}
	
	
	/** Returns true if killable, false if not killable */
	public boolean _kill() { return false; }
	
	
	/** Returns array of required parameter strings */
	public String[] getRequiredParams()
	{
		// execute checks only how many parameters there are, not these names.
		return new String[]{"feed_id", "feed_type", "doc_store_path"};
	}
	/** 
	 * Returns array of parameter strings for which value will be added to job params
	 */
	public String[] getAddedParams()
	{
		return new String[]{"params_doc_path", "doc_store_path_one_time_temp"};
	}
	
	
	public String getDescription() { return "Upload items, item to category mappings, or categories"; }
	
	
	/** Executes this catalog import */
	public boolean execute(AustinContext ctx, HashMap parameters) throws AustinException
	{	
		// Verify parameters
		if(parameters.size() < getRequiredParams().length)
		{ throw new AustinException("Not enough parameters"); }
		
		/* * * * * * * * * * * * * * * * * START PERFORMANCE LOGGING * * * * * * * * * * * * * * */
		String PERF_KEY = "CtgToDb::execute-before-calling-DataImporter::importCatalog";
		ctx.getPerfLog().begin(PERF_KEY);
		
		// Get parameters
		int company_id = ctx.getCompanyId();
		int feed_id = Checks.checkFeedId((String)parameters.get("feed_id"));
		String doc_store_path = (String)parameters.get("doc_store_path");	// Path of feed file
		String sParamsPath = (String)parameters.get("params_doc_path");	// Path of catalog params
		
		GenCtgFeeFeed feed = GenCtgFeeFeedTable.getById(ctx, feed_id); 
		
		// A one-time document path replaces the feed file path for this run only
		// and is removed from the job parameters
		if(parameters.containsKey("doc_store_path_one_time_temp"))
		{
			boolean bSuccess = true;
			try {
				// Done in its own transaction so the stored job parameters lose the one-time path
				// while this run still uses it; the next scheduled run reads doc_store_path again.
				ctx.getDBContext().useTransaction();
				doc_store_path = (String)parameters.get("doc_store_path_one_time_temp");
				Job job = Job.getById(ctx,feed.getLoadJobId());
				IAttributes jobAttrs = job.getParams();
				jobAttrs.deleteAttribute("doc_store_path_one_time_temp");
				job.setParams(jobAttrs);
				job.insertToDb();
				ctx.getDBContext().commit();	
				bSuccess = true;
			}catch(Exception e) {
				ctx.getDBContext().rollback();
				logger.error("Error in retrieving the job parameters", e);
				bSuccess = false;
			}finally {
				// Runs after both commit and rollback.
				ctx.getDBContext().cleanUp();
			}
			// A failure here skips the import and returns true with the error text.
			if(!bSuccess) {
				this.returnValue = "Error in retrieving the job parameters";
				/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
				ctx.getPerfLog().end(PERF_KEY);
				return true;
			}
			
		}
		// Sentinel path, replaced by the newest file recorded for this feed.
		if("_GET_LATEST_FTF".equals(doc_store_path))
		{
			doc_store_path = Aggregation.getLatestFileForFeed(ctx, feed_id);
			if(doc_store_path == null) { 
				this.returnValue = "No files were found for this particular feed";
				/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
				ctx.getPerfLog().end(PERF_KEY);
				return false;
			}
			//we need to check that there is a file to process meaning that file was fetched during the last fetch run of the feed
			//If file not fetched then we cannot use old file and hence return from this job
			ScheduleStatus schStatus = ScheduleStatus.getLastRunByJobId(ctx, feed.getFetchJobId());
			// With no recorded fetch run, the latest file is used as is.
			if(schStatus != null) {
				String sRetValue = StringUtils.checkString(schStatus.getReturnValue(), "");
				// Matched as a substring of the fetch job's return text; if that wording changes,
				// this check stops firing and the previous file is imported again.
				if(sRetValue.indexOf("NO_DISPLAY_REQUIRED No copying required.") >= 0) {
					this.returnValue = "NO_DISPLAY_REQUIRED No updated file was fetched for this particular feed";
					/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
					ctx.getPerfLog().end(PERF_KEY);
					return true;
				}
			}
		}
		
		// Only importOk is returned at the end; the other flags are returned on their own early
		// exits.
		boolean masterCatalogOk = false;
		boolean slaveCatalogOk = false;
		boolean treeLockOk = false;
		boolean privilegeOk = false;
		boolean scriptOk = false;
		boolean importOk = false;

		// Used in notifications when no catalog has been read, as for hierarchy feeds or failures
		// before the catalog is loaded.
		String ctgName = "Catalog Unavailable";
		try {
			ICatalog ctg = null;
			ICategoryTree ctr = null;
		
			ISpecMap specMap = null;
	
			if(feed != null)
			{
				String feedName = feed.getName();
				int ctg_id = feed.getCtgId();
				int ctr_id = feed.getCtrId();
				int iFileSpecId = feed.getFileSpecId();
				ISpec fileSpec = ctx.getCatalogMgr().getSpecById(iFileSpecId);
				//
				// parse the catalog delimiter and get it to pass into the Importer script
				//
				String sCatDelimiter = getCatDelimiterFromFileSpec(fileSpec);				
	
				// The semantics choose between the master and slave catalog lock below and feed
				// getDatabaseAction.
				FeedTypeEnum feedType = FeedTypeEnum.getEnumFromDbName(feed.getFeedType());
				ItmFeedSemanticsEnum feedSemantics = ItmFeedSemanticsEnum.getEnumFromDbName(feed.getFeedSemantics());
	
				// Lock the catalog in case of ITEM_FEED_ENUM, ITEM_TO_CATEGORY_MAP_FEED_ENUM
				if(FeedTypeEnum.ITEM_FEED_ENUM.num == feedType.num ||
				   FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.num == feedType.num)
				{
					// Change the behavior type to allow for concurrent multiple site-ups IF
					// BOTH FILES ARE NOT FEED_REPLACE
					if(ItmFeedSemanticsEnum.FEED_REPLACE_ENUM.num == feedSemantics.num)
					{
						// Replace semantics need sole use of the catalog, so this master lock
						// fails while any other import holds the catalog.
						if( ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM, ctg_id) ) {
							masterCatalogOk = true;	
						}else {
							// this import file wants to perform a catalog replace, so we want
							// exclusive access to the catalog, and no one can be currently using it
							returnValue = "Could not obtain an exclusive write lock on the catalog";
							/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
							ctx.getPerfLog().end(PERF_KEY);
							reportCatalogLocked(ctx, feed_id, feedName, ctx.getCatalogMgr().getCatalogNameById( ctg_id));
							return masterCatalogOk;
						}
					}else {
						// Non-replace imports share a slave lock, so several can run against one
						// catalog unless a replace import holds the master lock.
						if( ctx.getLockMgr().acquireSlaveLock(LockObjectEnum.CATALOG_ENUM, ctg_id)) {
							slaveCatalogOk = true;
						}else {
							// this import file wants to perform some action other than catalog replace, so as long as the
							// catalog wasn't being used in an exclusive way, we can import the file
							returnValue = "Catalog is currently in use";
							/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
							ctx.getPerfLog().end(PERF_KEY);
							reportCatalogLocked(ctx, feed_id, feedName, ctx.getCatalogMgr().getCatalogNameById( ctg_id));
							return slaveCatalogOk;
						}
					}
				}
				// Item-to-category map feeds arrive here already holding a catalog lock, so they
				// hold both a catalog lock and an exclusive hierarchy lock, taken in that order.
				if(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.num == feedType.num ||
				   FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.num == feedType.num)
				{
					// we always acquire an exclusive lock on the hierarchy
					if( ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, ctr_id) ) {
						treeLockOk = true;
					}else {
						returnValue = "Could not obtain an exclusive write lock on the hierarchy";
						/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
						ctx.getPerfLog().end(PERF_KEY);
						reportCatTreeLocked(ctx, feed_id, feedName, ctx.getCatalogMgr().getCategoryTreeNameById( ctr_id));
						return treeLockOk;
					}
				}
	
				// Only item and map feeds load a catalog, check privileges and load a spec map;
				// for hierarchy feeds ctg and specMap stay null and ctgName keeps its default.
				if(feedType.db.equals(FeedTypeEnum.ITEM_FEED_ENUM.db) || 
					feedType.db.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
					ctg = ctx.getCatalogMgr().getCatalogById(ctg_id);
					if(null == ctg)
					{ throw new AustinException("Could not get catalog"); }
				
					// Check to ensure that user has permission to perform the activity on the
					// feed container
					int obgId = feed.getObjectGroupId();
					int oac_id = ObjectActionInfo.Import__perform_import;			 
					// Permission is checked against the feed's object group, not against the
					// catalog itself.
					if(!ctx.getSecurityContext().hasAccess(oac_id, obgId) )
					{
						this.returnValue = "The user does not have enough privileges to run catalog import.";
						logger.info(this.returnValue);
						privilegeOk  = false;
						return privilegeOk;
					}else {
						privilegeOk = true;
					}			
					// Set only after the privilege check passes.
					ctgName = ctg.getName();
				
					specMap = ctx.getCatalogMgr().getSpecMapById(feed.getSpecMapId());
				}
				if(feedType.db.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db) || 
					feedType.db.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db)) {
					ctr = ctx.getCatalogMgr().getCategoryTreeById(ctr_id);
					if( ctr == null ) { throw new AustinException("Could not get hierarchy"); }
				}
	
				// check for the script path & script name, if not there or if -1 then create the default script
				String sScriptPath = StringUtils.checkString(feed.getScriptPath(), "-1");
				String sScriptName = StringUtils.getNameFromPath(sScriptPath);
	
				if( "".equals(sScriptName) || "-1".equals(sScriptName) )
				{ 
					boolean bSuccess = true;
					try {
						ctx.getDBContext().useTransaction();
						// Generated in its own transaction and committed before the import uses
						// the returned path.
						sScriptPath = getDefaultScriptPath(ctx, feed.getFileSpecId(), feed.getSpecMapId());
						ctx.getDBContext().commit();
						bSuccess = true;
					}catch(Exception e) {
						ctx.getDBContext().rollback();
						logger.error("could not generate default scripts for catalog import", e);
						bSuccess = false;
					}finally {
						ctx.getDBContext().cleanUp();
					}
					if(!bSuccess) {
						this.returnValue = "Error in generating the default script";
						scriptOk = false;
						return scriptOk;
					}
				}
				int nDatabaseAction = getDatabaseAction(feedType.db, feedSemantics);
	
				// The DataImporter reports the progress and tells whether a failure
				// happened at a late stage of the import
				final DataImporter dimp = new DataImporter(ctx);
				// Assigned before the import starts so getProgress reports the running importer's
				// percentage.
				this.m_progress = dimp;
				try{
					// read the workflow step path from the feed's extra attributes
					IAttributes attrs = Attributes.unflatten(feed.getExtraAttribs());
					String sStepPath = StringUtils.checkString(
						attrs.getValue(ExtraAttribsEnum.WORKFLOW_STEP_PATH_ENUM.db), null);
					
					/* * * * * * * * * * * * * * * * * END PERFORMANCE LOGGING * * * * * * * * * * * * * */
					ctx.getPerfLog().end(PERF_KEY);				
					returnValue = dimp.importCatalog(
						feed.getName(), sScriptPath, sParamsPath, doc_store_path, ctg, ctr, specMap, nDatabaseAction, sCatDelimiter, 
						FeedTypeEnum.getEnumFromDbName(feed.getFeedType()), sStepPath );
					Enqueue.enQueueCtgFileToDbUploaded(ctx, returnValue, Integer.toString(feed_id), company_id+"", ctgName);	
					importOk = true;
				}catch(AustinException ex){
					// Only AustinException is caught here, and importOk stays false; an exception
					// thrown while staging the notification reaches the outer catch, which
					// replaces the return text.
					stageCatalogImportErrorNotification(ctx, feed_id, feedName, ctgName, dimp, ex, ctg, ctr );
				}
			}else {
			throw new AustinException("Could not get feed");
		}
		} catch(AustinException ex2) {
			logger.error( ex2 );
			// Replaces any text set before the failure.
			returnValue = "There was an error running this feed";
		} finally {
			// Runs on every exit from the try, including the early returns after a failed lock, so
			// a catalog lock taken before a failed hierarchy lock is not left held.
			ctx.getLockMgr().releaseLocksForThread();
		}
		return importOk;	
	}
	
	
	/** Returns the return value - valid only after execute as been called */
	public String getReturnValue(){
		if (returnValue==null) return "processing...";
		return returnValue;
	}	


	protected String getCatDelimiterFromFileSpec(ISpec fileSpec) throws AustinException
	{
		// Stays empty when there is no spec or the category node has no delimiter facet.
		String sCatDelimiter = "";
		if (fileSpec == null) {
			return sCatDelimiter;
		}
		ArrayList fileSpecNodes = fileSpec.getOrderedAttributeList();
		for(int i=0;i<fileSpecNodes.size();i++)
		{
			int iNodeId = Checks.checkNodeId((String)fileSpecNodes.get(i));
			// If several nodes are of category type, the last one in attribute order wins.
			if(BasicTypeEnum.CATEGORY_ENUM == fileSpec.getINode(iNodeId).getBasicType())
			{
				sCatDelimiter = fileSpec.getINode(iNodeId).getAttributeValue(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
			}			
		}
		if(sCatDelimiter == null)
		{
			sCatDelimiter = "";
		}
		return sCatDelimiter;
	}

	protected String getDefaultScriptPath(AustinContext ctx, int iFileSpecId, int specMapId) throws AustinException
	{
		ISpec spec = ctx.getCatalogMgr().getSpecById(iFileSpecId);
		GenerateImportScript gen = new GenerateImportScript(ctx, spec, specMapId);
		return gen.generateDefault();
	}


	protected int getDatabaseAction(String sFeedType, ItmFeedSemanticsEnum feedSemantics)
	{
		// Figure out which action we will need to perform in our database given 
		// the feed type and feed semantics
		int nDatabaseAction;
		// for item feeds, figure it out based upon the feed semantics
		if(sFeedType.equals(FeedTypeEnum.ITEM_FEED_ENUM.db))
		{
			// For item feeds the semantics number picks the action: 0 gives 6, 1 gives 5, 2 gives
			// 4, anything else 8. Every other feed type gets 6 whatever its semantics.
			switch(feedSemantics.num)
			{
				case 0:
					nDatabaseAction = 6;
					break;
				case 1:
					nDatabaseAction = 5;
					break;
				case 2:
					nDatabaseAction = 4;
					break;
				default:
					nDatabaseAction = 8;
					break;
			}
		} else if(sFeedType.equals(FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM.db))
		{
			nDatabaseAction = 6;
		} else if(sFeedType.equals(FeedTypeEnum.CATEGORY_TREE_FEED_ENUM.db))
		{
			nDatabaseAction = 6;
		} else if(sFeedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db))
		{
			nDatabaseAction = 6;
		} else //Invalid feed type
		{
			logger.warn("Invalid feed type specified, using FEED_UPDATE");
			nDatabaseAction = 6;
		}

		return nDatabaseAction;
	}

	/**
	 * Runs in its own transaction; any failure is only logged, so the caller's lock-failure return
	 * is unaffected.
	 */
	private static void reportCatalogLocked(AustinContext ctx, int feedId, String feedName, String ctgName) {
		// catalog is currently locked:  send error using new rules (current transaction-state
		// makes this tricky)
		try
		{
			ctx.getDBContext().useTransaction();
			
			
			Enqueue.enQueueFailImportCtgLocked(ctx, 
				"Catalog is currently locked: "+ ctgName 
				+ ". Please check and restart feed " + feedName, 
				feedId+"", ctx.getCompanyId()+"", ctgName);
			
			ctx.getDBContext().commit();
		} catch(Exception nexc)
		{
			logger.fatal("COULD NOT REPORT LOCKED CATALOG", nexc);
		}
	}
	
	// - same as reportCatalogLocked but for hierarchy
	// --------------------------------------------------------------------------------------
	private static void reportCatTreeLocked(AustinContext ctx, int feedId, String feedName, String ctrName) {
		// hierarchy is currently locked:  send error using new rules (current transaction-state
		// makes this tricky)
		try
		{
			ctx.getDBContext().useTransaction();
						
			Enqueue.enQueueFailImportCtrLocked(ctx, 
				"Hierarchy is currently locked: "+ ctrName 
				+ ". Please check and restart feed " + feedName, 
				feedId+"", ctx.getCompanyId()+"", ctrName);
				
			ctx.getDBContext().commit();
		} catch(Exception nexc)
		{
			logger.fatal("COULD NOT REPORT LOCKED HIERARCHY", nexc);
		}
	}


	public static void main(String args[]) throws AustinException
	{
		//create a test context
		Map params = TestUtils.parseInputParameters(args);

		String sCompanyCode = (String)params.get("company_code");
		String sUserName = StringUtils.checkString((String)params.get("user"), "Admin");
		String sFeedName = (String)params.get("feed_name");
		String sPath = (String)params.get("doc_store_path");

		if(sCompanyCode == null || sUserName == null || sFeedName == null || sPath == null)
		{
			System.err.println("Usage: CtgToDb -company_code=XXX " +
												"-user=YYY " +
												"-feed_name=ZZZ " +
												"-doc_store_path=///");
			System.exit(1);
		}

		try
		{
			//create an instance of the class to adjust
			CtgToDb exe = new CtgToDb();

			//parse out the parameter list
			String[] requiredParams = exe.getRequiredParams();
			HashMap paramsMap = new HashMap(requiredParams.length);
	
			AustinContext ctx = AustinContext.getInitializedContext(sCompanyCode, sUserName);
	
			//get feed id from feed name
			GenCtgFeeFeed fee = GenCtgFeeFeedTable.getByName(ctx, 
				ctx.getCompanyId(),
				sFeedName);
	
			//populate inputs
			args = new String[]{fee.getFeedId()+"", fee.getFeedType(), sPath};

			for(int i = 0; i < requiredParams.length; i++)
			{
				paramsMap.put(requiredParams[i], args[i]);
			}

			exe.execute(ctx, paramsMap);
		}catch(Exception e)
		{
			e.printStackTrace();
			System.err.println("Caught exception: " + e);
            System.exit(1);
		}
            // Reached whatever execute returned; only an exception gives exit code 1.
            System.exit(0);
            
	}



	private void stageCatalogImportErrorNotification(AustinContext ctx,
			int feedId, String feedName, String ctgName, DataImporter dimp, AustinException ex,
			ICatalog ctg, ICategoryTree ctr) throws AustinException {
		logger.error( ex);
		// The failure notification is enqueued in both branches, before the return text is built.
		Enqueue.enQueueFailCtgFileToDbUploaded(ctx, 
			"There was an error in uploading into the catalog: "+ ctgName+" using Import: " + feedName , 
			Integer.toString(feedId), ctx.getCompanyId()+"", ctgName );
		// When this is true, the text asks for the catalog and hierarchy to be rolled back to a
		// version tag taken before the import.
		if(dimp.scriptSucceeded()) {
			StringBuffer sb = new StringBuffer("An error occured during the import at a late stage.\n");
			if(ctg != null) {
				sb.append("Please rollback catalog ["+ctg.getName()+"] to a version tag before the import began.");
			}
			if(ctr != null) {
				sb.append("Please rollback category tree ["+ctr.getName()+"] to a version tag before the import began.");
			}
			Throwable t = ex.getSourceThrowable();
			// The source throwable's message is appended only when one is attached.
			sb.append("The error was "+ex.getMessage()+(t!=null?", "+t.getMessage():""));
			this.returnValue = sb.toString();
		}else {
			this.returnValue = "There was an error running this feed. The error was "+ex.getMessage();
		}
	}
	
}
