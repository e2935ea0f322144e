package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryProcessorTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractSaveEntryProcessor;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.events.ReserveActiveLockEvent;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.HashMap;

//
// Class: ItemSaveEntryProcessor
//
/**
 * This class represents the ItemSaveEntryProcessor
 */
public class ItemSaveEntryProcessor extends AbstractSaveEntryProcessor
{
	/**
	 * The copyright.
	 * 
	 */
	public static final String copyright =
		"Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * The class logger.
	 */
	private static Logger logger = Logger.getLogger(ItemSaveEntryProcessor.class.getName());

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 *            The austin context.
	 * @param workEntryList
	 *            The work entry list.
	 * @param nStart
	 *            The start index.
	 * @param nEnd
	 *            The end index.
	 * @param dbAction
	 *            The database action.
	 * @param collaborationArea
	 * @param wflStepAtPath
	 * @param comment
	 * @param skipValidation
	 * @throws AustinException
	 */
	public ItemSaveEntryProcessor(AustinContext ctx, IWorkEntryList workEntryList, int nStart, int nEnd, DatabaseActionEnum dbAction, ICollaborationArea collaborationArea, IStepAtPath wflStepAtPath, String comment, boolean skipValidation)
	throws AustinException
	{
		super(ctx, workEntryList, nStart, nEnd, dbAction, collaborationArea, wflStepAtPath, comment, skipValidation);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.element.common.AbstractSaveEntryProcessor#getRunnableName()
	 */
	public String getRunnableName()
	{
		// The timestamp makes each runnable name different, even for the same container.
		return "ItemSaveEntryProcessor for [" + this._workEntryList.getContainer().getName() + "] @ " + System.currentTimeMillis(); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.element.interfaces.IEntryProcessor#getType()
	 */
	public String getType()
	{
		return EntryProcessorTypeEnum.ITEM_SAVE_ENUM.db;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ccd.element.common.AbstractEntryProcessor#_saveEntry(com.ibm.ccd.element.interfaces.IEntry,
	 *      com.ibm.ccd.element.common.EntryValidationErrors)
	 */
	protected void _saveEntry(IEntry entry, EntryValidationErrors errors, SaveEventTypeEnum saveEvent) throws AustinException
	{
		// Callers must pass IItem entries; any other IEntry fails this cast with a
		// ClassCastException.
		IItem item = (IItem) entry;
		IItem dbItem = item; // start with the item passed in
		// determine if this is an insert or an update
		boolean isNewItem = (item.getId() == -1);
		ICatalog ctg = item.getCatalog();
		// if this item is currently in a collaboration area
		if (!isNewItem && ctg.isCollaborationArea())
		{
			// if the item is currently on a path and then repathed (splitting)
			if (null != this.m_wflStepAtPath)
			{
				// For split items copy the entry entered in the collaboration area
				// to the version of the item in the catalog with the same primary key
				GenWflCaeCollAreaEntry[] cae = GenWflCaeCollAreaEntryTable.getByCaEntryId(_ctx, _ctx.getCompanyId(), m_collaborationArea
					.getId(), entry.getId());
				// More than one collaboration-area entry row for this entry id means the entry is
				// split across paths. A null result or a single row counts as not split.
				boolean isEntrySplitInWorkflow = null != cae && cae.length > 1;
				if (logger.isDebugEnabled())
					logger.debug("isEntrySplitInWorflow = " + isEntrySplitInWorkflow + " for entry id " + entry.getId());
				// Fixit steps save the collaboration-area item itself. Only other steps write
				// split changes through to the catalog copy.
				if (isEntrySplitInWorkflow && !(this.m_wflStep instanceof FixitStep))
				{
					// get the version of the entry in the catalog
					// use 999999999 to get the catalog entry (not a version)
					dbItem = Item.getByIdVersion(item.getContext(), item.getCatalog(), item.getId(), Const.MAX_VERSION);
					// If the catalog copy is gone, the passed item is saved as a new insert.
					// Because the catalog is a collaboration area, the check-out block below then
					// runs for it too.
					isNewItem = null == dbItem; // cancel collaboration will delete the entry
					// if the entry is not cancelled
					if (!isNewItem)
					{
						// All simple attributes on the entry are set on the db entry, this guarantees
						// they will only get saved if changed.
						((Item) dbItem).setMemberVariableEntryInDBToMatchCurrentEntry();
						// get the node ids for the current step
						ArrayList aNodesIds = this.m_wflStep.getNodeIds();
						// get the location hierarchy availabilities for the current step
						HashMap locHierAvail = this.m_wflStep.getLocationHierarchyAvailabilities();
						// list of attributes with failed conversion between values
						ArrayList invalidAttribs = new ArrayList();
						// Categories and full entry maps are copied only when the step may
						// recategorize. Otherwise only changed attributes the step has permission
						// for are moved.
						boolean recatItem = this.m_wflStep.getRecategorizeFlag();
						// If the current step allows recategorization
						if (recatItem)
						{
							// clean up its Categories in case there are redundant categories being added
							dbItem.moveToCategories(item.getCategories());
							// copy the entry attributes and relationships to the destination (item in the catalog) 
							dbItem.copyEntryToEntryMaps(item);
						}
						// Copy attributes on the entry from the collaboration area to the catalog. Only copy
						// the attributes that changed on the entry and for which the step has permissions. 
						boolean useChangedEntryNodes = true;
						dbItem.copyAttributesPerLocationAvailabilities(this.m_collaborationArea, locHierAvail, item, aNodesIds, invalidAttribs, useChangedEntryNodes);
						// Copy any attributes in which the currently selected unit of measure does not allow conversion
						// to the base UOM.
						dbItem.copyAttributesWithFailedTypeConversion(item);
					}
					else
					{
						dbItem = item;
					}
				}

				// log the edited entry to the collaboration area history
				if (!isNewItem)
				{
					// History is logged before toDB runs, so it is written whatever the save
					// returns.
					logChangedAttributesXML(item);
				}
			} // if (null != this.m_wflStepAtPath)
		}
		// call the toDB to save the changes to the CATALOG
		int ret = dbItem.toDB(isNewItem ? DatabaseActionEnum.INSERT_ENUM : DatabaseActionEnum.UPDATE_ENUM, errors, m_skipValidation,
			SaveEventTypeEnum.DATA_ENTRY_ENUM, this.m_wflStepAtPath, this.m_collaborationArea, false);
		// A failed insert leaves the id at -1, so the item still counts as unsaved.
		if (isNewItem && ret != 0)
		{
			// the item was not created successfully so prevent it from being checked-out to the collaboration area
			dbItem.setId(-1);

		}
		// if the item that was updated in the database was not the item passed in
		// note that an item that was split in the collaboration area and then updated in the
		// catalog will also be handled by the following.
		if (dbItem != item)
		{
			// get the node ids for the current step
			ArrayList aNodesIds = this.m_wflStep.getNodeIds();
			// get the location hierarchy availabilities for the current step
			HashMap locHierAvail = this.m_wflStep.getLocationHierarchyAvailabilities();
			// list of attributes with failed conversion between values
			ArrayList invalidAttribs = new ArrayList();
			// copy changed attributes from the catalog to the collaboration area
			boolean useChangedEntryNodes = true;
			item.copyAttributesPerLocationAvailabilities(this.m_collaborationArea, locHierAvail, dbItem, aNodesIds, invalidAttribs, useChangedEntryNodes);
		}
		// if not updating the collaboration area (via cancel)
		if (isNewItem && ctg.isCollaborationArea())
		{
			// if the Item was not updated in the database
			if (ret == -1)
			{
				return;
			}
			// get this items collaboration area
			ICollaborationArea ca = _ctx.getWorkflowMgr().getCollaborationAreaByContainer(ctg);
			// get the source catalog
			ICatalog srcCtg = (ICatalog) ca.getSrcContainer();
			// check to see if the item already exists in the source catalog
			int srcItmId = srcCtg.getItemIdByPrimaryKey(dbItem.getPrimaryKey());
			// A valid id means the primary key is already used in the source catalog. The error is
			// recorded and the just-inserted row deleted, so the item exists in neither place.
			if (Checks.isItemIdValid(srcItmId))
			{
				errors.addValidationError(new ValidationError(_ctx, "Item already exists in [" + srcCtg.getName() + "]")); //$NON-NLS-1$
				// delete the partially completed Item from the catalog
				dbItem.toDB(DatabaseActionEnum.DELETE_ENUM, SaveEventTypeEnum.DELETE_ENUM);
				return;
			}
			// check-out Item  from catalog to collaboration area			
			boolean status = true;
			EnterStepsEvent evt = null;
			// add Item in collaboration catalog
			ca.insertIntoCem(ca.getId(), dbItem.getId(), srcCtg.getId(), Checks.ITEM_ID_DEFAULT_VALUE);
			// The events take batches, so a single entry and step are wrapped in one-element
			// arrays.
			int[] entryIds = new int[1];
			IStepAtPath[] destinationStep = new IStepAtPath[1];
			entryIds[0] = dbItem.getId();
			destinationStep[0] = m_wflStepAtPath;
			// m_wflStepAtPath must be non-null here, since its path text is read for the exit
			// value.
			evt = new EnterStepsEvent(ca, entryIds, "", null, destinationStep, dbItem.getExitValue(m_wflStepAtPath.getPathAsText()));
			// execute synchronously the event  to enter a path and follow the path right away untill it needs to stop 
			evt.processSynchronously(_ctx);
			// add a lock for Item 
			ReserveActiveLockEvent resEvt = new ReserveActiveLockEvent(ca, entryIds, "", m_wflStepAtPath);
			resEvt.processSynchronously(_ctx);
			// set notification that collaboration area has been saved and 
			// the Item can be glued to the background catalog
			dbItem.notifySaved(true);
			logger.debug("CollaborationArea checkout, status=" + status + ", evt=" + evt);
		}
	}

	/**
	 * Method used for logging differences between entries on different workflow steps.
	 * 
	 * @param entry
	 * @throws AustinException
	 */
	private void logChangedAttributesXML(IEntry entry) throws AustinException
	{
		IItem item = (IItem) entry;
		// built an XML log stamp holding the difference in the entries
		String sDiffXML = buildItemDifferencesXML(item);
		HashMap hmAttributes = new HashMap();
		ArrayList al = new ArrayList();
		al.add(sDiffXML);
		// History attribute values are lists, even when they hold one string.
		hmAttributes.put("ENTRY_DIFFERENCES", al);
		// add comments
		String comment = getComment();
		// ENTRY_DIFFERENCES is always logged. COMMENT is added only when the comment is non-null
		// and non-empty.
		if (null != comment && comment.length() > 0)
		{
			ArrayList al2 = new ArrayList();
			al2.add(comment);
			hmAttributes.put("COMMENT", al2);
		}
		// Only the primary key and catalog name identify the entry in the history, not its id.
		ColAreaHistory.logColAreaEntryEvent(_ctx, ColAreaEventTypeEnum.SAVEENTRY_ENUM, item.getPrimaryKey(), item.getCatalog().getName(),
			m_wflStepAtPath.getWorkflow().getName(), m_wflStepAtPath.getPathAsText(), hmAttributes);
	}

	/**
	 * Helper method to construct a XML stamp for the differences
	 * between the entry in the database and the entry being saved.
	 * Currently it returns an empty EntryDifferencesXML document.
	 * 
	 * @param entry
	 * @return
	 * @throws AustinException
	 */
	private String buildItemDifferencesXML(IEntry entry) throws AustinException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //$NON-NLS-1$
		sb.append("<EntryDifferencesXML>\n"); //$NON-NLS-1$
		sb.append("</EntryDifferencesXML>\n"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * The lock key is the primary key. If it cannot be read, an empty string is returned instead
	 * of propagating the exception.
	 */
	protected String getUniqueIdForLock(IEntry entry)
	{
		IItem item = (IItem) entry;
		String pk;
		try
		{
			pk = item.getPrimaryKey();
		}
		catch (AustinException ae)
		{
			pk = "";
		}
		return pk;
	}

}
