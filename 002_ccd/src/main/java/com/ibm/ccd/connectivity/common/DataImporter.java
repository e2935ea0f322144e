package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptFileTools;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.common.ItemMergeSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Implements IProgress so the same instance can be put into the script context and handed to the
 * merge set as the progress sink.
 */
public class DataImporter implements IProgress
{
	//Constants
	public static final String copyright = "Licensed Material - Property of IBM "
	        +
		", 5724-I68. (C) Copyright IBM Corp. 2000, 2004" +
		" - All Rights Reserved." +
		" US Government Users Restricted Rights -" +
		" Use, duplication or disclosure restricted by GSA ADP Schedule" +
		" Contract with IBM Corp.";

	/**
	 * Used when a feed other than an item or binary feed is given a null or empty delimiter.
	 */
	public static final String DEFAULT_CATEGORY_DELIMITER = "----";

	//Logger
	private static Logger logger = Logger.getLogger(DataImporter.class.getName());

	//Flags
	static final boolean B_AFTER = true;

	//Properties
	AustinContext m_ctx = null;

	/**
	 * Set by saveErrorsAndWarnings to the folder of the current run; null until an import reaches
	 * its finally block, and passed to the statistics when outcome messages are built.
	 */
	String m_sDirPath = null; //storage directory

	/**
	 * Overwritten with the caller's value by importCatalog, then defaulted in buildScriptContext
	 * if blank.
	 */
	String m_sCatDelimiter;

	/**
	 * True only after script.run returns without throwing; reset at the start of each import and
	 * checked in finally before a new version is added.
	 */
	private boolean _scriptSucceeded = false;
	private int _progress = 0;

	private boolean _ranScript = false;

	private ItemMergeSet m_mergeSet = null;

	/**
	 * Non-null only when a step path was given; importCatalog uses it to push newly created items
	 * into that workflow step.
	 */
	private ICollaborationArea m_colArea = null;
	private boolean _hasCatalogScript = false;

	public DataImporter(AustinContext ctx) throws AustinException
	{
		m_ctx = ctx;
	}

	/**
	 * Also sets m_colArea, m_mergeSet and m_sCatDelimiter as side effects that importCatalog
	 * relies on after the script has run.
	 */
	protected HashMap buildScriptContext(IDoc docScript, String sParamsPath,	String sDataPath,
										ICatalog ctg, ICategoryTree ctr, ISpecMap specMap,
										int nDatabaseAction,
										FeedTypeEnum feed_type, String sStepPath)
									throws AustinException
	{
		//Read the parameter document
		HashMap hmContext = new HashMap();
		// Parameter entries go in first, so any later put with the same key overwrites the
		// parameter value.
		ScriptUtils.readParamsDoc(m_ctx, sParamsPath, hmContext);

		ArrayList alStoredPages = new ArrayList();

		//Build the context
		hmContext.put(ScriptContextEnum.PROGRESS_ENUM.db, this);
		hmContext.put(ScriptContextEnum.ACTION_ENUM.db, new Integer(nDatabaseAction));

		//Add the output files
		ScriptLog.addErrAndWrn(m_ctx, hmContext);
		// These reads only work because addErrAndWrn has just placed the writers in the map; both
		// are then given to the merge set.
		Writer lineWriter = (Writer) hmContext.get(ScriptContextEnum.ERR_LINES_ENUM.db);
		Writer errWriter = (Writer) hmContext.get(ScriptContextEnum.ERR_ENUM.db);

		//Create the stats object
		ScriptStats stats = new ScriptStats();
		hmContext.put(ScriptContextEnum.SCRIPT_STATS_ENUM.db, stats);

		//Create lists for new and existing items
		hmContext.put("NEW_ITEMS", new ArrayList());
		// importCatalog later reads NEW_ITEMS and casts each entry to a String item id.
		hmContext.put("EXISTING_ITEMS", new ArrayList());

		IStepAtPath stepAtPath = null;
		// A null or empty step path skips all workflow setup, leaving stepAtPath null for the
		// merge set.
		if ((sStepPath != null) && (sStepPath.length()>0))
		{
			stepAtPath = StepAtPath.getByIdPath(m_ctx, sStepPath);
			if (stepAtPath == null)
			{
				throw new AustinException("Invalid step at path: "+sStepPath);
			}

			//we got a valid step
			hmContext.put(ScriptContextEnum.CURRENT_WORKFLOW_STEPPATH_ENUM.db, sStepPath);
			if (ctg!=null)
			{
				// With a catalog, the collaboration area is found by the catalog and its source
				// container is exposed as an ICatalog; otherwise it is found by the category tree.
				m_colArea = m_ctx.getWorkflowMgr().
					getCollaborationAreaByContainer(ctg);
				ICatalog srcCtg = (ICatalog)m_colArea.getSrcContainer();
				hmContext.put(ScriptContextEnum.SOURCE_CATALOG_ENUM.db, srcCtg);
			}
			else
			{
				m_colArea = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(ctr);
			}
			hmContext.put(ScriptContextEnum.CURRENT_COLAREA_ENUM.db, m_colArea);
		}

		// The merge set and spec map are only set up for catalog imports; a tree-only import has
		// neither.
		if (ctg != null)
		{
			//Create the ItemMergeSet control object
			m_mergeSet = new ItemMergeSet(m_ctx, ctg, nDatabaseAction,
												this, stats,
												errWriter, lineWriter, stepAtPath);
			hmContext.put(ScriptContextEnum.ITEM_MERGE_SET_ENUM.db, m_mergeSet);
			hmContext.put(ScriptContextEnum.CTG_ENUM.db, ctg);

			if (specMap != null)
			{
				String summaryScript = specMap.getSummaryScript().toString();

				hmContext.put(ScriptContextEnum.SPECMAP_ENUM.db, specMap);
				// The summary script is compiled only when its text is non-empty.
				if (!StringUtils.isEmpty(summaryScript))
				{
					hmContext.put(ScriptContextEnum.SPECMAP_SCRIPT_ENUM.db, Script.getScript(m_ctx, new StringReader(summaryScript)));
				}
			}
		}

		// Item and binary feeds get no tree or delimiter; every other feed type does. Example: a
		// category tree feed with delimiter "" ends up with "----".
		if (FeedTypeEnum.BINARY_FEED_ENUM != feed_type &&
		    FeedTypeEnum.ITEM_FEED_ENUM   != feed_type)
		{
			if (m_sCatDelimiter == null || "".equals(m_sCatDelimiter))
			{
				m_sCatDelimiter = DEFAULT_CATEGORY_DELIMITER;
			}

			hmContext.put(ScriptContextEnum.CTR_ENUM.db, ctr);
			hmContext.put(ScriptContextEnum.CAT_DELIMITER_ENUM.db, m_sCatDelimiter);
		}

		//Add the data buffer
		try
		{
			// The data document is opened twice: this reader stays open for the script, while the
			// second one is only used for XML parsing and is closed right away. Read position and
			// row number both start at zero.
			IDoc docCatalog = m_ctx.getDocStoreMgr().get(sDataPath);
			BufferedReader readerCatalog = new BufferedReader(docCatalog.getContentReader());

			hmContext.put(ScriptContextEnum.IN_ENUM.db, readerCatalog);
			hmContext.put(ScriptContextEnum.IN_SIZE_ENUM.db, new Long(docCatalog.getContentSize()));
			hmContext.put(ScriptContextEnum.IN_READ_ENUM.db, new Long(0));
			hmContext.put(ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, new Integer(0));
			hmContext.put(ScriptContextEnum.DOC_ENUM.db, docCatalog);

			//Add the xml data root
			BufferedReader readerCatalogXML = null;
			try
			{
				readerCatalogXML = new BufferedReader(
					docCatalog.getContentReader(false));
				Document doc = XMLUtils.read(readerCatalogXML, false, true);
				// When parsing yields no document, the XML root key is simply left out.
				if (doc != null)
				{
					AustinNode root = new AustinNode(doc.getDocumentElement());
					hmContext.put(ScriptContextEnum.XML_ROOT_ENUM.db, root);
				}
			}
			finally
			{
				if (readerCatalogXML != null) { readerCatalogXML.close(); }
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// The main reader is closed here because the caller never receives the map on failure,
			// so importCatalog's finally cannot close it.
			BufferedReader rIn = (BufferedReader)hmContext.get(ScriptContextEnum.IN_ENUM.db);
			if (rIn != null) { try { rIn.close(); } catch (Exception eClose) { } }
			throw new AustinException(e);
		}

		hmContext.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(System.out));

		return hmContext;
	}
	/**
	 * Import a catalog
	 *
	 */
	public String importCatalog(String sFeedName, String sScriptPath, String sParamsPath,
								String sDataPath,
								ICatalog ctg, ICategoryTree ctr, ISpecMap specMap,
								int nDatabaseAction,
								String sCatDelimiter,
								FeedTypeEnum feed_type, String sStepPath)
									throws AustinException
	{
		HashMap hmContext = null;
		ScriptStats stats = null;

		GenCtgVerVersion newVersion = null;

		// Cleared when saving the category tree reports errors; importSuccessful only becomes true
		// after the commit succeeds.
		boolean shouldCommit = true;
		boolean importSuccessful = false;

		// Per-call state is reset so a reused importer does not carry the merge set or
		// collaboration area of an earlier run.
		_scriptSucceeded = false;
		m_mergeSet = null;
		m_colArea = null;

		m_ctx.getPerfLog().begin("DataImporter::importCatalog");
		m_ctx.getPerfLog().begin("DataImporter::importCatalog-before-script");

		AustinTimer total_time = new AustinTimer();
		total_time.start();

		//object group id used when saving errors and warnings
		int obgId;

		// At least one of ctg or ctr must be non-null; the catalog's group id wins when both are
		// given.
		if(ctg == null)
			obgId = ctr.getObjectGroupId();
		else
			obgId = ctg.getObjectGroupId();

		GenCtgVerVersion initialCtgVersion = null;
		GenCtgVerVersion initialCtrVersion = null;
		try
		{
			// Rollback tags are committed in their own transaction, so they persist even if the
			// import transaction below is rolled back; finally confirms them either way.
			m_ctx.getDBContext().useTransaction();

			//add rollback tags before the import
			if(null!=ctg)
			{
				initialCtgVersion = m_ctx.getCatalogMgr().insertNewRollbackTag(ctg,
						CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db,
						m_ctx.getMessage(ResourceList.AGGREGATION_INFO_MANUAL_CHANGES_TO_CATALOG, null));
			}
			if(null!=ctr)
			{
				initialCtrVersion = m_ctx.getCatalogMgr().insertNewRollbackTag(ctr,
						CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db,
						m_ctx.getMessage(ResourceList.AGGREGATION_INFO_MANUAL_CHANGES_TO_CATALOG, null));
			}

			m_ctx.getDBContext().commit();

			m_ctx.getDBContext().useTransaction();

			//Get the document for the script
			IDoc docScript = m_ctx.getDocStoreMgr().get(sScriptPath);

			//Create the interpreter
			boolean bMode = "true".equals(docScript.getAttribute(
						DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
			// JSP-like mode is used only when the document attribute is exactly "true".
			Script script = Script.getScript(m_ctx, docScript.getContentReader(), bMode);

			// Must be set before buildScriptContext, which reads it and fills in the default.
			m_sCatDelimiter = sCatDelimiter;
			hmContext = buildScriptContext(docScript, sParamsPath,
								sDataPath, ctg, ctr, specMap, nDatabaseAction, feed_type, sStepPath);
			m_ctx.getPerfLog().end("DataImporter::importCatalog-before-script");

			logger.info("Starting Script\n");

			AustinTimer timer = new AustinTimer();
			timer.start();

			//Run the script
			script.run(m_ctx, sScriptPath, hmContext);

			timer.stop();

			// Both flags are reached only if the script returns normally.
			_ranScript = true;
			_scriptSucceeded = true;

			if (m_mergeSet != null)
			{
				m_ctx.getPerfLog().begin("DataImporter::importCatalog-close-merge-set");
				// Closed after the script has returned, inside the same transaction that is
				// committed or rolled back below.
				m_mergeSet.closeSet();
				m_ctx.getPerfLog().end("DataImporter::importCatalog-close-merge-set");
			}

			m_ctx.getPerfLog().begin("DataImporter::importCatalog-after-close-merge-set");

			//Get the result of the merge
			stats = (ScriptStats)hmContext.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);

			// Each new item id string is checked and recorded against the source container, then
			// one event moves all of them into the step. Example: NEW_ITEMS ["12","15"] gives
			// itemIds {12, 15}.
			if (m_colArea != null)
			{
				//collaboration area treatment for only newly created items
				IContainer srcContainer = m_colArea.getSrcContainer();

				List alNewItems = (List)hmContext.get("NEW_ITEMS");
				if (alNewItems != null && alNewItems.size()>0)
				{
					//put newly created items into evt
					int[] itemIds = new int[alNewItems.size()];
					for (int i=0; i<alNewItems.size(); i++ )
					{
						String sItemId = (String)alNewItems.get(i);
						int itemId = Checks.checkItemId(sItemId);
						m_colArea.insertIntoCem(
							m_colArea.getId(),
							itemId,
							srcContainer.getId(),
							Checks.ITEM_ID_DEFAULT_VALUE);
						itemIds[i] = itemId;
					}

					//create and process enter step evt
					IStepAtPath stepAtPath = StepAtPath.getByIdPath(m_ctx, sStepPath);
					IStepAtPath[] destinationStep = {stepAtPath};
					EnterStepsEvent evt = null;
					evt = new EnterStepsEvent(
							m_colArea,
							itemIds,
							"",
							null,
							destinationStep,
							null);
					evt.process(m_ctx);
				}
			}

			//the operation is 100% complete
			setPercentCompleted(100);

			//Save the category tree for category feeds
			if(feed_type == FeedTypeEnum.CATEGORY_TREE_FEED_ENUM ||
				feed_type == FeedTypeEnum.ITEM_TO_CATEGORY_MAP_FEED_ENUM)
			{
				m_ctx.getPerfLog().begin("DataImporter::importCatalog-saving-categories");

				// The tree taken back from the context is saved; any validation error cancels the
				// commit, and every error is written to the error log.
				ICategoryTree ctr_in_script = (ICategoryTree)hmContext.get(ScriptContextEnum.CTR_ENUM.db);
				EntryValidationErrors errs = new EntryValidationErrors();
				ctr_in_script.toDB(
					2,
					errs,
					null,
					true,
					SaveEventTypeEnum.IMPORT_ENUM,
					true);
				if(errs.size() > 0)
				{
					shouldCommit = false;
				}

				Writer errWriter = (Writer)hmContext.get(ScriptContextEnum.ERR_ENUM.db);
				for(Iterator it = errs.iterator(); it.hasNext(); )
				{
					Object err = it.next();
					ScriptLog.writeError(stats, errWriter, "", err.toString());
				}
				m_ctx.getPerfLog().end("DataImporter::importCatalog-saving-categories");
			}

			//stop the total timer
			total_time.stop();

			// Rate is 1000 times items over milliseconds in integer maths: 500 items in 2000 ms
			// logs 250 items/sec.
			logger.info(
			"Done aggregation in "
			+ total_time.getDiff()
			+ " ms @" + (1000*stats.getItemsProcessedCnt()/(total_time.getDiff()))
			+ " items/sec");

			m_ctx.getPerfLog().end("DataImporter::importCatalog-after-close-merge-set");

			if(shouldCommit)
			{
				m_ctx.getDBContext().commit();
				importSuccessful = true;
			}
			else
				m_ctx.getDBContext().rollback();
		}
		catch (Exception e)
		{
			// Rolls back, then rethrows AustinException and RuntimeException unchanged and wraps
			// any other exception.
			logger.error("Rolling back the transaction due to error", e);

			m_ctx.getDBContext().rollback();

			if (e instanceof AustinException) { throw (AustinException)e; }
			if (e instanceof RuntimeException) { throw (RuntimeException)e; }

			throw new AustinException(e);
		}
		finally
		{
			// hmContext is still null if the failure came before the context was built, in which
			// case no error files are saved.
			if (hmContext != null)
			{
				//Save errors and warnings
				m_ctx.getPerfLog().begin("DataImporter::importCatalog-saving-err-and-wrn");
				saveErrorsAndWarnings(sFeedName, hmContext, obgId);
				m_ctx.getPerfLog().end("DataImporter::importCatalog-saving-err-and-wrn");
			}
			m_ctx.getDBContext().cleanUp();

			m_ctx.getPerfLog().end("DataImporter::importCatalog");

			//add a new version once the script has run
			if(_scriptSucceeded)
			{
				if(null != ctr)
				{
					//catalog upload to db from file
					newVersion = m_ctx.getCatalogMgr().insertNewVersion(ctr,
								CtgVersionEnum.CATALOG_UPLOAD_ENUM.db,
								m_ctx.getMessage(ResourceList.AGGREGATION_INFO_CATALOG_UPLOAD_TO_DB_FROM_FILE, null));
				}
				if(null != ctg)
				{
					//catalog upload to db from file
					newVersion = m_ctx.getCatalogMgr().insertNewVersion(ctg,
								CtgVersionEnum.CATALOG_UPLOAD_ENUM.db,
								m_ctx.getMessage(ResourceList.AGGREGATION_INFO_CATALOG_UPLOAD_TO_DB_FROM_FILE, null));
				}
			}

			//commit the rollback tag entry.
			if(null != ctr)
			{
				m_ctx.getCatalogMgr().confirmRollbackTag(ctr, initialCtrVersion);
			}
			if(null != ctg)
			{
				m_ctx.getCatalogMgr().confirmRollbackTag(ctg, initialCtgVersion);
			}

			// An exception thrown from this finally block replaces any exception already
			// propagating from the try.
			try
			{
				//Close streams in hashmap as well
				if (hmContext != null && hmContext.get(ScriptContextEnum.IN_ENUM.db)!=null)
				{
					((BufferedReader)hmContext.get(ScriptContextEnum.IN_ENUM.db)).close();
				}
			} catch (Exception e)
			{
				throw new AustinException(e);
			}
		}

		//Construct the outcome string;
		String res = "";
		// Picks the catalog summary, then the tree summary, else a generic success message;
		// newVersion is null whenever the script did not succeed.
		if ((null != ctg) && (null != stats) && (null != newVersion))
		{
			res = constructOutcomeString(stats, ctg, nDatabaseAction, newVersion.getId());
		}
		else if((null != ctr) && (null != stats)&& (null != newVersion))
		{
			res = constructOutcomeString(stats, ctr, importSuccessful);
		}
		else
		{
			res = m_ctx.getMessage(ResourceList.AGGREGATION_INFO_IMPORT_SUCCESSFUL, null);
		}

		return res;
	}

	public String getDirPath()
	{
		return m_sDirPath;
	}

	/**
	 * Construct the outcome string for a category tree import
	 *
	 * @param stats
	 * @param ctr
	 * @param importSuccessful
	 */
	private String constructOutcomeString(ScriptStats stats,
								ICategoryTree ctr,
								boolean importSuccessful) throws AustinException
	{
		try
		{
			logger.info(stats.toString());

			StringBuffer sbMessage = new StringBuffer("");

			// The heading reports success only when the transaction was actually committed.
			if (importSuccessful)
			{
				sbMessage.append(m_ctx.getMessage(
									ResourceList.SCHEDULER_INFO_IMPORT_COMPLETE,
									new Object[]{ctr.getName()}).toString());
			}
			else
			{
				sbMessage.append(m_ctx.getMessage(
									ResourceList.SCHEDULER_INFO_IMPORT_FAILED,
									new Object[]{ctr.getName()}).toString());
			}

			sbMessage.append(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_IMPORT_SCRIPT_RESULT).toString());


			return "<ul>" +
						sbMessage.toString() +
						m_ctx.getMessage(
							ResourceList.SCHEDULER_INFO_NO_OF_LINES_PROCESSED,
							new Object[]{StringUtils.someOrNone(stats.getLinesProcessedCnt(),"No")}).toString() +
						stats.getWarningMsg(m_ctx, m_sDirPath) +
						stats.getErrorMsg(m_ctx, m_sDirPath) +
						stats.getErrorLineMsg(m_ctx, m_sDirPath) +
						"</ul>";
		}
		catch(Exception e)
		{
			// Any failure while building the message falls back to the generic success text.
			e.printStackTrace();
			return m_ctx.getMessage(
							ResourceList.SCHEDULER_INFO_IMPORT_SUCCESS).toString();
		}
	}

	/**
	 * Construct the outcome string shown on the import screen
	 *
	 * @param stats
	 * @param ctg
	 * @param nDatabaseAction
	 * @param iVersionForAlert
	 */
	private String constructOutcomeString(ScriptStats stats,
			ICatalog ctg,
			int nDatabaseAction,
			int iVersionForAlert) throws AustinException
	{
		logger.info(stats.toString());
		try
		{
			StringBuffer sbMessage = new StringBuffer();

			Object[] args = {ctg.getName()};

			sbMessage.append(m_ctx.getMessage(ResourceList.CATALOG_INFO_FILE_UPLOADED_INTO_CATALOG, args));
			sbMessage.append("<p>");
			// The not-found line appears only when the count is non-zero.
			if (stats.getItemsNotFoundCnt()!=0)
			{
				args = new Object[]{stats.getItemsNotFoundCnt()+""};
				sbMessage.append(m_ctx.getMessage(ResourceList.CATALOG_INFO_ITEMS_NOT_FOUND_IN_DATABASE, args));
			}
			sbMessage.append(m_ctx.getMessage(ResourceList.SCHEDULER_INFO_IMPORT_SCRIPT_RESULT).toString());

			// Nine values in a fixed order that the summary message templates consume by position.
			args = new Object[]{StringUtils.someOrNone(stats.getLinesProcessedCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getItemsProcessedCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getItemsAddedCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getItemsDeletedCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getItemsModifiedCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getFailedValidationCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getIcmsAddedCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getDupItemsFoundCnt(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString()),
					StringUtils.someOrNone(stats.getItemsCheckedOut(), m_ctx.getMessage(ResourceList.SCHEDULER_INFO_NO).toString())};

			// Collaboration areas use their own summary template with the same arguments.
			if(ctg.isCollaborationArea())
			{
				sbMessage.append(m_ctx.getMessage(ResourceList.CATALOG_INFO_OUTCOME_SUMMARY_ITEMS_CA,
						args));
			}
			else
			{
				sbMessage.append(m_ctx.getMessage(ResourceList.CATALOG_INFO_OUTCOME_SUMMARY_ITEMS,
						args));
			}
			return "<ul>" +
							sbMessage.toString() +
							stats.getWarningMsg(m_ctx, m_sDirPath) +
							stats.getErrorMsg(m_ctx, m_sDirPath) +
							stats.getErrorLineMsg(m_ctx, m_sDirPath) +
							"</ul>";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return m_ctx.getMessage(
							ResourceList.SCHEDULER_INFO_IMPORT_SUCCESS).toString();
		}
	}

	public boolean scriptSucceeded()
	{
		return _scriptSucceeded;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ccd.common.util.IProgress#getPercentCompleted()
	 */
	public int getPercentCompleted()
	{
		return _progress;
	}

	/**
	 * Also forwards the value to the scheduler performance log when one is attached.
	 */
	public void setPercentCompleted(int n)
	{
		_progress = n;
		if (null != m_ctx.getPerfLog().getSchedulePerfLog())
			m_ctx.getPerfLog().getSchedulePerfLog().logPercentComplete(_progress);
	}

	/**
	 * Main entry point
	 *
	 */
	public static void main(String[] argv)
	{
		// With no arguments or "--help", usage is printed and the process exits with code 0.
		if ((argv.length<1) || ("--help".equals(argv[0])))
		{
			printUsage(0);
		}

		HashMap hmParameters = TestUtils.parseInputParameters(argv);

		AustinContext ctx = new AustinContext();
		ctx.getSecurityContext().setCompanyId(1);
		ctx.getDBContext().useTransaction();

		try
		{
			// A default company code is used when none is given.
			String sCompanyCode = StringUtils.checkString((String)hmParameters.get("company_code"), "trigo");
			String sCtgName = (String)hmParameters.get("catalog_name");
			String sCtrName = (String)hmParameters.get("category_tree_name");
			String sSpecMapName = (String)hmParameters.get("spec_map_name");

			String sScriptPath = (String)hmParameters.get("script_path");
			String sDataPath = (String)hmParameters.get("data_path");
			String sFeedTypeName = (String)hmParameters.get("feed_type");

			// Script path, data path and feed type are required; printUsage exits when any is
			// missing.
			if ((null == sScriptPath) || (null == sDataPath) || (null == sFeedTypeName))
			{
				printUsage(0);
			}
			// The feed type name is upper-cased before lookup, so "ctr" and "CTR" both match.
			FeedTypeEnum enFeedType = FeedTypeEnum.getEnumFromDbName(sFeedTypeName.toUpperCase());

			boolean bSucc = ctx.getSecurityContext().setEffCmpUsingCode(sCompanyCode);
			if (!bSucc)
			{
				System.err.println("--- Unknown company code <"+sCompanyCode+">");
			}
			else
			{
				DataImporter importer = new DataImporter(ctx);
				ICatalog ctg = null != sCtgName ? ctx.getCatalogMgr().getCatalogByName(sCtgName) : null;
				ICategoryTree ctr = null != sCtrName ? ctx.getCatalogMgr().getCategoryTreeByName(sCtrName) : null;
				ISpecMap specMap = null != sSpecMapName ? ctx.getCatalogMgr().getSpecMapByName(sSpecMapName) : null;
				// Runs with an empty parameters path, database action 6, the default delimiter and
				// no step path.
				System.out.println(importer.importCatalog("Test", sScriptPath, "",
						sDataPath, ctg, ctr, specMap, 6,
						"----", enFeedType, null));
			}

			ctx.getDBContext().commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ctx.getDBContext().rollback();
		}
		finally
		{
			ctx.getDBContext().cleanUp();

			// Exits with 0 even after a failure, once the transaction has been cleaned up.
			System.exit(0);
		}
	}

	/**
	 * @param sFeedName
	 * @param hmContext
	 * @param object_group_id
	 * @throws AustinException
	 */
	private void saveErrorsAndWarnings(String sFeedName, HashMap hmContext, int object_group_id) throws AustinException
	{
		String this_function = "DataImporter::saveErrorsAndWarnings(...)";

		m_ctx.getPerfLog().beginIteration(this_function);

		// Folder is the upload directory, then the feed name, then the current timestamp to the
		// second, each ending in "/", so two runs of one feed in the same second share a folder.
		m_sDirPath = DirectoriesEnum.CTG_UPLOADED_DIR_ENUM.str +
				sFeedName +
						"/" +
				m_ctx.getDateContext().getCurrentDateTimeWithSeconds() + "/";

				// Error and warning logs are saved first, then the context's files are written to
				// the document store under the same folder.
				ScriptLog.saveErrAndWrn(m_ctx, hmContext, m_sDirPath, object_group_id);

				//Put files to doc store
				ScriptFileTools.saveFilesToDocStore(m_ctx, hmContext, m_sDirPath, object_group_id);

				m_ctx.getPerfLog().endIteration(this_function);
	}

	/**
	 * Method printUsage.
	 * @param nReturnCode
	 */
	public static void printUsage(int nReturnCode)
	{
		System.out.println("Usage:\n"+
			"-company_code=zzz\n"+
			"-catalog_name=aaa\n"+
			"-category_tree_name=bbb\n"+
			"-spec_map_name=ccc\n"+
			"-script_path=ccc -data_path=ddd\n"+
			"-feed_type=[itm|icm|ctr|img]\n"+
			"--help");

		// Ends the JVM, so callers never regain control.
		System.exit(nReturnCode);
	}
}
