package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.austinBeans.CatalogVersionBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DiffTypeEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.FileEnum;
import com.ibm.ccd.common.enum_.gen.RequestStatusEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.enum_.gen.SyndicationTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenAppReqRequest;
import com.ibm.ccd.common.gendb.GenAppReqRequestTable;
import com.ibm.ccd.common.gendb.GenCtgSynSyndication;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.gendb.GenCtgVerVersionTable;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.connectivity.interfaces.ICatalogGenerator;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogDifferences;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.ISpec;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>Title:
 * DbToMkt</p>
 *
 * <p>Description:
 * This is a class which runs through the DbToMkt picking up items and
 * uploading them to a marketplace.</p>
 */

public class DbToMkt
implements IExecutable
{
    /**
     * Shared by every instance; the class keeps no per-instance logging state.
     */
    private static Logger logger = Logger.getLogger(DbToMkt.class.getName());

    public static final String copyright = "Licensed Material - Property of IBM , " +
	"5724-I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/DbToMkt.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public static final String sSYNDICATION_PENDING =
	      "and is <b>pending approval</b>";

    /** To save the final outcome String containing names of Syndicated documents
     * Used for posting to the Marketplaces as a part of Approval Workflow */
    protected String m_completeOutcomeString = null;

    /** Use this variable to store the return value to be used later */
    protected String m_sReturnValue = null;

    /** Used to hold progress info, used with getProgress() */
    protected IProgress m_progress = null;

    /** Used to hold reference to the Syndication class */
    protected Syndication m_syn = null;

    public DbToMkt()
    {}

    /** Retrieves the required parameters for process to run **/
    public String[] getRequiredParams()
    {
	// execute reads only this key; its value must parse as an int syndication id.
	return new String[]{"syn_id"};
    }

    /** Retrieves additional parameters which can be given to process **/
    public String[] getAddedParams()
    {
	return new String[]{};
    }

    /** Retrieves description for process **/
    public String getDescription()
    {
	return "Upload a catalog to a marketplace";
    }

    /** Retrieves the percent completed for the process **/
    public int getProgress()
    {
	// Before execute assigns the generator at the end of setup, there is nothing to lock on, so 0
	// is reported instead.
	if(m_progress == null)
	{
	    return 0;
	}

	// Locks the generator object itself, so a concurrent reader waits while the generator holds
	// that same lock.
	synchronized(m_progress)
	{
	    return m_progress.getPercentCompleted();
	}
    }

    /**
     * Stops the process if possible. This process cannot be stopped,
     * so it always returns false.
     */
    public boolean _kill()
    {
	return false;
    }

    /** getReturnValue
    *
    * @return the return value for the calling JSP
    */
    public String getReturnValue()
    {
	// Callers see "processing..." until one of the outcome paths in execute or recordEvent sets a
	// message.
	return (null == m_sReturnValue) ? "processing..." : m_sReturnValue;
    }

    /**
     * Returns the percentage completed by this IExecutable.   Returns 0 if this
     * operation hasn't started yet.
     *
     * @return the percentage completed.
     */
    public int getPercentCompleted()
    {
	// Same value as getProgress but read without locking the generator.
	return (null==m_progress) ? 0 : m_progress.getPercentCompleted();
    }

    /**
     * Runs the export of the syndication given by the "syn_id" parameter and
     * returns whether the execution was successful.
     *
     * A return code of FALSE means the job did not complete as intended.
     *
     * @param parameters the parameters to use for this execution
     *
     * @return the success status of the execution.
     *
     * @exception AustinException if the parameters are missing or an error occurs
     *            that is not handled by the export.
     */
    public boolean execute(AustinContext ctx, HashMap parameters)
    throws AustinException
    {
	    // Only the map size is checked. A map holding some other key passes here, and syn_id is
	    // then resolved by the fallback on the next lines.
	    if(parameters.size() < 1)
	    {
            throw new AustinException("Not enough parameters");
	    }

	// start the perf tracker
	String sIteration = "DbToMkt::execute-before-calling-CatalogGenerator::generate";
    ctx.getPerfLog().begin(sIteration);
    // A missing or non-numeric syn_id falls back to the default from
    // Checks.checkSyndicationId(null), not to an error.
    int iSynId = StringUtils.checkInt((String)parameters.get("syn_id"), Checks.checkSyndicationId(null));
	ICatalog ctg = null;
	IItemSet syndItemSet = null;
	ICatalogGenerator gen = null;
	GenCtgSynSyndication genSyn = null;

	String syndicationName = "";
	String catalogName = "";

    try
    {

        boolean bBypassApprovalWorkflow = false;
        m_syn = Syndication.getById(ctx, iSynId);

        if (m_syn != null && m_syn.getGenSyn() != null) {
            syndicationName = m_syn.getGenSyn().getName();
        }

        // The catalog is loaded at the version stored in the syndication, which need not be the
        // latest one.
        if (null != m_syn)
            ctg = ctx.getCatalogMgr().getCatalogByIdVersion(m_syn.getGenSyn().getCatalogId(), m_syn.getGenSyn().getVersionId());

        // Check if the syndication and its catalog were actually found, else return error
        if(null == ctg)
        {
            m_sReturnValue = "The catalog export failed to run successfully. The " + (null == m_syn ? "syndication" : "catalog") + " is invalid.";
            logger.info(m_sReturnValue);

            // enque events to indicate failure in Background Job Event log
            Enqueue.enQueueExportFailed(
            ctx,
            m_sReturnValue,
            ctx.getCompanyId() + "",
            "Unknown",
            syndicationName);
            // The finally block still runs cleanUp on this early return, as it does on the one
            // below.
            return false;
        }

        // check for permissions to do catalog export action on this catalog.
        int obgId = ctg.getObjectGroupId();
        int objectActionId = ObjectActionInfo.Catalog__export;
        boolean bHasPermissionForCatalogExport = ctx.getSecurityContext().hasAccess(objectActionId,obgId);
        if(!bHasPermissionForCatalogExport)
        {
            m_sReturnValue = "The user does not have enough privileges to run catalog export.";
            logger.info(m_sReturnValue);
            // enque events to indicate failure in Background Job Event log
            catalogName = ctg.getName();
            Enqueue.enQueueExportFailed(ctx,
            m_sReturnValue,
            ctx.getCompanyId() + "",
            catalogName,
            syndicationName);
            // catalogName is assigned only on this path, so the failure event names the catalog
            // only when permission is missing.
            return false;
        }

        GenCtgVerVersion genCurrentSyndVer =
        ctx.getCatalogMgr().getVerByIdForObject(ctg, m_syn.getGenSyn().getVersionId());

        // If the catalog is the latest version, add a new version
        // for the export and continue with that version.
        if(ctg.isLatest())
        {
                // Exporting from the latest version freezes a new syndication version first. From
                // here on genCurrentSyndVer is that new version, and it feeds the spec lookup, the
                // diff end version, version_2 and the "ver_id" workflow parameter.
                genCurrentSyndVer = ctx.getCatalogMgr().insertNewVersionBeforeLastValidVersion(
                                            ctg,
                                            CtgVersionEnum.SYNDICATION_ENUM.db,
                                            "Catalog Export (" + StringUtils.getNameFromPath(m_syn.getGenSyn().getScriptPath()) + ")");
                // The catalog is reloaded at the frozen version so that item sets and specs are
                // read from it and not from the live version.
                ctg = ctx.getCatalogMgr().getCatalogByIdVersion(
                                            m_syn.getGenSyn().getCatalogId(),
                                            genCurrentSyndVer.getId());
        }

        ICategoryTree ctr = null;
        // if the category tree id is not set, pick up the primary cat tree for the catalog
        // else pick up the cat tree stored in the syndication
        if (!Checks.isCategoryTreeIdValid(m_syn.getGenSyn().getCatTreeId())) {
            ctr = ctg.getPrimaryCategoryTree();
        }
        else {
            ctr = ctg.getCategoryTree(m_syn.getGenSyn().getCatTreeId());
        }

        if (null != ctr) {
            // if the category tree is the latest version, add a new version for the export
            if (ctr.isLatest()) {
                // The returned version is not kept; ctr stays the object used for generation.
                ctx.getCatalogMgr().insertNewVersion(ctr, CtgVersionEnum.SYNDICATION_ENUM.db, "Catalog Export");
            }
        }

        // Everything after this is committed on the approval or direct-send path, or rolled back
        // in the catch block.
        ctx.getDBContext().useTransaction();

        //
        // Get the mktspec from the database.
        //
        ISpec spec = ctx.getCatalogMgr().getSpecByIdVersion(
                m_syn.getGenSyn().getMktplaceSpecId(),
                genCurrentSyndVer.getId());

        ISpecMap specMap = ctx.getCatalogMgr().getSpecMapById(m_syn.getGenSyn().getSpecMapId());

        GenCtgVerVersion genStartVer = null;
        GenCtgVerVersion genEndVer = null;
        SyndicationTypeEnum enSyndType = null;
        String sDiffTypes = null;
        HashMap hmDiffStatus = new HashMap();
        ICatalogDifferences ctgDiff = null;

        IItemSet syndItemSetDelItems = null;

        // we need all the items
        boolean bGetAllItemsFromCatalog = true;
        // Either branch yields the full current item set: the whole catalog, or the assigned
        // selection. bGetAllItemsFromCatalog is true in both.
        if(!Checks.isSelectionIdValid(m_syn.getGenSyn().getSelectionId()))
        {
            // if here, selection isn't assigned.. so get all items in the catalog
            ctx.getPerfLog().begin("Fetching ItemSet for Catalog");
            bGetAllItemsFromCatalog = true;
            syndItemSet = ctg.getItemSet(bGetAllItemsFromCatalog);
            ctx.getPerfLog().end("Fetching ItemSet for Catalog");
        }
        else
        {
            ctx.getPerfLog().begin("Fetching ItemSet for Selection");
            ISelection sel = ctx.getCatalogMgr().getSelectionById(ctg, m_syn.getGenSyn().getSelectionId());
            bGetAllItemsFromCatalog = true;
            syndItemSet = ctx.getCatalogMgr().getItemSet(sel, bGetAllItemsFromCatalog);
            ctx.getPerfLog().end("Fetching ItemSet for Selection");
        }

        // The end version is the current export version, the start version is
        // the one stored as version_2 by the previous export.
        genEndVer = genCurrentSyndVer;
        // version_2 holds the end version of the previous export of type 2 or 5, so that export's
        // end becomes this one's start.
        genStartVer = ctx.getCatalogMgr().getVerByIdForObject(ctg,m_syn.getGenSyn().getVersionId2());
        if(genStartVer == null)
        {
            // With no earlier export, an empty version object is used so getId() below can still
            // be called. The start id is then that object's default.
            genStartVer = new GenCtgVerVersion();
        }

        enSyndType = SyndicationTypeEnum.getEnumFromDbName(m_syn.getGenSyn().getType());
        sDiffTypes = m_syn.getGenSyn().getDiffTypes();

        // syndication types 1 and 2 export only the differences between the start and end versions
        if((enSyndType.num == 1) ||
           (enSyndType.num == 2))
        {
            ctx.getPerfLog().begin("Doing additional processing for differences");

            ctx.getPerfLog().begin("Doing additional processing for added, modified, unchanged");
            CatalogVersionBean startVerBean = new CatalogVersionBean(genStartVer.getId(), "",ctx);
            CatalogVersionBean endVerBean = new CatalogVersionBean(genEndVer.getId(), "",ctx);
            ctgDiff = ctx.getCatalogMgr().getCatalogDifferences(
                ctg, startVerBean, endVerBean);
            // all ids of relevant items to be included
            ArrayList diffItemsIds = new ArrayList();

            // diff_types is matched by substring. If it contains the ALL code, all four difference
            // kinds are included, deleted items too.
            boolean bDiffTypeAll = (sDiffTypes.indexOf(DiffTypeEnum.ALL_ENUM.db) >= 0);

            if(bDiffTypeAll || sDiffTypes.indexOf(DiffTypeEnum.ADDED_ENUM.db) >= 0)
            {
                ctx.getPerfLog().begin("Calculating Added Items");
                // hmDiffStatus maps item id to its difference status for the generator. If an id
                // is returned under several kinds, the kind put last wins, in the order added,
                // modified, unchanged, deleted.
                hmDiffStatus.putAll(ctgDiff.getItems(ctx, DiffTypeEnum.ADDED_ENUM));
                diffItemsIds.addAll(ctgDiff.getItems(ctx, DiffTypeEnum.ADDED_ENUM).keySet());
                ctx.getPerfLog().end("Calculating Added Items");
            }
            if(bDiffTypeAll || sDiffTypes.indexOf(DiffTypeEnum.MODIFIED_ENUM.db) >= 0)
            {
                ctx.getPerfLog().begin("Calculating Modified Items");
                hmDiffStatus.putAll(ctgDiff.getItems(ctx, DiffTypeEnum.MODIFIED_ENUM));
                diffItemsIds.addAll(ctgDiff.getItems(ctx, DiffTypeEnum.MODIFIED_ENUM).keySet());
                ctx.getPerfLog().end("Calculating Modified Items");
            }
            if(bDiffTypeAll || sDiffTypes.indexOf(DiffTypeEnum.UNCHANGED_ENUM.db) >= 0)
            {
                ctx.getPerfLog().begin("Calculating Unchanged Items");
                hmDiffStatus.putAll(ctgDiff.getItems(ctx, DiffTypeEnum.UNCHANGED_ENUM));
                diffItemsIds.addAll(ctgDiff.getItems(ctx, DiffTypeEnum.UNCHANGED_ENUM).keySet());
                ctx.getPerfLog().end("Calculating Unchanged Items");
            }

            // we now have a list of all items that we want to include in our export
            // now get the list of what's in the selection or catalog that we were originally to export
            // and perform an intersection (keep elements common to both) and then re-fetch the
            // item set we needed.
            ctx.getPerfLog().begin("Intersecting Ctg/Selection With Diff Items");
            // Keeps only the items that are both in the current catalog or selection and in the
            // chosen difference kinds. For example, selection {1,2,3} with added {2} and modified
            // {3,4} exports {2,3}. Item 4 is left out because it is outside the selection.
            MultiTypeList syndItemSetItemIds = new MultiTypeList();
            int[] ids = syndItemSet.getIdSource().getIds();

            for(int i = 0; i < ids.length ; i++)
            {
                syndItemSetItemIds.addInt(ids[i]);
            }
            syndItemSetItemIds.retainAll(diffItemsIds);
            // The item set is rebuilt from the intersected ids, which replaces the full set
            // fetched earlier.
            syndItemSet = ctx.getCatalogMgr().getItemSet(ctg, syndItemSetItemIds.toArrayInt(), true);
            ctx.getPerfLog().end("Intersecting Ctg/Selection With Diff Items");

            ctx.getPerfLog().end("Doing additional processing for added, modified, unchanged");

            // Deleted items no longer exist at the end version, so they are read from the catalog
            // at the start version.
            if(bDiffTypeAll || sDiffTypes.indexOf(DiffTypeEnum.DELETED_ENUM.db) >= 0)
            {
                ctx.getPerfLog().begin("Doing additional processing for deleted");
                ICatalog ctgOlderVersion =
                    ctx.getCatalogMgr().getCatalogByIdVersion(ctg.getId(), genStartVer.getId());
                ctx.getPerfLog().begin("Calculating Deleted Items");
                hmDiffStatus.putAll(ctgDiff.getItems(ctx, DiffTypeEnum.DELETED_ENUM));
                MultiTypeList syndItemSetDelItemIds = new MultiTypeList(ctgDiff.getItems(ctx, DiffTypeEnum.DELETED_ENUM).keySet());
                ctx.getPerfLog().end("Calculating Deleted Items");

                // get the selection from the older version of the catalog,
                // so that we can do the intersection with the list of deleted items
                if (Checks.isSelectionIdValid(m_syn.getGenSyn().getSelectionId())) {
                    ctx.getPerfLog().begin("Fetching ItemSet for Selection at Older Version");

                    ISelection selOlderVersion = ctx.getCatalogMgr().getSelectionById(ctgOlderVersion, m_syn.getGenSyn().getSelectionId());
                    // get all the items for the selection
                    bGetAllItemsFromCatalog = true;
                    IItemSet syndItemSetOlderVersion = ctx.getCatalogMgr().getItemSet(selOlderVersion, bGetAllItemsFromCatalog);
                    ctx.getPerfLog().end("Fetching ItemSet for Selection at Older Version");

                    // intersect the deleted items with the items that were in the selection for the older version
                    ctx.getPerfLog().begin("Intersecting Selection At Older Version With Deleted Items");
                    MultiTypeList syndItemSetOlderVersionItemIds = new MultiTypeList();
                    int[] idsOld = syndItemSetOlderVersion.getIdSource().getIds();

                    for(int i = 0; i < idsOld.length ; i++)
                    {
                        syndItemSetOlderVersionItemIds.addInt(idsOld[i]);
                    }
                    // Only items that were in the old selection and were then deleted remain. For
                    // example, an old selection {5,6} with deleted {6,7} gives {6}.
                    syndItemSetOlderVersionItemIds.retainAll(syndItemSetDelItemIds);
                    ctx.getPerfLog().end("Intersecting Selection At Older Version With Deleted Items");


                    ctx.getPerfLog().begin("Fetching the ItemSet for Items at Older Version");
                    syndItemSetDelItems = ctx.getCatalogMgr().getItemSet(ctgOlderVersion, syndItemSetOlderVersionItemIds.toArrayInt(), bGetAllItemsFromCatalog);
                    ctx.getPerfLog().end("Fetching the ItemSet for Items at Older Version");
                }
                else
                {
                    // no selection, so use the full list of deleted items.
                    ctx.getPerfLog().begin("Fetching the ItemSet for Items at Older Version");
                    // Without a selection, every deleted item in the catalog is exported.
                    syndItemSetDelItems = ctx.getCatalogMgr().getItemSet(
                                            ctgOlderVersion,syndItemSetDelItemIds.toArrayInt(),
                                            bGetAllItemsFromCatalog);
                    ctx.getPerfLog().end("Fetching the ItemSet for Items at Older Version");
                }
                ctx.getPerfLog().end("Doing additional processing for deleted");
            }

            ctx.getPerfLog().end("Doing additional processing for differences");
        }

        // the second item set, if present, holds the deleted items
        IItemSet [] aSyndItemSets = null;
        if (syndItemSetDelItems == null) {
            aSyndItemSets = new IItemSet[1];
            aSyndItemSets[0] = syndItemSet;
        }
        else {
            aSyndItemSets = new IItemSet[2];
            aSyndItemSets[0] = syndItemSet;
            aSyndItemSets[1] = syndItemSetDelItems;
        }

        gen = ctx.getCatalogMgr().getCatalogGenerator(
            ctg,
            ctr,
            aSyndItemSets,
            spec,
            specMap,
            m_syn.getGenSyn().getScriptPath(),
            m_syn.getGenSyn().getParamsDocPath(),
            m_syn.getGenSyn().getCharsetName(),
            genStartVer,
            genEndVer,
            hmDiffStatus);

        // end the perf tracker
        ctx.getPerfLog().end(sIteration);

        // From here getProgress reports the generator's progress instead of 0.
        m_progress = gen;
        gen.setSyndicationName(syndicationName);
        //
        // Generate the export documents
        //
        IDoc [] aDocs = gen.generate();


        // start the perf tracker
        sIteration = "DbToMkt::execute-after-calling-CatalogGenerator::generate";
        ctx.getPerfLog().begin(sIteration);


        // version_2 should be set valid to remember an end version id
        // for differences to work
        if((enSyndType.num == 2) || (enSyndType.num == 5))
        {
            // Saving the frozen version as version_2 makes it the start version of the next
            // difference export.
            genSyn = m_syn.getGenSyn();
            genSyn.setVersionId2(genCurrentSyndVer.getId());
            GenCtgSynSyndicationTable.updVersionId2ById(ctx, genSyn);
        }

        bBypassApprovalWorkflow = gen.getBypassApprovalWorkflow();
        // This must run before the file entry and the workflow text are built. It sets
        // m_sReturnValue, which is stored as the file summary, and m_completeOutcomeString, which
        // goes into the request text.
        recordEvent(ctx, m_syn.getGenSyn().getName(), ctg.getName(), spec.getName(),
                gen.getStats(),
                gen.getDirPath(), aDocs, bBypassApprovalWorkflow, syndItemSet.getSize());

        //
        // Record the generated catalog as a file entry
        //
        HashMap hmFileAttributes = new HashMap();
        hmFileAttributes.put(FileEnum.ATTR_TYPE_ENUM.db, FileEnum.TYPE_GENERATED_CATALOG_ENUM.db);
        // The entry is created with its type only. The id it returns is then used to add the
        // remaining attributes.
        int iFileId = FileEntry.create(ctx, hmFileAttributes);
        hmFileAttributes.put(FileEnum.ATTR_MKTPLACE_ID_ENUM.db, spec.getCompanyId() + "");
        hmFileAttributes.put(FileEnum.ATTR_MKTPLACE_SPEC_NAME_ENUM.db, spec.getName());
        hmFileAttributes.put(FileEnum.ATTR_SYNDICATION_TYPE_ENUM.db, enSyndType.db);
        hmFileAttributes.put("Files", Tools.getDocURL(ctx, gen.getDirPath()));
        hmFileAttributes.put(FileEnum.ATTR_SUMMARY_ENUM.db, m_sReturnValue);
        hmFileAttributes.put(FileEnum.ATTR_SCRIPT_PATH_ENUM.db, m_syn.getGenSyn().getScriptPath());
        FileEntry.update(ctx, iFileId, hmFileAttributes);

        // The condition matches the one in recordEvent, so the message shown to the user agrees
        // with the path taken. On the approval path the documents are not sent now;
        // sendCompletionMessages sends them later from the stored parameters.
        if (Checks.isRequestIdValid(m_syn.getGenSyn().getRequestId()) && ! bBypassApprovalWorkflow) {

            GenAppReqRequest wflReq = GenAppReqRequestTable.getById(
                        ctx, ctx.getCompanyId(), m_syn.getGenSyn().getRequestId());

            // set wfl params
		    IAttributes at = new Attributes();
            // sendCompletionMessages reads "ver_id", "docpath", "distribution_ids" and
            // "distribution_group_ids" back from these parameters, so the key names must match on
            // both sides.
            at.addToValues("ver_id", Integer.toString(genCurrentSyndVer.getId()));
            at.addToValues("distribution_group_ids", m_syn.getGenSyn().getDistributionGroups());
            at.addToValues("distribution_ids", m_syn.getGenSyn().getDistributions());
            at.addToValues("catalog_name", ctg.getName());
            at.addToValues("spec_name", spec.getName());
            at.addToValues("user_id", Integer.toString(ctx.getSecurityContext().getUserId()));

            if (null != aDocs)
            {
                for(int i = 0; i < aDocs.length; i++)
                {
                    // One "docpath" value is added per document, so three documents give three
                    // values under the same key.
                    at.addToValues("docpath", aDocs[i].getPath());
                    //set approval permissions to approver
                    aDocs[i].setAttribute(DocAttrsEnum.DOCUMENT_PERMISSION_ENUM, Integer.toString(wflReq.getApproverId()));
                }
            }
            wflReq.setParams(at.flatten());
            wflReq.setRequestDate(new Date());
            wflReq.setRequesterId(ctx.getSecurityContext().getUserId());
            wflReq.setCmpId(ctx.getCompanyId());
            wflReq.setStatus(RequestStatusEnum.PENDING_ENUM.db);

            // set status
		    String txt = "The generation of a catalog export has been completed and is <b>pending approval</b>. " + "<br>" + m_completeOutcomeString;
            wflReq.setRequestTxt(txt);
            GenAppReqRequestTable.updateInfo(ctx, wflReq);

            // The pending request is committed before the approval event is queued.
            ctx.getDBContext().commit();

            //create event
		    String evtTxt = "The generation of a catalog export has been completed and is <b>pending approval</b> by " +
                                UtilBean.displayUser(ctx, wflReq.getApproverId()) +
                                ". <br>";
            Enqueue.enQueueApprovalRequest(ctx,
                                evtTxt,
                                ctx.getCompanyId() + "",
                                wflReq.getApproverId() + "");
        }
        else {
            // Export data is committed before the documents are handed to the queue manager.
            ctx.getDBContext().commit();
            // if doc object is not null, send it to appropriate locations by the QueueManager
            if (null != aDocs) {
                QueueManager.handleOutBound(ctx,
                                            aDocs,
                                            m_syn.getGenSyn().getDistributions(),
                                            m_syn.getGenSyn().getDistributionGroups(),
                                            m_syn.getGenSyn().getName() +
                                            " export generated files for catalog : " +
                                            ctg.getName() +
                                            " for " +
                                            SpecTypeEnum.MKT_SPEC_ENUM.toString(ctx) +
                                            " : " +
                                            spec.getName() +
                                            "."); // message to show up in notifications
            }
        }
        // end the perf tracker
        ctx.getPerfLog().end(sIteration);
    }
    catch(AustinException ae)
    {
        // The rollback runs first. resetAppRequestStatus then commits its own update, so the
        // request still returns to NEW after the export work is undone. Only AustinException is
        // caught here; other exceptions propagate after cleanUp.
        ctx.getDBContext().rollback();
        logger.error(ae);
        resetAppRequestStatus(ctx, m_syn.getGenSyn().getRequestId() );
        String sErrorString = "Error in completing the export: " +
        syndicationName + " for catalog: " + catalogName;
        // enque events to indicate failure in Background Job Event log
        Enqueue.enQueueExportFailed(ctx ,
        sErrorString,
        ctx.getCompanyId() + "",
        catalogName,
        syndicationName);
        m_sReturnValue = "There was an error in running this export";
        return false;
    }
    finally
    {
        // Runs on every exit from the try block, including the early returns and the exception
        // paths.
        ctx.getDBContext().cleanUp();
    }
    return true;
    }

    /**
     *Resets the App Request status to <b>new</b> when an exception occurs
     *while doing the export work or sending in the approval queue.
     */
    public static void resetAppRequestStatus(AustinContext ctx, int wflReqId) throws AustinException {

        GenAppReqRequest wflReq = GenAppReqRequestTable.getById( ctx, ctx.getCompanyId(), wflReqId );

        // An unknown request id does nothing. A found request has its parameters emptied, so none
        // of the approval data stored by execute survives.
        if (null != wflReq) {
            IAttributes at = new Attributes();
            wflReq.setParams(at.flatten() );
            wflReq.setRequestDate(new Date());
            wflReq.setStatus(RequestStatusEnum.NEW_ENUM.db);
            String txt = "The generation of a catalog export could not be completed due to an error.";
            wflReq.setRequestTxt(txt);
            GenAppReqRequestTable.updateInfo(ctx, wflReq);

            ctx.getDBContext().commit();

        }
    }

    //
    // Sends the generated documents of an approved export request and
    // marks the exported versions as verified.
    //
    public static void sendCompletionMessages(AustinContext ctx, GenAppReqRequest wflReq)
    throws AustinException
    {

        // Reverses the flattening done in execute; the keys used there decide what is found here.
        IAttributes at = Attributes.unflatten(wflReq.getParams());
        ArrayList generatedFiles = at.getValues("docpath");
        int size = 0;

        if(null != generatedFiles)
        {
            size = generatedFiles.size();
        }

        for(int i = 0; i < size ; i++)
        {
            String sPath = (String)generatedFiles.get(i);
            // Each document is sent in its own call. Its approver-only permission is cleared
            // before sending.
            IDoc[] aDocs = new IDoc[1];
            aDocs[0] = ctx.getDocStoreMgr().get(sPath);
            aDocs[0].setAttribute(DocAttrsEnum.DOCUMENT_PERMISSION_ENUM, null);

            QueueManager.handleOutBound(ctx, aDocs,
            at.getValue("distribution_ids"), at.getValue("distribution_group_ids"), null);
        }

        ArrayList verIds = at.getValues("ver_id");
        size = 0;
        if(null != verIds)
        {
            size = verIds.size();
        }

        for(int i = 0; i < size; i++)
        {
            GenCtgVerVersion ver = new GenCtgVerVersion();
            // A "ver_id" that does not parse falls back to GenCtgVerVersionTable.ID_DEFAULT_VALUE,
            // so that id is the one updated.
            ver.setId(StringUtils.checkInt((String)verIds.get(i), GenCtgVerVersionTable.ID_DEFAULT_VALUE));
            ver.setName("Verified Syndication");
            GenCtgVerVersionTable.updById(ctx, ver);
        }
    }

    /***
     * This method creates EVENT when the background job for export is completed.
     * Call the Enqueue.enQueueDbToMkt() to add entries in the log
     * @param ctx AustinContext
     * @param sSynName String for syndication name
     * @param sCtgName String for catalog name
     * @param sSpecName String for specification name
     * @param stats ScriptStats the statistics of the script execution
     * @param sDirPath String the directory of the generated documents
     * @param aDocs IDoc[] the generated documents
     * @param bBypassApprovalWorkflow boolean whether the approval workflow is bypassed
     * @param noOfItemsSyndicated int the number of exported items
     * @exception AustinException exceptions thrown
     ***/
    protected void recordEvent(AustinContext ctx, String sSynName,
    String sCtgName, String sSpecName,  ScriptStats stats,
    String sDirPath, IDoc[] aDocs, boolean bBypassApprovalWorkflow, int noOfItemsSyndicated) throws AustinException
    {

        Tools.getDocURL(ctx, sDirPath);
        m_completeOutcomeString = constructOutcomeString(ctx, sSynName, sCtgName, sSpecName, stats, sDirPath, aDocs);

        // On the approval path the user gets a link to the request instead of the full outcome,
        // but the full outcome is still kept for the request text.
        if (Checks.isRequestIdValid(m_syn.getGenSyn().getRequestId()) && ! bBypassApprovalWorkflow) {
		    m_sReturnValue =
            "The Export of the catalog <b>" + sCtgName + "</b>" +
            " for <b>" + sSpecName + "</b>" + " has been completed and is in the " +
            "<a href='" +
            Tools.getURL(ctx, ResourceList.PAGE_OBJ_REQUEST_DETAIL) +
            "?doit=get_by_id&request_id=" + m_syn.getGenSyn().getRequestId() +
            "'>approval workflow</a>.";
        }
        else {
		    m_sReturnValue = m_completeOutcomeString;
        }

        //add EVENT for DbToMkt action completion
        Enqueue.enQueueDbToMkt(ctx, m_sReturnValue,
        ""+m_syn.getGenSyn().getSyndicationId(), "" + ctx.getCompanyId(),
        sCtgName, "" + noOfItemsSyndicated);
    }

    /**
     * <p>Description:
     * generate outcome string in hardcoded English</p>
     *
     * @param ctx AustinContext
     * @param sSynName String syndication name
     * @param sCtgName String catalog name
     * @param sSpecName String specification name
     * @param stats ScriptStats the statistics returned by script execution
     * @param sDirPath String the directory of the generated documents
     * @param aDocs IDoc[] the generated documents
     ***/
    protected String constructOutcomeString(AustinContext ctx, String sSynName, String sCtgName, String sSpecName,
    ScriptStats stats, String sDirPath , IDoc[] aDocs)
    throws AustinException
    {
	    ctx.getPageURL(ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT);
        StringBuffer sbMessage = new StringBuffer();

        String sPath = "";
        // With no documents, an error line replaces the document list. The "<ul>" is still opened
        // so the closing tag below always has a match.
        if (null != aDocs) {
            // Resource bundle processing of the ending paragraph portion
            // of the syndication completed message text.
            sbMessage.append(ctx.getMessage(
                ResourceList.SYNDICATION_INFO_OUTCOME_STATEMENT,
                new String [] {
                    sSynName,
                    ctx.getPageURL(ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE)
                        + "?docstore_selected_path=" + URLEncoder.encode(sDirPath)
                }
                ));

            // bullets for each of the documents generated by this export
            sbMessage.append("<ul>");
            for(int i = 0; i < aDocs.length; i++){
    		    sPath = Tools.getDocURL(ctx, aDocs[i].getPath());
                sbMessage.append("<li><a href='" + sPath + "' target=_new>" +  StringUtils.getNameFromPath(aDocs[i].getPath()) + "</a>");
            }
        } else {
            sbMessage.append("There was an error in running this export");
            sbMessage.append("<ul>");
        }

        //here we need to get the warning message
        sbMessage.append(stats.getWarningMsg(ctx, sDirPath));
        sbMessage.append(stats.getErrorMsg(ctx, sDirPath));
        sbMessage.append("</ul>");

        return sbMessage.toString();
    }


    /** Main program for testing **/
    public static void main(String[] argv)
    {
        // printUsage exits the process, so no further line runs after it.
        if( argv.length < 1 || "--help".equals(argv[0]))
        {
	        printUsage(0);
        }

	    HashMap hmParameters = TestUtils.parseInputParameters(argv);

	    AustinContext ctx = new AustinContext();
	    ctx.getDBContext().useTransaction();

        try
        {
            String sUserName = (String)hmParameters.get("username");
            String sPassword = (String)hmParameters.get("password");
            String sCompanyCode = (String)hmParameters.get("company_code");
            String sSynId = (String)hmParameters.get("syndication_id");
            String sSyndicationName = (String)hmParameters.get("syndication_name");

            // Either an id or a name must be given. When both are present, the name wins below.
            if(null == sUserName || null == sPassword || null == sCompanyCode
                || (null == sSynId && null == sSyndicationName) )
            {
                printUsage(0);
            }

            // Check user
            if( !ctx.getSecurityContext().validate(sUserName, sPassword, sCompanyCode) )
            {
                System.out.println("Invalid user provided [" + sUserName + " @ " + sCompanyCode + "]");
                throw new Exception();
            }

            if(sSyndicationName!=null)
            {
                // The name is resolved within the effective company of the validated user.
                sSynId = ""+(GenCtgSynSyndicationTable.getByName(ctx,ctx.getSecurityContext().getEffCmpId(),sSyndicationName).getSyndicationId());
            }

            System.out.println("Running as [" + sUserName + " @ " + sCompanyCode + "]");

            // Get parameters
	        DbToMkt exe = new DbToMkt();
		    HashMap hmExeParameters = new HashMap();
		    hmExeParameters.put("syn_id", sSynId);

            exe.execute(ctx, hmExeParameters);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        try {
            // The process always waits 30 seconds and then exits with status 1, whatever the
            // outcome of execute.
            Thread.sleep(30000);
        }
        catch (InterruptedException ie) {
            // ignore
        }
        System.exit(1);
    }

	/** Prints usage of this class **/
	public static void printUsage(int nReturnCode)
	{
        System.out.println("Usage:\n" +
                           "-username=xxx -password=yyy -company_code=zzz\n" +
			               "-syndication_id=aaa\n" +
                           "--help");
        // Ends the whole JVM with the given code, not just this method.
        System.exit(nReturnCode);
	}
}
