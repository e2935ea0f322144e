/*
 * Builds one queue row per call and inserts it through GenEvtQueQueueTable, returning the row's
 * id. The core method, enQueue, flattens the parameter values into one string, looks up the user
 * id (falling back to -1), and takes the event name from EventXML.eventName by event id. It then
 * builds a GenEvtQueQueue with a new id from GenEvtQueQueueTable.getSequence. Each other public
 * method is a thin wrapper that fixes the event id and the order of its values. Every wrapper
 * returns enQueue's result unchanged.
 */
package com.ibm.ccd.common.event;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenEvtQueQueue;
import com.ibm.ccd.common.gendb.GenEvtQueQueueTable;
import com.ibm.ccd.common.logger.Logger;

import java.util.Date;

/**
 * Puts events on the event queue (tevt_que_queue) for the event processor: the event's name, the
 * user and company of the context, the time, a message, and the values of the event's parameters
 * (see EventXML) joined by '|'. Queueing joins the context's transaction; a failure to queue is
 * logged and never makes the caller's work fail.
 */
public class Enqueue
{

    /**
     * Used only to record queueing failures, which enQueue reports here instead of throwing.
     */
    private static Logger logger = Logger.getLogger(Enqueue.class.getName());

    /**
     * Private so the class is never instantiated; all its methods are static.
     */
    private Enqueue()
    {
    }

    /**
     * Queues an event.
     *
     * @param values the values of the event's parameters, in the order EventXML lists them
     * @return the id of the queued row, or -1 when it could not be queued
     */
    public static int enQueue(AustinContext ctx, int eventId, String message, String[] values)
    {
        // The whole body is caught as Throwable, so a failure in the sequence, the insert or the
        // context lookups ends in a logged error and -1 instead of an exception.
        try
        {
            StringBuffer sbParams = new StringBuffer();
            // A null values array is treated like an empty one and leaves the parameter string
            // empty.
            for (int i = 0; null != values && i < values.length; i++)
            {
                // Bars go only between values, so n values give n-1 separators. For example
                // {"a|b", null, "c"} becomes "a/b| |c": the bar inside the first value turns into
                // '/', and null becomes a single space.
                if (i > 0) sbParams.append('|');
                // the separator cannot appear in a value; an empty value would be skipped when read
                String value = (null == values[i]) ? "" : values[i].replace('|', '/');
                sbParams.append(0 == value.length() ? " " : value);
            }
            // Stays -1 when the security context cannot give a user id.
            int userId = -1;
            try
            {
                userId = ctx.getSecurityContext().getUserId();
            }
            catch (Throwable t)
            {
                // a system context has no user
            }
            // A null message is stored as an empty string; the timestamp is the moment of
            // queueing, not of the event.
            GenEvtQueQueue que = new GenEvtQueQueue(GenEvtQueQueueTable.getSequence(ctx), userId, ctx.getCompanyId(),
                EventXML.eventName[eventId], new Date(), (null == message) ? "" : message, sbParams.toString());
            GenEvtQueQueueTable.insert(ctx, que);
            // The id is read from the row object after the insert, so the caller gets the id of
            // the row just written.
            return que.getId();
        }
        catch (Throwable t)
        {
            // -1 is the only failure signal; callers that need to know whether the event was
            // queued must check for it.
            logger.error("Could not queue event " + EventXML.eventName[eventId] + ": " + message, t);
            return -1;
        }
    }

    public static int enQueueUserLogin(AustinContext ctx, String message, String userName)
    {
        // The user name is the single parameter; the login, logout, enabled and disabled wrappers
        // all follow this shape.
        return enQueue(ctx, EventXML.USER_LOGIN, message, new String[] { userName });
    }

    public static int enQueueUserLogout(AustinContext ctx, String message, String userName)
    {
        return enQueue(ctx, EventXML.USER_LOGOUT, message, new String[] { userName });
    }

    public static int enQueueUserEnabled(AustinContext ctx, String message, String userName)
    {
        return enQueue(ctx, EventXML.USER_ENABLED, message, new String[] { userName });
    }

    public static int enQueueUserDisabled(AustinContext ctx, String message, String userName)
    {
        return enQueue(ctx, EventXML.USER_DISABLED, message, new String[] { userName });
    }

    public static int enQueueItemAdded(AustinContext ctx, String message, String catalogName)
    {
        // The catalog name is the single parameter for the added, modified and deleted item events
        // alike.
        return enQueue(ctx, EventXML.ITEM_ADDED, message, new String[] { catalogName });
    }

    public static int enQueueItemModified(AustinContext ctx, String message, String catalogName)
    {
        return enQueue(ctx, EventXML.ITEM_MODIFIED, message, new String[] { catalogName });
    }

    public static int enQueueItemDeleted(AustinContext ctx, String message, String catalogName)
    {
        return enQueue(ctx, EventXML.ITEM_DELETED, message, new String[] { catalogName });
    }

    public static int enQueueCategoryCopied(AustinContext ctx, String message, String categoryName, String parentName,
        String categoryId, String parentId)
    {
        // Values are positional, so this order (category, parent, then their ids) has to match
        // what EventXML lists for CATEGORY_COPIED.
        return enQueue(ctx, EventXML.CATEGORY_COPIED, message, new String[] { categoryName, parentName, categoryId, parentId });
    }

    public static int enQueueCategoryMoved(AustinContext ctx, String message, String categoryName, String oldParentName,
        String newParentName, String categoryId, String oldParentId, String newParentId)
    {
        // Six values: three names followed by the three ids in the same order.
        return enQueue(ctx, EventXML.CATEGORY_MOVED, message,
            new String[] { categoryName, oldParentName, newParentName, categoryId, oldParentId, newParentId });
    }

    public static int enQueueCategoryDelinked(AustinContext ctx, String message, String parentName, String categoryName,
        String parentId, String categoryId)
    {
        // Unlike the copy and move events, the parent comes before the category here, in both the
        // names and the ids.
        return enQueue(ctx, EventXML.CATEGORY_DELINKED, message, new String[] { parentName, categoryName, parentId, categoryId });
    }

    public static int enQueueCategoryDeleted(AustinContext ctx, String message, String categoryName, String categoryId)
    {
        return enQueue(ctx, EventXML.CATEGORY_DELETED, message, new String[] { categoryName, categoryId });
    }

    public static int enQueueSpecAdded(AustinContext ctx, String message, String specName, String specType)
    {
        return enQueue(ctx, EventXML.SPEC_ADDED, message, new String[] { specName, specType });
    }

    public static int enQueueSpecModified(AustinContext ctx, String message, String specName, String specType)
    {
        return enQueue(ctx, EventXML.SPEC_MODIFIED, message, new String[] { specName, specType });
    }

    public static int enQueueCtgFileToDbUploaded(AustinContext ctx, String message, String feedId, String companyId,
        String catalogName)
    {
        // The feed id comes first and the company id second, the same order as the two failure
        // events below.
        return enQueue(ctx, EventXML.CTG_FILE_TO_DB_UPLOADED, message, new String[] { feedId, companyId, catalogName });
    }

    public static int enQueueFailCtgFileToDbUploaded(AustinContext ctx, String message, String feedId, String companyId,
        String catalogName)
    {
        return enQueue(ctx, EventXML.FAIL_CTG_FILE_TO_DB_UPLOADED, message, new String[] { feedId, companyId, catalogName });
    }

    public static int enQueueFailImportCtgLocked(AustinContext ctx, String message, String feedId, String companyId,
        String catalogName)
    {
        return enQueue(ctx, EventXML.FAIL_IMPORT_CTG_LOCKED, message, new String[] { feedId, companyId, catalogName });
    }

    public static int enQueueFailImportCtrLocked(AustinContext ctx, String message, String feedId, String companyId,
        String hierarchyName)
    {
        // Passes the hierarchy name in the slot where the catalog variants pass a catalog name.
        return enQueue(ctx, EventXML.FAIL_IMPORT_CTR_LOCKED, message, new String[] { feedId, companyId, hierarchyName });
    }

    public static int enQueueFtpFileMoved(AustinContext ctx, String message, String companyId, String feedId, String fileName)
    {
        // The company id comes before the feed id here, the reverse of the upload events above.
        return enQueue(ctx, EventXML.FTP_FILE_MOVED, message, new String[] { companyId, feedId, fileName });
    }

    public static int enQueueDbToMkt(AustinContext ctx, String message, String syndicationId, String companyId,
        String catalogName, String numItems)
    {
        // The item count arrives already as a string, since every parameter is joined as text.
        return enQueue(ctx, EventXML.DB_TO_MKT, message, new String[] { syndicationId, companyId, catalogName, numItems });
    }

    public static int enQueueExportFailed(AustinContext ctx, String message, String companyId, String catalogName,
        String syndicationName)
    {
        return enQueue(ctx, EventXML.EXPORT_FAILED, message, new String[] { companyId, catalogName, syndicationName });
    }

    public static int enQueueApprovalRequest(AustinContext ctx, String message, String companyId, String approverId)
    {
        // The company id comes first, then the approver id.
        return enQueue(ctx, EventXML.APPROVAL_REQUEST, message, new String[] { companyId, approverId });
    }

    public static int enQueueCatalogToCatalogExportAdded(AustinContext ctx, String message, String sourceCatalogName,
        String destinationCatalogName)
    {
        // The source catalog always precedes the destination, both here and in the deleted
        // variant.
        return enQueue(ctx, EventXML.CATALOG_TO_CATALOG_EXPORT_ADDED, message,
            new String[] { sourceCatalogName, destinationCatalogName });
    }

    public static int enQueueCatalogToCatalogExportDeleted(AustinContext ctx, String message, String sourceCatalogName,
        String destinationCatalogName)
    {
        return enQueue(ctx, EventXML.CATALOG_TO_CATALOG_EXPORT_DELETED, message,
            new String[] { sourceCatalogName, destinationCatalogName });
    }

    public static int enQueueDocDistributionStarted(AustinContext ctx, String message, String distributionName)
    {
        return enQueue(ctx, EventXML.DOC_DISTRIBUTION_STARTED, message, new String[] { distributionName });
    }

    public static int enQueueDocDistributionCompleted(AustinContext ctx, String message, String distributionName)
    {
        return enQueue(ctx, EventXML.DOC_DISTRIBUTION_COMPLETED, message, new String[] { distributionName });
    }

    public static int enQueueDocDistributionFailed(AustinContext ctx, String message, String distributionName)
    {
        return enQueue(ctx, EventXML.DOC_DISTRIBUTION_FAILED, message, new String[] { distributionName });
    }

    public static int enQueueNewFileInStagingArea(AustinContext ctx, String message, String companyId, String path)
    {
        // The company id comes first, then the file path; a '|' inside the path is stored as '/'.
        return enQueue(ctx, EventXML.NEW_FILE_IN_STAGING_AREA, message, new String[] { companyId, path });
    }

    /**
     * @param result what the script gave back, or null
     */
    public static int enQueueTriggerScriptInvoked(AustinContext ctx, String message, String userName, String scriptPath,
        String date, String result)
    {
        // A null result is stored as a single space, keeping four slots in the parameter string.
        return enQueue(ctx, EventXML.TRIGGER_SCRIPT_INVOKED, message, new String[] { userName, scriptPath, date, result });
    }

    public static int enQueueMultipartDataSaved(AustinContext ctx, String message)
    {
        // An empty array gives an empty parameter string, so this event carries only its message.
        return enQueue(ctx, EventXML.MULTIPART_DATA_SAVED, message, new String[0]);
    }
}
