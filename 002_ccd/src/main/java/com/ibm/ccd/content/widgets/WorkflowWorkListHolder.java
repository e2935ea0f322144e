/*
 * Holds a work list of the items or categories at one workflow step of a collaboration area, and
 * runs save, reserve, release and step-exit actions over the marked entries in the current action
 * range. Setting the collaboration area property and then the step property picks the container,
 * the view name and the views. getEntriesInStep then fills the list from step queries through a
 * static selection. saveMarked hangs a validation listener on each marked entry, so errors raised
 * during the save collect in a shared id-to-errors map. leaveStep uses that map to avoid reporting
 * an entry twice, then filters by reservation and validity before the move processor runs. The
 * button methods derive their state from the active pane and the focused entry's reservation and
 * lock flags.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ActiveLockingTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.ColAreaItemsEditOptionsEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CategorySaveEntryProcessor;
import com.ibm.ccd.content.common.CategoryWorkEntryList;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.ItemSaveEntryProcessor;
import com.ibm.ccd.content.common.ItemWorkEntryList;
import com.ibm.ccd.content.common.StaticCategorySelection;
import com.ibm.ccd.content.common.StaticItemSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.AbstractSaveEntryProcessor;
import com.ibm.ccd.element.common.AbstractWorkEntryList;
import com.ibm.ccd.element.common.ActiveLockingEntryProcessor;
import com.ibm.ccd.element.common.EntryProcessorEngine;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.MacroEntryProcessor;
import com.ibm.ccd.element.common.MoveToNxStepEntryProcessor;
import com.ibm.ccd.element.common.StaticEntrySelection;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryProcessor;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IEntryStateListener;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WorkflowWorkListHolder extends WorkListHolder
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger = Logger.getLogger(WorkflowWorkListHolder.class.getName());

	/**
	 * _setProperty intercepts this property, and it is accepted only after the collaboration area
	 * property has been set.
	 */
	public static final IWidget.IPropertyName PROPERTY_WORKFLOW_STEP = new IWidget.PropertyName("workflowStep");
	protected IStepAtPath m_workflowStep = null;
	protected ICollaborationArea m_collaborationArea = null;
	/**
	 * Id of a single entry for getEntriesInStep to load; -1 means load every record at the step.
	 */
	protected int m_iEntryId = -1;
	protected boolean m_bBlockFetchViews = false;
	/**
	 * Set when the collaboration area is assigned; lets an admin enable reserve and release
	 * buttons even on locked entries or entries reserved by others.
	 */
	protected boolean m_userIsAdminForCA = false;

	/**
	 * Filled by EntryValidationListener while saveMarked runs and read by saveMarked and
	 * filterEntrySetToValid; null whenever cleanEntryValidationListeners has run since the last
	 * save.
	 */
	FastIntObjectHashMap/*<entryid,validationerrors>*/ m_entryIdToValidationErrors;
	/**
	 * Kept so every listener added during a save can be removed from its entry afterwards.
	 */
	List/*<EntryValidationListener>*/ m_entryValidationListeners;

	public IStepAtPath getWorkflowStep() { return m_workflowStep;  }
	public ICollaborationArea getCollaborationArea() { return m_collaborationArea; }

	public boolean saveMarked(boolean skipValidation) throws AustinException { return saveMarked("", skipValidation); }

	/**
	 * The finally block detaches the listeners and drops the errors map even if the save throws,
	 * so no entry keeps a listener that writes into a stale map.
	 */
	public boolean saveMarked(String comment, boolean skipValidation) throws AustinException
	{
		try
		{
			return saveMarked(comment, skipValidation, false);
		}
		finally
		{
			cleanEntryValidationListeners();
		}
	}

	/**
	 * Unlike the two-argument form, this one leaves the listeners and errors map in place, so
	 * leaveStep can still consult the map before it cleans up.
	 */
	public boolean saveMarked(String comment, boolean skipValidation, boolean forceSynchronous) throws AustinException
	{
		boolean result = true;
		// Sets m_actionStart and m_actionEnd, which bound both the queueing and the loop below.
		computeActionStartEnd();

		// size is the number of entries queued; when it is zero no processor is built.
		int size = m_workList.queueMarkedEntries( m_actionStart, m_actionEnd );

		// Recreated on each call, sized to the whole list, so errors from an earlier save never
		// carry over.
		m_entryIdToValidationErrors = new FastIntObjectHashMap(m_workList.size());
		m_entryValidationListeners = new ArrayList(m_workList.size());

		// Index positions of marked entries that have an entry object; e.g. with range 0..5 and
		// entries 1 and 3 marked, this holds 1 and 3 for the pass after the save.
		List newItemIndices = new ArrayList();
		for( int i=m_actionStart; i<m_actionEnd; i++ )
		{
			IWorkEntry wentry = m_workList.shallowGet(i);
			if(wentry.isMarked())
			{
				IEntry entry = wentry.getEntry();
				if(entry != null )
				{
				    newItemIndices.add(new Integer(i));
				    // Records any errors the processor reports for this entry into
				    // m_entryIdToValidationErrors.
				    EntryValidationListener listener = new EntryValidationListener(entry);
					entry.addStateListener(listener);
					m_entryValidationListeners.add(listener);
				}
			}
		}

		// With nothing queued, result stays true and the list is neither synced nor refreshed; the
		// caller still owns listener cleanup.
		if (size > 0) {
			IEntryProcessor processor = buildSaveProcessor(m_workList, m_actionStart, m_actionEnd, m_workflowStep, comment, skipValidation);

			// forceSynchronous runs processEntries on the calling thread; otherwise
			// executeSynchronously(size) chooses between that and EntryProcessorEngine.run.
			if (forceSynchronous || executeSynchronously(size))
				result = processor.processEntries(null, null, true, true);
			else
				result = EntryProcessorEngine.run(processor);

			//now associate primary keys for new/updated items only
			Iterator it = newItemIndices.iterator();
			while(it.hasNext())
			{
			    int idx = ((Integer)it.next()).intValue();
			    IWorkEntry entry = m_workList.shallowGet(idx) ;
			    int entryId = entry.getEntry().getId();
			    // An id of -1 means the entry has no stored id, so it is neither synced nor
			    // re-notified.
			    if(entryId != -1)
			    {
				    m_workList.sync(idx);
				    EntryValidationErrors errs = (EntryValidationErrors)m_entryIdToValidationErrors.get(entryId);
				    if(errs != null)
				    {
				        // Recorded errors are passed to notifyValidated again after the sync.
				        entry.getEntry().notifyValidated(errs);
				    }
			    }
			}

			// Holders and list listeners are refreshed once, after every entry has been handled.
			updateWorkEntryHolders();
			notifyListChanged();
		}

		return result;
	}

	/**
	 * Must be called before getEntriesInStep to narrow it to one entry; the value persists until
	 * reset, and -1 restores the full step.
	 */
	public void setEntryToRetrieve(int iEntryId)
	{
		m_iEntryId = iEntryId;
	}
	
	/**
	 * Returns at once on a null collaboration area without touching the work list property;
	 * wflStep and editOption must be non-null, since getId and equals are called on them.
	 */
	public void getEntriesInStep(ICollaborationArea ca, IStepAtPath wflStep, String editOption) throws AustinException
	{
	    if( null == ca )
			return;
	    
		int iCmpId = m_ctx.getCompanyId();
		int iCaId = ca.getId();
		int iStepId = wflStep.getId();
		ICatalog ctg = null;
		ICategoryTree ctr = null;
		AbstractWorkEntryList iwel = null;
		
		// The container type chooses both the work list class here and the selection class further
		// down.
		boolean isCatalog = ca.isContainerTypeCatalog();
		if( isCatalog )
		{
			ctg = (ICatalog)ca.getContainer();
			iwel = new ItemWorkEntryList(m_ctx,ctg);
		}
		else
		{
			ctr = (ICategoryTree)ca.getContainer();
			iwel = new CategoryWorkEntryList(m_ctx,ctr);
		}

		String[][] entriesInCa = null;


		if( -1 == m_iEntryId )
		{
			// The full step result is fetched first and replaced only when editOption matches one
			// of the three filters below; any other option keeps every record.
			entriesInCa = QueryExec.getAllRecordsInStep(m_ctx,iCmpId, iCaId, iStepId);
			
			if(editOption.equals(ColAreaItemsEditOptionsEnum.VIEW_ALL_MY_RECORDS_ENUM.db) )
			{
				entriesInCa = QueryExec.getAllMyRecords(m_ctx,iCmpId, iCaId, iStepId, m_ctx.getSecurityContext().getUserId());
			}
			else if(editOption.equals(ColAreaItemsEditOptionsEnum.VIEW_ALL_RECORDS_NOT_YET_RESERVED_ENUM.db))
			{
				entriesInCa = QueryExec.getAllRecordsNotYetReserved(m_ctx,iCmpId, iCaId, iStepId);
			}
			else if(editOption.equals(ColAreaItemsEditOptionsEnum.VIEW_ALL_RECORDS_RESERVED_BY_OTHERS_ENUM.db))
			{
				entriesInCa = QueryExec.getAllRecordsReservedByOthers(m_ctx,iCmpId, iCaId, iStepId, m_ctx.getSecurityContext().getUserId());
			}
		}
		else
		{
			// Looks up the row for this area, step and entry; when none exists entriesInCa stays
			// null and the list stays empty.
			GenWflCaeCollAreaEntry cae = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId( m_ctx, iCmpId, iCaId, iStepId, m_iEntryId );
			if (null != cae)
			{
				// Only column 0 of each row is read below, so a one-cell row is enough.
				entriesInCa = new String[1][1];
				entriesInCa[0][0] = "" + cae.getEntryId();
			}
		}

		if (null != entriesInCa && entriesInCa.length > 0)
		{
			//limit how many entries are fetched initially
			int limit = StringUtils.checkInt(Configuration.getValue("worklist_initial_size_limit"), 5000);
			// A configured value below 1 falls back to 5000; e.g. a setting of 0 becomes 5000, and
			// with 120 rows the min below gives 120.
			if (limit < 1)
				limit = 5000;

			limit = Math.min(limit, entriesInCa.length);

			//create a list of static item or category selections
			ArrayList alEntryIds = new ArrayList();
			String entryIds = "";

			// The first id goes in without a separator and each later one is prefixed with "|", so
			// ids 7, 9 and 12 give "7|9|12".
			entryIds += entriesInCa[0][0];
			for( int i = 1; i < limit; i++)
			{
				String entryInCa = entriesInCa[i][0];
				entryIds += "|" + entryInCa;
			}

			//construct search selection
			StaticEntrySelection staticSelection = null;
			if( isCatalog )
			{
				staticSelection = new StaticItemSelection(m_ctx, ctg, "");
			}
			else
			{
				staticSelection = new StaticCategorySelection(m_ctx, ctr, "");
			}

		
			// The joined string is split back into one id string per row, up to the limit.
			alEntryIds = StringUtils.deserialize( entryIds, "|" );
			
			//set them in the search selection object
			for(int i = 0; i < alEntryIds.size() ; i++)
			{
			    if( isCatalog )
				{
					// Each string id is converted through the matching Checks method before being
					// added to the selection.
					staticSelection.addItemId(Checks.checkItemId((String)alEntryIds.get(i)));
				}
				else
				{
					staticSelection.addCategoryId(Checks.checkCategoryId((String)alEntryIds.get(i)));
				}
			}
			iwel.addAll(staticSelection.getEntrytSet(false));
		}

		this.setProperty( WorkListHolder.PROPERTY_WORKLIST, iwel );

		// More than one entry opens pane 2, the multi-edit pane; zero or one opens pane 1, which
		// isInSingleEdit treats as single edit.
		int activePane = iwel.size() > 1 ? 2 : 1;
		this.setProperty( WorkListHolder.PROPERTY_ACTIVE_PANE, activePane );
	}

	public void reserveLock(ICollaborationArea collArea, IStepAtPath wflStepAtPath, String comment) throws AustinException
	{
		executeActiveLockingProcessor(collArea,wflStepAtPath,ActiveLockingTypeEnum.RESERVE_ENUM.db, comment);
	}
	
	public void releaseLock(ICollaborationArea collArea, IStepAtPath wflStepAtPath, String comment) throws AustinException
	{
		executeActiveLockingProcessor(collArea,wflStepAtPath,ActiveLockingTypeEnum.RELEASE_ENUM.db, comment);
	}
	
	/**
	 * Acts only on entries returned by getMarkedEntriesForProcessing in the current range; with
	 * none, no processor runs and no refresh happens.
	 */
	public void executeActiveLockingProcessor(ICollaborationArea collArea, IStepAtPath wflStepAtPath, String actionString, String comment) throws AustinException
	{
		computeActionStartEnd();
		IEntrySet  entrySet = m_workList.getMarkedEntriesForProcessing( m_actionStart, m_actionEnd );
		int size = entrySet.getSize();
		
		if (size > 0) 
		{
			ActiveLockingEntryProcessor processor = new ActiveLockingEntryProcessor(m_ctx, collArea, wflStepAtPath, 
					entrySet, m_workList, m_actionStart, m_actionEnd, actionString, comment);
		
			if (this.executeSynchronously(size, true))
				processor.processEntries(null, null, true, true);
			else
				EntryProcessorEngine.run(processor);
				
			updateWorkEntryHolders();
			notifyListChanged();
		}
	}

	
	public IEntrySet getMarkedEntrySet()
	{
		// The range is recomputed first so the marked set matches the current pane and selection.
		computeActionStartEnd();
		return m_workList.getMarkedEntries( m_actionStart, m_actionEnd );
	}

	// returns the marked entries that are not yet reserved, when the step requires reservation and allows recategorizing
	public IEntrySet validateEntriesForRecategorizationByReserveProperty() throws AustinException
	{
		IWorkflowStep wflStep = this.getWorkflowStep().getStep();
		// All three step flags must hold; otherwise null is returned, and null also comes back
		// when no marked entry is unreserved.
		if ( wflStep != null && wflStep.getReserveEntriesFlag() && wflStep.getReserveEntriesRequired() && wflStep.getRecategorizeFlag())
		{
			return this.filterEntrySetForRecategorizationByReserveProperty(this.getCollaborationArea(), this.getWorkflowStep(), this.getMarkedEntrySet());
		}
		else
			return null;
	}

	// returns the entries from the selection set that satisfy validation constraints for the specified step
	public IEntrySet filterEntrySetToValid(IEntrySet originalEntrySet, IWorkflowStep step)
	{
		// No primary-key map is passed, and the current errors map is, so entries that already
		// failed during saveMarked are skipped; outside a save the map is null and every entry is
		// validated.
		return filterEntrySetToValid(m_ctx, getContainer(), originalEntrySet, step, null, m_entryIdToValidationErrors);
	}

	// returns the entries from the selection set that satisfy validation constraints for the specified step
	public static IEntrySet filterEntrySetToValid(
	    AustinContext ctx,
		IContainer container,
		IEntrySet originalEntrySet,
		IWorkflowStep step,
		HashMap hmPkeyToValidationErrs,
		FastIntObjectHashMap/*<entryid,validationErrors>*/ failedValidationAlready
    )
	{
		// A null step or entry set is logged and yields null rather than an empty set.
		if (null == step || originalEntrySet == null)
		{
			logger.error("Null step passed");
			return null;
		}

		IEntrySet filteredEntrySet = null;
		ArrayList al_filteredEntrySet = new ArrayList(originalEntrySet.getSize());
		boolean entryValid= false;
		Iterator itr = originalEntrySet.getIterator();
		
		while(itr.hasNext())
		{
			IEntry entry = (IEntry)itr.next();
			// Skipped entries are neither kept nor reported again, so they drop out of the result.
			if(failedValidationAlready != null && failedValidationAlready.containsKey(entry.getId()))
			{
			    //errors already reported for this entry, don't notify twice
			    continue;
			}
			EntryValidationErrors errs = new EntryValidationErrors();
			// The globals list is taken before validate runs and read afterwards to build the
			// error text.
			ArrayList invalidAttributes = errs.getGlobals();
			entryValid = entry.validate(step, errs);
			// An entry counts as valid only if validate returns true and no invalid locations were
			// recorded.
			entryValid = entryValid && errs.getInvalidLocationCnt() == 0;

			if(entryValid)
			{
				al_filteredEntrySet.add(entry);
			}
			else
			{
				// Notifying listeners here means that, during a save, EntryValidationListener also
				// records these errors.
				entry.notifyValidated(errs);

				if (null != hmPkeyToValidationErrs)
				{
					// Errors are joined one per line, e.g. two errors a and b give "a\nb\n", keyed
					// by the entry's primary key.
					String errString = "";
					for (int e = 0; e < invalidAttributes.size(); ++e)
						errString += (ValidationError)invalidAttributes.get(e) + "\n";

					hmPkeyToValidationErrs.put(entry.getPrimaryKey(), errString);
				}
			}
		} // while loop ends

		IEntry[] ar_filteredEntries = (IEntry[])al_filteredEntrySet.toArray(new IEntry[0]);

		// An empty result gives null, not an empty set, so callers must null-check.
		if (ar_filteredEntries.length > 0)
			filteredEntrySet = AbstractEntrySet.getEntrySet(ctx, container, ar_filteredEntries);

		return filteredEntrySet;
	}

	private IEntrySet filterEntrySetForRecategorizationByReserveProperty(ICollaborationArea collArea, IStepAtPath wflStepAtPath, IEntrySet originalEntrySet)
	{
		// A null area returns null; on a step without the reserve flag nothing is added, so the
		// result is null too.
		if (null == collArea)
			return null;

		IEntrySet filteredEntrySet = null;
		ArrayList al_filteredEntrySet = new ArrayList(originalEntrySet.getSize());
		Iterator itr = originalEntrySet.getIterator();
		
		while(itr.hasNext())
		{
			IEntry entry = (IEntry)itr.next();

			// find entries that are not reserved on a reservable step
			if(wflStepAtPath.getStep().getReserveEntriesFlag())
			{
				if (!collArea.isEntryReserved(entry.getId(), wflStepAtPath))
				{
					al_filteredEntrySet.add(entry);
				}
			}
		} // while loop ends

		IEntry[] ar_filteredEntries = (IEntry[])al_filteredEntrySet.toArray(new IEntry[0]);

		if (ar_filteredEntries.length > 0)
			filteredEntrySet = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), ar_filteredEntries);

		return filteredEntrySet;
	}

	/**
	 * On a reservable step, keeps only entries reserved by the current user and calls
	 * notifyFailedLeaveStep on the rest; on any other step every entry is kept.
	 */
	private IEntrySet filterEntrySetByReserveAccessibility(ICollaborationArea collArea, IStepAtPath wflStepAtPath, IEntrySet originalEntrySet)
	{
	    
		IEntrySet filteredEntrySet = null;
		ArrayList al_filteredEntrySet = new ArrayList(originalEntrySet.getSize());
		Iterator itr = originalEntrySet.getIterator();
		
		while(itr.hasNext())
		{
			IEntry entry = (IEntry)itr.next();
			IWorkflowStep step =wflStepAtPath.getStep();
			String stepType = step.getStepType().db;
			
			if(wflStepAtPath.getStep().getReserveEntriesFlag() )
			{
				// keep only entries reserved by the current user
				if(collArea.isEntryReserved(entry.getId(),wflStepAtPath,   m_ctx.getSecurityContext().getUserId()) )
				{
					al_filteredEntrySet.add(entry);
				}
				else
				{
					entry.notifyFailedLeaveStep();
				}
			}
			else // if the step does not have reseserve property then add any entry selected
			{
				al_filteredEntrySet.add(entry);
			}
		} // while loop ends

		IEntry[] ar_filteredEntries = (IEntry[])al_filteredEntrySet.toArray(new IEntry[0]);

		if (ar_filteredEntries.length > 0)
			filteredEntrySet = AbstractEntrySet.getEntrySet(m_ctx, getContainer(), ar_filteredEntries);

		return filteredEntrySet;
	}

	/**
	 * Order matters. Marks are captured, the set is filtered by reservation, the entries are saved
	 * synchronously so the errors map is full, and the marks are restored. Validation is skipped
	 * when the exit is fixit, or when the step named "Fixit" exits with drop; e.g. exit drop from
	 * a step named "Review" still validates.
	 */
	public void leaveStep(ICollaborationArea collArea, IStepAtPath wflStepAtPath, String exitValue, String comment, boolean markedOnly) throws AustinException
	{
		computeActionStartEnd();
		IEntrySet entrySet = null;

		// Captured before markAll changes the marks and restored after the save.
		MultiTypeList alMarkedIndices = this.getMarkedIndices();

		if (!markedOnly)
		    markAll(true, true);

		entrySet = m_workList.getMarkedEntries( m_actionStart, m_actionEnd );
		entrySet = filterEntrySetByReserveAccessibility(collArea,wflStepAtPath, entrySet);

		// size is taken from the reservation-filtered set and is not updated by the validity
		// filtering below.
		int size = entrySet == null ? 0 : entrySet.getSize();

		//no validation when sending to fixit or dropping from the fixit step
		String fixitExitValue = WorkflowStepExitValueEnum.FIXIT_ENUM.db;
		String removeExitValue = WorkflowStepExitValueEnum.DROP_ENUM.db;
		String fixitStepName = "Fixit";
		
	    IWorkflowStep step = this.getWorkflowStep().getStep();
		//saveMarked validates and saves the marked entries
	   saveMarked(comment, false, true); 
	   
	    this.setMarkedIndices(alMarkedIndices);
		if( !exitValue.equals(fixitExitValue) &&
		(!step.getName().equals(fixitStepName) || !exitValue.equals(removeExitValue))
		)
		{
		    entrySet = filterEntrySetToValid(entrySet, step);
		    // With nothing valid, listeners are detached and the method returns without dropping,
		    // moving or refreshing anything.
		    if( entrySet == null || entrySet.getSize() == 0)
		    {
		        cleanEntryValidationListeners();
		        return;
		    }
			computeActionStartEnd();
		}
		//since we did validation while saving above
		cleanEntryValidationListeners();
		// Needed again because setMarkedIndices restored the earlier marks.
		if(!markedOnly)	
			markAll(true, true);
		dropMarked();
		// The range is recomputed after dropMarked so the move processor gets bounds for the list
		// as it now stands.
		computeActionStartEnd();
		if (size > 0) {
			
			// Moves the filtered entry set out of the step using exitValue.
			IEntryProcessor processor = new MoveToNxStepEntryProcessor(m_ctx, collArea, wflStepAtPath, 
					entrySet, m_workList, m_actionStart, m_actionEnd, exitValue, comment);
					
			if (this.executeSynchronously(size, true))
				processor.processEntries(null, null, true, true);
			else
				EntryProcessorEngine.run(processor);
		}
			
		updateWorkEntryHolders();
		notifyListChanged();
	}

	/**
	 * Expects the listener list set up by saveMarked; both fields are nulled, so the errors map is
	 * gone until the next save.
	 */
	private void cleanEntryValidationListeners()
	{
		Iterator iterator = m_entryValidationListeners.iterator();
		while(iterator.hasNext())
		{
			EntryValidationListener evl = (EntryValidationListener)iterator.next();
			evl.getEntry().removeStateListener(evl);
		}
		m_entryValidationListeners = null;
		m_entryIdToValidationErrors = null;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////

	protected IEntryProcessor buildMacroProcessor(String sScriptPath, HashMap hmContext) throws AustinException
	{
		// Uses the current action range, so computeActionStartEnd must have run before this is
		// called.
		return new MacroEntryProcessor(m_ctx, m_workList, m_actionStart, m_actionEnd, sScriptPath, hmContext,
														m_collaborationArea, m_workflowStep);
	}
	
	/**
	 * An ItemWorkEntryList gets the item processor and any other list the category processor, both
	 * with aggregate update.
	 */
	protected AbstractSaveEntryProcessor buildSaveProcessor(IWorkEntryList workEntryList, int start, int end,
		IStepAtPath wflStepAtPath,	String comment,	boolean skipValidation)throws AustinException
	{
		if (workEntryList instanceof ItemWorkEntryList)
		{
			return new ItemSaveEntryProcessor(m_ctx, 
			workEntryList, 
			start, 
			end, 
			DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, 
			m_collaborationArea,
			wflStepAtPath,
			comment, 
			skipValidation);
		}
		else 
		{
			return new CategorySaveEntryProcessor(m_ctx, 
			workEntryList, 
			start, 
			end, 
			DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, 
			m_collaborationArea,
			wflStepAtPath,
			comment,
			skipValidation);
		}
	}

	protected void fetchViews(boolean flushWorkList) throws AustinException
	{
		// the work list may be null here
		if (m_workList != null)
		{
			String this_function = "WorkflowWorkListHolder::fetchViews";

			m_ctx.getPerfLog().beginIteration(this_function);

			ICtgView singleEditView = null;
			ICtgView multiEditView = null;
			ICtgView searchView = null;
			ICtgView locationEditView = null;

			// The two core attribute groups reset the container's group list before the view
			// groups are added to it.
			int[] iAttrGroupIds = new int[ 2 ];
			int iSearchTemplateId = this.getPropertyAsInt( WorkListHolder.PROPERTY_SEARCHTEMPLATEID );
            
	        iAttrGroupIds[ 0 ] = m_container.getDefaultCoreAttributeGroupId();
		    iAttrGroupIds[ 1] = m_container.getUserDefinedCoreAttributeGroupId();
	    
		    String sViewName = this.getPropertyAsString(WorkListHolder.PROPERTY_VIEWNAME);
            m_container.setAttributeGroupsToProcess(iAttrGroupIds);

			if ( null != m_workflowStep)
			{
				// Container type 0 gets item edit, location, search and bulk views; any other type
				// gets only the two category views, leaving location and search null.
				if( m_container.getContainerType().num == 0 )
				{
					// When a step is set, each view lookup also passes the step; otherwise the
					// container-level views are used.
					singleEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName,
							new CtgSubView(CatalogViewEnum.ITEM_EDIT_ENUM, 0), m_workflowStep.getStep());
							
					locationEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName,
							new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, 0), m_workflowStep.getStep());
						
					searchView = m_ctx.getCtgViewMgr().getById(m_container, iSearchTemplateId,
							new CtgSubView(CatalogViewEnum.ITEM_RICH_SEARCH_ENUM, 0), m_workflowStep.getStep(), true);

					multiEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName,
							new CtgSubView(CatalogViewEnum.BULK_EDIT_ENUM, 0), m_workflowStep.getStep());
				}
				else
				{
					singleEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, 
							new CtgSubView(CatalogViewEnum.CATEGORY_EDIT_ENUM, 0), m_workflowStep.getStep());
							
					multiEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName, 
							new CtgSubView(CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM, 0), m_workflowStep.getStep());
				}
			}
			else
			{
				if( m_container.getContainerType().num == 0 )
				{
					singleEditView = m_ctx.getCtgViewMgr().getByName( m_container, sViewName,
						new CtgSubView( CatalogViewEnum.ITEM_EDIT_ENUM, 0 ) );

					locationEditView = m_ctx.getCtgViewMgr().getByName( m_container, sViewName,
						new CtgSubView( CatalogViewEnum.ITEM_LOCATION_ENUM, 0 ) );

					searchView = m_ctx.getCtgViewMgr().getById( m_container, iSearchTemplateId,
						new CtgSubView( CatalogViewEnum.ITEM_RICH_SEARCH_ENUM, 0 ), true );

					multiEditView = m_ctx.getCtgViewMgr().getByName( m_container, sViewName,
						new CtgSubView( CatalogViewEnum.BULK_EDIT_ENUM, 0 ) );
				}
				else
				{
					singleEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName,
						new CtgSubView(CatalogViewEnum.CATEGORY_EDIT_ENUM, 0));

					multiEditView = m_ctx.getCtgViewMgr().getByName(m_container, sViewName,
						new CtgSubView(CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM, 0));
				}
			}

			// if there are instances where a save must be forced between views,
			// only add the attribute groups for the visible pane
			String this_sub_function = "WorkflowWorkListHolder::fetchViews::AttributeGroups";

			m_ctx.getPerfLog().beginIteration(this_sub_function);

			int activePane = this.getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE);

			// With MUST_SAVE_BEFORE_SWITCHING, only the active pane's view adds groups (1 single,
			// 2 multi, 0 search); e.g. pane 2 adds only the multi-edit groups. Without it all
			// three are added.
			boolean bAddForSingleEdit = !WorkListHolder.MUST_SAVE_BEFORE_SWITCHING || activePane == 1;
			boolean bAddForMultiEdit = !WorkListHolder.MUST_SAVE_BEFORE_SWITCHING || activePane == 2;
			boolean bAddForSearch = !WorkListHolder.MUST_SAVE_BEFORE_SWITCHING || activePane == 0;

			if (null != singleEditView && bAddForSingleEdit)
				m_container.addToAttributeGroupsToProcess(singleEditView.getListofAttrGroupIds());

			if (null != multiEditView && bAddForMultiEdit)
				m_container.addToAttributeGroupsToProcess(multiEditView.getListofAttrGroupIds());

			if (null != searchView && bAddForSearch)
				m_container.addToAttributeGroupsToProcess(searchView.getListofAttrGroupIds());

			m_ctx.getPerfLog().endIteration(this_sub_function);
								
			if( flushWorkList )
			{
				// set new values for Marked and doMark before flushing the work list
				refreshMarkedNew();
				flushWorkList();
			}

			// Views are stored even when null, which clears views from an earlier step or
			// container.
			setProperty(WorkListHolder.PROPERTY_SINGLE_VIEW, singleEditView);
			setProperty(WorkListHolder.PROPERTY_LOCATION_VIEW, locationEditView);
			setProperty(WorkListHolder.PROPERTY_SEARCH_VIEW, searchView);
			setProperty(WorkListHolder.PROPERTY_MULTI_VIEW, multiEditView);

			m_ctx.getPerfLog().endIteration(this_function);
		}
	}

	protected void _init() throws Exception
	{
		super._init();
	}

	protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception
	{
		// A null area value is ignored, leaving the previous area, admin flag and container in
		// place.
		if ( pn.equals( WorkListHolder.PROPERTY_COLLABORATION_AREA ) )
		{
			if ( null != oValue )
			{
				m_collaborationArea = (ICollaborationArea)oValue;
				m_userIsAdminForCA = m_ctx.getWorkflowMgr().isUserPermissioned( m_ctx.getSecurityContext().getUsername(), m_collaborationArea.getAdminPerformers() );
				// The step branch below reads m_container, so the area must be set first.
				this.setProperty( WorkListHolder.PROPERTY_CONTAINER, m_collaborationArea.getContainer() );
			}
		}
		else if ( pn.equals( PROPERTY_WORKFLOW_STEP ) )
		{
			if ( null != oValue )
			{
				// A step is rejected until a collaboration area has been set.
				if( null == m_collaborationArea)
					throw new AustinException ("Workflow step being set but collaboration area is null" );
				m_workflowStep = (IStepAtPath) oValue;

				if ( m_workflowStep == null) // TODO: currently this would never happen
					throw new AustinException("Workflow step set to null");
				
				// use the step's view if it exists, otherwise the system default
				String sViewName = m_ctx.getCtgViewMgr().getCollAreaWflStepViewName( m_collaborationArea, m_workflowStep.getStep() );
				// Falls back to the literal "[System Default]" when no view row exists under the
				// step's view name.
				if ( null != GenSecCviCtgViewTable.getByName( m_ctx, m_ctx.getCompanyId(), m_container.getId(), m_container.getTypeEnum().db, sViewName ) )
					this.setProperty(WorkListHolder.PROPERTY_VIEWNAME, sViewName);
				else
					this.setProperty(WorkListHolder.PROPERTY_VIEWNAME, "[System Default]");
					
				// Passing true flushes the work list after the views and attribute groups are
				// updated.
				fetchViews( true );
			}
		}
		else
		{
			super._setProperty(pn, oValue, f);	
		}
	}

	/////////////////////////////////////////////////////////////////////////
	
	// screen refresh rules
	public boolean shouldEnableSaveButton()
	{
		// The step is read before the pane check, so m_workflowStep must be set even outside
		// single edit. In single edit on a reservable step, a new entry enables save; any other
		// entry needs to be reserved, unlocked and not reserved by another user, and with no
		// holder the result is false.
		AbstractStep step = (AbstractStep)m_workflowStep.getStep();
		if ( ! isInSingleEdit() )
			return true;
		else 	// we are in single, need to examine the context of the focussed entry
		{
			if ( step.getReserveEntriesFlag() )
			{
				boolean bEnable = false;
				boolean isEntryReserved = false;
				boolean isEntryReservedByAnotherUser = false;
				
				WorkEntryHolder wWorkEntryHolder  = getWorkEntryHolder( getActiveIndex());
				if (wWorkEntryHolder != null) 
				{
					IWorkEntry workEntry = wWorkEntryHolder.getWorkEntry();
                    if(workEntry.isMarkedNew()  )
                    {
                        return true;
                    }
					if ( wWorkEntryHolder.isEntryReserved())
						isEntryReserved = true;
					if ( wWorkEntryHolder.isEntryReservedByAnotherUser())
						isEntryReservedByAnotherUser = true;							
						
					bEnable = isEntryReserved  && !wWorkEntryHolder.isEntryLocked() && !isEntryReservedByAnotherUser;
				}
				
				return bEnable;
			}
			else 
				return true;
		}
	}
	
	public boolean shouldEnableReserveButton() throws AustinException 
	{
		return shouldEnableActiveLockButton(true);
	}
	
	public boolean shouldEnableReleaseButton() throws AustinException 
	{
		return shouldEnableActiveLockButton(false);
	}
	
	/**
	 * In single edit, new entries disable both buttons and a missing holder gives false.
	 */
	public boolean shouldEnableActiveLockButton(boolean bReserve) throws AustinException 
	{
		if ( ! isInSingleEdit() )
			return true;
		else 
		{
			boolean bEnable = false;
			boolean isEntryReserved = false;
			boolean isEntryReservedByAnotherUser = false;
				
			WorkEntryHolder wWorkEntryHolder  = getWorkEntryHolder( getActiveIndex());
			if ( wWorkEntryHolder != null ) 
			{
				if(null != wWorkEntryHolder.getWorkEntry() && wWorkEntryHolder.getWorkEntry().isMarkedNew())
				{
					return false;
				}
				
			   if(wWorkEntryHolder.isEntryReserved())
			       isEntryReserved = true;
			    if(wWorkEntryHolder.isEntryReservedByAnotherUser())
			       isEntryReservedByAnotherUser = true;
                // XOR enables reserve only for unreserved entries and release only for reserved
                // ones.
                bEnable =  isEntryReserved ^ bReserve; 
				// && binds tighter than ||, so admin rights bypass the size, lock and other-user
				// checks but not the XOR; e.g. an admin may release an entry reserved by another
				// user.
				bEnable = bEnable && (isWorkListSizeLargerThan(0) &&
					!wWorkEntryHolder.isEntryLocked() &&
					!isEntryReservedByAnotherUser
					|| m_userIsAdminForCA
				);
			}
			return bEnable;
		}
	}
	
	/**
	 * In single edit, a missing holder or a new entry disables step buttons; on a reservable step
	 * the entry must be reserved, unlocked and not reserved by another user.
	 */
	public boolean shouldEnableStepButtons() throws AustinException
	{
		if( !isInSingleEdit() )
		{
			return true;
		}
		
		WorkEntryHolder wWorkEntryHolder  = getWorkEntryHolder( getActiveIndex());
		if ( wWorkEntryHolder != null ) 
		{
		    if(null != wWorkEntryHolder.getWorkEntry() && wWorkEntryHolder.getWorkEntry().isMarkedNew())
            {
                return false;
            }
		
			AbstractStep step = (AbstractStep)m_workflowStep.getStep();
			if ( step.getReserveEntriesFlag())
			{
			    boolean bEnable = false;
			    boolean isEntryReserved = false;
			    boolean isEntryReservedByAnotherUser = false;
			
			    //On reservable steps we should be checking if its reserved to current user
			    if(wWorkEntryHolder.isEntryReserved())
			        isEntryReserved = true;
			    if(wWorkEntryHolder.isEntryReservedByAnotherUser())
			        isEntryReservedByAnotherUser = true;
			    bEnable = isEntryReserved ;
				bEnable = bEnable && isWorkListSizeLargerThan(0) &&
						!wWorkEntryHolder.isEntryLocked() &&
						!isEntryReservedByAnotherUser;
				return bEnable;
            }
			else
			{
			    return true;
			}
		}
		return false;
	}

	public boolean isInSingleEdit()
	{
		// Pane 1 is single edit, the pane getEntriesInStep picks for zero or one entry.
		return getPropertyAsInt(WorkListHolder.PROPERTY_ACTIVE_PANE) == 1;
	}
	
	public boolean isWorkListSizeLargerThan(int n)
	{
		// Reads the stored size property, not the live list size.
		return getPropertyAsInt(WorkListHolder.PROPERTY_WORKLIST_SIZE) > n;
	}

	// records the validation errors reported for an entry
	private class EntryValidationListener implements IEntryStateListener
	{
		private IEntry m_entry;

		public EntryValidationListener(IEntry entry) { m_entry = entry; }

		public void onEntrySaved(boolean status) {}

		public void onEntryValidated(EntryValidationErrors errs)
		{
		    if(errs != null && errs.hasErrors())
		    {
		        // A later error set for the same entry id replaces the earlier one; empty or null
		        // error sets are not recorded.
		        m_entryIdToValidationErrors.put(getEntry().getId(), errs);
		    }
		}
		
		public void onEntryQueued() {}
		public void onEntryDoneProcessing() {}
		public void onEntryIsLocked(boolean bIsLocked) {}
		public void onLastEventIdSet(int checkoutEventId) {}
		public void onEntryReserved(int eventId) {}
		public void onEntryReleased(boolean status) {}
		public void onEntryFailedLeaveStep() {}
		public void onEntryEnteredStep() {}
		
		public IEntry getEntry(){
			return m_entry;
		}
	}
}
