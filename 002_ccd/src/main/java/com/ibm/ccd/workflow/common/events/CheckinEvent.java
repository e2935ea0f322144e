/*
 * Checks collaboration-area entries back into the area's source container and then routes each
 * entry onward by outcome. process logs the event to the activity history and then runs
 * checkInEntries, wrapping any Throwable in an AustinException and always closing its perf-log
 * iteration. checkInEntries walks the area's entry set. For catalogs it updates the mapped source
 * item, or inserts a clone when there is none. For category trees it does the same for categories
 * through a save of the whole tree. Each id lands in a success or failed list. Failed ids go to an
 * EnterStepsEvent bound for the fixit step, and successful ids go to a DropEvent at the "Success"
 * step. Each event is either processed synchronously or posted to the workflow manager.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.common.Item;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ProcessingOptions;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Workflow event that copies the checked-out data of selected collaboration-area entries back into
 * the area's source container.
 */
public class CheckinEvent 
extends AbstractWorkflowEvent {
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/workflow/common/events/CheckinEvent.java#10 $";
	private static final String cvsTagName = "$Name:  $";

	/**
	 * Passes the area, entry ids, comment and source step to the base event and fixes the event
	 * type to checkin.
	 */
	public CheckinEvent(
			ICollaborationArea collArea,
			int[] entryIds,
			String comment,
			IStepAtPath sourceStep) {
		super(collArea, entryIds, comment, sourceStep);
		this.setEventType(ColAreaEventTypeEnum.CHECKIN_ENUM);
	}

	/**
	 * History is logged before the checkin runs, so the event is recorded even when checkin later
	 * throws; the finally block ends the perf-log iteration on both paths.
	 */
	public void process(AustinContext ctx)
	throws AustinException {
		String this_function = "CheckinEvent::process()";
		ctx.getPerfLog().beginIteration(this_function);
		this.setContext(ctx);
		try {
			//for updating activity history table
			ColAreaHistory.logColAreaEntryEvent(this);
			checkInEntries();
		} 
		catch (Throwable e) {
			logger.error("Exception in CheckinEvent event handler=" + e);
			throw new AustinException(e);
		} 
		finally {
			ctx.getPerfLog().endIteration(this_function);
		}
	}

	/**
	 * perform the checkin actions
     *
     * @todo exceptions should throw and automatically route to fixit
	 */
	public int checkInEntries() {
		int[] entryIds					= getEntryIds();
		ICollaborationArea ca			= getCollaborationArea();
		// The entry set is built outside the try, so a failure here is not wrapped by the
		// critical-exception handler below.
		IEntrySet entrySet				= AbstractEntrySet.getEntrySet(m_ctx, ca.getContainer(), entryIds);

		try {
			IContainer srcCtg						= ca.getSrcContainer();
			FastIntArrayList successfulEntries		= new FastIntArrayList();
			FastIntArrayList failedEntries			= new FastIntArrayList();		//the ids of entries that we failed to successfully update
			boolean bInvalid						= false;
			int retVal								= -1;
			ArrayList alCheckedOutNodes				= ca.getAttributeIds();
			// The source container's current options are read first, and lock validation is then
			// removed from them, so saves into the source are not rejected over collaboration-area
			// locks.
			ProcessingOptions currentValidationLevel= srcCtg.getValidateOptions();
			
			//Disable checking for locks on entries
			srcCtg.setValidateOptions(currentValidationLevel.remove(ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
			// Computed once for the whole workflow; when true, every checked-in entry has its
			// categories synced from the area entry.
			boolean bRecategorize					= ca.getWorkflow().canAnyStepRecategorize();
	
			// The container type decides the branch for every entry: catalog areas hold items, all
			// other areas are treated as category trees.
			boolean bCatalogContainer				= ca.getContainer().getContainerType() == ContainerTypeEnum.CATALOG_ENUM; 
	
			for (Iterator it = entrySet.getIterator(); it.hasNext();) {					//loop through each entry
				// Reset per entry so a failure on one entry never marks the next one invalid.
				bInvalid = false;
				//if catalog, actual objects checked into the src ctg
				if (bCatalogContainer) {
					IItem caEntry					= (IItem)it.next();
					// The mapping row ties the area entry id to a source entry id; the default id
					// value means the entry has no source yet and must be cloned and inserted.
					GenWflCemCollEntryMapping cem	= GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, ca.getCompanyId(), ca.getId(), caEntry.getId());
					IItem srcEntry					= null;				//reassigns each time through the loop
		
					if (cem.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE) {
						srcEntry								= ((ICatalog)srcCtg).getItemById(cem.getSrcEntryId());
		
						// A mapping that points at a missing source item fails the entry; the
						// continue skips the tally at the bottom, so the id is added to the failed
						// list only once.
						if (srcEntry == null) {
							logger.error("Checkin failure and WORKFLOW INTERNAL ERROR: source item with id=" + cem.getSrcEntryId() + " not found in source catalog=" + srcCtg.getName() + " while trying to checkin collab area item with id=" + caEntry.getId() + " for collab area=" + ca.getContainer().getName());
							failedEntries.add(caEntry.getId());
							continue;		//go to next entry...
						}
						
						//Save attribute values as previous state
						((Item)srcEntry).setMemberVariableEntryInDBToMatchCurrentEntry();
						
						// For every category tree of the source catalog, the source item's
						// categories in that tree are replaced by the area item's categories in
						// the same tree.
						try {
							//if you have recategorized, change categories
							//before validation
							if(bRecategorize) {
								ArrayList alCategoryTrees	= ((ICatalog)srcCtg).getCategoryTreeList();
								for (int x = 0; x < alCategoryTrees.size(); x++) {
									ICategoryTree ctr    = (ICategoryTree) alCategoryTrees.get(x);
									ArrayList categories = caEntry.getCategoriesForCategoryTreeId(ctr.getId());
									srcEntry.recategorizeToCategoriesWithinCtr(ctr,categories);
								}
							}
							
							// invalidAttrs is the globals list of this same errors object, so
							// problems found while copying attributes are reported together with
							// those from the save.
							EntryValidationErrors entryValidationErrors = new EntryValidationErrors();
							ArrayList invalidAttrs = entryValidationErrors.getGlobals();
													
							HashMap hmLocHierAvail					    = ca.getWorkflow().getLocationHierarchyAvailabilities();
							boolean useChangedEntryNodes			    = false; // The false important here.
							// Copies the area item's values into the source item, limited to the
							// area's checked-out attribute ids and to the workflow's location
							// hierarchy availabilities.
							srcEntry.copyAttributesPerLocationAvailabilities(ca, hmLocHierAvail, caEntry, alCheckedOutNodes, invalidAttrs, useChangedEntryNodes);
		
							// An update with full validation; a return of -1 means the source item
							// was not written.
							retVal = srcEntry.toDB(	DatabaseActionEnum.UPDATE_ENUM,
											   		entryValidationErrors,
											   		false,	//isReparent
											   		SaveEventTypeEnum.CA_WORKFLOW_ENUM,
											   		m_sourceStepAtPath,
											   		m_collaborationArea,
											   		true 	//full validation
											   		);
							
							// A -1 with no recorded errors only logs, and the entry still counts
							// as successful; only recorded errors mark it invalid.
							if (retVal == -1) {
								logger.debug("Source item not modified.");
		
								if (entryValidationErrors.hasErrors()) {
									logger.debug("..because it has errors");
									ca.logErrors(caEntry, entryValidationErrors);
									bInvalid = true;
								}
							}
						}
						catch(AustinException e) {
							// Any AustinException from recategorizing, copying or saving fails
							// this entry without stopping the loop.
							bInvalid = true;
							System.out.println(e);
							e.printStackTrace();
						}
					}
					else {
						logger.debug("INFO: source Entry for CA entry id=" + caEntry.getId() + " not found, so cloning CA entry over to source ctg");
						// No source item exists, so the area item is cloned into the source
						// catalog; its collaboration-area info is cleared and its old entry reset
						// so it is stored as a fresh item.
						srcEntry = (IItem)caEntry.cloneEntry(false, srcCtg);
						srcEntry.setColAreaInfoString("");
						((Item)srcEntry).setOldEntry(null);
						
						//if you have recategorized, change categories
						if(bRecategorize) {
							ArrayList alCategoryTrees	= ((ICatalog)srcCtg).getCategoryTreeList();
							for (int x = 0; x < alCategoryTrees.size(); x++) {
								ICategoryTree ctr    = (ICategoryTree) alCategoryTrees.get(x);
								ArrayList categories = caEntry.getCategoriesForCategoryTreeId(ctr.getId());
								srcEntry.recategorizeToCategoriesWithinCtr(ctr,categories);
							}
						}
						EntryValidationErrors entryValidationErrors = new EntryValidationErrors();
						try {
							// Insert rather than update, because the clone has no row in the
							// source catalog yet.
							retVal = srcEntry.toDB(	DatabaseActionEnum.INSERT_ENUM,
										   		entryValidationErrors, 
										   		false,	//isReparent
										   		SaveEventTypeEnum.CA_WORKFLOW_ENUM,
										   		m_sourceStepAtPath,
										   		m_collaborationArea,
										   		true 	//full validation
										   		);
							
							if (retVal == -1) {
								logger.debug("Cloned Item not added to the src ctg.");
		
								if (entryValidationErrors.hasErrors()) {
									logger.debug("..because it has validation errors.");
									ca.logErrors(caEntry, entryValidationErrors);
									bInvalid = true;
								}
							}
						}
						catch(AustinException e) {
							logger.error(e);
							bInvalid = true;
						}
					}
					// Every catalog entry that reaches this point is added to exactly one of the
					// two lists.
					if(bInvalid == false)
						successfulEntries.add(caEntry.getId());
					else
						failedEntries.add(caEntry.getId());
		
				}	//catalog only
				else  {	//category trees (expect a category entry)
					// Non-catalog branch: each entry is a category, and its source lives in the
					// source category tree.
					ICategory caEntry 				= (ICategory)it.next();	//was checked out, so it is actually the entry
				    GenWflCemCollEntryMapping cem  = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, ca.getCompanyId(), ca.getId(), caEntry.getId());
					ICategory srcEntry 				= null;
		
					// Uses the category default id, not the item default, to tell whether a source
					// category is mapped.
					if (cem.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE) {
						srcEntry = ((ICategoryTree)srcCtg).getCategory(cem.getSrcEntryId());
		
						if (srcEntry == null) {
							logger.error("Checkin failure and WORKFLOW INTERNAL ERROR: source item with id=" + cem.getSrcEntryId() + " not found in source catalog=" + srcCtg.getName() + " while trying to checkin collab area item with id=" + caEntry.getId() + " for collab area=" + ca.getContainer().getName());
							failedEntries.add(caEntry.getId());
							continue;		//go to next entry...
						}
						
						//$TODO : What kind of validation do we want to do? We allow checkout of empty identifying paths,
						//with the idea being that you can fix it later... isn't validation just going to a error path?
						EntryValidationErrors entryValidationErrors = new EntryValidationErrors();
						{
							HashMap hmLocHierAvail  = ca.getWorkflow().getLocationHierarchyAvailabilities();
							boolean useChangedEntryNodes 			= false; // The false important here.
							// Attribute-copy problems go straight into the errors object that the
							// tree save below also fills.
							srcEntry.copyAttributesPerLocationAvailabilities(ca, hmLocHierAvail, caEntry, alCheckedOutNodes, entryValidationErrors.getGlobals(), useChangedEntryNodes);
						}
	
						//even though we expect no actual changes to the Category, we explicitly
						//mark it for update to be sure. The DB update is irrelevant to the Category,
						//it is the hierarchy and possibly the location_attribute table rows.
						srcEntry.markForAttribUpdate();
						
						try {
							//we call the category_tree toDB directly, since it knows how to handle the CATEGORY_ENUM.
							srcEntry.getCategoryTree().toDB(	
							        	2,
							        	entryValidationErrors, 
										SaveEventTypeEnum.CA_WORKFLOW_ENUM
										 );
							// Any exception from the tree save turns into -1 and marks the entry
							// invalid. Otherwise only recorded validation errors mark it invalid.
							retVal = 1;
						} catch (Exception e) {
							logger.error(e);
							retVal = -1;
							bInvalid = true;
						}
						
						// retVal is -1 only when the tree save threw, and bInvalid is already set
						// then; this block adds logging of any recorded errors to the area.
						if (retVal == -1) {
							logger.debug("Source category not modified.");
	
							if (entryValidationErrors.hasErrors()) {
								logger.debug("..because it has validation errors");
	                            ca.logErrors(caEntry, entryValidationErrors);
								bInvalid = true;
							}
						}
					}
					else {
						logger.debug("INFO: source Entry for CA entry id=" + caEntry.getId() + " not found, so cloning CA entry over to source ctg");
						ArrayList entailedCheckouts				= new ArrayList();
						// The clone also fills entailedCheckouts with further entries that the new
						// category brings along.
						srcEntry								= (ICategory)caEntry.cloneEntry(false, srcCtg, entailedCheckouts);
						// A null clone fails the entry, and no save is attempted.
						if(srcEntry == null) {
                            logger.error("Error: creating the source entry for the col area entry with primary key: " + caEntry.getPrimaryKey() );							                            
							bInvalid = true;
						}
						else {
							EntryValidationErrors entryValidationErrors		= new EntryValidationErrors();
							// Unlike the update path, this save is not wrapped in its own try, so
							// an exception aborts the whole loop in the outer handler and no
							// follow-up events are sent.
							srcEntry.getCategoryTree().toDB(	2,
									        					entryValidationErrors,
																SaveEventTypeEnum.CA_WORKFLOW_ENUM
																);
							if(entryValidationErrors.hasErrors()) {
	                            logger.debug("Cloned CA entry not saved in source category tree because has validation errors");
	                            ca.logErrors(caEntry, entryValidationErrors);
	                            bInvalid = true;
							}
							
							//entailed checkouts come in pairs: CA entry followed by its source entry
							if(!bInvalid && entailedCheckouts != null && entailedCheckouts.size() > 0) {
								for (Iterator itEnt = entailedCheckouts.iterator(); itEnt.hasNext();) {
									ICategory entCaEntry = (ICategory)itEnt.next();
									ICategory entSrcEntry = (ICategory)itEnt.next();
									// Each area/source pair is checked out into the area again
									// only after the clone saved cleanly.
									ca.targetedCheckout(entCaEntry, entSrcEntry);
								}
							}
						}
					}
					if(bInvalid == false)
						successfulEntries.add(caEntry.getId());
					else
						failedEntries.add(caEntry.getId());
				}
			}
			
			// Failed ids are moved from the workflow's success step into its fixit step with a
			// DONE exit value and an empty comment.
			if(failedEntries.size() > 0) {
				IStepAtPath successStep			   = StepAtPath.getWorkflowSuccessStep(m_ctx, ca.getWorkflow());
				int[] failedSet					   = failedEntries.toNativeArray();	
				IStepAtPath[] destinationStep	   = new IStepAtPath[1];
				destinationStep[0]				   = StepAtPath.getWorkflowFixitStep(m_ctx, ca.getWorkflow());
				
				EnterStepsEvent evt 			   = new EnterStepsEvent(ca, 
																		   failedSet, 
																		   "", 
																		   successStep,
																		   destinationStep	,
																		   WorkflowStepExitValueEnum.DONE_ENUM.db);
				logger.debug("CollaborationArea failed checkin, evt=" + evt);
				// Synchronous mode processes the event inline in this context; otherwise it is
				// queued with the workflow manager.
				if(isProcessSynchronously() == true) {
					evt.processSynchronously(m_ctx);
				} else {
					m_ctx.getWorkflowMgr().postEvent(evt);
				}
			}
			// Successful ids are dropped from the area at the step found by the text path
			// "Success", with the localized checked-in message as the comment.
			if(successfulEntries.size() > 0) {
				int[] entryIdsToDrop		= successfulEntries.toNativeArray();
				IStepAtPath stepAtPath		= StepAtPath.getByTextPath(m_ctx, ca.getWorkflow().getId(), "Success");
				DropEvent dropEvent 		= new DropEvent(getCollaborationArea(), 
						 				   									   entryIdsToDrop, 
						 				   									   m_ctx.getMessage(ResourceList.WORKFLOW_INFO_CHECKED_IN_ENTRIES).toString(), 
						 													   stepAtPath);
				if(isProcessSynchronously() == true) {
					dropEvent.processSynchronously(m_ctx);
				} else {
					m_ctx.getWorkflowMgr().postEvent(dropEvent);
				}
			}
		} catch (Throwable e) {
			logger.error("Critical Exception caught in checkInEntries", e);
			throw new AustinException(e);
		}
		
		// Every path that returns yields -1; outcomes are reported only through the logs and the
		// follow-up events.
		return -1;
    }
}
