package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogCatalogExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ExecutableEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenCtgCceCtlgCtlgExport;
import com.ibm.ccd.common.gendb.GenCtgCceCtlgCtlgExportTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.ScriptFileTools;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;

/**
 * Plays two roles: a persisted catalog-to-catalog export record with its job, and the IExecutable
 * the scheduler runs for that job. The fields below the mapping helper are used only while
 * running.
 */
public class CatalogToCatalogExport implements IProgress, IExecutable {

	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

	private static Logger logger = Logger.getLogger(CatalogToCatalogExport.class.getName());
	// contains the source of the data. Typically a row from the database.
	private GenCtgCceCtlgCtlgExport m_genExport;
	
	private Job m_job;

	protected static final boolean B_AFTER = true;

	/**
	 * @return Returns the m_genExport.
	 */
	public GenCtgCceCtlgCtlgExport getGenExport()
	{
		return this.m_genExport;
	}

	public Job getJob() {
		return this.m_job;
	}
	
	/**
	 * @param mJob the mJob to set
	 */
	public void setJob(Job mJob) 
	{
		this.m_job = mJob;
	}

	/**
	 * Constructor that leaves all fields null
	 */
	public CatalogToCatalogExport() {
	}

	/**
	 * Construct instance from database, given the database's combined table's
	 * data.
	 * 
	 * @param ctx
	 *            AustinContext.
	 * @param genExport
	 *            the data, from the database's combined table.
	 */
	public CatalogToCatalogExport(AustinContext ctx,
			GenCtgCceCtlgCtlgExport genExport) {
		// copy some data
		m_genExport = genExport;
		// Lazy load some fields
		m_job = null;
	}

	/**
	 * Use this to obtain an instance of this class given its id.
	 * 
	 * @param ctx
	 *            AustinContext.
	 * @param exportId
	 *            exportId.
	 * @return an instance of this class with its job attached.
	 * @throws AustinException
	 *             if there's an error querying the database.
	 */
	public static CatalogToCatalogExport getById(AustinContext ctx, int exportId)
			throws AustinException {
		// step 1: get the database data
		CatalogToCatalogExport export = new CatalogToCatalogExport(ctx,
				GenCtgCceCtlgCtlgExportTable
						.getById(ctx, ctx.getCompanyId(), exportId));
		// step 2: attach the associated job
		export.setJob(Job.getById(ctx, export.getGenExport().getJobId()));
		// Unlike getByName, this attaches the job, so runNow works on the returned instance.
		return export;
	}

	public static CatalogToCatalogExport getByName(AustinContext ctx, String sExportName)
		throws AustinException
	{
		GenCtgCceCtlgCtlgExport export = 
			GenCtgCceCtlgCtlgExportTable.getByName(ctx, ctx.getCompanyId(), sExportName);
			
		if (export == null)
			return null;
		
		// The job is left null here, so runNow on this instance needs setJob first. Returns null
		// when no row has this name.
		return new CatalogToCatalogExport(ctx, export);
	}
	
	/**
	 * This function deletes the catalog to catalog export having been given the export id
	 * @param ctx context
	 * @param exportId export id
	 * @throws AustinException on error
	 */
	public static void deleteById(AustinContext ctx, int exportId)
		throws AustinException
	{
		// step 1: get the export using the export id
		GenCtgCceCtlgCtlgExport genExport = 
			GenCtgCceCtlgCtlgExportTable
				.getById(ctx, ctx.getCompanyId(), exportId);
		
		// step 2: delete the associated job for the export using the jobid
		Job.delById(ctx, genExport.getJobId());
		
		// step 3: delete the syndication
		GenCtgCceCtlgCtlgExportTable.delById(ctx, ctx.getCompanyId(), exportId);
		
		// step 4: enqueue an event describing the deleted syndication
		ICatalog sourceCtg = ctx.getCatalogMgr().getCatalogById(genExport.getSrcCatalogId());
		// A catalog that no longer exists is shown by a localized placeholder, so the event can
		// still be sent.
		String sourceCtgName = (sourceCtg != null) ? sourceCtg.getName() : ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NOT_AVAILABLE,null); 

		ICatalog destCtg = ctx.getCatalogMgr().getCatalogById(genExport.getDestCatalogId());
		String destCtgName = (destCtg != null) ? destCtg.getName() : ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NOT_AVAILABLE,null);
		Enqueue.enQueueCatalogToCatalogExportDeleted(ctx,
				ctx.getMessage(ResourceList.DISTRIBUTION_INFO_SYNDICATION_DELETED, 
						new Object[] { sourceCtgName + " - " + destCtgName }), sourceCtgName, destCtgName);
	}
	
	/**
	 * Writes this object to the database.
	 * 
	 * @param ctx
	 *            AustinContext.
	 * @throws AustinException
	 *             if any error occurs while writing to the database.
	 * 
	 */
	public void insert(AustinContext ctx) throws AustinException {
		// B_AFTER is true, so this form always draws a new id from the sequence.
		insert(ctx, B_AFTER);
	}
	
	/**
	 * Writes this object and its job to the database.
	 * 
	 * @param ctx context
	 * @param bGetNextSequence true to assign a new id from the sequence first
	 * @throws AustinException on error
	 */
	public void insert(AustinContext ctx, boolean bGetNextSequence) 
		throws AustinException {
		if (bGetNextSequence) {
			// The id must be set before setupJob, which copies it into the job's "export_id"
			// attribute.
			m_genExport.setId(GenCtgCceCtlgCtlgExportTable.getSequence(ctx));
		}

		// The job is built and inserted before the export row, so its generated job id can be
		// stored in that row.
		m_job = setupJob(ctx);
		
		m_job.insertToDb();
		// set accordingly
		m_genExport.setJobId(m_job.getJobId());
		GenCtgCceCtlgCtlgExportTable.insertAll(ctx,m_genExport );
		ICatalog sourceCtg = ctx.getCatalogMgr().getCatalogById(m_genExport.getSrcCatalogId());
		String sourceCtgName = (sourceCtg != null) ? sourceCtg.getName() : ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NOT_AVAILABLE,null); 

		ICatalog destCtg = ctx.getCatalogMgr().getCatalogById(m_genExport.getDestCatalogId());
		String destCtgName = (destCtg != null) ? destCtg.getName() : ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NOT_AVAILABLE,null);
		// enqueue an event describing the added syndication
		Enqueue.enQueueCatalogToCatalogExportAdded(ctx,ctx.getMessage(ResourceList.DISTRIBUTION_INFO_SYNDICATION_ADDED, 
								new Object[] { sourceCtgName + " - " + destCtgName }
						), sourceCtgName, destCtgName);		
	}

	public Job setupJob(AustinContext ctx) throws AustinException
	{
		IAttributes at = new Attributes();
		// This key matches getRequiredParams and is what execute reads back.
		at.addToValues("export_id", m_genExport.getId());
		// Both catalogs must exist here. Unlike insert, there is no placeholder name.
		String job_desc = ctx.getMessage(ResourceList.DISTRIBUTION_INFO_SYNDICATION_SUMMARY, 
								new Object[]{m_genExport.getName(),
											ctx.getCatalogMgr().getCatalogById(m_genExport.getSrcCatalogId()).getName(),
											ctx.getCatalogMgr().getCatalogById(m_genExport.getDestCatalogId()).getName()});
		Job job = new Job(ctx,ExecutableEnum.CATALOGTOCATALOGEXPORT_ENUM,
						job_desc,
						ctx.getSecurityContext().getUserId(),
						ctx.getCompanyId(),
						at,
						'R');
		return job;
	}
	
	/**
	 * @param ctx context
	 * @return the id of the created schedule
	 * @throws AustinException on error
	 */
	public int runNow(AustinContext ctx) throws AustinException {

		// Requires m_job to be set, by getById, setJob or insert. The schedule runs immediately,
		// and its id is read after the job is saved.
		Schedule s = new Schedule(ctx, -1, ctx.getMessage(ResourceList.DISTRIBUTION_INFO_CATALOG_SYNDICATION, null),
				ScheduleTypeEnum.IMMEDIATE_ENUM);

		m_job.addSchedule(s);
		m_job.insertToDb();

		return s.getScheduleId();
	}

	/**
	 * Utility method that maps an CatalogCatalogExportTypeEnum to an ScriptTypeEnum.
	 * 
	 * @param enExportType
	 *            an CatalogCatalogExportTypeEnum.
	 * @return the corresponding ScriptTypeEnum.
	 */
	public static ScriptTypeEnum mapExportTypeToScriptType(CatalogCatalogExportTypeEnum enExportType) 
	{
		// Only type number 0 has a script type. Every other type returns null.
		switch (enExportType.num) 
		{
			case 0:
				return ScriptTypeEnum.CTLG_CTLG_EXPORT_ENUM;

		}
		return null;
	}
	private int _progress;
	
	/**
	 * This is the AustinContext set in the execute method so that we have access
	 * to it throughout this class.
	 */
	private AustinContext m_ctx;
	
	protected CatalogToCatalogExport m_export = null;

	protected ICatalog srcCtg;
	protected ICatalog dstCtg;
	protected ISpecMap specMap;	
	protected ISelection sel;
	protected String m_sReturnValue = null;
	protected String result = "";
	protected int updatedRows = 0;
	protected long startTime;
	
	/**
	 * @return the completed percentage
	 */
	public int getPercentCompleted()	
	{
		return this._progress;
	}

	/**
	 * @param n the completed percentage
	 */
	public void setPercentCompleted(int n)
	{
		this._progress = n;
		// m_ctx is set only by execute, so this must not be called before execute.
		if (null != m_ctx.getPerfLog().getSchedulePerfLog())
			m_ctx.getPerfLog().getSchedulePerfLog().logPercentComplete(_progress);
	}

	public int getProgress()
	{
		return getPercentCompleted();
	}

	/**
	 * @return the names of the required parameters
	 */
	public String[] getRequiredParams()
	{
		return new String[]
		{ 
				"export_id"
		};
	}

	/**
	 * Killing is not supported.
	 * @return false
	 */
	public boolean _kill()
	{
		return false;
	}

	/**
	 * @return the names of the added parameters (none)
	 */
	public String[] getAddedParams()
	{
		return new String[]
		{};
	}

	/**
	 * @return a description of what this class does
	 */
	public String getDescription()
	{
		return m_ctx.getMessage(ResourceList.CONSOLE_INFO_MASS_UPDATE).toString(); 
	}

	/**
	 * This is the method called by the scheduler to execute the action of this
	 * class.
	 * 
	 * @param ctx
	 *            AustinContext to provide access to all managers and db.
	 * @param parameters
	 *            HashMap of Strings to Objects that contain the parameters of
	 *            the export given by the user through the UI.
	 * @return boolean True if successful execution, false otherwise.
	 * @throws AustinException
	 *             on error.
	 * 
	 */
	public boolean execute(AustinContext ctx, HashMap parameters) throws AustinException
	{
		// store context for later use
		m_ctx = ctx;
		boolean returnValue = true;
		
		// Only the number of entries is compared. A present but wrongly named key passes this
		// check.
		if (parameters.size() < getRequiredParams().length)
		{
			throw new AustinException("Not enough parameters");
		}

		startTime = System.currentTimeMillis();

		// STEP 0: Get the export details
		
		int exportId = StringUtils.checkInt((String) parameters.get("export_id"), Checks.checkSyndicationId(null));
		// getById also loads the job. The catalogs below may be null if deleted; that is checked
		// after script generation.
		m_export = CatalogToCatalogExport.getById(m_ctx, exportId); 
		srcCtg = m_ctx.getCatalogMgr().getCatalogById(
				m_export.getGenExport().getSrcCatalogId());
		dstCtg = m_ctx.getCatalogMgr().getCatalogById(
				m_export.getGenExport().getDestCatalogId());
		
		logger
				.info("Catalog to Catalog export parameters are "
						+ m_export.getGenExport());
		
		// check to see if there is a script. if there is no script, then generate the script here
		String scriptPath = StringUtils.checkString(m_export.getGenExport().getScriptPath());
		String sScriptName = StringUtils.getNameFromPath(scriptPath);
		// An empty or "-1" script name means no script is configured, so a default script is
		// generated in its own transaction. That transaction is committed before the main one
		// starts.
		if ("".equals(sScriptName) || "-1".equals(sScriptName))
		{
			boolean bSuccess = true;
			
			try 
			{				
				ctx.getDBContext().useTransaction();
				
				// Both catalogs must exist here, because the null check comes later. Example:
				// catalogs "Shoes" and "Footwear" give the name "Shoes to Footwear".
				sScriptName = srcCtg.getName() + " to " + dstCtg.getName();
				// An existing document at the stored path is reused. Only when it is absent is the
				// path rebuilt under the export scripts directory. That rebuilt path is also where
				// the script is read from later.
				IDoc docT = m_ctx.getDocStoreMgr().get(scriptPath, false);
				if (docT == null)
				{
					scriptPath = DirectoriesEnum.CTLG_CTLG_EXPORT_SCRIPTS_DIR_ENUM
						.toString(ctx)
						+ sScriptName;
					String scriptText = "destination_catalog = getDestinationCatalog();"
						+ "forEachCtgItem(srcItem)"
						+ "{"
						+ "    if (null != srcItem)"
						+ "    {"
						+ "        destItem = buildCtgItem(destination_catalog.getCtgName());"
						+ "        destItem.setCtgItemMappedAttribs(srcItem);"
						+ "        destItem.moveCtgItemToCategories(srcItem.getCtgItemAllCategories());"
						+ "        destItem.saveCtgItem();"
						+ "    }"
						+ "}";
					// The generated text is parsed before the document is created, so a parse
					// error throws before anything is stored. The parsed result itself is not
					// kept.
					Script.getScript(m_ctx, new StringReader(scriptText.toString()), false);
					IDoc docScript = m_ctx.getDocStoreMgr().create(scriptPath, false);
					docScript.setAttribute(DocAttrsEnum.CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM.db, Integer.toString(srcCtg.getId()));
					docScript.setAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db, Integer.toString(srcCtg.getId()));
					docScript.setAttribute(DocAttrsEnum.CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM.db, Integer.toString(dstCtg.getId()));
					docScript.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
					docScript.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
					docScript.setAttribute(DocAttrsEnum.GENERATED_ENUM.db, "yes");
					docScript.setContent(scriptText);
				}
				ctx.getDBContext().commit();
				bSuccess = true;			
			} 	
			catch (Exception e)
			{
				e.printStackTrace();
				ctx.getDBContext().rollback();
				logger.error("could not generate default scripts for catalog to catalog export", e);
				bSuccess = false;
			}
			finally
			{
				ctx.getDBContext().cleanUp();
			}
			if (!bSuccess)
			{
				m_sReturnValue = "Failed";
				// A failed generation ends the run as failed, with "Failed" as its return value.
				return false;					
			}
		}
		
		// STEP 1: Get the parmeters for doing the update
		String paramsPath = StringUtils.checkString(m_export.getGenExport().getParamsDocPath());

		// Set the company before doing anything
		m_ctx.getSecurityContext().setCompanyId(m_export.getGenExport().getCompanyId());

		// true if transaction was successful, otherwise false
		boolean bSuccess = false;
		try
		{				
			if((null == srcCtg) || (null == dstCtg))
			{
				m_sReturnValue = m_ctx.getMessage(ResourceList.SCHEDULER_INFO_MASS_UPDATE_FAILED).toString();
				logger.info(m_sReturnValue);
				returnValue = false;
				return returnValue;
			}

			int obgId = dstCtg.getObjectGroupId();
			int oac_id = ObjectActionInfo.Catalog__modify_items;

			// Needs modify-items access on the destination's object group. The source catalog is
			// not checked.
			if(!m_ctx.getSecurityContext().hasAccess(oac_id, obgId))
			{
				m_sReturnValue = m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO_PRIVILEGE_MASS_UPDATE).toString();
				logger.info(m_sReturnValue);
				returnValue = false;
				return returnValue;
			}
					
			specMap = m_ctx.getCatalogMgr().getSpecMapById(
					m_export.getGenExport().getSpecMapId());
		
			m_ctx.getDBContext().useTransaction();
			// A held lock on the destination ends the run with a "catalog in use" message. The
			// finally block then rolls back, because bSuccess is still false.
			if(!ctx.getLockMgr().acquireSlaveLock(LockObjectEnum.CATALOG_ENUM, dstCtg.getId()))
			{
				m_sReturnValue = m_ctx.getMessage(ResourceList.SCHEDULER_INFO_CATALOG_IN_USE).toString();
				returnValue = false;
				return returnValue;
			}
			// A version is recorded before the update and another after it, so the destination's
			// state on both sides of the run is versioned.
			m_ctx.getCatalogMgr().insertNewVersion(dstCtg, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db,
					m_ctx.getMessage(ResourceList.AGGREGATION_INFO_MANUAL_CHANGES_TO_CATALOG, null));
			
			// STEP 3: Read the script from the DocStore
			// This could return null.
			Script script = null;
			try {
				// If the document is missing, script stays null. The resulting exception inside
				// updateCatalog is caught by its generic handler and recorded as a fatal error in
				// the stats.
				IDoc document = m_ctx.getDocStoreMgr().get(scriptPath, true);
				if(document != null) 
					script = Script.getScript(m_ctx, new StringReader(document.getContent()));
			} catch(Exception ex) {
				throw new AustinException("Failed to get the Mass Update Script for path: " 
								+ scriptPath, ex);
			}
			
			// An invalid selection id means the whole source catalog is processed.
			if( Checks.isSelectionIdValid(m_export.getGenExport().getSrcSelectionId()) ) {
				sel = m_ctx.getCatalogMgr().getSelectionById(srcCtg, 
						m_export.getGenExport().getSrcSelectionId());
			} else {
				sel = new EntireCatalogSelection(m_ctx, srcCtg);
			}

			logger.info("Calling .updateCatalog() with: " + paramsPath);
			// updateCatalog commits or rolls back itself, so the transaction opened above has
			// ended before the second version is inserted. The finally block here then commits
			// that insert.
			m_sReturnValue = updateCatalog(paramsPath, script);
			logger.info("...DONE with .updateCatalog()");
			
			// STEP 8: Tell anyone watching that we are done.
			_progress = 100;
			
			// STEP 9: If everything is cool, insert version derived from 'aggregation update'
			m_ctx.getCatalogMgr().insertNewVersion(
					dstCtg,
					CtgVersionEnum.AGGREGATE_UPDATE_ENUM.db,
					 m_ctx.getMessage(ResourceList.SCHEDULER_INFO_MASS_UPDATE_USING_SCRIPT).toString()
			);			
						 
			
			// true if transaction was successful, otherwise false
			bSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			bSuccess = false;
			m_sReturnValue = "The mass update failed to execute successfully. Please make sure that your script is valid.";
			logger.info("The mass update failed. " + e);
			returnValue = false;
			// The finally block still runs after this return, rolls back and cleans up.
			return returnValue;
		}
		finally
		{
			// Errors from commit or rollback are swallowed, and cleanUp always runs.
			try {
				if ( bSuccess ) {
					m_ctx.getDBContext().commit();
				} else {
					m_ctx.getDBContext().rollback();
				}
			}
			catch (Exception e) {
			}
			finally {
				m_ctx.getDBContext().cleanUp();
			}
		}
		return returnValue;
	}
	
	public String getReturnValue() {
		// Shows "processing..." until execute has set a result.
		return null == m_sReturnValue ? "processing..." : m_sReturnValue;
	}
	
	
	private String saveErrorsAndWarnings(HashMap hmContext) throws AustinException
	{
		// Gives a per-run folder, for example the uploaded directory plus "catalog-update/<current
		// date-time>/". Runs within the same second share a folder.
		StringBuffer basePath = new StringBuffer(DirectoriesEnum.CTG_UPLOADED_DIR_ENUM.str);
		basePath.append("catalog-update");
		basePath.append('/');
		basePath.append(m_ctx.getDateContext().getCurrentDateTimeWithSeconds());
		basePath.append('/');
		
		
		int obgId = dstCtg.getObjectGroupId();
		ScriptLog.saveErrAndWrn(m_ctx,
				hmContext, basePath.toString(), obgId);
		
		ScriptFileTools.saveFilesToDocStore(m_ctx, hmContext, basePath.toString());
		return basePath.toString();
	}

	/**
	 * Builds the summary of the script run.
	 * 
	 * @param stats statistics for processing the script
	 * @param basePath the root path where the logs are saved
	 * @return String - the summary
	 */
	private String getResultStr(ScriptStats stats, String basePath) {
		// The three counts fill the summary placeholders in this order: processed, modified,
		// failed validation.
		Object[] args = { StringUtils.someOrNone(stats.getItemsProcessedCnt(), 
				m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()), 
							StringUtils.someOrNone(stats.getItemsModifiedCnt(), 
									m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()), 
										StringUtils.someOrNone(
												stats.getFailedValidationCnt(),m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()) };
		StringBuffer sb = new StringBuffer("");
		sb.append(m_ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_UPDATE_SCRIPT_OUTCOME_SUMMARY, args));
		sb.append(stats.getWarningMsg(m_ctx, basePath));
		sb.append(stats.getErrorMsg(m_ctx, basePath));
		sb.append("</ul>");
		return sb.toString();
	}	

	/**
	 * builds the script context for the catalog update.
	 * 
	 * */
	private HashMap buildCatalogScriptContext(
			ItemMergeSet m_mergeSet, String paramsPath, 
			ScriptStats stats) throws AustinException
	{
		HashMap hmContext = new HashMap();
		ScriptUtils.readParamsDoc(m_ctx, paramsPath, hmContext);

		hmContext.put(ScriptContextEnum.PROGRESS_ENUM.db, this);
		hmContext.put(ScriptContextEnum.SCRIPT_STATS_ENUM.db, stats);
		hmContext.put(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db, m_mergeSet);
		hmContext.put(ScriptContextEnum.CTG_ENUM.db, srcCtg);
		hmContext.put(ScriptContextEnum.SOURCE_CATALOG_ENUM.db, srcCtg);
		hmContext.put(ScriptContextEnum.DESTINATION_CATALOG_ENUM.db, dstCtg);
		hmContext.put(ScriptContextEnum.SPECMAP_ENUM.db, specMap);
		// The script sees exactly one item set, from the chosen selection of the source catalog.
		hmContext.put(ScriptContextEnum.ITEMS_ENUM.db, new IItemSet[]{
				sel.getItemSet(true)
				});
		hmContext.put(ScriptContextEnum.ACTION_ENUM.db, 
				new Integer(6));
		ScriptLog.addErrAndWrn(m_ctx, hmContext);		

		hmContext.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(System.out, true));
		
		return hmContext;
	}

	/**
	 * Updates the destination catalog by running the given script with
	 * parameters read from the params document.
	 * 
	 */
	private String updateCatalog(String paramsPath, Script script)
		throws AustinException
	{
		// true if transaction was successful, otherwise false
		boolean bSuccess = false;
		try {
			String outcome = "";

			String basePath = "";

			// create a destination Merge Set 
			ScriptStats stats = new ScriptStats();
			// The merge set is bound to the destination catalog, so saved items go there. This
			// object is passed as its progress sink.
			ItemMergeSet m_mergeSet = new ItemMergeSet( m_ctx, dstCtg, 
					DatabaseActionEnum.CATALOG_TO_CATALOG_EXPORT_ENUM.num, this, stats, 
					new PrintWriter(System.out, true),
					new PrintWriter(System.out, true),
					null);
			try {
				HashMap context = buildCatalogScriptContext(m_mergeSet, paramsPath, stats);
				ScriptLog.addErrAndWrn(m_ctx, context);
				// run the script - this thing should catch script execution
				// exceptions
				try {
					// Script failures are written to the stats and the error writer instead of
					// being thrown. Logs are still saved and the update still commits.
					script.run(m_ctx, "CatalogToCatalogExport", context);
				} catch (AustinException ex) {
					Writer err = (Writer) COperation.getVariable(context, ScriptContextEnum.ERR_ENUM.db);
					ScriptLog.writeError(stats, err, "", "Update Failed " + ex.getMessage() );
				} catch (Exception ex) {
					Writer err = (Writer) COperation.getVariable(context, ScriptContextEnum.ERR_ENUM.db);
					ScriptLog.writeError(stats, err, "", "Update Failed: FATAL ERROR" );
				}
				// the items still queued in the merge set are saved
				m_mergeSet.closeSet();

				logger.info("...DONE running script.");
				basePath = saveErrorsAndWarnings(context);
				
			} catch (AustinException ex) {
				// Errors from building the context or saving logs propagate, and the outer catch
				// wraps them.
				throw ex;
			}
			bSuccess = true;
			outcome = constructOutcomeString(m_ctx, stats, basePath);			
			return outcome;
			
		} catch (Exception ex) {
			bSuccess = false;
			throw new AustinException(ex);
		}
		finally {
			// A commit or rollback here ends the transaction opened by execute.
			if ( bSuccess ) {
				m_ctx.getDBContext().commit();
			} else {
				m_ctx.getDBContext().rollback();
			}
		}
	}

	/**
	 * 
	 * @param ctx context
	 * @param stats statistics for processing the script
	 * @param basePath the root path where the logs for the results of the script are saved
	 * @return String - the string representing the outcome of the import
	 * @throws AustinException on any errors 
	 */
	private String constructOutcomeString(AustinContext ctx, ScriptStats stats, String basePath) 
		throws AustinException
	{
		StringBuffer result = new StringBuffer("");
		
		if(Checks.isSelectionIdValid(sel.getId()))
			result.append(UtilBean.getSubmitButtonJS(ctx,  ctx.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON), 
				"onclick=\"catPreviewForm" + this.startTime + "('" + sel.getId()
				+ "'); return false;\"", true));
						
		// For the entire-catalog selection this id is not valid, so no preview form or script is
		// emitted below.
		int selection_id = sel.getId();

		StringBuffer sbMessage = new StringBuffer();

		sbMessage.append("<table border=0><tr><td>");

		sbMessage.append(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_MASS_RESULTS).toString());

		sbMessage.append(getResultStr(stats, basePath));
		sbMessage.append("</td></tr></table>");

		StringBuffer sbJS = new StringBuffer("");
		sbJS.append("<script language=\"JavaScript\">\n");
		if(Checks.isSelectionIdValid(selection_id)) {
			// startTime makes the function and form names unique per run. Several outcome blocks
			// on one page therefore do not clash, and the onclick above uses the same suffix.
			sbJS.append("function catPreviewForm" + this.startTime + "(selectionId)\n {\n");
			sbJS.append("   var formObj = document.cat_preview_form" + this.startTime
					+ ";\n");
			sbJS.append("   formObj.selection_id.value = selectionId;\n");
			sbJS.append("   formObj.submit();\n");
			sbJS.append("   return true;\n");
			sbJS.append("}\n");
		}
		sbJS.append("\n");
		sbJS.append("\n");
		sbJS.append("</script>\n\n");
		sbMessage.append(sbJS);
		sbMessage.append("\n");
		if(Checks.isSelectionIdValid(selection_id))
		{
			sbMessage
					.append("<form method=\""
							+ "post"
							+ "\" action=\""
							+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)
							+ "\" name=cat_preview_form"
							+ this.startTime + " >\n");
			sbMessage.append("<input type=hidden name=selection_id"
					+ " value=\"" + sel.getId() + "\">\n");
			sbMessage.append("</form>\n");
		}
		sbMessage.append("\n");
		result.append(sbMessage.toString());

		return result.toString();
	}
	
	/**
	 * Command line entry point; parses the test parameters and creates a
	 * context.
	 * 
	 */
	public static void main(String argv[]) {
		//if size is less than 1 or "--help" is passed to command line at all
		if ((argv.length < 1) || ("--help".equals(argv[0])) ){
			// printUsage ends the JVM with the given code, so parsing never happens in this case.
			printUsage(0);
		}
		TestUtils.parseInputParameters(argv);
		new AustinContext();
		
	}//end main
	
	public static void printUsage(int nReturnCode) {
		  System.out.println(
		  "Usage:\n-username=xxx -password=yyy -company_code=zzz\n-catalog_id=aaa  -script_path=ccc\n--help"); 
		  System.exit(nReturnCode);
	}//end printUsage()
		
}
