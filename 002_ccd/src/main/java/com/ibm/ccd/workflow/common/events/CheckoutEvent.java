package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.WorkflowEngine;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.Iterator;

public class CheckoutEvent extends AbstractWorkflowEvent {
    public static final String copyright = "Licensed Material - Property of Sample Vendor , "
            + "5724-I68. (C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with Sample Vendor.";
    private boolean m_doPostEnterStepsEvent;
    private IEntry m_lastClonedEntry;

    public CheckoutEvent(ICollaborationArea colArea, int[] entryIds,
            IStepAtPath stepAtPath, boolean doPostEventerStepsEvent) {
        super(colArea, entryIds, stepAtPath);
        m_doPostEnterStepsEvent = doPostEventerStepsEvent;
        setEventType(ColAreaEventTypeEnum.CHECKOUT_ENUM);
    }

    @Override
    public void process(AustinContext ctx) throws AustinException {
        // The context is stored first because every later step reads it through getContext().
        setContext(ctx);
        String this_function = "CheckoutEvent::process()";
        ctx.getPerfLog().beginIteration(this_function);
        try {
            ColAreaHistory.logColAreaEntryEvent(this);
            checkOutEntries();
        } catch (Throwable e) {
            logger.error("Exception in CheckoutEvent event handler=", e);
            // Every Throwable, including an AustinException from checkOutEntries, is wrapped in a
            // new AustinException.
            throw new AustinException(e);
        } finally {
            ctx.getPerfLog().endIteration(this_function);
        }
    }

    /**
     * Update the entry search results of the collaboration area so that they
     * point to the newly created copy of the entry instead of the original one.
     */
    private void updateEntryIdForEntrySearchResult(int mainCtgEntryId,
            int colAreaEntryId) {
        // Only integers are concatenated here, so no quoting is needed. Only rows with ESR_SEL_ID
        // -1 for this collaboration area are repointed.
        String query = "\nUPDATE TCTG_ESR_ENTRY_SEARCH_RESULT " + "\n  SET ESR_ENTRY_ID = "
                + colAreaEntryId + "\n" + "WHERE ESR_ENTRY_ID = " + mainCtgEntryId + "\n"
                + "  AND ESR_SEL_ID = " + -1 + "\n" + "  AND ESR_CTG_ID = "
                + getCollaborationArea().getId();
        getContext().getDBContext().executeUpdate(query);
    }

    public static void deleteEntryIdForEntrySearchResult(AustinContext ctx, int containerId,
            int entryId) {
        // A single id is wrapped in a one-element array and uses the same IN-clause query.
        deleteEntryIdForEntrySearchResult(ctx, containerId, new int[] { entryId });
    }

    public static void deleteEntryIdForEntrySearchResult(AustinContext ctx, int containerId,
            int[] entryIds) {

        // Only rows with ESR_SEL_ID -1 in the given container are removed.
        String query = "\nDELETE FROM TCTG_ESR_ENTRY_SEARCH_RESULT " + "\nWHERE "
                + DelimitedStringTools.fixInStatementMaxExpression(
                        " ESR_ENTRY_ID IN ", entryIds, false)
                + "\n" + "  AND ESR_SEL_ID = " + -1 + "\n" + "  AND ESR_CTG_ID = "
                + containerId;
        ctx.getDBContext().executeUpdate(query);
    }

    public void checkOutEntries() {
        // Get a handle on the source container of this check out
        IContainer container = getCollaborationArea().getSrcContainer();
        IEntrySet entrySet = getEntrySet(getContext(), container, getEntryIds());
        IStepAtPath stepAtPath = getSourceStepAtPath();
        String this_function = "CheckoutEvent::checkOutEntries()";
        getContext().getPerfLog().beginIteration(this_function);
        try {
            // array to hold check out entries' id
            FastIntArrayList caEntries = new FastIntArrayList();

            // iterator to go through the entries
            Iterator i = entrySet.getIterator();
            // Each entry is checked out on its own, and a failed entry does not stop the loop. A
            // failed entry's search-result row is deleted rather than repointed.
            while (i.hasNext()) {
                IEntry entry = (IEntry) i.next();
                IEntry clonedEntry = checkOutEntry(entry);
                // if the entry was cloned (checked out) successfully,
                // we will need to fire a "post enter work area event"
                // later on; we keep track of the new (cloned) entry ID
                if (clonedEntry != null) {
                    // Only successfully cloned ids are collected, and only when the
                    // post-enter-steps event will be fired.
                    if (m_doPostEnterStepsEvent)
                        caEntries.add(clonedEntry.getId());
                    // update the entries in the entry search results table by
                    // changing the entry's id to be the new id (new item
                    // pointing to the collaboration area)
                    updateEntryIdForEntrySearchResult(entry.getId(), clonedEntry.getId());
                } else {
                    // check out failed; don't update the entry; delete it
                    deleteEntryIdForEntrySearchResult(getContext(), getCollaborationArea()
                            .getId(), entry.getId());
                }
            }
            // fire ENTER WORK AREA EVENT here
            if (m_doPostEnterStepsEvent) {
                ICollaborationArea collaborationArea = getCollaborationArea();
                // One event is posted for all collected clones after the loop. It is posted even
                // when no entry succeeded and caEntries is empty.
                WorkflowEngine.postEventOnMoveEntriesToStep(collaborationArea, caEntries,
                        stepAtPath, (isProcessSynchronously() ? true : false));
            }
        } catch (Throwable e) {
            logger.error("Critical Exception caught in checkOutEntries", e);
            throw new AustinException(e);
        } finally {
            getContext().getPerfLog().endIteration(this_function);
        }
    }

    private IEntry checkOutEntry(IEntry sourceEntry) throws AustinException {
        String this_function = "CheckoutEvent::checkOutEntry()";
        getContext().getPerfLog().beginIteration(this_function);

        ICollaborationArea ca = getCollaborationArea();
        int ca_id = ca.getId();
        IContainer ctg = ca.getContainer();
        IContainer srcCtg = ca.getSrcContainer();
        int srcCtgId = srcCtg.getId();
        IEntry clonedEntry = null;
        setLastClonedEntry(null);

        // Collab-area info is read from the source before anything changes. The nodes drive the
        // checks below, and the groups are recorded only after a successful save.
        IAttributes checkedOutNodes = sourceEntry.getColAreaInfoNodes();
        IAttributes checkedOutGroups = sourceEntry.getColAreaInfoGroups();
        // Try to acquire lock for entry
        if (!getContext().getLockMgr().acquireMasterLock(
                sourceEntry.getLockEntityType(), sourceEntry.getId())) {
            postEntryStatus(sourceEntry.getId(),
                    WorkEntryStateEnum.ENTRY_LOCKED_ENUM);
            getContext().getPerfLog().endIteration(this_function);
            return null;
        }
        // if any nodes to be checked out are already checked-out
        // then return with failure
        if (ca.isAlreadyCheckedOut(checkedOutNodes)) {
            postEntryStatus(sourceEntry.getId(),
                    WorkEntryStateEnum.ALREADY_CHECKEDOUT_ENUM);
            getContext().getPerfLog().endIteration(this_function);
            return null;
        }
        // if any nodes are already locked return with failure at this state.
        if (ca.isAnyAttributeLocked(checkedOutNodes)) {
            postEntryStatus(sourceEntry.getId(),
                    WorkEntryStateEnum.ATTRIBUTE_LOCKED_ENUM);
            getContext().getPerfLog().endIteration(this_function);
            return null;
        }
        // Clone the entry
        getContext().getPerfLog().beginIteration("checkOutEntry::cloneEntry");
        // The collaboration area's container type picks the save path. A catalog saves the clone
        // as an item insert; otherwise the category tree is saved.
        boolean bCatalogContainer = (ca.getContainer().getContainerType() == ContainerTypeEnum.CATALOG_ENUM);
        if (bCatalogContainer) {
            clonedEntry = sourceEntry.cloneEntry(false, ctg);
        } else {
            clonedEntry = sourceEntry.cloneEntry(false, ctg);
        }
        getContext().getPerfLog().endIteration("checkOutEntry::cloneEntry");
        if (clonedEntry == null) {
            postEntryStatus(sourceEntry.getId(),
                    WorkEntryStateEnum.CHECKOUT_FAILED_ENUM);
            getContext().getPerfLog().endIteration(this_function);
            return null;
        }
        // Clear the collab area info from clonedEntry
        clonedEntry.setColAreaInfoString("");

        int ret = 0;
        EntryValidationErrors errors = new EntryValidationErrors();
        try {
            getContext().getPerfLog().beginIteration("checkOutEntry::toDb");
            // Use the initial step as the step of the new entry
            String[] strValues = WorkflowStepTypeEnum.getStrValues(m_ctx);
            // The first value of the step-type list is taken as the initial step path, so this
            // depends on that list's order.
            String initStepTextPath = strValues[0];
            StepAtPath initialStep = new StepAtPath(m_ctx, initStepTextPath, ca
                    .getWorkflow().getId());
            if (bCatalogContainer) {
                ret = ((IItem) clonedEntry).toDB(DatabaseActionEnum.INSERT_ENUM,
                        errors, false, SaveEventTypeEnum.CA_WORKFLOW_ENUM, initialStep,
                        ca, true);
            } else {
                // The category copy keeps the source's primary key. On this path ret stays 0, so
                // failure shows only through errors or an exception.
                clonedEntry.setPrimaryKey(sourceEntry.getPrimaryKeyValue().toString());
                ((ICategory) clonedEntry).getCategoryTree().toDB(
                        2, errors,
                        SaveEventTypeEnum.CA_WORKFLOW_ENUM);
            }
            getContext().getPerfLog().endIteration("checkOutEntry::toDb");
        } catch (AustinException ex) {
            getContext().getPerfLog().endIteration("checkOutEntry::toDb");
            postEntryStatus(sourceEntry.getId(),
                    WorkEntryStateEnum.CHECKOUT_FAILED_ENUM);
            logger.error(ex);
            // On a save exception the source entry is left unchanged and the caller removes its
            // search-result row.
            getContext().getPerfLog().endIteration(this_function);
            return null;
        }
        // A nonzero return code or any validation error counts as failure. The source's collab
        // info and the entry map are then left untouched.
        if (0 != ret || errors.hasErrors()) {
            if (errors.hasErrors()) {
                logger.error(errors.toString());
            }
            postEntryStatus(sourceEntry.getId(),
                    WorkEntryStateEnum.CHECKOUT_FAILED_ENUM);
            getContext().getPerfLog().endIteration(this_function);
            return null;
        }

        int entry_id = sourceEntry.getId();

        // check out successful, so record the checked out groups in the
        // collaboration area
        ca.addColAreaInfoGroups(checkedOutGroups);
        String flattenedGroups = checkedOutGroups.flatten(true);

        // Save the update to the Collab Info string for the original item
        String query;
        // The in-memory source and its database row receive the same flattened groups string.
        sourceEntry.setColAreaInfoString(flattenedGroups);
        // quotes are doubled so the value stays inside the SQL literal
        String sqlGroups = flattenedGroups == null ? null : flattenedGroups.replace("'", "''");
        // Only the source-container row of this company whose next-version id is Const.MAX_VERSION is
        // updated.
        if (bCatalogContainer) {
            query = "\nUPDATE TCTG_ITM_ITEM " + "\n  SET ITM_COLLAB_INFO = '"
                    + sqlGroups + "' " + "\n" + "WHERE ITM_COMPANY_ID = "
                    + getContext().getCompanyId() + "\n" + "  AND ITM_ID = " + entry_id
                    + "\n" + "  AND ITM_CONTAINER_ID = " + srcCtgId + "\n"
                    + "  AND ITM_NEXT_VERSION_ID = " + Const.MAX_VERSION;
        } else {
            query = "\nUPDATE TCTG_CAT_CATEGORY " + "\n  SET CAT_COLLAB_INFO = '"
                    + sqlGroups + "' " + "\n" + "WHERE CAT_COMPANY_ID = "
                    + getContext().getCompanyId() + "\n" + "  AND CAT_ID = " + entry_id
                    + "\n" + "  AND CAT_CONTAINER_ID = " + srcCtgId + "\n"
                    + "  AND CAT_NEXT_VERSION_ID = " + Const.MAX_VERSION;
        }
        getContext().getDBContext().executeUpdate(query);

        // Insert into the Col Area Entry Map
        ca.insertIntoCem(ca_id, clonedEntry.getId(), srcCtgId, entry_id);
        postEntryStatus(sourceEntry.getId(),
                WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM);
        getContext().getPerfLog().endIteration(this_function);

        // This was reset to null at the start, so after a failed checkout the getter returns null.
        setLastClonedEntry(clonedEntry);
        return clonedEntry;
    }

    /**
     * Entry ids for this event are resolved against the source container, not the collaboration
     * area's own container.
     */
    protected IContainer getContainerForEntryIds() {
        return getCollaborationArea().getSrcContainer();
    }

    /**
     * @return the m_lastClonedEntry
     */
    public IEntry getLastClonedEntry() {
        return m_lastClonedEntry;
    }

    /**
     * @param lastClonedEntry the m_lastClonedEntry to set
     */
    public void setLastClonedEntry(IEntry lastClonedEntry) {
        m_lastClonedEntry = lastClonedEntry;
    }
}
