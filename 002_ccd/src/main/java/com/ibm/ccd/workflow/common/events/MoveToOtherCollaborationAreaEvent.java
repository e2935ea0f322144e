/*
 * Moves a batch of entries from this collaboration area into another one, whose name is carried in
 * the event comment. process reads the entry mapping table to split the ids into entries created
 * inside the area and entries checked out from a source container. addEntriesToColArea clones and
 * saves the first group into the destination container and posts an event that places the clones
 * in the destination's Initial step. All requested ids are then dropped from the current area, and
 * the checked-out group is checked out again into the destination's Initial step.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.Iterator;

public class MoveToOtherCollaborationAreaEvent extends AbstractWorkflowEvent {
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	public MoveToOtherCollaborationAreaEvent(ICollaborationArea collArea, int[] entryIds, String comment, IStepAtPath sourceStep) {
		super(collArea, entryIds, comment, sourceStep);
		setEventType(ColAreaEventTypeEnum.MOVETOOTHERCOLLABORATIONAREA_ENUM);
	}

	public void process(AustinContext ctx) throws AustinException {
		String this_function = "MoveToOtherCollaborationAreaEvent::process()";
		ctx.getPerfLog().beginIteration( this_function );
		setContext(ctx);
		// The destination is looked up by this name, so the comment must hold the name of an
		// existing collaboration area.
		String destColAreaName = getComment();
		int companyId = ctx.getCompanyId();
		ICollaborationArea ca = getCollaborationArea();
		ICollaborationArea destCa = ctx.getWorkflowMgr().getCollaborationAreaByName(destColAreaName);
		IContainer srcContainer = ca.getSrcContainer();
		int[] entryIds = getEntryIds();
		// A locked destination stops the move before anything is read or changed, and only an
		// error is logged.
		if (!destCa.isUnlocked()) {
			//If the destination workflow is not unlocked then move to other workflow cannot proceed.			
			logger.error(destColAreaName + " is locked and hence entries cannot be moved from " + ca.getName());
			ctx.getPerfLog().endIteration( this_function );
			return;
		}
		if(entryIds == null || entryIds.length < 1){
			ctx.getPerfLog().endIteration( this_function );
			return;
		}
		ctx.getPerfLog().beginIteration( "MoveToOtherCollaborationAreaEvent::CemQuery" );
		// Only mapping rows for this company and this area are read. Each row returns the area
		// entry id and its source entry id.
		String query = "\n" +
		"SELECT CEM_CA_ENTRY_ID, CEM_SRC_ENTRY_ID FROM TWFL_CEM_COLL_ENTRY_MAPPING \n" +
		" WHERE CEM_CMP_ID = " + companyId + "\n" +
		"   AND CEM_CA_ID = " + ca.getId() + "\n" +
		"   AND " + DelimitedStringTools.fixInStatementMaxExpression(" CEM_CA_ENTRY_ID IN ", entryIds, false);
		IQuery qry = new Query(ctx, query, null);
		qry.setErrMsg("Failed to get entryIds from cem.");
		int[][] res = ((int[][])qry.execute(Int2DProcessor.inst()));
		// No mapping rows means none of the ids belong to this area, so nothing is cloned, dropped
		// or checked out.
		if (null == res || res.length < 1) {
			ctx.getPerfLog().endIteration( this_function );
			return;
		}
		ctx.getPerfLog().endIteration( "MoveToOtherCollaborationAreaEvent::CemQuery" );
		//Collects the entries which needs to be added as a new entries from current collaboration area to destination collaboration area.
		FastIntArrayList alNewEntryIds = new FastIntArrayList();
		FastIntArrayList alCheckedOutEntryIds = new FastIntArrayList();
		// Rows are split by the source id: -1 goes to the new-entry list, and any other value is a
		// source entry id. For rows {101, -1} and {102, 55}, 101 becomes a new entry and 55 a
		// checkout. Ids with no mapping row are still dropped below.
		for (int i=0; i<res.length; i++) {
			int caEntryId = res[i][0];
			int srcEntryId = res[i][1];
			if (srcEntryId == -1) {
				alNewEntryIds.add(caEntryId);
			} else {
				alCheckedOutEntryIds.add(srcEntryId);
			}
		}
		if (alNewEntryIds.size() > 0) {
			//Add new entries from current collaboration area to destination collaboration area
			int[] newEntryIds = alNewEntryIds.toNativeArray();
			// The entries are read from this area's container, so cloning runs before the drop
			// below removes them from the area.
			final IEntrySet entrySet = AbstractEntrySet.getEntrySet(ctx, ca.getContainer(), newEntryIds);
			addEntriesToColArea(ctx, entrySet, destCa);
		}
		
		
		// Drop the entries from current collaboration area
		final DropEvent dropEvent = new DropEvent(ca, entryIds, m_ctx.getMessage(ResourceList.WORKFLOW_INFO_MOVE_TO_OTHER_DROP).toString(), null);
		dropEvent.process(ctx);
		
		//Check out the entries in the destination workflow which have been checked out from the source workflow.
		//These entries are checked out into the Initial step of the destination collaboration area.	
		if (alCheckedOutEntryIds.size() > 0) {
			int[] checkoutEntryIds = alCheckedOutEntryIds.toNativeArray();
			// The checkout uses the collected source entry ids, not this area's entry ids.
			IStepAtPath stepAtPath = StepAtPath.getByTextPath(ctx, destCa.getWorkflow().getId(), "Initial");
			final CheckoutEvent checkoutEvent = new CheckoutEvent(destCa, checkoutEntryIds, stepAtPath, true);
			checkoutEvent.process(ctx);
		}
		ctx.getPerfLog().endIteration( this_function );
	}

	/**
	 * A null entry, a failed clone, a failed save or an AustinException skips only that entry, and
	 * the loop goes on with the rest.
	 */
	private void addEntriesToColArea(AustinContext ctx, IEntrySet entrySet, ICollaborationArea destColArea) {
		String this_function = "MoveToOtherCollaborationAreaEvent::addEntriesToColArea()";
		ctx.getPerfLog().beginIteration( this_function );
		IContainer destContainer = destColArea.getContainer();
		FastIntArrayList destCaEntries = new FastIntArrayList();
		final int destSrcContainerId = destColArea.getSrcContainer().getId(); // get source container from ca
		for (Iterator it = entrySet.getIterator(); it.hasNext();) {
			IEntry iterentry = (IEntry) it.next();
			if ( iterentry == null ){
				logger.error("ERROR MoveToOtherCollaborationAreaEvent: entry is null");
				continue;
			}
			try {
				ctx.getPerfLog().beginIteration( "MoveToOtherCollaborationAreaEvent::cloneEntry" );
				IEntry clonedEntry = iterentry.cloneEntry(false, destContainer);
				ctx.getPerfLog().endIteration( "MoveToOtherCollaborationAreaEvent::cloneEntry" );
				if (clonedEntry == null) {
					logger.error("Error Cloning Entry : "+iterentry.getPrimaryKey());				
					continue;
				}
				int ret = 0;
				final EntryValidationErrors errors = new EntryValidationErrors();
				ctx.getPerfLog().beginIteration( "MoveToOtherCollaborationAreaEvent::toDb" );
				// Catalog items are inserted through toDB, which reports a return code. Any other
				// container is treated as a category tree that keeps the original primary key
				// value. For those, ret stays 0 and only the collected errors decide failure.
				if (destContainer.getContainerType() == ContainerTypeEnum.CATALOG_ENUM) {
					ret = ((IItem) clonedEntry).toDB(DatabaseActionEnum.INSERT_ENUM, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM );
				} else {
					clonedEntry.setPrimaryKey(iterentry.getPrimaryKeyValue().toString());
					((ICategory) clonedEntry).getCategoryTree().toDB(2, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM );
				}
				ctx.getPerfLog().endIteration( "MoveToOtherCollaborationAreaEvent::toDb" );
				if ( ( 0 != ret ) || errors.hasErrors() ){
					logger.debug("Could not save entry: ["+iterentry.getPrimaryKey()+"] "+ errors);
					continue;
				}

				// Only clones that saved without errors get a mapping row here and are sent to the
				// Initial step.
				destColArea.insertIntoCem(destColArea.getId(), clonedEntry.getId(), destSrcContainerId, Checks.ITEM_ID_DEFAULT_VALUE);
				//collect newly added entry in the collecation area for entering into Initial step --checkin status only
				destCaEntries.add(clonedEntry.getId());
			} catch (AustinException e) {
				logger.error("Failed to save entry [" + iterentry.getPrimaryKey() +"] into the col area");					
				continue;
			}
		}
		
		// The event is posted even when no clone was saved, and then it carries an empty id array.
		IStepAtPath destStepAtPath = StepAtPath.getByTextPath(ctx, destColArea.getWorkflow().getId(), "Initial");
		int[] destCaEntryIds = destCaEntries.toNativeArray();
		//Add the entries in the workflow if it is in check-in status.
		final EnterStepsEvent enterStepsEvt = new EnterStepsEvent(destColArea, destCaEntryIds, "", null, new IStepAtPath[]{destStepAtPath}, null);
		ctx.getWorkflowMgr().postEvent(enterStepsEvt);
		ctx.getPerfLog().endIteration( this_function );
	}
}
