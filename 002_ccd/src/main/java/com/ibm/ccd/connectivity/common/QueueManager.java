package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.EmailBean;
import com.ibm.ccd.common.util.Queue;
import com.ibm.ccd.connectivity.queuemgr.Distributor;
import com.ibm.ccd.connectivity.queuemgr.EmailDaemon;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.util.HashMap;

/**
 * Hands outgoing mail and documents on: emails go to a queue that the email daemon thread (started
 * with the first email) sends from; documents are sent to distributions and distribution groups
 * by the Distributor.
 */
public class QueueManager
{
    private static Logger logger = Logger.getLogger(QueueManager.class.getName());

    private static final Queue s_emailQueue = new Queue();
    private static EmailDaemon s_emailDaemon = null;

    private QueueManager()
    {
    }

    /**
     * Queues the email for sending by the email daemon.
     *
     * @return true once the email is queued
     */
    public static boolean sendEmail(AustinContext ctx, EmailBean email)
    {
        if (email == null)
            return false;
        startEmailDaemon();
        s_emailQueue.put(email);
        return true;
    }

    /**
     * Sends the documents to the distributions (ids separated by '|') and to the distributions of
     * the distribution groups (ids separated by '|'), with sMessage as the message of the
     * distribution (null for the default).
     *
     * @return false if the distribution failed
     */
    public static boolean handleOutBound(AustinContext ctx, IDoc[] aDocs, String sDistIds, String sDistGroupIds,
                                         String sMessage)
    {
        HashMap parameters = new HashMap();
        parameters.put("_idocs", aDocs);
        parameters.put("_dist_ids", sDistIds);
        parameters.put("_dist_group_ids", sDistGroupIds);
        parameters.put("_message_content", sMessage);
        try
        {
            return new Distributor().execute(ctx, parameters);
        }
        catch (AustinException e)
        {
            logger.error("Could not distribute the documents to distributions [" + sDistIds + "] and groups ["
                         + sDistGroupIds + "]", e);
            return false;
        }
    }

    private static synchronized void startEmailDaemon()
    {
        if (s_emailDaemon == null || !s_emailDaemon.isAlive())
        {
            s_emailDaemon = new EmailDaemon(s_emailQueue);
            s_emailDaemon.setDaemon(true);
            s_emailDaemon.start();
        }
    }
}
