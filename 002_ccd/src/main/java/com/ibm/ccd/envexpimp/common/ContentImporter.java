package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastObjectIntHashMap;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Progress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.connectivity.common.DataImporter;
import com.ibm.ccd.content.common.ItemMergeSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ProcessingOptions;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.envexpimp.interfaces.IEnvImporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

 /**
  * Imports catalog, category tree and collaboration area content
  * listed in an environment import control file.
  */
 public class ContentImporter implements IEnvImporter
 {
     public static final String copyright = "Licensed Material - Property of Example Corp, 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
     private static Logger logger = Logger.getLogger(ContentImporter.class.getName());
     private ExportImportLogger expimpLogger;
     private String m_sControlFilePath = null;
     private EnvObjectContainer m_envPendingObjects = null;
     private String m_sCurrentImportType = null;

    /**
     * Callers pass !B_AFTER for the version tagged before the save and B_AFTER for the one tagged
     * after it.
     */
    private static final boolean B_AFTER = true;
	private ArrayList m_alPendingObj = null;
	private ICollaborationArea m_colArea = null;
 
     /**
      * Import the content that is listed in the control file.
      *
      * @param ctx context
      * @param alFileList list of files; the first one is the control file
      * @param pendingObjects object that keeps track of pending import objects
      * @param impLogger logger for import messages
      */
     public void importEnv(AustinContext ctx, ArrayList alFileList, EnvObjectContainer pendingObjects,  ExportImportLogger impLogger)
         throws AustinException
     {
         expimpLogger            = impLogger;
         m_envPendingObjects     = pendingObjects;
         m_sCurrentImportType    = pendingObjects.getCurrentType();
         // The same label is used for the start and end log actions so that they pair up in the
         // import log.
         String sImportType      = new StringBuffer().append( "import of " ).append( pendingObjects.getCurrentType() ).toString();
 
         expimpLogger.logStartAction( ctx, sImportType );
 
         try
         {
            int nCurrCount;
             m_sControlFilePath                  = StringUtils.checkString( (String)alFileList.get( 0 ), "" );
             if ( StringUtils.isEmpty( m_sControlFilePath ) )
             {
                 expimpLogger.logError( ctx, "control file path not specified" );
             }
             // read import control file
             BufferedReader         reader       = new BufferedReader( new AustinReader( m_sControlFilePath, Const.CHARSET_VALUE ) );
 
             AustinNode root = new AustinNode(XMLUtils.read( reader, false ).getDocumentElement());
             nCurrCount          = 1;
             AustinNode[] anContainers  = root.getNodes( "Container",false);
             if ( null != anContainers )
             {
                 for (int i = 0; i < anContainers.length; i++)
                 {
					// nCurrCount equals i + 1 here and is reported against the total number of
					// containers.
					importContents( ctx, anContainers[i], nCurrCount++, anContainers.length );         
                }
             }
             // Reached even when individual containers failed, because importContents handles its
             // own errors.
             expimpLogger.logSuccessEndAction( ctx, sImportType );
         }
         catch ( AustinException ae )
         {
             expimpLogger.logFailedEndAction(ctx, sImportType );
             logger.error( new StringBuffer().append( "FAILED [" ).append( sImportType ).append( "]" ).toString(), ae );
         }
         catch ( IOException ie )
         {
             expimpLogger.logError( ctx
                                  , new StringBuffer().append( "reading content control file [" ).
                                                       append( m_sControlFilePath ).
                                                       append( "]" ).toString() );
             logger.error( new StringBuffer().append( "ERROR reading content control file [" ).
                                              append( m_sControlFilePath ).
                                              append( "]" ).toString(), ie );
         }
     }

     private boolean importContents( AustinContext ctx, AustinNode containers, int nCurrCount, int nTotalCount )
     {
         String        sName = containers.getValue( "ContainerName" );
         boolean       bDataImported = false;
         String        sDocstorePath = null;
         boolean       bUploaded = false;
 
         try
         {
             String             sType            = containers.getValue( "ContainerType" );
             String             sEncoding        = containers.getValue( "Encoding" );
             IContainer 		   container		= null;
 			ICollaborationArea colArea			= null;
 			String sStepPath = null;
 			String sCheckedOutEntries = null;
              // In a collaboration area import, entries are checked out into a step instead of
              // being loaded from a data file, and no docstore upload happens.
              if ( m_sCurrentImportType.equals( ExportTypeEnum.COLLABAREACONTENT_ENUM.db ) ) 
             {
                 /* Look up the collaboration area by name and check out
                   the listed entries into the given step*/        
                 ctx.getDBContext().useTransaction();                
                 HashMap hmEntries = null;
 				colArea = ctx.getWorkflowMgr().getCollaborationAreaByName(sName);
 				if (colArea != null) {
 					container = colArea.getSrcContainer();
 					sStepPath = containers.getValue( "StepPath" );
 					sCheckedOutEntries = containers.getValue( "CheckedOutEntries" );				
 				}
  				
 				if (colArea == null) {
 					ctx.getDBContext().rollback();
 					expimpLogger.logError( ctx, new StringBuffer().append( " Invalid [" ).append( sType ).append( "] [" ).append( sName ).append( "]" ).toString() );
 					return false;
 				}
 				m_colArea = colArea;
  				IStepAtPath stepAtPath= StepAtPath.getByTextPath(ctx,colArea.getWorkflow().getId(),sStepPath);
				ArrayList alPrimarKeys=new ArrayList();
				System.out.println("stepath "+sStepPath);
				// CheckedOutEntries is a comma-separated list of primary keys, so "A1,B2" gives
				// the keys A1 and B2.
				String[] asEntries = StringUtils.getFields(sCheckedOutEntries, ",");
				for (int i=0;i<asEntries.length;i++) {
					System.out.println("entry "+asEntries[i]);
					if (asEntries[i] != null)
					alPrimarKeys.add(asEntries[i]);
				}
				// A checkout is posted only when there is at least one key and the step path
				// resolved. Otherwise bDataImported stays false, but the entries are still saved
				// below.
				if (alPrimarKeys.size() >0 && stepAtPath !=null) {
					try {
						FastObjectIntHashMap pkToIdMap = AbstractEntrySet.getIdsForPrimaryKeys(ctx,container,alPrimarKeys);
						int[] entryIds=pkToIdMap.getValues();
						CheckoutEvent evt=new CheckoutEvent(colArea,entryIds,stepAtPath,true);
						ctx.getWorkflowMgr().postEvent(evt);
						bDataImported = true;
						// bDataImported becomes true before the commit. A failed checkout is
						// rolled back, logged and reported as not imported.
						ctx.getDBContext().commit();                     
					} catch (AustinException e) {
						bDataImported = false;
						ctx.getDBContext().rollback();
						expimpLogger.logError( ctx, new StringBuffer().append( " checkout of entries in [" ).append( sName ).append( "]" ).toString() );
						logger.error( new StringBuffer().append( "ERROR checkout of entries in [" ).append( sName ).append( "]" ).toString(), e );
					}
				} 	
				// Runs whatever the checkout outcome, and uses its own transaction.
				saveCollabAreaEntries(ctx,container, sStepPath);
            }
             else
             {
				String sFilePath = containers.getValue( "EntryDataFilePath" );
				String sLocalFilePath = StringUtils.getParentPath( m_sControlFilePath );
				// Only the file name of EntryDataFilePath is kept and joined to the control file's
				// parent path, so the data file is expected beside the control file.
				sLocalFilePath = StringUtils.concatPath( sLocalFilePath, StringUtils.getNameFromPath( sFilePath ) );
			
				// upload the file
				sDocstorePath = new StringBuffer().append( DirectoriesEnum.AGGREGATED_FILES_SUBDIR_ENUM.str ).
															   append( StringUtils.getNameFromPath( sFilePath ) ).toString();
     
				IDoc doc = ctx.getDocStoreMgr().upload( sLocalFilePath, sDocstorePath, sEncoding );
				bUploaded = true;
         
				HashMap hmAttribs = new HashMap();
				hmAttribs.put( DocAttrsEnum.CHARSET_ENUM.db, sEncoding );
				// The encoding is stored on the uploaded document as its charset attribute as well
				// as passed to the upload.
				doc.setAttributes( hmAttribs );
 
				container = ctx.getCatalogMgr().getContainerByNameType( sName, ContainerTypeEnum.getEnumFromDbName( sType ) );
             }
             
             if( null != container )
             {
 				if ( ! m_sCurrentImportType.equals( ExportTypeEnum.COLLABAREACONTENT_ENUM.db ) ) 
 				{
					// A container that is neither a catalog nor a category tree is skipped
					// silently, and bDataImported stays false.
					if ( ContainerTypeEnum.CATALOG_ENUM == container.getContainerType() )
					{
						bDataImported = importCatalog( ctx, (ICatalog)container, sDocstorePath, sEncoding, sStepPath );
					}
					if ( ContainerTypeEnum.CATEGORY_TREE_ENUM == container.getContainerType() )
					{
						bDataImported = importCategoryTree(ctx, (ICategoryTree)container, sDocstorePath, sEncoding,sStepPath);
					}
				}
             }
             else
             {
                 // A name and type that match no container are logged but do not stop the
                 // remaining containers.
                 expimpLogger.logError( ctx
                                      , new StringBuffer().append( " Invalid [" ).append( sType ).append( "] [" ).append( sName ).append( "]" ).toString() );
             }
             if ( bDataImported )
             {
				 expimpLogger.logMessage
					(
					ctx
					, new StringBuffer().append( "imported" ).append( " [" ).append( container.getName() ).append( "]" ).toString()
					, nCurrCount
					, nTotalCount
					);
             }
 
// if importing CA, the resource files are not uploaded to the docstore 
            if ( ! m_sCurrentImportType.equals( ExportTypeEnum.COLLABAREACONTENT_ENUM.db ) ) 
            {
                    // delete the file from the docstore
                    ctx.getDocStoreMgr().delete( sDocstorePath );
                    bUploaded = false;
            }
         }
         catch (AustinException ae)
         {
             // Errors are logged per container and swallowed, so one failing container does not
             // stop the loop in the callers.
             expimpLogger.logError( ctx, new StringBuffer().append( " import of " ).append( m_sCurrentImportType ).
                                                            append( " [" ).append( sName ).append( "]" ).toString() );
             ae.printStackTrace();
             logger.error( new StringBuffer().append( "ERROR import of " ).append( m_sCurrentImportType ).append(" [").append( sName ).append( "]" ).toString(), ae );
         }
         finally
         {
             // delete the uploaded file from the docstore if the import stopped before doing so
             if ( bUploaded )
             {
                 try
                 {
                     ctx.getDocStoreMgr().delete( sDocstorePath );
                 }
                 catch ( Exception e )
                 {
                     logger.error( new StringBuffer().append( "ERROR deleting [" ).append( sDocstorePath ).append( "]" ).toString(), e );
                 }
             }
         }
 
         return bDataImported;
     }
     /**
      * Imports the content file from the docstore into the given catalog.
      * @param ctx context
      * @param ctg catalog to import into
      * @param docstorePath docstore path of the content file
      * @param encoding encoding of the content file
      * @param sStepPath step path passed on to the importer
      * @return boolean true if the import succeeded
      */
     private boolean importCatalog( AustinContext ctx,
	 								ICatalog ctg, 
									String docstorePath,
									String encoding, 
									String sStepPath)
	 {
		 try
		 {
			 ctx.getPerfLog().beginIteration( new StringBuffer().append( m_sCurrentImportType ).append( " Import: " ).append( "[" ).append( ctg.getName() ).append( "]" ).toString() );
			 // Import the catalog file
			 DataImporter   dimp     = new DataImporter( ctx );
			 // The catalog import and the category tree import pass the same fixed values for the
			 // count and the separator string.
			 dimp.importCatalog
				 (
				 "CONTENT_IMPORT"
				 , 	new StringBuffer().append(DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str ).
									append("environment_catalog_content_import.script").toString()
				 , null
				 , docstorePath
				 , ctg
				 , ctg.getPrimaryCategoryTree()
				 , null
				 , 6
				 , "~~~~~"  
				 , FeedTypeEnum.ITEM_FEED_ENUM
				 , sStepPath	 	
				 );
 
             //When importing pending objects, a successful import removes the object from the pending list
             if( null != m_alPendingObj )
             {
                 // A pending object is identified by the control file path together with the
                 // container name.
                 m_envPendingObjects.removeObjectFromList( m_sCurrentImportType, new PendingImportObjInfo( m_sControlFilePath, ctg.getName() ) );
             }
             ctx.getPerfLog().endIteration( new StringBuffer().append( m_sCurrentImportType ).append( " Import: " ).append( "[" ).append( ctg.getName() ).append( "]" ).toString() );
             return true;
         }
         // Import failed logging message and returning
         catch ( Exception e )
         {
             expimpLogger.logError( ctx, new StringBuffer().append( "FAILED to import into " ).
                                         append( ( ctg.isLookupTable() ? "lookup table" : "catalog" ) ).
                                         append( " [" ).append( ctg.getName() ).append( "]" ).toString() );
             logger.error( new StringBuffer().append( "FAILED to import into " ).
                                              append( ( ctg.isLookupTable() ? "lookup table" : "catalog" ) ).
                                              append( " [" ).append( ctg.getName() ).append( "]" ).toString(), e );
             //On a regular import the failed object is recorded as pending
             if( null == m_alPendingObj )
             {
                 // Only a regular run adds the failure. In a pending run the object was never
                 // removed, so it simply stays pending.
                 m_envPendingObjects.addObject( m_sCurrentImportType, new PendingImportObjInfo( m_sControlFilePath, ctg.getName() ) );
             }
             return false;
         }
     }
     /**
      * Imports the content file from the docstore into the given category tree.
      * @param ctx context
      * @param ctr category tree to import into
      * @param docstorePath docstore path of the content file
      * @param encoding encoding of the content file
      * @param sStepPath step path passed on to the importer
      * @return boolean true if the import succeeded
      */
     private boolean importCategoryTree( AustinContext ctx, ICategoryTree ctr,String docstorePath,String encoding,String sStepPath )
     {
         try
         {
             ctx.getPerfLog().beginIteration( new StringBuffer().append( m_sCurrentImportType ).append( " Import: " ).append( "[" ).append( ctr.getName() ).append( "]" ).toString() );
 
			   // Import the category tree file
 			 DataImporter   dimp     = new DataImporter( ctx );
			 dimp.importCatalog
				 (
				 "CONTENT_IMPORT"
				 , new StringBuffer().append( DirectoriesEnum.CTR_IMPORT_SCRIPTS_DIR_ENUM.str ).
									append("environment_category_tree_content_import.script").toString()
				 , null
				 ,docstorePath
				 , null
				 , ctr
				 , null
				 , 6
				 , "~~~~~"  
				 , FeedTypeEnum.CATEGORY_TREE_FEED_ENUM
				 , sStepPath	 	
				 );
 
             //When importing pending objects, a successful import removes the object from the pending list
             if( null != m_alPendingObj )
             {
                 m_envPendingObjects.removeObjectFromList( m_sCurrentImportType, new PendingImportObjInfo( m_sControlFilePath, ctr.getName() ) );
             }
             ctx.getPerfLog().endIteration( new StringBuffer().append( m_sCurrentImportType ).append( " Import: " ).append( "[" ).append( ctr.getName() ).append( "]" ).toString() );
             return true;
         }
         // Import failed logging message and returning
         catch ( Exception e )
         {
             expimpLogger.logError( ctx, new StringBuffer().append( "FAILED to import into category tree [" ).append( ctr.getName() ).append( "]" ).toString() );
             logger.error( new StringBuffer().append( "FAILED to import into category tree [" ).append( ctr.getName() ).append( "]" ).toString(), e );
             //On a regular import the failed object is recorded as pending
             if( null == m_alPendingObj )
             {
                 // Only a regular run adds the failure. In a pending run the object was never
                 // removed, so it simply stays pending.
                 m_envPendingObjects.addObject( m_sCurrentImportType, new PendingImportObjInfo( m_sControlFilePath, ctr.getName() ) );
             }
             return false;
         }
     }
 
    /**
     * Saves the source container of a collaboration area, tagging a version
     * before and after the save.
     */
    private void saveCollabAreaEntries(AustinContext ctx, IContainer container, String sStepPath)
	{
		GenCtgVerVersion newVersion = null;
		ICategoryTree ctr = null;
		ICatalog ctg = null;
		ItemMergeSet mergeSet = null;
		boolean bIsMergeSetClosed = false;
		EntryValidationErrors alErrs = new EntryValidationErrors();
		try {
			if (container.getContainerType() == ContainerTypeEnum.CATALOG_ENUM) {
				ctg = (ICatalog)container;
			} else {
				ctr = (ICategoryTree)container;
			}
			ctx.getDBContext().useTransaction();

			// Remove unique validations
			int obgId;
			if (null != ctg) {
				obgId = ctg.getObjectGroupId();
				// The first version tag is inserted before uniqueness validation is relaxed and
				// before any save, so the pre-import state gets its own version.
				this.tag(ctg, !B_AFTER, ctx);
				ProcessingOptions currentValidationLevel =
					ctg.getValidateOptions();
				// Uniqueness validation is removed from the container's options for this save only
				// through this call.
				ctg.setValidateOptions(currentValidationLevel.remove(ProcessingOptions.UNIQUE_VALIDATION));								
			} else {
				obgId = ctr.getObjectGroupId();
				this.tag(ctr, !B_AFTER, ctx);
				ProcessingOptions currentValidationLevel =
					ctr.getValidateOptions();
				ctr.setValidateOptions(currentValidationLevel.remove(ProcessingOptions.UNIQUE_VALIDATION));																				
			}
			
			// ============================
			// == Persistence Operation  ==
			// ============================
			if (null != ctg) {
				HashMap hmContext = new HashMap();
				ScriptLog.addErrAndWrn(ctx, hmContext);
				Writer lineWriter = (Writer)hmContext.get(ScriptContextEnum.ERR_LINES_ENUM.db);
				Writer errWriter = (Writer)hmContext.get(ScriptContextEnum.ERR_ENUM.db);
				ScriptStats stats = new ScriptStats();
				
				IStepAtPath stepAtPath = StepAtPath.getByTextPath(ctx, m_colArea.getWorkflow().getId(), sStepPath);
				mergeSet =
					new ItemMergeSet(
						ctx,
						ctg,
						6,
						new Progress(),
						stats,
						errWriter,
						lineWriter,
						stepAtPath);
				// Set before closeSet; the catch below clears it again if closeSet throws.
				bIsMergeSetClosed = true;
				mergeSet.closeSet();													
			} else {	
				ctr = (ICategoryTree) container;
				ctr.toDB(2, alErrs, null, true, SaveEventTypeEnum.IMPORT_EXPORT_TOOL_ENUM, true);
				// The category tree save is committed only when toDB reported no validation
				// errors; otherwise the whole transaction is rolled back.
				if (alErrs.size() == 0) {
					ctx.getDBContext().commit();
				} else {
					ctx.getDBContext().rollback();
				}
			}
		} catch (Exception e) {
			// nothing was saved, so neither container is tagged after the save
			bIsMergeSetClosed = false;
			ctr = null;
			logger.error("Error Occurred while saving CA entries", e);
		} finally {
			// The database context is cleaned up before the after-save version is tagged.
			ctx.getDBContext().cleanUp();
			// Runs even when the save threw. A catalog is tagged after the save only if closeSet
			// completed; a category tree only if toDB completed and reported no errors.
			if ((null != ctr && alErrs.size() == 0) || bIsMergeSetClosed) {
				if (null != ctr) {
					newVersion = this.tag(ctr, B_AFTER, ctx);	
				}							
				if (null != ctg) {
					newVersion = this.tag(ctg, B_AFTER, ctx);				
				}
			}
		}
	}    


    /**
	 * Inserts a new version for the given container: a manual modifications
	 * version before the save, a catalog upload version after it.
	 * @param ctg container to tag
	 * @param bAfter true if the version is tagged after the save
	 * @param ctx AustinContext
	 * @return GenCtgVerVersion the inserted version
	 * @throws AustinException
	 * @see com.ibm.ccd.common.enum_.gen.CtgVersionEnum  for enum values pertaining to setter
	 *      and descriptions
	 */
	private GenCtgVerVersion tag(IUnique ctg,
								boolean bAfter,
								AustinContext ctx)
						throws AustinException
    {
		// Before the save (bAfter false) a manual modifications version is inserted; after it a
		// catalog upload version is inserted, each with its matching message.
		GenCtgVerVersion version = 
				ctx.getCatalogMgr().insertNewVersion(ctg, 
					((!bAfter) ? 
						CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db : 
						CtgVersionEnum.CATALOG_UPLOAD_ENUM.db),
					(
						(!bAfter) ? 
						ctx.getMessage(ResourceList.AGGREGATION_INFO_MANUAL_CHANGES_TO_CATALOG, null) : 
						ctx.getMessage( ResourceList.AGGREGATION_INFO_CATALOG_UPLOAD_TO_DB_FROM_FILE, null)
					));
				
	 	return version;
    }
    
     /**
      * Import the pending content objects.
      *
      * @param ctx context
      * @param pendingObjects object that keeps track of pending import objects
      */
     public void importPendingObjects( AustinContext ctx, EnvObjectContainer pendingObjects )
         throws AustinException
     {
         // expimpLogger is not assigned here, so importEnv must have run on this instance first.
         m_envPendingObjects = pendingObjects;
         m_sCurrentImportType = pendingObjects.getCurrentType();
 
         try
         {
             //Get the objects list from pending object
             ArrayList alPendingObj = (ArrayList)pendingObjects.getObjList( m_sCurrentImportType );
 
             // A non-null m_alPendingObj marks a pending-object run. importCatalog and
             // importCategoryTree test it to decide whether to remove or add pending entries, and
             // nothing in this class resets it.
             m_alPendingObj = new ArrayList();
 
             expimpLogger.logStartAction( ctx, new StringBuffer().append( "Import of pending " ).append( m_sCurrentImportType ).toString() );
             //Go through pending import list and import each pending import object 
             int nCurrCount = 1;
             AustinNode root = null;
             for ( int i = 0; i < alPendingObj.size(); i++ )
             {
                 PendingImportObjInfo   pendingObjInfo        = (PendingImportObjInfo)alPendingObj.get( i );
				// The control file is read only once, from the first pending object's path. Every
				// later pending object is looked up in that same control file.
				if ( i == 0 ) {	// only get the contents of control file if first time through
					m_sControlFilePath = StringUtils.checkString( pendingObjInfo.sFilePath, "" );
					if ( StringUtils.isEmpty( m_sControlFilePath ) ) {
						expimpLogger.logError( ctx, "control file path not specified" );
					}
					// read import control file
					BufferedReader reader = new BufferedReader( new AustinReader( m_sControlFilePath, Const.CHARSET_VALUE ) );
					root = new AustinNode(XMLUtils.read( reader, false ).getDocumentElement());
				}
				AustinNode[] anContainers  = root.getNodes( "Container",false);
				for ( int c = 0; (null != anContainers) && (c < anContainers.length); c++ )
				{
					// Names are compared exactly. Every container with a matching ContainerName is
					// imported, and nCurrCount counts only these matches against a total of all
					// pending objects.
					if ( pendingObjInfo.sObjName.equals( anContainers[c].getValue( "ContainerName" ) ) )
					{
						importContents( ctx, anContainers[c], nCurrCount++, alPendingObj.size() );
					}
               }
				// The name is recorded whether or not a matching container was found.
				m_alPendingObj.add( pendingObjInfo.sObjName );
             }
             expimpLogger.logSuccessEndAction( ctx, new StringBuffer().append( "Import of pending " ).append( m_sCurrentImportType ).toString() );
         }
         catch ( AustinException ae )
         {
             expimpLogger.logFailedEndAction( ctx, new StringBuffer().append( "Import of pending " ).append( m_sCurrentImportType ).toString() );
             logger.error( new StringBuffer().append( "FAILED [" ).append( m_sCurrentImportType ).append( "]" ).toString(), ae );
         }
         catch ( IOException ie )
         {
             expimpLogger.logError( ctx
                                  , new StringBuffer().append( "reading content control file [" ).
                                                       append( m_sControlFilePath ).
                                                       append( "]" ).toString() );
             logger.error( new StringBuffer().append( "ERROR reading content control file [" ).
                                              append( m_sControlFilePath ).
                                              append( "]" ).toString(), ie );
         }
     }       
}
