/*
 * Base class for processors that work on the marked entries in the index range [_start, _end) of a
 * work entry list. fuzaoRun first records a run-history row with a RUNNING status and creates a
 * DocStore document for the log. It then hands a logger over that document to the subclass's
 * processEntries. In its finally block it stamps completion time, status and digest from the
 * shared counters and _lastRunSuccessful, then trims the user's history for this type down to
 * RUN_HISTORY_SIZE through purgeOldestEntry. buildDocPath is used both to create and to delete the
 * log document, so both paths come from the same user name, type, start time and run id. Static
 * helpers forward saved, submitted, step and done notifications to each marked entry in a range.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryProcessorStatusEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRunTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryProcessor;
import com.ibm.ccd.element.interfaces.IEntryProcessorListener;
import com.ibm.ccd.element.interfaces.IWorkEntryList;

import java.io.PrintWriter;
import java.util.Date;

/**
 * The base class for entry processors.
 */
public abstract class AbstractEntryProcessor implements IEntryProcessor {

    //
    // Class variables.
    //
    public static final String copyright =
        "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All "
        +
        "Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
        +
        "Schedule Contract with Acme Software.";

    /**
     * Resolves the class by name on first use, caches it in abstractEntryProcessorClass, and names
     * the logger after it.
     */
    private static Logger logger = Logger.getLogger(AbstractEntryProcessor.abstractEntryProcessorClass == null
                                                    ? (abstractEntryProcessorClass =
                                                       loadClass("com.ibm.ccd.element" +
                                                                 ".common.AbstractEntryProcessor")
                                                      ).getName()
                                                    : AbstractEntryProcessor.abstractEntryProcessorClass.getName());

    /**
     * Only set and read through the accessors; nothing in this class updates it during a run.
     */
    private int _percentCompleted;

    /**
     * May stay null; entryProcessingFailed then does nothing.
     */
    protected IEntryProcessorListener _listener;
    /**
     * Upper bound on the run-history rows kept per user and type. It is static and non-final, so a
     * change affects every processor.
     */
    protected static int RUN_HISTORY_SIZE = 25;

    //
    // Instance variables
    //
    protected AustinContext _ctx;
    protected DatabaseActionEnum _dbAction;
    /**
     * Read in fuzaoRun's finally block to build the success digest. This class never increments
     * these counters, so they stay 0 unless a subclass updates them.
     */
    protected int _processed = 0;
    protected int _failedValidation = 0;
    /**
     * Bounds of a half-open range, passed as is to countMarked and used like the helpers' loop
     * bounds (i < end).
     */
    protected int _start;
    protected int _end;
    protected IWorkEntryList _workEntryList;
    /**
     * Starts true and is only cleared by fuzaoRun's catch block. It is never reset to true, so
     * after one failure every later run on the same instance is recorded as an error.
     */
    protected boolean _lastRunSuccessful = true;
    /**
     * Set when recording completion or trimming history fails after the main work.
     */
    protected boolean _nonFatalErrorOccurred = false;

    //
    // Constructor(s)
    //

    /**
     * Constructs an AbstractEntryProcessor for a range of entries
     */
    public AbstractEntryProcessor(AustinContext ctx,
                                  IWorkEntryList workEntryList,
                                  int nStart,
                                  int nEnd,
                                  DatabaseActionEnum dbAction
                                 ) throws AustinException {
        // Only ctx and workEntryList are required; dbAction may be null and only appears in the
        // message.
        if (ctx == null || workEntryList == null)
            throw new IllegalArgumentException("[ctx: " + ctx +
                                               "] [workEntryList:" +
                                               workEntryList +
                                               "] [dbAction:" + dbAction +
                                               "]");
        _ctx = ctx;
        _workEntryList = workEntryList;
        _start = nStart;
        _end = nEnd;
        _dbAction = dbAction;
    }

    /*------------------------------------------------------------------*\
     ---------------------------- Main Method ---------------------------
    \*------------------------------------------------------------------*/

    /**
     * Runs processEntries(), and writes its output to the DocStore
     */
    public void fuzaoRun() {
        // Stays null if anything fails before the history row is built; the finally block then
        // skips all bookkeeping.
        GenCtgEprEntryProcessorRun runEntry = null;
        int userId = _ctx.getSecurityContext().getUserId();
        Date start = new Date();
        try {
            // first insert the run history info into the table
            IContainer container = _workEntryList.getContainer();

            // A container that is neither a catalog nor a category tree gets an empty type string
            // and keeps the security context's default object group.
            String containerType = "";
            int objectGroupId = _ctx.getSecurityContext().getDefaultObjectGroupId();

            if (container instanceof ICatalog)
            {
                containerType = ContainerTypeEnum.CATALOG_ENUM.db;
                objectGroupId = ((ICatalog)container).getObjectGroupId();
            }
            else if (container instanceof ICategoryTree)
            {
                containerType = ContainerTypeEnum.CATEGORY_TREE_ENUM.db;
                objectGroupId = ((ICategoryTree)container).getObjectGroupId();
            }

            // A null container throws here; the outer catch records the run as failed, and no
            // history row exists yet.
            int containerId = container.getId();

            // One sequence value is both the history row key and the suffix of the log document
            // path, which is how purgeOldestEntry later finds the document.
            int runId = GenCtgEprEntryProcessorRunTable.getSequence(_ctx);
            // totalCount is the number of marked entries in range. Completion time and digest
            // start null and are filled in the finally block; the status is the first character of
            // the RUNNING value.
            runEntry = new GenCtgEprEntryProcessorRun(runId,
                                                      _ctx.getCompanyId(),
                                                      userId,
                                                      getType(),
                                                      this.countMarked(), //totalCount
                                                      start,
                                                      null, //completionTime
                                                      null, //digest
                                                      EntryProcessorStatusEnum.RUNNING_ENUM.db.charAt(0),
                                                      containerType,
                                                      containerId);

            // actually insert the entry
            GenCtgEprEntryProcessorRunTable.insertAll(_ctx, runEntry);

            // The start time is read back from the row, so purgeOldestEntry, which reads the same
            // field, rebuilds an identical path.
            String path = buildDocPath(_ctx, _ctx.getSecurityContext().getUsername(), getType(),
                                       runEntry.getStartTime(), runId);
            // The document goes into the container's object group, so it follows the catalog's or
            // category tree's group rather than the user default.
            IDoc doc = _ctx.getDocStoreMgr().create(path, true, objectGroupId);
            PrintWriter pw = doc.getWriter();

            // then grab a writer to the DocStore doc and write to it
            EntryProcessingLogger epl =
                new EntryProcessingLogger(_ctx, pw,
                                          _workEntryList.newProcessingFormatter());
            // The logger is opened before any entry is processed.
            epl.open();

            // The boolean result is ignored here; only an exception marks the run as failed.
            processEntries(epl, runEntry, true, false);

        } catch (Exception e) {
            // catch an exception if one is thrown
            _lastRunSuccessful = false;
            // The exception is logged but not rethrown, so a caller of fuzaoRun never sees the
            // failure directly.
            logger.error("Error occured in entryprocessor run", e);
        } finally {
            if (runEntry != null)
            {
                // Runs on both success and failure once a history row exists, so a row is never
                // left without a completion time.
                runEntry.setCompletionTime(new Date());
                if (_lastRunSuccessful) {
                    // With _processed = 10 and _failedValidation = 2, the digest is the
                    // SPEC_INFO_PROCESSED_COUNT message filled with "10" and "2".
                    runEntry.setDigest(_ctx.getMessage(ResourceList.SPEC_INFO_PROCESSED_COUNT,
                                                       new Object[] {
                                                           new Integer(_processed).
                                                           toString(),
                                                           new Integer(_failedValidation).
                                                           toString()
                                                       }
                                                      ).
                                       toString());
                    runEntry.setStatus(EntryProcessorStatusEnum.
                                       COMPLETED_ENUM.db.charAt(0));
                } else {
                    // A failed run stores a generic error message instead of counts.
                    runEntry.setDigest(_ctx.
                                       getMessage(ResourceList.GENERAL_INFO_ERROR_OCCURRED).
                                       toString());
                    runEntry.setStatus(EntryProcessorStatusEnum.ERROR_ENUM.
                                       db.charAt(0));
                }

                // A separate try keeps errors from the bookkeeping below from replacing one
                // already thrown in the main block.
                try {
                    GenCtgEprEntryProcessorRunTable.
                        updOnCompletionInfo(_ctx, runEntry);

                    // Counts history rows for the current user and this processor type, including
                    // the row just completed.
                    int count =
                        QueryExec.getEprCount(_ctx,
                                              _ctx.getSecurityContext().
                                              getUserId(),
                                              getType());
                    // With 27 rows and a limit of 25, the oldest row is purged twice and the loop
                    // ends at 25.
                    while (count > RUN_HISTORY_SIZE) {
                        purgeOldestEntry();
                        int newcount =
                            QueryExec.getEprCount(_ctx,
                                                  _ctx.getSecurityContext().
                                                  getUserId(), getType());
                        // If a purge does not lower the count, the loop stops here rather than
                        // spinning forever.
                        if (newcount >= count) {
                            logger.error("");
                            break;
                        } else
                            count = newcount;
                    }
                } catch (AustinException e) {
                    // log error, but do not throw here so as not to
                    // overwrite an exception thrown from the try block
                    _nonFatalErrorOccurred = true;
                    // Only AustinException is caught here; other runtime exceptions from the
                    // bookkeeping still escape.
                    logger.error("Unexpected error in finally block", e);
                }
             }

        }
    }

    /*------------------------------------------------------------------*\
     ------------------------ Setter/Getter Methods ---------------------
    \*------------------------------------------------------------------*/

    public int getPercentCompleted() {
        return _percentCompleted;
    }

    public void setPercentCompleted(int percentCompleted) {
        _percentCompleted = percentCompleted;
    }

    /*------------------------------------------------------------------*\
     ---------------------------- Static Methods ------------------------
    \*------------------------------------------------------------------*/

    /**
     * Call notifySaved(success) on each marked entry between start and end
     */
    public static void notifySaved(IWorkEntryList wel, int start, int end,
                                   boolean success) {
        // A null list is ignored. Positions from start up to but not including end are visited,
        // and only marked ones are fetched with get.
        if (wel == null) return;
        IWorkEntryList wl = wel;
        for (int i = start; i < end; i++) {
            if (wl.shallowGet(i).isMarked()) {
                IEntry entry = wl.get(i).getEntry();
                entry.notifySaved(success);
            }
        }
    }

    /**
     * Call notifyEventSubmitted() on each marked entry between start and end.
     * This means that the entry has been posted.
     */
    public static void notifyCheckedOut(IWorkEntryList wel, int start, int end,
                                        int postedEventId) {
        // postedEventId is passed unchanged to every marked entry in the range.
        if (wel == null) return;
        IWorkEntryList wl = wel;
        for (int i = start; i < end; i++) {
            if (wl.shallowGet(i).isMarked()) {
                IEntry entry = wl.get(i).getEntry();
                entry.notifyEventSubmitted(postedEventId);
            }
        }
    }

    /**
     * Call notifyEnteredStep() on each marked entry between start and end
     */
    public static void notifyEnteredStep(IWorkEntryList wel, int start, int end,
                                         boolean success) {
        if (wel == null) return;
        IWorkEntryList wl = wel;
        for (int i = start; i < end; i++) {
            if (wl.shallowGet(i).isMarked()) {
                IEntry entry = wl.get(i).getEntry();
                entry.notifyEnteredStep();
            }
        }
    }

    /**
     * Call notifyDoneProcessing() on each marked entry between start and end
     */
    public static void notifyDoneProcessing(IWorkEntryList wel, int start,
                                            int end, boolean success) {
        if (wel == null) return;
        IWorkEntryList wl = wel;
        for (int i = start; i < end; i++) {
            if (wl.shallowGet(i).isMarked()) {
                IEntry entry = wl.get(i).getEntry();
                entry.notifyDoneProcessing();
            }
        }
    }

    //
    // deletes the oldest run history entry for the user and type from the db
    // and then its doc from the docstore
    public void purgeOldestEntry() throws AustinException {
        // Deletes the history row first and the log document second, so a failed document delete
        // leaves a document without a row.
        int userId = _ctx.getSecurityContext().getUserId();
        IQuery query =
            QueryExec.getOldestEntryProcessorRunQ(_ctx, userId, this.getType(),
                                                  userId, this.getType());
        // Takes the first row of the result, expected to be the oldest run. An empty result throws
        // ArrayIndexOutOfBoundsException.
        GenCtgEprEntryProcessorRun gepr =
            ((GenCtgEprEntryProcessorRun[])query.execute(GenCtgEprEntryProcessorRunTable.
                                                         inst()))[0];
        GenCtgEprEntryProcessorRunTable.delById(_ctx, _ctx.getCompanyId(),
                                                gepr.getRunId());
        // The path uses the current context's user name, so it matches only runs recorded under
        // that same name.
        String docName = buildDocPath(_ctx,
                                      _ctx.getSecurityContext().getUsername(),
                                      this.getType(),
                                      gepr.getStartTime(), gepr.getRunId());
        _ctx.getDocStoreMgr().delete(docName);
    }

    public static String buildDocPath(AustinContext ctx, String username,
                                      String entryProType,
                                      java.util.Date startDate, int runId) {
        // For user "u1", type "T", a normalized start time of 1000 ms and run id 7, this gives
        // "/entryprocessor/u1/T-1000_runid_7".
        return "/entryprocessor/" + username + "/" + entryProType + "-" +
            ctx.getDateContext().dbNormalizeDate(startDate).getTime() +
            "_runid_" + runId;
    }

    /*------------------------------------------------------------------*\
     ---------------------------- Abstract Methods ----------------------
    \*------------------------------------------------------------------*/

    /**
     * A string indicating the type of processing done
     */
    public abstract String getType();

    /**
     * Execute processEntries from start to end, logging results to epl
     *
     * @return A boolean value, indicating success
     */
    public abstract boolean processEntries(EntryProcessingLogger epl,
                                           GenCtgEprEntryProcessorRun runEntry,
                                           boolean completeOnDone,
                                           boolean calledFromWrapper);

    public void setListener(IEntryProcessorListener listener) {
        this._listener = listener;
    }

    public IEntryProcessorListener getListener() {
        return _listener;
    }

    /**
     * This count is the totalCount stored in the run-history row.
     */
    public int countMarked() {
        return _workEntryList.countMarked(_start, _end);
    }

    public abstract String getRunnableName();

    //
    // Protected Helper methods
    //

    /**
     * Returns whether the number of saves should be done in a batch or 1 by 1,
     * depending on the settings for the security context
     */
    protected boolean saveEntries(int iNoOfEntries
                                 ) throws AustinException {
        // Reads the user's save threshold setting, parsed with 1 as the fallback passed to
        // checkInt.
        int iThreshold =
            StringUtils.checkInt(_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.
                                                                               DATAENTRY_SAVE_THRESHOLD_ENUM.
                                                                               db,
                                                                               "DEFAULT_INSTANCE"),
                                 1);

        // Batch saving applies only above the threshold. With a threshold of 1, two entries give
        // true and one entry gives false.
        return (iNoOfEntries > iThreshold);
    }

    /**
     * Called if an entry failed processing
     */
    protected void entryProcessingFailed(IEntry entry) {
        // A failure is only reported if a listener has been set.
        if (_listener != null)
            _listener.onEntryProcessingFailed(entry);
    }

    static Class abstractEntryProcessorClass;
    static Class loadClass(String s) {
        try {
            // Turns the checked lookup failure into NoClassDefFoundError, so the static logger
            // initializer can use it.
            return Class.forName(s);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
