package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryProcessorTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractSaveEntryProcessor;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryProcessingLogger;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.events.ReserveActiveLockEvent;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is save entry processor to save category
 */

public class CategorySaveEntryProcessor extends AbstractSaveEntryProcessor {

    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. " +
            "(C) Copyright Acme Software 2000, 2004 - All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with Acme Software.";

    private static Logger logger = Logger.getLogger(CategorySaveEntryProcessor.class.getName());
    protected HashMap m_hmCategoriesToCommit = new HashMap();
    private ArrayList m_alNewCategories = new ArrayList();
    private ArrayList m_alExistingCategories = new ArrayList();

    /**
     * CategorySaveEntryProcessor constructor.
     */
    public CategorySaveEntryProcessor(AustinContext ctx, IWorkEntryList workEntryList,
                                      int nStart, int nEnd, DatabaseActionEnum dbAction,
                                      ICollaborationArea collaborationArea,
                                      IStepAtPath wflStepAtPath, String comment,
                                      boolean skipValidation) throws AustinException {
        super(ctx, workEntryList, nStart, nEnd, dbAction, collaborationArea,
                wflStepAtPath, comment, skipValidation);
    }

    /**
     * Name of this processor, built from the container name and the current time.
     */
    public String getRunnableName() {

        // The name includes the current time, so two calls return different names.
        return new StringBuffer()
                .append("CategorySaveEntryProcessor for [")
                .append(_workEntryList.getContainer().getName())
                .append("] @ ")
                .append(System.currentTimeMillis())
                .toString();
    }

    /**
     * Retrieve the database type of IEntryProcessor.
     *
     * @return the type of the Entry Processor
     */
    public String getType() {
        return EntryProcessorTypeEnum.CATEGORY_SAVE_ENUM.db;
    }

    /**
     * This method overrides AbstractSaveEntryProcessor.processEntries.
     *
     * @param epl           entry processing logger
     * @param runEntry      generated code of GenCtgEprEntryProcessorRun
     * @param useTransaction whether or not to use transaction
     * @param synchronous    whether or not to be synchronous
     * @return whether the categories were committed
     */
    public boolean processEntries(EntryProcessingLogger epl,
                                  GenCtgEprEntryProcessorRun runEntry,
                                  boolean useTransaction, boolean synchronous) {
        // Opens one transaction for both passes. The first pass and the second-pass toDB are both
        // given false for useTransaction, so the single commit or rollback below covers both.
        _ctx.getDBContext().useTransaction();

        boolean committed = false;

        ICategoryTree ctr = (ICategoryTree) _workEntryList.getContainer();
        try {
            // For a collaboration-area tree the first-pass result is ignored, so the second pass
            // always runs there.
            boolean firstPassSavedOk =
                    super.processEntries(epl, runEntry, false, synchronous) || ctr.isCollaborationArea(); /*Ignore the return value of CollaborationArea*/
            if (firstPassSavedOk) {
                EntryValidationErrors invalidAttribs = new EntryValidationErrors();

                // Now begin the second pass - validate attributes and operations
                ctr.toDB(2, invalidAttribs, m_hmCategoriesToCommit, true,
                        SaveEventTypeEnum.DATA_ENTRY_ENUM, false /*useTransaction*/);

                // Commits only when the second pass reported no invalid attributes. Any error
                // leaves committed false, which leads to the rollback below.
                if (invalidAttribs.size() == 0) {
                    _ctx.getDBContext().commit();
                    committed = true;
                }
            }
        } catch (AustinException e) {
            logger.error(e);
        }
        // Reached when the first pass failed, validation errors were found, or an AustinException
        // was caught. Marked entries in the range _start up to, but not including, _end are told
        // they were not saved, and false is returned.
        if (!committed) {
            _ctx.getDBContext().rollback();
            // tell the marked entries that they were not saved
            for (int i = _start; i < _end; i++) {
                IWorkEntry workEntry = _workEntryList.shallowGet(i);
                if (workEntry.isMarked()) {
                    IEntry entry = _workEntryList.get(i).getEntry();
                    entry.notifySaved(false);
                }
            }
            return committed;
        }

        // Collaboration-area follow-up runs only after a successful commit. An AustinException
        // here is only logged and does not change the returned true.
        if (ctr.isCollaborationArea())
        //POST do checkouts
        {
            try {
                ICollaborationArea ca =
                        _ctx.getWorkflowMgr().getCollaborationAreaByContainer(ctr);
                CategoryTree srcCtr = (CategoryTree)ca.getSrcContainer();

                FastIntArrayList alEntries = new FastIntArrayList();
                FastIntArrayList alNewEntries = new FastIntArrayList();

                //For new category in CollaborationArea, we need to verify
                //if there is already a category in source CategoryTree with
                //the same category path. If not, the category is inserted directly,
                //otherwise a targeted checkout has to be issued
                for (int i = 0; i < m_alNewCategories.size(); i++) {
                    Category category = (Category) m_alNewCategories.get(i);
                    // Every new category id goes into alNewEntries, whether or not its checkout
                    // succeeds, because that list is used for the lock reservation below.
                    alNewEntries.add(category.getId());

                    // Only the first path is used. It is translated into the source tree's path
                    // before the lookup.
                    String sCatPath = (String) category.getPaths().get(0);
                    String sSrcCatPath = CategoryTree.getChangedPathInCtr(srcCtr, sCatPath);
                    ICategory srcCategory = srcCtr.getCategoryByPathInsideOfCategoriesToCommit(sSrcCatPath);
                    boolean status = true;
                    // With no matching source category, the entry is mapped directly and counts as
                    // a success. Otherwise it counts only if the targeted checkout returns true.
                    if (null == srcCategory) {
                        ca.insertIntoCem(ca.getId(), category.getId(),
                                srcCtr.getId(), Checks.CATEGORY_ID_DEFAULT_VALUE);
                    } else {
                        status = ca.targetedCheckout(category, srcCategory);
                    }
                    if (status) {
                        alEntries.add(category.getId());
                    }

                }

                //For existing category, we need to log the differences using XML
                // and write out to collaboration area change summary
                if (m_wflStepAtPath != null) {

                    // The existing-category list was filled by _saveEntry with the categories
                    // accepted for commit.
                    for (int i = 0; i < m_alExistingCategories.size(); i++) {
                        //this will have changed categories only
                        IEntry category = (IEntry) m_alExistingCategories.get(i);
                        logChangedAttributesXML(category);
                    }
                }

                // Only ids that were inserted or checked out successfully enter the current step.
                if (alEntries.size() > 0) {
                    int[] caSet = alEntries.toNativeArray();

                    // enter checkout steps
                    IStepAtPath[] destinationStep = {m_wflStepAtPath};
                    EnterStepsEvent evt = new EnterStepsEvent(ca, caSet,
                            "", null, destinationStep, null);

                    // When synchronous, the event is processed in this context. Otherwise it is
                    // posted to the workflow manager.
                    if (synchronous) {
                        evt.processSynchronously(_ctx);
                    } else {
                        _ctx.getWorkflowMgr().postEvent(evt);
                    }

                    logger.debug("CollaborationArea checkout  evt=" + evt);
                }

                // reserve active collaboration step locks on new categories
                if (m_alNewCategories.size() > 0) {
                    int[] caSet = alNewEntries.toNativeArray();

                    ReserveActiveLockEvent resEvt = new ReserveActiveLockEvent(ca, caSet,
                            "", m_wflStepAtPath);

                    if (synchronous) {
                        resEvt.processSynchronously(_ctx);
                    } else {
                        _ctx.getWorkflowMgr().postEvent(resEvt);
                    }
                }
            } catch (AustinException e) {
                logger.error(e);
            }
        }
        return committed;
    }

    /**
     * Populates, validates and locks the category, and collects it for commit
     * when it is valid or drafts may be saved.
     */
    protected void _saveEntry(IEntry entry, EntryValidationErrors errs,
                              SaveEventTypeEnum saveEvent)
            throws AustinException {
        ICategory category = (ICategory) entry;

        // Global errors are counted first, so bInvalid reflects only errors added for this entry
        // by population, validation and locking.
        int cInvalidAttrsBefore = errs.getGlobals().size();

        final EntryPopulator ep = entry.getContainer().getEntryPopulator();
        ep.populateEntry(entry, errs);

        if (!m_skipValidation) {
            category.validate(m_wflStep, errs);
        }

        // A non-null LockInfo is turned into a validation error for this entry.
        final LockInfo lock = category.obtainNecessaryLocks();
        if (lock != null) {
            errs.addValidationError(new ValidationError(_ctx, lock.toString(_ctx)));
        }

        // Computed before the collaboration-area checks, so errors added by those checks do not
        // change bInvalid.
        final boolean bInvalid = cInvalidAttrsBefore < errs.getGlobals().size();

        //for collaboration area category,  the following validation is different
        //with regular category
        if (category.getContainer().isCollaborationArea()) {
            String categoryprimaryKey = category.getPrimaryKeyWithoutThrowingException();
            // A collaboration-area category with a null or empty primary key gets a
            // minimum-occurrence error on the primary-key node. It is returned early and never
            // collected for commit.
            if (null == categoryprimaryKey || "".equals(categoryprimaryKey)) {
                errs.addValidationError(new ValidationError(_ctx, NodeValidationErrEnum.MIN_OCCURENCE_ENUM,
                        entry.getEntryNode(entry.getContainer().getSpec().getPrimaryKeyNode().getPath())));
                return;
            }
            if (category.isNew()) {
                IContainer ctr = category.getContainer();
                ICollaborationArea ca =
                        _ctx.getWorkflowMgr().getCollaborationAreaByContainer(ctr);
                //CollaborationArea src container is CategoryTree
                ICategoryTree srcCtr = (ICategoryTree)ca.getSrcContainer();
                //Check if the category with same primary key already exists in srcCtr
                ICategory srcCat = (ICategory)srcCtr.getEntryByPrimaryKey(category.getPrimaryKey());
                // A new category whose primary key already exists in the source tree is reported
                // as an error.
                if (srcCat != null) {
                    errs.addValidationError(new ValidationError(_ctx, new StringBuffer()
                            .append("Category already exists in [")
                            .append(srcCtr.getName())
                            .append("]")
                            .toString()));
                    ((CategoryTree) ctr).removeFromCategoriesToCommit((Category) category);
                    return;
                }
            } else {//change summary for elements from src container to ca
                // For an existing category saved at a step, the step's nodes, entry maps and
                // failed type conversions are copied onto the latest database version. That copy
                // replaces category for the commit below.
                if (m_wflStepAtPath != null) {
                    IEntry origCategory = category.getLatestDatabaseVersion();
                    ArrayList arrStepNodeIds = m_wflStep.getNodeIds();

                    ArrayList arrStepGroups = m_wflStep.getAttributeGroups();
                    // The step's attribute groups are registered with the container before the
                    // copy.
                    category.getContainer().addToAttributeGroupsToProcess(arrStepGroups);

                    boolean useChangedEntryNodes = true;
                    origCategory.copyAttributesWithLocationsFromSource(category, arrStepNodeIds, useChangedEntryNodes);
                    origCategory.copyEntryToEntryMaps(category);

                    origCategory.copyAttributesWithFailedTypeConversion(category);

                    category = (Category) origCategory;
                }
            }
        }
        if (!bInvalid || category.allowDraftsToBeSaved()) {
            // The commit map is keyed by id, so a second save of the same id replaces the earlier
            // map value.
            m_hmCategoriesToCommit.put(new Integer(category.getId()), category);
            if (category.isNewCategory())
                m_alNewCategories.add(category );
            else
                m_alExistingCategories.add(category );
        }
    }


    /**
     * Called only when m_wflStepAtPath is non-null, which the history call below relies on.
     */
    private void logChangedAttributesXML(IEntry entry) throws AustinException {

        ICategory category = (ICategory) entry;
        String sDiffXML = buildCategoryDifferencesXML();

        HashMap hmAttributes = new HashMap();
        ArrayList al = new ArrayList();
        al.add(sDiffXML);
        hmAttributes.put("ENTRY_DIFFERENCES", al);
        String comment = getComment();
        // A comment is stored only when non-empty. Each attribute value is a single-element list.
        if (comment.length() > 0) {
            ArrayList al2 = new ArrayList();
            al2.add(comment);
            hmAttributes.put("COMMENT", al2);
        }

        // The lock id, which is the category's first full path, identifies the entry in the
        // collaboration-area history.
        ColAreaHistory.logColAreaEntryEvent(_ctx, ColAreaEventTypeEnum.SAVEENTRY_ENUM,
                getUniqueIdForLock(category),
                category.getCategoryTree().getName(), m_wflStepAtPath.getWorkflow().getName(),
                m_wflStepAtPath.getPathAsText(), hmAttributes);
    }

/**
 * Create XML string for the entry differences.
 * No attributes are compared yet, so the document is empty.
 *
 * @return string - xml string of entry differences
 */
    private String buildCategoryDifferencesXML() {
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<EntryDifferencesXML>\n");
        sb.append("</EntryDifferencesXML>\n");
        return sb.toString();
    }

    /**
     * Retrieve the id to lock for the IEntry as a string.  This must be unique for a given Container.
     * For a category this is its first full path, or an empty string if it has none.
     */
    protected String getUniqueIdForLock(IEntry entry) {
        ICategory category = (ICategory) entry;

        String sPath;
        try {
            // Paths are joined with "/". An AustinException also yields an empty string rather
            // than propagating.
            ArrayList alPaths = category.getFullPaths("/", true);
            sPath = alPaths.size() > 0 ? (String) alPaths.get(0) : "";
        } catch (AustinException ae) {
            sPath = "";
        }

        return sPath;
    }
}
