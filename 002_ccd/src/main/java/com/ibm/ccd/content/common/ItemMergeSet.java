package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastObjectIntHashMap;
import com.ibm.ccd.common.gendb.GenCtgUleUserLogEntry;
import com.ibm.ccd.common.interpreter.util.ScriptLog;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.LinkedHashMap;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.EntryValidator;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.workflow.common.WorkflowEngine;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Merges multiple saves of the same item.
 * 
 * Items are kept in a queue keyed by primary key. If an item that is already queued is added
 * again, the new item is merged into the queued one. Once the queue reaches its maximum size,
 * or the set is closed, all queued items are saved to the database in a single batch.
 */

public class ItemMergeSet  {

	public static final String copyright = "Licensed Material - Property of Example Vendor." + " (C) Copyright Example Vendor - All Rights Reserved.";
	/** The maximum number of items that can be kept in our current memory queue. */
	private static final int MAX_QUEUE_SIZE = StringUtils.checkInt(Configuration.getValue("aggregation_queue_size"), 100);
	/** Keeps track of the current items that are ready to be saved. */
	private LinkedHashMap m_item_queue;
	/** Keeps track of the original input line for each queued primary key. */
	private HashMap m_queue_lines;
	/** Keeps track of a mapping of primary key to entry id, necessary for the udl code. */
	private HashMap m_pkToIdMap;
	/** Keeps track of a mapping of primary key to the list of user defined log entries. */
	private HashMap m_pkToUdlMap;
	/** Keeps track of a mapping of user defined log entries to their user defined logs. */
	private HashMap m_udleToUdlMap;
	/** The catalog. */
	private ICatalog m_ctg;
	/** The default context. */
	private AustinContext m_ctx;
	/** The local context. */
	private AustinContext m_localContext;
	/** The stats for this import. */
	private ScriptStats m_stats;
	/** The writer that error messages are sent to. */
	private Writer m_err;
	/** This writer will write the input lines of failed items. */
	private Writer m_errLines;
	/** The database action to be passed to all methods where necessary. */
	private DatabaseActionEnum m_nDatabaseActionEnum;
	/** Step at path value we're using throughout the import process. */ 
	private IStepAtPath m_step;
	/** Logger for this class. */
	private static Logger logger = Logger.getLogger(ItemMergeSet.class.getName());
	/** The current catalog version. */
	private int m_current_version;
	
	/** The catalog's entry populator. */
	private EntryPopulator entryPopulator;
	
	/** The catalog's entry validator. */
	private EntryValidator entryValidator;
	
	
	/**
	 * 		@param ctx
	 * 		@param ctg
	 *		@param nDatabaseAction
	 *		@param progress
	 *		@param stats
	 *		@param errWriter
	 *		@param lineWriter
	 *		@param stepAtPath
	 * @throws AustinException 
	 */
	public ItemMergeSet(AustinContext ctx, ICatalog ctg, int nDatabaseAction, IProgress progress, ScriptStats stats, Writer errWriter, Writer lineWriter, IStepAtPath stepAtPath) throws AustinException {
		// store away some params for later
		m_ctx = ctx;
		m_ctg = ctg;
		m_nDatabaseActionEnum = DatabaseActionEnum.getEnumFromIntValue(nDatabaseAction);
		
		m_item_queue = new LinkedHashMap();
		m_queue_lines = new HashMap();
		m_pkToIdMap = new HashMap();
		m_pkToUdlMap = new HashMap();
		m_udleToUdlMap = new HashMap();
		m_stats = stats;
		m_err = errWriter;
		m_errLines = lineWriter;
		m_step = stepAtPath;
		entryPopulator = m_ctg.getEntryPopulator();
		entryValidator = m_ctg.getEntryValidator();
		m_current_version = ctx.getCatalogMgr().getCurrentVersion();
	}
	
	/**
	 * Creates the local context on first use and returns it.
	 * @return m_localContext
	 */
	AustinContext getLocalContext(){
		// The local context is created once and reused for the life of this set.
		if( null == m_localContext ){
			m_localContext = new AustinContext();
		}
		return m_localContext;
	}
	
	
	/**
	 *  Returns the catalog of this set.
	 * @return the catalog
	 */
	public ICatalog getCatalog() throws AustinException {
		return this.m_ctg;
	}
	
	
	/**
	 * Adds a user defined log entry for the given primary key. It is written out to the
	 * database once the item with that primary key has been saved.
	 * @param primaryKey
	 * @param udl
	 * @param udle
	 */
	public void addUDLEntry( String primaryKey, UserDefinedLog udl, GenCtgUleUserLogEntry udle ){
		// One primary key can collect several log entries. They stay here until the item with that
		// key has an entry id.
		ArrayList udlEntryList = (ArrayList)m_pkToUdlMap.get(primaryKey);
		if( udlEntryList == null ){
			udlEntryList = new ArrayList();
			m_pkToUdlMap.put(primaryKey, udlEntryList);
		}
		udlEntryList.add(udle);
		// This lookup lets commitUDLs find the log each entry belongs to.
		m_udleToUdlMap.put(udle, udl);
	}
	
	
	/**
	 * Adds the given item to the queue. If an item with the same primary key is already
	 * queued, the new item is merged into it. Commits the queue once it is full.
	 * 
	 * @param itm
	 * @param original_line
	 * @throws AustinException
	 */
	public void addItem(Item itm, String original_line) throws AustinException {
		String this_function = "ItemMergeSet::addItem";
		m_ctx.getPerfLog().beginIteration(this_function);
		try {
			
			// if this import doesn't give us an original line use an empty one
			if (null == original_line){
				// An empty line is still recorded and logged, so failed items always get an error
				// line.
				original_line = "";
			}
			
			String pk = null;
			try{
				// If the primary key cannot be built, the item is logged with its input line and
				// never queued.
				getEntryPopulator().populatePrimaryKey(itm);
				pk = itm.getPrimaryKey();
			}catch(AustinException ex){
				ScriptLog.writeError(m_stats, m_err, "", "Primary key empty for item.");
				ScriptLog.writeErrorLine(m_stats, m_errLines, original_line);
				return;
			}
			if(m_item_queue.containsKey(pk)){
				Item oldItem = (Item) m_item_queue.get(pk);
				// mergeItem writes into the queued item and returns it. The queued object is
				// changed in place rather than replaced.
				itm = mergeItem(m_ctx,itm,oldItem);
			}else{
				// Only the first input line for a primary key is kept. Later rows that merge into
				// the same key are logged under that first line when they fail.
				m_queue_lines.put(pk, original_line);
			}
			// keeps the original position of a key that is already queued
			m_item_queue.putWithoutChangingOrder(pk, itm);

			// if the queue is full we commit the items
			if (m_item_queue.size() >= MAX_QUEUE_SIZE) {
				commitItems();
			}	
		}
		finally{
			m_ctx.getPerfLog().endIteration(this_function);
		}
	}
	
	/**
	 * Saves all queued items to the database in a single batch and clears the queue.
	 */
	private void commitItems() {
		String this_function = "ItemMergeSet::commitItems";
		m_ctx.getPerfLog().beginIteration(this_function);
		
		// start a transaction unless one is already open
		boolean alreadyInTransaction = m_ctx.getDBContext().inTransaction();
		if (!alreadyInTransaction) {
			m_ctx.getDBContext().useTransaction();
		}
		// The list is sized to the queue, which already excludes items dropped during checkout.
		ArrayList itemsReadyForSave = new ArrayList(m_item_queue.size());
		try {
			
			/* In a collaboration area the queued items are checked out from the source
			 * catalog first; items that cannot be worked on are removed from the queue.
			 */
			if(m_ctg.isCollaborationArea()){
				// This runs before the merge loop, so items removed for checkout or editability
				// problems are never saved.
				queueBatchToDbCheckoutFromMainCatalog();
			}
			
			// the items that are new
			List newItems = new LinkedList();
			
			// Merge the corresponding items and prepare to queue them to the database.
			Iterator it = m_item_queue.getValueIterator();
			while ( it.hasNext() ) {
				Item newItem = (Item) it.next();
				// Deletes never merge with the stored entry. The stored entry is only looked up
				// when the item asks for a merge.
				if ( newItem.getMergeBeforeSavingFlag() && (m_nDatabaseActionEnum != DatabaseActionEnum.DELETE_ENUM )) {
					Item oldItem = null;
					oldItem = (Item) newItem.getCatalog().getEntryByPrimaryKey(newItem.getPrimaryKey());
					// When nothing is stored under the key yet, the item is saved as it came in.
					if ( oldItem!=null ) {
						newItem = mergeItem(m_ctx, newItem, oldItem);
					}
				}
				
				// new items have to enter the collaboration area steps after saving
				if (newItem.isNew()) {
					newItems.add( newItem );
				}
				itemsReadyForSave.add(newItem);
			}
			
			// save all of these items in a single batch
			boolean finishedOk = saveItems(m_ctx, m_step, m_errLines, m_err, m_stats,
					m_nDatabaseActionEnum.num, m_current_version, itemsReadyForSave);
			// When the save did not finish, nothing is committed here. The failed batch has
			// already been rolled back.
			if( finishedOk ){
				
				// collect the ids of the new entries
				FastIntArrayList caEntries = new FastIntArrayList();
				// Ids are read only after the batch was saved.
				Iterator it1 = newItems.iterator();
				while( it1.hasNext() ){
					IItem item = (IItem)it1.next();
					caEntries.add(item.getId());
				}
				// check into the collaboration area in a single batch.
				if( m_ctg.isCollaborationArea() ){
					queueBatchToEnterSteps(caEntries);
				}
				
				m_ctx.getDBContext().commit();
			}
		} catch (Exception e) {
			logger.error("", e);
			m_ctx.getDBContext().rollback();
			throw new AustinException(e);
		}
		finally{
			// A caller who was already in a transaction gets one opened again here. Any commit or
			// rollback above does not leave that caller without a transaction.
			if( alreadyInTransaction ){
				m_ctx.getDBContext().useTransaction();
			}
			m_ctx.getPerfLog().endIteration(this_function);
		}
		// The queue and its lines are cleared only when no exception escaped. After a thrown error
		// they stay queued, and the next commit tries them again.
		m_item_queue.clear();
		m_queue_lines.clear();
	}
	
	/**
	 * Merges the new item into the old one and returns the merged item. If there is no
	 * old item, or both are the same, the new item is returned.
	 * @param ctx
	 * @param newItem
	 * @param oldItem
	 * @return the merged item
	 */
	public Item mergeItem(AustinContext ctx,Item newItem,Item oldItem){
		// The identity check stops an item from being merged into itself. A null old item also
		// leaves the new one as is.
		if (oldItem != null && newItem != oldItem) {
			Item mergedItem = oldItem;
			
			String this_function = "Item::run::saveItem";
			ctx.getPerfLog().beginIteration(this_function);
			try {
				// keep a copy of the old state
				mergedItem.setOldEntry( oldItem.cloneEntry( false ) );
				
				mergedItem.copyAttributesMergingLocations(newItem, null, true);
				List mappings = newItem.getEntryToEntryMaps();
				// Entry-to-entry maps are copied only when the new item has some. Otherwise the
				// old item's maps stay untouched.
				if( (mappings != null) 
						&& (mappings.size() > 0) ){
					mergedItem.copyEntryToEntryMaps( newItem );
				}
			} finally{
				ctx.getPerfLog().endIteration(this_function);
			}
			return mergedItem;
		}else{
			return newItem;
		}
	}
	
	
	/**
	 * Saves the given items in batches, updates the stats and logs any errors.
	 * 
	 * @param ctx the context to save with
	 * @param stepAtPath the step at path used while saving
	 * @param lineWriter writer for the input lines of failed items
	 * @param errWriter writer for error messages
	 * @param stats the stats for this import
	 * @param action the database action
	 * @param current_version the current catalog version
	 * @param itemsReadyForSave the items to save
	 * @return false if committing a batch failed
	 */
	private boolean saveItems(AustinContext ctx, IStepAtPath stepAtPath, Writer lineWriter, Writer errWriter, ScriptStats stats, int action, int current_version,
			ArrayList itemsReadyForSave) {		
		// return value, assume everything completed successfully
		boolean finshedOk = true;
		// time this batch
		String this_function = "Item::saveItems";
		ctx.getPerfLog().beginIteration(this_function);
		// convert int action to enum
		DatabaseActionEnum databaseActionEnum = DatabaseActionEnum.getEnumFromIntValue(action);

		// how many items in this batch
		int itemCount = itemsReadyForSave.size();
		
		try {
			// this will hold a list of validation errors for each item, keyed by the item itself
			HashMap validationErrors = new HashMap();
			
			// Step 0: start a batch for the first part of the save.
			ctx.getDBContext().useBatch(); 
			// Step 1: prepare each item and queue its delete or the first part of its save.
			for (int i = 0; i < itemCount; i++) {
				Item item = (Item) itemsReadyForSave.get(i);
				// we keep track of validation errors per item using this, it is essential to preserve the errors across batch failure.
				EntryValidationErrors errors = new EntryValidationErrors();
				validationErrors.put(item,errors);
				item.prepareSave(databaseActionEnum, errors, false, stepAtPath, null);
				
				// Action values 1 and 4 take the delete path. Every other value takes the two-part
				// save.
				if( (action == 1 ) || (action == 4 )) {
					item.processItemDelete(errors, current_version);
				} else {
					item.processItemSavePartOne(errors, false, stepAtPath, current_version);
				}
			}
			// remember the current stats so they can be restored if a batch fails
			int statsItemsModifiedCnt = stats.getItemsModifiedCnt();
			int statsItemsAddedCnt = stats.getItemsAddedCnt();
			int statsItemsDeletedCnt = stats.getItemsDeletedCnt();
			int statsItemsErrorCnt = stats.getFailedValidationCnt();
			
			try{
				// Step 2: commit the first batch.
				ctx.getDBContext().commitBatch();
			}catch( AustinException e ){
				// The batch failed, so all items of this batch are marked as failed.
				handleCommitBatchFailure(itemCount,itemsReadyForSave,validationErrors,stats,errWriter,lineWriter,statsItemsAddedCnt,statsItemsDeletedCnt,statsItemsModifiedCnt,statsItemsErrorCnt,ctx);
				finshedOk = false;
			}
			
			// The second batch is built only if the first one committed. A failure here has
			// already rolled back and logged every item.
			if( finshedOk ){

				// Step 3: process the second part of the save in a new batch.
				ctx.getDBContext().useBatch();
				for (int i = 0; i < itemCount; i++) {
					Item item = (Item) itemsReadyForSave.get(i);
					EntryValidationErrors errors = (EntryValidationErrors)validationErrors.get(item);
					// The second part is skipped for deletes. Step 1 already queued all of their
					// work.
					if( (action != 1 )  && (action != 4 )) {
						item.processItemSave2(errors, current_version);
					}

					// the item is counted as processed even if there are errors
					if (stats != null) {
						stats.incrItemsProcessedCnt();
					}
					
					// UDL code so that we can associate the primary key to the entry id.
					m_pkToIdMap.put(item.getPrimaryKey(), "" + item.getId() );
					
					int res = item.prepareReturn(SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM, stepAtPath, null);
					
					if( errors.hasErrors() ){
						// log all validation errors that occurred during this save to the respective files for this import.
						handleErrors(stats, errors, errWriter, item, lineWriter);
					}
					
					// 2 = modified, 0 = added, 1 = deleted
					if ( 2 == res){
						if (stats != null) {
							stats.incrItemsModifiedCnt();
						}
					}else if ( 0 == res) {
						if (stats != null) {
							stats.incrItemsAddedCnt();
						}
					}else if ( 1 == res) {
						if (stats != null) {
							stats.incrItemsDeletedCnt();
						}
					}
				}
				
				// User defined log entries are written only after every item of this batch has its
				// id recorded.
				commitUDLs();
				
				try{
					ctx.getDBContext().commitBatch();
					
				}catch( AustinException e ){
					// The second batch failed, so all items of this batch are marked as failed.
					handleCommitBatchFailure(itemCount,itemsReadyForSave,validationErrors,stats,errWriter,lineWriter,statsItemsAddedCnt,statsItemsDeletedCnt,statsItemsModifiedCnt,statsItemsErrorCnt,ctx);
					finshedOk = false;
				}
			}
		}finally{
			ctx.getPerfLog().endIteration(this_function);
		}
		return finshedOk;
	}
	
	/**
	 * Handles a failed batch commit. Restores the stats to their values before the batch,
	 * adds a lock error to each item, logs the errors of each item and rolls back.
	 * 
	 * @param itemCount
	 * @param itemsReadyForSave
	 * @param validationErrors
	 * @param stats
	 * @param errWriter
	 * @param lineWriter
	 * @param statsItemsAddedCnt
	 * @param statsItemsDeletedCnt
	 * @param statsItemsModifiedCnt
	 * @param statsItemsErrorCnt
	 * @param ctx
	 */
	private void handleCommitBatchFailure( int itemCount, ArrayList itemsReadyForSave, 
			HashMap validationErrors,ScriptStats stats, Writer errWriter,Writer lineWriter,
			int statsItemsAddedCnt,int statsItemsDeletedCnt,int statsItemsModifiedCnt,int statsItemsErrorCnt,
			AustinContext ctx) {

		// The failed count is reset before the loop because handleErrors adds one per item. Only
		// the counts passed in are restored; the processed count is left alone.
		stats.setFailedValidationCnt(statsItemsErrorCnt);
		// mark every item of the batch as failed
		for( int i=0; i<itemCount; i++ ){
			Item item = (Item)itemsReadyForSave.get(i);
			EntryValidationErrors errors = (EntryValidationErrors)validationErrors.get(item);
			LockInfo pkLock = new LockInfo(item,1);
			pkLock.setAcquired(false);
			// the lock information is reported as a validation error
			errors.addValidationError(new ValidationError(m_ctx,pkLock.toString(m_ctx)));
			// log all validation errors that occurred during this save to the respective files for this import.
			handleErrors(stats, errors, errWriter, item, lineWriter);
		}
		
		stats.setItemsAddedCnt(statsItemsAddedCnt);
		stats.setItemsDeletedCnt(statsItemsDeletedCnt);
		stats.setItemsModifiedCnt(statsItemsModifiedCnt);
		// The rollback discards the whole batch. commitItems then sees false and skips its own
		// commit.
		ctx.getDBContext().rollback();
	}
	
	/**
	 * Writes the global validation errors of an item and its input line to the error files.
	 * @param stats
	 * @param errors
	 * @param errWriter
	 * @param item
	 * @param lineWriter
	 */
	private void handleErrors(ScriptStats stats, EntryValidationErrors errors, Writer errWriter, Item item, Writer lineWriter) {
		try {
			
			if (stats != null) {
				stats.incrFailedValidationCnt();
			}
			
			// For all validation errors output them to the log file errors.
			ArrayList allErrors = errors.getGlobals();
			int errCount = allErrors.size();
			for( int x=0; x<errCount; x++ ){
				ValidationError vErr = (ValidationError)allErrors.get(x);
				// A missing primary key is written as "null" in the error file.
				ScriptLog.writeError(stats, errWriter, StringUtils.escapeForHTML(StringUtils.checkString(item.getPrimaryKey(), "null")), 
						vErr + "Validation failed. Item has been left unmodified. Probably caused by " +
						"importing the primary key from two different imports simultaneously. Please " +
						 "re-run the import.");
			}
			
			// Log the line on which the item was unsuccessfully saved.
			ScriptLog.writeErrorLine(stats, lineWriter, StringUtils.checkString(m_queue_lines.get(item.getPrimaryKey()), "null"));
		} catch (Exception e) {
			logger.error("Error writing log for saveCtgItem script save");
		}
	}
	
	/**
	 * Inserts the queued user defined log entries of all saved items.
	 */
	private void commitUDLs() {
		/* For every primary key that has been saved, set the entry id on its user defined log
		 * entries and insert them into their logs.
		 */
		Iterator itr = m_pkToUdlMap.keySet().iterator();
		ArrayList processedPKs = new ArrayList();
		while( itr.hasNext() ){
			String primaryKey = (String)itr.next();
			// retrieve entry using m_pkToIdMap.
			int entryId = StringUtils.checkInt((String)m_pkToIdMap.get(primaryKey), -1);
			// Keys whose item has not been saved yet keep their log entries for a later pass.
			// closeSet runs this again for that reason.
			if( entryId != -1 ){
				processedPKs.add(primaryKey);
				ArrayList udlEntryList = (ArrayList)m_pkToUdlMap.get(primaryKey);
				int listSize = udlEntryList.size();
				for( int i=0; i<listSize; i++ ){
					GenCtgUleUserLogEntry udle = (GenCtgUleUserLogEntry)udlEntryList.get(i);
					UserDefinedLog udl = (UserDefinedLog)m_udleToUdlMap.get(udle);
					
					udle.setEntryId(entryId);
					udl.insertLogEntry(udle);
					// Each entry is dropped from the lookup once inserted, so it is not inserted
					// twice.
					m_udleToUdlMap.remove(udle);
				}
			}
		}
		// Keys are removed after the loop because removing them from the HashMap while iterating
		// its key set would fail with a ConcurrentModificationException.
		int processedCount = processedPKs.size();
		for( int i=0; i<processedCount; i++ ){
			m_pkToUdlMap.remove(processedPKs.get(i));
		}
	}

	/**
	 * Commits all of the queued items and user defined log entries to the database.
	 * @throws AustinException 
	 */
	public void closeSet() throws AustinException {
		// The remaining queue is saved first, so its ids are known before the leftover log entries
		// are written.
		commitItems();
		commitUDLs();
	}
	
	/**
	 * Returns the stats of this import.
	 * @return the stats
	 */
	public ScriptStats getStats() {
		return m_stats;
	}

	/**
	 * Writes a validation error to the error files.
	 * 
	 * @param item
	 *            The item that failed validation.
	 * @param invalidAttrIds
	 *            List of validation errors of the attributes that failed validation.
	 */
	private void logValidationError(ScriptStats stats, IItem item, List invalidAttrIds) throws AustinException {

		// Add details of the attributes that failed validation.
		StringBuffer sb = new StringBuffer(100);
		sb.append("(Attributes failing validation: ");
		for (Iterator it = invalidAttrIds.iterator(); it.hasNext();) {
			ValidationError err = (ValidationError) it.next();
			sb.append(err.toString());
		}
		sb.append(")");

		ScriptLog.writeError(stats, m_err, StringUtils.escapeForHTML(item.getPrimaryKey()), "Validation of this item's attributes' values failed. "
				+ "Item has been left unmodified. " + sb.toString());
		// Log the line on which the item failed validation.
		ScriptLog.writeErrorLine(stats, m_errLines, (String) m_queue_lines.get(item.getPrimaryKey()));
	}

	/**
	 * @return the entryPopulator, with its validate options recalculated for the catalog
	 */
	private EntryPopulator getEntryPopulator() {
		// Validate options are recalculated against the catalog on every call, before the
		// populator is used.
		if( null != entryPopulator ) {
			entryPopulator.recalculateValidateOptions(m_ctg);
			return entryPopulator;
		}
		return entryPopulator;
	}
	
	/**
	 * @return the entryValidator, with its validate options recalculated for the catalog
	 */
	private EntryValidator getEntryValidator() {
		if( null != entryValidator ) {
			entryValidator.recalculateValidateOptions(m_ctg);
			return entryValidator;
		}
		return entryValidator;
	}

	/**
	 * Logs an error to the error files.
	 * 
	 * @param primary_key
	 *            The primary key of the entry that experienced an error.
	 * @param sMsg
	 *            The message to display in the error file detailing the error.
	 */
	private void logError(ScriptStats stats, String primary_key, String sMsg) throws AustinException {
		ScriptLog.writeError(stats, m_err, primary_key, sMsg);
		ScriptLog.writeErrorLine(stats, m_errLines, (String) m_queue_lines.get(primary_key));
	}
	
	/**
	 * Adds the new entries to the collaboration area as a single batch and moves them to the step.
	 * @param caEntries
	 */
	private void queueBatchToEnterSteps( FastIntArrayList caEntries ){
		ICollaborationArea ca = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(m_ctg);
		// All new entries are moved to the step in a single event instead of one event per entry.
		int[] entryIds = caEntries.toNativeArray();
		
		// register each entry in the collaboration area
		ICatalog srcCtg = (ICatalog)ca.getSrcContainer();
		int srcCtgId = srcCtg.getId();
		int caCtgId = ca.getId();
		for( int i=0; i<entryIds.length; i++ ){
			// Each new entry is registered in the collaboration area before being moved to the
			// step.
			ca.insertIntoCem(caCtgId, entryIds[i], srcCtgId, Checks.ITEM_ID_DEFAULT_VALUE);
		}
		
		// move all of the entries to the step in a single event
		WorkflowEngine.postEventOnMoveEntriesToStep(ca, caEntries, m_step, true);
	}
	
	/** 
	 * Checks out the queued items that exist in the source catalog into the collaboration area.
	 * Items that cannot be checked out or whose primary key is not editable are removed from
	 * the queue and logged as errors.
	 * 
	 * @throws AustinException
	 */
	private void queueBatchToDbCheckoutFromMainCatalog() throws AustinException {
		String this_function = "ItemMergeSet::queueBatchToDbCheckoutFromMainCatalog";
		m_ctx.getPerfLog().beginIteration(this_function);
		AustinContext collaborationContext = m_ctx;
		ICollaborationArea ca = collaborationContext.getWorkflowMgr().getCollaborationAreaByContainer(m_ctg);
			
			// Look up the ids of the queued primary keys in the source catalog.
			Collection pks = m_item_queue.keySet();
			// Only the queued primary keys are looked up in the source catalog. Keys that are not
			// found get no id and no checkout status.
			FastObjectIntHashMap pkToIdMap = AbstractEntrySet.getIdsForPrimaryKeys(m_ctx, ca.getSrcContainer(), pks);
			int[] entryIds = pkToIdMap.getValues();
			Map pkToCheckoutStatus = new HashMap();
			// If no queued key exists in the source catalog, no checkout is run. Every status is
			// then null, and every item goes through the editability check.
			if(entryIds != null && entryIds.length > 0){
				String perfFunction = "ItemMergeSet::CheckoutEvent";
				m_ctx.getPerfLog().beginIteration(perfFunction);
				
				// check out all found entries synchronously
				CheckoutEvent evt = new CheckoutEvent(ca, entryIds, m_step, true);
				// Processing synchronously makes the checkout status of each key available before
				// the queue is filtered.
				evt.setProcessSynchronously(true);
				pkToCheckoutStatus = evt.processSynchronouslyAndReturnStatusByPk(collaborationContext, true);
				m_ctx.getPerfLog().endIteration(perfFunction);
			}
		
			String pkeyPath = m_ctg.getSpec().getPrimaryKeyNode().getPath();
		
			// Remove the queued items that are not editable or could not be checked out.
			Iterator itemQueueIterator = m_item_queue.getKeyIterator();
			while(itemQueueIterator.hasNext()){
				String pk = (String)itemQueueIterator.next();
				IEntry mitm = (IEntry) m_item_queue.get(pk);
				WorkEntryStateEnum status =  (WorkEntryStateEnum) pkToCheckoutStatus.get(pk);
				// Item was not checked out, so its primary key must be editable.
				if(status == null){
					if(mitm.getMasterNode() != null){
						EntryNode en = mitm.getMasterNode().getEntryNode(pkeyPath);
						boolean changeable = mitm.isEntryNodeChangeable(en);
						if(!changeable){
							// Removing through the iterator takes the item out of the queue
							// itself. Its input line stays in m_queue_lines so it can still be
							// logged.
							itemQueueIterator.remove();
							ScriptLog.writeError(m_stats, m_err, pk, "Primary Key is not editable in the workflow!");
							ScriptLog.writeErrorLine(m_stats, m_errLines, (String) m_queue_lines.get(pk));
						}
					}
				}
				// Items already checked out elsewhere are dropped and logged. Successful and
				// repeated checkouts only update the stats and stay queued.
				if(WorkEntryStateEnum.ATTRIBUTE_LOCKED_ENUM == status){
					itemQueueIterator.remove();
					ScriptLog.writeError(m_stats, m_err, pk, "Item is already checkout in another collaboration area");
					ScriptLog.writeErrorLine(m_stats, m_errLines, (String) m_queue_lines.get(pk));
				}else if(WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM == status){
					m_stats.incrItemsCheckedOut();
				}else if(WorkEntryStateEnum.ALREADY_CHECKEDOUT_ENUM == status){
					m_stats.incrItemsAlreadyCheckedOut();
				}else if(WorkEntryStateEnum.CHECKOUT_FAILED_ENUM == status){
					// The entry could not be checked out, so it is removed from the queue.
					itemQueueIterator.remove();
					ScriptLog.writeError(m_stats, m_err, pk, "Failed to check out into collaboration area");
					ScriptLog.writeErrorLine(m_stats, m_errLines, (String) m_queue_lines.get(pk));
				}
			}
			
		m_ctx.getPerfLog().endIteration(this_function);
	}
}
