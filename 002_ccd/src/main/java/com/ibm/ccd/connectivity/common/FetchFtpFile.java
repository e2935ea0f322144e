package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.FTPBean;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.SynchProgress;

import java.util.Date;
import java.util.HashMap;

/**
 * Fetch a file from a remote FTP server
 * 
 * @version $Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/FetchFtpFile.java#6 $
 */
public class FetchFtpFile implements IExecutable {

    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. "
        + "(C) Copyright Acme Software 2000, 2004 - All Rights" + " Reserved. US Government Users Restricted Rights - Use, "
        + "duplication or disclosure restricted by GSA" + " ADP Schedule Contract with Acme Software.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/FetchFtpFile.java#6 $";

    private static final String cvsTagName = "$Name$";

    /**
     * Stays "processing..." until execute sets the FTP message or an error text.
     */
    String returnValue = "processing...\n";

    FTPBean ftp;

    /**
     * Null until execute runs, and getProgress reports 0 meanwhile.
     */
    protected IProgress m_progress = null;

    /**
     * 
     * Attempts to stop a job while it's in progress.
     * 
     * @return false - job cant be killed
     * 
     * 
     */
    public boolean _kill() {
        return false;
    }

    /**
     * Return the current progress of the Pausable
     * 
     * @return progress (0-100)
     */
    public int getProgress() {
        if (m_progress == null) {
            return 0;
        }
        synchronized (m_progress) {
            return m_progress.getPercentCompleted();
        }
    }

    /**
     * Return an array of Strings that are the names of required parameters in the Pausable's execute()
     * 
     * @return array of Strings
     */
    public String[] getRequiredParams() {
        // The single required key is "feed_id", with an underscore. execute rejects a map of any
        // other size.
        String array[] = new String[1];

        array[0] = "feed_id";
        return array;
    }

    /**
     * Return an array of Strings that are the names of extra parameter pairs in the Pausable's execute() these are for parameters that will
     * be in the same pairs as in [name1 value1 name2 value2...] format but are defined by the job , not a predifined list
     * 
     * @return array of Strings
     */
    public String[] getAddedParams() {
        String array[] = new String[0];
        return array;
    }

    /**
     * Return a String describing the Pausable
     * 
     * @return description
     */
    public String getDescription() {
        return "Retrieve a file from a remote FTP server and store with Corvane.";
    }

    /**
     * Run the Pausable
     * 
     * @param ctx
     * @param parameters
     *          the feed id
     */
    public boolean execute(AustinContext ctx, HashMap parameters) throws AustinException {
        // The count is checked before the progress object exists, so a rejected call leaves
        // getProgress at 0.
        if (parameters.size() != getRequiredParams().length) {
            throw new AustinException("Wrong number of parameters.");
        }
        m_progress = new SynchProgress(ctx);
        // Read parameters
        int iFeedId = Checks.checkFeedId((String) parameters.get("feed_id"));
        m_progress.setPercentCompleted(5);

        // One transaction covers the stored file record and the queued event. It is committed only
        // on a successful download and rolled back on any exception, and cleanUp always runs.
        ctx.getDBContext().useTransaction();
        try {
            // Get server username, pass etc from feed id.
            Feed feed = Feed.getById(ctx, iFeedId);
            DataSourceBean dataSource = feed.getDsource();
            String sUsername = dataSource.get(DataSourceEnum.USERNAME_ENUM.db);
            String sPassword = dataSource.get(DataSourceEnum.PASSWORD_ENUM.db);
            String sAddress = dataSource.get(DataSourceEnum.SERVER_ADDRESS_ENUM.db);
            String sPort = dataSource.get(DataSourceEnum.SERVER_PORT_ENUM.db);
            String sRemoteDir = StringUtils.checkString(dataSource.get(DataSourceEnum.DIRECTORY_ENUM.db), "");
            String sRemoteFileName = dataSource.get(DataSourceEnum.FILENAME_ENUM.db);
            // The path ends in "/__CURRENT_DATE__" plus the remote name. The replace below puts
            // the date stamp directly before the file name, with no separator.
            String sDocStorePath = getDocStoreDstPath(sRemoteFileName, feed.getName());

            // put the current date, formatted for file names, into the path
            String currentDateStamp = ctx.getDateContext().formatAustinFilename(new Date());
            sDocStorePath = StringUtils.replaceString(sDocStorePath, "__CURRENT_DATE__", currentDateStamp);

            ftp = new FTPBean(ctx.getCompanyId(), sAddress, sPort);
            // Requests binary transfer. The feed's charset is recorded afterwards as a document
            // attribute rather than applied during transfer.
            boolean success = ftp.getFile(ctx, sUsername, sPassword, "BINARY", sRemoteDir, sRemoteFileName, sDocStorePath);
            m_progress.setPercentCompleted(40);
            returnValue = ftp.getMessage();
            System.out.println(returnValue);
            if (success) {
                String fileName = StringUtils.getNameFromPath(sDocStorePath);
                // The feed is looked up again by id here to read its charset.
                ctx.getDocStoreMgr().get(sDocStorePath).setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Feed.getById(ctx, iFeedId).getCharsetName());
                Aggregation.storeFtfForFeed(ctx, iFeedId, fileName, sDocStorePath);
                returnValue += "<br> File has been successfully retrieved.\n";
                Enqueue.enQueueFtpFileMoved(ctx, "File " + fileName + " has been successfully retrieved", ctx.getCompanyId() + "", iFeedId
                    + "", fileName);
                // Commit happens only on this branch. A failed download commits nothing, and the
                // finally block ends the transaction.
                ctx.getDBContext().commit();
            }
            if (!success) {
                returnValue += "<br> Unable to save the file locally.\n";
            }
        } catch (Exception e) {
            // Any exception replaces the FTP message and rolls back. The job still returns true,
            // so failure shows only in the returned text.
            returnValue = "Error in retrieving file.";
            ctx.getDBContext().rollback();
            return true;
        } finally {
            ctx.getDBContext().cleanUp();
        }
        return true;
    }

    /**
     * Return a String that is the Pausable's results in non-HTML form; "processing..." until the execution has set it
     * 
     * @return result in non-HTML form
     */
    public String getReturnValue() {
        // Guards against a null message, returning the same text the field starts with.
        if (returnValue == null) {
            return "processing...\n";
        }
        return returnValue;
    }

    /**
     * Return the path to download the file to, with a date placeholder before the file name.
     * 
     * @param sRemoteFileName
     * @param sFeedName
     * @return the destination path
     */
    public static String getDocStoreDstPath(String sRemoteFileName, String sFeedName) {
        // The leading "" forces string concatenation. For remote name orders.csv the result is the
        // public HTML dir, then the aggregated dir, then "/__CURRENT_DATE__orders.csv".
        return "" + DirectoriesEnum.PUBLIC_HTML_DIR_ENUM.str + DirectoriesEnum.AGGREGATED_DIR_ENUM.str + "/" + "__CURRENT_DATE__"
            + sRemoteFileName;
    } // getDocStoreDstPath
}
